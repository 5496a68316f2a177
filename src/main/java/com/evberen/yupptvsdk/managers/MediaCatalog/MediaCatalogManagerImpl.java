/*
 * Fetches catalog data from REST endpoints and hands the parsed results to caller callbacks:
 * sections, filters, channels, shows, movies, programme guides, search, languages, packages and
 * network videos. Most public methods build a Retrofit Call from MediaCatalogAPI and pass it to
 * requestAPI. requestAPI records the call in callMap, checks connectivity and enqueues it with a
 * callback from getCallback, which sends HTTP 200 bodies to DataHelper for parsing by
 * ResponseType. Stream, migration and signup requests go through requestEncryptAPI instead: it
 * encrypts a metadata block and a payload with the stored hash key, posts them, and decrypts the
 * reply before the same parsing step. The DRM license methods run OkHttp requests on the calling
 * thread.
 */
package com.evberen.yupptvsdk.managers.MediaCatalog;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.evberen.yupptvsdk.R;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.constants.Constants;
import com.evberen.yupptvsdk.enums.APIServer;
import com.evberen.yupptvsdk.enums.EncryptionType;
import com.evberen.yupptvsdk.enums.Product;
import com.evberen.yupptvsdk.enums.ResponseType;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.CatchupDay;
import com.evberen.yupptvsdk.model.CatchupResponse;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ChannelEPGResponse;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Filter;
import com.evberen.yupptvsdk.model.Language;
import com.evberen.yupptvsdk.model.LanguageResp;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.MovieSections;
import com.evberen.yupptvsdk.model.MoviesResponse;
import com.evberen.yupptvsdk.model.SearchResponse;
import com.evberen.yupptvsdk.model.SectionData;
import com.evberen.yupptvsdk.model.SectionMetaData;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.TMPackage;
import com.evberen.yupptvsdk.model.TMPackageOrderResponse;
import com.evberen.yupptvsdk.model.TVGuideResponse;
import com.evberen.yupptvsdk.model.TVShow;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.TVShowSeasonEpResponse;
import com.evberen.yupptvsdk.model.TvRecommendationResponse;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;
import com.evberen.yupptvsdk.model.YuppFlixMovieDetailsResponse;
import com.evberen.yupptvsdk.model.channeldetails.ChannelDetailsResponse;
import com.evberen.yupptvsdk.model.guide.EPGChannelResponse;
import com.evberen.yupptvsdk.model.guide.EPGDay;
import com.evberen.yupptvsdk.model.guide.EPGGuideResponse;
import com.evberen.yupptvsdk.model.menu.MenuResponse;
import com.evberen.yupptvsdk.model.network.GrouplistResponse;
import com.evberen.yupptvsdk.model.network.NetworkChannelDetailResponse;
import com.evberen.yupptvsdk.model.network.NetworkEntity;
import com.evberen.yupptvsdk.model.network.NetworkPlaylistResponse;
import com.evberen.yupptvsdk.model.network.NtwrkChannelCategoryResponse;
import com.evberen.yupptvsdk.model.packages.AddOnsPackageResponse;
import com.evberen.yupptvsdk.model.retail.RetailPackageDetailsResponse;
import com.evberen.yupptvsdk.model.retail.RetailPackageLanguageResponse;
import com.evberen.yupptvsdk.model.roadblock.RoadBlockResponse;
import com.evberen.yupptvsdk.model.showdetail.TVShowDetailResponse;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import com.evberen.yupptvsdk.model.stream.StreamKeyResponse;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.rest.DataHelper;
import com.evberen.yupptvsdk.rest.api.MediaCatalogAPI;
import com.evberen.yupptvsdk.rest.api.StatusClientAPI;
import com.evberen.yupptvsdk.rest.network.RestAdapter;
import com.evberen.yupptvsdk.utils.DeviceUtils;
import com.evberen.yupptvsdk.utils.SessionListner;
import com.evberen.yupptvsdk.utils.ValidatorUtils;
import com.evberen.yupptvsdk.utils.YuppLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaCatalogManagerImpl implements MediaCatalogManager {

    /**
     * Log tag built from the simple class name, used by most log calls here.
     */
    String TAG = MediaCatalogManagerImpl.class.getSimpleName();
    Context mcontext;
    RestAdapter mRestAdapter;
    /**
     * In-flight Retrofit calls, keyed by the ResponseType name followed by the Call's toString, as
     * written in requestAPI. cancel and cancelAll read from this map, and the Retrofit and OkHttp
     * callbacks remove entries as responses or failures arrive.
     */
    private Map<String, Object> callMap;
    /**
     * Search-suggestion calls keyed by the Call's toString alone. After each getSearchSuggestions
     * call this map holds only the newest request, because every earlier entry is cancelled and
     * removed first.
     */
    private Map<String, Object> autoSuggestionscallMap;
    private PreferenceManager preferenceManager;
    /**
     * May be null; generateSession then requests a session directly instead of delegating.
     */
    private StatusManager statusManager;
    /**
     * Set through sessionListener and may still be null; the Retrofit 401 branch checks for null
     * before notifying it.
     */
    private SessionListner mSessionListner;

    private boolean isGenerateSession = false;

    /**
     * Shares the RestAdapter instance for this context and gives it the same preference manager
     * this class reads device ids, languages and hash keys from. Caching is switched on here and
     * switched off again by the 401 branches of the callbacks.
     */
    public MediaCatalogManagerImpl(Context context, PreferenceManager preferenceManager, StatusManager statusManager) {
        mcontext = context;
        mRestAdapter = RestAdapter.getInstance(mcontext);
        mRestAdapter.setPreferenceManager(preferenceManager);
        this.preferenceManager = preferenceManager;
        RestAdapter.enableCache(true);
        callMap = new HashMap<>();
        autoSuggestionscallMap = new HashMap<>();
        this.statusManager = statusManager;
    }

    @Override
    public void getSectionsMetadata(String sectionId, MediaCatalogCallback<List<SectionMetaData>> cb) {
        // Sends the section id, the stored preferred languages and a fixed option string. The
        // reply is parsed as a list of section metadata.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getSectionsMetaData(sectionId, preferenceManager.getPreferredLanguages(), "isBazaar:true,allowNestedSections:true");

        requestAPI(call, ResponseType.SectionsMetaDataResponse, cb);
    }

    @Override
    public void getSectionsData(String sectionId, String filters, int page, int pageSize, MediaCatalogCallback<List<SectionData>> cb) {
        // Sends the section id, the stored preferred languages and the paging values. The reply is
        // parsed as a list of SectionData.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getSectionsData(sectionId, preferenceManager.getPreferredLanguages(), page, pageSize);
        requestAPI(call, ResponseType.sectionDataResponse, cb);
    }

    @Override
    public void getSectionsDataWithFilters(String sectionId, String filterType, String filterValue, String langCode, int page, int pageSize, MediaCatalogCallback<List<SectionData>> cb) {
        // Unlike getSectionsData, the language is taken from the langCode argument, not from the
        // stored preferences. The filter type and value are passed through unchanged.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getSectionsDataWithFilters(sectionId, filterType, filterValue, langCode, page, pageSize);
        requestAPI(call, ResponseType.sectionDataResponse, cb);
    }

    @Override
    public void getMovieFilters(MediaCatalogCallback<List<Filter>> cb) {
        // Movie filters and TV show filters share the FiltersResponse parser, so both reach the
        // caller as List<Filter>.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getMovieFilters();
        requestAPI(call, ResponseType.FiltersResponse, cb);
    }

    @Override
    public void getTVShowFilters(MediaCatalogCallback<List<Filter>> cb) {
        // Same parsing as getMovieFilters; only the endpoint differs.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getTVShowFilters();
        requestAPI(call, ResponseType.FiltersResponse, cb);

    }

    @Override
    public void getEpisodeDetail(String assetId, String showId, String seasonNo, String episodeNo, MediaCatalogCallback<WrapperDetailResponse> cb) {
        // The asset, show, season and episode values are passed through as strings. The result has
        // the same WrapperDetailResponse shape as getEntityDetail.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getEpisodeDetails(assetId, showId, seasonNo, episodeNo);
        requestAPI(call, ResponseType.WrapperDetailResponse, cb);
    }

    @Override
    public void getMovieDetails(String movieId, MediaCatalogCallback<MovieDetail> cb) {

    }

    @Override
    public void getTVShows(MediaCatalogCallback<List<TVShow>> cb) {

    }

    @Override
    public void getEntityDetail(String providerId, String movieId, String isSeason, MediaCatalogCallback<WrapperDetailResponse> cb) {
        // Uses the client from getEvberenClientNoCache, not getEvberenClient. The premium movie
        // details, retail package and TV recommendation calls do the same.
        Call<JsonObject> call = mRestAdapter.getEvberenClientNoCache().create(MediaCatalogAPI.class).
                getEntityDetails(providerId, movieId, isSeason);
        requestAPI(call, ResponseType.WrapperDetailResponse, cb);
    }

    @Override
    public void getMovieRecommendations(String assetId, String catName, final MediaCatalogCallback<MoviesResponse> cb) {
        // Both getMovieRecommendations overloads parse with YuppFlixMoviesResponse, the same
        // parser used by getYuppflixMovies.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getMovieRecommendations(assetId, catName);
        requestAPI(call, ResponseType.YuppFlixMoviesResponse, cb);
    }

    @Override
    public void getMovieRecommendations(String params, final MediaCatalogCallback<MoviesResponse> cb) {
        // The whole query is sent as one prebuilt params string, so the caller decides how it is
        // formatted.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getMovieRecommendations(params);
        requestAPI(call, ResponseType.YuppFlixMoviesResponse, cb);
    }

    @Override
    public void getSingleSectionMetaData(String sectionId, MediaCatalogCallback<SectionMetaData> cb) {
        // Returns one SectionMetaData object rather than a list, through the singleSectionMetaData
        // parser.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getSingleSectionMetaData(sectionId);
        requestAPI(call, ResponseType.singleSectionMetaData, cb);
    }

    @Override
    public void getChannelDetails(String channelId, int version, MediaCatalogCallback<ChannelDetailsResponse> cb) {
        // The version argument is forwarded to the endpoint with the channel id.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getChannelDetails(channelId, version);
        requestAPI(call, ResponseType.ChannelDetailsResponse, cb);
    }

    @Override
    public void getChannelShows(int channelId, int page, int pageSize, MediaCatalogCallback<CatchupResponse> cb) {
        // The channel show, movie and one-off lists, and the suggested channel lists, all parse
        // with CatchupItemResponse into CatchupResponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getChannelShows(channelId, page, pageSize);
        requestAPI(call, ResponseType.CatchupItemResponse, cb);
    }

    @Override
    public void getChannelMovies(int channelId, int page, int pageSize, MediaCatalogCallback<CatchupResponse> cb) {
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getChannelMovies(channelId, page, pageSize);
        requestAPI(call, ResponseType.CatchupItemResponse, cb);
    }

    @Override
    public void getChannelOneOffs(int channelId, int page, int pageSize, MediaCatalogCallback<CatchupResponse> cb) {
        // One-offs are fetched through the API method getChannelPayoffs.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getChannelPayoffs(channelId, page, pageSize);
        requestAPI(call, ResponseType.CatchupItemResponse, cb);
    }


    @Override
    public void getTVShowDetails(String tvshowId, int version, MediaCatalogCallback<TVShowDetailResponse> cb) {
        // The show id and version are passed as given, and the reply is parsed with
        // tvshowdetailresponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getTVShowDetails(tvshowId, version);
        requestAPI(call, ResponseType.tvshowdetailresponse, cb);
    }

    @Override
    public void getTvShowEpisodeDetails(String episodeId, MediaCatalogCallback<TVShowEpisodes> cb) {
        // Looks up a single episode by id and returns it as TVShowEpisodes.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getTvShowEpisodeDetails(episodeId);
        requestAPI(call, ResponseType.tvShowEpisodeDetailsResponse, cb);
    }

    @Override
    public void getTVShowSeasonEpisodes(int id, int season_id, int page, int pageSize, MediaCatalogCallback<TVShowSeasonEpResponse> cb) {
        // The API method takes its arguments in the order id, pageSize, season_id, page, not the
        // order of this method's parameters. Matching them by position would send the page size as
        // the season.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getTVShowSeasonEpisodes(id, pageSize, season_id, page);
        requestAPI(call, ResponseType.tvshowseasonepisoderesponse, cb);
    }

    @Override
    public void getChannelStreamUrl(int channelId, boolean isFTv, MediaCatalogCallback<ChannelStreamResponse> cb) {
        // Stores the channel as the preview channel before the request is sent, so it is saved
        // whatever the outcome of the request.
        preferenceManager.setChannelPreview(channelId);
        JSONObject params = new JSONObject();
        try {
            // Numeric ids are sent as strings by joining them with an empty string, so channel 42
            // becomes "42". The device type from preferences is converted the same way.
            params.put("channel_id", "" + channelId);
            params.put("datatype", "json");
            params.put("device_type", "" + preferenceManager.getYuppDeviceId());
            params.put("version", "3");
            // directed_from is added only for free-TV playback; otherwise the key is absent from
            // the payload.
            if (isFTv)
                params.put("directed_from", "freetv");
            YuppLog.error(TAG, "isChannelProvider :: " + params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestEncryptAPI(EncryptionType.CHANNEL_STREAM, params, cb);

    }

    /**
     * Same payload as the other getChannelStreamUrl overload, plus stream_hls sent as the string
     * "true" or "false".
     */
    @Override
    public void getChannelStreamUrl(boolean isStreamHls, int channelId, boolean isFTv, MediaCatalogManager.MediaCatalogCallback<ChannelStreamResponse> cb) {
        preferenceManager.setChannelPreview(channelId);
        JSONObject params = new JSONObject();
        try {
            params.put("channel_id", "" + channelId);
            params.put("datatype", "json");
            params.put("device_type", "" + preferenceManager.getYuppDeviceId());
            // The boolean is sent as a string, for example "true", not as a JSON boolean.
            params.put("stream_hls", "" + isStreamHls);
            params.put("version", "3");
            if (isFTv)
                params.put("directed_from", "freetv");
            YuppLog.error(TAG, "isChannelProvider :: " + params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestEncryptAPI(EncryptionType.CHANNEL_STREAM, params, cb);
    }

    @Override
    public void getEPGStreamUrl(int epgId, MediaCatalogCallback<ChannelStreamResponse> cb) {
        // Payload for a programme stream by EPG id. EPG_STREAM maps to ChannelStreamResponse, the
        // same parser used for live channels.
        JSONObject params = new JSONObject();
        try {
            params.put("epg_id", "" + epgId);
            params.put("datatype", "json");
            params.put("device_type", "" + preferenceManager.getYuppDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestEncryptAPI(EncryptionType.EPG_STREAM, params, cb);
    }

    @Override
    public void getChannelEPG(String channelId, int from, int to, MediaCatalogCallback<List<ChannelEPGResponse>> cb) {
        // The from and to values are forwarded unchanged, and the reply is parsed as a list of
        // ChannelEPGResponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getChannelEPG(channelId, from, to);
        requestAPI(call, ResponseType.ChannelEpgResponse, cb);

    }

    @Override
    public void getSuggestedChannels(int page, int pageSize, MediaCatalogCallback<CatchupResponse> cb) {
        // Paged suggested channels with no filter, parsed into a CatchupResponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getSuggestedChannels(page, pageSize);
        requestAPI(call, ResponseType.CatchupItemResponse, cb);
    }

    @Override
    public void getSuggestedChannels(int page, int pageSize, String filterType, String filterValue, MediaCatalogCallback<CatchupResponse> cb) {
        // Same as the unfiltered overload, with a filter type and value sent to the endpoint.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getSuggestedChannels(page, pageSize, filterType, filterValue);
        requestAPI(call, ResponseType.CatchupItemResponse, cb);
    }

    @Override
    public void getChannelsMenu(int version, int page, MediaCatalogCallback<List<SectionData>> cb) {
        // The channels menu is parsed with sectionDataResponse, so it comes back in the same
        // List<SectionData> shape as section data.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getChannelsMenu(version, page);
        requestAPI(call, ResponseType.sectionDataResponse, cb);

    }

    @Override
    public void getBanners(String placementType, String uiKey, String isTrailer, int count, MediaCatalogCallback<List<Banner>> cb) {
        // The stored preferred languages are added to the placement type, UI key, trailer flag and
        // count before the banner request is sent.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getBanners(placementType, preferenceManager.getPreferredLanguages(), uiKey, isTrailer, count);
        requestAPI(call, ResponseType.BannersResponse, cb);
    }

    @Override
    public void getYuppFlixBanners(MediaCatalogCallback<List<Banner>> cb) {
        // Banners for this endpoint depend only on the stored preferred languages.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getYuppFlixBanners(preferenceManager.getPreferredLanguages());
        requestAPI(call, ResponseType.BannersResponse, cb);
    }

    @Override
    public void getPremiumMoviesList(int pageNo, int pageSize, MediaCatalogCallback<MoviesResponse> cb) {
        // Paged premium movie list filtered by the stored preferred languages.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getPremiumMovies(preferenceManager.getPreferredLanguages(), pageNo, pageSize);
        requestAPI(call, ResponseType.premiummovieslist, cb);
    }

    @Override
    public void getPremiumMovieDetails(String movieId, MediaCatalogCallback<MovieDetailResponse> cb) {
        // Fetched through the no-cache client and parsed as MovieDetailResponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClientNoCache().create(MediaCatalogAPI.class)
                .getPremierMovieDetails(movieId);
        requestAPI(call, ResponseType.MovieDetailResponse, cb);
    }

    @Override
    public void getYuppFlixMovieDetails(String movieId, MediaCatalogCallback<YuppFlixMovieDetailsResponse> cb) {
        // Unlike getPremiumMovieDetails, this uses the cached client and the
        // YuppFlixMovieDetailsResponse parser.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getYuppFlixMovieDetails(movieId);
        requestAPI(call, ResponseType.YuppFlixMovieDetailsResponse, cb);
    }

    @Override
    public void getStreamKey(int keyId, boolean redirect, MediaCatalogCallback<StreamKeyResponse> cb) {
        // The key id and redirect flag are passed through. The reply is parsed with
        // sendstreamkeyorsendverification into a StreamKeyResponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getStreamKey(keyId, redirect);
        requestAPI(call, ResponseType.sendstreamkeyorsendverification, cb);
    }

    @Override
    public void getPremierMovieStream(String movieId, int keyId, MediaCatalogCallback<PremierStreamResponse> cb) {
        // Unlike the other stream calls, this one is a plain GET through requestAPI, not an
        // encrypted request.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getPremierStreamUrl(movieId, keyId);
        requestAPI(call, ResponseType.premierstreamResponse, cb);
    }

    @Override
    public void getMovieStream(int movie_id, MediaCatalogCallback<StreamResponse> cb) {
        // The movie payload requests dash delivery with a fixed DRM type string. MOVIE_STREAM maps
        // to StreamResponse in requestEncryptAPI.
        JSONObject object = new JSONObject();
        try {
            object.put("id", "" + movie_id);
            object.put("datatype", "json");
            object.put("device_type", "" + preferenceManager.getYuppDeviceId());
            object.put("stream_delivery_type", "dash");
            object.put("drm_type", "widevine");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestEncryptAPI(EncryptionType.MOVIE_STREAM, object, cb);

    }

    @Override
    public void getTVShowEpisodeStream(long tvShowId, int episode_Id, MediaCatalogCallback<StreamResponse> cb) {
        // Both ids are turned into strings, so a show id of 1200 and episode 7 are sent as "1200"
        // and "7". The delivery and DRM fields match getMovieStream.
        JSONObject object = new JSONObject();
        try {
            object.put("tvshow_id", "" + tvShowId);
            object.put("episode_id", "" + episode_Id);
            object.put("datatype", "json");
            object.put("device_type", "" + preferenceManager.getYuppDeviceId());
            object.put("stream_delivery_type", "dash");
            object.put("drm_type", "widevine");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestEncryptAPI(EncryptionType.TVSHOW_EPISODE_STREAM, object, cb);
    }

    @Override
    public void getNetworkStream(String videoCode, MediaCatalogCallback<ChannelStreamResponse> cb) {
        // A network video is identified only by its video code, and the stream reply is parsed as
        // ChannelStreamResponse.
        JSONObject object = new JSONObject();
        try {
            object.put("video_code", "" + videoCode);
            object.put("datatype", "json");
            object.put("device_type", "" + preferenceManager.getYuppDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestEncryptAPI(EncryptionType.NETWORK_STREAM, object, cb);
    }

    @Override
    public void getTVShowsAutoPlayEpisodes(int showId, int seasonId, MediaCatalogManager.MediaCatalogCallback<List<TVShowEpisodes>> cb) {
        // Returns the list of episodes used for autoplay within a show and season.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getTVShowNextEpisodes(showId, seasonId);
        requestAPI(call, ResponseType.tvshowsEpisodesAutoplay, cb);
    }


    @Override
    public void cancel(String type) {
        Call<Object> call = (Call<Object>) callMap.get(type);
        call.cancel();
    }

    @Override
    public void getLanguages(int defaultLanguage, MediaCatalogCallback<List<Language>> cb) {
        // Sends the session country code, the fixed source string and the defaultLanguage flag.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getLanguages(preferenceManager.getSessionCountryCode(), "evberen", defaultLanguage);
        requestAPI(call, ResponseType.languagesResponse, cb);
    }

    @Override
    public void getNewLanguages(MediaCatalogCallback<LanguageResp> cb) {
        // Calls the same endpoint as getLanguages with 3 as the last argument, but parses the
        // reply as LanguageResp through newLanguageResponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getLanguages(preferenceManager.getSessionCountryCode(), "evberen", 3);
        requestAPI(call, ResponseType.newLanguageResponse, cb);
    }

    @Override
    public void getCountries(MediaCatalogCallback<List<Country>> cb) {
        // This endpoint returns a JsonArray. requestAPI is generic over the body type, and
        // getCallback passes the body's JSON text to DataHelper either way.
        Call<JsonArray> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getCountries();
        requestAPI(call, ResponseType.countriesResponse, cb);
    }

    @Override
    public void getSearchResults(String query, String mediaType, int page, Product product, MediaCatalogCallback<SearchResponse> cb) {
        // The device id is sent as a string, and the product enum is reduced to its value.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getSearchResults("" + preferenceManager.getYuppDeviceId(),
                        query, preferenceManager.getSessionCountryCode(), preferenceManager.getPreferredLanguages(),
                        mediaType, page, product.getValue());
        requestAPI(call, ResponseType.SearchResultsResponse, cb);
    }

    @Override
    public void getSearchSuggestions(String keyword, MediaCatalogCallback<List<String>> cb) {
        // Uses the fixed Constants.PRODUCT rather than a Product argument, unlike
        // getSearchResults.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getSearchSuggestions(
                "" + preferenceManager.getYuppDeviceId(),
                keyword, preferenceManager.getSessionCountryCode(), preferenceManager.getPreferredLanguages(),
                Constants.PRODUCT);

        YuppLog.error("autoSuggestionscallMap ", "Size : " + autoSuggestionscallMap.size());
        // Only the latest suggestion request is kept; earlier ones are cancelled
        Iterator itr = autoSuggestionscallMap.keySet().iterator();
        // The entries are removed through the iterator, because removing them through the map
        // while iterating would throw ConcurrentModificationException.
        while (itr.hasNext()) {
            String type = (String) itr.next();
            YuppLog.error("Cancel auto request", "type" + type);
            Call<Object> autoSuggestionscall = (Call<Object>) autoSuggestionscallMap.get(type);
            // Cancelling a Retrofit call normally ends in getCallback's onFailure, so the caller
            // of the earlier request gets a failure instead of stale suggestions.
            autoSuggestionscall.cancel();
            itr.remove();

        }
        YuppLog.error("autoSuggestionscallMap ", "after remove : " + autoSuggestionscallMap.size());

        // Stored under call.toString, the same key getCallback removes when a
        // SearchSuggestionsResponse arrives. requestAPI also stores the call in callMap.
        autoSuggestionscallMap.put(call.toString(), call);
        requestAPI(call, ResponseType.SearchSuggestionsResponse, cb);

    }


    @Override
    public void getBaseMenu(MediaCatalogCallback<MenuResponse> cb) {
        YuppLog.debug(TAG, "#getBaseMenu");
        // Both base menu methods parse with basemenuResponse; the versioned one only adds the
        // version argument.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getBaseMenu();
        requestAPI(call, ResponseType.basemenuResponse, cb);
    }

    @Override
    public void getBaseMenuVersion(int version, MediaCatalogCallback<MenuResponse> cb) {
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getBaseMenuVersion(version);
        requestAPI(call, ResponseType.basemenuResponse, cb);
    }


    @Override
    public void getYuppflixMovies(String filters, String sortFilters, String sortvalue, String type, int limit, int page, MediaCatalogCallback<MoviesResponse> cb) {
        // The filter, sort, type, limit and page values are passed through unchanged.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getYuppFlixMovies(filters, sortFilters, sortvalue, type, limit, page);
        requestAPI(call, ResponseType.YuppFlixMoviesResponse, cb);
    }

    @Override
    public void migrateExistingUser(String cookie, MediaCatalogCallback<User> cb) {
        // Migration payload: the cookie, the device unique id as box_id, the build manufacturer, a
        // fixed source, and the device type. It is sent encrypted as MIGRATION_API and parsed into
        // a User.
        JSONObject object = new JSONObject();
        try {
            object.put("cookie", "" + cookie);
            object.put("box_id", "" + preferenceManager.getDeviceUniqueId());
            object.put("manufacturer", "" + Build.MANUFACTURER);
            object.put("source", "evberen");
            object.put("datatype", "json");
            object.put("device_type", "" + preferenceManager.getYuppDeviceId());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestEncryptAPI(EncryptionType.MIGRATION_API, object, cb);

    }


    @Override
    public void cancelAll() {
        // Cancels every stored call but leaves the entries in callMap; they are removed only when
        // each call's callback fires.
        Iterator itr = callMap.keySet().iterator();
        while (itr.hasNext()) {
            String type = (String) itr.next();
            YuppLog.error("Cancel request", "type" + type);
            Call<Object> call = (Call<Object>) callMap.get(type);
            call.cancel();
        }
    }

    /**
     * Delegates to the StatusManager when one was given. Otherwise it requests a session with the
     * device unique id, the device id and the product constant, and saves the result. In this
     * class it is called from the OkHttp 401 handling.
     */
    public void generateSession(final StatusManager.StatusCallback<Session> cb) {
        if (statusManager != null) {
            statusManager.generateSession(cb);
        } else {
            Call<Session> sessionCall = mRestAdapter.getRetrofit().create(StatusClientAPI.class).
                    getSession(preferenceManager.getDeviceUniqueId(), Integer.toString(preferenceManager.getYuppDeviceId()),
                            Constants.PRODUCT);
            sessionCall.enqueue(new retrofit2.Callback<Session>() {
                @Override
                public void onResponse(Call<Session> call, Response<Session> response) {
                    // Saves the session as Gson JSON before notifying the caller, so the
                    // preferences already hold it when onSuccess runs.
                    preferenceManager.setSessionInfo(new Gson().toJson(response.body()));
                    cb.onSuccess(response.body());
                }

                @Override
                public void onFailure(Call<Session> call, Throwable t) {
                    // A transport failure becomes API_REQUEST_FAILED carrying the throwable's
                    // message.
                    cb.onFailure(new Error(Constants.API_REQUEST_FAILED, t.getMessage()));
                }
            });
        }
    }


    @Override
    public void getSignupEncryptApi(String emailId, String mobile, String password, String passId, String fbUserName, String emailOrMobile, MediaCatalogCallback<User> cb) {
        JSONObject object = new JSONObject();
        try {
            object.put("email", emailId);
            object.put("mobile", mobile);
            object.put("password", password);
            object.put("tm_user_id", passId);
            object.put("manufacturer", DeviceUtils.deviceManufacturer);
            object.put("os_version", DeviceUtils.os_version);
            object.put("app_version", fbUserName);
            object.put("send_promotions", emailOrMobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For this type, requestEncryptAPI leaves datatype and device_type out of the metadata
        // block when the type's value equals "signup", ignoring case.
        requestEncryptAPI(EncryptionType.SIGNUP_API, object, cb);

    }

    // Sends the encrypted metadata and data, then decrypts the reply and parses it by the matching response type.
    private void requestEncryptAPI(EncryptionType type,
                                   JSONObject params,
                                   MediaCatalogCallback mMediaCatalogCallback) {
        // Stays null for any EncryptionType not handled by the switch. The decrypt callback then
        // reports error 1000 "Unknown" instead of parsing.
        ResponseType mResponseType = null;
        JSONObject requestObject = new JSONObject();
        JSONObject metadata = new JSONObject();
        try {
            // Every type except the one whose value is "signup" carries datatype and device_type
            // in the metadata as well as in its payload.
            if (!type.getValue().equalsIgnoreCase("signup")) {
                metadata.put("datatype", "json");
                metadata.put("device_type", "" + preferenceManager.getYuppDeviceId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each case sets the request path inside the metadata and the parser for the decrypted
        // reply. The CHANNEL, EPG and NETWORK streams share ChannelStreamResponse, and the MOVIE
        // and TVSHOW_EPISODE streams share StreamResponse.
        switch (type) {
            case SIGNUP_API:
                mResponseType = ResponseType.UserSignUPResponse;
                try {
                    metadata.put("request", "signup");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case CHANNEL_STREAM:
                mResponseType = ResponseType.ChannelStreamResponse;
                try {
                    metadata.put("request", "live/stream/request");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EPG_STREAM:
                mResponseType = ResponseType.ChannelStreamResponse;
                try {
                    metadata.put("request", "epg/stream/request");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case MOVIE_STREAM:
                mResponseType = ResponseType.StreamResponse;
                try {
                    metadata.put("request", "yuppflix/movie/stream/request");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case NETWORK_STREAM:
                mResponseType = ResponseType.ChannelStreamResponse;
                try {
                    metadata.put("request", "network/video/stream/request");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TVSHOW_EPISODE_STREAM:
                mResponseType = ResponseType.StreamResponse;
                try {
                    metadata.put("request", "tvshow/stream/request");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case MIGRATION_API:
                mResponseType = ResponseType.UserObjectResponse;
                try {
                    metadata.put("request", "user/migrate/request");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
        }

        // The metadata and the payload are encrypted separately with the same hash key and device
        // id. true selects encryption here; the decrypt step in onSuccess passes false.
        try {
            requestObject.put("metadata",
                    ValidatorUtils.encryptDecryptData
                            (preferenceManager.getHashKey(), metadata.toString(), true, mcontext, preferenceManager.getYuppDeviceId()));
            requestObject.put("data",
                    ValidatorUtils.encryptDecryptData
                            (preferenceManager.getHashKey(), params.toString(), true, mcontext, preferenceManager.getYuppDeviceId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YuppLog.error("Response", "metadata :: " + metadata.toString());
        YuppLog.error("Response", "Object" + requestObject.toString());
        // The posted body is a JSON object with two string fields, metadata and data, each holding
        // ciphertext.
        RequestBody bodyParams = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestObject.toString());
        // Copied into final locals so the anonymous callback below can read them.
        final MediaCatalogCallback callback = mMediaCatalogCallback;
        final ResponseType responseType = mResponseType;
        Call<JsonObject> encrypteCall = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getDecryptedData(bodyParams);
        // The first hop is parsed with decryptionapi into a ciphertext String, which is then
        // decrypted and parsed again with the real type. The call is stored in callMap under the
        // decryptionapi name, so cancel must use that name, not the final response type.
        requestAPI(encrypteCall, ResponseType.decryptionapi, new MediaCatalogCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (responseType != null) {
                    DataHelper.getInstance(mcontext).getMediaResponseData(ValidatorUtils.encryptDecryptData
                            (preferenceManager.getHashKey(), data, false, mcontext, preferenceManager.getYuppDeviceId()), responseType, callback);
                } else {
                    callback.onFailure(new Error(1000, "Unknown"));
                }
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getYuppFlixMovieSectionsForTV(String mediaType, int version, MediaCatalogCallback<MovieSections> cb) {
        // Movie sections for TV, chosen by media type and version.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getYuppFlixMovieSectionsForTV(mediaType, version);
        requestAPI(call, ResponseType.YuppFlixMoviesForTVResponse, cb);
    }

    @Override
    public byte[] getALTDRMLicense(String licenseURL, String drmLicense, int contentId) {
        RequestBody requestBody = new FormBody.Builder().
                add("drm_type", drmLicense).
                add("stream_id", contentId + "").
                add("param", licenseURL)
                .build();

        Request request = new Request.Builder()
                .url(RestAdapter.ALT_DRM_LICENSE_URL)
                .post(requestBody)
                .build();

        okhttp3.Response serverResponse = null;
        try {
            // execute runs synchronously, so this method must not be called where blocking is not
            // allowed.
            serverResponse = mRestAdapter.getHttpClient().newCall(request).execute();
        } catch (IOException e) {
            // a failed request is reported as a null license
        }

        if (serverResponse != null) {
            JSONObject responseObject = null;
            try {
                // The body can be read only once, so it is read into a string before parsing.
                responseObject = new JSONObject(serverResponse.body().string());
                JSONObject licenseObject = new JSONObject(responseObject.getString("response"));
                YuppLog.error(TAG, "#getALTDRMLicense#response.code() ::" + serverResponse.code());
                YuppLog.error(TAG, "#getALTDRMLicense#license received");
                return Base64.decode(licenseObject.getString("license"), Base64.DEFAULT);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void getALTDRMLicense(String licenseURL, String drmLicense, int contentId, final MediaCatalogCallback<String> cb) {
        RequestBody requestBody;
        // licenseURL must not be null, because isEmpty is called on it directly.
        if (licenseURL.isEmpty()) {
            requestBody = new FormBody.Builder().
                    add("drm_type", drmLicense).
                    add("stream_id", contentId + "").
                    build();
        } else {
            requestBody = new FormBody.Builder().
                    add("drm_type", drmLicense).
                    add("stream_id", contentId + "").
                    add("param", licenseURL)
                    .build();
        }


        Request request = new Request.Builder()
                .url(RestAdapter.ALT_DRM_LICENSE_URL)
                .post(requestBody)
                .build();
        okhttp3.Response serverResponse = null;
        try {
            serverResponse = mRestAdapter.getHttpClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            // serverResponse stays null after this, so the block below is skipped and cb receives
            // only this one failure.
            cb.onFailure(new Error(Constants.API_REQUEST_FAILED, e.getLocalizedMessage()));
        }

        if (serverResponse != null) {
            JSONObject responseObject = null;
            try {
                responseObject = new JSONObject(serverResponse.body().string());
                YuppLog.error("response", "+++======" + serverResponse.body().toString());
                // The empty-URL check from the request is repeated here so that the shape of the
                // reply matches the request that was sent.
                if (licenseURL.isEmpty()) {
                    cb.onSuccess(responseObject.getString("response"));
                } else {
                    JSONObject licenseObject = new JSONObject(responseObject.getString("response"));
                    cb.onSuccess(licenseObject.getString("license"));
                }
            } catch (Exception e) {
                // Any read or JSON error, including a missing "response" or "license" key, becomes
                // API_REQUEST_FAILED.
                cb.onFailure(new Error(Constants.API_REQUEST_FAILED, e.getLocalizedMessage()));
            }
        }
    }


    @Override
    public void getALTBalajiTerms(MediaCatalogCallback<String> cb) {
        // The terms text reaches the caller as a String through altBalajiTermsResponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getALTBalajiTerms();
        requestAPI(call, ResponseType.altBalajiTermsResponse, cb);
    }

    @Override
    public void getRetailPackageLanguages(MediaCatalogCallback<RetailPackageLanguageResponse> cb) {
        // Both retail package calls go through the no-cache client.
        Call<JsonObject> call = mRestAdapter.getEvberenClientNoCache().create(MediaCatalogAPI.class).
                getRetailPackageLanguages();
        requestAPI(call, ResponseType.retailPackageLanguagesResponse, cb);
    }


    @Override
    public void getRetailPackageDetails(String pkgContentList, MediaCatalogCallback<RetailPackageDetailsResponse> cb) {
        // The package content list string is forwarded as given.
        Call<JsonObject> call = mRestAdapter.getEvberenClientNoCache().create(MediaCatalogAPI.class).
                getRetailPackageDetails(pkgContentList);
        requestAPI(call, ResponseType.retailPackageDetailsResponse, cb);
    }

    @Override
    public void getRecommendationForTV(MediaCatalogCallback<TvRecommendationResponse> cb) {
        Call<JsonObject> call;
        // A logged-in user gets personalized recommendations with the preferred languages.
        // Otherwise the miscellaneous endpoint is called with the local languages.
        if (preferenceManager.getLoggedUser() != null) {
            call = mRestAdapter.getEvberenClientNoCache().create(MediaCatalogAPI.class)
                    .getPersonalizedRecommendation(preferenceManager.getYuppDeviceId(), preferenceManager.getPreferredLanguages());

        } else {
            call = mRestAdapter.getEvberenClientNoCache().create(MediaCatalogAPI.class)
                    .getMiscellaneousRecommendation(preferenceManager.getYuppDeviceId(), preferenceManager.getLocalLanguages());

        }
        requestAPI(call, ResponseType.RecommendationForTVResponse, cb);
    }

    @Override
    public void getPackageAddonsList(final MediaCatalogCallback<AddOnsPackageResponse> cb) {
        // Add-on packages are parsed with yuppPackagesListResponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getPackageAddonsList();
        requestAPI(call, ResponseType.yuppPackagesListResponse, cb);
    }

    @Override
    public void getNetworkGrouplist(String networkId, MediaCatalogCallback<GrouplistResponse> cb) {
        // Group list for one network id.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getNetworkGrouplist(networkId);
        requestAPI(call, ResponseType.networkGroupListResponse, cb);

    }

    @Override
    public void getNetworkChannelDetails(String videoCode, MediaCatalogCallback<NetworkChannelDetailResponse> cb) {
        // Channel details for a network video code.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getNetworkChannelDetails(videoCode);
        requestAPI(call, ResponseType.networkchannelDetailsResponse, cb);
    }

    @Override
    public void getNetworkChannelCategoryVideos(String groupId, String catId, int pageNo, int pageSize, MediaCatalogCallback<NtwrkChannelCategoryResponse> cb) {
        // Paged videos for one group and category.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getNetworkChannelCategoryVideos(groupId, catId, pageNo, pageSize);
        requestAPI(call, ResponseType.networkchannelCategoryVideosResponse, cb);
    }

    @Override
    public void getNetworkPlayList(String playlistId, int pageNo, int pageSize, MediaCatalogCallback<NetworkPlaylistResponse> cb) {
        // Paged playlist contents by playlist id.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getNetworkPlaylist(playlistId, pageNo, pageSize);
        requestAPI(call, ResponseType.networkplaylistResponse, cb);

    }

    @Override
    public void getNetworkRecommendations(String videoCode, MediaCatalogCallback<List<NetworkEntity>> cb) {
        // Recommendations come back as a list of NetworkEntity; details for a single video come
        // back as one NetworkEntity.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getNetworkRecommendations(videoCode);
        requestAPI(call, ResponseType.networkVideoslistResponse, cb);
    }

    @Override
    public void getNetworkVideoDetails(String videoCode, MediaCatalogCallback<NetworkEntity> cb) {
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).
                getNetworkVideoDetails(videoCode);
        requestAPI(call, ResponseType.networkEntityObjectResponse, cb);
    }


    @Override
    public void getTMPackages(MediaCatalogCallback<List<TMPackage>> cb) {
        // Packages are requested with the device id and the device unique id from preferences.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getTMPackages(preferenceManager.getYuppDeviceId(), preferenceManager.getDeviceUniqueId());
        requestAPI(call, ResponseType.TMpackagesListResponse, cb);
    }


    @Override
    public void getTMPackagesOrder(String mobile, String subId, String plabCode, String cliOnPop, String addOnCode, String promoCode, MediaCatalogCallback<TMPackageOrderResponse> cb) {
        // The API's argument order puts the device id between addOnCode and promoCode and the
        // device unique id last, so the order of the arguments here must follow that signature.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getTMPackagesOrder(mobile, subId, plabCode, cliOnPop, addOnCode, preferenceManager.getYuppDeviceId(), promoCode, preferenceManager.getDeviceUniqueId());
        requestAPI(call, ResponseType.TMPackageOrderResponse, cb);

    }

    @Override
    public void getTMPackagesOrderResendOtp(String subId, String mobile, String plabCode, String cliOnPop, String addOnCode, String promoCode, MediaCatalogCallback<TMPackageOrderResponse> cb) {
        // The resend differs from getTMPackagesOrder by sending subId before mobile and a fixed
        // "1" before the device unique id. It uses the same response parser.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getTMPackagesOrderResendOtp(subId, mobile, plabCode, cliOnPop, addOnCode, preferenceManager.getYuppDeviceId(), promoCode, "1", preferenceManager.getDeviceUniqueId());
        requestAPI(call, ResponseType.TMPackageOrderResponse, cb);

    }
    @Override
    public void getDefaultChannel(String type, boolean isById, MediaCatalogManager.MediaCatalogCallback<Channel> cb) {
        Call<JsonObject> call;
        // When isById is false, type is treated as a language value; when it is true, it is
        // treated as a channel id.
        if(!isById){
            call  = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getDefaultChannelLang(type);

        }else
             call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getDefaultChannelID(type);

        requestAPI(call, ResponseType.defultchannel_response, cb);
    }

    @Override
    public void getTVGuideChannelsList(String groupId , boolean isDefault, boolean isHD, String mediaType, MediaCatalogCallback<TVGuideResponse.Response> cb) {
        // The group, the default and HD flags, and the media type are forwarded to the guide
        // channel list endpoint.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getTVGudieChannelsList(groupId, isDefault, isHD, mediaType);
        requestAPI(call, ResponseType.tvguideChannelList_response, cb);
    }

    @Override
    public void getTVGuideChannelsEpgData(String channelId, long startTime, long endTime, MediaCatalogManager.MediaCatalogCallback<List<EPGGuideResponse>> cb) {
        Call<JsonObject> call;
        // Only APIServer.PRODUCTION uses the _PROD endpoint; every other server setting uses _UAT.
        if(YuppTVSDK.getApiServer() ==  APIServer.PRODUCTION)
            call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getTVGuideChannelsEpgData_PROD(channelId, startTime, endTime);
        else
            call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getTVGuideChannelsEpgData_UAT(channelId, startTime, endTime);

        requestAPI(call, ResponseType.tvguideepgresponse, cb);
    }

    @Override
    public void getChannelNavigation(int channelId, String direction, MediaCatalogCallback<Channel> cb) {
        // The direction string is forwarded with the channel id, and the reply is parsed as a
        // Channel.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class)
                .getChannelNavigation(channelId, direction);
        requestAPI(call, ResponseType.channel_Navigation_resp, cb);
    }

    /**
     * Records the call first. Without connectivity it reports API_ERROR_INTERNET with the
     * localized message on the caller's thread and returns without enqueueing.
     */
    private <T, U> void requestAPI(Call<T> call, final ResponseType responseType, final MediaCatalogCallback<U> mediaCatalogCallback) {
        callMap.put(responseType.name() + call.toString(), call);
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error mError = new Error();
            mError.setCode(Constants.API_ERROR_INTERNET);
            mError.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            mediaCatalogCallback.onFailure(mError);
            return;
        }
        // The Call stored in callMap is the one enqueued, so cancel() and cancelAll() reach the
        // running request and the callback's key matches the stored one. A Retrofit Call can run
        // only once, so every caller passes a newly created Call.
        call.enqueue(getCallback(responseType, mediaCatalogCallback));
    }


    /**
     * Builds the Retrofit callback shared by every requestAPI call. Each reply removes its callMap
     * entry. A 200 is parsed by type; any other status becomes an Error with that code and
     * message, and 401 also resets session state. A transport failure gives API_REQUEST_FAILED
     * with a fixed server-error message, and the throwable's text only goes to the log.
     */
    private <T, U> Callback<T> getCallback(final ResponseType type, final MediaCatalogCallback<U> dataMediaCatalogCallback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                YuppLog.error(TAG, "code:" + response.code());
                callMap.remove(type + call.toString());
                if (type == ResponseType.SearchSuggestionsResponse)
                    autoSuggestionscallMap.remove(call.toString());
                if (response.code() == 200) {
                    // toString on a Gson JsonObject or JsonArray gives its JSON text, which
                    // DataHelper parses according to type.
                    DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), type, dataMediaCatalogCallback);
                } else if (response.code() == 401) {
                    // Session is no longer valid: disable the cache, reset the client, report the error and clear the logged-in user
                    RestAdapter.enableCache(false);
                    // The client is reset after caching is disabled, so requests made after this
                    // use a fresh client.
                    mRestAdapter.resetClient();
                    dataMediaCatalogCallback.onFailure(new Error(response.code(), response.message()));

                    // The logged-in user is cleared by storing an empty string.
                    preferenceManager.setLoggedInUser("");

                    // Exceptions thrown by the listener are caught so they do not escape the
                    // Retrofit callback.
                    try {
                        if (mSessionListner != null) {
                            mSessionListner.onSessionExpired(new Error(401, "Session expires!! please try again"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    YuppLog.debug(TAG, "IF #getCallback#LoggedInUser :isGenerateSession :: " + isGenerateSession);

                } else {
                    dataMediaCatalogCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callMap.remove(type + call.toString());
                YuppLog.error(TAG, "on failure : " + t.getMessage());
                dataMediaCatalogCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, mcontext.getString(R.string.server_error_msg)));
            }
        };
    }


    /**
     * Callback for raw OkHttp calls. It mirrors getCallback, but on a 401 it requests a new
     * session through generateSession and, when that succeeds, sends the same request again with a
     * new callback of this kind.
     */
    private <T, U> okhttp3.Callback getOkHttpCallback(final ResponseType type, final MediaCatalogCallback<U> dataMediaCatalogCallback) {
        return new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException t) {
                callMap.remove(type + call.toString());
                YuppLog.error(TAG, "on failure : " + t.getMessage());
                dataMediaCatalogCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, mcontext.getString(R.string.server_error_msg)));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                callMap.remove(type + call.toString());
                // The body is read before the status is checked, so error bodies are consumed as
                // well.
                String data = response.body().string();
                if (response.code() == 200) {
                    DataHelper.getInstance(mcontext).getMediaResponseData(data, type, dataMediaCatalogCallback);
                } else if (response.code() == 401) {
                    // Session is no longer valid: notify a logged-in user, reset the client and retry with a new session
                    if (preferenceManager.getLoggedUser() != null) {
                        mSessionListner.onSessionExpired(new Error(401, "Session Expired"));
                    }
                    // As in getCallback, caching is disabled before the client is reset.
                    RestAdapter.enableCache(false);
                    mRestAdapter.resetClient();

                    generateSession(new StatusManager.StatusCallback<Session>() {
                        @Override
                        public void onSuccess(Session status) {
                            // A fresh call is built from call.request() because an OkHttp call
                            // cannot be executed twice. It uses the client from after the reset.
                            mRestAdapter.getHttpClient().newCall(call.request()).enqueue(getOkHttpCallback(type, dataMediaCatalogCallback));
                        }

                        @Override
                        public void onFailure(Error error) {
                            dataMediaCatalogCallback.onFailure(error);
                        }
                    });
                } else {
                    // Any status other than 200 or 401 is reported with the server's code and
                    // message.
                    dataMediaCatalogCallback.onFailure(new Error(response.code(), response.message()));
                }
            }
        };
    }

    @Override
    public void getEPGChannels(String channelIds, int skip, int limit, MediaCatalogCallback<EPGChannelResponse> cb) {
        // Channel ids are sent as one string, with skip and limit as paging values.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getEPGChannels(channelIds, skip, limit);
        requestAPI(call, ResponseType.epgchannelresponse, cb);
    }

    @Override
    public void getChannelsGuideEPG(String id, long startTime, long endTime, int skip, MediaCatalogManager.MediaCatalogCallback<List<EPGGuideResponse>> cb) {
        // Only id, startTime and skip are sent to the endpoint; the reply is parsed with
        // guideepgresponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getChannelsGuideEPG(id, startTime, skip);
        requestAPI(call, ResponseType.guideepgresponse, cb);
    }

    @Override
    public void getEPGDates(int channelId, MediaCatalogManager.MediaCatalogCallback<List<EPGDay>> cb) {
        // The dates with guide data for a channel, returned as a list of EPGDay.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getEPGDates(channelId);
        requestAPI(call, ResponseType.epgdates, cb);
    }

    @Override
    public void getChannelCatchupDays(String channelId, MediaCatalogManager.MediaCatalogCallback<List<CatchupDay>> cb) {
        // The catchup days for a channel, returned as a list of CatchupDay.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getChannelCatchupDays(channelId);
        requestAPI(call, ResponseType.catchupDates, cb);
    }

    @Override
    public void getRoadBlocks(MediaCatalogManager.MediaCatalogCallback<RoadBlockResponse> cb) {
        // Roadblocks take no arguments and are parsed into a RoadBlockResponse.
        Call<JsonObject> call = mRestAdapter.getEvberenClient().create(MediaCatalogAPI.class).getRoadBlocks();
        requestAPI(call, ResponseType.roadBlockResponse, cb);
    }

    @Override
    public void sessionListener(SessionListner mSessionListner) {
        this.mSessionListner = mSessionListner;
    }

    public SessionListner getmSessionListner() {
        return mSessionListner;
    }

}
