package com.evberen.ott.ui.fragment.player.exoplayer;

import android.util.Pair;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.ErrorMessageProvider;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;

/**
 * The text the player view shows for a playback error: the decoder that failed to start, else
 * the error's own message, else its code name.
 */
public class PlayerErrorMessageProvider implements ErrorMessageProvider<PlaybackException> {

    @Override
    public Pair<Integer, String> getErrorMessage(PlaybackException e) {
        String errorString = e.getMessage() != null ? e.getMessage() : e.getErrorCodeName();
        Throwable cause = e.getCause();
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
            MediaCodecRenderer.DecoderInitializationException decoderException =
                    (MediaCodecRenderer.DecoderInitializationException) cause;
            errorString = decoderException.codecInfo == null
                    ? "No decoder for " + decoderException.mimeType
                    : "Unable to instantiate decoder " + decoderException.codecInfo.name;
        }
        return Pair.create(0, errorString);
    }
}
