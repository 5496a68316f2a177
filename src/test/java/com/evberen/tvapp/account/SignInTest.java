package com.evberen.tvapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.settings.account.ChangePasswordFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInWithEmailFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInWithOTPFragment;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.yupptvsdk.YuppTVSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J10: a registered viewer signs in from the home screen, with the password or with an OTP. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SignInTest {
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    private static SignInWithEmailFragment passwordStep(FragmentHelperActivity helper, String email) {
        Screens.click(Screens.shown(helper, SignInFragment.class), R.id.action_sign_in_with_email);
        SignInWithEmailFragment signIn = Screens.shown(helper, SignInWithEmailFragment.class);
        Screens.type(signIn, R.id.userNameField, email);
        Screens.click(signIn, R.id.action_right);
        return signIn;
    }

    @Test
    public void passwordSignsIn() throws Exception {
        FragmentHelperActivity helper = Screens.signIn();
        SignInWithEmailFragment signIn = passwordStep(helper, "demo@example.com");
        Screens.type(signIn, R.id.passwordField, "demo123");
        Screens.click(signIn, R.id.action_right);
        Screens.await(() -> YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null);
        assertEquals("Demo Viewer", YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        FragmentHelperActivity helper = Screens.signIn();
        SignInWithEmailFragment signIn = passwordStep(helper, "demo@example.com");
        Screens.type(signIn, R.id.passwordField, "wrong123");
        Screens.click(signIn, R.id.action_right);
        assertEquals("Incorrect password", Screens.dialogText(helper, "dialog_failure_popup", R.id.dialog_message));
        assertNull(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser());
    }

    @Test
    public void otpSignsIn() throws Exception {
        FragmentHelperActivity helper = Screens.signIn();
        Screens.click(Screens.shown(helper, SignInFragment.class), R.id.action_sign_in_with_otp);
        SignInWithOTPFragment otp = Screens.shown(helper, SignInWithOTPFragment.class);
        Screens.type(otp, R.id.mobileNumberField, "9123456780");
        Screens.click(otp, R.id.action_right);
        Screens.await(() -> otp.requireView().findViewById(R.id.otpVerificationContainer).getVisibility() == View.VISIBLE);
        Screens.type(otp, R.id.otpField, Screens.otp("919123456780"));
        Screens.click(otp, R.id.action_right);
        Screens.await(() -> YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null);
        assertEquals("Premium Viewer", YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getName());
    }

    /** Change password: a new password equal to the current one or an unmatched confirmation never reach the server; a wrong current one is refused. */
    @Test
    public void changePasswordChecksItsFields() throws Exception {
        FragmentActivity home = Screens.home();
        home.findViewById(R.id.action_sign_in).performClick();
        FragmentHelperActivity signIn = Screens.next(home);
        SignInWithEmailFragment form = passwordStep(signIn, "premium@example.com");
        Screens.type(form, R.id.passwordField, "premium123");
        Screens.click(form, R.id.action_right);
        Screens.await(signIn::isFinishing);

        NavigationUtils.navigateToChangePassword(home);
        FragmentHelperActivity helper = Screens.next(home);
        ChangePasswordFragment change = Screens.shown(helper, ChangePasswordFragment.class);
        Screens.type(change, R.id.currentPasswordField, "premium12");
        Screens.click(change, R.id.action_right);
        Screens.type(change, R.id.newPasswordField, "premium12");
        Screens.click(change, R.id.action_right);
        assertEquals(helper.getString(R.string.errorNewPasswordShouldNotSame), ((TextView) change.requireView().findViewById(R.id.newPasswordErrorField)).getText().toString());
        Screens.type(change, R.id.newPasswordField, "another1");
        Screens.click(change, R.id.action_right);
        Screens.type(change, R.id.confirmPasswordField, "another2");
        Screens.click(change, R.id.action_right);
        assertEquals(View.VISIBLE, change.requireView().findViewById(R.id.confirmPasswordErrorField).getVisibility());
        Screens.type(change, R.id.confirmPasswordField, "another1");
        Screens.click(change, R.id.action_right);
        assertEquals("Current password is incorrect", Screens.dialogText(helper, "dialog_failure_popup", R.id.dialog_message));
    }

    /** The email form is checked before the password step opens. */
    @Test
    public void malformedInputStaysOnTheScreen() throws Exception {
        FragmentHelperActivity helper = Screens.signIn();
        SignInWithEmailFragment signIn = passwordStep(helper, "demo.example.com");
        assertEquals(View.VISIBLE, signIn.requireView().findViewById(R.id.userNameErrorField).getVisibility());
        assertEquals(View.VISIBLE, signIn.requireView().findViewById(R.id.userNameFocusIndicator).getVisibility());
    }
}
