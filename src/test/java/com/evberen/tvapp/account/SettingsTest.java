package com.evberen.tvapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.activity.SettingsActivity;
import com.evberen.tvapp.ui.fragment.settings.ContactUsFragment;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.fragment.settings.app_preference.PlayerInteractionSettingFragment;
import com.evberen.tvapp.util.PreferenceUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J13: settings from the home menu: app preferences saved for the screens that read them, and the signed-out tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsTest {
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    private static Fragment pane(SettingsActivity settings, int container) {
        Screens.await(() -> settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container) != null);
        Fragment parent = settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
        Screens.await(() -> parent.getChildFragmentManager().findFragmentById(container) != null);
        return parent.getChildFragmentManager().findFragmentById(container);
    }

    @Test
    public void standbyTimeIsSaved() throws Exception {
        SettingsActivity settings = Screens.settings();
        ((TabLayout) settings.findViewById(R.id.setting_tabs)).getTabAt(2).select();
        Screens.await(() -> settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container) instanceof ParentLeftMenuFragment);
        ParentLeftMenuFragment preferences = (ParentLeftMenuFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
        ListView menu = preferences.requireView().findViewById(R.id.submenu_list_view);
        Screens.await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3);
        View row = menu.getAdapter().getView(2, null, menu);
        assertEquals("Player Interaction", ((TextView) row.findViewById(R.id.submenu_text)).getText().toString());
        menu.performItemClick(row, 2, 2);

        Screens.await(() -> pane(settings, R.id.fragmentContainer) instanceof PlayerInteractionSettingFragment);
        Fragment standby = pane(settings, R.id.fragmentContainer);
        Screens.click(standby, R.id.player_interaction_six_hours_container);
        Screens.click(standby, R.id.action_save);
        assertEquals(settings.getString(R.string.preference_updated), Screens.dialogText(settings, "dialog_success_popup", R.id.dialog_message));
        assertEquals(6 * 3600000L, PreferenceUtils.instance(settings).getLongPreference("pref_key_player_interaction_time"));
    }

    /** Signed out, the Devices tab is left out, so the tab after App Preferences is Contact Us. */
    @Test
    public void signedOutTabsSkipDevices() throws Exception {
        SettingsActivity settings = Screens.settings();
        TabLayout tabs = settings.findViewById(R.id.setting_tabs);
        assertEquals(4, tabs.getTabCount());
        assertTrue(settings.findViewById(R.id.action_sign_in).isShown());
        tabs.getTabAt(3).select();
        Screens.await(() -> settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container) instanceof ContactUsFragment);
    }
}
