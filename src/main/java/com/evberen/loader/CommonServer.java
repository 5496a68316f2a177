/*
 * Holds the app's service endpoint URLs as static strings, assembled from a few base hosts and
 * path prefixes when the class loads. It also has a lazily created shared instance that carries
 * per-session values: a search URL, a duration and a category. Callers take an endpoint constant
 * and append the value that its trailing "=" or "?" expects. Static helpers return fixed
 * identifiers and format dates using the default locale and time zone. The base host fields are
 * not final, and every derived URL copies their value at class initialization, so reassigning a
 * base later leaves URLs already built unchanged.
 */
package com.evberen.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class CommonServer {
	/**
	 * Search URL kept on the shared instance; it stays null until setSearchURl is called.
	 */
	private String searchURl;
	/**
	 * Created by getInstance on its first call and returned on every later call.
	 */
	private static CommonServer commonServer;

	/**
	 * Public map owned by the instance; because getInstance returns one object, every caller that
	 * reaches the map through it sees the same entries.
	 */
	public final HashMap<String, String> map = new HashMap<String, String>();;

	private static final String LOG_TAG = "CommonServer";
	/**
	 * The URL constants below concatenate these bases when the class loads, so the bases must stay
	 * above every field that reads them; the compiler rejects a forward reference by simple name.
	 */
	public static String API_SERVER = "https://apidon.videoportal.example";
	public static String API_SERVER_IN = "https://apidon.videoportal-in.example";
	public static String API_SERVER_NETWORKS = "https://panthera.api.mediacdn.example";
	public static String NETWROK_V2_API = "/networks/api/v2/";
	public static String SCOPE_V2 = "/scope/api/v2/";

	/**
	 * Endpoints ending in "vapi=" expect the caller to append the API value and then any further
	 * query parameters.
	 */
	public static final String submenu_api = API_SERVER
			+ "/yuppslateService.svc/getsubmenu?vapi=";
	public static final String live_api = API_SERVER
			+ "/yuppslateService.svc/getlivetv?vapi=";
	public static final String vod_api = API_SERVER
			+ "/yuppslateService.svc/getcatchups/enc?vapi=";
	public static final String liveevents_api = API_SERVER
			+ "/yuppslateService.svc/getliveevents?vapi=";
	public static final String eventsgenre_api = API_SERVER
			+ "/yuppslateService.svc/geteventsgeners?vapi=";
	public static final String upcomingevents_api = API_SERVER
			+ "/yuppslateService.svc/getupcevents?vapi=";
	public static final String previousevents_api = API_SERVER
			+ "/yuppslateService.svc/getprevevents?vapi=";
	public static final String genrepreviousevents_api = API_SERVER
			+ "/yuppslateService.svc/geteventsgeners?vapi=";
	public static final String tvshow_api = API_SERVER
			+ "/yuppslateService.svc/gettvshows?vapi=";
	public static final String sub_api = API_SERVER
			+ "/yuppslateService.svc/getsubscriptioninfo?vapi=";
	public static final String act_api = API_SERVER
			+ "/yuppslateService.svc/getboxactivationinfo?vapi=";

	public static final String movie_packs_api = API_SERVER
			+ "/yuppslateService.svc/getmoviespacks?vapi=";

	/**
	 * Carries no query string, so the caller adds any parameters itself.
	 */
	public static final String YuppslateurlService = API_SERVER
			+ "/yuppslateService.svc/getstreamurl";
	
	public static final String YuppslateurlServiceENC = API_SERVER
			+ "/yuppslateService.svc/getstreamurl/enc";

	public static final String Yuppslatemylivetv = API_SERVER
			+ "/yuppslateService.svc/getmylivetv2?vapi=";

	public static final String Yuppslategenlivetv = API_SERVER
			+ "/yuppslateService.svc/getmylivetv?vapi=";

	public static final String Yuppslategencatchup = API_SERVER
			+ "/yuppslateService.svc/getmycatchups?vapi=";

	public static final String device_info_api = API_SERVER
			+ "/yuppslateService.svc/getdviceinfo?vapi=";

	public static final String getcatchups = API_SERVER
			+ "/yuppslateService.svc/getcatchups/enc?vapi=";

	public static final String getsearch_PlayUrl = "http://www.videoportal.example/samsung/SearchUrl.aspx?tvmthod=geturl&tvschid=";

	/**
	 * Reads the manufacturer once, when the class loads; the empty-string prefix turns a null
	 * field into the text "null" instead of failing.
	 */
	private static final String devManufacturer = "" + Build.MANUFACTURER;
	/**
	 * The manufacturer is fixed into this URL at class load; the trailing vdevid= takes the device
	 * id from the caller.
	 */
	public static final String getFreeTrailDetailwithSubscriptio = API_SERVER
			+ "/yuppslateService.svc/getboxaddons?vapi=1212&vbrowserinfo="
			+ devManufacturer + "&vdevid=";

	public static final String smsService = API_SERVER
			+ "/SMSService.svc/sendsms?vphno=";

	public static final String voiceService = API_SERVER
			+ "/SMSService.svc/sendvoicecall?vphno=";

	public static final String freeTrail = API_SERVER
			+ "/yuppslateService.svc/doregistration?vapi=1212&vdevid=";

	public static final String New_Mobile_Registration = API_SERVER
			+ "/yuppslateService.svc/doregistrationv2";

	public static final String New_Mobile_Otp_verificaion = API_SERVER
			+ "/yuppslateService.svc/verifyotp";

	public static final String loginService = API_SERVER
			+ "/yuppslateService.svc/checkuser";

	public static final String Topmostcontenturlinfo = API_SERVER
			+ "/yuppslateService.svc/Topmostcontenturlinfo";

	public static final String searchurl = API_SERVER
			+ "/yboxamzonsearch.aspx?skey=";

	public static final String getpackages = "http://ads.mediabox.mediacdn.example/BoxServices.svc/getPackages/";

	/**
	 * Process-wide flag that starts false and can be set by any code.
	 */
	public static boolean isMoviePlayed = false;

	/**
	 * Instance state on the singleton; it starts at 0 until setDuration runs.
	 */
	private long duration = 0;

	/**
	 * Starts at 1 until setCategory runs.
	 */
	private int category = 1;

	public String getSearchURl() {
		return searchURl;
	}

	public void setSearchURl(String searchURl) {
		this.searchURl = searchURl;
	}

	/**
	 * Formats the current moment as a two-digit day, the default locale's month abbreviation and a
	 * four-digit year, joined by hyphens, in the default time zone. A new formatter is built on
	 * each call because SimpleDateFormat keeps mutable state.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate() {

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		Calendar calendar = Calendar.getInstance();

		return sdf.format(calendar.getTime());
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Creates the instance on the first call only; later calls return that same object, so its
	 * instance fields act as app-wide state.
	 */
	public static CommonServer getInstance() {
		if (commonServer == null) {
			commonServer = new CommonServer();
		}
		return commonServer;
	}

	/**
	 * Returns a fixed key string; nothing is read at run time.
	 */
	public static String getFlurryId() {
		return "YOUR_FLURRY_API_KEY";
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * Returns the same constant id on every call; no device property is read.
	 */
	public static String getDeviceId() {
		String deviceId;
		deviceId = "43";
		return deviceId;
	}

	/**
	 * Returns the same constant for any context, null included, because the argument is never
	 * read.
	 */
	public static String getaddString(Context context) {
		String addstring;
		addstring = "june6_test";

		return addstring;

	}

	public static long getPlayerTimerValue() {
		return 9000000;

	}

	/**
	 * Parses a month/day/year string and reformats it with a weekday-first pattern. It then drops
	 * the last four characters, which are the year digits, leaving the weekday, day, month
	 * abbreviation and a trailing space. For example, a 17-character formatted string is cut to
	 * its first 13.
	 */
	@SuppressLint("SimpleDateFormat")
	private static String getDataFormat(String date) {
		String finaldate = "";

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

		Date formatedDate = null;
		try {
			formatedDate = formatter.parse(date);
		} catch (ParseException e) {

		}
		// Reuses the parsing formatter, so weekday and month names come from the default locale.
		formatter.applyPattern("EEEE d MMM yyyy");
		finaldate = formatter.format(formatedDate).substring(0,
				formatter.format(formatedDate).length() - 4);

		return finaldate;

	}

	public static final String updateLanguagePreference = API_SERVER
			+ "/yuppslateservice.svc/updatelanguagepreference?vapi=";

	/**
	 * One client is built at class load and shared by static code here; MediaType.parse yields the
	 * JSON content type with a UTF-8 charset for request bodies.
	 */
	private static OkHttpClient client = new OkHttpClient();
	private static final MediaType JSON = MediaType
			.parse("application/json; charset=utf-8");

	public static final String offers_url = API_SERVER
			+ "/yuppslateService.svc/getaddons?vapi=112&vdevid=";

	public static final String movie_details_api = API_SERVER
			+ "/YuppSlateService.svc/getsinglemovie?vapi=";

	public static final String submenu_api_yuppflix = API_SERVER
			+ "/YuppSlateService.svc/getyuppflixsubmenu?vbrowserinfo=&vapi=";

	public static final String Yupp_flix_movies = API_SERVER
			+ "/YuppSlateService.svc/getmoviesv2?vapi=";

	public static final String Yupp_flix_paging_movies = API_SERVER
			+ "/YuppSlateService.svc/getgenermovies?vapi=";

	public static final String Yupp_flix_playbacks = API_SERVER
			+ "/yuppslateService.svc/getrecentlywatchedmovies?vapi=";

	public static final String Yupp_flix_search = API_SERVER
			+ "/yboxamzonsearch.aspx?skey=";

	public static final String Yupp_flix_rating = API_SERVER
			+ "/YuppSlateService.svc/movierating?vapi=";

	public static final String Yupp_flix_vod_api = API_SERVER
			+ "/yuppslateService.svc/getcatchups/enc?vapi=";

	/**
	 * Networks endpoints join the networks host, the v2 prefix and a path. Those ending in "?"
	 * take a whole query string, while those ending in a named parameter take only its value; for
	 * example, the search constant ends in q= and takes the search text.
	 */
	public static final String Networks_submenu_api = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "menu/details?";

	public static final String Networks_home_api = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "home/details?lang=";

	/**
	 * The page size of 20 is fixed in the string; the caller appends the language and any further
	 * parameters.
	 */
	public static final String Networks_videos_by_category = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "videos?pagesize=20&lang=";

	public static final String NETWORKS_CHANNEL_DETAILS = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "channel/details?channel_code=";

	public static final String NETWORKS_CHANNEL_LIST_API = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "channel/list?";

	public static final String NETWORKS_CHANNEL_VIDEO_LIST = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "channel/videos?pagesize=20&channel_code=";

	public static final String NETWORKS_SEARCH_URL = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "search?q=";

	public static final String NETWORKS_SEASONS = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "grouplist/details/code?grouplist_code=";

	public static final String NETWORKS_SEASONS_DETAILS = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "playlist/videos?playlist_code=";

	public static final String NETWORKS_BANNER_API = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "banners/list?sourceType=";

	public static final String NETWORKS_GET_VIDEO_STREAM_API = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "stream/video?";

	public static final String NETWORKS_RELATED_VIDEOS_API = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "related/videos?video_code=";
	public static final String NETWORKS_VIDEO_DETAILS = API_SERVER_NETWORKS
			+ NETWROK_V2_API + "video/details?video_code=";

	/**
	 * Built on the secondary host, unlike the other stream URL endpoints, which use the main API
	 * host.
	 */
	public static final String ScopeurlServiceENC = API_SERVER_IN
			+ "/smarttvservice.svc/GetStreamInfobytvshowcode/enc";

	/**
	 * Scope endpoints combine the networks host with the scope prefix and end in tenant_id= for
	 * the caller to fill.
	 */
	public static final String TV_SHOW_HOME = API_SERVER_NETWORKS + SCOPE_V2
			+ "tvshow/home?tenant_id=";

	public static final String TV_SHOW_DETAIL = API_SERVER_NETWORKS + SCOPE_V2
			+ "tvshow/details?tenant_id=";

	public static final String TV_SHOW_EPISOD = API_SERVER_NETWORKS + SCOPE_V2
			+ "tvshow/episodes?tenant_id=";

	public static final String submenu_api_ppv = API_SERVER
			+ "/YuppSlateService.svc/getppvyuppflixsubmenu?vapi=";

	public static final String ppv_movie_details_api = API_SERVER
			+ "/YuppSlateService.svc/getppvsinglemovie?vapi=";

	/***
	 * CATCHUP
	 ***/

	public static final String CATCH_UP_EPG_API = "https://epg.api.mediacdn.example/epg/at";
	public static final String LIVE_EPG_API = "https://epg.api.mediacdn.example/epg/now";
	public static final String SERVICE_INFO_URL = "http://location.api.mediacdn.example/auth/v1/serviceinfo";
	public static final String CLIENT_INFO_URL = "http://location.api.mediacdn.example/auth/v1/clientinfo?client=AndroidTV";
	public static final String SERVICE_TIME_URL = "http://panthera.api.mediacdn.example/yuppsocial/social/api/common/config";

	public static final String COLLECTOR_API = "ace.api.mediacdn.example";
	public static final String HTTP = "http://";

	public static final String COLLECTOR_END = "/analytics/v1/aggregation/aggregate";
	/**
	 * Joins scheme, host and path into the collector URL; all three parts are literal constants,
	 * so the result is fixed at compile time.
	 */
	public static final String COLLECTOR_APIS = HTTP + COLLECTOR_API
			+ COLLECTOR_END;

	public static final String referral_url = "http://ads.mediabox.mediacdn.example/BoxServices.svc/getDetails_Json/";
	public static final String referral_url_v2 = "http://ads.mediabox.mediacdn.example/BoxServices.svc/getDetails_Json/V2/";

	public static final String GET_CHANNEL_ID = API_SERVER
			+ "/SamsungService.svc/getchannelid?vvodid=";

	public static final String ppv_movies = API_SERVER
			+ "/YuppSlateService.svc/getppvmoviesv2?vapi=";

	/**
	 * Ends in "&" so the caller appends further name=value pairs after the fixed format=json.
	 */
	public static final String UPDATE_ANDROID_ID_TO_BUILD_SERIAL = API_SERVER
			+ "/yuppslateservice.svc/updatebuild?format=json&";
}
