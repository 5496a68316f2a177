/*
 * Builds and hands out Retrofit clients for the SDK's backend services, each backed by an
 * OkHttpClient that stamps session, device and client-IP headers onto requests. A lazily created
 * singleton picks the base URLs for the configured API server at construction and passes each
 * through server(), so a system property can redirect all of them. Retrofit instances are kept in
 * static fields and reused until resetClient clears them. Header values come from the
 * PreferenceManager when a client is built, so setPreferenceManager must be called before any
 * client getter. Gson helpers also turn org.json objects and arrays into typed models.
 */
package com.evberen.yupptvsdk.rest.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.utils.YuppLog;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    /**
     * Null until the first getInstance runs the constructor; afterwards holds the per-server URL
     * after any override.
     */
    public static String EVBEREN_YUPPSLATE_BASE_URL ;
    public static String EVBEREN_BASE_URL ;

    /**
     * No switch case sets this one, so this value always applies, though the constructor still
     * passes it through server().
     */
    static  String YUPPFLIX_BASE_URL = "http://test.catalog-service.example:8080/";
    /**
     * Replaced by each of the three switch cases; the initial value remains only when the API
     * server matches none of them.
     */
    static String FREEDO_CAST_BASE_URL = "http://203.0.113.10/";

    // DRM license endpoint, set from EVBEREN_BASE_URL in the constructor
    public static String ALT_DRM_LICENSE_URL;

    /**
     * resetClient does not clear this field, so this client keeps the headers captured when it was
     * first built.
     */
    private static Retrofit freedoCastClient = null;

    private static Retrofit retrofit = null;
    private static Retrofit evberenRetrofit = null;
    private static Retrofit yuppflixRetrofit = null;
    private PreferenceManager preferenceManager;
    /**
     * Application context, replaced on every getInstance call; provideCache reads it to find the
     * cache directory.
     */
    private static Context mContext;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RestAdapter instance = null;
    RestAdapter() {

        YuppLog.error("RestAdapter constructor","++++++++" + YuppTVSDK.getApiServer().getValue());
        switch (YuppTVSDK.getApiServer()){
            case BETA:
                EVBEREN_BASE_URL= "http://203.0.113.20:8084/";
                EVBEREN_YUPPSLATE_BASE_URL= "http://uat-api.stream-service.example/";
                FREEDO_CAST_BASE_URL= "http://203.0.113.10/";
                break;
            case UAT:
                EVBEREN_BASE_URL= "https://testapi.stream-service.example";
                EVBEREN_YUPPSLATE_BASE_URL= "http://uat-api.stream-service.example/";
                FREEDO_CAST_BASE_URL= "https://testapi.cast-service.example/";
                break;
            case PRODUCTION:
                EVBEREN_BASE_URL= "https://prodapi.stream-service.example";
                EVBEREN_YUPPSLATE_BASE_URL= "https://apidon.stream-service.example/";
                FREEDO_CAST_BASE_URL= "https://api.cast-service.example/";
                break;
        }

        // The override runs after the switch, so a set evberen.server property takes precedence
        // over every server choice.
        EVBEREN_BASE_URL = server(EVBEREN_BASE_URL);
        EVBEREN_YUPPSLATE_BASE_URL = server(EVBEREN_YUPPSLATE_BASE_URL);
        FREEDO_CAST_BASE_URL = server(FREEDO_CAST_BASE_URL);
        YUPPFLIX_BASE_URL = server(YUPPFLIX_BASE_URL);
        // Built from the already rewritten base URL, so the license URL follows an override host
        // as well.
        ALT_DRM_LICENSE_URL = EVBEREN_BASE_URL + "/evberen/api/v2/misc/alt/balaji/get/license";
    }

    /**
     * Setting for local runs and tests: when the system property evberen.server is set (for
     * example http://127.0.0.1:18080), the scheme, host and port of the URL are replaced with it and
     * the path is kept. Unset, the URL is returned as written. SERVER applies it to every request,
     * so the absolute URLs in the API annotations follow it too.
     */
    static String server(String url) {
        String server = System.getProperty("evberen.server");
        if (server == null || server.isEmpty() || url == null) return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        // Trailing slashes are stripped from the property so joining it with the path never
        // produces a double slash.
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Added after the logging interceptor in every client, so the request line that logging prints
     * is the URL before this rewrite.
     */
    private static final Interceptor SERVER = chain -> chain.proceed(chain.request().newBuilder().url(server(chain.request().url().toString())).build());
    private static boolean enableCache = false;
    /**
     * Only read when getHttpClient builds a client; Retrofit instances already built keep their
     * old client until resetClient clears them.
     */
    public static void enableCache(boolean enableCache) {
        RestAdapter.enableCache = enableCache;
    }



    public static RestAdapter getInstance(Context pContext) {

        // A null context leaves mContext null; provideCache then catches the failure and returns
        // null, and a null cache turns caching off.
        mContext = pContext != null ? pContext.getApplicationContext() : null;
        if(instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two instances.
            synchronized (RestAdapter.class) {
                if(instance == null) {
                    instance = new RestAdapter();
                }
            }
        }
        return instance;

    }

    public static Interceptor provideCacheInterceptor(){
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // The request goes to the network first; only the returned response's headers are
                // rewritten.
                Response response = chain.proceed(chain.request());
                // This runs after the header interceptor adds session-id, so every request made
                // while a session exists is returned unchanged and keeps the server's caching
                // headers.
                if (chain.request().header("session-id") != null) {
                    return response;
                }

                // re-write response header to force use of cache
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.MINUTES)
                        .build();

                // Replaces the server's Cache-Control so the OkHttp cache keeps each response to a
                // request without a session for 2 minutes. As a network interceptor, it only
                // touches responses that come from the network, not cache hits.
                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }

    private static Cache sharedCache;

    /**
     * Synchronized so concurrent client builds share one Cache. A failed creation stores null, so
     * the next call tries again.
     */
    private static synchronized Cache provideCache() {
        Cache cache = sharedCache;
        if (cache != null) return cache;
        try {
            // A 10 MB OkHttp cache in an "http-cache" folder under the app's cache directory.
            cache = new Cache(new File(mContext.getCacheDir(), "http-cache"), 10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {

        }
        sharedCache = cache;
        return cache;
    }

    /**
     * Cleared clients are rebuilt by the next getter with the current session headers and
     * enableCache setting.
     */
    public void resetClient(){
        yuppflixRetrofit = null;
        evberenRetrofit = null;
        retrofit = null;
    }

    /**
     * Uses the same base URL and client setup as getEvberenClient but is held in a separate field,
     * so each has its own client.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(EVBEREN_BASE_URL)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public Retrofit getFreedoCastClient() {
        if (freedoCastClient == null){
            freedoCastClient = new Retrofit.Builder()
                    .baseUrl(FREEDO_CAST_BASE_URL)
                    .client(getFreedoCastHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return freedoCastClient;
    }

    public Retrofit getEvberenClient() {
        if (evberenRetrofit == null){
            evberenRetrofit = new Retrofit.Builder()
                    .baseUrl(EVBEREN_BASE_URL)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return evberenRetrofit;
    }
    //fresh client call no caching
    public Retrofit getEvberenClientNoCache() {
            // A new instance is made on every call and stored in evberenRetrofit, so later
            // getEvberenClient calls return this one.
            evberenRetrofit = new Retrofit.Builder()
                    .baseUrl(EVBEREN_BASE_URL)
                    .client(getHttpClientNoCache())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        return evberenRetrofit;
    }

    //fresh client call no caching
    public Retrofit getYuppslateServiceClientNoCache() {
        // Built fresh on every call and never stored, so each call reads the current session
        // headers.
        return new Retrofit.Builder()
                .baseUrl(EVBEREN_YUPPSLATE_BASE_URL)
                .client(getHttpClientNoCache())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
    public Retrofit getYuppflixClient() {
        if (yuppflixRetrofit == null){
            yuppflixRetrofit = new Retrofit.Builder()
                    .baseUrl(YUPPFLIX_BASE_URL)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return yuppflixRetrofit;
    }

    /**
     * Hands every check to the platform's default HttpsURLConnection verifier.
     */
    HostnameVerifier mHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };


    /**
     * Same headers as getHttpClient, but never given a cache regardless of enableCache.
     */
    public OkHttpClient getHttpClientNoCache(){
        HttpLoggingInterceptor ONE = new HttpLoggingInterceptor();
        if(YuppTVSDK.debugEnabled){
            ONE.setLevel(HttpLoggingInterceptor.Level.BODY);
        }else{
            ONE.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        // The header map is filled once here, so a session-id that changes later is only sent by
        // clients built after the change.
        HashMap<String, String> myhashMap = new HashMap<String, String>();

        if (preferenceManager.getSessionId() != null) {
            myhashMap.put("session-id", preferenceManager.getSessionId());
        }
        // box-id is always put, even when its value is null; the header interceptor skips null
        // values.
        myhashMap.put("box-id", preferenceManager.getDeviceUniqueId());
        if(YuppTVSDK.mTrueClientIP!=null && !YuppTVSDK.mTrueClientIP.isEmpty()) {
            myhashMap.put("True-Client-IP", YuppTVSDK.mTrueClientIP);
        }

        // Header interceptor runs as a network interceptor, so it also applies to redirected and
        // retried requests.
        return enableTls12OnPreLollipop(new OkHttpClient.Builder()
                        .addInterceptor(ONE)
                        .addInterceptor(SERVER)
                        .addNetworkInterceptor(getInterceptor(myhashMap))
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS))
                        .build();
    }


    public OkHttpClient getFreedoCastHttpClient(){
        HttpLoggingInterceptor ONE = new HttpLoggingInterceptor();
        if(YuppTVSDK.debugEnabled){
            ONE.setLevel(HttpLoggingInterceptor.Level.BODY);
        }else{
            ONE.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        HashMap<String, String> myhashMap = new HashMap<String, String>();

        // This client sends a fixed X-API-Key plus box-id, but never a session-id or
        // True-Client-IP.
        myhashMap.put("X-API-Key", "YOUR_API_KEY");

        myhashMap.put("box-id", preferenceManager.getDeviceUniqueId());

        return enableTls12OnPreLollipop(new OkHttpClient.Builder()
                .addInterceptor(ONE)
                .addInterceptor(SERVER)
                .addNetworkInterceptor(getInterceptor(myhashMap))
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS))
                .build();
    }


    public OkHttpClient getHttpClient(){
        HttpLoggingInterceptor ONE = new HttpLoggingInterceptor();
        if(YuppTVSDK.debugEnabled){
            ONE.setLevel(HttpLoggingInterceptor.Level.BODY);
        }else{
            ONE.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        HashMap<String, String> myhashMap = new HashMap<String, String>();

        if (preferenceManager.getSessionId() != null) {
            myhashMap.put("session-id", preferenceManager.getSessionId());
        }
        myhashMap.put("box-id", preferenceManager.getDeviceUniqueId());
        if(YuppTVSDK.mTrueClientIP!=null && !YuppTVSDK.mTrueClientIP.isEmpty()) {
            myhashMap.put("True-Client-IP", YuppTVSDK.mTrueClientIP);
        }

        // The caching branch is built without enableTls12OnPreLollipop, so on API levels below 22
        // it keeps OkHttp's default TLS setup.
        if (enableCache){
            return new OkHttpClient.Builder()
                    .addInterceptor(ONE)
                    .addInterceptor(SERVER)
                    .addNetworkInterceptor(getInterceptor(myhashMap))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(provideCacheInterceptor())
                    .cache(provideCache())
                    .build();
        }else {
            return enableTls12OnPreLollipop(new OkHttpClient.Builder()
                    .addInterceptor(ONE)
                    .addInterceptor(SERVER)
                    .addNetworkInterceptor(getInterceptor(myhashMap))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS))
                    .build();
        }
    }



    /**
     * Captures the map built by the calling client method; each request through that client gets
     * the same header values.
     */
    private Interceptor getInterceptor(final HashMap<String, String> headers) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder builder = original.newBuilder();

                Set<Map.Entry<String, String>> entries = headers.entrySet();
                for (Map.Entry<String, String> entry : entries) {

                    // Logs only header names, never their values.
                    YuppTVSDK.log("keyvalue", "Key = " + entry.getKey());

                    if (entry.getValue() != null) {
                        // addHeader appends, so a header already on the request is sent twice
                        // instead of being replaced.
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                Request request = builder.build();
                return chain.proceed(request);
            }
        };

    }


    /**
     * Round-trips through the JSON string; any parse or type mismatch returns null.
     */
    public <T> Object getDataFromJSONObject(JSONObject obj, Class<T> type) {
        Object parsedObject;
        Gson gson = new Gson();
        try {
            parsedObject = gson.fromJson(obj.toString(), type);
            return parsedObject;
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Each element is parsed on its own; elements that are not objects or fail to parse are
     * skipped, so the result can be shorter than arr, and an empty array gives an empty list.
     */
    public <T> ArrayList getDataFromArray(JSONArray arr, Class<T> type) {
        ArrayList parsedArray = new ArrayList();
        parsedArray.clear();
        Gson gson = new Gson();

        for (int i = 0, size = arr.length(); i < size; i++) {
            try {
                JSONObject objectInArray = arr.getJSONObject(i);
                T parsedObject = gson.fromJson(objectInArray.toString(), type);
                parsedArray.add(parsedObject);
            } catch (Exception e) {

            }

        }

        return parsedArray;
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public void setPreferenceManager(PreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;


    }


    private static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        // Only API levels below 22 are changed; from 22 up the builder is returned untouched.
        if (Build.VERSION.SDK_INT < 22) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments select the default key managers, trust managers and random
                // source.
                sc.init(null, null, null);

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // OkHttp's sslSocketFactory call needs exactly one X509TrustManager, so any other
                // set of defaults is rejected here.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                // The TLS 1.2 socket factory is wrapped by Tls12SocketFactory and paired with the
                // platform trust manager.
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), trustManager);

                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // Specs are tried in order: TLS 1.2 only, then the compatible TLS set, then
                // cleartext, which the plain http base URLs need.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception exc) {
                // On any failure the builder goes back with whatever settings were applied before
                // the exception.
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return client;
    }


}
