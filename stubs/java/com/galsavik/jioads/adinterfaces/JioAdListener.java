/*
 * Stand-in for the Jio ads SDK's listener (no registry serves it): the callbacks the app
 * overrides, each empty by default. The stand-in view only ever calls onAdFailedToLoad.
 */
package com.galsavik.jioads.adinterfaces;

public abstract class JioAdListener {

    public void onAdFailedToLoad(JioAdView jioAdView, JioAdError jioAdError) {
    }

    public void onAdPrepared(JioAdView jioAdView) {
    }

    public void onAdDataPrepared(JioAd jioAd, boolean isLastAd, JioAdView jioAdView) {
    }

    public void onAdClosed(JioAdView jioAdView, boolean isVideoCompleted, boolean isEligibleForReward) {
    }

    public void onAdChange(JioAdView jioAdView, int adNumber) {
    }

    public void onAdRender(JioAdView jioAdView) {
    }

    public void onAdMediaProgress(long totalDuration, long progress) {
    }

    public void onAdMediaStart(JioAdView jioAdView) {
    }

    public void onAdMediaEnd(JioAdView jioAdView) {
    }

    public void onMediaPlaybackChange(JioAdView jioAdView, JioAdView.MediaPlayBack mediaPlayBack) {
    }

    public void onAdSkippable(JioAdView jioAdView) {
    }

    public void onAllAdsExhausted() {
    }
}
