/*
 * Keeps one process-wide heartbeat scheduler that, while running, repeatedly posts a JSON snapshot
 * of player state to the configured server. startPulse creates a single-thread daemon scheduler
 * only when none exists. Its task fills the caller's map with event type, play state, position,
 * length, timestamp, bitrate, audio track and an incremented counter, then posts it as the "data"
 * parameter. Each post's outcome is recorded in isThereAPulse. stopPulse and stopPulseBackground
 * both end the scheduler so a later startPulse can build a new one; only stopPulse drops the
 * counter, so numbering restarts.
 */
package com.evberen.analytics.plugin.utils;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.events.DaemonThreadFactory;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.ConfigCallBack;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public final class HeartbeatManager {

    private static final Logger LOG = Logger.getLogger(HeartbeatManager.class.getSimpleName());

    /**
     * Created eagerly and reached only through instance(), because the constructor is private.
     */
    private static final HeartbeatManager INSTANCE = new HeartbeatManager();
    private ScheduledExecutorService executorService;
    private Boolean isPulsePaused = false;
    private StateMachine stateMachine;
    /**
     * Becomes null after stopPulse; getHbCount and the periodic task each recreate it at zero when
     * they find it null.
     */
    private AtomicInteger hbCount = new AtomicInteger(0);
    private HeartbeatManager() {
    }

    public AtomicInteger getHbCount() {
        if (hbCount == null) {
            hbCount = new AtomicInteger(0);
        }
        return hbCount;
    }

    public void setHbCount(AtomicInteger hbCount) {
        this.hbCount = hbCount;
    }

    public static HeartbeatManager instance() {
        return INSTANCE;
    }

    private enum State {
        RUNNING,
        STOPPED
    }

    private State currentState = State.STOPPED;
    private Boolean isThereAPulse = false;

    public Boolean getIsThereAPulse() {
        return isThereAPulse;
    }

    public void startPulse(final ConfigCallBack configCallBack, final StateMachine stateMachine, Long eventId,
                           final Map<String, String> dataMap) {
        isPulsePaused = false;
        // A second start while a scheduler exists only clears the pause flag, so two tasks never
        // post in parallel.
        if (executorService != null) {
            return;
        }
        executorService = Executors.newScheduledThreadPool(1, new DaemonThreadFactory());
        // Read as seconds because the schedule call below uses TimeUnit.SECONDS.
        long hearbeatDelay = 120L; // Default 2 mins
        if (configCallBack.getHeartBeatRate() != null) {
            hearbeatDelay = configCallBack.getHeartBeatRate();
        }
        // Stored on the singleton because the task reads the state machine through the outer
        // instance on every tick.
        this.stateMachine = stateMachine;
        if (currentState != State.RUNNING) {
            Runnable periodicTask = new Runnable() {
                public void run() {
                    // The caller's map is written in place on every tick, so the caller sees the
                    // latest heartbeat values and any other entries it put there are sent too.
                    dataMap.put(EventContextKeys.EVENT_TYPE.getParamKey(), EventContextKeys.HEART_BEAT.getParamKey());
                    dataMap.put(ContextKeys.PLAYER_STATE.getParamKey(), HeartbeatManager.this.stateMachine.getCurrentPlayState());
                    dataMap.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(HeartbeatManager.this.stateMachine.getCurrentDuration()));
                    dataMap.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(HeartbeatManager.this.stateMachine.getTotalDuration()));
                    dataMap.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
                    // hb specific data
                    dataMap.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(HeartbeatManager.this.stateMachine.getBitRate()));
                    dataMap.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), HeartbeatManager.this.stateMachine.getAudioTrackName());
                    // Counting starts at 1: a fresh counter at 0 yields "1" on the first tick and
                    // "2" on the next.
                    AtomicInteger counter = hbCount;
                    if (counter != null) {
                        dataMap.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(counter.incrementAndGet()));
                    } else {
                        counter = new AtomicInteger(0);
                        hbCount = counter;
                        dataMap.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(counter.incrementAndGet()));
                    }
                    String jsonBuf = HttpUtils.writeValueAsString(dataMap);
                    Map<String, String> paramsMap = new HashMap();
                    paramsMap.put("data", jsonBuf);
                    // Checked again on each tick, so a tick that runs after a stop has cleared the
                    // field builds the payload but skips the post.
                    if (executorService != null) {
                        Response response = HttpUtils.httpPost(Configuration.getServerURL(), paramsMap);
                        // A null or non-OK response marks the pulse as lost until a later post
                        // succeeds.
                        if (response != null && response.isOk()) {
                            isThereAPulse = true;
                        } else {
                            isThereAPulse = false;
                        }
                    }

                }
            };
            // The first run comes 1 second after scheduling, then repeats at the configured rate;
            // with a rate of 30 the posts happen at 1 s, 31 s, 61 s, and so on.
            executorService.scheduleAtFixedRate(periodicTask, 1, hearbeatDelay, TimeUnit.SECONDS);
        }
    }

    public void stopPulse() {
        if (executorService != null) {
            // shutdownNow also interrupts a tick in progress. Clearing the field afterwards lets
            // the next startPulse create a new scheduler.
            executorService.shutdownNow();
            executorService = null;
            // Dropping the counter makes the next tick recreate it, so the heartbeat count starts
            // again from 1.
            hbCount = null;
        }

    }

    /**
     * Same shutdown as stopPulse, but hbCount is kept, so counting continues where it left off
     * when the pulse restarts.
     */
    public void stopPulseBackground() {
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }


}
