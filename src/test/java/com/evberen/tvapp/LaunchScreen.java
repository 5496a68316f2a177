package com.evberen.tvapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognitionService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evberen.testsupport.ServerReplacement;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.google.firebase.FirebaseApp;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** Not picked up by surefire (name does not end in Test); driven by Launch.main. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LaunchScreen {
    @Test
    public void launch() throws Exception {
        // -Dlaunch.ip=ADDRESS: the viewer's address, by which the server replacement places the session (README)
        if (System.getProperty("launch.ip") != null) {
            YuppTVSDK.setTrueClientIP(System.getProperty("launch.ip"));
        }
        Activity a = start(null);
        // -Dlaunch.press=TEXT: a person's choice on the screen that stays up (e.g. the landing's "Premium"), then follow on
        String press = System.getProperty("launch.press");
        View choice = press == null ? null : find(a.getWindow().getDecorView(), press);
        if (choice != null) {
            choice.performClick();
            a = follow(a);
        }
        System.out.println("Launched " + a.getClass().getName());
        dump(a.getWindow().getDecorView(), "");
    }

    /**
     * Starts the server replacement and the LEANBACK_LAUNCHER activity from the manifest (as a TV home screen finds it,
     * with the given extras, if any), then follows the activities it starts (splash chain) until the app is quiet;
     * returns the screen that stays up.
     */
    public static Activity start(Intent extras) throws Exception {
        ServerReplacement.start();
        Application app = RuntimeEnvironment.getApplication();
        speechRecognizerAndMicrophone(app);
        // On a device FirebaseInitProvider does this; Robolectric starts no providers. Firebase Sessions' service binding
        // gets no binder here and fails on a Firebase thread; Crashlytics hands that to the default handler, or exits the
        // JVM when there is none, so give it one that prints.
        if (FirebaseApp.getApps(app).isEmpty()) {
            if (Thread.getDefaultUncaughtExceptionHandler() == null) {
                Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            }
            FirebaseApp.initializeApp(app);
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(home, 0);
        Intent intent = new Intent(extras == null ? new Intent() : extras).setClassName(app, found.get(0).activityInfo.name);
        return follow(build(intent));
    }

    /** A TV has a speech recognizer service and lets the app use its microphone (voice search). */
    public static void speechRecognizerAndMicrophone(Application app) {
        ComponentName recognizer = new ComponentName("com.android.speech", "com.android.speech.RecognitionService");
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the main looper until the app is quiet (no activity started for 3 s), building each activity started meanwhile; returns the last one. */
    public static Activity follow(Activity current) throws Exception {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 60000;
        while (System.currentTimeMillis() - quietSince < 3000 && System.currentTimeMillis() < deadline) {
            // the app's clock moves too, so posted frames (layout) and delayed messages run
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = build(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(50);
            }
        }
        return current;
    }

    public static Activity build(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starting " + cls.getName());
        // A device's clock runs while it creates an activity; the host's stands still unless moved. A helper moves it on
        // with the real time that passes, so what is posted meanwhile (a delayed step, a server's answer) is timed as there.
        Thread clock = new Thread(() -> {
            for (long last = System.nanoTime(), now; !Thread.interrupted(); last = now) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
                now = System.nanoTime();
                ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
            }
        });
        clock.start();
        try {
            return Robolectric.buildActivity(cls, intent).setup().get();
        } finally {
            clock.interrupt();
        }
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { id = " #?"; }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
