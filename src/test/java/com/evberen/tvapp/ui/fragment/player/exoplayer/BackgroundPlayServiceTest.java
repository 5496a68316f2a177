/*
 * Checks that the launch screen asks for BackgroundPlayService with a live stream from the
 * replacement server, that the service's player loads that stream, that leaving the screen asks to
 * stop the service, and that coming back asks for a start again. The helpers read the service's
 * private player by reflection, drain the application's recorded service starts or stops down to
 * the last one for this service, and drive the pause and stop calls that pressing Home causes. The
 * after-hook clears the PreferenceUtils static so that later suites begin fresh.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.evberen.testsupport.ServerReplacement;
import com.evberen.tvapp.LaunchScreen;
import com.evberen.tvapp.util.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The muted background player plays one of the operator's streams while the app is on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BackgroundPlayServiceTest {

    static ExoPlayer player(BackgroundPlayService service) throws Exception {
        // The field is looked up by its name, so renaming "player" in BackgroundPlayService makes
        // this throw NoSuchFieldException.
        Field field = BackgroundPlayService.class.getDeclaredField("player");
        field.setAccessible(true);
        return (ExoPlayer) field.get(service);
    }

    /** The last start (or stop) of BackgroundPlayService that the app asked for since the previous call. */
    static Intent last(Supplier<Intent> next) {
        Intent found = null;
        // Each call of the supplier consumes one recorded intent, so this loop empties the queue
        // and the test's next call sees only intents recorded afterwards. Intents for other
        // services are skipped, and the result is null when none is for this service.
        for (Intent i = next.get(); i != null; i = next.get()) {
            if (BackgroundPlayService.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** What Home does: every resumed or started screen of the app is paused and stopped. */
    static void leaveTheScreen() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        // Pause comes before stop, as on a device. The second loop looks in PAUSED as well as
        // STARTED, so the screens the first loop just paused are stopped too.
        for (Activity resumed : monitor.getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(resumed);
        }
        for (Stage stage : new Stage[] {Stage.PAUSED, Stage.STARTED}) {
            for (Activity started : monitor.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnStop(started);
            }
        }
    }

    /** PreferenceUtils keeps the first application's preferences in a static: the suites after this one start with none. */
    @After
    public void freshPreferences() throws Exception {
        Field preferences = PreferenceUtils.class.getDeclaredField("mInstance");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    @Test
    public void startsWithTheAppAndStopsWhenItLeavesTheScreen() throws Exception {
        Activity screen = LaunchScreen.start(null);
        String server = ServerReplacement.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent start = last(app::getNextStartedService);
        assertTrue(start.getStringExtra("streamUrl").startsWith(server + "/media/live-"));
        // The service is built from the very intent the app asked for, so its streamUrl extra
        // reaches onStartCommand, here with flags 0 and start id 1.
        ServiceController<BackgroundPlayService> service = Robolectric.buildService(BackgroundPlayService.class, start).create().startCommand(0, 1);
        assertEquals(start.getStringExtra("streamUrl"), player(service.get()).getCurrentMediaItem().localConfiguration.uri.toString());

        leaveTheScreen();
        assertEquals(BackgroundPlayService.class.getName(), last(app::getNextStoppedService).getComponent().getClassName());
        service.destroy();
        // Destroying the service must leave its player field null, not just stopped.
        assertNull(player(service.get()));

        // back to the screen it left: a stream is picked again
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Restart, start and resume run in the order the system uses for a stopped activity that
        // returns; last() then finds the start request that these calls recorded.
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
        assertTrue(last(app::getNextStartedService).getStringExtra("streamUrl").startsWith(server + "/media/live-"));
    }
}
