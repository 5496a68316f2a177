/*
 * Drives YuppTVSDK under Robolectric against ServerReplacement, which the @BeforeClass method
 * starts once for every test in the class. Before each test the SDK singleton is released and
 * initialized again as a production Android TV client, so each test starts from a newly
 * initialized SDK but shares the one running server. Each call passes an Answer as its callback
 * and blocks on await(), which idles the main looper until onSuccess or onFailure has run. Some
 * tests skip the managers and call DataHelper, PreferenceManager or Broadcast's parcel code
 * directly.
 */
package com.evberen.yupptvsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import com.evberen.testsupport.ServerReplacement;
import com.evberen.yupptvsdk.enums.APIServer;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.enums.ResponseType;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.ChannelEPGResponse;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.model.VerifyOTPResponse;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.freedocast.Broadcast;
import com.evberen.yupptvsdk.model.user.RemoteChannels;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserResponse;
import com.evberen.yupptvsdk.rest.DataHelper;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's managers against the server replacement: session, sign-in, OTP and the day's EPG. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAgainstServerTest {

    /** Collects the one answer of an SDK callback. */
    static class Answer<T> implements YuppTVSDK.YuppTVSDKCallback<T>, StatusManager.StatusCallback<T>,
            UserManager.UserCallback<T>, MediaCatalogManager.MediaCatalogCallback<T> {
        /**
         * These fields are volatile so that a write from whichever thread runs the callback is
         * seen by the polling loop in await().
         */
        volatile T value;
        volatile Error error;
        /**
         * Set by either outcome; the field for the other outcome stays null, so reading value
         * after a failure gives null.
         */
        volatile boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            // done is written after value, so once await() sees done as true it also sees the
            // value.
            done = true;
        }

        @Override
        public void onFailure(Error e) {
            error = e;
            done = true;
        }

        /**
         * Polls for up to 15000 ms and returns this so a test can chain answer.await().value or
         * answer.await().error.
         */
        Answer<T> await() {
            long deadline = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < deadline) {
                // Idling the shadow main looper runs whatever the SDK has posted to it, which is
                // how a callback delivered on the main thread ever arrives while the test thread
                // waits.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    // A short sleep keeps the loop from spinning while a reply is still on its
                    // way.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Interruption is turned into an unchecked exception so await() needs no
                    // throws clause.
                    throw new IllegalStateException(e);
                }
            }
            // After the deadline this fails with a message instead of returning an Answer whose
            // value and error are both null.
            assertTrue("no answer from the SDK", done);
            return this;
        }
    }

    private YuppTVSDK sdk;

    @BeforeClass
    public static void server() {
        // Started once for the class, so every test talks to the same server instance.
        ServerReplacement.start();
    }

    @Before
    public void initLikeTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // Releasing first means init builds a new instance rather than reusing the one the
        // previous test left.
        YuppTVSDK.releaseInstance();
        YuppTVSDK.setIsPlayStoreBuild(true, app);
        Answer<String> init = new Answer<>();
        YuppTVSDK.init(app, Device.ANDROIDTV, APIServer.PRODUCTION, init);
        // Initialization must report a non-null string before any manager is used.
        assertNotNull(init.await().value);
        sdk = YuppTVSDK.getInstance();
    }

    @Test
    public void sessionIsCreatedForTheBoxInItsCountry() {
        Answer<Session> session = new Answer<>();
        sdk.getStatusManager().generateSession(session);
        assertFalse(session.await().value.getSessionId().isEmpty());
        // The country code is whatever the server replacement reports for this session.
        assertEquals("IN", session.value.getCountryCode());
    }

    @Test
    public void signInChecksThePassword() {
        Answer<UserResponse> wrong = new Answer<>();
        sdk.getUserManager().login("demo@example.com", "not-the-password", wrong);
        // A wrong password is expected to come back through onFailure with code 403, not as a
        // success with a bad status.
        assertEquals(403, (int) wrong.await().error.getCode());

        Answer<UserResponse> right = new Answer<>();
        sdk.getUserManager().login("demo@example.com", "demo123", right);
        // Status 1 marks a successful sign-in; getUserInfo below takes no credentials, so it
        // depends on this login having run first.
        assertEquals(1, (int) right.await().value.getStatus());
        Answer<User> user = new Answer<>();
        sdk.getUserManager().getUserInfo(user);
        assertEquals("demo@example.com", user.await().value.getEmail());
    }

    /** The legacy migration request that every first start sends (encrypted) is answered: no account to migrate. */
    @Test
    public void legacyMigrationIsAnswered() {
        Answer<User> migrated = new Answer<>();
        sdk.getMediaManager().migrateExistingUser("1221", migrated);   // the old preferences' default key
        // The migration is expected to fail with this message and to leave no logged-in user
        // stored in the preferences.
        assertEquals("No account to migrate for this device", migrated.await().error.getMessage());
        assertNull(sdk.getPreferenceManager().getLoggedUser());
    }

    /** A user reply the SDK cannot read (a failure without its error object) is answered as a failure, not left unanswered. */
    @Test
    public void unreadableUserReplyIsAnsweredAsAFailure() {
        Answer<String> reply = new Answer<>();
        // Feeds DataHelper a failure reply that has a message but no error object; the test
        // requires that onFailure still fires, so await() does not time out.
        DataHelper.getInstance(RuntimeEnvironment.getApplication())
                .getUserResponseData("{\"status\":0,\"message\":\"Invalid OTP\"}", ResponseType.ServermessageResponse, reply);
        assertNotNull(reply.await().error);
    }

    @Test
    public void otpIsGeneratedThenVerifiedOnce() {
        Answer<String> sent = new Answer<>();
        sdk.getUserManager().generateOTP("9876543210", "login", sent);
        assertNotNull(sent.await().value);
        // The OTP is read back from the server replacement's record for this number, since there
        // is no real SMS; parseInt drops any leading zeros.
        int otp = Integer.parseInt(ServerReplacement.otp("9876543210"));

        Answer<VerifyOTPResponse> bad = new Answer<>();
        // (otp + 1) % 1000000 always differs from otp and stays within six digits, e.g. 999999
        // wraps to 0, so this code is always wrong.
        sdk.getUserManager().verifyMobileOTP("9876543210", (otp + 1) % 1000000, bad);
        assertNotNull(bad.await().error);
        Answer<VerifyOTPResponse> good = new Answer<>();
        sdk.getUserManager().verifyMobileOTP("9876543210", otp, good);
        assertNotNull(good.await().value);
        Answer<VerifyOTPResponse> again = new Answer<>();
        // Repeating the code that just succeeded must fail, so a code is accepted only once.
        sdk.getUserManager().verifyMobileOTP("9876543210", otp, again);
        assertNotNull(again.await().error);
    }

    /** A password reset for a mobile number written with its leading zero goes with the OTP sent to that number. */
    @Test
    public void passwordResetKeepsTheMobileNumberAsWritten() {
        Answer<String> sent = new Answer<>();
        sdk.getUserManager().generateOTP("09876500002", "forgot", sent);
        assertNotNull(sent.await().value);
        Answer<String> reset = new Answer<>();
        // The number keeps its leading zero both when the OTP is requested and here, and the OTP
        // is looked up under that same string.
        sdk.getUserManager().forgotPassword("09876500002", Integer.parseInt(ServerReplacement.otp("09876500002")), "plus456", reset);
        // Success is checked as the absence of an error rather than through the returned value.
        assertNull(reset.await().error);
    }

    @Test
    public void defaultChannelIsTheFirstInTheAskedLanguagesThatTheViewerMayPlay() {
        Answer<com.evberen.yupptvsdk.model.Channel> channel = new Answer<>();
        // The languages are passed as one comma-separated string.
        sdk.getMediaManager().getDefaultChannel("HIN,TEL", false, channel);
        assertEquals("Music Hits", channel.await().value.getChannelName());   // not Cinema Plus, premium
    }

    @Test
    public void epgOfAChannelCoversTodayWithoutGaps() {
        Answer<List<ChannelEPGResponse>> epg = new Answer<>();
        sdk.getMediaManager().getChannelEPG("news-one", 0, 1, epg);
        List<ProgramEPG> today = epg.await().value.get(0).getEpgs();
        // Midnight today in the default time zone, since Calendar.getInstance() uses it.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis();
        // Each program must start exactly where the previous one ended, beginning at midnight;
        // 00:00-06:00 followed by 06:00-24:00 passes, while any gap or overlap fails.
        for (ProgramEPG program : today) {
            assertEquals(start, program.getStartTime());
            start = program.getEndTime();
        }
        // Adding a calendar day rather than 86400000 ms keeps the expected end right on a day that
        // changes to or from daylight saving time.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(midnight.getTimeInMillis(), start);
    }

    /** The remote's channel list reads as empty before one is stored, and a null entry in a stored list is passed over. */
    @Test
    public void remoteChannelListReadsEmptyUntilStored() {
        PreferenceManager prefs = sdk.getPreferenceManager();
        // With nothing stored, the list is expected to read as empty rather than null, and the
        // keyword map too.
        assertEquals(0, prefs.getRemoteChannelList().size());
        assertTrue(prefs.getVoiceSearchKeyWordList().isEmpty());
        RemoteChannels.RemoteChannelList news = new RemoteChannels.RemoteChannelList();
        news.setChannelId(7L);
        news.setChannelName("News One");
        // The null entry tests that storing and reading the list passes over it instead of
        // failing.
        prefs.setRemoteChannelList(Arrays.asList(null, news));
        // The keyword map is keyed by the lower-cased channel name ("News One" becomes "news one")
        // and holds the id as a string.
        assertEquals("7", prefs.getVoiceSearchKeyWordList().get("news one"));
    }

    /** A broadcast passed through a parcel keeps its location and miscellaneous details. */
    @Test
    public void broadcastKeepsItsDetailsThroughAParcel() {
        // location is an empty JSON object, not null, so the parcel has to carry an object with no
        // fields set.
        Broadcast broadcast = new Gson().fromJson("{\"title\":\"Live\",\"location\":{},\"miscellaneous\":{\"logo\":\"logo.png\"}}", Broadcast.class);
        Parcel parcel = Parcel.obtain();
        broadcast.writeToParcel(parcel, 0);
        // Rewinding is needed because writing leaves the position at the end, where
        // createFromParcel would find nothing to read.
        parcel.setDataPosition(0);
        Broadcast copy = Broadcast.CREATOR.createFromParcel(parcel);
        assertNotNull(copy.getLocation());
        assertEquals("logo.png", copy.getMiscellaneous().getLogo());
        assertEquals("Live", copy.getTitle());
    }
}
