/*
 * Checks the SDK's managers against the local server replacement, started once for the class.
 * Before each test the SDK is initialised again with a fixed app session, so sign-in state does
 * not carry over between tests. Each SDK call gets an Answer, which implements three SDK callback
 * interfaces, and the test then blocks in await. await drives Robolectric's main looper until
 * onSuccess or onFailure marks the Answer done; the answer only arrives once the main looper runs.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.testsupport.ServerReplacement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ott SDK's managers against the server replacement: init with the app's session, sign-in, a day's EPG. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OttSdkAgainstServerTest {

    /** Collects the one answer of an SDK callback. */
    public static class Answer<T> implements OttSDK.OttSDKCallback<T>, UserManager.UserCallback<T>, MediaCatalogManager.MediaCatalogCallback<T> {
        /**
         * The fields are volatile so the polling loop sees writes made on whichever thread
         * delivers the callback.
         */
        public volatile T value;
        public volatile Error error;
        public volatile boolean done;

        @Override
        public void onSuccess(T t) {
            // value is written before the volatile done, so a reader that sees done true also sees
            // value.
            value = t;
            done = true;
        }

        @Override
        public void onProgressChanged(double progress) {
        }

        @Override
        public void onFailure(Error e) {
            error = e;
            done = true;
        }

        /** Runs the main looper, its clock too (init starts 10 ms ahead), until the answer comes. */
        Answer<T> await() {
            // A 15 s deadline keeps a missing answer from hanging the run; the assertion below
            // turns it into a test failure.
            long deadline = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < deadline) {
                // idleFor moves the looper clock forward 10 ms and runs the tasks due by then, so
                // delayed posts also run; without it, callbacks posted to the main thread would
                // never run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            assertTrue("no answer from the SDK", done);
            return this;
        }
    }

    private OttSDK sdk;

    @BeforeClass
    public static void server() {
        ServerReplacement.start();
    }

    /** As the app hands over to the ott part (NavigationUtils.callFusionSDKApi): its session, box and a guest. */
    @Before
    public void initLikeTheApp() {
        // Drops the previous test's instance so initFusionSDK sets up a fresh one with this
        // session.
        OttSDK.releaseInstance();
        Answer<String> init = new Answer<>();
        OttSDK.initFusionSDK(RuntimeEnvironment.getApplication(), "app-session-1", "box-1", Device.ANDROIDTV, "-1", "0", "115",
                TenantBuildType.DISH_FUSION, init);
        // await returns the Answer itself, so any init failure is checked right here.
        assertNull(init.await().error);
        sdk = OttSDK.getInstance();
    }

    @Test
    public void initKeepsTheAppSessionAndLoadsTheTenantFromTheReplacement() {
        PreferenceManager prefs = sdk.getPreferenceManager();
        assertEquals("app-session-1", prefs.getSessionId());
        assertEquals(System.getProperty("evberen.server") + "/ott/api/", prefs.getAppInitialData().getApi());
        assertFalse(prefs.getConfigurationData().getMenus().isEmpty());
        assertTrue(prefs.getSystemFeaturesData().getSystemFeatures().getPasscode().getFields().getIs_enabled());
    }

    @Test
    public void signInChecksThePassword() {
        Answer<User> wrong = new Answer<>();
        sdk.getUserManager().login("viewer@example.com", "not-the-password", wrong);
        // A wrong password answers with error code -2 and must leave no logged-in user.
        assertEquals(-2, (int) wrong.await().error.getCode());
        assertNull(sdk.getPreferenceManager().getLoggedUser());

        Answer<User> right = new Answer<>();
        sdk.getUserManager().login("viewer@example.com", "viewer123", right);
        // The right password then yields user 3001, whose email the preferences now hold.
        assertEquals(3001, (int) right.await().value.getUserId());
        assertEquals("viewer@example.com", sdk.getPreferenceManager().getLoggedUser().getEmail());
    }

    @Test
    public void epgProgramsCoverTheDayAskedForWithoutGaps() {
        Answer<EPGUserChannels> channels = new Answer<>();
        sdk.getMediaManager().getEPGChannels(0, "all", null, channels);
        List<String> ids = new ArrayList<>();
        for (EPGUserChannels.ChannelData channel : channels.await().value.getData()) {
            ids.add(String.valueOf(channel.getId()));
        }
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Asks for tomorrow: for example, if today is the 5th, from is the 6th at 00:00 local and
        // the end is the 7th at 00:00.
        day.add(Calendar.DAY_OF_MONTH, 1);
        long from = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);

        Answer<EPGProgramsData> epg = new Answer<>();
        // Channel ids are joined into one comma-separated list, so one request covers every
        // channel and one ProgramData per channel is expected.
        sdk.getMediaManager().getEPGPrograms(String.join(",", ids), "" + from, "" + day.getTimeInMillis(), null, epg);
        assertEquals(ids.size(), epg.await().value.getData().size());
        for (EPGProgramsData.ProgramData channel : epg.value.getData()) {
            // Each programme must start exactly where the previous one ended, starting at from.
            // For example, 00:00–01:30 must be followed by a programme starting at 01:30. The last
            // one must end at the day's end, so any gap or overlap fails.
            long start = from;
            for (EPGProgramsData.Program program : channel.getPrograms()) {
                assertEquals(start, Long.parseLong(program.getTarget().getPageAttributes().getStartTime()));
                start = Long.parseLong(program.getDisplay().getMarkers().getEndTime().getValue());
            }
            assertEquals(day.getTimeInMillis(), start);
        }
    }
}
