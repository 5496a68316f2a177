/*
 * Declares the Retrofit endpoints for catalog data: page content, section paging, streams, EPG,
 * search, forms, playlists, recordings, uploads and planner data. Each method only describes an
 * HTTP request, Retrofit generates the implementation, and the caller enqueues or executes the
 * returned Call. Many overloads hit the same path and differ only in which query parameters they
 * send, so the choice of overload decides which parameters reach the server.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Catalog endpoints, relative to the base URL of the client they are created on (api, guide or
 * search host from the tenant init JSON). JsonObject answers are the {"status", "response" |
 * "error"} envelope that DataHelper parses. A null query value is left out of the URL.
 */
public interface MediaCatalogAPI {

    /**
     * A primitive long cannot be null, so time is always in the URL, 0 included; the overloads
     * without a time parameter are the way to leave it off.
     */
    @GET("service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path, @Query("time") long time);

    @GET("service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path, @Query("source_path") String sourcePath);

    @GET("service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path, @Query("time") long time, @Query("source_path") String sourcePath);

    /**
     * The Java parameter rows goes out under the query name count.
     */
    @GET("service/api/v1/page/content")
    Call<JsonObject> getPageContent(@Query("path") String path, @Query("source_path") String sourcePath, @Query("count") String rows);

    /**
     * count is a String, so the caller's text, e.g. "20", is sent as is.
     */
    @GET("service/api/v1/page/content")
    Call<JsonObject> getPageContentByCount(@Query("path") String path, @Query("count") String count);

    /**
     * Retrofit appends query parameters in declaration order, so this call yields
     * path=…&count=…&source_path=…&time=….
     */
    @GET("service/api/v1/page/content")
    Call<JsonObject> getPageContentByCount(@Query("path") String path, @Query("count") String count, @Query("source_path") String sourcePath, @Query("time") long time);

    @GET("service/api/v1/page/content")
    Call<JsonObject> getPageContentByCountSourcePath(@Query("path") String path, @Query("source_path") String sourcePath, @Query("count") String count);

    /**
     * Carries the same three parameters as the path, time, source_path overload; only the order of
     * source_path and time in the query string differs.
     */
    @GET("service/api/v1/page/content")
    Call<JsonObject> getPageContentSourcePath(@Query("path") String path, @Query("source_path") String sourcePath, @Query("time") long time);

    /**
     * Answers a JSON array of Section.SectionData.
     */
    @GET("service/api/v1/section/data")
    Call<JsonObject> getPageSectionDataContent(@Query("path") String path, @Query("code") String sectionCode,
                                               @Query("offset") int offset, @Query("count") int count,
                                               @Query("start_from") String startFrom, @Query("end_at") String endAt);

    /**
     * Answers a JSON array of PageData.
     */
    @GET("service/api/v1/section/data")
    Call<JsonObject> getPageSectionContent(@Query("path") String path, @Query("code") String sectionCode,
                                           @Query("offset") int offset, @Query("count") int count,
                                           @Query("start_from") String startFrom, @Query("end_at") String endAt,
                                           @Query("enable_pagination") boolean enablePagination);

    /**
     * Page-based variant in which pagesize and page replace count, while offset is still sent; all
     * three ints are always present.
     */
    @GET("service/api/v1/section/data")
    Call<JsonObject> getPageSectionContent(@Query("path") String path, @Query("code") String sectionCode,
                                           @Query("offset") int offset, @Query("pagesize") int pageSize,
                                           @Query("page") int page,
                                           @Query("start_from") String startFrom, @Query("end_at") String endAt);

    /**
     * The parameter names differ from the query keys: type is sent as code, streamURLType as
     * stream_type, macID as network_type, timeStamp as time, includeADEncryption as include_ads
     * and isCastEnabled as is_casted. The two Booleans are boxed and so optional.
     */
    @GET("service/api/v1/page/stream")
    Call<JsonObject> getPlayerContent(@Query("path") String path, @Query("code") String type,
                                      @Query("stream_type") String streamURLType, @Query("network_type") String macID,
                                      @Query("time") String timeStamp, @Query("include_ads") Boolean includeADEncryption,
                                      @Query("is_casted") Boolean isCastEnabled, @Query("pin") String pin);

    /**
     * The encoded request endpoint: body {"data": encoded parameters, "metadata": encoded
     * {"request": "page/stream"}}, where metadata names the operation; the answer is {"data":
     * encoded envelope}.
     */
    @POST("service/api/v1/request")
    Call<JsonObject> getStreamContentEnc(@Body RequestBody body);

    /**
     * On the guide client.
     */
    @GET("service/api/v1/page/refresh")
    Call<JsonObject> refreshPageData(@Query("team") String team);

    /**
     * time is a primitive int, so it is sent even when 0.
     */
    @GET("service/api/v1/next/video")
    Call<JsonObject> getNextVideo(@Query("code") String code, @Query("time") int time);

    @GET("service/api/v1/next/programs")
    Call<JsonObject> getNextProgramContentPage(@Query("code") String code, @Query("time") int time);

    /**
     * index is a primitive int and is always sent.
     */
    @GET("service/api/v1/playlist/next/video")
    Call<JsonObject> getPlaylistNextVideo(@Query("path") String path, @Query("code") String code, @Query("index") int index);

    @GET("service/api/v1/epg/next/video")
    Call<JsonObject> getNextEPGVideo(@Query("path") String path, @Query("latest") int latest, @Query("earliest") int earliest);

    /**
     * The int count, epoch_from and epoch_to are present on every request, so a date-only query
     * still sends them, as 0 if unset.
     */
    @GET("service/api/v1/epg")
    Call<JsonObject> getEPG(@Query("path") String path, @Query("date") String date, @Query("channel_codes") String channelCodes,
                            @Query("count") int count, @Query("epoch_from") int epochFrom, @Query("epoch_to") int epochTo,
                            @Query("stream_type") String streamURLType);

    /**
     * time is an int and is always sent, while date and channel_codes are Strings.
     */
    @GET("service/api/v1/epg/channels")
    Call<JsonObject> getEPGChannelsData(@Query("time") int time, @Query("date") String date, @Query("channel_codes") String channelCodes);

    /**
     * On the guide client.
     */
    @GET("service/api/v1/epg/programs")
    Call<JsonObject> getEPGPrograms(@Query("path") String path, @Query("date") String date, @Query("from") String from, @Query("to") String to);

    /**
     * fromTime and toTime are sent as from and to, the same keys getEPGPrograms uses, here on the
     * user-specific path.
     */
    @GET("service/api/v1/epg/user/programs")
    Call<JsonObject> getUserEPGData(@Query("path") String path, @Query("date") String date, @Query("from") String fromTime, @Query("to") String toTime);

    /**
     * The answer is the server time in milliseconds.
     */
    @GET("service/api/v1/current/time")
    Call<String> getCurrentEpochTime();

    /**
     * Only the answer's "Date" header is read.
     */
    @GET("service/api/v1/current/time")
    Call<ResponseBody> getDateTime();

    /**
     * On the search client; {service} is the path prefix ("service").
     */
    @GET("{service}/api/v1/search/suggestions")
    Call<JsonObject> getSearchSuggestions(@Path("service") String service, @Query("query") String query);

    /**
     * Version 3 of the suggestions path, with the service prefix fixed in the path instead of
     * taken as an argument.
     */
    @GET("service/api/v3/search/suggestions")
    Call<JsonObject> getV3SearchSuggestions(@Query("query") String query);

    @GET("service/api/v1/search")
    Call<JsonObject> getSearchResults(@Query("query") String query);

    /**
     * count and epoch are boxed Integers, unlike the ints on most other methods, so either can be
     * omitted.
     */
    @GET("service/api/v1/search/category")
    Call<JsonObject> getSearchResultsByCategory(@Query("query") String query, @Query("count") Integer count, @Query("epoch") Integer epoch);

    /**
     * Retrofit URL-encodes the service value, so a value containing a slash becomes %2F instead of
     * adding a path segment.
     */
    @GET("{service}/api/v1/search/sorting")
    Call<JsonObject> getSearchResultsBySorting(@Path("service") String service, @Query("query") String query, @Query("page") Integer page,
                                               @Query("sorting_field") String sortingField, @Query("sorting_type") String sortingType,
                                               @Query("sub_category") String subCategory);

    /**
     * Same sorting path, without sorting_field and sorting_type in the URL.
     */
    @GET("{service}/api/v1/search/sorting")
    Call<JsonObject> getSearchResultsBySorting(@Path("service") String service, @Query("query") String query, @Query("page") Integer page,
                                               @Query("sub_category") String subCategory);

    @GET("service/api/v1/form/data")
    Call<JsonObject> getFormData(@Query("code") String code, @Query("path") String path);

    /**
     * Body {"path", "code", "fields": {id: value}}.
     */
    @POST("service/api/v1/form/submit")
    Call<JsonObject> submitFormData(@Body RequestBody body);

    /**
     * Body: JSON array of watchlist keys.
     */
    @POST("service/api/v1/user/watchlist")
    Call<JsonObject> getUserWatchList(@Body RequestBody keys);

    /**
     * The encoded request endpoint with metadata {"request": "aws/credentials"}; the decoded
     * answer holds a "map" object.
     */
    @POST("service/api/v1/request")
    Call<JsonObject> getUploadDetails(@Body RequestBody body);

    /**
     * Takes a plain RequestBody, unlike getUploadDetails, which goes through the encoded request
     * endpoint.
     */
    @POST("service/api/v1/upload/details")
    Call<JsonObject> updateUploadDetails(@Body RequestBody body);

    @POST("service/api/v1/continue/watching/delete")
    Call<JsonObject> deleteContentFromContinueWatch(@Body RequestBody body);

    /**
     * The v2 delete path takes a RequestBody like v1; only the version segment differs.
     */
    @POST("service/api/v2/continue/watching/delete")
    Call<JsonObject> deleteContentFromContinueWatchV2(@Body RequestBody body);

    @GET("service/api/v1/upload/categories")
    Call<JsonObject> getUploadCategories();

    @GET("service/api/v1/content/filters")
    Call<JsonObject> getContentFilters(@Query("path") String path);

    @GET("service/api/v1/content/filters/images")
    Call<JsonObject> getContentFiltersWithImages();

    @POST("service/api/v1/offline/download/update")
    Call<JsonObject> updateOfflineDownload(@Body RequestBody body);

    @POST("service/api/v1/offline/download/delete")
    Call<JsonObject> offlineDownloadSalientDelete(@Body RequestBody body);

    /**
     * Form-encoded, so the three fields travel in the request body as
     * path=…&code=…&recording_type=… rather than in the URL.
     */
    @FormUrlEncoded
    @POST("service/api/v1/recording/update")
    Call<JsonObject> updateRecording(@Field("path") String path, @Field("code") String code, @Field("recording_type") String recordingType);

    /**
     * Same recording/update path, sending only the code field.
     */
    @FormUrlEncoded
    @POST("service/api/v1/recording/update")
    Call<JsonObject> updateRecording(@Field("code") String code);

    @GET("service/api/v1/bottom/templates")
    Call<JsonObject> getBottomTemplates();

    @GET("service/api/v1/bottom/template")
    Call<JsonObject> getBottomTemplateWithCode(@Query("code") String code);

    /**
     * time is a primitive long here, so it is always sent.
     */
    @GET("service/api/v1/bottom/template/info")
    Call<JsonObject> getBottomTemplateWithCodeAndPath(@Query("code") String code, @Query("path") String path, @Query("time") long time);

    @GET("service/api/v1/playlists")
    Call<JsonObject> getPlaylists(@Query("path") String path, @Query("code") String code);

    /**
     * time is a primitive int, so it always appears in the form body beside path and script.
     */
    @FormUrlEncoded
    @POST("service/api/v1/playlist/item")
    Call<JsonObject> addOrRemoveItemOfPlayList(@Field("path") String path, @Field("script") String script, @Field("time") int time);

    /**
     * Retrofit writes the boolean as the text true or false in the form body.
     */
    @FormUrlEncoded
    @POST("service/api/v1/playlist/add")
    Call<JsonObject> addToPlayList(@Field("path") String path, @Field("script") String script, @Field("named_playlist") boolean namedPlaylist);

    @FormUrlEncoded
    @POST("service/api/v1/playlist/remove")
    Call<JsonObject> removeFromPlayList(@Field("path") String path);

    /**
     * time and datetime are boxed Integers, so this request can omit either; script and path are
     * Strings.
     */
    @GET("service/api/v1/playlist/data")
    Call<JsonObject> getPlaylistsData(@Query("script") String script, @Query("time") Integer time, @Query("datetime") Integer datetime, @Query("path") String path);

    /**
     * Same script, time and datetime set as getPlaylistsData, on the grouplist path and without
     * path.
     */
    @GET("service/api/v1/grouplist/data")
    Call<JsonObject> getGroupListsData(@Query("script") String script, @Query("time") Integer time, @Query("datetime") Integer datetime);

    /**
     * Answers the raw body (the caller closes it).
     */
    @GET("service/api/v1/poll")
    Call<ResponseBody> getLocalNowPollingRequest(@Query("path") String path);

    /**
     * current_data goes out as the decimal text of the long, and clear_all as true or false.
     */
    @FormUrlEncoded
    @POST("service/api/v1/monthly/planner")
    Call<JsonObject> setMonthlyPlannerUserData(@Field("current_data") long currentData, @Field("clear_all") boolean clearAll);

    @GET("service/api/v1/monthly/planner/weeks")
    Call<JsonObject> getMonthWeeksInfo(@Query("path") String path);

    @GET("service/api/v1/monthly/planner/months")
    Call<JsonObject> getMonthsInfo(@Query("key") String key);

    @GET("service/api/v1/viewing/options")
    Call<JsonObject> getViewingOptions(@Query("item") String item);

    @GET("service/api/v1/channel/target/path")
    Call<JsonObject> getTargetPathByChannelID(@Query("channel_id") String channelId);

    @GET("service/api/v1/deeplink/info")
    Call<JsonObject> getDeeplinkInfo(@Query("path") String path);

    /**
     * A POST whose only input, path, travels as a URL query parameter; there is no body parameter,
     * so nothing is sent in the body.
     */
    @POST("service/api/v1/cp/stream/events")
    Call<JsonObject> sendKlikkCPStreamEvents(@Query("path") String path);
}
