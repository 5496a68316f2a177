/*
 * Builds string-keyed attribute maps for analytics events from two sources: the logged-in user
 * held by the OTT SDK's preference manager, and playback or navigation context that screens store
 * on one shared instance. Callers get that instance from getInstance(), set context such as series
 * name, genre, partner, channel id or episode number through its setters, and then call a generate
 * method that returns a fresh HashMap. Most builders add user_type ("paid" or "free"), ott_sms_id
 * (the external user id) and Platform. Missing or blank values usually fall back to
 * APPSFLYER_DEFAULT, "-1". Context fields keep their last value between calls, so a value set for
 * one item is still present when the next map is built unless it is overwritten first.
 */
package com.evberen.ott.utils;

import android.app.Activity;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.User;

import java.util.HashMap;
import java.util.List;

/**
 * One instance holds both the key constants and the mutable playback context. Many keys are
 * instance fields rather than static, so other classes and some methods here read them through
 * getInstance() to be sure they all see the same object.
 */
public class AnalyticsManager {

    /**
     * Shared instance, left null until the first getInstance() call creates it.
     */
    private static AnalyticsManager instance;
    /**
     * SDK handle fetched in the constructor. Every user lookup below goes back through its
     * preference manager at call time instead of caching the user, so a login or logout shows up
     * in the next map built.
     */
    private OttSDK ottSDK;

    /**
     * User attribute keys, declared as instance fields. ATTRIBUTE_CHANNEL_PARTNER has the same
     * text as the static ANALYTIC_CHANNEL_PARTNER, so either constant writes the same map entry.
     */
    public String ATTRIBUTE_USER_TYPE = "user_type";
    public String ATTRIBUTE_MOBILE_NUMBER = "mobile_number";
    public String ATTRIBUTE_EMAIL_ADDRESS = "email_address";
    public String ATTRIBUTE_PROFILE_NAME = "profile_name";
    public String ATTRIBUTE_PROFILE_LANGUAGE = "profile_language";
    public String ATTRIBUTE_CHANNEL_PARTNER = "channel_partner";

    /**
     * Content attribute keys written by the carousel, rail and video-play builders.
     */
    public static final String ANALYTIC_BANNER_TITLE = "banner_title";
    public static final String ANALYTIC_SERIES_NAME = "series_name";
    public static final String ANALYTIC_ASSET_TITLE = "asset_title";
    public static final String ANALYTIC_MEDIA_TYPE = "media_type";
    public static final String ANALYTIC_GENRE = "genre";
    public static final String ANALYTIC_CHANNEL_PARTNER = "channel_partner";
    public static final String ANALYTIC_VIDEO_PLAY_DURATION = "video_play_duration";
    public static final String ANALYTIC_SEASON_NUMBER = "season_number";
    public static final String ANALYTIC_EPISODE_NUMBER = "episode_number";
    public static final String ANALYTIC_RAIL_NAME = "rail_name";

    /**
     * Plan keys filled by generatePlansDataMap. start_date and end_date are written only when that
     * method is asked for timestamps. ott_sms_id carries the value returned by getUserOTTSMSId.
     */
    public static final String ANALYTIC_PLAN_ID = "plan_id";
    public static final String ANALYTIC_PLAN_NAME = "plan_name";
    public static final String ANALYTIC_PLAN_DURATION = "plan_duration";
    public static final String ANALYTIC_PLAN_AMOUNT = "plan_amount";
    public static final String ANALYTIC_PLAN_START_DATE = "start_date";
    public static final String ANALYTIC_PLAN_END_DATE = "end_date";
    public static final String ANALYTIC_USER_SMS_ID = "ott_sms_id";

    public static final String DISHTV_LOGIN_MODE_LABEL = "DishTv";
    public static final String D2H_LOGIN_MODE_LABEL = "D2H";
    public static final String WATCHO_LOGIN_MODE_LABEL = "Watcho";
    public static final String SITI_LOGIN_MODE_LABEL = "Siti";

    public static final int DISHTV_LOGIN_MODE = 1;
    public static final int D2H_LOGIN_MODE = 2;
    public static final int WATCHO_LOGIN_MODE = 3;
    public static final int SITI_LOGIN_MODE = 4;

    /**
     * getUserCategory returns ANONYMOUS_LOGIN_MODE when there is no logged user or no category.
     * ANONYMOUS_USER_LOGIN_MODE_LABEL is the fixed user_type written by generateSignInClick.
     */
    public static final String ANONYMOUS_USER_LOGIN_MODE_LABEL = "Anonymous User";
    public static final String ANONYMOUS_LOGIN_MODE_LABEL = "sabot";
    public static final int ANONYMOUS_LOGIN_MODE = -1;
    /**
     * Placeholder that the builders write in place of a null, empty or whitespace-only value. For
     * episode and season numbers, the video-play map instead omits the key when it meets this
     * value.
     */
    public static final String APPSFLYER_DEFAULT = "-1";

    /**
     * Event name strings, held as instance fields and so read through getInstance(). The string
     * value, not the field name, is the event name. For example, EVENT_FILTER holds
     * "filter_channel_partner_select".
     */
    public String EVENT_SIGNIN_WATCHO = "signin";
    public String EVENT_SIGNIN_MOBILE = "signin_mobile";
    public String EVENT_SIGNIN_PASSCODE = "signin_passcode";
    public String EVENT_SIGNIN_NEW_CODE = "signin_get_new_code";
    public String EVENT_SIGNIN_INITIATED = "signin_initiated";
    public String EVENT_SIGNIN_RESEND_OTP = "signin_resent_otp";
    public String EVENT_SIGNIN_COMPLETED = "signin_completed";
    public String EVENT_SELECT_PROFILE = "select_profile";
    public String EVENT_PROFILE_LANGUAGE = "profile_language";
    public String EVENT_SIGNOUT = "signout";
    public String EVENT_SIGNOUT_COMPLETED = "signout_completed";
    public String EVENT_FILTER = "filter_channel_partner_select";
    public String EVENT_SIGNOUT_CANCEL = "signout_cancel";
    public String EVENT_LEFT_DRAWER = "left_drawer";
    public String EVENT_VIDEO_PLAY = "FS_video_play";
    public String EVENT_VIDEO_PAUSE = "FS_video_pause";
    public String EVENT_REMOVE_MY_FAVORITES = "FS_remove_favorites";
    public String EVENT_MY_FAVORITES = "FS_favorites";
    public String EVENT_FS_EPG_Channel_Click = "FS_epg_channel_click";
    public String EVENT_FS_EPG_Filter_Applied = "FS_epg_filter_applied";
    public String EVENT_FS_EPG_Adsbanner_Clicked = "FS_epg_adsbanner_clicked";
    public String EVENT_FS_Ad_Clicked = "FS_Ad_Clicked";
    public String EVENT_FS_Channel_Playback_Start = "FS_channel_playback_start";
    public String EVENT_FS_Channel_Playback_Stop = "FS_channel_playback_stop";
    public String EVENT_FS_catch_up_detailed = "FS_catch_up_detailed";
    public String EVENT_FS_Catch_up = "FS_catch_up";
    public String EVENT_FS_Player_CTA_Clicks = "FS_player_cta_clicks";
    public String EVENT_FREE_STREAMING_TV_FLOW_TO_PREMIUM_TV_FLOW = "FS_freestreamingTVflow_to_premiumTVflow";
    public String EVENT_CAROUSEL_CLICKED = "craousel_clicked";
    public String EVENT_RAIL_CLICKED = "FS_rail_banner_clicked";
    public String EVENT_RAIL_VIEW_ALL = "FS_rail_view_all";
    public String EVENT_SEARCH_RESULT_CLICKED = "FS_search_result_clicked";
    public String EVENT_FS_FIRST_TIME_REGISTER = "FS_first_time_register";
    public String EVENT_FS_APP_LAUNCH = "FS_app_launch";
    public String EVENT_FS_MENU_CLICKED = "FS_Menu_CLicked";
    public String EVENT_FS_LANGUAGES_SELECTED = "FS_languages_selected";
    public String EVENT_FS_LANGUAGE_SELECTION_PAGE_APPEARED = "FS_language_selection_page_Appeared";

    /**
     * Static keys shared by several builders. Platform is always filled from getPlatform(), and
     * search_query and search_category come from generateSearchMap's arguments.
     */
    public static final String ATTRIBUTE_PLATFORM = "Platform";
    public static final String ATTRIBUTE_SOURCE = "Source";
    public static final String ATTRIBUTE_SEARCH_QUERY = "search_query";
    public static final String ATTRIBUTE_SEARCH_CATEGORY = "search_category";
    public static final String ATTRIBUTE_TAB = "tab";
    public static final String ATTRIBUTE_OS = "os";
    public static final String ATTRIBUTE_NEW_LANGUAGES = "new_languages";
    public static final String ATTRIBUTE_MENU_BUTTON = "menu_button";

    public static final String PARAM_TAB = "Free streaming";

    /**
     * Playback context that screens set before a play event is built. Each field keeps its last
     * value across plays, because nothing in this class resets it. The header-button default is a
     * single space rather than empty, so only a trim() test treats it as blank.
     */
    public String VIDEO_PLAY_CONTENT_SECTION_NAME = "";
    public String VIDEO_PLAY_CONTENT_ASSET_TITLE = "";
    public String VIDEO_PLAY_CONTENT_MEDIA_TYPE = "";
    public String VIDEO_PLAY_CONTENT_HEADER_BUTTON = " ";
    public String VIDEO_PLAY_CONTENT_FREE_CONTENT = "";
    public String VIDEO_PLAY_CONTENT_PAID_CONTENT = "";
    public String VIDEO_PLAY_CONTENT_PAY_TYPE = "";
    public String VIDEO_PLAY_CONTENT_VIEW_ALL = "";

    /**
     * Further context slots behind the plain getters and setters below.
     * generateVideoContentPlayMap reads SERIES_NAME, CHANNEL_ID and PARTNER_NAME, and
     * generateRailClicked can overwrite PARTNER_NAME as a side effect.
     */
    public String VIDEO = "";
    public String TV_SHOW = "";
    public String MOVIES = "";
    public String LIVE_TV = "";
    public String CATCH_UP = "";
    public String SOURCE = "";
    public String ACTION = "";
    public String SEARCH_QUERY = "";
    public String SEARCH_SUGGESTIONS = "";
    public String SEARCH_SOURCE = "";
    public String PLAYER_RECOMMENDATIONS = "";
    public String SERIES_NAME = "";
    public String CHANNEL_ID = "";
    public String PARTNER_NAME = "";
    public String FAVORITE = "";
    public String PLAYER_CONTROLS = "";
    public String BITRATE = "";
    public String SUBTITLE = "";
    public String HEADER_BUTTON = " ";
    /**
     * The sequence getters and setters read and write the lower-case seasonSequenceNo and
     * episodeSequenceNo fields below, not these upper-case ones.
     */
    public String EPISODE_SEQUENCE_NO = " ";
    public String SEASON_SEQUENCE_NO = " ";
    /**
     * Profile id stored by setSelectedProfileId. The profile name and language lookups below match
     * on the logged user's own profile id, not on this field.
     */
    public String selectedProfileId = "";
    /**
     * Season and episode numbers kept as strings. The play map includes each one only when it is
     * non-blank and not "-1".
     */
    public String seasonSequenceNo = "";
    public String episodeSequenceNo = "";
    public String OS = "android";
    /**
     * Read by the play map, which writes "-1" in its place when the genre is null or only
     * whitespace.
     */
    public String genre = "";
    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
    /**
     * Copied into banner_title of the play map as it is, with no "-1" fallback, so an unset title
     * is sent as an empty string.
     */
    private String CONTENT_TITLE = "";

    public void setSectionName(String sectionName) {
        this.VIDEO_PLAY_CONTENT_SECTION_NAME = sectionName;
    }

    public String getContentTitle() {
        return CONTENT_TITLE;
    }

    public void setContentTitle(String contentTitle) {
        CONTENT_TITLE = contentTitle;
    }
    /**
     * Stored for callers. generateCarouselClicked does not read it; it takes the banner title as
     * an argument instead.
     */
    private String CAROUSEL_TITLE= "";
    public String getCarouselTitle() {
        return CAROUSEL_TITLE;
    }

    public void setCarouselTitle(String carouselTitle) {
        CAROUSEL_TITLE = carouselTitle;
    }

    public String getSeasonSequenceNo() {
        return seasonSequenceNo;
    }

    public void setSeasonSequenceNo(String seasonSequenceNo) {
        this.seasonSequenceNo = seasonSequenceNo;
    }

    public String getEpisodeSequenceNo() {
        return episodeSequenceNo;
    }

    public void setEpisodeSequenceNo(String episodeSequenceNo) {
        this.episodeSequenceNo = episodeSequenceNo;
    }

    public String getSectionName() {
        return this.VIDEO_PLAY_CONTENT_SECTION_NAME;
    }

    public void setAssetTitle(String assetTitle) {
        this.VIDEO_PLAY_CONTENT_ASSET_TITLE = assetTitle;
    }

    public String getAssetTitle() {
        return this.VIDEO_PLAY_CONTENT_ASSET_TITLE;
    }

    public void setMediaType(String mediaType) {
        this.VIDEO_PLAY_CONTENT_MEDIA_TYPE = mediaType;
    }

    public String getMediaType() {
        return this.VIDEO_PLAY_CONTENT_MEDIA_TYPE;
    }

    public void setViewAll(String viewAll) {
        this.VIDEO_PLAY_CONTENT_VIEW_ALL = viewAll;
    }

    public String getViewAll() {
        return this.VIDEO_PLAY_CONTENT_VIEW_ALL;
    }

    public void setHeaderButton(String headerButton) {
        this.VIDEO_PLAY_CONTENT_HEADER_BUTTON = headerButton;
    }

    public String getHeaderButton() {
        return this.VIDEO_PLAY_CONTENT_HEADER_BUTTON;
    }

    public void setFreeContent(String freeContent) {
        this.VIDEO_PLAY_CONTENT_FREE_CONTENT = freeContent;
    }

    public String getFreeContent() {
        return this.VIDEO_PLAY_CONTENT_FREE_CONTENT;
    }

    public void setPaidContent(String paidContent) {
        this.VIDEO_PLAY_CONTENT_PAID_CONTENT = paidContent;
    }

    public String getPaidContent() {
        return this.VIDEO_PLAY_CONTENT_PAID_CONTENT;
    }

    public void setPayType(String payType) {
        this.VIDEO_PLAY_CONTENT_PAY_TYPE = payType;
    }

    public String getPayType() {
        return this.VIDEO_PLAY_CONTENT_PAY_TYPE;
    }

    public void setVideo(String video) {
        this.VIDEO = video;
    }

    public String getVideo() {
        return this.VIDEO;
    }

    public void setMovies(String movies) {
        this.MOVIES = movies;
    }

    public String getMovies() {
        return this.MOVIES;
    }

    public void setLiveTv(String liveTv) {
        this.LIVE_TV = liveTv;
    }

    public String getLiveTv() {
        return this.LIVE_TV;
    }

    public void setTvShow(String tvShow) {
        this.TV_SHOW = tvShow;
    }

    public String getTvShow() {
        return this.TV_SHOW;
    }

    public void setCatchUp(String catchUp) {
        this.CATCH_UP = catchUp;
    }

    public String getCatchUp() {
        return this.CATCH_UP;
    }

    public void setSource(String source) {
        this.SOURCE = source;
    }

    public String getSource() {
        return this.SOURCE;
    }

    public void setAction(String action) {
        this.ACTION = action;
    }

    public String getAction() {
        return this.ACTION;
    }

    public void setSearchSuggestions(String searchSuggestions) {
        this.SEARCH_SUGGESTIONS = searchSuggestions;
    }

    public String getSearchSuggestions() {
        return this.SEARCH_SUGGESTIONS;
    }

    public void setSearchQuery(String searchQuery) {
        this.SEARCH_QUERY = searchQuery;
    }

    public String getSearchQuery() {
        return this.SEARCH_QUERY;
    }

    public void setSearchSource(String searchSource) {
        this.SEARCH_SOURCE = searchSource;
    }

    public String getSearchSource() {
        return this.SEARCH_SOURCE;
    }

    public void setPlayerRecommendations(String playerRecommendations) {
        this.PLAYER_RECOMMENDATIONS = playerRecommendations;
    }

    public String getPlayerRecommendations() {
        return this.PLAYER_RECOMMENDATIONS;
    }

    public void setSeriesName(String seriesName) {
        this.SERIES_NAME = seriesName;
    }

    public String getSeriesName() {
        return this.SERIES_NAME;
    }

    /**
     * Read by the play map as Channel_Id with no fallback, so an unset id is sent as an empty
     * string and a stale id carries over to the next play.
     */
    public void setChannelID(String ChannelID) {
        this.CHANNEL_ID = ChannelID;
    }

    public String getChannelID() {
        return this.CHANNEL_ID;
    }

    /**
     * Also called from generateRailClicked with the clicked card's network name, so a rail click
     * can change the partner that a later play event reports.
     */
    public void setPartnerName(String partnerName) {
        this.PARTNER_NAME = partnerName;
    }

    public String getPartnerName() {
        return this.PARTNER_NAME;
    }

    public void setFavorite(String favorite) {
        this.FAVORITE = favorite;
    }

    public String getFavorite() {
        return this.FAVORITE;
    }

    public void setPlayerControls(String playerControls) {
        this.PLAYER_CONTROLS = playerControls;
    }

    public String getPlayerControls() {
        return this.PLAYER_CONTROLS;
    }

    public void setBitrate(String bitrate) {
        this.BITRATE = bitrate;
    }

    public String getBitrate() {
        return this.BITRATE;
    }

    public void setSubtitle(String subtitle) {
        this.SUBTITLE = subtitle;
    }

    public String getSubtitle() {
        return this.SUBTITLE;
    }


    /**
     * Fetches the SDK singleton once per instance. Because the constructor is public, a separately
     * created instance gets its own empty context, which the shared one returned by getInstance()
     * never sees.
     */
    public AnalyticsManager(){

        if (this.ottSDK == null){
            this.ottSDK = OttSDK.getInstance();
        }
    }
    /**
     * Creates the instance on the first call and returns that same object afterwards. This is what
     * lets context set on one screen be read when another screen builds the map.
     */
    public static AnalyticsManager getInstance(){

        if (instance == null){
            instance = new AnalyticsManager();
        }

        return instance;
    }

    /**
     * Walks SDK, then preference manager, then logged user, then category. If any link is null it
     * returns ANONYMOUS_LOGIN_MODE (-1). The category is unboxed to an int only after its null
     * check has passed.
     */
    public int getUserCategory() {

        if (this.ottSDK != null && this.ottSDK.getPreferenceManager() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getUserCategory() != null){

            return this.ottSDK.getPreferenceManager().getLoggedUser().getUserCategory();
        }
        else{

            return ANONYMOUS_LOGIN_MODE;
        }
    }

    /**
     * Maps the configured device id to a platform label. Any other device gives null, which
     * HashMap accepts, so the Platform entry is still present but holds a null value.
     */
    public static String getPlatform(){
        if (ClientConfiguration.DEVICE_ID == Device.FIRETV){
            return "FireTV";
        }
        else if (ClientConfiguration.DEVICE_ID == Device.ANDROIDTV){
            return "AndroidTV";
        }
        else if(ClientConfiguration.DEVICE_ID == Device.PATCHWALLTV){
            return "PatchWallTv";
        }else if(ClientConfiguration.DEVICE_ID == Device.STBBOX){
            return "stbbox";
        }
        return null;

    }

    /**
     * Reads no user data. The map holds Platform plus user_type fixed to the anonymous-user label,
     * whatever the login state.
     */
    public HashMap<String, String> generateSignInClick(){
        HashMap<String, String> menuMap = new HashMap<>();
        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM,AnalyticsManager.getInstance().getPlatform());

        try{
            menuMap.put(AnalyticsManager.getInstance().ATTRIBUTE_USER_TYPE, AnalyticsManager.ANONYMOUS_USER_LOGIN_MODE_LABEL);
        }catch (Exception e){
        }

        return menuMap;
    }


    /**
     * Produces user_type, ott_sms_id and Platform. The Activity is used only to reach the
     * preference manager through APIUtils, whereas getUserLoginMode and getUserOTTSMSId read the
     * SDK's own preference manager.
     */
    public HashMap<String, String> generateSignInInitiated(Activity context){
        HashMap<String, String> menuMap = new HashMap<>();

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        if (user != null){
            if (user.getClevertap() != null &&
                    user.getClevertap().getCustomerType() != null){

                String source = user.getClevertap().getCustomerType();
            }
        }

        // getUserLoginMode gives "paid" when the logged user has at least one package and "free"
        // otherwise. That result is what ends up under user_type here and in the other builders
        // that use this same expression.
        menuMap.put(ATTRIBUTE_USER_TYPE, (!getUserLoginMode(
                getUserCategory()).isEmpty()) ?
                getUserLoginMode(
                        getUserCategory()) : AnalyticsManager.APPSFLYER_DEFAULT);

        menuMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, getUserOTTSMSId());
        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM, getPlatform());

        return menuMap;
    }

    /**
     * Starts with the same three user entries as the sign-in map, then adds menu_button as given,
     * including null.
     */
    public HashMap<String, String> generateCarouselClicked(Activity context, String menuButton, String bannerTitle){
        HashMap<String, String> menuMap = new HashMap<>();

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        if (user != null){
            if (user.getClevertap() != null &&
                    user.getClevertap().getCustomerType() != null){

                String source = user.getClevertap().getCustomerType();
            }
        }

        menuMap.put(ATTRIBUTE_USER_TYPE, (!getUserLoginMode(
                getUserCategory()).isEmpty()) ?
                getUserLoginMode(
                        getUserCategory()) : AnalyticsManager.APPSFLYER_DEFAULT);

        menuMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, getUserOTTSMSId());
        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM, getPlatform());

        menuMap.put(ATTRIBUTE_MENU_BUTTON, menuButton);

        // Only null and isEmpty() are tested, so a title made of spaces is kept as it is, unlike
        // the trim() tests in the rail builders. For example, "" becomes "-1" but " " stays " ".
        if (bannerTitle != null && !bannerTitle.isEmpty()){
            menuMap.put(ANALYTIC_BANNER_TITLE, bannerTitle);
        }
        else{
            menuMap.put(ANALYTIC_BANNER_TITLE, AnalyticsManager.APPSFLYER_DEFAULT);
        }

        return menuMap;
    }


    /**
     * Adds the common user entries, then copies query and source under search_query and
     * search_category as given. Nothing falls back to "-1" here, so an empty query is sent as
     * empty.
     */
    public HashMap<String, String> generateSearchMap(Activity context, String query, String source){
        HashMap<String, String> menuMap = new HashMap<>();

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        if (user != null){
            if (user.getClevertap() != null &&
                    user.getClevertap().getCustomerType() != null){

                String sources = user.getClevertap().getCustomerType();
            }
        }

        menuMap.put(ATTRIBUTE_USER_TYPE, (!getUserLoginMode(
                getUserCategory()).isEmpty()) ?
                getUserLoginMode(
                        getUserCategory()) : AnalyticsManager.APPSFLYER_DEFAULT);

        menuMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, getUserOTTSMSId());
        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM, getPlatform());

        menuMap.put(AnalyticsManager.ATTRIBUTE_SEARCH_QUERY, query);
        menuMap.put(AnalyticsManager.ATTRIBUTE_SEARCH_CATEGORY, source);

        return menuMap;
    }


    /**
     * Carries only menu_button and rail_name, with no user_type, ott_sms_id or Platform. rail_name
     * becomes "-1" for null or whitespace-only input, so "  " becomes "-1" while "Top Picks" is
     * kept.
     */
    public HashMap<String, String> generateRailViewAllClicked(Activity context,
                                                              String menuButton, String railName){

        HashMap<String, String> menuMap = new HashMap<>();

        menuMap.put(ATTRIBUTE_MENU_BUTTON, menuButton);
        menuMap.put(ANALYTIC_RAIL_NAME, (railName != null && railName.trim().length() > 0) ?
                railName : AnalyticsManager.APPSFLYER_DEFAULT);

        return menuMap;
    }

    /**
     * Builds the common user entries and menu_button, then rail_name, banner_title and
     * channel_partner from the arguments and the card. Each of those three falls back to "-1" when
     * its source is null or blank.
     */
    public HashMap<String, String> generateRailClicked(Activity context,
                                                       String menuButton,
                                                       String railName, Card card){

        HashMap<String, String> menuMap = new HashMap<>();

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        if (user != null){
            if (user.getClevertap() != null &&
                    user.getClevertap().getCustomerType() != null){

                String source = user.getClevertap().getCustomerType();
            }
        }

        menuMap.put(ATTRIBUTE_USER_TYPE, (!getUserLoginMode(
                getUserCategory()).isEmpty()) ?
                getUserLoginMode(
                        getUserCategory()) : AnalyticsManager.APPSFLYER_DEFAULT);

        menuMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, getUserOTTSMSId());
        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM, getPlatform());

        menuMap.put(ATTRIBUTE_MENU_BUTTON, menuButton);

        // Side effect on the shared context: a non-blank network name on the card's target page
        // attributes is stored through setPartnerName. A later generateVideoContentPlayMap then
        // reports the same partner. A blank or missing name leaves the previous partner unchanged.
        if (card != null && card.getTarget() != null &&
                card.getTarget().getPageAttributes() != null){

            if (card.getTarget().getPageAttributes() != null &&
                    card.getTarget().getPageAttributes().getNetworkName() != null &&
                    card.getTarget().getPageAttributes().getNetworkName().trim().length() > 0){
                this.setPartnerName(card.getTarget().getPageAttributes().getNetworkName());
            }
        }

        menuMap.put(ANALYTIC_RAIL_NAME, (railName != null && railName.trim().length() > 0) ?
                railName : AnalyticsManager.APPSFLYER_DEFAULT);

        // banner_title is the card's display title. A null card, missing display, or null or blank
        // title gives "-1".
        menuMap.put(ANALYTIC_BANNER_TITLE, (card != null && card.getDisplay() != null &&
                        card.getDisplay().getTitle() != null &&
                        card.getDisplay().getTitle().trim().length() > 0) ? card.getDisplay().getTitle() :
                AnalyticsManager.APPSFLYER_DEFAULT);

        // channel_partner runs the same null and blank test on the network name as the side effect
        // above, so the map and the stored partner agree for this click.
        menuMap.put(ANALYTIC_CHANNEL_PARTNER,
                (card != null && card.getTarget() != null &&
                        card.getTarget().getPageAttributes() != null &&
                        card.getTarget().getPageAttributes().getNetworkName() != null &&
                        card.getTarget().getPageAttributes().getNetworkName().trim().length() > 0) ?
                        card.getTarget().getPageAttributes().getNetworkName() : AnalyticsManager.APPSFLYER_DEFAULT);

        return menuMap;
    }

    /**
     * Starts from generateGenericUserMap, then overlays content fields. Several of those are read
     * from shared context, so the setters for series name, media type, genre, partner, channel id,
     * content title and the episode and season numbers must be called for the current item first.
     * Otherwise values left from the previous item are reported.
     */
    public HashMap<String, String> generateVideoContentPlayMap(long playbackDuration, String contentName, Activity context){

        HashMap<String, String> menuMap = new HashMap<>();
        menuMap.putAll(generateGenericUserMap(null, context));

        AnalyticsUtils.getInstance();
        // Channel_Id and Channel_Name are literal keys, not constants. Channel_Name and
        // asset_title both take contentName as given.
        menuMap.put("Channel_Id", getChannelID());
        AnalyticsUtils.getInstance();
        menuMap.put("Channel_Name", contentName);

        menuMap.put(ANALYTIC_BANNER_TITLE, getContentTitle());
        menuMap.put(ANALYTIC_ASSET_TITLE, contentName);

        // Series name, media type, genre and partner each fall back to "-1" when null or
        // whitespace-only, so every one of these keys is always present.
        menuMap.put(ANALYTIC_SERIES_NAME, (getSeriesName() != null &&
                getSeriesName().trim().length() > 0) ?
                getSeriesName() : AnalyticsManager.APPSFLYER_DEFAULT);

        menuMap.put(ANALYTIC_MEDIA_TYPE, ( getMediaType() != null &&
                getMediaType().trim().length() > 0) ?
                getMediaType() : AnalyticsManager.APPSFLYER_DEFAULT);

        menuMap.put(ANALYTIC_GENRE, ( getGenre() != null &&
                getGenre().trim().length() > 0) ?
                getGenre() : AnalyticsManager.APPSFLYER_DEFAULT);

        menuMap.put(ANALYTIC_CHANNEL_PARTNER,
                (getPartnerName() != null &&
                getPartnerName().trim().length() > 0) ?
                getPartnerName() : AnalyticsManager.APPSFLYER_DEFAULT);

        // A duration of zero or more gets a "%" suffix, so 75 becomes "75%" and 0 becomes "0%".
        // Any negative value becomes "-1".
        menuMap.put(ANALYTIC_VIDEO_PLAY_DURATION,
                (playbackDuration > -1) ? playbackDuration+"%" : AnalyticsManager.APPSFLYER_DEFAULT);

        // Unlike the fields above, a missing episode number means no key at all rather than "-1".
        // The check skips null, blank and "-1" (compared ignoring case), so "3" gives
        // episode_number "3" while "-1" adds nothing.
        if (getEpisodeSequenceNo() != null && getEpisodeSequenceNo().trim().length() > 0
                && (!getEpisodeSequenceNo().equalsIgnoreCase(AnalyticsManager.APPSFLYER_DEFAULT))) {
            menuMap.put(ANALYTIC_EPISODE_NUMBER, getEpisodeSequenceNo());
        }

        if (getSeasonSequenceNo() != null && getSeasonSequenceNo().trim().length() > 0
                && (!getSeasonSequenceNo().equalsIgnoreCase(AnalyticsManager.APPSFLYER_DEFAULT))) {
            // The outer test has already ruled out null and blank values, so this always writes
            // the stored season number.
            menuMap.put(ANALYTIC_SEASON_NUMBER, ( getSeasonSequenceNo() != null &&
                    getSeasonSequenceNo().trim().length() > 0) ?
                    getSeasonSequenceNo() : AnalyticsManager.APPSFLYER_DEFAULT);
        }

        return menuMap;
    }


    /**
     * Fills the given map, or a new one when null, and returns it. Same-named keys already in the
     * map are overwritten. user_type is worked out here directly: "paid" when the user from the
     * activity's preference manager has at least one package, and "free" when there is no user or
     * no package.
     */
    public HashMap<String, String> generateGenericUserMap(HashMap<String, String> menuMap, Activity context){

        if (menuMap == null){
            menuMap = new HashMap<>();
        }

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        String userType = "free";

        if (user != null && user.getPackages() != null && user.getPackages().size() > 0){
            userType = "paid";
        }

        menuMap.put(ATTRIBUTE_USER_TYPE, userType);
        menuMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, getUserOTTSMSId());
        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM, getPlatform());

        return menuMap;
    }


    /**
     * Builds plan fields from the SDK's logged user. When the SDK or its preference manager is
     * null, or no user is logged in, every key is "-1". A logged user with no packages gets an
     * empty map, because neither branch writes anything in that case.
     */
    public HashMap<String, String> generatePlansDataMap(boolean includeTimestamps){
        HashMap<String, String> menuMap = new HashMap<>();

        if (this.ottSDK != null && this.ottSDK.getPreferenceManager() != null){
            User currentAccount = this.ottSDK.getPreferenceManager().getLoggedUser();

            if (currentAccount != null){

                if (currentAccount != null &&
                        currentAccount.getPackages() != null && currentAccount.getPackages().size() > 0){

                    // Only the first package is reported when the user has several.
                    User.UserPackage userPackage = currentAccount.getPackages().get(0);
                    // The id goes through String.valueOf, so 42 becomes "42", and a null id
                    // becomes "-1".
                    menuMap.put(ANALYTIC_PLAN_ID, (userPackage.getId() != null) ?
                            String.valueOf(userPackage.getId()) : AnalyticsManager.APPSFLYER_DEFAULT);

                    menuMap.put(ANALYTIC_PLAN_NAME, (userPackage.getName() != null &&
                            userPackage.getName().trim().length() > 0) ?
                            userPackage.getName() : AnalyticsManager.APPSFLYER_DEFAULT);

                    // Duration and amount are always "-1" here, even when a package exists.
                    menuMap.put(ANALYTIC_PLAN_DURATION, AnalyticsManager.APPSFLYER_DEFAULT);
                    menuMap.put(ANALYTIC_PLAN_AMOUNT, AnalyticsManager.APPSFLYER_DEFAULT);

                    // Dates are formatted by UiUtils.getDateFormat, and a null date becomes "-1".
                    // Without timestamps requested, neither date key appears.
                    if (includeTimestamps){
                        menuMap.put(ANALYTIC_PLAN_START_DATE, (userPackage.getEffectiveFrom() != null) ?
                                UiUtils.getDateFormat(userPackage.getEffectiveFrom()) : AnalyticsManager.APPSFLYER_DEFAULT);

                        menuMap.put(ANALYTIC_PLAN_END_DATE, (userPackage.getExpiryDate() != null) ?
                                UiUtils.getDateFormat(userPackage.getExpiryDate()) : AnalyticsManager.APPSFLYER_DEFAULT);
                    }
                }
            }
            else{
                menuMap.put(ANALYTIC_PLAN_DURATION, AnalyticsManager.APPSFLYER_DEFAULT);
                menuMap.put(ANALYTIC_PLAN_AMOUNT, AnalyticsManager.APPSFLYER_DEFAULT);
                menuMap.put(ANALYTIC_PLAN_NAME, AnalyticsManager.APPSFLYER_DEFAULT);
                menuMap.put(ANALYTIC_PLAN_ID, AnalyticsManager.APPSFLYER_DEFAULT);

                if (includeTimestamps){
                    menuMap.put(ANALYTIC_PLAN_START_DATE, AnalyticsManager.APPSFLYER_DEFAULT);
                    menuMap.put(ANALYTIC_PLAN_END_DATE, AnalyticsManager.APPSFLYER_DEFAULT);
                }
            }
        }
        else{
            menuMap.put(ANALYTIC_PLAN_DURATION, AnalyticsManager.APPSFLYER_DEFAULT);
            menuMap.put(ANALYTIC_PLAN_AMOUNT, AnalyticsManager.APPSFLYER_DEFAULT);
            menuMap.put(ANALYTIC_PLAN_NAME, AnalyticsManager.APPSFLYER_DEFAULT);
            menuMap.put(ANALYTIC_PLAN_ID, AnalyticsManager.APPSFLYER_DEFAULT);

            if (includeTimestamps){
                menuMap.put(ANALYTIC_PLAN_START_DATE, AnalyticsManager.APPSFLYER_DEFAULT);
                menuMap.put(ANALYTIC_PLAN_END_DATE, AnalyticsManager.APPSFLYER_DEFAULT);
            }
        }

        return menuMap;
    }


    /**
     * Common user entries plus channel_partner taken from source as given, with no "-1" fallback.
     * The key comes from ATTRIBUTE_CHANNEL_PARTNER, whose text matches ANALYTIC_CHANNEL_PARTNER.
     */
    public HashMap<String, String> generatePartners(Activity context, String source){
        HashMap<String, String> menuMap = new HashMap<>();

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        if (user != null){
            if (user.getClevertap() != null &&
                    user.getClevertap().getCustomerType() != null){

                String sources = user.getClevertap().getCustomerType();
            }
        }

        menuMap.put(ATTRIBUTE_USER_TYPE, (!getUserLoginMode(
                getUserCategory()).isEmpty()) ?
                getUserLoginMode(
                        getUserCategory()) : AnalyticsManager.APPSFLYER_DEFAULT);

        menuMap.put(ATTRIBUTE_CHANNEL_PARTNER, source);
        menuMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, getUserOTTSMSId());
        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM, getPlatform());

        return menuMap;
    }

    /**
     * Common user entries plus menu_button as given, with no blank fallback.
     */
    public HashMap<String, String> generateMenus(Activity context, String menuButton){
        HashMap<String, String> menuMap = new HashMap<>();

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        if (user != null){
            if (user.getClevertap() != null &&
                    user.getClevertap().getCustomerType() != null){

                String source = user.getClevertap().getCustomerType();
            }
        }

        menuMap.put(ATTRIBUTE_USER_TYPE, (!getUserLoginMode(
                getUserCategory()).isEmpty()) ?
                getUserLoginMode(
                        getUserCategory()) : AnalyticsManager.APPSFLYER_DEFAULT);
        menuMap.put(ATTRIBUTE_MENU_BUTTON, menuButton);
        menuMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, getUserOTTSMSId());
        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM, getPlatform());

        return menuMap;
    }


    /**
     * Holds only the logged user's phone number and email, with no user_type or Platform. With no
     * logged user the map is empty.
     */
    public HashMap<String, String> generateNewUserDetails(Activity context){
        HashMap<String, String> menuMap = new HashMap<>();

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        if (user != null){
            menuMap.put(ATTRIBUTE_MOBILE_NUMBER, user.getPhoneNumber());
            menuMap.put(ATTRIBUTE_EMAIL_ADDRESS, user.getEmail());
        }

        return menuMap;
    }


    /**
     * Common user entries plus the profile name and profile language.
     */
    public HashMap<String, String> generateSelectProfile(Activity context){
        HashMap<String, String> menuMap = new HashMap<>();

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        if (user != null){
            if (user.getClevertap() != null &&
                    user.getClevertap().getCustomerType() != null){

                String source = user.getClevertap().getCustomerType();
            }
        }

        menuMap.put(ATTRIBUTE_USER_TYPE, (!getUserLoginMode(
                getUserCategory()).isEmpty()) ?
                getUserLoginMode(
                        getUserCategory()) : AnalyticsManager.APPSFLYER_DEFAULT);
        // getUserName gives an empty string when there is no logged user, or when profiles are on
        // and no entry matches.
        menuMap.put(ATTRIBUTE_PROFILE_NAME, getUserName());
        // The language key is added only when the lookup is non-null, and an empty string is sent
        // as "All".
        if(getUserProfileLanguage()!=null){
            menuMap.put(ATTRIBUTE_PROFILE_LANGUAGE, (getUserProfileLanguage().isEmpty()) ? "All" : getUserProfileLanguage());
        }
        menuMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, getUserOTTSMSId());
        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM, getPlatform());

        return menuMap;
    }


    /**
     * Carries only user_type and Platform. Unlike the sign-in-initiated map, it has no ott_sms_id.
     */
    public HashMap<String, String> generateSigninResendOTP(Activity context){
        HashMap<String, String> menuMap = new HashMap<>();

        User user = APIUtils.getPreferenceManager(context).getLoggedUser();

        if (user != null){
            if (user.getClevertap() != null &&
                    user.getClevertap().getCustomerType() != null){

                String source = user.getClevertap().getCustomerType();
            }
        }

        menuMap.put(ATTRIBUTE_USER_TYPE, (!getUserLoginMode(
                getUserCategory()).isEmpty()) ?
                getUserLoginMode(
                        getUserCategory()) : AnalyticsManager.APPSFLYER_DEFAULT);

        menuMap.put(AnalyticsManager.ATTRIBUTE_PLATFORM, getPlatform());

        return menuMap;
    }

    /**
     * Turns the external user id into a string by appending "". If any link from the SDK to the id
     * is null, it returns "-1", the same placeholder used everywhere else.
     */
    public String getUserOTTSMSId(){
        if (this.ottSDK != null && this.ottSDK.getPreferenceManager() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getExternalUserId() != null){

            return this.ottSDK.getPreferenceManager().getLoggedUser().getExternalUserId()+"";
        }

        return APPSFLYER_DEFAULT;
    }

    /**
     * Returns the unboxed user id, or -1 when any link from the SDK to the id is null. Callers
     * have to treat -1 as "no user".
     */
    public int getUserID(){
        if (this.ottSDK != null && this.ottSDK.getPreferenceManager() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getUserId() != null){

            return this.ottSDK.getPreferenceManager().getLoggedUser().getUserId();
        }

        return -1;
    }

    /**
     * Chooses among three sources. With a logged user and profiles enabled, it uses the langs of
     * the parental-details entry whose profile id matches the user's. With profiles disabled, it
     * uses the user's languages. With no user, it uses the preferred multi-language setting,
     * falling back to the single preferred language when that is null or blank.
     */
    public String getUserProfileLanguage(){

        // "All" survives only when profiles are on and no entry matches, or when the parental
        // details or profile id are missing.
        String language = "All";
        if (this.ottSDK.getPreferenceManager().getLoggedUser() != null) {
            if(ClientConfiguration.IS_USER_PROFILES_SUPPORTED) {
                User res = this.ottSDK.getPreferenceManager().getLoggedUser();
                List<User.ProfileParentalDetails> parentalDetails = res.getProfileParentalDetails();
                if (parentalDetails != null && res.getProfileId() != null) {
                    int profileId = res.getProfileId();
                    // The loop does not stop at the first match, so if two entries share the
                    // profile id, the last one's languages win.
                    for (User.ProfileParentalDetails mParentalDetails : res.getProfileParentalDetails()) {
                        if (mParentalDetails.getProfileId() == profileId) {
                            language = mParentalDetails.getLangs();
                        }
                    }
                }
            } else {
                language = this.ottSDK.getPreferenceManager().getLoggedUser().getLanguages();
            }
        } else {
            language = this.ottSDK.getPreferenceManager().getPreferedMultiLanguages();
            if ((language == null) || (language.trim().length() == 0)) {
                language = this.ottSDK.getPreferenceManager().getPreferedeLanguages();
            }
        }
        return language;

    }

    /**
     * Mirrors the language lookup: the name from the matching profile entry when profiles are
     * supported, otherwise the user's own name. If several entries match, the last one wins. With
     * no logged user the result stays empty.
     */
    public String getUserName(){

        String userName = "";
        if (this.ottSDK != null && this.ottSDK.getPreferenceManager() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser() != null){

            if (ClientConfiguration.IS_USER_PROFILES_SUPPORTED){

                User res = this.ottSDK.getPreferenceManager().getLoggedUser();
                if (res.getProfileParentalDetails() != null && res.getProfileId() != null){

                    int profileId = res.getProfileId();
                    for (User.ProfileParentalDetails mParentalDetails : res.getProfileParentalDetails()) {

                        if (mParentalDetails.getProfileId() ==(profileId)){
                            userName = mParentalDetails.getName();
                        }
                    }
                }
            }
            else{

                userName = this.ottSDK.getPreferenceManager().getLoggedUser().getName();
            }
        }

        return userName;
    }

    /**
     * Returns "paid" when the logged user has one or more packages, and "free" when there are none
     * or no user is logged in.
     */
    public String getUserLoginMode(int userCategory){

        if (this.ottSDK != null && this.ottSDK.getPreferenceManager() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getPackages() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getPackages().size() > 0){

            return "paid";
        }
        else{

            return "free";
        }
    }

    /**
     * Returns the string "true" only when a logged user has a non-blank user id and at least one
     * package. Every other case, including a missing SDK or preference manager, gives "false".
     */
    public String getUserSubscriptionStatus(){

        if (this.ottSDK != null && this.ottSDK.getPreferenceManager() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getUserId() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getUserId().toString().trim().length() > 0){

            User currentAccount = this.ottSDK.getPreferenceManager().getLoggedUser();

            if (currentAccount != null && currentAccount.getPackages() != null &&
                    currentAccount.getPackages().size() > 0){
                return "true";
            }
        }

        return "false";
    }

    /**
     * Returns "true" only when the first package's recurrence status equals "A", ignoring case,
     * for a logged user with a non-blank id and at least one package. Later packages are not
     * checked, and every other case gives "false".
     */
    public String getUserARStatus(){


        if (this.ottSDK != null && this.ottSDK.getPreferenceManager() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getUserId() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getUserId().toString().trim().length() > 0 &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getPackages() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getPackages().size() > 0 &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getPackages().get(0).getRecurrenceStatus() != null &&
                this.ottSDK.getPreferenceManager().getLoggedUser().getPackages().get(0).getRecurrenceStatus().equalsIgnoreCase("A")){

            return "true";
        }

        return "false";
    }


    public String getSelectedProfileId() {
        return selectedProfileId;
    }

    /**
     * Stores the id as given, null included. Within this class, only getSelectedProfileId reads it
     * back.
     */
    public void setSelectedProfileId(String selectedProfileId) {
        this.selectedProfileId = selectedProfileId;
    }

}
