/*
 * Runs one play session through YuppAnalytics against the local server replacement and reads back
 * what its collector endpoint kept. The pause, ad end and play end calls are repeated on purpose,
 * so the assertions show that each is reported only once. The collector is polled until the six
 * expected events arrive or ten seconds pass.
 */
package com.evberen.analytics.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.impl.StateMachine.PlayerState;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.evberen.testsupport.ServerReplacement;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YuppAnalyticsTest {

    /** A play session reaches the collector (the server replacement, through evberen.server) as queued, numbered events. */
    @Test
    public void playSessionIsPostedToTheCollector() throws Exception {
        // Starts the replacement server and returns its base URL, which is used below to fetch the
        // collector's event list.
        String server = ServerReplacement.start();
        YuppAnalytics analytics = YuppAnalytics.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> tags = new HashMap<>();
        tags.put("productName", "evberen");
        tags.put("channelID", "collector-test");
        tags.put("streamUrl", "https://live.akamai.example/news.m3u8");
        analytics.initInternalAnalyticsMetaData(tags, "session-1", true);
        // reset returns the machine itself, so this one chain clears leftover state and binds the
        // variable.
        StateMachine stateMachine = YuppAnalytics.getPlayStateMachine().reset(); // a player before may have left it playing
        analytics.createSession();
        stateMachine.setPlayerState(PlayerState.PLAYING);
        stateMachine.setPlayerState(PlayerState.PAUSED);
        stateMachine.setPlayerState(PlayerState.PAUSED); // a repeated pause is reported once
        analytics.handleAdStart(AdPosition.MIDROLL);
        analytics.handleAdEnd("1");
        analytics.handleAdEnd("1"); // one end per started ad
        analytics.handlePlayEnd();
        analytics.handlePlayEnd(); // the session is already closed

        List<JSONObject> events = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 10000;
        while (events.size() < 6 && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
            // Each fetch returns every event kept so far, so the list is rebuilt on each poll
            // rather than appended to.
            events.clear();
            String kept;
            try (InputStream in = new URL(server + "/collector/events").openStream()) {
                kept = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONArray all = new JSONArray(kept);
            for (int i = 0; i < all.length(); i++) {
                // Only events whose "ci" matches this test's channelID count, and type "15" is
                // dropped. This keeps other posters from upsetting the count of six.
                JSONObject event = all.optJSONObject(i);
                // heartbeats run beside; other suites' players post too
                if (event != null && "collector-test".equals(event.optString("ci")) && !"15".equals(event.getString("et"))) events.add(event);
            }
        }
        StringBuilder types = new StringBuilder();
        for (JSONObject event : events) types.append(event.getString("et")).append(' ');
        // Six events arrive in call order, and the duplicate pause, ad end and play end calls add
        // none.
        assertEquals("1 7 13 3 6 9 ", types.toString());
        // Index 3 is the ad start. It is expected to carry "1" in at for the MIDROLL position, "4"
        // in ec, and the CDN name derived from the streamUrl tag.
        JSONObject adStart = events.get(3);
        assertEquals("1", adStart.getString("at"));
        assertEquals("4", adStart.getString("ec"));
        assertEquals("akamai", adStart.getString("cdn"));
        // The first and the last event are expected to carry the same psk.
        assertEquals(events.get(0).getString("psk"), events.get(5).getString("psk"));
    }
}
