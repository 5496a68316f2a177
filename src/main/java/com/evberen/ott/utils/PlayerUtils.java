/*
 * Keeps the state of the current playback session in static fields, and turns SDK content pages
 * into stream requests and player metadata. getStreamResponse and getStreamResponseScope ask the
 * SDK media manager for a stream, using the encrypted request when the system features flag stream
 * encryption. They report the artwork URL and the outcome through a StatusListener. getPlayerType
 * and getPlayerInfo read a ContentPage's attributes and panes to classify playback and to extract
 * title, subtitle, description, channel ids and favourite flags. They cache the type, title and
 * favourite state for the plain getters, which return whatever was last written, while
 * getSeekPosition decides where playback starts.
 */
package com.evberen.ott.utils;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.media3.exoplayer.ExoPlayer;

import com.evberen.ott.R;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;

import java.util.List;

public class PlayerUtils {

    /**
     * Written only by getCurrentPlayerName, which returns the same value it stores.
     */
    private static String playerName = "Player";
    /**
     * Last result of either getPlayerType overload, returned by the no-argument getPlayerType; it
     * starts as UNIDENTIFIED_PLAYER (0).
     */
    private static int playerType = 0;
    /**
     * Set from the title that getPlayerInfo extracts; null until that method first runs.
     */
    private static String playerTitle;
    /**
     * Written by getPlayerInfo from its favourite string and by setIsFavorite.
     */
    private static boolean isFavorite;
    /**
     * Programme start and end times are kept as strings and read "-1" until setEpgStartTime or
     * setEpgEndTime stores a value.
     */
    private static String startTime = "-1";
    private static String endTime = "-1";
    /**
     * Public metadata fields are assigned directly by callers and read back through the getters
     * below; image path, subtitle, custom data and navigation source start empty.
     */
    public static String playerImagePath = "";
    public static String playerSubTitle = "";
    /**
     * Label that getCurrentPlayerName puts in front of " Player".
     */
    public static String clevertapContentType = "";
    public static String contentType;
    /**
     * Default pay type "p", returned unchanged by getPayType until a caller reassigns it.
     */
    public static String payType = "p";
    public static String customeData = "";
    public static String genre;
    //language
    public static String glang;
    public static String navigationFrom = "";

    /**
     * Codes returned by getPlayerType; 0 means no known content type matched.
     */
    private static final int UNIDENTIFIED_PLAYER = 0;
    public static final int LIVETV_PLAYER = 1;
    public static final int CATCHUPTV_PLAYER = 2;
    public static final int MOVIE_PLAYER = 3;
    public static final int TV_SHOW_PLAYER = 4;
    //EPG AnalyticsInfo
    public static AnalyticsInfo analyticsInfo;
    public static Integer channelIdAnalytics = 0;
    public static Integer programId = 0;
    public static String channelName = "";
    public static String programName = "";

    static {
        // contentType, genre and glang start as "-1", matching the EPG time defaults, so their
        // getters give "-1" rather than null before a caller sets them.
        contentType = "-1";
        genre = "-1";
        glang = "-1";
    }

    /**
     * Requests a stream and reports through statusListener: first artUrl with the absolute
     * background image URL, then onResponseReceived with either a StreamResponse or an Error, so
     * the listener must check the runtime type. A ContentPage supplies the path and code from its
     * page info, and its artwork from the first "content" pane. Any other object falls back to
     * arg, type and imagePath. Nothing is reported when the SDK instance is null.
     */
    public static void getStreamResponse(Object object, Activity activity, String arg,
                                         String type, String imagePath, String
                                                 entitlementDefinition, final String drmUUID, final StatusListener statusListener) {
        OttSDK ottSdkInstance = OttSDK.getInstance();
        if (ottSdkInstance != null) {
            MediaCatalogManager mediaManager = ottSdkInstance.getMediaManager();
            if (object instanceof ContentPage) {
                ContentPage contentPage = (ContentPage) object;
                // Logs the background image of each pane up to and including the first "content"
                // pane, then sends that pane's image to artUrl and stops; later panes are not
                // read.
                for (int index = 0; index < contentPage.getPageData().size(); index++) {

                    PageData pageData = contentPage.getPageData().get(index);

                    if (mediaManager != null) {
                        OttCLog.e("getImageAbsolutePath", mediaManager.getImageAbsolutePath(
                                pageData.getContent().getBackgroundImage()));
                    }
                    if (pageData.getPaneType().equalsIgnoreCase("content")) {
                        if (mediaManager != null) {
                            statusListener.artUrl(mediaManager.getImageAbsolutePath(pageData.getContent().getBackgroundImage()), true);
                        }
                        break;
                    }
                }
                PageInfo pageInfo = contentPage.getPageInfo();
                if (mediaManager != null) {
                    // The encrypted request is used only when every link of the system-features
                    // chain exists and the stream field equals "true" ignoring case (e.g. "TRUE").
                    // A missing link or any other value selects the plain request. No try/catch
                    // surrounds this branch, so an exception here reaches the caller.
                    if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null &&
                            OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null &&
                            OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null &&
                            OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null &&
                            OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null
                            && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getStream() != null &&
                            OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getStream().equalsIgnoreCase("true")) {
                        // Success and failure both go to onResponseReceived, so StreamResponse and
                        // Error share one callback.
                        mediaManager.getStreamContentEnc(pageInfo.getPath(), pageInfo.getCode(),
                                entitlementDefinition, null, true, false, drmUUID, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                                    @Override
                                    public void onSuccess(StreamResponse streamResponse) {
                                        statusListener.onResponseReceived(streamResponse);
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        statusListener.onResponseReceived(error);
                                    }
                                });
                    } else {
                        mediaManager.getStreamContent(pageInfo.getPath(), pageInfo.getCode(),
                                entitlementDefinition, null, true, false, drmUUID, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                                    @Override
                                    public void onSuccess(StreamResponse streamResponse) {
                                        statusListener.onResponseReceived(streamResponse);
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        statusListener.onResponseReceived(error);
                                    }
                                });
                    }
                }
            } else {
                // Without a media manager this branch reports nothing, not even an Error.
                if (mediaManager != null) {
                    // A null imagePath skips artUrl, so the listener then receives only the
                    // response.
                    if (imagePath != null) {
                        statusListener.artUrl(mediaManager.getImageAbsolutePath(imagePath), true);
                    }
                    // An exception thrown while issuing the request is reported to
                    // onResponseReceived as an Error.
                    try {
                        // Same encryption check as in the ContentPage branch, here applied to the
                        // caller-supplied arg and type.
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields() != null
                                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getStream() != null &&
                                OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getStream().equalsIgnoreCase("true")) {
                            mediaManager.getStreamContentEnc(arg, type,
                                    entitlementDefinition, null, true, false, drmUUID, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                                        @Override
                                        public void onSuccess(StreamResponse streamResponse) {
                                            statusListener.onResponseReceived(streamResponse);
                                        }

                                        @Override
                                        public void onFailure(Error error) {
                                            statusListener.onResponseReceived(error);
                                        }
                                    });
                        } else {
                            mediaManager.getStreamContent(arg, type,
                                    entitlementDefinition, null, true, false, drmUUID, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                                        @Override
                                        public void onSuccess(StreamResponse streamResponse) {
                                            statusListener.onResponseReceived(streamResponse);
                                        }

                                        @Override
                                        public void onFailure(Error error) {
                                            statusListener.onResponseReceived(error);
                                        }
                                    });
                        }
                    } catch (Exception error) {
                        // Builds the Error from the SDK's API_REQUEST_FAILED code and a localized
                        // message read through activity, so activity must not be null on this
                        // path.
                        statusListener.onResponseReceived(new Error(com.evberen.ottsdk.constants.Constants.API_REQUEST_FAILED, activity.getString(R.string.fl_something_went_wrong)));
                    }
                }
            }
        }
    }

    /**
     * Requests an encrypted stream inside an AsyncTask, passing contentId as both path and code
     * with empty entitlement and DRM values, and using format as the artwork path. doInBackground
     * runs on a worker thread, so artUrl, and onResponseReceived when the request throws, are
     * called off the main thread; listeners that touch views must switch threads themselves.
     */
    public static void getStreamResponseScope(Activity activity, String contentId, String format,
                                              final StatusListener statusListener) {
        // Gets the SDK through APIUtils with the activity, not through OttSDK.getInstance() as
        // getStreamResponse does.
        OttSDK ottSdkInstance = APIUtils.getOTTSdkInstance(activity);
        if (ottSdkInstance != null) {
            MediaCatalogManager mediaManager = ottSdkInstance.getMediaManager();
            new AsyncTask<String, Integer, Boolean>() {
                @Override
                protected Boolean doInBackground(String... strings) {
                    if (mediaManager != null) {

                        if (format != null) {
                            statusListener.artUrl(mediaManager.getImageAbsolutePath(format), true);
                        }

                        try {
                            mediaManager.getStreamContentEnc(contentId, contentId, "", "NA", false,
                                    false, "", new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                                        @Override
                                        public void onSuccess(StreamResponse streamResponse) {
                                            OttCLog.d("PlayerUtils", "streamResponse onSuccess");
                                            statusListener.onResponseReceived(streamResponse);
                                        }

                                        @Override
                                        public void onFailure(Error error) {
                                            OttCLog.d("PlayerUtils", "streamResponse onFailure");
                                            statusListener.onResponseReceived(error);
                                        }
                                    });
                            // true only means the request was issued; the outcome arrives later
                            // through the callback.
                            return true;
                        } catch (Exception error) {
                            statusListener.onResponseReceived(new Error(com.evberen.ottsdk.constants.Constants.API_REQUEST_FAILED, activity.getString(R.string.fl_something_went_wrong)));
                            return false;
                        }
                    }
                    // false when the media manager is null; the listener then hears nothing.
                    return false;
                }
            }.execute();
        }
    }

    public static String getPayType() {
        return payType;
    }

    /**
     * Builds the name from the content-type label: "Movie" gives "Movie Player" and an empty label
     * gives " Player". A null label returns "Player" without updating the stored name.
     */
    public static String getCurrentPlayerName() {
        if (clevertapContentType != null) {
            playerName = clevertapContentType + " Player";
            return playerName;
        }
        return "Player";
    }

    /**
     * Classifies a ContentPage by its attributes' content type and caches the result in
     * playerType. Any other object, or missing page info, attributes or content type, yields
     * UNIDENTIFIED_PLAYER (0).
     */
    public static int getPlayerType(Object object) {
        playerType = UNIDENTIFIED_PLAYER;
        if (object instanceof ContentPage) {
            PageInfo pageInfo = ((ContentPage) object).getPageInfo();
            if (pageInfo != null) {
                PageInfo.Attributes attributes = pageInfo.getAttributes();
                if (attributes != null) {
                    String contentType = attributes.getContentType();
                    if (contentType != null) {
                        // The live EPG test must stay ahead of the plain "epg" branch: "EPG" with
                        // isLive true gives LIVETV_PLAYER (1), while isLive false or null falls
                        // through to CATCHUPTV_PLAYER (2).
                        if (contentType.equalsIgnoreCase("epg") &&
                                attributes.getIsLive() != null &&
                                attributes.getIsLive().toString().equals("true")) {
                            playerType = LIVETV_PLAYER;
                        } else if (contentType.equalsIgnoreCase("tvshowepisode") || contentType.equalsIgnoreCase("web_series_episode")) {
                            // Either episode type, compared ignoring case, gives TV_SHOW_PLAYER
                            // (4).
                            playerType = TV_SHOW_PLAYER;
                        } else if (contentType.equalsIgnoreCase("movie")) {
                            // "movie" in any case, e.g. "Movie", gives MOVIE_PLAYER (3).
                            playerType = MOVIE_PLAYER;
                        } else if (contentType.equalsIgnoreCase("epg")) {
                            playerType = CATCHUPTV_PLAYER;
                        }
                    }
                }
            }
        }
        return playerType;
    }

    /**
     * Returns the player-type string stored in the page attributes, or "" when the object is not a
     * ContentPage or any step of the chain is null. The local playerType hides the static field,
     * so the cached type is left untouched.
     */
    public static String getPagePlayerType(Object object) {
        OttCLog.e("TAG", " contentType.." + contentType);
        if (object instanceof ContentPage) {
            OttCLog.e("TAG", " contentType.." + contentType);

            PageInfo pageInfo = ((ContentPage) object).getPageInfo();
            if (pageInfo != null) {
                PageInfo.Attributes attributes = pageInfo.getAttributes();
                if (attributes != null) {
                    String playerType = attributes.getPlayerType();
                    OttCLog.e("TAG", " contentType.." + playerType);

                    if (playerType != null) {
                        return playerType;
                    }
                }
            }
        }
        return "";
    }


    /**
     * A dynamic current window gives LIVETV_PLAYER; anything else, including a null player, gives
     * UNIDENTIFIED_PLAYER. This overload overwrites the same cached playerType as the ContentPage
     * overload.
     */
    public static int getPlayerType(ExoPlayer exoPlayer) {
        playerType = UNIDENTIFIED_PLAYER;
        if (exoPlayer != null) {
            if (exoPlayer.isCurrentWindowDynamic()) {
                playerType = LIVETV_PLAYER;
            }
        }
        return playerType;
    }

    /**
     * Returns nine strings in a fixed order, which callers index into: image path, title,
     * subtitle, description, availability label, EPG channel id, channel id, favourite flag,
     * show-favourite flag. Page info and its attributes are dereferenced without null checks, so a
     * ContentPage lacking them throws.
     */
    public static String[] getPlayerInfo(Object object) {
        String imagePath = "";
        String title = "";
        String subTitle = "";
        String description = "";
        String availableLabel = "";
        // Both channel ids stay "1" when no element or attribute supplies one.
        String channelId = "1";
        String channelIdForEPG = "1";
        // For a non-ContentPage these defaults are returned as they are, so isFavourite "true"
        // also sets the cached isFavorite to true; for a ContentPage isFavourite is always
        // reassigned below.
        String isFavourite = "true";
        String isShowFavourite = "false";

        if (object instanceof ContentPage) {
            ContentPage contentPage = (ContentPage) object;
            // Live pages fill image, title, subtitle, description and both channel ids; other
            // pages fill title, subtitle, description and the availability label, and leave the
            // image path empty.
            if (contentPage.getPageInfo().getAttributes().getIsLive() != null &&
                    contentPage.getPageInfo().getAttributes().getIsLive() == true) {

                // There is no break after a match, so when several panes are "content" the last
                // one's values win.
                for (int index = 0; index < contentPage.getPageData().size(); index++) {
                    PageData pageData = contentPage.getPageData().get(index);

                    if (pageData.getPaneType().equalsIgnoreCase("content")) {
                        // The pane title is only a fallback; a later text element with subtype
                        // "title" replaces it.
                        title = pageData.getContent().getTitle();
                        imagePath = pageData.getContent().getBackgroundImage();
                        // The EPG channel id comes from the page attributes, separately from the
                        // channelId text element read below.
                        channelIdForEPG = contentPage.getPageInfo().getAttributes().getRemoteChannelId();

                        List<Content.DataRow> dataRows = pageData.getContent().getDataRows();
                        // Elements are walked row by row, so when the same subtype appears twice
                        // the later element's data overwrites the earlier one.
                        for (int i = 0; i < dataRows.size(); i++) {
                            Content.DataRow dataRow = dataRows.get(i);
                            List<Content.Elements> elements = dataRow.getElements();
                            for (int j = 0; j < elements.size(); j++) {
                                Content.Elements element = elements.get(j);
                                String elementType = element.getElementType();
                                String contentCode = element.getContentCode();

                                if (elementType.equalsIgnoreCase("image")) {

                                    if (contentCode.equalsIgnoreCase("live_player_info")) {

                                    }
                                } else if (elementType.equalsIgnoreCase("text")) {

                                    if (element.getElementSubtype().equalsIgnoreCase("title")) {
                                        title = element.getData();
                                    } else if (element.getElementSubtype().equalsIgnoreCase("subtitle")) {
                                        subTitle = element.getData();
                                    } else if (element.getElementSubtype().equalsIgnoreCase("remoteChannelId")) {

                                    } else if (element.getElementSubtype().equalsIgnoreCase("channelId")) {
                                        channelId = element.getData();
                                    }
                                } else if (elementType.equalsIgnoreCase("description")) {
                                    description = element.getData();
                                }
                            }
                        }
                    }
                }
            } else {
                for (int index = 0; index < contentPage.getPageData().size(); index++) {
                    PageData pageData = contentPage.getPageData().get(index);

                    if (pageData.getPaneType().equalsIgnoreCase("content")) {
                        title = pageData.getContent().getTitle();

                        List<Content.DataRow> dataRows = pageData.getContent().getDataRows();
                        for (int i = 0; i < dataRows.size(); i++) {
                            Content.DataRow dataRow = dataRows.get(i);
                            List<Content.Elements> elements = dataRow.getElements();
                            for (int j = 0; j < elements.size(); j++) {
                                Content.Elements element = elements.get(j);
                                String elementType = element.getElementType();
                                String elementSubType = element.getElementSubtype();

                                if (elementType.equalsIgnoreCase("image")) {

                                } else if (elementType.equalsIgnoreCase("text")) {
                                    if (element.getElementSubtype().equalsIgnoreCase("subtitle")) {
                                        subTitle = element.getData();
                                    }
                                } else if (elementType.equalsIgnoreCase("description")) {
                                    description = element.getData();
                                } else if (elementType.equalsIgnoreCase("marker") && (elementSubType.equalsIgnoreCase("exipiryDays") || elementSubType.equalsIgnoreCase("expires") || elementSubType.equalsIgnoreCase("expires_day") || elementSubType.equalsIgnoreCase("expires_today") || elementSubType.equalsIgnoreCase("available_soon_label") || elementSubType.equalsIgnoreCase("expiry"))) {
                                    // A marker whose subtype matches any of the listed expiry or
                                    // availability names, ignoring case, fills the label; the last
                                    // such marker wins.
                                    availableLabel = element.getData();
                                }
                            }
                        }
                    }
                }
            }
            // The favourite button shows only when page buttons exist, isFavourite is non-null and
            // showFavouriteButton is true. In that case the page's favourite value is copied into
            // the global Constants.favourites and the returned strings. Otherwise both favourite
            // values become false and isShowFavourite stays "false".
            if (contentPage.getPageButtons() != null && contentPage.getPageButtons().getIsFavourite() != null && contentPage.getPageButtons().getShowFavouriteButton() != null && contentPage.getPageButtons().getShowFavouriteButton() == true) {
                if (contentPage.getPageButtons().getIsFavourite() == true) {
                    Constants.favourites = true;
                    isFavourite = "true";
                    isShowFavourite = "true";
                } else {
                    Constants.favourites = false;
                    isFavourite = "false";
                    isShowFavourite = "true";
                }
            } else {
                Constants.favourites = false;
                isFavourite = "false";
            }
        }
        // Caches the title and favourite state for getPlayerTitle and getIsFavorite;
        // Boolean.valueOf turns "true" into true and anything else into false.
        playerTitle = title;
        isFavorite = Boolean.valueOf(isFavourite);
        return new String[]{imagePath, title, subTitle, description, availableLabel, channelIdForEPG,
                channelId, isFavourite, isShowFavourite};
    }

    public static String getPlayerTitle() {
        return playerTitle;
    }

    public static String getPlayerSubTitle() {
        return playerSubTitle;
    }

    public static String getPlayerImagePath() {
        return playerImagePath;
    }

    public static int getPlayerType() {
        return playerType;
    }

    public static String getLang() {
        return glang;
    }

    public static String getGenre() {
        return genre;
    }

    public static String getContentType() {
        return contentType;
    }

    public static String getCustomeData() {
        return customeData;
    }

    public static void setIsFavorite(boolean isFavorite) {
        PlayerUtils.isFavorite = isFavorite;
    }

    public static boolean getIsFavorite() {
        return isFavorite;
    }

    public static void setEpgStartTime(String startTime) {
        PlayerUtils.startTime = startTime;
    }

    public static String getStartTime() {
        return startTime;
    }

    public static void setEpgEndTime(String endTime) {
        PlayerUtils.endTime = endTime;
    }

    public static String getEndTime() {
        return endTime;
    }

    /**
     * String.valueOf on the Integer gives "0" by default and "null" if a caller stores null.
     */
    public static String getProgramId() {
        return String.valueOf(programId);
    }

    public static String getProgramName() {
        return programName;
    }

    /**
     * Same conversion for the analytics channel id, which is separate from the channel ids
     * returned by getPlayerInfo.
     */
    public static String getChannelId() {
        return String.valueOf(channelIdAnalytics);
    }

    public static String getChannelName() {
        return channelName;
    }

    public static String getNavigationFrom() {
        return navigationFrom;
    }

    /**
     * Receives the outputs of the stream requests: artUrl carries the absolute artwork URL (with
     * status true at every call in this class), and onResponseReceived carries a StreamResponse or
     * an Error.
     */
    public interface StatusListener {
        void onResponseReceived(Object response);

        void artUrl(String path, boolean status);
    }

    /**
     * Returns the start position in milliseconds from the stream status of a ContentPage or
     * StreamResponse. Only positive positions are used, so 0, a negative value or any other object
     * type gives 0.
     */
    public static int getSeekPosition(Object playerType) {

        // The start-over flag works once: it is cleared here and forces position 0, so the next
        // call falls back to the stream status.
        if (Constants.IS_FROM_START_OVER) {
            Constants.IS_FROM_START_OVER = false;
            return 0;
        }

        if (playerType instanceof ContentPage) {
            ContentPage contentPage = (ContentPage) playerType;
            // A missing stream status gives a position of 0 on this path, as on the
            // StreamResponse path below.
            long startOverTime = contentPage.getStreamStatus() != null
                    ? contentPage.getStreamStatus().getSeekPositionInMillis() : 0;
            if (startOverTime > 0) {
                // Narrowed to int, so 90000 ms stays 90000, while values above Integer.MAX_VALUE
                // would wrap.
                return (int) startOverTime;
            }
        } else if (playerType instanceof StreamResponse) {
            StreamResponse streamResponse = (StreamResponse) playerType;
            if (streamResponse.getStreamStatus() != null) {

                long startOverTime = streamResponse.getStreamStatus().getSeekPositionInMillis();

                if (startOverTime > 0) {
                    return (int) startOverTime;
                }
            }
        }
        return 0;
    }
}
