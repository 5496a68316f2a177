package com.evberen.ott.apicalls

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.evberen.ott.apicalls.user.UserApiManager
import com.evberen.ottsdk.constants.Constants
import com.evberen.ottsdk.enums.ResponseType
import com.evberen.ottsdk.managers.Application.AppManager
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager
import com.evberen.ottsdk.managers.Payment.PaymentManager
import com.evberen.ottsdk.managers.Status.StatusManager
import com.evberen.ottsdk.model.Configuration
import com.evberen.ottsdk.model.ErrorDetails
import com.evberen.ottsdk.model.SessionInfo
import com.evberen.ottsdk.utils.CipherUtils
import com.evberen.ottsdk.utils.OttLog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns raw API response strings of the form {"status", "response" | "error"} into Gson model
 * objects or org.json values, and hands them to the manager callbacks.
 */
class NetWorkDataHelper(context: Context?) {
    private var mInstance: NetWorkDataHelper? = null
    private var mContext: Context? = context
    var TAG = "DataHelper"

    /**
     * Non-object elements and parses that yield null also throw and are dropped, so the result can
     * be shorter than the input. For example, [{..}, 5, {..}] gives two items, and an empty array
     * gives an empty list.
     */
    fun <T> getDataFromArray(jsonArrayObject: JSONArray, classOfT: Class<T>?): ArrayList<*> {
        val array = ArrayList<T>()
        array.clear()
        val gson = Gson()
        val arrayLenght = jsonArrayObject.length()
        for (i in 0 until arrayLenght) {
            // Elements that can't be parsed into the target class are skipped
            try {
                val jsonObject = jsonArrayObject.getJSONObject(i)
                val `object` = gson.fromJson(jsonObject.toString(), classOfT)!!
                array.add(`object`)
            } catch (e: Exception) {
            }
        }
        return array
    }

    /**
     * Retrieves the definitive response from the API service.
     *
     * This function processes the raw response string to decrypt data if necessary,
     * then parses it into a structured response object.
     *
     * @param api_response The raw response string from the API.
     * @return The parsed response object or the original response string if decryption or parsing fails.
     */
    fun getEncryptedResponseJsonData(api_response: String?): Any? {
        // If the string isn't valid JSON, jsonObject stays null and the raw string goes to
        // getResponseObject, which then returns an Error with API_REQUEST_FAILED rather than the
        // string itself.
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            // Only a response with a "data" field is treated as encrypted. The decrypted text must
            // itself be a full status envelope for getResponseObject to parse it.
            return if (jsonObject != null && jsonObject.has("data")) {
                val data = jsonObject.getString("data")

                // Decrypt the data using CipherUtils
                val decryptedData = CipherUtils.getDecryptedData(data, mContext)

                if (decryptedData != null) {
                    // Parse the decrypted data into a response object
                    getResponseObject(decryptedData)
                } else {
                    // Return the original response if decryption fails
                    api_response
                }
            } else {
                // If there's no "data" field, treat the response as regular data
                getResponseObject(api_response)
            }
        } catch (e: JSONException) {
        }

        // Reached only after a JSONException in the block above; the raw string is returned
        // unchanged.
        return api_response
    }

    /**
     * Parses the response from the MediaCatalogManager API call and invokes the callback function
     * with the result.
     *
     * @param api_response     The response from the API as a string.
     * @param mediaCatalogCallback The callback to be invoked with the response data.
     * @param targetClass      The class of the response data.
     * @param <T>             The type of the response data.
     * @param <U>             The type of the target class.
     */
    fun <T, U> getMediaResponseData(
        api_response: String?,
        mediaCatalogCallback: MediaCatalogManager.MediaCatalogCallback<T>,
        targetClass: Class<U>?
    ) {
        var response: JSONObject? = null
        try {
            response = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
            mediaCatalogCallback.onFailure(
                com.evberen.ottsdk.model.Error(-1, e.toString())
            )
            return
        }

        // A response without "status" is wrapped as {"status": true, "response": <original>}, so
        // it takes the success path the same way as a response that has an envelope.
        if (!response!!.has("status")) {
            val newResp = JSONObject()
            try {
                newResp.put("status", true)
                newResp.put("response", response)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            response = newResp
        }
        // This fixed reference is what the posted lambda reads, instead of the reassignable var.
        val finalResponseObject = response
        try {
            if (response!!.getBoolean("status")) {
                // Callbacks are delivered on the main thread: directly if already on it, otherwise
                // posted through a main-looper Handler. Inside a posted block, a JSONException is
                // only printed and no callback fires.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    val jsonObject = response.getJSONObject("response")
                    mediaCatalogCallback.onSuccess(getDataFromJSONObject(jsonObject, targetClass) as T)
                } else {
                    Handler(Looper.getMainLooper()).post {
                        try {
                            val jsonObject = finalResponseObject!!.getJSONObject("response")
                            mediaCatalogCallback.onSuccess(
                                getDataFromJSONObject(jsonObject, targetClass) as T
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            } else {
                // "error" is read before the thread check, so a missing "error" object ends in the
                // -1 failure below. A missing "code" or "message" inside the posted block is only
                // logged.
                val jsonObject = response.getJSONObject("error")
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    mediaCatalogCallback.onFailure(
                        com.evberen.ottsdk.model.Error(jsonObject.getInt("code"), jsonObject.getString("message"))
                    )
                } else {
                    Handler(Looper.getMainLooper()).post {
                        try {
                            mediaCatalogCallback.onFailure(
                                com.evberen.ottsdk.model.Error(
                                    jsonObject.getInt("code"),
                                    jsonObject.getString("message")
                                )
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // JSONExceptions thrown before anything is posted (missing "status", "response" or
            // "error") are reported as code -1 on the calling thread, which may not be the main
            // thread.
            mediaCatalogCallback.onFailure(
                com.evberen.ottsdk.model.Error(-1, e.toString())
            )
        }
    }

    /**
     * Delivers the "map" child of an already-parsed object on the main thread. If "map" is absent,
     * no callback fires at all. A null response fails at once with code -1.
     */
    fun <T, U> getMapDataFromJSONObject(
        response: JSONObject?,
        mediaCatalogCallback: MediaCatalogManager.MediaCatalogCallback<T>,
        targetClass: Class<U>?
    ) {
        try {
            if (response != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (response.has("map")) {
                        val jsonObject = response.getJSONObject("map")
                        mediaCatalogCallback.onSuccess(getDataFromJSONObject(jsonObject, targetClass) as T)
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        if (response != null) {
                            try {
                                if (response.has("map")) {
                                    val jsonObject = response.getJSONObject("map")
                                    mediaCatalogCallback.onSuccess(
                                        getDataFromJSONObject(jsonObject, targetClass) as T
                                    )
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                mediaCatalogCallback.onFailure(
                    com.evberen.ottsdk.model.Error(-1, "null exception")
                )
            }
        } catch (e: JSONException) {
        }
    }

/**
 * Each element is converted with toString, so numbers and nested objects become their JSON text
 * and a JSON null becomes "null". A null array gives an empty list.
 */
fun getDataFromStringArray(jsonArrayObject: JSONArray?): List<String> {
    val array: ArrayList<String> = ArrayList<String>()
    if(jsonArrayObject!=null) {
        val arrayLenght = jsonArrayObject.length()
        for (i in 0 until arrayLenght) {
            try {
                array.add(jsonArrayObject[i].toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    return array
}

    /**
     * Parses the response from the UserApiManager API calls and invokes the callback function
     * with the result.
     *
     * @param api_response     The response from the API as a string.
     * @param userCallback      The callback to be invoked with the response data.
     * @param targetClass      The class of the response data.
     * @param <T>              The type of the response data.
     * @param <U>              The type of the target class.
     */
    fun <T, U> getUserResponseData(
        api_response: String?,
        userCallback: UserApiManager.UserCallback<T>,
        targetClass: Class<U>?
    ) {
        // Unparseable JSON fails with API_REQUEST_FAILED and returns early. JSON errors after that
        // point fail with code 0 and the exception message.
        var response: JSONObject? = null
        try {
            response = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
            userCallback.onFailure(
                com.evberen.ottsdk.model.Error(
                    Constants.API_REQUEST_FAILED,
                    e.message
                )
            )
            return
        }
        try {
            OttLog.error("status ", "+++" + response!!.getBoolean("status"))
            if (response.getBoolean("status")) {
                val jsonObject = response.getJSONObject("response")
                userCallback.onSuccess(
                    getDataFromJSONObject(jsonObject, targetClass) as T
                )
            } else {
                val jsonObject = response.getJSONObject("error")
                // A missing or null "details" takes the else branch. A "details" value that isn't
                // an object still lands in the catch below with code 0.
                if (jsonObject.has("details") && !jsonObject.isNull("details")) {
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("message")
                    val jsonObjectDetails = jsonObject.getJSONObject("details")
                    // The details object is parsed into ErrorDetails and attached to the Error
                    // passed to onFailure.
                    val data = getDataFromJSONObject(
                        jsonObjectDetails,
                        ErrorDetails::class.java
                    ) as ErrorDetails
                    userCallback.onFailure(com.evberen.ottsdk.model.Error(code, message, data))
                } else {
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("message")
                    userCallback.onFailure(com.evberen.ottsdk.model.Error(code, message))
                }
            }
        } catch (e: JSONException) {
            userCallback.onFailure(
                com.evberen.ottsdk.model.Error(
                    0,
                    e.message
                )
            )
            e.printStackTrace()
        }
    }

    /**
     * Parses the response from the StatusManager API call and invokes the callback function with the result.
     *
     * @param api_response      The response from the API as a string.
     * @param type              The type of response data.
     * @param statusCallback    The callback to be invoked with the response data.
     *
     * @param <T>               The type of the response data.
     */
    fun <T> getStatusManagerResponseData(
        api_response: String,
        type: ResponseType?,
        statusCallback: StatusManager.StatusCallback<T>
    ) {
        var response: JSONObject? = null
        try {
            response = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            OttLog.error("status ", "+++" + response!!.getBoolean("status"))
            OttLog.error("api_response ", "+++$api_response")
            if (!response.getBoolean("status")) {
                val jsonObject = response.getJSONObject("error")
                if (jsonObject.has("details") && !jsonObject.isNull("details")) {
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("message")
                    val jsonObjectDetails = jsonObject.getJSONObject("details")
                    val data = getDataFromJSONObject(
                        jsonObjectDetails,
                        ErrorDetails::class.java
                    ) as ErrorDetails
                    statusCallback.onFailure(com.evberen.ottsdk.model.Error(code, message, data))
                } else {
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("message")
                    statusCallback.onFailure(com.evberen.ottsdk.model.Error(code, message))
                }
            } else {
                statusCallback.onSuccess(getDataFromJSONObject(response, SessionInfo::class.java) as T)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the "response" object of the API response into the given model class.
     *
     * @param api_response api response
     * @param classname    object class
     */
    fun <T> getStatusManagerResponseData(api_response: String, classname: Class<T>?): T? {
        // Returns the "response" object parsed into the given class only when status is true. A
        // false status or a JSON error gives null.
        var response: JSONObject? = null
        try {
            response = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            OttLog.error("status ", "+++" + response!!.getBoolean("status"))
            OttLog.error("api_response ", "+++$api_response")
            if (response.getBoolean("status")) {
                val jsonObject = response.getJSONObject("response")
                return getDataFromJSONObject(jsonObject, classname) as T?
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Method to get the string data from the API response object
     *
     * @param api_response api response
     * @param objectString JSONobject string key
     */
    fun getResponseData(api_response: String, objectString: String?): String? {
        // Returns the named child object re-serialised as a JSON string. It gives null when status
        // is false, the key is absent or the value isn't an object.
        var response: JSONObject? = null
        try {
            response = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            OttLog.error("status ", "+++" + response!!.getBoolean("status"))
            OttLog.error("api_response ", "+++$api_response")
            if (response.getBoolean("status")) {
                if (response.has(objectString)) {
                    OttLog.error("json object ", "+++" + response.getJSONObject(objectString))
                    val jsonObject = response.getJSONObject(objectString)
                    return jsonObject.toString()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Parses the response from the AppManager API call and invokes the callback function with the result.
     *
     * @param api_response      The response from the API as a string.
     * @param type              The type of response data.
     * @param appManagerCallback The callback to be invoked with the response data.
     *
     * @param <T>               The type of the response data.
     */
    fun <T> getAppManagerResponseData(
        api_response: String,
        type: ResponseType?,
        appManagerCallback: AppManager.AppManagerCallback<T>
    ) {
        var response: JSONObject? = null
        try {
            response = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {

            OttLog.error("status ", "+++" + response!!.getBoolean("status"))
            OttLog.error("api_response ", "+++$api_response")
            if (response.getBoolean("status")) {
                // Only ConfigDataResponse produces onSuccess, parsed as Configuration. Other types
                // with a true status invoke no callback.
                if (type == ResponseType.ConfigDataResponse) {
                    val jsonObject = response.getJSONObject("response")
                    appManagerCallback.onSuccess(
                        getDataFromJSONObject(jsonObject, Configuration::class.java) as T
                    )
                }
            } else {
                val jsonObject = response.getJSONObject("error")
                appManagerCallback.onFailure(
                    com.evberen.ottsdk.model.Error(jsonObject.getInt("code"), jsonObject.getString("message"))
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Parses the response from the PaymentManager API call and invokes the callback function with the result.
     *
     * @param api_response     The response from the API as a string.
     * @param type             The type of response data.
     * @param paymentCallback  The callback to be invoked with the response data.
     *
     * @param <T>              The type of the response data.
     */
    fun <T> getPaymentManagerResponseData(
        api_response: String?,
        type: ResponseType?,
        paymentCallback: PaymentManager.PaymentCallback<T>
    ) {
        var response: JSONObject? = null
        try {
            response = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            OttLog.error("status ", "+++" + response!!.getBoolean("status"))
            if (!response.getBoolean("status")) {
                val jsonObject = response.getJSONObject("error")
                paymentCallback.onFailure(
                    com.evberen.ottsdk.model.Error(jsonObject.getInt("code"), jsonObject.getString("message"))
                )
                return
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun <T> getSectionDataList(responseArray: JSONArray): ArrayList<*> {
        val mListing = ArrayList<T>()
        mListing.clear()
        return mListing
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getDataFromJSONObject(jsonObject: JSONObject, classOfT: Class<T>?): Any? {
        var `object` : Any? = null
        try {
            val gson = Gson()
            `object` = gson.fromJson(jsonObject.toString(), classOfT)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
        }
        return `object`
    }

    /**
     * Serialises with Gson and reparses the text as an object. A value that serialises to an array
     * or a primitive throws JSONException and gives null, as does an OutOfMemoryError.
     */
    fun <T> getJSONObjectFromData(obj: T): JSONObject? {
        var response: JSONObject? = null
        try {
            val gson = Gson()
            val str = gson.toJson(obj)
            response = JSONObject(str)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
        }
        return response
    }

    /**
     * Returns the Object type of the API service response including JSONArray or {@link com.evberen.ottsdk.model.Error}
     *
     * @param api_response api_response
     */
    fun getResponseArrayObject(api_response: String?): Any? {
        // Returns the "response" JSONArray on success, an Error on failure or on a JSON problem,
        // and null for null input. Callers must check the result type.
        OttLog.error(TAG, "Response Object$api_response")
        var response: JSONObject? = null
        if(api_response==null){
            return null
        }
        try {
            response = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
            return com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.message)
        }
        var jsonArray: Any? = null
        try {
            OttLog.error("status ", "+++" + response!!.getBoolean("status"))
            if (response.getBoolean("status")) {
                jsonArray = response.getJSONArray("response")
            }
            else {
                val jsonObject = response.getJSONObject("error")
                // A "details" value that is explicitly null is treated as absent here.
                // getResponseObject instead checks only has("details").
                if(jsonObject.has("details")&&!jsonObject.isNull("details")) {
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("message")
                    val jsonObjectDetails = jsonObject.getJSONObject("details")
                    val data = getDataFromJSONObject(
                        jsonObjectDetails,
                        ErrorDetails::class.java
                    ) as ErrorDetails
                    jsonArray = com.evberen.ottsdk.model.Error(code, message, data)
                }
                else {
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("message")
                    jsonArray= com.evberen.ottsdk.model.Error(code, message)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            jsonArray= com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.message)
        }
        return jsonArray
    }

    fun getResponseObject(api_response: String?): Any? {
        OttLog.error(TAG, "Response Object$api_response")
        if(api_response==null){
            return null
        }
        var jsonArray: Any? = null
        try {
            val response = JSONObject(api_response)
            // A missing "status" is treated like false and goes to the error branch. If there is
            // no "error" either, the JSONException yields API_REQUEST_FAILED.
            if (response.has("status") && response.getBoolean("status")) {
                OttLog.error("status ", "+++" + response.getBoolean("status"))
                jsonArray = response.getJSONObject("response")
            } else {
                val jsonObject = response.getJSONObject("error")
                if(jsonObject.has("details")) {
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("message")
                    val jsonObjectDetails = jsonObject.getJSONObject("details")
                    val data = getDataFromJSONObject(
                        jsonObjectDetails,
                        ErrorDetails::class.java
                    ) as ErrorDetails
                    jsonArray = com.evberen.ottsdk.model.Error(code, message, data)
                }
                else {
                    val code = jsonObject.getInt("code")
                    val message = jsonObject.getString("message")
                    jsonArray= com.evberen.ottsdk.model.Error(code, message)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            jsonArray= com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.message)
        }
        return jsonArray
    }

    /**
     * Parses the API response into a JSONObject, or an Error if it isn't valid JSON.
     * @param api_response
     * @return Object
     */
    fun getJsonObjectFromResponse(api_response: String?): Any? {
        // Returns the parsed JSONObject as is, without checking "status". Invalid JSON gives an
        // Error with API_REQUEST_FAILED, and null input gives null.
        var jsonObject: Any? = null
        OttLog.error(TAG, "Response Object$api_response")
        if(api_response==null){
            return null
        }
        try {
            jsonObject = JSONObject(api_response)
        } catch (e: JSONException) {
            e.printStackTrace()
            jsonObject= com.evberen.ottsdk.model.Error(Constants.API_REQUEST_FAILED, e.message)
        }
        return jsonObject
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): NetWorkDataHelper {
            // A new helper is created on every call; nothing is cached.
            return NetWorkDataHelper(context)
        }
    }
}
