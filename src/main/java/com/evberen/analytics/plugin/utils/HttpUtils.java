package com.evberen.analytics.plugin.utils;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Plain HTTP calls to the aggregation point and the JSON form of an event.
 */
public final class HttpUtils {

    private static final Logger LOG = Logger.getLogger("HttpUtils");
    private static final int TIMEOUT_MS = 15000;
    private static final Gson GSON = new Gson();

    private HttpUtils() {
    }

    /**
     * The map as one JSON object, entries in the map's order.
     */
    public static String writeValueAsString(Map<String, String> map) {
        return GSON.toJson(map);
    }

    /**
     * POSTs the parameters form-encoded. Returns null when the server cannot be reached.
     */
    public static Response httpPost(String url, Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } catch (Exception e) {
            LOG.log(Level.FINE, "POST to " + url + " failed", e);
            return null;
        }
    }

    /**
     * GETs the URL (query included). Returns null when the server cannot be reached.
     */
    public static Response httpGet(String url) {
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("GET");
            return read(connection);
        } catch (Exception e) {
            LOG.log(Level.FINE, "GET " + url + " failed", e);
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static Response read(HttpURLConnection connection) throws java.io.IOException {
        try {
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                // the collector's answer is not used; it is read to the end so the connection can be reused
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    while (stream.read(buffer) != -1) {
                        // discard
                    }
                }
            }
            return new Response(code);
        } finally {
            connection.disconnect();
        }
    }
}
