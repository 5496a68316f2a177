/*
 * Operations a player exposes to other screens, covering seeking, position, buffer and duration
 * queries, switching streams, ad and live-window checks, and play/pause icon and overlay control.
 */
package com.evberen.ott.ui.interfaces;

public interface PlayerInterface {

     String getCurrentTargetPath();

     boolean isForwardPressed();

     boolean isRewindPressed();

     void seekForwardUpdate(boolean actionDirection);

     boolean isPlayingAd();

     void playStreamFromMultiStream(int index);

     /**
      * The argument is in milliseconds, as its parameter name states.
      */
     void seekTo(long durationInMilliSeconds);

     void seekToDefaultPosition();

     long getCurrentPosition();

     long getBufferedPosition();

     long getDuration();

     boolean isCurrentWindowDynamic();

     void togglePlayPauseIconVisibility(int action);

     void makeOverlayNull();
}
