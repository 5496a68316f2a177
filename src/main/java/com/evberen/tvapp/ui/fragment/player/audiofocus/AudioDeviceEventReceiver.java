package com.evberen.tvapp.ui.fragment.player.audiofocus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

/**
 * Monitors the state of the device's audio capabilities.
 */
public final class AudioDeviceEventReceiver {

  /**
   * Listener notified when the device's {@link AudioCapabilities} change.
   */
  public interface Listener {

    /**
     * Called when the device's supported audio capabilities change.
     *
     * @param audioCapabilities The current audio capabilities for the device.
     */
    void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
  }

  private final Context mContext;
  private final Listener mListener;
  private final BroadcastReceiver mReceiver;
  private boolean mRegistered;
  private AudioCapabilities mAudioCapabilities;

  /**
   * @param context  A context for registering the receiver.
   * @param listener The listener to notify when audio capabilities change.
   */
  public AudioDeviceEventReceiver(Context context, Listener listener) {
    mContext = Assertions.checkNotNull(context);
    mListener = Assertions.checkNotNull(listener);
    // The HDMI audio plug broadcast is only used on API 21+.
    mReceiver = Util.SDK_INT >= 21 ? new AudioHardwareChangeBroadcastReceiver() : null;
  }

  /**
   * Registers the receiver, meaning it will notify the listener when audio capability changes occur.
   *
   * @return The current audio capabilities for the device.
   */
  public AudioCapabilities register() {
    // Repeated calls return the cached capabilities without registering the receiver again.
    if (mRegistered) {
      return mAudioCapabilities;
    }

    mRegistered = true;
    Intent stickyIntent = null;
    if (mReceiver != null) {
      IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG);
      // registerReceiver returns the last sticky HDMI plug broadcast, or null if there is none.
      // That intent seeds the initial capabilities.
      stickyIntent = mContext.registerReceiver(mReceiver, intentFilter);
    }
    mAudioCapabilities = AudioCapabilities.getCapabilities(stickyIntent);
    return mAudioCapabilities;
  }

  /**
   * Unregisters the receiver, meaning it will no longer notify the listener when audio capability
   * changes occur.
   */
  public void unregister() {
    if (!mRegistered) {
      return;
    }
    mRegistered = false;
    // Below API 21 there is no receiver, so there is nothing to unregister.
    if (mReceiver != null) {
      mContext.unregisterReceiver(mReceiver);
    }
  }

  private final class AudioHardwareChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The sticky broadcast delivered at registration is already covered by register()'s return
      // value, so it is skipped here.
      if (isInitialStickyBroadcast()) {
        return;
      }

      AudioCapabilities audioCapabilities = AudioCapabilities.getCapabilities(intent);
      // Identical broadcasts are dropped; only real changes reach the listener.
      if (!audioCapabilities.equals(mAudioCapabilities)) {
        mAudioCapabilities = audioCapabilities;
        mListener.onAudioCapabilitiesChanged(audioCapabilities);
      }
    }
  }

}
