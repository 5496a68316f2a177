/*
 * Fetches the activate-packages data over Retrofit and reports network, HTTP and in-body errors
 * through a UserApiManager.UserCallback. It recovers from an in-body 401 by creating a new session
 * and sending the request again. getInstance fills the companion fields (Context,
 * PreferenceManager, RestAdapter) that the instance methods read, so it must run before any
 * request. getActivatePackage builds the call, requestAPI checks connectivity and enqueues a
 * clone, and getCallback parses the body through NetWorkDataHelper. On a 401, generateSession
 * stores a fresh session, and the original request is re-sent on the raw OkHttp client;
 * getOkHttpCallback repeats the same handling and posts results to the main thread.
 */
package com.evberen.ott.apicalls.user

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.evberen.ott.R
import com.evberen.ott.apicalls.NetWorkDataHelper
import com.evberen.ottsdk.enums.ResponseType
import com.evberen.ott.apicalls.NetWorkRestAdapter
import com.evberen.ott.apicalls.viewmodels.ActivatePackages
import com.evberen.ott.utils.Utils
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.constants.Constants
import com.evberen.ottsdk.managers.Preferences.PreferenceManager
import com.evberen.ottsdk.managers.Status.StatusManager
import com.evberen.ottsdk.model.ErrorDetails
import com.evberen.ottsdk.model.SessionInfo
import com.evberen.ottsdk.rest.api.StatusClientAPI
import com.evberen.ottsdk.rest.network.RestAdapter
import com.evberen.ottsdk.utils.OttLog
import com.evberen.ottsdk.utils.SessionListener

import java.io.IOException

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserApiManagerImpl {

    /**
     * Tag passed to every OttLog call in this class.
     */
    var TAG = "UserManagerImpl"
    /**
     * Told about an in-body 401 only when a logged-in user was stored; the safe call skips it
     * while it is null.
     */
    private var mSessionListener: SessionListener? = null

    companion object {
        /**
         * Each call overwrites the shared companion fields and returns a new instance, so every
         * instance uses the Context from the latest call.
         */
        @JvmStatic
        fun getInstance(context: Context): UserApiManagerImpl {
            mContext = context
            preferenceManager = OttSDK.getInstance().getPreferenceManager()
            mRestAdapter = RestAdapter.getInstance(context)
            return UserApiManagerImpl()
        }
        
        /**
         * These stay null until getInstance runs; the !! reads of preferenceManager and
         * mRestAdapter throw if it never did.
         */
        var mContext: Context? = null
        var preferenceManager: PreferenceManager? = null
        var mRestAdapter: RestAdapter? = null
    }

    fun getActivatePackage(userCallback: UserApiManager.UserCallback<ActivatePackages>) {
        // Caching is turned off and the client is reset before the service interface is created
        // from apiClient.
        RestAdapter.enableCache(false)
        RestAdapter.getInstance(mContext).resetClient()
        val client = RestAdapter.getInstance(mContext).apiClient!!.create(UserApiInterface::class.java)
        val call = client.getActivatePackages()
        // The underscore lets Kotlin infer T from the call while U is fixed to ActivatePackages
        // and passed along to the callbacks.
        requestAPI<_, ActivatePackages>(call, ResponseType.ActivatePackages, userCallback)
    }

    private fun <T, U> requestAPI(call: Call<T>, type: ResponseType, userCallback: UserApiManager.UserCallback<*>) {
        // With no connectivity the caller gets code 1 right away and nothing is enqueued.
        if (!Utils.checkForInternet(mContext)) {
            val error = com.evberen.ottsdk.model.Error()
            error.code = (1)
            error.message = ("Please check your internet connection")
            userCallback.onFailure(error)
            return
        }
        // A Retrofit Call can run only once, so a clone is enqueued and the passed call itself is
        // left unexecuted.
        call.clone().enqueue(getCallback<T, U>(type, userCallback))
    }

    private fun <T, U> getCallback(responseType: ResponseType, userCallback: UserApiManager.UserCallback<*>): Callback<T> {
        return object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                OttLog.error(TAG, "getCallback code:" + response.code())

                // Only HTTP 200 reaches body parsing; any other status goes to the failure branch
                // below.
                if (response.code() == 200) {

                    // The parser gets the string form of the body; !! throws if getResponseObject
                    // returns null.
                    val typeObject = NetWorkDataHelper.getInstance(mContext).getResponseObject(response.body().toString())!!

                    // An Error here means the server reported a failure inside a 200 response, so
                    // the HTTP status alone does not mean success.
                    if (typeObject is com.evberen.ottsdk.model.Error) {
                        val error = typeObject as com.evberen.ottsdk.model.Error
                        OttLog.error(TAG, "Error code:" + error.code)
                        when ((error as com.evberen.ottsdk.model.Error).code) {
                            401 -> {
                                // Session expired: drop the logged-in user and request a new session
                                if (preferenceManager!!.getLoggedUser() != null) {
                                    OttLog.debug(TAG, "#getCallback#LoggedInUser")
                                    preferenceManager!!.setLoggedInUser("")
                                    mSessionListener?.onSessionExpired(error)
                                }

                                // Caching is turned off and the client is reset before a new
                                // session is requested.
                                RestAdapter.enableCache(false)
                                mRestAdapter!!.resetClient()
                                generateSession(object : StatusManager.StatusCallback<SessionInfo> {
                                    override fun onSuccess(success: SessionInfo) {
                                        RestAdapter.getInstance(mContext).resetClient()
                                        // The retry sends the original call's OkHttp request on
                                        // the adapter's httpClient, bypassing Retrofit. Its result
                                        // therefore goes through getOkHttpCallback, which parses
                                        // the raw body string.
                                        val callback = getOkHttpCallback<T, U>(responseType, userCallback)
                                        if (callback != null) {
                                            val request = call.request()
                                            val httpClient = mRestAdapter!!.httpClient!!
                                            httpClient.newCall(request).clone().enqueue(callback)
                                        }
                                    }

                                    // If session creation fails, the caller gets that error
                                    // instead of the original 401.
                                    override fun onFailure(error: com.evberen.ottsdk.model.Error) {
                                        userCallback.onFailure(error)
                                    }
                                })
                            }
                            else -> {
                                // Any other in-body error code is passed to the caller unchanged.
                                userCallback.onFailure(error)
                            }
                        }
                    } else {
                        OttLog.error(TAG, "Not Error Instance")
                        // Only ActivatePackages has handling; for any other response type
                        // userCallback is not called.
                        when (responseType) {
                            ResponseType.ActivatePackages -> {
                                // If the key is missing the body is still passed on below.
                                storeLoginResponse(typeObject)

                                // The unchecked cast widens the callback so getUserResponseData
                                // can deliver an ActivatePackages object built from the same body
                                // string.
                                NetWorkDataHelper.getInstance(mContext).getUserResponseData(response.body().toString(), userCallback as UserApiManager.UserCallback<Any?>, ActivatePackages::class.java)
                            }
                            else -> {
                            }
                        }
                    }
                } else {
                    try {
                        // The error body is read into ErrorDetails; if reading it throws
                        // IOException, the Error below is sent without details.
                        userCallback.onFailure(com.evberen.ottsdk.model.Error(response.code(), response.message(), ErrorDetails(response.errorBody()!!.string())))
                    } catch (e: IOException) {
                        userCallback.onFailure(com.evberen.ottsdk.model.Error(response.code(), response.message()))
                        e.printStackTrace()
                    }

                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                OttLog.error(TAG, "on failure : " + t.message)

                // Every transport failure maps to API_REQUEST_FAILED with the timeout text,
                // whatever the Throwable is.
                userCallback.onFailure(com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, mContext!!.getResources().getString(R.string.error_timeout)))
            }
        }
    }

    /**
     * The nested "loginResponse" object is stored as the logged-in user. If the key is missing,
     * the JSONException is only logged and the stored user is left as it was.
     */
    private fun storeLoginResponse(typeObject: Any) {
        // Only a JSONObject result is stored; any other type leaves the stored user unchanged.
        if (typeObject is JSONObject) {
            try {
                preferenceManager!!.setLoggedInUser(typeObject.getJSONObject("loginResponse").toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Requests a new session for this device and stores it in preferences before reporting
     * success; the 401 paths call it and callers may too.
     */
    fun generateSession(statusCallback: StatusManager.StatusCallback<SessionInfo>) {
        OttLog.error(TAG, "box id : " + preferenceManager!!.getDeviceUniqueId())
        OttLog.error(TAG, "deviceType : " + preferenceManager!!.yuppDeviceId.toString())

        RestAdapter.enableCache(false)
        RestAdapter.getInstance(mContext).resetClient()
        // If OttSDK.getInstance() returns null, the timezone is sent as null.
        var timezone: String? = null
        if (OttSDK.getInstance() != null) {
            timezone = OttSDK.getInstance().getTimeZone()
        }

        val api = RestAdapter.getInstance(mContext).apiClient.create(StatusClientAPI::class.java)
        val call = api.getSession(preferenceManager!!.getDeviceUniqueId(), preferenceManager!!.getYuppDeviceId().toString(),
                preferenceManager!!.getTenantCode(), preferenceManager!!.getDeviceSubType(), preferenceManager!!.getProductCode(), preferenceManager!!.getDisplayLanguage(), timezone, "")
        call.enqueue(object : Callback<SessionInfo> {
            override fun onResponse(call: Call<SessionInfo>, response: Response<SessionInfo>) {
                if (response.code() == 200) {
                    OttLog.error(TAG, "generate session : " + response.code())
                    OttLog.error(TAG, "generate session : $response")
                    // The logged-in user, session id and session info are cleared first. Then the
                    // new id and the whole SessionInfo serialized by Gson are written, so the user
                    // stays empty after a new session.
                    preferenceManager!!.setLoggedInUser("")
                    preferenceManager!!.setSessionId("")
                    preferenceManager!!.setSessionInfo("")
                    preferenceManager!!.setSessionId(response.body()!!.session.sessionId)
                    preferenceManager!!.setSessionInfo(Gson().toJson(response.body()))
                    OttLog.error(TAG, "generate session : " + preferenceManager)
                    // onSuccess runs only after the new values are stored, so a retry started from
                    // it comes after the update.
                    statusCallback.onSuccess(response.body()!!)
                } else {
                    // A non-200 session response reports its code and message and is not retried
                    // here.
                    statusCallback.onFailure(com.evberen.ottsdk.model.Error(response.code(), response.message()))
                }
            }

            override fun onFailure(call: Call<SessionInfo>, t: Throwable) {
                statusCallback.onFailure(com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, mContext!!.getResources().getString(R.string.error_timeout)))
            }
        })
    }

    /**
     * OkHttp runs these callbacks on its own worker threads, so results for the caller are
     * delivered on the main looper.
     */
    private fun <T, U> getOkHttpCallback(responseType: ResponseType, userCallback: UserApiManager.UserCallback<*>): okhttp3.Callback {
        return object : okhttp3.Callback {
            @Throws(IOException::class)
            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                OttLog.error(TAG, "getOkHttpCallback code:" + response.code)
                if (response.code == 200) {

                    // An OkHttp body can be read only once, so the string is kept and reused for
                    // both parsing and delivery.
                    val body = response.body!!.string()
                    val typeObject = NetWorkDataHelper.getInstance(mContext).getResponseObject(body)!!
                    if (typeObject is com.evberen.ottsdk.model.Error) {
                        val error = typeObject as com.evberen.ottsdk.model.Error
                        OttLog.error(TAG, "Error code:" + error.code)
                        when ((error as com.evberen.ottsdk.model.Error).code) {
                            401 -> {
                                if (preferenceManager!!.getLoggedUser() != null) {
                                    OttLog.debug(TAG, "#getCallback#LoggedInUser")
                                    preferenceManager!!.setLoggedInUser("")
                                    mSessionListener?.onSessionExpired(error)
                                }

                                RestAdapter.enableCache(false)
                                mRestAdapter!!.resetClient()
                                generateSession(object : StatusManager.StatusCallback<SessionInfo> {
                                    override fun onSuccess(success: SessionInfo) {
                                        RestAdapter.getInstance(mContext).resetClient()
                                        // The replay builds a new call from the same request; a
                                        // further 401 on it goes through this same callback again.
                                        val httpClient = mRestAdapter!!.httpClient!!
                                        val retryCall = httpClient.newCall(call.request()).clone()
                                        val callback = getOkHttpCallback<T, U>(responseType, userCallback)
                                        retryCall.enqueue(callback!!)
                                    }

                                    override fun onFailure(error: com.evberen.ottsdk.model.Error) {
                                        // The failure is delivered on the main thread: directly if
                                        // already there, otherwise posted through a main-looper
                                        // Handler.
                                        if (Looper.myLooper() == Looper.getMainLooper()) {
                                            OttLog.error(TAG, "Current thread is Main thread")
                                            userCallback.onFailure(error)
                                        } else {
                                            Handler(Looper.getMainLooper()).post { userCallback.onFailure(error) }
                                        }
                                    }
                                })
                            }
                            else -> if (Looper.myLooper() == Looper.getMainLooper()) {
                                OttLog.error(TAG, "Current thread is Main thread")
                                userCallback.onFailure(error)
                            } else {
                                // typeObject is the same Error instance as error, so both branches
                                // report the same value.
                                Handler(Looper.getMainLooper()).post { userCallback.onFailure(typeObject) }
                            }
                        }
                    } else {
                        OttLog.error(TAG, "Not Error Instance")
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            OttLog.error(TAG, "Current thread is Main thread")
                        }
                        // The login response is stored on the worker thread before the parsed data
                        // is posted to the main thread.
                        if (responseType == ResponseType.ActivatePackages) {
                            storeLoginResponse(typeObject)
                            Handler(Looper.getMainLooper()).post { NetWorkDataHelper.getInstance(mContext).getUserResponseData(body, userCallback as UserApiManager.UserCallback<Any?>, ActivatePackages::class.java) }
                        }
                    }
                } else {
                    // A non-200 status reports only the code and message, and close() releases the
                    // response because its body was never read.
                    Handler(Looper.getMainLooper()).post { userCallback.onFailure(com.evberen.ottsdk.model.Error(response.code, response.message)) }
                    response.close()

                }
            }

            override fun onFailure(call: okhttp3.Call, t: IOException) {
                OttLog.error(TAG, "on failure : " + t.message)

                // Transport failures use the same code and timeout text as the Retrofit path,
                // posted to the main thread.
                Handler(Looper.getMainLooper()).post { userCallback.onFailure(com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, mContext!!.getResources().getString(R.string.error_timeout))) }

            }
        }
    }
}
