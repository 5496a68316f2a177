/*
 * An unbound service plays the stream URL from its start intent in an ExoPlayer set to zero
 * volume, publishing playback state through static flags in Constants. onCreate builds the player,
 * onStartCommand loads the URL or stops when none is given, and stopPlayback releases the player
 * and stops the service. On a playback error it stops and, while the retry counter allows, asks
 * NavigationUtils to pick another stream item. After a stop the player stays null, so later start
 * commands to the same instance load nothing.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.util.YuppLog;

public class BackgroundPlayService extends Service {
    private static final String TAG = "BackgroundPlayService";
    private ExoPlayer player;
    private String streamUrl=null,userAgent=null;
    private Player.Listener playerListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The only place the player is built; stopPlayback releases and nulls it.
        player = new ExoPlayer.Builder(this).build();
    }

    /**
     * The null check makes the call after a stop, such as from onDestroy, do nothing.
     */
    public void stopPlayback() {
        if (player != null) {
            Constants.isStreamPlaying = false;
            Constants.isStreamStrated = false;
            player.stop();
            player.release();
            player = null;
            stopSelf();
            YuppLog.e(TAG, "Background Player :: Stopped ");
        }
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        YuppLog.e(TAG, "Background Player :: onDestroy ");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, which the system passes when it restarts a sticky service, also leads to
        // a stop.
        if (intent != null && intent.getStringExtra("streamUrl") != null) {
            streamUrl = intent.getStringExtra("streamUrl");
            initializePlayer();
        }else{
            stopPlayback();
            Constants.isStreamPlaying=false;
        }



        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    private void initializePlayer() {

        MediaItem mediaItem = MediaItem.fromUri(streamUrl);
        if(player !=null) {
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
            // The old listener is removed so that only one listener stays on the reused player.
            if (playerListener != null) {
                player.removeListener(playerListener);
            }
            playerListener = new Player.Listener() {
                @Override
                public void onPlayerError(PlaybackException error) {
                    YuppLog.e(TAG,"Background Player :: error"+error.getMessage());
                    Player.Listener.super.onPlayerError(error);
                    Constants.isStreamPlaying =false;
                    stopPlayback();
                    YuppLog.e(TAG,"Background Player :: RETRY_COUNT"+Constants.HPLAYER_RETRY_COUNT);
                    // From 0, three errors pass this check (0, 1, 2); nothing in this class resets
                    // the counter.
                    if (Constants.HPLAYER_RETRY_COUNT <=2){
                        Constants.HPLAYER_RETRY_COUNT++;
                        NavigationUtils.pickRandomItem(getApplicationContext(),NavigationUtils.mStreamItems);
                    }
                }
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                    YuppLog.e(TAG,"Background Player :: isPlaying  "+isPlaying);
                    // Mirrors the player state into a static flag for other code to read.
                    Constants.isStreamPlaying =isPlaying;
                }

            };
            player.addListener(playerListener);
            // Zero volume: the stream plays silently.
            player.setVolume(0.0f);
            YuppLog.e(TAG,"Background Player :: StreamUrl  "+streamUrl);

        }
    }
}
