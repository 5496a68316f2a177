package com.evberen.tvapp.account;

import static org.junit.Assert.assertEquals;


import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.activity.SettingsActivity;
import com.evberen.tvapp.ui.fragment.signup.OTPVerificationFragment;
import com.evberen.tvapp.ui.fragment.signup.SignUpFragment;
import com.evberen.yupptvsdk.YuppTVSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J11: a new user signs up from settings, verifies the mobile number by OTP and is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SignUpTest {
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @Test
    public void signUpThenOtpSignsIn() throws Exception {
        SettingsActivity settings = Screens.settings();
        settings.findViewById(R.id.action_sign_up).performClick();
        FragmentHelperActivity helper = Screens.next(settings);

        SignUpFragment signUp = Screens.shown(helper, SignUpFragment.class);
        Screens.type(signUp, R.id.emailField, "new.viewer@example.com");
        Screens.click(signUp, R.id.action_right);
        Screens.type(signUp, R.id.mobileNumberField, "9000012345");
        Screens.click(signUp, R.id.action_right);
        Screens.type(signUp, R.id.passwordField, "secret12");
        Screens.click(signUp, R.id.action_right);

        OTPVerificationFragment otp = Screens.shown(helper, OTPVerificationFragment.class);
        assertEquals(0, YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobileStatus().intValue());
        Screens.type(otp, R.id.otpField, Screens.otp("919000012345"));
        Screens.click(otp, R.id.action_right);
        Screens.await(() -> YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobileStatus() == 1);
        assertEquals("new.viewer@example.com", YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());
    }
}
