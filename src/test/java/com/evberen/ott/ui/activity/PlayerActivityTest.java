package com.evberen.ott.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.media3.common.Player;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.EPGGridView;
import com.evberen.ott.ui.fragment.tvguide.newepg.EpgEvent;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.OttSdkAgainstServerTest.Answer;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.testsupport.ServerReplacement;
import com.evberen.tvapp.LaunchScreen;
import com.evberen.tvapp.YuppApplication;
import com.evberen.tvapp.account.Screens;
import com.google.firebase.FirebaseApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The ott player against the server replacement, opened as the TV guide opens it (NavigationUtils.navigateToExternalPlayer).
 * Its own sandbox (instrumentedPackages differs): the player starts the analytics plugin, whose collector URL is fixed once
 * per class loader, and YuppAnalyticsTest needs to fix its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.evberen.analytics")
public class PlayerActivityTest {

    private static final String MEDIA = "%s/media/ott-%s.m3u8";

    @BeforeClass
    public static void server() {
        ServerReplacement.start();
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** As the app hands over to the ott part: the SDK is initialised with the app's session. */
    @Before
    public void initLikeTheApp() {
        // on a device FirebaseInitProvider does this; Robolectric starts no providers
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            // Firebase's session client can't reach its service here (Robolectric binds none) and fails on
            // its own background thread; that failure is logged instead of ending the test JVM.
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                if (thread.getName().startsWith("Firebase")) {
                    System.out.println("Firebase background failure: " + e);
                } else if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        OttSDK.releaseInstance();
        Answer<String> init = new Answer<>();
        // a session of its own: the replacement keeps who signed in on a session
        OttSDK.initFusionSDK(RuntimeEnvironment.getApplication(), "player-" + System.nanoTime(), "box-1", Device.ANDROIDTV, "-1", "0", "115",
                TenantBuildType.DISH_FUSION, init);
        until(() -> init.done);
        OttApplication.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The extras the guide's NavigationUtils.navigateToExternalPlayer gives: source, the channel's image (as pane type), path;
     * built as the start builds it, its clock running meanwhile as a device's does.
     */
    private PlayerActivity open(String targetPath) throws Exception {
        String image = System.getProperty("evberen.server") + "/images/ott-" + targetPath.split("/")[1] + ".png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra(Constants.SCREEN_SOURCE, "TV Guide").putExtra(Constants.PANE_TYPE, image)
                .putExtra(Constants.TARGET_PATH, targetPath).putExtra(Constants.IS_FAV, false);
        return (PlayerActivity) LaunchScreen.build(intent);
    }

    /** Waits until the player is ready with the stream the server hands out for targetPath. */
    private static ExoPlayerFragment playing(PlayerActivity activity, String targetPath) {
        ExoPlayerFragment fragment = (ExoPlayerFragment) activity.mPlayerFragment;
        String uri = String.format(MEDIA, System.getProperty("evberen.server"), targetPath.replace('/', '_'));
        until(() -> fragment.player != null && fragment.player.getCurrentMediaItem() != null
                && uri.equals(fragment.player.getCurrentMediaItem().localConfiguration.uri.toString())
                && fragment.player.getPlaybackState() == Player.STATE_READY);
        return fragment;
    }

    /** The first programme of yesterday in free-news's guide, a catch-up. */
    private static EPGProgramsData.Program pastProgramme() {
        long today = System.currentTimeMillis() / 86400000 * 86400000;
        Answer<EPGProgramsData> epg = new Answer<>();
        OttSDK.getInstance().getMediaManager().getEPGPrograms("free-news", null, "" + (today - 86400000), "" + today, epg);
        until(() -> epg.done);
        return epg.value.getData().get(0).getPrograms().get(0);
    }

    private static String text(PlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A remote key as a person presses it: the player drops a key that follows the last within 250 ms. */
    private static void press(Window.Callback window, int key) {
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        long next = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > next);
    }

    @Test
    @Config(application = YuppApplication.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void aLiveChannelFromTheGuidePlaysWithItsDataInTheOverlayAndItsCatchUpPlaysAPastProgramme() throws Exception {
        // from the start: Free TV, the first visit's languages, the guide's programme on air, Watch in its bottom sheet
        OttApplication.clearOttApplicationInstance(); // the app's hand-off makes its own, on its activity
        Activity landing = LaunchScreen.start(null);
        LaunchScreen.find(landing.getWindow().getDecorView(), "Free TV").performClick();
        Activity languages = LaunchScreen.follow(landing);
        LaunchScreen.find(languages.getWindow().getDecorView(), "Start Watching").performClick();
        until(languages::isFinishing);
        // the language page answers the splash that asked for it (the device hands its result back)
        Activity splash = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof SplashActivity).findFirst().get();
        shadowOf(splash).receiveResult(languages.getIntent(), shadowOf(languages).getResultCode(), null);
        FragmentActivity home = (FragmentActivity) LaunchScreen.follow(splash);
        EpgEvent programme = ((EPGGridView) home.findViewById(R.id.epg_new)).getSelectEvent();
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        press(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_bottom_rendering")).getDialog(), KeyEvent.KEYCODE_DPAD_CENTER);
        PlayerActivity activity = (PlayerActivity) LaunchScreen.build(shadowOf(home).getNextStartedActivity());
        ExoPlayerFragment fragment = playing(activity, programme.getTargetPath());
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        until(() -> activity.findViewById(R.id.play_item_description) != null);
        Screens.assertOnScreen(activity.findViewById(R.id.play_item_title));
        assertEquals(programme.getName(), text(activity, R.id.play_item_title));
        assertEquals("Free News 24", text(activity, R.id.play_item_description));

        // DOWN brings up the live overlay, its channel block and tiles on the 1920x1080 screen; RIGHT reaches the catch-up tile
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Screens.assertOnScreen(activity.liveOverlayFragment.getView().findViewById(R.id.play_item_title));
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.llCatchUpLayout, activity.getWindow().getDecorView().findFocus().getId());

        // CENTER opens the channel's catch-up panel focused on its latest past programme, which CENTER plays
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> activity.getWindow().getDecorView().findFocus() != null && activity.getWindow().getDecorView().findFocus().findViewById(R.id.card_tvshow_title) != null);
        String past = ((TextView) activity.getWindow().getDecorView().findFocus().findViewById(R.id.card_tvshow_title)).getText().toString();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = shadowOf(activity).getNextStartedActivity();
        String path = next.getStringExtra(Constants.TARGET_PATH);
        assertTrue(path, path.startsWith("tvguide/free-news/"));
        PlayerActivity catchUp = (PlayerActivity) LaunchScreen.build(next);
        playing(catchUp, path);
        until(() -> catchUp.findViewById(R.id.play_item_title) != null);
        assertEquals(past, text(catchUp, R.id.play_item_title));
    }

    @Test
    public void aPastProgrammeFromTheGuidePlaysItsCatchUpStream() throws Exception {
        EPGProgramsData.Program past = pastProgramme();
        String path = past.getTarget().getPath();

        PlayerActivity activity = open(path);
        playing(activity, path);
        until(() -> activity.findViewById(R.id.play_item_title) != null);
        assertEquals(past.getDisplay().getTitle(), text(activity, R.id.play_item_title));
    }

    @Test
    public void aCatchUpPlaysOnWhenTheTvsHdmiConnectsAndPausesWhenItDisconnects() throws Exception {
        String path = pastProgramme().getTarget().getPath();
        ExoPlayerFragment fragment = playing(open(path), path);

        // the broadcast the device sends as the TV's HDMI audio connects (state 1) and disconnects (state 0)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.player.getPlayWhenReady());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.player.getPlayWhenReady());
    }

    @Test
    public void aPastProgrammeOfTheChannelsCatchUpPagePlays() throws Exception {
        // the page the player's catch-up panel lists (PlayerActivity.callCatchUp: tvguide/CHANNEL), a row a day
        Answer<com.evberen.ottsdk.model.ContentPage> page = new Answer<>();
        OttSDK.getInstance().getMediaManager().getPageContent("tvguide/free-news", page);
        until(() -> page.done);
        com.evberen.ottsdk.model.Card past = (com.evberen.ottsdk.model.Card) page.value.getPageData().get(2).getSection().getSectionData().getCards().get(0);
        String path = past.getTarget().getPath();

        PlayerActivity activity = open(path);
        playing(activity, path);
        until(() -> activity.findViewById(R.id.play_item_title) != null);
        assertEquals(past.getDisplay().getTitle(), text(activity, R.id.play_item_title));
    }

    @Test
    public void numberKeysZapToThatChannel() throws Exception {
        PlayerActivity activity = open("channel/free-news");
        playing(activity, "channel/free-news");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_3));
        assertEquals("3", text(activity, R.id.remote_channel_number));
        playing(activity, "channel/toon-town");
    }

    @Test
    public void aPaidChannelSendsAGuestToSignInAndAViewerWithoutAPackageToSubscribe() throws Exception {
        PlayerActivity guest = open("channel/sports-extra");
        until(() -> guest.getSupportFragmentManager().findFragmentByTag("dialog_signin_failure_popup") != null);
        DialogFragment signIn = (DialogFragment) guest.getSupportFragmentManager().findFragmentByTag("dialog_signin_failure_popup");
        assertEquals(guest.getString(R.string.fl_not_logged_in),
                ((TextView) signIn.getDialog().findViewById(R.id.dialog_message)).getText().toString());

        Answer<User> login = new Answer<>();
        OttSDK.getInstance().getUserManager().login("viewer@example.com", "viewer123", login);
        until(() -> login.done);
        PlayerActivity viewer = open("channel/sports-extra");
        until(() -> viewer.findViewById(R.id.subscription_frame).getVisibility() == View.VISIBLE);
        assertEquals("Subscribe to a package to watch", text(viewer, R.id.subscribe_channel_name));
        assertEquals("Sports Extra is in a paid package", text(viewer, R.id.subscribe_message));
    }

    /** Network poster suggestions get a row as high as their card and margin, already in pixels on a 2x screen. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void networkPosterSuggestionsGetTheirRowHeight() throws Exception {
        PlayerActivity activity = open("channel/free-news");
        playing(activity, "channel/free-news");
        until(activity::isRecomendationsAvailable);
        activity.recommendationData.getCards().get(0).setCardType(PosterType.NETWORK_POSTER.getValue());
        activity.showRecommFragment(null);
        until(() -> activity.recomFragment.isResumed());
        RowsSupportFragment row = (RowsSupportFragment) activity.recomFragment.getChildFragmentManager().findFragmentById(R.id.recom_row_frame);
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.fl_recommend_height)
                + activity.getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_20), row.getVerticalGridView().getLayoutParams().height);
    }

    @Test
    public void aNumberNoChannelHasIsNotFoundAndTheChannelPlaysOn() throws Exception {
        PlayerActivity activity = open("channel/free-news");
        ExoPlayerFragment fragment = playing(activity, "channel/free-news");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        until(() -> "Channel Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("channel/free-news", fragment.getCurrentTargetPath());
    }

    @Test
    public void thePageHelperSendsTheChosenPartnerFilter() throws Exception {
        // APIUtils.getPageContent with the filter the partner dialog stores: the guide's channels follow it
        PlayerActivity activity = open("channel/free-news");
        boolean[] answered = {false};
        APIUtils.getPageContent(activity, "tvguide", "partnerCode:classics", new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object result) {
                answered[0] = true;
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                answered[0] = true;
            }
        });
        until(() -> answered[0]);
        Answer<EPGUserChannels> channels = new Answer<>();
        OttSDK.getInstance().getMediaManager().getEPGChannels(0, "all", null, channels);
        until(() -> channels.done);
        List<String> titles = new ArrayList<>();
        for (EPGUserChannels.ChannelData channel : channels.value.getData()) {
            titles.add(channel.getDisplay().getTitle());
        }
        assertEquals(Arrays.asList("Classic Movies", "Hit Music"), titles);
    }
}
