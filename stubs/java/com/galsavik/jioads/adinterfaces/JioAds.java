/*
 * Stand-in for the Jio ads SDK's entry point (com.galsavik.jioads; no registry serves it): an ad
 * service, so this is a plain stand-in that keeps no state and serves no ads (see JioAdView).
 */
package com.galsavik.jioads.adinterfaces;

import android.content.Context;

public class JioAds {

    /** Reached from Java as JioAds.Companion.getInstance(), as the app calls it. */
    public static final Companion Companion = new Companion();

    private static final JioAds INSTANCE = new JioAds();

    public enum LogLevel { DEBUG }

    public enum MediaType { VIDEO }

    public static final class Companion {
        private Companion() {
        }

        public JioAds getInstance() {
            return INSTANCE;
        }
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void init(Context context) {
    }

    public void release() {
    }
}
