/*
 * Declares a Retrofit call that POSTs a request body to the shortLinks endpoint and reads the
 * reply as FBShortResponse.
 */
package com.evberen.ott.apicalls;

import com.evberen.ott.model.FBShortResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FirebaseMethods {

    @POST("shortLinks?key=YOUR_API_KEY")
    Call<FBShortResponse> getShortURL(@Body RequestBody body);
}
