/*
 * Shows a screen watermark, a fingerprint code fetched from the OTT SDK, at a random position on
 * timers, and also checks for digit keys. fingerPrintButtonShow fetches a FingerPrint and starts a
 * CountDownTimer whose ticks call rotateFingerPrint and setNewFingerPrintText. It then reschedules
 * itself through mhandler after repeatShow seconds. The target TextView and the last shown
 * fingerprint live in static NavigationUtils fields, so they are shared across activities. Most
 * display steps are skipped until showFingerPrintText or initBasicViews has stored the view. While
 * a CustomDialogFragment instance exists, the watermark is drawn on the dialog instead.
 */
package com.evberen.ott.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.common.CustomDialogFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.FingerPrint;

public class BaseActivity extends FragmentActivity {

    public TextView fingerprinttxtview;
    /**
     * Looks up the layout's fingerprint TextView, registers it as the shared watermark view and
     * returns it, so the layout must contain R.id.fingerprinttext_home.
     */
    protected TextView initBasicViews() {
        fingerprinttxtview = findViewById(R.id.fingerprinttext_home);
        showFingerPrintText(fingerprinttxtview);
        return fingerprinttxtview;
    }

    public void showFingerPrintText(TextView activityFingerPrintTextView) {
        // Store the fingerprint TextView and show the cached fingerprint data, if any
        NavigationUtils.activityFingerPrintTextView = activityFingerPrintTextView;
        // Only a fingerprint still cached from an earlier show is redrawn here, so a newly opened
        // screen picks up a watermark that is mid-display. Because the view is stored statically,
        // the latest caller's view replaces any earlier one.
        if (NavigationUtils.fingerprintData != null) {
            rotateFingerPrint(getApplicationContext(), NavigationUtils.fingerprintData);
            NavigationUtils.activityFingerPrintTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a value from min to max inclusive, because range counts both ends and Math.random()
     * is below 1. For example, min 10 and max 1700 give range 1691 and results 10..1700.
     */
    static int getRandomWithInRange(int min, int max) {
        int range = (max - min) + 1;
        return min + (int) (Math.random() * range);
    }

    // Global instance of the FingerPrint Data.
    public FingerPrint mFingerPrint;

    public Context mcontext;
    Handler mhandler = new Handler();
    Handler startHandler = new Handler();
    Handler repeatHandler = new Handler();


    /**
     * mhandler fires this repeatShow seconds after each successful fetch, and it requests the
     * fingerprint again. Fetch, display timer and reschedule therefore form a repeating cycle.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            fingerPrintButtonShow( mcontext);
            RepeatTimer =0;
        }
    };

    public int RepeatTimer =0;

    /**
     * On success it stores the fingerprint and context, replaces any running display timer with a
     * new one and reschedules mRunnable. The pending post is removed first, so only one refresh is
     * queued. On failure it hides the watermark and clears the cached fingerprint through
     * setFingerPrintTxt's else branch.
     */
    public void fingerPrintButtonShow(Context mContext) {
        APIUtils.getOTTSdkInstance(this).getUserManager().getFingerPrintListner(new UserManager.UserCallback<FingerPrint>() {
            @Override
            public void onSuccess(FingerPrint fingerPrint) {
                mFingerPrint = fingerPrint;
                mcontext = mContext;
                OttCLog.e("FingerPrintTest","started new fingerprint from api");
                cancelFingerPrintCountDownTimer();
                startCountDownTimer(mContext,fingerPrint);
                mhandler.removeCallbacks(mRunnable);
                mhandler.postDelayed(mRunnable, fingerPrint.getData().getRepeatShow() * 1000L);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                setFingerPrintTxt(null, false);
            }
        });
    }

    public void cancelFingerPrintCountDownTimer() {
        if(fingerPrintCountDownTimer != null)
        fingerPrintCountDownTimer.cancel();
    }

    /**
     * Draws the code at a random position. The left and top margins fall between the smaller
     * dimension and the screen size minus the measured text size minus the larger dimension, so
     * the text stays on screen with a gap. For a 1920 px wide screen, 200 px wide text and
     * dimensions of 10 and 20 px, the left margin falls in 10..1700.
     */
    public void rotateFingerPrint(Context mContext, FingerPrint fingerPrint) {
        if (NavigationUtils.activityFingerPrintTextView != null) {
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            Rect textBounds = new Rect();
            NavigationUtils.activityFingerPrintTextView.getPaint().getTextBounds(fingerPrint.getCode(), 0, fingerPrint.getCode().length(), textBounds);
            NavigationUtils.activityFingerPrintTextView.setText(fingerPrint.getCode());
            int minWidth = getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_10);
            int maxWidth = getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_20);
            int widthPx = getRandomWithInRange(minWidth, displayMetrics.widthPixels - textBounds.width() - maxWidth);
            int heightPx = getRandomWithInRange(minWidth, displayMetrics.heightPixels - textBounds.height() - maxWidth);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(widthPx, heightPx, 0, 0);
            NavigationUtils.activityFingerPrintTextView.setLayoutParams(layoutParams);
        }
    }

    CountDownTimer fingerPrintCountDownTimer;

    /**
     * Nothing is started when the fingerprint or the shared view is null.
     */
    public void startCountDownTimer(Context mContext, FingerPrint fingerPrint) {
        OttCLog.e("FingerPrintTest", "came to start count down timer");
        if(fingerPrint != null) {

            if (NavigationUtils.activityFingerPrintTextView != null) {
                // The tick interval is repeatShow / frequency seconds, and the total is repeatShow
                // seconds plus one interval. With repeatShow 60 and frequency 4, the interval is
                // 15000 ms and the total 75000 ms, so the code is repositioned and shown about
                // every 15 s before onFinish hides it.
                long millisInFuture = (fingerPrint.getData().getRepeatShow() / fingerPrint.getData().getFrequency()) * 1000L;
                long millis2 = (fingerPrint.getData().getRepeatShow() * 1000L) + millisInFuture;
                fingerPrintCountDownTimer = new CountDownTimer(millis2, millisInFuture) {
                    public void onTick(long millisUntilFinished) {
                        OttCLog.e("FingerPrintTest", "came to start count down timer on tick");
                        rotateFingerPrint(mContext, fingerPrint);
                        // Each tick shows the code for durationShow seconds before the delayed
                        // hide runs.
                        setNewFingerPrintText(fingerPrint, fingerPrint.getData().getDurationShow() * 1000L, true);
                    }
                    public void onFinish() {
                        OttCLog.e("FingerPrintTest", "came to start count down timer on finish");
                        // Passing false takes the hide branch, which also clears the cached
                        // fingerprint.
                        setNewFingerPrintText(fingerPrint, 0, false);
                    }
                }.start();
            }
        }
    }


    public static CountDownTimer showWaterMarkCountDownTimer;
    /**
     * Shows the code with the server-given text and background colours for watermarkShowTime (30
     * s) and caches it in NavigationUtils. Color.parseColor throws IllegalArgumentException on a
     * colour string it cannot parse. A null view or fingerprint, or a false flag, instead hides
     * the view and the dialog's copy and clears the cache.
     */
    public void setFingerPrintTxt(FingerPrint fingerPrint, boolean enableScreenWaterMark) {
        if (NavigationUtils.activityFingerPrintTextView != null && fingerPrint != null && enableScreenWaterMark) {
            NavigationUtils.fingerprintData = fingerPrint;
            NavigationUtils.activityFingerPrintTextView.setText(fingerPrint.getCode());
            NavigationUtils.activityFingerPrintTextView.setTextColor(Color.parseColor(fingerPrint.getData().getTextColor()));
            NavigationUtils.activityFingerPrintTextView.setBackgroundColor(Color.parseColor(fingerPrint.getData().getBgColor()));
            NavigationUtils.activityFingerPrintTextView.setVisibility(View.VISIBLE);

            NavigationUtils.activityFingerPrintTextView.postDelayed(new Runnable() {
                public void run() {
                    NavigationUtils.activityFingerPrintTextView.setVisibility(View.GONE);
                }
            }, watermarkShowTime);

            // While a CustomDialogFragment instance is present, the watermark is shown only on the
            // dialog and the activity's copy is hidden.
            if (CustomDialogFragment.getInstance() != null) {
                NavigationUtils.activityFingerPrintTextView.setVisibility(View.GONE);
                CustomDialogFragment.getInstance().rotateFingerPrint(getApplicationContext(), fingerPrint);
            } else {
                NavigationUtils.activityFingerPrintTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (NavigationUtils.activityFingerPrintTextView != null) {
                NavigationUtils.activityFingerPrintTextView.setVisibility(View.GONE);
            }
            NavigationUtils.fingerprintData = null;
            if (CustomDialogFragment.getInstance() != null) {
                CustomDialogFragment.getInstance().fingerprinttxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Milliseconds that a setFingerPrintTxt display stays up before its delayed hide.
     */
    private final Long  watermarkShowTime = 30000L  ;
    /**
     * Does the same display as setFingerPrintTxt, but also moves the code to a new random spot and
     * hides it after the caller's millis instead of a fixed 30 s. Its delayed hide also clears the
     * cached fingerprint and makes the dialog copy invisible, so a later showFingerPrintText will
     * not redraw it.
     */
    public void setNewFingerPrintText(FingerPrint fingerPrint, long millis, boolean showScreenWaterMarkText) {
        OttCLog.e("FingerPrintTest", "came to set text");
        if (NavigationUtils.activityFingerPrintTextView != null && fingerPrint != null && showScreenWaterMarkText) {
            NavigationUtils.fingerprintData = fingerPrint;
            rotateFingerPrint(getApplicationContext(), fingerPrint);
            NavigationUtils.activityFingerPrintTextView.setText(fingerPrint.getCode());
            NavigationUtils.activityFingerPrintTextView.setTextColor(Color.parseColor(fingerPrint.getData().getTextColor()));
            NavigationUtils.activityFingerPrintTextView.setBackgroundColor(Color.parseColor(fingerPrint.getData().getBgColor()));
            NavigationUtils.activityFingerPrintTextView.setVisibility(View.VISIBLE);
            OttCLog.e("FingerPrintTest", "set visibility true");

            NavigationUtils.activityFingerPrintTextView.postDelayed(new Runnable() {
                public void run() {
                    OttCLog.e("FingerPrintTest", "set visibility gone");
                    NavigationUtils.activityFingerPrintTextView.setVisibility(View.GONE);
                    NavigationUtils.fingerprintData = null;
                    if (CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().fingerprinttxt != null) {
                        CustomDialogFragment.getInstance().fingerprinttxt.setVisibility(View.INVISIBLE);
                    }
                }
            }, millis);

            if (CustomDialogFragment.getInstance() != null) {
                NavigationUtils.activityFingerPrintTextView.setVisibility(View.GONE);
                CustomDialogFragment.getInstance().rotateFingerPrint(getApplicationContext(), fingerPrint);
            }
        } else {
            // The hide branch uses this activity's own fingerprinttxtview, set by initBasicViews,
            // rather than the shared static view.
            fingerprinttxtview.setVisibility(View.GONE);
            NavigationUtils.fingerprintData = null;
            if (CustomDialogFragment.getInstance() != null) {
                NavigationUtils.activityFingerPrintTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only for the top-row digit keys KEYCODE_0 to KEYCODE_9, so numeric keypad codes
     * return false.
     */
    public boolean isKeyCodeANumber(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                return true;
            default:
                return false;
        }
    }
}
