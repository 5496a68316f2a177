/*
 * Builds and caches the Retrofit service for the channel navigation API. evberenClient is the
 * entry point: it reads the current session id, and if no service is cached or the id has changed,
 * it builds one on an OkHttpClient from httpClient. httpClient puts the session-id, box-id and
 * optional True-Client-IP headers into a map, and a network interceptor adds that map to every
 * request. Below API level 22 the client builder is also set up for TLS 1.2. The cached service
 * and session id live in the APIAdapter object, which all callers share.
 */
package com.evberen.tvapp.ui.interfaces

import android.os.Build
import android.util.Log

import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.rest.network.RestAdapter
import com.evberen.yupptvsdk.rest.network.Tls12SocketFactory

import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class IndianMediaCatalogAPIImpl {

    object APIAdapter {
        var evberenRetrofit: IndianAPIRequirements? = null
        /**
         * Session id the cached evberenRetrofit was built with; each evberenClient access compares
         * against it to decide whether to rebuild.
         */
        private var evberenSessionId: String? = null


        private fun enableTls12OnPreLollipop(client: OkHttpClient.Builder): OkHttpClient.Builder {
            // Only for SDK_INT below 22; newer devices get the builder back untouched. Any
            // exception is logged, and the builder is returned with whatever settings were applied
            // before it.
            if (Build.VERSION.SDK_INT < 22){
                try {
                    val sc = SSLContext.getInstance("TLSv1.2")
                    sc.init(null, null, null)
                    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    factory.init(null as KeyStore?)
                    val trustManagers = factory.trustManagers
                    // Requires exactly one X509TrustManager from the platform default factory;
                    // otherwise check throws IllegalStateException, which the catch below logs.
                    check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                        "Unexpected default trust managers:" + Arrays.toString(
                            trustManagers
                        )
                    }
                    val trustManager = trustManagers[0] as X509TrustManager

                    client.sslSocketFactory(Tls12SocketFactory (sc.socketFactory),trustManager)


                    val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build()

                    // CLEARTEXT keeps plain http URLs usable, and COMPATIBLE_TLS is listed
                    // alongside the TLS 1.2-only spec.
                    val specs = ArrayList<ConnectionSpec>()
                    specs.add(cs)
                    specs.add(ConnectionSpec.COMPATIBLE_TLS)
                    specs.add(ConnectionSpec.CLEARTEXT)

                    client.connectionSpecs(specs)
                } catch (exc: Exception) {
                    Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc)
                }
            }
            return client
        }

        /**
         * A getter, so each read builds a fresh client with the headers of that moment; a client
         * already built keeps its old values.
         */
        val httpClient: OkHttpClient
            get() {
                val loggingInterceptor = HttpLoggingInterceptor()
                if (YuppTVSDK.debugEnabled) {
                    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                } else {
                    loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                }
                val headersKeyValue = HashMap<String, String>()
                // session-id goes into the map only when present; box-id is always put in.
                if (YuppTVSDK.getInstance().preferenceManager!!.sessionId != null) {
                    headersKeyValue["session-id"] =
                        YuppTVSDK.getInstance().preferenceManager!!.sessionId
                }
                headersKeyValue["box-id"] =
                    YuppTVSDK.getInstance().preferenceManager!!.deviceUniqueId

                if (YuppTVSDK.mTrueClientIP != null && YuppTVSDK.mTrueClientIP.length > 0) {
                    headersKeyValue["True-Client-IP"] = YuppTVSDK.mTrueClientIP
                }
                return enableTls12OnPreLollipop(OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(getInterceptor(headersKeyValue))
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)).build()
            }

        private fun getInterceptor(headersKeyValue: HashMap<String, String>): Interceptor {
            return Interceptor { chain ->
                val original = chain.request()
                val requestBuilder = original.newBuilder()
                // adding the map contents in a iterator
                for ((key, value) in headersKeyValue) {
                    YuppTVSDK.log("keyValue", "Key = $key")
                    if (value != null) {
                        // addHeader appends rather than replaces, so a header already on the
                        // request would be sent twice.
                        requestBuilder.addHeader(key, value)
                    }
                }
                val request = requestBuilder.build()
                chain.proceed(request)
            }
        }

        val evberenClient: IndianAPIRequirements
            get() {
                // Cached, and created again when the session id changes, because the header map is
                // captured at creation.
                val sessionId = YuppTVSDK.getInstance().preferenceManager!!.sessionId
                // Example: the service was cached with id A, then the id becomes B; the next
                // access sees B != A and builds a new service that sends session-id B. Null
                // compared with null counts as equal, so there is no rebuild.
                if (evberenRetrofit == null || sessionId != evberenSessionId) {
                    evberenSessionId = sessionId
                    val retrofit = Retrofit.Builder()
                        .baseUrl(RestAdapter.EVBEREN_BASE_URL)
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                    evberenRetrofit = retrofit.create(IndianAPIRequirements::class.java)
                }
                return evberenRetrofit!!
            }
    }
}
