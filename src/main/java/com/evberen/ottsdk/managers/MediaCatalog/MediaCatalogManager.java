/*
 * Declares the catalog operations as asynchronous calls. Each takes a MediaCatalogCallback typed
 * to its result, which may be a parsed model, a list of models, a String, a JSONObject or an
 * OkHttp ResponseBody. getImageAbsolutePath is the one member that returns its result directly.
 * Many operations come as overload families that share a path argument and add counts, source
 * paths, pagination flags or time windows, so the argument types decide which overload a call
 * binds to. cancel, cancelAll and sessionListener take no callback and report nothing back.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.ContentFilterWithImage;
import com.evberen.ottsdk.model.AWSMap;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentFilter;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.model.MonthWeeksInfo;
import com.evberen.ottsdk.model.MonthsInfo;
import com.evberen.ottsdk.model.NextProgramsList;
import com.evberen.ottsdk.model.OfflineDownload;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PlayLists;
import com.evberen.ottsdk.model.RemoteChannelTargetPath;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.SearchSortingData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.UploadCategoryItem;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.WatchOptions;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.utils.SessionListener;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Catalog calls: pages and sections, streams, EPG, search, playlists, templates, filters and
 * user uploads. Results arrive through a MediaCatalogCallback; see MediaCatalogManagerImpl for
 * the error codes.
 */
public interface MediaCatalogManager {

    /**
     * Smallest form of the page request: the page path alone.
     */
    void getPageContent(String path, MediaCatalogCallback<ContentPage> classMediaCGetCallback);

    /**
     * A literal null as the second argument of a four-argument getPageContent does not compile,
     * because it matches both this Integer count form and the String sourcepath form below it;
     * cast the null to the type you intend.
     */
    void getPageContent(String path, Integer count, String sourcePath, MediaCatalogCallback<ContentPage> classMediaCGetCallback);

    void sendKlikkCPStreamEvents(String path, MediaCatalogCallback<JsonObject> mediaCatalogCallback);

    /**
     * pagesize is a primitive boolean, so it cannot be null. A three-argument call whose second
     * argument is a String binds to the sourcePath form instead.
     */
    void getPageContent(String path, boolean pagesize, MediaCatalogCallback<ContentPage> classMediaCGetCallback);

    void getPageContent(String path, boolean pagesize, String sourcePath, MediaCatalogCallback<ContentPage> classMediaCGetCallback);

    /**
     * The row count is a String here and in the three-String getPageContent, but an Integer in the
     * count form above.
     */
    void getPageContentByCount(String path, String pageRowCount, MediaCatalogCallback<ContentPage> classMediaCGetCallback);

    void getPageContent(String path, String sourcePath, MediaCatalogCallback<ContentPage> classMediaCGetCallback);

    void getPageContent(String path, String sourcepath, String pageRowCount, MediaCatalogCallback<ContentPage> classMediaCGetCallback);

    /**
     * offset and rowCount are primitive ints, so they must always be given; the time bounds
     * startFrom and endAt are Strings.
     */
    void getPageSectionContent(String path, String sourcepath, int offset, int rowCount, String startFrom, String endAt, MediaCatalogCallback<List<Section.SectionData>> classMediaCGetCallback);

    /**
     * Adding enablePagination changes the result from a list of Section.SectionData to a list of
     * PageData, so the callback's type picks the overload as much as the flag does.
     */
    void getPageSectionContent(String path, String sourcepath, int offset, int rowCount, String startFrom, String endAt, boolean enablePagination, MediaCatalogCallback<List<PageData>> classMediaCGetCallback);

    /**
     * Takes offset together with pagesize and page, where the other section call takes offset and
     * rowCount.
     */
    void getUnifyPageSectionContent(String path, String sourcepath, int offset, int pagesize, int page, String startFrom, String endAt, MediaCatalogCallback<List<Section.SectionData>> classMediaCGetCallback);

    /**
     * includeADEncryption and isCastEnabled are boxed Booleans, so null is a legal argument. pin
     * is a String, which keeps leading zeros.
     */
    void getStreamContent(String path, String type, String streamURLType, String macID, Boolean includeADEncryption, Boolean isCastEnabled, String pin, MediaCatalogCallback<StreamResponse> classMediaCGetCallback);

    /**
     * The parameter list and result type match getStreamContent exactly, so a call site can switch
     * between the two without other changes.
     */
    void getStreamContentEnc(String path, String type, String streamURLType, String macID, Boolean includeADEncryption, Boolean isCastEnabled, String pin, MediaCatalogCallback<StreamResponse> classMediaCGetCallback);

    void getLatestProgramData(String Team, MediaCatalogCallback<ContentPage> classMediaCGetCallback);

    /**
     * The time argument is an int and cannot exceed 2147483647, so a milliseconds timestamp such
     * as System.currentTimeMillis() does not fit, while seconds since the epoch do.
     */
    void getNextVideo(String code, int datetimeLong, MediaCatalogCallback<Section.SectionData> classMediaCGetCallback);

    void getNextProgramContentPage(String code, int time, MediaCatalogCallback<NextProgramsList> classMediaCGetCallback);

    void getPlaylistNextVideo(String path, String code, int index, MediaCatalogCallback<Section.SectionData> classMediaCGetCallback);

    /**
     * earliest and latest are ints and are bounded the same way as the time arguments above.
     */
    void getNextEPGVideo(String path, int earliest, int latest, MediaCatalogCallback<Section.SectionData> classMediaCGetCallback);

    /**
     * getEPG, getEPGForTV and getEPGResponse share one parameter list and differ only in what the
     * callback receives: EPG, EPGForTV or a String.
     */
    void getEPG(String path, String date, String channelCodes, int count, int epochFrom, int epochTo, String streamURLType, MediaCatalogCallback<EPG> classMediaCallback);

    void getEPGForTV(String path, String date, String channelCodes, int count, int epochFrom, int epochTo, String streamURLType, MediaCatalogCallback<EPGForTV> classMediaCallback);

    void getEPGResponse(String path, String date, String channelCodes, int count, int epochFrom, int epochTo, String streamURLType, MediaCatalogCallback<String> classMediaCallback);

    void getEPGChannels(int time, String date, String channelCodes, MediaCatalogCallback<EPGUserChannels> classMediaCallback);

    void getEPGPrograms(String path, String date, String from, String to, MediaCatalogCallback<EPGProgramsData> classMediaCallback);

    void getUserEPGData(String path, String date, String fromTime, String toTime, MediaCatalogCallback<UserPrograms> classMediaCallback);

    /**
     * Both time calls deliver a String, not a number, so callers must parse it themselves.
     */
    void getCurrenEpochTime(MediaCatalogCallback<String> timeResponseCallback);

    void getDateTime(MediaCatalogCallback<String> timeResponseCallback);

    /**
     * Synchronous: the path is returned directly, with no callback and no request object.
     */
    String getImageAbsolutePath(String imageUrl);

    void getSearchSuggestions(String searchString, boolean isV3, MediaCatalogCallback<List<String>> searchSuggestionCallback);

    void getSearchResults(String searchSting, MediaCatalogCallback<List<Card>> classMediaGetCallback);

    /**
     * count and epoch are boxed Integers, so null can be passed for either.
     */
    void getSearchResultsByCategory(String searchSting, Integer count, Integer epoch, MediaCatalogCallback<List<SearchCategoryData>> classMediaGetCallback);

    /**
     * page is a boxed Integer; the sorting and subcategory arguments are plain Strings.
     */
    void getSearchResultsBySorting(String searchText, Integer page, String sortingField, String sortingType, String subCategory, MediaCatalogCallback<SearchSortingData> classMediaGetCallback);

    void getFormData(String code, String path, MediaCatalogCallback<FormData> classMediaCGetCallback);

    void submitFormData(String code, String path, String fieldId, String fieldValues, MediaCatalogCallback<String> classMediaGetCallback);

    /**
     * The keys are passed as an org.json JSONArray, not a Java list.
     */
    void getWatchList(JSONArray keys, MediaCatalogCallback<List<Section.SectionData>> classMediaGetCallback);

    /**
     * Neither cancel method takes a callback, so nothing confirms that a cancellation happened.
     */
    void cancel(String type);

    void cancelAll();

    void getUploadDetailsEnc(MediaCatalogCallback<AWSMap> classMediaCallback);

    /**
     * The request body is the caller's JSONObject, and the result is a String, as with
     * deleteContentFromContinueWatch.
     */
    void updateUploadDetails(JSONObject requestBody, MediaCatalogCallback<String> classMediaGetCallback);

    void deleteContentFromContinueWatch(JSONObject requestBody, MediaCatalogCallback<String> classMediaGetCallback);

    void getUploadCategories(MediaCatalogCallback<List<UploadCategoryItem>> classMediaGetCallback);

    void getContentFilters(String path, MediaCatalogCallback<List<ContentFilter>> classMediaGetCallback);

    void getContentFiltersWithImage(MediaCatalogCallback<List<ContentFilterWithImage>> classMediaGetCallback);

    void updateOfflineDownload(JSONObject jsonObject, MediaCatalogCallback<String> classMediaCallback);

    /**
     * Unlike updateOfflineDownload, this call delivers an OfflineDownload model instead of a
     * String.
     */
    void offlineDownloadSalientDelete(JSONObject jsonObject, MediaCatalogCallback<OfflineDownload> classMediaCallback);

    /**
     * Overloaded with a code-only form below; both report a String.
     */
    void updateRecording(String path, String code, String recordingType, MediaCatalogCallback<String> classMediaCallback);

    void updateRecording(String code, MediaCatalogCallback<String> classMediaCallback);

    void getAllBottomTemplates(MediaCatalogCallback<List<BottomTemplate>> bottomTemplateCallback);

    void getBottomTemplate(String templateCode, MediaCatalogCallback<BottomTemplate> bottomTemplateCallback);

    void getBottomTemplateInfo(String templateCode, String templatePath, MediaCatalogCallback<BottomTemplateInfo> bottomTemplateCallback);

    /**
     * Takes the same inputs as getBottomTemplateInfo but delivers a JSONObject instead of a
     * BottomTemplateInfo.
     */
    void getBottomTemplateInfoJsonString(String templateCode, String templatePath, MediaCatalogCallback<JSONObject> bottomTemplateCallback);

    void getPlaylists(String path, String code, MediaCatalogCallback<List<PlayLists>> classMediaCallback);

    /**
     * time is an int; addToPlayList takes a namedPlaylist flag in its place.
     */
    void addOrRemoveItemOfPlayList(String path, String script, int time, MediaCatalogCallback<String> classMediaCallback);

    void addToPlayList(String path, String script, boolean namedPlaylist, MediaCatalogCallback<String> classMediaCallback);

    void removeFromPlayList(String path, MediaCatalogCallback<String> classMediaCallback);

    /**
     * getGroupListsData takes the same script, time and datetime ints but no path.
     */
    void getPlaylistsData(String script, int time, int datetime, String path, MediaCatalogCallback<Section.SectionData> classMediaCallback);

    void getGroupListsData(String script, int time, int datetime, MediaCatalogCallback<Section.SectionData> classMediaCallback);

    void sessionListener(SessionListener mSessionListener);

    /**
     * The callback gets an OkHttp ResponseBody, which the receiver has to close after reading, as
     * with any ResponseBody.
     */
    void getLocalNowPollingRequest(String path, MediaCatalogCallback<ResponseBody> metaDataMediaCatalogCallback);

    /**
     * currentData is a long, unlike the int time arguments elsewhere in this interface.
     */
    void setMonthlyPlannerUserData(long currentData, boolean clearAll, MediaCatalogCallback<String> callback);

    void getMonthWeeksInfo(String path, MediaCatalogCallback<MonthWeeksInfo> callback);

    void getMonthsInfo(MediaCatalogCallback<MonthsInfo> callback);

    void getViewingOptions(String item, MediaCatalogCallback<WatchOptions> callback);

    void getTargetPathByChannelID(String channelID, MediaCatalogCallback<RemoteChannelTargetPath> callback);

    void getDeeplinkInfo(String path, MediaCatalogCallback<DeeplinkInfo> deeplinkInfoCallback);

    /**
     * Shared by every callback-based call in this interface; the failure side carries the SDK's
     * Error model.
     */
    interface MediaCatalogCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);
    }
}
