package com.evberen.ott.apicalls;

import com.evberen.ottsdk.rest.network.RestAdapter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the short-link service (FirebaseMethods) that turns the plans page link into
 * a short link for its QR code. The evberen.server setting applies as for the SDK's hosts.
 */
public class FirebaseClient {
    private static final String BASE_URL = "https://firebasedynamiclinks.googleapis.com/v1/";
    private static Retrofit retrofit;

    private FirebaseClient() {
    }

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
