/*
 * Contract for one guide entry with timing, display, playback, language and pricing data. The
 * start time and the recording flag are the only values it lets callers change.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg;

import com.evberen.ottsdk.model.NetworkInfo;

public interface EpgEvent {

    String getProgramId();
    String getName();
    long getStartTime();
    void setStartTime(long time);
    long getEndTime();
    boolean isRecording();
    void setRecording(boolean recording);
    String getTargetPath();
    String getTemplate();
    String getImageURl();
    String getContentType();
    String getIsLive();
    String getIsChannelBanner();
    String getBannerImage();
    /**
     * Returns a boxed Boolean, so an implementation may hand back null to callers that unbox it.
     */
    Boolean showOverlay();
    NetworkInfo getNetworkInfo();
    String getLanguage();
    String getPayType();
    String getDisplaySubtitle5();
    Boolean isDummy();

}
