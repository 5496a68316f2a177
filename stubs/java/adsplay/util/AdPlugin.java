/*
 * Stand-in for the adsplay ad plugin (adsplay.util; no registry serves it): an ad service, so a
 * plain stand-in that never fills an ad. requestAd() answers onAdError on the main thread after the
 * caller's current step, which is how the caller hears "no ad" and goes back to the player.
 */
package adsplay.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public class AdPlugin {

    public interface AdInterface {
        void onAdPrepared();

        void onAdStarted();

        void onAdError();

        void onAdException();

        void onAdCompleted();

        void onAdSkipped();

        void onAdBufferStart();

        void onAdBufferEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdInterface adInterface;

    public AdPlugin(FragmentActivity activity, AdInterface adInterface, FrameLayout adContainer) {
        this.adInterface = adInterface;
    }

    public void requestAd(String adUrl, int skipOffset) {
        handler.post(adInterface::onAdError);
    }

    public void pauseAd() {
    }

    public void resumeAd() {
    }

    public void reset() {
    }

    public void skipAdVisible(boolean visible) {
    }
}
