package com.evberen.ottsdk.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.ErrorDetails;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns API answers of the form {"status": true, "response": ...} or {"status": false, "error":
 * {"code", "message", "details"}} into Gson models, org.json values or an Error.
 */
public class DataHelper {
    private static final String TAG = "DataHelper";
    private Context mContext;

    private DataHelper(Context context) {
        this.mContext = context;
    }

    /**
     * A new helper on every call; nothing is cached.
     */
    public static DataHelper getInstance(Context context) {
        return new DataHelper(context);
    }

    /**
     * Elements that are not objects or do not map onto the class are skipped.
     */
    public <T> List<T> getDataFromArray(JSONArray jsonArray, Class<T> classOfT) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                T item = gson.fromJson(jsonArray.getJSONObject(i).toString(), classOfT);
                if (item != null) {
                    list.add(item);
                }
            } catch (Exception e) {
                OttLog.error(TAG, "skipped element " + i + ": " + e.getMessage());
            }
        }
        return list;
    }

    /**
     * Null when the object does not map onto the class.
     */
    public <T> T getDataFromJSONObject(JSONObject jsonObject, Class<T> classOfT) {
        try {
            return new Gson().fromJson(jsonObject.toString(), classOfT);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each element as text; a null array gives an empty list.
     */
    public List<String> getDataFromStringArray(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(jsonArray.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    private Error errorFrom(JSONObject error) throws JSONException {
        int code = error.getInt("code");
        String message = error.getString("message");
        if (error.has("details") && !error.isNull("details")) {
            ErrorDetails details = getDataFromJSONObject(error.getJSONObject("details"), ErrorDetails.class);
            return new Error(code, message, details);
        }
        return new Error(code, message);
    }

    /**
     * The "response" object on success, an Error on failure or unparseable text, null for null.
     */
    public Object getResponseObject(String apiResponse) {
        OttLog.error(TAG, "Response Object" + apiResponse);
        if (apiResponse == null) {
            return null;
        }
        try {
            JSONObject response = new JSONObject(apiResponse);
            if (response.has("status") && response.getBoolean("status")) {
                return response.getJSONObject("response");
            }
            return errorFrom(response.getJSONObject("error"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new Error(Constants.API_REQUEST_FAILED, e.getMessage());
        }
    }

    /**
     * The "response" JSONArray on success, an Error on failure or unparseable text, null for null.
     */
    public Object getResponseArrayObject(String apiResponse) {
        OttLog.error(TAG, "Response Object" + apiResponse);
        if (apiResponse == null) {
            return null;
        }
        try {
            JSONObject response = new JSONObject(apiResponse);
            if (response.getBoolean("status")) {
                return response.getJSONArray("response");
            }
            return errorFrom(response.getJSONObject("error"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new Error(Constants.API_REQUEST_FAILED, e.getMessage());
        }
    }

    /**
     * The whole answer as a JSONObject, without looking at "status".
     */
    public Object getJsonObjectFromResponse(String apiResponse) {
        OttLog.error(TAG, "Response Object" + apiResponse);
        if (apiResponse == null) {
            return null;
        }
        try {
            return new JSONObject(apiResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            return new Error(Constants.API_REQUEST_FAILED, e.getMessage());
        }
    }

    /**
     * An answer {"data": encoded} is unwrapped with CipherUtils and then read as an envelope; any
     * other answer is read as an envelope directly. When unwrapping fails the text comes back
     * unchanged.
     */
    public Object getEncryptedResponseJsonData(String apiResponse) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(apiResponse);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject != null && jsonObject.has("data")) {
                String decryptedData = CipherUtils.getDecryptedData(jsonObject.getString("data"), mContext);
                return decryptedData != null ? getResponseObject(decryptedData) : apiResponse;
            }
            return getResponseObject(apiResponse);
        } catch (JSONException e) {
            return apiResponse;
        }
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Maps "response" onto targetClass and hands it to the callback on the main thread; an answer
     * without "status" is taken as the response itself. JSON problems fail with code -1.
     */
    @SuppressWarnings("unchecked")
    public <T, U> void getMediaResponseData(String apiResponse, MediaCatalogManager.MediaCatalogCallback<T> callback, Class<U> targetClass) {
        try {
            JSONObject response = new JSONObject(apiResponse);
            if (!response.has("status")) {
                JSONObject wrapped = new JSONObject();
                wrapped.put("status", true);
                wrapped.put("response", response);
                response = wrapped;
            }
            if (response.getBoolean("status")) {
                final T data = (T) getDataFromJSONObject(response.getJSONObject("response"), targetClass);
                onMain(() -> callback.onSuccess(data));
            } else {
                final Error error = errorFrom(response.getJSONObject("error"));
                onMain(() -> callback.onFailure(error));
            }
        } catch (JSONException | NullPointerException e) {
            callback.onFailure(new Error(-1, e.toString()));
        }
    }

    /**
     * Delivers the "map" child of an already parsed response; nothing is delivered when it is
     * absent, and a null response fails with code -1.
     */
    @SuppressWarnings("unchecked")
    public <T, U> void getMapDataFromJSONObject(JSONObject response, MediaCatalogManager.MediaCatalogCallback<T> callback, Class<U> targetClass) {
        if (response == null) {
            callback.onFailure(new Error(-1, "null exception"));
            return;
        }
        try {
            if (response.has("map")) {
                final T data = (T) getDataFromJSONObject(response.getJSONObject("map"), targetClass);
                onMain(() -> callback.onSuccess(data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps "response" onto targetClass for a user call. A failure carries the server's code,
     * message and details; unparseable text fails with Constants.API_REQUEST_FAILED.
     */
    @SuppressWarnings("unchecked")
    public <T, U> void getUserResponseData(String apiResponse, UserManager.UserCallback<T> callback, Class<U> targetClass) {
        JSONObject response;
        try {
            response = new JSONObject(apiResponse);
        } catch (JSONException | NullPointerException e) {
            callback.onFailure(new Error(Constants.API_REQUEST_FAILED, e.getMessage()));
            return;
        }
        try {
            if (response.getBoolean("status")) {
                callback.onSuccess((T) getDataFromJSONObject(response.getJSONObject("response"), targetClass));
            } else {
                callback.onFailure(errorFrom(response.getJSONObject("error")));
            }
        } catch (JSONException e) {
            callback.onFailure(new Error(0, e.getMessage()));
        }
    }

    /**
     * Reports a false status as a failure; a true status is left to the caller.
     */
    public <T> void getStatusManagerResponseData(String apiResponse, ResponseType type, StatusManager.StatusCallback<T> callback) {
        try {
            JSONObject response = new JSONObject(apiResponse);
            if (!response.getBoolean("status")) {
                callback.onFailure(errorFrom(response.getJSONObject("error")));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
