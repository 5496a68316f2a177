/*
 * Checks YuppAnalytics' stream and CDN classification, and how the shared play state machine
 * reports audio track names and a play ended by the user. The second test swaps the machine's
 * private plugin for a recording proxy. keepPlugin and restorePlugin therefore save and put back
 * the real plugin by reflection around each test, and the machine is reset afterwards.
 */
package com.evberen.analytics.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsRulesTest {
    private final StateMachine stateMachine = YuppAnalytics.getPlayStateMachine();
    private Object plugin;

    /** The state machine is one for the JVM: the plugin that a player set up stays for the suites after this one. */
    @Before
    public void keepPlugin() throws Exception {
        plugin = pluginField().get(stateMachine);
    }

    @After
    public void restorePlugin() throws Exception {
        pluginField().set(stateMachine, plugin);
        // Clears the track name and state this test left behind, so later suites start from the
        // reset values.
        stateMachine.reset();
    }

    private static Field pluginField() throws Exception {
        Field field = StateMachine.class.getDeclaredField("mAbstractVideoPlugin");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void streamUrlsAreClassifiedByFirstMatch() {
        // The URL holds both ".m3u8" and ".mp4", and HLS is expected because the first match
        // decides.
        assertEquals("HLS", YuppAnalytics.getStreamProtocol("a/master.m3u8?f=x.mp4"));
        assertEquals("MPEGDASH", YuppAnalytics.getStreamProtocol("a/manifest.mpd"));
        assertEquals("others", YuppAnalytics.getStreamProtocol(null));
        // The host contains both akamai and limelight, and akamai is the name expected.
        assertEquals("akamai", YuppAnalytics.getCDNName("akamai.limelight.example"));
        assertEquals("others", YuppAnalytics.getCDNName("cdn.example"));
    }

    /** Track names: placeholders are never reported; a valid name is stored, and reported only when selected. */
    @Test
    public void audioTracksAndUserEndFollowTheSessionRules() {
        List<String> calls = new ArrayList<>();
        stateMachine.setAbstractVideoPlugin((VideoAnalyticsPlugin<?, ?>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoAnalyticsPlugin.class}, (proxy, method, args) -> {
                    // Each plugin method called in this test is expected to take the tag map as
                    // its first argument. Every call is recorded as name:at:al.
                    @SuppressWarnings("unchecked") Map<String, String> tags = (Map<String, String>) args[0];
                    calls.add(method.getName() + ":" + tags.get("at") + ":" + tags.get("al"));
                    return null;
                }));
        YuppAnalytics analytics = YuppAnalytics.getInstance(RuntimeEnvironment.getApplication());

        // "eng-1" is expected to produce no call at all. "Hindi" sent with false is only stored,
        // and "Tamil" sent with true is the one reported.
        analytics.sendAudioTrackNames("eng-1", true);
        analytics.sendAudioTrackNames("Hindi", false);
        assertEquals("Hindi", stateMachine.getAudioTrackName());
        analytics.sendAudioTrackNames("Tamil", true);

        stateMachine.handleAdStart("0");
        // Ending the play while an ad is open records handleAdEndByUser before
        // handlePlayEndByUser, and the later handleAdEnd adds nothing to the record.
        stateMachine.handlePlayEndedByUser(); // the open ad is closed first, with its stored type
        stateMachine.handleAdEnd("0"); // already closed
        assertEquals("[handleAudioTrackName:null:Tamil, handleAdStart:0:-1, handleAdEndByUser:0:-1, "
                + "handlePlayEndByUser:-1:Tamil]", calls.toString());
        assertEquals("-1", stateMachine.getAudioTrackName());
        assertEquals(-1L, (long) stateMachine.getCurrentDuration());
    }
}
