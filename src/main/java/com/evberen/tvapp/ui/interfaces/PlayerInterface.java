/*
 * Controls and queries a caller needs from a player: seeking, current and buffered position,
 * duration, forward and rewind key state, whether the window is dynamic, stream switching by
 * direction, and a day code.
 */
package com.evberen.tvapp.ui.interfaces;

public interface PlayerInterface {
    void seekToDefaultPosition();
    long getCurrentPosition();
    void seekTo(long newPosition);
    void togglePlayPauseIconVisibility(int visibilityStatus);
    long getBufferedPosition();
    long getDuration();
    boolean isForwardPressed();
    boolean isRewindPressed();
    boolean isCurrentWindowDynamic();

    public void playStreamFromMultiStream(int direction);

    int getDayCode();
}
