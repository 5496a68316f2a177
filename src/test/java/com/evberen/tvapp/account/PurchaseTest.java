package com.evberen.tvapp.account;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.packages.PackagesFragment;
import com.evberen.tvapp.ui.fragment.payment.PaymentInfoFragment;
import com.evberen.tvapp.ui.fragment.signin.SignInWithEmailFragment;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.yupptvsdk.YuppTVSDK;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14: packages are listed, and buying one with a card is answered unpaid; in India the app offers no purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PurchaseTest {
    @BeforeClass
    public static void server() {
        Screens.server();
    }

    @After
    public void backInIndia() {
        YuppTVSDK.setTrueClientIP(null);
    }

    private static RecyclerView packages(FragmentHelperActivity packs) {
        return Screens.shown(packs, PackagesFragment.class).requireView().findViewById(R.id.packages_recycler_view);
    }

    @Test
    public void cardPurchaseIsAnsweredUnpaid() throws Exception {
        // a viewer in the UK: the server places the session by the address the SDK passes on
        YuppTVSDK.setTrueClientIP("198.51.100.44");
        FragmentActivity intro = Screens.home();
        intro.findViewById(R.id.action_sign_in).performClick();
        FragmentHelperActivity signIn = Screens.next(intro);
        SignInWithEmailFragment form = Screens.shown(signIn, SignInWithEmailFragment.class);
        Screens.type(form, R.id.userNameField, "demo@example.com");
        Screens.click(form, R.id.action_right);
        Screens.type(form, R.id.passwordField, "demo123");
        Screens.click(form, R.id.action_right);
        Screens.await(signIn::isFinishing);
        FragmentActivity home = Screens.next(signIn);

        NavigationUtils.navigateToPackages(home, "Home");
        FragmentHelperActivity packs = Screens.next(home);
        Screens.await(() -> packages(packs).getChildCount() > 1);
        RecyclerView list = packages(packs);
        assertEquals("Premium Monthly", ((TextView) list.getChildAt(0).findViewById(R.id.packages_title)).getText().toString());
        assertEquals("Premium Yearly", ((TextView) list.getChildAt(1).findViewById(R.id.packages_title)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals("Premium Monthly: INR 299 for 1 Month", Screens.dialogText(packs, "dialog_item_payment_message", R.id.dialog_message));
        Screens.pressDialog(packs, "dialog_item_payment_message", R.id.action_okay);
        Screens.pressDialog(packs, "dialog_pop_up_message", R.id.action_okay);
        FragmentHelperActivity pay = Screens.next(packs);
        Fragment card = Screens.shown(pay, PaymentInfoFragment.class);
        Screens.type(card, R.id.cardNumberField, "4111111111111111");
        Screens.click(card, R.id.action_right);
        // the month and year keyboards keep the chosen value in the field's tag
        Screens.type(card, R.id.expirationMonthField, "12");
        card.requireView().findViewById(R.id.expirationMonthField).setTag("12");
        Screens.click(card, R.id.action_right);
        Screens.type(card, R.id.expirationYearField, "2030");
        card.requireView().findViewById(R.id.expirationYearField).setTag("2030");
        Screens.click(card, R.id.action_right);
        Screens.type(card, R.id.cvvField, "123");
        Screens.click(card, R.id.action_right);
        assertEquals("Payment was not completed", Screens.dialogText(pay, "dialog_failure_popup", R.id.dialog_message));
    }

    @Test
    public void indiaIsOfferedNoPurchase() throws Exception {
        FragmentActivity home = Screens.home();
        NavigationUtils.navigateToPackages(home, "Home");
        assertEquals(home.getString(R.string.subscribe_msg), Screens.dialogText(home, "dialog_pop_up_message", R.id.dialog_message));
    }
}
