package com.evberen.ott.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.media3.common.MediaItem;

import com.evberen.ott.OttApplication;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.testsupport.ServerReplacement;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The ott player (J23) against the server replacement: a channel from the guide plays its stream. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerActivityTest {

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
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** As the app hands over to the ott part: the SDK is initialised with the app's session. */
    @Before
    public void initLikeTheApp() {
        OttSDK.releaseInstance();
        boolean[] done = {false};
        OttSDK.initFusionSDK(RuntimeEnvironment.getApplication(), "app-session-1", "box-1", Device.ANDROIDTV, "-1", "0", "115",
                TenantBuildType.DISH_FUSION, new OttSDK.OttSDKCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        done[0] = true;
                    }

                    @Override
                    public void onProgressChanged(double progress) {
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        done[0] = true;
                    }
                });
        until(() -> done[0]);
        OttApplication.getInstance(RuntimeEnvironment.getApplication());
    }

    private ActivityController<PlayerActivity> open(String targetPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra(Constants.TARGET_PATH, targetPath);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    @Test
    public void aLiveChannelPlaysItsStream() {
        PlayerActivity activity = open("channel/free-news").get();
        ExoPlayerFragment player = (ExoPlayerFragment) activity.mPlayerFragment;
        until(() -> player.player != null && player.player.getMediaItemCount() > 0);
        MediaItem item = player.player.getCurrentMediaItem();
        assertNotNull(item);
        assertEquals(System.getProperty("evberen.server") + "/media/ott-channel_free-news.m3u8",
                item.localConfiguration.uri.toString());
    }
}
