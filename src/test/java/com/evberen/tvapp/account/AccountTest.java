package com.evberen.tvapp.account;

import static com.evberen.tvapp.account.Screens.await;
import static com.evberen.tvapp.account.Screens.click;
import static com.evberen.tvapp.account.Screens.dialogText;
import static com.evberen.tvapp.account.Screens.next;
import static com.evberen.tvapp.account.Screens.shown;
import static com.evberen.tvapp.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.androidtv.R;
import com.evberen.ott.OttHomeTest;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.activity.SettingsActivity;
import com.evberen.tvapp.ui.activity.WebViewActivity;
import com.evberen.tvapp.ui.fragment.common.UpdateMobileNumberFragment;
import com.evberen.tvapp.ui.fragment.common.CountrySelectionFragment;
import com.evberen.tvapp.ui.fragment.packages.PackagesFragment;
import com.evberen.tvapp.ui.fragment.payment.PaymentInfoFragment;
import com.evberen.tvapp.ui.fragment.search.SearchFragment;
import com.evberen.tvapp.ui.fragment.settings.ContactUsFragment;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.fragment.settings.account.ChangePasswordFragment;
import com.evberen.tvapp.ui.fragment.settings.account.SonyLivUpgradePackagesFragment;
import com.evberen.tvapp.ui.fragment.settings.app_preference.PlayerInteractionSettingFragment;
import com.evberen.tvapp.ui.fragment.settings.language.LanguageFragment;
import com.evberen.tvapp.ui.fragment.signin.DeLinkDeviceSignInFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInWithEmailFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInWithOTPFragment;
import com.evberen.tvapp.ui.fragment.signup.OTPVerificationFragment;
import com.evberen.tvapp.ui.fragment.signup.SignUpFragment;
import com.evberen.tvapp.ui.interfaces.IndianMediaCatalogAPIImpl;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.viewmodels.PreviousAndNextChannel;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.user.User;
import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/** The account part's jobs from the app's start against the server replacement, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AccountTest {
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void freshInstall() throws Exception {
        Screens.reset();
    }

    private static User user() {
        return YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
    }

    /** The sign-in screens from the home screen's Sign in button, through the email step. */
    private static SignInWithEmailFragment passwordStep(FragmentActivity home, String email) throws Exception {
        await(() -> home.findViewById(R.id.action_sign_in) != null);
        home.findViewById(R.id.action_sign_in).performClick();
        FragmentHelperActivity helper = next(home);
        await(() -> !(helper.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout) == null));
        if (helper.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout) instanceof SignInFragment) {
            click(shown(helper, SignInFragment.class), R.id.action_sign_in_with_email);   // offered where OTP sign-in is
        }
        SignInWithEmailFragment signIn = shown(helper, SignInWithEmailFragment.class);
        type(signIn, R.id.userNameField, email);
        assertEquals("Next", ((TextView) signIn.requireView().findViewById(R.id.action_right)).getText().toString());
        click(signIn, R.id.action_right);
        return signIn;
    }

    private static FragmentHelperActivity signIn(FragmentActivity home, String email, String password) throws Exception {
        SignInWithEmailFragment form = passwordStep(home, email);
        type(form, R.id.passwordField, password);
        click(form, R.id.action_right);
        FragmentHelperActivity helper = (FragmentHelperActivity) form.requireActivity();
        await(helper::isFinishing);
        return helper;
    }

    private static Fragment settingsPane(SettingsActivity settings) {
        await(() -> settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container) != null);
        return settings.getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
    }

    /** Chooses the settings pane's submenu row at index (of count, labelled label) and returns the page it opens. */
    private static Fragment submenuPage(Fragment pane, int count, int index, String label, Class<? extends Fragment> page) {
        ListView menu = pane.requireView().findViewById(R.id.submenu_list_view);
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == count);
        View row = menu.getAdapter().getView(index, null, menu);
        assertEquals(label, ((TextView) row.findViewById(R.id.submenu_text)).getText().toString());
        menu.performItemClick(row, index, index);
        await(() -> page.isInstance(pane.getChildFragmentManager().findFragmentById(R.id.fragmentContainer)));
        return pane.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    // ---- one test a job ----

    /** A query typed on the search screen's keyboard brings suggestions and result cards; one matching nothing brings none. */
    @Test
    public void searchFindsTheChannel() throws Exception {
        FragmentActivity home = Screens.home();
        NavigationUtils.navigateToSearch(home);
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment) instanceof SearchFragment);
        Fragment search = home.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        await(() -> search.getView() != null);
        Screens.typeOnKeyboard(search.requireView(), "new");     // three letters: one request (the screen asks from the third on)

        RecyclerView suggestions = search.requireView().findViewById(R.id.yupp_search_suggestion_view);
        RecyclerView tabs = search.requireView().findViewById(R.id.yupp_search_result_menu);
        await(() -> suggestions.getChildCount() == 1 && tabs.getChildCount() > 0
                && ((TextView) tabs.getChildAt(0)).getText().toString().endsWith("1"));
        assertEquals("News One", ((TextView) suggestions.getChildAt(0)).getText().toString());
        assertEquals("All - 1", ((TextView) tabs.getChildAt(0)).getText().toString());
        await(() -> List.of("News One").equals(Screens.texts(search.requireView(), R.id.content_title)));

        Screens.clearKeyboard(search.requireView());
        Screens.typeOnKeyboard(search.requireView(), "xyz");
        await(() -> Screens.withText(search.requireView(), "Your search ' xyz ' did not match.\n\nTry different keywords.") != null);
        assertEquals(List.of(), Screens.texts(search.requireView(), R.id.content_title));

        Screens.clearKeyboard(search.requireView());
        Screens.typeOnKeyboard(search.requireView(), "dra");     // the genre of a movie and a show
        await(() -> List.of("Monsoon Express", "City Lights").equals(Screens.texts(search.requireView(), R.id.content_title)));
        // both suggestions and both cards are on screen below the keyboard; down goes from a suggestion to the tab, then to the cards
        await(() -> suggestions.getChildCount() == 2);
        VerticalGridView grid = search.requireView().findViewById(androidx.leanback.R.id.browse_grid);
        Screens.assertOnScreen(suggestions.getChildAt(0), suggestions.getChildAt(1), grid.getChildAt(0), grid.getChildAt(1));
        assertEquals(tabs.getChildAt(0), suggestions.getChildAt(1).focusSearch(View.FOCUS_DOWN));
        tabs.getChildAt(0).focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
        assertTrue(grid.hasFocus());
        // on the cards the keyboard folds away; UP brings back the tab and the keyboard
        View keyboard = search.requireView().findViewById(R.id.keyboardView);
        await(() -> keyboard.getHeight() == 0);
        // UP, as the window takes an arrow key that no view used: one focus search from the card
        View card = home.getWindow().getDecorView().findFocus();
        assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        card.focusSearch(View.FOCUS_UP).requestFocus(View.FOCUS_UP);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        await(() -> tabs.getChildAt(0).hasFocus() && keyboard.getHeight() > 0);
        Screens.assertOnScreen(keyboard);
    }

    /** Signed in with the password, the viewer signs out in settings and answers the device dialog. */
    @Test
    public void passwordSignInThenSignOut() throws Exception {
        FragmentActivity home = Screens.home();
        signIn(home, "demo@example.com", "demo123");
        assertEquals("Demo Viewer", user().getName());
        assertEquals("demo@example.com", NavigationUtils.requestUserInfo().getEmail());

        NavigationUtils.navigateToSettings(home);
        SettingsActivity settings = next(home);
        await(() -> settingsPane(settings) instanceof ParentLeftMenuFragment);
        click(settingsPane(settings), R.id.action_sign_out);
        await(() -> user() == null);
        assertNotNull(Screens.withText(Screens.dialogView(settings, "dialog_forget_device_signout"), settings.getString(R.string.signed_out_message)));
        assertEquals("Okay Got It", dialogText(settings, "dialog_forget_device_signout", R.id.action_okay));
        Screens.pressDialog(settings, "dialog_forget_device_signout", R.id.action_okay);
        assertEquals(FragmentHelperActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(user());
    }

    /** A user at the device limit removes a linked device on the de-link screen, and is signed in here. */
    @Test
    public void deviceLimitLeadsToDelink() throws Exception {
        SignInWithEmailFragment form = passwordStep(Screens.home(), "family@example.com");
        type(form, R.id.passwordField, "family123");
        click(form, R.id.action_right);
        FragmentHelperActivity helper = (FragmentHelperActivity) form.requireActivity();
        Screens.pressDialog(helper, "dialog_pop_up_message", R.id.action_okay);
        assertNull(user());

        DeLinkDeviceSignInFragment delink = shown(helper, DeLinkDeviceSignInFragment.class);
        RecyclerView devices = delink.requireView().findViewById(R.id.account_details_grid_view);
        await(() -> devices.getChildCount() == 1);
        assertEquals("Living Room TV", ((TextView) devices.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        assertTrue(devices.getChildAt(0).findViewById(R.id.action_device_sign_out).performClick());
        await(helper::isFinishing);
        assertEquals("Family Viewer", user().getName());
    }

    /** Outside India the intro's Explore goes through the languages to home; settings' device token signs in once linked. */
    @Test
    public void exploreThenDeviceTokenSignIn() throws Exception {
        YuppTVSDK.setTrueClientIP("198.51.100.44");   // a viewer in the UK
        FragmentActivity intro = Screens.home();
        assertTrue(intro.findViewById(R.id.action_explore).performClick());
        FragmentHelperActivity helper = next(intro);
        LanguageFragment languages = shown(helper, LanguageFragment.class);
        RecyclerView list = languages.requireView().findViewById(R.id.languageRecyclerView);
        await(() -> list.getChildCount() == 3);
        View cancel = languages.requireView().findViewById(R.id.action_left);
        View save = languages.requireView().findViewById(R.id.action_right);
        assertEquals(List.of("Select A Language", "Cancel", "Save"), List.of(((TextView) languages.requireView().findViewById(R.id.fragment_heading)).getText().toString(),
                ((TextView) cancel).getText().toString(), ((TextView) save).getText().toString()));
        Screens.assertOnScreen(cancel, save);
        assertEquals(cancel, list.getChildAt(0).focusSearch(View.FOCUS_DOWN));
        list.getChildAt(0).performClick();
        click(languages, R.id.action_right);
        Screens.pressDialog(helper, "dialog_success_popup", R.id.action_okay);
        FragmentActivity home = next(helper);
        // Outside India home asks for consent to cookies in words, naming the cookie policy page that the server serves
        assertEquals("We use cookies to keep you signed in and to remember your preferences. Read more in our Cookie Policy.",
                dialogText(home, "dialog_terms_and_condition_consent", R.id.consentTerms));
        URL policy = new URL(dialogText(home, "dialog_terms_and_condition_consent", R.id.cookiePolicyURL));
        assertEquals(200, ((HttpURLConnection) new URL(System.getProperty("evberen.server") + policy.getPath()).openConnection()).getResponseCode());
        Screens.pressDialog(home, "dialog_terms_and_condition_consent", R.id.action_continue_watching);

        NavigationUtils.navigateToSettings(home);
        SettingsActivity settings = next(home);
        View token = settings.findViewById(R.id.action_activate_device_with_token);
        await(() -> token.getVisibility() == View.VISIBLE);
        String code = ((TextView) settings.findViewById(R.id.device_activation_token)).getText().toString();
        // the viewer links this device's token to the account elsewhere (the replacement's link page)
        HttpURLConnection link = (HttpURLConnection) new URL(System.getProperty("evberen.server") + "/yupp/activate").openConnection();
        link.setDoOutput(true);
        link.getOutputStream().write(("token=" + code + "&email=demo@example.com").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, link.getResponseCode());
        assertTrue(token.performClick());
        await(() -> user() != null);
        assertEquals("Demo Viewer", user().getName());
    }

    /** An OTP sent to the mobile number signs in. */
    @Test
    public void otpSignsIn() throws Exception {
        FragmentHelperActivity helper = Screens.signIn();
        click(shown(helper, SignInFragment.class), R.id.action_sign_in_with_otp);
        SignInWithOTPFragment otp = shown(helper, SignInWithOTPFragment.class);
        // The country list shows every country the SDK holds, and the remote's down key moves through it
        await(() -> helper.getWindow().getDecorView().findFocus() != null);     // the screen's keyboard has taken focus
        click(otp, R.id.action_change_country_code);
        RecyclerView countries = shown(helper, CountrySelectionFragment.class).requireView().findViewById(R.id.countryCodeRecyclerView);
        await(() -> countries.getChildCount() == 3 && countries.getChildAt(0).hasFocus());
        countries.getChildAt(0).focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
        assertEquals("United States", ((TextView) countries.getFocusedChild().findViewById(R.id.countryName)).getText().toString());
        helper.onBackPressed();
        type(otp, R.id.mobileNumberField, "9123456780");
        click(otp, R.id.action_right);
        await(() -> otp.requireView().findViewById(R.id.otpVerificationContainer).getVisibility() == View.VISIBLE);
        type(otp, R.id.otpField, "12345678901");      // more digits than an int holds: a worded error, no crash
        click(otp, R.id.action_right);
        assertEquals(helper.getString(R.string.otpFieldhint), ((TextView) otp.requireView().findViewById(R.id.otpErrorField)).getText().toString());
        type(otp, R.id.otpField, Screens.otp("919123456780"));
        click(otp, R.id.action_right);
        await(() -> user() != null);
        assertEquals("Premium Viewer", user().getName());
    }

    /** A subscriber's active packages are listed in settings, and the Contact Us page shows its text. */
    @Test
    public void activePackagesAndContactUs() throws Exception {
        FragmentActivity home = Screens.home();
        signIn(home, "premium@example.com", "premium123");
        NavigationUtils.navigateToSettings(home);
        SettingsActivity settings = next(home);
        await(() -> settingsPane(settings) instanceof ParentLeftMenuFragment);
        ListView menu = settingsPane(settings).requireView().findViewById(R.id.submenu_list_view);
        await(() -> menu.getChildCount() == 4);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        await(() -> settings.findViewById(R.id.active_packs_list) != null && ((RecyclerView) settings.findViewById(R.id.active_packs_list)).getChildCount() == 1);
        RecyclerView packs = settings.findViewById(R.id.active_packs_list);
        assertEquals("Premium Monthly", ((TextView) packs.getChildAt(0).findViewById(R.id.pack_name)).getText().toString());
        assertEquals("active", ((TextView) packs.getChildAt(0).findViewById(R.id.status)).getText().toString());
        // the package's price and the day it was bought, as the server's records hold them
        assertEquals("299.0", ((TextView) packs.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        assertEquals("01 Jan 2025", ((TextView) packs.getChildAt(0).findViewById(R.id.purchase_date)).getText().toString());

        ((TabLayout) settings.findViewById(R.id.setting_tabs)).getTabAt(4).select();
        await(() -> settingsPane(settings) instanceof ContactUsFragment);
        assertEquals(settings.getString(R.string.contact_us_message),
                ((TextView) settingsPane(settings).requireView().findViewById(R.id.contact_us_message)).getText().toString());
    }

    /** A new user signs up from settings, verifies the mobile number by OTP and is signed in. */
    @Test
    public void signUpThenOtpVerifies() throws Exception {
        SettingsActivity settings = Screens.settings();
        settings.findViewById(R.id.action_sign_up).performClick();
        FragmentHelperActivity helper = next(settings);
        SignUpFragment signUp = shown(helper, SignUpFragment.class);
        type(signUp, R.id.emailField, "new.viewer@example.com");
        click(signUp, R.id.action_right);
        type(signUp, R.id.mobileNumberField, "9000012345");
        click(signUp, R.id.action_right);
        type(signUp, R.id.passwordField, "secret12");
        click(signUp, R.id.action_right);

        OTPVerificationFragment otp = shown(helper, OTPVerificationFragment.class);
        assertEquals(0, user().getMobileStatus().intValue());
        type(otp, R.id.otpField, "12345678901");      // more digits than an int holds: a worded error, no crash
        click(otp, R.id.action_right);
        assertEquals(helper.getString(R.string.otpFieldhint), ((TextView) otp.requireView().findViewById(R.id.otpErrorField)).getText().toString());
        type(otp, R.id.otpField, Screens.otp("919000012345"));
        click(otp, R.id.action_right);
        await(() -> user().getMobileStatus() == 1);
        assertEquals("new.viewer@example.com", user().getEmail());
    }

    /** A signed-in viewer changes the mobile number in settings (a try with the network down only stops the spinner); the new number's OTP verifies it. */
    @Test
    public void newMobileIsVerifiedByOtp() throws Exception {
        FragmentActivity home = Screens.home();
        signIn(home, "demo@example.com", "demo123");
        NavigationUtils.navigateToSettings(home);
        SettingsActivity settings = next(home);
        await(() -> Screens.withText(settings.getWindow().getDecorView(), "Change Mobile Number") != null);
        // with the network down the user-info request fails, and the pane's spinner goes again
        ConnectivityManager network = (ConnectivityManager) settings.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Screens.withText(settings.getWindow().getDecorView(), "Change Mobile Number").performClick();
        assertEquals(View.GONE, settingsPane(settings).requireView().findViewById(R.id.progressBar).getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        Screens.withText(settings.getWindow().getDecorView(), "Change Mobile Number").performClick();
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        FragmentHelperActivity helper = next(settings);
        UpdateMobileNumberFragment update = shown(helper, UpdateMobileNumberFragment.class);
        assertEquals("Change Mobile Number", ((TextView) update.requireView().findViewById(R.id.pageHeading)).getText().toString());

        Screens.typeOnKeyboard(update.requireView(), "7700900123");
        click(update, R.id.action_right);
        await(() -> update.requireView().findViewById(R.id.otpVerificationContainer).getVisibility() == View.VISIBLE);
        type(update, R.id.otpField, "12345678901");      // more digits than an int holds: a worded error, no crash
        click(update, R.id.action_right);
        assertEquals(helper.getString(R.string.otpFieldhint), ((TextView) update.requireView().findViewById(R.id.otpErrorField)).getText().toString());
        type(update, R.id.otpField, "");
        Screens.typeOnKeyboard(update.requireView(), Screens.otp("917700900123"));
        click(update, R.id.action_right);
        await(helper::isFinishing);
        assertEquals("917700900123", user().getMobile());
    }

    /** Sign-up's privacy policy link names a page that the server serves. */
    @Test
    public void policyLinkNamesItsPage() throws Exception {
        SettingsActivity settings = Screens.settings();
        settings.findViewById(R.id.action_sign_up).performClick();
        FragmentHelperActivity helper = next(settings);
        click(shown(helper, SignUpFragment.class), R.id.privacy_policy_hyper_link);
        URL page = new URL(dialogText(helper, "dialog_pop_up_message", R.id.dialog_message));
        // the page as the app's other URLs reach it: scheme, host and port from the evberen.server setting
        HttpURLConnection served = (HttpURLConnection) new URL(System.getProperty("evberen.server") + page.getPath()).openConnection();
        assertEquals(200, served.getResponseCode());
    }

    /** A language chosen in settings changes the home rows when the viewer is back on home. */
    @Test
    public void chosenLanguageFiltersTheHomeRows() throws Exception {
        FragmentActivity home = Screens.home();
        await(() -> channels(home).size() == 6);
        Screens.lifecycle(home, "performPause");   // home goes under settings, and comes back when settings finishes
        NavigationUtils.navigateToSettings(home);
        SettingsActivity settings = next(home);
        ((TabLayout) settings.findViewById(R.id.setting_tabs)).getTabAt(1).select();
        await(() -> settingsPane(settings) instanceof LanguageFragment);
        Fragment languages = settingsPane(settings);
        RecyclerView list = languages.requireView().findViewById(R.id.languageRecyclerView);
        await(() -> list.getChildCount() == 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Hindi".contentEquals(((TextView) row.findViewById(R.id.language_title)).getText())) row.performClick();
        }
        click(languages, R.id.action_right);
        assertEquals(settings.getString(R.string.preference_updated), dialogText(settings, "dialog_success_popup", R.id.dialog_message));
        Screens.pressDialog(settings, "dialog_success_popup", R.id.action_okay);
        assertTrue(settings.isFinishing());

        shadowOf(home).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        Screens.lifecycle(home, "performResume", false, "back from settings");
        await(() -> List.of("Cinema Plus", "Music Hits").equals(channels(home)));
    }

    /** The names of the channels in the home screen's rows. */
    private static List<String> channels(FragmentActivity home) {
        List<String> names = new ArrayList<>();
        Fragment section = home.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        RowsSupportFragment rows = section == null ? null : (RowsSupportFragment) section.getChildFragmentManager().findFragmentById(R.id.section_rows_fragment);
        for (int r = 0; rows != null && rows.getAdapter() != null && r < rows.getAdapter().size(); r++) {
            ObjectAdapter row = ((ListRow) rows.getAdapter().get(r)).getAdapter();
            for (int i = 0; i < row.size(); i++) {
                if (row.get(i) instanceof Channel) names.add(((Channel) row.get(i)).getChannelName());
            }
        }
        return names;
    }

    /** The standby time chosen in the app preferences is saved where the player reads it. */
    @Test
    public void standbyTimeIsSaved() throws Exception {
        SettingsActivity settings = Screens.settings();
        ((TabLayout) settings.findViewById(R.id.setting_tabs)).getTabAt(2).select();
        await(() -> settingsPane(settings) instanceof ParentLeftMenuFragment);
        Fragment standby = submenuPage(settingsPane(settings), 3, 2, "Player Interaction", PlayerInteractionSettingFragment.class);
        click(standby, R.id.player_interaction_six_hours_container);
        click(standby, R.id.action_save);
        assertEquals(settings.getString(R.string.preference_updated), dialogText(settings, "dialog_success_popup", R.id.dialog_message));
        assertEquals(6 * 3600000L, PreferenceUtils.instance(settings).getLongPreference("pref_key_player_interaction_time"));
    }

    /** Outside India the home menu's Packages lists the packages, and buying one with a card is answered unpaid. */
    @Test
    public void cardPurchaseIsAnsweredUnpaid() throws Exception {
        YuppTVSDK.setTrueClientIP("198.51.100.44");   // a viewer in the UK: the server places the session by this address
        FragmentActivity intro = Screens.home();
        FragmentHelperActivity signIn = signIn(intro, "demo@example.com", "demo123");
        FragmentActivity signedIn = next(signIn);
        // a signed-in start shows the road block once: its image leaves its buttons on screen, and No Thanks goes on home
        await(() -> shadowOf(signedIn).peekNextStartedActivity() != null);
        FragmentHelperActivity roadBlock = next(signedIn);
        await(() -> ((ImageView) roadBlock.findViewById(R.id.roadblock_image)).getDrawable() != null);
        View noThanks = roadBlock.findViewById(R.id.action_left);
        Screens.assertOnScreen(roadBlock.findViewById(R.id.roadblock_image), noThanks, roadBlock.findViewById(R.id.action_right));
        assertTrue(noThanks.hasFocus());
        assertTrue(noThanks.performClick());
        FragmentActivity home = next(roadBlock);

        Screens.menu(home, "packages");
        FragmentHelperActivity packs = next(home);
        await(() -> packages(packs).getAdapter().getItemCount() > 1);
        RecyclerView list = packages(packs);
        View first = row(list, 0);
        await(() -> ((ImageView) first.findViewById(R.id.package_image)).getDrawable() != null);
        Screens.assertOnScreen(first.findViewById(R.id.packages_title), first.findViewById(R.id.action_buy));
        assertEquals("Premium Monthly", packageTitle(list, 0));
        assertEquals("Premium Yearly", packageTitle(list, 1));

        row(list, 0).performClick();
        assertEquals("Premium Monthly: INR 299 for 1 Month", dialogText(packs, "dialog_item_payment_message", R.id.dialog_message));
        Screens.pressDialog(packs, "dialog_item_payment_message", R.id.action_okay);
        Screens.pressDialog(packs, "dialog_pop_up_message", R.id.action_okay);
        FragmentHelperActivity pay = next(packs);
        Fragment card = shown(pay, PaymentInfoFragment.class);
        type(card, R.id.cardNumberField, "4111111111111111");
        click(card, R.id.action_right);
        // the month and year keyboards keep the chosen value in the field's tag
        type(card, R.id.expirationMonthField, "12");
        card.requireView().findViewById(R.id.expirationMonthField).setTag("12");
        click(card, R.id.action_right);
        type(card, R.id.expirationYearField, "2030");
        card.requireView().findViewById(R.id.expirationYearField).setTag("2030");
        click(card, R.id.action_right);
        type(card, R.id.cvvField, "123");
        click(card, R.id.action_right);
        assertEquals("Payment was not completed", dialogText(pay, "dialog_failure_popup", R.id.dialog_message));
    }

    /** A subscriber is offered the upgrade in settings' account menu; its details come from the server and the payment is answered unpaid. */
    @Test
    public void upgradeIsDetailedAndAnsweredUnpaid() throws Exception {
        FragmentActivity home = Screens.home();
        signIn(home, "premium@example.com", "premium123");
        NavigationUtils.navigateToSettings(home);
        SettingsActivity settings = next(home);
        TabLayout tabs = settings.findViewById(R.id.setting_tabs);
        // the account menu offers the upgrade once the account's details are in: move along the tabs and back
        await(() -> "Upgrade".equals(PreferenceUtils.instance(settings).getStringPreference("partnertittle")));
        tabs.getTabAt(1).select();
        await(() -> settingsPane(settings) instanceof LanguageFragment);
        tabs.getTabAt(0).select();
        await(() -> settingsPane(settings) instanceof ParentLeftMenuFragment && settingsPane(settings).getView() != null);
        Fragment upgrade = submenuPage(settingsPane(settings), 5, 2, "Upgrade", SonyLivUpgradePackagesFragment.class);
        await(() -> upgrade.getView() != null && upgrade.requireView().findViewById(R.id.upgardepack_layout).getVisibility() == View.VISIBLE);
        assertEquals("Premium Yearly", ((TextView) upgrade.requireView().findViewById(R.id.sonylivupgardepackagename_txt)).getText().toString());
        View page = upgrade.requireView(), confirm = page.findViewById(R.id.confirm_payment_btn);
        CompoundButton mobile = page.findViewById(R.id.mobileconsent_chk_img), terms = page.findViewById(R.id.termsandcondtition_chk_img);
        Screens.assertOnScreen(page.findViewById(R.id.sonylivupgardepackagename_txt), page.findViewById(R.id.sonylivpackupgardeprice_txt),
                page.findViewById(R.id.transactionamountprice_txt), confirm, mobile, terms, page.findViewById(R.id.terms_condition_hyper_link));
        assertEquals("I agree to share my mobile number for this upgrade", mobile.getText().toString());
        assertEquals("I accept the terms of this upgrade", terms.getText().toString());
        // from the menu: RIGHT to the bill, DOWN through the total, Change Mobile Number and both boxes to Confirm
        OttHomeTest.press(settings, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(confirm.hasFocus());
        // Confirm with a box unticked takes focus to that box; CENTER ticks it and DOWN leads back to Confirm
        OttHomeTest.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(mobile.hasFocus());
        OttHomeTest.press(settings, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(mobile.isChecked() && confirm.hasFocus());
        OttHomeTest.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(terms.hasFocus());
        OttHomeTest.press(settings, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(terms.isChecked() && confirm.hasFocus());
        OttHomeTest.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("You will be charged INR 2849.50", dialogText(settings, "dialog_item_payment_message", R.id.dialog_message));
        Screens.pressDialog(settings, "dialog_item_payment_message", R.id.action_okay);
        assertEquals("Payment was not completed", dialogText(settings, "dialog_failure_popup", R.id.dialog_message));
    }

    /** A package row, scrolled into view (focus moving to the header may leave a row out of it). */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String packageTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.packages_title)).getText().toString();
    }

    private static RecyclerView packages(FragmentHelperActivity packs) {
        return shown(packs, PackagesFragment.class).requireView().findViewById(R.id.packages_recycler_view);
    }

    /** A web page opens in WebViewActivity. */
    @Test
    public void webPageLoads() throws Exception {
        FragmentActivity home = Screens.home();
        NavigationUtils.navigateToWebView("http://127.0.0.1/terms", home);
        WebViewActivity page = next(home);
        assertEquals("http://127.0.0.1/terms", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ---- the rules the jobs rest on ----

    /** Sign-in: a malformed email stays on the email step; a wrong password is refused and nobody is signed in. */
    @Test
    public void signInRefusesMalformedEmailAndWrongPassword() throws Exception {
        SignInWithEmailFragment signIn = passwordStep(Screens.home(), "demo.example.com");
        assertEquals(View.VISIBLE, signIn.requireView().findViewById(R.id.userNameErrorField).getVisibility());
        type(signIn, R.id.userNameField, "demo@example.com");
        click(signIn, R.id.action_right);
        type(signIn, R.id.passwordField, "wrong123");
        click(signIn, R.id.action_right);
        assertEquals("Incorrect password", dialogText(signIn.requireActivity(), "dialog_failure_popup", R.id.dialog_message));
        assertFalse(Screens.dialogView(signIn.requireActivity(), "dialog_failure_popup").findViewById(R.id.action_cancel).isShown());
        assertNull(user());
    }

    /** Change password: a new password equal to the current one or an unmatched confirmation never reach the server; a wrong current one is refused. */
    @Test
    public void changePasswordChecksItsFields() throws Exception {
        FragmentActivity home = Screens.home();
        signIn(home, "premium@example.com", "premium123");
        NavigationUtils.navigateToChangePassword(home);
        FragmentHelperActivity helper = next(home);
        ChangePasswordFragment change = shown(helper, ChangePasswordFragment.class);
        type(change, R.id.currentPasswordField, "premium12");
        click(change, R.id.action_right);
        type(change, R.id.newPasswordField, "premium12");
        click(change, R.id.action_right);
        assertEquals(helper.getString(R.string.errorNewPasswordShouldNotSame), ((TextView) change.requireView().findViewById(R.id.newPasswordErrorField)).getText().toString());
        type(change, R.id.newPasswordField, "another1");
        click(change, R.id.action_right);
        type(change, R.id.confirmPasswordField, "another2");
        click(change, R.id.action_right);
        assertEquals(View.VISIBLE, change.requireView().findViewById(R.id.confirmPasswordErrorField).getVisibility());
        type(change, R.id.confirmPasswordField, "another1");
        click(change, R.id.action_right);
        assertEquals("Current password is incorrect", dialogText(helper, "dialog_failure_popup", R.id.dialog_message));
    }

    /** In India the packages page offers no purchase: a message instead. */
    @Test
    public void indiaIsOfferedNoPurchase() throws Exception {
        FragmentActivity home = Screens.home();
        Screens.menu(home, "packages");
        assertEquals(home.getString(R.string.subscribe_msg), dialogText(home, "dialog_pop_up_message", R.id.dialog_message));
    }

    /** The catalog client, first built while an expired session was stored, carries the session the SDK holds now. */
    @Test
    public void catalogClientCarriesTheCurrentSession() throws Exception {
        Screens.home();
        PreferenceManager prefs = YuppTVSDK.getInstance().getPreferenceManager();
        String current = prefs.getSessionId();
        prefs.setSessionInfo("{\"sessionId\":\"expired\"}");
        IndianMediaCatalogAPIImpl.APIAdapter.INSTANCE.setEvberenRetrofit(null);
        IndianMediaCatalogAPIImpl.APIAdapter.INSTANCE.getEvberenClient();
        prefs.setSessionInfo("{\"sessionId\":\"" + current + "\"}");
        Response<PreviousAndNextChannel> next = BuildersKt.<Response<PreviousAndNextChannel>>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> IndianMediaCatalogAPIImpl.APIAdapter.INSTANCE.getEvberenClient().getChannelNavigationInfo(1, "next", done));
        assertEquals(200, next.code());
    }
}
