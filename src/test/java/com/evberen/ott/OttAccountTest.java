package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.apicalls.NetWorkDataHelper;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.iap.IAPActivity;
import com.evberen.ott.interfaces.FusionSDKCallback;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.packages.PackageFragment;
import com.evberen.ott.ui.fragment.packages.PaymentFragment;
import com.evberen.ott.ui.fragment.packages.PaymentSuccessOrFailureFragment;
import com.evberen.ott.ui.fragment.signin.OTPVerificationFragment;
import com.evberen.ott.ui.fragment.signin.SignInFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.UserProfile;
import com.evberen.testsupport.ServerReplacement;
import com.google.firebase.FirebaseApp;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ott part's account jobs against the server replacement, each test starting as a guest handed over from the app
 * (as NavigationUtils.callFusionSDKApi does), then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class OttAccountTest {

    @BeforeClass
    public static void server() {
        System.setProperty("java.vm.name", "Dalvik"); // Retrofit answers on the main thread only on Android, which it knows by this
        ServerReplacement.start();
        // Firebase Sessions' service is not bound under Robolectric: its background NPE is logged, not left to end the JVM
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    @Before
    public void guestFromTheApp() throws Exception {
        freshPreferences();
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication()); // as FirebaseInitProvider does on a device
        }
        OttSDK.releaseInstance();
        boolean[] done = {false};
        String id = UUID.randomUUID().toString();
        OttSDK.initFusionSDK(RuntimeEnvironment.getApplication(), "session-" + id, "box-" + id, Device.ANDROIDTV, "-1", "0", "115",
                TenantBuildType.DISH_FUSION, new OttSDK.OttSDKCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        done[0] = true;
                    }

                    @Override
                    public void onProgressChanged(double progress) {
                    }

                    @Override
                    public void onFailure(Error error) {
                        fail(error.getMessage());
                    }
                });
        await(() -> done[0] && OttSDK.getInstance().getPreferenceManager().getLocationInfo() != null); // the location the settings page shows arrives after init
    }

    /** PreferenceUtils keeps the first application's preferences in a static: each test starts (and leaves) with none. */
    @After
    public void freshPreferences() throws Exception {
        if (OttSDK.sInstance != null && loggedUser() != null) {
            signOut(); // the start's session (OttHomeTest's) is left a guest's
        }
        Field preferences = PreferenceUtils.class.getDeclaredField("mInstance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        OttApplication.mFusionCallback = null;
        com.evberen.ott.utils.ClientConfiguration.IS_USER_PROFILES_SUPPORTED = false; // switched on by the start's splash
        com.evberen.ott.utils.ClientConfiguration.IS_SIGNIN_WITH_PASSCODE_SUPPORTED = false;
        // CleverTap keeps the settings it first reads for the whole run; read here without the app's account, they would
        // leave the suites after this one without a CleverTap instance
        for (String name : new String[]{"instance", "accountId", "accountToken"}) {
            Field cached = com.clevertap.android.sdk.ManifestInfo.class.getDeclaredField(name);
            cached.setAccessible(true);
            cached.set(null, null);
        }
    }

    // ---- one test a job ----

    @Test
    public void signInWithAnOtp() {
        OttApplication.mFusionCallback = new HostApp();
        FragmentHelperActivity activity = open(ScreenType.SIGNIN, null);
        View signIn = top(activity).getView();
        ((TextView) signIn.findViewById(R.id.userNameField)).setText("9876500001");
        signIn.findViewById(R.id.action_right).performClick();
        await(() -> top(activity) instanceof OTPVerificationFragment);
        View otp = top(activity).getView();
        assertEquals("OTP has sent to ******0001", text(otp, R.id.otp_sent_details));
        ((TextView) otp.findViewById(R.id.otpField)).setText(ServerReplacement.otp("919876500001"));
        otp.findViewById(R.id.action_right).performClick();
        await(() -> loggedUser() != null);
        assertEquals(3001, (int) loggedUser().getUserId());
    }

    /** A new number's OTP sign-in answers "not registered"; the page then signs the number up and the sign-up OTP signs the new user in. */
    @Test
    public void signUpWithAnOtp() {
        OttApplication.mFusionCallback = new HostApp();
        FragmentHelperActivity activity = open(ScreenType.SIGNIN, null);
        View signIn = top(activity).getView();
        ((TextView) signIn.findViewById(R.id.userNameField)).setText("9876500077");
        signIn.findViewById(R.id.action_right).performClick();
        await(() -> top(activity) instanceof OTPVerificationFragment);
        View otp = top(activity).getView();
        ((TextView) otp.findViewById(R.id.otpField)).setText(ServerReplacement.otp("919876500077"));
        otp.findViewById(R.id.action_right).performClick();
        await(() -> ServerReplacement.otp("91-9876500077") != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((TextView) otp.findViewById(R.id.otpField)).setText(ServerReplacement.otp("91-9876500077"));
        otp.findViewById(R.id.action_right).performClick();
        await(() -> loggedUser() != null);
        assertEquals("91-9876500077", loggedUser().getPhoneNumber());
    }

    @Test
    public void signInWithAPasscodeLinkedElsewhere() throws Exception {
        FragmentHelperActivity activity = open(ScreenType.SIGNIN_PASSCODE, null);
        View screen = top(activity).getView();
        await(() -> !text(screen, R.id.passcode).isEmpty());
        post("/ott/activate", "passcode=" + text(screen, R.id.passcode) + "&login_id=plus@example.com&password=plus123");
        await(() -> loggedUser() != null);
        assertEquals("plus@example.com", loggedUser().getEmail());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLanguageChoiceReachesTheGuide() {
        FragmentHelperActivity settings = settings("nav_languages");
        await(() -> page(settings, R.id.languageRecyclerView) != null && ((RecyclerView) page(settings, R.id.languageRecyclerView)).getChildCount() == 2
                && page(settings, R.id.action_right).hasOnClickListeners());
        ((RecyclerView) page(settings, R.id.languageRecyclerView)).getChildAt(0).performClick();
        page(settings, R.id.action_right).performClick();
        assertEquals("HIN", OttSDK.getInstance().getPreferenceManager().getPreferedMultiLanguages());
    }

    @Test
    public void aPartnerChoiceReachesTheGuide() throws Exception {
        Activity home = homeFromTheStart();
        OttHomeTest.chooseMenu(home, "Settings");
        // from the account page's Sign In, LEFT to the settings menu, down to Content Partners, OK: the partners take focus;
        // RIGHT to the second partner, OK takes it; DOWN to the buttons beside each other, RIGHT to Apply, OK
        OttHomeTest.press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Apply", ((TextView) home.getWindow().getDecorView().findFocus()).getText().toString());
        OttHomeTest.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("partnerCode:classics", NavigationUtils.selectedFilterEpg(home));
    }

    @Test
    public void theSettingsMenuOpensItsHelpPage() {
        FragmentHelperActivity settings = open(ScreenType.SETTINGS, null);
        RecyclerView menu = settings.findViewById(R.id.submenu_list_view);
        await(() -> menu.getChildCount() == 8);
        menu.getChildAt(7).performClick();
        await(() -> page(settings, R.id.sub_title) != null);
        assertEquals("Need help?", ((TextView) page(settings, R.id.sub_title)).getText().toString());
    }

    /** From the start a user signed in without the package chooses the paid channel's programme in the guide, then its plans. */
    @Test
    public void aPlanOrderStaysUnpaid() throws Exception {
        FragmentHelperActivity profiles = signInWithAPasscodeFromTheGuide(homeFromTheStart());
        await(() -> OttHomeTest.texts(profiles.getWindow().getDecorView(), new java.util.ArrayList<>()).contains("Free Viewer"));
        OttHomeTest.clickText(profiles.getWindow().getDecorView(), "Free Viewer");
        android.app.Activity home = OttHomeTest.follow(profiles);
        assertEquals(MainActivity.class, home.getClass());
        sportsExtraNowInTheGuide(home);
        OttHomeTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Subscribe to watch");
        FragmentHelperActivity activity = (FragmentHelperActivity) next(home);
        RecyclerView plans = top(activity).getView().findViewById(R.id.packages_recycler_view);
        await(() -> plans.getChildCount() == 1);
        assertEquals("Sports Plus", text(plans.getChildAt(0), R.id.package_item_title));
        assertTrue(plans.getChildAt(0).findViewById(R.id.package_id).isFocused()); // the plan the remote is on, then Continue
        OttHomeTest.clickText(top(activity).getView(), "Continue");
        Intent iap = shadowOf(activity).getNextStartedActivity();
        assertEquals(IAPActivity.class.getName(), iap.getComponent().getClassName());
        assertEquals("sports-plus-monthly", iap.getStringExtra("iap_package_id"));
        IAPActivity store = Robolectric.buildActivity(IAPActivity.class, iap).setup().get();
        OttHomeTest.pump(3000);
        assertFalse(store.isFinishing()); // the appstore answers no purchase: nothing is granted
        plans.getChildAt(0).findViewById(R.id.package_id).performClick();
        await(() -> top(activity) instanceof PaymentFragment);
        // the payment options shown, the remote on the first: BACK leaves the plans page on top, its plan chooses it again
        RecyclerView options = top(activity).getView().findViewById(R.id.OptionsRecyclerView);
        await(() -> options.getChildCount() > 0);
        OttHomeTest.pump(1000); // the page gives its option focus 150 ms late, twice
        assertEquals(options.getChildAt(0), activity.getWindow().getDecorView().findFocus());
        OttHomeTest.press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(top(activity) instanceof PackageFragment);
        assertEquals(plans.getChildAt(0).findViewById(R.id.package_id), activity.getWindow().getDecorView().findFocus());
        OttHomeTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> top(activity) instanceof PaymentFragment);
        View payment = top(activity).getView();
        payment.findViewById(R.id.button_option_continue).performClick();
        await(() -> payment.findViewById(R.id.qr_code_layout).getVisibility() == View.VISIBLE);
        payment.findViewById(R.id.button_qr_continue).performClick();
        await(() -> top(activity) instanceof PaymentSuccessOrFailureFragment
                && text(top(activity).getView(), R.id.title).equals("Payment not completed"));
        assertTrue(top(activity).getView().findViewById(R.id.retry_payment).isShown());
    }

    @Test
    public void aGuestsSettingsPagesShowTheirContent() {
        FragmentHelperActivity settings = open(ScreenType.SETTINGS, null);
        RecyclerView menu = settings.findViewById(R.id.submenu_list_view);
        await(() -> menu.getChildCount() == 8 && page(settings, R.id.new_sign_in) != null);
        assertTrue(page(settings, R.id.new_sign_in).isShown()); // Account: a guest is asked to sign in
        menu.getChildAt(4).performClick();
        await(() -> page(settings, R.id.onRadioButton) != null);
        assertEquals("Off", text(top(settings).getView(), R.id.offRadioButton));
        assertTrue(((android.widget.RadioButton) page(settings, R.id.offRadioButton)).isChecked());
        menu.getChildAt(5).performClick(); // Active Screens: the server's answer for a guest, no crash
        await(() -> page(settings, R.id.no_data_tv) != null && "Please sign in".equals(text(top(settings).getView(), R.id.no_data_tv)));
    }

    /** From the start, a guest's paid programme in the guide leads to the landing page: its passcode, linked on the web with a password, then a profile's PIN. */
    @Test
    public void fromTheLandingAPasscodeLinkedWithThePasswordLeadsToTheProfiles() throws Exception {
        FragmentHelperActivity profiles = signInWithAPasscodeFromTheGuide(homeFromTheStart());
        assertEquals("viewer@example.com", loggedUser().getEmail());
        Dialog pin = pinDialogOfKids(profiles);
        enterPin(pin, "1234");
        await(() -> !pin.isShowing());
        OttHomeTest.pump(12000); // past the passcode page's next poll: it stopped when the page was left, so no error follows
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("passcode"));
        User[] user = {null};
        OttSDK.getInstance().getUserManager().getUserInfo(callback(u -> user[0] = u));
        await(() -> user[0] != null);
        assertEquals(2, (int) user[0].getProfileId());
    }

    /** From the start, a guest's details page leads to the landing page; its sign-up goes on to the plans, where a guest's order is asked to sign in. */
    @Test
    public void signUpFromTheLandingReachesThePlans() throws Exception {
        FragmentHelperActivity landing = landingFromTheStart();
        OttHomeTest.clickText(landing.getWindow().getDecorView(), "Sign Up");
        FragmentHelperActivity signUp = (FragmentHelperActivity) next(landing);
        OttHomeTest.clickText(signUp.getWindow().getDecorView(), "Continue");
        RecyclerView plans = top(signUp).getView().findViewById(R.id.packages_recycler_view);
        await(() -> plans.getChildCount() == 1);
        assertEquals("Sports Plus", text(plans.getChildAt(0), R.id.package_item_title));
        OttHomeTest.clickText(top(signUp).getView(), "Continue"); // the plan the remote is on: a guest signs up first
        await(() -> top(signUp) instanceof SignInFragment);
        plans.getChildAt(0).findViewById(R.id.package_id).performClick();
        await(() -> top(signUp) instanceof PaymentFragment);
        top(signUp).getView().findViewById(R.id.button_option_continue).performClick();
        await(() -> "Please sign in".equals(text(top(signUp).getView(), R.id.errortitle)));
    }

    // ---- rules and error paths ----

    @Test
    public void otpSignInRejectsAShortNumberAShortCodeAndAWrongCode() {
        OttApplication.mFusionCallback = new HostApp();
        FragmentHelperActivity activity = open(ScreenType.SIGNIN, null);
        View signIn = top(activity).getView();
        ((TextView) signIn.findViewById(R.id.userNameField)).setText("98765");
        signIn.findViewById(R.id.action_right).performClick();
        assertEquals("Valid Mobile Number", text(signIn, R.id.userNameErrorField));
        ((TextView) signIn.findViewById(R.id.userNameField)).setText("9876500"); // long enough for the page, refused by the server
        signIn.findViewById(R.id.action_right).performClick();
        await(() -> "Invalid mobile number".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) signIn.findViewById(R.id.userNameField)).setText("9876500002"); // Sign In again sends it
        signIn.findViewById(R.id.action_right).performClick();
        await(() -> top(activity) instanceof OTPVerificationFragment);
        View otp = top(activity).getView();
        ((TextView) otp.findViewById(R.id.otpField)).setText("12");
        otp.findViewById(R.id.action_right).performClick();
        assertEquals("Empty Field OTP", text(otp, R.id.otpErrorField));

        String code = ServerReplacement.otp("919876500002");
        ((TextView) otp.findViewById(R.id.otpField)).setText(code.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.action_right).performClick();
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(loggedUser());
    }

    @Test
    public void aWrongPinKeepsTheProfileLocked() {
        signIn("viewer@example.com", "viewer123");
        Dialog pin = pinDialogOfKids(open(ScreenType.USER_PROFILES, null));
        enterPin(pin, "12");
        assertEquals("Please Enter a Valid PIN ", text(pin.getWindow().getDecorView(), R.id.errorField));
        enterPin(pin, "9999");
        await(() -> "Incorrect PIN".equals(text(pin.getWindow().getDecorView(), R.id.errorField)));
        assertTrue(pin.isShowing());
    }

    /** A configured PIN length above the dialog's four boxes still lets the four digits unlock the profile. */
    @Test
    public void aPinLengthAboveFourStillTakesTheFourBoxes() throws Exception {
        signIn("viewer@example.com", "viewer123");
        org.json.JSONObject config = new org.json.JSONObject(OttSDK.getInstance().getPreferenceManager().getConfigurationDataString());
        config.getJSONObject("configs").put("parentalControlPinLength", "6");
        OttSDK.getInstance().getPreferenceManager().setConfigurationData(config.toString());
        Dialog pin = pinDialogOfKids(open(ScreenType.USER_PROFILES, null));
        enterPin(pin, "1234");
        await(() -> !pin.isShowing());
    }

    /** A status answer with a true status is handed to the callback as the session it carries. */
    @Test
    public void aStatusAnswerReachesItsCallback() {
        SessionInfo[] session = {null};
        NetWorkDataHelper.getInstance(RuntimeEnvironment.getApplication()).getStatusManagerResponseData(
                "{\"status\":true,\"response\":{\"sessionId\":\"s-1\",\"tenantCode\":\"t\"}}", null,
                new StatusManager.StatusCallback<SessionInfo>() {
                    @Override
                    public void onSuccess(SessionInfo result) {
                        session[0] = result;
                    }

                    @Override
                    public void onFailure(Error error) {
                        fail(error.getMessage());
                    }
                });
        assertEquals("s-1", session[0].getSession().getSessionId());
    }

    @Test
    public void anEmptyPartnerChoiceIsNotSaved() {
        FragmentHelperActivity filters = settings("nav_filters");
        await(() -> page(filters, R.id.recyclerViewPartners) != null && ((RecyclerView) page(filters, R.id.recyclerViewPartners)).getChildCount() == 2);
        page(filters, R.id.btApply).performClick();
        assertNull(NavigationUtils.selectedFilterEpg(filters));
    }

    /** With no partners the filters page offers only OK, which takes the remote back to the settings menu. */
    @Test
    public void withNoPartnersTheFiltersOkGoesBackToTheMenu() throws Exception {
        org.json.JSONObject config = new org.json.JSONObject(OttSDK.getInstance().getPreferenceManager().getConfigurationDataString());
        config.put("networks", new org.json.JSONArray());
        OttSDK.getInstance().getPreferenceManager().setConfigurationData(config.toString());
        FragmentHelperActivity filters = settings("nav_filters");
        await(() -> page(filters, R.id.btCancel) != null);
        assertEquals(filters.getString(R.string.fl_ok), text(top(filters).getView(), R.id.btCancel));
        page(filters, R.id.btCancel).requestFocus(); // the remote on OK, then its centre key
        page(filters, R.id.btCancel).performClick();
        assertEquals(filters.findViewById(R.id.submenu_list_view), filters.getWindow().getDecorView().findFocus().getParent());
    }

    @Test
    public void theAppstoreAnswersNoPurchase() {
        signIn("viewer@example.com", "viewer123");
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), IAPActivity.class)
                .putExtra("iap_package_id", "sports-plus-monthly").putExtra("package_id", "311");
        IAPActivity iap = Robolectric.buildActivity(IAPActivity.class, buy).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertFalse(iap.isFinishing()); // no receipt comes back, so nothing is granted or sent to the server
        assertEquals(Activity.RESULT_CANCELED, shadowOf(iap).getResultCode());
    }

    // ---- helpers ----

    /** The README's start ("Free TV") as OttHomeTest walks it, then On Demand, a banner's details page and a row item. */
    static FragmentHelperActivity landingFromTheStart() throws Exception {
        android.app.Activity home = homeFromTheStart();
        OttHomeTest.clickText(home.findViewById(R.id.slider_menu), "On Demand");
        home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER));
        OttHomeTest.pump(3000);
        OttHomeTest.clickText(OttHomeTest.top(home).getView(), "River Town");
        return (FragmentHelperActivity) next(home);
    }

    static android.app.Activity homeFromTheStart() throws Exception {
        OttApplication.clearOttApplicationInstance();
        OttSDK.releaseInstance();
        com.evberen.ott.utils.Constants.selectedCatPosition = 0;
        android.app.Activity home = OttHomeTest.launch(OttHomeTest.initialised());
        assertEquals(MainActivity.class, home.getClass());
        return home;
    }

    /** A guest's paid programme in the guide: "Sign in to watch", the landing's passcode, linked on the web with a password; answers the profiles. */
    static FragmentHelperActivity signInWithAPasscodeFromTheGuide(android.app.Activity home) throws Exception {
        sportsExtraNowInTheGuide(home);
        OttHomeTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sign in to watch");
        FragmentHelperActivity landing = (FragmentHelperActivity) next(home);
        OttHomeTest.clickText(landing.getWindow().getDecorView(), "Sign in with a passcode");
        FragmentHelperActivity passcode = (FragmentHelperActivity) next(landing);
        await(() -> !text(passcode.getWindow().getDecorView(), R.id.passcode).isEmpty());
        String code = text(passcode.getWindow().getDecorView(), R.id.passcode);
        assertEquals(-2, activate(code, "viewer@example.com", "wrong"));
        assertEquals(0, activate(code, "viewer@example.com", "viewer123"));
        return (FragmentHelperActivity) next(passcode);
    }

    /** The guide's remote keys: down to the fifth channel (Sports Extra, paid), then OK on its programme on air. */
    static void sportsExtraNowInTheGuide(android.app.Activity home) {
        View guide = home.findViewById(R.id.epg_new);
        for (int key : new int[]{android.view.KeyEvent.KEYCODE_DPAD_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN,
                android.view.KeyEvent.KEYCODE_DPAD_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER}) {
            guide.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            guide.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
            OttHomeTest.pump(300);
        }
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    static void signOut() {
        String[] out = {null};
        OttSDK.getInstance().getUserManager().logout(callback(m -> out[0] = m));
        await(() -> out[0] != null);
        OttSDK.getInstance().getPreferenceManager().setLoggedInUser(""); // as the app's sign-out does
    }

    /** The page the activity started, the activity then paused as a device pauses the one it leaves (a page's poll stops there). */
    static android.app.Activity next(android.app.Activity from) {
        Intent[] started = {null};
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        android.app.Activity next = Robolectric.buildActivity(FragmentHelperActivity.class, started[0]).setup().get();
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(from);
        return next;
    }

    /** The activation page: the user signs in there with a password and links the passcode; answers the error code (0 when linked). */
    static int activate(String passcode, String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("evberen.server") + "/ott/activate").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("passcode=" + passcode + "&login_id=" + email + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        org.json.JSONObject answer = new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return answer.getBoolean("status") ? 0 : answer.getJSONObject("error").getInt("code");
    }

    /** Settings opened on a page, as the settings menu opens it (SettingsFragment with its SCREEN_TYPE). */
    static FragmentHelperActivity settings(String type) {
        Bundle extras = new Bundle();
        extras.putString(Constants.SCREEN_TYPE, type);
        return open(ScreenType.SETTINGS, extras);
    }

    /** A view of the settings page shown now (SettingsFragment replaces its page on each resume). */
    static View page(FragmentHelperActivity settings, int id) {
        Fragment page = top(settings).getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        return page == null || page.getView() == null ? null : page.getView().findViewById(id);
    }

    static Dialog pinDialogOfKids(FragmentHelperActivity activity) {
        VerticalGridSupportFragment grid = (VerticalGridSupportFragment) top(activity).getChildFragmentManager()
                .findFragmentById(R.id.grid_fragment_container);
        await(() -> grid.getAdapter() != null && grid.getAdapter().size() == 2);
        UserProfile kids = (UserProfile) grid.getAdapter().get(1);
        assertEquals("Kids", kids.getName());
        grid.getOnItemViewClickedListener().onItemClicked(null, kids, null, null);
        return ShadowDialog.getLatestDialog();
    }

    static void enterPin(Dialog pin, String digits) {
        int[] boxes = {R.id.pin_edit_box1, R.id.pin_edit_box2, R.id.pin_edit_box3, R.id.pin_edit_box4};
        for (int i = 0; i < boxes.length; i++) {
            ((TextView) pin.findViewById(boxes[i])).setText(i < digits.length() ? digits.substring(i, i + 1) : "");
        }
        pin.findViewById(R.id.action_right).performClick();
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void signIn(String email, String password) {
        User[] user = {null};
        OttSDK.getInstance().getUserManager().login(email, password, callback(u -> user[0] = u));
        await(() -> user[0] != null);
    }

    static User loggedUser() {
        return OttSDK.getInstance().getPreferenceManager().getLoggedUser();
    }

    /** FragmentHelperActivity opened on a screen, as NavigationUtils.navigateToTargetFragment opens it. */
    static FragmentHelperActivity open(ScreenType target, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHelperActivity.class)
                .putExtra(Constants.SCREEN_TYPE_TARGET, target).putExtra(Constants.SCREEN_TYPE_SOURCE, ScreenType.HOME);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(FragmentHelperActivity.class, intent).setup().get();
    }

    static Fragment top(FragmentHelperActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("evberen.server") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    interface Then<T> {
        void accept(T t);
    }

    static <T> UserManager.UserCallback<T> callback(Then<T> then) {
        return new UserManager.UserCallback<T>() {
            @Override
            public void onSuccess(T t) {
                then.accept(t);
            }

            @Override
            public void onFailure(Error error) {
                fail(error.getMessage());
            }
        };
    }

    /**
     * The host app's side of the OTP sign-in (FusionSDKCallback): it sends the OTP and signs in with it; here through the ott
     * SDK, whose server prints the OTP. Errors go back to the ott screens as the app hands them back.
     */
    static class HostApp implements FusionSDKCallback<Object> {
        @Override
        public void onSignInWithMobile(String mobile, UserManager.UserCallback<User> callback) {
            OttSDK.getInstance().getUserManager().generateOTP(mobile.replace("-", ""), "login", new UserManager.UserCallback<OTP>() {
                @Override
                public void onSuccess(OTP otp) {
                    ((UserManager.UserCallback) callback).onSuccess(otp.getMessage());
                }

                @Override
                public void onFailure(Error error) {
                    callback.onFailure(error);
                }
            });
        }

        @Override
        public void onVerifyOTP(String mobile, String otp, UserManager.UserCallback<User> callback) {
            OttSDK.getInstance().getUserManager().loginWithOTP(mobile.replace("-", ""), Integer.parseInt(otp), new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                }

                @Override
                public void onFailure(Error error) {
                    callback.onFailure(error);
                }
            });
        }

        @Override
        public void onSuccess(Object success) {
        }

        @Override
        public void onFailure(Error error) {
        }

        @Override
        public void onLaunchPage(String pageName, String referrerPath) {
        }

        @Override
        public void onLoginClicked(String referrerPath) {
        }

        @Override
        public void onLogoutClicked(String referrerPath) {
        }
    }
}
