package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.user.User;
import java.util.ArrayList;
import java.util.HashMap;

public class ExoPlayerFragmentNew extends Fragment implements Player.Listener,
        PlayerControlView.VisibilityListener,
        PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, JioAdsManager.JIOAdsListenerForFailedAnyIssue {

    /**
     * Built from the runtime class, so subclasses log under their own names.
     */
    public String TAG = getClass().getSimpleName();
    public int mPlayerType;
    public Object itemObject;
    public Object playerResponse;
    private boolean mForeground = false;
    private FragmentHost mFragmentHost;
    private Context mActivity;
    private boolean hasPreview = false, isOTPScreen;
    private CountDownTimer mPreviewTimer;
    private String previewMessage = "";
    private long previewDuration;
    public PlayerView simpleExoPlayerView;
    private SubtitleView mSubtitleView;
    private FrameLayout overlayFrame;
    public PlaybackOverlayFragment overlayFragment;
    public ExoPlayer player;
    public MappingTrackSelector.MappedTrackInfo newMappedTrackInfo;
    public DefaultTrackSelector trackSelector;

    private ImageView channelIcon;
    View container;

    private boolean playerNeedsSource;
    String artURl = "";
    private String sourceScreen = "";
    private int streamPosition = 0;
    private boolean isAutoPlay = false;

    private FragmentTransaction fragmentTransaction;
    private TextView playerPreviewTextView, errorTextView;
    private Button playerSettings;

    private ImageView playIcon;


    private LeanbackPlaybackState mPlaybackState = LeanbackPlaybackState.IDLE;


    private boolean isOverlayPlayerReadyCalled = false;
    private Bundle mbundle;

    public ImageView partner_logo;

    private Handler premierPingHandler = new Handler();
    String audioTrackLanguage;
    String subtittleLanguage;
    private int bitratekbps;
    private boolean isIndia = false;
    public ArrayList<String> audiotrackList = new ArrayList<>();


    /**
     * Playback state of the player.
     */
    public enum LeanbackPlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }


    /**
     * Teardown order matters. The ads loader and analytics are released before the player, and the
     * preview timer is cancelled so onFinish cannot act on a released player.
     */
    public void stopPlayer() {
        releaseAdsLoader();

        mForeground = false;
        hasPreview = false;

        releaseAnalytics(true);

        releasePlayer();

        if (mPreviewTimer != null) {
            mPreviewTimer.cancel();
            mPreviewTimer = null;
        }

        // getParentFragmentManager throws IllegalStateException when the fragment is not attached,
        // so the up-next lookup is wrapped.
        try {
            Fragment UpnextFragment = getParentFragmentManager().findFragmentByTag(UpNextPlayItemFragment.class.getSimpleName());
            if (UpnextFragment instanceof UpNextPlayItemFragment) {
                ((UpNextPlayItemFragment) UpnextFragment).removeUpNextFrag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A later overlay starts from position 0 unless a new position is set.
        streamPosition = 0;
        // Pending EPG checks and premiere pings are removed so they cannot run after the player
        // stops.
        if (epgChechHandler != null)
            epgChechHandler.removeCallbacks(epgChekRunnable);
        if (premierPingHandler != null)
            premierPingHandler.removeCallbacks(premierStreamPingRunnable);

    }

    public void playerMinimised() {

        AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, itemObject, AnalyticsUtils.EVENT_DOCK, sourceScreen);

        // Error text is shrunk only while it is visible. playerMaximised restores the larger size.
        if (errorTextView.getVisibility() == View.VISIBLE) {
            float textSize = getResources().getDimension(R.dimen.text_size_15);
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        hidePlayerOverlay();

        channelIcon.setVisibility(View.GONE);
        partner_logo.setVisibility(View.GONE);
        mSubtitleView.setVisibility(View.GONE);

        try {
            Fragment UpnextFragment = getParentFragmentManager().findFragmentByTag(UpNextPlayItemFragment.class.getSimpleName());
            if (UpnextFragment instanceof UpNextPlayItemFragment) {
                ((UpNextPlayItemFragment) UpnextFragment).showHideUpNextItem(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void playerMaximised() {
        // errorTextView is null-checked only here, so maximising can run before the views exist.
        if (errorTextView != null && errorTextView.getVisibility() == View.VISIBLE) {
            float textSize = getResources().getDimension(R.dimen.text_size_30_5);
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (!isOverlayPlayerReadyCalled) {
            isOverlayPlayerReadyCalled = true;
        }

        mSubtitleView.setVisibility(View.GONE);

        if (itemObject != null) {
            // Each maximise builds a new overlay that replaces the previous one in overlayFrame.
            // commitAllowingStateLoss lets this happen after state is saved, and it only schedules
            // the transaction, so the setters below run before the overlay is attached.
            overlayFragment = new PlaybackOverlayFragment();
            fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.replace(overlayFrame.getId(), overlayFragment).commitAllowingStateLoss();
            overlayFragment.setData(playerResponse, itemObject);
            overlayFragment.setStreamPosition(streamPosition);
            overlayFragment.setScreenSource_Player(sourceScreen);
            overlayFragment.setPlayer(this);
            overlayFragment.updateSettingBtnData(this, newMappedTrackInfo,bitratekbps,subtittleLanguage,audioTrackLanguage,audiotrackList,trackSelector);

            overlayFragment.setOnPlayPauseClickedListener(this);
        }

        partner_logo.setVisibility(View.VISIBLE);
        try {
            Fragment UpnextFragment = getParentFragmentManager().findFragmentByTag(UpNextPlayItemFragment.class.getSimpleName());
            if (UpnextFragment instanceof UpNextPlayItemFragment) {
                ((UpNextPlayItemFragment) UpnextFragment).showHideUpNextItem(true);
                ((UpNextPlayItemFragment) UpnextFragment).requestFocusItems(((UpNextPlayItemFragment) UpnextFragment).getKeyCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The overlay stays hidden while an ad is playing.
        if (player != null && !player.isPlayingAd()) {
            showPlayerOverlay();
        }
    }

    public void hidePlayerOverlay() {

        overlayFrame.setVisibility(View.GONE);

        if (overlayFragment != null)
            overlayFragment.stopProgressAutomation();


        // Preview text is hidden together with the overlay. showPlayerOverlay shows it again when
        // hasPreview is set.
        if (hasPreview || playerPreviewTextView.getVisibility() == View.VISIBLE) {
            playerPreviewTextView.setVisibility(View.GONE);
        }
    }

    public void showPlayerOverlay() {

        // The overlay is shown only when the host reports state 1. An error message that is
        // already visible keeps the overlay frame hidden.
        if (mFragmentHost.getPlayerCurrentState() == 1) {

            if (errorTextView.getVisibility() != View.VISIBLE)
                overlayFrame.setVisibility(View.VISIBLE);


            if (overlayFragment != null) {
                overlayFragment.startProgressAutomation();
                // programStartTime is re-sent on every show because the overlay may have been
                // rebuilt since it was set.
                overlayFragment.setProgramStartTime(programStartTime);
                overlayFragment.playerReady();
            }

            if (hasPreview) {
                playerPreviewTextView.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * The overlay frame is hidden only during ad playback.
     */
    public void hideControlsWithoutAnim() {
        if (player != null) {
            if (player.isPlayingAd()) {
                Log.e("Player", "player:GONE");
                simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The start time is stored for overlays built later and pushed to the current one.
     */
    public void setProgramStartTime(long latestPrgmStartTime) {
        this.programStartTime = latestPrgmStartTime;
        if (overlayFragment != null) {
            overlayFragment.setProgramStartTime(latestPrgmStartTime);
        }

    }

    public void setProgramEndTime(long latestPrgmEndTime) {
        this.programEndTime = latestPrgmEndTime;

    }

    public void updateSurfaceView(boolean show) {
        if (simpleExoPlayerView != null) {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            simpleExoPlayerView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (simpleExoPlayerView.getVideoSurfaceView() != null)
                simpleExoPlayerView.getVideoSurfaceView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Any current playback is stopped first. playerNeedsSource marks that a new source must be
     * prepared before playing again.
     */
    public void showArtwork(final String posterImageUrl, final boolean isExoArtWork) {
        stopPlayer();
        showHideError(false, "");
        playIcon.setVisibility(View.GONE);
        playerSettings.setVisibility(View.GONE);
        channelIcon.setBackground(null);
        mPlaybackState = LeanbackPlaybackState.IDLE;

        isAutoPlay = false;
        artURl = posterImageUrl;

        playerNeedsSource = true;
        mForeground = true;
        updateSurfaceView(true);
        // Without a valid activity only the state flags change, and no artwork is shown.
        if (getValidActivity() != null) {
            getValidActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                    // For ExoPlayer artwork the loaded bitmap is not displayed. Its arrival only
                    // makes the surface visible again. Otherwise the poster is drawn into
                    // channelIcon with the loading indicators on.
                    if (isExoArtWork) {
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(posterImageUrl)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        updateSurfaceView(true);
                                    }
                                });
                    } else {
                        showExoPlayerView(false);
                        showProgress(true);
                        showHidePlayerLoading(true);
                        Glide.with(getActivity())
                                .load(posterImageUrl)
                                .into(channelIcon);

                    }
                }
            });
        }
    }

    public void checkPreviewTimer() {
        YuppLog.e("checkPreviewTimer", "11");
        if (playerResponse != null && playerResponse instanceof ChannelStreamResponse) {


            ChannelStreamResponse response = (ChannelStreamResponse) playerResponse;

            // Play subtypes L and O always start the preview timer, whatever the preview flag
            // says.
            if (response.getMediaDetails() != null && (response.getPlaySubType().equalsIgnoreCase("L") || response.getPlaySubType().equalsIgnoreCase("O"))) {

                startPreviewTimer(response);
            }
            if (response.getMediaDetails() != null && response.getMediaDetails().getIsPreview()) {

                // streamID stays 0 when the item is not a Channel, EPG or ProgramEPG.
                int streamID = 0;
                if (itemObject instanceof Channel) {
                    streamID = ((Channel) itemObject).getChannelId().intValue();
                } else if (itemObject instanceof EPG) {
                    streamID = ((EPG) itemObject).getChannelId().intValue();
                } else if (itemObject instanceof ProgramEPG) {
                    streamID = ((ProgramEPG) itemObject).getChannelId().intValue();
                }


                // A preview item only starts the timer when the stored preference for this channel
                // allows it.
                if (YuppTVSDK.getInstance().getPreferenceManager().getChannelPreview(streamID, 2)) {
                    startPreviewTimer(response);
                }
            }
        }

    }


    public void startPreviewTimer(ChannelStreamResponse response) {

        setShowPreview(response);

        // The timer runs for the preview length in whole seconds converted to milliseconds, for
        // example 600 s gives 600000 ms. It ticks once a second, but onTick does nothing, so only
        // onFinish matters.
        mPreviewTimer = new CountDownTimer(response.getMediaDetails().getPreviewDuration() * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }


            public void onFinish() {
                // The timer can fire after the fragment is detached, so this guard skips stopping
                // the player and opening the dialog in that case. Any exception from the stopped
                // or released player is swallowed.
                if (isAdded()) {
                    try {
                        player.stop();
                        player.release();
                        showPreviewDialog(sourceScreen);

                        releaseAnalytics(false);
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
    }


    public void setShowPreview(ChannelStreamResponse response) {
        // hasPreview is set first. If the media details are missing, the exception leaves the flag
        // true but the message and duration unchanged.
        try {
            hasPreview = true;
            previewMessage = response.getMediaDetails().getMessage();
            isOTPScreen = response.getMobileVerified();
            previewDuration = response.getMediaDetails().getPreviewDuration();
            playerPreviewTextView.setText(previewMessage);
        } catch (Exception e) {

        }
    }

    private void showPreviewDialog(final String screenSource) {
        YuppLog.e(TAG, "#showPreviewDialog#screenSource :: " + screenSource);
        if (getActivity() != null && isAdded()) {
            if (playerResponse != null && playerResponse instanceof ChannelStreamResponse) {
                YuppLog.e(TAG, "#showPreviewDialog#playerResponse :: " + playerResponse);

                // A negative preview duration falls back to the player's length, converted from
                // milliseconds to seconds, for example 600000 ms gives 600. Without a player it
                // stays negative.
                if (previewDuration < 0) {
                    if (player != null) {
                        previewDuration = player.getDuration() / 1000;
                    }
                }

                releaseAnalytics(false);

                // The media player event is only tracked when playback has moved past 1 ms.
                if (player.getCurrentPosition() > 1)
                    CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, sourceScreen, NavigationUtils.getSectionPage(), player.getCurrentPosition());

                HashMap<String, String> phoneLoginItems = new HashMap<>();
                // Dialog extras are passed as "true"/"false" strings. A player type of 1 is
                // reported as live.
                phoneLoginItems.put("dialog_key_stream_is_live", mPlayerType == 1 ? "true" : "false");
                phoneLoginItems.put("dialog_key_stream_is_mobile_verified", isOTPScreen ? "true" : "false");
                phoneLoginItems.put("dialog_key_image_url", PlayerUtils.getChannelImage(itemObject));
                // previewDuration is in seconds here. It is split into parts that fill the
                // heading's format arguments.
                String[] hms = PlayerUtils.getFormattedDuration(previewDuration + "");

                phoneLoginItems.put("dialog_key_heading", getString(R.string.ten_minutes_preview_ended, hms));
                phoneLoginItems.put("dialog_key_message", previewMessage);
                phoneLoginItems.put("dialog_key_set_cancelable", "true");

                NavigationUtils.showDialog((FragmentActivity) mActivity, DialogType.DIALOG_STREAM_MESSAGE, phoneLoginItems, new DialogListener() {
                    // This flag lets onDismiss tell a button press apart from a plain dismissal.
                    // Only the dismissal path navigates there.
                    boolean isActionClicked = false;

                    @Override
                    public void onButtonClicked(Button clickedButton) {
                        if (isAdded()) {
                            isActionClicked = true;
                            if (clickedButton.getTag() != null) {
                                String tag = (String) clickedButton.getTag();

                                if (tag.equalsIgnoreCase(getString(R.string.action_subscribe))) {
                                    NavigationUtils.navigateToPackages(getActivity(), AnalyticsUtils.EVENT_PLAYER);
                                    if (mActivity instanceof MainActivity)
                                        ((MainActivity) mActivity).exitPlayer();
                                    // Subscribe returns early, so the player-exit block at the end
                                    // of this handler is skipped for it.
                                    return;
                                } else if (tag.equalsIgnoreCase(getString(R.string.action_sign_in))) {
                                    mbundle = new Bundle();
                                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);
                                    NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN_PLAYER_DIALOG.getValue(), screenSource);
                                } else if (tag.equalsIgnoreCase(getString(R.string.action_sign_up))) {
                                    mbundle = new Bundle();
                                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK, mbundle);
                                    NavigationUtils.navigateToSignUp(getActivity(), sourceScreen);
                                } else if (tag.equalsIgnoreCase(getString(R.string.action_continue_browsing))) {
                                    // In India, continue browsing always goes home. Elsewhere it
                                    // goes home only when the source is the app recommendation
                                    // screen.
                                    if (isIndia) {
                                        NavigationUtils.navigateToHome(mActivity);
                                    } else {
                                        if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                                            NavigationUtils.navigateToHome(mActivity);
                                        }
                                    }

                                } else if (tag.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_verify))) {
                                    User loggedUser = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                                    if (loggedUser.getMobile() != null && !loggedUser.getMobile().isEmpty()) {
                                        NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.MOBILE_VERIFY, sourceScreen);
                                    } else {
                                        NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.UPDATE_MOBILE, sourceScreen);
                                    }

                                    mbundle = new Bundle();
                                    mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, mbundle);
                                }
                                // Outside India, every tagged button except subscribe closes the
                                // player. PlayerActivity is finished, and any other host is
                                // treated as MainActivity.
                                if (!isIndia) {
                                    if (mActivity instanceof PlayerActivity)
                                        ((PlayerActivity) mActivity).finish();
                                    else
                                        ((MainActivity) mActivity).exitPlayer();
                                }

                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // This runs only when no button was pressed. The app recommendation source
                        // goes home, and any other source closes the player.
                        if (isAdded() && !isActionClicked) {
                            if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                                NavigationUtils.navigateToHome(mActivity);
                            } else {
                                if (mActivity instanceof PlayerActivity)
                                    ((PlayerActivity) mActivity).finish();
                                else
                                    ((MainActivity) mActivity).exitPlayer();
                            }

                        }
                    }
                });


                // This runs right after the dialog is requested, while the dialog is showing.
                stopPreviewPlayer();
            }
        }
    }

    Handler epgChechHandler = new Handler();

    long programStartTime = 0, programEndTime = 0;

    /**
     * Sends player status 2. stopPlayer removes any pending run.
     */
    private Runnable premierStreamPingRunnable = new Runnable() {
        @Override
        public void run() {
            sendPremiumPlayerStatus((byte) 2);
        }
    };

}
