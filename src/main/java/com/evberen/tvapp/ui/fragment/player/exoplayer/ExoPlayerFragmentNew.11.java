package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import com.evberen.analytics.plugin.YuppAnalytics;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment;
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManager;
import com.evberen.tvapp.ui.fragment.player.audiofocus.AudioEventManagerCallbackListener;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.payment.StatusResponse;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ExoPlayerFragmentNew extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener,
        PlayerInterface,
        JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    public String TAG = getClass().getSimpleName();

    public ExoPlayer player;
    public int mPlayerType;
    public Object itemObject, playerobject;
    private String dayCode;
    private Context mActivity;
    private String sourceScreen = "";
    private FragmentTransaction fragmentTransaction;
    private UpNextPlayItemFragment upNextPlayItemFragment;
    private FrameLayout upNextFrame;

    private ImageView playIcon;

    public Object playerResponse;
    private int streamPosition = 0;
    private boolean isAutoPlay = false;
    private boolean analyticsAutoPlay = false;
    private boolean isDrm = false;
    private String certificate = "";
    private String adTagUriString = null;
    private List mStreamList;
    private PremierStreamResponse premierResponse;

    // Handlers
    private Handler premierPingHandler = new Handler();

    // Runnables
    private Runnable premierStreamPingRunnable = new Runnable() {
        @Override
        public void run() {
            sendPremiumPlayerStatus((byte) 2);
        }
    };

    //NoCatchupAvailablePopup
    private RelativeLayout rlNoCatchup;
    private ConstraintLayout noCatchupAvailablePopup;
    private AppCompatTextView timerText;
    private CountDownTimer goToLiveCountDownTimer = null;

    /**
     * These flags are static, so every instance of this fragment shares them.
     */
    public static boolean isRewindPressed;
    public static boolean isForwardPressed;

    private Button playerSettings;

    private AudioEventManager audioEventManager;


    /**
     * Pings go out only for DRM MovieDetail items whose movie type is not empty, so getMovieType()
     * must not be null here.
     */
    private void sendPremiumPlayerStatus(final byte pingType) {
        if (isDrm && itemObject instanceof MovieDetail
                && !((MovieDetail) itemObject).getMovieType().equalsIgnoreCase("")) {
            YuppTVSDK.getInstance().getStatusManager()
                    .sendStreamStatus(dayCode, String.valueOf(pingType),
                            new StatusManager.StatusCallback<StatusResponse>() {
                                @Override
                                public void onSuccess(StatusResponse data) {
                                    // A successful type-2 ping schedules the next one, so pings
                                    // repeat for as long as each one succeeds. A failure schedules
                                    // nothing and the chain stops. premierResponse must already be
                                    // set when a type-2 ping succeeds.
                                    if (pingType == 2) {
                                        // A zero or negative interval means pings stop after this
                                        // one.
                                        if (premierResponse.getPingIntervalInMillis() > 0) {
                                            // Removing first keeps at most one pending ping, even
                                            // if the chain was started more than once.
                                            premierPingHandler.removeCallbacks(premierStreamPingRunnable);
                                            premierPingHandler.postDelayed(premierStreamPingRunnable, premierResponse.getPingIntervalInMillis());
                                        }
                                    }
                                    YuppLog.e("SendStream", " response :" + data.getMessage());
                                }

                                @Override
                                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                    YuppLog.e("SendStream", "error :" + error.getMessage());
                                }
                            });
        }
    }

    public void showPlayerInteractionDialog() {
        HashMap<String, String> values = new HashMap<>();
        if (getValidActivity() != null)
            NavigationUtils.showDialog((FragmentActivity) getValidActivity(), DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE, values, new DialogListener() {
                // Set once a button is pressed, so the dismiss that follows does not restart the
                // interaction handler a second time.
                boolean isActionClicked = false;

                @Override
                public void onButtonClicked(Button btn) {
                    if (isAdded()) {
                        isActionClicked = true;
                        // Any tag other than the continue-watching string exits the player.
                        if (btn.getTag().equals(getString(com.evberen.androidtv.R.string.action_continue_watching))) {
                            // mActivity is expected to be a PlayerActivity or a MainActivity; any
                            // other type fails the cast.
                            if (mActivity instanceof PlayerActivity)
                                ((PlayerActivity) mActivity).startPlayerInteractionHandler();
                            else
                                ((MainActivity) mActivity).startPlayerInteractionHandler();
                        } else {
                            if (mActivity instanceof PlayerActivity)
                                ((PlayerActivity) mActivity).finish();
                            else
                                ((MainActivity) mActivity).exitPlayer();

                        }
                    }
                }

                @Override
                public void onDismiss() {
                    if (isAdded() && !isActionClicked)
                        if (mActivity instanceof PlayerActivity)
                            ((PlayerActivity) mActivity).startPlayerInteractionHandler();
                        else
                            ((MainActivity) mActivity).startPlayerInteractionHandler();
                }
            });
    }

    // PlayerInterface
    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        // Negative positions are reported as 0.
        return player != null
                && player.getCurrentPosition() > 0
                ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    @Override
    public void seekTo(long timeMs) {
        if (player != null)
            player.seekTo(timeMs);
    }

    @Override
    public void seekToDefaultPosition() {
        if (player != null)
            player.seekToDefaultPosition();
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return player != null && player.isCurrentMediaItemDynamic();
    }

    @Override
    public boolean isForwardPressed() {
        return isForwardPressed;
    }

    @Override
    public boolean isRewindPressed() {
        return isRewindPressed;
    }

    @Override
    public int getDayCode() {
        // Both a null and a non-numeric dayCode throw NumberFormatException, so both return -1.
        try {
            return Integer.parseInt(dayCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void togglePlayPauseIconVisibility(int visibility) {
        YuppLog.e(TAG, "#togglePlayPauseIconVisibility::" + visibility);
        // The icon changes only while paused and outside an ad, so a visibility request made
        // during playback or an ad is ignored.
        if (player != null && !player.getPlayWhenReady() && !player.isPlayingAd())
            playIcon.setVisibility(visibility);
    }

    @Override
    public void playStreamFromMultiStream(int streamPosition) {
        // The index is stored even when it is out of range and nothing is restarted.
        this.streamPosition = streamPosition;
        if (mStreamList != null && streamPosition < mStreamList.size()) {
            // Analytics and the current player are released before startPlayer builds a new one
            // from the same stream list, starting at position 0.
            releaseAnalytics(true);
            releasePlayerForAutoPlay();
            isAutoPlay = true;
            analyticsAutoPlay = true;
            // The media player event is sent only when the position is past 1 ms.
            if (player != null && player.getCurrentPosition() > 1)
                CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player.getCurrentPosition());

            startPlayer(mStreamList, adTagUriString, itemObject, 0, playerResponse, dayCode, isDrm, certificate);
        }
    }

    /**
     * Returns null once the fragment is detached, so callers must check before showing UI.
     */
    private Activity getValidActivity() {
        if (getActivity() != null && isAdded())
            return getActivity();
        else
            return null;
    }

    private void sendPlayPauseEvent(boolean isPlayPause) {
        // false sends a PLAY event and true sends a PAUSE event.
        if (!isPlayPause)
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PLAY, sourceScreen);
        else
            AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_PAUSE, sourceScreen);
    }

    public static enum LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    public void updatePosition() {
        // Nothing is reported during ads. A position that is not positive is reported as -1.
        if (player != null && !player.isPlayingAd())
            YuppAnalytics.getInstance(mActivity).setPlayerPosition(player.getCurrentPosition() > 0 ? player.getCurrentPosition() : -1);
    }
    /*
     * 	#########################
     * 	*** Audio Device Added
     */

    private class AudioManagerAudioDeviceCallback extends AudioDeviceCallback {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            YuppLog.e(TAG, "onAudioDevicesAdded :: " + Arrays.toString(addedDevices));
            // Adding an audio device calls togglePlayer(false) and removing one calls
            // togglePlayer(true).
            togglePlayer(false);
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] addedDevices) {
            YuppLog.e(TAG, "onAudioDevicesRemoved :: " + Arrays.toString(addedDevices));
            togglePlayer(true);
        }
    }
    /*
     * 	#########
     * 	*** Audio Focus Management.
     */

    public void registerAudioFocus() {

        // The manager is created once and reused, so a later registration goes to the same
        // instance.
        if (audioEventManager == null)
            audioEventManager = new AudioEventManager(mActivity);

        audioEventManager.register(new AudioEventManagerCallbackListener() {
            @Override
            public void CommandCreate() {
                YuppLog.e(TAG, "### Audio CommandCreate");
            }

            @Override
            public void CommandPlay() {
                YuppLog.e(TAG, "### Audio CommandPlay");
                // Of the focus commands, only play affects the player. Pause and release are
                // logged but leave playback running.
                if (player != null)
                    player.setPlayWhenReady(true);
            }

            @Override
            public void CommandVolume(float volume) {
            }

            @Override
            public void CommandPause() {
                YuppLog.e(TAG, "### Audio CommandPause");
            }

            @Override
            public void CommandRelease(boolean dontCare) {
                YuppLog.e(TAG, "### Audio CommandRelease");
            }
        });
    }

    public void unRegisterAudioFocus() {
        if (audioEventManager != null)
            audioEventManager.unregister();
    }


    public void openUpNextPlayItemFragment(Object itemObject) {
        if (upNextPlayItemFragment == null)
            upNextPlayItemFragment = new UpNextPlayItemFragment();
        Bundle bundle = new Bundle();
        // itemObject must be Parcelable, otherwise the cast throws.
        bundle.putParcelable(Constants.ITEM, (Parcelable) itemObject);
        // A null dayCode becomes 0; any other value must parse as an int.
        bundle.putInt(Constants.ITEM_CODE, dayCode != null ? Integer.parseInt(dayCode) : 0);
        bundle.putString(Constants.SCREEN_SOURCE, sourceScreen);
        upNextPlayItemFragment.setArguments(bundle);
        upNextFrame.setVisibility(View.VISIBLE);
        // Settings are hidden while the up-next panel is showing.
        playerSettings.setVisibility(View.GONE);
        fragmentTransaction = getParentFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets this run after the state has been saved, at the cost of
        // possibly losing the transaction on restore.
        fragmentTransaction.replace(upNextFrame.getId(), upNextPlayItemFragment, "UpNextPlayItemFragment")
                .commitAllowingStateLoss();
    }

    private void upNextLiveProgram() {
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        slide.setDuration(1000);
        // The popup slides in from the end edge over 1000 ms.
        TransitionManager.beginDelayedTransition(rlNoCatchup, slide);
        noCatchupAvailablePopup.setVisibility(View.VISIBLE);
        // Runs for 6 s and ticks each second. The countdown never goes above 6 s, so the "0"
        // prefix always gives two digits: 4998 ms left shows "04".
        goToLiveCountDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                // The timer can outlive the fragment, so views are touched only while it is added.
                if (isAdded()) {
                    YuppLog.d(TAG, "On Tick : 0" + ((int) (l / 1000)));
                    timerText.setText("0" + ((int) (l / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    YuppLog.d(TAG, "On Finish" );
                    noCatchupAvailablePopup.setVisibility(View.GONE);
                    // channelID stays null unless playerobject is an EPG or a ProgramEPG.
                    String channelID = null;
                    if (playerobject instanceof EPG) {
                        channelID = String.valueOf(((EPG) playerobject).getChannelId());
                    } else if (playerobject instanceof ProgramEPG) {
                        channelID = String.valueOf(((ProgramEPG) playerobject).getChannelId());
                    }
                    YuppLog.e(TAG, "channelID :: " + channelID);
                    NavigationUtils.getDefaultChannelApiCall(channelID, getActivity(), true);
                }
            }
        }.start();
    }

    private void showExoPlayerView(boolean isShow) {

    }

    private void updateButtonVisibilities() {

    }


    private void loadAutoplayLayout() {

    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    interface ControllerEventAnalytics {
        void sendDockEvent();

        void sendFullScreenEvent();
    }
}
