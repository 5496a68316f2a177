/*
 * Stand-in for the Jio ads SDK's ad view (no registry serves it): an ad service, so a plain
 * stand-in. It never fills an ad: cacheAd() reports onAdFailedToLoad on the main thread after the
 * caller's current step, and the view never reaches PREPARED, so loadAd() has nothing to play.
 */
package com.galsavik.jioads.adinterfaces;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class JioAdView extends FrameLayout {

    public enum AD_TYPE { INSTREAM_VIDEO }

    public enum AdState { NOT_REQUESTED, REQUESTED, FAILED, PREPARED }

    /** Only names a listener parameter: the stand-in plays nothing. */
    public enum MediaPlayBack { }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private JioAdListener listener;
    private AdState adState = AdState.NOT_REQUESTED;

    public JioAdView(Context context, String adSpotId, AD_TYPE adType) {
        super(context);
    }

    public void setAdListener(JioAdListener listener) {
        this.listener = listener;
    }

    public void enableMediaCaching(JioAds.MediaType mediaType) {
    }

    public void setCustomInstreamAdContainer(int layoutId) {
    }

    public void disableFocus() {
    }

    /** Posted, so a listener the caller hooks up right after this call still hears of it. */
    public void cacheAd() {
        adState = AdState.REQUESTED;
        handler.post(() -> {
            adState = AdState.FAILED;
            if (listener != null) {
                listener.onAdFailedToLoad(this, new JioAdError("No ad to show"));
            }
        });
    }

    public AdState getAdState() {
        return adState;
    }

    public void loadAd() {
    }

    public void closeAd() {
    }

    public void pauseAd() {
    }

    public void resumeAd() {
    }

    public boolean isMediaPlaying() {
        return false;
    }

    public boolean isMediaMuted() {
        return false;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
