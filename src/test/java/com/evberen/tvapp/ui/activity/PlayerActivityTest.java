package com.evberen.tvapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evberen.androidtv.R;
import com.evberen.fastinterface.ContentLanguages;
import com.evberen.fastinterface.NavigationActivity;
import com.evberen.testsupport.ServerReplacement;
import com.evberen.tvapp.LaunchScreen;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.epg.EPGData;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.fragment.player.exoplayer.ExoPlayerFragmentNew;
import com.evberen.tvapp.ui.fragment.player.exoplayer.LiveExoplayerFargment;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;
import com.evberen.yupptvsdk.model.YuppFlixMovieDetailsResponse;
import com.evberen.yupptvsdk.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * J7 and J8: an item chosen on the home screen opens PlayerActivity, whose media3 player gets the
 * stream the server hands out and whose overlay shows the item; the India player opens the guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerActivityTest {
    private static String server;

    private FragmentActivity home;
    private String savedConfig;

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
        if (savedConfig != null) {
            YuppTVSDK.getInstance().getPreferenceManager().setConfigurationData(savedConfig);
        }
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

    @Test
    public void guideOpensFromTheIndiaPlayer() {
        // the operator's India TV version is the app's own fast TV (not the free TV SDK)
        savedConfig = PreferencesUtils.getString(home, PreferencesUtils.SDK_PREFERENCE_NAME, "configuration_info", "");
        JsonObject config = new Gson().toJsonTree(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData()).getAsJsonObject();
        config.addProperty("fasttv_version_india", Constants.EVBEREN_SO_FAST);
        YuppTVSDK.getInstance().getPreferenceManager().setConfigurationData(config.toString());
        Channel channel = channel("news-one");
        PlayerActivity activity = choose(channel);
        LiveExoplayerFargment player = (LiveExoplayerFargment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveExoplayerFargment).findFirst().get();
        await(() -> player.mPlayer != null && player.mPlayer.getCurrentMediaItem() != null
                && (server + "/media/live-101.m3u8").equals(player.mPlayer.getCurrentMediaItem().localConfiguration.uri.toString()));
        View guide = player.epgFragment.getView().findViewById(R.id.epg_main_layout);
        assertEquals(View.GONE, guide.getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(View.VISIBLE, guide.getVisibility());
        await(() -> player.epgFragment.epg.getEpgData() != null);
        EPGData data = player.epgFragment.epg.getEpgData();
        assertEquals(6, data.getChannelCount());
        assertEquals("News One", data.getChannel(0).getName());
        assertTrue(data.getEvents(0).stream().anyMatch(e -> e.isCurrent() && e.getTitle().equals(channel.getProgramName())));

        // the guide's menu: Languages opens in NavigationActivity
        RecyclerView menu = player.epgFragment.getView().findViewById(R.id.metaDataMenuRecyclerView);
        await(() -> menu.getChildCount() > 2);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV's remote
        View languages = menu.getChildAt(2);
        assertTrue(languages.requestFocus());
        languages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        await(() -> navigation.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment) instanceof ContentLanguages);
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
