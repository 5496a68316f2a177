/*
 * Retrofit interface with one GET call whose response body is left as an untyped Gson JsonObject.
 */
package com.evberen.ott.apicalls.user

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET

interface UserApiInterface {

    @GET("service/api/auth/user/toactivate/packages")
    fun getActivatePackages(): Call<JsonObject>

}
