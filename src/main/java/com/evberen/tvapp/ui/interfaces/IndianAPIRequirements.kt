/*
 * Retrofit service with one suspend call that fetches previous/next channel navigation for a
 * channel id and action, returning the raw Response.
 */
package com.evberen.tvapp.ui.interfaces

import com.evberen.tvapp.viewmodels.PreviousAndNextChannel

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface IndianAPIRequirements {
    @GET("evberen/api/v2/channels/navigation")
    suspend fun getChannelNavigationInfo(
        @Query("channel_id") channel_id: Int,
        @Query("action") action: String
    ): Response<PreviousAndNextChannel>

}
