/*
 * Plays a chosen item full screen and surrounds playback with side panels. onCreate reads the
 * launch extras, adds an ExoPlayerFragment and sends two requests for the item. getStreamInfo
 * fetches the content page, which afterGetPageContent turns into overlay, catch-up,
 * recommendation, up-next and analytics state. goToDetail fetches the stream, which
 * afterStreamResponse turns into a started player or into a sign-in, subscription, parental PIN or
 * message branch. Key presses pass through dispatchKeyEvent, which blocks input during ads, sends
 * digits to RemoteKeyFragment and throttles other key downs before the player fragment gets them;
 * back presses close the catch-up, OTP and sign-in panels before leaving the screen. With the
 * left/right cache on, stream and page JSON for nearby recommendation cards are prefetched into
 * shared maps, so startPlayer can switch channels from memory.
 */
package com.evberen.ott.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.gson.Gson;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.GetForwardEnableListener;
import com.evberen.ott.ui.fragment.packages.PackageFragment;
import com.evberen.ott.ui.fragment.player.CatchUpOnPlayerFragment;
import com.evberen.ott.ui.fragment.player.MenuFragment;
import com.evberen.ott.ui.fragment.player.RecommFragment;
import com.evberen.ott.ui.fragment.player.UpNextPlayItemFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.LivePlayerOverlayFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.RemoteKeyFragment;
import com.evberen.ott.ui.fragment.signin.OTPVerificationFragment;
import com.evberen.ott.ui.fragment.signin.SignInFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.JioAdsManager;
import com.evberen.ott.utils.MyRecoManager;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.loader.LoadingScaly;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.Stream;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * The activity is built around the single ExoPlayerFragment created in onCreate, and many methods
 * cast mPlayerFragment to that type without checking, so any other Fragment type there would throw
 * ClassCastException. Much of the state lives in static fields on Constants, ClientConfiguration
 * and PlayerUtils. That includes the player type, channel and program positions, analytics values
 * and the prefetch maps, so this state outlives this instance and is shared with other screens.
 */
@SuppressWarnings("all")
public class PlayerActivity extends BaseActivity implements FragmentHost {

    private final String TAG = PlayerActivity.class.getSimpleName();
    /**
     * Thresholds for showing the up-next card. afterGetPageContent overwrites the percentage and
     * seconds with the app configuration value unless that value is -1, and overwrites the type
     * unless it is null. Because the fields are static, whatever was loaded last stays in force
     * for later player screens until another page load replaces it.
     */
    public static int nextVideoDisplayPercent = 99, nextVideoDisplaySeconds = 30;
    public static String nextVideoDisplayType = "S";
    /**
     * Page content of the item now playing, set by afterGetPageContent. The analytics map builders
     * and the DVR branch of showHideLivePlayerOverlay read it. generateFav and
     * generateCatchUpDetails dereference it without a null check, so they need a page to have
     * loaded first.
     */
    public ContentPage contentPage;
    /**
     * Resume position in milliseconds from the ExoPlayer, captured in onPause for non-live
     * playback and sought back to in onResume. Zero means there is nothing to restore, which is
     * why onBackPressed resets it.
     */
    public long playerPosition = 0;
    /**
     * Assigned only once in this class, in onCreate, always to an ExoPlayerFragment; the unchecked
     * casts throughout the activity rely on that.
     */
    public Fragment mPlayerFragment;
    public CatchUpOnPlayerFragment catchUpOnPlayerFragment;
    public LivePlayerOverlayFragment liveOverlayFragment;
    public RecommFragment recomFragment;
    /**
     * First "section" pane of the current page. showRecommFragment and isRecomendationsAvailable
     * treat a null value or an empty card list as having no recommendations.
     */
    public Section.SectionData recommendationData;
    public OTPVerificationFragment otpVerificationFragment;
    /**
     * Taken from the "Source_Path" entry of the launch section data. When non-empty it is sent
     * with page requests. getStreamInfo and getPageContentToStore blank it once they find no
     * logged-in user, and nothing here sets it again afterwards.
     */
    public String sourcePath = "";
    public String targetPath;
    /**
     * Path used to open the catch-up panel and to fetch catch-up content. startPlayer sets it to
     * the new item's path, and afterGetPageContent then replaces it with the target path given in
     * the page attributes.
     */
    public String catchUpTargetPath = "";
    /**
     * isNextVideoInProgress blocks a second up-next card while one is shown or a new stream is
     * loading. isNextVideoObject says an up-next card is available. showNextVideo is armed by
     * showUpNextCard() and consumed by showUpNextCard(int).
     */
    public boolean isFavourite = false, isNextVideoInProgress = false,
            isNextVideoObject = false, showNextVideo = false;
    public EPGUserChannels.ChannelData channelData = null;
    /**
     * Overwritten from the CHANNEL_ID extra whenever extras exist. Bundle.getString returns null
     * for a missing key, so after onCreate this can be null rather than "-1".
     */
    public String channelID = "-1";
    public SignInFragment signInFragment;
    public String mContentTitle;
    Dialog dialog;
    /**
     * AES session and token of the chosen "dishaes" stream. afterStreamResponse resets both to
     * empty for every StreamResponse and fills them only from non-blank stream params.
     */
    public String mAesSession = "", mAesToken = "";
    LoadingScaly mProgressBar;
    /**
     * While true, dispatchKeyEvent swallows every key except back and escape, and
     * showUpNextFragment refuses to add the up-next card; onBackPressed clears it.
     */
    public boolean isAdPlaying = false;
    JioAdsManager jioAdsManager;
    PreferenceUtils mPrefernceUtils;
    RemoteKeyFragment remoteKeyFragment;
    /**
     * Index of the playing channel in the recommendation section's full card list, found by
     * matching remote channel ids in afterGetPageContent.
     */
    public int recommPosition = 0;
    /**
     * When true, afterGetPageContent stops adding section cards to recommendationCards, so the
     * list gathered by earlier loads stays as it is.
     */
    public boolean isLeftRightClicked = false;
    /**
     * Cards with a numeric remote channel id taken from the recommendation section, from which
     * SyncIncoData chooses the channels to prefetch. Nothing in this class clears the list, so
     * each load that is not a left/right switch appends the section's cards again.
     */
    public List<Card> recommendationCards = new ArrayList<>();
    /**
     * Time of the last non-number key down that was passed on. dispatchKeyEvent drops key downs
     * that arrive within 250 ms of it.
     */
    private long currentTimeInMilliSeconds = 0;
    private int slide_out_bottom, slide_in_top;
    private Object itemObject;
    private String dayCode;
    private String infoPath, paneType, streamType = "";
    private String infoCode;
    private String imageUrl;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private boolean isTimeZoneChange = false;
    private String mDataType, mContentType;
    private boolean resultSet = false;
    private OttSDK oTTInstance;
    private Card mUpNextVideoObject;
    /**
     * Holds the menu and recommendation auto-hide runnables. Keeping both on this one handler lets
     * dispatchKeyEvent, the show methods, onBackPressed and onDestroy cancel or restart them with
     * removeCallbacks.
     */
    private final Handler mUIHandler = new Handler();
    private FrameLayout upNextFrame, overlayFrame;
    private UpNextPlayItemFragment upNextFragment;
    /**
     * Page handed to the catch-up panel. For non-live content it is the current page. For live
     * content it is the result of callCatchUp, which arrives asynchronously.
     */
    private ContentPage contentPageCatchUp;
    private boolean favouriteChangeInProgress = false;
    private String nextVideoTargetPath;
    /**
     * Live page kept for the live overlay; showHideLivePlayerOverlay passes it to
     * LivePlayerOverlayFragment.setData.
     */
    private ContentPage streamInfo;
    /**
     * Set by removeLivePlayerOverlay and cleared by putLivePlayerOverlay. While set, key downs
     * that pass the throttle go to the activity's default dispatch instead of the player
     * fragment's onKeyDown.
     */
    private boolean isRemoveLiveOverlay = false;
    private String screenSource;
    private String sectionName = "";
    private String recommendationSectionName;
    private LoadingScaly mDialogProgressBar;
    /**
     * "0" means no PIN, and goToDetail turns it into null before the stream request. Once the PIN
     * dialog stores a code here, goToDetail sends it with every later stream request of this
     * screen.
     */
    private String parentalPIN = "0";
    private TextView pinErrorField;
    /**
     * Fallback PIN length for a configured length that does not parse. pinMaxLength holds the
     * length in effect and also caps the PIN field through its input filter.
     */
    private static final int PIN_MAX_LENGTH_DEFAULT = 4;
    private int pinMaxLength = 4;
    private TextView pinField;
    /**
     * Registered in onCreate and unregistered in onDestroy. It only sets isTimeZoneChange, which
     * reloadPlayer consumes.
     */
    private DateChangedBroadcastReceiver dateChangeReceiver;
    private MenuFragment menuFragment;
    /**
     * Set when request code 110 returns OK, and sent back as "is_from_signin_to_player" in the
     * result that onBackPressed sets.
     */
    private boolean isFromSignin=false;
    long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_activity_player);

        mPrefernceUtils=PreferenceUtils.instance(this);

        // The prefetch window size arrives from configuration as a string and is parsed with
        // Integer.parseInt, so it must be a decimal integer. A null value leaves
        // Constants.leftRightToStoreCount unchanged.
        if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getNumberOfStreamsToPrefetch() !=null){
            Constants.leftRightToStoreCount=Integer.parseInt(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getNumberOfStreamsToPrefetch());
        }

        // This global switch decides whether startPlayer may serve a channel switch from the
        // prefetch maps and whether afterGetPageContent schedules SyncIncoData.
        ClientConfiguration.IS_LEFT_RIGHT_CACHE=OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().isPlayerCacheControl();

        initBasicViews();


        OttCLog.e("IS_LEFT_RIGHT_CACHE", "IS_LEFT_RIGHT_CACHE == " + ClientConfiguration.IS_LEFT_RIGHT_CACHE);
        itemObject = null;
        fragmentManager = getSupportFragmentManager();
        // This transaction is committed only after the player fragment has been added to it below.
        fragmentTransaction = fragmentManager.beginTransaction();
        oTTInstance = APIUtils.getOTTSdkInstance(this);

        mProgressBar = findViewById(R.id.progressBarInActivity);
        upNextFrame = findViewById(R.id.up_next_fragment);
        overlayFrame = findViewById(R.id.live_overlay_fragment);
        slide_in_top = R.anim.fl_slide_in_top;
        slide_out_bottom = R.anim.fl_slide_out_bottom;

        // Each extra is read in its own try block. A failing read leaves that one field at its
        // default, and the remaining extras are still read.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            try {
                itemObject = args.getParcelable(Constants.ITEM);
            } catch (Exception e) {
            }
            try {
                dayCode = args.getString(Constants.ITEM_CODE);
            } catch (Exception e) {
            }
            try {
                infoPath = args.getString(Constants.INFO_PATH);
            } catch (Exception e) {
            }
            try {
                paneType = args.getString(Constants.PANE_TYPE);
            } catch (Exception e) {
            }
            try {
                screenSource = args.getString(Constants.SCREEN_SOURCE);
            } catch (Exception e) {
            }
            try {
                infoCode = args.getString(Constants.INFO_CODE);
            } catch (Exception e) {
            }
            try {
                imageUrl = args.getString(Constants.PANE_TYPE);
            } catch (Exception e) {
            }
            try {
                targetPath = args.getString(Constants.TARGET_PATH);
            } catch (Exception e) {
            }
            try {
                isFavourite = args.getBoolean(Constants.IS_FAV);
            } catch (Exception e) {
            }
            try {
                channelID = args.getString(Constants.CHANNEL_ID);
            } catch (Exception e) {
            }

            // Restrict the recommendation data for news clips
            try {
                HashMap<?, ?> sectionDataMap = (HashMap<?, ?>) getIntent().getSerializableExtra("sectiondata");
                // The flag is static and is set to true before the map is inspected, so a false
                // value left by an earlier news-clips screen is reset. Only a Section_Code equal
                // to "news_clips", ignoring case, turns it off.
                ClientConfiguration.SHOW_PLAYER_RECOMMENDATION = true;
                if (sectionDataMap!=null){
                    if (sectionDataMap.containsKey("Section_Code")) {
                        sectionName = (String)sectionDataMap.get("Section_Code");
                        OttCLog.e("News_Clips", "" + sectionName);
                        if(sectionName.equalsIgnoreCase("news_clips")){
                            OttCLog.e("News_Clips", "false");
                            ClientConfiguration.SHOW_PLAYER_RECOMMENDATION = false;
                        }else {
                            OttCLog.e("News_Clips", "true");
                            ClientConfiguration.SHOW_PLAYER_RECOMMENDATION = true;
                        }
                    }
                    // Source_Path is stored only when present. Otherwise sourcePath keeps its
                    // empty default and page requests go without it.
                    if (sectionDataMap.containsKey("Source_Path")) {
                        sourcePath = (String) sectionDataMap.get("Source_Path");
                    }
                }

            } catch (Exception e) {
               OttCLog.e(TAG,e.getMessage());
            }
        }

        // Starts false for each screen. afterGetPageContent sets it for live content when the
        // remote channel navigation configuration is "true".
        Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI = false;

        // The player fragment must exist before getStreamInfo is called, because
        // afterGetPageContent casts and configures it when the page arrives.
        mPlayerFragment = new ExoPlayerFragment();
        showProgressBar(false);
        getStreamInfo(true, false, sectionName,true);

        // The stream request runs 50 ms later on the main thread, after onCreate has returned and
        // the fragment transaction below has been committed. The page request above is already on
        // its way.
        new Handler().postDelayed(() -> goToDetail(itemObject, screenSource, imageUrl, targetPath, infoCode, true, sectionName,false), 50);

        fragmentTransaction.replace(R.id.player_fragment, mPlayerFragment);
        fragmentTransaction.commit();

        // The remote key fragment receives digit presses from dispatchKeyEvent. It sits in its own
        // container and is committed with state loss allowed.
        if (remoteKeyFragment == null) {
            remoteKeyFragment = new RemoteKeyFragment();
            fragmentManager.beginTransaction().replace(R.id.remote_key_fragment_player, remoteKeyFragment).commitAllowingStateLoss();
        }

        // Needs mPlayerFragment, so it must follow the fragment's creation.
        initLoadJioAd();

        // Despite the class name, the receiver is registered only for ACTION_TIMEZONE_CHANGED.
        dateChangeReceiver = new DateChangedBroadcastReceiver();
        final IntentFilter dateChangeFilter = new IntentFilter();
        dateChangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        registerReceiver(dateChangeReceiver, dateChangeFilter);
    }

    /**
     * Creates the ad manager only when NavigationUtils.isIndia() is true and the player is an
     * ExoPlayerFragment, then hands it to the fragment. Otherwise jioAdsManager stays null, and
     * the ad checks in dispatchKeyEvent and onBackPressed are skipped.
     */
    private void initLoadJioAd() {
        if (NavigationUtils.isIndia()) {
            if (mPlayerFragment instanceof ExoPlayerFragment) {

                jioAdsManager = new JioAdsManager(PlayerActivity.this,
                        (ExoPlayerFragment) mPlayerFragment);
                ((ExoPlayerFragment) mPlayerFragment).setJioAdObject(jioAdsManager);
            }
        }
    }

    /**
     * Moves focus onto the catch-up day selector inside the player fragment.
     */
    public void giveFocusToCatchUpDays() {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).getCatchDaysFrameLayout().requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Seeks back to the position saved in onPause two seconds after resuming, for non-live
        // content only. A saved position of 0 is treated as nothing to restore.
        if (mPlayerFragment != null && ((ExoPlayerFragment) mPlayerFragment).player != null && !isLive() && playerPosition != 0) {
            new Handler().postDelayed(() -> ((ExoPlayerFragment) mPlayerFragment).player.seekTo(playerPosition), 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Live streams are not resumed at a position, so only non-live playback records one.
        if (mPlayerFragment != null && ((ExoPlayerFragment) mPlayerFragment).player != null && !isLive()) {
            playerPosition = ((ExoPlayerFragment) mPlayerFragment).player.getCurrentPosition();
        }
    }

    /**
     * Repeats both requests for the item held in the current fields: the page through
     * getStreamInfo and the stream through goToDetail. Every path through reloadPlayer ends in
     * this call.
     */
    public void playContent() {
        OttCLog.e(TAG, "#playContent");

        getStreamInfo(true, false, sectionName,true);
        goToDetail(itemObject, screenSource, imageUrl, targetPath, infoCode, true, sectionName,false);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    /**
     * Makes the given item current and requests its stream. It stores the item's parameters in the
     * fields and saves the path as the last channel preference. It removes any up-next card,
     * pushes the source and path into the player fragment, and calls PlayerUtils.getStreamResponse
     * with the current parental PIN. The listener passes every response except a session-expired
     * error to afterStreamResponse, which either starts playback or handles the error.
     */
    @Override
    public void goToDetail(Object itemObject, String screenSource, String imageUrl, String targetPath, String infoCode, boolean isInitExoPlayer, String sectionData,boolean isFromGotoDetails) {
        OttCLog.d(TAG, "#goToDetail");

        if (OttApplication.mFusionCallback != null) {
            OttApplication.mFusionCallback.onLaunchPage("Home", "fastPlayer");
        }
        // Saved as the last channel before the request, whether or not the stream then plays.
        mPrefernceUtils.setStringPreference("fl_pref_key_last_channel", targetPath);
        // An up-next card left from the previous item is removed before the new item loads.
        hideUpNextFragment();

        this.itemObject = itemObject;
        this.screenSource = screenSource;
        this.infoCode = infoCode;
        this.imageUrl = imageUrl;
        this.targetPath = targetPath;


        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ExoPlayerFragment playerInstance = ((ExoPlayerFragment) mPlayerFragment);
            playerInstance.setSourceScreen(screenSource);
            playerInstance.setCurrentTargetPath(targetPath);

            // Get Stream

            String pinStream = parentalPIN;

            // Example: parentalPIN "0" sends no PIN. After the PIN dialog stores "1234", that code
            // goes with this request and later ones.
            if (pinStream != null && pinStream.equalsIgnoreCase("0")) {
                pinStream = null;
            }

            // Constants.IS_FROM_TRAILER is global. When set it requests "trailer" streams;
            // otherwise the type is empty. callStreamUrl reads the same field for its prefetches.
            if(Constants.IS_FROM_TRAILER){
                streamType = "trailer";
            }else{
                streamType="";
            }

            // onResponseReceived gets either a StreamResponse or an Error. artUrl posts to the UI
            // thread before the fragment shows the artwork.
            PlayerUtils.getStreamResponse(this.itemObject, this, targetPath, infoCode, imageUrl, streamType,pinStream, new PlayerUtils.StatusListener() {
                @Override
                public void onResponseReceived(Object responseObject) {

                    if (responseObject instanceof com.evberen.ottsdk.model.Error) {
                        int errorCode = ((com.evberen.ottsdk.model.Error)responseObject).getCode();
                        // A session-expired error only opens the session popup.
                        // afterStreamResponse is not called, so no page refresh or error view
                        // follows; every other error goes to afterStreamResponse.
                        if(errorCode==Constants.SESSION_EXPIRED){
                            HashMap<String, String> sessionError = new HashMap<>();
                            sessionError.put("dialog_key_message", getString(R.string.fl_session_error_msg));
                            sessionError.put("dialog_key_action_label", getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(PlayerActivity.this,sessionError);
                        }else{
                            afterStreamResponse(responseObject, playerInstance, isInitExoPlayer);
                        }
                    } else {
                        afterStreamResponse(responseObject, playerInstance, isInitExoPlayer);
                    }

                }

                @Override
                public void artUrl(String artUrl, boolean isLastImage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ExoPlayerFragment) mPlayerFragment).showArtwork(artUrl, false);
                        }
                    });
                }
            });
        }
    }


    /**
     * Turns a stream request result into playback or an error state. For a StreamResponse it
     * clears the error view and the AES values, copies asset and partner codes for the fragment's
     * analytics, picks one stream, copies analytics info into PlayerUtils on the UI thread and
     * starts the player. For an Error it re-requests the page content and then branches on the
     * message text and the error code.
     */
    public void afterStreamResponse(Object responseObject, ExoPlayerFragment playerInstance, boolean isInitExoPlayer) {

        if (responseObject instanceof StreamResponse) {
            playerInstance.showHideError(false, "");

            mAesToken = "";
            mAesSession = "";
            StreamResponse streamResponse = (StreamResponse) responseObject;

            boolean isDrm = false;
            String mStreamUrl = "", mDrmToken = "";
            List<Stream> streamList = streamResponse.getStreams();

            // The asset id is copied to the fragment only when non-blank; otherwise the previous
            // value stays.
            if(streamResponse.getPageAttributes()!=null && streamResponse.getPageAttributes().getAssetId()!=null &&
                    streamResponse.getPageAttributes().getAssetId().trim().length()>0 && !streamResponse.getPageAttributes().getAssetId().trim().equalsIgnoreCase("")){
                ((ExoPlayerFragment) mPlayerFragment).klikkAnalyticsAssetId = streamResponse.getPageAttributes().getAssetId();
            }

            // Reads the first stream directly, so a StreamResponse must carry at least one stream.
            // The partner code taken here can be replaced below by the partner code of the stream
            // finally chosen.
            if(streamResponse.getStreams().get(0).getAttributes()!=null && streamResponse.getStreams().get(0).getAttributes().getPartnerCode()!=null
                    && streamResponse.getStreams().get(0).getAttributes().getPartnerCode().trim().length()>0){
                ((ExoPlayerFragment) mPlayerFragment).klikkAnalyticsPartnerId = (streamResponse.getStreams().get(0).getAttributes().getPartnerCode()!=null) ? streamResponse.getStreams().get(0).getAttributes().getPartnerCode() : "";
            }

            // Choosing a stream: the scan stops at the first "widevine" stream or at the first
            // "dishaes" stream that has a URL. Any other typed stream with a URL is taken, but the
            // scan goes on. Example: [hls A, dishaes B] plays B with its AES params. [hls A,
            // widevine W] plays W as DRM content. [hls A, hls C] plays C, the last one.
            if (streamList != null) {
                for (int i = 0; i < streamList.size(); i++) {
                    Stream eachStream = streamList.get(i);

                    if (eachStream != null) {
                        String streamType = eachStream.getStreamType();
                        // A "widevine" stream marks the content as DRM, and its license key
                        // becomes the token passed to startPlayer.
                        if (streamType != null && streamType.equalsIgnoreCase("widevine")) {
                            mDrmToken = eachStream.getStreamKeys().getLicenseKey();
                            mStreamUrl = eachStream.getUrl();

                            if(streamResponse.getStreams().get(i).getAttributes()!=null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode()!=null
                                    && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length()>0){
                                ((ExoPlayerFragment) mPlayerFragment).klikkAnalyticsPartnerId = (streamResponse.getStreams().get(i).getAttributes().getPartnerCode()!=null) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";
                            }

                            isDrm = true;
                            break;
                        } else if ((eachStream.getUrl()) != null && (streamType != null) && streamType.equalsIgnoreCase("dishaes")) {
                            Stream.StreamParams streamParams = eachStream.getParams();
                            mStreamUrl = eachStream.getUrl();

                            if (streamParams != null && streamParams.getSessionid() != null && streamParams.getSessionid().trim().length() > 0) {
                                mAesSession = streamParams.getSessionid().trim();
                            }

                            if (streamParams != null && streamParams.getToken() != null && streamParams.getToken().trim().length() > 0) {
                                mAesToken = streamParams.getToken().trim();
                            }

                            if(streamResponse.getStreams().get(i).getAttributes()!=null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode()!=null
                                    && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length()>0){
                                ((ExoPlayerFragment) mPlayerFragment).klikkAnalyticsPartnerId = (streamResponse.getStreams().get(i).getAttributes().getPartnerCode()!=null) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";
                            }

                            break;
                        } else if (((eachStream.getUrl()) != null) && (streamType != null)) {
                            mStreamUrl = eachStream.getUrl();

                            if(streamResponse.getStreams().get(i).getAttributes()!=null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode()!=null
                                    && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length()>0){
                                ((ExoPlayerFragment) mPlayerFragment).klikkAnalyticsPartnerId = (streamResponse.getStreams().get(i).getAttributes().getPartnerCode()!=null) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";
                            }

                        }
                    }
                }

                // Copied into final locals because the anonymous Runnable below may capture only
                // effectively final variables.
                String streamUrl = mStreamUrl,
                        drmToken = mDrmToken;
                boolean isDrmContent = isDrm;

                // Nothing is started when getStreams() returns null. The UI-thread block copies
                // analytics info and then starts playback or offers the start-over choice.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AnalyticsInfo analyticsInfo = streamResponse.getAnalyticsInfo();
                        if (analyticsInfo != null) {
                            mContentType = analyticsInfo.getContentType();
                            mDataType = analyticsInfo.getDataType();

                            // These PlayerUtils fields are static. generatePlayerStart and the
                            // other map builders read them, so they describe the most recent
                            // stream response.
                            PlayerUtils.programId = analyticsInfo.getId();
                            PlayerUtils.contentType = analyticsInfo.getContentType();
                            PlayerUtils.customeData = analyticsInfo.getCustomData();
                            PlayerUtils.navigationFrom = screenSource;
                            PlayerUtils.analyticsInfo = analyticsInfo;
                            // The channelId entry is parsed with Integer.valueOf and must be a
                            // decimal integer. A JSONException from reading the custom data is
                            // rethrown unchecked, which ends this runnable before the player
                            // starts.
                            try {
                                HashMap<String, String> dataMap = analyticsInfo.getCustomDataHashMap();
                                if (dataMap.containsKey("channelId")) {
                                    PlayerUtils.channelIdAnalytics = Integer.valueOf(dataMap.get("channelId"));
                                }
                                if (dataMap.containsKey("channelName")) {
                                    PlayerUtils.channelName = dataMap.get("channelName");
                                }
                                if (dataMap.containsKey("programName")) {
                                    PlayerUtils.programName = dataMap.get("programName");
                                }
                                if (dataMap.containsKey("language")) {
                                    PlayerUtils.glang = dataMap.get("language");
                                }
                                if (dataMap.containsKey("genre")) {
                                    PlayerUtils.genre = dataMap.get("genre");
                                }


                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        // Cleared here so showUpNextCard can offer a card for the new item.
                        isNextVideoInProgress = false;

                        // For an item opened from a source containing "Recommendations" and a seek
                        // position above 0, the fragment asks whether to resume or start over.
                        // Every other case starts at the position given by
                        // PlayerUtils.getSeekPosition.
                        if (screenSource!=null && screenSource.contains("Recommendations") && PlayerUtils.getSeekPosition(streamResponse) > 0) {
                            playerInstance.openRecommendationStartOverDialog(streamUrl.trim(), streamResponse, isDrmContent, drmToken, targetPath, streamResponse.getAnalyticsInfo(), isInitExoPlayer);
                        } else {
                            OttCLog.d(TAG,"adurlsize"+streamResponse.getAdUrlResponse().getAdUrlTypes().size());

                            playerInstance.startPlayer(streamUrl.trim(), PlayerUtils.getSeekPosition(streamResponse), streamResponse, isDrmContent, drmToken, targetPath, streamResponse.getAnalyticsInfo(), isInitExoPlayer);
                        }

                    }
                });
            }


        } else if (responseObject instanceof com.evberen.ottsdk.model.Error) {
            com.evberen.ottsdk.model.Error mError = (com.evberen.ottsdk.model.Error) responseObject;

            int errorCode = mError.getCode();

            // A PIN dialog left open is dismissed for every error code except -820, -821 and -823;
            // for those three it stays on screen.
            if (errorCode != -823 && errorCode != -821 && errorCode != -820) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // The page content is requested even after a stream error, so the overlay, catch-up
            // and recommendation data still load for the item when no stream plays.
            getStreamInfo(true, false, "",false);

            // Not Login
            if (mError.getMessage().trim().equalsIgnoreCase(getResources().getString(R.string.fl_you_are_not_login))) {

                // The not-logged-in case is recognised by comparing the trimmed message, ignoring
                // case, with the localised fl_you_are_not_login string. It therefore depends on
                // the server text matching that resource.
                playerInstance.showHidePlayerLoading(false);

                HashMap<String, String> verificationParams = new HashMap<>();
                verificationParams.put("dialog_activity_finish", "true");
                verificationParams.put("dialog_key_action_label3", "Cancel");
                verificationParams.put("dialog_key_action_label2", "Signin");
                verificationParams.put("dialog_key_message", getResources().getString(R.string.fl_not_logged_in));

                // The Signin button opens the landing screen with request code 110, and
                // onActivityResult reloads on OK or leaves on cancel. Dismissing the dialog leaves
                // the player.
                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_SIGNIN_FAILURE_POPUP, verificationParams, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button btn, Object data) {
                        NavigationUtils.navigateToTargetFragment(PlayerActivity.this, ScreenType.LANDING, ScreenType.PLAYER, 110, "Player", "");
                    }

                    @Override
                    public void onDismiss() {
                        onBackPressed();
                    }
                });

            } else if (mError.getCode() == 402) {   // Need Package
                playerInstance.showHidePlayerLoading(false);

                HashMap<String, String> verificationParams = new HashMap<>();
                verificationParams.put("dialog_key_message", mError.getMessage());
                verificationParams.put("dialog_activity_finish", "true");
                verificationParams.put("dialog_error_code", mError.getCode() + "");
                playerInstance.showSubscriptionError(true, mError);
            } else if (mError.getCode() == -14 || mError.getCode() == -15) {

                if (playerInstance != null) {
                    playerInstance.showHidePlayerLoading(false);
                }

                String msg = mError.getMessage();
                String actionLabel = getString(R.string.fl_action_okay);
                HashMap<String, String> verificationParams = new HashMap<>();
                verificationParams.put("dialog_key_message", msg);
                verificationParams.put("dialog_key_action_label", actionLabel);

                // For -14 and -15 a failure popup shows the server message. The button and a
                // dismissal both leave the player through onBackPressed.
                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_FAILURE_POPUP, verificationParams, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button btn, Object data) {
                        onBackPressed();
                    }

                    @Override
                    public void onDismiss() {
                        onBackPressed();
                    }
                });
            } else if (errorCode == -820) {
                // A fresh PIN dialog opens. Confirming it stores the code in parentalPIN and calls
                // goToDetail again.
                showParentalPinDialog();
            } else if (errorCode == -823) {
                showParentalPinDialog();

                // showParentalPinDialog assigns pinErrorField while it builds the dialog, so the
                // server message lands in the dialog just opened.
                if (pinErrorField != null) {
                    pinErrorField.setText(mError.getMessage());
                    pinErrorField.setVisibility(View.VISIBLE);
                }
            } else {

                // With IS_FROM_LAST_CHANNEL set, any remaining error closes the player without a
                // message. Otherwise the message goes to the fragment's error view on the UI
                // thread.
                if(Constants.IS_FROM_LAST_CHANNEL){
                    onBackPressed();
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playerInstance.showHideError(true, mError.getMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * With fewer than two caption tracks the toggle switches subtitles directly. With several
     * tracks the toggle is honoured once, during initialisation. After that it can only switch
     * subtitles off, and only when the closed caption preference is false; turning them on is left
     * to the language list of enableMultiLangSubtitles. Example: 3 tracks, empty tag, preference
     * false gives subtitles off whatever isChecked is.
     */
    public void enableSubtitles(CompoundButton btn,boolean isChecked) {

        if(((ExoPlayerFragment) mPlayerFragment).CCListSize < 2) {
            OttCLog.e(TAG, "MultiCCList : enableSubtitles CCListSize less than 2 ");
            ((ExoPlayerFragment) mPlayerFragment).switchSubTitles(isChecked);
        }else{
            OttCLog.e(TAG, "MultiCCList :enableSubtitles  CCListSize more than 1");
            // The "initializing" tag lets the first call after the toggle is set up apply
            // isChecked; clearing the tag makes later calls take the branch below.
            if (btn!= null && btn.getTag()!=null && btn.getTag().equals("initializing")){
                btn.setTag("");
                ((ExoPlayerFragment) mPlayerFragment).switchSubTitles(isChecked);
                OttCLog.e(TAG, "MultiCCList :enableSubtitles  gettag initializing");
            }else{
                if (!PreferenceUtils.instance(this).getBooleanPreference("fl_pref_key_closed_caption")){
                    ((ExoPlayerFragment) mPlayerFragment).switchSubTitles(false);
                }
            }

        }
    }

    /**
     * Opens the caption language list only when the fragment reports more than one track; with one
     * or none it does nothing.
     */
    public void enableMultiLangSubtitles(View v) {

        OttCLog.e(TAG, "MultiCCList : enableMultiLangSUbtitles for CCList size : " + ((ExoPlayerFragment) mPlayerFragment).CCListSize);
        if(((ExoPlayerFragment) mPlayerFragment).CCListSize > 1) {
            ((ExoPlayerFragment) mPlayerFragment).showCCLanguages( null ,true,true);
        }
    }

    /**
     * This method and the two after it forward straight to the player fragment through an
     * unchecked cast.
     */
    public void showVideoQualityOptions() {

        ((ExoPlayerFragment) mPlayerFragment).showVideoQualityOptions();
    }

    public void showAudioSettingOptions() {

        ((ExoPlayerFragment) mPlayerFragment).showAudioSettingOptions();
    }

    public boolean canShowAudioSetting() {
       return ((ExoPlayerFragment) mPlayerFragment).canShowAudioSetting();
    }

    /**
     * Requests the content page for the targetPath field, not for a parameter, adding sourcePath
     * when it is non-empty. The four arguments are only passed on to afterGetPageContent. There
     * the fourth one arrives as isFromGotoDetails and decides whether the player page analytics
     * event is sent.
     */
    public void getStreamInfo(boolean isInitPlayerAnalytics, boolean reloadForFavourites, String sectionData,boolean isLeftRightAction) {
        if (oTTInstance == null) {
            oTTInstance = APIUtils.getOTTSdkInstance(this);
        }
        if (sourcePath != null && !sourcePath.isEmpty()) {

            // Trace: sourcePath "a/b" with no logged-in user becomes "". This request still takes
            // the source-path branch with "", and later calls take the plain branch.
            if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null){
                sourcePath = "";
            }

            oTTInstance.getMediaManager().getPageContent(targetPath, false, sourcePath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onSuccess(ContentPage contentPage) {
                    afterGetPageContent(isInitPlayerAnalytics, reloadForFavourites, sectionData, isLeftRightAction,contentPage);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                    // Only a session-expired failure is handled. Any other failure is ignored, so
                    // afterGetPageContent does not run and the earlier page state remains.
                    int errorCode = error.getCode();
                    if(errorCode==Constants.SESSION_EXPIRED){
                        HashMap<String, String> sessionError = new HashMap<>();
                        sessionError.put("dialog_key_message", getString(R.string.fl_session_error_msg));
                        sessionError.put("dialog_key_action_label", getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup(PlayerActivity.this,sessionError);
                    }

                }
            });
        } else {

            oTTInstance.getMediaManager().getPageContent(targetPath, false, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onSuccess(ContentPage contentPage) {
                    afterGetPageContent(isInitPlayerAnalytics, reloadForFavourites, sectionData, isLeftRightAction,contentPage);

                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    int errorCode = error.getCode();
                    if(errorCode==Constants.SESSION_EXPIRED){
                        HashMap<String, String> sessionError = new HashMap<>();
                        sessionError.put("dialog_key_message", getString(R.string.fl_session_error_msg));
                        sessionError.put("dialog_key_action_label", getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup(PlayerActivity.this,sessionError);
                    }
                }
            });
        }


    }

    /**
     * Prefetches the page of one recommendation card and stores it as Gson JSON under the card's
     * target path, where startPlayer looks it up on a channel switch. Failures are ignored, and a
     * path with no entry falls back to the network path in startPlayer.
     */
    public void getPageContentToStore(Card card) {
        if (oTTInstance == null) {
            oTTInstance = APIUtils.getOTTSdkInstance(this);
        }
        if (sourcePath != null && !sourcePath.isEmpty()) {

            if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null){
                sourcePath = "";
            }

            oTTInstance.getMediaManager().getPageContent(card.getTarget().getPath(), false, sourcePath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onSuccess(ContentPage contentPage) {

                    Gson gson = new Gson();
                    // When the map holds Constants.leftRightCacheLimit entries, the key returned
                    // by getLast is removed first. For an insertion-ordered map that is the newest
                    // entry. Example with limit 3: keys a, b, c lose c and become a, b, d. If the
                    // card's path is already present, put replaces that entry instead.
                    if (Constants.weakleftleftRightPageContent.get().size() == Constants.leftRightCacheLimit) {
                        Constants.weakleftleftRightPageContent.get().remove(getLast(Constants.weakleftleftRightPageContent.get()));
                        Constants.weakleftleftRightPageContent.get().put("" + card.getTarget().getPath(), gson.toJson(contentPage));
                    } else {

                        Constants.weakleftleftRightPageContent.get().put("" + card.getTarget().getPath(), gson.toJson(contentPage));
                    }

                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                }
            });
        } else {

            // Without a source path the page is stored with no size check against
            // Constants.leftRightCacheLimit.
            oTTInstance.getMediaManager().getPageContent(card.getTarget().getPath(), false, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onSuccess(ContentPage contentPage) {

                    Gson gson = new Gson();
                    Constants.weakleftleftRightPageContent.get().put(card.getTarget().getPath(), gson.toJson(contentPage));

                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                }
            });
        }


    }

    /**
     * Reports whether the string parses as an int. Examples: "12" and "+5" give true, while "12a",
     * "" and "99999999999" (overflow) give false. Integer.parseInt throws NumberFormatException
     * for null as well, so null gives false.
     */
    private boolean isNumber(String value){
        boolean numeric =true;
        try {
            Integer.parseInt(value);

        } catch (NumberFormatException e) {
            numeric = false;

        }

        return numeric;
    }

    /**
     * Applies a freshly loaded content page to the screen. It stores the page and catch-up path,
     * starts or reuses the catch-up content, and sets the programme times and analytics fields. It
     * then sets up the live overlay or the fragment overlay, collects recommendation cards and the
     * content title, and loads the up-next settings. It logs player page analytics and, with the
     * left/right cache on, schedules the prefetch of neighbouring channels.
     */
    private void afterGetPageContent(boolean isInitPlayerAnalytics, boolean reloadForFavourites, String sectionData,boolean isFromGotoDetails, ContentPage contentPage){

        // When the activity is finishing the page is ignored, but the prefetch at the end is still
        // scheduled.
        if(!isFinishing()){
            ((ExoPlayerFragment)mPlayerFragment).isKlikVideoImpressionSent = false;
            ((ExoPlayerFragment)mPlayerFragment).isKlikVideoViewSent = false;

            // Resetting the two ...Sent flags just above lets the fragment send its video
            // impression and view events again for this item.
            this.contentPage = contentPage;
            // Page info and its attributes are dereferenced at once, so every page passed here
            // must carry both.
            PageInfo pageInfo = contentPage.getPageInfo();
            PageInfo.Attributes attributes = pageInfo.getAttributes();

            // Replaces the path startPlayer stored, so the catch-up panel opens the page the
            // server names.
            catchUpTargetPath = attributes.getTargetPath();

            // mark here this channel is playing now
            Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER = attributes.getRemoteChannelId();

            // For live content (the type this page gives, set before it is read) the catch-up page
            // is fetched separately. Otherwise the current page doubles as the catch-up page.
            PlayerUtils.getPlayerType(contentPage);
            if (isLive()) {
                // SyncCatchUp only issues the request from a background thread. contentPageCatchUp
                // is filled later by the listener in callCatchUp, so a catch-up panel opened
                // earlier receives the previous value.
                new SyncCatchUp().execute("");
            } else {
                contentPageCatchUp = contentPage;
            }

            // Start and end times are numeric strings that generatePlayerStart formats as epoch
            // milliseconds. Each is parsed with Long.parseLong and given to both the fragment and
            // PlayerUtils. A null or empty value leaves the previous time in place.
            if (attributes != null) {
                String startTime = attributes.getStartTime();
                if (startTime != null && (!startTime.equalsIgnoreCase(""))) {
                    ((ExoPlayerFragment) mPlayerFragment).setProgramStartTime(Long.parseLong(startTime));
                    PlayerUtils.setEpgStartTime(startTime);
                }

                String endTime = attributes.getEndTime();
                if (endTime != null && (!endTime.equalsIgnoreCase(""))) {
                    ((ExoPlayerFragment) mPlayerFragment).setProgramEndTime(Long.parseLong(endTime));
                    PlayerUtils.setEpgEndTime(endTime);
                }
            }

            // Missing analytics fields are stored as "-1" (see setAnalyticsData).
            setAnalyticsData(contentPage.getPageInfo());
            PlayerUtils.getPlayerInfo(contentPage);

            // Live pages are kept in streamInfo for the live overlay. The non-live branch below
            // gives the fragment its own overlay and makes this page and targetPath its catch-up
            // source. Objects.requireNonNull throws NullPointerException if the attributes are
            // missing.
            if (Objects.requireNonNull(attributes).getIsLive() != null && attributes.getIsLive()) {
                this.streamInfo = contentPage;

                // Whatever its value, REMOTE_KEY_NAVIGATION is false after this step.
                if (reloadForFavourites || Constants.REMOTE_KEY_NAVIGATION) {
                    Constants.REMOTE_KEY_NAVIGATION = false;
                }

                // When remote channel navigation is configured as "true", live content uses the
                // live overlay with channel switching instead of the fragment's overlay. The
                // favourite flag then comes from the page buttons, and a missing value counts as
                // false.
                if (APIUtils.getOTTSdkInstance(this).getApplicationManager().getAppConfigurations()!=null &&
                        APIUtils.getOTTSdkInstance(this).getApplicationManager().getAppConfigurations().getRemotechannelnavigation()!=null
                        && APIUtils.getOTTSdkInstance(this).getApplicationManager().getAppConfigurations().getRemotechannelnavigation().equalsIgnoreCase("true")){
                    Constants.IS_LIVE_PLAYER_LEFT_RIGHT_UI=true;
                    ((ExoPlayerFragment) mPlayerFragment).mPlayerType = PlayerUtils.getPlayerType(contentPage);
                    if (contentPage.getPageButtons()!=null &&
                            contentPage.getPageButtons().getIsFavourite()!=null &&
                            contentPage.getPageButtons().getIsFavourite()){
                        setIsFavorite(true);
                    }else{
                        setIsFavorite(false);
                    }
                    showHideLiveOverlay(true,true);
                }else {
                    // Initialise the overlay for live / catch up
                    ((ExoPlayerFragment) mPlayerFragment).mPlayerType = PlayerUtils.getPlayerType(contentPage);
                    ((ExoPlayerFragment) mPlayerFragment).initOverlay(contentPage, isInitPlayerAnalytics);
                }

            } else {
                // Initialise the overlay for live / catch up
                ((ExoPlayerFragment) mPlayerFragment).initOverlay(contentPage, isInitPlayerAnalytics);

                ((ExoPlayerFragment) mPlayerFragment).catchUpTargetPath = targetPath;
                ((ExoPlayerFragment) mPlayerFragment).contentPageCatchUp = contentPage;


            }

            // Only the first "section" pane becomes recommendationData, and the flag skips later
            // ones. Every pane must have a non-null pane type for these comparisons.
            int pageDataSize = contentPage.getPageData().size();
            if (pageDataSize > 0) {
                boolean isRecommendationItemAvailable = false;
                for (int itemIndex = 0; itemIndex < pageDataSize; itemIndex++) {
                    PageData pageData = contentPage.getPageData().get(itemIndex);

                    if (pageData.getPaneType().equalsIgnoreCase("section")) {
                        if (!isRecommendationItemAvailable) {
                            isRecommendationItemAvailable = true;

                            recommendationData = pageData.getSection().getSectionData();
                            if(!isLeftRightClicked){
                                for(int i=0;i<pageData.getSection().getSectionData().getCards().size();i++){

                                    // Only cards whose remote channel id passes isNumber are kept,
                                    // and recommPosition is the index in the full section list.
                                    // Example: cards A("5"), B(""), C("7") with the current id "7"
                                    // give recommendationCards [A, C] and recommPosition 2.
                                    if(pageData.getSection().getSectionData().getCards().get(i).getTarget().getPageAttributes().getRemoteChannelId()!=null && !pageData.getSection().getSectionData().getCards().get(i).getTarget().getPageAttributes().getRemoteChannelId().isEmpty() && isNumber(pageData.getSection().getSectionData().getCards().get(i).getTarget().getPageAttributes().getRemoteChannelId())){
                                        recommendationCards.add(pageData.getSection().getSectionData().getCards().get(i));
                                        if(attributes!=null && attributes.getRemoteChannelId()!=null && pageData.getSection().getSectionData().getCards().get(i).getTarget().getPageAttributes().getRemoteChannelId().equalsIgnoreCase(attributes.getRemoteChannelId())){
                                            recommPosition = i;
                                        }

                                    }

                                }
                            }


                            // The section name is used by the player page analytics event below.
                            if (pageData != null && pageData.getSection() != null && pageData.getSection().getSectionInfo() != null) {
                                recommendationSectionName = pageData.getSection().getSectionInfo().getName();
                            }
                        }
                    } else if (pageData.getPaneType().equalsIgnoreCase("content")) {
                        // The content title fills the analytics map for the epg, tvshowepisode and
                        // movie types.
                        mContentTitle = pageData.getContent().getTitle();
                    }
                }
            }

            // The page path becomes the target for the next-video request.
            nextVideoTargetPath = pageInfo.getPath();

            if (oTTInstance != null) {
                AppManager applicationManager = oTTInstance.getApplicationManager();
                if (applicationManager != null) {
                    Configs appConfigurations = applicationManager.getAppConfigurations();
                    if (appConfigurations != null) {
                        if (appConfigurations.getNextVideoDisplayType() != null) {
                            nextVideoDisplayType = appConfigurations.getNextVideoDisplayType();
                        }

                        // -1 in the configuration means "not set". Example: a percentage of -1
                        // keeps 99, or whatever an earlier load stored.
                        if (-1 != appConfigurations.getNextVideoDisplayPercentage()) {
                            nextVideoDisplayPercent = appConfigurations.getNextVideoDisplayPercentage();
                        }

                        if (-1 != appConfigurations.getNextVideoDisplaySeconds()) {
                            nextVideoDisplaySeconds = appConfigurations.getNextVideoDisplaySeconds();
                        }


                    }
                }
            }

            // Analytics are sent only when both the content type and the Clevertap content type
            // are present. Any exception inside this block is swallowed, so analytics can never
            // stop the page from being applied.
            try {
                if (attributes != null && attributes.getContentType() != null && attributes.getClevertapContentType() != null) {


                    String contentType = attributes.getClevertapContentType();

                    PlayerUtils.clevertapContentType = contentType;
                    HashMap<String, String> map = new HashMap<>();
                    // The player page event is sent only when isFromGotoDetails is true.
                    // getStreamInfo passes its last argument here, and the cached path of
                    // startPlayer passes true.
                    if(isFromGotoDetails) {

                        String sectiondata = (recommendationSectionName == null) ? "" : recommendationSectionName;

                        if (contentType != null) {
                            // For live content the section name is sent as null instead of the
                            // recommendation section name.
                            if (contentType.equalsIgnoreCase("live")) {
                                sectiondata = null;
                            }
                        }


                        AnalyticsUtils.getInstance().trackPlayerPageEvent(this, screenSource,
                                contentType, PlayerUtils.getProgramName(), PlayerUtils.getPayType(),
                                PlayerUtils.getLang(), sectionData,
                                sectiondata);
                    }
                    if (contentType == null) {
                        contentType = "";
                    }
                    // For epg: isLive true gives the live type with the title. Otherwise
                    // isRecorded "true" gives recordings and "false" gives look-back. A null
                    // isRecorded with isLive false throws, and the catch skips the whole event.
                    // Content types other than the three checked send an empty map.
                    if (contentType.equalsIgnoreCase("epg")) {
                        boolean isLive = false;
                        String isRecorded="";
                        if(attributes.getIsLive()!=null){
                             isLive = attributes.getIsLive();
                        }

                        isRecorded = attributes.getIsRecorded();

                        if (isLive) {
                            map.put(AnalyticsUtils.PARAM_CONTENT_TYPE, AnalyticsUtils.PARAM_LIVE);
                            map.put(AnalyticsUtils.PARAM_LIVE, mContentTitle);
                        } else if (isRecorded.equalsIgnoreCase("true")) {
                            map.put(AnalyticsUtils.PARAM_CONTENT_TYPE, AnalyticsUtils.PARAM_RECORDINGS);
                            map.put(AnalyticsUtils.PARAM_RECORDINGS, mContentTitle);
                        }else if(isRecorded.equalsIgnoreCase("false")){
                            map.put(AnalyticsUtils.PARAM_CONTENT_TYPE, AnalyticsUtils.PARAM_LOOK_BACK);
                            map.put(AnalyticsUtils.PARAM_LOOK_BACK, mContentTitle);
                        }
                    } else if (contentType.equalsIgnoreCase("tvshowepisode")) {
                        map.put(AnalyticsUtils.PARAM_CONTENT_TYPE, AnalyticsUtils.PARAM_TV_SHOW);
                        map.put(AnalyticsUtils.PARAM_TV_SHOW, mContentTitle);
                    } else if (contentType.equalsIgnoreCase("movie")) {
                        map.put(AnalyticsUtils.PARAM_CONTENT_TYPE, AnalyticsUtils.PARAM_MOVIES);
                        map.put(AnalyticsUtils.PARAM_MOVIES, mContentTitle);
                    }

                    AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.PLAYER, map);
                }
            } catch (Exception e) {

            }

            // Reloads that did not start player analytics, such as EPG changes and favourite
            // refreshes, report a programme change through the fragment instead.
            if (!isInitPlayerAnalytics) {
                ((ExoPlayerFragment) mPlayerFragment).triggerChangeProgramAnalytics();
            }
        }
        // When the left/right cache is on, SyncIncoData runs two seconds after every page, whether
        // or not the activity is finishing, to prefetch neighbouring channels.
        if(ClientConfiguration.IS_LEFT_RIGHT_CACHE){
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    new SyncIncoData().execute("");
                }
            }, 2000);
        }


    }

    /**
     * Copies page attributes into the AnalyticsManager singleton, writing "-1" for each value that
     * is null. The section name comes from the MyRecoManager carousel title rather than from the
     * page. Nothing is set when the page info or its attributes are missing.
     */
    private void setAnalyticsData(PageInfo pageInfo){
        if(pageInfo!=null && pageInfo.getAttributes()!=null) {
            AnalyticsManager.getInstance().setSectionName(MyRecoManager.getInstance().getCarouselTitle()!=null ? MyRecoManager.getInstance().getCarouselTitle() :"-1");
            AnalyticsManager.getInstance().setPayType(pageInfo.getAttributes().getPayType()!=null ? pageInfo.getAttributes().getPayType() : "-1");
            AnalyticsManager.getInstance().setMediaType(pageInfo.getAttributes().getMediaContentType()!=null ? pageInfo.getAttributes().getMediaContentType() : "-1");
            AnalyticsManager.getInstance().setPartnerName(pageInfo.getAttributes().getNetworkName()!=null ? pageInfo.getAttributes().getNetworkName() : "-1");
            AnalyticsManager.getInstance().setGenre(pageInfo.getAttributes().getGenre()!=null ? pageInfo.getAttributes().getGenre() : "-1");
            AnalyticsManager.getInstance().setSeriesName(pageInfo.getAttributes().getTvShowName()!=null ? pageInfo.getAttributes().getTvShowName() : "-1");
            AnalyticsManager.getInstance().setChannelID(pageInfo.getAttributes().getChannelId()!=null ? pageInfo.getAttributes().getChannelId() : "-1");
            AnalyticsManager.getInstance().setEpisodeSequenceNo(pageInfo.getAttributes().getEpisodeSeqNo()!=null ? pageInfo.getAttributes().getEpisodeSeqNo() : "-1");
            AnalyticsManager.getInstance().setSeasonSequenceNo(pageInfo.getAttributes().getSeasonSeqNo()!=null ? pageInfo.getAttributes().getSeasonSeqNo() : "-1");
            }
    }

    /**
     * Walks the entries with a 1-based counter and returns the key whose counter equals the size,
     * which is the last key in iteration order. Example: keys a, b, c give "c". An empty map
     * returns null.
     */
    public String getLast(LinkedHashMap<String, String> map) {
        int i = 1;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (i == map.size()) {
                return entry.getKey();
            }
            i++;
        }
        return null;
    }

    /**
     * Prefetches the stream of one recommendation card and stores the Gson JSON of whatever object
     * comes back, StreamResponse or Error, under the card's path. The eviction rule matches
     * getPageContentToStore. An Error deserialized later by startPlayer has no streams, so that
     * path falls back to a network request.
     */
    private void callStreamUrl(Card card, int i) {
        PlayerUtils.getStreamResponse(itemObject, this, card.getTarget().getPath(), card.getTarget().getPath(), imageUrl, streamType, String.valueOf(i), new PlayerUtils.StatusListener() {
            @Override
            public void onResponseReceived(Object responseObject) {

                Gson gson = new Gson();
                if (Constants.weakleftRightStreams.get().size() == Constants.leftRightCacheLimit) {
                    Constants.weakleftRightStreams.get().remove(getLast(Constants.weakleftRightStreams.get()));
                    Constants.weakleftRightStreams.get().put("" + card.getTarget().getPath(), gson.toJson(responseObject));

                } else {
                    Constants.weakleftRightStreams.get().put("" + card.getTarget().getPath(), gson.toJson(responseObject));

                }

                OttCLog.e("weakleftRightStreams", "" + Constants.weakleftRightStreams.get().size());
            }

            @Override
            public void artUrl(String artUrl, boolean isLastImage) {

            }
        });
    }

    private void callLeftRightStreamUrls(Card card, int i) {

        OttSDK oTTInstance = OttSDK.getInstance();
        if (oTTInstance != null) {
            oTTInstance.getMediaManager().getStreamContentEnc(card.getTarget().getPath(), card.getTarget().getPath(), streamType, null, true, false,String.valueOf(i), new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                @Override
                public void onSuccess(StreamResponse streamResponse) {

                    List<Stream> streamList = streamResponse.getStreams();
                    for (int i = 0; i < streamList.size(); i++) {

                        Stream eachStream = streamList.get(i);
                        if (eachStream != null) {
                            streamType = eachStream.getStreamType();
                            if (streamType != null && streamType.equalsIgnoreCase("widevine")) {

                                Constants.weakleftRightStreams.get().put("" + card.getTarget().getPath(), eachStream.getUrl());
                                break;
                            } else if ((eachStream.getUrl()) != null && (streamType != null) && streamType.equalsIgnoreCase("dishaes")) {

                                Stream.StreamParams streamParams = eachStream.getParams();

                                Constants.weakleftRightStreams.get().put("" + card.getTarget().getPath(), eachStream.getUrl());
                                break;

                            } else if (((eachStream.getUrl()) != null) && (streamType != null)) {

                                Constants.weakleftRightStreams.get().put("" + card.getTarget().getPath(), eachStream.getUrl());
                                break;
                            }
                        }
                    }

                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                }
            });
        }

    }

    /**
     * Reloads the page without starting player analytics, so afterGetPageContent reports a
     * programme change instead.
     */
    public void requestChangeEPG() {
        if(!isFinishing()){
            getStreamInfo(false, false, "", false);
        }
    }

    @Override
    public void exitPlayer() {
        if (mPlayerFragment != null) {
            if (mPlayerFragment instanceof ExoPlayerFragment) {
                ((ExoPlayerFragment) mPlayerFragment).stopPlayer();
            }
            fragmentTransaction.remove(mPlayerFragment);
            fragmentTransaction.remove(remoteKeyFragment);
        }
    }

    /**
     * Pauses the ExoPlayer directly and then lets the fragment run its own pause handling; nothing
     * happens before the player exists.
     */
    public void pausePlayer() {
        if (mPlayerFragment != null) {
            if (mPlayerFragment instanceof ExoPlayerFragment) {
                ExoPlayerFragment exoPlayerFragment = ((ExoPlayerFragment) mPlayerFragment);

                if (exoPlayerFragment != null && exoPlayerFragment.player != null) {
                    exoPlayerFragment.player.pause();
                    exoPlayerFragment.pausePlayer();
                }
            }
        }
    }

    /**
     * Routes to the default key dispatch rather than onKeyDown, so a fragment falling back here
     * gets the normal focus and view handling.
     */
    @Override
    public boolean callSuperOnKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Central key routing. It handles the ad states first, then restarts the auto-hide timers,
     * then sends digits to the remote key fragment and throttles other key downs before they reach
     * the player fragment.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();

        // During an ad every key except back and escape is consumed, for key downs and key ups
        // alike.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
            if (isAdPlaying) {
                return true;
            }
        }

        boolean isNumber = isKeyCodeANumber(keyCode);
        // While an ad from jioAdsManager plays, a back key down leaves the player at once.
        if (NavigationUtils.isIndia()) {
            if (jioAdsManager != null && jioAdsManager.isJioAdPlaying()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onBackPressed();
                    return true;
                }
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (jioAdsManager != null && jioAdsManager.isJioAdPlaying()) {
                    jioAdsManager.setJioAdCloseFromMainActivity();
                    onBackPressed();
                    return false;
                }
            }

            // Any key down while the menu or the recommendation panel is visible restarts that
            // panel's ten-second auto-hide.
            if (isMenuFragmentVisible()) {
                mUIHandler.removeCallbacks(menuRunnable);
                mUIHandler.postDelayed(menuRunnable, 10000);
            }
            if (isRecommendationFragmentVisible()) {
                mUIHandler.removeCallbacks(recommendationRunnable);
                mUIHandler.postDelayed(recommendationRunnable, 10000);
            }

            // Digit key downs go to the remote key fragment, which first gets the player as its
            // target.
            if (isNumber) {
                remoteKeyFragment.setPlayer((PlayerInterface) mPlayerFragment, true);
                remoteKeyFragment.onKeyDown(keyCode, event);
                return true;
            } else {
                // Throttle example: key downs at 0, 100 and 300 ms pass the first, drop the second
                // and pass the third, since 300 - 0 > 250.
                if (System.currentTimeMillis() - currentTimeInMilliSeconds > 250) {
                    currentTimeInMilliSeconds = System.currentTimeMillis();

                    // With the live overlay flagged as removed, the key takes the default dispatch
                    // instead of the fragment.
                    if (isRemoveLiveOverlay) {
                        return callSuperOnKeyDown(keyCode, event);
                    }

                    // The player fragment decides what the key does and whether it is handled.
                    return ((ExoPlayerFragment) mPlayerFragment).onKeyDown(keyCode, event);
                }
            }
            // Key downs dropped by the throttle are still reported as handled.
            return true;
        }

        // Key ups of number keys are consumed too, so they never reach onKeyUp.
        if (isNumber) {
            return true;
        }

        // Remaining events, key ups among them, take the default dispatch, which calls onKeyUp
        // below and so reaches the player fragment.
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean callSuperOnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Every key up that reaches here goes to the player fragment, which may fall back to
     * callSuperOnKeyUp.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return ((ExoPlayerFragment) mPlayerFragment).onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches to another channel or item. With the left/right cache on and a prefetched stream
     * and page for the path, it replays both from the cache: it releases analytics and the player,
     * shows the artwork and feeds afterStreamResponse and afterGetPageContent. Otherwise it
     * requests the page and stream over the network as playContent does.
     */
    public void startPlayer(String screenSource, String imageUrl, String itemTargetPath, boolean isInitExoPLayer, String sectionData,boolean isLeftRightAction) {
        this.targetPath = itemTargetPath;

        OttCLog.e("weakleftRightStreams.get()",targetPath);

        // The catch-up path follows the new item until afterGetPageContent replaces it with the
        // page's own target path.
        catchUpTargetPath = this.targetPath;

        if (ClientConfiguration.IS_LEFT_RIGHT_CACHE) {
            // Only the stream map is checked for the key. A missing page entry is caught by the
            // null check below.
            if (Constants.weakleftRightStreams.get().containsKey(itemTargetPath)) {
                OttCLog.e("weakleftRightStreams.get()","111");
                Gson gson = new Gson();

                // String.valueOf turns a missing entry into the text "null", which Gson reads as
                // null, so a missing stream or page fails the check below.
                StreamResponse streamResponse = gson.fromJson(String.valueOf(Constants.weakleftRightStreams.get().get(itemTargetPath)), StreamResponse.class);
                ContentPage contentPage = gson.fromJson(String.valueOf(Constants.weakleftleftRightPageContent.get().get(itemTargetPath)), ContentPage.class);

                if (mPlayerFragment instanceof ExoPlayerFragment && streamResponse !=null && streamResponse.getStreams()!=null && contentPage!=null) {
                    OttCLog.e("weakleftRightStreams.get()","222");
                    ExoPlayerFragment playerInstance = ((ExoPlayerFragment) mPlayerFragment);
                    playerInstance.setSourceScreen(screenSource);
                    playerInstance.setCurrentTargetPath(targetPath);
                    // The old analytics session and player are released before the cached response
                    // starts new ones.
                    playerInstance.releaseAnalytics(true);
                    playerInstance.releasePlayer();
                    playerInstance.showArtwork(imageUrl, false);

                    // The stream is applied before the page. isInitExoPlayer false lets the
                    // fragment reuse its player setup, and isFromGotoDetails true still sends the
                    // player page event.
                    afterStreamResponse(streamResponse, playerInstance, false);
                    afterGetPageContent(true, false, sectionData, true,contentPage);
                } else {
                    // A partial or unreadable cache entry is removed from both maps, and the item
                    // is loaded over the network.
                    OttCLog.e("weakleftRightStreams.get()","333");
                    Constants.weakleftRightStreams.get().remove(itemTargetPath);
                    Constants.weakleftleftRightPageContent.get().remove(itemTargetPath);
                    getStreamInfo(true, false, sectionData,true);
                    goToDetail(itemObject, screenSource, imageUrl, itemTargetPath, infoCode, isInitExoPLayer, sectionData,isLeftRightAction);
                }
            } else {
                OttCLog.e("weakleftRightStreams.get()","444");
                getStreamInfo(true, false, sectionData,true);
                goToDetail(itemObject, screenSource, imageUrl, itemTargetPath, infoCode, isInitExoPLayer, sectionData,isLeftRightAction);
            }
        } else {
            OttCLog.e("weakleftRightStreams.get()","555");
            getStreamInfo(true, false, sectionData,true);
            goToDetail(itemObject, screenSource, imageUrl, itemTargetPath, infoCode, isInitExoPLayer, sectionData,isLeftRightAction);
        }


    }

    /**
     * Returns the item and source to the caller. resultSet keeps onBackPressed from overwriting
     * this result with its default one.
     */
    public void stopPlayer(String item, String sourceComing) {
        Intent returnIntent = new Intent();

        setResult(Activity.RESULT_OK, returnIntent.putExtra(Constants.ITEM, item)
                .putExtra(Constants.SOURCE_COMING, sourceComing));

        resultSet = true;

        onBackPressed();
    }

    /**
     * Back closes layers in this order: catch-up panel, OTP panel, sign-in panel. With none of
     * them open it sets the result, closes a playing ad, sends the playback stop event, resets the
     * channel and programme positions and finishes through the superclass.
     */
    @Override
    public void onBackPressed() {
        OttCLog.e(TAG, "#onBackPressed");
        // Reset so a later onResume does not seek to an old position.
        playerPosition = 0;

        // The playing-channel markers are cleared only when none of the three panels is open.
        if (catchUpOnPlayerFragment == null && signInFragment == null && otpVerificationFragment == null) {
            Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER = "";
            Constants.LOADING_CHANNEL_ID = "";
        }

        // Pending auto-hide runnables are cancelled so they cannot fire during the transition.
        mUIHandler.removeCallbacks(menuRunnable);
        mUIHandler.removeCallbacks(recommendationRunnable);

        if (recomFragment != null) {
            recomFragment = null;
        }

        // Clearing the ad flag lets keys flow again if the activity stays open.
        isAdPlaying = false;
        if (catchUpOnPlayerFragment != null) {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).remove(catchUpOnPlayerFragment).commitAllowingStateLoss();

            // Closing catch-up returns to the fragment overlay for non-live content without DVR;
            // in every other case it returns to the live overlay.
            if (!ClientConfiguration.IS_DVR_AVAILABLE && !isLive()) {
                showOverlayView();

            } else {
                showHideLiveOverlay(true, false);
            }

            catchUpOnPlayerFragment = null;
        } else if(otpVerificationFragment !=null) {
            // Back from the OTP panel reopens a new sign-in panel before removing the OTP one, so
            // the user returns to sign-in.
            showHideSignin(true, true, true);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).remove(otpVerificationFragment).commitAllowingStateLoss();
            showHideLiveOverlay(true, false);
            otpVerificationFragment = null;
        }
        else {

            if (signInFragment != null) {
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).remove(signInFragment).commitAllowingStateLoss();
                showHideLiveOverlay(true, false);
                signInFragment = null;
            } else {

                // The default result marks a return from the player and reports whether sign-in
                // happened here.
                if (!resultSet) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("is_from_details_to_player", true);
                    returnIntent.putExtra("is_from_signin_to_player", isFromSignin);
                    setResult(Activity.RESULT_OK, returnIntent);
                }

                // An ad still playing is closed and the finish transition is started; the
                // superclass back handling below still runs.
                if (jioAdsManager != null && jioAdsManager.isJioAdPlaying()) {
                    jioAdsManager.setJioAdCloseFromMainActivity();
                    finishAfterTransition();
                }
                Constants.FavContentItemTargetPathForLoginCase = "";
                // The stop event is built before CHANNEL_POSITION and PROGRAM_POSITION are reset,
                // because generatePlayerStart reports them plus one; in the other order it would
                // always report 1.
                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Channel_Playback_Stop, generatePlayerStart(true));
                Constants.CHANNEL_POSITION=0;
                Constants.PROGRAM_POSITION=0;
                super.onBackPressed();

            }
            }
    }

    /**
     * Replays the current item. After a time zone broadcast it first compares the system zone with
     * the saved preference. When both are non-empty and differ, it saves the new zone and sends it
     * to the server, and plays on success or failure alike. Every other case plays at once.
     */
    public void reloadPlayer() {

        OttCLog.e(TAG, "PlayerActivity#reloadPlayer");

        // Clears the live start-over flag before replaying the item.
        Constants.IS_FROM_START_OVER_LIVE = false;

        if (isTimeZoneChange) {
            isTimeZoneChange = false;

            String mTimeZoneId = TimeZone.getDefault().getID();
            PreferenceUtils preferenceUtils = PreferenceUtils.instance(this);
            if (mTimeZoneId != null && (!mTimeZoneId.equalsIgnoreCase("")) && (preferenceUtils != null)) {
                String timeZoneId = preferenceUtils.getStringPreference("fl_pref_key_time_zone_id");

                if (timeZoneId != null && (!timeZoneId.equalsIgnoreCase(""))) {
                    // Example: a saved "Europe/London" against a system "Europe/Paris" triggers
                    // the preference update; equal zones, ignoring case, play straight away.
                    if (!mTimeZoneId.equalsIgnoreCase(timeZoneId)) {
                        // changed user selected timezone to system found timezone


                        preferenceUtils.setStringPreference("fl_pref_key_time_zone_id", mTimeZoneId);
                        // The preference is also written before the server call, so a failed
                        // update still leaves the local value at the new zone.
                        APIUtils.getOTTSdkInstance(this).getUserManager().
                                updateUserPreference("timezone", mTimeZoneId, new UserManager.UserCallback<String>() {
                                    @Override
                                    public void onSuccess(String response) {

                                        preferenceUtils.setStringPreference("fl_pref_key_time_zone_id", mTimeZoneId);
                                        playContent();
                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {

                                        playContent();
                                    }
                                });
                    } else {
                        playContent();
                    }
                } else {
                    playContent();
                }
            } else {

                playContent();
            }
        } else {

            playContent();
        }
    }

    /**
     * Unregisters the receiver once and nulls it, so a second call cannot unregister it again. It
     * also removes the auto-hide runnables so they do not touch the fragment manager after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dateChangeReceiver != null) {
            unregisterReceiver(dateChangeReceiver);

            dateChangeReceiver = null;
        }
        mUIHandler.removeCallbacks(menuRunnable);
        mUIHandler.removeCallbacks(recommendationRunnable);
    }

    /**
     * Handles returns from screens started with request codes 110, 113 and 116. On OK, 110 marks
     * the sign-in return and reloads, 113 requests the stream again with an empty source, and 116
     * reloads. On cancel, 110 and 116 leave the player. Other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        OttCLog.e(TAG, "#onActivityResult :: requestCode " + requestCode + "   resultCode - " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 110:
                    isFromSignin=true;
                    reloadPlayer();

                    break;
                case 113:
                    goToDetail(itemObject, "", imageUrl, targetPath, infoCode, true, null,false);
                    break;
                case 116:
                    reloadPlayer();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case 116:
                case 110:

                    onBackPressed();
                    break;

            }

        }

    }
    public boolean isUpNextObjectAvailable() {
        return isNextVideoObject;
    }

    public boolean isUpNextItem() {
        return upNextFrame != null && upNextFrame.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the card only once per arming: showNextVideo must be set, no card visible, no card in
     * progress and an up-next item known. Example: two calls after one showUpNextCard() show one
     * card, because the first call clears the flag.
     */
    public void showUpNextCard(int duration) {

        if (showNextVideo && !isUpNextItem() && !isNextVideoInProgress && isNextVideoObject) {

            isNextVideoInProgress = true;
            showUpNextFragment(duration);
            showNextVideo = false;
        }
    }

    /**
     * Arms the next showUpNextCard(int) call without showing anything itself.
     */
    public void showUpNextCard() {
        showNextVideo = true;

    }

    private void callUpNextAPI() {


        OttCLog.e("PlayerActivity", "mContentType" + mContentType);
        OttCLog.e("PlayerActivity", "PlayerUtils.getContentType();" + PlayerUtils.getContentType());

        if (oTTInstance == null) {
            oTTInstance = APIUtils.getOTTSdkInstance(this);
        }
        if (oTTInstance != null) {
            if (mDataType != null && !mDataType.equalsIgnoreCase("movie")) {
                if (mContentType != null && mContentType.equalsIgnoreCase("vod")) {
                    if (mDataType != null && mDataType.equalsIgnoreCase("epg")) {
                        oTTInstance.getMediaManager().getNextEPGVideo(nextVideoTargetPath, 1, -1, new MediaCatalogManager.MediaCatalogCallback<Section.SectionData>() {
                            @Override
                            public void onSuccess(Section.SectionData data) {
                                if (data != null && data.getCards() != null && data.getCards().size() > 0) {
                                    isNextVideoObject = true;
                                    mUpNextVideoObject = data.getCards().get(0);
                                } else {
                                    isNextVideoObject = false;
                                    mUpNextVideoObject = null;
                                }
                                ((ExoPlayerFragment) mPlayerFragment).updateOverlay();

                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                isNextVideoObject = false;
                                mUpNextVideoObject = null;
                            }
                        });

                    } else {
                        oTTInstance.getMediaManager().getNextVideo(nextVideoTargetPath, 1, new MediaCatalogManager.MediaCatalogCallback<Section.SectionData>() {
                            @Override
                            public void onSuccess(Section.SectionData data) {
                                if (data != null && data.getCards() != null && data.getCards().size() > 0) {
                                    isNextVideoObject = true;
                                    mUpNextVideoObject = data.getCards().get(0);
                                } else {
                                    isNextVideoObject = false;
                                    mUpNextVideoObject = null;
                                }
                                ((ExoPlayerFragment) mPlayerFragment).updateOverlay();

                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                isNextVideoObject = false;
                                mUpNextVideoObject = null;
                            }
                        });

                    }

                }
            }
        }
    }

    /**
     * Starts the stored up-next item through the same click path as elsewhere in the app. The
     * source label and analytics event tell a manual next from an auto-play. mUpNextVideoObject
     * must be set before this is called.
     */
    public void startUpNextPlayItem(boolean fromNextButton) {
        PreferenceUtils preferenceUtils = PreferenceUtils.instance(this);
        Target mTarget = mUpNextVideoObject.getTarget();

        if ((mTarget != null)) {
            Target.PageAttributes pageAttributes = mTarget.getPageAttributes();

            if (pageAttributes != null) {
                String isLive = pageAttributes.getIsLive();

                if (isLive != null && isLive.equalsIgnoreCase("true")) {
                    preferenceUtils.getStringPreference("fl_pref_key_last_channel").equalsIgnoreCase(mUpNextVideoObject.getTarget().getPath());
                }
            }

        }


        // AUTO_PLAY is set globally only for automatic starts.
        if (!fromNextButton) {
            Constants.AUTO_PLAY = true;
        }

        if (fromNextButton) {
            NavigationUtils.performClickFromPlayer(this, mUpNextVideoObject, "Player>UpNext", imageUrl);
            AnalyticsUtils.getInstance().trackPlayerControlEvent("Up_Next", "true");
        } else {
            NavigationUtils.performClickFromPlayer(this, mUpNextVideoObject, "Player>AutoPlay", imageUrl);
            AnalyticsUtils.getInstance().trackPlayerControlEvent("Auto_Play", "true");
        }
    }

    public void requestFocusSeekbar() {
        if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).requestFocusSeekbar();
        }
    }

    /**
     * Adds the up-next card with the item and the countdown duration (under the ITEM_NAME key).
     * Only one card exists at a time, and none is added during an ad or when no item is known.
     */
    public void showUpNextFragment(int duration) {
        if (upNextFragment == null && mUpNextVideoObject != null && !isAdPlaying) {
            Bundle args = new Bundle();
            args.putParcelable(Constants.ITEM, mUpNextVideoObject);
            args.putInt(Constants.ITEM_NAME, duration);
            upNextFragment = new UpNextPlayItemFragment();
            upNextFragment.setArguments(args);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).replace(R.id.up_next_fragment, upNextFragment).commitAllowingStateLoss();
            upNextFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the method above, but it writes into the caller's bundle, so extra arguments the
     * caller put there reach the fragment too.
     */
    public void showUpNextFragment(int duration, Bundle args) {
        if (upNextFragment == null && mUpNextVideoObject != null && !isAdPlaying) {
            args.putParcelable(Constants.ITEM, mUpNextVideoObject);
            args.putInt(Constants.ITEM_NAME, duration);
            upNextFragment = new UpNextPlayItemFragment();
            upNextFragment.setArguments(args);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).replace(R.id.up_next_fragment, upNextFragment).commitAllowingStateLoss();
            upNextFrame.setVisibility(View.VISIBLE);
        }
    }

    public UpNextPlayItemFragment getUpNextFragment() {
        return upNextFragment;
    }

    public void resumeTimerForUpNext() {
        if (upNextFragment != null) {
            upNextFragment.resumeTimerForUpNext();
        }
    }

    public void pauseTimerForUpNext() {
        if (upNextFragment != null) {
            upNextFragment.pauseTimerForUpNext();
        }
    }

    public void removeUpNextFragment() {
        if (upNextFragment != null) {
            upNextFragment.removeUpNextFragment();
            isNextVideoInProgress=false;
        }
    }

    public void removeUpNextFlag() {
        isNextVideoInProgress = false;
    }

    /**
     * Acts only when the up-next frame is visible. It stops the countdown before removing the
     * fragment, then hides the frame. isNextVideoInProgress is cleared five seconds later, so
     * showUpNextCard cannot bring a card straight back.
     */
    public void hideUpNextFragment() {
        if (isUpNextItem()) {
            if (fragmentManager != null) {
                if (upNextFragment != null) {
                    upNextFragment.removeCountDownTimer();
                }
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).remove(upNextFragment).commitAllowingStateLoss();
            }
            upNextFragment = null;
            if (upNextFrame != null) {
                upNextFrame.setVisibility(View.GONE);
            }

            new Handler().postDelayed(() -> isNextVideoInProgress = false, 5000);
        }
    }

    /**
     * Requires a card to be showing, because it calls the fragment without a null check.
     */
    public void focusUpNextPlayItem() {
        upNextFragment.focusUpNextItem();
    }

    /**
     * True only while a card fragment exists and its frame is visible.
     */
    public boolean isUpNextFragmentShowing() {
        return upNextFragment != null && upNextFrame.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the catch-up panel over the player and hides the player overlay. Nothing opens while a
     * PackageFragment occupies the player container.
     */
    public void showCatchUpFragment(String screenSource) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.player_fragment);
            if (fragment != null && fragment instanceof PackageFragment)
                return;
        }

        OttCLog.e(TAG, "catchUpTargetPath :: " + catchUpTargetPath + "contentPageCatchUp :" + contentPageCatchUp);

        // Arguments are set only when the panel is first created. Later openings reuse that
        // instance and show the path and page it was created with.
        if (catchUpOnPlayerFragment == null) {
            catchUpOnPlayerFragment = new CatchUpOnPlayerFragment();

            Bundle args = new Bundle();
            args.putString(Constants.PAGE_TYPE, "details");
            args.putString(Constants.MOVIE_TARGET_PATH, catchUpTargetPath);
            args.putString(Constants.TARGET_PATH, catchUpTargetPath);
            args.putString(Constants.SOURCE_COMING, "Player>Catch-Up");
            args.putParcelable(Constants.PAGE_CONTENT, contentPageCatchUp);
            catchUpOnPlayerFragment.setArguments(args);


            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).replace(R.id.catchUp_fragment, catchUpOnPlayerFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).replace(R.id.catchUp_fragment, catchUpOnPlayerFragment).commitAllowingStateLoss();

        }
        ((ExoPlayerFragment) mPlayerFragment).hidePlayerOverlay();

    }

    /**
     * Adds the menu panel only when the configuration lists live menu options. The player overlay
     * is hidden and the ten-second auto-hide is started either way, and any pending recommendation
     * hide is cancelled.
     */
    public void showMenuFragment() {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.player_fragment);
            if (fragment != null && fragment instanceof PackageFragment)
                return;
        }

        if(APIUtils.getOTTSdkInstance(this).getPreferenceManager().getConfigurationData().getConfigs().getPlayerLiveMenuOptionTv().size()>0){
            if (menuFragment == null) {
                menuFragment = new MenuFragment();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).replace(R.id.menu_fragment, menuFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).replace(R.id.menu_fragment, menuFragment).commitAllowingStateLoss();

            }
        }

        ((ExoPlayerFragment) mPlayerFragment).hidePlayerOverlay();

        mUIHandler.removeCallbacks(menuRunnable);
        mUIHandler.removeCallbacks(recommendationRunnable);
        mUIHandler.postDelayed(menuRunnable, 10000);
    }

    /**
     * Removes the menu and restores the player overlay and the "press down" hint of the live
     * overlay. The menuFragment reference is kept, so isMenuFragmentVisible depends on the
     * fragment's isVisible().
     */
    public void hideMenuFragment() {
        if (fragmentManager != null && menuFragment != null) {
            OttCLog.e("MenuFragment", "1111");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).remove(menuFragment).commitAllowingStateLoss();
            ((ExoPlayerFragment) mPlayerFragment).showPlayerOverlay();

            if(liveOverlayFragment != null && liveOverlayFragment.tvPressDownMenu != null) {
                liveOverlayFragment.tvPressDownMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the menu without restoring any overlay, for callers that show something else in its
     * place.
     */
    public void hideOnlyMenuFragment() {
        if (fragmentManager != null && menuFragment != null) {

            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).remove(menuFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Removes the recommendation panel and drops the reference. It then restores the live overlay
     * for live content or the player overlay otherwise, and moves focus to a visible skip-intro
     * button.
     */
    public void hideRecommFragment() {
        if (fragmentManager != null && recomFragment != null) {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).remove(recomFragment).commitAllowingStateLoss();
            recomFragment = null;

            if (isLive()) {
                showHideLiveOverlay(true, false);
            } else {
                ((ExoPlayerFragment) mPlayerFragment).showPlayerOverlay();
            }
            if (getSkipIntroBtn() != null &&
                    getSkipIntroBtn().getVisibility() == View.VISIBLE) {
                getSkipIntroBtn().requestFocus();
            }
        }

    }

    /**
     * Removes the panel but keeps recomFragment, so isRecommendationFragmentVisible falls back to
     * the fragment's isVisible().
     */
    public void hideOnlyRecommendationFragment() {
        if (fragmentManager != null && recomFragment != null) {

            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).remove(recomFragment).commitAllowingStateLoss();
        }
    }

    public boolean isRecommendationFragmentVisible() {
        return recomFragment != null && recomFragment.isVisible();
    }

    public boolean isMenuFragmentVisible() {
        return menuFragment != null && menuFragment.isVisible();
    }

    public void showHideBrowseText() {
        ((ExoPlayerFragment) mPlayerFragment).showHideBrowseText(false);

    }

    public View getSkipIntroBtn() {
        return ((ExoPlayerFragment) mPlayerFragment).getSkipIntroButton();
    }

    public void showPlayerOverlay() {
        ((ExoPlayerFragment) mPlayerFragment).showPlayerOverlay();
    }

    public boolean isRecomendationsAvailable() {
        return recommendationData != null && recommendationData.getCards().size() > 0;
    }

    /**
     * Shows the recommendation panel when cards exist and recommendations are enabled, skipping
     * player type 3. The auto-hide timer starts whenever cards exist, even with recommendations
     * disabled. With no cards the player overlay is shown instead, unless it is already visible.
     */
    public void showRecommFragment(String downText) {
        if (recommendationData != null && recommendationData.getCards().size() > 0) {
            if(ClientConfiguration.SHOW_PLAYER_RECOMMENDATION) {
                OttCLog.e("News_Clips","recomFragment true"+((ExoPlayerFragment) mPlayerFragment).mPlayerType);
                // Returns before the auto-hide timer is started.
                if(((ExoPlayerFragment) mPlayerFragment).mPlayerType == 3){
                    return;
                }
                if (recomFragment == null) {
                    Bundle args = new Bundle();
                    args.putParcelable(Constants.ITEM, recommendationData);
                    args.putString(Constants.ITEM_CODE, targetPath);
                    if (downText != null){
                        args.putString(Constants.DOWN_TEXT, downText);
                    }
                    recomFragment = new RecommFragment();
                    recomFragment.setArguments(args);

                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).replace(R.id.recomm_fragment, recomFragment).commitAllowingStateLoss();
                } else {
                    // The reused panel gets a new bundle. DOWN_TEXT is put after setArguments, but
                    // into the same Bundle object, so the fragment still sees it.
                    Bundle args = new Bundle();
                    args.putParcelable(Constants.ITEM, recommendationData);
                    args.putString(Constants.ITEM_CODE, targetPath);
                    recomFragment.setArguments(args);
                    if (downText != null){
                        args.putString(Constants.DOWN_TEXT, downText);
                    }
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top).replace(R.id.recomm_fragment, recomFragment).commitAllowingStateLoss();
                }
                ((ExoPlayerFragment) mPlayerFragment).hidePlayerOverlay();
            }

            mUIHandler.removeCallbacks(menuRunnable);
            mUIHandler.removeCallbacks(recommendationRunnable);
            mUIHandler.postDelayed(recommendationRunnable, 10000);

        } else {

            if (!((ExoPlayerFragment) mPlayerFragment).isPlayerOverlayVisible()) {
                ((ExoPlayerFragment) mPlayerFragment).showPlayerOverlay();
            }
        }
    }


    public void showHideBrowseText(boolean visibility) {
        ((ExoPlayerFragment) mPlayerFragment).showHideBrowseText(visibility);

    }

    /**
     * The player overlay is always hidden before the live overlay is shown or hidden, and the
     * overlay is never refreshed through this path.
     */
    public void showHideLiveOverlay(boolean b, boolean isInitialLoad) {
        ((ExoPlayerFragment) mPlayerFragment).hidePlayerOverlay();
        OttCLog.e(TAG, "PlayerActivity showHideLiveOverlay " + b);
        showHideLivePlayerOverlay(b, false, isInitialLoad);

    }

    /**
     * Whatever the level, VIEW_ALL is reset to "viewAll". When the UI is hidden, playback is
     * paused now and again after two and four seconds, and exceptions are ignored.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        Constants.VIEW_ALL="viewAll";

        if (level == TRIM_MEMORY_UI_HIDDEN) {
            try {
                if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
                    ((ExoPlayerFragment) mPlayerFragment).pausePlayer();
                    new Handler().postDelayed(() -> ((ExoPlayerFragment) mPlayerFragment).pausePlayer(), 2000);
                    new Handler().postDelayed(() -> ((ExoPlayerFragment) mPlayerFragment).pausePlayer(), 4000);
                }
            } catch (Exception e) {

            }
        }
    }

    public void onSeekBarCounterTick(long handlePosition) {

        ((ExoPlayerFragment) mPlayerFragment).onSeekBarCounterTick(handlePosition);
    }

    /**
     * Shows the fragment's overlay and controls, shows the browse text when the fragment's overlay
     * frame is visible, and moves focus to the seek bar.
     */
    public void showOverlayView() {

        ((ExoPlayerFragment) mPlayerFragment).showOverlay();
        ((ExoPlayerFragment) mPlayerFragment).showControls();

        boolean isLiveTVPacksGapFillerTextVisible = (((ExoPlayerFragment) mPlayerFragment).getOverlayFrame().getVisibility() == View.VISIBLE);
        if (isLiveTVPacksGapFillerTextVisible) {
            ((ExoPlayerFragment) mPlayerFragment).showHideBrowseText(true);
        }
        requestFocusSeekbar();
    }

    /**
     * Before the player overlay is shown, the recommendation and menu panels are closed, each in
     * its own try so one failure does not block the other.
     */
    public void playerOverlayShow() {
        if (!((ExoPlayerFragment) mPlayerFragment).isPlayerOverlayVisible()) {

            try {
                if (isRecommendationFragmentVisible()) {
                    hideRecommFragment();
                }
            } catch (Exception e) {

            }
            try {
                if (isMenuFragmentVisible()) {
                    hideMenuFragment();
                }
            } catch (Exception e) {

            }
            ((ExoPlayerFragment) mPlayerFragment).showPlayerOverlay();
        }
    }

    public void rewindHandle() {
        ((ExoPlayerFragment) mPlayerFragment).rewindHandle();
    }

    public void showProgressBar(boolean shouldShow) {

        if (shouldShow) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Auto-hide of the menu after ten seconds without key presses: it removes the panel and brings
     * back the fragment's overlay.
     */
    private final Runnable menuRunnable = new Runnable() {
        @Override
        public void run() {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top)
                    .remove(menuFragment)
                    .commitAllowingStateLoss();

            ((ExoPlayerFragment) mPlayerFragment).showOverlay();
        }
    };

    private final Runnable catchUpRunnable = new Runnable() {
        @Override
        public void run() {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top)
                    .remove(catchUpOnPlayerFragment)
                    .commitAllowingStateLoss();

            ((ExoPlayerFragment) mPlayerFragment).showOverlay();
        }
    };

    /**
     * Auto-hide of the recommendations: it removes the panel if present and reopens the live
     * overlay.
     */
    private final Runnable recommendationRunnable = new Runnable() {
        @Override
        public void run() {
            if (recomFragment != null) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top)
                        .remove(recomFragment)
                        .commitAllowingStateLoss();

                recomFragment = null;
            }
            showHideLiveOverlay(true, false);
        }
    };

    /**
     * While this flag is set, dispatchKeyEvent sends throttled key downs to the default dispatch
     * instead of the player fragment.
     */
    public void removeLivePlayerOverlay() {
        isRemoveLiveOverlay = true;
    }

    public void putLivePlayerOverlay() {
        isRemoveLiveOverlay = false;
    }

    /**
     * PlayerUtils holds the player type statically, and only type 1 counts as live.
     */
    public boolean isLive() {
        if (PlayerUtils.getPlayerType() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Showing builds a new sign-in panel each time in the container shared with the OTP panel.
     * Hiding removes the panel with the slide animation and clears the reference. The last two
     * flags only affect logging.
     */
    public void showHideSignin(boolean handleVisibility, boolean handleSignOutBtn, boolean shouldAnimate) {
        if (handleVisibility) {

            Bundle args = new Bundle();
            args.putBoolean(Constants.IS_FROM_PLAYER, true);
            signInFragment = new SignInFragment();
            signInFragment.setArguments(args);

            if(getFragmentManager()!=null){
                fragmentManager.beginTransaction().replace(R.id.signin_fragment, signInFragment).commitAllowingStateLoss();
            }

        } else {
            if (signInFragment != null) {
                OttCLog.e(TAG, "-- " + shouldAnimate + "  " + isFavourite);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top);

                transaction.remove(signInFragment).commitAllowingStateLoss();

                signInFragment = null;
            }

        }
    }

    /**
     * Showing adds an OTP panel only if none exists and marks the caller's bundle as coming from
     * the player. Hiding removes it and clears the reference.
     */
    public void showHideOTPVerify(boolean handleVisibility, boolean handleSignOutBtn, boolean shouldAnimate, Bundle args) {
        if (handleVisibility) {

            if (otpVerificationFragment == null) {
                args.putBoolean(Constants.IS_FROM_PLAYER, true);
                otpVerificationFragment = new OTPVerificationFragment();
                otpVerificationFragment.setArguments(args);

                if(getFragmentManager()!=null){
                    fragmentManager.beginTransaction().replace(R.id.signin_fragment, otpVerificationFragment).commitAllowingStateLoss();
                }
            }

        } else {
            if (otpVerificationFragment != null) {
                OttCLog.e(TAG, "-- " + shouldAnimate + "  " + isFavourite);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top);

                transaction.remove(otpVerificationFragment).commitAllowingStateLoss();

                otpVerificationFragment = null;
            }

        }
    }

    /**
     * Replaces the live overlay with a new fragment carrying the given card. The commit is
     * asynchronous, so the card is applied 200 ms later. If the overlay was cleared in the
     * meantime, nothing is set.
     */
    public void setLiveOverlayFragmentData(Card card) {
        liveOverlayFragment = new LivePlayerOverlayFragment();
        if(getFragmentManager()!=null){
            fragmentManager.beginTransaction()
                    .replace(((ExoPlayerFragment)mPlayerFragment).live_overlay_fragment.getId(),liveOverlayFragment)
                    .commitAllowingStateLoss();

            new Handler().postDelayed(() -> {
                if(liveOverlayFragment!=null){
                    liveOverlayFragment.setMetaData(card);
                }
            }, 200);
        }

    }

    /**
     * Showing without an overlay creates one and, 200 ms after the asynchronous commit, gives it
     * streamInfo and the target and catch-up paths. An existing overlay is either refreshed with
     * that data or just has its timer restarted. Hiding removes the overlay and, with DVR
     * available, brings back the fragment's overlay, creating it from contentPage if none exists.
     */
    public void showHideLivePlayerOverlay(boolean handleVisibility, boolean shouldRefreshOverLay, boolean isInitialLoad) {
        if (handleVisibility) {
            if (liveOverlayFragment == null) {
                liveOverlayFragment = new LivePlayerOverlayFragment();
                if(getFragmentManager()!=null){
                    fragmentManager.beginTransaction()
                            .replace(((ExoPlayerFragment)mPlayerFragment).live_overlay_fragment.getId(),liveOverlayFragment)
                            .commitAllowingStateLoss();

                    new Handler().postDelayed(() -> {
                        if(liveOverlayFragment!=null) {
                            liveOverlayFragment.setData(streamInfo, isInitialLoad, targetPath, catchUpTargetPath, null, new GetForwardEnableListener() {
                                @Override
                                public int describeContents() {
                                    return 0;
                                }

                                @Override
                                public void onData(boolean value) {
                                }

                                @Override
                                public void writeToParcel(Parcel parcel, int flags) {
                                }
                            });
                        }
                    }, 200);
                }

            } else {
                // A refresh passes the same data again; without one only the overlay's hide timer
                // restarts.
                if (shouldRefreshOverLay) {
                    liveOverlayFragment.setData(streamInfo, isInitialLoad, targetPath, catchUpTargetPath, null, new GetForwardEnableListener() {
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void onData(boolean value) {
                        }

                        @Override
                        public void writeToParcel(Parcel parcel, int flags) {
                        }
                    });
                } else {
                    liveOverlayFragment.restartTimer();
                }
            }

        } else {
            if (liveOverlayFragment != null) {
                OttCLog.e(TAG, "-- " + isInitialLoad + "  " + isFavourite);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fl_slide_in_bottom, R.anim.fl_slide_out_top);

                transaction.remove(liveOverlayFragment).commitAllowingStateLoss();

                liveOverlayFragment = null;

                if (mPlayerFragment != null) {
                    if (mPlayerFragment instanceof ExoPlayerFragment) {
                    }
                }

                OttCLog.e("IS_DVR_AVAILABLE","IS_DVR_AVAILABLE "+ClientConfiguration.IS_DVR_AVAILABLE);
                // With DVR the fragment's own overlay takes over once the live overlay is gone.
                if (ClientConfiguration.IS_DVR_AVAILABLE) {

                    if (((ExoPlayerFragment) mPlayerFragment).overlayFragment == null) {
                        ((ExoPlayerFragment) mPlayerFragment).mPlayerType = PlayerUtils.getPlayerType(contentPage);
                        ((ExoPlayerFragment) mPlayerFragment).initOverlay(contentPage, true);
                    } else {

                        ((ExoPlayerFragment) mPlayerFragment).showOverlay();
                        ((ExoPlayerFragment) mPlayerFragment).showControls();
                    }
                }
            }
        }
    }

    public String getTargetPath(){
        return targetPath;
    }

    /**
     * Back hides the live overlay when one is showing. Direction, page and channel key downs open
     * the live overlay and are consumed, so their key up then drives the channel change. All other
     * keys take the default dispatch.
     */
    public boolean livePlayerOnKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (liveOverlayFragment != null) {
                showHideLiveOverlay(false, false);
                return true;
            }

        } else {
            OttCLog.e("VolumeIssue", "#live on key down else case");

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN ||
                    keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {

                // if left right key use for change channel or changing program while overlay not showing please show the overlay
                OttCLog.e("VolumeIssue", "#live on key down not center case showing overlay here");

                showHideLiveOverlay(true, false);
                return true;
            }
        }

        return callSuperOnKeyDown(keyCode, event);
    }

    /**
     * Channel keys call getNextPreviousData with (up: true, false), (down: false, false), (left:
     * false, true) and (right: true, true). Without an overlay the first press only opens it.
     * Centre toggles the favourite. Every other key takes the default key up handling.
     */
    public boolean livePlayerOnKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_PAGE_UP:

                if(liveOverlayFragment!=null){
                    liveOverlayFragment.getNextPreviousData(true, false,"Channel_Up");


                }else {
                    showHideLivePlayerOverlay(true, false, false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:

                if(liveOverlayFragment!=null){
                    liveOverlayFragment.getNextPreviousData(false, false,"Channel_Down");


                }else {
                    showHideLivePlayerOverlay(true, false, false);
                }
                return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    if(liveOverlayFragment!=null){
                        liveOverlayFragment.getNextPreviousData(false, true,"Channel_Left");


                    }else {
                        showHideLivePlayerOverlay(true, false, false);
                    }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if(liveOverlayFragment!=null){
                    liveOverlayFragment.getNextPreviousData(true, true,"Channel_Right");


                }else {
                    showHideLivePlayerOverlay(true, false, false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (liveOverlayFragment != null) {

                    // The in-progress flag ignores further centre presses until the add or remove
                    // request answers.
                    if (!favouriteChangeInProgress) {
                        favouriteChangeInProgress = true;
                        if (!liveOverlayFragment.getIsFavourite()) {
                            APIUtils.addToFavourites(this, getTargetPath(), this, new APIUtils.APIStatusListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    liveOverlayFragment.setFavAction(true);
                                    favouriteChangeInProgress = false;
                                    Toast.makeText(PlayerActivity.this, responseObj.toString(), Toast.LENGTH_SHORT).show();
                                    // Reloading the page with reloadForFavourites true skips
                                    // player analytics start and updates the favourite state from
                                    // the page buttons.
                                    getStreamInfo(false, true, "",false);
                                    liveOverlayFragment.initial = true;
                                    liveOverlayFragment.updateFav(true);
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    favouriteChangeInProgress = false;
                                    Toast.makeText(PlayerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            APIUtils.removeFromFavourites(this, getTargetPath(), this, new APIUtils.APIStatusListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    liveOverlayFragment.setFavAction(false);
                                    favouriteChangeInProgress = false;
                                    Toast.makeText(PlayerActivity.this, responseObj.toString(), Toast.LENGTH_SHORT).show();
                                    getStreamInfo(false, true, "",false);
                                    liveOverlayFragment.updateFav(false);
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    favouriteChangeInProgress = false;
                                    Toast.makeText(PlayerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } else {
                    // Without an overlay, centre opens it instead of changing the favourite.
                    if (liveOverlayFragment == null) {
                        showHideLivePlayerOverlay(true, false, false);
                    }
                }
                return true;
            default:
                return callSuperOnKeyUp(keyCode, event);
        }
    }

    /**
     * Only records that the time zone changed; reloadPlayer acts on it the next time it runs.
     */
    public class DateChangedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {

                        isTimeZoneChange = true;

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Runs callCatchUp off the main thread; the response arrives later through the listener in
     * callCatchUp.
     */
    private class SyncCatchUp extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            callCatchUp();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Fetches the catch-up page for the current catchUpTargetPath with the filter chosen by
     * NavigationUtils. It stores the page for showCatchUpFragment, and on failure reacts only to a
     * session-expired error.
     */
    public void callCatchUp() {

        APIUtils.getPageContent(this, catchUpTargetPath, 100, NavigationUtils.selectedFilter(this), new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object responseObj) {
                contentPageCatchUp = (ContentPage) responseObj;

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                int errorCode = error.getCode();
                if(errorCode==Constants.SESSION_EXPIRED){
                    HashMap<String, String> sessionError = new HashMap<>();
                    sessionError.put("dialog_key_message", getString(R.string.fl_session_error_msg));
                    sessionError.put("dialog_key_action_label", getString(R.string.fl_action_okay));
                    NavigationUtils.showSessionExpiredPopup(PlayerActivity.this,sessionError);
                }
            }
        });

    }

    /**
     * Appends the key label to the current text; the field's input filter still caps the length.
     */
    private void setText(TextView textView, CharSequence text) {
        textView.setText(textView.getText().toString() + text);
    }

    /**
     * Removes the last character. Example: "123" becomes "12", and empty text stays empty.
     */
    private void deleteCharacter(TextView textView) {
        String currentText = textView.getText().toString();
        if (currentText.length() > 0)
            textView.setText(currentText.substring(0, currentText.length() - 1));
    }

    /**
     * Builds and shows a new full-screen PIN dialog each time. It has a numeric on-screen
     * keyboard, a configurable length and header, and Cancel and Confirm buttons. Confirm stores
     * the code and requests the stream again with it. Any exception while building is printed, and
     * no dialog appears.
     */
    private void showParentalPinDialog() {
        try {
            String pinLengthMessage = "";
            String pinMaxDigit = pinMaxLength + "";

            OttSDK ottSdk = OttSDK.getInstance();
            if (dialog != null) {
                dialog = null;
            }

            dialog = new Dialog(this, R.style.fl_style_custom_dialog_full_screen);
            dialog.setContentView(R.layout.fl_parent_control_dialog);

            // Sized to 60% of the display width and 90% of its height. Example: 1920 x 1080 gives
            // 1152 x 972.
            int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
            int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The dialog cannot be cancelled by back or an outside touch, so it closes only
            // through its buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            mDialogProgressBar = dialog.findViewById(R.id.progressBar);
            mDialogProgressBar.setVisibility(View.GONE);

            TextView headerTextView = dialog.findViewById(R.id.parental_pin_dialog_heading);
            TextView pinHint=dialog.findViewById(R.id.inputFieldHint);
            pinHint.setText("");
            pinHint.setVisibility(View.INVISIBLE);

            if (ottSdk != null && ottSdk.getApplicationManager() != null) {
                Configs appConfig = ottSdk.getApplicationManager().getAppConfigurations();

                if (appConfig != null) {
                    // A non-blank configured length is parsed into pinMaxLength, and an unparsable
                    // one falls back to 4. A blank value keeps the previous length. The raw string
                    // still goes into the default header. Example: "6" caps input at six digits.
                    pinMaxDigit = appConfig.getParentalControlPinLength();

                    if (pinMaxDigit != null && pinMaxDigit.trim().length() > 0) {
                        int length = PIN_MAX_LENGTH_DEFAULT;

                        try {
                            length = Integer.parseInt(pinMaxDigit);
                        } catch (NumberFormatException e) {
                            length = PIN_MAX_LENGTH_DEFAULT;
                        }
                        this.pinMaxLength = length;
                    }

                    // A configured popup message replaces the default header.
                    pinLengthMessage = appConfig.getParentalControlPopupMessage();
                }
            }

            if (pinLengthMessage != null && pinLengthMessage.trim().length() > 0) {
                headerTextView.setText(pinLengthMessage);
            } else {
                headerTextView.setText(getString(R.string.fl_enter_video_pin, pinMaxDigit));
            }

            pinField = dialog.findViewById(R.id.pinField);
            pinErrorField = dialog.findViewById(R.id.pinErrorField);

            // The length filter also bounds what the on-screen keyboard can append.
            if (pinMaxLength > 0) {
                if (pinField != null) {
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(pinMaxLength);
                    pinField.setFilters(filterArray);
                }
            }

            Button actionCancel = dialog.findViewById(R.id.action_left);
            Button actionConfirm = dialog.findViewById(R.id.action_right);

            actionCancel.setText("CANCEL");
            actionConfirm.setText("CONFIRM");

            // Cancel is ignored while the dialog's progress bar shows. Otherwise it closes the
            // dialog and leaves the player through onBackPressed.
            actionCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialogProgressBar != null && mDialogProgressBar.getVisibility() == View.VISIBLE &&
                            dialog != null && dialog.isShowing()) {
                        return;
                    }

                    if (mDialogProgressBar != null) {
                        mDialogProgressBar.setVisibility(View.GONE);
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    onBackPressed();
                }
            });

            // Confirm is ignored while the progress bar shows. It first hides any old error, then
            // accepts or rejects the code.
            actionConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialogProgressBar != null && mDialogProgressBar.getVisibility() == View.VISIBLE &&
                            dialog != null && dialog.isShowing()) {
                        return;
                    }

                    if (pinErrorField != null && pinErrorField.getVisibility() == View.VISIBLE) {
                        pinErrorField.setVisibility(View.INVISIBLE);
                    }

                    if (pinField != null) {
                        String code = pinField.getText().toString();

                        if (code != null) {
                            // Confirm needs at least 4 characters after trimming, or pinMaxLength
                            // characters when the filter above caps input below 4. The PIN is sent
                            // by replaying goToDetail, and a rejected PIN comes back as -823.
                            if (code.trim().length() >= 4 || (pinMaxLength > 0 && code.trim().length() >= pinMaxLength)) {
                                try {
                                    // Example: with pinMaxLength 3, "123" is accepted because 3 >=
                                    // 3, while "12" shows "Please Enter Valid PIN".
                                    parentalPIN = code;

                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }

                                    if(mDialogProgressBar!=null) {
                                        mDialogProgressBar.setVisibility(View.GONE);
                                    }

                                    goToDetail(itemObject, screenSource, imageUrl, targetPath, infoCode, true, targetPath,false);
                                } catch (NumberFormatException e) {
                                    // Either exception resets the PIN to "0", so later requests go
                                    // without a PIN.
                                    parentalPIN = "0";
                                } catch (NullPointerException e) {
                                    parentalPIN = "0";
                                }
                            } else {
                                if (pinErrorField != null) {
                                    pinErrorField.setText("Please Enter Valid PIN");
                                    pinErrorField.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });

            RelativeLayout keyBoardContainer = dialog.findViewById(R.id.keyboardLayout);
            keyBoardContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.fl_background_keyboard_container, null));
            ViewGroup.LayoutParams keyboardContainerLayoutParams = keyBoardContainer.getLayoutParams();
            ((RelativeLayout.LayoutParams) keyboardContainerLayoutParams).height = (int) getResources().getDimension(R.dimen.fl_keyboard_background_image_height);

            LinearLayout keyboardviw = dialog.findViewById(R.id.fl_keyboardView);
            // Key clicks are ignored while the progress bar shows.
            keyboardviw.addView(UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(this, new KeyboardHelper.OnKeyClickListener() {
                @Override
                public void onKeyClick(Keyboard.Key key) {
                    if (mDialogProgressBar != null && mDialogProgressBar.getVisibility() == View.VISIBLE &&
                            dialog != null && dialog.isShowing()) {
                        return;
                    }

                    // Every key but delete appends its label.
                    if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                        deleteCharacter(pinField);
                    } else {
                        setText(pinField, key.label);
                    }
                }
            }).requestKeyboard(KeyboardHelper.KB_NUMERIC));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsFavorite(Boolean isFav){
        OttCLog.e("setIsFavorite", "-- " + isFav + "  ");

        this.isFavourite=isFav;
    }


    /**
     * Prefetches stream and page JSON for a window of recommendation cards, starting at the card
     * whose path equals targetPath (or at 0 when none matches) and including that card. Example:
     * 10 cards, a window of 3, current at index 4 prefetches 4, 5 and 6. At index 9 only 9 is
     * fetched. Nothing happens with one card or none.
     */
    private class SyncIncoData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            if (recommendationCards.size() > 1) {


                int j = 0;
                int toIndexRange=2;

                // The window is the configured count, or the list size when the list is shorter.
                // Example: 2 cards with a count of 3 give 2.
                if (recommendationCards.size() >= Constants.leftRightToStoreCount) {
                    OttCLog.e("leftRightToStoreCount","true");
                    OttCLog.e("leftRightToStoreCount","=== "+Constants.leftRightToStoreCount);
                    toIndexRange = Constants.leftRightToStoreCount;
                }else {
                    OttCLog.e("leftRightToStoreCount","false");
                    toIndexRange = recommendationCards.size();
                }


                // If the same path appears more than once, the last match sets the start index.
                for(int k=0;k<recommendationCards.size();k++){
                    if(targetPath.equalsIgnoreCase(recommendationCards.get(k).getTarget().getPath())){
                        OttCLog.e("leftRightToStoreCount","=== "+k);
                        j=k;
                    }
                }


                // Indexes past the end of the list are skipped, so the window is not wrapped
                // around.
                for(int i=j;i<j+toIndexRange;i++){

                    if(i<recommendationCards.size()){
                        callStreamUrl(recommendationCards.get(i), i);
                        getPageContentToStore(recommendationCards.get(i));
                        OttCLog.e("leftRightToStoreCount","j=== "+i);
                    }

                }



            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {


        }
    }

    public void setSkipIntroButtonLayoutParams(boolean isMargin) {
    }

    @Override
    public int getPlayerState() {
        return 1;
    }

    @Override
    public int getPlayerCurrentState() {
        return 1;
    }

    /**
     * Builds the parameters of the playback stop event. The channel id falls back to "-1", times
     * are formatted as "hh:mm a" in the default locale and time zone, the content type is Live or
     * Catchup, and positions are reported 1-based. Location is "country , region" when IP info
     * exists.
     */
    public HashMap<String,String> generatePlayerStart(boolean value){
        HashMap<String, String> map=new HashMap<>();

        if(contentPage!=null && contentPage.getPageInfo()!=null && contentPage.getPageInfo().getAttributes()!=null){
            map.put("Channel_Id", contentPage.getPageInfo().getAttributes().getChannelId());
        }else {
            map.put("Channel_Id", "-1");
        }
        map.put("Channel_Name", PlayerUtils.getChannelName());
        map.put("Program_Name", PlayerUtils.getProgramName());


        // The stored times are parsed as epoch milliseconds. Each must be a decimal string, and a
        // missing or empty one omits its key.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        if(PlayerUtils.getStartTime()!=null && !PlayerUtils.getStartTime().isEmpty()) {
            map.put("Program_Start_Time", dateFormat.format(Long.parseLong(PlayerUtils.getStartTime())));
        }

        if(PlayerUtils.getEndTime()!=null && !PlayerUtils.getEndTime().isEmpty()) {
            map.put("Program_End_Time", dateFormat.format(Long.parseLong(PlayerUtils.getEndTime())));
        }

        if(isLive()){
            map.put("Content_Type", "Live");
        }else {
            map.put("Content_Type", "Catchup");
        }



        if(APIUtils.getPreferenceManager(this).getLoggedUser()!=null && APIUtils.getPreferenceManager(this).getLoggedUser().getLanguages()!=null && !APIUtils.getPreferenceManager(this).getLoggedUser().getLanguages().isEmpty()) {
            map.put("User_Language", APIUtils.getPreferenceManager(this).getLoggedUser().getLanguages() + "");
        }

        if (APIUtils.getPreferenceManager(this).getIpInfo() != null)
            map.put("User_Location", APIUtils.getPreferenceManager(this).getIpInfo().getCountry() + " , " +
                    APIUtils.getPreferenceManager(this).getIpInfo().getRegion());

        map.put("Content_Genre", PlayerUtils.getGenre());
        // Zero-based positions become 1-based. Example: CHANNEL_POSITION 0 is reported as "1".
        map.put("Channels_Position", String.valueOf(Constants.CHANNEL_POSITION+1));
        map.put("Program_Position", String.valueOf(Constants.PROGRAM_POSITION+1));
        map.put("Source_Menu", screenSource);

        return map;
    }

    /**
     * Builds the favourite event parameters. User_Type is "Logged In" only when the logged user
     * has a non-empty language list. Source_Menu is fixed to "Player Cta'S".
     */
    public HashMap<String,String> generateFav(){
        HashMap<String, String> map=new HashMap<>();

        map.put("Channel_Id", contentPage.getPageInfo().getAttributes().getChannelId());
        map.put("Channel_Name", PlayerUtils.getChannelName());
        map.put("Program_Name", PlayerUtils.getProgramName());

        // Content_Type is put twice, and the Live or Catchup value below replaces the PlayerUtils
        // value.
        map.put("Content_Type", PlayerUtils.getContentType());
        if(isLive()){
            map.put("Content_Type", "Live");
        }else {
            map.put("Content_Type", "Catchup");
        }

        if(APIUtils.getPreferenceManager(this).getLoggedUser()!=null && APIUtils.getPreferenceManager(this).getLoggedUser().getLanguages()!=null && !APIUtils.getPreferenceManager(this).getLoggedUser().getLanguages().isEmpty()) {
            map.put("User_Language", APIUtils.getPreferenceManager(this).getLoggedUser().getLanguages() + "");
            map.put("User_Type", "Logged In");
        }else{
            map.put("User_Type", "Non Logged");
        }


        if (APIUtils.getPreferenceManager(this).getIpInfo() != null)
            map.put("User_Location", APIUtils.getPreferenceManager(this).getIpInfo().getCountry() + " , " +
                    APIUtils.getPreferenceManager(this).getIpInfo().getRegion());

        map.put("Content_Genre", PlayerUtils.getGenre());
        map.put("Channels_Position", (Constants.CHANNEL_POSITION+1)+"");
        map.put("Source_Menu", "Player Cta'S");

        return map;
    }

    /**
     * Builds the catch-up event parameters, including the remote channel number and a "start -
     * end" programme time. When a start time exists, the end time must be a decimal string too,
     * because both are parsed together.
     */
    public HashMap<String, String> generateCatchUpDetails() {

        HashMap<String, String> map = new HashMap<>();
        map.put("Channel_Id", contentPage.getPageInfo().getAttributes().getChannelId());
        map.put("Channel_Name", PlayerUtils.getChannelName());
        map.put("Program_Name", PlayerUtils.getProgramName());
        map.put("Channel_Number",contentPage.getPageInfo().getAttributes().getRemoteChannelId());
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        if (PlayerUtils.getStartTime() != null && !PlayerUtils.getStartTime().isEmpty()) {
            map.put("Program_Time", dateFormat.format(Long.parseLong(PlayerUtils.getStartTime())) + " - " + dateFormat.format(Long.parseLong(PlayerUtils.getEndTime())));
        }

        if (isLive()) {
            map.put("Content_Type", "Live");
        } else {
            map.put("Content_Type", "Catchup");
        }

        if (APIUtils.getPreferenceManager(this).getLoggedUser() != null
                && APIUtils.getPreferenceManager(this).getLoggedUser().getLanguages() != null && !APIUtils.getPreferenceManager(this).getLoggedUser().getLanguages().isEmpty()) {
            map.put("User_Language", APIUtils.getPreferenceManager(this).getLoggedUser().getLanguages() + "");
        }



        map.put("Content_Genre", PlayerUtils.getGenre());
        map.put("Channels_Position", String.valueOf(Constants.CHANNEL_POSITION + 1));
        map.put("Program_Position", String.valueOf(Constants.PROGRAM_POSITION + 1));
        map.put("Source_Menu", screenSource);


        return map;
    }


    public HashMap<String, String> generateActionType(String actionType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Action_Type", actionType);
        return map;
    }
}
