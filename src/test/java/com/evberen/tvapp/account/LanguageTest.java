package com.evberen.tvapp.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.activity.SettingsActivity;
import com.evberen.tvapp.ui.fragment.settings.language.LanguageFragment;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.SectionData;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J12: a language chosen in settings is the one the home rows are asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LanguageTest {
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @Test
    public void chosenLanguageFiltersTheHomeRows() throws Exception {
        SettingsActivity settings = Screens.settings();
        ((TabLayout) settings.findViewById(R.id.setting_tabs)).getTabAt(1).select();
        Screens.await(() -> settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container) instanceof LanguageFragment);
        LanguageFragment languages = (LanguageFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
        RecyclerView list = languages.requireView().findViewById(R.id.languageRecyclerView);
        Screens.await(() -> list.getChildCount() == 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Telugu".contentEquals(((TextView) row.findViewById(R.id.language_title)).getText())) row.performClick();
        }
        Screens.click(languages, R.id.action_right);
        assertEquals(settings.getString(R.string.preference_updated), Screens.dialogText(settings, "dialog_success_popup", R.id.dialog_message));
        assertEquals("te", YuppTVSDK.getInstance().getPreferenceManager().getPreferredLanguages());

        // the home screen asks for its rows this way (SectionFragment)
        Object[] rows = {null};
        YuppTVSDK.getInstance().getMediaManager().getSectionsData("live_channels", "latest", 10, -1, new MediaCatalogManager.MediaCatalogCallback<List<SectionData>>() {
            @Override
            public void onSuccess(List<SectionData> data) {
                rows[0] = data;
            }

            @Override
            public void onFailure(Error error) {
                rows[0] = error;
            }
        });
        Screens.await(() -> rows[0] != null);
        assertEquals(1, ((List<SectionData>) rows[0]).get(0).getCount());
    }
}
