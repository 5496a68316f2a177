package com.evberen.ottsdk.rest.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.evberen.ottsdk.BuildConfig;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.utils.OttLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared set of Retrofit clients, built on the base URLs of the tenant init data (api, guide,
 * otp and payment hosts) and sending the session, tenant and box headers. A client is built on
 * first use and kept until resetClient, so a base URL or cache change reaches requests after a
 * reset.
 */
public class RestAdapter {

    public static final String TAG = "RestAdapter";
    /**
     * Java system property naming the server that replaces the scheme, host and port of every
     * base URL (for example "http://127.0.0.1:18080"); unset, the URLs are used as they are.
     */
    public static final String SERVER_PROPERTY = "evberen.server";
    private static final long TIMEOUT_DURATION = 60L;

    private static RestAdapter instance;
    private static boolean enableCache_ = false;

    private Context mContext;
    private PreferenceManager preferenceManager;
    private String mTrueClientIP = "";
    private OkHttpClient okClient;
    private okhttp3.Cache cache;

    private Retrofit apiRetrofit;
    private Retrofit guideRetrofit;
    private Retrofit searchRetrofit;
    private Retrofit otpRetrofit;
    private Retrofit paymentRetrofit;

    private RestAdapter(Context context) {
        this.mContext = context;
    }

    public static synchronized RestAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new RestAdapter(context != null ? context.getApplicationContext() : null);
        }
        return instance;
    }

    /**
     * Read only when a client is built, so it affects clients created afterwards.
     */
    public static void enableCache(boolean enableCache) {
        enableCache_ = enableCache;
    }

    /**
     * Replaces scheme, host and port of url with those of the evberen.server property, keeping
     * path and query. Returns url unchanged when the property is unset or either URL is not a
     * valid http(s) URL.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty() || url == null) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server.trim());
        HttpUrl original = HttpUrl.parse(url);
        if (target == null || original == null) {
            return url;
        }
        return original.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public void setPreferenceManager(PreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
    }

    private PreferenceManager getPreferenceManager() {
        if (preferenceManager == null && OttSDK.getInstance() != null) {
            preferenceManager = OttSDK.getInstance().getPreferenceManager();
        }
        return preferenceManager;
    }

    public void setTrueClientIP(String ipAddress) {
        this.mTrueClientIP = ipAddress;
    }

    /**
     * Drops every built client; the next getter builds a new one with the current base URLs and
     * headers.
     */
    public void resetClient() {
        apiRetrofit = null;
        guideRetrofit = null;
        searchRetrofit = null;
        otpRetrofit = null;
        paymentRetrofit = null;
    }

    private AppInitialData initialData() {
        PreferenceManager pm = getPreferenceManager();
        if (pm == null) {
            OttLog.error(TAG, "preference manager null");
            return null;
        }
        AppInitialData data = pm.getAppInitialData();
        if (data == null) {
            OttLog.error(TAG, "app initial data is null");
        }
        return data;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Base URL "" (no init data yet) makes Retrofit throw, so init data must be loaded first.
     */
    private Retrofit build(String baseUrl) {
        String url = serverUrl(baseUrl == null ? "" : baseUrl);
        OttLog.error(TAG, "baseurl : " + url);
        // Answers come on the main thread, as Retrofit delivers them on Android (the managers'
        // callbacks touch views); on a plain JVM Retrofit would call back on OkHttp's threads.
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(getHttpClient())
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getApiClient() {
        if (apiRetrofit == null) {
            AppInitialData data = initialData();
            apiRetrofit = build(data != null ? data.getApi() : "");
        }
        return apiRetrofit;
    }

    /**
     * The TV guide host; falls back to the api host when the init data names none.
     */
    public Retrofit getGuideClient() {
        if (guideRetrofit == null) {
            AppInitialData data = initialData();
            guideRetrofit = build(data == null ? "" : (!isBlank(data.getGuideURL()) ? data.getGuideURL() : data.getApi()));
        }
        return guideRetrofit;
    }

    public Retrofit getSearchClient() {
        if (searchRetrofit == null) {
            AppInitialData data = initialData();
            searchRetrofit = build(data != null ? data.getApi() : "");
        }
        return searchRetrofit;
    }

    /**
     * otpURL when it is not blank, else the api host.
     */
    public Retrofit getOTPClient() {
        if (otpRetrofit == null) {
            AppInitialData data = initialData();
            otpRetrofit = build(data == null ? "" : (!isBlank(data.getOtpURL()) ? data.getOtpURL() : data.getApi()));
        }
        return otpRetrofit;
    }

    /**
     * paymentGateWayUrl when it is not blank, else the api host.
     */
    public Retrofit getPaymentClient() {
        if (paymentRetrofit == null) {
            AppInitialData data = initialData();
            paymentRetrofit = build(data == null ? "" : (!isBlank(data.getPaymentGateWayUrl()) ? data.getPaymentGateWayUrl() : data.getApi()));
        }
        return paymentRetrofit;
    }

    /**
     * Builds a new OkHttpClient; okClient keeps the latest one for cancelAll. The session, tenant
     * and box headers are read when each request goes out, so a session stored after the client
     * was built is still sent.
     */
    public OkHttpClient getHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(getInterceptor())
                .connectTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                .addInterceptor(logging);
        if (enableCache_) {
            builder.addNetworkInterceptor(provideCacheInterceptor());
            okhttp3.Cache cache = provideCache();
            if (cache != null) {
                builder.cache(cache);
            }
        }
        okClient = builder.build();
        return okClient;
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        PreferenceManager pm = getPreferenceManager();
        if (pm != null) {
            String sessionId = pm.getSessionId();
            if (sessionId != null && !sessionId.isEmpty()) {
                headers.put("session-id", sessionId);
            }
            String tenantCode = pm.getTenantCode();
            if (tenantCode != null && !tenantCode.isEmpty()) {
                headers.put("tenant-code", tenantCode);
            }
            String boxId = pm.getDeviceUniqueId();
            if (boxId != null) {
                headers.put("box-id", boxId);
            }
        }
        return headers;
    }

    private Interceptor getInterceptor() {
        return chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();
            for (Map.Entry<String, String> header : headers().entrySet()) {
                requestBuilder.header(header.getKey(), header.getValue());
            }
            if (mTrueClientIP != null && !mTrueClientIP.isEmpty()) {
                OttLog.error(TAG, "sending trueclient ip " + mTrueClientIP);
                requestBuilder.header("True-Client-IP", mTrueClientIP);
            }
            // Escaped '&' and '=' inside a path argument are restored in the request URL.
            String originalUrl = original.url().toString();
            if (originalUrl.contains("%26") || originalUrl.contains("%3D")) {
                requestBuilder.url(originalUrl.replace("%26", "&").replace("%3D", "="));
            }
            return chain.proceed(requestBuilder.build());
        };
    }

    /**
     * cacheDir/http-cache, 10 MB; null when there is no context.
     */
    private synchronized okhttp3.Cache provideCache() {
        if (cache != null) {
            return cache;
        }
        try {
            return cache = new okhttp3.Cache(new File(mContext.getCacheDir(), "http-cache"), 10 * 1024 * 1024);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Answers to requests without a session are kept for 2 minutes whatever the server's own
     * Cache-Control says; answers to session requests keep the server's Cache-Control.
     */
    private Interceptor provideCacheInterceptor() {
        return chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            if (chain.request().header("session-id") != null) {
                return response;
            }
            CacheControl cacheControl = new CacheControl.Builder().maxAge(2, TimeUnit.MINUTES).build();
            return response.newBuilder().header("Cache-Control", cacheControl.toString()).build();
        };
    }

    /**
     * Cancels queued and running calls of the latest built client.
     */
    public void cancelAll() {
        if (okClient != null) {
            okClient.dispatcher().cancelAll();
        }
    }

    /**
     * Null when the object does not map onto the class.
     */
    public <T> T getDataFromJSONObject(JSONObject jsonObject, Class<T> classOfT) {
        try {
            return new Gson().fromJson(jsonObject.toString(), classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
