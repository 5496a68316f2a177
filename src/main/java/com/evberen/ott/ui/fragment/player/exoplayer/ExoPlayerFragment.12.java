package com.evberen.ott.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSourceFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.player.audiofocus.AudioEventManager;
import com.evberen.ott.ui.fragment.player.audiofocus.AudioEventManagerCallbackListener;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.playerinterface.YuppPlayerExoAnalyticsInterface;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * Player screen fragment that owns the ExoPlayer instance and its seek, EPG and poll handlers. It
 * also listens for playback, control visibility, bitrate and audio-device events on behalf of the
 * host activity.
 */
public class ExoPlayerFragment extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private final String TAG;
    public ExoPlayer player;
    private final DefaultBandwidthMeter BANDWIDTH_METER;
    public int mPlayerType;
    private String dataType, contentType, isShowBitrate;
    private FragmentActivity mActivity;
    private ImageView playIcon;
    private FragmentHost mFragmentHost;
    private String targetPath;
    private TextView subscribeChannelName, subscribeMessage, subscribeSubTitle;
    private PlayerView simpleExoPlayerView;
    public PlaybackOverlayFragment overlayFragment;
    private boolean initAnalytics;
    private AudioEventManager audioEventManager;
    private final Handler forwardSeekHandler;
    private final Handler backwardSeekHandler;
    private final Handler forwardSeekToHandler;
    private final Handler backwardSeekToHandler;
    private Handler epgCheckHandler;
    private boolean isInitPlayer;
    private boolean isReInitPlayer;
    private boolean shouldSeekForwardAllow;
    private long lastRewindPosition;
    private boolean resumeState;
    private final Runnable epgCheckRunnable;
    private boolean programRequested;
    private FrameLayout subscriptionFrame;
    private final Runnable forwardSeekBar;
    private final Runnable backwardSeekBar;

    private final Runnable forwardSeekToRunnable;

    private final Runnable rewindSeekToRunnable;
    private USAnalytics mUsAnalytics;
    private Toast toastMessage;

    @Override
    public boolean isPlayingAd() {
        return player != null && player.isPlayingAd();
    }

    public void setCurrentTargetPath(String path) {
        targetPath = path;
    }

    /**
     * Returns the activity only while the fragment is attached, otherwise null.
     */
    private Activity getValidActivity() {
        if (mActivity != null) {
            if (isAdded()) {
                return mActivity;
            }
        }
        return null;
    }

    public void requestFocusSeekbar() {
        if (overlayFragment != null) {
            overlayFragment.requestFocusSeekBar();
        }
    }

    /**
     * Passing false gives a factory without the bandwidth meter (null meter).
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return OttApplication.getInstance(mActivity).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Falls back in three steps. First it uses the application's shared factory. If there is none
     * and the fragment is attached, it builds an OkHttp client with a persistent cookie jar and
     * app user agent. Otherwise it returns a bare client with no cookies, user agent or bandwidth
     * meter.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        if (OttApplication.getInstance() != null) {
            return OttApplication.getInstance().buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
        } else {
            if (isAdded()) {
                PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getActivity()));
                return new OkHttpDataSourceFactory(
                        new OkHttpClient.Builder().cookieJar(cookieJar).build(),
                        Util.getUserAgent(getActivity(), getContext().getString(R.string.fl_app_name)),
                        useBandwidthMeter ? BANDWIDTH_METER : null
                );
            }
        }
        return new OkHttpDataSourceFactory(new OkHttpClient.Builder().build());
    }

    /**
     * The poll handler is stopped on success, on failure and when the call throws. Callbacks skip
     * this if the fragment has been detached meanwhile.
     */
    private void currentStreamEnd(String sessionId) {
        try {
            APIUtils.getOTTSdkInstance(mActivity).getUserManager().removedStreamActiveSession(sessionId,
                    new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (isAdded())
                                removePollHandler();
                        }
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (isAdded()) {
                                OttCLog.d("681_issue", "Exo player stream end");
                                removePollHandler();
                            }
                        }
                    });
        } catch (Exception e) {
            removePollHandler();
        }
    }

    /**
     * Empty or missing types allow seeking forward, and a live channel never does. A VOD EPG item
     * allows it only when the overlay is absent or marks it as recorded.
     */
    private void shouldSeekForward() {
        shouldSeekForwardAllow = true;
        if (contentType == null || contentType.equalsIgnoreCase("") || dataType == null || dataType.equalsIgnoreCase(""))
            shouldSeekForwardAllow = true;
        else if (contentType.equalsIgnoreCase("live") && dataType.equalsIgnoreCase("channel")) {
            shouldSeekForwardAllow = false;
        } else if (contentType.equalsIgnoreCase("vod") && dataType.equalsIgnoreCase("epg")) {
            shouldSeekForwardAllow = overlayFragment == null || overlayFragment.isRecorded;
        } else {
            shouldSeekForwardAllow = true;
        }
    }

    /**
     * Cancels the previous toast so rapid messages replace each other instead of queuing.
     */
    private void disPlayToastMsg(String toast) {
        if (toastMessage != null) {
            toastMessage.cancel();
            toastMessage = null;
        }
        toastMessage = Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT);
        toastMessage.show();
    }

    /**
     * Reuses an existing manager. Only the play command acts, resuming playback; the other
     * commands are ignored.
     */
    private void registerAudioFocus() {
        if(audioEventManager==null){
            audioEventManager= new AudioEventManager(mActivity);
        }
        audioEventManager.register(new AudioEventManagerCallbackListener() {
            @Override
            public void CommandCreate() {
            }

            @Override
            public void CommandPause() {
            }

            @Override
            public void CommandPlay() {
                if(player!=null) player.setPlayWhenReady(true);
            }

            @Override
            public void CommandVolume(float volumeFactor) {
            }

            @Override
            public void CommandRelease(boolean destroyPlayer) {
            }
        });
    }



    private void unRegisterAudioFocus() {
        if(audioEventManager!=null) audioEventManager.unregister();
    }

    @Override
    public void onBitrateUpdate(String bitrate) {
        if (overlayFragment != null) 
            overlayFragment.updateBitrateShow(bitrate, isShowBitrate);
    }

    /**
     * epgCheckHandler is the only handler that may be null here, so it alone is guarded.
     */
    private void removeAllHandlers() {
        removePlayerInteraction();
        removePollHandler();
        forwardSeekHandler.removeCallbacks(forwardSeekBar);
        backwardSeekHandler.removeCallbacks(backwardSeekBar);
        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
        backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
        if (epgCheckHandler != null)
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
    }

    /**
     * Does nothing while resumeState is true. isReInitPlayer marks that the next start must build
     * a new player. Analytics are released even when the player was already null, and any
     * exception is swallowed.
     */
    public void pausePlayer() {
        try {
            if (!resumeState) {
                if (player != null) {
                    player.release();
                    player = null;
                    isReInitPlayer = true;
                    removeAllHandlers();
                }
                releaseAnalytics(true);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Keeps the furthest position seen, with 0 meaning unset. Positions 5000, then 3000, then 8000
     * leave 5000, 5000, then 8000.
     */
    public void rewindHandle() {
        if (player != null) {
            if (lastRewindPosition == 0) {
                lastRewindPosition = player.getCurrentPosition();
            } else {
                if (lastRewindPosition < player.getCurrentPosition()) {
                    lastRewindPosition = player.getCurrentPosition();
                }
            }
        }
    }

    /**
     * Old analytics must be released before initAnalytics runs, so the new program starts a fresh
     * session. A null player takes the PLAYING branch, because only a non-null player with
     * playWhenReady false reports PAUSED.
     */
    public void triggerChangeProgramAnalytics() {
        OttCLog.d(TAG, "#triggerChangeProgramAnalytics");
        releaseAnalytics(false);
        programRequested = false;

        if (mUsAnalytics == null) {
            if (getValidActivity() != null) {
                mUsAnalytics = USAnalytics.getInstance(getValidActivity());
            }
        }
        initAnalytics(player);

        if (YuppPlayerExoAnalyticsInterface.getInstance(mActivity) != null) {
            YuppPlayerExoAnalyticsInterface.getInstance(mActivity).updatePauseStateProgramChange();
            if (player != null && !player.getPlayWhenReady()) {
                if (USAnalytics.getPlayStateMachine() != null) {
                    USAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PAUSED);
                    USAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PAUSED);
                }
            } else {
                if (USAnalytics.getPlayStateMachine() != null) {
                    USAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PLAYING);
                    USAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PLAYING);
                }
            }
        }
    }

    /**
     * When details exist, the channel-name field is always made visible and overwritten with the
     * error message, after the detail checks above. Every path ends by hiding the progress
     * indicator.
     */
    public void showSubscriptionError(boolean status, com.evberen.ottsdk.model.Error error) {
        if (status) {
            simpleExoPlayerView = null;
            if (error.getDetails() != null){
                if (error.getDetails().getChannelName() != null && !error.getDetails().getChannelName().isEmpty())
                    subscribeChannelName.setText(error.getDetails().getChannelName());
                else
                    subscribeChannelName.setVisibility(View.GONE);
                if (error.getDetails().getSubscriptionMessage() != null && !error.getDetails().getSubscriptionMessage().isEmpty())
                    subscribeMessage.setText(error.getDetails().getSubscriptionMessage());
                else
                    subscribeMessage.setVisibility(View.GONE);
                if (error.getDetails().getSubscriptionUrl() != null && !error.getDetails().getSubscriptionUrl().isEmpty())
                    subscribeSubTitle.setText(error.getDetails().getSubscriptionUrl());
                else
                    subscribeSubTitle.setVisibility(View.GONE);
                subscriptionFrame.setVisibility(View.VISIBLE);
                subscribeChannelName.setVisibility(View.VISIBLE);
                subscribeChannelName.setText(error.getMessage());
            }else
                subscriptionFrame.setVisibility(View.GONE);
        } else
            subscriptionFrame.setVisibility(View.GONE);
        showProgress(false);
    }

    /**
     * The icon is set from the state before the toggle: a playing player shows the icon because it
     * is about to pause. Ignored while isInitPlayer is true. The cast requires the host activity
     * to be PlayerActivity.
     */
    public void playOrPauseLivePlayer() {
        if (player != null && !isInitPlayer) {
            playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
            player.setPlayWhenReady(!player.getPlayWhenReady());
            startPlayerPauseResumeInteraction();
            ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
        }
    }


    /**
     * Buttons are matched by their tag against the string resources. Start over plays from 0, and
     * resume uses the seek position from the stream response.
     */
    public void openRecommendationStartOverDialog(String streamUrl, StreamResponse streamResponse, boolean isDrm, String certificate, String targetPath, AnalyticsInfo analyticsInfo, boolean isInitExoPlayer) {
        HashMap<String, String> dialogArguments = new HashMap<>();
        dialogArguments.put("dialog_key_startover", getString(R.string.fl_action_startover));
        dialogArguments.put("dialog_key_resume", getString(R.string.fl_action_resume));

        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_PLAYER_RECOMMENDATION_STARTOVER_POPUP, dialogArguments, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object data) {
                if (button.getTag().equals(getString(R.string.fl_action_startover))) {
                    startPlayer(streamUrl, 0, streamResponse, isDrm, certificate, targetPath, analyticsInfo, isInitExoPlayer);
                } else if (button.getTag().equals(getString(R.string.fl_action_resume))) {
                    startPlayer(streamUrl, PlayerUtils.getSeekPosition(streamResponse), streamResponse, isDrm, certificate, targetPath, analyticsInfo, isInitExoPlayer);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    private AudioManagerAudioDeviceCallback mAudioManagerAudioDeviceCallback;

    /**
     * A newly connected audio device pauses playback, and a disconnected one resumes it.
     */
    private class AudioManagerAudioDeviceCallback extends AudioDeviceCallback {

        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            OttCLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices));
            togglePlayer(false);
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            OttCLog.e(TAG, "onAudioDevicesRemoved :: " + Arrays.toString(removedDevices));
            togglePlayer(true);

        }
    }

    /**
     * Only on API 23 and up. Unregistering passes the stored callback, so it must follow a
     * register call.
     */
    private void registerAudioPlugV23(boolean register) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            if (register) {
                mAudioManagerAudioDeviceCallback = new AudioManagerAudioDeviceCallback();
                audioManager.registerAudioDeviceCallback(mAudioManagerAudioDeviceCallback, null);
            } else {
                audioManager.unregisterAudioDeviceCallback(mAudioManagerAudioDeviceCallback);
            }
        }
    }

    /**
     * Must be paired on the same activity: Context.unregisterReceiver throws for a receiver that
     * was never registered.
     */
    public void registerAudioPlugV21(boolean register) {
        if (register) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG);
            mActivity.registerReceiver(eventReceiver, filter);
        } else {
            mActivity.unregisterReceiver(eventReceiver);
        }
    }

    private final BroadcastReceiver eventReceiver;

    /**
     * Ignored when mPlayerType is 1, when there is no player, when the fragment is detached, or
     * when the host reports state 0. True plays and hides the pause icon.
     */
    public void togglePlayer(boolean flag) {
        OttCLog.e(TAG, "#togglePlayer::" + flag);
        if (mPlayerType != 1) {
            if (player != null) {
                if (isAdded() && mFragmentHost.getPlayerCurrentState() != 0) {
                    if (flag) {
                        playIcon.setVisibility(View.INVISIBLE);
                    } else {
                        playIcon.setVisibility(View.VISIBLE);
                    }
                    player.setPlayWhenReady(flag);
                }
            }
        }
    }

    public void updateOverlay() {
        overlayFragment.updateNextVideo();
    }

    /**
     * Looks up a drawable by resource name. It returns null when no resource matches, since the
     * identifier is then 0.
     */
    public Drawable getImage(Context context, String imageName) {
        int resourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        if (resourceId != 0) {
            return context.getResources().getDrawable(resourceId);
        }
        return null;
    }
}
