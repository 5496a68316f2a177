/*
 * Shows an "up next" card over the player with a countdown that, when it finishes or the card is
 * clicked, asks the hosting PlayerActivity to start the next item and hide this fragment. onAttach
 * reads the card, the countdown length in seconds and a credits flag from the arguments, then
 * onCreateView binds the views and listeners, fills in the title, subtitle and image, and starts
 * the countdown. The countdown state lives in countDownTimer and durationRemain, which start,
 * pause and resume all share: pause cancels and clears the timer, and resume builds a new one from
 * the time that was left. D-pad keys on the poster, and key codes passed to requestFocusItems,
 * move focus between this card and the activity's own controls.
 */
package com.evberen.ott.ui.fragment.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evberen.ott.R;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

public class UpNextPlayItemFragment extends Fragment{
    private Card mUpNextVideoObject;
    /**
     * A null value means no countdown is active; onTick skips its updates while this is null.
     */
    private CountDownTimer countDownTimer =  null;
    /**
     * Milliseconds left as of the most recent tick; resumeTimerForUpNext starts its new timer from
     * this value.
     */
    private long durationRemain;
    /**
     * Countdown length in seconds, replaced from the arguments in onAttach; a value of 0 becomes
     * 15 when the timer starts.
     */
    private int duration=100;
    private FragmentHost mFragmentHost;


    private FragmentActivity mActivity;
    private View mFragmentView;
    private Drawable mDefaultCardImage;
    private ImageView mUpNextPlayItemImage;
    private AppCompatTextView mUpNextPlayItemTitle;
    private AppCompatTextView mUpNextPlayItemDesc;
    private ProgressBar mUpNextTimerProgress;
    private FrameLayout focusOverlay ;
    private AppCompatButton cancelButton ;
    private AppCompatButton watchCreditsBtn ;
    private RelativeLayout parentView;
    private int creditBtnWidth;
    /**
     * Filled from dimension resources in initializeFragment; they stay 0 if resources are
     * unavailable.
     */
    private int parentViewBottomMargin ,parentViewEndMargin,parentViewStartMargin;
    private boolean showWatchCredits = false;
    private Handler requestHandler = new Handler();
    /**
     * Last key code given to requestFocusItems, read later by requestFocusRunnable.
     */
    private int mcode = 0;
    private PlayerInterface player;

    private  FrameLayout mPosterFeild;
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentHost, and the arguments must be set, because
        // both are used here without checks.
        mActivity = getActivity();
        mDefaultCardImage = mActivity.getResources().getDrawable(R.drawable.fl_frndlytv_icon_light);
        mUpNextVideoObject = (Card) getArguments().getParcelable(Constants.ITEM);
        duration = getArguments().getInt(Constants.ITEM_NAME);
        showWatchCredits = getArguments().getBoolean(Constants.ITEM_SHOW_CREDITS_BTN);
        mFragmentHost = (FragmentHost)mActivity;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDefaultCardImage = mActivity.getResources().getDrawable(R.drawable.fl_frndlytv_icon_light);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mFragmentView = inflater.inflate(R.layout.fl_fragment_up_next, container, false);
        // Views must be bound before setUpNextItem writes into them and starts the countdown.
        initializeFragment();
        setUpNextItem();
        return mFragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from calling navigateUpNextClick after the fragment is
        // gone.
        removeCountDownTimer();
        countDownTimer = null;
    }

    public void focusUpNextItem() {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {mPosterFeild.requestFocus();}, 200);
    }

    public void setPlayer(PlayerInterface player) {
        this.player = player;
    }

    private void initializeFragment() {


        mPosterFeild = mFragmentView.findViewById(R.id.poster_field);

        mUpNextPlayItemImage = mFragmentView.findViewById(R.id.upNextPlayItemImage);
        mUpNextPlayItemTitle = mFragmentView.findViewById(R.id.up_next_play_item_title);
        mUpNextPlayItemDesc = mFragmentView.findViewById(R.id.up_next_play_item_desc);
        mUpNextTimerProgress = mFragmentView.findViewById(R.id.timer_progress);

        focusOverlay = mFragmentView.findViewById(R.id.focus_overlay) ;
        cancelButton = mFragmentView.findViewById(R.id.cancel_action) ;
        watchCreditsBtn = mFragmentView.findViewById(R.id.watch_credits_btn) ;
        parentView = mFragmentView.findViewById(R.id.showNextPlayItemView);
        // If this branch is skipped, creditBtnWidth stays 0, so showing the credit button still
        // gives it no width.
        if(getResources()!=null) {
            creditBtnWidth = (int) getResources().getDimension(R.dimen.fl_margin_default_130);
            parentViewBottomMargin = (int) getResources().getDimension(R.dimen.fl_margin_default_175_46);
            parentViewEndMargin = (int) getResources().getDimension(R.dimen.fl_margin_default_24);
            parentViewStartMargin = (int) getResources().getDimension(R.dimen.fl_margin_default_256);
        }
        // The credit button is hidden by shrinking its width to 0 rather than by changing
        // visibility, so it keeps its place in the layout.
        setCreditButtonVisibility(false);
        mPosterFeild.setOnClickListener(mOnUpNextPlayItemClickListener);
        mPosterFeild.setOnKeyListener(keyListener);
        cancelButton.setOnClickListener(mOnCancelClickListener);
        watchCreditsBtn.setOnClickListener(mOnWatchCreditClickListener);
        // Swaps the overlay background between the focused shadow and the default card look as the
        // poster gains or loses focus.
        mPosterFeild.setOnFocusChangeListener((view, focus) -> {
            focusOverlay.setBackground(getResources().
                    getDrawable((focus) ? R.drawable.fl_card_bg_focused_state_shadows : R.drawable.fl_card_bg_default_state));
        });

    }

    public void requestFocusItems(int mcodeT){
        mcode = mcodeT;
        // Removing the pending runnable first means repeated calls collapse into one focus change
        // that uses the latest key code.
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    /**
     * Returns without effect before the views are bound; true sets the width to creditBtnWidth and
     * false sets it to 0.
     */
    public void setCreditButtonVisibility(boolean visibility){
        if(watchCreditsBtn ==null) return;
        ViewGroup.LayoutParams layoutParams = watchCreditsBtn.getLayoutParams();
        if(visibility) {
            layoutParams.width = creditBtnWidth;
        }
        else {
            layoutParams.width = 0;
        }
        watchCreditsBtn.setLayoutParams(layoutParams);
    }

    /**
     * The parent view must sit in a FrameLayout for this cast; the bottom margin is the larger
     * credits dimension when the button shows and the 35 dimension otherwise.
     */
    public void changeParentViewMarginParams(boolean showCreditButton){
        if(parentView ==null) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentView.getLayoutParams();
        if(showCreditButton) {
            layoutParams.setMargins(parentViewStartMargin, 0, parentViewEndMargin, parentViewBottomMargin);
        }
        else {
            layoutParams.setMargins(parentViewStartMargin, 0, parentViewEndMargin, (int) parentView.getContext().getResources().getDimension(R.dimen.fl_margin_default_35));
        }
        parentView.setLayoutParams(layoutParams);
    }

    public AppCompatButton getCreditButton() {
        return watchCreditsBtn;
    }

    private View.OnClickListener mOnUpNextPlayItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            navigateUpNextClick();
        }
    };

    /**
     * Cancel only stops the countdown and zeroes the progress; the card stays on screen.
     */
    private View.OnClickListener mOnCancelClickListener = view -> {
        removeCountDownTimer();
    };
    /**
     * Stops the countdown, hides the fragment through the activity, then collapses the credit
     * button.
     */
    private View.OnClickListener mOnWatchCreditClickListener = view -> {
        removeCountDownTimer();
        removeThisFrag();
        setCreditButtonVisibility(false);
    };

    /**
     * Shared by the poster click and the timer's onFinish; the next item starts only if the
     * activity reports one, but the fragment is hidden either way.
     */
    private void navigateUpNextClick(){
        removeCountDownTimer();
        if(((PlayerActivity)mActivity).isUpNextObjectAvailable()){
            ((PlayerActivity)mActivity).startUpNextPlayItem(true);
        }
        removeThisFrag();
    }

    private void performUpNextItemClickWithHandler(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },800);
    }

    /**
     * Requires the host activity to be a PlayerActivity.
     */
    private void removeThisFrag(){
        ((PlayerActivity)mActivity).hideUpNextFragment();
    }

    public void removeCountDownTimer() {
        // Needs the progress bar to be bound, since it is used without a null check.
        mUpNextTimerProgress.setProgress(0);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void setUpNextItem(){
        // The card's display data must be present; the image is loaded with Glide, using the
        // default drawable both as a placeholder and on error.
        mUpNextPlayItemTitle.setText(mUpNextVideoObject.getDisplay().getTitle());
        mUpNextPlayItemDesc.setText(mUpNextVideoObject.getDisplay().getSubtitle1());
        ((RequestBuilder) ((RequestBuilder) Glide.with(mActivity)
                .load(APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(mUpNextVideoObject.getDisplay().getImageUrl()))
                .error(mDefaultCardImage))
                .placeholder(mDefaultCardImage))
                .into(mUpNextPlayItemImage);
        // The countdown starts only after the content has been filled in.
        startTimerForUpNext();
    }

    private void startTimerForUpNext() {
        // A duration of 0 falls back to 15 seconds
        if(duration==0) {duration =15;}
        // The bar's maximum is the length in seconds and each tick adds 1, so with 10 seconds the
        // bar fills in steps of one per second.
        if(mUpNextTimerProgress != null)
            mUpNextTimerProgress.setMax(duration);

        // An existing timer is reused and start() restarts it from its full length.
        if (countDownTimer == null) {
            // Seconds are converted to milliseconds, with a tick every 1000 ms.
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDownTimer != null) {
                        durationRemain = millisUntilFinished;
                        if(mUpNextTimerProgress != null)
                            mUpNextTimerProgress.incrementProgressBy(+1);
                    }
                }

                @Override
                public void onFinish() {
                    // Running out the countdown takes the same path as clicking the card.
                    navigateUpNextClick();
                }
            };
        }
        countDownTimer.start();

    }

    /**
     * Both branches build a new timer from durationRemain; the progress bar is not reset, so it
     * carries on from where it stopped.
     */
    public void resumeTimerForUpNext() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = new CountDownTimer(durationRemain, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDownTimer != null) {
                        durationRemain = millisUntilFinished;
                        if(mUpNextTimerProgress != null)
                            mUpNextTimerProgress.incrementProgressBy(+1);
                    }
                }

                @Override
                public void onFinish() {
                    navigateUpNextClick();
                }
            };
            countDownTimer.start();
        } else {
            countDownTimer = new CountDownTimer(durationRemain, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countDownTimer != null) {
                        durationRemain = millisUntilFinished;
                        if(mUpNextTimerProgress != null)
                            mUpNextTimerProgress.incrementProgressBy(+1);
                    }
                }

                @Override
                public void onFinish() {
                    navigateUpNextClick();
                }
            };
            countDownTimer.start();

        }

    }

    /**
     * durationRemain keeps the last tick's value so that resumeTimerForUpNext can continue from
     * it; the progress bar is left as it is.
     */
    public void pauseTimerForUpNext() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }
    /**
     * Zeroes the progress bar if it is bound, then asks the activity to hide the fragment.
     */
    public void removeUpNextFragment(){
        if(mUpNextTimerProgress != null) {
            mUpNextTimerProgress.setProgress(0);
        }
        removeThisFrag();
    }
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only while the fragment is attached, because the runnable is posted and may run
            // later.
            if (isAdded() && mActivity != null) {
                // DPAD_DOWN drops the focused look and the poster's focus, DPAD_UP restores both,
                // and any other code does nothing.
                if(mcode != 0 && mcode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    mFragmentView.findViewById(R.id.focus_overlay).setBackground(null);
                    mPosterFeild.clearFocus();
                }
                else if(mcode == KeyEvent.KEYCODE_DPAD_UP) {
                    mFragmentView.findViewById(R.id.focus_overlay).setBackground(getResources().getDrawable(R.drawable.fl_card_bg_focused_state_shadows));
                    mPosterFeild.requestFocus();
                }
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to ACTION_DOWN: down moves focus to the activity's seekbar, and up asks
            // it to show recommendations with a null argument.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        ((PlayerActivity) mActivity).requestFocusSeekbar();
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        ((PlayerActivity) mActivity).showRecommFragment(null);
                        break;
                }
            }
            // Returning false leaves the key event unconsumed, so normal key and focus handling
            // still runs after these calls.
            return false;
        }} ;
}
