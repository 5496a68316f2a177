package com.evberen.tvapp.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.androidtv.R;
import com.evberen.testsupport.ServerReplacement;
import com.evberen.tvapp.LaunchScreen;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.activity.SettingsActivity;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.menu.Menu;
import com.evberen.yupptvsdk.rest.DataHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Test helper (not a test): starts the app, follows the screens it opens and drives their views. */
public final class Screens {
    private Screens() {
    }

    static void server() {
        // as on a device: a background thread's exception does not end the process
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        ServerReplacement.start();
    }

    /** The app from its launcher through the landing page's premium choice to the home screen. */
    static FragmentActivity home() throws Exception {
        forget();
        FragmentActivity launcher = (FragmentActivity) LaunchScreen.start(null);
        launcher.findViewById(R.id.btNormalFlow).performClick();
        return next(launcher);
    }

    /** A fresh install for the next test: answers still on their way land while this test's SDK is in place, then its singletons go. */
    static void reset() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        forget();
        YuppTVSDK.setTrueClientIP(null);
    }

    /** The singletons that keep an earlier application go, as on a fresh start. */
    private static void forget() throws Exception {
        YuppTVSDK.releaseInstance();
        CustomDialogFragment.instance = null; // the last dialog shown, kept until another replaces it
        for (Class<?> singleton : new Class<?>[]{PreferenceUtils.class, DataHelper.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Settings, as the home menu's Settings item opens it. */
    static SettingsActivity settings() throws Exception {
        FragmentActivity home = home();
        NavigationUtils.navigateToSettings(home);
        return next(home);
    }

    /** The sign-in screens, as the home screen's Sign in button opens them. */
    static FragmentHelperActivity signIn() throws Exception {
        FragmentActivity home = home();
        await(() -> home.findViewById(R.id.action_sign_in) != null);
        home.findViewById(R.id.action_sign_in).performClick();
        return next(home);
    }

    /** Clicks the home menu's card of this code, as the remote's centre key does. */
    static void menu(FragmentActivity home, String code) {
        await(() -> menuCard(home, code) != null);
        menuCard(home, code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View menuCard(FragmentActivity home, String code) {
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        RowsSupportFragment rows = page == null ? null : (RowsSupportFragment) page.getChildFragmentManager().findFragmentById(R.id.section_rows_fragment);
        for (int r = 0; rows != null && rows.getAdapter() != null && r < rows.getAdapter().size(); r++) {
            ObjectAdapter cards = ((ListRow) rows.getAdapter().get(r)).getAdapter();
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i) instanceof Menu && code.equals(((Menu) cards.get(i)).getCode())) {
                    rows.setSelectedPosition(r, false, new ListRowPresenter.SelectItemViewHolderTask(i));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    RecyclerView.ViewHolder card = ((ListRowPresenter.ViewHolder) rows.getRowViewHolder(r)).getGridView().findViewHolderForAdapterPosition(i);
                    return card == null ? null : ((ItemBridgeAdapter.ViewHolder) card).getViewHolder().view;
                }
            }
        }
        return null;
    }

    /** A text of the dialog that NavigationUtils.showDialog shows under this tag. */
    static String dialogText(FragmentActivity activity, String tag, int id) {
        return ((TextView) dialogView(activity, tag).findViewById(id)).getText().toString();
    }

    /** Presses a button of the dialog shown under this tag. */
    static void pressDialog(FragmentActivity activity, String tag, int id) {
        assertTrue(dialogView(activity, tag).findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window of the dialog that NavigationUtils.showDialog shows under this tag. */
    static View dialogView(FragmentActivity activity, String tag) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        await(() -> dialog.getDialog() != null);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Each view, once laid out, is shown, not 0 px, and wholly inside the 1920x1080 screen. */
    public static void assertOnScreen(View... views) {
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : views) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue(view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight(), view.isShown() && view.getWidth() > 0
                    && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 1920 && at[1] + view.getHeight() <= 1080);
        }
    }

    /** Types on the on-screen keyboard under root, pressing the key labelled with each character. */
    static void typeOnKeyboard(View root, String text) {
        for (char c : text.toCharArray()) {
            View key = keyLabelled(root, String.valueOf(c));
            assertNotNull("no key " + c, key);
            while (!(key.getParent() instanceof RecyclerView)) key = (View) key.getParent();
            key.requestFocus();              // a key handles the centre button while focused
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses the keyboard's clear key (the last of the row that holds the space key). */
    static void clearKeyboard(View root) {
        View space = keyLabelled(root, "space");
        while (!(space.getParent() instanceof RecyclerView)) space = (View) space.getParent();
        RecyclerView row = (RecyclerView) space.getParent();
        View clear = row.getChildAt(row.getChildCount() - 1);
        clear.requestFocus();
        clear.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        clear.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown views with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> all = new ArrayList<>();
        if (!root.isShown()) return all;
        if (root.getId() == id) all.add(((TextView) root).getText().toString());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return all;
    }

    /** The first shown view under root whose text is this, or null. */
    static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View keyLabelled(View v, String label) {
        if (v.getId() == com.evberen.keyboard.R.id.keyLabel && v.isShown() && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = keyLabelled(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Moves an activity through a lifecycle step (Activity.performPause, performResume) as the system does when another covers it or goes. */
    static void lifecycle(Activity activity, String step, Object... args) {
        ReflectionHelpers.ClassParameter<?>[] params = new ReflectionHelpers.ClassParameter<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i] instanceof Boolean ? ReflectionHelpers.ClassParameter.from(boolean.class, args[i]) : ReflectionHelpers.ClassParameter.from(String.class, args[i]);
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, step, params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that `from` started last, created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        await(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout)));
        T fragment = type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout));
        await(() -> fragment.getView() != null);
        return fragment;
    }

    static void click(Fragment fragment, int id) {
        View view = fragment.requireView().findViewById(id);
        await(view::hasOnClickListeners);       // some screens wire their buttons once a request answers
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.requireView().findViewById(id)).setText(text);
    }

    static String otp(String mobileOrEmail) {
        await(() -> ServerReplacement.otp(mobileOrEmail) != null);
        return ServerReplacement.otp(mobileOrEmail);
    }
}
