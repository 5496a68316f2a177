/*
 * Holds one template entry decoded from JSON with Gson. The outer object carries a template code,
 * a nested TemplateInfo read from the "data" key, and an org.json copy of the response that has no
 * Gson annotations. TemplateInfo is a flat set of String fields, each bound to one exact JSON key
 * by @SerializedName and marked @Expose, many of them grouped with show_, target_ and disable_
 * companion keys. No method reads one field to decide another: getters return their field and
 * setters overwrite it, so any rule linking a flag to its value lives with the callers. Keys
 * missing from the payload leave their fields null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Gson fills the fields by reflection without calling these setters, so the accessors matter only
 * to code that reads or changes the model after parsing. A JSON key that matches no field here is
 * dropped without error, so a new key needs a new annotated field before its value can be read.
 */
public class BottomTemplateInfo {

    /**
     * The key "templateCode" is camelCase, while most keys inside data are snake_case, and Gson
     * matches keys case-sensitively. A payload sending "templatecode" or "template_code" would
     * leave this field null.
     */
    @SerializedName("templateCode")
    @Expose
    private String templateCode;
    /**
     * Gson reads the nested "data" object into a TemplateInfo. If the key is absent or explicitly
     * null, this stays null, so callers must check getData() before reading any TemplateInfo field
     * from it.
     */
    @SerializedName("data")
    @Expose
    private TemplateInfo data;
    private JSONObject templateResponseJson;

    /**
     * Returns the stored reference itself. JSONObject is mutable, so a caller that puts or removes
     * keys through it changes what every later caller of this getter sees.
     */
    public JSONObject getTemplateResponseJson() {
        return templateResponseJson;
    }

    /**
     * Keeps the reference as given, with no copy made here. Passing null clears it. Nothing ties
     * this object to templateCode or data: a caller can set a JSON copy that differs from the
     * parsed fields, and neither side is checked against the other.
     */
    public void setTemplateResponseJson(JSONObject templateResponseJson) {
        this.templateResponseJson = templateResponseJson;
    }

    /**
     * Returns null when the payload had no "templateCode" key. Compare with
     * "someCode".equals(getTemplateCode()) rather than calling equals on the result, so a missing
     * code gives false instead of a NullPointerException.
     */
    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * A null result means the template arrived without usable data. It does not mean a
     * TemplateInfo with all fields empty.
     */
    public TemplateInfo getData() {
        return data;
    }

    /**
     * Replaces the nested object as a whole; no field of the old TemplateInfo carries over.
     * Because TemplateInfo is an inner class, code outside this class builds one with an enclosing
     * instance, e.g. outer.new TemplateInfo().
     */
    public void setData(TemplateInfo data) {
        this.data = data;
    }

    /**
     * TemplateInfo is a non-static inner class, so an instance made with new belongs to one
     * BottomTemplateInfo and keeps a reference to it. Its fields are all String. A JSON boolean
     * true is stored as "true", a JSON number 3 as "3", and JSON null or a missing key as null.
     * Callers must parse these strings themselves, e.g. Boolean.parseBoolean(getShowName()), which
     * also yields false for null.
     */
    public class TemplateInfo {

        /**
         * The name has three keys: show_name, name_property and name. This class treats them as
         * independent strings, so a payload with show_name but no name gives a non-null
         * getShowName() and a null getName().
         */
        @SerializedName("show_name")
        @Expose
        private String showName;
        @SerializedName("name_property")
        @Expose
        private String nameProperty;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The show_image and image keys are a separate pair. Nothing here checks that image holds
         * a usable path or URL; it is whatever text the payload put under "image".
         */
        @SerializedName("show_image")
        @Expose
        private String showImage;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * The resume group is spread across four keys: show_resume here, resume and target_resume
         * below, and disable_resume near the disable_ block. Gson fills each one on its own, so
         * any of them can be present while the others are null.
         */
        @SerializedName("show_resume")
        @Expose
        private String showResume;
        @SerializedName("resume")
        @Expose
        private String resume;
        @SerializedName("target_resume")
        @Expose
        private String target_resume;
        /**
         * Only the show_ key exists for plain language visibility here. The language value itself
         * is bound to the key "language" further down, and its display text has its own show_ and
         * target_ keys.
         */
        @SerializedName("show_language")
        @Expose
        private String show_language;
        /**
         * Holds the pgrating trio: the show_ flag, the value and the target_ key, each read from
         * its own JSON key and stored as text.
         */
        @SerializedName("show_pgrating")
        @Expose
        private String show_pgrating;
        @SerializedName("pgrating")
        @Expose
        private String pgrating;
        @SerializedName("target_pgrating")
        @Expose
        private String target_pgrating;
        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("languageDisplayText")
        @Expose
        private String languageDisplayText;
        @SerializedName("show_languageDisplayText")
        @Expose
        private String show_languageDisplayText;
        @SerializedName("target_languageDisplayText")
        @Expose
        private String target_languageDisplayText;
        /**
         * The show_ key for payType. The payType value lives in its own field a few lines below
         * and is read from the key "payType".
         */
        @SerializedName("show_payType")
        @Expose
        private String show_payType;
        /**
         * These keys use the spelling "favorite", while most other keys in this class use
         * "favourite". Gson treats the two spellings as unrelated keys, so a payload must use this
         * exact form to fill show_favorite_upgrade and favorite_upgrade.
         */
        @SerializedName("show_favorite_upgrade")
        @Expose
        private String show_favorite_upgrade;
        @SerializedName("payType")
        @Expose
        private String payType;
        /**
         * The parentIcon pair; its show_ companion, show_parentIcon, is declared a few lines
         * below.
         */
        @SerializedName("parentIcon")
        @Expose
        private String parentIcon;
        @SerializedName("show_parentIcon")
        @Expose
        private String show_parentIcon;
        @SerializedName("favorite_upgrade")
        @Expose
        private String favorite_upgrade;
        /**
         * contentType has a show_ companion here, while mediaContentType, declared later, is a
         * separate key with no show_ companion in this class. Reading one does not fill the other.
         */
        @SerializedName("show_contentType")
        @Expose
        private String show_contentType;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        /**
         * Both the key and the Java field start with an upper-case letter. The setter names its
         * parameter with a lower-case first letter, so its assignment without "this." still writes
         * the field and does not shadow it.
         */
        @SerializedName("ClevertapContentType")
        @Expose
        private String ClevertapContentType;
        @SerializedName("show_ClevertapContentType")
        @Expose
        private String show_ClevertapContentType;
        @SerializedName("mediaContentType")
        @Expose
        private String mediaContentType;
        @SerializedName("description_property")
        @Expose
        private String descriptionProperty;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("show_description")
        @Expose
        private String showDescription;
        /**
         * The duration is kept as raw text. A JSON number 3600 arrives as "3600" and a JSON string
         * "01:00:00" as "01:00:00". This class does not say which form or unit the payload uses,
         * so parsing belongs to the caller.
         */
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("show_duration")
        @Expose
        private String showDuration;
        /**
         * show_record stands alone here. Related record keys, such as show_start_record,
         * show_stop_record, show_delete_record, show_record_upgrade and their disable_
         * counterparts, are declared elsewhere in the class.
         */
        @SerializedName("show_record")
        @Expose
        private String showRecord;
        /**
         * availableUntil is plain text with no date parsing. Any format check or time-zone
         * handling is up to the reader.
         */
        @SerializedName("availableUntil")
        @Expose
        private String availableUntil;
        /**
         * The show_text and text pair.
         */
        @SerializedName("show_text")
        @Expose
        private String show_text;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("show_availableUntil")
        @Expose
        private String show_availableUntil;
        /**
         * The addonsubscribe group is spread over message_, show_popup_, show_, target_ and the
         * bare key. Gson fills each independently, so a message can be present with no flag at
         * all.
         */
        @SerializedName("message_addonsubscribe")
        @Expose
        private String message_addonsubscribe;
        /**
         * Both title_epg keys hold text that is stored but never read by this class. The same
         * applies to the two backgroundImage_epg keys declared later.
         */
        @SerializedName("title_epg_series_info")
        @Expose
        private String title_epg_series_info;
        @SerializedName("show_popup_addonsubscribe")
        @Expose
        private String show_popup_addonsubscribe;
        /**
         * message_remove belongs with show_popup_remove, show_remove, remove, target_remove and
         * disable_remove, which are declared far below.
         */
        @SerializedName("message_remove")
        @Expose
        private String message_remove;
        @SerializedName("title_epg_player_popup")
        @Expose
        private String title_epg_player_popup;
        /**
         * The addonsubscribe value itself, read from the bare key.
         */
        @SerializedName("addonsubscribe")
        @Expose
        private String addonsubscribe;
        /**
         * show_form_cancel has no matching value or target_ key in this class.
         */
        @SerializedName("show_form_cancel")
        @Expose
        private String show_form_cancel;
        @SerializedName("show_addonsubscribe")
        @Expose
        private String show_addonsubscribe;
        /**
         * show_subscribe pairs with disable_subscribe further down. The two are separate strings,
         * so both can be set at once, and this class never resolves a conflict between them.
         */
        @SerializedName("show_subscribe")
        @Expose
        private String show_subscribe;
        @SerializedName("show_delete_record")
        @Expose
        private String show_delete_record;
        /**
         * show_stream_not_available and show_not_available (declared later) are separate keys. A
         * payload that sends only one leaves the other null.
         */
        @SerializedName("show_stream_not_available")
        @Expose
        private String show_stream_not_available;
        @SerializedName("show_upgrade")
        @Expose
        private String show_upgrade;
        /**
         * Two keys in this stretch differ only by a trailing "s": show_browse_episode and
         * show_browse_episodes. Each binds to a separate field, and the same split exists for the
         * target_, disable_ and bare browse keys.
         */
        @SerializedName("show_watch_latest_episode")
        @Expose
        private String show_watch_latest_episode;
        @SerializedName("show_browse_episode")
        @Expose
        private String show_browse_episode;
        @SerializedName("show_stop_record")
        @Expose
        private String show_stop_record;
        @SerializedName("show_browse_episodes")
        @Expose
        private String show_browse_episodes;
        /**
         * A run of target_ keys begins here. Each holds opaque text, and this class neither
         * interprets nor validates it.
         */
        @SerializedName("target_remove")
        @Expose
        private String target_remove;
        /**
         * The Java field is camelCase, but the JSON key is "target_watchnow". Gson uses only the
         * annotation, so renaming the field (and its accessors getTargetWatchnow and
         * setTargetWatchnow) is safe as long as the annotation string is kept.
         */
        @SerializedName("target_watchnow")
        @Expose
        private String targetWatchnow;
        /**
         * target_watch pairs with show_watch, which is declared later. Both are unrelated to
         * target_watchnow and show_watchnow.
         */
        @SerializedName("target_watch")
        @Expose
        private String target_watch;
        @SerializedName("target_share")
        @Expose
        private String target_share;
        @SerializedName("target_favourite")
        @Expose
        private String target_favourite;
        @SerializedName("target_browse_episode")
        @Expose
        private String target_browse_episode;
        @SerializedName("target_watch_latest_episode")
        @Expose
        private String target_watch_latest_episode;
        /**
         * Same camelCase-field, snake_case-key arrangement as targetWatchnow. The key read is
         * "target_watchlive".
         */
        @SerializedName("target_watchlive")
        @Expose
        private String targetWatchlive;
        @SerializedName("target_browse_episodes")
        @Expose
        private String target_browse_episodes;
        /**
         * targetStartover reads "target_startover". The _past and _live variants further down use
         * their own keys and are not filled from this one.
         */
        @SerializedName("target_startover")
        @Expose
        private String targetStartover;
        /**
         * value_name and value_description sit apart from name and description. Each pair is read
         * independently.
         */
        @SerializedName("value_name")
        @Expose
        private String valueName;
        /**
         * The key is "show_test"; Gson fills it like any other key.
         */
        @SerializedName("show_test")
        @Expose
        private String showTest;
        @SerializedName("value_description")
        @Expose
        private String valueDescription;
        /**
         * show_watchnow is the general flag. The suffixed show_watchnow_ keys that follow, and
         * show_watchnow_free further down, are separate fields and are not derived from it.
         */
        @SerializedName("show_watchnow")
        @Expose
        private String showWatchnow;
        /**
         * networkIcon and show_networkIcon form one pair. networkId and networkName, declared
         * later, are separate keys.
         */
        @SerializedName("networkIcon")
        @Expose
        private String networkIcon;
        @SerializedName("show_networkIcon")
        @Expose
        private String show_networkIcon;
        /**
         * isFavourite is text, not a boolean. A JSON true arrives as "true", so
         * Boolean.parseBoolean(getIsFavourite()) gives true; a JSON 1 arrives as "1", which parses
         * to false. Callers should check which form the payload uses.
         */
        @SerializedName("isFavourite")
        @Expose
        private String isFavourite;
        @SerializedName("show_favourite")
        @Expose
        private String show_favourite;
        /**
         * show_favourite and favourite belong here. show_remove_favourite, show_removeFavourite
         * and show_remove_from_favourites are three more keys, each with its own field, so a
         * payload can set any mix of them.
         */
        @SerializedName("favourite")
        @Expose
        private String favourite;
        @SerializedName("show_remove_favourite")
        @Expose
        private String show_remove_favourite;
        /**
         * Seven provider-suffixed show_watchnow_ keys start here, each its own String. Nothing
         * here selects among them or requires exactly one to be set.
         */
        @SerializedName("show_watchnow_mx")
        @Expose
        private String show_watchnow_mx;
        @SerializedName("show_watchnow_zee5")
        @Expose
        private String show_watchnow_zee5;
        @SerializedName("show_watchnow_sonyliv")
        @Expose
        private String show_watchnow_sonyliv;
        @SerializedName("show_watchnow_voot")
        @Expose
        private String show_watchnow_voot;
        @SerializedName("show_watchnow_hotstar")
        @Expose
        private String show_watchnow_hotstar;
        @SerializedName("show_watchnow_yuppflix")
        @Expose
        private String show_watchnow_yuppflix;
        @SerializedName("show_watchnow_youtube")
        @Expose
        private String show_watchnow_youtube;
        /**
         * Only three target_watchnow_ variants exist: _mx, _free and _youtube. Most
         * provider-suffixed show_watchnow_ flags have no matching target_ key in this class.
         */
        @SerializedName("target_watchnow_mx")
        @Expose
        private String target_watchnow_mx;
        @SerializedName("target_watchnow_free")
        @Expose
        private String target_watchnow_free;
        @SerializedName("target_watchnow_youtube")
        @Expose
        private String target_watchnow_youtube;
        /**
         * The plain networkId key, distinct from the provider-specific watchnow_*_networkId keys
         * below.
         */
        @SerializedName("networkId")
        @Expose
        private String networkId;
        /**
         * deeplink_info is stored as a String. If the payload sends a JSON object or array under
         * this key instead of a string, Gson fails to parse the whole template.
         */
        @SerializedName("deeplink_info")
        @Expose
        private String deeplink_info;
        @SerializedName("show_deeplink_info")
        @Expose
        private String show_deeplink_info;
        /**
         * These provider-specific id fields follow the pattern watchnow_<suffix>_networkId and
         * hold text only.
         */
        @SerializedName("watchnow_zee5_networkId")
        @Expose
        private String watchnow_zee5_networkId;
        @SerializedName("watchnow_hotstar_networkId")
        @Expose
        private String watchnow_hotstar_networkId;
        @SerializedName("watchnow_evberen_networkId")
        @Expose
        private String watchnow_evberen_networkId;
        @SerializedName("watchnow_yuppflix_networkId")
        @Expose
        private String watchnow_yuppflix_networkId;
        /**
         * This key ends in upper-case "networkID", unlike its neighbours. A payload sending
         * "watchnow_sonyliv_networkId" would not fill this field.
         */
        @SerializedName("watchnow_sonyliv_networkID")
        @Expose
        private String watchnow_sonyliv_networkID;
        @SerializedName("watchnow_voot_networkId")
        @Expose
        private String watchnow_voot_networkId;
        /**
         * networkName, genre, isLive, programName, seasonSeqNo and episodeSeqNo have no show_ or
         * target_ companions here.
         */
        @SerializedName("networkName")
        @Expose
        private String networkName;
        @SerializedName("genre")
        @Expose
        private String genre;
        /**
         * isLive is text. A JSON false arrives as "false" and a missing key leaves null, and
         * Boolean.parseBoolean gives false for both. Callers that must tell "not live" from
         * "unknown" need to test for null first.
         */
        @SerializedName("isLive")
        @Expose
        private String isLive;
        @SerializedName("programName")
        @Expose
        private String programName;
        /**
         * Season and episode numbers arrive as text. For JSON 2, getSeasonSeqNo() returns "2" and
         * Integer.parseInt turns it into 2. A missing key leaves null, on which Integer.parseInt
         * throws NumberFormatException, so guard it first.
         */
        @SerializedName("seasonSeqNo")
        @Expose
        private String seasonSeqNo;
        @SerializedName("episodeSeqNo")
        @Expose
        private String episodeSeqNo;
        /**
         * show_trailer has no trailer value or target_ key in this class.
         */
        @SerializedName("show_trailer")
        @Expose
        private String show_trailer;
        @SerializedName("show_watch")
        @Expose
        private String show_watch;
        @SerializedName("show_signin")
        @Expose
        private String show_signin;
        /**
         * Four rating title keys: votesTitle, averageRatingTitle, imdbVotesTitle and
         * imdbRatingTitle. Each has a show_ twin declared a few lines below.
         */
        @SerializedName("votesTitle")
        @Expose
        private String votesTitle;
        @SerializedName("averageRatingTitle")
        @Expose
        private String averageRatingTitle;
        @SerializedName("imdbVotesTitle")
        @Expose
        private String imdbVotesTitle;
        @SerializedName("imdbRatingTitle")
        @Expose
        private String imdbRatingTitle;
        /**
         * Two rating values follow. Their show_ flags come next, along with show_rateThisContent
         * and show_editRating, which have no value fields.
         */
        @SerializedName("imdb")
        @Expose
        private String imdb;
        @SerializedName("user_rating")
        @Expose
        private String user_rating;
        @SerializedName("show_imdbRatingTitle")
        @Expose
        private String show_imdbRatingTitle;
        @SerializedName("show_imdb")
        @Expose
        private String show_imdb;
        @SerializedName("show_user_rating")
        @Expose
        private String show_user_rating;
        @SerializedName("show_averageRatingTitle")
        @Expose
        private String show_averageRatingTitle;
        @SerializedName("show_votesTitle")
        @Expose
        private String show_votesTitle;
        @SerializedName("show_imdbVotesTitle")
        @Expose
        private String show_imdbVotesTitle;
        @SerializedName("show_rateThisContent")
        @Expose
        private String show_rateThisContent;
        @SerializedName("show_editRating")
        @Expose
        private String show_editRating;
        /**
         * The key is "user_favourite", without the show_ prefix that the field name and its getter
         * carry. getShow_user_favourite() therefore returns the payload's "user_favourite" value.
         */
        @SerializedName("user_favourite")
        @Expose
        private String show_user_favourite;
        /**
         * cast is a single String. If the payload sends a JSON array here, Gson cannot read it
         * into this field, and parsing of the whole template fails.
         */
        @SerializedName("cast")
        @Expose
        private String cast;
        @SerializedName("show_cast")
        @Expose
        private String show_cast;
        /**
         * This background image key pairs with title_epg_player_popup above.
         */
        @SerializedName("backgroundImage_epg_player_popup")
        @Expose
        private String backgroundImage_epg_player_popup;
        /**
         * The startover group splits by suffix: target_startover_past and _live here,
         * show_startover_past and _live next, plus show_startover, target_startover,
         * disable_startover, disable_startover_past and disable_startover_live elsewhere.
         */
        @SerializedName("target_startover_past")
        @Expose
        private String target_startover_past;
        @SerializedName("target_startover_live")
        @Expose
        private String target_startover_live;
        @SerializedName("show_startover_past")
        @Expose
        private String show_startover_past;
        @SerializedName("show_startover_live")
        @Expose
        private String show_startover_live;
        /**
         * The field name is camelCase but the key is "show_available_soon". The bare
         * "available_soon", "_label" and "_record" keys are declared further down.
         */
        @SerializedName("show_available_soon")
        @Expose
        private String showAvailableSoon;
        /**
         * Several expiry keys: expires with show_expires, and expiryTime with show_expiry. Note
         * that the show_ twin of expiryTime is "show_expiry", not "show_expiryTime". Further below
         * are expires_day, expires_hours, expires_minutes, expiring_soon, their show_ flags,
         * show_expires_today and disable_expiry.
         */
        @SerializedName("expires")
        @Expose
        private String expires;
        @SerializedName("show_expires")
        @Expose
        private String showExpires;
        @SerializedName("expiryTime")
        @Expose
        private String expiryTime;
        @SerializedName("show_expiry")
        @Expose
        private String showExpiry;
        @SerializedName("backgroundImage_epg_series_info")
        @Expose
        private String backgroundImage_epg_series_info;
        /**
         * Four numbered subtitle keys, each with a show_ twin, plus an unnumbered subtitle pair at
         * the end. The numbering is only part of the key strings; this class keeps no order or
         * count among them.
         */
        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("show_subtitle1")
        @Expose
        private String showSubtitle1;
        @SerializedName("subtitle2")
        @Expose
        private String subtitle2;
        @SerializedName("show_subtitle2")
        @Expose
        private String showSubtitle2;
        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;
        @SerializedName("show_subtitle3")
        @Expose
        private String showSubtitle3;
        @SerializedName("subtitle4")
        @Expose
        private String subtitle4;
        @SerializedName("show_subtitle4")
        @Expose
        private String showSubtitle4;
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        @SerializedName("show_subtitle")
        @Expose
        private String showSubtitle;
        /**
         * watchedPosition has no show_ companion. A JSON number such as 125 arrives as "125"; its
         * unit is not stated here, so convert it with care.
         */
        @SerializedName("watchedPosition")
        @Expose
        private String watchedPosition;
        /**
         * show_expires_today has no value field. show_expires_day pairs with expires_day.
         */
        @SerializedName("show_expires_today")
        @Expose
        private String show_expires_today;
        @SerializedName("show_expires_day")
        @Expose
        private String show_expires_day;
        @SerializedName("expires_day")
        @Expose
        private String expires_day;
        /**
         * These show_ flags pair with available_soon_label and available_soon_record, declared
         * just after available_soon.
         */
        @SerializedName("show_available_soon_label")
        @Expose
        private String show_available_soon_label;
        @SerializedName("show_available_soon_record")
        @Expose
        private String show_available_soon_record;
        @SerializedName("available_soon")
        @Expose
        private String available_soon;
        @SerializedName("available_soon_label")
        @Expose
        private String available_soon_label;
        @SerializedName("available_soon_record")
        @Expose
        private String available_soon_record;

        /**
         * show_watchnow_free pairs with target_watchnow_free above. It is separate from the
         * general show_watchnow flag.
         */
        @SerializedName("show_watchnow_free")
        @Expose
        private String show_watchnow_free;
        /**
         * not_available is the value for show_not_available.
         */
        @SerializedName("not_available")
        @Expose
        private String not_available;
        @SerializedName("show_not_available")
        @Expose
        private String show_not_available;
        /**
         * The disable_ keys start here. Each is a separate string with no link to its show_
         * counterpart in this class, so a payload may set show_x and disable_x together.
         */
        @SerializedName("disable_record")
        @Expose
        private String disable_record;
        @SerializedName("disable_startover_live")
        @Expose
        private String disable_startover_live;
        @SerializedName("disable_resume")
        @Expose
        private String disable_resume;
        @SerializedName("disable_watchnow")
        @Expose
        private String disable_watchnow;
        @SerializedName("disable_startover_past")
        @Expose
        private String disable_startover_past;
        @SerializedName("disable_watchlive")
        @Expose
        private String disable_watchlive;
        @SerializedName("disable_record_upgrade")
        @Expose
        private String disable_record_upgrade;
        @SerializedName("disable_expiry")
        @Expose
        private String disable_expiry;
        @SerializedName("disable_delete_record")
        @Expose
        private String disable_delete_record;
        @SerializedName("disable_stop_record")
        @Expose
        private String disable_stop_record;
        @SerializedName("disable_browse_episodes")
        @Expose
        private String disable_browse_episodes;
        @SerializedName("disable_watch_latest_episode")
        @Expose
        private String disable_watch_latest_episode;
        @SerializedName("disable_startover")
        @Expose
        private String disable_startover;
        @SerializedName("disable_signin")
        @Expose
        private String disable_signin;
        @SerializedName("disable_subscribe")
        @Expose
        private String disable_subscribe;
        @SerializedName("disable_browse_episode")
        @Expose
        private String disable_browse_episode;
        @SerializedName("disable_upgrade")
        @Expose
        private String disable_upgrade;
        /**
         * The remove group: show_popup_remove, show_remove, remove, and, declared earlier,
         * message_remove and target_remove, plus disable_remove just below.
         */
        @SerializedName("show_popup_remove")
        @Expose
        private String show_popup_remove;
        @SerializedName("show_remove")
        @Expose
        private String show_remove;
        @SerializedName("remove")
        @Expose
        private String remove;
        /**
         * remove_from_favourites and add_to_favourites are values; their show_ flags follow. These
         * are independent of addFavourite, removeFavourite and the favourite keys above.
         */
        @SerializedName("remove_from_favourites")
        @Expose
        private String remove_from_favourites;
        @SerializedName("add_to_favourites")
        @Expose
        private String add_to_favourites;
        @SerializedName("show_add_to_favourites")
        @Expose
        private String show_add_to_favourites;
        @SerializedName("show_remove_from_favourites")
        @Expose
        private String show_remove_from_favourites;
        @SerializedName("disable_remove")
        @Expose
        private String disable_remove;
        /**
         * The share group: show_share, share, shareDescription, shareName and shareImageUrl here,
         * and target_share declared among the target_ keys.
         */
        @SerializedName("show_share")
        @Expose
        private String show_share;
        @SerializedName("share")
        @Expose
        private String share;
        @SerializedName("shareDescription")
        @Expose
        private String shareDescription;
        @SerializedName("shareName")
        @Expose
        private String shareName;
        @SerializedName("shareImageUrl")
        @Expose
        private String shareImageUrl;
        /**
         * show_start_record has no target_ or disable_ companion. disable_record is a different
         * key.
         */
        @SerializedName("show_start_record")
        @Expose
        private String show_start_record;
        /**
         * A camelCase favourite set: addFavourite and removeFavourite, with target_ and show_
         * twins whose suffixes are also camelCase, such as "show_addFavourite".
         */
        @SerializedName("addFavourite")
        @Expose
        private String addFavourite;
        @SerializedName("removeFavourite")
        @Expose
        private String removeFavourite;
        @SerializedName("target_removeFavourite")
        @Expose
        private String target_removeFavourite;
        @SerializedName("target_addFavourite")
        @Expose
        private String target_addFavourite;
        @SerializedName("show_removeFavourite")
        @Expose
        private String show_removeFavourite;
        @SerializedName("show_addFavourite")
        @Expose
        private String show_addFavourite;
        /**
         * The key "browse_episodes" is stored in the camelCase field browseEpisodes, while the
         * singular "browse_episode" keeps snake case in both key and field. Keep the getters
         * apart: getBrowseEpisodes versus getBrowse_episode.
         */
        @SerializedName("browse_episodes")
        @Expose
        private String browseEpisodes;
        @SerializedName("browse_episode")
        @Expose
        private String browse_episode;
        /**
         * expires_hours, expires_minutes and expiring_soon are stored as separate strings. This
         * class does not combine them into one duration, and each has its own show_ flag below.
         */
        @SerializedName("expires_hours")
        @Expose
        private String expires_hours;
        @SerializedName("expires_minutes")
        @Expose
        private String expires_minutes;
        @SerializedName("expiring_soon")
        @Expose
        private String expiring_soon;
        /**
         * The plain show_startover and show_watchlive flags. Their target_ values are
         * targetStartover and targetWatchlive.
         */
        @SerializedName("show_startover")
        @Expose
        private String showStartover;
        @SerializedName("show_watchlive")
        @Expose
        private String showWatchlive;
        /**
         * Two show_description_ flags have no matching description value of their own. The only
         * description text is under the key "description".
         */
        @SerializedName("show_description_subscribe")
        @Expose
        private String show_description_subscribe;
        @SerializedName("show_description_upgrade")
        @Expose
        private String show_description_upgrade;
        @SerializedName("show_expires_hours")
        @Expose
        private String show_expires_hours;
        @SerializedName("show_expires_minutes")
        @Expose
        private String show_expires_minutes;
        @SerializedName("show_expiring_soon")
        @Expose
        private String show_expiring_soon;
        /**
         * show_record_upgrade pairs with disable_record_upgrade in the disable_ block.
         */
        @SerializedName("show_record_upgrade")
        @Expose
        private String show_record_upgrade;
        /**
         * target_addonsubscribe completes the addonsubscribe group declared near the top.
         */
        @SerializedName("target_addonsubscribe")
        @Expose
        private String target_addonsubscribe;

        /**
         * The getter names copy the field names, so both camelCase (getShowName) and underscore
         * styles (getShow_addFavourite) exist. Code that finds properties by JavaBean rules may
         * derive different property names for the two styles.
         */
        public String getShow_addFavourite() {
            return show_addFavourite;
        }

        public void setShow_addFavourite(String show_addFavourite) {
            this.show_addFavourite = show_addFavourite;
        }

        public String getShow_removeFavourite() {
            return show_removeFavourite;
        }

        public void setShow_removeFavourite(String show_removeFavourite) {
            this.show_removeFavourite = show_removeFavourite;
        }

        public String getAddFavourite() {
            return addFavourite;
        }

        public void setAddFavourite(String addFavourite) {
            this.addFavourite = addFavourite;
        }

        public String getRemoveFavourite() {
            return removeFavourite;
        }

        public void setRemoveFavourite(String removeFavourite) {
            this.removeFavourite = removeFavourite;
        }

        /**
         * Returns the raw text stored under "target_removeFavourite", or null when the key is
         * absent.
         */
        public String getTarget_removeFavourite() {
            return target_removeFavourite;
        }

        public void setTarget_removeFavourite(String target_removeFavourite) {
            this.target_removeFavourite = target_removeFavourite;
        }

        public String getTarget_addFavourite() {
            return target_addFavourite;
        }

        public void setTarget_addFavourite(String target_addFavourite) {
            this.target_addFavourite = target_addFavourite;
        }

        /**
         * mediaContentType is read from its own key and does not fall back to contentType.
         */
        public String getMediaContentType() {
            return mediaContentType;
        }

        public void setMediaContentType(String mediaContentType) {
            this.mediaContentType = mediaContentType;
        }

        public String getGenre() {
            return genre;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public String getNetworkName() {
            return networkName;
        }

        public void setNetworkName(String networkName) {
            this.networkName = networkName;
        }

        /**
         * Returns the text form, e.g. "2"; see the field note for parsing and null handling.
         */
        public String getSeasonSeqNo() {
            return seasonSeqNo;
        }

        public void setSeasonSeqNo(String seasonSeqNo) {
            this.seasonSeqNo = seasonSeqNo;
        }

        public String getEpisodeSeqNo() {
            return episodeSeqNo;
        }

        public void setEpisodeSeqNo(String episodeSeqNo) {
            this.episodeSeqNo = episodeSeqNo;
        }

        public String getShow_trailer() {
            return show_trailer;
        }

        public void setShow_trailer(String show_trailer) {
            this.show_trailer = show_trailer;
        }

        public String getLanguageDisplayText() {
            return languageDisplayText;
        }

        public void setLanguageDisplayText(String languageDisplayText) {
            this.languageDisplayText = languageDisplayText;
        }

        public String getShow_languageDisplayText() {
            return show_languageDisplayText;
        }

        public void setShow_languageDisplayText(String show_languageDisplayText) {
            this.show_languageDisplayText = show_languageDisplayText;
        }

        public String getTarget_languageDisplayText() {
            return target_languageDisplayText;
        }

        public void setTarget_languageDisplayText(String target_languageDisplayText) {
            this.target_languageDisplayText = target_languageDisplayText;
        }

        /**
         * Returns the pgrating text as sent. This class does not restrict which ratings may
         * appear.
         */
        public String getPgrating() {
            return pgrating;
        }

        public void setPgrating(String pgrating) {
            this.pgrating = pgrating;
        }

        public String getShow_pgrating() {
            return show_pgrating;
        }

        public void setShow_pgrating(String show_pgrating) {
            this.show_pgrating = show_pgrating;
        }

        public String getTarget_pgrating() {
            return target_pgrating;
        }

        public void setTarget_pgrating(String target_pgrating) {
            this.target_pgrating = target_pgrating;
        }

        public String getShow_imdb() {
            return show_imdb;
        }

        public void setShow_imdb(String show_imdb) {
            this.show_imdb = show_imdb;
        }

        public String getShow_networkIcon() {
            return show_networkIcon;
        }

        public void setShow_networkIcon(String show_networkIcon) {
            this.show_networkIcon = show_networkIcon;
        }

        public String getNetworkIcon() {
            return networkIcon;
        }

        public void setNetworkIcon(String networkIcon) {
            this.networkIcon = networkIcon;
        }

        public String getTarget_favourite() {
            return target_favourite;
        }

        public void setTarget_favourite(String target_favourite) {
            this.target_favourite = target_favourite;
        }

        /**
         * Returns "true", "1" or another text exactly as the payload sent it. See the field for
         * how Boolean.parseBoolean treats each form.
         */
        public String getIsFavourite() {
            return isFavourite;
        }

        public void setIsFavourite(String isFavourite) {
            this.isFavourite = isFavourite;
        }

        public String getFavourite() {
            return favourite;
        }

        public void setFavourite(String favourite) {
            this.favourite = favourite;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getShow_share() {
            return show_share;
        }

        public void setShow_share(String show_share) {
            this.show_share = show_share;
        }

        public String getShareDescription() {
            return shareDescription;
        }

        public void setShareDescription(String shareDescription) {
            this.shareDescription = shareDescription;
        }

        public String getShareName() {
            return shareName;
        }

        public void setShareName(String shareName) {
            this.shareName = shareName;
        }

        public String getTarget_share() {
            return target_share;
        }

        public void setTarget_share(String target_share) {
            this.target_share = target_share;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public void setShareImageUrl(String shareImageUrl) {
            this.shareImageUrl = shareImageUrl;
        }

        /**
         * Returns null unless the payload carried this exact provider-suffixed key. The plain
         * networkId is not used as a fallback.
         */
        public String getWatchnow_zee5_networkId() {
            return watchnow_zee5_networkId;
        }

        public void setWatchnow_zee5_networkId(String watchnow_zee5_networkId) {
            this.watchnow_zee5_networkId = watchnow_zee5_networkId;
        }

        public String getWatchnow_hotstar_networkId() {
            return watchnow_hotstar_networkId;
        }

        public void setWatchnow_hotstar_networkId(String watchnow_hotstar_networkId) {
            this.watchnow_hotstar_networkId = watchnow_hotstar_networkId;
        }

        public String getWatchnow_evberen_networkId() {
            return watchnow_evberen_networkId;
        }

        public void setWatchnow_evberen_networkId(String watchnow_evberen_networkId) {
            this.watchnow_evberen_networkId = watchnow_evberen_networkId;
        }

        public String getWatchnow_yuppflix_networkId() {
            return watchnow_yuppflix_networkId;
        }

        public void setWatchnow_yuppflix_networkId(String watchnow_yuppflix_networkId) {
            this.watchnow_yuppflix_networkId = watchnow_yuppflix_networkId;
        }

        /**
         * The getter name keeps the upper-case "ID" of its key. Search for this spelling when
         * looking for callers.
         */
        public String getWatchnow_sonyliv_networkID() {
            return watchnow_sonyliv_networkID;
        }

        public void setWatchnow_sonyliv_networkID(String watchnow_sonyliv_networkID) {
            this.watchnow_sonyliv_networkID = watchnow_sonyliv_networkID;
        }

        public String getWatchnow_voot_networkId() {
            return watchnow_voot_networkId;
        }

        public void setWatchnow_voot_networkId(String watchnow_voot_networkId) {
            this.watchnow_voot_networkId = watchnow_voot_networkId;
        }

        public String getShow_watchnow_hotstar() {
            return show_watchnow_hotstar;
        }

        public void setShow_watchnow_hotstar(String show_watchnow_hotstar) {
            this.show_watchnow_hotstar = show_watchnow_hotstar;
        }

        public String getShow_watchnow_zee5() {
            return show_watchnow_zee5;
        }

        public void setShow_watchnow_zee5(String show_watchnow_zee5) {
            this.show_watchnow_zee5 = show_watchnow_zee5;
        }

        public String getShow_watchnow_voot() {
            return show_watchnow_voot;
        }

        public void setShow_watchnow_voot(String show_watchnow_voot) {
            this.show_watchnow_voot = show_watchnow_voot;
        }

        public String getShow_watchnow_sonyliv() {
            return show_watchnow_sonyliv;
        }

        public void setShow_watchnow_sonyliv(String show_watchnow_sonyliv) {
            this.show_watchnow_sonyliv = show_watchnow_sonyliv;
        }

        public String getShow_watchnow_yuppflix() {
            return show_watchnow_yuppflix;
        }

        public void setShow_watchnow_yuppflix(String show_watchnow_yuppflix) {
            this.show_watchnow_yuppflix = show_watchnow_yuppflix;
        }

        public String getShow_watchnow_mx() {
            return show_watchnow_mx;
        }

        public void setShow_watchnow_mx(String show_watchnow_mx) {
            this.show_watchnow_mx = show_watchnow_mx;
        }

        public String getShow_watchnow_youtube() {
            return show_watchnow_youtube;
        }

        public void setShow_watchnow_youtube(String show_watchnow_youtube) {
            this.show_watchnow_youtube = show_watchnow_youtube;
        }

        public String getTarget_watchnow_mx() {
            return target_watchnow_mx;
        }

        public void setTarget_watchnow_mx(String target_watchnow_mx) {
            this.target_watchnow_mx = target_watchnow_mx;
        }

        public String getTarget_watchnow_free() {
            return target_watchnow_free;
        }

        public void setTarget_watchnow_free(String target_watchnow_free) {
            this.target_watchnow_free = target_watchnow_free;
        }

        public String getTarget_watchnow_youtube() {
            return target_watchnow_youtube;
        }

        public void setTarget_watchnow_youtube(String target_watchnow_youtube) {
            this.target_watchnow_youtube = target_watchnow_youtube;
        }

        public String getNetworkId() {
            return networkId;
        }

        public void setNetworkId(String networkId) {
            this.networkId = networkId;
        }

        public String getDeeplink_info() {
            return deeplink_info;
        }

        public void setDeeplink_info(String deeplink_info) {
            this.deeplink_info = deeplink_info;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getProgramName() {
            return programName;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        /**
         * Returns text such as "true". Use "true".equals(getIsLive()) to get false for null
         * without a NullPointerException.
         */
        public String getIsLive() {
            return isLive;
        }

        public void setIsLive(String isLive) {
            this.isLive = isLive;
        }

        public String getShow_ClevertapContentType() {
            return show_ClevertapContentType;
        }

        public void setShow_ClevertapContentType(String show_ClevertapContentType) {
            this.show_ClevertapContentType = show_ClevertapContentType;
        }

        public String getClevertapContentType() {
            return ClevertapContentType;
        }

        /**
         * Writes the field by its simple name, which is not hidden here because the parameter
         * starts with a lower-case letter. Renaming the parameter to match the field would make
         * this line assign the parameter to itself.
         */
        public void setClevertapContentType(String clevertapContentType) {
            ClevertapContentType = clevertapContentType;
        }

        public String getShow_watchnow_free() {
            return show_watchnow_free;
        }

        public void setShow_watchnow_free(String show_watchnow_free) {
            this.show_watchnow_free = show_watchnow_free;
        }

        public String getShow_watch() {
            return show_watch;
        }

        public void setShow_watch(String show_watch) {
            this.show_watch = show_watch;
        }

        public String getTarget_watch() {
            return target_watch;
        }

        public void setTarget_watch(String target_watch) {
            this.target_watch = target_watch;
        }

        public String getImdb() {
            return imdb;
        }

        public void setImdb(String imdb) {
            this.imdb = imdb;
        }

        public String getAverageRatingTitle() {
            return averageRatingTitle;
        }

        public void setAverageRatingTitle(String averageRatingTitle) {
            this.averageRatingTitle = averageRatingTitle;
        }

        public String getShow_contentType() {
            return show_contentType;
        }

        public void setShow_contentType(String show_contentType) {
            this.show_contentType = show_contentType;
        }

        public String getImdbVotesTitle() {
            return imdbVotesTitle;
        }

        public void setImdbVotesTitle(String imdbVotesTitle) {
            this.imdbVotesTitle = imdbVotesTitle;
        }

        public String getShow_votesTitle() {
            return show_votesTitle;
        }

        public void setShow_votesTitle(String show_votesTitle) {
            this.show_votesTitle = show_votesTitle;
        }

        public String getShow_deeplink_info() {
            return show_deeplink_info;
        }

        public void setShow_deeplink_info(String show_deeplink_info) {
            this.show_deeplink_info = show_deeplink_info;
        }

        public String getShow_language() {
            return show_language;
        }

        public void setShow_language(String show_language) {
            this.show_language = show_language;
        }

        public String getShow_averageRatingTitle() {
            return show_averageRatingTitle;
        }

        public void setShow_averageRatingTitle(String show_averageRatingTitle) {
            this.show_averageRatingTitle = show_averageRatingTitle;
        }

        public String getVotesTitle() {
            return votesTitle;
        }

        public void setVotesTitle(String votesTitle) {
            this.votesTitle = votesTitle;
        }

        public String getUser_rating() {
            return user_rating;
        }

        public void setUser_rating(String user_rating) {
            this.user_rating = user_rating;
        }

        public String getImdbRatingTitle() {
            return imdbRatingTitle;
        }

        public void setImdbRatingTitle(String imdbRatingTitle) {
            this.imdbRatingTitle = imdbRatingTitle;
        }

        public String getShow_imdbVotesTitle() {
            return show_imdbVotesTitle;
        }

        public void setShow_imdbVotesTitle(String show_imdbVotesTitle) {
            this.show_imdbVotesTitle = show_imdbVotesTitle;
        }

        public String getShow_imdbRatingTitle() {
            return show_imdbRatingTitle;
        }

        public void setShow_imdbRatingTitle(String show_imdbRatingTitle) {
            this.show_imdbRatingTitle = show_imdbRatingTitle;
        }

        public String getShow_user_rating() {
            return show_user_rating;
        }

        public void setShow_user_rating(String show_user_rating) {
            this.show_user_rating = show_user_rating;
        }

        public String getShow_payType() {
            return show_payType;
        }

        public void setShow_payType(String show_payType) {
            this.show_payType = show_payType;
        }

        public String getShow_editRating() {
            return show_editRating;
        }

        public void setShow_editRating(String show_editRating) {
            this.show_editRating = show_editRating;
        }

        public String getShow_rateThisContent() {
            return show_rateThisContent;
        }

        public void setShow_rateThisContent(String show_rateThisContent) {
            this.show_rateThisContent = show_rateThisContent;
        }

        /**
         * The value comes from the key "user_favourite", so a payload's "show_user_favourite" key,
         * if sent, is ignored.
         */
        public String getShow_user_favourite() {
            return show_user_favourite;
        }

        public void setShow_user_favourite(String show_user_favourite) {
            this.show_user_favourite = show_user_favourite;
        }

        public String getTarget_addonsubscribe() {
            return target_addonsubscribe;
        }

        public void setTarget_addonsubscribe(String target_addonsubscribe) {
            this.target_addonsubscribe = target_addonsubscribe;
        }

        public String getShow_addonsubscribe() {
            return show_addonsubscribe;
        }

        public void setShow_addonsubscribe(String show_addonsubscribe) {
            this.show_addonsubscribe = show_addonsubscribe;
        }

        public String getAddonsubscribe() {
            return addonsubscribe;
        }

        public void setAddonsubscribe(String addonsubscribe) {
            this.addonsubscribe = addonsubscribe;
        }

        public String getShow_popup_addonsubscribe() {
            return show_popup_addonsubscribe;
        }

        public void setShow_popup_addonsubscribe(String show_popup_addonsubscribe) {
            this.show_popup_addonsubscribe = show_popup_addonsubscribe;
        }

        public String getMessage_addonsubscribe() {
            return message_addonsubscribe;
        }

        public void setMessage_addonsubscribe(String message_addonsubscribe) {
            this.message_addonsubscribe = message_addonsubscribe;
        }

        public String getAvailable_soon() {
            return available_soon;
        }

        public void setAvailable_soon(String available_soon) {
            this.available_soon = available_soon;
        }

        public String getAvailable_soon_label() {
            return available_soon_label;
        }

        public void setAvailable_soon_label(String available_soon_label) {
            this.available_soon_label = available_soon_label;
        }

        public String getAvailable_soon_record() {
            return available_soon_record;
        }

        public void setAvailable_soon_record(String available_soon_record) {
            this.available_soon_record = available_soon_record;
        }

        /**
         * Returns the plural key's value. The singular "browse_episode" is read by
         * getBrowse_episode.
         */
        public String getBrowseEpisodes() {
            return browseEpisodes;
        }

        public void setBrowseEpisodes(String browseEpisodes) {
            this.browseEpisodes = browseEpisodes;
        }

        public String getShow_favourite() {
            return show_favourite;
        }

        public void setShow_favourite(String show_favourite) {
            this.show_favourite = show_favourite;
        }

        public String getShow_remove_favourite() {
            return show_remove_favourite;
        }

        public void setShow_remove_favourite(String show_remove_favourite) {
            this.show_remove_favourite = show_remove_favourite;
        }

        public String getShow_signin() {
            return show_signin;
        }

        public void setShow_signin(String show_signin) {
            this.show_signin = show_signin;
        }

        public String getTarget_watch_latest_episode() {
            return target_watch_latest_episode;
        }

        public void setTarget_watch_latest_episode(String target_watch_latest_episode) {
            this.target_watch_latest_episode = target_watch_latest_episode;
        }

        public String getShow_browse_episodes() {
            return show_browse_episodes;
        }

        public void setShow_browse_episodes(String show_browse_episodes) {
            this.show_browse_episodes = show_browse_episodes;
        }

        public String getTarget_browse_episodes() {
            return target_browse_episodes;
        }

        public void setTarget_browse_episodes(String target_browse_episodes) {
            this.target_browse_episodes = target_browse_episodes;
        }

        public String getShow_watch_latest_episode() {
            return show_watch_latest_episode;
        }

        public void setShow_watch_latest_episode(String show_watch_latest_episode) {
            this.show_watch_latest_episode = show_watch_latest_episode;
        }

        public String getCast() {
            return cast;
        }

        public void setCast(String cast) {
            this.cast = cast;
        }

        public String getShow_cast() {
            return show_cast;
        }

        public void setShow_cast(String show_cast) {
            this.show_cast = show_cast;
        }

        public String getTitle_epg_player_popup() {
            return title_epg_player_popup;
        }

        public void setTitle_epg_player_popup(String title_epg_player_popup) {
            this.title_epg_player_popup = title_epg_player_popup;
        }

        public String getBackgroundImage_epg_player_popup() {
            return backgroundImage_epg_player_popup;
        }

        public void setBackgroundImage_epg_player_popup(String backgroundImage_epg_player_popup) {
            this.backgroundImage_epg_player_popup = backgroundImage_epg_player_popup;
        }

        public String getTarget_startover_past() {
            return target_startover_past;
        }

        public void setTarget_startover_past(String target_startover_past) {
            this.target_startover_past = target_startover_past;
        }

        public String getTarget_startover_live() {
            return target_startover_live;
        }

        public void setTarget_startover_live(String target_startover_live) {
            this.target_startover_live = target_startover_live;
        }

        public String getShow_startover_past() {
            return show_startover_past;
        }

        public void setShow_startover_past(String show_startover_past) {
            this.show_startover_past = show_startover_past;
        }

        public String getShow_startover_live() {
            return show_startover_live;
        }

        public void setShow_startover_live(String show_startover_live) {
            this.show_startover_live = show_startover_live;
        }

        public String getShow_record_upgrade() {
            return show_record_upgrade;
        }

        public void setShow_record_upgrade(String show_record_upgrade) {
            this.show_record_upgrade = show_record_upgrade;
        }

        public String getShow_delete_record() {
            return show_delete_record;
        }

        public void setShow_delete_record(String show_delete_record) {
            this.show_delete_record = show_delete_record;
        }

        public String getShow_stop_record() {
            return show_stop_record;
        }

        public void setShow_stop_record(String show_stop_record) {
            this.show_stop_record = show_stop_record;
        }

        public String getTarget_resume() {
            return target_resume;
        }

        public void setTarget_resume(String target_resume) {
            this.target_resume = target_resume;
        }

        public String getShowAvailableSoon() {
            return showAvailableSoon;
        }

        public void setShowAvailableSoon(String showAvailableSoon) {
            this.showAvailableSoon = showAvailableSoon;
        }

        public String getShowExpires() {
            return showExpires;
        }

        public void setShowExpires(String showExpires) {
            this.showExpires = showExpires;
        }

        public String getExpires() {
            return expires;
        }

        public void setExpires(String expires) {
            this.expires = expires;
        }

        public String getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }

        public String getShowExpiry() {
            return showExpiry;
        }

        public void setShowExpiry(String showExpiry) {
            this.showExpiry = showExpiry;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getShowSubtitle1() {
            return showSubtitle1;
        }

        public void setShowSubtitle1(String showSubtitle1) {
            this.showSubtitle1 = showSubtitle1;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public void setSubtitle1(String subtitle1) {
            this.subtitle1 = subtitle1;
        }

        public String getShowSubtitle2() {
            return showSubtitle2;
        }

        public void setShowSubtitle2(String showSubtitle2) {
            this.showSubtitle2 = showSubtitle2;
        }

        public String getSubtitle2() {
            return subtitle2;
        }

        public void setSubtitle2(String subtitle2) {
            this.subtitle2 = subtitle2;
        }

        public String getShowSubtitle3() {
            return showSubtitle3;
        }

        public void setShowSubtitle3(String showSubtitle3) {
            this.showSubtitle3 = showSubtitle3;
        }

        public String getSubtitle3() {
            return subtitle3;
        }

        public void setSubtitle3(String subtitle3) {
            this.subtitle3 = subtitle3;
        }

        public String getShowSubtitle4() {
            return showSubtitle4;
        }

        public void setShowSubtitle4(String showSubtitle4) {
            this.showSubtitle4 = showSubtitle4;
        }

        public String getSubtitle4() {
            return subtitle4;
        }

        public void setSubtitle4(String subtitle4) {
            this.subtitle4 = subtitle4;
        }

        /**
         * Returns the raw text, e.g. "125". A caller that needs a number must parse it and handle
         * null and non-numeric text.
         */
        public String getWatchedPosition() {
            return watchedPosition;
        }

        public void setWatchedPosition(String watchedPosition) {
            this.watchedPosition = watchedPosition;
        }

        public String getShowResume() {
            return showResume;
        }

        public void setShowResume(String showResume) {
            this.showResume = showResume;
        }

        public String getShowSubtitle() {
            return showSubtitle;
        }

        public void setShowSubtitle(String showSubtitle) {
            this.showSubtitle = showSubtitle;
        }

        /**
         * Returns the text as sent, e.g. "3600"; parse it with its unit in mind.
         */
        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDescriptionProperty() {
            return descriptionProperty;
        }

        public void setDescriptionProperty(String descriptionProperty) {
            this.descriptionProperty = descriptionProperty;
        }

        public String getShowTest() {
            return showTest;
        }

        public void setShowTest(String showTest) {
            this.showTest = showTest;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads "target_watchnow". It is not tied to the suffixed target_watchnow_ fields.
         */
        public String getTargetWatchnow() {
            return targetWatchnow;
        }

        public void setTargetWatchnow(String targetWatchnow) {
            this.targetWatchnow = targetWatchnow;
        }

        public String getShowWatchnow() {
            return showWatchnow;
        }

        public void setShowWatchnow(String showWatchnow) {
            this.showWatchnow = showWatchnow;
        }

        public String getShowWatchlive() {
            return showWatchlive;
        }

        public void setShowWatchlive(String showWatchlive) {
            this.showWatchlive = showWatchlive;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getShowDescription() {
            return showDescription;
        }

        public void setShowDescription(String showDescription) {
            this.showDescription = showDescription;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getShowRecord() {
            return showRecord;
        }

        public void setShowRecord(String showRecord) {
            this.showRecord = showRecord;
        }

        public String getShowStartover() {
            return showStartover;
        }

        public void setShowStartover(String showStartover) {
            this.showStartover = showStartover;
        }

        public String getTargetWatchlive() {
            return targetWatchlive;
        }

        public void setTargetWatchlive(String targetWatchlive) {
            this.targetWatchlive = targetWatchlive;
        }

        public String getNameProperty() {
            return nameProperty;
        }

        public void setNameProperty(String nameProperty) {
            this.nameProperty = nameProperty;
        }

        public String getTargetStartover() {
            return targetStartover;
        }

        public void setTargetStartover(String targetStartover) {
            this.targetStartover = targetStartover;
        }

        public String getShowImage() {
            return showImage;
        }

        public void setShowImage(String showImage) {
            this.showImage = showImage;
        }

        public String getShowDuration() {
            return showDuration;
        }

        public void setShowDuration(String showDuration) {
            this.showDuration = showDuration;
        }

        public String getValueName() {
            return valueName;
        }

        public void setValueName(String valueName) {
            this.valueName = valueName;
        }

        public String getValueDescription() {
            return valueDescription;
        }

        public void setValueDescription(String valueDescription) {
            this.valueDescription = valueDescription;
        }

        public String getResume() {
            return resume;
        }

        public void setResume(String resume) {
            this.resume = resume;
        }

        public String getShow_expires_today() {
            return show_expires_today;
        }

        public void setShow_expires_today(String show_expires_today) {
            this.show_expires_today = show_expires_today;
        }

        public String getShow_expires_day() {
            return show_expires_day;
        }

        public void setShow_expires_day(String show_expires_day) {
            this.show_expires_day = show_expires_day;
        }

        public String getExpires_day() {
            return expires_day;
        }

        /**
         * Stores the text as given; no parsing happens and no range is checked.
         */
        public void setExpires_day(String expires_day) {
            this.expires_day = expires_day;
        }

        public String getShow_available_soon_label() {
            return show_available_soon_label;
        }

        public void setShow_available_soon_label(String show_available_soon_label) {
            this.show_available_soon_label = show_available_soon_label;
        }

        public String getShow_available_soon_record() {
            return show_available_soon_record;
        }

        public void setShow_available_soon_record(String show_available_soon_record) {
            this.show_available_soon_record = show_available_soon_record;
        }

        public String getShow_stream_not_available() {
            return show_stream_not_available;
        }

        public void setShow_stream_not_available(String show_stream_not_available) {
            this.show_stream_not_available = show_stream_not_available;
        }

        public String getShow_subscribe() {
            return show_subscribe;
        }

        public void setShow_subscribe(String show_subscribe) {
            this.show_subscribe = show_subscribe;
        }

        public String getShow_upgrade() {
            return show_upgrade;
        }

        public void setShow_upgrade(String show_upgrade) {
            this.show_upgrade = show_upgrade;
        }

        public String getShow_form_cancel() {
            return show_form_cancel;
        }

        public void setShow_form_cancel(String show_form_cancel) {
            this.show_form_cancel = show_form_cancel;
        }

        public String getShow_description_upgrade() {
            return show_description_upgrade;
        }

        public void setShow_description_upgrade(String show_description_upgrade) {
            this.show_description_upgrade = show_description_upgrade;
        }

        public String getShow_description_subscribe() {
            return show_description_subscribe;
        }

        public void setShow_description_subscribe(String show_description_subscribe) {
            this.show_description_subscribe = show_description_subscribe;
        }

        public String getBackgroundImage_epg_series_info() {
            return backgroundImage_epg_series_info;
        }

        public void setBackgroundImage_epg_series_info(String backgroundImage_epg_series_info) {
            this.backgroundImage_epg_series_info = backgroundImage_epg_series_info;
        }

        public String getShow_start_record() {
            return show_start_record;
        }

        public void setShow_start_record(String show_start_record) {
            this.show_start_record = show_start_record;
        }

        public String getShow_text() {
            return show_text;
        }

        public void setShow_text(String show_text) {
            this.show_text = show_text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle_epg_series_info() {
            return title_epg_series_info;
        }

        public void setTitle_epg_series_info(String title_epg_series_info) {
            this.title_epg_series_info = title_epg_series_info;
        }

        public String getShow_expiring_soon() {
            return show_expiring_soon;
        }

        public void setShow_expiring_soon(String show_expiring_soon) {
            this.show_expiring_soon = show_expiring_soon;
        }

        public String getExpiring_soon() {
            return expiring_soon;
        }

        public void setExpiring_soon(String expiring_soon) {
            this.expiring_soon = expiring_soon;
        }

        public String getShow_expires_hours() {
            return show_expires_hours;
        }

        public void setShow_expires_hours(String show_expires_hours) {
            this.show_expires_hours = show_expires_hours;
        }

        public String getExpires_hours() {
            return expires_hours;
        }

        public void setExpires_hours(String expires_hours) {
            this.expires_hours = expires_hours;
        }

        public String getShow_expires_minutes() {
            return show_expires_minutes;
        }

        public void setShow_expires_minutes(String show_expires_minutes) {
            this.show_expires_minutes = show_expires_minutes;
        }

        public String getExpires_minutes() {
            return expires_minutes;
        }

        public void setExpires_minutes(String expires_minutes) {
            this.expires_minutes = expires_minutes;
        }

        public String getShow_availableUntil() {
            return show_availableUntil;
        }

        public void setShow_availableUntil(String show_availableUntil) {
            this.show_availableUntil = show_availableUntil;
        }

        public String getAvailableUntil() {
            return availableUntil;
        }

        public void setAvailableUntil(String availableUntil) {
            this.availableUntil = availableUntil;
        }

        public String getShow_browse_episode() {
            return show_browse_episode;
        }

        public void setShow_browse_episode(String show_browse_episode) {
            this.show_browse_episode = show_browse_episode;
        }

        public String getBrowse_episode() {
            return browse_episode;
        }

        public void setBrowse_episode(String browse_episode) {
            this.browse_episode = browse_episode;
        }

        public String getTarget_browse_episode() {
            return target_browse_episode;
        }

        public void setTarget_browse_episode(String target_browse_episode) {
            this.target_browse_episode = target_browse_episode;
        }

        public String getNot_available() {
            return not_available;
        }

        public void setNot_available(String not_available) {
            this.not_available = not_available;
        }

        public String getShow_not_available() {
            return show_not_available;
        }

        public void setShow_not_available(String show_not_available) {
            this.show_not_available = show_not_available;
        }

        /**
         * Returns null when the payload omitted the key. A null here says nothing about
         * show_record or show_start_record.
         */
        public String getDisable_record() {
            return disable_record;
        }

        public void setDisable_record(String disable_record) {
            this.disable_record = disable_record;
        }

        public String getDisable_startover_live() {
            return disable_startover_live;
        }

        public void setDisable_startover_live(String disable_startover_live) {
            this.disable_startover_live = disable_startover_live;
        }

        public String getDisable_resume() {
            return disable_resume;
        }

        public void setDisable_resume(String disable_resume) {
            this.disable_resume = disable_resume;
        }

        public String getDisable_startover_past() {
            return disable_startover_past;
        }

        public void setDisable_startover_past(String disable_startover_past) {
            this.disable_startover_past = disable_startover_past;
        }

        public String getDisable_watchnow() {
            return disable_watchnow;
        }

        public void setDisable_watchnow(String disable_watchnow) {
            this.disable_watchnow = disable_watchnow;
        }

        public String getDisable_watchlive() {
            return disable_watchlive;
        }

        public void setDisable_watchlive(String disable_watchlive) {
            this.disable_watchlive = disable_watchlive;
        }

        public String getDisable_record_upgrade() {
            return disable_record_upgrade;
        }

        public void setDisable_record_upgrade(String disable_record_upgrade) {
            this.disable_record_upgrade = disable_record_upgrade;
        }

        public String getDisable_expiry() {
            return disable_expiry;
        }

        public void setDisable_expiry(String disable_expiry) {
            this.disable_expiry = disable_expiry;
        }

        public String getDisable_delete_record() {
            return disable_delete_record;
        }

        public void setDisable_delete_record(String disable_delete_record) {
            this.disable_delete_record = disable_delete_record;
        }

        public String getDisable_stop_record() {
            return disable_stop_record;
        }

        public void setDisable_stop_record(String disable_stop_record) {
            this.disable_stop_record = disable_stop_record;
        }

        public String getDisable_browse_episodes() {
            return disable_browse_episodes;
        }

        public void setDisable_browse_episodes(String disable_browse_episodes) {
            this.disable_browse_episodes = disable_browse_episodes;
        }

        public String getDisable_watch_latest_episode() {
            return disable_watch_latest_episode;
        }

        public void setDisable_watch_latest_episode(String disable_watch_latest_episode) {
            this.disable_watch_latest_episode = disable_watch_latest_episode;
        }

        public String getDisable_startover() {
            return disable_startover;
        }

        public void setDisable_startover(String disable_startover) {
            this.disable_startover = disable_startover;
        }

        public String getDisable_signin() {
            return disable_signin;
        }

        public void setDisable_signin(String disable_signin) {
            this.disable_signin = disable_signin;
        }

        public String getDisable_subscribe() {
            return disable_subscribe;
        }

        public void setDisable_subscribe(String disable_subscribe) {
            this.disable_subscribe = disable_subscribe;
        }

        public String getDisable_browse_episode() {
            return disable_browse_episode;
        }

        public void setDisable_browse_episode(String disable_browse_episode) {
            this.disable_browse_episode = disable_browse_episode;
        }

        public String getDisable_upgrade() {
            return disable_upgrade;
        }

        public void setDisable_upgrade(String disable_upgrade) {
            this.disable_upgrade = disable_upgrade;
        }

        /**
         * Returns the show_popup_remove text; message_remove is read separately with
         * getMessage_remove.
         */
        public String getShow_popup_remove() {
            return show_popup_remove;
        }

        public void setShow_popup_remove(String show_popup_remove) {
            this.show_popup_remove = show_popup_remove;
        }

        public String getShow_remove() {
            return show_remove;
        }

        public void setShow_remove(String show_remove) {
            this.show_remove = show_remove;
        }

        public String getRemove() {
            return remove;
        }

        public void setRemove(String remove) {
            this.remove = remove;
        }

        public String getTarget_remove() {
            return target_remove;
        }

        public void setTarget_remove(String target_remove) {
            this.target_remove = target_remove;
        }

        public String getMessage_remove() {
            return message_remove;
        }

        public void setMessage_remove(String message_remove) {
            this.message_remove = message_remove;
        }

        public String getDisable_remove() {
            return disable_remove;
        }

        public void setDisable_remove(String disable_remove) {
            this.disable_remove = disable_remove;
        }

        public String getAdd_to_favourites() {
            return add_to_favourites;
        }

        public void setAdd_to_favourites(String add_to_favourites) {
            this.add_to_favourites = add_to_favourites;
        }

        public String getShow_add_to_favourites() {
            return show_add_to_favourites;
        }

        public void setShow_add_to_favourites(String show_add_to_favourites) {
            this.show_add_to_favourites = show_add_to_favourites;
        }

        public String getShow_remove_from_favourites() {
            return show_remove_from_favourites;
        }

        public void setShow_remove_from_favourites(String show_remove_from_favourites) {
            this.show_remove_from_favourites = show_remove_from_favourites;
        }

        public String getRemove_from_favourites() {
            return remove_from_favourites;
        }

        public void setRemove_from_favourites(String remove_from_favourites) {
            this.remove_from_favourites = remove_from_favourites;
        }

        /**
         * Uses the "favorite" spelling of its key; getFavorite_upgrade reads the matching value.
         */
        public String getShow_favorite_upgrade() {
            return show_favorite_upgrade;
        }

        public void setShow_favorite_upgrade(String show_favorite_upgrade) {
            this.show_favorite_upgrade = show_favorite_upgrade;
        }

        public String getFavorite_upgrade() {
            return favorite_upgrade;
        }

        public void setFavorite_upgrade(String favorite_upgrade) {
            this.favorite_upgrade = favorite_upgrade;
        }

        public String getParentIcon() {
            return parentIcon;
        }

        public void setParentIcon(String parentIcon) {
            this.parentIcon = parentIcon;
        }

        /**
         * Reads "show_parentIcon", the flag paired with getParentIcon.
         */
        public String getShow_parentIcon() {
            return show_parentIcon;
        }

        public void setShow_parentIcon(String show_parentIcon) {
            this.show_parentIcon = show_parentIcon;
        }
    }
}
