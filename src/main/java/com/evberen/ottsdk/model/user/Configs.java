/*
 * Holds one configuration record that Gson fills from a JSON object, matching each private field
 * to the key in its @SerializedName annotation and keeping nearly every value as raw text, even
 * values that read as numbers, flags, URLs or embedded JSON. Gson writes the fields directly by
 * reflection through the implicit no-argument constructor, so the getters and setters take no part
 * in parsing; they let the rest of the program read or override values afterwards. Only four
 * getters do more than return a field: three turn numeric text into an int or long with -1 as the
 * fallback, and one parses a JSON array of player menu options on every call. Instances share no
 * state beyond their own fields.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.PlayerLiveMenuOption;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;


public class Configs {

    /**
     * One of only two real boolean fields; an absent key leaves it false, so a missing setting
     * reads the same as an explicit false. Gson matches keys case-sensitively, so the JSON has to
     * use exactly this mixed-case spelling with the lower-case "for".
     */
    @Expose
    @SerializedName("isJioAdsEnabledforAndroidMobile")
    private boolean isJioAdsEnabledforAndroidMobile;


    /**
     * Callers get a primitive here and need no string comparison, unlike the text flags elsewhere
     * in the class; the setter below drops the "is" prefix from its name while writing the same
     * field.
     */
    public boolean isJioAdsEnabledforAndroidMobile() {
        return isJioAdsEnabledforAndroidMobile;
    }

    public void setJioAdsEnabledforAndroidMobile(boolean jioAdsEnabledforAndroidMobile) {
        isJioAdsEnabledforAndroidMobile = jioAdsEnabledforAndroidMobile;
    }

    /**
     * Reads the same interstitialAdsTag field as getIntestitialAdsTag further down, so the two
     * getter names are interchangeable and return the same value.
     */
    public String getInterstitialAdsTag() {
        return this.interstitialAdsTag;
    }

    /**
     * Writes the field shared with setIntestitialAdsTag; whichever of the two setters ran last
     * decides what both getters return.
     */
    public void setInterstitialAdsTag(String interstitialAdsTag) {
        this.interstitialAdsTag = interstitialAdsTag;
    }

    /**
     * Held as text although the mobile counterpart above is a boolean, so the two ad flags need
     * different handling. If the JSON carries a bare true or false, Gson's string handling stores
     * it as "true" or "false" instead of failing.
     */
    @Expose
    @SerializedName("isjioadsenabledforandroidtv")
    private String isjioadsenabledforandroidtv;
    /**
     * Text flag; a missing key gives null, so comparisons written as "true".equals(value) avoid a
     * NullPointerException that value.equals("true") would throw.
     */
    @Expose
    @SerializedName("isvoicesearchenabled")
    private String isvoicesearchenabled;
    /**
     * Backs two accessor pairs, getInterstitialAdsTag/setInterstitialAdsTag and
     * getIntestitialAdsTag/setIntestitialAdsTag, while the JSON key itself is spelled
     * "interstitialAdsTag".
     */
    @Expose
    @SerializedName("interstitialAdsTag")
    private String interstitialAdsTag;


    public String getIsvoicesearchenabled() {
        return this.isvoicesearchenabled;
    }

    public void setIsvoicesearchenabled(String isvoicesearchenabled) {
        this.isvoicesearchenabled = isvoicesearchenabled;
    }

    public String getIsjioadsenabledforandroidtv() {
        return this.isjioadsenabledforandroidtv;
    }

    public void setIsjioadsenabledforandroidtv(String isjioadsenabledforandroidtv) {
        this.isjioadsenabledforandroidtv = isjioadsenabledforandroidtv;
    }


    /**
     * Returns the stored text unchanged; nothing here checks or normalises it, so values such as
     * "true", "TRUE" or "1" reach callers exactly as received.
     */
    public String getSupportDayNightTheme() {
        return supportDayNightTheme;
    }

    public void setSupportDayNightTheme(String supportDayNightTheme) {
        this.supportDayNightTheme = supportDayNightTheme;
    }


    /**
     * Paired with activeScreensTitleFromSettings further down: they are two separate keys, so one
     * title can be configured without the other and either may be null.
     */
    @Expose
    @SerializedName("activeScreensTitleFromPlayer")
    private String activeScreensTitleFromPlayer;

    /**
     * Kept as one string; whatever structure it carries is not parsed anywhere in this class, and
     * its accessors appear much further down.
     */
    @Expose
    @SerializedName("signinWithCodePageData")
    private String signinWithCodePageData;


    /**
     * Name used as it stands; the value is plain text and its accessors pass it through untouched.
     */
    @Expose
    @SerializedName("sabotMenus")
    private String sabotMenus;

    @Expose
    @SerializedName("supportMyreco")
    private String supportMyreco;

    /**
     * Declared after its accessors near the top; Java lets a method use a field declared later in
     * the class, so the placement has no effect on behaviour.
     */
    @Expose
    @SerializedName("supportDayNightTheme")
    private String supportDayNightTheme;


    public String getSupportMyreco() {
        return supportMyreco;
    }

    public void setSupportMyreco(String supportMyreco) {
        this.supportMyreco = supportMyreco;
    }

    /**
     * Despite the spelling of its name, returns interstitialAdsTag, the same field as
     * getInterstitialAdsTag; renaming either method changes nothing about which key is read.
     */
    public String getIntestitialAdsTag() {
        return interstitialAdsTag;
    }

    /**
     * Overwrites the shared interstitialAdsTag field, so a value set here is also what
     * getInterstitialAdsTag returns.
     */
    public void setIntestitialAdsTag(String interstitialAdsTag) {
        this.interstitialAdsTag = interstitialAdsTag;
    }


    public String getSabotMenus() {
        return sabotMenus;
    }

    public void setSabotMenus(String sabotMenus) {
        this.sabotMenus = sabotMenus;
    }

    /**
     * The key is entirely lower case; because Gson's match is case-sensitive, JSON that sends
     * "paymentMessages" would leave this field null.
     */
    @Expose
    @SerializedName("paymentmessages")
    private String paymentmessages;

    public String getPaymentmessages() {
        return paymentmessages;
    }

    public void setPaymentmessages(String paymentmessages) {
        this.paymentmessages = paymentmessages;
    }

    /**
     * Plain text; if several plans are described, the splitting or decoding happens outside this
     * class, as no accessor here interprets it.
     */
    @Expose
    @SerializedName("tvAccountPlans")
    private String tvAccountPlans;

    public String getTvAccountPlans() {
        return tvAccountPlans;
    }

    public void setTvAccountPlans(String tvAccountPlans) {
        this.tvAccountPlans = tvAccountPlans;
    }

    /**
     * Returns the JSON text as received without parsing it, unlike getPlayerLiveMenuOptionTv,
     * which builds objects from its text on every call.
     */
    public String getPasscodeJson() {
        return passcodeJson;
    }

    public void setPasscodeJson(String passcodeJson) {
        this.passcodeJson = passcodeJson;
    }

    public String getAlternativeSiteUrl() {
        return alternativeSiteUrl;
    }

    public void setAlternativeSiteUrl(String alternativeSiteUrl) {
        this.alternativeSiteUrl = alternativeSiteUrl;
    }

    public String getExternalWebsiteUrl() {
        return externalWebsiteUrl;
    }

    public void setExternalWebsiteUrl(String externalWebsiteUrl) {
        this.externalWebsiteUrl = externalWebsiteUrl;
    }

    /**
     * A String field accepts only a JSON string, number, boolean or null; an object or array under
     * this key makes Gson reject the whole configuration, so embedded JSON here has to arrive
     * already serialized inside a string.
     */
    @Expose
    @SerializedName("passcodeJson")
    private String passcodeJson;

    /**
     * Two separate URL keys, this one and externalWebsiteUrl below; neither getter falls back to
     * the other when one is null.
     */
    @Expose
    @SerializedName("alternativeSiteUrl")
    private String alternativeSiteUrl;
    @Expose
    @SerializedName("externalWebsiteUrl")
    private String externalWebsiteUrl;

    /**
     * signinPageInfo, signupInfoData and pnData have their accessors near the end of the class
     * rather than beside these declarations; the fields are still plain text filled directly by
     * Gson.
     */
    @Expose
    @SerializedName("signinPageInfo")
    private String signinPageInfo;
    @Expose
    @SerializedName("signupInfoData")
    private String signupInfoData;
    @Expose
    @SerializedName("pnData")
    private String pnData;

    /**
     * Returned unchanged by getForgotPasswordHeadings; whether it holds one heading or several is
     * decided by the text and its readers, as nothing here splits it.
     */
    @Expose
    @SerializedName("forgotPasswordHeadings")
    private String forgotPasswordHeadings;
    /**
     * A separate key from passcodeJson; the two are stored and returned independently, and setting
     * one never touches the other.
     */
    @Expose
    @SerializedName("passcodeUrl")
    private String passcodeUrl;

    /**
     * Timer value kept as text; a JSON number such as 5 is stored as "5", and callers must parse
     * it and handle null, since no converting getter exists for this key.
     */
    @Expose
    @SerializedName("bannersAutoScrollTimer")
    private String bannersAutoScrollTimer;

    /**
     * A list carried in one string; nothing in this class splits, validates or orders the colours
     * it holds.
     */
    @Expose
    @SerializedName("themeColoursList")
    private String themeColoursList;
    /**
     * Path text with no default applied here; a missing key yields null, not an empty path, so
     * readers must check before navigating with it.
     */
    @Expose
    @SerializedName("defaultPagePath")
    private String defaultPagePath;

    @Expose
    @SerializedName("complianceReport")
    private String complianceReport;
    @Expose
    @SerializedName("interstitialStaticPopup")
    private String interstitialStaticPopup;

    @Expose
    @SerializedName("manageProfilesMessageTv")
    private String manageProfilesMessageTv;

    /**
     * Text flag despite its enable- prefix; compare it as a string, as with the other enable and
     * support keys in this class.
     */
    @Expose
    @SerializedName("enableGoogleInappupdate")
    private String enableGoogleInappupdate;

    /**
     * One of several bit-rate related keys (maxBitRate, allowedMaxStreamBitrate,
     * allowedMaxHdStreamBitrate, showStreamBitRate, enableBitrateFeature); each is independent and
     * none is derived from another in this class.
     */
    @Expose
    @SerializedName("maxBitRate")
    private String maxBitRate;

    @Expose
    @SerializedName("grievanceRedressalUrl")
    private String grievanceRedressalUrl;

    /**
     * Stored apart from hmnNetworkPath; the two share a prefix in name only and are read through
     * separate accessors.
     */
    @Expose
    @SerializedName("hmnImagePath")
    private String hmnImagePath;

    /**
     * Returned unparsed by getMultiLanguageJson; the per-language content inside is left to its
     * readers, and a malformed value is only discovered when they parse it.
     */
    @Expose
    @SerializedName("multiLanguageJson")
    private String multiLanguageJson;

    @Expose
    @SerializedName("showCtAppInbox")
    private String showCtAppInbox;

    @Expose
    @SerializedName("settingMenuOptionTv")
    private String settingMenuOptionTv;

    /**
     * First of four flexi URL keys; each has its own accessor pair and none is built from another,
     * so a partial configuration leaves the missing ones null.
     */
    @Expose
    @SerializedName("flexiPlanWebSiteUrl")
    private String flexiPlanWebSiteUrl;
    @Expose
    @SerializedName("flexiPlanUrl")
    private String flexiPlanUrl;
    @Expose
    @SerializedName("flexiSigninUrl")
    private String flexiSigninUrl;

    @Expose
    @SerializedName("flexiPlanRedirectionUrl")
    private String flexiPlanRedirectionUrl;

    /**
     * Banner display flags, this one and showBannerPartnerIcon, are separate text keys; one can be
     * "true" while the other is null.
     */
    @Expose
    @SerializedName("showBannerTitle")
    private String showBannerTitle;

    @Expose
    @SerializedName("supportFirebase")
    private String supportFirebase;

    @Expose
    @SerializedName("supportAppsFlyer")
    private String supportAppsFlyer;

    @Expose
    @SerializedName("supportMoengage")
    private String supportMoengage;

    @Expose
    @SerializedName("showBannerPartnerIcon")
    private String showBannerPartnerIcon;

    @Expose
    @SerializedName("adVmapId")
    private String adVmapId;

    @Expose
    @SerializedName("klikkVideoAnalyticsUrl")
    private String klikkVideoAnalyticsUrl;

    /**
     * Reads favouritesTargetPath, a different key from favouriteMenuTargetPath read by
     * getFavouriteMenuTargetPath; the two values are not kept in step.
     */
    public String getFavouritesTargetPath() {
        return favouritesTargetPath;
    }

    public void setFavouritesTargetPath(String favouritesTargetPath) {
        this.favouritesTargetPath = favouritesTargetPath;
    }

    @Expose
    @SerializedName("favouritesTargetPath")
    private String favouritesTargetPath;

    /**
     * Name used as it stands; a text flag returned unchanged by getSwagUploadSupport.
     */
    @Expose
    @SerializedName("swagUploadSupport")
    private String swagUploadSupport;

    public String getSwagUploadSupport() {
        return swagUploadSupport;
    }

    public void setSwagUploadSupport(String swagUploadSupport) {
        this.swagUploadSupport = swagUploadSupport;
    }

    /**
     * The key names seconds but the value stays text; converting it, and handling null or bad
     * input, is left to callers, unlike nextVideoDisplaySeconds, which has a converting getter.
     */
    @Expose
    @SerializedName("externalBrowserValidityTimeInSec")
    private String externalBrowserValidityTimeInSec;

    public String getExternalBrowserValidityTimeInSec() {
        return externalBrowserValidityTimeInSec;
    }

    public void setExternalBrowserValidityTimeInSec(String externalBrowserValidityTimeInSec) {
        this.externalBrowserValidityTimeInSec = externalBrowserValidityTimeInSec;
    }

    /**
     * Separate from showWatermark further down; one key carries watermark details for the player
     * and the other a display flag, and nothing here ties them together.
     */
    @Expose
    @SerializedName("waterMarkInfoOnPlayer")
    private String waterMarkInfoOnPlayer;

    @Expose
    @SerializedName("playerInfo")
    private String playerInfo;
    /**
     * One string for the default languages; separate from userdefaultselectedgenreslist and from
     * the display and content language limit keys.
     */
    @Expose
    @SerializedName("defaultLanguages")
    private String defaultLanguages;
    /**
     * A list of sections packed into one string; the separator and format are up to the JSON and
     * its readers.
     */
    @Expose
    @SerializedName("sectionsToBeRefreshed")
    private String sectionsToBeRefreshed;
    /**
     * Three per-device banner keys; tvDefaultBannerUrl and mobileDefaultBannerUrl further down are
     * different keys with their own fields, so the two sets can disagree.
     */
    @Expose
    @SerializedName("defaultTvBanner")
    private String defaultTvBanner;
    @Expose
    @SerializedName("defaultMobileBanner")
    private String defaultMobileBanner;
    @Expose
    @SerializedName("defaultTabletBanner")
    private String defaultTabletBanner;
    @Expose
    @SerializedName("popularSectionCodes")
    private String popularSectionCodes;
    /**
     * Works with idleDurationLive below and idleDurationLiveButtonText further down; all three are
     * separate keys and any may be missing on its own.
     */
    @Expose
    @SerializedName("idleDurationLiveExceededMessage")
    private String idleDurationLiveExceededMessage;
    /**
     * Duration kept as text with no unit conversion here; callers parse it and decide how to treat
     * null.
     */
    @Expose
    @SerializedName("idleDurationLive")
    private String idleDurationLive;

    /**
     * Two separate keys for TV top-menu layouts, this one and isTopMenuTv; neither getter consults
     * the other.
     */
    @Expose
    @SerializedName("isTopMenuAndroidtv")
    private String isTopMenuAndroidtv;

    @Expose
    @SerializedName("isTopMenuTv")
    private String isTopMenuTv;

    /**
     * Three product identifiers, one per purchase type (non-consumable, subscription, consumable);
     * each is returned as received and may be null.
     */
    @Expose
    @SerializedName("googleInAppNonConsumableSku")
    private String googleInAppNonConsumableSku;

    @Expose
    @SerializedName("googleInAppSubscriptionSku")
    private String googleInAppSubscriptionSku;

    @Expose
    @SerializedName("googleInAppConsumableSku")
    private String googleInAppConsumableSku;

    /**
     * Two parental-control texts, one for a popup and one for TV, plus the PIN length below; all
     * are independent keys.
     */
    @Expose
    @SerializedName("parentalControlPopupMessage")
    private String parentalControlPopupMessage;

    @Expose
    @SerializedName("parentalControlMessageTv")
    private String parentalControlMessageTv;

    /**
     * PIN length kept as text; a value such as "4" must be parsed by the caller, and a missing key
     * gives null, not zero.
     */
    @Expose
    @SerializedName("parentalControlPinLength")
    private String parentalControlPinLength;

    /**
     * A limit held as text; a JSON number like 10 arrives as "10", and no getter here converts it.
     */
    @Expose
    @SerializedName("offlineDownloadsLimit")
    private String offlineDownloadsLimit;

    /**
     * Two expiry keys in the units their names give, days here and hours in
     * offlineContentExpiryTagInHours; nothing here converts between them.
     */
    @Expose
    @SerializedName("offlineDownloadExpiryDays")
    private String offlineDownloadExpiryDays;

    @Expose
    @SerializedName("offlineContentExpiryTagInHours")
    private String offlineContentExpiryTagInHours;


    /**
     * Two redirection URLs for signup and settings; each is its own key and neither getter falls
     * back to the other.
     */
    @Expose
    @SerializedName("androidSignupRedirectionUrl")
    private String androidSignupRedirectionUrl;

    @Expose
    @SerializedName("androidSettingsRedirectionUrl")
    private String androidSettingsRedirectionUrl;


    @Expose
    @SerializedName("homePageTopButton")
    private String homePageTopButton;

    /**
     * Text flag for closed captions; a missing key gives null rather than "false".
     */
    @Expose
    @SerializedName("enableClosedcaptions")
    private String enableClosedcaptions;

    /**
     * Texts for a TV buy prompt and a no-plan message; androidBuyMessage and androidUpgradeMessage
     * further down are separate keys for the non-TV case.
     */
    @Expose
    @SerializedName("androidtvBuyMessage")
    private String androidtvBuyMessage;

    @Expose
    @SerializedName("androidtvNoPlanMessageDescription")
    private String androidtvNoPlanMessageDescription;

    @Expose
    @SerializedName("androidtvNoPlanMessageText")
    private String androidtvNoPlanMessageText;

    @Expose
    @SerializedName("guideDisplaySettings")
    private String guideDisplaySettings;

    @Expose
    @SerializedName("videoQualitySettings")
    private String videoQualitySettings;

    @Expose
    @SerializedName("enableBitrateFeature")
    private String enableBitrateFeature;

    @Expose
    @SerializedName(value = "stripeKey")
    private String stripeKey;

    /**
     * Five recommendation-text keys split by content type and screen; the showX and hideX
     * recommendation texts near the end are separate keys again.
     */
    @Expose
    @SerializedName(value = "tvshowDetailsRecommendationText")
    private String tvshowDetailsRecommendationText;

    @Expose
    @SerializedName(value = "movieDetailsRecommendationText")
    private String movieDetailsRecommendationText;

    @Expose
    @SerializedName(value = "tvshowPlayerRecommendationText")
    private String tvshowPlayerRecommendationText;

    @Expose
    @SerializedName(value = "moviePlayerRecommendationText")
    private String moviePlayerRecommendationText;

    @Expose
    @SerializedName(value = "channelRecommendationText")
    private String channelRecommendationText;

    @Expose
    @SerializedName(value = "faqUrlAmazon")
    private String faqUrlAmazon;

    @Expose
    @SerializedName(value = "showFaqPageAmazon")
    private String showFaqPageAmazon;

    @Expose
    @SerializedName(value = "signupFreeTrailDescriptionAmazon")
    private String signupFreeTrailDescriptionAmazon;

    @Expose
    @SerializedName(value = "showCancelPackage")
    private String showCancelPackage;

    @Expose
    @SerializedName(value = "networkSwitchPopupMsg")
    private String networkSwitchPopupMsg;

    /**
     * The key names milliseconds but the value stays text; getPollIntervalInMillis returns it
     * unconverted, so callers must parse it and handle null.
     */
    @Expose
    @SerializedName(value = "pollIntervalInMillis")
    private String pollIntervalInMillis;

    /**
     * Two guide flags, this one and useNewGuideAndroid, held per platform; each is read on its own
     * and may be null.
     */
    @Expose
    @SerializedName(value = "useNewGuideFiretv")
    private String useNewGuideFiretv;

    @Expose
    @SerializedName(value = "useNewGuideAndroid")
    private String useNewGuideAndroid;

    @Expose
    @SerializedName(value = "freeTrialFeatureMessage")
    private String freeTrialFeatureMessage;

    /**
     * First of three payment cancel messages, one per payment channel; each is a separate key and
     * none falls back to another.
     */
    @Expose
    @SerializedName(value = "webPaymentCancelInfoMessage")
    private String webPaymentCancelInfoMessage;

    @Expose
    @SerializedName(value = "amazonPaymentCancelInfoMessage")
    private String amazonPaymentCancelInfoMessage;

    @Expose
    @SerializedName(value = "rokuPaymentCancelInfoMessage")
    private String rokuPaymentCancelInfoMessage;

    /**
     * Mobile image URLs, this one and landingPageImageMobileUrl, are distinct from
     * uspPageImageUrl, landingPageImageUrl and uspPageNewImageUrl further down.
     */
    @Expose
    @SerializedName(value = "uspPageImageMobileUrl")
    private String uspPageImageMobileUrl;

    @Expose
    @SerializedName(value = "landingPageImageMobileUrl")
    private String landingPageImageMobileUrl;

    @Expose
    @SerializedName(value = "savedCardsImagePath")
    private String savedCardsImagePath;

    /**
     * Three upgrade messages, one per payment channel, kept as separate keys.
     */
    @Expose
    @SerializedName(value = "amazonPaymentUpgradeMessage")
    private String amazonPaymentUpgradeMessage;

    @Expose
    @SerializedName(value = "rokuPaymentUpgradeMessage")
    private String rokuPaymentUpgradeMessage;

    @Expose
    @SerializedName(value = "webPaymentUpgradeMessage")
    private String webPaymentUpgradeMessage;

    /**
     * A URL, separate from helpJsonString further down, which carries help content as text; they
     * are not derived from one another.
     */
    @Expose
    @SerializedName(value = "helpPageUrl")
    private String helpPageUrl;

    @Expose
    @SerializedName(value = "amazonSubscriptionUpgradeMsg")
    private String amazonSubscriptionUpgradeMsg;

    /**
     * Counterpart of activeScreensTitleFromPlayer near the top; two keys, two fields, no fallback
     * between them.
     */
    @Expose
    @SerializedName(value = "activeScreensTitleFromSettings")
    private String activeScreensTitleFromSettings;

    /**
     * Payment instructions text and the image URL below are independent keys; either can be set
     * without the other.
     */
    @Expose
    @SerializedName(value = "instructionsForPayment")
    private String instructionsForPayment;

    @Expose
    @SerializedName(value = "imageUrlForPaymentInstructions")
    private String imageUrlForPaymentInstructions;

    /**
     * Unsubscribe messages per payment channel, each its own key.
     */
    @Expose
    @SerializedName(value = "amazonPaymentUnsubscribeMessage")
    private String amazonPaymentUnsubscribeMessage;

    @Expose
    @SerializedName(value = "rokuPaymentUnsubscribeMessage")
    private String rokuPaymentUnsubscribeMessage;

    /**
     * No-plan text and button label; noPlanMessageDescription and the androidtv no-plan keys are
     * further, separate fields.
     */
    @Expose
    @SerializedName(value = "noPlanMessageText")
    private String noPlanMessageText;

    @Expose
    @SerializedName(value = "noPlanButtonText")
    private String noPlanButtonText;

    /**
     * Basic-plan text and button label, with basicPlanMessageDescription further down as a third
     * separate key.
     */
    @Expose
    @SerializedName(value = "basicPlanMessageText")
    private String basicPlanMessageText;

    @Expose
    @SerializedName(value = "basicPlanButtonText")
    private String basicPlanButtonText;

    /**
     * Stored as text; getNextVideoDisplayPercentage turns it into an int and reports -1 when it is
     * null or not a whole number, so a stored "-1" and a bad value look the same to callers.
     */
    @Expose
    @SerializedName(value = "nextVideoDisplayPercentage")
    private String nextVideoDisplayPercentage;

    /**
     * Stored as text and converted by getNextVideoDisplaySeconds with the same -1 fallback as the
     * percentage above.
     */
    @Expose
    @SerializedName(value = "nextVideoDisplaySeconds")
    private String nextVideoDisplaySeconds;

    /**
     * Unlike the two next-video fields above, this one has no converting getter and is returned as
     * text.
     */
    @Expose
    @SerializedName(value = "nextVideoDisplayType")
    private String nextVideoDisplayType;

    /**
     * All-lower-case key; getMaxdvrtime parses it as a long, so values past the int range still
     * convert.
     */
    @Expose
    @SerializedName(value = "maxdvrtime")
    private String maxdvrtime;

    /**
     * Display text kept apart from the numeric maxdvrtime; nothing here formats the number into
     * this text.
     */
    @Expose
    @SerializedName(value = "maxDvrDisplayText")
    private String maxDvrDisplayText;

    /**
     * Flag plus a device list below; both are text and are not checked against each other here.
     */
    @Expose
    @SerializedName(value = "playLastChannelOnLaunch")
    private String playLastChannelOnLaunch;

    @Expose
    @SerializedName(value = "playLastChannelOnLaunchDevices")
    private String playLastChannelOnLaunchDevices;

    /**
     * All-lower-case key, so JSON spelling "deepLinkUrl" would not match and would leave this
     * null.
     */
    @Expose
    @SerializedName(value = "deeplinkurl")
    private String deeplinkurl;

    /**
     * DVR-exceeded message and its button text further below are separate keys, as are the forward
     * and rewind restriction messages.
     */
    @Expose
    @SerializedName(value = "dvrExceededStreamFailureMessage")
    private String dvrExceededStreamFailureMessage;

    @Expose
    @SerializedName(value = "idleDurationLiveButtonText")
    private String idleDurationLiveButtonText;

    @Expose
    @SerializedName(value = "dvrExceededStreamButtonText")
    private String dvrExceededStreamButtonText;

    @Expose
    @SerializedName(value = "forwardRestrictionMessage")
    private String forwardRestrictionMessage;

    @Expose
    @SerializedName(value = "rewindRestrictionMessage")
    private String rewindRestrictionMessage;

    /**
     * A different key from showDealCityAndroid further down; the names differ by a prefix and the
     * fields are independent.
     */
    @Expose
    @SerializedName(value = "showSonicDealcityAndroid")
    private String showSonicDealcityAndroid;

    public String getShowSonicDealcityAndroid() {
        return showSonicDealcityAndroid;
    }

    public void setShowSonicDealcityAndroid(String showSonicDealcityAndroid) {
        this.showSonicDealcityAndroid = showSonicDealcityAndroid;
    }

    /**
     * One of three encrypt flags with encryptStreamApi and encryptAuthApi; all are text and
     * returned unchanged, and no encryption is performed in this class.
     */
    @Expose
    @SerializedName(value = "encryptPackageApi")
    private String encryptPackageApi;

    /**
     * Delay in seconds held as text; the getter returns it unconverted.
     */
    @Expose
    @SerializedName(value = "backupStreamDelaySecs")
    private String backupStreamDelaySecs;

    @Expose
    @SerializedName(value = "liveChannelScrollInfo")
    private String liveChannelScrollInfo;

    /**
     * Reload time held as text; its unit is not stated in the key, and nothing here interprets it.
     */
    @Expose
    @SerializedName(value = "guideReloadTimeWhenPowerOff")
    private String guideReloadTimeWhenPowerOff;

    /**
     * Returns the field declared just below as text; no number is produced here, so callers parse
     * the seconds value themselves.
     */
    public String getLiveNowRandomNumberMaxInSecs() {
        return liveNowRandomNumberMaxInSecs;
    }

    public void setLiveNowRandomNumberMaxInSecs(String liveNowRandomNumberMaxInSecs) {
        this.liveNowRandomNumberMaxInSecs = liveNowRandomNumberMaxInSecs;
    }

    /**
     * Refresh interval as text; its accessors sit near the end of the class.
     */
    @Expose
    @SerializedName(value = "liveProgressBarRefreshInSecs")
    private String liveProgressBarRefreshInSecs;

    @Expose
    @SerializedName(value = "liveNowRandomNumberMaxInSecs")
    private String liveNowRandomNumberMaxInSecs;

    @Expose
    @SerializedName(value = "liveNowDelayTimeInSecs")
    private String liveNowDelayTimeInSecs;

    public String getLiveNowDelayTimeInSecs() {
        return liveNowDelayTimeInSecs;
    }

    public void setLiveNowDelayTimeInSecs(String liveNowDelayTimeInSecs) {
        this.liveNowDelayTimeInSecs = liveNowDelayTimeInSecs;
    }

    /**
     * Menu data in one string; its accessors are near the end of the class.
     */
    @Expose
    @SerializedName(value = "searchStaticMenus")
    private String searchStaticMenus;

    /**
     * Guide filters held as one string and returned unparsed.
     */
    @Expose
    @SerializedName(value = "tvguideFilters")
    private String tvguideFilters;

    public String getTvguideFilters() {
        return tvguideFilters;
    }

    public void setTvguideFilters(String tvguideFilters) {
        this.tvguideFilters = tvguideFilters;
    }

    /**
     * Two remote-key hint texts, up-to-close and down-for-menu; each is its own key.
     */
    @Expose
    @SerializedName(value = "pressUpToCloseMenu")
    private String pressUpToCloseMenu;

    @Expose
    @SerializedName(value = "pressDownForMenu")
    private String pressDownForMenu;

    public String getPressDownForMenu() {
        return pressDownForMenu;
    }

    public void setPressDownForMenu(String pressDownForMenu) {
        this.pressDownForMenu = pressDownForMenu;
    }

    public String getPressUpToCloseMenu() {
        return pressUpToCloseMenu;
    }

    public void setPressUpToCloseMenu(String pressUpToCloseMenu) {
        this.pressUpToCloseMenu = pressUpToCloseMenu;
    }

    /**
     * A URL key separate from defaultTvBanner near the top; the two can hold different values.
     */
    @Expose
    @SerializedName(value = "tvDefaultBannerUrl")
    private String tvDefaultBannerUrl;

    public String getTvDefaultBannerUrl() {
        return tvDefaultBannerUrl;
    }

    public void setTvDefaultBannerUrl(String tvDefaultBannerUrl) {
        this.tvDefaultBannerUrl = tvDefaultBannerUrl;
    }

    public String getMobileDefaultBannerUrl() {
        return mobileDefaultBannerUrl;
    }

    public void setMobileDefaultBannerUrl(String mobileDefaultBannerUrl) {
        this.mobileDefaultBannerUrl = mobileDefaultBannerUrl;
    }

    /**
     * A URL key separate from defaultMobileBanner near the top; no getter reconciles them.
     */
    @Expose
    @SerializedName(value = "mobileDefaultBannerUrl")
    private String mobileDefaultBannerUrl;

    /**
     * Banner data for the guide page, held and returned as text.
     */
    @Expose
    @SerializedName(value = "bannersTvguidePage")
    private String bannersTvguidePage;

    public String getBannersTvguidePage() {
        return bannersTvguidePage;
    }

    public void setBannersTvguidePage(String bannersTvguidePage) {
        this.bannersTvguidePage = bannersTvguidePage;
    }

    public String getEncryptPackageApi() {
        return encryptPackageApi;
    }

    public void setEncryptPackageApi(String encryptPackageApi) {
        this.encryptPackageApi = encryptPackageApi;
    }

    public String getBackupStreamDelaySecs() {
        return backupStreamDelaySecs;
    }

    public void setBackupStreamDelaySecs(String backupStreamDelaySecs) {
        this.backupStreamDelaySecs = backupStreamDelaySecs;
    }

    public String getLiveChannelScrollInfo() {
        return liveChannelScrollInfo;
    }

    public void setLiveChannelScrollInfo(String liveChannelScrollInfo) {
        this.liveChannelScrollInfo = liveChannelScrollInfo;
    }

    public String getGuideReloadTimeWhenPowerOff() {
        return guideReloadTimeWhenPowerOff;
    }

    public void setGuideReloadTimeWhenPowerOff(String guideReloadTimeWhenPowerOff) {
        this.guideReloadTimeWhenPowerOff = guideReloadTimeWhenPowerOff;
    }

    public String getDisableSigninPasscode() {
        return disableSigninPasscode;
    }

    public void setDisableSigninPasscode(String disableSigninPasscode) {
        this.disableSigninPasscode = disableSigninPasscode;
    }

    /**
     * Text flag; callers compare the string, and a missing key gives null.
     */
    @Expose
    @SerializedName(value = "disableSigninPasscode")
    private String disableSigninPasscode;

    public String getSigninWithCodePageData() {
        return signinWithCodePageData;
    }

    public void setSigninWithCodePageData(String signinWithCodePageData) {
        this.signinWithCodePageData = signinWithCodePageData;
    }

    public String getShowGuideDayshiftShortcuts() {
        return showGuideDayshiftShortcuts;
    }

    public void setShowGuideDayshiftShortcuts(String showGuideDayshiftShortcuts) {
        this.showGuideDayshiftShortcuts = showGuideDayshiftShortcuts;
    }

    /**
     * Text flag for guide day-shift shortcuts, returned unchanged.
     */
    @Expose
    @SerializedName(value = "showGuideDayshiftShortcuts")
    private String showGuideDayshiftShortcuts;

    /**
     * Duration held as text; its unit is not given by the key and nothing here converts it.
     */
    @Expose
    @SerializedName(value = "tvguideProgramsDuration")
    private String tvguideProgramsDuration;

    public String getTvguideProgramsDuration() {
        return tvguideProgramsDuration;
    }

    public void setTvguideProgramsDuration(String tvguideProgramsDuration) {
        this.tvguideProgramsDuration = tvguideProgramsDuration;
    }

    /**
     * Separate from hmnImagePath; both are paths stored as plain text.
     */
    @Expose
    @SerializedName(value = "hmnNetworkPath")
    private String hmnNetworkPath;

    public String getHmnNetworkPath() {
        return hmnNetworkPath;
    }

    public void setHmnNetworkPath(String hmnNetworkPath) {
        this.hmnNetworkPath = hmnNetworkPath;
    }

    @Expose
    @SerializedName(value = "rokuHmnNetworkIds")
    private String rokuHmnNetworkIds;

    public String getRokuHmnNetworkIds() {
        return rokuHmnNetworkIds;
    }

    public void setRokuHmnNetworkIds(String rokuHmnNetworkIds) {
        this.rokuHmnNetworkIds = rokuHmnNetworkIds;
    }

    /**
     * Two error texts, for guide loading and app configuration; each is its own key and may be
     * null.
     */
    @Expose
    @SerializedName(value = "guideLoadErrorMessage")
    private String guideLoadErrorMessage;

    public String getGuideLoadErrorMessage() {
        return guideLoadErrorMessage;
    }

    public void setGuideLoadErrorMessage(String guideLoadErrorMessage) {
        this.guideLoadErrorMessage = guideLoadErrorMessage;
    }

    @Expose
    @SerializedName(value = "appConfigurationErrorMessage")
    private String appConfigurationErrorMessage;

    public String getAppConfigurationErrorMessage() {
        return appConfigurationErrorMessage;
    }

    public void setAppConfigurationErrorMessage(String appConfigurationErrorMessage) {
        this.appConfigurationErrorMessage = appConfigurationErrorMessage;
    }

    /**
     * Name used as it stands; button data held in one string.
     */
    @Expose
    @SerializedName(value = "shofolioButtonsInfo")
    private String shofolioButtonsInfo;

    public String getShofolioButtonsInfo() {
        return shofolioButtonsInfo;
    }

    public void setShofolioButtonsInfo(String shofolioButtonsInfo) {
        this.shofolioButtonsInfo = shofolioButtonsInfo;
    }

    /**
     * Message shown to users who are not logged in when adding favourites; plain text, may be
     * null.
     */
    @Expose
    @SerializedName(value = "messageForNonLoggedinUserAddtofavourites")
    private String messageForNonLoggedinUserAddtofavourites;

    public String getMessageForNonLoggedinUserAddtofavourites() {
        return messageForNonLoggedinUserAddtofavourites;
    }

    public void setMessageForNonLoggedinUserAddtofavourites(String messageForNonLoggedinUserAddtofavourites) {
        this.messageForNonLoggedinUserAddtofavourites = messageForNonLoggedinUserAddtofavourites;
    }

    /**
     * The JSON key is all lower case while the field is camel case; renaming the field leaves
     * parsing unchanged, but changing the annotation changes which key is read.
     */
    @Expose
    @SerializedName(value = "userdefaultselectedgenreslist")
    private String userDefaultSelectedGenresList;

    public String getUserDefaultSelectedGenresList() {
        return userDefaultSelectedGenresList;
    }

    public void setUserDefaultSelectedGenresList(String userDefaultSelectedGenresList) {
        this.userDefaultSelectedGenresList = userDefaultSelectedGenresList;
    }

    /**
     * The second real boolean field; an absent key leaves it false, so a missing setting cannot be
     * told apart from an explicit false.
     */
    @Expose
    @SerializedName(value = "playerCacheControl")
    private boolean playerCacheControl;

    public boolean isPlayerCacheControl() {
        return playerCacheControl;
    }

    public void setPlayerCacheControl(boolean playerCacheControl) {
        this.playerCacheControl = playerCacheControl;
    }

    /**
     * A count held as text; a JSON number arrives as its string form and must be parsed by
     * callers.
     */
    @Expose
    @SerializedName(value = "numberOfStreamsToPrefetch")
    private String numberOfStreamsToPrefetch;

    public String getNumberOfStreamsToPrefetch() {
        return numberOfStreamsToPrefetch;
    }

    public void setNumberOfStreamsToPrefetch(String numberOfStreamsToPrefetch) {
        this.numberOfStreamsToPrefetch = numberOfStreamsToPrefetch;
    }

    /**
     * Text flag for the side-menu sign-in button.
     */
    @Expose
    @SerializedName(value = "showSigninButtonInSideMenu")
    private String showSigninButtonInSideMenu;

    public String getShowSigninButtonInSideMenu() {
        return showSigninButtonInSideMenu;
    }

    public void setShowSigninButtonInSideMenu(String showSigninButtonInSideMenu) {
        this.showSigninButtonInSideMenu = showSigninButtonInSideMenu;
    }


    /**
     * Two guide content-load keys, for mobiles and TV devices; separate fields with separate
     * accessors.
     */
    public String getTvguideContentLoadForMobiles() {
        return tvguideContentLoadForMobiles;
    }

    public void setTvguideContentLoadForMobiles(String tvguideContentLoadForMobiles) {
        this.tvguideContentLoadForMobiles = tvguideContentLoadForMobiles;
    }

    public String getTvguideContentLoadForTvdevices() {
        return tvguideContentLoadForTvdevices;
    }

    public void setTvguideContentLoadForTvdevices(String tvguideContentLoadForTvdevices) {
        this.tvguideContentLoadForTvdevices = tvguideContentLoadForTvdevices;
    }

    /**
     * All-lower-case key, returned as text.
     */
    public String getRemotechannelnavigation() {
        return remotechannelnavigation;
    }

    public void setRemotechannelnavigation(String remotechannelnavigation) {
        this.remotechannelnavigation = remotechannelnavigation;
    }

    @Expose
    @SerializedName(value = "tvguideContentLoadForMobiles")
    private String tvguideContentLoadForMobiles;


    /**
     * Takes raw JSON text, while getPlayerLiveMenuOptionTv returns a parsed list, so the getter's
     * result cannot be passed back here. Text stored here is not checked; a malformed value only
     * fails on the next get, as a RuntimeException.
     */
    public void setPlayerLiveMenuOptionTv(String playerLiveMenuOptionTv) {
        this.playerLiveMenuOptionTv = playerLiveMenuOptionTv;
    }

    @Expose
    @SerializedName(value = "tvguideContentLoadForTvdevices")
    private String tvguideContentLoadForTvdevices;

    @Expose
    @SerializedName(value = "remotechannelnavigation")
    private String remotechannelnavigation;

    /**
     * Holds the raw array text that getPlayerLiveMenuOptionTv parses; Gson accepts it only if the
     * JSON carries the array as a string, since an actual array under this key would fail the
     * whole parse.
     */
    @Expose
    @SerializedName(value = "playerLiveMenuOptionTv")
    private String playerLiveMenuOptionTv;

    /**
     * Rebuilds the list from the stored text on every call, so each call returns a fresh ArrayList
     * and changes to one result never reach the field. A null field gives an empty list, and "[]"
     * also gives an empty list. For
     * [{"displayName":"News","code":"n","imageUrl":"i.png"},{"displayName":"Guide","code":"g","imageUrl":"g.png"}]
     * the result is two options in array order, News then Guide.
     */
    public ArrayList<PlayerLiveMenuOption> getPlayerLiveMenuOptionTv() {
        // Make object for return type.
        ArrayList<PlayerLiveMenuOption> list = new ArrayList<>();
        // If not null.
        if (playerLiveMenuOptionTv != null) {
            // Any JSONException, from the array constructor or from a missing key, leaves the loop
            // and is rethrown unchecked, so callers get either the full list or an exception,
            // never a partial list.
            try {
                // Make json array of items.
                JSONArray array = new JSONArray(playerLiveMenuOptionTv);
                // Iterate array.
                for (int i = 0; i < array.length(); i++) {
                    // Make object of class for get class data.
                    PlayerLiveMenuOption optionSubscribe = new PlayerLiveMenuOption();
                    // Set data in object.
                    optionSubscribe.setDisplayName(array.getJSONObject(i).getString("displayName"));

                    // getJSONObject(i) is looked up again for each key; all three calls read the
                    // same element, so the repeated lookups only cost time.
                    optionSubscribe.setCode(array.getJSONObject(i).getString("code"));

                    // "imageUrl" is required like the other two keys; a missing one makes
                    // getString throw, so every element must carry all three keys.
                    optionSubscribe.setImageUrl(array.getJSONObject(i).getString("imageUrl"));

                    // Add data in list.
                    list.add(optionSubscribe);
                }
            } catch (JSONException e) {
                // Throw an error run time.
                throw new RuntimeException(e);
            }
        }
        // Return values.
        return list;
    }

    /**
     * Text flag for hiding the main menu, read through getHideMainMenu.
     */
    @Expose
    @SerializedName(value = "hideMainMenu")
    private String hideMainMenu;

    /**
     * Cancel-flow data held in one string and returned unparsed.
     */
    @Expose
    @SerializedName(value = "cancelFlowMetaInfo")
    private String cancelFlowMetaInfo;

    @Expose
    @SerializedName(value = "demoPackFeatureText")
    private String demoPackFeatureText;

    /**
     * Search replacement data held as one string; nothing here applies it to search text.
     */
    @Expose
    @SerializedName(value = "searchReplaceString")
    private String searchReplaceString;

    /**
     * Two ids kept side by side for test and live use; nothing in this class chooses between them,
     * so the caller decides which to read.
     */
    @Expose
    @SerializedName(value = "rpayTestId")
    private String rpayTestId;

    @Expose
    @SerializedName(value = "rpayLiveId")
    private String rpayLiveId;


    /**
     * Supported formats and the maximum size below are both text; the size is not parsed or given
     * a unit here.
     */
    @Expose
    @SerializedName(value = "attachmentSupportFormat")
    private String attachmentSupportFormat;

    @Expose
    @SerializedName(value = "attachmentMaxSize")
    private String attachmentMaxSize;

    /**
     * A separate key from lmsApiUrl and lmsUserNotAvailable further down; none is derived from
     * another.
     */
    @Expose
    @SerializedName(value = "lmsEntryUrl")
    private String lmsEntryUrl;

    /**
     * Parameters held as one string; its accessors sit among the getters further down.
     */
    @Expose
    @SerializedName(value = "voucherCodeParams")
    private String voucherCodeParams;


    /**
     * The cancel-subscription info and the four keys below all have their accessors near the end
     * of the class.
     */
    @Expose
    @SerializedName(value = "cancelSubscriptionInfo")
    private String cancelSubscriptionInfo;

    @Expose
    @SerializedName(value = "uspPageNewImageUrl")
    private String uspPageNewImageUrl;

    @Expose
    @SerializedName(value = "signupPackagePromotion")
    private String signupPackagePromotion;

    @Expose
    @SerializedName(value = "signupHmnAddonPromotion")
    private String signupHmnAddonPromotion;

    @Expose
    @SerializedName(value = "pricePointDisclaimer")
    private String pricePointDisclaimer;

    public String getNextVideoDisplayType() {
        return nextVideoDisplayType;
    }

    public void setNextVideoDisplayType(String nextVideoDisplayType) {
        this.nextVideoDisplayType = nextVideoDisplayType;
    }

    public String getUseNewGuideAndroid() {
        return useNewGuideAndroid;
    }

    public void setUseNewGuideAndroid(String useNewGuideAndroid) {
        this.useNewGuideAndroid = useNewGuideAndroid;
    }

    public String getUseNewGuideFiretv() {
        return useNewGuideFiretv;
    }

    public void setUseNewGuideFiretv(String useNewGuideFiretv) {
        this.useNewGuideFiretv = useNewGuideFiretv;
    }

    /**
     * Returns the interval text unconverted; a caller wanting milliseconds must parse it and treat
     * null and non-numeric input itself.
     */
    public String getPollIntervalInMillis() {
        return pollIntervalInMillis;
    }

    public void setPollIntervalInMillis(String pollIntervalInMillis) {
        this.pollIntervalInMillis = pollIntervalInMillis;
    }

    public String getForgotPasswordHeadings() {
        return forgotPasswordHeadings;
    }

    public void setForgotPasswordHeadings(String forgotPasswordHeadings) {
        this.forgotPasswordHeadings = forgotPasswordHeadings;
    }

    public String getPasscodeUrl() {
        return passcodeUrl;
    }

    public void setPasscodeUrl(String passcodeUrl) {
        this.passcodeUrl = passcodeUrl;
    }

    /**
     * Returns the timer text; no default is supplied when the key was absent.
     */
    public String getBannersAutoScrollTimer() {
        return bannersAutoScrollTimer;
    }

    public void setBannersAutoScrollTimer(String bannersAutoScrollTimer) {
        this.bannersAutoScrollTimer = bannersAutoScrollTimer;
    }

    public String getThemeColoursList() {
        return themeColoursList;
    }

    public void setThemeColoursList(String themeColoursList) {
        this.themeColoursList = themeColoursList;
    }

    public String getDefaultPagePath() {
        return defaultPagePath;
    }

    public void setDefaultPagePath(String defaultPagePath) {
        this.defaultPagePath = defaultPagePath;
    }

    public String getComplianceReport() {
        return complianceReport;
    }

    public void setComplianceReport(String complianceReport) {
        this.complianceReport = complianceReport;
    }

    public String getInterstitialStaticPopup() {
        return interstitialStaticPopup;
    }

    public void setInterstitialStaticPopup(String interstitialStaticPopup) {
        this.interstitialStaticPopup = interstitialStaticPopup;
    }

    public String getManageProfilesMessageTv() {
        return manageProfilesMessageTv;
    }

    public void setManageProfilesMessageTv(String manageProfilesMessageTv) {
        this.manageProfilesMessageTv = manageProfilesMessageTv;
    }

    public String getEnableGoogleInappupdate() {
        return enableGoogleInappupdate;
    }

    public void setEnableGoogleInappupdate(String enableGoogleInappupdate) {
        this.enableGoogleInappupdate = enableGoogleInappupdate;
    }

    public String getGrievanceRedressalUrl() {
        return grievanceRedressalUrl;
    }

    public void setGrievanceRedressalUrl(String grievanceRedressalUrl) {
        this.grievanceRedressalUrl = grievanceRedressalUrl;
    }

    public String getHmnImagePath() {
        return hmnImagePath;
    }

    public void setHmnImagePath(String hmnImagePath) {
        this.hmnImagePath = hmnImagePath;
    }

    public String getMultiLanguageJson() {
        return multiLanguageJson;
    }

    public void setMultiLanguageJson(String multiLanguageJson) {
        this.multiLanguageJson = multiLanguageJson;
    }

    public String getShowCtAppInbox() {
        return showCtAppInbox;
    }

    public void setShowCtAppInbox(String showCtAppInbox) {
        this.showCtAppInbox = showCtAppInbox;
    }

    public String getSettingMenuOptionTv() {
        return settingMenuOptionTv;
    }

    public void setSettingMenuOptionTv(String settingMenuOptionTv) {
        this.settingMenuOptionTv = settingMenuOptionTv;
    }

    public String getFlexiPlanWebSiteUrl() {
        return flexiPlanWebSiteUrl;
    }

    public void setFlexiPlanWebSiteUrl(String flexiPlanWebSiteUrl) {
        this.flexiPlanWebSiteUrl = flexiPlanWebSiteUrl;
    }

    public String getFlexiPlanUrl() {
        return flexiPlanUrl;
    }

    public void setFlexiPlanUrl(String flexiPlanUrl) {
        this.flexiPlanUrl = flexiPlanUrl;
    }

    public String getFlexiSigninUrl() {
        return flexiSigninUrl;
    }

    public void setFlexiSigninUrl(String flexiSigninUrl) {
        this.flexiSigninUrl = flexiSigninUrl;
    }

    public String getFlexiPlanRedirectionUrl() {
        return flexiPlanRedirectionUrl;
    }

    public void setFlexiPlanRedirectionUrl(String flexiPlanRedirectionUrl) {
        this.flexiPlanRedirectionUrl = flexiPlanRedirectionUrl;
    }

    public String getShowBannerTitle() {
        return showBannerTitle;
    }

    public void setShowBannerTitle(String showBannerTitle) {
        this.showBannerTitle = showBannerTitle;
    }

    public String getSupportFirebase() {
        return supportFirebase;
    }

    public void setSupportFirebase(String supportFirebase) {
        this.supportFirebase = supportFirebase;
    }

    public String getSupportAppsFlyer() {
        return supportAppsFlyer;
    }

    public void setSupportAppsFlyer(String supportAppsFlyer) {
        this.supportAppsFlyer = supportAppsFlyer;
    }

    public String getSupportMoengage() {
        return supportMoengage;
    }

    public void setSupportMoengage(String supportMoengage) {
        this.supportMoengage = supportMoengage;
    }

    public String getShowBannerPartnerIcon() {
        return showBannerPartnerIcon;
    }

    public void setShowBannerPartnerIcon(String showBannerPartnerIcon) {
        this.showBannerPartnerIcon = showBannerPartnerIcon;
    }

    public String getAdVmapId() {
        return adVmapId;
    }

    public void setAdVmapId(String adVmapId) {
        this.adVmapId = adVmapId;
    }

    public String getKlikkVideoAnalyticsUrl() {
        return klikkVideoAnalyticsUrl;
    }

    public void setKlikkVideoAnalyticsUrl(String klikkVideoAnalyticsUrl) {
        this.klikkVideoAnalyticsUrl = klikkVideoAnalyticsUrl;
    }

    public String getWaterMarkInfoOnPlayer() {
        return waterMarkInfoOnPlayer;
    }

    public void setWaterMarkInfoOnPlayer(String waterMarkInfoOnPlayer) {
        this.waterMarkInfoOnPlayer = waterMarkInfoOnPlayer;
    }

    public String getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(String playerInfo) {
        this.playerInfo = playerInfo;
    }

    public String getDefaultLanguages() {
        return defaultLanguages;
    }

    public void setDefaultLanguages(String defaultLanguages) {
        this.defaultLanguages = defaultLanguages;
    }

    public String getSectionsToBeRefreshed() {
        return sectionsToBeRefreshed;
    }

    public void setSectionsToBeRefreshed(String sectionsToBeRefreshed) {
        this.sectionsToBeRefreshed = sectionsToBeRefreshed;
    }

    public String getDefaultTvBanner() {
        return defaultTvBanner;
    }

    public void setDefaultTvBanner(String defaultTvBanner) {
        this.defaultTvBanner = defaultTvBanner;
    }

    public String getDefaultMobileBanner() {
        return defaultMobileBanner;
    }

    public void setDefaultMobileBanner(String defaultMobileBanner) {
        this.defaultMobileBanner = defaultMobileBanner;
    }

    public String getDefaultTabletBanner() {
        return defaultTabletBanner;
    }

    public void setDefaultTabletBanner(String defaultTabletBanner) {
        this.defaultTabletBanner = defaultTabletBanner;
    }

    public String getPopularSectionCodes() {
        return popularSectionCodes;
    }

    public void setPopularSectionCodes(String popularSectionCodes) {
        this.popularSectionCodes = popularSectionCodes;
    }

    public String getIdleDurationLiveExceededMessage() {
        return idleDurationLiveExceededMessage;
    }

    public void setIdleDurationLiveExceededMessage(String idleDurationLiveExceededMessage) {
        this.idleDurationLiveExceededMessage = idleDurationLiveExceededMessage;
    }

    public String getIdleDurationLive() {
        return idleDurationLive;
    }

    public void setIdleDurationLive(String idleDurationLive) {
        this.idleDurationLive = idleDurationLive;
    }

    public String getIsTopMenuAndroidtv() {
        return isTopMenuAndroidtv;
    }

    public void setIsTopMenuAndroidtv(String isTopMenuAndroidtv) {
        this.isTopMenuAndroidtv = isTopMenuAndroidtv;
    }

    public String getIsTopMenuTv() {
        return isTopMenuTv;
    }

    public void setIsTopMenuTv(String isTopMenuTv) {
        this.isTopMenuTv = isTopMenuTv;
    }

    public String getGoogleInAppNonConsumableSku() {
        return googleInAppNonConsumableSku;
    }

    public void setGoogleInAppNonConsumableSku(String googleInAppNonConsumableSku) {
        this.googleInAppNonConsumableSku = googleInAppNonConsumableSku;
    }

    public String getGoogleInAppSubscriptionSku() {
        return googleInAppSubscriptionSku;
    }

    public void setGoogleInAppSubscriptionSku(String googleInAppSubscriptionSku) {
        this.googleInAppSubscriptionSku = googleInAppSubscriptionSku;
    }

    public String getGoogleInAppConsumableSku() {
        return googleInAppConsumableSku;
    }

    public void setGoogleInAppConsumableSku(String googleInAppConsumableSku) {
        this.googleInAppConsumableSku = googleInAppConsumableSku;
    }

    public String getParentalControlPopupMessage() {
        return parentalControlPopupMessage;
    }

    public void setParentalControlPopupMessage(String parentalControlPopupMessage) {
        this.parentalControlPopupMessage = parentalControlPopupMessage;
    }

    public String getParentalControlMessageTv() {
        return parentalControlMessageTv;
    }

    public void setParentalControlMessageTv(String parentalControlMessageTv) {
        this.parentalControlMessageTv = parentalControlMessageTv;
    }

    /**
     * Returns the PIN length as text, for example "4"; parsing and range checks are left to
     * callers.
     */
    public String getParentalControlPinLength() {
        return parentalControlPinLength;
    }

    public void setParentalControlPinLength(String parentalControlPinLength) {
        this.parentalControlPinLength = parentalControlPinLength;
    }

    public String getOfflineDownloadsLimit() {
        return offlineDownloadsLimit;
    }

    public void setOfflineDownloadsLimit(String offlineDownloadsLimit) {
        this.offlineDownloadsLimit = offlineDownloadsLimit;
    }

    /**
     * Days as text; offline content expiry in hours is a separate getter, and the two are not
     * converted into each other.
     */
    public String getOfflineDownloadExpiryDays() {
        return offlineDownloadExpiryDays;
    }

    public void setOfflineDownloadExpiryDays(String offlineDownloadExpiryDays) {
        this.offlineDownloadExpiryDays = offlineDownloadExpiryDays;
    }

    public String getOfflineContentExpiryTagInHours() {
        return offlineContentExpiryTagInHours;
    }

    public void setOfflineContentExpiryTagInHours(String offlineContentExpiryTagInHours) {
        this.offlineContentExpiryTagInHours = offlineContentExpiryTagInHours;
    }

    /**
     * Returns the voucher parameters string exactly as stored.
     */
    public String getVoucherCodeParams() {
        return voucherCodeParams;
    }

    public void setVoucherCodeParams(String voucherCodeParams) {
        this.voucherCodeParams = voucherCodeParams;
    }

    public String getAndroidSignupRedirectionUrl() {
        return androidSignupRedirectionUrl;
    }

    public void setAndroidSignupRedirectionUrl(String androidSignupRedirectionUrl) {
        this.androidSignupRedirectionUrl = androidSignupRedirectionUrl;
    }

    public String getAndroidSettingsRedirectionUrl() {
        return androidSettingsRedirectionUrl;
    }

    public void setAndroidSettingsRedirectionUrl(String androidSettingsRedirectionUrl) {
        this.androidSettingsRedirectionUrl = androidSettingsRedirectionUrl;
    }

    public String getHomePageTopButton() {
        return homePageTopButton;
    }

    public void setHomePageTopButton(String homePageTopButton) {
        this.homePageTopButton = homePageTopButton;
    }

    public String getEnableClosedcaptions() {
        return enableClosedcaptions;
    }

    public void setEnableClosedcaptions(String enableClosedcaptions) {
        this.enableClosedcaptions = enableClosedcaptions;
    }

    public String getAndroidtvBuyMessage() {
        return androidtvBuyMessage;
    }

    public void setAndroidtvBuyMessage(String androidtvBuyMessage) {
        this.androidtvBuyMessage = androidtvBuyMessage;
    }

    public String getAndroidtvNoPlanMessageDescription() {
        return androidtvNoPlanMessageDescription;
    }

    public void setAndroidtvNoPlanMessageDescription(String androidtvNoPlanMessageDescription) {
        this.androidtvNoPlanMessageDescription = androidtvNoPlanMessageDescription;
    }

    public String getAndroidtvNoPlanMessageText() {
        return androidtvNoPlanMessageText;
    }

    public void setAndroidtvNoPlanMessageText(String androidtvNoPlanMessageText) {
        this.androidtvNoPlanMessageText = androidtvNoPlanMessageText;
    }

    public String getStripeKey() {
        return stripeKey;
    }

    public void setStripeKey(String stripeKey) {
        this.stripeKey = stripeKey;
    }

    public String getEnableBitrateFeature() {
        return enableBitrateFeature;
    }

    public void setEnableBitrateFeature(String enableBitrateFeature) {
        this.enableBitrateFeature = enableBitrateFeature;
    }

    public String getVideoQualitySettings() {
        return videoQualitySettings;
    }

    public void setVideoQualitySettings(String videoQualitySettings) {
        this.videoQualitySettings = videoQualitySettings;
    }

    public String getGuideDisplaySettings() {
        return guideDisplaySettings;
    }

    public void setGuideDisplaySettings(String guideDisplaySettings) {
        this.guideDisplaySettings = guideDisplaySettings;
    }

    public String getMoviePlayerRecommendationText() {
        return moviePlayerRecommendationText;
    }

    public void setMoviePlayerRecommendationText(String moviePlayerRecommendationText) {
        this.moviePlayerRecommendationText = moviePlayerRecommendationText;
    }

    public String getTvshowDetailsRecommendationText() {
        return tvshowDetailsRecommendationText;
    }

    public void setTvshowDetailsRecommendationText(String tvshowDetailsRecommendationText) {
        this.tvshowDetailsRecommendationText = tvshowDetailsRecommendationText;
    }

    public String getTvshowPlayerRecommendationText() {
        return tvshowPlayerRecommendationText;
    }

    public void setTvshowPlayerRecommendationText(String tvshowPlayerRecommendationText) {
        this.tvshowPlayerRecommendationText = tvshowPlayerRecommendationText;
    }

    public String getMovieDetailsRecommendationText() {
        return movieDetailsRecommendationText;
    }

    public void setMovieDetailsRecommendationText(String movieDetailsRecommendationText) {
        this.movieDetailsRecommendationText = movieDetailsRecommendationText;
    }

    public String getChannelRecommendationText() {
        return channelRecommendationText;
    }

    public void setChannelRecommendationText(String channelRecommendationText) {
        this.channelRecommendationText = channelRecommendationText;
    }

    public String getFaqUrlAmazon() {
        return faqUrlAmazon;
    }

    public void setFaqUrlAmazon(String faqUrlAmazon) {
        this.faqUrlAmazon = faqUrlAmazon;
    }

    public String getShowFaqPageAmazon() {
        return showFaqPageAmazon;
    }

    public void setShowFaqPageAmazon(String showFaqPageAmazon) {
        this.showFaqPageAmazon = showFaqPageAmazon;
    }

    public String getSignupFreeTrailDescriptionAmazon() {
        return signupFreeTrailDescriptionAmazon;
    }

    public void setSignupFreeTrailDescriptionAmazon(String signupFreeTrailDescriptionAmazon) {
        this.signupFreeTrailDescriptionAmazon = signupFreeTrailDescriptionAmazon;
    }

    public String getShowCancelPackage() {
        return showCancelPackage;
    }

    public void setShowCancelPackage(String showCancelPackage) {
        this.showCancelPackage = showCancelPackage;
    }

    public String getNetworkSwitchPopupMsg() {
        return networkSwitchPopupMsg;
    }

    public void setNetworkSwitchPopupMsg(String networkSwitchPopupMsg) {
        this.networkSwitchPopupMsg = networkSwitchPopupMsg;
    }

    /**
     * Reads previewEndMsg, whose field is declared near the end of the class.
     */
    public String getPreviewEndMsg() {
        return previewEndMsg;
    }

    public void setPreviewEndMsg(String previewEndMsg) {
        this.previewEndMsg = previewEndMsg;
    }

    /**
     * Reads packagename, an all-lower-case key declared near the end of the class.
     */
    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getDeeplinkurl() {
        return deeplinkurl;
    }

    public void setDeeplinkurl(String deeplinkurl) {
        this.deeplinkurl = deeplinkurl;
    }

    public String getCancelFlowMetaInfo() {
        return cancelFlowMetaInfo;
    }

    public void setCancelFlowMetaInfo(String cancelFlowMetaInfo) {
        this.cancelFlowMetaInfo = cancelFlowMetaInfo;
    }

    public String getDemoPackFeatureText() {
        return demoPackFeatureText;
    }

    public void setDemoPackFeatureText(String demoPackFeatureText) {
        this.demoPackFeatureText = demoPackFeatureText;
    }

    public String getSearchReplaceString() {
        return searchReplaceString;
    }

    public void setSearchReplaceString(String searchReplaceString) {
        this.searchReplaceString = searchReplaceString;
    }

    public String getRpayTestId() {
        return rpayTestId;
    }

    public void setRpayTestId(String rpayTestId) {
        this.rpayTestId = rpayTestId;
    }

    public String getRpayLiveId() {
        return rpayLiveId;
    }

    public void setRpayLiveId(String rpayLiveId) {
        this.rpayLiveId = rpayLiveId;
    }

    public String getAttachmentSupportFormat() {
        return attachmentSupportFormat;
    }

    public void setAttachmentSupportFormat(String attachmentSupportFormat) {
        this.attachmentSupportFormat = attachmentSupportFormat;
    }

    public String getAttachmentMaxSize() {
        return attachmentMaxSize;
    }

    public void setAttachmentMaxSize(String attachmentMaxSize) {
        this.attachmentMaxSize = attachmentMaxSize;
    }

    public String getLmsEntryUrl() {
        return lmsEntryUrl;
    }

    public void setLmsEntryUrl(String lmsEntryUrl) {
        this.lmsEntryUrl = lmsEntryUrl;
    }

    /**
     * Reads encryptStreamApi, the second of the three encrypt flags; the value is text and
     * unchecked.
     */
    public String getEncryptStreamApi() {
        return encryptStreamApi;
    }

    public void setEncryptStreamApi(String encryptStreamApi) {
        this.encryptStreamApi = encryptStreamApi;
    }

    /**
     * Converts the stored text to an int on every call rather than caching it. "15" gives 15; null
     * gives -1 without an exception; "abc", " 15" with a space, or "2147483648" past the int range
     * all throw NumberFormatException inside and give -1.
     */
    public int getNextVideoDisplaySeconds() {
        // -1 is the fallback for both a missing value and unparsable text, so callers cannot tell
        // those two cases apart from the result.
        int val = -1;
        try {

            // Integer.parseInt does not trim whitespace and accepts a leading "+" or "-", so "+5"
            // gives 5 and "-3" gives -3, both passed through unchanged.
            if (nextVideoDisplaySeconds != null)
                val = Integer.parseInt(nextVideoDisplaySeconds);
        } catch (Exception ex) {
            // Resets to -1 on any exception; because parseInt throws before assigning, val still
            // holds -1 here anyway.
            val = -1;
        }

        return val;
    }

    /**
     * Stores the raw text; it is only checked when getNextVideoDisplaySeconds parses it, so bad
     * input is accepted here and shows up later as -1.
     */
    public void setNextVideoDisplaySeconds(String nextVideoDisplaySeconds) {
        this.nextVideoDisplaySeconds = nextVideoDisplaySeconds;
    }

    public String getMaxDvrDisplayText() {
        return maxDvrDisplayText;
    }

    public void setMaxDvrDisplayText(String maxDvrDisplayText) {
        this.maxDvrDisplayText = maxDvrDisplayText;
    }

    public String getRokuGuideChannelImagePath() {
        return rokuGuideChannelImagePath;
    }

    public void setRokuGuideChannelImagePath(String rokuGuideChannelImagePath) {
        this.rokuGuideChannelImagePath = rokuGuideChannelImagePath;
    }

    public String getPlayLastChannelOnLaunch() {
        return playLastChannelOnLaunch;
    }

    public void setPlayLastChannelOnLaunch(String playLastChannelOnLaunch) {
        this.playLastChannelOnLaunch = playLastChannelOnLaunch;
    }

    public String getPlayLastChannelOnLaunchDevices() {
        return playLastChannelOnLaunchDevices;
    }

    public void setPlayLastChannelOnLaunchDevices(String playLastChannelOnLaunchDevices) {
        this.playLastChannelOnLaunchDevices = playLastChannelOnLaunchDevices;
    }

    public String getBasicPlanButtonText() {
        return basicPlanButtonText;
    }

    public void setBasicPlanButtonText(String basicPlanButtonText) {
        this.basicPlanButtonText = basicPlanButtonText;
    }

    public String getBasicPlanMessageText() {
        return basicPlanMessageText;
    }

    public void setBasicPlanMessageText(String basicPlanMessageText) {
        this.basicPlanMessageText = basicPlanMessageText;
    }

    public String getNoPlanMessageText() {
        return noPlanMessageText;
    }

    public void setNoPlanMessageText(String noPlanMessageText) {
        this.noPlanMessageText = noPlanMessageText;
    }

    public String getNoPlanButtonText() {
        return noPlanButtonText;
    }

    public void setNoPlanButtonText(String noPlanButtonText) {
        this.noPlanButtonText = noPlanButtonText;
    }

    public String getAmazonPaymentUnsubscribeMessage() {
        return amazonPaymentUnsubscribeMessage;
    }

    public void setAmazonPaymentUnsubscribeMessage(String amazonPaymentUnsubscribeMessage) {
        this.amazonPaymentUnsubscribeMessage = amazonPaymentUnsubscribeMessage;
    }

    public String getRokuPaymentUnsubscribeMessage() {
        return rokuPaymentUnsubscribeMessage;
    }

    public void setRokuPaymentUnsubscribeMessage(String rokuPaymentUnsubscribeMessage) {
        this.rokuPaymentUnsubscribeMessage = rokuPaymentUnsubscribeMessage;
    }

    /**
     * One of eight show and hide recommendation texts near the end; each is a separate key from
     * the five recommendation texts earlier in the class.
     */
    public String getShowWebseriesRecommendationText() {
        return showWebseriesRecommendationText;
    }

    public void setShowWebseriesRecommendationText(String showWebseriesRecommendationText) {
        this.showWebseriesRecommendationText = showWebseriesRecommendationText;
    }

    public String getShowMovieRecommendationText() {
        return showMovieRecommendationText;
    }

    public void setShowMovieRecommendationText(String showMovieRecommendationText) {
        this.showMovieRecommendationText = showMovieRecommendationText;
    }

    public String getShowEpgRecommendationText() {
        return showEpgRecommendationText;
    }

    public void setShowEpgRecommendationText(String showEpgRecommendationText) {
        this.showEpgRecommendationText = showEpgRecommendationText;
    }

    public String getShowChannelRecommendationText() {
        return showChannelRecommendationText;
    }

    public void setShowChannelRecommendationText(String showChannelRecommendationText) {
        this.showChannelRecommendationText = showChannelRecommendationText;
    }

    public String getHideWebseriesRecommendationText() {
        return hideWebseriesRecommendationText;
    }

    public void setHideWebseriesRecommendationText(String hideWebseriesRecommendationText) {
        this.hideWebseriesRecommendationText = hideWebseriesRecommendationText;
    }

    public String getHideMovieRecommendationText() {
        return hideMovieRecommendationText;
    }

    public void setHideMovieRecommendationText(String hideMovieRecommendationText) {
        this.hideMovieRecommendationText = hideMovieRecommendationText;
    }

    public String getHideEpgRecommendationText() {
        return hideEpgRecommendationText;
    }

    public void setHideEpgRecommendationText(String hideEpgRecommendationText) {
        this.hideEpgRecommendationText = hideEpgRecommendationText;
    }

    public String getHideChannelRecommendationText() {
        return hideChannelRecommendationText;
    }

    public void setHideChannelRecommendationText(String hideChannelRecommendationText) {
        this.hideChannelRecommendationText = hideChannelRecommendationText;
    }

    /**
     * Bit-rate limit as text, separate from allowedMaxHdStreamBitrate and maxBitRate.
     */
    public String getAllowedMaxStreamBitrate() {
        return allowedMaxStreamBitrate;
    }

    public void setAllowedMaxStreamBitrate(String allowedMaxStreamBitrate) {
        this.allowedMaxStreamBitrate = allowedMaxStreamBitrate;
    }

    public String getFreeTrialFeatureMessage() {
        return freeTrialFeatureMessage;
    }

    public void setFreeTrialFeatureMessage(String freeTrialFeatureMessage) {
        this.freeTrialFeatureMessage = freeTrialFeatureMessage;
    }

    public String getWebPaymentCancelInfoMessage() {
        return webPaymentCancelInfoMessage;
    }

    public void setWebPaymentCancelInfoMessage(String webPaymentCancelInfoMessage) {
        this.webPaymentCancelInfoMessage = webPaymentCancelInfoMessage;
    }

    public String getAmazonPaymentCancelInfoMessage() {
        return amazonPaymentCancelInfoMessage;
    }

    public void setAmazonPaymentCancelInfoMessage(String amazonPaymentCancelInfoMessage) {
        this.amazonPaymentCancelInfoMessage = amazonPaymentCancelInfoMessage;
    }

    public String getRokuPaymentCancelInfoMessage() {
        return rokuPaymentCancelInfoMessage;
    }

    public void setRokuPaymentCancelInfoMessage(String rokuPaymentCancelInfoMessage) {
        this.rokuPaymentCancelInfoMessage = rokuPaymentCancelInfoMessage;
    }

    public String getLandingPageImageMobileUrl() {
        return landingPageImageMobileUrl;
    }

    public void setLandingPageImageMobileUrl(String landingPageImageMobileUrl) {
        this.landingPageImageMobileUrl = landingPageImageMobileUrl;
    }

    public String getUspPageImageMobileUrl() {
        return uspPageImageMobileUrl;
    }

    public void setUspPageImageMobileUrl(String uspPageImageMobileUrl) {
        this.uspPageImageMobileUrl = uspPageImageMobileUrl;
    }

    public String getSavedCardsImagePath() {
        return savedCardsImagePath;
    }

    public void setSavedCardsImagePath(String savedCardsImagePath) {
        this.savedCardsImagePath = savedCardsImagePath;
    }

    public String getAmazonPaymentUpgradeMessage() {
        return amazonPaymentUpgradeMessage;
    }

    public void setAmazonPaymentUpgradeMessage(String amazonPaymentUpgradeMessage) {
        this.amazonPaymentUpgradeMessage = amazonPaymentUpgradeMessage;
    }

    public String getRokuPaymentUpgradeMessage() {
        return rokuPaymentUpgradeMessage;
    }

    public void setRokuPaymentUpgradeMessage(String rokuPaymentUpgradeMessage) {
        this.rokuPaymentUpgradeMessage = rokuPaymentUpgradeMessage;
    }

    public String getWebPaymentUpgradeMessage() {
        return webPaymentUpgradeMessage;
    }

    public void setWebPaymentUpgradeMessage(String webPaymentUpgradeMessage) {
        this.webPaymentUpgradeMessage = webPaymentUpgradeMessage;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        this.helpPageUrl = helpPageUrl;
    }

    public String getAmazonSubscriptionUpgradeMsg() {
        return amazonSubscriptionUpgradeMsg;
    }

    public void setAmazonSubscriptionUpgradeMsg(String amazonSubscriptionUpgradeMsg) {
        this.amazonSubscriptionUpgradeMsg = amazonSubscriptionUpgradeMsg;
    }

    public String getActiveScreensTitleFromPlayer() {
        return activeScreensTitleFromPlayer;
    }

    public void setActiveScreensTitleFromPlayer(String activeScreensTitleFromPlayer) {
        this.activeScreensTitleFromPlayer = activeScreensTitleFromPlayer;
    }

    public String getActiveScreensTitleFromSettings() {
        return activeScreensTitleFromSettings;
    }

    public void setActiveScreensTitleFromSettings(String activeScreensTitleFromSettings) {
        this.activeScreensTitleFromSettings = activeScreensTitleFromSettings;
    }

    public String getInstructionsForPayment() {
        return instructionsForPayment;
    }

    public void setInstructionsForPayment(String instructionsForPayment) {
        this.instructionsForPayment = instructionsForPayment;
    }

    public String getImageUrlForPaymentInstructions() {
        return imageUrlForPaymentInstructions;
    }

    public void setImageUrlForPaymentInstructions(String imageUrlForPaymentInstructions) {
        this.imageUrlForPaymentInstructions = imageUrlForPaymentInstructions;
    }

    /**
     * Same conversion as getNextVideoDisplaySeconds: "80" gives 80, while null, "80%" or "80.5"
     * give -1. No range check is made, so "150" or "-20" come back as they are.
     */
    public int getNextVideoDisplayPercentage() {
        // Fallback shared by missing and unparsable values.
        int val = -1;
        try {

            // The null check avoids the NumberFormatException parseInt would throw for null,
            // though the catch below would also turn it into -1.
            if (nextVideoDisplayPercentage != null)
                val = Integer.parseInt(nextVideoDisplayPercentage);
        } catch (Exception ex) {
            // Any exception from parsing leaves the result at -1.
            val = -1;
        }

        return val;
    }

    public void setNextVideoDisplayPercentage(String nextVideoDisplayPercentage) {
        this.nextVideoDisplayPercentage = nextVideoDisplayPercentage;
    }

    /**
     * Parses maxdvrtime as a long on every call. "7200" gives 7200, and "3000000000", too large
     * for an int, still converts; null or non-numeric text gives -1. The unit is not stated in the
     * key, and nothing here converts it.
     */
    public long getMaxdvrtime() {
        // A negative sentinel; a stored "-1" is indistinguishable from a missing or bad value.
        long val = -1;
        try {

            // Long.parseLong, like parseInt, rejects surrounding spaces and decimal points, so
            // "7200.0" gives -1.
            if (maxdvrtime != null)
                val = Long.parseLong(maxdvrtime);
        } catch (Exception ex) {
            // Keeps the -1 fallback on any parsing failure.
            val = -1;
        }

        return val;
    }

    /**
     * Stores text unchecked; errors only appear later as -1 from getMaxdvrtime.
     */
    public void setMaxdvrtime(String maxdvrtime) {
        this.maxdvrtime = maxdvrtime;
    }

    /**
     * Reads taxMessage, a separate key from salesTaxText further down.
     */
    public String getTaxMessage() {
        return taxMessage;
    }

    public void setTaxMessage(String taxMessage) {
        this.taxMessage = taxMessage;
    }

    public String getAboutUsPageUrl() {
        return aboutUsPageUrl;
    }

    public void setAboutUsPageUrl(String aboutUsPageUrl) {
        this.aboutUsPageUrl = aboutUsPageUrl;
    }

    public String getContactUsPageUrl() {
        return contactUsPageUrl;
    }

    public void setContactUsPageUrl(String contactUsPageUrl) {
        this.contactUsPageUrl = contactUsPageUrl;
    }

    public String getPrivacyPolicyPageUrl() {
        return privacyPolicyPageUrl;
    }

    public void setPrivacyPolicyPageUrl(String privacyPolicyPageUrl) {
        this.privacyPolicyPageUrl = privacyPolicyPageUrl;
    }

    public String getFaqPageUrl() {
        return faqPageUrl;
    }

    public void setFaqPageUrl(String faqPageUrl) {
        this.faqPageUrl = faqPageUrl;
    }

    public String getTermsConditionsPageUrl() {
        return termsConditionsPageUrl;
    }

    public void setTermsConditionsPageUrl(String termsConditionsPageUrl) {
        this.termsConditionsPageUrl = termsConditionsPageUrl;
    }

    public String getSignupFreeTrailDescription() {
        return signupFreeTrailDescription;
    }

    public void setSignupFreeTrailDescription(String signupFreeTrailDescription) {
        this.signupFreeTrailDescription = signupFreeTrailDescription;
    }

    public String getPackageFreeTrailDescription() {
        return packageFreeTrailDescription;
    }

    public void setPackageFreeTrailDescription(String packageFreeTrailDescription) {
        this.packageFreeTrailDescription = packageFreeTrailDescription;
    }

    public String getLocalAdStream() {
        return localAdStream;
    }

    public void setLocalAdStream(String localAdStream) {
        this.localAdStream = localAdStream;
    }

    public String getFavouriteMenuTargetPath() {
        return favouriteMenuTargetPath;
    }

    public void setFavouriteMenuTargetPath(String favouriteMenuTargetPath) {
        this.favouriteMenuTargetPath = favouriteMenuTargetPath;
    }

    /**
     * A text flag; a missing key gives null, which callers must handle before comparing.
     */
    public String getIsOtpSkippable() {
        return isOtpSkippable;
    }

    public void setIsOtpSkippable(String isOtpSkippable) {
        this.isOtpSkippable = isOtpSkippable;
    }

    /**
     * Returns the pattern text uncompiled; compiling it is up to the caller, and a malformed
     * pattern only fails there, with a PatternSyntaxException from java.util.regex.
     */
    public String getValidMobileRegex() {
        return validMobileRegex;
    }

    public void setValidMobileRegex(String validMobileRegex) {
        this.validMobileRegex = validMobileRegex;
    }

    public String getPackagePromotionMessage() {
        return packagePromotionMessage;
    }

    public void setPackagePromotionMessage(String packagePromotionMessage) {
        this.packagePromotionMessage = packagePromotionMessage;
    }


    /**
     * A limit kept as text; parsing and enforcing it are left to callers.
     */
    public String getResendOtpLimit() {
        return resendOtpLimit;
    }

    public void setResendOtpLimit(String resendOtpLimit) {
        this.resendOtpLimit = resendOtpLimit;
    }

    public String getNoRecordedData() {
        return noRecordedData;
    }

    public void setNoRecordedData(String noRecordedData) {
        this.noRecordedData = noRecordedData;
    }

    /**
     * Text value with no parsing here; its unit is not stated in the key.
     */
    public String getEnableOtpResendBtnIn() {
        return enableOtpResendBtnIn;
    }

    public void setEnableOtpResendBtnIn(String enableOtpResendBtnIn) {
        this.enableOtpResendBtnIn = enableOtpResendBtnIn;
    }

    public String getEnableOfflineDownloads() {
        return enableOfflineDownloads;
    }

    public void setEnableOfflineDownloads(String enableOfflineDownloads) {
        this.enableOfflineDownloads = enableOfflineDownloads;
    }

    public String getSupportChromecast() {
        return supportChromecast;
    }

    public void setSupportChromecast(String supportChromecast) {
        this.supportChromecast = supportChromecast;
    }

    public String getRedeemVoucher() {
        return redeemVoucher;
    }

    public void setRedeemVoucher(String redeemVoucher) {
        this.redeemVoucher = redeemVoucher;
    }

    public String getChangePlanAvailable() {
        return changePlanAvailable;
    }

    public void setChangePlanAvailable(String changePlanAvailable) {
        this.changePlanAvailable = changePlanAvailable;
    }

    /**
     * Reads the hideMainMenu field declared much earlier; a plain text flag.
     */
    public String getHideMainMenu() {
        return hideMainMenu;
    }

    public void setHideMainMenu(String hideMainMenu) {
        this.hideMainMenu = hideMainMenu;
    }


    public String getDisplayTabsForChannelDetails() {
        return displayTabsForChannelDetails;
    }

    public void setDisplayTabsForChannelDetails(String displayTabsForChannelDetails) {
        this.displayTabsForChannelDetails = displayTabsForChannelDetails;
    }

    public String getDisplayTabsForCatchupSectionSelectedTab() {
        return displayTabsForCatchupSectionSelectedTab;
    }

    public void setDisplayTabsForCatchupSectionSelectedTab(String displayTabsForCatchupSectionSelectedTab) {
        this.displayTabsForCatchupSectionSelectedTab = displayTabsForCatchupSectionSelectedTab;
    }

    public String getDisplayTabsForChannelPerDayDetails() {
        return displayTabsForChannelPerDayDetails;
    }

    public void setDisplayTabsForChannelPerDayDetails(String displayTabsForChannelPerDayDetails) {
        this.displayTabsForChannelPerDayDetails = displayTabsForChannelPerDayDetails;
    }

    public String getShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(String showWatermark) {
        this.showWatermark = showWatermark;
    }

    /**
     * Text flag; compare as a string, and expect null when the key was absent.
     */
    public String getIsOTPSupported() {
        return isOTPSupported;
    }

    public void setIsOTPSupported(String isOTPSupported) {
        this.isOTPSupported = isOTPSupported;
    }

    public String getIsSocialMediaSharingSupported() {
        return isSocialMediaSharingSupported;
    }

    public void setIsSocialMediaSharingSupported(String isSocialMediaSharingSupported) {
        this.isSocialMediaSharingSupported = isSocialMediaSharingSupported;
    }

    public String getOtpSource() {
        return otpSource;
    }

    public void setOtpSource(String otpSource) {
        this.otpSource = otpSource;
    }

    public String getIsCallSupported() {
        return isCallSupported;
    }

    public void setIsCallSupported(String isCallSupported) {
        this.isCallSupported = isCallSupported;
    }

    public String getIsOTPAutoDetect() {
        return isOTPAutoDetect;
    }

    public void setIsOTPAutoDetect(String isOTPAutoDetect) {
        this.isOTPAutoDetect = isOTPAutoDetect;
    }

    public String getIsFacebookLoginSupported() {
        return isFacebookLoginSupported;
    }

    public void setIsFacebookLoginSupported(String isFacebookLoginSupported) {
        this.isFacebookLoginSupported = isFacebookLoginSupported;
    }

    /**
     * Like the mobile pattern, returned as uncompiled text for callers to compile and apply.
     */
    public String getPasswordRegEx() {
        return passwordRegEx;
    }

    public void setPasswordRegEx(String passwordRegEx) {
        this.passwordRegEx = passwordRegEx;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public void setSiteURL(String siteURL) {
        this.siteURL = siteURL;
    }

    /**
     * Reads maxOTPLength, which is a different key from otpMaxLength read by getOtpMaxLength; the
     * two fields are never synchronised.
     */
    public String getMaxOTPLength() {
        return maxOTPLength;
    }

    public void setMaxOTPLength(String maxOTPLength) {
        this.maxOTPLength = maxOTPLength;
    }

    public String getOtpMinLength() {
        return otpMinLength;
    }

    public void setOtpMinLength(String otpMinLength) {
        this.otpMinLength = otpMinLength;
    }

    /**
     * Time zone name and offset below are separate keys; nothing here checks that they agree.
     */
    public String getPrimaryTimeZone() {
        return primaryTimeZone;
    }

    public void setPrimaryTimeZone(String primaryTimeZone) {
        this.primaryTimeZone = primaryTimeZone;
    }

    public String getPrimaryTimeZoneOffset() {
        return primaryTimeZoneOffset;
    }

    public void setPrimaryTimeZoneOffset(String primaryTimeZoneOffset) {
        this.primaryTimeZoneOffset = primaryTimeZoneOffset;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    public String getPackagesMaxLimit() {
        return packagesMaxLimit;
    }

    public void setPackagesMaxLimit(String packagesMaxLimit) {
        this.packagesMaxLimit = packagesMaxLimit;
    }

    public String getSupportMovies() {
        return supportMovies;
    }

    public void setSupportMovies(String supportMovies) {
        this.supportMovies = supportMovies;
    }

    public String getTvshowsTotalEpisodesMaxLimit() {
        return tvshowsTotalEpisodesMaxLimit;
    }

    public void setTvshowsTotalEpisodesMaxLimit(String tvshowsTotalEpisodesMaxLimit) {
        this.tvshowsTotalEpisodesMaxLimit = tvshowsTotalEpisodesMaxLimit;
    }

    /**
     * Reads otpMaxLength, distinct from maxOTPLength; a caller reading only one of them misses a
     * value set only in the other.
     */
    public String getOtpMaxLength() {
        return otpMaxLength;
    }

    public void setOtpMaxLength(String otpMaxLength) {
        this.otpMaxLength = otpMaxLength;
    }

    public String getLivetvChannelsMaxLimit() {
        return livetvChannelsMaxLimit;
    }

    public void setLivetvChannelsMaxLimit(String livetvChannelsMaxLimit) {
        this.livetvChannelsMaxLimit = livetvChannelsMaxLimit;
    }

    public String getSupportTvshows() {
        return supportTvshows;
    }

    public void setSupportTvshows(String supportTvshows) {
        this.supportTvshows = supportTvshows;
    }

    public String getDisplayLanguagesMaxLimit() {
        return displayLanguagesMaxLimit;
    }

    public void setDisplayLanguagesMaxLimit(String displayLanguagesMaxLimit) {
        this.displayLanguagesMaxLimit = displayLanguagesMaxLimit;
    }

    public String getSupportMultipleDisplayLanguages() {
        return supportMultipleDisplayLanguages;
    }

    public void setSupportMultipleDisplayLanguages(String supportMultipleDisplayLanguages) {
        this.supportMultipleDisplayLanguages = supportMultipleDisplayLanguages;
    }

    /**
     * Tenant code, logo, schema and name are separate keys returned as text.
     */
    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getPayPerViewMoviesMaxLimit() {
        return payPerViewMoviesMaxLimit;
    }

    public void setPayPerViewMoviesMaxLimit(String payPerViewMoviesMaxLimit) {
        this.payPerViewMoviesMaxLimit = payPerViewMoviesMaxLimit;
    }

    public String getMoviesMaxLimit() {
        return moviesMaxLimit;
    }

    public void setMoviesMaxLimit(String moviesMaxLimit) {
        this.moviesMaxLimit = moviesMaxLimit;
    }

    public String getSupportPayPerViewMovies() {
        return supportPayPerViewMovies;
    }

    public void setSupportPayPerViewMovies(String supportPayPerViewMovies) {
        this.supportPayPerViewMovies = supportPayPerViewMovies;
    }

    /**
     * Day count kept as text; no getter converts it.
     */
    public String getCatchupTvMaxDays() {
        return catchupTvMaxDays;
    }

    public void setCatchupTvMaxDays(String catchupTvMaxDays) {
        this.catchupTvMaxDays = catchupTvMaxDays;
    }

    public String getWelcomeVideoUrl() {
        return welcomeVideoUrl;
    }

    public void setWelcomeVideoUrl(String welcomeVideoUrl) {
        this.welcomeVideoUrl = welcomeVideoUrl;
    }

    public String getSupportLivetvEpg() {
        return supportLivetvEpg;
    }

    public void setSupportLivetvEpg(String supportLivetvEpg) {
        this.supportLivetvEpg = supportLivetvEpg;
    }

    public String getShowPackages() {
        return showPackages;
    }

    public void setShowPackages(String showPackages) {
        this.showPackages = showPackages;
    }

    public String getSupportLivetv() {
        return supportLivetv;
    }

    public void setSupportLivetv(String supportLivetv) {
        this.supportLivetv = supportLivetv;
    }

    public String getSupportCatchupTv() {
        return supportCatchupTv;
    }

    public void setSupportCatchupTv(String supportCatchupTv) {
        this.supportCatchupTv = supportCatchupTv;
    }

    public String getMaxBannersInPage() {
        return maxBannersInPage;
    }

    public void setMaxBannersInPage(String maxBannersInPage) {
        this.maxBannersInPage = maxBannersInPage;
    }

    public String getContentLanguagesMaxLimit() {
        return contentLanguagesMaxLimit;
    }

    public void setContentLanguagesMaxLimit(String contentLanguagesMaxLimit) {
        this.contentLanguagesMaxLimit = contentLanguagesMaxLimit;
    }

    public String getSupportVideos() {
        return supportVideos;
    }

    public void setSupportVideos(String supportVideos) {
        this.supportVideos = supportVideos;
    }

    public String getTenantLogo() {
        return tenantLogo;
    }

    public void setTenantLogo(String tenantLogo) {
        this.tenantLogo = tenantLogo;
    }

    public String getTenantSchema() {
        return tenantSchema;
    }

    public void setTenantSchema(String tenantSchema) {
        this.tenantSchema = tenantSchema;
    }

    public String getVideosMaxLimit() {
        return videosMaxLimit;
    }

    public void setVideosMaxLimit(String videosMaxLimit) {
        this.videosMaxLimit = videosMaxLimit;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getDisplayTabsForGrouplistDetails() {
        return displayTabsForGrouplistDetails;
    }

    public void setDisplayTabsForGrouplistDetails(String displayTabsForGrouplistDetails) {
        this.displayTabsForGrouplistDetails = displayTabsForGrouplistDetails;
    }

    /**
     * Reads encryptAuthApi, the third encrypt flag; plain text.
     */
    public String getEncryptAuthApi() {
        return encryptAuthApi;
    }

    public void setEncryptAuthApi(String encryptAuthApi) {
        this.encryptAuthApi = encryptAuthApi;
    }

    public String getShowSignup() {
        return showSignup;
    }

    public void setShowSignup(String showSignup) {
        this.showSignup = showSignup;
    }

    /**
     * Reads the tvguide key; a separate value from supportLivetvEpg and useNewGuideAndroid.
     */
    public String getTvguide() {
        return tvguide;
    }

    public void setTvguide(String tvguide) {
        this.tvguide = tvguide;
    }

    public String getCatchup() {
        return catchup;
    }

    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    /**
     * Row count as text; callers parse it.
     */
    public String getPageRowCount() {
        return pageRowCount;
    }

    public void setPageRowCount(String pageRowCount) {
        this.pageRowCount = pageRowCount;
    }

    /**
     * Timeout as text with no unit in its key; nothing here converts it.
     */
    public String getPaymentTimeout() {
        return paymentTimeout;
    }

    public void setPaymentTimeout(String paymentTimeout) {
        this.paymentTimeout = paymentTimeout;
    }

    public String getDisableLanguageBar() {
        return disableLanguageBar;
    }

    public void setDisableLanguageBar(String disableLanguageBar) {
        this.disableLanguageBar = disableLanguageBar;
    }

    public String getSupportGoogleLogin() {
        return supportGoogleLogin;
    }

    public void setSupportGoogleLogin(String supportGoogleLogin) {
        this.supportGoogleLogin = supportGoogleLogin;
    }

    public String getSupportCoachScreen() {
        return supportCoachScreen;
    }

    public void setSupportCoachScreen(String supportCoachScreen) {
        this.supportCoachScreen = supportCoachScreen;
    }

    public String getSupportVideoAds() {
        return supportVideoAds;
    }

    public void setSupportVideoAds(String supportVideoAds) {
        this.supportVideoAds = supportVideoAds;
    }

    public String getSupportNativeAds() {
        return supportNativeAds;
    }

    public void setSupportNativeAds(String supportNativeAds) {
        this.supportNativeAds = supportNativeAds;
    }

    public String getSupportInterstitialAds() {
        return supportInterstitialAds;
    }

    public void setSupportInterstitialAds(String supportInterstitialAds) {
        this.supportInterstitialAds = supportInterstitialAds;
    }

    public String getSupportBannerAds() {
        return supportBannerAds;
    }

    public void setSupportBannerAds(String supportBannerAds) {
        this.supportBannerAds = supportBannerAds;
    }

    public String getUpdateCardDetails() {
        return updateCardDetails;
    }

    public void setUpdateCardDetails(String updateCardDetails) {
        this.updateCardDetails = updateCardDetails;
    }

    public String getPackageProceedToSignup() {
        return packageProceedToSignup;
    }

    public void setPackageProceedToSignup(String packageProceedToSignup) {
        this.packageProceedToSignup = packageProceedToSignup;
    }

    public String getEnableNdvr() {
        return enableNdvr;
    }

    public void setEnableNdvr(String enableNdvr) {
        this.enableNdvr = enableNdvr;
    }

    public String getAllowPaymentCoupons() {
        return allowPaymentCoupons;
    }

    public void setAllowPaymentCoupons(String allowPaymentCoupons) {
        this.allowPaymentCoupons = allowPaymentCoupons;
    }

    /**
     * Three recording status texts plus two button labels below; each is its own key.
     */
    public String getRecordStatusRecorded() {
        return recordStatusRecorded;
    }

    public void setRecordStatusRecorded(String recordStatusRecorded) {
        this.recordStatusRecorded = recordStatusRecorded;
    }

    public String getRecordStatusRecording() {
        return recordStatusRecording;
    }

    public void setRecordStatusRecording(String recordStatusRecording) {
        this.recordStatusRecording = recordStatusRecording;
    }

    public String getRecordStatusScheduled() {
        return recordStatusScheduled;
    }

    public void setRecordStatusScheduled(String recordStatusScheduled) {
        this.recordStatusScheduled = recordStatusScheduled;
    }

    public String getButtonStopRecord() {
        return buttonStopRecord;
    }

    public void setButtonStopRecord(String buttonStopRecord) {
        this.buttonStopRecord = buttonStopRecord;
    }

    public String getButtonRecord() {
        return buttonRecord;
    }

    public void setButtonRecord(String buttonRecord) {
        this.buttonRecord = buttonRecord;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getSupportLocalAds() {
        return supportLocalAds;
    }

    public void setSupportLocalAds(String supportLocalAds) {
        this.supportLocalAds = supportLocalAds;
    }

    /**
     * Four OTP-mandatory flags for package, signup, sign-in and stream; each is separate and may
     * be null.
     */
    public String getPackageOtpMandatory() {
        return packageOtpMandatory;
    }

    public void setPackageOtpMandatory(String packageOtpMandatory) {
        this.packageOtpMandatory = packageOtpMandatory;
    }

    public String getSignupOtpMandatory() {
        return signupOtpMandatory;
    }

    public void setSignupOtpMandatory(String signupOtpMandatory) {
        this.signupOtpMandatory = signupOtpMandatory;
    }

    public String getSigninOtpMandatory() {
        return signinOtpMandatory;
    }

    public void setSigninOtpMandatory(String signinOtpMandatory) {
        this.signinOtpMandatory = signinOtpMandatory;
    }

    public String getStreamOtpMandatory() {
        return streamOtpMandatory;
    }

    public void setStreamOtpMandatory(String streamOtpMandatory) {
        this.streamOtpMandatory = streamOtpMandatory;
    }

    public String getSigninTitle() {
        return signinTitle;
    }

    public void setSigninTitle(String signinTitle) {
        this.signinTitle = signinTitle;
    }

    public String getSignupTitle() {
        return signupTitle;
    }

    public void setSignupTitle(String signupTitle) {
        this.signupTitle = signupTitle;
    }

    public String getCardDetailsTitle() {
        return cardDetailsTitle;
    }

    public void setCardDetailsTitle(String cardDetailsTitle) {
        this.cardDetailsTitle = cardDetailsTitle;
    }

    public String getPasswordPageTitle() {
        return passwordPageTitle;
    }

    public void setPasswordPageTitle(String passwordPageTitle) {
        this.passwordPageTitle = passwordPageTitle;
    }

    /**
     * Paths held in one string; nothing splits them here.
     */
    public String getStaticPagePaths() {
        return staticPagePaths;
    }

    public void setStaticPagePaths(String staticPagePaths) {
        this.staticPagePaths = staticPagePaths;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    /**
     * Country list held in one string and returned unparsed.
     */
    public String getAllowedCountriesList() {
        return allowedCountriesList;
    }

    public void setAllowedCountriesList(String allowedCountriesList) {
        this.allowedCountriesList = allowedCountriesList;
    }

    public String getUspPageImageUrl() {
        return uspPageImageUrl;
    }

    public void setUspPageImageUrl(String uspPageImageUrl) {
        this.uspPageImageUrl = uspPageImageUrl;
    }

    public String getLandingPageImageUrl() {
        return landingPageImageUrl;
    }

    public void setLandingPageImageUrl(String landingPageImageUrl) {
        this.landingPageImageUrl = landingPageImageUrl;
    }

    public String getShowStreamBitRate() {
        return showStreamBitRate;
    }

    public void setShowStreamBitRate(String showStreamBitRate) {
        this.showStreamBitRate = showStreamBitRate;
    }

    /**
     * Inactivity duration as text; the message, popup duration and button text below are separate
     * keys.
     */
    public String getAllowedStreamInactiveDuration() {
        return allowedStreamInactiveDuration;
    }

    public void setAllowedStreamInactiveDuration(String allowedStreamInactiveDuration) {
        this.allowedStreamInactiveDuration = allowedStreamInactiveDuration;
    }

    public String getStreamInactiveMessage() {
        return streamInactiveMessage;
    }

    public void setStreamInactiveMessage(String streamInactiveMessage) {
        this.streamInactiveMessage = streamInactiveMessage;
    }

    public String getStreamInactivePopupDuration() {
        return streamInactivePopupDuration;
    }

    public void setStreamInactivePopupDuration(String streamInactivePopupDuration) {
        this.streamInactivePopupDuration = streamInactivePopupDuration;
    }

    public String getStreamInactiveButtonText() {
        return streamInactiveButtonText;
    }

    public void setStreamInactiveButtonText(String streamInactiveButtonText) {
        this.streamInactiveButtonText = streamInactiveButtonText;
    }

    /**
     * Text flag; compare as a string.
     */
    public String getCheckoutIsLive() {
        return checkoutIsLive;
    }

    public void setCheckoutIsLive(String checkoutIsLive) {
        this.checkoutIsLive = checkoutIsLive;
    }

    public String getCheckoutPublicKey() {
        return checkoutPublicKey;
    }

    public void setCheckoutPublicKey(String checkoutPublicKey) {
        this.checkoutPublicKey = checkoutPublicKey;
    }

    public String getStartOverTextMessage() {
        return startOverTextMessage;
    }

    public void setStartOverTextMessage(String startOverTextMessage) {
        this.startOverTextMessage = startOverTextMessage;
    }

    /**
     * Eng and Pot variants of the same message are separate keys with separate fields, and nothing
     * here picks one by locale.
     */
    public String getUnCheckBoxerrorMsgEng() {
        return unCheckBoxerrorMsgEng;
    }

    public void setUnCheckBoxerrorMsgEng(String unCheckBoxerrorMsgEng) {
        this.unCheckBoxerrorMsgEng = unCheckBoxerrorMsgEng;
    }

    public String getUnCheckBoxerrorMsgPot() {
        return unCheckBoxerrorMsgPot;
    }

    public void setUnCheckBoxerrorMsgPot(String unCheckBoxerrorMsgPot) {
        this.unCheckBoxerrorMsgPot = unCheckBoxerrorMsgPot;
    }

    public String getCheckBoxMessage() {
        return checkBoxMessage;
    }

    public void setCheckBoxMessage(String checkBoxMessage) {
        this.checkBoxMessage = checkBoxMessage;
    }

    public String getShowOrderSummaryChkBox() {
        return showOrderSummaryChkBox;
    }

    public void setShowOrderSummaryChkBox(String showOrderSummaryChkBox) {
        this.showOrderSummaryChkBox = showOrderSummaryChkBox;
    }

    public String getShowDealCityAndroid() {
        return showDealCityAndroid;
    }

    public void setShowDealCityAndroid(String showDealCityAndroid) {
        this.showDealCityAndroid = showDealCityAndroid;
    }

    public String getDealCityUrlMobile() {
        return dealCityUrlMobile;
    }

    public void setDealCityUrlMobile(String dealCityUrlMobile) {
        this.dealCityUrlMobile = dealCityUrlMobile;
    }

    public String getHelpJsonString() {
        return helpJsonString;
    }

    public void setHelpJsonString(String helpJsonString) {
        this.helpJsonString = helpJsonString;
    }

    public String getBasicPlanMessageDescription() {
        return basicPlanMessageDescription;
    }

    public void setBasicPlanMessageDescription(String basicPlanMessageDescription) {
        this.basicPlanMessageDescription = basicPlanMessageDescription;
    }

    public String getNoPlanMessageDescription() {
        return noPlanMessageDescription;
    }

    public void setNoPlanMessageDescription(String noPlanMessageDescription) {
        this.noPlanMessageDescription = noPlanMessageDescription;
    }


    /**
     * Four stream error texts in two numbered pairs with Eng and Pot suffixes; each is its own
     * key.
     */
    public String getStreamErrMsg1Eng() {
        return streamErrMsg1Eng;
    }

    public void setStreamErrMsg1Eng(String streamErrMsg1Eng) {
        this.streamErrMsg1Eng = streamErrMsg1Eng;
    }

    public String getStreamErrMsg2Eng() {
        return streamErrMsg2Eng;
    }

    public void setStreamErrMsg2Eng(String streamErrMsg2Eng) {
        this.streamErrMsg2Eng = streamErrMsg2Eng;
    }

    public String getStreamErrMsg1Pot() {
        return streamErrMsg1Pot;
    }

    public void setStreamErrMsg1Pot(String streamErrMsg1Pot) {
        this.streamErrMsg1Pot = streamErrMsg1Pot;
    }

    public String getStreamErrMsg2Pot() {
        return streamErrMsg2Pot;
    }

    public void setStreamErrMsg2Pot(String streamErrMsg2Pot) {
        this.streamErrMsg2Pot = streamErrMsg2Pot;
    }

    public String getDealCityAndroidLicense() {
        return dealCityAndroidLicense;
    }

    public void setDealCityAndroidLicense(String dealCityAndroidLicense) {
        this.dealCityAndroidLicense = dealCityAndroidLicense;
    }

    /**
     * The field name differs from the JSON key, demoGatewayErrorMessage; only the annotation
     * controls which key is read.
     */
    public String getDEMO_GATEWAY_ERROR_MESSAGE() {
        return DEMO_GATEWAY_ERROR_MESSAGE;
    }

    /**
     * Writes the field mapped to demoGatewayErrorMessage; the upper-case field name has no effect
     * on the JSON key.
     */
    public void setDEMO_GATEWAY_ERROR_MESSAGE(String DEMO_GATEWAY_ERROR_MESSAGE) {
        this.DEMO_GATEWAY_ERROR_MESSAGE = DEMO_GATEWAY_ERROR_MESSAGE;
    }


    public String getShowAvailablecontent() {
        return showAvailablecontent;
    }

    public void setShowAvailablecontent(String showAvailablecontent) {
        this.showAvailablecontent = showAvailablecontent;
    }

    public String getSupportCleverTap() {
        return supportCleverTap;
    }

    public void setSupportCleverTap(String supportCleverTap) {
        this.supportCleverTap = supportCleverTap;
    }

    public String getRecordFormUpgradeControl() {
        return recordFormUpgradeControl;
    }

    public void setRecordFormUpgradeControl(String recordFormUpgradeControl) {
        this.recordFormUpgradeControl = recordFormUpgradeControl;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public String getOrangeSmsCode() {
        return orangeSmsCode;
    }

    public void setOrangeSmsCode(String orangeSmsCode) {
        this.orangeSmsCode = orangeSmsCode;
    }

    public String getOrangeSmsText() {
        return orangeSmsText;
    }

    public void setOrangeSmsText(String orangeSmsText) {
        this.orangeSmsText = orangeSmsText;
    }

    public String getRedeemVoucherLink() {
        return redeemVoucherLink;
    }

    public void setRedeemVoucherLink(String redeemVoucherLink) {
        this.redeemVoucherLink = redeemVoucherLink;
    }

    public String getPendingInAppReTrySuccessfulMessage() {
        return pendingInAppReTrySuccessfulMessage;
    }

    public void setPendingInAppReTrySuccessfulMessage(String pendingInAppReTrySuccessfulMessage) {
        this.pendingInAppReTrySuccessfulMessage = pendingInAppReTrySuccessfulMessage;
    }

    public String getPendingInAppReTryFailureMessage1() {
        return pendingInAppReTryFailureMessage1;
    }

    public void setPendingInAppReTryFailureMessage1(String pendingInAppReTryFailureMessage1) {
        this.pendingInAppReTryFailureMessage1 = pendingInAppReTryFailureMessage1;
    }

    public String getPendingInAppReTryFailureMessage2() {
        return pendingInAppReTryFailureMessage2;
    }

    public void setPendingInAppReTryFailureMessage2(String pendingInAppReTryFailureMessage2) {
        this.pendingInAppReTryFailureMessage2 = pendingInAppReTryFailureMessage2;
    }

    public String getAllowedPendingInAppReTryDuration() {
        return allowedPendingInAppReTryDuration;
    }

    public void setAllowedPendingInAppReTryDuration(String allowedPendingInAppReTryDuration) {
        this.allowedPendingInAppReTryDuration = allowedPendingInAppReTryDuration;
    }

    public String getUserAlreadyExistErrorMessageForAmazon() {
        return userAlreadyExistErrorMessageForAmazon;
    }

    public void setUserAlreadyExistErrorMessageForAmazon(String userAlreadyExistErrorMessageForAmazon) {
        this.userAlreadyExistErrorMessageForAmazon = userAlreadyExistErrorMessageForAmazon;
    }

    /**
     * The backing field starts with an upper-case V while the JSON key is verifyCaptchaOnAddCard;
     * only the annotation decides the key.
     */
    public String getVerifyCaptchaOnAddCard() {
        return VerifyCaptchaOnAddCard;
    }

    /**
     * Assigns without this. because the parameter name differs from the field name by the case of
     * its first letter.
     */
    public void setVerifyCaptchaOnAddCard(String verifyCaptchaOnAddCard) {
        VerifyCaptchaOnAddCard = verifyCaptchaOnAddCard;
    }

    public String getVerifyCaptchaOnUpdateCard() {
        return VerifyCaptchaOnUpdateCard;
    }

    public void setVerifyCaptchaOnUpdateCard(String verifyCaptchaOnUpdateCard) {
        VerifyCaptchaOnUpdateCard = verifyCaptchaOnUpdateCard;
    }

    public String getIntroVideoUrl() {
        return introVideoUrl;
    }

    public void setIntroVideoUrl(String introVideoUrl) {
        this.introVideoUrl = introVideoUrl;
    }

    public String getIntroVideoVersion() {
        return introVideoVersion;
    }

    public void setIntroVideoVersion(String introVideoVersion) {
        this.introVideoVersion = introVideoVersion;
    }

    public String getSplashimageurl() {
        return splashimageurl;
    }

    public void setSplashimageurl(String splashimageurl) {
        this.splashimageurl = splashimageurl;
    }

    public String getIntroimageurl() {
        return introimageurl;
    }

    public void setIntroimageurl(String introimageurl) {
        this.introimageurl = introimageurl;
    }

    public String getPaymentsimageurl() {
        return paymentsimageurl;
    }

    public void setPaymentsimageurl(String paymentsimageurl) {
        this.paymentsimageurl = paymentsimageurl;
    }

    public String getImageversion() {
        return imageversion;
    }

    public void setImageversion(String imageversion) {
        this.imageversion = imageversion;
    }

    public String getPaymentsimageversion() {
        return paymentsimageversion;
    }

    public void setPaymentsimageversion(String paymentsimageversion) {
        this.paymentsimageversion = paymentsimageversion;
    }

    public String getSalesTaxText() {
        return salesTaxText;
    }

    public void setSalesTaxText(String salesTaxText) {
        this.salesTaxText = salesTaxText;
    }

    public String getLmsUserNotAvailable() {
        return lmsUserNotAvailable;
    }

    public void setLmsUserNotAvailable(String lmsUserNotAvailable) {
        this.lmsUserNotAvailable = lmsUserNotAvailable;
    }

    /**
     * The key is verifyCaptchaOnSignupPage with a lower-case u, while the field and method names
     * use SignUp; renaming these does not change which key is read.
     */
    public String getVerifyCaptchaOnSignUpPage() {
        return verifyCaptchaOnSignUpPage;
    }

    public void setVerifyCaptchaOnSignUpPage(String verifyCaptchaOnSignUpPage) {
        this.verifyCaptchaOnSignUpPage = verifyCaptchaOnSignUpPage;
    }

    public String getForgotPasswordViaWebportal() {
        return forgotPasswordViaWebportal;
    }

    public void setForgotPasswordViaWebportal(String forgotPasswordViaWebportal) {
        this.forgotPasswordViaWebportal = forgotPasswordViaWebportal;
    }

    public String getApiFailedErrorMessage() {
        return apiFailedErrorMessage;
    }

    public void setApiFailedErrorMessage(String apiFailedErrorMessage) {
        this.apiFailedErrorMessage = apiFailedErrorMessage;
    }

    /**
     * HD bit-rate limit as text, separate from allowedMaxStreamBitrate.
     */
    public String getAllowedMaxHdStreamBitrate() {
        return allowedMaxHdStreamBitrate;
    }

    public void setAllowedMaxHdStreamBitrate(String allowedMaxHdStreamBitrate) {
        this.allowedMaxHdStreamBitrate = allowedMaxHdStreamBitrate;
    }

    public String getSubscriptionUrl() {
        return subscriptionUrl;
    }

    public void setSubscriptionUrl(String subscriptionUrl) {
        this.subscriptionUrl = subscriptionUrl;
    }

    public String getMyPurchasesTargetPathMobiles() {
        return myPurchasesTargetPathMobiles;
    }

    public void setMyPurchasesTargetPathMobiles(String myPurchasesTargetPathMobiles) {
        this.myPurchasesTargetPathMobiles = myPurchasesTargetPathMobiles;
    }

    public String getMyPurchasesTargetPathTv() {
        return myPurchasesTargetPathTv;
    }

    public void setMyPurchasesTargetPathTv(String myPurchasesTargetPathTv) {
        this.myPurchasesTargetPathTv = myPurchasesTargetPathTv;
    }

    public String getCookiePolicyPageUrl() {
        return cookiePolicyPageUrl;
    }

    public void setCookiePolicyPageUrl(String cookiePolicyPageUrl) {
        this.cookiePolicyPageUrl = cookiePolicyPageUrl;
    }

    public String getAndroidBuyMessage() {
        return androidBuyMessage;
    }

    public void setAndroidBuyMessage(String androidBuyMessage) {
        this.androidBuyMessage = androidBuyMessage;
    }

    public String getAndroidUpgradeMessage() {
        return androidUpgradeMessage;
    }

    public void setAndroidUpgradeMessage(String androidUpgradeMessage) {
        this.androidUpgradeMessage = androidUpgradeMessage;
    }

    public String getSupportAppleLogin() {
        return supportAppleLogin;
    }

    public void setSupportAppleLogin(String supportAppleLogin) {
        this.supportAppleLogin = supportAppleLogin;
    }

    public String getIsSkipIntroEnabled() {
        return isSkipIntroEnabled;
    }

    public void setIsSkipIntroEnabled(String isSkipIntroEnabled) {
        this.isSkipIntroEnabled = isSkipIntroEnabled;
    }

    public String getIsPictureInPictureEnabled() {
        return isPictureInPictureEnabled;
    }

    public void setIsPictureInPictureEnabled(String isPictureInPictureEnabled) {
        this.isPictureInPictureEnabled = isPictureInPictureEnabled;
    }

    /**
     * Polling URL and interval below are separate keys; the interval is text with no unit in its
     * key.
     */
    public String getLocalNowPollingUrl() {
        return localNowPollingUrl;
    }

    public void setLocalNowPollingUrl(String localNowPollingUrl) {
        this.localNowPollingUrl = localNowPollingUrl;
    }

    public String getLocalNowPollingInterval() {
        return localNowPollingInterval;
    }

    public void setLocalNowPollingInterval(String localNowPollingInterval) {
        this.localNowPollingInterval = localNowPollingInterval;
    }

    public String getBannerAdUnitIdPlayerAndroid() {
        return bannerAdUnitIdPlayerAndroid;
    }

    public void setBannerAdUnitIdPlayerAndroid(String bannerAdUnitIdPlayerAndroid) {
        this.bannerAdUnitIdPlayerAndroid = bannerAdUnitIdPlayerAndroid;
    }

    public String getBannerAdUnitIdAndroid() {
        return bannerAdUnitIdAndroid;
    }

    public void setBannerAdUnitIdAndroid(String bannerAdUnitIdAndroid) {
        this.bannerAdUnitIdAndroid = bannerAdUnitIdAndroid;
    }

    /**
     * Minimum duration as text, separate from the next-video percentage and seconds fields, which
     * have converting getters while this one does not.
     */
    public String getMinDurationToShowUpnext() {
        return minDurationToShowUpnext;
    }

    public void setMinDurationToShowUpnext(String minDurationToShowUpnext) {
        this.minDurationToShowUpnext = minDurationToShowUpnext;
    }

    public String getCancelSubscriptionInfo() {
        return cancelSubscriptionInfo;
    }

    public void setCancelSubscriptionInfo(String cancelSubscriptionInfo) {
        this.cancelSubscriptionInfo = cancelSubscriptionInfo;
    }

    public String getUspPageNewImageUrl() {
        return uspPageNewImageUrl;
    }

    public void setUspPageNewImageUrl(String uspPageNewImageUrl) {
        this.uspPageNewImageUrl = uspPageNewImageUrl;
    }

    public String getSignupPackagePromotion() {
        return signupPackagePromotion;
    }

    public void setSignupPackagePromotion(String signupPackagePromotion) {
        this.signupPackagePromotion = signupPackagePromotion;
    }

    public String getSignupHmnAddonPromotion() {
        return signupHmnAddonPromotion;
    }

    public void setSignupHmnAddonPromotion(String signupHmnAddonPromotion) {
        this.signupHmnAddonPromotion = signupHmnAddonPromotion;
    }

    public String getPricePointDisclaimer() {
        return pricePointDisclaimer;
    }

    public void setPricePointDisclaimer(String pricePointDisclaimer) {
        this.pricePointDisclaimer = pricePointDisclaimer;
    }

    public String getDvrExceededStreamFailureMessage() {
        return dvrExceededStreamFailureMessage;
    }

    public void setDvrExceededStreamFailureMessage(String dvrExceededStreamFailureMessage) {
        this.dvrExceededStreamFailureMessage = dvrExceededStreamFailureMessage;
    }

    public String getIdleDurationLiveButtonText() {
        return idleDurationLiveButtonText;
    }

    public void setIdleDurationLiveButtonText(String idleDurationLiveButtonText) {
        this.idleDurationLiveButtonText = idleDurationLiveButtonText;
    }

    public String getDvrExceededStreamButtonText() {
        return dvrExceededStreamButtonText;
    }

    public void setDvrExceededStreamButtonText(String dvrExceededStreamButtonText) {
        this.dvrExceededStreamButtonText = dvrExceededStreamButtonText;
    }

    public String getForwardRestrictionMessage() {
        return forwardRestrictionMessage;
    }

    public void setForwardRestrictionMessage(String forwardRestrictionMessage) {
        this.forwardRestrictionMessage = forwardRestrictionMessage;
    }

    public String getRewindRestrictionMessage() {
        return rewindRestrictionMessage;
    }

    public void setRewindRestrictionMessage(String rewindRestrictionMessage) {
        this.rewindRestrictionMessage = rewindRestrictionMessage;
    }


    public String getLiveProgressBarRefreshInSecs() {
        return liveProgressBarRefreshInSecs;
    }

    public void setLiveProgressBarRefreshInSecs(String liveProgressBarRefreshInSecs) {
        this.liveProgressBarRefreshInSecs = liveProgressBarRefreshInSecs;
    }

    /**
     * Returns maxBitRate, whose field is declared near the top of the class; plain text.
     */
    public String getMaxBitRate() {
        return maxBitRate;
    }

    public void setMaxBitRate(String maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public String getSearchStaticMenus() {
        return searchStaticMenus;
    }

    public void setSearchStaticMenus(String searchStaticMenus) {
        this.searchStaticMenus = searchStaticMenus;
    }

    /**
     * A separate key from salesTaxText; the two tax texts are independent.
     */
    @Expose
    @SerializedName("taxMessage")
    private String taxMessage;
    @Expose
    @SerializedName("aboutUsPageUrl")
    private String aboutUsPageUrl;
    @Expose
    @SerializedName("contactUsPageUrl")
    private String contactUsPageUrl;
    @Expose
    @SerializedName("privacyPolicyPageUrl")
    private String privacyPolicyPageUrl;
    @Expose
    @SerializedName("cookiePolicyPageUrl")
    private String cookiePolicyPageUrl;
    @Expose
    @SerializedName("faqPageUrl")
    private String faqPageUrl;
    @Expose
    @SerializedName("termsConditionsPageUrl")
    private String termsConditionsPageUrl;
    @Expose
    @SerializedName("signupFreeTrailDescription")
    private String signupFreeTrailDescription;
    @Expose
    @SerializedName("packageFreeTrailDescription")
    private String packageFreeTrailDescription;
    @Expose
    @SerializedName("localAdStream")
    private String localAdStream;
    @Expose
    @SerializedName("favouriteMenuTargetPath")
    private String favouriteMenuTargetPath;
    /**
     * Text flag read by getIsOtpSkippable.
     */
    @Expose
    @SerializedName("isOtpSkippable")
    private String isOtpSkippable;
    /**
     * Pattern text; invalid regex syntax is only discovered by whoever compiles it.
     */
    @Expose
    @SerializedName("validMobileRegex")
    private String validMobileRegex;
    @Expose
    @SerializedName("packagePromotionMessage")
    private String packagePromotionMessage;
    /**
     * Resend limit and the resend-button value below are separate keys, both text.
     */
    @Expose
    @SerializedName("resendOtpLimit")
    private String resendOtpLimit;
    @Expose
    @SerializedName("noRecordedData")
    private String noRecordedData;
    @Expose
    @SerializedName("enableOtpResendBtnIn")
    private String enableOtpResendBtnIn;
    @Expose
    @SerializedName("enableOfflineDownloads")
    private String enableOfflineDownloads;
    @Expose
    @SerializedName("supportChromecast")
    private String supportChromecast;
    @Expose
    @SerializedName("redeemVoucher")
    private String redeemVoucher;
    @Expose
    @SerializedName("changePlanAvailable")
    private String changePlanAvailable;

    @Expose
    @SerializedName("displayTabsForChannelDetails")
    private String displayTabsForChannelDetails;
    @Expose
    @SerializedName("displayTabsForCatchupSectionSelectedTab")
    private String displayTabsForCatchupSectionSelectedTab;
    @Expose
    @SerializedName("displayTabsForChannelPerDayDetails")
    private String displayTabsForChannelPerDayDetails;
    @Expose
    @SerializedName("showWatermark")
    private String showWatermark;
    /**
     * First of several OTP and login keys; all are text and independently optional.
     */
    @Expose
    @SerializedName("isOTPSupported")
    private String isOTPSupported;
    @Expose
    @SerializedName("isSocialMediaSharingSupported")
    private String isSocialMediaSharingSupported;
    @Expose
    @SerializedName("otpSource")
    private String otpSource;
    @Expose
    @SerializedName("isCallSupported")
    private String isCallSupported;
    @Expose
    @SerializedName("isOTPAutoDetect")
    private String isOTPAutoDetect;
    @Expose
    @SerializedName("isFacebookLoginSupported")
    private String isFacebookLoginSupported;
    @Expose
    @SerializedName("passwordRegEx")
    private String passwordRegEx;
    @Expose
    @SerializedName("siteURL")
    private String siteURL;
    /**
     * Paired by meaning with otpMaxLength three fields below, yet stored under a different key.
     */
    @Expose
    @SerializedName("maxOTPLength")
    private String maxOTPLength;
    @Expose
    @SerializedName("otpMinLength")
    private String otpMinLength;
    @Expose
    @SerializedName("otpMaxLength")
    private String otpMaxLength;
    /**
     * Zone and offset are kept apart and not cross-checked.
     */
    @Expose
    @SerializedName("primaryTimeZone")
    private String primaryTimeZone;
    @Expose
    @SerializedName("primaryTimeZoneOffset")
    private String primaryTimeZoneOffset;
    @Expose
    @SerializedName("callingNumber")
    private String callingNumber;
    /**
     * First of the max-limit keys; each limit is text and must be parsed by callers.
     */
    @Expose
    @SerializedName("packagesMaxLimit")
    private String packagesMaxLimit;
    @Expose
    @SerializedName("supportMovies")
    private String supportMovies;
    @Expose
    @SerializedName("tvshowsTotalEpisodesMaxLimit")
    private String tvshowsTotalEpisodesMaxLimit;
    @Expose
    @SerializedName("livetvChannelsMaxLimit")
    private String livetvChannelsMaxLimit;
    @Expose
    @SerializedName("supportTvshows")
    private String supportTvshows;
    @Expose
    @SerializedName("displayLanguagesMaxLimit")
    private String displayLanguagesMaxLimit;
    @Expose
    @SerializedName("supportMultipleDisplayLanguages")
    private String supportMultipleDisplayLanguages;
    /**
     * Tenant code; logo, schema and name follow as separate keys.
     */
    @Expose
    @SerializedName("tenantCode")
    private String tenantCode;
    @Expose
    @SerializedName("payPerViewMoviesMaxLimit")
    private String payPerViewMoviesMaxLimit;
    @Expose
    @SerializedName("moviesMaxLimit")
    private String moviesMaxLimit;
    @Expose
    @SerializedName("supportPayPerViewMovies")
    private String supportPayPerViewMovies;
    @Expose
    @SerializedName("catchupTvMaxDays")
    private String catchupTvMaxDays;
    @Expose
    @SerializedName("welcomeVideoUrl")
    private String welcomeVideoUrl;
    @Expose
    @SerializedName("supportLivetvEpg")
    private String supportLivetvEpg;
    @Expose
    @SerializedName("showPackages")
    private String showPackages;
    @Expose
    @SerializedName("supportLivetv")
    private String supportLivetv;
    @Expose
    @SerializedName("supportCatchupTv")
    private String supportCatchupTv;
    @Expose
    @SerializedName("maxBannersInPage")
    private String maxBannersInPage;
    @Expose
    @SerializedName("contentLanguagesMaxLimit")
    private String contentLanguagesMaxLimit;
    @Expose
    @SerializedName("supportVideos")
    private String supportVideos;
    @Expose
    @SerializedName("tenantLogo")
    private String tenantLogo;
    @Expose
    @SerializedName("tenantSchema")
    private String tenantSchema;
    @Expose
    @SerializedName("videosMaxLimit")
    private String videosMaxLimit;
    @Expose
    @SerializedName("tenantName")
    private String tenantName;
    @Expose
    @SerializedName("displayTabsForGrouplistDetails")
    private String displayTabsForGrouplistDetails;
    /**
     * Encrypt flag for streams, beside encryptPackageApi earlier and encryptAuthApi below.
     */
    @Expose
    @SerializedName("encryptStreamApi")
    private String encryptStreamApi;
    @Expose
    @SerializedName("encryptAuthApi")
    private String encryptAuthApi;
    @Expose
    @SerializedName("showSignup")
    private String showSignup;
    /**
     * Short keys tvguide and catchup; separate from supportCatchupTv and supportLivetvEpg above.
     */
    @Expose
    @SerializedName("tvguide")
    private String tvguide;
    @Expose
    @SerializedName("catchup")
    private String catchup;
    /**
     * Row count kept as text.
     */
    @Expose
    @SerializedName("pageRowCount")
    private String pageRowCount;
    @Expose
    @SerializedName("paymentTimeout")
    private String paymentTimeout;
    @Expose
    @SerializedName("disableLanguageBar")
    private String disableLanguageBar;
    @Expose
    @SerializedName("supportGoogleLogin")
    private String supportGoogleLogin;
    @Expose
    @SerializedName("supportCoachScreen")
    private String supportCoachScreen;
    @Expose
    @SerializedName("supportVideoAds")
    private String supportVideoAds;
    @Expose
    @SerializedName("supportNativeAds")
    private String supportNativeAds;
    @Expose
    @SerializedName("supportInterstitialAds")
    private String supportInterstitialAds;
    @Expose
    @SerializedName("supportBannerAds")
    private String supportBannerAds;
    @Expose
    @SerializedName("updateCardDetails")
    private String updateCardDetails;
    @Expose
    @SerializedName("packageProceedToSignup")
    private String packageProceedToSignup;
    @Expose
    @SerializedName("enableNdvr")
    private String enableNdvr;
    @Expose
    @SerializedName("allowPaymentCoupons")
    private String allowPaymentCoupons;
    /**
     * Recording status and button texts, each its own key.
     */
    @Expose
    @SerializedName("recordStatusRecorded")
    private String recordStatusRecorded;
    @Expose
    @SerializedName("recordStatusRecording")
    private String recordStatusRecording;
    @Expose
    @SerializedName("recordStatusScheduled")
    private String recordStatusScheduled;
    @Expose
    @SerializedName("buttonStopRecord")
    private String buttonStopRecord;
    @Expose
    @SerializedName("buttonRecord")
    private String buttonRecord;
    /**
     * Dial code text, used as received.
     */
    @Expose
    @SerializedName("dialCode")
    private String dialCode;
    @Expose
    @SerializedName("supportLocalAds")
    private String supportLocalAds;
    /**
     * OTP-mandatory flags, one key per flow.
     */
    @Expose
    @SerializedName("packageOtpMandatory")
    private String packageOtpMandatory;
    @Expose
    @SerializedName("signupOtpMandatory")
    private String signupOtpMandatory;
    @Expose
    @SerializedName("signinOtpMandatory")
    private String signinOtpMandatory;
    @Expose
    @SerializedName("streamOtpMandatory")
    private String streamOtpMandatory;
    @Expose
    @SerializedName("signupTitle")
    private String signupTitle;
    @Expose
    @SerializedName("signinTitle")
    private String signinTitle;
    @Expose
    @SerializedName("cardDetailsTitle")
    private String cardDetailsTitle;
    @Expose
    @SerializedName("passwordPageTitle")
    private String passwordPageTitle;
    /**
     * Paths held in one string.
     */
    @Expose
    @SerializedName("staticPagePaths")
    private String staticPagePaths;
    @Expose
    @SerializedName("accountUrl")
    private String accountUrl;
    @Expose
    @SerializedName("allowedCountriesList")
    private String allowedCountriesList;
    @Expose
    @SerializedName("uspPageImageUrl")
    private String uspPageImageUrl;


    @Expose
    @SerializedName("landingPageImageUrl")
    private String landingPageImageUrl;
    @Expose
    @SerializedName("showStreamBitRate")
    private String showStreamBitRate;
    /**
     * Inactivity settings: duration, message, popup duration and button text are separate keys.
     */
    @Expose
    @SerializedName("allowedStreamInactiveDuration")
    private String allowedStreamInactiveDuration;
    @Expose
    @SerializedName("streamInactiveMessage")
    private String streamInactiveMessage;
    @Expose
    @SerializedName("streamInactivePopupDuration")
    private String streamInactivePopupDuration;
    @Expose
    @SerializedName("streamInactiveButtonText")
    private String streamInactiveButtonText;
    /**
     * Checkout flag held as text.
     */
    @Expose
    @SerializedName("checkoutIsLive")
    private String checkoutIsLive;
    @Expose
    @SerializedName("checkoutPublicKey")
    private String checkoutPublicKey;
    @Expose
    @SerializedName("startOverTextMessage")
    private String startOverTextMessage;
    /**
     * Eng and Pot check-box error texts, plus the message and summary flag below.
     */
    @Expose
    @SerializedName("unCheckBoxerrorMsgEng")
    private String unCheckBoxerrorMsgEng;
    @Expose
    @SerializedName("unCheckBoxerrorMsgPot")
    private String unCheckBoxerrorMsgPot;
    @Expose
    @SerializedName("checkBoxMessage")
    private String checkBoxMessage;
    @Expose
    @SerializedName("showOrderSummaryChkBox")
    private String showOrderSummaryChkBox;
    @Expose
    @SerializedName("showDealCityAndroid")
    private String showDealCityAndroid;
    @Expose
    @SerializedName("dealCityUrlMobile")
    private String dealCityUrlMobile;
    @Expose
    @SerializedName("helpJsonString")
    private String helpJsonString;
    @Expose
    @SerializedName("basicPlanMessageDescription")
    private String basicPlanMessageDescription;
    @Expose
    @SerializedName("noPlanMessageDescription")
    private String noPlanMessageDescription;
    /**
     * Numbered stream error texts, one key per number and suffix.
     */
    @Expose
    @SerializedName("streamErrMsg1Eng")
    private String streamErrMsg1Eng;
    @Expose
    @SerializedName("streamErrMsg2Eng")
    private String streamErrMsg2Eng;
    @Expose
    @SerializedName("streamErrMsg1Pot")
    private String streamErrMsg1Pot;
    @Expose
    @SerializedName("streamErrMsg2Pot")
    private String streamErrMsg2Pot;

    @Expose
    @SerializedName("dealCityAndroidLicense")
    private String dealCityAndroidLicense;
    /**
     * Mapped to demoGatewayErrorMessage; the field name is not the JSON key.
     */
    @Expose
    @SerializedName("demoGatewayErrorMessage")
    private String DEMO_GATEWAY_ERROR_MESSAGE;
    @Expose
    @SerializedName("showAvailablecontent")
    private String showAvailablecontent;
    @Expose
    @SerializedName("supportCleverTap")
    private String supportCleverTap;
    @Expose
    @SerializedName("recordFormUpgradeControl")
    private String recordFormUpgradeControl;
    @Expose
    @SerializedName("playStoreLink")
    private String playStoreLink;
    /**
     * SMS code and text are separate keys returned as received.
     */
    @Expose
    @SerializedName("orangeSmsCode")
    private String orangeSmsCode;
    @Expose
    @SerializedName("orangeSmsText")
    private String orangeSmsText;
    @Expose
    @SerializedName("redeemVoucherLink")
    private String redeemVoucherLink;
    /**
     * Two ad unit ids, general and player; neither falls back to the other.
     */
    @Expose
    @SerializedName("bannerAdUnitIdAndroid")
    private String bannerAdUnitIdAndroid;
    @Expose
    @SerializedName("bannerAdUnitIdPlayerAndroid")
    private String bannerAdUnitIdPlayerAndroid;
    /**
     * URL and interval for polling, both text.
     */
    @Expose
    @SerializedName("localNowPollingUrl")
    private String localNowPollingUrl;
    @Expose
    @SerializedName("localNowPollingInterval")
    private String localNowPollingInterval;
    /**
     * Text flags for picture-in-picture and skip-intro, each its own key.
     */
    @Expose
    @SerializedName("isPictureInPictureEnabled")
    private String isPictureInPictureEnabled;
    @Expose
    @SerializedName("isSkipIntroEnabled")
    private String isSkipIntroEnabled;
    @Expose
    @SerializedName("supportAppleLogin")
    private String supportAppleLogin;
    /**
     * Separate from lmsEntryUrl and lmsUserNotAvailable.
     */
    @Expose
    @SerializedName("lmsApiUrl")
    private String lmsApiUrl;
    @Expose
    @SerializedName("jioStoreAppLink")
    private String jioStoreAppLink;

    public String getLmsApiUrl() {
        return lmsApiUrl;
    }

    public void setLmsApiUrl(String lmsApiUrl) {
        this.lmsApiUrl = lmsApiUrl;
    }

    public String getJioStoreAppLink() {
        return jioStoreAppLink;
    }

    public void setJioStoreAppLink(String jioStoreAppLink) {
        this.jioStoreAppLink = jioStoreAppLink;
    }


    /**
     * Three test-related keys: this button text, homeTestButtonText and homePageTestUrl, each with
     * its own accessors.
     */
    @Expose
    @SerializedName("takeAtestButtonText")
    private String takeAtestButtonText;


    public String getTakeAtestButtonText() {
        return takeAtestButtonText;
    }

    public void setTakeAtestButtonText(String takeAtestButtonText) {
        this.takeAtestButtonText = takeAtestButtonText;
    }

    public String getHomeTestButtonText() {
        return homeTestButtonText;
    }

    public void setHomeTestButtonText(String homeTestButtonText) {
        this.homeTestButtonText = homeTestButtonText;
    }

    @Expose
    @SerializedName("homeTestButtonText")
    private String homeTestButtonText;

    public String getHomePageTestUrl() {
        return homePageTestUrl;
    }

    public void setHomePageTestUrl(String homePageTestUrl) {
        this.homePageTestUrl = homePageTestUrl;
    }

    @Expose
    @SerializedName("homePageTestUrl")
    private String homePageTestUrl;


    public String getCrashcourseDurationText() {
        return crashcourseDurationText;
    }

    public void setCrashcourseDurationText(String crashcourseDurationText) {
        this.crashcourseDurationText = crashcourseDurationText;
    }

    /**
     * Duration text and the pack flag below are separate keys.
     */
    @Expose
    @SerializedName("crashcourseDurationText")
    private String crashcourseDurationText;

    public String getShowCrashcoursePacks() {
        return showCrashcoursePacks;
    }

    public void setShowCrashcoursePacks(String showCrashcoursePacks) {
        this.showCrashcoursePacks = showCrashcoursePacks;
    }

    @Expose
    @SerializedName("showCrashcoursePacks")
    private String showCrashcoursePacks;

    public String getFreetrialPromotionText() {
        return freetrialPromotionText;
    }

    public void setFreetrialPromotionText(String freetrialPromotionText) {
        this.freetrialPromotionText = freetrialPromotionText;
    }

    /**
     * Promotion text, separate from freeTrialFeatureMessage and the free-trial descriptions.
     */
    @Expose
    @SerializedName("freetrialPromotionText")
    private String freetrialPromotionText;

    public String getSigninPageInfo() {
        return signinPageInfo;
    }

    public void setSigninPageInfo(String signinPageInfo) {
        this.signinPageInfo = signinPageInfo;
    }

    public String getSignupInfoData() {
        return signupInfoData;
    }

    public void setSignupInfoData(String signupInfoData) {
        this.signupInfoData = signupInfoData;
    }

    public String getPnData() {
        return pnData;
    }

    public void setPnData(String pnData) {
        this.pnData = pnData;
    }

    /**
     * Upper-case field name mapped to the key verifyCaptchaOnAddCard.
     */
    @Expose
    @SerializedName("verifyCaptchaOnAddCard")
    private String VerifyCaptchaOnAddCard;
    @Expose
    @SerializedName("verifyCaptchaOnUpdateCard")
    private String VerifyCaptchaOnUpdateCard;
    /**
     * Key spelled verifyCaptchaOnSignupPage, unlike the field's SignUp.
     */
    @Expose
    @SerializedName("verifyCaptchaOnSignupPage")
    private String verifyCaptchaOnSignUpPage;
    /**
     * HD and standard bit-rate limits are separate keys.
     */
    @Expose
    @SerializedName("allowedMaxHdStreamBitrate")
    private String allowedMaxHdStreamBitrate;
    @Expose
    @SerializedName("allowedMaxStreamBitrate")
    private String allowedMaxStreamBitrate;
    /**
     * Retry duration and three retry messages, each its own key.
     */
    @Expose
    @SerializedName("allowedPendingInAppReTryDuration")
    private String allowedPendingInAppReTryDuration;
    @Expose
    @SerializedName("pendingInAppReTryFailureMessage1")
    private String pendingInAppReTryFailureMessage1;
    @Expose
    @SerializedName("pendingInAppReTryFailureMessage2")
    private String pendingInAppReTryFailureMessage2;
    @Expose
    @SerializedName("pendingInAppReTrySuccessfulMessage")
    private String pendingInAppReTrySuccessfulMessage;
    @Expose
    @SerializedName("userAlreadyExistErrorMessageForAmazon")
    private String userAlreadyExistErrorMessageForAmazon;
    @Expose
    @SerializedName("androidBuyMessage")
    private String androidBuyMessage;
    @Expose
    @SerializedName("androidUpgradeMessage")
    private String androidUpgradeMessage;
    /**
     * Minimum duration text; no converting getter exists for it.
     */
    @Expose
    @SerializedName("minDurationToShowUpnext")
    private String minDurationToShowUpnext;
    /**
     * All-lower-case key, read by getPackagename.
     */
    @Expose
    @SerializedName("packagename")
    private String packagename;
    @Expose
    @SerializedName("previewEndMsg")
    private String previewEndMsg;
    @Expose
    @SerializedName("rokuGuideChannelImagePath")
    private String rokuGuideChannelImagePath;
    /**
     * Show and hide recommendation texts, four of each, all separate keys.
     */
    @Expose
    @SerializedName("showWebseriesRecommendationText")
    private String showWebseriesRecommendationText;
    @Expose
    @SerializedName("showMovieRecommendationText")
    private String showMovieRecommendationText;
    @Expose
    @SerializedName("showEpgRecommendationText")
    private String showEpgRecommendationText;
    @Expose
    @SerializedName("showChannelRecommendationText")
    private String showChannelRecommendationText;
    @Expose
    @SerializedName("hideWebseriesRecommendationText")
    private String hideWebseriesRecommendationText;
    @Expose
    @SerializedName("hideMovieRecommendationText")
    private String hideMovieRecommendationText;
    @Expose
    @SerializedName("hideEpgRecommendationText")
    private String hideEpgRecommendationText;
    @Expose
    @SerializedName("hideChannelRecommendationText")
    private String hideChannelRecommendationText;

    /**
     * Subscription URL and purchase target paths for mobiles and TV, each its own key.
     */
    @Expose
    @SerializedName("subscriptionUrl")
    private String subscriptionUrl;
    @Expose
    @SerializedName("myPurchasesTargetPathMobiles")
    private String myPurchasesTargetPathMobiles;
    @Expose
    @SerializedName("myPurchasesTargetPathTv")
    private String myPurchasesTargetPathTv;
    @Expose
    @SerializedName("forgotPasswordViaWebportal")
    private String forgotPasswordViaWebportal;
    @Expose
    @SerializedName("lmsUserNotAvailable")
    private String lmsUserNotAvailable;
    /**
     * Image URLs and their version strings are separate keys; nothing here compares versions.
     */
    @Expose
    @SerializedName(value = "paymentsimageversion")
    private String paymentsimageversion;
    @Expose
    @SerializedName(value = "salesTaxText")
    private String salesTaxText;
    @Expose
    @SerializedName(value = "paymentsimageurl")
    private String paymentsimageurl;
    @Expose
    @SerializedName(value = "splashimageurl")
    private String splashimageurl;
    @Expose
    @SerializedName(value = "introVideoVersion")
    private String introVideoVersion;
    @Expose
    @SerializedName(value = "introVideoUrl")
    private String introVideoUrl;
    @Expose
    @SerializedName(value = "imageversion")
    private String imageversion;
    @Expose
    @SerializedName(value = "introimageurl")
    private String introimageurl;

    /**
     * API failure message held as plain text, read by getApiFailedErrorMessage.
     */
    @Expose
    @SerializedName(value = "apiFailedErrorMessage")
    private String apiFailedErrorMessage;
}
