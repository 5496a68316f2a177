package com.evberen.tvapp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.evberen.tvapp.ui.fragment.RemoteKeyFragment;

/**
 * Base of the home, player and navigation screens: hosts the RemoteKeyFragment over the screen's
 * content, to which subclasses hand the remote's number keys (channel number tuning).
 */
public class BaseActivity extends FragmentActivity {

    protected RemoteKeyFragment remoteKeyFragment;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // after the subclass set its content view, so the number overlay sits above it
        remoteKeyFragment = (RemoteKeyFragment) getSupportFragmentManager().findFragmentByTag("remote_key");
        if (remoteKeyFragment == null && !isFinishing()) {
            remoteKeyFragment = new RemoteKeyFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, remoteKeyFragment, "remote_key").commitAllowingStateLoss();
        }
    }

    /**
     * Only the top-row digit keys count; the numeric keypad's keys do not.
     */
    public boolean isKeyCodeANumber(int keyCode) {
        return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
    }
}
