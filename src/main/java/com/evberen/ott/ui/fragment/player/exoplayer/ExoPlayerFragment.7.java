package com.evberen.ott.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.interfaces.GetForwardEnableListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;

import org.json.JSONObject;

public class ExoPlayerFragment extends Fragment
        implements PlaybackOverlayFragment.OnPlayPauseClickedListener, Player.Listener, PlayerInterface,
        PlayerControlView.VisibilityListener, BitrateUpdateListener, JioAdsManager.JIOAdsListenerForFailedAnyIssue {


    private final String TAG;
    private final boolean isAdPlaying;
    private AppCompatTextView browseText;
    private String contentType;
    private String errorString;
    private Object itemObject;
    private FragmentActivity mActivity;
    private AnalyticsInfo mAnalyticsInfo;
    private FragmentHost mFragmentHost;
    public int mPlayerType;
    public PlaybackOverlayFragment overlayFragment;
    public FrameLayout overlayFrame;
    public ExoPlayer player;
    private Object playerResponse;
    private AppCompatTextView errorTextView;
    private ImageView channelIcon;
    private ImageView channelIconGradient;
    private Button skipIntroButton;
    private boolean isSkipIntoClicked = false;
    public boolean isError;
    public  boolean isPlayerError;
    private FrameLayout contentRatingFrame;
    private Button creditsButton;

    public void showHideError(boolean showError, String error) {
        OttCLog.e(TAG, "ExoPlayerFragment > showHideError " + mPlayerType + " " + Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI);
        OttCLog.d("681_issue","Exo player error");
        Activity activity = getValidActivity();
        // Returns when the fragment has no usable activity or is detached, so no view is touched
        // after teardown.
        if (activity == null || !isAdded()) return;
        // View changes are posted to the UI thread because this may be called from player
        // callbacks on other threads.
        activity.runOnUiThread(() -> {

            // While an ad plays, the error is only recorded in isError and errorString and nothing
            // is shown.
            if (((PlayerActivity) mActivity).isAdPlaying) {
                isError = true;
                errorString = error;
            }
            if (showError && !((PlayerActivity) mActivity).isAdPlaying) {
                showProgress(false);
                showHidePlayerLoading(false);
                errorTextView.setVisibility(View.VISIBLE);
                if (playIcon != null && playIcon.getVisibility() == View.VISIBLE) {
                    playIcon.setVisibility(View.GONE);
                }
                errorTextView.setText(error);
                // For player type 1 with the left/right live UI, the live overlay is also opened
                // and isPlayerError is set.
                if (PlayerUtils.getPlayerType() == 1 && Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI) {
                    OttCLog.e(TAG, "ExoPlayerFragment > showHideError > in LivePlayer");
                    ((PlayerActivity) mActivity).showHideLiveOverlay(true, false);
                    isPlayerError = true;
                    if (overlayFrame != null) {
                        overlayFrame.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Hiding the error also hides any subscription error.
                errorTextView.setVisibility(View.INVISIBLE);
                showSubscriptionError(false, null);
            }
        });
    }

    public void showProgress(boolean show) {
        if (mActivity instanceof PlayerActivity)
            ((PlayerActivity) mActivity).showProgressBar(show);
    }

    public void showHidePlayerLoading(boolean show) {
        channelIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        channelIconGradient.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private LivePlayerOverlayFragment liveOverlayFragment;


    /**
     * The first show creates and attaches the live overlay; later shows only restart its timer
     * until a hide clears the reference.
     */
    public void showHideLiveOverlay(boolean show) {
        if (show) {
            if (liveOverlayFragment == null) {
                liveOverlayFragment = new LivePlayerOverlayFragment();
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top)
                            .replace(overlayFrame.getId(), liveOverlayFragment)
                            .commitAllowingStateLoss();
                    // The transaction is committed asynchronously, so setData is delayed 200 ms to
                    // run after the new fragment has been attached.
                    new Handler().postDelayed(() -> {
                        if (liveOverlayFragment != null) {
                            // The forward-enable callback here ignores the data it receives.
                            liveOverlayFragment.setData(itemObject, false,"","",mAnalyticsInfo,new GetForwardEnableListener(){
                                @Override
                                public int describeContents() {
                                    return 0;
                                }

                                @Override
                                public void onData(boolean data) {

                                }

                                @Override
                                public void writeToParcel(Parcel parcel, int flags) {

                                }
                            });
                        }
                    }, 200);
                }
            } else {
                liveOverlayFragment.restartTimer();
            }
        } else {
            if (liveOverlayFragment != null) {
                requireFragmentManager().beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top)
                        .remove(liveOverlayFragment)
                        .commitAllowingStateLoss();
                // Cleared so the next show builds a new overlay instead of restarting a removed
                // one.
                liveOverlayFragment = null;
            }
        }
    }

    public void setEndCreditsDetails() {
        OttSDK ottSdkInstance = OttSDK.getInstance();
        StreamResponse streamResponse = (StreamResponse) playerResponse;
        // End-credit data is read only when the host reports player state 1.
        if(ottSdkInstance!=null && ottSdkInstance.getApplicationManager()!=null && ottSdkInstance.getApplicationManager().getAppConfigurations()!=null
                && mFragmentHost.getPlayerState() == 1) {

            if (streamResponse != null && streamResponse.getPageAttributes() != null) {
                if ((streamResponse.getPageAttributes().getCreditsStartTime() != null)
                        && (streamResponse.getPageAttributes().getCreditsDuration() != null)) {
                    OttCLog.i("EndCreditsDetials", "starttime:" + streamResponse.getPageAttributes().getCreditsStartTime() +"duration:" + streamResponse.getPageAttributes().getCreditsDuration());
                    if (!streamResponse.getPageAttributes().getCreditsStartTime().isEmpty() && !streamResponse.getPageAttributes().getCreditsDuration().isEmpty()) {
                        // Credit times arrive as seconds in strings and are kept in milliseconds,
                        // e.g. "120" becomes 120000; the multiplication is done in long. A
                        // non-numeric value throws NumberFormatException, which is not caught
                        // here.
                        creditStartTime = (Integer.parseInt( streamResponse.getPageAttributes().getCreditsStartTime())*1000L);
                        creditDuration = (Integer.parseInt(streamResponse.getPageAttributes().getCreditsDuration())*1000L);
                        isShowCreditButton = true;
                    }
                }
            }
        }
    }

    private long creditStartTime = 0;
    private boolean isShowCreditButton = false;
    private long creditDuration = 0;
    private void startUpNextItemCounter(long timestamp) {

        Bundle args1= new Bundle();
        args1.putBoolean(Constants.ITEM_SHOW_CREDITS_BTN,isShowCreditButton);
        // Cleared right after it is read so the up-next counter starts once per
        // setEndCreditsDetails call; onSeekBarCounterTick needs this flag set to call here again.
        isShowCreditButton = false;
        ((PlayerActivity) mActivity).showUpNextFragment((int) (timestamp /1000) , args1);
        // Delayed so the up-next fragment is attached before its credit button is looked up for
        // layout and focus wiring.
        new Handler().postDelayed(() -> {
            if (browseText != null) {
                setCreditButtonLayoutParams(browseText.getVisibility() == View.VISIBLE);
            }
            setCreditsButtonNextFocus();
        }, 900 );
    }

    public void setCreditButtonLayoutParams(boolean hasShowProgress) {
        if(((PlayerActivity)mActivity).getUpNextFragment()!=null){
            ((PlayerActivity)mActivity).getUpNextFragment().isVisible();
        }
    }

    private void setCreditsButtonNextFocus() {
        if ( ((PlayerActivity)mActivity).getUpNextFragment()!=null && ((PlayerActivity)mActivity).getUpNextFragment().isVisible()) {
            creditsButton = ((PlayerActivity)mActivity).getUpNextFragment().getCreditButton();
            if (creditsButton==null) return;
            if (overlayFragment != null && overlayFragment.getSeekBarView()!=null) {
                creditsButton.setNextFocusDownId(overlayFragment.getSeekBarView().getId());
            }
        }
    }

    private int introStartTime;
    private int introEndTime;






    public void setSkipIntroDetails() {
        OttSDK ottSdkInstance = OttSDK.getInstance();
        StreamResponse streamResponse = (StreamResponse) playerResponse;
        if(ottSdkInstance!=null && ottSdkInstance.getApplicationManager()!=null && ottSdkInstance.getApplicationManager().getAppConfigurations()!=null
                && ottSdkInstance.getApplicationManager().getAppConfigurations().getIsSkipIntroEnabled()!=null
                && ottSdkInstance.getApplicationManager().getAppConfigurations().getIsSkipIntroEnabled().equalsIgnoreCase("true")
                && mFragmentHost.getPlayerState() == 1) {

            if (streamResponse != null && streamResponse.getPageAttributes() != null) {
                if ((streamResponse.getPageAttributes().getIntroStartTime() != null)
                        && (streamResponse.getPageAttributes().getIntroEndTime() != null)) {
                    OttCLog.i("SkipIntroDetails", "starttime"+streamResponse.getPageAttributes().getIntroStartTime()+"endtime:"+streamResponse.getPageAttributes().getIntroEndTime());
                    if(!streamResponse.getPageAttributes().getIntroStartTime().isEmpty() && !streamResponse.getPageAttributes().getIntroEndTime().isEmpty()) {
                        // Same seconds-to-milliseconds conversion as the credit times, e.g. "45"
                        // becomes 45000, but computed and stored as int.
                        introStartTime = (Integer.parseInt(streamResponse.getPageAttributes().getIntroStartTime()))*1000;
                        introEndTime = (Integer.parseInt(streamResponse.getPageAttributes().getIntroEndTime()))*1000;

                        if ((skipIntroButton != null) && (streamResponse.getPageAttributes().getIntroLabel() != null)) {
                            skipIntroButton.setText(streamResponse.getPageAttributes().getIntroLabel());
                        }
                    }
                }
            }

        }

        if(skipIntroButton!=null){
            skipIntroButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // introEndTime of 0 means no intro data was loaded; the seek happens only
                    // while the intro end still lies ahead of the current position.
                    if(introEndTime !=0 && introEndTime > player.getContentPosition()) {
                        skipIntroButton.setVisibility(View.GONE);
                        isSkipIntoClicked = true;
                        seekTo(introEndTime);
                    }
                }
            });
        }
}



    public View getSkipIntroButton() {
        return skipIntroButton;
    }

    public void onSeekBarCounterTick(long timestamp) {
        // No intro end time means no skip window, so the button stays hidden on every tick.
        if(introEndTime==0)  {
            if(skipIntroButton!=null)
            skipIntroButton.setVisibility(View.GONE);
        }
       else if(skipIntroButton!=null) {
            // The window is inclusive at both ends and the button is suppressed while an ad plays.
            if (introStartTime <= timestamp && timestamp <= introEndTime && !((PlayerActivity)mActivity).isAdPlaying) {
                    // The focus request is posted only on the tick where the button goes from GONE
                    // to shown, so it runs once per entry into the window; the 700 ms delay lets
                    // the button become visible before it takes focus.
                    if (skipIntroButton.getVisibility() == View.GONE){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                skipIntroButton.requestFocus();

                                if(overlayFragment!=null){
                                    skipIntroButton.setOnKeyListener(overlayFragment.skipIntroKeyListener);
                                    if(overlayFragment.getSeekBarView()!=null){
                                        skipIntroButton.setNextFocusDownId(overlayFragment.getSeekBarView().getId());
                                    }
                                }
                                if(browseText!=null){
                                    setCreditButtonLayoutParams(browseText.getVisibility() == View.VISIBLE);
                                }
                            }
                        },700);
                    }
                    // After the user presses skip, the button is not shown again while
                    // isSkipIntoClicked stays true.
                    if(!isSkipIntoClicked) {
                        skipIntroButton.setVisibility(View.VISIBLE);
                    }
            } else{
                    skipIntroButton.setVisibility(View.GONE);
                }
            if(timestamp > introEndTime){
                skipIntroButton.setVisibility(View.GONE);
            }
        }


        // A credit duration of 0 or less means no end-credit data was set, so the up-next check is
        // skipped.
        if (creditDuration <= 0) return;
        // Fires on the first tick at or after the credit start; isShowCreditButton then turns
        // false inside startUpNextItemCounter.
        if ((creditStartTime <= timestamp) && (isShowCreditButton) &&  !((PlayerActivity)mActivity).isAdPlaying) {
            startUpNextItemCounter(creditDuration);
        }
    }

    public void setIntroButtonLayoutParams(boolean hasShowProgress){
        // Margins are applied only while the button is not GONE, and only when a context is
        // available to resolve the dimensions.
        if(skipIntroButton!=null && skipIntroButton.getVisibility()!=View.GONE && getContext()!=null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) skipIntroButton.getLayoutParams();
            layoutParams.setMargins(0,0, (int) getContext().getResources().getDimension(R.dimen.fl_margin_default_35), (int) getContext().getResources().getDimension(R.dimen.fl_margin_default_175_46));
            skipIntroButton.setLayoutParams(layoutParams);
        }
    }

    private ImageView waterMarkIV;

    public void setWaterMarkVisibility() {
        String path = "";
        try {
            OttSDK ottSdkInstance = OttSDK.getInstance();
            if(playerResponse!=null) {
                StreamResponse streamResponse = (StreamResponse) playerResponse;
                int userCategory = 0;
                OttCLog.i("WaterMarkVisiblity", "userCategory:" + ottSdkInstance.getPreferenceManager().getLoggedUser().getUserCategory());
                if (ottSdkInstance != null && ottSdkInstance.getPreferenceManager() != null
                        && ottSdkInstance.getPreferenceManager().getLoggedUser() != null
                        && ottSdkInstance.getPreferenceManager().getLoggedUser().getUserId() != null
                        && ottSdkInstance.getApplicationManager() != null
                        && ottSdkInstance.getApplicationManager().getAppConfigurations() != null
                        && streamResponse != null && streamResponse.getAnalyticsInfo() != null
                        && streamResponse.getAnalyticsInfo().getContentType() != null
                        && streamResponse.getAnalyticsInfo().getContentType().trim().length() > 0
                        && !streamResponse.getAnalyticsInfo().getContentType().trim().equalsIgnoreCase("")) {

                    Configs appConfiguration = ottSdkInstance.getApplicationManager().getAppConfigurations();
                    userCategory = ottSdkInstance.getPreferenceManager().getLoggedUser().getUserCategory();

                    if (appConfiguration != null && (appConfiguration.getWaterMarkInfoOnPlayer()) != null
                            && !appConfiguration.getWaterMarkInfoOnPlayer().equalsIgnoreCase("") && !appConfiguration.getWaterMarkInfoOnPlayer().isEmpty()) {
                        String waterMarkDetails = appConfiguration.getWaterMarkInfoOnPlayer();
                        JSONObject jsonObject = new JSONObject(waterMarkDetails);
                        if (jsonObject.has("supportedContentTypes")) {
                            String supportedContentTypeList = jsonObject.getString("supportedContentTypes");
                            String medaiType = streamResponse.getAnalyticsInfo().getContentType();
                            boolean isContentResponsible = false;
                            if (supportedContentTypeList != null && supportedContentTypeList.trim().length() > 0 && !supportedContentTypeList.trim().equalsIgnoreCase("")) {
                                if (supportedContentTypeList.contains(",")) {
                                    // Entries are compared as they stand, case-insensitively, so a
                                    // list "movie,episode" matches content type "EPISODE" but an
                                    // entry written with a space after the comma does not match.
                                    String typeArray[] = supportedContentTypeList.split(",");
                                    for (int i = 0; i < typeArray.length; i++) {
                                        if (typeArray[i].equalsIgnoreCase(medaiType)) {
                                            isContentResponsible = true;
                                        }
                                    }
                                } else {
                                    isContentResponsible = supportedContentTypeList.equalsIgnoreCase(medaiType) ? true : false;
                                }
                                if (isContentResponsible) {
                                    // The category-specific keys are used only for user categories
                                    // 1 and 2; any other category gets only the default image, or
                                    // no watermark.
                                    if (jsonObject.has("dishtvImagePath") && jsonObject.getString("dishtvImagePath").trim().length() > 0 && userCategory == 1) {
                                        path = jsonObject.getString("dishtvImagePath");
                                    }
                                    if (jsonObject.has("d2hImagePath") && jsonObject.getString("d2hImagePath").trim().length() > 0 && userCategory == 2) {
                                        path = jsonObject.getString("d2hImagePath");
                                    }
                                    // The default image is checked last, so whenever it is
                                    // non-blank it replaces either category-specific path; the
                                    // category paths only take effect when no default is
                                    // configured.
                                    if (jsonObject.has("defaultImagePath") && jsonObject.getString("defaultImagePath").trim().length() > 0) {
                                        path = jsonObject.getString("defaultImagePath");
                                    }
                                    if (!path.isEmpty()) {
                                        Glide.with(getContext()).
                                                load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(path))
                                                .into(waterMarkIV);
                                        waterMarkIV.setVisibility(View.VISIBLE);
                                        waterMarkIV.setAlpha(0.5f);
                                    } else {
                                        waterMarkIV.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                waterMarkIV.setVisibility(View.GONE);
                            }
                        } else {
                            waterMarkIV.setVisibility(View.GONE);
                        }
                    } else {
                        waterMarkIV.setVisibility(View.GONE);
                    }
                } else {
                    waterMarkIV.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            OttCLog.e("waterMarkVisibilityException", " " + e.getMessage());
            waterMarkIV.setVisibility(View.GONE);
        }
    }


    private TextView contentRatingTV, contentRatingDescTV;
    private Handler contentRatingHandler;
    private boolean isContentRatingHandlerPaused;

    public void startShowingContentRating() {
        // Runs only once per display cycle, because the handler must be null, and only when a
        // rating text has been set; the runnable fires after 5000 ms.
        if (contentRatingHandler == null && !TextUtils.isEmpty(contentRatingTV.getText())) {
            setContentRatingVisibility(View.VISIBLE);
            contentRatingHandler = new Handler();
            contentRatingHandler.postDelayed(contentRatingHandlerRunnable, 5000);
        }
    }

    private final Runnable contentRatingHandlerRunnable;

    public void setContentRating(String ratingId, String ratindDesc) {
        if (contentRatingTV != null) {
            contentRatingTV.setText(ratingId);
        }
        if (contentRatingDescTV != null) {
            contentRatingDescTV.setText(ratindDesc);
        }
    }

    public void setContentRatingVisibility(int visibility) {
        if (contentRatingFrame != null) {
            contentRatingFrame.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // slide in from the left while fading in
                contentRatingFrame.setAlpha(0);
                contentRatingFrame.setX(-50);
                contentRatingFrame.animate().translationX(0).alpha(1).setDuration(500);
            }
        }
    }

    public boolean getContentRatingVisibility() {
        return contentRatingFrame != null && contentRatingFrame.getVisibility() == View.VISIBLE;
    }

    /**
     * When an ad starts, the pending rating callback is cancelled and the frame hidden; once the
     * ad ends, the handler is dropped and a fresh 5-second display starts.
     */
    private void handleContentRatingOnAdPlay() {
        if (((PlayerActivity) mActivity).isAdPlaying) {
            if (contentRatingHandler != null && getContentRatingVisibility() && !isContentRatingHandlerPaused) {
                contentRatingHandler.removeCallbacks(contentRatingHandlerRunnable);
                setContentRatingVisibility(View.GONE);
                isContentRatingHandlerPaused = true;
            }
        } else if(contentRatingHandler != null && !getContentRatingVisibility() && isContentRatingHandlerPaused) {
            contentRatingHandler = null;
            isContentRatingHandlerPaused = false;
            startShowingContentRating();
        }
    }


    private ImageView playIcon;



    /**
     * The overlay frame stays hidden during ads, but the seek bar is still asked to take focus.
     */
    public void showOverlay() {
        if (overlayFrame != null && !((PlayerActivity) mActivity).isAdPlaying)
            overlayFrame.setVisibility(View.VISIBLE);

        if (overlayFragment != null) {
            overlayFragment.requestFocusSeekBar();
        }
    }

    public FrameLayout getOverlayFrame() {
        return overlayFrame;
    }

    public void hidePlayerOverlay() {
        showHideBrowseText(false);
        if (overlayFrame != null)
            overlayFrame.setVisibility(View.GONE);
        // The seek bar is made non-focusable so focus cannot move to a control that is not
        // visible.
        if(overlayFragment!=null && overlayFragment.getSeekbar() !=null)
            overlayFragment.getSeekbar().setFocusable(false);
    }

    public void hideTextMenuFragment(){
        if(liveOverlayFragment!=null){
            liveOverlayFragment.tvPressDownMenu.setVisibility(View.VISIBLE);
        }

    }

}
