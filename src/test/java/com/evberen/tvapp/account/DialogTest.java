package com.evberen.tvapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.activity.SettingsActivity;
import com.evberen.tvapp.ui.activity.WebViewActivity;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInWithEmailFragment;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.yupptvsdk.YuppTVSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J15: the sign-out from settings and its dialog; a web page in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DialogTest {
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @Test
    public void signOutAsksAboutTheDevice() throws Exception {
        FragmentActivity home = Screens.home();
        home.findViewById(R.id.action_sign_in).performClick();
        FragmentHelperActivity helper = Screens.next(home);
        Screens.click(Screens.shown(helper, SignInFragment.class), R.id.action_sign_in_with_email);
        SignInWithEmailFragment signIn = Screens.shown(helper, SignInWithEmailFragment.class);
        Screens.type(signIn, R.id.userNameField, "demo@example.com");
        Screens.click(signIn, R.id.action_right);
        Screens.type(signIn, R.id.passwordField, "demo123");
        Screens.click(signIn, R.id.action_right);
        Screens.await(helper::isFinishing);

        NavigationUtils.navigateToSettings(home);
        SettingsActivity settings = Screens.next(home);
        Screens.await(() -> settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container) instanceof ParentLeftMenuFragment);
        Screens.click(settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container), R.id.action_sign_out);
        Screens.await(() -> YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null);
        Screens.pressDialog(settings, "dialog_forget_device_signout", R.id.action_okay);
        assertEquals(FragmentHelperActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser());
    }

    @Test
    public void webPageLoads() throws Exception {
        FragmentActivity home = Screens.home();
        NavigationUtils.navigateToWebView("http://127.0.0.1/terms", home);
        WebViewActivity page = Screens.next(home);
        assertEquals("http://127.0.0.1/terms", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
