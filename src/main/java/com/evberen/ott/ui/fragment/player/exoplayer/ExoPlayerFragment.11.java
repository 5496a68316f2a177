package com.evberen.ott.ui.fragment.player.exoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.ActiveStreamEndListener;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.settings.VerticalDataFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import java.util.HashMap;
import java.util.List;

public class ExoPlayerFragment extends Fragment implements Player.Listener, PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener,
        PlayerInterface, BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    private final String TAG;
    private FragmentActivity mActivity;
    private boolean isDrm = false;
    private int streamPosition;
    private boolean isAutoPlay = false;
    private String targetPath;
    private String certificate = "";
    public ExoPlayer player;
    private static boolean isForwardPressed = false;
    private static boolean isRewindPressed = false;
    private boolean isAdStarted = false;
    private boolean streamEndCalled = false;

    public PlaybackOverlayFragment overlayFragment;
    private LivePlayerOverlayFragment liveOverlayFragment;
    private List mStreamList;
    private Object playerResponse;
    private String localPollKey;
    private VerticalDataFragment activeScreenFragment;
    private FrameLayout activeScreenFrame;
    private ImageView playIcon;

    private final Handler communicatePollingHandler;
    private final Handler streamPollHandler;
    private final Handler mPlayerInteractionHandler;
    private final Handler mPlayerPauseResumeHandler;
    private AnalyticsInfo mAnalyticsInfo;

    private StreamResponse.SessionInfo sessionInfo;

    private final ActiveStreamEndListener activeStreamListener;

    /**
     * Sends one stream poll for the current session and does nothing while sessionInfo is null.
     * Only status 1 or 2 with a positive poll interval schedules the next poll, so any other
     * status code reports once and stops.
     */
    private void sendStreamPlayerStatus(byte statusCode) {
        if (sessionInfo != null) {
            APIUtils.getOTTSdkInstance(mActivity).getUserManager().doStreamPoll(sessionInfo.getStreamPollKey(), new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // The callback can arrive after the fragment is detached, and getString or
                    // getActivity would then fail, so every result is dropped unless the fragment
                    // is still added.
                    if (isAdded()) {
                        if (statusCode == 1 ||
                                statusCode == 2) {
                            if (sessionInfo.getPollIntervalInMillis() > 0) {
                                OttCLog.e(TAG, "#sendStreamPlayerStatus#statusCode " + statusCode + "  " + sessionInfo.getPollIntervalInMillis());
                                // The pending poll is removed before a new one is posted, so at
                                // most one poll is queued. Without this, each success would add
                                // another runnable and the poll rate would keep growing.
                                streamPollHandler.removeCallbacks(streamPollRunnable);
                                // The key is cleared first and set again only when the session has
                                // one, so MainActivity never keeps a key from an earlier session.
                                MainActivity.setStreamPollKey("");
                                if (sessionInfo != null && sessionInfo.getStreamPollKey() != null) {
                                    MainActivity.setStreamPollKey(sessionInfo.getStreamPollKey());
                                }
                                streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (isAdded()) {
                        handleStreamPollError(error);

                        // handleStreamPollError has already run for every failure, so on session
                        // expiry this popup is shown in addition to whatever that method did.
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            HashMap dialogData = new HashMap<>();
                            dialogData.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                            dialogData.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), dialogData);
                        }
                        else {
                            OttCLog.d("681_issue", "Exo player send stream player status");
                        }
                    }
                }

                // Every failure stops polling and hides the overlay. Only the last branch, for
                // status 1 or 2 with none of the four listed codes, schedules a poll again.
                private void handleStreamPollError(final com.evberen.ottsdk.model.Error error) {
                    if (mActivity == null || !isAdded()) {
                        return;
                    }
                    // Assumes the host activity is a PlayerActivity. Any other host fails on this
                    // cast.
                    if (((PlayerActivity) mActivity).isLive()) {
                        ((PlayerActivity) mActivity).removeLivePlayerOverlay();
                        ((PlayerActivity) mActivity).showHideLiveOverlay(false,  false);
                    } else {
                        hidePlayerOverlay();
                    }
                    streamPollHandler.removeCallbacks(streamPollRunnable);
                    MainActivity.setStreamPollKey("");
                    // The key is saved here because the branches below set sessionInfo to null,
                    // while the active screens button still needs the key afterwards.
                    localPollKey = sessionInfo.getStreamPollKey();
                    HashMap dialogData = new HashMap<>();
                    dialogData.put("dialog_key_message_title", error.getMessage());
                    // A missing details object gives an empty message rather than leaving the key
                    // out.
                    if (error.getDetails() != null)
                        dialogData.put("dialog_key_message", error.getDetails().getDescription());
                    else
                        dialogData.put("dialog_key_message", "");
                    // The close label goes into every dialog. The click handlers match button tags
                    // against these same label strings, so a label and its check must stay in
                    // step.
                    dialogData.put("dialog_key_action_label2", getString(R.string.fl_close_screen));
                    // Offers active screens, upgrade and close. Clearing sessionInfo turns later
                    // sendStreamPlayerStatus calls into no-ops.
                    if (error.getCode() == -4000) {
                        sessionInfo = null;
                        stopPlayer();
                        hidePlayerOverlay();
                        ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                        ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                        dialogData.put("dialog_key_action_label", getString(R.string.fl_view_active_screens));
                        dialogData.put("dialog_key_action_label3", getString(R.string.fl_upgrade_plan));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_CONCURRENT_POPUP, dialogData, null, new DialogListener() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onButtonClicked(Button button, Object response) {

                                if (button.getTag().equals(getString(R.string.fl_view_active_screens))) {
                                    hidePlayerOverlay();
                                    ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                                    ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                                    streamEndCalled = true;
                                    handleActiveScreensButtonClick(localPollKey);
                                } else if (button.getTag().equals(getString(R.string.fl_upgrade_plan))) {
                                    streamEndCalled = true;
                                    checkGatewayAndProceed(PlanActionType.UPGRADE_PLAN);
                                } else if (button.getTag().equals(getString(R.string.fl_close_screen))) {
                                    streamEndCalled = true;
                                    mActivity.onBackPressed();
                                }
                            }

                            // A String result equal to the okay label, ignoring case, leaves the
                            // screen. Any other String reloads the player. A non-String result, a
                            // detached fragment or a failure does nothing.
                            private void checkGatewayAndProceed(PlanActionType planActionType) {
                                APIUtils.getMyPaymentGateway(mActivity, planActionType, "Player_Page", new APIUtils.APIStatusListener() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        if (isAdded() && obj instanceof String) {
                                            if (((String) obj).equalsIgnoreCase(getString(R.string.fl_action_okay))) {
                                                mActivity.onBackPressed();

                                            } else {
                                                ((PlayerActivity) mActivity).reloadPlayer();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {

                                    }
                                });
                             }
                        });
                    } else if (error.getCode() == -4001) {
                        // Same teardown as above, but the dialog offers only active screens and
                        // close.
                        sessionInfo = null;
                        stopPlayer();
                        hidePlayerOverlay();
                        ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                        ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                        dialogData.put("dialog_key_action_label", getString(R.string.fl_view_active_screens));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_CONCURRENT_POPUP, dialogData, null, new DialogListener() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onButtonClicked(Button button, Object response) {
                                if (button.getTag().equals(getString(R.string.fl_view_active_screens))) {
                                    streamEndCalled = true;
                                    handleActiveScreensButtonClick(localPollKey);
                                } else if (button.getTag().equals(getString(R.string.fl_close_screen))) {
                                    streamEndCalled = true;
                                    mActivity.onBackPressed();
                                }
                            }
                        });
                    } else if (error.getCode() == -4401) {
                        // Same teardown, but the dialog offers only upgrade and close.
                        sessionInfo = null;
                        stopPlayer();
                        hidePlayerOverlay();
                        ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                        ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                        dialogData.put("dialog_key_action_label", getString(R.string.fl_upgrade_plan));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_CONCURRENT_POPUP, dialogData, null, new DialogListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onButtonClicked(Button button, Object response) {
                                if (button.getTag().equals(getString(R.string.fl_upgrade_plan))) {
                                    streamEndCalled = true;
                                    checkGatewayAndProceed(PlanActionType.UPGRADE_PLAN);
                                } else if (button.getTag().equals(getString(R.string.fl_close_screen))) {
                                    streamEndCalled = true;
                                    mActivity.onBackPressed();
                                }
                            }

                            private void checkGatewayAndProceed(PlanActionType planActionType) {
                                APIUtils.getMyPaymentGateway(mActivity, planActionType, "Player_Page", new APIUtils.APIStatusListener() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        if (isAdded() && obj instanceof String) {
                                            if (((String) obj).equalsIgnoreCase(getString(R.string.fl_action_okay))) {
                                                mActivity.onBackPressed();

                                            } else {
                                                ((PlayerActivity) mActivity).reloadPlayer();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {

                                    }
                                });
                            }
                        });
                    } else if (error.getCode() == -4402) {
                        // No action label is added, so this dialog offers only close.
                        sessionInfo = null;
                        stopPlayer();
                        hidePlayerOverlay();
                        ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                        ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_CONCURRENT_POPUP, dialogData, null, new DialogListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void onButtonClicked(Button button, Object response) {
                                if (button.getTag().equals(getString(R.string.fl_close_screen))) {
                                    streamEndCalled = true;
                                    mActivity.onBackPressed();
                                }
                            }
                        });
                    } else if (statusCode == 1 ||
                            statusCode == 2) {
                        if (sessionInfo.getPollIntervalInMillis() > 0) {
                            streamPollHandler.removeCallbacks(streamPollRunnable);
                            MainActivity.setStreamPollKey("");
                            if (sessionInfo != null && sessionInfo.getStreamPollKey() != null) {
                                MainActivity.setStreamPollKey(sessionInfo.getStreamPollKey());
                            }
                            streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis());
                        }
                    }
                }
            });
        }
    }

    private final Runnable streamPollRunnable;

    /**
     * A null or empty key is left out of the bundle rather than stored as empty.
     * commitAllowingStateLoss lets the replace go through after state is saved. Any exception is
     * swallowed, which leaves the current screen as it is.
     */
    private void handleActiveScreensButtonClick(String pollKey) {
        try {
            activeScreenFragment = new VerticalDataFragment();

            Bundle bundle = new Bundle();
            if (pollKey != null && !pollKey.equalsIgnoreCase("")) {
                bundle.putString(Constants.STREAM_POLL_KEY, pollKey);
            }
            bundle.putParcelable(Constants.ITEM, activeStreamListener);
            activeScreenFragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(activeScreenFrame.getId(), activeScreenFragment, ScreenType.ACTIVE_SCREENS.getValue()).commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    private final Runnable communicateStreamPolling;

    /**
     * Config values are optional, and each is read in its own try so that one failure keeps the
     * others. When configs is null, the dialog gets an empty map.
     */
    private void showPlayerInteractionDialog() {
        HashMap dialogData = new HashMap<>();
        try {
            Configs configs = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getAppConfigurations();
            if (configs != null) {
                try {
                    String message = configs.getStreamInactiveMessage();
                    if (message != null && !message.equalsIgnoreCase("")) {
                        dialogData.put("dialog_key_message", message);
                    }
                } catch (Exception e) {

                }
                try {
                    String message = configs.getStreamInactiveButtonText();
                    if (message != null && !message.equalsIgnoreCase("")) {
                        dialogData.put("dialog_key_action_label", message);
                    }
                } catch (Exception e) {

                }

                String time = configs.getStreamInactivePopupDuration();
                if (time != null && !time.equalsIgnoreCase("")) {
                    dialogData.put("dialog_popup_dismiss_timer_value", time);
                } else {
                    // With no configured duration, the dismiss timer falls back to the constant,
                    // passed as a string like the configured value.
                    dialogData.put("dialog_popup_dismiss_timer_value", "" + Constants.SHOW_POP_DISMISS_TIMER);
                }
            }
        } catch (Exception e) {

        }
        if (getValidActivity() != null) {
            NavigationUtils.showDialog((FragmentActivity) getValidActivity(),
                    DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE,
                    dialogData,
                    null,
                    new DialogListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onButtonClicked(Button button, Object exit) {
                            // Only the action "exit", ignoring case, closes the activity. Any
                            // other button, or a null or empty response, restarts the inactivity
                            // timer.
                            if (exit != null && !((String) exit).equalsIgnoreCase("")) {
                                String action = (String) exit;
                                if (action.equalsIgnoreCase("exit")) {
                                    mActivity.finish();
                                    return;
                                }
                            }
                            startPlayerInteraction();
                        }
                    });
        }
    }

    /**
     * Removing the runnable before posting restarts the countdown from now instead of stacking
     * runs. Each call pushes the deadline back by PLAYER_INTERACTION_TIMER.
     */
    private void startPlayerInteraction() {
        mPlayerInteractionHandler.removeCallbacks(mPlayerInteractionRunnable);
        mPlayerInteractionHandler.postDelayed(mPlayerInteractionRunnable, Constants.PLAYER_INTERACTION_TIMER);
    }

    private void removePlayerInteraction() {
        mPlayerInteractionHandler.removeCallbacks(mPlayerInteractionRunnable);
    }

    private final Runnable mPlayerInteractionRunnable;


    /**
     * Stops both polling runnables and clears the shared poll key, so MainActivity holds no key
     * once polling ends. A RuntimeException here is swallowed.
     */
    private void removePollHandler() {
        try {
            if (communicatePollingHandler != null) {
                communicatePollingHandler.removeCallbacks(communicateStreamPolling);
            }

            if (streamPollHandler != null) {
                streamPollHandler.removeCallbacks(streamPollRunnable);
            }
            MainActivity.setStreamPollKey("");
        } catch (RuntimeException e) {
        }
    }

    private final Runnable mPlayerPauseResumeRunnable;

    private void startPlayerPauseResumeInteraction() {
        OttCLog.e(TAG, "startPlayerPauseResumeInteraction");
        mPlayerPauseResumeHandler.removeCallbacks(mPlayerPauseResumeRunnable);
        // 5000 ms, so the runnable fires 5 seconds after the latest call, and each call restarts
        // that wait.
        mPlayerPauseResumeHandler.postDelayed(mPlayerPauseResumeRunnable, 5000L);
    }

    @Override
    public long getDuration() {
        // Returns 0 when no player exists. With a player, ExoPlayer may report C.TIME_UNSET while
        // the duration is unknown.
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    @Override
    public void seekTo(long timeMs) {
        // Both seek events are sent around the request. ExoPlayer seeks asynchronously, so the end
        // event fires once the seek is requested, not when it finishes.
        if (player != null) {
            sendOnSeekStartEvent();
            player.seekTo(timeMs);
            sendOnSeekEndEvent();
        }
    }

    @Override
    public void seekToDefaultPosition() {
        if (player != null) {
            sendOnSeekStartEvent();
            player.seekToDefaultPosition();
            sendOnSeekEndEvent();
        }
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        // False without a player, the same as for a non-dynamic window.
        return player != null && player.isCurrentWindowDynamic();
    }

    @Override
    public boolean isForwardPressed() {
        // Both pressed flags are static, so every instance of this fragment shares them.
        return isForwardPressed;
    }

    @Override
    public boolean isRewindPressed() {
        return isRewindPressed;
    }

    @Override
    public void togglePlayPauseIconVisibility(int visibility) {
        // The icon changes only while paused with no ad running. While playing or during an ad,
        // the call is ignored.
        if (player != null && !player.getPlayWhenReady() && !isAdStarted)
            playIcon.setVisibility(visibility);
    }

    @Override
    public void playStreamFromMultiStream(int pos) {
        // pos is stored before the range check, so an out-of-range pos still updates
        // streamPosition while nothing restarts.
        streamPosition = pos;
        if (mStreamList != null && pos < mStreamList.size()) {
            // Analytics are released before the player, and isAutoPlay is set before startPlayer
            // is called.
            releaseAnalytics(true);
            releasePlayerForAutoPlay();
            isAutoPlay = true;
            startPlayer(mStreamList, 0, playerResponse, isDrm, certificate, targetPath, mAnalyticsInfo, true);
        }
    }

    @Override
    public void seekForwardUpdate(boolean isPressed) {
        shouldSeekForward();
    }

    @Override
    public String getCurrentTargetPath() {
        return targetPath;
    }

    @Override
    public void makeOverlayNull() {
        // Only the references are dropped here. The fragments themselves are not removed from any
        // FragmentManager.
        if (overlayFragment != null ) {
            overlayFragment = null;
        }
        if (liveOverlayFragment != null ) {
            liveOverlayFragment = null;
        }
    }

}
