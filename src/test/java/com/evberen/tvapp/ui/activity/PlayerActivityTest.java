package com.evberen.tvapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evberen.androidtv.R;
import com.evberen.fastinterface.ContentLanguages;
import com.evberen.fastinterface.NavigationActivity;
import com.evberen.ott.OttHomeTest;
import com.evberen.testsupport.ServerReplacement;
import com.evberen.tvapp.LaunchScreen;
import com.evberen.tvapp.account.Screens;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.epg.EPGData;
import com.evberen.tvapp.epg.domain.EPGEvent;
import com.evberen.tvapp.epg.sync.TvGuideSyncService;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.fragment.player.exoplayer.ExoPlayerFragmentNew;
import com.evberen.tvapp.ui.fragment.player.exoplayer.LiveExoplayerFargment;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;
import com.evberen.yupptvsdk.model.YuppFlixMovieDetailsResponse;
import com.evberen.yupptvsdk.model.search.SearchItem;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * An item chosen on the home screen opens PlayerActivity, whose media3 player gets the
 * stream the server hands out and whose overlay shows the item; the India player opens the guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerActivityTest {
    private static String server;

    private FragmentActivity home;

    /** The app started as a TV starts it; the screen it stays on is where items are chosen. */
    @Before
    public void start() throws Exception {
        home = (FragmentActivity) LaunchScreen.start(null);
        server = ServerReplacement.start();
    }

    /** The client configuration and the app's preferences (PreferenceUtils keeps the first application's in a static) are left as found. */
    @After
    public void restoreState() throws Exception {
        Field preferences = PreferenceUtils.class.getDeclaredField("mInstance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        YuppTVSDK.setTrueClientIP(null);
    }

    /**
     * Runs the main looper one message at a time until the condition holds; the clock moves on to
     * messages due within a second, and real time passes for the network.
     */
    static void await(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            long due = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (looper.getNextScheduledTaskTime().toMillis() > 0 && due <= 1000) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(due, 0)));
                looper.runOneTask();
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The answer of an SDK media call. */
    static <T> T fetch(Consumer<MediaCatalogManager.MediaCatalogCallback<T>> call) {
        List<T> found = new ArrayList<>();
        call.accept(new MediaCatalogManager.MediaCatalogCallback<T>() {
            @Override
            public void onSuccess(T data) {
                found.add(data);
            }

            @Override
            public void onFailure(Error error) {
                throw new AssertionError(error.getMessage());
            }
        });
        await(() -> !found.isEmpty());
        return found.get(0);
    }

    static Channel channel(String code) {
        return (Channel) PlayerActivityTest.<WrapperDetailResponse>fetch(c -> YuppTVSDK.getInstance().getMediaManager().getEntityDetail("channel", code, "code", c)).getDetails();
    }

    /** Chooses the item the way a home row does and starts the player activity that the app asks for. */
    PlayerActivity choose(Object item) {
        NavigationUtils.playerNavigation(home, item, "Home");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
    }

    /** Waits until the player fragment's media3 player is prepared with a stream, and returns that stream's URL. */
    static String playing(PlayerActivity activity) {
        ExoPlayerFragmentNew fragment = (ExoPlayerFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        String[] url = {null};
        await(() -> {
            if (fragment.player != null && fragment.player.getCurrentMediaItem() != null && fragment.player.getPlaybackState() != Player.STATE_IDLE) {
                url[0] = fragment.player.getCurrentMediaItem().localConfiguration.uri.toString();
            }
            return url[0] != null && !url[0].isEmpty();
        });
        return url[0];
    }

    /** The title that the player's overlay shows. */
    static String overlayTitle(PlayerActivity activity) {
        await(() -> activity.findViewById(R.id.play_item_title) != null);
        return ((TextView) activity.findViewById(R.id.play_item_title)).getText().toString();
    }

    @Test
    public void channelAndMoviePlayTheirStreams() {
        Channel channel = channel("news-one");
        PlayerActivity live = choose(channel);
        assertEquals(server + "/media/live-101.m3u8", playing(live));
        assertEquals(channel.getProgramName(), overlayTitle(live));

        MovieDetail movie = PlayerActivityTest.<YuppFlixMovieDetailsResponse>fetch(c -> YuppTVSDK.getInstance().getMediaManager().getYuppFlixMovieDetails("monsoon-express", c)).getMovieDetails();
        PlayerActivity activity = choose(movie);
        assertEquals(server + "/media/vod-501.m3u8", playing(activity));
        assertEquals("Monsoon Express", overlayTitle(activity));
    }

    /** A programme found by the search plays its channel's stream: one answer, and no error line before or over it. */
    @Test
    public void epgSearchHitPlaysItsChannel() {
        SearchItem hit = new Gson().fromJson("{\"display\": {\"title\": \"News One\", \"imageUrl\": \"\"}, \"target\": {\"sourceType\": \"epg\","
                + " \"data\": {\"id\": \"101\", \"code\": \"news-one\", \"actionType\": \"play\"}}}", SearchItem.class);
        PlayerActivity activity = choose(hit);
        assertEquals(server + "/media/live-101.m3u8", playing(activity));
        long settled = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > settled);
        // the error line was never written, not even for a moment before the stream started
        TextView error = activity.findViewById(R.id.error_text_view);
        assertFalse(error.isShown());
        assertEquals("", error.getText().toString());
        assertEquals(server + "/media/live-101.m3u8", playing(activity));
    }

    /**
     * A viewer in Mumbai, whose region runs the app's own fast TV: the language landing starts the India player, whose
     * guide shows the server's channels once each, reads back what the sync stored, chooses a channel and stops the player.
     */
    @Test
    public void indiaPlayerGuideChoosesAChannel() throws Exception {
        YuppTVSDK.setTrueClientIP("203.0.113.7");
        FragmentActivity landing = (FragmentActivity) LaunchScreen.start(null);
        assertEquals("Start Watching", ((TextView) landing.findViewById(R.id.action_start_watching)).getText().toString());
        landing.findViewById(R.id.action_start_watching).performClick();
        PlayerActivity activity = (PlayerActivity) LaunchScreen.follow(landing);
        LiveExoplayerFargment player = india(activity, "/media/live-101.m3u8");
        // started from the landing, the player opens on its guide
        await(() -> player.epgFragment.getView().findViewById(R.id.epg_main_layout).getVisibility() == View.VISIBLE
                && player.epgFragment.epg.getEpgData() != null && player.epgFragment.epg.hasFocus());
        EPGData data = player.epgFragment.epg.getEpgData();
        assertEquals("News One", data.getChannel(0).getName());
        assertEquals(3, data.getChannelCount());   // the landing's language, English
        assertTrue(data.getEvents(0).stream().anyMatch(e -> e.isCurrent() && e.getTitle().equals(channel("news-one").getProgramName())));
        assertEquals(data.getEvents(0).size(), data.getEvents(0).stream().map(EPGEvent::getStart).distinct().count());

        // the details panel and the category and day rows are on screen above the guide; UP from its top row passes them to the menu
        View guide = player.epgFragment.getView();
        Screens.assertOnScreen(guide.findViewById(R.id.programName), guide.findViewById(R.id.programTime), guide.findViewById(R.id.programDescription),
                guide.findViewById(R.id.categoriesRecyclerView), guide.findViewById(R.id.days_recycler_view));
        for (int i = 0; i < 3; i++) {
            key(activity, KeyEvent.KEYCODE_DPAD_UP);
            Screens.assertOnScreen(guide.findFocus());
        }
        assertTrue(guide.findViewById(R.id.metaDataMenuRecyclerView).hasFocus());

        // BACK closes the guide; the three coach steps are worded and pass with the centre key; DOWN opens the guide again
        key(activity, KeyEvent.KEYCODE_BACK);
        for (String[] step : new String[][]{{"Press LEFT or RIGHT to change the channel", "Next"},
                {"Press the number keys on your remote to go to a channel by its number", "Next"}, {"Press DOWN for the TV guide and menu", "OK"}}) {
            PopupWindow[] coach = new PopupWindow[1];
            await(() -> (coach[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && coach[0].isShowing()
                    && coach[0].getContentView().getWidth() > 0 && coach[0].getContentView().findFocus() != null);
            TextView heading = coach[0].getContentView().findViewById(R.id.coach_heading);
            assertEquals(step[0], (heading.getText().length() > 0 ? heading.getText() : heading.getHint()).toString());
            assertEquals(step[1], ((TextView) coach[0].getContentView().findFocus()).getText().toString());
            Screens.assertOnScreen(heading, coach[0].getContentView().findFocus());
            coach[0].getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            coach[0].getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            assertFalse(coach[0].isShowing());
        }
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        await(() -> player.epgFragment.epg.hasFocus());

        // every programme of the day stays in the guide, the day's first one (at midnight) too
        LocalDate day = Instant.ofEpochMilli(data.getEvents(0).get(1).getStart()).atZone(ZoneId.systemDefault()).toLocalDate();
        assertEquals(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), data.getEvents(0).get(0).getStart());

        // the system's sync stores the day's guide; its end (the broadcast) reloads the guide from what it stored
        sync();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getIntExtra("com.epg.sync.EXTRA_KEY_SYNC", 0) == 1));
        long reloaded = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > reloaded);
        data = player.epgFragment.epg.getEpgData();
        assertEquals(3, data.getChannelCount());
        assertEquals(data.getEvents(0).size(), data.getEvents(0).stream().map(EPGEvent::getStart).distinct().count());

        // the programme on air on Kids Fun, chosen with the remote, plays that channel in a new player; this one stops
        for (int i = 0; i < 6 && !player.epgFragment.epg.getSelectedEvent().getChannel().getName().equals("Kids Fun"); i++) {
            key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        EPGEvent onAir = player.epgFragment.epg.getSelectedEvent().getChannel().getEvents().stream().filter(EPGEvent::isCurrent).findFirst().get();
        for (int i = 0; i < 48 && !player.epgFragment.epg.getSelectedEvent().isCurrent(); i++) {
            key(activity, player.epgFragment.epg.getSelectedEvent().getStart() > onAir.getStart() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        PlayerActivity next = (PlayerActivity) LaunchScreen.follow(activity);
        assertTrue(activity.isFinishing());
        india(next, "/media/live-103.m3u8");

        // the guide's menu: Languages opens in NavigationActivity
        LiveExoplayerFargment nextPlayer = india(next, "/media/live-103.m3u8");
        key(next, KeyEvent.KEYCODE_DPAD_DOWN);
        RecyclerView menu = nextPlayer.epgFragment.getView().findViewById(R.id.metaDataMenuRecyclerView);
        await(() -> menu.getChildCount() > 2);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV's remote
        View languages = menu.getChildAt(2);
        assertTrue(languages.requestFocus());
        languages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent intent = shadowOf(next).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        await(() -> navigation.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment) instanceof ContentLanguages);
        assertFalse(navigation.isFinishing());
    }

    /**
     * A Mumbai guest picks Hindi and Telugu on the landing with the remote (English, preselected, unpicked): the first of
     * their channels that a guest may play starts with the guide, whose Languages page ticks what is chosen and stores it.
     */
    @Test
    public void indiaGuestsLanguagesPlayAndTick() throws Exception {
        YuppTVSDK.setTrueClientIP("203.0.113.7");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV's remote
        FragmentActivity landing = (FragmentActivity) LaunchScreen.start(null);
        await(() -> ((RecyclerView) landing.findViewById(R.id.fast_languages_view)).getChildCount() == 3);
        // from wherever focus is (nothing, a card or Start Watching): down to Start Watching, up to the first card
        OttHomeTest.press(landing, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("English", focusedCard(landing));
        OttHomeTest.press(landing, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Hindi", focusedCard(landing));
        OttHomeTest.press(landing, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Telugu", focusedCard(landing));
        OttHomeTest.press(landing, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("Hindi", "Telugu"), ticked(landing.findViewById(R.id.fast_languages_view)));
        OttHomeTest.press(landing, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.action_start_watching, landing.getWindow().getDecorView().findFocus().getId());
        OttHomeTest.press(landing, KeyEvent.KEYCODE_DPAD_CENTER);
        PlayerActivity activity = (PlayerActivity) LaunchScreen.follow(landing);
        LiveExoplayerFargment player = india(activity, "/media/live-104.m3u8");   // Music Hits (Cinema Plus, the first, is premium)
        await(() -> player.epgFragment.getView().findViewById(R.id.epg_main_layout).getVisibility() == View.VISIBLE
                && player.epgFragment.epg.getEpgData() != null && player.epgFragment.epg.hasFocus());
        assertEquals(3, player.epgFragment.epg.getEpgData().getChannelCount());
        assertEquals("Cinema Plus", player.epgFragment.epg.getEpgData().getChannel(0).getName());
        // two up, the category row: Music lists that genre's channel only, and All every channel again
        RecyclerView categories = player.epgFragment.getView().findViewById(R.id.categoriesRecyclerView);
        OttHomeTest.press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("All", ((TextView) categories.findFocus()).getText().toString());
        OttHomeTest.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Music", ((TextView) categories.findFocus()).getText().toString());
        Screens.assertOnScreen(categories.findFocus());
        OttHomeTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> player.epgFragment.epg.getEpgData().getChannelCount() == 1 && player.epgFragment.epg.hasFocus());
        assertEquals("Music Hits", player.epgFragment.epg.getEpgData().getChannel(0).getName());
        OttHomeTest.press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        OttHomeTest.press(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("All", ((TextView) categories.findFocus()).getText().toString());
        OttHomeTest.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> player.epgFragment.epg.getEpgData().getChannelCount() == 3 && player.epgFragment.epg.hasFocus());

        // up past the day and category rows to the guide's menu, right to Languages
        OttHomeTest.press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        FragmentActivity navigation = (FragmentActivity) LaunchScreen.follow(activity);
        RecyclerView rows = navigation.findViewById(R.id.contentlang_view);
        await(() -> rows.getChildCount() == 3);
        OttHomeTest.press(navigation, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);   // Select All
        assertEquals(List.of("English", "Hindi", "Telugu"), ticked(rows));
        OttHomeTest.press(navigation, KeyEvent.KEYCODE_DPAD_CENTER);   // Clear All
        assertEquals(List.of(), ticked(rows));
        OttHomeTest.press(navigation, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("Hindi"), ticked(rows));
        OttHomeTest.press(navigation, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);   // Select All again: each language once
        assertEquals(List.of("English", "Hindi", "Telugu"), ticked(rows));
        OttHomeTest.press(navigation, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);   // Update
        assertEquals("HIN,ENG,TEL", YuppTVSDK.getInstance().getPreferenceManager().getLocalLanguages());
        assertTrue(navigation.isFinishing());
    }

    /** The name on the language card that has focus. */
    static String focusedCard(FragmentActivity landing) {
        View card = landing.getWindow().getDecorView().findFocus();
        assertEquals(R.id.fast_language_icon, card.getId());
        return ((TextView) card.findViewById(R.id.fast_language_text)).getText().toString();
    }

    /** The names of the language rows whose check mark shows. */
    static List<String> ticked(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.fast_language_checkbox).getVisibility() == View.VISIBLE) {
                names.add(((TextView) rows.getChildAt(i).findViewById(R.id.fast_language_text)).getText().toString());
            }
        }
        return names;
    }

    /** The India player of the activity, once it plays the stream at that path of the server. */
    static LiveExoplayerFargment india(PlayerActivity activity, String stream) {
        LiveExoplayerFargment player = (LiveExoplayerFargment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveExoplayerFargment).findFirst().get();
        await(() -> player.mPlayer != null && player.mPlayer.getCurrentMediaItem() != null
                && (server + stream).equals(player.mPlayer.getCurrentMediaItem().localConfiguration.uri.toString()));
        return player;
    }

    static void key(android.app.Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Binds the guide's sync service and runs a sync as the system does. */
    static void sync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account(app.getString(com.chibde.R.string.app_name), app.getString(R.string.sync_account_type));
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(TvGuideSyncService.class, bind).create().get().onBind(bind);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
            }
        }, app.getString(R.string.content_authority), account, new Bundle());
    }

    /** A premium channel chosen by a guest: the server refuses the stream and the player asks to sign in instead. */
    @Test
    public void premiumChannelAsksAGuestToSignIn() {
        Channel channel = channel("cinema-plus");
        PlayerActivity activity = choose(channel);
        await(() -> CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().getDialog() != null);
        assertEquals(DialogType.DIALOG_POPUP_MESSAGE, CustomDialogFragment.getInstance().dialogType);
        assertTrue(shows(CustomDialogFragment.getInstance().getDialog().getWindow().getDecorView(), "Please sign in to watch"));
        ExoPlayerFragmentNew fragment = (ExoPlayerFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        assertTrue(fragment.player == null || fragment.player.getCurrentMediaItem().localConfiguration.uri.toString().isEmpty());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
