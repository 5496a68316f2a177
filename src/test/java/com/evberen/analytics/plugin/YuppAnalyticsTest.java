package com.evberen.analytics.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.impl.StateMachine.PlayerState;
import com.evberen.analytics.plugin.utils.AdPosition;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YuppAnalyticsTest {

    /** A play session reaches the collector (through evberen.server) as queued, numbered events. */
    @Test
    public void playSessionIsPostedToTheCollector() throws Exception {
        BlockingQueue<String[]> posts = new LinkedBlockingQueue<>();
        HttpServer collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                posts.add(new String[]{exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(),
                        new String(in.readAllBytes(), StandardCharsets.UTF_8)});
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        collector.start();
        System.setProperty("evberen.server", "http://127.0.0.1:" + collector.getAddress().getPort());
        try {
            YuppAnalytics analytics = YuppAnalytics.getInstance(RuntimeEnvironment.getApplication());
            Map<String, String> tags = new HashMap<>();
            tags.put("productName", "evberen");
            tags.put("channelID", "12");
            tags.put("streamUrl", "https://live.akamai.example/news.m3u8");
            analytics.initInternalAnalyticsMetaData(tags, "session-1", true);
            analytics.createSession();
            StateMachine stateMachine = YuppAnalytics.getPlayStateMachine();
            stateMachine.setPlayerState(PlayerState.PLAYING);
            stateMachine.setPlayerState(PlayerState.PAUSED);
            stateMachine.setPlayerState(PlayerState.PAUSED); // a repeated pause is reported once
            analytics.handleAdStart(AdPosition.MIDROLL);
            analytics.handleAdEnd("1");
            analytics.handleAdEnd("1"); // one end per started ad
            analytics.handlePlayEnd();
            analytics.handlePlayEnd(); // the session is already closed

            List<JSONObject> events = new ArrayList<>();
            while (events.size() < 6) {
                String[] post = posts.poll(10, TimeUnit.SECONDS);
                if (post == null) break;
                assertEquals("POST /analytics/v1/aggregation/aggregate", post[0]);
                JSONObject event = new JSONObject(URLDecoder.decode(post[1].substring("data=".length()), "UTF-8"));
                if (!"15".equals(event.getString("et"))) events.add(event); // heartbeats run beside
            }
            StringBuilder types = new StringBuilder();
            for (JSONObject event : events) types.append(event.getString("et")).append(' ');
            assertEquals("1 7 13 3 6 9 ", types.toString());
            JSONObject adStart = events.get(3);
            assertEquals("1", adStart.getString("at"));
            assertEquals("4", adStart.getString("ec"));
            assertEquals("12", adStart.getString("ci"));
            assertEquals("akamai", adStart.getString("cdn"));
            assertEquals("session-1", adStart.getString("sk"));
            assertEquals(events.get(0).getString("psk"), events.get(5).getString("psk"));
            Thread.sleep(800);
            for (String[] post : posts) assertEquals("15", new JSONObject(URLDecoder.decode(post[1].substring(5), "UTF-8")).getString("et"));
        } finally {
            System.clearProperty("evberen.server");
            collector.stop(0);
        }
    }
}
