package com.evberen.ott.apicalls;

import com.evberen.ottsdk.rest.network.RestAdapter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the short-link service that FirebaseMethods posts to (built once; the
 * evberen.server setting applies to its base URL as to the other clients).
 */
public class FirebaseClient {
    private static final String BASE_URL = "https://firebasedynamiclinks.googleapis.com/v1/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(RestAdapter.serverUrl(BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
