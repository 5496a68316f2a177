/*
 * Turns a banner or deep-link URL into in-app navigation by splitting the URL path on slashes and
 * letting its segments pick a destination: a menu page, a section list, a channel, a programme, a
 * TV show, an episode or a movie. processUrl and scopeLauncherDeepLinkNavigation set the analytics
 * source and feed navigateBasedOnPathURL, which opens screens through
 * NavigationUtils.performItemClickNavigation. Deeplink walks a similar route table but opens
 * screens through performRecommendationNavigation. Segments that name an entity are first resolved
 * through the YuppTV SDK media manager, and the screen opens from that asynchronous callback. The
 * state shared across calls is the last split path, the analytics source and a static listener,
 * and routes report the end of their work through onBannerParsingCompleted on that listener: some
 * before their lookup finishes, some only on success.
 */
package com.evberen.tvapp.util;

import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.NavigationType;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.Banner;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.SectionMetaData;
import com.evberen.yupptvsdk.model.TVShow;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;
import com.evberen.yupptvsdk.model.menu.Menu;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;

/**
 * Used as one shared object through getInstance, so the source and pathMap fields below keep their
 * values from one navigation to the next.
 */
public class BannerNavigationHelper {

    /**
     * Created on the first getInstance call; nothing else in this class assigns it.
     */
    private static BannerNavigationHelper mInstance;
    /**
     * Not read inside SDK callbacks: the channel branches copy it before the request, so a new
     * navigation started before the response arrives does not change what the callback sees.
     */
    private String[] pathMap;
    /**
     * Analytics screen source passed to every navigation call. It starts empty and keeps its last
     * value, so Deeplink, which never assigns it, reports whatever the previous entry point
     * stored.
     */
    private String source = "";
    /**
     * Static, so the listener set by the four-argument processUrl stays in force for later calls
     * on any instance, including the three-argument processUrl and Deeplink. It may be null, and
     * every notification checks for that first.
     */
    private static BannerNavigationListener mBannerNavigationListener;
    private static String TAG = BannerNavigationHelper.class.getName();
    /**
     * Notified when a navigation request has been handled, whether a screen was opened, a lookup
     * failed or the path matched no route.
     */
    public interface BannerNavigationListener{
        void onBannerParsingCompleted();
    }
    /**
     * Returns the same object on every call after the first, which creates it.
     */
    public static BannerNavigationHelper getInstance(){
        if(mInstance == null){
            mInstance = new BannerNavigationHelper();
        }
        return mInstance;
    }

    /**
     * Fetches metadata for one section by code, for example "top" from "/sections/top". The
     * response only serves as a completion signal: the listener fires on success, while onFailure
     * has an empty body, so a failed lookup never notifies the listener.
     */
    private static void navigateSectionViewAll(FragmentActivity mContext, String code)
    {
        YuppTVSDK.getInstance().getMediaManager().getSingleSectionMetaData(code, new MediaCatalogManager.MediaCatalogCallback<SectionMetaData>() {
            @Override
            public void onSuccess(SectionMetaData response) {
                if (mBannerNavigationListener != null) {
                    mBannerNavigationListener.onBannerParsingCompleted();
                }
            }

            @Override
            public void onFailure(Error apiError) {

            }
        });
    }
    /**
     * Splitting an absolute path gives an empty first element: "/tvshows/abc" becomes ["",
     * "tvshows", "abc"], length 3, so route names sit at index 1. Java's split drops trailing
     * empty strings, so "/tvshows/abc/" also has length 3, and "/" or "//" gives length 0.
     */
    private static String[] getPathMap(String path) {
        return path.split("/");
    }

    /**
     * Replaces the static listener before routing. Then it tags the navigation as deep link or
     * banner for analytics and routes the banner's target URL. The banner title becomes the show
     * name in the TV show routes, and the banner itself enables the settings check and the show
     * id.
     */
    void processUrl(FragmentActivity mContext, Banner banner, boolean isDeepLink, BannerNavigationHelper.BannerNavigationListener mBannerNavigationListener) throws MalformedURLException {
        this.mBannerNavigationListener = mBannerNavigationListener;

        if(isDeepLink) {
            source = AnalyticsUtils.SCREEN_SOURCE_DEEP_LINK;
        }else{
            source = AnalyticsUtils.SCREEN_SOURCE_BANNER;
        }

        // getTargetParams() must not be null here. An empty URL makes navigateBasedOnPathURL
        // return at once without notifying the listener.
        String path = banner.getTargetParams().getUrl();
        navigateBasedOnPathURL(mContext,path,banner.getTitle(),banner);
    }

    // Keeps the listener registered by an earlier call.
    void processUrl(FragmentActivity mContext, Banner banner, boolean isDeepLink) throws MalformedURLException {
        // Same routing as the four-argument overload, but the source is still recomputed on each
        // call, so a deep link followed by a banner reports the banner source.
        if(isDeepLink) {
            source = AnalyticsUtils.SCREEN_SOURCE_DEEP_LINK;
        }else{
            source = AnalyticsUtils.SCREEN_SOURCE_BANNER;
        }

        String path = banner.getTargetParams().getUrl();
        navigateBasedOnPathURL(mContext,path,banner.getTitle(),banner);
    }


    /**
     * Entry point for launcher deep links. It passes no banner, so the title is empty, the
     * settings-menu branch can never match and TV show routes set no id.
     */
    public void scopeLauncherDeepLinkNavigation(FragmentActivity mContext, String url)
    {
        YuppLog.e(TAG,"#scopeLauncherDeepLinkNavigation#url :: "+url);
        // Set before routing because every navigation call and callback below reads source from
        // this field when it runs.
        source = AnalyticsUtils.SCREEN_SOURCE_DEEP_LINK;
        navigateBasedOnPathURL(mContext,url,"",null);
    }

    /**
     * Routes on the URL path alone; Uri.getPath drops scheme, host and query. The checks run in a
     * fixed order and the first match wins, so "/movies/genre/action" reaches the genre branch
     * before the movies branch and opens section "action".
     */
    public void navigateBasedOnPathURL(FragmentActivity mContext, String url, String mTitle, Banner banner)
    {
        // A null url throws here. An empty one returns without calling the listener, unlike every
        // other early exit in this method.
        if (url.isEmpty()) return;
        String path = Uri.parse(url).getPath();
        YuppLog.e(TAG, "Path:" + path);

        // A bare root path names no destination, so the method notifies and stops before
        // splitting, since "/" would split to an empty array.
        if (path!= null && path.equalsIgnoreCase("/")) {
            if (mBannerNavigationListener != null) {
                mBannerNavigationListener.onBannerParsingCompleted();
            }
            return;
        }

        // Overwrites pathMap on every call, so after this point the field holds this request's
        // segments until the next navigation starts.
        if (path!= null && !path.isEmpty())
            pathMap = getPathMap(path);
        else {
            if (mBannerNavigationListener != null) {
                mBannerNavigationListener.onBannerParsingCompleted();
            }
            return;
        }

        // Uses contains rather than equals, so any first segment holding "fast-tv" hands the whole
        // path to the Fusion SDK call. The listener is notified before the hand-off, not after it.
        if((pathMap != null) && (pathMap.length > 1) && (pathMap[1] != null) && pathMap[1].contains("fast-tv")){
            if (mBannerNavigationListener != null) {
                mBannerNavigationListener.onBannerParsingCompleted();
            }
            YuppLog.e(TAG,"Path:True");
            NavigationUtils.callFusionSDKApi(mContext,"deeplink",path);
            return;
        }
        // Banner targeting the settings menu
        if((banner!= null && banner.getTargetType() != null) && (banner.getTargetType().contains("menu")) && (banner.getTargetParams() != null)&& (banner.getTargetParams().getCode() != null) && (banner.getTargetParams().getCode().contains("settings"))){
            // Only banner calls reach this branch, because it needs a non-null banner whose target
            // type contains "menu" and whose target code contains "settings". The check is on
            // banner fields, so any URL path is ignored when it matches.
            NavigationUtils.navigateToSettings(mContext);
            if (mBannerNavigationListener != null) {
                mBannerNavigationListener.onBannerParsingCompleted();
            }
            return;
        }

        // Reaching here with length 0 means a path such as "//", whose split drops every empty
        // string. That case falls to the final else, which only notifies.
        if ((pathMap!= null) && (pathMap.length > 0))
        {
            YuppLog.e(TAG, "pathMap.length :: " + pathMap.length);
            // Length 1 only happens for a path with no leading slash, such as "home". Nothing is
            // opened, but the listener is still notified.
            if (pathMap.length == 1)
            {
                if (mBannerNavigationListener != null) {
                    mBannerNavigationListener.onBannerParsingCompleted();
                }
            }
            else if (pathMap.length == 2)
            {
                // Two elements mean a single top-level segment, e.g. "/freetv" giving ["",
                // "freetv"], which names a menu page. "minitheatre" maps to the movies menu code,
                // and "allpackages.aspx" leaves this branch for the packages screen.
                Menu homeMenu = new Menu();
                if(pathMap[1].equalsIgnoreCase("minitheatre")){
                    homeMenu.setCode("movies");
                }else if (pathMap[1].equalsIgnoreCase("allpackages.aspx")){
                    // The packages route stores and passes the banner source even when this
                    // request came from a deep link, then returns before the menu navigation
                    // below.
                    YuppTVSDK.getInstance().getPreferenceManager().setLocalyticsEventSource(AnalyticsUtils.SCREEN_SOURCE_BANNER);
                    NavigationUtils.navigateToPackages(mContext,AnalyticsUtils.SCREEN_SOURCE_BANNER);
                    if (mBannerNavigationListener != null) {
                        mBannerNavigationListener.onBannerParsingCompleted();
                    }
                    return;
                }else{
                    homeMenu.setCode(pathMap[1]);
                }
                // The title defaults to the raw segment. A segment containing "freetv" anywhere,
                // such as "freetv-in", gets the display title "Free Live TV" instead.
                homeMenu.setTitle(pathMap[1]);
                if (pathMap[1].contains("freetv")){
                    homeMenu.setTitle("Free Live TV");
                } else if (pathMap[1].contains("freetv")){
                    homeMenu.setTitle("Free Live TV");
                }
                // The page identifier is always the raw segment, even for "minitheatre" whose code
                // was changed to "movies".
                homeMenu.setPageIdentifier(pathMap[1]);
                // Opens the menu page synchronously, so the listener below fires after the
                // navigation call has returned.
                NavigationUtils.performItemClickNavigation(mContext, homeMenu, source, null);

                if (mBannerNavigationListener != null) {
                    mBannerNavigationListener.onBannerParsingCompleted();
                }

            }
            else if ((pathMap[1] != null) && (pathMap.length > 2) && pathMap[1].equalsIgnoreCase("sections"))
            {
                // The length > 2 test above guarantees that index 2 exists. The listener is left
                // to navigateSectionViewAll.
                navigateSectionViewAll(mContext,pathMap[2]);
            }
            else if ((pathMap[2] != null) && (pathMap.length > 3) && pathMap[2].equalsIgnoreCase("genre"))
            {
                // This branch is reached only with length 3 or more, so reading pathMap[2] before
                // the length test cannot overrun. The second segment must be "genre" whatever the
                // first one is, and the fourth is the section code.
                navigateSectionViewAll(mContext,pathMap[3]);
            }
            else if ((pathMap[1] != null) && (pathMap.length > 2) && (pathMap[1].equalsIgnoreCase("channels") || pathMap[1].equalsIgnoreCase("online-tv")) && (pathMap.length != 5) && (pathMap.length != 6))
            {
                // Channel routes with length 3, 4, or 7 and more; lengths 5 and 6 belong to the
                // programme branch below. The channel is looked up by its code at index 2.
                final String[] channelPath = pathMap;

                YuppTVSDK.getInstance().getMediaManager().getEntityDetail("channel", pathMap[2], "code", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                    @Override
                    public void onSuccess(WrapperDetailResponse response) {

                        // Only a Channel result opens a screen. Any other detail type skips
                        // navigation, but the listener below still fires.
                        if (response.getDetails() instanceof Channel) {
                            Channel channel = (Channel) response.getDetails();
                            // With exactly four elements the last segment chooses the action:
                            // "/channels/abc/live" plays the channel, "movies" or "programs" opens
                            // its details, and any other word opens nothing. Length 3 and 7 or
                            // more always open details.
                            if(channelPath.length == 4) {
                                if (channelPath[3] != null && channelPath[3].equalsIgnoreCase("live")) {
                                    // The action and stream type are set on the looked-up channel
                                    // before the navigation call that receives it.
                                    channel.setAction("play");
                                    channel.setStreamType("live");
                                    NavigationUtils.performItemClickNavigation(mContext,
                                            response.getDetails(), source, null);
                                } else if (channelPath[3] != null && channelPath[3].equalsIgnoreCase("movies")) {
                                    channel.setAction(NavigationType.DETAILS.getValue());
                                    NavigationUtils.performItemClickNavigation(mContext,
                                            response.getDetails(), source, null);
                                } else if (channelPath[3] != null && channelPath[3].equalsIgnoreCase("programs")) {
                                    channel.setAction(NavigationType.DETAILS.getValue());
                                    NavigationUtils.performItemClickNavigation(mContext,
                                            response.getDetails(), source, null);
                                }
                            }else{
                                channel.setAction(NavigationType.DETAILS.getValue());
                                NavigationUtils.performItemClickNavigation(mContext,
                                        response.getDetails(), source, null);
                            }
                        }
                        // Runs after any navigation above, so the listener is notified once the
                        // screen request has been made, or when nothing matched.
                        if (mBannerNavigationListener != null) {
                            mBannerNavigationListener.onBannerParsingCompleted();
                        }
                    }

                    @Override
                    public void onFailure(Error apiError) {
                        // A failed channel lookup opens nothing and only notifies the listener.
                        if (mBannerNavigationListener != null) {
                            mBannerNavigationListener.onBannerParsingCompleted();
                        }
                    }
                });

            }
            else if ((pathMap[1] != null)&& (pathMap.length > 2) && (pathMap[1].equalsIgnoreCase("channels") || pathMap[1].equalsIgnoreCase("online-tv")) && (pathMap.length == 5 || pathMap.length == 6))
            {
                // Programme routes such as "/channels/abc/x/latest" (length 5, or 6 with a
                // trailing segment that is never read). With "latest", the EPG entry is fetched
                // using index 3 then index 2, with an empty fourth argument. Any other fifth
                // segment is taken as an EPG id.
                if (pathMap[4] != null )
                {
                    if(pathMap[4].equalsIgnoreCase("latest")) {
                        YuppTVSDK.getInstance().getMediaManager().getEpisodeDetail("epg", pathMap[3], pathMap[2], "", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                            @Override
                            public void onSuccess(WrapperDetailResponse response) {
                                // The result goes straight to the navigation call without a type
                                // check, and the listener fires whether or not a screen opened.
                                NavigationUtils.performItemClickNavigation(mContext,
                                        response.getDetails(), source, null);
                                if (mBannerNavigationListener != null) {
                                    mBannerNavigationListener.onBannerParsingCompleted();
                                }
                            }

                            @Override
                            public void onFailure(Error apiError) {
                                if (mBannerNavigationListener != null) {
                                    mBannerNavigationListener.onBannerParsingCompleted();
                                }
                            }
                        });
                    }else{
                        // getEntityForNavigation notifies the listener on success only; on failure
                        // it shows a dialog instead.
                        getEntityForNavigation(mContext, "epg", pathMap[4], "id");
                    }
                }
            }
            else if ((pathMap[1] != null)&& (pathMap.length > 2) &&pathMap[1].equalsIgnoreCase("minitheatre"))
            {
                // The string "fdfs" is passed as the entity type unchanged, with the movie code at
                // index 2.
                getEntityForNavigation(mContext, "fdfs", pathMap[2], "code");

                // Fires straight after the lookup starts, before its result arrives. A successful
                // lookup notifies a second time from getEntityForNavigation.
                if (mBannerNavigationListener != null) {
                    mBannerNavigationListener.onBannerParsingCompleted();
                }

            }
            else if ( (pathMap[1] != null)&& (pathMap.length > 2) &&pathMap[1].equalsIgnoreCase("tvshows"))
            {
                // Five elements, e.g. "/tvshows/a/b/c", fetch an episode by passing index 4, then
                // 3, then 2, in that order.
                if (pathMap.length == 5) {
                    YuppTVSDK.getInstance().getMediaManager().getEpisodeDetail("episode", pathMap[4], pathMap[3], pathMap[2], new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                        @Override
                        public void onSuccess(WrapperDetailResponse response) {
                            // The cast requires the details to be a TVShowEpisodes; any other type
                            // throws ClassCastException inside the callback. The result is stored
                            // in the static NavigationUtils.mTvShowEpisodes before the navigation
                            // call.
                            NavigationUtils.mTvShowEpisodes = (TVShowEpisodes) response.getDetails();
                            NavigationUtils.performItemClickNavigation(mContext,
                                    response.getDetails(), source, null);
                            if (mBannerNavigationListener != null) {
                                mBannerNavigationListener.onBannerParsingCompleted();
                            }
                        }

                        @Override
                        public void onFailure(Error apiError) {
                            if (mBannerNavigationListener != null) {
                                mBannerNavigationListener.onBannerParsingCompleted();
                            }
                        }
                    });

                }else if (pathMap.length == 4){
                    // Four elements, e.g. "/tvshows/a/b", take the show code from index 3. The
                    // show is built locally and opened on its details without any SDK lookup.
                    TVShow tvShow = new TVShow();
                    tvShow.setCode(pathMap[3]);
                    tvShow.setName(mTitle);
                    if(banner != null) {
                        // The banner target id must parse as an int; a missing or non-numeric id
                        // throws NumberFormatException out of this method before anything opens.
                        tvShow.setId(Integer.parseInt(banner.getTargetParams().getId()));
                    }
                    tvShow.setAction(NavigationType.DETAILS.getValue());
                    NavigationUtils.performItemClickNavigation(mContext,tvShow,source, null);
                    if (mBannerNavigationListener != null) {
                        mBannerNavigationListener.onBannerParsingCompleted();
                    }
                }else {
                    // Length 3, or 6 and more, takes the show code from index 2, e.g. "/tvshows/a"
                    // opens show "a".
                    TVShow tvShow = new TVShow();
                    tvShow.setCode(pathMap[2]);
                    tvShow.setName(mTitle);
                    if(banner != null) {
                        tvShow.setId(Integer.parseInt(banner.getTargetParams().getId()));
                    }
                    tvShow.setAction(NavigationType.DETAILS.getValue());
                    NavigationUtils.performItemClickNavigation(mContext,tvShow,source, null);
                    if (mBannerNavigationListener != null) {
                        mBannerNavigationListener.onBannerParsingCompleted();
                    }
                }
            }
            else if ((pathMap[1] != null)&& (pathMap.length > 2) && pathMap[1].equalsIgnoreCase("carnatic-music"))
            {
                // Needs six elements, but the episode request still reads only indices 4, 3 and 2;
                // index 5 is ignored.
                if (pathMap.length == 6) {
                    YuppTVSDK.getInstance().getMediaManager().getEpisodeDetail("episode", pathMap[4], pathMap[3], pathMap[2], new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                        @Override
                        public void onSuccess(WrapperDetailResponse response) {
                            NavigationUtils.mTvShowEpisodes = (TVShowEpisodes) response.getDetails();
                            NavigationUtils.performItemClickNavigation(mContext,
                                    response.getDetails(), source, null);
                            if (mBannerNavigationListener != null) {
                                mBannerNavigationListener.onBannerParsingCompleted();
                            }
                        }

                        @Override
                        public void onFailure(Error apiError) {
                            if (mBannerNavigationListener != null) {
                                mBannerNavigationListener.onBannerParsingCompleted();
                            }

                            // Unlike the tvshows route, a failed episode lookup shows the API
                            // message as a short toast after notifying the listener.
                            Toast.makeText(mContext, apiError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }else if (pathMap.length == 4){
                    // These shows never receive an id, even when a banner is present, unlike the
                    // tvshows route.
                    TVShow tvShow = new TVShow();
                    tvShow.setCode(pathMap[3]);
                    tvShow.setName(mTitle);
                    tvShow.setAction(NavigationType.DETAILS.getValue());
                    NavigationUtils.performItemClickNavigation(mContext,tvShow,source, null);
                    if (mBannerNavigationListener != null) {
                        mBannerNavigationListener.onBannerParsingCompleted();
                    }
                }else {
                    TVShow tvShow = new TVShow();
                    tvShow.setCode(pathMap[2]);
                    tvShow.setName(mTitle);
                    tvShow.setAction(NavigationType.DETAILS.getValue());
                    NavigationUtils.performItemClickNavigation(mContext,tvShow,source, null);
                    if (mBannerNavigationListener != null) {
                        mBannerNavigationListener.onBannerParsingCompleted();
                    }
                }
            }
            else if ((pathMap[1] != null)&& (pathMap.length >= 3) && (pathMap[1].equalsIgnoreCase("movies") || pathMap[1].equalsIgnoreCase("movie")))
            {
                // Four or more elements take the code from index 3, e.g. "/movies/x/y" opens "y";
                // three take index 2, e.g. "/movie/y". The listener is left to
                // getEntityForNavigation.
                if (pathMap.length > 3)
                    getEntityForNavigation(mContext,"movie",pathMap[3],"code");
                else
                    getEntityForNavigation(mContext,"movie",pathMap[2],"code");
            }
            else
            {
                // Paths whose route word is not recognised, such as "/news/a", open nothing but
                // still notify the listener.
                if (mBannerNavigationListener != null) {
                    mBannerNavigationListener.onBannerParsingCompleted();
                }
            }
        }
        else
        {
            // Reached only for an empty split, such as "//", because the earlier checks already
            // returned for "/" and the empty path.
            if (mBannerNavigationListener != null) {
                mBannerNavigationListener.onBannerParsingCompleted();
            }
        }
    }
    /**
     * Uses the same branch order as navigateBasedOnPathURL, with these differences: no empty-URL,
     * root or settings checks; channels match only "channels"; the menu title is mTitle; there is
     * no carnatic-music route; entity lookups go through getEntityForNavigation_deeplink; and
     * screens open through performRecommendationNavigation. It never sets source, so the value
     * left by the last entry point is used.
     */
    public void Deeplink(FragmentActivity mContext, String url, String mTitle, Banner banner) {
        String path = Uri.parse(url).getPath();
        YuppLog.e(TAG, "Path:" + path);
        // A null path leaves pathMap null. "/" splits to length 0, so both cases reach the final
        // else, which only notifies.
        pathMap = (path != null) ? getPathMap(path) : null;
        // pathMap[1] is always a String here because split never yields null elements, so contains
        // cannot throw.
        if(pathMap != null && pathMap.length > 1 && pathMap[1].contains("fast-tv")){
            if (mBannerNavigationListener != null) {
                mBannerNavigationListener.onBannerParsingCompleted();
            }
            YuppLog.e(TAG,"Path:True");
            NavigationUtils.callFusionSDKApi(mContext,"deeplink",path);
            return;
        }
        if (pathMap!= null && pathMap.length > 0) {
            {
                YuppLog.e(TAG, "pathMap.length :: " + pathMap.length);
                if (pathMap.length == 1) {
                    if (mBannerNavigationListener != null) {
                        mBannerNavigationListener.onBannerParsingCompleted();
                    }
                } else if (pathMap.length == 2) {
                    Menu homeMenu = new Menu();
                    if (pathMap[1].equalsIgnoreCase("minitheatre")) {
                        homeMenu.setCode("movies");
                    } else if (pathMap[1].equalsIgnoreCase("allpackages.aspx")) {
                        YuppTVSDK.getInstance().getPreferenceManager().setLocalyticsEventSource(AnalyticsUtils.SCREEN_SOURCE_BANNER);
                        NavigationUtils.navigateToPackages(mContext, AnalyticsUtils.SCREEN_SOURCE_BANNER);
                        if (mBannerNavigationListener != null) {
                            mBannerNavigationListener.onBannerParsingCompleted();
                        }
                        return;
                    } else {
                        homeMenu.setCode(pathMap[1]);
                    }
                    // Uses the caller's title rather than the path segment, and the "freetv"
                    // display title applies only in navigateBasedOnPathURL.
                    homeMenu.setTitle(mTitle);

                    // Opens the menu through the recommendation navigation path rather than the
                    // item-click path that banners use.
                    NavigationUtils.performRecommendationNavigation(mContext, homeMenu, source, null);
                    if (mBannerNavigationListener != null) {
                        mBannerNavigationListener.onBannerParsingCompleted();
                    }

                } else if ((pathMap[1] != null)&& (pathMap.length > 2) && pathMap[1].equalsIgnoreCase("sections")) {
                    navigateSectionViewAll(mContext, pathMap[2]);
                } else if (pathMap[2] != null && (pathMap.length > 3) && pathMap[2].equalsIgnoreCase("genre")) {
                    navigateSectionViewAll(mContext, pathMap[3]);
                } else if ((pathMap[1] != null) && (pathMap.length > 2) && pathMap[1].equalsIgnoreCase("channels") && (pathMap.length != 5) && (pathMap.length != 6)) {
                    final String[] channelPath = pathMap;

                    YuppTVSDK.getInstance().getMediaManager().getEntityDetail("channel", pathMap[2], "code", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                        @Override
                        public void onSuccess(WrapperDetailResponse response) {

                            if (response.getDetails() instanceof Channel) {
                                Channel channel = (Channel) response.getDetails();
                                if (channelPath.length == 4) {
                                    if (channelPath[3] != null && channelPath[3].equalsIgnoreCase("live")) {
                                        channel.setAction("play");
                                        channel.setStreamType("live");
                                        // The channel is opened through recommendation navigation
                                        // with the action set just above.
                                        NavigationUtils.performRecommendationNavigation(mContext,
                                                response.getDetails(), source, null);
                                    } else if (channelPath[3] != null && channelPath[3].equalsIgnoreCase("movies")) {
                                        channel.setAction(NavigationType.DETAILS.getValue());
                                        NavigationUtils.performRecommendationNavigation(mContext,
                                                response.getDetails(), source, null);
                                    } else if (channelPath[3] != null && channelPath[3].equalsIgnoreCase("programs")) {
                                        channel.setAction(NavigationType.DETAILS.getValue());
                                        NavigationUtils.performRecommendationNavigation(mContext,
                                                response.getDetails(), source, null);
                                    }
                                } else {
                                    channel.setAction(NavigationType.DETAILS.getValue());
                                    NavigationUtils.performRecommendationNavigation(mContext,
                                            response.getDetails(), source, null);
                                }
                            }
                            if (mBannerNavigationListener != null) {
                                mBannerNavigationListener.onBannerParsingCompleted();
                            }
                        }

                        @Override
                        public void onFailure(Error apiError) {
                            if (mBannerNavigationListener != null) {
                                mBannerNavigationListener.onBannerParsingCompleted();
                            }
                        }
                    });

                }
                else if ((pathMap[1] != null)&& (pathMap.length > 2) && pathMap[1].equalsIgnoreCase("channels") && (pathMap.length == 5 || pathMap.length == 6))
                {
                    if (pathMap[4] != null )
                    {
                        if(pathMap[4].equalsIgnoreCase("latest")) {
                            // With "latest", the EPG entry is fetched using index 3 then index 2,
                            // with an empty fourth argument, matching the banner route.
                            YuppTVSDK.getInstance().getMediaManager().getEpisodeDetail("epg", pathMap[3], pathMap[2], "", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                                @Override
                                public void onSuccess(WrapperDetailResponse response) {
                                    NavigationUtils.performRecommendationNavigation(mContext,
                                            response.getDetails(), source, null);
                                    if (mBannerNavigationListener != null) {
                                        mBannerNavigationListener.onBannerParsingCompleted();
                                    }
                                }

                                @Override
                                public void onFailure(Error apiError) {
                                    if (mBannerNavigationListener != null) {
                                        mBannerNavigationListener.onBannerParsingCompleted();
                                    }
                                }
                            });
                        }else{
                            // The EPG lookup also records the entry's day offset in
                            // NavigationUtils.dayCode before opening it.
                            getEntityForNavigation_deeplink(mContext, "epg", pathMap[4], "id");
                        }
                    }
                }
                else if (pathMap[1] != null && pathMap.length > 2 && pathMap[1].equalsIgnoreCase("minitheatre")) {
                    // "fdfs" is passed unchanged as the entity type. The listener below fires
                    // before the lookup answers, and again from the helper on success.
                    getEntityForNavigation_deeplink(mContext, "fdfs", pathMap[2], "code");
                    if (mBannerNavigationListener != null) {
                        mBannerNavigationListener.onBannerParsingCompleted();
                    }

                } else if (pathMap[1] != null && pathMap.length > 2 && pathMap[1].equalsIgnoreCase("tvshows")) {
                    if (pathMap.length == 5) {
                        YuppTVSDK.getInstance().getMediaManager().getEpisodeDetail("episode", pathMap[4], pathMap[3], pathMap[2], new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                            @Override
                            public void onSuccess(WrapperDetailResponse response) {
                                // As in the banner route, the cast requires a TVShowEpisodes, and
                                // the static episodes field is set before navigation.
                                NavigationUtils.mTvShowEpisodes = (TVShowEpisodes) response.getDetails();
                                NavigationUtils.performRecommendationNavigation(mContext,
                                        response.getDetails(), source, null);
                                if (mBannerNavigationListener != null) {
                                    mBannerNavigationListener.onBannerParsingCompleted();
                                }
                            }

                            @Override
                            public void onFailure(Error apiError) {
                                if (mBannerNavigationListener != null) {
                                    mBannerNavigationListener.onBannerParsingCompleted();
                                }
                            }
                        });

                    } else if (pathMap.length == 4) {
                        TVShow tvShow = new TVShow();
                        tvShow.setCode(pathMap[3]);
                        tvShow.setName(mTitle);
                        if(banner != null) {
                            // The banner target id must be numeric, or NumberFormatException
                            // escapes this method.
                            tvShow.setId(Integer.parseInt(banner.getTargetParams().getId()));
                        }
                        tvShow.setAction(NavigationType.DETAILS.getValue());
                        NavigationUtils.performRecommendationNavigation(mContext, tvShow,source, null);
                        if (mBannerNavigationListener != null) {
                            mBannerNavigationListener.onBannerParsingCompleted();
                        }
                    } else {
                        TVShow tvShow = new TVShow();
                        tvShow.setCode(pathMap[2]);
                        tvShow.setName(mTitle);
                        if(banner != null) {
                            tvShow.setId(Integer.parseInt(banner.getTargetParams().getId()));
                        }
                        tvShow.setAction(NavigationType.DETAILS.getValue());
                        NavigationUtils.performRecommendationNavigation(mContext, tvShow,source, null);
                        if (mBannerNavigationListener != null) {
                            mBannerNavigationListener.onBannerParsingCompleted();
                        }
                    }
                } else if ((pathMap[1] != null)&& (pathMap.length >= 3) && (pathMap[1].equalsIgnoreCase("movies") || pathMap[1].equalsIgnoreCase("movie"))) {
                    // Same index rule as the banner movie route: index 3 when present, otherwise
                    // index 2.
                    if (pathMap.length > 3)
                        getEntityForNavigation_deeplink(mContext, "movie", pathMap[3], "code");
                    else
                        getEntityForNavigation_deeplink(mContext, "movie", pathMap[2], "code");
                } else {
                    // Unmatched routes, including "online-tv" and "carnatic-music" paths, notify
                    // without opening anything.
                    if (mBannerNavigationListener != null) {
                        mBannerNavigationListener.onBannerParsingCompleted();
                    }
                }
            }
        }else {
            if (mBannerNavigationListener != null) {
                mBannerNavigationListener.onBannerParsingCompleted();
            }
        }
    }

    /**
     * Looks up one entity, where keyCode says whether code is a code or an id, and opens the
     * result through performItemClickNavigation. On failure the API message fills a failure dialog
     * whose button returns to home. The listener is not called on that path.
     */
    private void getEntityForNavigation(FragmentActivity mContext, String entityType, String code, String keyCode)
    {
        YuppTVSDK.getInstance().getMediaManager().getEntityDetail(entityType, code, keyCode, new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
            @Override
            public void onSuccess(WrapperDetailResponse response) {
                NavigationUtils.performItemClickNavigation(mContext, response.getDetails(), source, null);
                // Notified only after the navigation call returns, so callers that wait on the
                // listener see it once the screen request is made.
                if (mBannerNavigationListener != null) {
                    mBannerNavigationListener.onBannerParsingCompleted();
                }
            }

            @Override
            public void onFailure(Error apiError) {
                YuppLog.d(TAG, "#APP_REC#getEntityForNavigation#onFailure" + apiError.getMessage());
                HashMap<String, String> map = new HashMap<>();
                map.put("dialog_key_message", apiError.getMessage());
                // The dialog listener navigates home on any button and does nothing on dismiss.
                NavigationUtils.showDialog(mContext, DialogType.DIALOG_FAILURE_POPUP, map, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        NavigationUtils.navigateToHome(mContext);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
    }

    /**
     * Same lookup and failure dialog as getEntityForNavigation. On success it first records an EPG
     * result's day offset in NavigationUtils.dayCode, then opens the entity through
     * performRecommendationNavigation.
     */
    private void getEntityForNavigation_deeplink(FragmentActivity mContext, String entityType, String code, String keyCode)
    {
        YuppTVSDK.getInstance().getMediaManager().getEntityDetail(entityType, code, keyCode, new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
            @Override
            public void onSuccess(WrapperDetailResponse response) {
                try {
                    // A non-EPG result, e.g. a movie, throws ClassCastException here, and a null
                    // result throws NullPointerException. Both are caught below, so dayCode is
                    // always set before navigation.
                    EPG details = (EPG) response.getDetails();
                    YuppLog.e("dayoffset :: ", "+++"+details.getDayoffser());
                    NavigationUtils.dayCode = String.valueOf(details.getDayoffser());
                } catch (Exception e) {
                    // Details are not an EPG entry: use no day offset
                    NavigationUtils.dayCode = "0";
                }

                // Navigation runs whether or not the cast succeeded, so movies opened through this
                // helper carry a dayCode of "0".
                NavigationUtils.performRecommendationNavigation(mContext, response.getDetails(), source, null);
                if (mBannerNavigationListener != null) {
                    mBannerNavigationListener.onBannerParsingCompleted();
                }
            }

            @Override
            public void onFailure(Error apiError) {
                YuppLog.d(TAG, "#APP_REC#getEntityForNavigation#onFailure" + apiError.getMessage());
                HashMap<String, String> map = new HashMap<>();
                map.put("dialog_key_message", apiError.getMessage());
                NavigationUtils.showDialog(mContext, DialogType.DIALOG_FAILURE_POPUP, map, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        NavigationUtils.navigateToHome(mContext);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
    }
    /**
     * Returns the index of the first home-menu entry whose code equals title, ignoring case, after
     * mapping "minitheatre" to "movies" as the menu route does. With no match it returns 0, so a 0
     * result can mean the first entry or no entry.
     */
    private int getCurrentPagePosition(String title){
        List<Menu> list = YuppTVSDK.getInstance().getPreferenceManager().getHomeMenu();
        // A null title throws here. So does a null menu list or entry code in the loop below.
        if(title.equalsIgnoreCase("minitheatre")){
            title =  "movies";
        }
        for(int i=0;i< list.size(); i++){
            if(list.get(i).getCode().equalsIgnoreCase(title))
                return i;
        }
        return 0;
    }
}
