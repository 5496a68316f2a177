/*
 * Tracks one video playback session in a process-wide singleton and turns player state changes, ad
 * transitions, errors and track or bitrate updates into parameter maps passed to a
 * VideoAnalyticsPlugin. Callers feed durations, seek bounds, bitrate and audio track through
 * setters, then call setPlayerState or a handle method. Those build a LinkedHashMap of context
 * keys from the stored values and hand it to the plugin's matching handler. The plugin must be set
 * with setAbstractVideoPlugin before setPlayerState, sendError or the audio and bitrate handlers,
 * whose event paths call it without a null check. Ending playback resets durations, seek bounds,
 * state and track name.
 */
package com.evberen.analytics.plugin.impl;

import com.evberen.analytics.plugin.events.Event;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateMachine {

    private static final StateMachine STATE_MACHINE = new StateMachine();

    private String playerName ;
    private String playerVersion ;
    
    /**
     * Both start at -1 and are unboxed to long when tags are built, so they must not be set to
     * null while events can fire.
     */
    private Long currentDuration ;
    private Long totalDuration ;

    private int bitRate;
    private String audioTrackName;
    /**
     * setPlayerState passes these into seek events; they are unboxed the same way and so must stay
     * non-null.
     */
    private Long seekStartDuration , seekEndDuration;

    private PlayerState currentPlayState;

    private VideoAnalyticsPlugin mAbstractVideoPlugin;
    /**
     * State seen by the previous setPlayerState call; it decides whether a PAUSED event is sent,
     * and updateTempPlaystate can overwrite it.
     */
    private PlayerState tempCurrentState;
    

    /**
     * True from handleAdStart until an end, skip or user end; the two end methods check it, so a
     * second end call sends nothing.
     */
    private boolean adStarted ;
    private String adType ;

    public Long getSeekStartDuration() {
        return seekStartDuration;
    }

    public void setSeekStartDuration(Long seekStartDuration) {
        this.seekStartDuration = seekStartDuration;
    }

    public Long getSeekEndDuration() {
        return seekEndDuration;
    }

    public void setSeekEndDuration(Long seekEndDuration) {
        this.seekEndDuration = seekEndDuration;
    }

    public void setAudioTrackName(String audioTrackName) {
        this.audioTrackName = audioTrackName;
    }

    public String getAudioTrackName() {
        return audioTrackName;
    }

    public Long getTotalDuration() {
        return this.totalDuration ;
    }
    
    public void setTotalDuration ( Long td ) {
        this.totalDuration = td ;
    }
    
    public Long getCurrentDuration() {
        return this.currentDuration ;
    }

    public void setCurrentDuration ( Long cd ){
        this.currentDuration = cd ;
    }

    public void setAbstractVideoPlugin(VideoAnalyticsPlugin mAbstractVideoPlugin) {
        this.mAbstractVideoPlugin = mAbstractVideoPlugin;
    }

    /**
     * Builds the common tag set with the stored bitrate, audio track name and total duration; ad
     * type and message are fixed at -1. Seek bounds come from the arguments, and callers pass -1,
     * -1 when no seek applies.
     */
    public Map<String, String> getPlayerTags (long currentPosition, long mSeekStartTime, long mSeekEndTime) {
            Map<String, String> mEventPram = new LinkedHashMap<>();
            mEventPram.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
            mEventPram.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(currentPosition));
            mEventPram.put(ContextKeys.START_TIME_POSITION.getParamKey(), String.valueOf(mSeekStartTime));
            mEventPram.put(ContextKeys.END_TIME_POSITION.getParamKey(), String.valueOf(mSeekEndTime));
            mEventPram.put(ContextKeys.AD_TYPE.getParamKey(), String.valueOf(-1));
            mEventPram.put(ContextKeys.EVENT_MESSAGE.getParamKey(), String.valueOf(-1));
            mEventPram.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(getBitRate()));
            mEventPram.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(),getAudioTrackName());
            mEventPram.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(getTotalDuration()));
            return mEventPram;
    }
    /**
     * Same as the three-argument form but takes the bitrate from the argument and leaves out the
     * audio track name key.
     */
    public Map<String, String> getPlayerTags (long currentPosition, long mSeekStartTime, long mSeekEndTime,int bitRate) {
        Map<String, String> mEventPram = new LinkedHashMap<>();
        mEventPram.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
        mEventPram.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(currentPosition));
        mEventPram.put(ContextKeys.START_TIME_POSITION.getParamKey(), String.valueOf(mSeekStartTime));
        mEventPram.put(ContextKeys.END_TIME_POSITION.getParamKey(), String.valueOf(mSeekEndTime));
        mEventPram.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(bitRate));
        mEventPram.put(ContextKeys.AD_TYPE.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.EVENT_MESSAGE.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(getTotalDuration()));
        return mEventPram;
    }
    /**
     * Used for errors: seek bounds, bitrate, ad type and track name are written as "-1" and the
     * message carries the error text.
     */
    public Map<String, String> getPlayerTags (long currentPosition, String message) {
        Map<String, String> mEventPram = new LinkedHashMap<>();
        mEventPram.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
        mEventPram.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(currentPosition));
        mEventPram.put(ContextKeys.START_TIME_POSITION.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.END_TIME_POSITION.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.AD_TYPE.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.EVENT_MESSAGE.getParamKey(), message);
        mEventPram.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(getTotalDuration()));
        mEventPram.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), String.valueOf(-1));
        return mEventPram;
    }

    /**
     * Tags for the handleAd methods; the given ad type fills AD_TYPE, while setPlayerState's ad
     * cases go through getPlayerTags and so send "-1" there.
     */
    public Map<String, String> getPlayerAdTags (long currentPosition, String adType) {
        Map<String, String> mEventPram = new LinkedHashMap<>();
        mEventPram.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
        mEventPram.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(currentPosition));
        mEventPram.put(ContextKeys.START_TIME_POSITION.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.END_TIME_POSITION.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.AD_TYPE.getParamKey(), adType);
        mEventPram.put(ContextKeys.EVENT_MESSAGE.getParamKey(), String.valueOf(-1));
        mEventPram.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(getTotalDuration()));
        mEventPram.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), String.valueOf(-1));
        return mEventPram;
    }

    /**
     * Maps the state to a display label; the two paused variants read as "Pause", and LOAD,
     * STOPPED and UNKNOWN fall through to "Idle".
     */
    public String getCurrentPlayState() {
        switch (currentPlayState) {
         case PLAYING: return "Play Started" ;
         case CONTINUE_PLAYING: return "Playing" ;
         case PAUSED: case SEEK_PAUSED: case BUFFEREND_PAUSED: return "Pause" ;
          case BUFFERSTART: return "Buffer Start" ;
          case BUFFEREND: return "Buffer End" ;
          case RESUMED: return "Resume" ;
          case SEEK: return "Seek" ;
          case AD_STARTED: return "Ad Started" ;
          case AD_ENDED: return "Ad ended" ;
          case AD_SKIPPED: return "Ad Skipped" ;
          default: return "Idle" ;
      }
    }
    /**
     * Sends the track name under both the event key and the context key, without storing it in
     * audioTrackName.
     */
    public void handleAudioTrack(String audioTrack) {
        Map<String,String> mEventPram = null;
        mEventPram = new LinkedHashMap<>();
        mEventPram.put(EventContextKeys.AUDIOTRACK.getParamKey(), audioTrack);
        mEventPram.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), audioTrack);
        mAbstractVideoPlugin.handleAudioTrackName(mEventPram);

    }
    public void handleAudioBitrate(int bitr) {
        Map<String,String> mEventPram = null;
        mEventPram = new LinkedHashMap<>();
        mEventPram.put(EventContextKeys.BITRATE.getParamKey(), String.valueOf(bitr));
        mEventPram.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(bitr));

        mAbstractVideoPlugin.handleUpdateBitrate(mEventPram);
    }
    public void updateTempPlaystate(PlayerState currentPlayState) {
        this.tempCurrentState = currentPlayState;
    }

    public void setPlayerState(PlayerState currentPlayState) {
        // The new state is stored before dispatch, while tempCurrentState is updated only after
        // it, so inside the switch tempCurrentState still holds the previous state.
        this.currentPlayState = currentPlayState;

       switch (currentPlayState) {
           case UNKNOWN:
               break;
           case STOPPED:
               break;
           case AD_STARTED:
               mAbstractVideoPlugin.handleAdStart(getPlayerTags(getCurrentDuration(),-1,-1));

               break;
           case AD_ENDED:
               mAbstractVideoPlugin.handleAdEnd(getPlayerTags(getCurrentDuration(),-1,-1));
               break;
           case AD_SKIPPED:
           mAbstractVideoPlugin.handleAdSkip(getPlayerTags(getCurrentDuration(),-1,-1));
               break;
           case CONTINUE_PLAYING:
               // no event for continued playback
               break;
           // Both seek states send a seek event carrying the stored seek start and end.
           case SEEK:
           case SEEK_PAUSED:
               mAbstractVideoPlugin.handleSeek(getPlayerTags(getCurrentDuration(),getSeekStartDuration(),getSeekEndDuration()));
               break;
           case BUFFEREND:
           case BUFFEREND_PAUSED:
               mAbstractVideoPlugin.handleBufferEnd(getPlayerTags(getCurrentDuration(),-1,-1));
               break;
           case PAUSED:
               // Repeated PAUSED calls send one pause: PLAYING then PAUSED sends it, while a
               // second PAUSED sees tempCurrentState already PAUSED and sends nothing.
               if(tempCurrentState != PlayerState.PAUSED)
                   mAbstractVideoPlugin.handlePause(getPlayerTags(getCurrentDuration(),-1,-1));
               break;
           case RESUMED:
               mAbstractVideoPlugin.handleResume(getPlayerTags(getCurrentDuration(),-1,-1));
               break;
           case LOAD:
               mAbstractVideoPlugin.handlePlayerLoad(getPlayerTags(getCurrentDuration(),-1,-1));
               break;
           case BUFFERSTART:
               mAbstractVideoPlugin.handleBufferStart(getPlayerTags(getCurrentDuration(),-1,-1));
               break;
           case PLAYING:
               mAbstractVideoPlugin.handlePlayStart(getPlayerTags(getCurrentDuration(),-1,-1));
               break;
           default:
               break;
       }

        // Recorded after dispatch so the next call compares against this state.
        tempCurrentState = currentPlayState;
    }
    public void setBitrateKbps(int bitr){
        // -1 is accepted as the unknown value; anything lower, such as -2, is ignored and the
        // previous bitrate stays.
        if(bitr>=-1)
            setBitRate(bitr);
    }
    public void setSelectedAudioTrackName(String name){
        // Ignores an empty name and any name containing "-1", the value the constructor and reset
        // store, so "en" is kept but "track-1" is not; a null name throws.
        if(name.length() !=0 && !name.contains("-1"))
            setAudioTrackName(name);
    }

    /**
     * Sends the error event first, then handlePlayEnd sends play end and resets the session.
     */
    public void sendError(String error) {
        mAbstractVideoPlugin.handleError(getPlayerTags(getCurrentDuration(),error));
        handlePlayEnd();
    }

    public static enum PlayerState {
        STOPPED,
        PLAYING,
        AD_STARTED,
        AD_SKIPPED,
        AD_ENDED,
        CONTINUE_PLAYING,
        BUFFERSTART,BUFFEREND,BUFFEREND_PAUSED, PAUSED, RESUMED,
        SEEK, SEEK_PAUSED,LOAD, UNKNOWN;
    }
    
    
    private StateMachine () {
    	// Seek bounds start at 0 here, while reset later sets them to -1.
    	this.currentDuration = this.totalDuration = (long) -1 ;

    	this.adStarted = false ;
    	this.adType = "0" ;
    	this.bitRate = -1 ;
        this.audioTrackName = "-1" ;

    	this.seekStartDuration = this.seekEndDuration = (long) 0 ;
    	this.currentPlayState = PlayerState.UNKNOWN ;
    }
    
    public static StateMachine instance(){
        return STATE_MACHINE;
    }
    
    /**
     * Starts a session by running reset, so it returns this same singleton.
     */
    public StateMachine load(){
        return reset();
    }
    
    public StateMachine reset()
    {
    	// Clears durations, seek bounds, state and track name; bitrate, the ad flag and type, and
    	// player name and version keep their values.
    	this.currentDuration = this.totalDuration = this.seekStartDuration = this.seekEndDuration = (long) -1 ;
    	this.currentPlayState = PlayerState.UNKNOWN ;
    	this.audioTrackName = "-1";
        return this;
    }
    
    public void handle(Event event) {
    	Map<String,String> parameterMap = event.getParameterMap();
        String eventType = parameterMap.get(EventContextKeys.EVENT_TYPE.getParamKey());
        EventContextKeys.parse(eventType);
    }

    public void handleAdStart(String adType) {

    // The ad start is recorded even without a plugin, so a later end can still find adStarted true
    // and the stored adType.
    if (this.mAbstractVideoPlugin != null)
        this.mAbstractVideoPlugin.handleAdStart(getPlayerAdTags(getCurrentDuration(),adType));

    this.adStarted = true;
    this.adType = adType;
    }
    
    public void handleAdEnd(String adType) {
        // Sends only when an ad is in progress and a plugin is set; without a plugin adStarted
        // stays true.
        if ( adStarted ) {
	    	if(this.mAbstractVideoPlugin!=null) {
                adStarted = false ;
                this.mAbstractVideoPlugin.handleAdEnd(getPlayerAdTags(getCurrentDuration(),adType));

	    	}
    	}

    }
    public void handleAdSkip(String adType) {

        // Unlike the end methods this sends whether or not an ad started, and it clears the flag
        // either way.
        if (this.mAbstractVideoPlugin != null)
            this.mAbstractVideoPlugin.handleAdSkip(getPlayerAdTags(getCurrentDuration(),adType));

        adStarted = false;
    }

    public void handleAdEndedByUser(String adType) {
        if ( adStarted ) {
            if(this.mAbstractVideoPlugin!=null) {
                adStarted = false ;
                this.mAbstractVideoPlugin.handleAdEndByUser(getPlayerAdTags(getCurrentDuration(),adType));

            }
        }
    }

    public void handlePlayEndedByUser() {
        // An ad still running is first closed with a user-ended ad event using the type stored by
        // handleAdStart, then the user play end is sent and the session reset.
        if (adStarted) {
            adStarted = false;
            if (this.mAbstractVideoPlugin != null)
                this.mAbstractVideoPlugin.handleAdEndByUser(getPlayerAdTags(getCurrentDuration(),adType));

        }
        if (this.mAbstractVideoPlugin != null)
            this.mAbstractVideoPlugin.handlePlayEndByUser(getPlayerTags(getCurrentDuration(),-1,-1));
        reset();

    }

    /**
     * Sends play end with the current position before reset sets that position back to -1.
     */
    public void handlePlayEnd() {
        if (this.mAbstractVideoPlugin != null)
            this.mAbstractVideoPlugin.handlePlayEnd(getPlayerTags(getCurrentDuration(),-1,-1));
        reset();
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

	public String getPlayerName ( ) {
    	return this.playerName ;
    }
    
    public void setPlayerName ( String name ) {
    	this.playerName = name ;
    }
    
    public String getPlayerVersion ( ) {
    	return this.playerVersion ;
    }
    
    public void setPlayerVersion ( String version ) {
    	this.playerVersion = version ;
    }
}
