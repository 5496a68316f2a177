/*
 * Declares the callback-based contract for fetching FreedoCast broadcast lists, accounts, stream
 * data and search suggestions. Each method returns nothing and delivers its result or an Error to
 * the callback passed in.
 */
package com.evberen.yupptvsdk.managers.FreedoCast;

import com.evberen.yupptvsdk.model.freedocast.Account;
import com.evberen.yupptvsdk.model.freedocast.BroadcastResponse;
import com.evberen.yupptvsdk.model.stream.FreedocastStreamResponse;

import java.util.List;

public interface FreedoCastManager {
    /**
     * page and size are passed through unchanged as paging values. Every method returns at once
     * and reports only through the callback.
     */
    void getPopularContent(int page, int size, final Callback<List<BroadcastResponse>> mCallBack);
    void getLiveVideos(int page, int size, final Callback<List<BroadcastResponse>> mCallBack);
    void getAccountBroadCasts(int accountId, int page, int size, final Callback<List<BroadcastResponse>> mCallBack);
    void getSearchResults(String query, final Callback<List<BroadcastResponse>> mCallBack);
    void getAccounts(int freedoCastId, int size, final Callback<List<Account>> mCallBack);
    void getStream(int programId, final Callback<FreedocastStreamResponse> mCallBack);
    void getSearchSuggestions(String searchKey, final Callback<List<String>> mCallBack);
    void getPlayerSuggestions(int programId, int accountId, int page, int size, final Callback<List<BroadcastResponse>> mCallBack);

    /**
     * Failures arrive as the SDK Error model, not as a thrown exception, so callers must handle
     * every outcome inside this callback.
     */
    public interface Callback<T> {
        void onSuccess(T data);
        void onFailure(com.evberen.yupptvsdk.model.Error error);

    }
}
