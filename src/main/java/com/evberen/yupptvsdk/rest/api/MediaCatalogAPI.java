/*
 * Declares the Retrofit endpoints for catalog data: live channels, guides, catch-up, movies,
 * shows, sections, banners, search, networks and partner package orders. Each method only builds a
 * Call; nothing is sent until the caller executes or enqueues it, and a single Call can run once.
 * Paths with a leading slash resolve from the host root, and the rest resolve relative to the base
 * URL's path, so the two forms reach different URLs when the base URL has a path. Bodies come back
 * as Gson JsonObject, except getCountries, which expects a top-level JSON array.
 */
package com.evberen.yupptvsdk.rest.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MediaCatalogAPI {
	@FormUrlEncoded
	@POST("evberen/api/v2/live/stream")
	Call<JsonObject> getChannelStreamUrl(@Field("channel_id") int channelId);

	/**
	 * Sends a caller-built RequestBody as it is, and the content type comes from that body. No
	 * form or JSON encoding is applied here.
	 */
	@POST("evberen/api/v2/poll")
	Call<JsonObject> getDecryptedData(@Body RequestBody requestBody);

	/**
	 * Same path as getDefaultChannelID. The two differ only in the query key, languages here and
	 * channel_id there, and a null String drops that key entirely.
	 */
	@GET("/evberen/api/v2/default/channel")
	Call<JsonObject> getDefaultChannelLang(@Query("languages") String list);

	@GET("/evberen/api/v2/default/channel")
	Call<JsonObject> getDefaultChannelID(@Query("channel_id") String id);

	/**
	 * Paged by count and last_index. Both are ints and so always appear in the URL, while a null
	 * language is left out.
	 */
	@GET("evberen/api/v2/catchup/channels")
	Call<JsonObject> getEPGChannels(@Query("lang") String language,@Query("count") int count,@Query("last_index") int lastIndex);

	@GET("evberen/api/v2/voddays/epoch")
	Call<JsonObject> getEPGDates(@Query("offset") int offset);

	@FormUrlEncoded
	@POST("evberen/api/v2/epg/stream")
	Call<JsonObject> getEPGStreamUrl(@Field("epg_id") int epgId);

	@GET("evberen/api/v2/channel/details")
	Call<JsonObject> getChannelDetails(@Query("channel_code") String channelCode,@Query("days") int days);

	@GET("evberen/api/v2/catchup/days")
	Call<JsonObject> getChannelCatchupDays(@Query("channel_code") String channelCode);

	/**
	 * Sends startDay and ndays unchanged as start_day and days. For example, startDay 0 and ndays
	 * 1 produce start_day=0&days=1.
	 */
	@GET("evberen/api/v2/channel/guide")
	Call<JsonObject> getChannelEPG(@Query("channel_code") String channelCode, @Query("start_day") int startDay, @Query("days") int ndays);

	/**
	 * This is the only method here typed as JsonArray, so the body must be a top-level JSON array.
	 * An object body cannot be converted to this type.
	 */
	@GET("evberen/yuppflix/api/v1/static/content/countries/info")
	Call<JsonArray> getCountries();

	/**
	 * All five filters are query parameters. Any null String is left out of the URL, while count
	 * is always present.
	 */
	@GET("evberen/api/v3/banner/list")
	Call<JsonObject> getBanners(@Query("source_type") String sourceType,@Query("lang") String lang,@Query("promo_type") String promoType,@Query("source_subtype") String sourceSubType,@Query("count") int count);

	@GET("evberen/api/v2/language/list")
	Call<JsonObject> getLanguages(@Query("country") String country,@Query("application") String application,@Query("version") int version);

	/**
	 * The leading slash makes this resolve at the host root even if the base URL carries a path.
	 * device_type is sent as a decimal string in the form body.
	 */
	@FormUrlEncoded
	@POST("/evberen/api/v2/misc/recommendations")
	Call<JsonObject> getMiscellaneousRecommendation(@Field("device_type") int device_type,@Field("languages") String languages);

	@FormUrlEncoded
	@POST("/evberen/api/v2/misc/personalized/recommendations")
	Call<JsonObject> getPersonalizedRecommendation(@Field("device_type") int device_type,@Field("languages") String languages);

	@GET("evberen/yuppflix/api/v1/premium/movies/list")
	Call<JsonObject> getPremiumMovies(@Query("lang") String lang,@Query("count") int count,@Query("last_index") int last_index);

	/**
	 * The fixed lang=all in the path string is kept as part of the relative URL and is sent on
	 * every call.
	 */
	@GET("evberen/yuppflix/api/v1/movies/filters/list?lang=all")
	Call<JsonObject> getMovieFilters();

	@GET("evberen/api/v2/menus")
	Call<JsonObject> getBaseMenu();

	/**
	 * Same path as getBaseMenu with version added, so a change to one path must be made to both.
	 */
	@GET("evberen/api/v2/menus")
	Call<JsonObject> getBaseMenuVersion(@Query("version") int version);

	@GET("evberen/api/v2/channel/programs")
	Call<JsonObject> getChannelsMenu(@Query("channel_id") int channel_id, @Query("count") int count);

	@GET("evberen/api/v2/channel/oneoffs")
	Call<JsonObject> getChannelPayoffs(@Query("channel_id") int channel_id, @Query("count") int count,@Query("last_index") int last_index);

	/**
	 * The Java parameter is named channel_id, but it is sent as program_id, because only the
	 * annotation decides the wire name.
	 */
	@GET("evberen/api/v2/suggested/channels")
	Call<JsonObject> getSuggestedChannels(@Query("program_id") int channel_id, @Query("count") int count);

	/**
	 * Overload of the same endpoint. Null redirectedFrom and query are omitted, so passing both as
	 * null produces the same URL as the two-argument form.
	 */
	@GET("evberen/api/v2/suggested/channels")
	Call<JsonObject> getSuggestedChannels(@Query("program_id") int channel_id, @Query("count") int count, @Query("redirected_from") String redirectedFrom,@Query("languages") String query);

	@GET("/evberen/api/v2/channels/navigation")
	Call<JsonObject> getChannelNavigation(@Query("channel_id") int id, @Query("action") String action);

	@GET("evberen/api/v2/channel/movies")
	Call<JsonObject> getChannelMovies(@Query("channel_id") int channel_id, @Query("count") int count,@Query("last_index") int last_index);

	@GET("evberen/api/v2/channel/shows")
	Call<JsonObject> getChannelShows(@Query("channel_id") int channel_id, @Query("count") int count,@Query("last_index") int last_index);

	@GET("evberen/yuppflix/api/v1/movies/movie/recommendations")
	Call<JsonObject> getMovieRecommendations(@Query("code") String code);

	/**
	 * Overload on the same path. A null redirected_from produces the same request as the
	 * one-argument version.
	 */
	@GET("evberen/yuppflix/api/v1/movies/movie/recommendations")
	Call<JsonObject> getMovieRecommendations(@Query("code") String code,@Query("redirected_from") String redirected_from);

	@GET("evberen/api/v2/section/data")
	Call<JsonObject> getSectionsDataWithFilters(@Query("sort") String sort,@Query("sections") String sections, @Query("genres") String genres, @Query("lang") String lang, @Query("count") int count,@Query("last_index") int last_index);

	@GET("evberen/api/v2/section/details")
	Call<JsonObject> getSingleSectionMetaData(@Query("section_code") String section_code);

	@GET("evberen/api/v2/get/roadblock")
	Call<JsonObject> getRoadBlocks();

	/**
	 * The tvshow_id value comes from the parameter named channel_id. season_id takes a long, so
	 * values beyond int range pass through intact.
	 */
	@GET("evberen/yuppflix/api/v2/tvshows/tvshow/episodes")
	Call<JsonObject> getTVShowSeasonEpisodes(@Query("tvshow_id") int channel_id, @Query("count") int count, @Query("season_id") long season_id,@Query("last_index") int last_index);

	@GET("evberen/yuppflix/api/v1/tvshows/filters/list?lang=all")
	Call<JsonObject> getTVShowFilters();

	@GET("evberen/yuppflix/api/v2/tvshows/episode/details")
	Call<JsonObject> getTvShowEpisodeDetails(@Query("episode_id") String episode_id);

	/**
	 * Both ids are form fields, with tvshow_id as a long and episode_id as an int.
	 */
	@FormUrlEncoded
	@POST("evberen/yuppflix/api/v2/tvshows/episode/stream")
	Call<JsonObject> getShowEpisodeStreamUrl(@Field("tvshow_id") long tvshow_id,@Field("episode_id") int episode_id);

	@FormUrlEncoded
	@POST("evberen/yuppflix/api/v2/tvshows/next/episodes")
	Call<JsonObject> getTVShowNextEpisodes(@Field("episode_id") int episode_id, @Field("count") int count);

	/**
	 * accept_continue_watch=true is fixed in the path, and code and episode_count are appended
	 * after it.
	 */
	@GET("evberen/yuppflix/api/v2/tvshows/tvshow/details?accept_continue_watch=true")
	Call<JsonObject> getTVShowDetails(@Query("code") String tvshow_code, @Query("episode_count") int count);

	@GET("/evberen/yuppflix/api/v1/movies/movie/details?accept_continue_watch=true")
	Call<JsonObject> getYuppFlixMovieDetails(@Query("code") String movie_code);

	@GET("/evberen/yuppflix/api/v1/movies/list")
	Call<JsonObject> getYuppFlixMovies(@Query("sort") String sort,@Query("sections") String sections,
										   @Query("genres") String genres, @Query("lang") String lang,
										   @Query("count") int count,@Query("last_index") int last_index);

	@GET("evberen/yuppflix/api/v1/premium/movie/details?accept_continue_watch=true")
	Call<JsonObject> getPremierMovieDetails(@Query("code") String movie_code);

	@GET("/evberen/yuppflix/api/v1/movies/movie/stream")
	Call<JsonObject> getMovieStreamUrl(@Query("id") int movie_id);

	@FormUrlEncoded
	@POST("evberen/yuppflix/api/v1/premium/movie/stream/request")
	Call<JsonObject> getPremierStreamUrl(@Field("stream_key") String stream_key,@Field("is_drm") int is_drm);

	/**
	 * Form field name is Is_verify with a capital I, whereas StatusClientAPI.sendVerificationLink
	 * posts to the same path with is_verify. The boolean is encoded as true or false.
	 */
	@FormUrlEncoded
	@POST("evberen/yuppflix/api/v1/premium/movie/play")
	Call<JsonObject> getStreamKey(@Field("movie_id") int movie_id, @Field("Is_verify") boolean Is_verify);

	@GET("/evberen/yuppflix/api/v1/banners/list")
	Call<JsonObject> getYuppFlixBanners(@Query("lang") String lang);

	@GET("evberen/yuppflix/api/v1/sections/list/movies")
	Call<JsonObject> getYuppFlixMovieSectionsForTV(@Query("lang") String lang,@Query("count") int count);

	/**
	 * The partner selection is fixed in the path string, and no parameter changes it.
	 */
	@GET("evberen/api/v2/partner/terms?partner=alt-balaji")
	Call<JsonObject> getALTBalajiTerms();

	@GET("evberen/api/v2/entity/details")
	Call<JsonObject> getEntityDetails(@Query("type") String type,@Query("identifier") String identifier,@Query("identifier_type") String identifier_type);

	/**
	 * Same path as getEntityDetails. That method identifies the entity with identifier_type, while
	 * this one sends play_list_code and group_list_code instead.
	 */
	@GET("evberen/api/v2/entity/details")
	Call<JsonObject> getEpisodeDetails(@Query("type") String type,@Query("identifier") String identifier,@Query("play_list_code") String play_list_code,@Query("group_list_code") String group_list_code);

	/**
	 * Both search calls resolve under the base URL's path with a search/ prefix rather than
	 * evberen/. Null Strings are omitted, so realm or lang can be left unset.
	 */
	@GET("search/api/v3/get/suggestions")
	Call<JsonObject> getSearchSuggestions(@Query("device_type") String device_type, @Query("query") String query,
										  @Query("country") String country, @Query("lang") String lang, @Query("realm") String realm);

	/**
	 * page is an int and so is always in the URL, unlike the String filters beside it.
	 */
	@GET("search/api/v3/get/results")
	Call<JsonObject> getSearchResults(@Query("device_type") String device_type, @Query("query") String query,
									  @Query("country") String country, @Query("lang") String lang, @Query("content_type") String content_type, @Query("page") int page, @Query("realm") String realm);

	/**
	 * sections is a single String that Retrofit URL-encodes as given, so any separator between
	 * section codes must already be inside it.
	 */
	@GET("evberen/api/v3/page/section/data")
	Call<JsonObject> getSectionsData(@Query("sections") String sections,@Query("lang") String lang, @Query("count") int count, @Query("last_index") int last_index);

	@GET("evberen/api/v3/page/section/metadata/list")
	Call<JsonObject> getSectionsMetaData(@Query("target_page") String target_page, @Query("lang") String lang, @Query("settings") String settings);

	@GET("evberen/retail/auth/v1/languages")
	Call<JsonObject> getRetailPackageLanguages();

	@GET("evberen/retail/auth/v1/package/details")
	Call<JsonObject> getRetailPackageDetails(@Query("package_ids") String package_ids);

	@GET("/evberen/api/v1/package/addons/list")
	Call<JsonObject> getPackageAddonsList();

	/**
	 * Argument order here is lastIndex then count, the reverse of getEPGChannels and most other
	 * paged calls. Swapping two ints still compiles, so check the order at each call site.
	 */
	@GET("evberen/api/v1/network/playlist/videos")
	Call<JsonObject> getNetworkPlaylist(@Query("playlist_code") String playlistCode, @Query("last_index") int lastIndex, @Query("count") int count);

	@GET("evberen/api/v1/network/channel/videos")
	Call<JsonObject> getNetworkChannelCategoryVideos(@Query("channel_code") String channelCode, @Query("category") String category, @Query("last_index") int lastIndex, @Query("count") int count);

	@GET("evberen/api/v1/network/channel/details")
	Call<JsonObject> getNetworkChannelDetails(@Query("channel_code") String channelCode);

	@GET("evberen/api/v1/network/video/details")
	Call<JsonObject> getNetworkVideoDetails(@Query("video_code") String videoCode);

	@FormUrlEncoded
	@POST("evberen/api/v1/network/stream/video")
	Call<JsonObject> getNetworkStream(@Field("video_code") String videoCode);

	@GET("evberen/api/v1/network/recommended/videos")
	Call<JsonObject> getNetworkRecommendations(@Query("video_code") String videoCode);

	@GET("evberen/api/v1/network/grouplist/details/code")
	Call<JsonObject> getNetworkGrouplist(@Query("grouplist_code") String grouplistCode);

	/**
	 * skipMenu and skipFilters are sent as skip_tabs and skip_genres, with the values true or
	 * false.
	 */
	@GET("/evberen/api/v2/tvguide/channels")
	Call<JsonObject> getTVGudieChannelsList(@Query("tab_code") String query, @Query("skip_tabs") boolean skipMenu,
											@Query("skip_genres") boolean skipFilters, @Query("languages") String languages);

	/**
	 * An absolute URL replaces the Retrofit base URL, so this call always goes to its fixed host.
	 * getTVGuideChannelsEpgData_UAT is the same request against a second host, and the caller
	 * picks one by choosing the method.
	 */
	@GET("https://tvguide-cdn-prod.example/evberen/api/v2/static/tvguide")
	Call<JsonObject> getTVGuideChannelsEpgData_PROD(@Query("channel_ids") String query, @Query("start_time") long startTime, @Query("end_time") long endTime);

	@GET("https://tvguide-cdn-uat.example/evberen/api/v2/static/tvguide")
	Call<JsonObject> getTVGuideChannelsEpgData_UAT(@Query("channel_ids") String query, @Query("start_time") long startTime, @Query("end_time") long endTime);

	/**
	 * Shares its path with getChannelsGuideEPGEndTime. This form bounds the range with day_offset,
	 * and the other uses end_time, both alongside a long start_time.
	 */
	@GET("evberen/api/v2/channels/compact/epgs")
	Call<JsonObject> getChannelsGuideEPG(@Query("channel_ids") String channel_ids, @Query("start_time") long start_time, @Query("day_offset") int day_offset);

	@GET("evberen/api/v2/channels/compact/epgs")
	Call<JsonObject> getChannelsGuideEPGEndTime(@Query("channel_ids") String channel_ids, @Query("start_time") long start_time, @Query("end_time") long end_time);

	/**
	 * device_id is an int form field and box_id a String. A null box_id is left out of the body.
	 */
	@FormUrlEncoded
	@POST("evberen/partner/api/v1/tm/package")
	Call<JsonObject> getTMPackages(@Field("device_id") int device_id,
								   @Field("box_id") String box_id);

	/**
	 * Eight form fields are sent, and any null String among them is dropped from the body.
	 */
	@FormUrlEncoded
	@POST("/evberen/partner/api/v1/tm/order")
	Call<JsonObject> getTMPackagesOrder(@Field("validation_type") String validation_type,
										@Field("ott_txn_id") String ott_txn_id,
										@Field("tm_account_id") String tm_account_id,
										@Field("package_id") String package_id,
										@Field("verification_code") String verification_code,
										@Field("device_id") int device_id,
										@Field("email_id") String email_id,
										@Field("box_id") String box_id);

	/**
	 * Differs from getTMPackagesOrder only by the resend_otp field. A null resend_otp leaves it
	 * out, which makes the request identical to a plain order call.
	 */
	@FormUrlEncoded
	@POST("/evberen/partner/api/v1/tm/order")
	Call<JsonObject> getTMPackagesOrderResendOtp(@Field("validation_type") String validation_type,
												 @Field("ott_txn_id") String ott_txn_id,
												 @Field("tm_account_id") String tm_account_id,
												 @Field("package_id") String package_id,
												 @Field("verification_code") String verification_code,
												 @Field("device_id") int device_id,
												 @Field("email_id") String email_id,
												 @Field("resend_otp") String resend_otp,
												 @Field("box_id") String box_id);
}
