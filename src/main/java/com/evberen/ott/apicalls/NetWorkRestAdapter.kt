/*
 * Builds and keeps Retrofit clients for several OTT endpoints. Each client sits on a fresh
 * OkHttpClient that carries session, tenant and device headers taken from a shared
 * PreferenceManager. getInstance saves the application context and the preference manager on every
 * call and creates one shared adapter. Each client getter reads its base URL from the manager's
 * initial data the first time it is asked for, then keeps that client until resetClient clears it.
 * getInstance must run before any client is requested, because httpClient dereferences the
 * preference manager with !! and provideCache dereferences the context. Optional caching adds a
 * two-minute Cache-Control rewrite and a 10 MB disk cache.
 */
package com.evberen.ott.apicalls

import android.app.Activity
import android.content.Context

import com.google.gson.Gson
import com.evberen.ott.utils.APIUtils
import com.evberen.ottsdk.BuildConfig
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.Preferences.PreferenceManager
import com.evberen.ottsdk.rest.network.RestAdapter
import com.evberen.ottsdk.utils.OttLog

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetWorkRestAdapter {

    /**
     * resetClient does not clear this field, so the header client keeps the headers and base URL
     * captured when it was first built.
     */
    private var ottHeaderRetrofit: Retrofit? = null
    private var ottLocationRetrofit: Retrofit? = null
    private var ottOTPRetrofit: Retrofit? = null
    private var ottPaymentRetrofit: Retrofit? = null

    private var ottTVGuideRetrofit: Retrofit? = null
    private var ottSearchRetrofit: Retrofit? = null

    val TAG = "RestAdapter"
    /**
     * The interceptor reads this on every request rather than copying it when the client is built,
     * so setTrueClientIP also affects clients that already exist; null or empty leaves the header
     * off.
     */
    var mTrueClientIP: String? = ""
    /**
     * Only getHeaderClient and the retrofit field read this; retrofit is built at construction, so
     * changing this later affects only a header client that has not been built yet.
     */
    var OTT_BASE_URL = "https://api.ottservice.example"
    /**
     * Seconds, used for the connect, read and write timeouts alike.
     */
    val TIMEOUT_DURATION = 60L
    /**
     * Holds only the most recent client built by httpClient; cancelAll reaches no other client.
     */
    var okClient: OkHttpClient? = null
    /**
     * Has no custom OkHttpClient, so none of the headers, interceptors or cache below apply to
     * calls made through it.
     */
    val retrofit = Retrofit.Builder()
        .baseUrl(OTT_BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    /**
     * Delegates to the companion, so this value is shared and replaced whenever getInstance is
     * called again.
     */
    val preferenceManager: PreferenceManager?
        get() = Companion.preferenceManager

    companion object {
        var mContext: Context? = null
        /**
         * Read only when httpClient builds a client; clients already cached keep their cache mode
         * until resetClient makes them rebuild.
         */
        var enableCache_ = false

        var instance: NetWorkRestAdapter? = null

        var preferenceManager: PreferenceManager? = null

        /**
         * Overwrites mContext and preferenceManager even when the instance already exists. The
         * cast means a context that is not an Activity throws ClassCastException before the
         * instance is checked.
         */
        @JvmStatic
        fun getInstance(context: Context): NetWorkRestAdapter {

            mContext = context.applicationContext
            preferenceManager = APIUtils.getPreferenceManager(context as Activity)

            if (instance == null) synchronized(NetWorkRestAdapter::class.java) {
                if (instance == null) {
                    instance = NetWorkRestAdapter()
                }
            }
            return instance!!
        }

        @JvmStatic
        fun enableCache(enableCache: Boolean) {
            this.enableCache_ = enableCache
        }
    }
    /**
     * Cache behind apiClient; ottClient and ottTVGuideClient return the cached value and never
     * build one, so they yield null until apiClient or tvGuideClient has run.
     */
    private var ottRetrofit: Retrofit? = null
    val ottClient : Retrofit?
        get() = ottRetrofit

    val ottTVGuideClient : Retrofit?
        get() = ottTVGuideRetrofit

    /**
     * After this, each client getter rebuilds on next access and picks up the current session id,
     * tenant code and base URLs. okClient is not cleared.
     */
    fun resetClient() {
        ottRetrofit = null
        ottTVGuideRetrofit = null
        ottSearchRetrofit = null
        ottLocationRetrofit = null
        ottOTPRetrofit = null
        ottPaymentRetrofit = null
    }

    fun setTrueClientIP(ipaddress: String?){
        mTrueClientIP = ipaddress
    }

    private var sharedCache: okhttp3.Cache? = null

    /**
     * Synchronized so all clients share one Cache object. If construction throws, null is stored
     * and returned, so the next call tries again; OkHttp treats a null cache as no caching.
     */
    @Synchronized
    private fun provideCache(): okhttp3.Cache? {
        var cache: okhttp3.Cache? = sharedCache
        if (cache != null) return cache
        try {
            cache = okhttp3.Cache(
                File(mContext!!.cacheDir, "http-cache"),
                10 * 1024 * 1024
            ) // 10 MB
        } catch (e: Exception) {
        }
        sharedCache = cache
        return cache
    }

    fun getHeaderClient(): Retrofit? {
        if (ottHeaderRetrofit == null) {

            ottHeaderRetrofit = Retrofit.Builder()
                .baseUrl(OTT_BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        return ottHeaderRetrofit
    }

    val locationClient: Retrofit?
        get() {
            if (ottLocationRetrofit == null) {
                // Both fallbacks give an empty string. Retrofit.Builder.baseUrl rejects that with
                // an IllegalArgumentException when the client is built.
                val URL = if (preferenceManager?.appInitialData != null){
                    if (preferenceManager?.appInitialData?.api != null) {
                        preferenceManager?.appInitialData?.api
                    }else{
                        ""
                    }
                }else{
                    ""
                }
                // These checks only log; execution goes on, and the !! on the next check throws a
                // NullPointerException when the manager is null.
                if (preferenceManager == null){
                    OttLog.error(TAG, "getLocationClient - preferencemanager null")
                }
                if (preferenceManager!!.appInitialData == null){
                    OttLog.error(TAG, "getLocationClient - preferencemanager Appinitial data is null")
                }
                OttLog.error(TAG, "getLocationClient - baseurl :  " + URL)
                // Built once and cached, so the headers snapshotted by httpClient at this moment
                // stay on every later call through this client.
                ottLocationRetrofit = Retrofit.Builder()
                    .baseUrl(URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }

            return ottLocationRetrofit
        }
    val apiClient: Retrofit?
        get() {
            if (ottRetrofit == null) {
                val URL = if (preferenceManager?.appInitialData != null){
                    if (preferenceManager?.appInitialData?.api != null) {
                        preferenceManager?.appInitialData?.api
                    }else{
                        ""
                    }
                }else{
                    ""
                }
                if (preferenceManager == null){
                    OttLog.error(TAG, "getAPIClient - preferencemanager null")
                }
                if (preferenceManager!!.appInitialData == null){
                    OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null")
                }
                OttLog.error(TAG, "getAPIClient - baseurl :  " + URL)
                ottRetrofit = Retrofit.Builder()
                    .baseUrl(URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                // Only a masked marker is logged; the session id value itself never reaches the
                // log.
                if (preferenceManager!!.sessionId != null)
                    OttLog.error(TAG, "Request header session id : ***")
            } else {
                if (preferenceManager!!.sessionId != null)
                    OttLog.error(TAG, "Request header session id :  using previous headers")
            }
            return ottRetrofit
        }

    val tvGuideClient: Retrofit?
        get() {
            if (ottTVGuideRetrofit == null) {
                // Uses guideURL and has no fallback to api, so a missing guide URL leads to the
                // empty base URL.
                val URL = if (preferenceManager?.appInitialData != null){
                    if (preferenceManager?.appInitialData?.guideURL != null) {
                        preferenceManager?.appInitialData?.guideURL
                    }else{
                        ""
                    }
                }else{
                    ""
                }
                if (preferenceManager == null){
                    OttLog.error(TAG, "getAPIClient - preferencemanager null")
                }
                if (preferenceManager!!.appInitialData == null){
                    OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null")
                }
                OttLog.error(TAG, "getAPIClient - baseurl :  " + URL)
                ottTVGuideRetrofit = Retrofit.Builder()
                    .baseUrl(URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                if (preferenceManager!!.sessionId != null)
                    OttLog.error(TAG, "Request header session id : ***")
            } else {
                if (preferenceManager!!.sessionId != null)
                    OttLog.error(TAG, "Request header session id :  using previous headers")
            }
            return ottTVGuideRetrofit
        }

    val OTPClient: Retrofit?
        get() {
            if (ottOTPRetrofit == null) {
                val URL = if (preferenceManager?.appInitialData != null){
                    // otpURL wins only if it keeps some character after trimming every char <= '
                    // '. For example, "  \t" trims to "" and falls back to api.
                    if (preferenceManager?.appInitialData?.otpURL != null && preferenceManager?.appInitialData?.otpURL?.trim { it <= ' ' }?.isNotEmpty() == true) {
                        preferenceManager?.appInitialData?.otpURL
                    }else{
                         if (preferenceManager?.appInitialData?.api != null) preferenceManager?.appInitialData?.api else ""
                    }
                }else{
                    ""
                }
                if (preferenceManager == null){
                    OttLog.error(TAG, "getAPIClient - preferencemanager null")
                }
                if (preferenceManager!!.appInitialData == null){
                    OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null")
                }
                OttLog.error(TAG, "getAPIClient - baseurl :  $URL")
                ottOTPRetrofit = Retrofit.Builder()
                    .baseUrl(URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                if (preferenceManager!!.sessionId != null)
                    OttLog.error(TAG, "Request header session id : ***")
            } else {
                if (preferenceManager!!.sessionId != null)
                    OttLog.error(TAG, "Request header session id :  using previous headers")
            }
            return ottOTPRetrofit
        }

    val paymentClient: Retrofit?
        get() {
            if (ottPaymentRetrofit == null) {
                val URL = if (preferenceManager?.appInitialData != null){
                    // Same rule as OTPClient: a blank paymentGateWayUrl such as " " falls back to
                    // api, and then to "".
                    if (preferenceManager?.appInitialData?.paymentGateWayUrl != null && preferenceManager?.appInitialData?.paymentGateWayUrl?.trim { it <= ' ' }?.isNotEmpty() == true) {
                        preferenceManager?.appInitialData?.paymentGateWayUrl
                    }else{
                        if (preferenceManager?.appInitialData?.api != null) preferenceManager?.appInitialData?.api else ""
                    }
                }else{
                    ""
                }
                if (preferenceManager == null){
                    OttLog.error(TAG, "getAPIClient - preferencemanager null")
                }
                if (preferenceManager!!.appInitialData == null){
                    OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null")
                }
                OttLog.error(TAG, "getAPIClient - baseurl :  $URL")
                ottPaymentRetrofit = Retrofit.Builder()
                    .baseUrl(URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                if (preferenceManager!!.sessionId != null)
                    OttLog.error(TAG, "Request header session id : ***")
            } else {
                if (preferenceManager!!.sessionId != null)
                    OttLog.error(TAG, "Request header session id :  using previous headers")
            }
            return ottPaymentRetrofit
        }

    val searchClient: Retrofit?
        get() {
            if (ottSearchRetrofit == null) {
                // Unlike the other getters, this one logs the session marker only when it reuses
                // the cached client.
                val URL = if (preferenceManager?.appInitialData != null){
                    if (preferenceManager?.appInitialData?.api != null) {
                        preferenceManager?.appInitialData?.api
                    }else{
                        ""
                    }
                }else{
                    ""
                }
                if (preferenceManager == null){
                    OttLog.error(TAG, "getSearchClient - preferencemanager null")
                }
                if (preferenceManager!!.appInitialData == null){
                    OttLog.error(TAG, "getSearchClient - preferencemanager Appinitial data is null")
                }
                OttLog.error(TAG, "getSearchClient - baseurl :  " + URL)
                ottSearchRetrofit = Retrofit.Builder()
                    .baseUrl(URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            } else {
                if (preferenceManager!!.sessionId != null)
                    OttLog.error(TAG, "Request header session id : ***")
            }
            return ottSearchRetrofit
        }

    /**
     * Builds a new OkHttpClient on every access. Each client getter calls it only when it builds,
     * so different cached clients can hold headers from different moments.
     */
    val httpClient: OkHttpClient?
        get() {
            var okHttpClient: OkHttpClient? = null
            val logging = HttpLoggingInterceptor()
            logging.setLevel(if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
            // Snapshot of the header values taken now; the interceptor closes over this map, so
            // later changes to the preferences do not reach this client.
            val headers = HashMap<String, String>()
            if (preferenceManager!!.sessionId != null) {
                headers["session-id"] = preferenceManager!!.sessionId
                OttLog.error(TAG, "Request header session id : ***")
            }
            if (preferenceManager!!.tenantCode != null) headers["tenant-code"] =
                preferenceManager!!.tenantCode
            // Put in without a null check, unlike session-id and tenant-code.
            headers["box-id"] = preferenceManager!!.deviceUniqueId

            // Debug builds only: a fixed value is sent in this header on every request.
            if(BuildConfig.DEBUG){
                headers["x-up-calling-line-id"] = "94700000000"
            }


            if (enableCache_) {
                val interceptor = getInterceptor(headers)
                val cacheInterceptor = provideCacheInterceptor()
                // Both interceptors are network interceptors, so on each request the headers go on
                // first and the Cache-Control rewrite runs before the response reaches the disk
                // cache. Logging is an application interceptor, so logged requests do not show the
                // headers added here.
                okHttpClient = if(interceptor != null && cacheInterceptor != null){
                    OkHttpClient.Builder()
                        .addNetworkInterceptor(interceptor)
                        .connectTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                        .writeTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                        .addNetworkInterceptor(cacheInterceptor)
                        .addInterceptor(logging)
                        .cache(provideCache())
                        .build()
                }else{
                    null
                }
            } else {
                val interceptor = getInterceptor(headers)
                okHttpClient = if(interceptor != null ) {
                    OkHttpClient.Builder()
                        .addNetworkInterceptor(interceptor)
                        .connectTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                        .writeTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                        .addInterceptor(logging)
                        .build()
                }else{
                    null
                }
            }
            okClient = okHttpClient
            return okHttpClient
        }

    /**
     * Header values are applied with addHeader, which appends: a header the request already has
     * ends up sent twice. True-Client-IP uses header, which replaces any existing value.
     */
    private fun getInterceptor(headers: HashMap<String, String>): Interceptor? {
        return Interceptor { chain: Interceptor.Chain ->
            val original: Request = chain.request()
            var originalUrl: String = original.url.toString()

            val requestBuilder: Request.Builder = original.newBuilder()
            for ((key, value) in headers) {
                OttSDK.log(TAG, "Key = $key")

                if (value != null) {
                    requestBuilder.addHeader(key, value)
                }
            }

            if(mTrueClientIP != null && mTrueClientIP!!.isNotEmpty()) {
                OttLog.error(RestAdapter.TAG, "sending trueclient ip " + mTrueClientIP)
                requestBuilder.header("True-Client-IP", mTrueClientIP!!)
            }

            // decode escaped '&' and '=' back into the request URL
            if (originalUrl.contains("%26") || originalUrl.contains("%3D")) {
                // For example, a query of q=a%26b%3Dc becomes q=a&b=c, so the escaped characters
                // turn into real parameter separators.
                if (originalUrl.contains("%26")) {
                    originalUrl = originalUrl.replace("%26", "&")
                }
                if (originalUrl.contains("%3D")) {
                    originalUrl = originalUrl.replace("%3D", "=")
                }
                // url(String) parses the rewritten text again as a new HttpUrl, replacing the
                // original URL on the outgoing request.
                val request: Request = requestBuilder.url(originalUrl).build()
                chain.proceed(request)
            } else {
                val request: Request = requestBuilder.build()
                chain.proceed(request)
            }
        }
    }

    /**
     * Round-trips through the JSON text with a new Gson each call. Any parse or mapping exception
     * is printed and turned into null, so callers cannot tell a failure from a null result.
     */
    fun <T> getDataFromJSONObject(jsonObject: JSONObject, classOfT: Class<T>?): T? {
        var tClass: T?
        try {
            val gson = Gson()
            tClass = gson.fromJson(jsonObject.toString(), classOfT)
        } catch (e: Exception) {
            tClass = null
            e.printStackTrace()
        }
        return tClass
    }

    /**
     * Cancels queued and running calls on okClient's dispatcher only; clients from earlier
     * httpClient builds keep running.
     */
    fun cancelAll() {
        if (okClient != null) {
            okClient!!.dispatcher.cancelAll()
        }
    }

    /**
     * Replaces the server's Cache-Control with "max-age=120" on every response. For example, a
     * no-store response is still stored and then served from cache for two minutes.
     */
    fun provideCacheInterceptor(): Interceptor? {
        return Interceptor { chain: Interceptor.Chain ->
            val response: Response = chain.proceed(chain.request())

            // re-write response header to force use of cache
            val cacheControl = CacheControl.Builder()
                .maxAge(2, TimeUnit.MINUTES)
                .build()
            response.newBuilder()
                .header("Cache-Control", cacheControl.toString())
                .build()
        }
    }
}
