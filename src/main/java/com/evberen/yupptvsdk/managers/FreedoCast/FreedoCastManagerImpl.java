/*
 * Implements the FreedoCast calls by building a Retrofit Call for each endpoint and passing it,
 * with a ResponseType tag, to one shared requestAPI path. requestAPI first checks connectivity and
 * fails at once when offline. Otherwise it enqueues a clone of the call and wraps the caller's
 * callback with getCallback. That wrapper sends status 200 bodies to DataHelper for parsing by
 * ResponseType and turns every other outcome into an Error. The RestAdapter and context fields are
 * set once in the constructor and read by every request.
 */
package com.evberen.yupptvsdk.managers.FreedoCast;

import android.content.Context;

import com.google.gson.JsonObject;

import com.evberen.yupptvsdk.R;
import com.evberen.yupptvsdk.constants.Constants;
import com.evberen.yupptvsdk.enums.ResponseType;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.model.freedocast.Account;
import com.evberen.yupptvsdk.model.freedocast.BroadcastResponse;
import com.evberen.yupptvsdk.model.stream.FreedocastStreamResponse;
import com.evberen.yupptvsdk.rest.DataHelper;
import com.evberen.yupptvsdk.rest.api.FreedoCastAPI;
import com.evberen.yupptvsdk.rest.network.RestAdapter;
import com.evberen.yupptvsdk.utils.ValidatorUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FreedoCastManagerImpl implements FreedoCastManager {

    /**
     * Adapter whose FreedoCast client is used to build a new FreedoCastAPI proxy on every request.
     */
    RestAdapter mRestAdapter;
    Context mcontext;

    /**
     * enableCache is static, so turning caching on here is not limited to this manager.
     * setPreferenceManager is applied to whatever instance getInstance returns.
     */
    public FreedoCastManagerImpl(Context context, PreferenceManager preferenceManager) {
        this.mcontext = context;
        this.mRestAdapter = RestAdapter.getInstance(context);
        mRestAdapter.setPreferenceManager(preferenceManager);
        RestAdapter.enableCache(true);
    }

    @Override
    public void getPopularContent(int page, int size, final Callback<List<BroadcastResponse>> mCallBack) {
        // The Call is only built here, not run. Nothing reaches the network until requestAPI
        // enqueues a clone of it.
        Call<JsonObject> call = mRestAdapter.getFreedoCastClient().create(FreedoCastAPI.class).getPopularContent(page, size);
        // The ResponseType tells DataHelper how to parse the JSON. It must match the callback's
        // element type, because requestAPI's generics do not check that the two agree.
        requestAPI(call, ResponseType.freedo_broadcast_response, mCallBack);
    }

    @Override
    public void getLiveVideos(int page, int size, final Callback<List<BroadcastResponse>> mCallBack) {
        Call<JsonObject> call = mRestAdapter.getFreedoCastClient().create(FreedoCastAPI.class).getLiveVideos(page, size);
        requestAPI(call, ResponseType.freedo_broadcast_response, mCallBack);
    }

    @Override
    public void getAccountBroadCasts(int accountId, int page, int size, final Callback<List<BroadcastResponse>> mCallBack) {
        Call<JsonObject> call = mRestAdapter.getFreedoCastClient().create(FreedoCastAPI.class).getAccountBroadCasts(accountId, page, size);
        requestAPI(call, ResponseType.freedo_broadcast_response, mCallBack);
    }

    @Override
    public void getSearchResults(String query, final Callback<List<BroadcastResponse>> mCallBack) {
        Call<JsonObject> call = mRestAdapter.getFreedoCastClient().create(FreedoCastAPI.class).getSearchResults(query);
        requestAPI(call, ResponseType.freedo_broadcast_response, mCallBack);
    }
    @Override
    public void getAccounts(int freedoCastId, int size, final Callback<List<Account>> mCallBack) {
        Call<JsonObject> call = mRestAdapter.getFreedoCastClient().create(FreedoCastAPI.class).getAccounts(freedoCastId, size);
        // Uses the accounts parse type, so the callback receives Account items rather than
        // broadcasts.
        requestAPI(call, ResponseType.freedo_accounts_response, mCallBack);
    }

    @Override
    public void getStream(int programId, final Callback<FreedocastStreamResponse> mCallBack) {
        // The endpoint used is getStreamUrl, and its parsed result is a single
        // FreedocastStreamResponse rather than a list.
        Call<JsonObject> call = mRestAdapter.getFreedoCastClient().create(FreedoCastAPI.class).getStreamUrl(programId);
        requestAPI(call, ResponseType.freedo_stream_response, mCallBack);
    }

    @Override
    public void getSearchSuggestions(String searchKey, final Callback<List<String>> mCallBack) {
        Call<JsonObject> call = mRestAdapter.getFreedoCastClient().create(FreedoCastAPI.class).getSearchSuggestions(searchKey);
        requestAPI(call, ResponseType.freedo_search_suggestions_response, mCallBack);
    }

    @Override
    public void getPlayerSuggestions(int programId, int accountId, int page, int size, final Callback<List<BroadcastResponse>> mCallBack) {
        Call<JsonObject> call = mRestAdapter.getFreedoCastClient().create(FreedoCastAPI.class).getPlayerSuggestions(programId, accountId, page, size);
        // The callback type matches the other broadcast lists, but this call uses its own parse
        // type.
        requestAPI(call, ResponseType.freedo_player_suggestions_response, mCallBack);
    }

    /**
     * T is the raw Retrofit body type and U is the parsed result type. Nothing links the two, so
     * the caller must make sure responseType yields a U. When offline, no request is made and
     * onFailure runs on the calling thread before this method returns.
     */
    private <T, U> void requestAPI(Call<T> call, ResponseType responseType, Callback<U> mCallBack) {
        if (ValidatorUtils.hasInternet(mcontext)) {
            // clone gives a fresh, unexecuted copy, so the original Call object is never consumed.
            // enqueue runs the copy asynchronously.
            call.clone().enqueue(getCallback(responseType, mCallBack));
        } else {
            com.evberen.yupptvsdk.model.Error error = new com.evberen.yupptvsdk.model.Error();
            // The code lets callers detect the no-internet case without parsing text. The message
            // comes from a localized string resource.
            error.setCode(Constants.API_ERROR_INTERNET);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            mCallBack.onFailure(error);
        }
    }

    /**
     * Adapts the SDK callback to Retrofit's callback, turning HTTP status and transport failures
     * into the Error model.
     */
    private <T, U> retrofit2.Callback<T> getCallback(ResponseType responseType, Callback<U> mCallBack) {
        return new retrofit2.Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only status 200 counts as success, so any other code, including other 2xx values
                // such as 204, goes to onFailure. The JSON body is turned back into a string, and
                // DataHelper parses it by responseType and calls the SDK callback itself.
                if (response.code() == 200) {
                    DataHelper.getInstance(mcontext).getFreedocastResponseData(response.body().toString(), responseType, mCallBack);
                }
                else{
                    // Passes the HTTP status and reason through. For example, a 404 reply with
                    // message Not Found becomes Error(404, "Not Found").
                    mCallBack.onFailure(new com.evberen.yupptvsdk.model.Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Any transport or conversion failure maps to the same API_REQUEST_FAILED code and
                // generic server message. The Throwable's details are dropped.
                mCallBack.onFailure(new com.evberen.yupptvsdk.model.Error(Constants.API_REQUEST_FAILED, mcontext.getString(R.string.server_error_msg)));
            }
        };
    }
}
