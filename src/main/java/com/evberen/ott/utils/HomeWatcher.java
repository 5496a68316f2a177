/*
 * Listens for the close-system-dialogs broadcast and calls the listener only when its reason extra
 * is the Home key. The receiver exists only after setOnHomePressedListener, so startWatch and
 * stopWatch do nothing before that call.
 */
package com.evberen.ott.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.evberen.ott.interfaces.OnHomePressedListener;

/**
 * Tells its listener when the Home key is pressed, which the system announces by closing the
 * system dialogs with the reason "homekey". Watching runs between startWatch and stopWatch.
 */
public class HomeWatcher {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Each call builds a new receiver. Call this before startWatch, because stopWatch
        // unregisters whichever receiver is current.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The constant is compared to the reason, so a missing reason is simply not a
                // match. Broadcasts with any other reason are ignored.
                if (mListener != null && SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    mListener.onHomePressed();
                }
            }
        };
    }

    public void startWatch() {
        if (mReceiver != null) {
            // Registered as exported so that the system's broadcast reaches it on Android versions
            // that require an explicit export flag.
            ContextCompat.registerReceiver(mContext, mReceiver, mFilter, ContextCompat.RECEIVER_EXPORTED);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            try {
                // Unregistering a receiver that is not registered, for example stopWatch without
                // startWatch or stopWatch twice, throws IllegalArgumentException, which is
                // swallowed here.
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }
}
