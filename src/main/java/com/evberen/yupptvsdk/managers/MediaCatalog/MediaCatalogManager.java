/*
 * Defines the callback-based catalog API: channels, EPG and guide data, catchup, movies, TV shows,
 * network content, packages, banners, menus, search, stream URLs and DRM licenses, plus account
 * calls such as signup and user migration. All but four methods are void and deliver a result or
 * an Error through MediaCatalogCallback. The four exceptions are sessionListener, which registers
 * a SessionListner; cancel and cancelAll, which abort requests; and the byte[] getALTDRMLicense
 * overload, which returns its result directly.
 */
package com.evberen.yupptvsdk.managers.MediaCatalog;

import com.evberen.yupptvsdk.enums.Product;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.CatchupDay;
import com.evberen.yupptvsdk.model.CatchupResponse;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ChannelEPGResponse;
import com.evberen.yupptvsdk.model.Country;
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
import com.evberen.yupptvsdk.utils.SessionListner;

import java.util.List;

public interface MediaCatalogManager {

    /**
     * Takes no callback and produces no result; the listener is simply handed to the
     * implementation.
     */
    void sessionListener(SessionListner sessionListner);

    /**
     * country is a String here, while getLanguages takes an int country, so callers must supply
     * the form each method declares.
     */
    void getDefaultChannel(String country, boolean isAdult, final MediaCatalogCallback<Channel> mCallBack);

    /**
     * Channel menus come back as SectionData rows, the same element type that getSectionsData and
     * its filtered variant deliver.
     */
    void getChannelsMenu(int pageInt, int menuIndex, final MediaCatalogCallback<List<SectionData>> mCallBack);

    void getRetailPackageLanguages(MediaCatalogCallback<RetailPackageLanguageResponse> mCallBack);

    void getRecommendationForTV(MediaCatalogCallback<TvRecommendationResponse> mCallBack);

    /**
     * This overload adds productType and subscriptionType as free-form Strings. The shorter
     * overload below omits them, leaving their values to the implementation.
     */
    void getSuggestedChannels(int channelId, int pageInt, String productType, String subscriptionType, MediaCatalogCallback<CatchupResponse> mCallBack);

    void getSuggestedChannels(int channelId, int pageInt, MediaCatalogCallback<CatchupResponse> mCallBack);

    /**
     * channelId is a String here, although most channel methods take an int channel id.
     */
    void getPremierMovieStream(String channelId, int pageInt, MediaCatalogCallback<PremierStreamResponse> mCallBack);

    /**
     * Movie details take a String id, while getMovieStream takes an int id, so the id must be
     * converted to match each signature.
     */
    void getMovieDetails(String movieId, MediaCatalogCallback<MovieDetail> mCallBack);

    void getMovieStream(int movieId, MediaCatalogCallback<StreamResponse> mCallBack);

    /**
     * Six String arguments in a fixed order: mobile, OTP, password, name, source, reffer. Swapping
     * two of them still compiles, so argument order must be checked by hand.
     */
    void getSignupEncryptApi(String mobile, String OTP, String password, String name, String source, String reffer, MediaCatalogCallback<User> mCallBack);

    void migrateExistingUser(String mobile, MediaCatalogCallback<User> mCallBack);

    void getRoadBlocks(MediaCatalogCallback<RoadBlockResponse> mCallBack);

    /**
     * One-offs and shows share the same parameter shape and the same CatchupResponse result. Only
     * the operation differs.
     */
    void getChannelOneOffs(int channelId, int pageInt, int sort, MediaCatalogCallback<CatchupResponse> mCallBack);

    void getChannelShows(int channelId, int pageInt, int sort, MediaCatalogCallback<CatchupResponse> mCallBack);

    /**
     * The callback form of the license call delivers a String.
     */
    void getALTDRMLicense(String url, String param, int drmLicNo, MediaCatalogCallback<String> mCallBack);
    /**
     * This overload returns raw bytes directly instead of through a callback, so whatever work it
     * does to get them happens on the calling thread before it returns.
     */
    byte[] getALTDRMLicense(String url, String param, int drmLicNo);

    /**
     * Overloads: the one-argument form names its parameter channelId, while the two-argument form
     * takes a movieId and a countryCode.
     */
    void getMovieRecommendations(String channelId, MediaCatalogCallback<MoviesResponse> mCallBack);

    void getMovieRecommendations(String movieId, String countryCode, MediaCatalogCallback<MoviesResponse> mCallBack);

    void getChannelDetails(String channelId, int customDomainId, MediaCatalogCallback<ChannelDetailsResponse> mCallBack);

    void getStreamKey(int programId, boolean isLive, MediaCatalogCallback<StreamKeyResponse> mCallBack);

    /**
     * The two getChannelStreamUrl overloads differ in argument order. This one puts the int
     * channelId first, and the other puts boolean isLive first and adds isAdult, so the position
     * of the int picks the overload.
     */
    void getChannelStreamUrl(int channelId, boolean isLive, MediaCatalogCallback<ChannelStreamResponse> mCallBack);

    void getChannelStreamUrl(boolean isLive, int channelId, boolean isAdult, MediaCatalogCallback<ChannelStreamResponse> mCallBack);

    void getTVShowDetails(String category, int customDomainId, MediaCatalogCallback<TVShowDetailResponse> mCallBack);

    /**
     * country is an int here, unlike the String country of getDefaultChannel.
     */
    void getLanguages(int country, final MediaCatalogCallback<List<Language>> mCallBack);

    void getCountries(final MediaCatalogCallback<List<Country>> mCallBack);

    void getChannelCatchupDays(String channelId, final MediaCatalogCallback<List<CatchupDay>> mCallBack);

    /**
     * Takes an int version, while getBaseMenu takes none. Both deliver a MenuResponse.
     */
    void getBaseMenuVersion(int version, final MediaCatalogCallback<MenuResponse> mCallBack);

    void getBaseMenu(final MediaCatalogCallback<MenuResponse> mCallBack);

    /**
     * Three String ids followed by an int count. The ids share a type, so their order is not
     * checked by the compiler.
     */
    void getBanners(String platformId, String countryId, String languageId, int bannerCount, MediaCatalogCallback<List<Banner>> mCallBack);

    void getChannelEPG(String channelId, int day, int noOfDays, MediaCatalogCallback<List<ChannelEPGResponse>> mCallBack);

    void getALTBalajiTerms(MediaCatalogCallback<String> mCallBack);

    /**
     * Cancels by a String tag, yet no request method here accepts a tag, so which tags exist is
     * decided by the implementation. cancelAll needs none.
     */
    void cancel(String requestTag);

    void cancelAll();

    void getSectionsMetadata(String appInfo, final MediaCatalogCallback<List<SectionMetaData>> mCallBack);

    void getSingleSectionMetaData(String appInfo, final MediaCatalogCallback<SectionMetaData> mCallBack);

    /**
     * size comes before page and both are ints here. The filtered variant below takes them as
     * Strings in the same order and adds int filter and sortId.
     */
    void getSectionsData(String appInfo, String metadataId, int size, int page, final MediaCatalogCallback<List<SectionData>> mCallBack);

    void getSectionsDataWithFilters(String appInfo, String metadataId, String size, String page, int filter, int sortId, final MediaCatalogCallback<List<SectionData>> mCallBack);

    void getChannelNavigation(int channelId, String action, final MediaCatalogCallback<Channel> mCallBack);

    /**
     * The result is the nested TVGuideResponse.Response type, not the outer response class.
     */
    void getTVGuideChannelsList(String appInfo, boolean restricted, boolean sortByWeight, String appType, final MediaCatalogCallback<TVGuideResponse.Response> mCallBack);

    /**
     * stime and etime are longs, as are startTime and endTime in getChannelsGuideEPG, which also
     * takes an int index.
     */
    void getTVGuideChannelsEpgData(String appInfo, long stime, long etime, final MediaCatalogCallback<List<EPGGuideResponse>> mCallBack);

    void getRetailPackageDetails(String packageName, final MediaCatalogCallback<RetailPackageDetailsResponse> mCallBack);

    void getNetworkRecommendations(String appInfo, final MediaCatalogCallback<List<NetworkEntity>> mCallBack);

    void getNetworkChannelCategoryVideos(String appInfo, String id, int page, int groupvideoscount, final MediaCatalogCallback<NtwrkChannelCategoryResponse> mCallBack);

    void getNetworkChannelDetails(String appInfo, final MediaCatalogCallback<NetworkChannelDetailResponse> mCallBack);

    void getNetworkGrouplist(String appInfo, final MediaCatalogCallback<GrouplistResponse> mCallBack);

    /**
     * Entity and episode lookups share the WrapperDetailResponse result. getEpisodeDetail adds
     * seasonId and episodeId as Strings.
     */
    void getEntityDetail(String appInfo, String id, String idType, final MediaCatalogCallback<WrapperDetailResponse> mCallBack);

    void getEpisodeDetail(String appInfo, String id, String seasonId, String episodeId, final MediaCatalogCallback<WrapperDetailResponse> mCallBack);

    void getNetworkStream(String appInfo, final MediaCatalogCallback<ChannelStreamResponse> mCallBack);

    /**
     * plId is a String, while country and episodeid are ints.
     */
    void getNetworkPlayList(String plId, int country, int episodeid, final MediaCatalogCallback<NetworkPlaylistResponse> mCallBack);

    void getNetworkVideoDetails(String videoId, final MediaCatalogCallback<NetworkEntity> mCallBack);

    void getNewLanguages(final MediaCatalogCallback<LanguageResp> mCallBack);

    void getEPGChannels(String appInfo, int pageIndex, int pageSize, final MediaCatalogCallback<EPGChannelResponse> mCallBack);

    void getEPGDates(int channelId, final MediaCatalogCallback<List<EPGDay>> mCallBack);

    void getChannelMovies(int channelId, int index, int size, final MediaCatalogCallback<CatchupResponse> mCallBack);

    void getChannelsGuideEPG(String appInfo, long startTime, long endTime, int index, final MediaCatalogCallback<List<EPGGuideResponse>> mCallBack);

    void getEPGStreamUrl(int channelId, final MediaCatalogCallback<ChannelStreamResponse> mCallBack);

    /**
     * Besides the query, takes a cookie String, an int device id and a Product enum, and delivers
     * a single SearchResponse.
     */
    void getSearchResults(String query, String aPXCookie, int deviceid, final Product product, final MediaCatalogCallback<SearchResponse> mCallBack);

    /**
     * Same shape as FreedoCastManager.getSearchSuggestions, but it reports through
     * MediaCatalogCallback instead.
     */
    void getSearchSuggestions(String searchKey, final MediaCatalogCallback<List<String>> mCallBack);

    void getPackageAddonsList(final MediaCatalogCallback<AddOnsPackageResponse> mCallBack);

    void getTMPackages(final MediaCatalogCallback<List<TMPackage>> mCallBack);
    /**
     * Six String arguments, with mobile first and device_id last. A misordered call is not caught
     * by the compiler.
     */
    void getTMPackagesOrder(String mobile, String country_code, String name, String email, String promocode, String device_id,final MediaCatalogCallback<TMPackageOrderResponse> mCallBack);
    /**
     * Takes token and partnerSubId, then name and location Strings, and reports through the same
     * TMPackageOrderResponse as the order call.
     */
    void getTMPackagesOrderResendOtp(String token, String partnerSubId, String firstName, String lastName, String country, String city, final MediaCatalogCallback<TMPackageOrderResponse> mCallBack);



    void getTVShows(final MediaCatalogCallback<List<TVShow>> mCallBack);

    /**
     * Pages within one show and season by pageNo and pageSize, all ints.
     */
    void getTVShowSeasonEpisodes(int showId, int seasonID, int pageNo, int pageSize, final MediaCatalogCallback<TVShowSeasonEpResponse> mCallBack);

    void getTvShowEpisodeDetails(String episodeId, final MediaCatalogCallback<TVShowEpisodes> mCallBack);

    void getTVShowsAutoPlayEpisodes(int showId, int seasonID, final MediaCatalogCallback<List<TVShowEpisodes>> mCallBack);

    /**
     * episodeId is a long here, while getTvShowEpisodeDetails takes a String id. drm is passed as
     * an int alongside it.
     */
    void getTVShowEpisodeStream(long episodeId, int drm, final MediaCatalogCallback<StreamResponse> mCallBack);

    void getPremiumMoviesList(int pageNum, int size, final MediaCatalogCallback<MoviesResponse> mCallBack);

    void getPremiumMovieDetails(String contentId, final MediaCatalogCallback<MovieDetailResponse> mCallBack);

    void getMovieFilters(final MediaCatalogCallback<List<Filter>> mCallBack);

    void getTVShowFilters(final MediaCatalogCallback<List<Filter>> mCallBack);

    void getYuppFlixMovieSectionsForTV(String type, int platformId, final MediaCatalogCallback<MovieSections> mCallBack);

    void getYuppFlixMovieDetails(String contentId, final MediaCatalogCallback<YuppFlixMovieDetailsResponse> mCallBack);

    void getYuppFlixBanners(final MediaCatalogCallback<List<Banner>> mCallBack);

    /**
     * Four String arguments, then int pageNum and pageSize. The Strings share a type, so their
     * order must be kept by hand.
     */
    void getYuppflixMovies(String genreId, String orderBy, String filterBy, String languageId, int pageNum, int pageSize, final MediaCatalogCallback<MoviesResponse> mCallBack);


    /**
     * A separate type from FreedoCastManager.Callback even though it has the same two methods, so
     * a callback written for one cannot be passed to the other.
     */
    public interface MediaCatalogCallback<T> {
        void onSuccess(T data);
        void onFailure(com.evberen.yupptvsdk.model.Error error);

    }
}
