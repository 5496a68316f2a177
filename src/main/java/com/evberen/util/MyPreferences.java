/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, as typed getters and setters for
 * app settings, cached screen data, location, account and trial state, plus static helpers that
 * style a TextView or show an error message. The constructor opens the file and one Editor that
 * every setter reuses. Each setter calls commit right after its put, so a write is synchronous and
 * a later getter sees it. A getter given a missing key returns that key's own default, most often
 * an empty string.
 */
package com.evberen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.evberen.adsdk.R;

public class MyPreferences {

	/**
	 * Every MyPreferences instance opens this same file, so a value written through one instance
	 * is read by any other.
	 */
	public static final String PREFS_NAME = "Yupp_Prefs";
	Context context;
	SharedPreferences sharedPreferences;
	/**
	 * Created once in the constructor and shared by all setters; because each setter commits
	 * straight after its put, no edit is left pending between calls.
	 */
	SharedPreferences.Editor edit ;

	/**
	 * Stored as text even though it reads like a count; the getter falls back to "0" when nothing
	 * was saved.
	 */
	public void setShowPopupDays(String popupdays){
		edit.putString("ShowPopupDays", popupdays).commit();
	}

	public String getShowPopupDays(){
		return sharedPreferences.getString("ShowPopupDays", "0");
	}

	/**
	 * The default is the literal four-letter string "null", not a null reference, so callers must
	 * compare text to detect an unset value.
	 */
	public String getAllowFree(){
		return sharedPreferences.getString("allow_free", "null");
	}

	public void setAllowFree(String allow_free){
		edit.putString("allow_free", allow_free).commit();
	}

	public String getMobileNumberRegisteredStatus() {
		return sharedPreferences.getString("isRegistered", "null");
	}

	public void setMobileNumberRegisteredStatus(String isRegistered) {
		// Concatenating with an empty string turns a null argument into the text "null", which
		// matches the getter's default.
		edit.putString("isRegistered", ""+isRegistered).commit();
	}
	public void setNetworksLanguages(String networksLanguages) {
		edit.putString("networksLanguage", networksLanguages).commit();
	}

	public String getNetworksLanguages() {
		return sharedPreferences.getString("networksLanguage", "");
	}

	/**
	 * Writes the same key that getLanguagepreference reads further down.
	 */
	public void setLanguagepreference(String languagepreference) {
		edit.putString("languagepreference", languagepreference).commit();
	}
	public void setNetworksSortMenu(String sortMenu) {
		edit.putString("sortMenu", sortMenu).commit();
	}

	public String getNetworksSortMenu() {
		return sharedPreferences.getString("sortMenu", "");
	}

	public void setLanguagelist(String language) {
		edit.putString("languagelist", language).commit();
	}

	public String getLanguagelist() {
		return sharedPreferences.getString("languagelist", "");
	}
	
	public String getMovieImageURL() {
		return sharedPreferences.getString("movieImageURL", "");
	}
	
	public void setMovieImageURL(String code) {
		edit.putString("movieImageURL", code).commit();
	}

	public String getOfferImageURL() {
		return sharedPreferences.getString("offerImageURL", "");
	}

	public void setOfferImageURL(String code) {
		edit.putString("offerImageURL", code).commit();
	}
	
	public String getLocationCountryCode() {
		return sharedPreferences.getString("locationCountryCode", "");
	}
	
	public void setLocationCountryCode(String code) {
		edit.putString("locationCountryCode", code).commit();
	}
	
	public String getTanentId() {
		return sharedPreferences.getString("tanentId", "");
	}
	
	public void setTanentId(String code) {
		edit.putString("tanentId", code).commit();
	}
	
	 public void setCity(String city){
	   edit.putString("city", city).commit();
   }
	
	public String getCity(){
		return sharedPreferences.getString("city", "");
	}
	
	/**
	 * Latitude and longitude are kept as strings, empty when unset; turning them into numbers is
	 * left to callers.
	 */
	public String getLatitude() {
		return sharedPreferences.getString("latitude", "");
	}

	public void setLatitude(String code) {
		edit.putString("latitude", code).commit();
	}
	
public String getLongitude() {
		return sharedPreferences.getString("longitude", "");
	}
	
	public void setLongitude(String code) {
		edit.putString("longitude", code).commit();
	}
	
	public String getLanguages() {
		return sharedPreferences.getString("languages", "");
	}
	
	public void setLanguages(String languages) {
		edit.putString("languages", languages).commit();
	}
	
	public String getAuthKey() {
		return sharedPreferences.getString("authKey", "");
	}
	
	public void setAuthKey(String authKey) {
		edit.putString("authKey", authKey).commit();
	}
	
	public String getHeartBeatRate() {
		return sharedPreferences.getString("heartBeatRate", "");
	}
	
	public void setHeartBeatRate(String heartBeatRate){
		edit.putString("heartBeatRate", heartBeatRate).commit();
	}
	
	public String getTrueIP() {
		return sharedPreferences.getString("trueIP", "");
	}
	
	public void setTrueIP(String trueIP) {
		edit.putString("trueIP", trueIP).commit();
	}
	
	/**
	 * Writes key vendor_id, which is separate from vendor_id_code, the key that getVendorIDCode
	 * and setVendorIDCode use.
	 */
	public void setVendorID(String vendor_id) {
		edit.putString("vendor_id", vendor_id).commit();
	}

    public String getCollectorApi() {
		return sharedPreferences.getString("collector_api", "");
	}

	public void setCollectorApi(String value) {
		edit.putString("collector_api", value).commit();
	}

	/**
	 * Returns a boxed Long; 0 means no first-launch time has been saved.
	 */
	public Long getFirstLaunch() {
		return sharedPreferences.getLong("date_firstlaunch", 0);
	}
	/**
	 * putLong takes a primitive, so passing a null Long throws NullPointerException during
	 * unboxing.
	 */
	public void setFirstLaunch(Long value) {
		edit.putLong("date_firstlaunch", value).commit();
	}

	public String getVendorIDCode() {
		return sharedPreferences.getString("vendor_id_code", "");
	}

	public void setVendorIDCode(String vendor_id_code) {
		edit.putString("vendor_id_code", vendor_id_code).commit();
	}

	/**
	 * Defaults to true, so offers count as visible until a false is saved.
	 */
	public boolean getShouldOffersVisible() {
		return sharedPreferences.getBoolean("shouldOffersVisible", true);
	}

	public void setShouldOffersVisible(boolean shouldOffersVisible) {
		edit.putBoolean("shouldOffersVisible", shouldOffersVisible).commit();
	}

	
	public String getRegion(){
		return sharedPreferences.getString("region", "");
	}
	
	public void setRegion(String region) {
		edit.putString("region", region).commit();
	}


	/**
	 * From here to setLivePopular each pair caches one text blob for a screen section under its
	 * own key; an empty string means nothing is cached yet.
	 */
	public String getTvshowpopulordata(){
		return sharedPreferences.getString("tvshowpopulordata", "");
	}

	public void setTvshowpopulordata(String data){
		edit.putString("tvshowpopulordata", data).commit();
	}

	/**
	 * False until setActiveUser stores true.
	 */
	public boolean isActiveUser() {
		return sharedPreferences.getBoolean("isActiveUser", false);
	}

	public void setActiveUser(boolean isActiveUser) {
		edit.putBoolean("isActiveUser", isActiveUser).commit();
	}


	public String getTvshowGenreData(){
		return sharedPreferences.getString("tvshowGenreData", "");
	}


	public void setTvshowGenreData(String GenreData){
		edit.putString("tvshowGenreData", GenreData).commit();
	}

	public String getTvshowData(){
		return sharedPreferences.getString("tvshowData", "");
	}


	public void setTvshowData(String TvshowData){
		edit.putString("tvshowData", TvshowData).commit();
	}

	public String getEventsUpcoming(){
		return sharedPreferences.getString("eventsUpcoming", "");
	}


	public void setEventsUpcoming(String Upcoming){
		edit.putString("eventsUpcoming", Upcoming).commit();
	}


	public String getEventPreviousData(){
		return sharedPreferences.getString("eventPreviousData", "");
	}


	public void setEventPreviousData(String previousdata){
		edit.putString("eventPreviousData", previousdata).commit();
	}

	public String getEventGenreData(){
		return sharedPreferences.getString("eventGenreData", "");
	}


	public void setEventGenreData(String GenreData){
		edit.putString("eventGenreData", GenreData).commit();
	}

	public String getEventData(){
		return sharedPreferences.getString("eventData", "");
	}


	public void setEventData(String eventdata){
		edit.putString("eventData", eventdata).commit();
	}

	public String getCatchupTVdata(){
		return sharedPreferences.getString("catchupTVdata", "");
	}


	public void setCatchupTVdata(String catchupdata){
		edit.putString("catchupTVdata", catchupdata).commit();
	}


	public String getCatchupGenredata(){
		return sharedPreferences.getString("catchupGenredata", "");
	}


	public void setCatchupGenredata(String catchupGenredata){
		edit.putString("catchupGenredata", catchupGenredata).commit();
	}


	public String getCatchupPopular(){
		return sharedPreferences.getString("catchup_popular", "");
	}


	public void setCatchupPopular(String catchup_popular){
		edit.putString("catchup_popular", catchup_popular).commit();
	}

	/**
	 * Key is live_data, which does not follow the method name; keys are case-sensitive, so the
	 * exact spelling matters.
	 */
	public String getLiveTVdata(){
		return sharedPreferences.getString("live_data", "");
	}


	public void setLiveTVdata(String livedata){
		edit.putString("live_data", livedata).commit();
	}

	public String getLiveGenredata(){
		return sharedPreferences.getString("live_genredata", "");
	}


	public void setLiveGenredata(String live_genredata){
		edit.putString("live_genredata", live_genredata).commit();
	}

	public String getLivePopular(){
		return sharedPreferences.getString("live_popular", "");
	}


	public void setLivePopular(String live_popular){
		edit.putString("live_popular", live_popular).commit();
	}


	/**
	 * Reads the key written by setLanguagepreference.
	 */
	public String getLanguagepreference(){
		return sharedPreferences.getString("languagepreference", "");
	}

	public void setLauncher(int ss){
		edit.putInt("launcher_new",ss).commit();
	}

    public String getApi_key(){
        // Falls back to a fixed non-empty default, unlike most getters here, when no key was
        // saved.
        return sharedPreferences.getString("api_key", "1221");
    }

    public void setApi_key(String api_key){
        edit.putString("api_key", api_key).commit();
    }

	public String getUserID(){
		// Returns the text "0" when no user id was saved.
		return sharedPreferences.getString("user_id", "0");
	}

	public void setUserID(String user_id){
		edit.putString("user_id", user_id).commit();
	}

	/**
	 * Key is device_status; like getAllowFree it defaults to the text "null".
	 */
	public String getStatus_Trail_Subscription(){
		return sharedPreferences.getString("device_status", "null");
	}

	public void setStatus_Trail_Subscription(String deviceStatus){
		edit.putString("device_status", deviceStatus).commit();
	}

	/**
	 * Until a value is saved this returns a fixed price label as display text.
	 */
	public String getPackageMinimunPrice(){
		return sharedPreferences.getString("packageMinimunPrice", "$9.99/mo*");
	}

	public void setPackageMinimunPrice(String deviceStatus){
		edit.putString("packageMinimunPrice", deviceStatus).commit();
	}

	public String getDays_Remaining(){
		return sharedPreferences.getString("days_remaining", "0");
	}

	public void setDays_Remaining(String deviceStatus){
		edit.putString("days_remaining", deviceStatus).commit();
	}

	public int getFreeTrailDays_Remaining(){
		// Parses the stored text, so an unset key yields 0, but a saved string that is not a
		// base-10 integer, such as "" or "5 days", makes Integer.parseInt throw
		// NumberFormatException.
		return Integer.parseInt(sharedPreferences.getString("FreeTrailDays", "0"));
	}

	/**
	 * Takes text although the getter returns an int, so only digit strings should be stored.
	 */
	public void setFreeTrailDays_Remaining(String deviceStatus){
		edit.putString("FreeTrailDays", deviceStatus).commit();
	}

	public String getCCVerify() {
		// Unset reads as the text "2".
		return sharedPreferences.getString("CCVerify", "2");
	}

	public void setCCVerify(String CCVerify) {
		edit.putString("CCVerify", CCVerify).commit();
	}
	
	/*UserTrails*/
	
    public String getetAppFreeTrialDays() {
		// Returns the text "15" when no trial length was saved.
		return sharedPreferences.getString("AppFreeTrialDays", "15");
	}

	public void setAppFreeTrialDays(String AppFreeTrialDays) {
		edit.putString("AppFreeTrialDays", AppFreeTrialDays).commit();
    }
	
    public String getBannerImageURL() {
		return sharedPreferences.getString("BannerImageUrl", "");
	}

	public void setBannerImageURL(String BannerImageUrl) {
		edit.putString("BannerImageUrl", BannerImageUrl).commit();
	}
	
	public boolean getshowTrail() {
		// Key is trail; false until set.
		return sharedPreferences.getBoolean("trail", false);
	}
	
	public void setshowTrail(boolean ShowBox) {
		edit.putBoolean("trail", ShowBox).commit();
	}
	
	/*UserTrails*/
	
	
	public String getcountryCode() {
		// Like getAllowFree, an unset value reads as the text "null".
		return sharedPreferences.getString("countryCode", "null");
	}

	public void setcountryCode(String CountryCode) {
		edit.putString("countryCode", CountryCode).commit();
	}

	
	public String getHashKey(){
		return sharedPreferences.getString("hashkey", "");
	}
	
	public void setHashKey(String hashkey){
		edit.putString("hashkey", hashkey).commit();
	}

    /**
     * The only constructor; it must run before any getter or setter because it is where
     * sharedPreferences and edit are filled. MODE_PRIVATE limits the file to this app.
     */
    public MyPreferences(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();

    }

	public long getTimeLag(){
		return sharedPreferences.getLong("time_lag",0);
	}

	public void setTimeLag(long timeLag){
		edit.putLong("time_lag", timeLag).commit();
	}
	
	/**
	 * Loads the font asset anew on every call, then sets a white text colour and a shadow of
	 * radius 5 with zero x and y offset, so the shadow surrounds each glyph evenly. Colours come
	 * from resource classes of two different packages.
	 */
	public static void setstyleAdapter(TextView tv,Context context){
		Typeface tf=Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
		tv.setTypeface(tf);
		tv.setTextColor(context.getResources().getColor(R.color.BgWhite));
		tv.setShadowLayer(5, 0, 0, context.getResources().getColor(com.evberen.androidtv.R.color.shadowcolor));
	}
	
	/**
	 * Same font as setstyleAdapter, but colour and shadow are left as they are.
	 */
	public static void setstyleAdapterNoShadow(TextView tv,Context context){
		Typeface tf=Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
		tv.setTypeface(tf);
	}

	/**
	 * set exception message as per device connection
	 */
	public static void setExceptionMessage(TextView txtMsg, Context context){
		// Picks between two string resources depending on whether CommonUtil reports a connection;
		// either way the view is made visible afterwards.
		if(CommonUtil.checkForInternet(context)){
			txtMsg.setText(context.getResources().getString(com.evberen.androidtv.R.string.warning_exception));
		}else{
			txtMsg.setText(context.getResources().getString(com.evberen.ott.R.string.error_checkinternet));
		}
		txtMsg.setVisibility(View.VISIBLE);
	}




}
