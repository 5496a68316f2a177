package com.evberen.ottsdk.managers.MediaCatalog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evberen.ottsdk.ContentFilterWithImage;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Application.AppManagerImp;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.User.UserManager;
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
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.SearchSortingData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.UploadCategoryItem;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.WatchOptions;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.MediaCatalogAPI;
import com.evberen.ottsdk.rest.api.StatusClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.SessionListener;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaCatalogManagerImpl implements MediaCatalogManager {

    /**
     * Log tag for most OttLog calls in this class, including those inside the anonymous callbacks;
     * cancelAll logs under its own fixed tag instead.
     */
    String TAG = "MediaCatalogManagerImpl";
    /**
     * Context used to read error strings from resources, to check connectivity through
     * ValidatorUtils, and to obtain DataHelper and CipherUtils helpers; several error paths call
     * getResources on it directly.
     */
    Context mcontext;
    /**
     * Adapter supplying the api, guide and search Retrofit clients; requestAPI resets its client
     * before each enqueue, and the 401 handling resets it again.
     */
    RestAdapter mRestAdapter;
    private PreferenceManager preferenceManager;
    /**
     * Cached profiles whose code and URL prefix turn relative image references into absolute URLs;
     * reloaded from the application manager by the page requests that read it, and loaded lazily
     * by getImageAbsolutePath while still null.
     */
    private List<ResourceProfile> resourceProfiles;
    private AppManager applicationManager;
    /**
     * In-flight calls keyed by the ResponseType name followed by the call's toString, each holding
     * the cloned Call that was actually enqueued; requestAPI adds an entry, getCallback removes it
     * when the call finishes or fails, and cancel and cancelAll iterate over it.
     */
    private Map<String, Object> callMap;
    /**
     * Optional listener set through sessionListener; it hears about a 401 error only when a
     * logged-in user was stored, and only after that user has been cleared.
     */
    private SessionListener mSessionListener;
    /**
     * Starts false and is set true whenever a 401 error reaches getCallback or getOkHttpCallback.
     */
    private boolean sessionRequestInprocess = false;

    /**
     * Wires this manager to the RestAdapter and to its own AppManagerImp built on the same
     * preference manager, so configuration and resource profiles read here come from the same
     * stored preferences.
     */
    public MediaCatalogManagerImpl(Context mcontext,
                                   PreferenceManager preferenceManager) {
        this.mcontext = mcontext;
        this.mRestAdapter = RestAdapter.getInstance(mcontext);
        // The adapter receives the preference manager before any request is created, since every
        // call below is built from this adapter's clients.
        this.mRestAdapter.setPreferenceManager(preferenceManager);
        this.preferenceManager = preferenceManager;
        this.applicationManager = new AppManagerImp(mcontext, preferenceManager);
        sessionRequestInprocess = false;
        // The static response-cache flag is switched on here; getPlaylists, getPlaylistsData,
        // generateSession and the 401 handling switch it off, and nothing else in this class
        // switches it back on.
        RestAdapter.enableCache(true);
        // Starts empty, so cancel and cancelAll do nothing until requestAPI has stored a call.
        this.callMap = new HashMap<>();
    }

    /**
     * Requests a page by path with the current millisecond time attached, parsed as PageResponse,
     * which reaches the default branches of getCallback and is delivered as a ContentPage through
     * DataHelper.getMediaResponseData.
     */
    @Override
    public void getPageContent(String path, final MediaCatalogManager.MediaCatalogCallback<ContentPage> classMediaCGetCallback) {
        // Refreshing the profiles on each page load keeps getImageAbsolutePath in step with the
        // application manager's current list for the images on this page.
        resourceProfiles = applicationManager.getResourceProfiles();
        if (preferenceManager.getLoggedUser() == null) {
            String lang = preferenceManager.getPreferedeLanguages();
        }
        long time = System.currentTimeMillis();
        try {
            requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContent(path, time), ResponseType.PageResponse,
                    classMediaCGetCallback);
        } catch (NumberFormatException e) {
            // The catch branch sends the same request as the try block, so the callback receives
            // the page either way.
            requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContent(path, time), ResponseType.PageResponse,
                    classMediaCGetCallback);
        }

    }

    /**
     * Delegates to the five-argument overload with sourcePath as given and rows null; the ternary
     * leaves sourcePath unchanged in both of its cases.
     */
    @Override
    public void getPageContent(String path, Integer count, String sourcePath, final MediaCatalogManager.MediaCatalogCallback<ContentPage> classMediaCGetCallback) {
          getPageContent(path, count, sourcePath==null? null:sourcePath,  null,classMediaCGetCallback);
    }

    @Override
    public void sendKlikkCPStreamEvents(String path, MediaCatalogCallback<JsonObject> mediaCatalogCallback) {
        mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                .sendKlikkCPStreamEvents(path).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only HTTP 200 counts as success; any other status becomes an Error carrying that
                // status code and its reason phrase, for example Error(404, "Not Found").
                if (response.code() == 200) {
                    mediaCatalogCallback.onSuccess(response.body());
                } else {
                    mediaCatalogCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Any transport failure is reported as API_REQUEST_FAILED with the timeout
                // message, whatever the Throwable was, so the caller cannot tell causes apart.
                mediaCatalogCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, mcontext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Chooses between the count and plain page endpoints by count alone: a positive count is sent
     * as a decimal string to getPageContentByCount, anything else (null, zero, negative) goes to
     * getPageContent with the current time. For example count 20 with sourcePath "home" sends "20"
     * and "home"; count 0 sends the time and "home".
     */
    public void getPageContent(String path, Integer count, String sourcePath, String rows, final MediaCatalogManager.MediaCatalogCallback<ContentPage> classMediaCGetCallback) {
        long time = System.currentTimeMillis();
        try {
            Call<JsonObject> c=null;
            if (count != null && count > 0) {
                // Both sourcePath branches pass the same value to the API, null when sourcePath is
                // null, so the inner if does not change the request.
                if(sourcePath != null){
                    c= mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContentByCount(path, "" + count, sourcePath, time);
                }else{
                    c = mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContentByCount(path, "" + count, null, time);
                }
                // Parsing and delivery are the same for both endpoints: PageResponse, delivered to
                // the callback as a ContentPage.
                requestAPI(c, ResponseType.PageResponse, classMediaCGetCallback);
            } else {
                if(sourcePath != null){
                    c = mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContent(path, time,sourcePath);
                }else{
                    c= mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContent(path, time,null);
                }
                requestAPI(c, ResponseType.PageResponse,classMediaCGetCallback);
            }
        } catch (NumberFormatException e) {
            // Reached only if building the call throws NumberFormatException; it falls back to the
            // plain page request with the time and sourcePath.
            requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContent(path, time, sourcePath), ResponseType.PageResponse,
                    classMediaCGetCallback);
        }

    }

    /**
     * When pagesize is true and the app configuration holds a positive row count, asks for that
     * many rows through getPageContentByCount; every other case, including a missing
     * configuration, a zero or negative count and a count that is not a number, falls back to the
     * plain timed page request.
     */
    @Override
    public void getPageContent(String path, boolean pagesize, final MediaCatalogManager.MediaCatalogCallback<ContentPage> classMediaCGetCallback) {

        resourceProfiles = this.applicationManager.getResourceProfiles();
        if (preferenceManager.getLoggedUser() == null) {
            String lang = preferenceManager.getPreferedeLanguages();
        }
        long time = System.currentTimeMillis();
        try {
            if (pagesize) {
                // Each link of the configuration chain is checked for null before parseInt, so a
                // missing config or row count selects the plain request instead of throwing.
                if (applicationManager != null && applicationManager.getAppConfigurations() != null && applicationManager.getAppConfigurations().getPageRowCount() != null) {
                    // Worked cases: row count "12" parses to 12 and sends "12"; "0" fails the test
                    // and sends the timed request; "ten" throws NumberFormatException, which the
                    // outer catch turns into the timed request.
                    if (Integer.parseInt(this.applicationManager.getAppConfigurations().getPageRowCount()) > 0) {
                        String pagerowCount = this.applicationManager.getAppConfigurations().getPageRowCount();
                        // The count request carries the configured string unchanged and no time
                        // argument, unlike every fallback branch.
                        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                                        .getPageContentByCount(path, pagerowCount), ResponseType.PageResponse,
                                classMediaCGetCallback);
                    } else {
                        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                                        .getPageContent(path, time), ResponseType.PageResponse,
                                classMediaCGetCallback);
                    }

                } else {
                    requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                                    .getPageContent(path, time), ResponseType.PageResponse,
                            classMediaCGetCallback);
                }

            } else {
                requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                                .getPageContent(path, time), ResponseType.PageResponse,
                        classMediaCGetCallback);
            }

        } catch (NumberFormatException e) {
            requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContent(path, time), ResponseType.PageResponse,
                    classMediaCGetCallback);
        }
    }

    /**
     * Same row-count selection as the pagesize overload, but both endpoints also carry sourcePath:
     * getPageContentByCountSourcePath with the configured count, or getPageContentSourcePath with
     * the current time.
     */
    @Override
    public void getPageContent(String path, boolean pagesize, String sourcePath, final MediaCatalogManager.MediaCatalogCallback<ContentPage> classMediaCGetCallback) {

        resourceProfiles = this.applicationManager.getResourceProfiles();
        if (preferenceManager.getLoggedUser() == null) {
            String lang = preferenceManager.getPreferedeLanguages();
        }
        long time = System.currentTimeMillis();
        try {
            if (pagesize) {
                if (applicationManager != null && applicationManager.getAppConfigurations() != null && applicationManager.getAppConfigurations().getPageRowCount() != null) {
                    // A count that is not a number throws here and is handled by the catch below,
                    // which sends the timed sourcePath request.
                    if (Integer.parseInt(this.applicationManager.getAppConfigurations().getPageRowCount()) > 0) {
                        String pagerowCount = this.applicationManager.getAppConfigurations().getPageRowCount();
                        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                                        .getPageContentByCountSourcePath(path, sourcePath, pagerowCount), ResponseType.PageResponse,
                                classMediaCGetCallback);
                    } else {
                        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                                        .getPageContentSourcePath(path, sourcePath,time), ResponseType.PageResponse,
                                classMediaCGetCallback);
                    }

                } else {
                    requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                                    .getPageContentSourcePath(path, sourcePath,time), ResponseType.PageResponse,
                            classMediaCGetCallback);
                }

            } else {
                requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                                .getPageContentSourcePath(path, sourcePath,time), ResponseType.PageResponse,
                        classMediaCGetCallback);
            }

        } catch (NumberFormatException e) {
            requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContentSourcePath(path, sourcePath,time), ResponseType.PageResponse,
                    classMediaCGetCallback);
        }
    }

    /**
     * Sends pageRowCount exactly as given, with no parsing or range check; the
     * NumberFormatException fallback requests the page with the current time instead.
     */
    @Override
    public void getPageContentByCount(String path, String pageRowCount, final MediaCatalogManager.MediaCatalogCallback<ContentPage> classMediaCGetCallback) {

        long time = System.currentTimeMillis();
        try {
            requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContentByCount(path, pageRowCount), ResponseType.PageResponse,
                    classMediaCGetCallback);
        } catch (NumberFormatException e) {
            requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                            .getPageContent(path, time), ResponseType.PageResponse,
                    classMediaCGetCallback);
        }
    }

    @Override
    public void getPageContent(String path, String sourcePath, MediaCatalogCallback<ContentPage> classMediaCGetCallback) {
        // Passes path and sourcePath straight to the API with no time argument and no row count;
        // the result is a ContentPage like the other page requests.
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(path, sourcePath), ResponseType.PageResponse, classMediaCGetCallback);
    }

    /**
     * Uses pageRowCount when the caller supplies one; otherwise takes it from the app
     * configuration when that parses to a positive number, and sends null when it does not.
     */
    @Override
    public void getPageContent(String path, String sourcepath, String pageRowCount,
                               MediaCatalogCallback<ContentPage> classMediaCGetCallback) {
        String rows = pageRowCount;
        // Examples: null with a configured "15" sends "15"; null with "0", "abc" or no
        // configuration sends null; a supplied "5" is sent as "5" without any check.
        if (pageRowCount == null) {
            try {
                if (applicationManager != null && applicationManager.getAppConfigurations() != null &&
                        applicationManager.getAppConfigurations().getPageRowCount() != null) {
                    if (Integer.parseInt(this.applicationManager.getAppConfigurations().getPageRowCount()) > 0) {
                        rows = this.applicationManager.getAppConfigurations().getPageRowCount();
                    }
                }
            } catch (NumberFormatException e) {

            } catch (NullPointerException e) {

            }
        }

        // The request is sent whatever the row count outcome; parse and null-pointer failures
        // while reading the configuration are swallowed, so they only leave rows null.
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPageContent(path, sourcepath,rows), ResponseType.PageResponse, classMediaCGetCallback);
    }

    /**
     * Fetches a slice of a page section by offset and row count, optionally bounded by startFrom
     * and endAt; the JSON array reply is mapped element by element to Section.SectionData.
     */
    @Override
    public void getPageSectionContent(String path, String sourcepath, int offset, int rowCount,
                                      String startFrom, String endAt,
                                      final MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>> classMediaCGetCallback) {

        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .getPageSectionDataContent(path, sourcepath, offset, rowCount, startFrom, endAt),
                ResponseType.PageSectionDataResponse,
                classMediaCGetCallback);
    }

    /**
     * Same slice request with an enablePagination flag, but the array reply is mapped to PageData
     * instead of Section.SectionData.
     */
    @Override
    public void getPageSectionContent(String path, String sourcepath, int offset, int rowCount,
                                      String startFrom, String endAt,boolean enablePagination,
                                      final MediaCatalogManager.MediaCatalogCallback<List<PageData>> classMediaCGetCallback) {

        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .getPageSectionContent(path, sourcepath, offset, rowCount, startFrom, endAt, enablePagination),
                ResponseType.PageSectionResponse,
                classMediaCGetCallback);
    }

    /**
     * Sends both an offset and a page number with the page size; the reply is handled like
     * getPageSectionContent, as a list of Section.SectionData.
     */
    @Override
    public void getUnifyPageSectionContent(String path, String sourcepath, int offset, int pagesize,
                                      int page, String startFrom, String endAt,
                                      final MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>> classMediaCGetCallback) {

        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .getPageSectionContent(path, sourcepath, offset, pagesize, page, startFrom, endAt),
                ResponseType.PageSectionDataResponse,
                classMediaCGetCallback);
    }

    /**
     * Requests playback data for a path; the reply goes through DataHelper.getMediaResponseData,
     * which delivers a StreamResponse to the callback.
     */
    @Override
    public void getStreamContent(String path, String type,
                                 String streamURLType,
                                 String macID,
                                 Boolean includeADEncryption,
                                 Boolean isCastEnabled,
                                 String pin,
                                 MediaCatalogCallback<StreamResponse> classMediaCGetCallback) {
        // Only the ads flag gets a default here; isCastEnabled is passed to the API as given, null
        // included.
        if (includeADEncryption == null) {
            includeADEncryption = false;
        }
        // The current millisecond time is sent as a string timestamp with the stream request.
        String timeStamp = "" + System.currentTimeMillis();
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPlayerContent
                        (path, type,
                                streamURLType,
                                macID,
                                timeStamp,
                                includeADEncryption,
                                isCastEnabled, pin), ResponseType.PlayerResponse,
                classMediaCGetCallback);

    }

    /**
     * Builds the same stream request as getStreamContent but sends it as a POST body: the
     * parameters and the request name are each serialized to JSON, transformed by CipherUtils, and
     * placed under data and metadata; the reply is decoded by getEncryptedResponseJsonData and
     * mapped to StreamResponse.
     */
    @Override
    public void getStreamContentEnc(String path, String type,
                                    String streamURLType,
                                    String macID,
                                    Boolean includeADEncryption,
                                    Boolean isCastEnabled,
                                    String pin,
                                    MediaCatalogCallback<StreamResponse> classMediaCGetCallback) {
        // Both the context and the path are required; the context is passed to CipherUtils while
        // the body is built.
        if (mcontext != null && path != null) {
            // Null flags become false so the body always holds the strings "true" or "false"
            // rather than "null".
            if (includeADEncryption == null) {
                includeADEncryption = false;
            }
            if (isCastEnabled == null) {
                isCastEnabled = false;
            }
            JSONObject data = new JSONObject();
            JSONObject headers = new JSONObject();
            JSONObject mServerParams = new JSONObject();
            try {
                // JSON keys differ from the parameter names: type goes under code, streamURLType
                // under stream_type and macID under network_type.
                data.put("path", path);
                data.put("code", type);
                data.put("stream_type", streamURLType);
                data.put("network_type", macID);
                // The booleans are concatenated with an empty string, so the body carries the text
                // "false" rather than a JSON boolean.
                data.put("include_ads", includeADEncryption + "");
                data.put("is_casted", isCastEnabled + "");
                data.put("pin", pin);

                // The metadata object names the operation; it is transformed the same way as the
                // data object.
                headers.put("request", "page/stream");
                mServerParams.put("data", CipherUtils.getobfuscatedData(data.toString(),
                        true, mcontext));
                mServerParams.put("metadata", CipherUtils.getobfuscatedData(headers.toString(),
                        true, mcontext));

            } catch (JSONException e) {
                // A JSONException is only printed; the request is still sent with whatever fields
                // were put before it.
                e.printStackTrace();
            }

            // The body is the outer JSON text holding the two transformed strings, sent as UTF-8
            // JSON.
            RequestBody jsonObject = RequestBody.create(MediaType.parse("application/json; " +
                            "charset=utf-8"),
                    mServerParams.toString());

            requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getStreamContentEnc
                            (jsonObject), ResponseType.EncryptedStreamResponse,
                    classMediaCGetCallback);
        } else {
            // Local validation failure: error code 1, with the path message when path is null
            // (checked first) and the context message otherwise.
            Error error = new Error();
            error.setCode(1);
            if (path == null) {
                error.setMessage(mcontext.getResources().getString(R.string.error_validpath));
            } else {
                error.setMessage(mcontext.getResources().getString(R.string.error_context));
            }
            classMediaCGetCallback.onFailure(error);
        }
    }

    /**
     * Refreshes page data for the given Team value through the guide client rather than the api
     * client; the reply is parsed as a ContentPage.
     */
    @Override
    public void getLatestProgramData(String Team, MediaCatalogCallback<ContentPage> classMediaCGetCallback) {
        if (mcontext != null && Team != null) {
            requestAPI(mRestAdapter.getGuideClient().create(MediaCatalogAPI.class)
                            .refreshPageData(Team), ResponseType.PageResponse,
                    classMediaCGetCallback);
        } else {
            // Same code-1 validation error as getStreamContentEnc, preferring the path message
            // when Team is null.
            Error error = new Error();
            error.setCode(1);
            if (Team == null) {
                error.setMessage(mcontext.getResources().getString(R.string.error_validpath));
            } else {
                error.setMessage(mcontext.getResources().getString(R.string.error_context));
            }
            classMediaCGetCallback.onFailure(error);
        }
    }

    /**
     * Asks for the video after code at the given time; the reply goes through getMediaResponseData
     * and arrives as one Section.SectionData.
     */
    @Override
    public void getNextVideo(String code, int datetimeLong,
                             final MediaCatalogManager.MediaCatalogCallback<Section.SectionData> classMediaCGetCallback) {
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getNextVideo(code, datetimeLong),
                ResponseType.NextVideoResponse, classMediaCGetCallback);
    }

    /**
     * Fails fast with code 1 and the check-internet message when there is no connection; otherwise
     * the reply object is mapped to NextProgramsList.
     */
    @Override
    public void getNextProgramContentPage(String code, int time,
                                          final MediaCatalogManager.MediaCatalogCallback<NextProgramsList> classMediaCGetCallback) {
        // This precheck returns before any Call is created, so nothing is stored in callMap for an
        // offline request.
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            classMediaCGetCallback.onFailure(error);
            return;
        }
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).
                getNextProgramContentPage(code, time), ResponseType.NextProgramResponse,
                classMediaCGetCallback);
    }

    /**
     * Next item of a playlist path at the given index, delivered like getNextVideo as one
     * Section.SectionData.
     */
    @Override
    public void getPlaylistNextVideo(String path, String code, int index, MediaCatalogCallback<Section.SectionData> classMediaCGetCallback) {
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPlaylistNextVideo(path, code, index), ResponseType.NextVideoResponse, classMediaCGetCallback);
    }

    @Override
    public void getNextEPGVideo(String path, int earliest, int latest, MediaCatalogCallback<Section.SectionData> classMediaCGetCallback) {
        // The API method takes latest before earliest, so the two bounds are passed in the
        // opposite order from this method's parameters.
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getNextEPGVideo(path, latest, earliest), ResponseType.NextVideoResponse, classMediaCGetCallback);
    }

    /**
     * getEPG, getEPGForTV and getEPGResponse send the identical getEPG call and differ only in
     * ResponseType, which decides whether the reply becomes an EPG, an EPGForTV or the raw body
     * text.
     */
    @Override
    public void getEPG(String path, String date, String channelCodes,
                       int count, int epochFrom, int epochTo,
                       String streamURLType,
                       final MediaCatalogCallback<EPG> classMediaCallback) {
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getEPG
                        (path, date, channelCodes, count, epochFrom, epochTo, streamURLType),
                ResponseType.EPGResponse, classMediaCallback);
    }

    @Override
    public void getEPGForTV(String path, String date, String channelCodes, int count, int epochFrom, int epochTo, String streamURLType, MediaCatalogCallback<EPGForTV> classMediaCallback) {
        // Parsed by getMediaResponseData into EPGForTV instead of EPG.
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getEPG
                        (path, date, channelCodes, count, epochFrom, epochTo, streamURLType),
                ResponseType.EPGForTVResponse, classMediaCallback);
    }

    @Override
    public void getEPGResponse(String path, String date, String channelCodes,
                               int count, int epochFrom, int epochTo,
                               String streamURLType,
                               final MediaCatalogCallback<String> classMediaCallback) {
        // EPGResponseDirect skips model mapping on success and hands the body's toString to the
        // callback; an Error parsed from the body still goes to onFailure.
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getEPG
                        (path, date, channelCodes, count, epochFrom, epochTo, streamURLType),
                ResponseType.EPGResponseDirect, classMediaCallback);
    }

    /**
     * Requests the user's EPG channels for a time and date; the reply object is mapped to
     * EPGUserChannels.
     */
    @Override
    public void getEPGChannels(int time, String date, String channelCodes,
                               final MediaCatalogCallback<EPGUserChannels> classMediaCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            classMediaCallback.onFailure(error);
            return;
        }
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .getEPGChannelsData(time, date, channelCodes),
                ResponseType.EPGChannelResponse,
                classMediaCallback);

    }

    @Override
    public void getEPGPrograms(String path, String date, String from, String to,
                               final MediaCatalogCallback<EPGProgramsData> classMediaCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            classMediaCallback.onFailure(error);
            return;
        }
        // Programs come from the guide client, unlike the channel list, which uses the api client.
        requestAPI(mRestAdapter.getGuideClient().create(MediaCatalogAPI.class)
                        .getEPGPrograms(path, date, from, to),
                ResponseType.EPGProgramsResponse,
                classMediaCallback);

    }

    /**
     * User program preferences for a path between fromTime and toTime on the given date, mapped to
     * UserPrograms.
     */
    @Override
    public void getUserEPGData(String path, String date, String fromTime, String toTime,
                               final MediaCatalogCallback<UserPrograms> classMediaCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            classMediaCallback.onFailure(error);
            return;
        }
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .getUserEPGData(path, date, fromTime, toTime),
                ResponseType.EPGUserProgramPrefResponse,
                classMediaCallback);

    }


    /**
     * Fetches the server's current epoch time as text and calls back directly, outside requestAPI
     * and callMap.
     */
    @Override
    public void getCurrenEpochTime(final MediaCatalogCallback<String> timeResponseCallback) {
        mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getCurrentEpochTime().enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // No status check is made: any non-null response counts, and when it is null
                // neither callback method runs.
                if (response != null) {
                    try {
                        // A missing body throws NullPointerException here, which is caught and
                        // replaced by the device's own millisecond time; for example a 500 reply
                        // with no body yields the local clock as a success.
                        timeResponseCallback.onSuccess(response.body().toString());
                    } catch (NullPointerException e) {
                        timeResponseCallback.onSuccess("" + System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures use code 1 here, not API_REQUEST_FAILED as in the shared
                // callback.
                Error error = new Error();
                error.setCode(1);
                error.setMessage(mcontext.getResources().getString(R.string.error_timeout));
                timeResponseCallback.onFailure(error);
            }
        });
    }

    /**
     * Delivers the value of the HTTP "Date" response header as text. The status code is not
     * checked, and the value is null when the header is absent. On transport failure the callback
     * receives Error code 1 with the timeout message.
     */
    @Override
    public void getDateTime(final MediaCatalogCallback<String> timeResponseCallback) {
        // Enqueued directly, so it is not stored in callMap and cancel and cancelAll cannot stop
        // it.
        mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getDateTime().enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    Headers hData = response.headers();
                    timeResponseCallback.onSuccess(hData.get("Date"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Error error = new Error();
                error.setCode(1);
                error.setMessage(mcontext.getResources().getString(R.string.error_timeout));
                timeResponseCallback.onFailure(error);
            }
        });
    }

    /**
     * Turns an image reference into an absolute URL using resourceProfiles. Null, empty and
     * http-prefixed values come back unchanged; "code,file" uses the profile whose code matches
     * ignoring case, then the default profile, then the first profile; a plain "file" uses the
     * default profile, then the first.
     */
    @Override
    public String getImageAbsolutePath(String imageUrl) {
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            // The prefix test also matches https, so any reference already starting with http is
            // returned as is.
            if (imageUrl.startsWith("http")) {
                return imageUrl;
            } else {
                // Lazy load for callers that resolve images before any page request has filled the
                // cache.
                if (this.resourceProfiles == null) {
                    this.resourceProfiles = applicationManager.getResourceProfiles();
                }
                // Without profiles there is no prefix to add, so the reference is returned
                // unresolved.
                if (this.resourceProfiles == null || this.resourceProfiles.size() < 1) {
                    return imageUrl;
                }

                if (imageUrl.contains(",")) {
                    // Only the first two parts are used: "poster,a.jpg,x" resolves with "a.jpg".
                    // Trailing empty parts are dropped by split, so "poster," gives one part and
                    // is returned unchanged.
                    String[] keyValue = imageUrl.split(",");
                    if (keyValue != null && keyValue.length >= 2) {
                        // Example: profiles thumb with prefix T/ and poster with prefix P/ marked
                        // default; "THUMB,a.jpg" gives T/a.jpg because the code match ignores
                        // case.
                        for (int i = 0; i < this.resourceProfiles.size(); i++) {
                            if (this.resourceProfiles.get(i).getCode().equalsIgnoreCase(keyValue[0])) {
                                return this.resourceProfiles.get(i).getUrlPrefix() + keyValue[1];
                            }
                        }
                        // With the same profiles, "banner,a.jpg" matches no code and falls to the
                        // default profile, giving P/a.jpg.
                        for (int i = 0; i < this.resourceProfiles.size(); i++) {
                            if (this.resourceProfiles.get(i).getIsDefault()) {
                                return this.resourceProfiles.get(i).getUrlPrefix() + keyValue[1];
                            }
                        }
                        // When no profile is marked default, the first one in the list supplies
                        // the prefix.
                        return this.resourceProfiles.get(0).getUrlPrefix() + keyValue[1];
                    } else {
                        return imageUrl;
                    }

                } else {
                    // No comma means no profile code, so "a.jpg" takes the default profile's
                    // prefix, P/a.jpg in the example above.
                    for (int i = 0; i < this.resourceProfiles.size(); i++) {
                        if (this.resourceProfiles.get(i).getIsDefault()) {
                            return this.resourceProfiles.get(i).getUrlPrefix() + imageUrl;
                        }
                    }
                    return this.resourceProfiles.get(0).getUrlPrefix() + imageUrl;
                }
            }
        } else {
            return imageUrl;
        }

    }

    /**
     * Fetches search suggestions through the search client, using the V3 endpoint when isV3 is
     * true and the service-scoped endpoint otherwise, and delivers the reply as a list of strings.
     */
    @Override
    public void getSearchSuggestions(String searchString, boolean isV3, final MediaCatalogCallback<List<String>> searchSuggestionCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            searchSuggestionCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = null;
        // The tenant switch has only a default branch, so the endpoint choice rests on isV3 alone.
        if (OttSDK.getInstance().getTenantBuildType() != null) {
            switch (OttSDK.getInstance().getTenantBuildType()) {
                default:
                    break;
            }
        }
        if (isV3) {
            call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getV3SearchSuggestions(searchString);
        } else {
            call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).getSearchSuggestions("service", searchString);
        }

        // Handled by its own callback rather than getCallback, so there is no callMap entry, and
        // its 401 handling clears the user without resetting the client or changing the cache
        // flag.
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                OttLog.error(TAG, "Config data: " + response.code());
                OttLog.error(TAG, "Config data : " + response.toString());
                if (response.code() == 200) {
                    // A 200 reply can still hold an error: getResponseArrayObject returns either
                    // an Error or the JSONArray that is cast below.
                    Object object = DataHelper.getInstance(mcontext).getResponseArrayObject(response.body().toString());
                    if (object instanceof Error) {
                        Error error = (Error) object;
                        // Condition to check user, if session expiered
                        if (error.getCode() == 401) {
                            // The listener is told only when a user was logged in, after that user
                            // has been cleared; the caller's onFailure runs in every 401 case.
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired(error);
                                }
                            }
                            searchSuggestionCallback.onFailure(error);
                        } else {
                            searchSuggestionCallback.onFailure(error);
                        }
                    } else {
                        // Each array element is converted to a string by DataHelper and the
                        // resulting list is passed on.
                        List<String> suggestions = DataHelper.getInstance(mcontext).getDataFromStringArray((JSONArray) object);
                        searchSuggestionCallback.onSuccess(suggestions);
                    }

                } else {
                    // Non-200 statuses become an Error with the HTTP code and reason phrase.
                    searchSuggestionCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                searchSuggestionCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, mcontext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Searches through the search client and maps the JSON array reply to a list of Card objects.
     */
    @Override
    public void getSearchResults(String searchSting,
                                 final MediaCatalogCallback<List<Card>> classMediaGetCallback) {

        requestAPI(mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).
                        getSearchResults(searchSting),
                ResponseType.SearchResultsResponse, classMediaGetCallback);

    }

    /**
     * Searches by category with optional count and epoch filters; the array reply is mapped to
     * SearchCategoryData.
     */
    @Override
    public void getSearchResultsByCategory(String searchSting, Integer count, Integer epoch,
                                           final MediaCatalogCallback<List<SearchCategoryData>> classMediaGetCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            classMediaGetCallback.onFailure(error);
            return;
        }
        // Negative values become null, so the API call gets no filter for them; zero is kept. For
        // example count -1 with epoch 5 sends null and 5.
        if (count != null && count < 0) {
            count = null;
        }
        if (epoch != null && epoch < 0) {
            epoch = null;
        }
        requestAPI(mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).
                        getSearchResultsByCategory(searchSting, count, epoch),
                ResponseType.SearchCategoryResults, classMediaGetCallback);

    }

    /**
     * Searches with optional sorting and a subcategory, parsing the reply into SearchSortingData
     * through getMediaResponseData.
     */
    @Override
    public void getSearchResultsBySorting(String searchText, Integer page, String sortingField, String sortingType, String subCategory,
                                          MediaCatalogCallback<SearchSortingData> classMediaGetCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            classMediaGetCallback.onFailure(error);
            return;
        }
        // A negative page becomes null; zero and positive pages pass through unchanged.
        if (page != null && page < 0) {
            page = null;
        }

        Call<JsonObject> call = null;
        if (OttSDK.getInstance().getTenantBuildType() != null) {
            switch (OttSDK.getInstance().getTenantBuildType()) {
                default:
                    break;
            }
        }
        // The sorting overload is used only when sortingField has non-blank text; for null or "  "
        // the call omits both sortingField and sortingType, whatever sortingType holds.
        if (sortingField != null && (sortingField == null || !sortingField.trim().isEmpty())) {
            call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).
                    getSearchResultsBySorting("service", searchText, page, sortingField, sortingType, subCategory);
        } else {
            call = mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).
                    getSearchResultsBySorting("service", searchText, page, subCategory);
        }
        requestAPI(call, ResponseType.SearchSortingResults, classMediaGetCallback);
    }

    /**
     * Loads form data by code and path; getMediaResponseData maps the reply to FormData.
     */
    @Override
    public void getFormData(String code, String path, MediaCatalogCallback<FormData> classMediaCGetCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            classMediaCGetCallback.onFailure(error);
            return;
        }
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getFormData(code, path),
                ResponseType.FormDataResponse, classMediaCGetCallback);
    }

    /**
     * Submits one field of a form: the body is
     * {"path":path,"code":code,"fields":{fieldId:fieldValues}}, and the reply's message string is
     * passed to the callback.
     */
    @Override
    public void submitFormData(String code, String path, String fieldId,
                               String fieldValues,
                               final MediaCatalogCallback<String> classMediaGetCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            classMediaGetCallback.onFailure(error);
            return;
        }

        JSONObject data = new JSONObject();
        JSONObject jsonArray = new JSONObject();

        try {
            // The fields value is an object whose only key is fieldId, so each call submits
            // exactly one field value.
            jsonArray.put(fieldId, fieldValues);
            data.put("path", path);
            data.put("code", code);
            data.put("fields", jsonArray);
        } catch (JSONException e) {
            // A JSONException is printed and the body is sent with the entries put so far.
            e.printStackTrace();
        }
        RequestBody jsonObject = RequestBody.create(MediaType.parse("application/json; " +
                        "charset=utf-8"),
                data.toString());
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).submitFormData(jsonObject),
                ResponseType.SubmitFormResponse, classMediaGetCallback);

    }

    /**
     * Posts the keys array as the JSON body and maps the array reply to Section.SectionData, the
     * same way as a section request.
     */
    @Override
    public void getWatchList(JSONArray keys, final MediaCatalogCallback<List<Section.SectionData>> classMediaGetCallback) {

        // A null key array is rejected locally with code 1 and the watch-list message before any
        // call is made.
        if (keys == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_userwatchlist));
            classMediaGetCallback.onFailure(error);
            return;
        }
        RequestBody jsonObject = RequestBody.create(MediaType.parse("application/json; " +
                        "charset=utf-8"),
                keys.toString());

        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getUserWatchList(jsonObject),
                ResponseType.UserWatchListResponse, classMediaGetCallback);

    }


    // This method is used for canceling a request.
    @Override
    public void cancel(final String type) {
        for (String key : callMap.keySet()) {
            // Matches a key equal to type or to type followed by the stored call's toString. Since
            // requestAPI builds keys as ResponseType name plus call string, passing a ResponseType
            // name such as "PageResponse" cancels every stored call of that type. A cancelled
            // Retrofit call reaches onFailure in getCallback, which removes the entry and reports
            // the timeout error.
            if (key.equals(type) || key.equals(type + callMap.get(key).toString())) {
                ((Call) callMap.get(key)).cancel();
            }
        }
    }

    /**
     * Cancels every stored call. Entries stay in callMap until the call's callback removes them.
     */
    @Override
    public void cancelAll() {
        for (String key : callMap.keySet()) {
            // Logged under the fixed tag "Cancel request" with the word type followed by the key,
            // one line per stored call.
            OttLog.error("Cancel request", "type" + key);
            ((Call) callMap.get(key)).cancel();
        }
    }

    /**
     * Requests upload details: a fixed request name is placed in both the data and metadata
     * objects, each transformed by CipherUtils, and the decoded reply is converted by
     * DataHelper.getMapDataFromJSONObject, which calls the callback itself.
     */
    @Override
    public void getUploadDetailsEnc(final MediaCatalogCallback<AWSMap> classMediaCallback) {
        // The payload is fixed; the method takes no input besides the callback.
        JSONObject data = new JSONObject();
        JSONObject headers = new JSONObject();
        JSONObject mServerParams = new JSONObject();
        try {
            data.put("data", "aws/credentials");

            headers.put("request", "aws/credentials");

            mServerParams.put("data", CipherUtils.getobfuscatedData(data.toString(),
                    true, mcontext));
            mServerParams.put("metadata", CipherUtils.getobfuscatedData(headers.toString(),
                    true, mcontext));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as UTF-8 JSON text holding the two transformed strings.
        RequestBody jsonObject = RequestBody.create(MediaType.parse("application/json; " +
                        "charset=utf-8"),
                mServerParams.toString());
        // EncryptedUploadDetailsResponse makes getCallback decode the reply before handing it to
        // the map converter.
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getUploadDetails(jsonObject),
                ResponseType.EncryptedUploadDetailsResponse,
                classMediaCallback);
    }

    /**
     * Posts the caller's JSON as is; the reply's boolean status field becomes the string "true" or
     * "false" for the callback.
     */
    @Override
    public void updateUploadDetails(JSONObject requestBody,
                                    final MediaCatalogCallback<String> classMediaGetCallback) {
        RequestBody jsonObject = RequestBody.create(MediaType.parse("application/json; " +
                        "charset=utf-8"),
                requestBody.toString());
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).
                        updateUploadDetails(jsonObject),
                ResponseType.UploadUpdateDetailsResponse, classMediaGetCallback);
    }

    /**
     * Removes an item from continue-watching; the endpoint depends on the tenant build type, and
     * the reply's message string is passed to the callback.
     */
    @Override
    public void deleteContentFromContinueWatch(JSONObject requestBody, MediaCatalogCallback<String> classMediaGetCallback) {
        RequestBody jsonObject = RequestBody.create(MediaType.parse("application/json; " +
                        "charset=utf-8"),
                requestBody.toString());
        Call<JsonObject> call = null;
        // Six listed tenant build types use the original endpoint; every other type, and a null
        // build type, uses the V2 endpoint.
        if (OttSDK.getInstance().getTenantBuildType() != null) {
            switch (OttSDK.getInstance().getTenantBuildType()) {
                case FRNDLYTV_BETA:
                case FRNDLYTV_LIVE:
                case FRNDLYTV_UAT:
                case FRNDLYTV_BETA2:
                case FASTCHANNELS_TEST:
                case FASTCHANNELS_LIVE:
                    call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).
                            deleteContentFromContinueWatch(jsonObject);
                    break;
                default:
                    call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).
                            deleteContentFromContinueWatchV2(jsonObject);
                    break;
            }
        } else {
            call = mRestAdapter.getApiClient().create(MediaCatalogAPI.class).
                    deleteContentFromContinueWatchV2(jsonObject);
        }
        requestAPI(call, ResponseType.deleteContentFromContinueWatchingResponse, classMediaGetCallback);
    }

    /**
     * Upload categories come from the search client and are mapped from the array reply to
     * UploadCategoryItem.
     */
    @Override
    public void getUploadCategories(MediaCatalogCallback<List<UploadCategoryItem>> classMediaGetCallback) {

        requestAPI(mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).
                        getUploadCategories(),
                ResponseType.UploadCategoriesResponse, classMediaGetCallback);

    }

    /**
     * Content filters for a path, mapped from the array reply to ContentFilter.
     */
    @Override
    public void getContentFilters(String path, MediaCatalogCallback<List<ContentFilter>> classMediaGetCallback) {

        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).
                        getContentFilters(path),
                ResponseType.ContentFiltersResponse, classMediaGetCallback);

    }

    /**
     * Filters with images take no path and map to ContentFilterWithImage.
     */
    @Override
    public void getContentFiltersWithImage(MediaCatalogCallback<List<ContentFilterWithImage>> classMediaGetCallback) {

        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).
                        getContentFiltersWithImages(),
                ResponseType.ContentFiltersWithImageResponse, classMediaGetCallback);

    }

    /**
     * Posts download details; the reply's status boolean reaches the callback as "true" or
     * "false". A reply without status prints the JSONException and calls neither callback method.
     */
    @Override
    public void updateOfflineDownload(JSONObject jsonObject, MediaCatalogCallback<String> classMediaCallback) {
        RequestBody downloadDetails = RequestBody.create(MediaType.parse("application/json; " +
                        "charset=utf-8"),
                jsonObject.toString());
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).
                        updateOfflineDownload(downloadDetails),
                ResponseType.updateOfflineDownload, classMediaCallback);
    }

    /**
     * Posts the delete request and maps the reply object to OfflineDownload.
     */
    @Override
    public void offlineDownloadSalientDelete(JSONObject jsonObject, MediaCatalogCallback<OfflineDownload> classMediaCallback) {
        RequestBody downloadDetails = RequestBody.create(MediaType.parse("application/json; " +
                        "charset=utf-8"),
                jsonObject.toString());
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).
                        offlineDownloadSalientDelete(downloadDetails),
                ResponseType.offlineDownloadSalientDelete, classMediaCallback);
    }

    /**
     * Recording updates go through the search client; both overloads deliver the reply's message
     * string.
     */
    @Override
    public void updateRecording(String path, String code, String recordingType, MediaCatalogCallback<String> classMediaCallback) {
        requestAPI(mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).updateRecording(path, code, recordingType), ResponseType.UpdateRecordingResponse, classMediaCallback);
    }

    @Override
    public void updateRecording(String code, MediaCatalogCallback<String> classMediaCallback) {
        requestAPI(mRestAdapter.getSearchClient().create(MediaCatalogAPI.class).updateRecording(code), ResponseType.UpdateRecordingResponse, classMediaCallback);
    }

    /**
     * All bottom templates, as an array reply mapped to BottomTemplate.
     */
    @Override
    public void getAllBottomTemplates(MediaCatalogCallback<List<BottomTemplate>> bottomTemplateCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            bottomTemplateCallback.onFailure(error);
            return;
        }
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getBottomTemplates(),
                ResponseType.AllBottomTemplates, bottomTemplateCallback);
    }

    /**
     * One bottom template by code, mapped from the reply object.
     */
    @Override
    public void getBottomTemplate(String templateCode, MediaCatalogCallback<BottomTemplate> bottomTemplateCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            bottomTemplateCallback.onFailure(error);
            return;
        }
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getBottomTemplateWithCode(templateCode),
                ResponseType.BottomTemplate, bottomTemplateCallback);
    }

    /**
     * Template info by code and path with the current time attached; getCallback maps it to
     * BottomTemplateInfo and also attaches the reply's data object to it.
     */
    @Override
    public void getBottomTemplateInfo(String templateCode, String templatePath,
                                      MediaCatalogCallback<BottomTemplateInfo> bottomTemplateCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            bottomTemplateCallback.onFailure(error);
            return;
        }

        // The millisecond time gives each template info request a distinct time argument.
        long time = System.currentTimeMillis();
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getBottomTemplateWithCodeAndPath(templateCode, templatePath, time),
                ResponseType.BottomTemplateInfoResponse, bottomTemplateCallback);
    }

    /**
     * Same request as getBottomTemplateInfo, but the callback receives the parsed reply JSONObject
     * without mapping.
     */
    @Override
    public void getBottomTemplateInfoJsonString(String templateCode, String templatePath,
                                                MediaCatalogCallback<JSONObject> bottomTemplateCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            bottomTemplateCallback.onFailure(error);
            return;
        }
        long time = System.currentTimeMillis();
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getBottomTemplateWithCodeAndPath(templateCode, templatePath, time),
                ResponseType.BottomTemplateInfoResponseJson, bottomTemplateCallback);
    }

    /**
     * Playlists for a path and code, mapped from the array reply to PlayLists.
     */
    @Override
    public void getPlaylists(String path, String code, MediaCatalogCallback<List<PlayLists>> classMediaCallback) {
        // The static cache flag is cleared before this request and stays cleared for later
        // requests until something enables it again.
        RestAdapter.enableCache(false);
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPlaylists(path, code),
                ResponseType.PlayListResponse, classMediaCallback);
    }

    /**
     * Playlist add, remove and add-to-named requests share PlayListActionResponse, so each
     * delivers the reply's message string.
     */
    @Override
    public void addOrRemoveItemOfPlayList(String path, String script, int time, MediaCatalogCallback<String> classMediaCallback) {
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).addOrRemoveItemOfPlayList(path, script, time),
                ResponseType.PlayListActionResponse, classMediaCallback);
    }

    @Override
    public void addToPlayList(String path, String script, boolean namedPlaylist, MediaCatalogCallback<String> classMediaCallback) {
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).addToPlayList(path, script, namedPlaylist),
                ResponseType.PlayListActionResponse, classMediaCallback);
    }

    @Override
    public void removeFromPlayList(String path, MediaCatalogCallback<String> classMediaCallback) {
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).removeFromPlayList(path),
                ResponseType.PlayListActionResponse, classMediaCallback);
    }

    /**
     * Playlist contents by script and path; the reply goes through getMediaResponseData to one
     * Section.SectionData.
     */
    @Override
    public void getPlaylistsData(String script, int time, int datetime, String path, MediaCatalogCallback<Section.SectionData> classMediaCallback) {
        RestAdapter.enableCache(false);
        // Non-positive time and datetime become null: time 0 with datetime 30 sends null and 30.
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getPlaylistsData(script, time > 0 ? time : null, datetime > 0 ? datetime : null, path),
                ResponseType.PlayListsDataResponse, classMediaCallback);
    }

    @Override
    public void getGroupListsData(String script, int time, int datetime, MediaCatalogCallback<Section.SectionData> classMediaCallback) {
        // Same null-for-non-positive rule as getPlaylistsData; the reply is first parsed with
        // getJsonObjectFromResponse, then mapped from the raw body to Section.SectionData.
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getGroupListsData(script, time > 0 ? time : null, datetime > 0 ? datetime : null),
                ResponseType.GroupListsDataResponse, classMediaCallback);
    }

    /**
     * Stores the listener notified on session expiry; a later call replaces it and null turns
     * notification off.
     */
    @Override
    public void sessionListener(SessionListener mSessionListener) {
        this.mSessionListener = mSessionListener;
    }

    /**
     * Starts a fresh session: clears the stored user and session values, turns off the cache,
     * resets the client, then requests a session with device, tenant, product, language and
     * time-zone values. On a 200 with a body it stores the session id and the whole reply as JSON,
     * starts the display-language update without waiting, and completes the callback through
     * updateUserLanguagePreference.
     */
    public void generateSession(final StatusManager.StatusCallback<SessionInfo> statusCallback) {
        OttLog.error(TAG, "box id : " + this.preferenceManager.getDeviceUniqueId());
        OttLog.error(TAG, "deviceType : " + Integer.toString(this.preferenceManager.getYuppDeviceId()));
        // The stored user and session values are cleared before the request, so they stay cleared
        // even when the request fails.
        this.preferenceManager.setLoggedInUser("");
        this.preferenceManager.setSessionId("");
        this.preferenceManager.setSessionInfo("");
        RestAdapter.enableCache(false);
        RestAdapter.getInstance(mcontext).resetClient();
        /*
         * Get Session Query Param 'time zone'
         * */
        String mTimeZone = null;
        // The time zone is sent as null when no OttSDK instance exists.
        if (OttSDK.getInstance() != null) {
            mTimeZone = OttSDK.getInstance().getTimeZone();
        }
        // Uses StatusClientAPI with a direct enqueue, so there is no callMap entry and no
        // DataHelper parsing.
        RestAdapter.getInstance(mcontext).getApiClient().create(StatusClientAPI.class)
                .getSession(this.preferenceManager.getDeviceUniqueId(),
                        Integer.toString(this.preferenceManager.getYuppDeviceId()),
                        this.preferenceManager.getTenantCode(),
                        this.preferenceManager.getDeviceSubType(),
                        this.preferenceManager.getProductCode(),
                        this.preferenceManager.getDisplayLanguage(),
                        mTimeZone).enqueue(new retrofit2.Callback<SessionInfo>() {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
                // A null response calls neither callback method.
                if (response != null) {
                    if (response.code() == 200) {
                        SessionInfo sessionInfo = response.body();
                        // Only a 200 reply that carries a body is treated as a session.
                        if (sessionInfo != null) {
                            OttLog.error(TAG, "generate session : " + response.code());
                            OttLog.error(TAG, "generate session : " + response.toString());

                            // The session id and the full reply, serialized with Gson, are stored
                            // before either language update starts.
                            preferenceManager.setSessionId(sessionInfo.getSession().getSessionId());
                            preferenceManager.setSessionInfo(new Gson().toJson(response.body()));
                            OttLog.error(TAG, "generate session : " + preferenceManager.toString());
                            // Its result is ignored and the session callback does not wait for it.
                            updateUserDisplayLanguagePreference();

                            // statusCallback is completed inside updateUserLanguagePreference,
                            // which reports success whatever the language update returns.
                            updateUserLanguagePreference(statusCallback, response.body());

                        } else {
                            // A 200 without a body becomes an Error with the HTTP code and reason
                            // phrase, as does any other status.
                            statusCallback.onFailure(new Error(response.code(), response.message()));
                        }
                    } else {
                        statusCallback.onFailure(new Error(response.code(), response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                // Transport failures use API_REQUEST_FAILED with the timeout message.
                statusCallback
                        .onFailure(
                                new Error(Constants.API_REQUEST_FAILED,
                                        mcontext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Polls a path and hands the caller the raw, unread ResponseBody on HTTP 200; the receiver is
     * left to read and close it.
     */
    @Override
    public void getLocalNowPollingRequest(String path, MediaCatalogCallback<ResponseBody> metaDataMediaCatalogCallback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            metaDataMediaCatalogCallback.onFailure(error);
            return;
        }

        // Enqueued directly on the adapter's api client, outside callMap, so cancel and cancelAll
        // cannot stop a poll.
        RestAdapter.getInstance(mcontext).getApiClient().create(MediaCatalogAPI.class).getLocalNowPollingRequest(path)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        // Success requires both a response and status 200; the body is passed on
                        // without any parsing.
                        if (response != null && response.code() == 200) {
                            if (response != null) {
                                metaDataMediaCatalogCallback.onSuccess(response.body());
                            } else {
                                metaDataMediaCatalogCallback.onFailure(
                                        new Error(Constants.API_REQUEST_FAILED,
                                                "Polling request failed"));
                            }
                        } else {
                            // Any non-200 status becomes an Error with that code and reason
                            // phrase.
                            metaDataMediaCatalogCallback.onFailure(new Error(response.code(), response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        metaDataMediaCatalogCallback.onFailure(
                                new Error(Constants.API_REQUEST_FAILED,
                                        mcontext.getResources().getString(R.string.error_timeout)));
                    }
                });
    }

    /**
     * Sends the time value and the clearAll flag; the reply's message string goes to the callback.
     */
    @Override
    public void setMonthlyPlannerUserData(long currentData, boolean clearAll, MediaCatalogCallback<String> callback) {
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .setMonthlyPlannerUserData(currentData, clearAll),
                ResponseType.ServermessageResponse,
                callback);
    }

    /**
     * Week breakdown for a month path, mapped to MonthWeeksInfo.
     */
    @Override
    public void getMonthWeeksInfo(String path, MediaCatalogCallback<MonthWeeksInfo> callback) {
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .getMonthWeeksInfo(path),
                ResponseType.MonthWeeksInfoResponse,
                callback);
    }

    @Override
    public void getMonthsInfo(MediaCatalogCallback<MonthsInfo> callback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        // The months list is requested under the fixed key "monthly_planner_months".
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .getMonthsInfo("monthly_planner_months"),
                ResponseType.MonthsInfoResponse,
                callback);
    }

    /**
     * Viewing options for an item, mapped to WatchOptions.
     */
    @Override
    public void getViewingOptions(String item, MediaCatalogCallback<WatchOptions> callback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .getViewingOptions(item),
                ResponseType.ViewingOptionsResponse,
                callback);
    }

    /**
     * Looks up the target path for a channel id, mapped to RemoteChannelTargetPath.
     */
    @Override
    public void getTargetPathByChannelID(String channelID, MediaCatalogCallback<RemoteChannelTargetPath> callback) {
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            callback.onFailure(error);
            return;
        }

        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class)
                        .getTargetPathByChannelID(channelID),
                ResponseType.TargetPathByChannelIDResponse,
                callback);
    }


    /**
     * Pushes the preferred language to the user profile when exactly one is set, then reports the
     * session; on every path the only outcome for statusCallback is onSuccess with the session
     * reply.
     */
    private void updateUserLanguagePreference(final StatusManager.StatusCallback<SessionInfo> statusCallback, final SessionInfo responseBody) {
        // The language is read from the OttSDK's preference manager, not from the one given to
        // this manager.
        String lang = OttSDK.getInstance().getPreferenceManager().getPreferedeLanguages();
        OttLog.error(TAG, "SDK prefered Language  : " + lang);
        if (lang != null) {
            // "en" triggers the update; "en,fr", an empty string or null skip it and succeed at
            // once.
            if (lang.length() >= 1 && !lang.contains(",")) {
                OttSDK.getInstance().getUserManager().updateUserPreferences(lang, new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        statusCallback.onSuccess(responseBody);
                    }

                    @Override
                    public void onFailure(Error error) {
                        // A failed language update still reports success, because the session
                        // itself was created.
                        statusCallback.onSuccess(responseBody);
                    }
                });
            } else {
                statusCallback.onSuccess(responseBody);
            }
        } else {
            statusCallback.onSuccess(responseBody);
        }
    }

    /**
     * Sends the stored display language to the user profile when one is set; both outcomes are
     * ignored.
     */
    private void updateUserDisplayLanguagePreference() {
        String displayLang;
        // A null display language means nothing to send, so no request is made.
        if ((displayLang = OttSDK.getInstance().getPreferenceManager().getDisplayLanguage()) == null) {
            return;
        }
        OttSDK.getInstance().getUserManager().updateUserDisplayPreference(displayLang, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(Error error) {
            }
        });
    }

    /**
     * Resolves a deeplink path and maps the reply object to DeeplinkInfo.
     */
    @Override
    public void getDeeplinkInfo(String path, MediaCatalogCallback<DeeplinkInfo> deeplinkInfoCallback) {
        requestAPI(mRestAdapter.getApiClient().create(MediaCatalogAPI.class).getDeeplinkInfo(path),
                ResponseType.DeeplinkInfoResponse, deeplinkInfoCallback);
    }

    /**
     * Builds the Retrofit callback that turns a reply into the type the caller expects. A 200 body
     * is parsed once by a DataHelper method chosen by ResponseType, yielding either an Error or a
     * JSON value; the JSON value is then mapped by a second switch on the same ResponseType. The
     * two switches must agree: a type sent to the array parser is cast to JSONArray below, the
     * rest to JSONObject.
     */
    private <T, U> Callback<T> getCallback(final ResponseType responseType, final MediaCatalogCallback classGetCallback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {

                OttLog.error(TAG, "code:" + response.code());
                // The call here is the clone that requestAPI enqueued, so this key matches the one
                // it stored.
                callMap.remove(responseType.name() + call.toString());
                // Only HTTP 200 is parsed; any other status, including other 2xx codes, goes to
                // the failure branch at the end.
                if (response.code() == 200) {
                    Object object = null;
                    // First switch: choose the parser for the body's shape.
                    switch (responseType) {
                        //Array Response
                        case SearchResultsResponse:
                        case SearchCategoryResults:
                        case PageSectionDataResponse:
                        case PageSectionResponse:
                        case UserWatchListResponse:
                        case UploadCategoriesResponse:
                        case PlayListResponse:
                        case AllBottomTemplates:
                        case ContentFiltersResponse:
                        case ContentFiltersWithImageResponse:
                            // Array-shaped replies; each of these types is cast to JSONArray in
                            // the second switch.
                            object = DataHelper.getInstance(mcontext).getResponseArrayObject(response.body().toString());
                            break;
                        //Object Response
                        case offlineDownloadSalientDelete:
                            object = DataHelper.getInstance(mcontext).getResponseObject(response.body().toString());
                            break;
                        case updateOfflineDownload:
                            // updateOfflineDownload, UploadUpdateDetailsResponse and
                            // GroupListsDataResponse are parsed with getJsonObjectFromResponse;
                            // the first two read status from the result.
                            object = DataHelper.getInstance(mcontext).getJsonObjectFromResponse(response.body().toString());
                            break;
                        case EncryptedStreamResponse:
                            // Encrypted replies are decoded into a JSONObject before mapping.
                            object = DataHelper.getInstance(mcontext).getEncryptedResponseJsonData(response.body().toString());
                            break;
                        case EncryptedUploadDetailsResponse:
                            object = DataHelper.getInstance(mcontext).getEncryptedResponseJsonData(response.body().toString());
                            break;
                        case UploadUpdateDetailsResponse:
                            object = DataHelper.getInstance(mcontext).getJsonObjectFromResponse(response.body().toString());
                            break;
                        case GroupListsDataResponse:
                            object = DataHelper.getInstance(mcontext).getJsonObjectFromResponse(response.body().toString());
                            break;
                        case SearchSortingResults:
                            object = DataHelper.getInstance(mcontext).getResponseObject(response.body().toString());
                            break;
                        // Everything else, including PageResponse, the EPG types and the message
                        // types, is parsed by getResponseObject.
                        default:
                            object = DataHelper.getInstance(mcontext).getResponseObject(response.body().toString());
                            break;
                    }

                    // An Error here came from the body of an HTTP 200, not from the status line.
                    if (object instanceof Error) {
                        Error error = (Error) object;
                        OttLog.error(TAG, "Error code:" + error.getCode());
                        // A 401 code from the body is treated as an expired session.
                        if (error.getCode() == 401) {
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired(error);
                                }
                            }

                            // The cache flag and client are reset before the caller hears of the
                            // failure, so a retry made from onFailure uses the reset client.
                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            sessionRequestInprocess = true;
                            classGetCallback.onFailure(error);

                        } else {
                            classGetCallback.onFailure(error);
                        }
                    } else {
                        OttLog.error(TAG, "Not Error Instance");
                        // Second switch: map the parsed JSON to the caller's model type; each case
                        // must match the ResponseType the requesting method passed.
                        switch (responseType) {
                            case SearchResultsResponse:
                                // Each array element is converted to the model class by
                                // DataHelper.
                                List<Card> rs = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) object, Card.class);
                                classGetCallback.onSuccess(rs);
                                break;
                            case SearchCategoryResults:
                                List<SearchCategoryData> sc = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) object, SearchCategoryData.class);
                                classGetCallback.onSuccess(sc);
                                break;
                            case PageSectionDataResponse:
                            case UserWatchListResponse:
                                List<Section.SectionData> sds = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) object, Section.SectionData.class);
                                classGetCallback.onSuccess(sds);
                                break;
                            case PageSectionResponse:
                                List<PageData> content = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) object, PageData.class);
                                classGetCallback.onSuccess(content);
                                break;
                            case UploadCategoriesResponse:
                                List<UploadCategoryItem> uploadCategoryItemList =
                                        DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) object, UploadCategoryItem.class);
                                classGetCallback.onSuccess(uploadCategoryItemList);
                                break;
                            case PlayListResponse:
                                List<PlayLists> playListResponseList =
                                        DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) object, PlayLists.class);
                                classGetCallback.onSuccess(playListResponseList);
                                break;
                            case AllBottomTemplates:
                                List<BottomTemplate> bottomTemplatesList =
                                        DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) object, BottomTemplate.class);
                                classGetCallback.onSuccess(bottomTemplatesList);
                                break;
                            case ContentFiltersResponse:
                                List<ContentFilter> contentFilterList =
                                        DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) object, ContentFilter.class);
                                classGetCallback.onSuccess(contentFilterList);
                                break;
                            case ContentFiltersWithImageResponse:
                                List<ContentFilterWithImage> contentFilterWthImageList =
                                        DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) object, ContentFilterWithImage.class);
                                classGetCallback.onSuccess(contentFilterWthImageList);
                                break;
                            case offlineDownloadSalientDelete:
                                OfflineDownload deldata =
                                        DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, OfflineDownload.class);
                                classGetCallback.onSuccess(deldata);
                                break;
                            case updateOfflineDownload:
                                try {
                                    JSONObject respObject = (JSONObject) object;
                                    // A missing or non-boolean status throws JSONException, which
                                    // is printed; the caller then receives neither success nor
                                    // failure.
                                    boolean status = respObject.getBoolean("status");
                                    if (status)
                                        classGetCallback.onSuccess("true");
                                    else
                                        classGetCallback.onSuccess("false");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case EncryptedStreamResponse:
                                StreamResponse streamResponseData =
                                        DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, StreamResponse.class);
                                classGetCallback.onSuccess(streamResponseData);
                                break;
                            case EncryptedUploadDetailsResponse:
                                // getMapDataFromJSONObject receives the callback and delivers the
                                // result itself.
                                DataHelper.getInstance(mcontext).getMapDataFromJSONObject((JSONObject) object, classGetCallback, AWSMap.class);
                                break;
                            case UploadUpdateDetailsResponse:
                                try {
                                    JSONObject respObject = (JSONObject) object;
                                    boolean status = respObject.getBoolean("status");
                                    if (status)
                                        classGetCallback.onSuccess("true");
                                    else
                                        classGetCallback.onSuccess("false");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case PlayListsDataResponse:
                            case GroupListsDataResponse:
                                // getMediaResponseData reparses the raw body text rather than the
                                // parsed object, and calls the callback itself with the mapped
                                // class.
                                DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, Section.SectionData.class);
                                break;
                            case SearchSortingResults:
                                DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, SearchSortingData.class);
                                break;
                            case PlayerResponse:
                                DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, StreamResponse.class);
                                break;
                            case ServermessageResponse:
                                try {
                                    // The reply's message field is the success value; without it
                                    // the exception is printed and no callback runs.
                                    classGetCallback.onSuccess(((JSONObject) object).getString("message"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case NextVideoResponse:
                                DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, Section.SectionData.class);
                                break;
                            case NextProgramResponse:
                                NextProgramsList nextProgramsList = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, NextProgramsList.class);
                                classGetCallback.onSuccess(nextProgramsList);
                                break;
                            case DeeplinkInfoResponse:
                                DeeplinkInfo deeplinkInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, DeeplinkInfo.class);
                                classGetCallback.onSuccess(deeplinkInfo);
                                break;
                            case FormDataResponse:
                                DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, FormData.class);
                                break;
                            case EPGResponse:
                                DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, EPG.class);
                                break;
                            case EPGForTVResponse:
                                DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, EPGForTV.class);
                                break;
                            case EPGResponseDirect:
                                // The success value is the body's string form, not a parsed model.
                                classGetCallback.onSuccess(response.body().toString());
                                break;
                            case EPGChannelResponse:
                                EPGUserChannels epgUserChannels = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, EPGUserChannels.class);
                                classGetCallback.onSuccess(epgUserChannels);
                                break;
                            case EPGProgramsResponse:
                                EPGProgramsData programsData = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, EPGProgramsData.class);
                                classGetCallback.onSuccess(programsData);
                                break;
                            case EPGUserProgramPrefResponse:
                                UserPrograms userPrograms = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, UserPrograms.class);
                                classGetCallback.onSuccess(userPrograms);
                                break;

                            case BottomTemplate:
                                BottomTemplate bottomTemplate = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, BottomTemplate.class);
                                classGetCallback.onSuccess(bottomTemplate);
                                break;

                            case MonthsInfoResponse:
                                MonthsInfo monthsInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, MonthsInfo.class);
                                classGetCallback.onSuccess(monthsInfo);
                                break;

                            case MonthWeeksInfoResponse:
                                MonthWeeksInfo monthWeeksInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, MonthWeeksInfo.class);
                                classGetCallback.onSuccess(monthWeeksInfo);
                                break;

                            case BottomTemplateInfoResponse:
                                BottomTemplateInfo bottomTemplateInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, BottomTemplateInfo.class);
                                // When mapping yields an object, the reply's data child object is
                                // attached to it so callers can read the raw template JSON.
                                if (bottomTemplateInfo != null) {
                                    try {
                                        bottomTemplateInfo.setTemplateResponseJson(((JSONObject) object).getJSONObject("data"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                classGetCallback.onSuccess(bottomTemplateInfo);
                                break;

                            case BottomTemplateInfoResponseJson:
                                // The reply JSONObject is passed on as parsed.
                                classGetCallback.onSuccess((JSONObject) object);
                                break;

                            case ViewingOptionsResponse:
                                WatchOptions watchOptions = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, WatchOptions.class);
                                classGetCallback.onSuccess(watchOptions);
                                break;
                            case TargetPathByChannelIDResponse:
                                RemoteChannelTargetPath remoteChannelTargetPath = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) object, RemoteChannelTargetPath.class);
                                classGetCallback.onSuccess(remoteChannelTargetPath);
                                break;

                            case deleteContentFromContinueWatchingResponse:
                            case PlayListActionResponse:
                            case SubmitFormResponse:
                            case UpdateRecordingResponse:
                                // These action types share one rule: the reply's message string is
                                // the success value.
                                try {
                                    String message = ((JSONObject) object).getString("message");
                                    classGetCallback.onSuccess(message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                // PageResponse and any type not listed above become a ContentPage.
                                DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, ContentPage.class);
                                break;
                        }
                    }

                } else {
                    // Non-200 statuses skip parsing and fail with the HTTP code and reason phrase.
                    classGetCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Failures, including cancellations from cancel and cancelAll, remove the entry
                // and report the timeout error whatever the Throwable was.
                callMap.remove(responseType.name() + call.toString());
                OttLog.error(TAG, "on failure : " + t.getMessage());
                classGetCallback.onFailure(new Error(Constants.API_REQUEST_FAILED, mcontext.getResources().getString(R.string.error_timeout)));
            }
        };
    }

    /**
     * Common path for most requests: keeps a clone in callMap under the ResponseType name plus the
     * clone's string, refuses with code 1 when offline, resets the adapter's client, and enqueues
     * the clone with a callback from getCallback. T is the Call's body type and U the caller's
     * result type.
     */
    private <T, U> void requestAPI(Call<T> call, ResponseType responseType,
                                   final MediaCatalogCallback<U> classGetCallback) {
        final Call<T> clonedCall = call.clone();
        this.callMap.put(responseType.name() + clonedCall.toString(), clonedCall);
        // The logged URL is read from the original call, which is never executed.
        OttLog.error(TAG, "request url :" + call.request().url());
        // Offline requests fail immediately with code 1 and the check-internet message, and are
        // never sent.
        if (!ValidatorUtils.hasInternet(mcontext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mcontext.getResources().getString(R.string.error_checkinternet));
            classGetCallback.onFailure(error);
            return;
        }
        // Runs only after the connectivity check passes, immediately before the enqueue.
        mRestAdapter.resetClient();
        // A Retrofit Call may be executed only once, so a clone is stored and enqueued, and the
        // original stays unexecuted. The Call object later passed to the callback methods is that
        // clone.
        clonedCall.enqueue(getCallback(responseType, classGetCallback));
    }

    /**
     * OkHttp counterpart of getCallback for raw okhttp3 calls. OkHttp runs its callbacks on a
     * background thread, so results are posted to the main looper through a Handler before the
     * caller's callback is invoked, unless the current thread already is the main one.
     */
    private <T, U> okhttp3.Callback getOkHttpCallback(final ResponseType responseType, final MediaCatalogCallback classGetCallback) {
        return new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // The key is built from the ResponseType itself concatenated with the OkHttp
                // call's string.
                callMap.remove(responseType + call.toString());
                OttLog.error(TAG, "on failure : " + e.getMessage());
                // Posted so the caller's onFailure runs on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        classGetCallback
                                .onFailure(
                                        new Error(Constants.API_REQUEST_FAILED,
                                                mcontext.getResources().getString(R.string.error_timeout)));
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {

                OttLog.error(TAG, "code:" + response.code());
                Headers headers = response.headers();
                callMap.remove(responseType + call.toString());
                // Only HTTP 200 bodies are read and parsed.
                if (response.code() == 200) {
                    Object object = null;
                    // A body can be read only once, so it is read into result here and reused by
                    // every branch below.
                    final String result = response.body().string();
                    switch (responseType) {
                        //Array Response
                        case SearchResultsResponse:
                        case SearchCategoryResults:
                        case PageSectionDataResponse:
                        case PageSectionResponse:
                        case UserWatchListResponse:
                        case UploadCategoriesResponse:
                        case PlayListResponse:
                        case AllBottomTemplates:
                        case ContentFiltersResponse:
                        case ContentFiltersWithImageResponse:
                            object = DataHelper.getInstance(mcontext).getResponseArrayObject(result);
                            break;
                        //Object Response
                        case offlineDownloadSalientDelete:
                            object = DataHelper.getInstance(mcontext).getResponseObject(result);
                            break;
                        case updateOfflineDownload:
                            object = DataHelper.getInstance(mcontext).getJsonObjectFromResponse(result);
                            break;
                        // Both encrypted types share the decoder here.
                        case EncryptedStreamResponse:
                        case EncryptedUploadDetailsResponse:
                            object = DataHelper.getInstance(mcontext).getEncryptedResponseJsonData(result);
                            break;
                        case UploadUpdateDetailsResponse:
                            object = DataHelper.getInstance(mcontext).getJsonObjectFromResponse(result);
                            break;
                        case GroupListsDataResponse:
                            object = DataHelper.getInstance(mcontext).getJsonObjectFromResponse(result);
                            break;
                        case SearchSortingResults:
                            object = DataHelper.getInstance(mcontext).getResponseObject(result);
                            break;
                        default:
                            object = DataHelper.getInstance(mcontext).getResponseObject(result);
                            break;
                    }

                    if (object instanceof Error) {
                        Error error = (Error) object;
                        OttLog.error(TAG, "Error code:" + error.getCode());
                        // Same 401 handling as getCallback: clear the logged user, notify the
                        // listener, disable the cache and reset the client.
                        if (error.getCode() == 401) {
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired(error);
                                }
                            }

                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            sessionRequestInprocess = true;
                            // In this 401 branch onFailure is invoked on the current thread
                            // without posting.
                            classGetCallback.onFailure(error);

                        } else {
                            Object objectFinal = object;
                            // Other errors are delivered on the main thread, directly when already
                            // on it and through a posted Runnable otherwise.
                            if (Looper.myLooper() == Looper.getMainLooper()) { // Current Thread is Main Thread.
                                OttLog.error(TAG, "Current thread is Main thread");
                                classGetCallback.onFailure(error);
                            } else { // Current Thread is not a Main Thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        classGetCallback.onFailure((Error) objectFinal);
                                    }
                                });
                            }
                        }
                    } else {

                        OttLog.error(TAG, "Not Error Instance");
                        // Copied to a local that the posted Runnable can capture.
                        Object objectFinal = object;
                        // When already on the main thread the mapping and the caller's callback
                        // run inline.
                        if (Looper.myLooper() == Looper.getMainLooper()) { // Current Thread is Main Thread.
                            OttLog.error(TAG, "Current thread is Main thread");
                            switch (responseType) {
                                case SearchResultsResponse:
                                    List<Card> rs = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, Card.class);
                                    classGetCallback.onSuccess(rs);
                                    break;
                                case SearchCategoryResults:
                                    List<SearchCategoryData> sc = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, SearchCategoryData.class);
                                    classGetCallback.onSuccess(sc);
                                    break;
                                case PageSectionDataResponse:
                                case UserWatchListResponse:
                                    List<Section.SectionData> sds = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, Section.SectionData.class);
                                    classGetCallback.onSuccess(sds);
                                    break;
                                case PageSectionResponse:
                                    List<PageData> content = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, PageData.class);
                                    classGetCallback.onSuccess(content);
                                    break;
                                case UploadCategoriesResponse:
                                    List<UploadCategoryItem> uploadCategoryItemList =
                                            DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, UploadCategoryItem.class);
                                    classGetCallback.onSuccess(uploadCategoryItemList);
                                    break;
                                case PlayListResponse:
                                    List<PlayLists> playListResponseList =
                                            DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, PlayLists.class);
                                    classGetCallback.onSuccess(playListResponseList);
                                    break;
                                case AllBottomTemplates:
                                    List<BottomTemplate> bottomTemplatesList =
                                            DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, BottomTemplate.class);
                                    classGetCallback.onSuccess(bottomTemplatesList);
                                    break;
                                case ContentFiltersResponse:
                                    List<ContentFilter> contentFilterList =
                                            DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, ContentFilter.class);
                                    classGetCallback.onSuccess(contentFilterList);
                                    break;
                                case ContentFiltersWithImageResponse:
                                    List<ContentFilterWithImage> contentFilterWithImageList =
                                            DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, ContentFilterWithImage.class);
                                    classGetCallback.onSuccess(contentFilterWithImageList);
                                    break;

                                case offlineDownloadSalientDelete:
                                    OfflineDownload deldata =
                                            DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, OfflineDownload.class);
                                    classGetCallback.onSuccess(deldata);
                                    break;
                                case updateOfflineDownload:
                                    try {
                                        JSONObject respObject = (JSONObject) objectFinal;
                                        boolean status = respObject.getBoolean("status");
                                        if (status)
                                            classGetCallback.onSuccess("true");
                                        else
                                            classGetCallback.onSuccess("false");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case EncryptedStreamResponse:
                                    StreamResponse streamResponseData =
                                            DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, StreamResponse.class);
                                    classGetCallback.onSuccess(streamResponseData);
                                    break;
                                case EncryptedUploadDetailsResponse:
                                    DataHelper.getInstance(mcontext).getMapDataFromJSONObject((JSONObject) objectFinal, classGetCallback, AWSMap.class);
                                    break;
                                case UploadUpdateDetailsResponse:
                                    try {
                                        JSONObject respObject = (JSONObject) objectFinal;
                                        boolean status = respObject.getBoolean("status");
                                        if (status)
                                            classGetCallback.onSuccess("true");
                                        else
                                            classGetCallback.onSuccess("false");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case PlayListsDataResponse:
                                case GroupListsDataResponse:
                                    DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, Section.SectionData.class);
                                    break;
                                case SearchSortingResults:
                                    DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, SearchSortingData.class);
                                    break;
                                case PlayerResponse:
                                    DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, StreamResponse.class);
                                    break;
                                case ServermessageResponse:
                                    try {
                                        classGetCallback.onSuccess(((JSONObject) objectFinal).getString("message"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case NextVideoResponse:
                                    DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, Section.SectionData.class);
                                    break;
                                case NextProgramResponse:
                                    NextProgramsList nextProgramsList = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, NextProgramsList.class);
                                    classGetCallback.onSuccess(nextProgramsList);
                                    break;
                                case DeeplinkInfoResponse:
                                    DeeplinkInfo deeplinkInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, DeeplinkInfo.class);
                                    classGetCallback.onSuccess(deeplinkInfo);
                                    break;
                                case FormDataResponse:
                                    DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, FormData.class);
                                    break;
                                case EPGResponse:
                                    DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, EPG.class);
                                    break;
                                case EPGForTVResponse:
                                    DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, EPGForTV.class);
                                    break;
                                case EPGResponseDirect:
                                    classGetCallback.onSuccess(result);
                                    break;
                                case EPGChannelResponse:
                                    EPGUserChannels epgUserChannels = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, EPGUserChannels.class);
                                    classGetCallback.onSuccess(epgUserChannels);
                                    break;
                                case EPGProgramsResponse:
                                    EPGProgramsData programsData = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, EPGProgramsData.class);
                                    classGetCallback.onSuccess(programsData);
                                    break;
                                case EPGUserProgramPrefResponse:
                                    UserPrograms userPrograms = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, UserPrograms.class);
                                    classGetCallback.onSuccess(userPrograms);
                                    break;
                                case BottomTemplate:
                                    BottomTemplate bottomTemplate = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, BottomTemplate.class);
                                    classGetCallback.onSuccess(bottomTemplate);
                                    break;
                                case MonthsInfoResponse:
                                    MonthsInfo monthsInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, MonthsInfo.class);
                                    classGetCallback.onSuccess(monthsInfo);
                                    break;
                                case MonthWeeksInfoResponse:
                                    MonthWeeksInfo monthWeeksInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, MonthWeeksInfo.class);
                                    classGetCallback.onSuccess(monthWeeksInfo);
                                    break;
                                case BottomTemplateInfoResponse:
                                    BottomTemplateInfo bottomTemplateInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, BottomTemplateInfo.class);
                                    if (bottomTemplateInfo != null) {
                                        // Here the whole reply object, not its data child, is
                                        // attached to the mapped info.
                                        bottomTemplateInfo.setTemplateResponseJson((JSONObject) objectFinal);
                                    }
                                    classGetCallback.onSuccess(bottomTemplateInfo);
                                    break;
                                case BottomTemplateInfoResponseJson:
                                    classGetCallback.onSuccess((JSONObject) objectFinal);
                                    break;
                                case deleteContentFromContinueWatchingResponse:
                                case PlayListActionResponse:
                                case SubmitFormResponse:
                                case UpdateRecordingResponse:
                                    try {
                                        String message = ((JSONObject) objectFinal).getString("message");
                                        classGetCallback.onSuccess(message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, ContentPage.class);
                                    break;
                            }
                        } else {  // If Current Thread is not a Main Thread.
                            OttLog.error(TAG, "Current thread is Not Main thread");
                            // The same mapping switch runs inside a Runnable on the main looper,
                            // so conversions and the caller's callback both happen on the main
                            // thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    switch (responseType) {
                                        case SearchResultsResponse:
                                            List<Card> rs = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, Card.class);
                                            classGetCallback.onSuccess(rs);
                                            break;
                                        case SearchCategoryResults:
                                            List<SearchCategoryData> sc = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, SearchCategoryData.class);
                                            classGetCallback.onSuccess(sc);
                                            break;
                                        case PageSectionDataResponse:
                                        case UserWatchListResponse:
                                            List<Section.SectionData> sds = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, Section.SectionData.class);
                                            classGetCallback.onSuccess(sds);
                                            break;
                                        case PageSectionResponse:
                                            List<PageData> content = DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, PageData.class);
                                            classGetCallback.onSuccess(content);
                                            break;
                                        case UploadCategoriesResponse:
                                            List<UploadCategoryItem> uploadCategoryItemList =
                                                    DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, UploadCategoryItem.class);
                                            classGetCallback.onSuccess(uploadCategoryItemList);
                                            break;
                                        case PlayListResponse:
                                            List<PlayLists> playListResponseList =
                                                    DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, PlayLists.class);
                                            classGetCallback.onSuccess(playListResponseList);
                                            break;
                                        case AllBottomTemplates:
                                            List<BottomTemplate> bottomTemplatesList =
                                                    DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, BottomTemplate.class);
                                            classGetCallback.onSuccess(bottomTemplatesList);
                                            break;
                                        case ContentFiltersResponse:
                                            List<ContentFilter> contentFilterList =
                                                    DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, ContentFilter.class);
                                            classGetCallback.onSuccess(contentFilterList);
                                            break;
                                        case ContentFiltersWithImageResponse:
                                            List<ContentFilterWithImage> contentFilterWthImageList =
                                                    DataHelper.getInstance(mcontext).getDataFromArray((JSONArray) objectFinal, ContentFilterWithImage.class);
                                            classGetCallback.onSuccess(contentFilterWthImageList);
                                            break;
                                        case offlineDownloadSalientDelete:
                                            OfflineDownload deldata =
                                                    DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, OfflineDownload.class);
                                            classGetCallback.onSuccess(deldata);
                                            break;
                                        case updateOfflineDownload:
                                            try {
                                                JSONObject respObject = (JSONObject) objectFinal;
                                                boolean status = respObject.getBoolean("status");
                                                if (status)
                                                    classGetCallback.onSuccess("true");
                                                else
                                                    classGetCallback.onSuccess("false");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case EncryptedStreamResponse:
                                            StreamResponse streamResponseData =
                                                    DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, StreamResponse.class);
                                            classGetCallback.onSuccess(streamResponseData);
                                            break;
                                        case EncryptedUploadDetailsResponse:
                                            DataHelper.getInstance(mcontext).getMapDataFromJSONObject((JSONObject) objectFinal, classGetCallback, AWSMap.class);
                                            break;
                                        case UploadUpdateDetailsResponse:
                                            try {
                                                JSONObject respObject = (JSONObject) objectFinal;
                                                boolean status = respObject.getBoolean("status");
                                                if (status)
                                                    classGetCallback.onSuccess("true");
                                                else
                                                    classGetCallback.onSuccess("false");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case PlayListsDataResponse:
                                        case GroupListsDataResponse:
                                            DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, Section.SectionData.class);
                                            break;
                                        case SearchSortingResults:
                                            DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, SearchSortingData.class);
                                            break;
                                        case PlayerResponse:
                                            DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, StreamResponse.class);
                                            break;
                                        case ServermessageResponse:
                                            try {
                                                classGetCallback.onSuccess(((JSONObject) objectFinal).getString("message"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case NextVideoResponse:
                                            DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, Section.SectionData.class);
                                            break;
                                        case NextProgramResponse:
                                            NextProgramsList nextProgramsList = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, NextProgramsList.class);
                                            classGetCallback.onSuccess(nextProgramsList);
                                            break;
                                        case DeeplinkInfoResponse:
                                            DeeplinkInfo deeplinkInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, DeeplinkInfo.class);
                                            classGetCallback.onSuccess(deeplinkInfo);
                                            break;
                                        case FormDataResponse:
                                            DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, FormData.class);
                                            break;
                                        case EPGResponse:
                                            DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, EPG.class);
                                            break;
                                        case EPGForTVResponse:
                                            DataHelper.getInstance(mcontext).getMediaResponseData(response.body().toString(), classGetCallback, EPGForTV.class);
                                            break;
                                        case EPGResponseDirect:
                                            classGetCallback.onSuccess(result);
                                            break;
                                        case EPGChannelResponse:
                                            EPGUserChannels epgUserChannels = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, EPGUserChannels.class);
                                            classGetCallback.onSuccess(epgUserChannels);
                                            break;
                                        case EPGProgramsResponse:
                                            EPGProgramsData programsData = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, EPGProgramsData.class);
                                            classGetCallback.onSuccess(programsData);
                                            break;
                                        case EPGUserProgramPrefResponse:
                                            UserPrograms userPrograms = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, UserPrograms.class);
                                            classGetCallback.onSuccess(userPrograms);
                                            break;
                                        case BottomTemplate:
                                            BottomTemplate bottomTemplate = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, BottomTemplate.class);
                                            classGetCallback.onSuccess(bottomTemplate);
                                            break;
                                        case MonthsInfoResponse:
                                            MonthsInfo monthsInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, MonthsInfo.class);
                                            classGetCallback.onSuccess(monthsInfo);
                                            break;
                                        case MonthWeeksInfoResponse:
                                            MonthWeeksInfo monthWeeksInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, MonthWeeksInfo.class);
                                            classGetCallback.onSuccess(monthWeeksInfo);
                                            break;
                                        case BottomTemplateInfoResponse:
                                            BottomTemplateInfo bottomTemplateInfo = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, BottomTemplateInfo.class);
                                            if (bottomTemplateInfo != null) {
                                                bottomTemplateInfo.setTemplateResponseJson((JSONObject) objectFinal);
                                            }
                                            classGetCallback.onSuccess(bottomTemplateInfo);
                                            break;
                                        case BottomTemplateInfoResponseJson:
                                            classGetCallback.onSuccess((JSONObject) objectFinal);
                                            break;
                                        case ViewingOptionsResponse:
                                            WatchOptions watchOptions = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, WatchOptions.class);
                                            classGetCallback.onSuccess(watchOptions);
                                            break;
                                        case TargetPathByChannelIDResponse:
                                            RemoteChannelTargetPath remoteChannelTargetPath = DataHelper.getInstance(mcontext).getDataFromJSONObject((JSONObject) objectFinal, RemoteChannelTargetPath.class);
                                            classGetCallback.onSuccess(remoteChannelTargetPath);
                                            break;
                                        case deleteContentFromContinueWatchingResponse:
                                        case PlayListActionResponse:
                                        case SubmitFormResponse:
                                        case UpdateRecordingResponse:
                                            try {
                                                String message = ((JSONObject) objectFinal).getString("message");
                                                classGetCallback.onSuccess(message);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        default:
                                            DataHelper.getInstance(mcontext).getMediaResponseData(result, classGetCallback, ContentPage.class);
                                            break;
                                    }
                                }
                            });
                        }
                    }

                } else {
                    // Non-200 statuses fail with the HTTP code and reason phrase, posted to the
                    // main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            classGetCallback
                                    .onFailure(new Error(response.code(), response.message()));
                        }
                    });
                }
            }
        };
    }

}
