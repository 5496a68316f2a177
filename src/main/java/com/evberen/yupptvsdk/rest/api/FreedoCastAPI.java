/*
 * Declares the Retrofit endpoints for a broadcast and accounts content service. Each endpoint is a
 * GET that returns the raw response body as a Gson JsonObject. Every path starts with a slash, so
 * it resolves from the host root and ignores any path on the base URL. The listing calls page with
 * pageNo and pageSize, and because int parameters are always sent, callers must supply both
 * values.
 */
package com.evberen.yupptvsdk.rest.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FreedoCastAPI
{
	@GET("/v1/freedocast/account/broadcasts")
	Call<JsonObject> getAccountBroadCasts(@Query("accountId") int accountId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

	@GET("/v1/freedocast/accounts")
	Call<JsonObject> getAccounts(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

	@GET("/v1/freedocast/live-videos")
	Call<JsonObject> getLiveVideos(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

	@GET("/v1/freedocast/player-suggestions")
	Call<JsonObject> getPlayerSuggestions(@Query("accountId") int accountId, @Query("broadcastId") int broadcastId,
						  @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

	@GET("/v1/freedocast/popular-content")
	Call<JsonObject> getPopularContent(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

	@GET("/v1/freedocast/search")
	Call<JsonObject> getSearchResults(@Query("searchString") String searchString);

	@GET("/v1/freedocast/suggestions")
	Call<JsonObject> getSearchSuggestions(@Query("searchString") String searchString);

	@GET("/v1/freedocast/account/broadcasts/url")
	Call<JsonObject> getStreamUrl(@Query("broadcastId") int broadcastId);
}
