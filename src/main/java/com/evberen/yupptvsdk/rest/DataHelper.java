/*
 * Turns raw REST response bodies into model objects and delivers them to the media, user, status,
 * payment and Freedocast manager callbacks. Most handlers parse the body with org.json and bring
 * it into a {"status", "response"} envelope, wrapping bodies that lack "status" as successes. They
 * then switch on the ResponseType to pick a path inside the envelope and a model class, which Gson
 * fills in. Some cases also cache a response string in the shared PreferenceManager before calling
 * onSuccess. A non-1 status is turned into an Error built from the body's "error" object. The
 * Freedocast handler instead reads success from "summary.id".
 */
package com.evberen.yupptvsdk.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.evberen.yupptvsdk.enums.ResponseType;
import com.evberen.yupptvsdk.managers.FreedoCast.FreedoCastManager;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManagerImp;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.ActivateFreeTrialResponse;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.CatchupDay;
import com.evberen.yupptvsdk.model.CatchupResponse;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ChannelEPGResponse;
import com.evberen.yupptvsdk.model.ContinueWatching;
import com.evberen.yupptvsdk.model.Country;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.ErrorData;
import com.evberen.yupptvsdk.model.Filter;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.Language;
import com.evberen.yupptvsdk.model.LanguageResp;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.MovieSections;
import com.evberen.yupptvsdk.model.MoviesResponse;
import com.evberen.yupptvsdk.model.PackageExpiryResponse;
import com.evberen.yupptvsdk.model.SearchResponse;
import com.evberen.yupptvsdk.model.SectionData;
import com.evberen.yupptvsdk.model.SectionMetaData;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.SuggestionItem;
import com.evberen.yupptvsdk.model.TMPackage;
import com.evberen.yupptvsdk.model.TMPackageOrderResponse;
import com.evberen.yupptvsdk.model.TMResponse;
import com.evberen.yupptvsdk.model.TVGuideResponse;
import com.evberen.yupptvsdk.model.TVShow;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.TVShowSeasonEpResponse;
import com.evberen.yupptvsdk.model.TvRecommendationResponse;
import com.evberen.yupptvsdk.model.UpdateCardResponse;
import com.evberen.yupptvsdk.model.UserAccountResponse;
import com.evberen.yupptvsdk.model.UserLinkedDevices;
import com.evberen.yupptvsdk.model.UserPreferences;
import com.evberen.yupptvsdk.model.UserTransactionResponse;
import com.evberen.yupptvsdk.model.VerifyOTPResponse;
import com.evberen.yupptvsdk.model.VoucherResponse;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;
import com.evberen.yupptvsdk.model.YuppFlixMovieDetailsResponse;
import com.evberen.yupptvsdk.model.channeldetails.ChannelDetailsResponse;
import com.evberen.yupptvsdk.model.freedocast.Account;
import com.evberen.yupptvsdk.model.freedocast.BroadcastResponse;
import com.evberen.yupptvsdk.model.guide.EPGChannelResponse;
import com.evberen.yupptvsdk.model.guide.EPGDay;
import com.evberen.yupptvsdk.model.guide.EPGGuideResponse;
import com.evberen.yupptvsdk.model.lycaresponce;
import com.evberen.yupptvsdk.model.menu.MenuResponse;
import com.evberen.yupptvsdk.model.network.GrouplistResponse;
import com.evberen.yupptvsdk.model.network.NetworkChannel;
import com.evberen.yupptvsdk.model.network.NetworkChannelDetailResponse;
import com.evberen.yupptvsdk.model.network.NetworkEntity;
import com.evberen.yupptvsdk.model.network.NetworkPlaylistResponse;
import com.evberen.yupptvsdk.model.network.NtwrkChannelCategoryResponse;
import com.evberen.yupptvsdk.model.packages.AddOnsPackageResponse;
import com.evberen.yupptvsdk.model.packages.PackageTransactionDetails;
import com.evberen.yupptvsdk.model.payment.CardFieldsResponse;
import com.evberen.yupptvsdk.model.payment.IapPackagesList;
import com.evberen.yupptvsdk.model.payment.IapPackchannellist;
import com.evberen.yupptvsdk.model.payment.Iappackdurationslist;
import com.evberen.yupptvsdk.model.payment.PackageContent;
import com.evberen.yupptvsdk.model.payment.PackageResponse;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.PaymentTransactionStatus;
import com.evberen.yupptvsdk.model.payment.SonylivUpgradePackTransaction;
import com.evberen.yupptvsdk.model.payment.StatusResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.payment.YuppflixPackageResponse;
import com.evberen.yupptvsdk.model.payment.sonylivUpgardePaymentStatus;
import com.evberen.yupptvsdk.model.payment.sonylivUpgradePackDetails;
import com.evberen.yupptvsdk.model.retail.RetailPackageActivationResponse;
import com.evberen.yupptvsdk.model.retail.RetailPackageDetailsResponse;
import com.evberen.yupptvsdk.model.retail.RetailPackageLanguageResponse;
import com.evberen.yupptvsdk.model.retail.RetailPackageResponse;
import com.evberen.yupptvsdk.model.roadblock.RoadBlockResponse;
import com.evberen.yupptvsdk.model.showdetail.TVShowDetailResponse;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.FreedocastStreamResponse;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import com.evberen.yupptvsdk.model.stream.StreamKeyResponse;
import com.evberen.yupptvsdk.model.user.CurrentPackageResponse;
import com.evberen.yupptvsdk.model.user.LinkedUser;
import com.evberen.yupptvsdk.model.user.RemoteChannels;
import com.evberen.yupptvsdk.model.user.StreamItem;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserConsent;
import com.evberen.yupptvsdk.model.user.UserFavAndWatchList;
import com.evberen.yupptvsdk.model.user.UserResponse;
import com.evberen.yupptvsdk.utils.YuppLog;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide helper obtained through getInstance. Its handlers share the static
 * PreferenceManager that the constructor creates, so every cached response goes through that one
 * store.
 */
public class DataHelper {
    /**
     * Context captured by whichever call first created the instance.
     */
    private Context mContext;
    /**
     * Created lazily by getInstance. Once set, it is returned for every later call regardless of
     * the context passed.
     */
    private static DataHelper mInstance = null;
    /**
     * Package-private constructor. Besides storing the context, it assigns the static
     * preferenceManager. Constructing another DataHelper inside the package would therefore
     * replace the store used by the singleton too.
     */
    DataHelper(Context mContext) {
        this.mContext = mContext;
        preferenceManager = new PreferenceManagerImp(mContext);
    }
    /**
     * The first caller's context is the one kept. For example, a call from a short-lived component
     * followed by a call from another component returns the object built with the first context.
     */
    public static DataHelper getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new DataHelper(context);
        }
        return mInstance;
    }

    /**
     * Static so that all handler methods, and any other instance, write to the same cache. It is
     * set in the constructor, and the handlers are instance methods, so it is assigned before any
     * handler can run.
     */
    private static PreferenceManager preferenceManager ;

    //generic fun converts json objects to corresponding modal class objects
    private <T> ArrayList getDataFromArray(JSONArray jaArray,Class<T> cTypeOfClass){

        /**Defined array to capture the parsed objects*/
        ArrayList list = new ArrayList();
        list.clear();
        /**Defines Gson object to convert JSON object to java*/
        Gson mGson = new Gson();
        /**Getting all JSON objects inside an json array*/
        int totalCount = jaArray.length();
        for(int i=0;i<totalCount;i++) {
            try {
                // The toString round trip is how an org.json object is handed to Gson, which
                // parses from text here.
                list.add(mGson.fromJson(jaArray.getJSONObject(i).toString(), cTypeOfClass));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;

    }
    /**
     * String variant used for Freedocast search suggestions. It collects each element as text
     * through getString and skips elements that raise an exception, keeping the order of the rest.
     */
    private <T> ArrayList getDataFromArray(JSONArray jaArray) {

        /**Defined array to capture the string values*/
        ArrayList list = new ArrayList();
        list.clear();

        /**Getting all string values inside an json array*/
        int totalCount = jaArray.length();
        for(int i=0;i<totalCount;i++) {
            try {
                list.add(jaArray.getString(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;

    }

    /**
     * Returns plain title strings, not model objects, one per element that has a "title". Elements
     * without one are dropped silently, with no trace printed. For example,
     * [{"title":"a"},{"name":"b"}] yields ["a"].
     */
    private <T> ArrayList getSearchSuggestions(JSONArray jaArray,Class<T> cTypeOfClass){
        ArrayList list = new ArrayList();
        list.clear();
        Gson mGson = new Gson();
        /**Getting the title of every JSON object inside an json array*/
        int totalCount = jaArray.length();
        for(int i=0;i<totalCount;i++){
            try {
                list.add(jaArray.getJSONObject(i).getString("title"));
            }catch (Exception e){

            }
        }
        return list;
    }


    /**
     * Handler for media catalog responses. It normalises the body into an envelope, and on status
     * 1 routes by ResponseType to the matching model, list or string. It then calls onSuccess
     * once, after any caching. A missing body or an error status goes to onFailure with an Error
     * built from the body or with code -1.
     */
    public  <T> void getMediaResponseData(String responseObject , ResponseType print , final MediaCatalogManager.MediaCatalogCallback<T> callbackObject){

        // Logs the whole raw body at error level on every call.
        YuppLog.error("responseObject" , "+++"+responseObject);
        // The raw callback type lets each case pass a different result type, such as a list, a
        // model or a String, through the same onSuccess.
        final MediaCatalogManager.MediaCatalogCallback callback = (MediaCatalogManager.MediaCatalogCallback) callbackObject;
        //defines json object to store the response data inside JSON
        JSONObject json_data = null;
        // Countries come back as a bare JSON array, so they are placed in a synthetic envelope by
        // hand. If the array fails to parse, put with a null value leaves no "response" key. The
        // later getJSONArray("response") then throws, and the caller receives onFailure with code
        // -1.
        if(print == ResponseType.countriesResponse)
        {
            JSONArray responseArray = null;
            try {
                responseArray = new JSONArray(responseObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            json_data = new JSONObject();
            try {
                json_data.put("status",1);
                json_data.put("response",responseArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // If the body is not a JSON object, json_data stays null and the null branch below
            // reports Error(-1, "null exception").
            try {
                //parses the response body into a json object
                json_data = new JSONObject(responseObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /*Wrap responses that come without a status field*/
        if(json_data != null && !json_data.has("status")) {
            JSONObject json_data1 = new JSONObject();
            try {
                json_data1.put("status",1);
                json_data1.put("response",json_data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json_data = json_data1;
        }
        try {
            if(json_data!=null) {
                // Any status other than 1, such as 0 or 2, takes the error branch, which expects
                // an "error" object.
                if (json_data.getInt("status") == 1) {
                    // A ResponseType with no case here leaves the switch without calling onSuccess
                    // or onFailure.
                    switch (print) {
                        case countriesResponse:
                            //caches country response responses inside shared preferences
                            preferenceManager.setCountriesfromAPI(json_data.toString());
                            callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), Country.class));
                            break;
                        case languagesResponse:
                            //caches system language responses inside shared preferences
                            preferenceManager.setServerLanguageResponse(responseObject);
                            callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), Language.class));
                            break;
                        case newLanguageResponse:
                            //caches system language responses inside shared preferences
                            preferenceManager.setServerLanguageResponse(responseObject);
                            // The same cache entry as languagesResponse, but here "response" must
                            // be an object mapped to one LanguageResp instead of an array of
                            // Language.
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), LanguageResp.class));
                            break;
                        case guideepgresponse:
                            callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), EPGGuideResponse.class));
                            break;
                        case tvguideepgresponse:
                            // The TV guide variant reads the list one level deeper, at
                            // response.data.
                            callback.onSuccess(getDataFromArray(json_data.getJSONObject("response").getJSONArray("data"), EPGGuideResponse.class));
                            break;
                        case tvguideChannelList_response:
                            // Maps onto the nested Response class of TVGuideResponse rather than
                            // the outer type.
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), TVGuideResponse.Response.class));
                            break;
                        case epgchannelresponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), EPGChannelResponse.class));
                            break;
                        case epgdates:
                            // EPG dates are cached as the envelope text before the list is parsed
                            // and delivered.
                            preferenceManager.setEPGDates(json_data.toString());
                            callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), EPGDay.class));
                            break;
                        case catchupDates:
                            callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), CatchupDay.class));
                            break;
                        case sectionDataResponse:
                            // Sections are mixed-type lists, so they go through
                            // getSectionDataList, which picks a model per section from its
                            // dataType.
                            callback.onSuccess(getSectionDataList(json_data.getJSONArray("response")));
                            break;
                        case ChannelDetailsResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), ChannelDetailsResponse.class));
                            break;
                        case ChannelEpgResponse:
                            callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), ChannelEPGResponse.class));
                            break;
                        case ChannelStreamResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), ChannelStreamResponse.class));
                            break;
                        case CatchupItemResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), CatchupResponse.class));
                            break;
                        case RecommendationForTVResponse:
                            // This case parses the whole envelope rather than its "response"
                            // member. yuppPackagesListResponse, CurrentActivePackageResponse
                            // and remote_channle_reponse do the same.
                            callback.onSuccess(getDataFromJSONObject(json_data, TvRecommendationResponse.class));
                            break;
                        case channel_Navigation_resp:
                        // Both navigation and default-channel responses map one Channel object
                        // from "response".
                        case defultchannel_response:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), Channel.class));
                            break;
                        case BannersResponse:
                            // Banners sit under response.banners rather than directly under
                            // "response".
                            callback.onSuccess(getDataFromArray(json_data.getJSONObject("response").getJSONArray("banners"), Banner.class));
                            break;
                        case networkGroupListResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), GrouplistResponse.class));
                            break;
                        case networkchannelDetailsResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), NetworkChannelDetailResponse.class));
                            break;
                        case networkchannelCategoryVideosResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), NtwrkChannelCategoryResponse.class));
                            break;
                        case networkplaylistResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), NetworkPlaylistResponse.class));
                            break;
                        case networkVideoslistResponse:
                            // Videos are nested three levels deep, at response.videos.videos.
                            callback.onSuccess(getDataFromArray(json_data.getJSONObject("response").getJSONObject("videos").getJSONArray("videos"), NetworkEntity.class));
                            break;
                        case YuppFlixMoviesResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), MoviesResponse.class));
                            break;
                        case YuppFlixMoviesForTVResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), MovieSections.class));
                            break;
                        case premiummovieslist:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), MoviesResponse.class));
                            break;
                        case YuppFlixMovieDetailsResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), YuppFlixMovieDetailsResponse.class));
                            break;
                        case MovieDetailResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), MovieDetailResponse.class));
                            break;
                        case FiltersResponse:
                            callback.onSuccess(getDataFromArray(json_data.getJSONObject("response").getJSONArray("filters"), Filter.class));
                            break;
                        case SearchSuggestionsResponse:
                            // Delivers title strings from response.suggestions. SuggestionItem is
                            // passed in but the result contains Strings.
                            callback.onSuccess(getSearchSuggestions(json_data.getJSONObject("response").getJSONArray("suggestions"), SuggestionItem.class));
                            break;
                        case networkEntityObjectResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), NetworkEntity.class));
                            break;
                        case WrapperDetailResponse:
                            // The detail model depends on the body's entityType, so
                            // getWrapperDetail assembles it. The cast adapts it to the callback's
                            // type parameter.
                            callback.onSuccess((T) getWrapperDetail(json_data.getJSONObject("response")));
                            break;
                        case basemenuResponse:
                            // Caches the "response" object text, without the envelope, and then
                            // parses the same object into MenuResponse.
                            preferenceManager.setBaseMenu(json_data.getJSONObject("response").toString());
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), MenuResponse.class));
                            break;
                        case UserSignUPResponse:
                            // Sign-up stores the returned user object as the logged-in user before
                            // reporting it, the same as UserObjectResponse below.
                            preferenceManager.setLoggedInUser(json_data.getJSONObject("response").toString());
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), User.class));
                            break;
                        case UserObjectResponse:
                            preferenceManager.setLoggedInUser(json_data.getJSONObject("response").toString());
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), User.class));
                            break;
                        case SearchResultsResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), SearchResponse.class));
                            break;
                        case tvShowEpisodeDetailsResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), TVShowEpisodes.class));
                            break;
                        case tvshowsEpisodesAutoplay:
                            // Autoplay episodes arrive as an array under response.episodes and map
                            // to a list of TVShowEpisodes.
                            callback.onSuccess(getDataFromArray(json_data.getJSONObject("response").getJSONArray("episodes"), TVShowEpisodes.class));
                            break;
                        case tvshowdetailresponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), TVShowDetailResponse.class));

                            break;
                        case tvshowseasonepisoderesponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), TVShowSeasonEpResponse.class));
                            break;
                        case singleSectionMetaData:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), SectionMetaData.class));
                            break;
                        case SectionsMetaDataResponse:
                            callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), SectionMetaData.class));
                            break;
                        case premierstreamResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), PremierStreamResponse.class));
                            break;
                        case sendstreamkeyorsendverification:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), StreamKeyResponse.class));
                            break;
                        case roadBlockResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), RoadBlockResponse.class));
                            break;
                        case altDRMLicenseResponse:
                            // Delivers the "response" value as a String, without any model
                            // mapping.
                            callback.onSuccess((T) json_data.getString("response"));
                            break;
                        case altBalajiTermsResponse:
                            // Only the message text of the terms response is passed on.
                            callback.onSuccess((T) json_data.getJSONObject("response").getString("message"));
                            break;
                        case StreamResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), StreamResponse.class));
                            break;
                        case decryptionapi:
                            // The decryption result is the string at response.data.
                            callback.onSuccess((T) json_data.getJSONObject("response").getString("data"));
                            break;
                        case yuppPackagesListResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data, AddOnsPackageResponse.class));
                            break;
                        case TMpackagesListResponse:
                            // TM packages are an array directly under "response".
                            callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), TMPackage.class));
                            break;
                        case TMPackageOrderResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), TMPackageOrderResponse.class));
                            break;
                        case retailPackageLanguagesResponse:
                            // Retail language and detail responses each map the "response" object
                            // onto their own model.
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), RetailPackageLanguageResponse.class));
                            break;
                        case retailPackageDetailsResponse:
                            callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), RetailPackageDetailsResponse.class));
                            break;
                    }
                } else {

                    // The error object must carry an int "code" and a string "message". If either
                    // is missing, the catch below reports Error(-1, exception text) instead.
                    JSONObject res = json_data.getJSONObject("error");
                    callback.onFailure(new Error(res.getInt("code"), res.getString("message")));
                }
            }else{
                // Reached only when the body could not be parsed as a JSON object.
                callback.onFailure(new Error(-1, "null exception"));
            }

        }catch(JSONException e){
            // This method and the user handler turn a JSONException into onFailure. The status,
            // payment and Freedocast handlers only print the trace, so a malformed field there
            // produces no callback at all.
            callback.onFailure(new Error(-1, e.toString()));
        }
    }
    /**
     * Passes the InputStream itself to onSuccess for epgchannel_repsonse, without reading it. Any
     * other ResponseType gets no callback. The log line prints the stream object's string form,
     * not its content.
     */
    public  <T> void getNewUserResponseData(InputStream responseObject , ResponseType print ,
                                             final UserManager.NewUserCallback<T> callbackObject){


        YuppLog.error("responseObject" , "+++"+responseObject);
        final UserManager.NewUserCallback<T> callback = callbackObject;
        if (print == ResponseType.epgchannel_repsonse) {
            callback.onSuccess(responseObject);
        }
    }

    /**
     * Handler for user account responses. Two types are settled before the common path: sign-in
     * and AndroidIdToBuildSerial. Player_Background_Stream_Url arrives as a bare array and is
     * wrapped first. Every other type follows the envelope flow: wrap if status is missing,
     * dispatch on status 1, otherwise report the "error" object.
     */
    public  <T> void getUserResponseData(String responseObject , ResponseType print , final UserManager.UserCallback<T> callbackObject){


        YuppLog.error("responseObject" , "+++"+responseObject);
        final UserManager.UserCallback callback = (UserManager.UserCallback) callbackObject;
        //defines json object to store the response data inside JSON
        JSONObject json_data = null;
        // Same bare-array wrapping as countries in the media handler. On this path json_data is
        // never null, so the null check below is skipped.
        if(print == ResponseType.Player_Background_Stream_Url)
        {
            JSONArray responseArray = null;
            try {
                responseArray = new JSONArray(responseObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            json_data = new JSONObject();
            try {
                json_data.put("status",1);
                json_data.put("response",responseArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            try {
                //parses the response body into a json object
                json_data = new JSONObject(responseObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A body that does not parse as an object ends here with code -1, before any
            // type-specific handling.
            if (json_data == null) {
                callback.onFailure(new Error(-1, "null exception"));
                return;
            }

            // Sign-in caches the user and records whether the sign-in came through a mobile
            // operator. Status 0 reports the "error" object. Any other status, such as 2, caches
            // nothing but still reaches onSuccess below. A body without "status" makes getInt
            // throw; the trace is printed and onSuccess is still called.
            if (print == ResponseType.UserSignInResponse || print == ResponseType.UserMobileOperatorSignInResponse){
                try {
                    if (json_data.getInt("status") == 1){
                        preferenceManager.setLoggedInUser(json_data.getJSONObject("response").toString());
                        // The flag set here is cleared again by logout and by a non-operator
                        // sign-in.
                        if (print == ResponseType.UserMobileOperatorSignInResponse){
                            preferenceManager.setIsMobileOperatorUser(true);
                        } else {
                            preferenceManager.setIsMobileOperatorUser(false);
                        }
                    } else if (json_data.getInt("status") == 0) {
                        JSONObject errorObj = json_data.getJSONObject("error");
                        callback.onFailure(new Error(errorObj.getInt("code"), errorObj.getString("message")));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike most cases, the whole body, including status and response, is mapped onto
                // UserResponse, not just its "response" member.
                callback.onSuccess(getDataFromJSONObject(json_data, UserResponse.class));
                return;
            } else if (print == ResponseType.AndroidIdToBuildSerial) {
                try {
                    if (json_data.has("ID")) {
                        String id = json_data.getString("ID");
                        if (id.equalsIgnoreCase("1")) {
                            callback.onSuccess((T) json_data.getString("Description"));
                            return;
                        }else{
                            callback.onFailure(new Error(Integer.parseInt(id), json_data.getString("Description")));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFailure(new Error(-1, ""));
                return;
            }
        }
        /*Wrap responses that come without a status field*/
            if(!json_data.has("status")) {
                JSONObject json_data1 = new JSONObject();
                try {
                    json_data1.put("status",1);
                    json_data1.put("response",json_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                json_data = json_data1;
            }
        // A JSONException from here on, such as a missing field on a success path or a failure
        // body without an "error" object, is reported through onFailure.
        try {
        // Logs the status at error level. "status" is present here after wrapping.
        YuppLog.error("status " , "+++"+json_data.getInt("status"));
            if(json_data.getInt("status") ==1){
                // As in the media handler, a type without a case produces no callback.
                switch (print) {
                    case decryptionapi:
                        callback.onSuccess((T) json_data.getJSONObject("response").getString("data"));
                        break;
                    case ServermessageResponse:
                        callback.onSuccess((T) json_data.getJSONObject("response").getString("message"));
                        break;
                    case UserObjectResponse:
                        preferenceManager.setLoggedInUser(json_data.getJSONObject("response").toString());
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), User.class));
                        break;
                    case user_setpassword:
                        // Passes the raw org.json "response" object without mapping it to a model.
                        callback.onSuccess((T) json_data.getJSONObject("response"));
                        break;
                    case UserAccountResponse:
                        preferenceManager.setUserAccountResponse(json_data.getJSONObject("response").toString());
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), UserAccountResponse.class));
                        break;
                    case VoucherResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), VoucherResponse.class));
                        break;
                    case VerifyOTPResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), VerifyOTPResponse.class));
                        break;
                    case UserCardUpdateResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), UpdateCardResponse.class));
                        break;
                    case UserAddressUpdateResponse:
                        // Success for address updates ignores the body and delivers a fixed
                        // confirmation string.
                        callback.onSuccess(" Address Updated Succesfully");
                        break;
                    case logoutmessageResponse:
                        // Logout empties the cached user and resets the mobile-operator flag
                        // before passing on the server message.
                        preferenceManager.setLoggedInUser("");
                        preferenceManager.setIsMobileOperatorUser(false);
                        callback.onSuccess((T) json_data.getJSONObject("response").getString("message"));
                        break;
                    case LinkedUserDetails:
                        //update the sharedPreferences with LinkedUser details
                        preferenceManager.setLinkedUser(json_data.getJSONObject("response").toString());
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), LinkedUser.class));
                        break;
                    case updateUserConsentResponse:
                        callback.onSuccess((T) json_data.getJSONObject("response").getString("message"));
                        break;
                    case CurrentActivePackageResponse:
                        // Maps the whole envelope, not its "response" member, onto
                        // CurrentPackageResponse.
                        callback.onSuccess(getDataFromJSONObject(json_data, CurrentPackageResponse.class));
                        break;
                    case CoshipMigrationResponse:
                        callback.onSuccess((T) json_data.getJSONObject("response").getString("message"));
                        break;
                    case Player_Background_Stream_Url:
                        // Reached with the array that was wrapped by hand at the start of the
                        // method.
                        callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), StreamItem.class));
                        break;
                    case UserLinkedDevicesResponse:
                        callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), UserLinkedDevices.class));
                        break;
                    case UserPreferencesResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), UserPreferences.class));
                        break;
                    case UserTransactionResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), UserTransactionResponse.class));
                        break;
                    case AndroidTVBoxIDMigration:
                        // The migration result is passed as the raw "response" JSONObject, like
                        // fav_watchList_Response below.
                        callback.onSuccess((T) json_data.getJSONObject("response"));
                        break;
                    case fav_watchList_Response:
                        callback.onSuccess((T) json_data.getJSONObject("response"));
                        break;
                    case remote_channle_reponse:
                        // The parsed channel list is stored in preferences and logged by reading
                        // it back. The callback then receives a RemoteChannels model built from
                        // the whole envelope, not the stored list.
                        ArrayList<RemoteChannels.RemoteChannelList> channelList = getDataFromArray(json_data.getJSONArray("response"),RemoteChannels.RemoteChannelList.class);
                        preferenceManager.setRemoteChannelList(channelList);
                        YuppLog.error("TAG", "Remote Channels : "+preferenceManager.getRemoteChannelList());
                        callback.onSuccess(getDataFromJSONObject( json_data, RemoteChannels.class));
                        break;
                }
            }else{
                //clear the stored LinkedUser details
                if(print == ResponseType.LinkedUserDetails){
                    // Cleared before the error object is read, so the stored linked user is
                    // removed even when the error body is malformed.
                    preferenceManager.setLinkedUser(null);
                }
                JSONObject res = json_data.getJSONObject("error");
                callback.onFailure(new Error(res.getInt("code"),res.getString("message")));
            }
        }catch(JSONException e){
            e.printStackTrace();
            callback.onFailure(new Error(-1, e.toString()));
        }
    }


    /**
     * Handler for session, configuration, migration, trial and consent responses. It follows the
     * envelope flow with status 1 dispatch. On failure it can attach cookie details from
     * error.data to the Error.
     */
    public <T> void getStatusManagerResponseData(String response , ResponseType responseType , final StatusManager.StatusCallback callback){

        JSONObject json_data = null;
        try {
            //parses the response body into a json object
            json_data = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An unparseable body is the one case reported before the wrapping step.
        if (json_data == null) {
            callback.onFailure(new Error(-1, "null exception"));
            return;
        }
        /*Wrap responses that come without a status field*/
        try {
            if (!json_data.has("status")) {
                JSONObject json_data1 = new JSONObject();
                try {
                    json_data1.put("status", 1);
                    json_data1.put("response", json_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                json_data = json_data1;
            }


            // Logs the status and the raw body at debug level, unlike the other handlers, which
            // log at error level.
            YuppLog.debug("status ", "+++"+json_data.getInt("status"));
            YuppLog.debug("api_response ", "+++"+response);

            if(json_data.getInt("status") == 1){
                switch(responseType){
                    case TokenApiResponse:
                        // The session object is cached as text before being mapped to Session and
                        // delivered.
                        preferenceManager.setSessionInfo(json_data.getJSONObject("response").toString());
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), Session.class));
                        break;
                    case sendstreamkeyorsendverification:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), StreamKeyResponse.class));
                        break;
                    case streamStatus:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), StatusResponse.class));
                        break;
                    case DeviceActivationToken:
                        // Only the token string from response.token is delivered.
                        callback.onSuccess((T) json_data.getJSONObject("response").getString("token"));
                        break;
                    case LebaraMigrationStatus :
                        // The migration status is the "response" value read as a String.
                        callback.onSuccess((T) json_data.getString("response"));
                        break;
                    case ServermessageResponse:
                    // Three types share one result: the message string at response.message.
                    case acceptMovieterms:
                    case validateZipcode:
                        callback.onSuccess((T) json_data.getJSONObject("response").getString("message"));
                        break;
                    case LycaMigrationStatus:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), lycaresponce.class));

                        break;
                    case FreeTrialListResponse:
                        callback.onSuccess(getDataFromArray(json_data.getJSONArray("response"), FreeTrial.class));
                        break;
                    case ActivateFreeTrialResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), ActivateFreeTrialResponse.class));
                        break;
                    case retailMigrationStatusResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), RetailPackageResponse.class));
                        break;
                    case AppConfig_Response:
                        // Stores the whole config object as content partners and its clientConfigs
                        // member as configuration data, then maps the object to AppConfig. If
                        // clientConfigs is missing, the content partners are already saved when
                        // the JSONException stops the case, and no callback follows.
                        preferenceManager.setContentPartners(json_data.getJSONObject("response").toString());
                        preferenceManager.setConfigurationData(json_data.getJSONObject("response").getJSONObject("clientConfigs").toString());
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), AppConfig.class));
                        break;
                    case packageExpiryResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), PackageExpiryResponse.class));
                        break;
                    case userConsentStatusResponse:
                        callback.onSuccess(getDataFromJSONObject( json_data.getJSONObject("response"), UserConsent.class));
                            break;
                    case tmuserResponse:
                        callback.onSuccess( getDataFromJSONObject( json_data.getJSONObject("response"), TMResponse.class));
                        break;
                    case decryptionapi:
                        callback.onSuccess((T) json_data.getJSONObject("response").getString("data"));
                        break;
                }
            }else{
                // The Error is built from code and message first. Optional error.data may add
                // cookieMessage and cookieUrl.
                JSONObject res = json_data.getJSONObject("error");
                Error errorObject = new Error(res.getInt("code"),res.getString("message"));
                try {
                    if (res.has("data")) {
                        ErrorData data = new ErrorData();
                        if (res.getJSONObject("data").has("cookieMessage")) {
                            data.setCookieMessage(res.getJSONObject("data").getString("cookieMessage"));
                        }
                        if (res.getJSONObject("data").has("cookieUrl")) {
                            data.setCookieUrl(res.getJSONObject("data").getString("cookieUrl"));
                        }
                        errorObject.setData(data);
                    }
                } catch (Exception ignore) {}
                callback.onFailure(errorObject);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Handler for payment responses. Six types map the whole body directly, without a status
     * check. The others require an int "status" and report the "error" object when it is not 1. A
     * GetYuppFlixPackageResponse failure can carry a target URL and page.
     */
    public <T> void getPaymentManagerResponseData(String response , ResponseType responseType , final PaymentManager.PaymentCallback callback){

        JSONObject json_data = null;
        try {
            //parses the response body into a json object
            json_data = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // In these six direct-mapping branches an unparseable body reaches
            // getDataFromJSONObject as null. The NullPointerException is caught inside that
            // method, so onSuccess is called with null.
            if(responseType.equals(ResponseType.cardFieldsResponse)){
                callback.onSuccess(getDataFromJSONObject(json_data, CardFieldsResponse.class));
                return;
            }else if(responseType.equals(ResponseType.GetYuppFlixPackageContent)){
                callback.onSuccess(getDataFromJSONObject(json_data, PackageContent.class));
                return;
            }else if(responseType.equals(ResponseType.PackageTransactionDetailsResponse)){
                callback.onSuccess(getDataFromJSONObject(json_data, PackageTransactionDetails.class));
                return;
            }
            else if(responseType.equals(ResponseType.iappacklist_response)){
                callback.onSuccess(getDataFromJSONObject(json_data, IapPackagesList.class));
                return;
            }else if(responseType.equals(ResponseType.iappackchannellist_response)){
                callback.onSuccess(getDataFromJSONObject(json_data, IapPackchannellist.class));
                return;
            }else if(responseType.equals(ResponseType.iappackdurationlist_response)){
                callback.onSuccess(getDataFromJSONObject(json_data, Iappackdurationslist.class));
                return;
            }
            // The null check comes after the direct-mapping branches, so it only guards the
            // envelope-based types.
            if (json_data == null) {
                callback.onFailure(new Error(-1, "null exception"));
                return;
            }
            // There is no wrapping step here. A body without "status" throws at this getInt, and
            // the catch only prints the trace.
            YuppLog.error("status ", "+++"+json_data.getInt("status"));
            if(json_data.getInt("status") == 1){
                switch(responseType){
                    case BuyPremierMoive:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), PaymentResponse.class));
                        break;
                    case GetYuppFlixPackageResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), YuppflixPackageResponse.class));
                       // Maps the package list response onto YuppflixPackageResponse.
                       break;
                    case BuyYuppFlixPackage:
                    // Both purchase variants, with and without a card, map onto the same
                    // PaymentResponse as BuyPremierMoive.
                    case BuyYuppFlixPackageWithCard:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), PaymentResponse.class));
                        break;
                    case packagesListResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), PackageResponse.class));
                        break;
                    case retailPackageActivationResponse:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), RetailPackageActivationResponse.class));
                        break;
                    case tranactionStatus:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), TransactionResponse.class));
                        break;
                    case paymentTransactionStatus:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), PaymentTransactionStatus.class));
                        break;
                    case upgardePackTransactionResp:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), SonylivUpgradePackTransaction.class));
                        break;
                    case iappaymentreceiptid_response:
                        // The receipt id is the "response" value read as a String.
                        callback.onSuccess((T) json_data.getString("response"));
                        break;
                    case BuySonyPackageUpgrade:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), sonylivUpgardePaymentStatus.class));
                        break;
                    case SonyLivUpgardePackageDetails:
                        callback.onSuccess(getDataFromJSONObject(json_data.getJSONObject("response"), sonylivUpgradePackDetails.class));
                        break;

                }
            }else{

                // Only the YuppFlix package response reads targetUrl and targetPage from
                // error.data. Other payment errors carry just code and message.
                if(responseType.equals(ResponseType.GetYuppFlixPackageResponse)){
                    JSONObject res = json_data.getJSONObject("error");
                    Error errorObject = new Error(res.getInt("code"),res.getString("message"));
                    try {
                        if (res.has("data")) {
                            ErrorData data = new ErrorData();
                            if (res.getJSONObject("data").has("targetUrl")) {
                                data.setTargetUrl(res.getJSONObject("data").getString("targetUrl"));
                            }
                            if (res.getJSONObject("data").has("targetPage")) {
                                data.setTargetPage(res.getJSONObject("data").getString("targetPage"));
                            }
                            errorObject.setData(data);
                        }
                    } catch (Exception ignore) {}
                    callback.onFailure(errorObject);
                }else {
                    JSONObject res = json_data.getJSONObject("error");
                    Error errorObject = new Error(res.getInt("code"), res.getString("message"));
                    callback.onFailure(errorObject);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one SectionData per array element. Six fields are required: dataType, name, code and
     * lang as strings, and lastIndex and count as ints. The try wraps the whole loop, so a missing
     * field stops parsing at that section and returns the ones already built. For example, if the
     * second of three sections lacks "lang", only the first is returned.
     */
    private <T> ArrayList getSectionDataList(JSONArray jaArray){
        ArrayList list = new ArrayList();
        list.clear();
        try {
            for(int i=0;i<jaArray.length();i++){
                SectionData sectionData = new SectionData();
                JSONObject data = (JSONObject) jaArray.get(i);
                sectionData.setDataType(data.getString("dataType"));
                sectionData.setName(data.getString("name"));
                sectionData.setCode(data.getString("code"));
                sectionData.setLang(data.getString("lang"));
                sectionData.setLastIndex(data.getInt("lastIndex"));
                sectionData.setCount(data.getInt("count"));
                // The dataType match ignores case, so "EPG" and "epg" both give EPG items. A
                // dataType not listed leaves the section's data unset, but the section is still
                // added.
                if(sectionData.getDataType().equalsIgnoreCase("epg")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),EPG.class));
                }else if(sectionData.getDataType().equalsIgnoreCase("channel")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),Channel.class));
                }else if(sectionData.getDataType().equalsIgnoreCase("movie")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),Movie.class));
                }else if(sectionData.getDataType().equalsIgnoreCase("tvshow")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),TVShow.class));
                }else if(sectionData.getDataType().equalsIgnoreCase("tvshowepisode")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),TVShowEpisodes.class));
                }else if(sectionData.getDataType().equalsIgnoreCase("continuewatching")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),ContinueWatching.class));
                }else if(sectionData.getDataType().equalsIgnoreCase("entity")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),NetworkEntity.class));
                }else if(sectionData.getDataType().equalsIgnoreCase("networkchannel")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),NetworkChannel.class));
                }else if(sectionData.getDataType().equalsIgnoreCase("section")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),SectionMetaData.class));
                }else if(sectionData.getDataType().equalsIgnoreCase("favourites")){
                    sectionData.setData(getDataFromArray(data.getJSONArray("data"),UserFavAndWatchList.class));
                }
                list.add(sectionData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds the detail response from entityType and isFavourite, then maps "details" onto the
     * model matching the entity type, ignoring case. A JSONException is caught, and the object is
     * returned filled as far as parsing got. For example, a missing isFavourite returns it with
     * only the entity type set and no details.
     */
    private WrapperDetailResponse getWrapperDetail(JSONObject jsonObject){
        WrapperDetailResponse response = new WrapperDetailResponse();
        try {
            response.setEntityType(jsonObject.getString("entityType"));
            response.setFavourite(jsonObject.getBoolean("isFavourite"));
            if(response.getEntityType().equalsIgnoreCase("epg")){
                response.setDetails(getDataFromJSONObject(jsonObject.getJSONObject("details"),EPG.class));
            }else if(response.getEntityType().equalsIgnoreCase("channel")){
                response.setDetails(getDataFromJSONObject(jsonObject.getJSONObject("details"),Channel.class));
            }else if(response.getEntityType().equalsIgnoreCase("movie") || response.getEntityType().equalsIgnoreCase("fdfs")){
                response.setDetails(getDataFromJSONObject(jsonObject.getJSONObject("details"),Movie.class));
            }else if(response.getEntityType().equalsIgnoreCase("tvshow")){
                response.setDetails(getDataFromJSONObject(jsonObject.getJSONObject("details"),TVShow.class));
            }else if(response.getEntityType().equalsIgnoreCase("episode")){
                response.setDetails(getDataFromJSONObject(jsonObject.getJSONObject("details"),TVShowEpisodes.class));
            }else if(response.getEntityType().equalsIgnoreCase("bazaarvideo") || response.getEntityType().equalsIgnoreCase("newsclip")){
                // Bazaar videos, news clips, playlists and group lists all map their details onto
                // NetworkEntity.
                response.setDetails(getDataFromJSONObject(jsonObject.getJSONObject("details"),NetworkEntity.class));
            }else if(response.getEntityType().equalsIgnoreCase("playlist") || response.getEntityType().equalsIgnoreCase("grouplist")){
                response.setDetails(getDataFromJSONObject(jsonObject.getJSONObject("details"),NetworkEntity.class));
            }else if(response.getEntityType().equalsIgnoreCase("bazaarchannel")){
                // A bazaar channel maps onto NetworkChannel. Any other entity type leaves the
                // details unset.
                response.setDetails(getDataFromJSONObject(jsonObject.getJSONObject("details"),NetworkChannel.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Public Gson mapping used by every handler. The object is serialised to text and parsed into
     * the given type. Any exception, including a null jsonObject failing at toString, is printed
     * and yields null. The handlers pass that null straight to onSuccess.
     */
    public <T> T getDataFromJSONObject(JSONObject jsonObject , Class<T> type){
        try{
            Gson gson = new Gson();
            return gson.fromJson(jsonObject.toString(), type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handler for Freedocast responses. Success is signalled by summary.id equal to 1, and results
     * are read from "data". Any other id becomes an Error with that id as code and
     * summary.description as message.
     */
    public  <T> void getFreedocastResponseData(String responseObject , ResponseType print , final FreedoCastManager.Callback callbackObject){
        JSONObject json_data = null;
        try {
            //parses the response body into a json object
            json_data = new JSONObject(responseObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // An unparseable body is reported as Error(-1, "null exception") before "summary" is
            // read.
            if (json_data == null) {
                callbackObject.onFailure(new Error(-1, "null exception"));
                return;
            }
            // The body must contain a "summary" object with an int "id". Without it a
            // JSONException is thrown and caught below.
            int id = json_data.getJSONObject("summary").getInt("id");
            if(id == 1){
                switch (print) {
                    case freedo_broadcast_response:
                    // Broadcast and player-suggestion responses share the BroadcastResponse list
                    // mapping.
                    case freedo_player_suggestions_response:
                        callbackObject.onSuccess(getDataFromArray(json_data.getJSONArray("data"), BroadcastResponse.class));
                        break;
                    case freedo_accounts_response:
                        callbackObject.onSuccess(getDataFromArray(json_data.getJSONArray("data"), Account.class));
                        break;
                    case freedo_search_suggestions_response:
                        // Search suggestions use the string variant of getDataFromArray, so the
                        // callback receives plain strings.
                        callbackObject.onSuccess(getDataFromArray(json_data.getJSONArray("data")));
                        break;
                    case freedo_stream_response:
                        // The stream response is a single object under "data", not an array.
                        callbackObject.onSuccess(getDataFromJSONObject(json_data.getJSONObject("data"), FreedocastStreamResponse.class));
                        break;
                }
            } else {
                // The summary is read again here, so the error code equals the id that failed the
                // check above. For example, id 0 with description "x" gives Error(0,"x").
                callbackObject.onFailure(new Error(json_data.getJSONObject("summary").getInt("id"), json_data.getJSONObject("summary").getString("description")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
