package com.evberen.tvapp.ui.fragment.player.audiofocus;

import android.content.Intent;
import android.media.AudioManager;

import java.util.Arrays;

/**
 * What the audio sink reports through the HDMI audio plug broadcast: whether it is connected, the
 * encodings it takes and its channel count. Without a broadcast the device's own output is taken as
 * a connected stereo sink.
 */
public final class AudioCapabilities {

    private static final int DEFAULT_MAX_CHANNEL_COUNT = 2;

    private final boolean sinkConnected;
    private final int[] supportedEncodings;
    private final int maxChannelCount;

    private AudioCapabilities(boolean sinkConnected, int[] supportedEncodings, int maxChannelCount) {
        this.sinkConnected = sinkConnected;
        this.supportedEncodings = supportedEncodings != null ? supportedEncodings.clone() : new int[0];
        Arrays.sort(this.supportedEncodings);
        this.maxChannelCount = maxChannelCount;
    }

    /**
     * @param intent the ACTION_HDMI_AUDIO_PLUG broadcast, or null when none has been sent
     */
    public static AudioCapabilities getCapabilities(Intent intent) {
        if (intent == null) {
            return new AudioCapabilities(true, null, DEFAULT_MAX_CHANNEL_COUNT);
        }
        boolean plugged = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) != 0;
        return new AudioCapabilities(plugged,
                intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, DEFAULT_MAX_CHANNEL_COUNT));
    }

    public boolean isSinkConnected() {
        return sinkConnected;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities that = (AudioCapabilities) other;
        return sinkConnected == that.sinkConnected && maxChannelCount == that.maxChannelCount
                && Arrays.equals(supportedEncodings, that.supportedEncodings);
    }

    @Override
    public int hashCode() {
        return (sinkConnected ? 1 : 0) + 31 * (maxChannelCount + 31 * Arrays.hashCode(supportedEncodings));
    }

    @Override
    public String toString() {
        return "AudioCapabilities[sinkConnected=" + sinkConnected + ", maxChannelCount=" + maxChannelCount
                + ", supportedEncodings=" + Arrays.toString(supportedEncodings) + "]";
    }
}
