package com.evberen.tvapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.recommendation.util.RecommendationHelper;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.fragment.player.UpNextPlayItemFragment;
import com.evberen.tvapp.ui.fragment.player.exoplayer.ExoPlayerFragmentNew;
import com.evberen.tvapp.ui.fragment.player.exoplayer.LiveExoplayerFargment;
import com.evberen.tvapp.ui.fragment.player.exoplayer.LivePlayer;
import com.evberen.tvapp.ui.fragment.player.mediaplayer.AdPlayFragment;
import com.evberen.tvapp.ui.fragment.player.mediaplayer.MediaPlayerFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ContinueWatching;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.TrailerInfo;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.payment.YuppflixPackageResponse;
import com.evberen.yupptvsdk.model.search.SearchItem;
import com.evberen.yupptvsdk.model.stream.AdDetails;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.PremierStreamResponse;
import com.evberen.yupptvsdk.model.stream.Stream;
import com.evberen.yupptvsdk.model.user.User;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.List;

/**
 * Hosts one of LiveExoplayerFargment, ExoPlayerFragmentNew or MediaPlayerFragment in
 * main_browse_fragment, chosen by region, liveness and a preference. It also resolves streams,
 * routes remote keys, handles Back, watches for inactivity, polls payments and runs voice search.
 */
public class PlayerActivity extends BaseActivity implements FragmentHost, AdPlayFragment.Communicator, RecognitionListener {
    private static final String TAG = "PlayerActivity";
    private Fragment mPlayerFragment;
    private List<AppConfig.ContentPartner> mContentPartnersList = null;
    private String itemId, screenSource, dayCode;
    private Bundle mbundle;
    private CustomDialogFragment dialogFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Activity activity;
    public boolean isIndia = false;
    private Handler transactionStatusHandler = new Handler();
    private Runnable transactionStatusRunnable;
    /**
     * Time of the last key-down acted on, used by the 150 ms debounce in dispatchKeyEvent.
     */
    private long currentTimeInMilliSeconds = 0;
    /**
     * Set once the SDK reports an expired session. It stops the sign-in dialog's dismissal from
     * going back.
     */
    private boolean isSessionExpired;
    private Object itemObject;
    JioAdsManager jioAdsManager;
    /**
     * Screen state at the last pause, checked by onResume.
     */
    private boolean isScreenON = true;
    /**
     * Cleared by back navigation so that onPause skips the recommendations update.
     */
    private boolean isUpdateRecommendation = true;
    public SpeechRecognizer speech = null;
    public Intent recognizerIntent;
    /**
     * Request code for the record-audio permission; onRequestPermissionsResult matches it as 700.
     */
    public final int REQUEST_RECORD_PERMISSION = 700;


    protected void attachBaseContext(Context context) {
        FirebaseCrashlytics.getInstance().log("PlayerActivity > attachBaseContext");
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public void finish() {
        super.finish();
        //to remove the slide animation effect when activity ends
        overridePendingTransition(0, 0);
    }

    private LivePlayer livePlayer;


    /**
     * The livePlayer parameter is used only when hiding. Showing ignores it and always builds a
     * new LivePlayer into the field.
     */
    public void showHideLivePlayerOverlay(LivePlayer livePlayer, boolean shw) {
        if (shw) {
            YuppLog.e(TAG, "showHideLivePlayerOverlay shw");

            this.livePlayer = new LivePlayer();
            if (getFragmentManager() != null) {

                fragmentManager.beginTransaction().replace(overlayFrame.getId(), this.livePlayer).commitAllowingStateLoss();
                // Posting defers setData until after the replace that the commit has already
                // queued on the main thread. Nothing is set while itemObject is null.
                new Handler().postDelayed(() -> {
                    if (this.livePlayer != null) {
                        if (itemObject != null)
                            this.livePlayer.setData(itemObject);
                    }
                }, 0);
            }
        } else {
            YuppLog.e(TAG, "showHideLivePlayerOverlay don;t shw");
            if (livePlayer != null)
                livePlayer.updateUI(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().log("PlayerActivity > onCreate");
        isSessionExpired = false;
        activity = (Activity) this;

        // With no SDK instance, init is started and isIndia is assigned only in its success
        // callback. With an existing instance, a new session is created and isIndia is assigned
        // at once by the same rule. Later reads of isIndia see whatever value it holds when they
        // run.
        if (YuppTVSDK.sInstance == null) {
            YuppTVSDK.init(this, DeviceConfiguration.DEVICE_ID, Constants.APISERVER, new YuppTVSDK.YuppTVSDKCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    FirebaseCrashlytics.getInstance().log("PlayerActivity > init > onSuccess");
                    // A fasttv_version_india equal to Constants.YVS_SDK forces the non-India path.
                    // Any other value, or none, defers to NavigationUtils.isIndia().
                    if(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null &&
                            YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)){
                        isIndia = false;
                    }else{
                        isIndia = NavigationUtils.isIndia();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log("PlayerActivity > init > onSuccess");
                }
            });
        } else if (YuppTVSDK.getInstance() != null) {
            YuppTVSDK.createNewSession(false);
            isIndia = !(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null &&
                    YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)) && NavigationUtils.isIndia();
            // The session listener only sets isSessionExpired. signInSignUpDialogListener reads it
            // so that dismissing its dialog does not also go back.
            YuppTVSDK.getInstance().getMediaManager().sessionListener(error -> {
                HashMap<String, String> messageInfo = new HashMap<>();
                messageInfo.put("dialog_key_message", error.getMessage());
                messageInfo.put("dialog_key_action_label", getString(R.string.action_okay));
                isSessionExpired = true;
            });
        }
        YuppLog.e("isIndia", isIndia + "  Player");
        setContentView(R.layout.us_activity_player);
        // Keeps the display on for the whole of playback.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.itemObject = null;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Uses fragmentManager from the line above. It picks the player fragment and starts
        // loading the item.
        initializePlayerActivity(this.getIntent());
        PreferenceUtils.instance(this).setIntPreference("SelectedMenuPosition", 0);
        // The runnable reads this value on every run, and its first run is 60 s after the next
        // line.
        userPreferredStandByTime = PreferenceUtils.instance(this).getLongPreference("pref_key_player_interaction_time");
        startPlayerInteractionHandler();
        // showHideLivePlayerOverlay uses overlayFrame, so this must be set before the first
        // navigation key reaches it.
        overlayFrame = findViewById(R.id.liveplayer_frame);
        // Voice search and the EPG_VISIBLE reset happen only on the India path.
        if (isIndia) {
            initVoiceSearch();
            PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("EPG_VISIBLE", false);
        }


    }

    /**
     * Only LiveExoplayerFargment and ExoPlayerFragmentNew get a JioAdsManager, and only when
     * NavigationUtils.isIndia() holds; the isIndia field is not read here. This is the only place
     * jioAdsManager is assigned, so with MediaPlayerFragment it stays null, and the key and back
     * handlers check for that.
     */
    private void initLoadJioAd() {
        if (NavigationUtils.isIndia()) {
            if (mPlayerFragment instanceof LiveExoplayerFargment) {
                jioAdsManager = new JioAdsManager(this, (LiveExoplayerFargment) mPlayerFragment);
                ((LiveExoplayerFargment) mPlayerFragment).setJioAdObject(jioAdsManager);
            }
            if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                jioAdsManager = new JioAdsManager(this, (ExoPlayerFragmentNew) mPlayerFragment);
                ((ExoPlayerFragmentNew) mPlayerFragment).setJioAdObject(jioAdsManager);

            }
        }
    }


    protected void onPause() {
        super.onPause();
        YuppLog.d(TAG, "#APP_REC#onPause");
        FirebaseCrashlytics.getInstance().log("PlayerActivity > onPause");

        // Skipped when back navigation cleared isUpdateRecommendation before leaving.
        if (isUpdateRecommendation)
            RecommendationHelper.getInstance().updateRecommendationsApi(PlayerActivity.this);

        // Recorded here and checked in onResume.
        isScreenON = Utils.isScreenOn(this);
        // An open EPG is closed when leaving. For ExoPlayerFragmentNew, its epgFragment reference
        // is also set to null.
        if (mPlayerFragment != null && mPlayerFragment instanceof LiveExoplayerFargment && ((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && ((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
            PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("EPG_VISIBLE", false);
            ((LiveExoplayerFargment) mPlayerFragment).epgFragment.visibleFragment(false);
            ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.onKeyUpCalledOnce = false;
        } else if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragmentNew && ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment != null && ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.isVisible()) {
            PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("EPG_VISIBLE", false);
            ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg.onKeyUpCalledOnce = false;
            ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment = null;
        }

    }

    protected void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().log("PlayerActivity > onResume");
        // Both back counters restart, so a double press has to happen within one visible session.
        backPressCount = 0;
        backPressCount1 = 0;
        YuppLog.e(TAG, "#onResume#isScreenON :: " + isScreenON);
        // If the screen was off at the last pause and an item is loaded, coming back closes the
        // player instead of resuming it.
        if (!isScreenON && itemObject != null) {
            finish();
        }
        isScreenON = Utils.isScreenOn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        YuppLog.e(TAG, "#onActivityResult#requestCode :: " + requestCode);
        FirebaseCrashlytics.getInstance().log("PlayerActivity > onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so each request code is paired with its own itemObject check.
        // Returning from packages, sign-in or card details sets pref_key_reload_data and replays
        // the item.
        if (requestCode == Constants.REQUEST_CODE_PACKAGES && itemObject != null || requestCode == Constants.REQUEST_CODE_SIGN_IN && itemObject != null) {
            PreferenceUtils.instance(this).setBooleanPreference("pref_key_reload_data", true);
            goToDetail(itemObject, screenSource, dayCode);
        } else if (requestCode == Constants.REQUEST_CODE_CARD_DETAILS && itemObject != null) {
            PreferenceUtils.instance(this).setBooleanPreference("pref_key_reload_data", true);
            goToDetail(itemObject, screenSource, dayCode);
        }
    }

    @Override
    protected void onDestroy() {
        YuppLog.e(TAG, "#onDestroy");
        FirebaseCrashlytics.getInstance().log("PlayerActivity > onDestroy");
        super.onDestroy();
        // No further inactivity check stays queued after destruction.
        if (playerInteractionHandler != null && playerInteractionRunnable != null)
            playerInteractionHandler.removeCallbacks(playerInteractionRunnable);
        if (speech != null) {
            speech.destroy();
            speech = null;
        }
    }

    private android.os.Handler playerInteractionHandler = new android.os.Handler();
    private long lastInteractedTime;
    private long userPreferredStandByTime;
    /**
     * Inactivity check that runs once a minute. While the time since lastInteractedTime is below
     * userPreferredStandByTime, it reschedules itself. Once that time is reached, it asks the
     * current fragment to show its interaction dialog and stops until
     * startPlayerInteractionHandler arms it again. Example: with a standby time of 1,800,000 ms
     * and the last key at t=0, checks run at 60 s, 120 s and so on, and the dialog appears at the
     * 1,800 s check.
     */
    private Runnable playerInteractionRunnable = new Runnable() {
        public void run() {
            // Once the activity is finishing, the chain ends without rescheduling.
            if (!isFinishing()) {
                YuppLog.e(TAG, "#playerInteractionRunnable#lastInteractedTime :: " + lastInteractedTime);
                YuppLog.e(TAG, "#playerInteractionRunnable#System.currentTimeMillis() :: " + System.currentTimeMillis());
                YuppLog.e(TAG, "#playerInteractionRunnable#userPreferredStandByTime :: " + userPreferredStandByTime);
                YuppLog.e(TAG, "#playerInteractionRunnable#(System.currentTimeMillis() - lastInteractedTime) :: " + (System.currentTimeMillis() - lastInteractedTime));

                // lastInteractedTime is 0 only before startPlayerInteractionHandler has run; the
                // check then just waits another minute.
                if (lastInteractedTime > 0) {
                    // A standby time of 0 makes the first check, 60 s after the last key, show the
                    // dialog.
                    if ((System.currentTimeMillis() - lastInteractedTime) >= userPreferredStandByTime) {
                        if (mPlayerFragment instanceof LiveExoplayerFargment) {
                            ((LiveExoplayerFargment) mPlayerFragment).showPlayerInteractionDialog();
                        } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                            ((ExoPlayerFragmentNew) mPlayerFragment).showPlayerInteractionDialog();
                        } else if (mPlayerFragment instanceof MediaPlayerFragment) {
                            ((MediaPlayerFragment) mPlayerFragment).showPlayerInteractionDialog();
                        }
                    } else {
                        playerInteractionHandler.postDelayed(playerInteractionRunnable, 60 * 1000);
                    }
                } else {
                    playerInteractionHandler.postDelayed(playerInteractionRunnable, 60 * 1000);
                }
            }
        }
    };

    /**
     * Called on every key event that is not consumed early; restarts the countdown from now.
     */
    public void startPlayerInteractionHandler() {
        YuppLog.e(TAG, "#startPlayerInteractionHandler");
        lastInteractedTime = System.currentTimeMillis();
        // Removing first keeps a single pending check. Without it, each key press would start
        // another one-minute chain.
        playerInteractionHandler.removeCallbacks(playerInteractionRunnable);
        playerInteractionHandler.postDelayed(playerInteractionRunnable, 60 * 1000);
    }

    /**
     * Reads the item from the intent, decides whether it is live, picks and attaches the player
     * fragment, then starts loading. Constants.ITEM holds either an id string or a parcelable
     * item, and the extras bundle must be present.
     */
    private void initializePlayerActivity(Intent intent) {
        Object item = intent.getExtras().get(Constants.ITEM);
        if (item instanceof String) {
            itemId = (String) item;
        } else {
            itemObject = intent.getParcelableExtra(Constants.ITEM);
        }
        // Live means any Channel; a SearchItem whose source type contains "livechannel"; a
        // ProgramEPG whose isLive() is true; or an EPG with stream type "live" that is playable.
        // Everything else, including an id string, counts as not live.
        boolean isLive = false;
        if(itemObject instanceof Channel){
           isLive = true;
        }
        else if(itemObject instanceof SearchItem){
            SearchItem searchItem = (SearchItem) itemObject;
            isLive = searchItem.getTarget().getSourceType().contains("livechannel");
        }
        else if(itemObject instanceof ProgramEPG){
            ProgramEPG programEPG = (ProgramEPG) itemObject;
            if(programEPG.isLive()){
                isLive = programEPG.isLive();
            }
        }
        else if(itemObject instanceof EPG){
            EPG epg = (EPG) itemObject;
            if(epg.getStreamType().equalsIgnoreCase("live")){
                isLive = epg.isPlayable();
            }
        }
        YuppLog.e(TAG, "isLive :: " + isLive);

        // Written before the fragment is chosen.
        PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("pref_key_islive", isLive);

        screenSource = intent.getStringExtra(Constants.SCREEN_SOURCE);
        dayCode = intent.getStringExtra(Constants.ITEM_CODE);
        // The India player needs isIndia, a live item, and a fasttv_version_india that is present
        // and not Constants.YVS_SDK. A missing version selects the international player here,
        // while onCreate lets a missing version fall back to NavigationUtils.isIndia().
        if ((isIndia && isLive)) {
            if(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india() != null &&
                    !YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getFasttv_version_india().equalsIgnoreCase(Constants.YVS_SDK)){
                navigateToIndiaPlayer();
            }else{
                navigateToInternationalPlayer();
            }
        } else {
            navigateToInternationalPlayer();
        }

        // commit() runs the transaction later on the main thread, so the fragment is not yet
        // attached when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_browse_fragment, mPlayerFragment).commit();
        // An id string has to be resolved first; goToDetail then runs from the callback. On
        // failure only a log line is written and nothing plays.
        if (itemObject == null) {
            YuppTVSDK.getInstance().getMediaManager().getEntityDetail("epg", itemId, "id", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                @Override
                public void onSuccess(WrapperDetailResponse wrapperDetailResponse) {
                    FirebaseCrashlytics.getInstance().log("PlayerActivity > initializePlayerActivity > getEntityDetail > onSuccess");
                    itemObject = wrapperDetailResponse.getDetails();
                    if (itemObject != null) {
                        if (itemObject instanceof EPG) {
                            EPG epg = (EPG) itemObject;
                        }
                    }
                    goToDetail(itemObject, screenSource, dayCode);
                }

                @Override
                public void onFailure(Error error) {
                    FirebaseCrashlytics.getInstance().log("PlayerActivity > initializePlayerActivity > getEntityDetail > onFailure");
                }
            });
        } else {
            // The 150 ms delay lets the commit above run before goToDetail calls into the
            // fragment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToDetail(itemObject, screenSource, dayCode);
                }
            }, 150);

        }
    }

    /**
     * A null, empty or "true" preference selects ExoPlayerFragmentNew. Any other value selects
     * MediaPlayerFragment, unless the item's partner is "alt-balaji" or, for movie types, its
     * movie type is "P". TVShowEpisodes check only the partner. Item types other than the four
     * listed always get MediaPlayerFragment in that case.
     */
    private void navigateToInternationalPlayer() {
        String isEnabled = PreferenceUtils.instance(this).getStringPreference("pref_key_is_exo_player_enabled");
        boolean isEnabledExoPlayer = false;
        if (isEnabled == null) {
            mPlayerFragment = new ExoPlayerFragmentNew();
        } else if (isEnabled.isEmpty())
            mPlayerFragment = new ExoPlayerFragmentNew();
        else if (isEnabled.equalsIgnoreCase("true"))
            mPlayerFragment = new ExoPlayerFragmentNew();
        else {
            if (itemObject instanceof Movie) {
                if (((Movie) itemObject).getPartner().equalsIgnoreCase("alt-balaji") || ((Movie) itemObject).getMovieType().equalsIgnoreCase("P")) {
                    isEnabledExoPlayer = true;
                }
            } else if (itemObject instanceof MovieDetail) {
                if (((MovieDetail) itemObject).getPartner().equalsIgnoreCase("alt-balaji") || ((MovieDetail) itemObject).getMovieType().equalsIgnoreCase("P")) {
                    isEnabledExoPlayer = true;
                }
            } else if (itemObject instanceof MovieDetailResponse) {
                if (((MovieDetailResponse) itemObject).getMovieDetails().getPartner().equalsIgnoreCase("alt-balaji") || ((MovieDetailResponse) itemObject).getMovieDetails().getMovieType().equalsIgnoreCase("P")) {
                    isEnabledExoPlayer = true;
                }
            } else if (itemObject instanceof TVShowEpisodes) {
                if (((TVShowEpisodes) itemObject).getPartner().equalsIgnoreCase("alt-balaji")) {
                    isEnabledExoPlayer = true;
                }
            }
            if (isEnabledExoPlayer) {
                mPlayerFragment = new ExoPlayerFragmentNew();
            } else {
                mPlayerFragment = new MediaPlayerFragment();
            }
        }
        // Runs after mPlayerFragment is set, because it attaches the ad manager to that instance.
        initLoadJioAd();
    }

    /**
     * Same rules as navigateToInternationalPlayer, with LiveExoplayerFargment in place of
     * ExoPlayerFragmentNew.
     */
    private void navigateToIndiaPlayer() {
        String isEnabled = PreferenceUtils.instance(this).getStringPreference("pref_key_is_exo_player_enabled");
        boolean isEnabledExoPlayer = false;
        if (isEnabled == null) {
            mPlayerFragment = new LiveExoplayerFargment();
        } else if (isEnabled.isEmpty())
            mPlayerFragment = new LiveExoplayerFargment();
        else if (isEnabled.equalsIgnoreCase("true"))
            mPlayerFragment = new LiveExoplayerFargment();
        else {
            if (itemObject instanceof Movie) {
                if (((Movie) itemObject).getPartner().equalsIgnoreCase("alt-balaji") || ((Movie) itemObject).getMovieType().equalsIgnoreCase("P")) {
                    isEnabledExoPlayer = true;
                }
            } else if (itemObject instanceof MovieDetail) {
                if (((MovieDetail) itemObject).getPartner().equalsIgnoreCase("alt-balaji") || ((MovieDetail) itemObject).getMovieType().equalsIgnoreCase("P")) {
                    isEnabledExoPlayer = true;
                }
            } else if (itemObject instanceof MovieDetailResponse) {
                if (((MovieDetailResponse) itemObject).getMovieDetails().getPartner().equalsIgnoreCase("alt-balaji") || ((MovieDetailResponse) itemObject).getMovieDetails().getMovieType().equalsIgnoreCase("P")) {
                    isEnabledExoPlayer = true;
                }
            } else if (itemObject instanceof TVShowEpisodes) {
                if (((TVShowEpisodes) itemObject).getPartner().equalsIgnoreCase("alt-balaji")) {
                    isEnabledExoPlayer = true;
                }
            }
            if (isEnabledExoPlayer) {
                mPlayerFragment = new LiveExoplayerFargment();
            } else {
                mPlayerFragment = new MediaPlayerFragment();
            }
        }
        initLoadJioAd();
    }

    @Override
    public void goToDetail(Object itemObject, String screenSource, String dayCode) {
        YuppLog.e(TAG, "#goToDetail");

        this.itemObject = itemObject;
        this.screenSource = screenSource;
        this.dayCode = dayCode;
        // When a stream is already marked as playing, the running-player service is notified
        // first.
        if (Constants.isStreamPlaying) {
            NavigationUtils.playerRunningService(this, true, null);
        }
        if (isIndia && mPlayerFragment instanceof LiveExoplayerFargment) {
            ((LiveExoplayerFargment) mPlayerFragment).showProgress(true);
            ((LiveExoplayerFargment) mPlayerFragment).setSourceScreen(screenSource);
            ((LiveExoplayerFargment) mPlayerFragment).resetPreviewFlag();
            // In the listener, object is the resolved item and data is one of
            // ChannelStreamResponse, PremierStreamResponse, StreamResponse, TrailerInfo or Error.
            // Any other data type only gets the program times set at the end.
            PlayerUtils.getStreamResponse(itemObject, new PlayerUtils.StatusListener() {
                @Override
                public void onResponseReceived(Object object, Object data) {
                    FirebaseCrashlytics.getInstance().log("PlayerActivity > goToDetail > LiveExoplayerFargment > onResponseReceived");
                    int seek = 0;
                    // A ContinueWatching or SearchItem entry is replaced by the resolved item, so
                    // later code sees the real type.
                    if (PlayerActivity.this.itemObject instanceof ContinueWatching)
                        PlayerActivity.this.itemObject = object;
                    if (PlayerActivity.this.itemObject instanceof SearchItem) {
                        SearchItem searchItem = (SearchItem) PlayerActivity.this.itemObject;
                        PlayerActivity.this.itemObject = object;
                        String lang = "";
                        if (PlayerActivity.this.itemObject instanceof Channel)
                            lang = ((Channel) PlayerActivity.this.itemObject).getLang();
                        else if (PlayerActivity.this.itemObject instanceof EPG)
                            lang = ((EPG) PlayerActivity.this.itemObject).getLang();
                        else if (PlayerActivity.this.itemObject instanceof ProgramEPG)
                            lang = ((ProgramEPG) PlayerActivity.this.itemObject).getLang();
                        else if (PlayerActivity.this.itemObject instanceof Movie)
                            lang = ((Movie) PlayerActivity.this.itemObject).getLanguage();
                        // The search click is reported only in India, after the swap, with the
                        // language of the resolved item. Item types other than the four listed
                        // report an empty language.
                        if (isIndia) {
                            CTAnalyticsUtils.getInstance().fastSearchResultClickEvent(searchItem.getTarget().getSourceType(), searchItem.getDisplay().getTitle(), "EvbeRen", lang);
                        }


                    }
                    if (data instanceof ChannelStreamResponse) {
                        ChannelStreamResponse channelStreamResponse = (ChannelStreamResponse) data;
                        List<Stream> streams = channelStreamResponse.getStreams();

                        // channelId is kept in the field for the preview check below. Other item
                        // types leave its previous value.
                        if (PlayerActivity.this.itemObject instanceof Channel) {
                            Channel channel = (Channel) PlayerActivity.this.itemObject;
                            channelId = channel.getChannelId();
                        } else if (PlayerActivity.this.itemObject instanceof EPG) {
                            EPG epg = (EPG) PlayerActivity.this.itemObject;
                            channelId = epg.getChannelId();
                        } else if (PlayerActivity.this.itemObject instanceof ProgramEPG) {
                            ProgramEPG programEPG = (ProgramEPG) PlayerActivity.this.itemObject;
                            channelId = programEPG.getChannelId();

                        }

                        // When the response says not to start the player, only the error popup is
                        // shown.
                        if (channelStreamResponse.getInitPlayer()) {
                            YuppTVSDK.getInstance().getPreferenceManager().setUserSubscribed(channelStreamResponse.getMediaDetails().getIsSubscribed());
                            // Preview handling by play sub type. "L" starts the preview timer when
                            // the play span is positive. "O" does the same, but only for a
                            // logged-in user. Otherwise, a preview item starts its timer only if
                            // getChannelPreview allows it.
                            if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getPlaySubType().equalsIgnoreCase("L")) {
                                if (channelStreamResponse.getPlaySpan() > 0) {
                                    ((LiveExoplayerFargment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getPlaySpan(), channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified(), screenSource);
                                }
                            } else if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getPlaySubType().equalsIgnoreCase("O")) {
                                // A play span of 0 or less starts no timer.
                                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                                    if (channelStreamResponse.getPlaySpan() > 0) {
                                        ((LiveExoplayerFargment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getPlaySpan(), channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified(), screenSource);
                                    } else if (channelStreamResponse.getPlaySpan() > 0) {
                                        ((LiveExoplayerFargment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getPlaySpan(), channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified(), screenSource);
                                    }
                                }
                            } else if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getMediaDetails().getIsPreview()) {

                                // A refused preview shows the limit popup and returns. That return
                                // also skips starting the stream, the partner logo and the program
                                // times below.
                                if (!YuppTVSDK.getInstance().getPreferenceManager().getChannelPreview(channelId, 2)) {
                                    ((LiveExoplayerFargment) mPlayerFragment).hideContainer();
                                    PlayerUtils.showPreviewLimitExceededPopUp(PlayerActivity.this.itemObject, channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified(), PlayerActivity.this, screenSource);
                                    return;
                                } else {
                                    ((LiveExoplayerFargment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getMediaDetails().getPreviewDuration(), channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified(), screenSource);
                                }
                            }
                            if (channelStreamResponse != null && streams != null && streams.get(0) != null) {
                                int position = 0;

                                // Position is in ms. A positive continue-watch seekInMilliSec
                                // wins; otherwise getSeek() is taken as seconds. The catch uses
                                // the same fallback when a link in the continue-watch chain is
                                // absent. Example: with no seek info and getSeek() = 90, the
                                // position is 90,000 ms.
                                try {
                                    if (channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() > 0) {
                                        position = channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                                    } else {
                                        seek = channelStreamResponse.getSeek();
                                        // The product is an int, so a seek above 2,147,483 s would
                                        // overflow.
                                        position = seek * 1000;
                                    }

                                } catch (Exception e) {
                                    seek = channelStreamResponse.getSeek();
                                    position = seek * 1000;
                                }

                                // For mp4, the whole list goes to the player. Otherwise every
                                // widevine DRM or HLS entry calls startPlayer in list order, with
                                // no break, so several matches start the player several times.
                                if (streams.get(0).getSType().equalsIgnoreCase("mp4")) {
                                    ((LiveExoplayerFargment) mPlayerFragment).startPlayer(streams, PlayerUtils.getAdUrl(streams.get(0).getAdDetails()), object, position, data, dayCode, false, "");
                                } else {
                                    for (int i = 0; i < streams.size(); i++) {
                                        if (streams.get(i).isDrm() && streams.get(i).getSType() != null && streams.get(i).getSType().trim().equalsIgnoreCase("widevine")) {
                                            ((LiveExoplayerFargment) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(), PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), object, position, data, dayCode, true, streams.get(i).getLicenseKeys().getLicense());
                                        } else if (streams.get(i).getSType() != null && streams.get(i).getSType().trim().equalsIgnoreCase("hls")) {
                                            ((LiveExoplayerFargment) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(), PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), object, position, data, dayCode, false, "");
                                        }
                                    }
                                }
                            }
                        } else {
                            ((LiveExoplayerFargment) mPlayerFragment).showErrorPopUP(PlayerActivity.this.itemObject, channelStreamResponse.getPlayerMessage(), channelStreamResponse.getMobileVerified(), screenSource);
                        }
                        // Runs after both the start path and the error popup path; only the
                        // preview return above skips it.
                        String partnerCode = channelStreamResponse.getPartnerCode();
                        NavigationUtils.displayPartnerLogoInPlayer(partnerCode, mContentPartnersList, PlayerActivity.this, ((LiveExoplayerFargment) mPlayerFragment).partner_logo);
                    } else if (data instanceof PremierStreamResponse) {
                        PremierStreamResponse premierStreamResponse = (PremierStreamResponse) data;
                        PremierStreamResponse.Streams stream = premierStreamResponse.getStreams();
                        int seekPosition = 0;
                        // Start-over forces position 0 when continue-watch info exists. Without
                        // that info the position is 0 anyway.
                        if (stream.getContinueWatchInfo() != null && stream.getContinueWatchInfo().getSeekInfo() != null && stream.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() != null) {
                            if (PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_is_start_over")) {
                                seekPosition = 0;
                            } else {
                                seekPosition = stream.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                            }
                        }
                        // The start-over flag is one-shot: it is cleared here whether or not it
                        // was used.
                        PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("pref_key_is_start_over", false);
                        if (stream != null && stream.getStreams() != null && stream.getStreams().get(0) != null) {
                            boolean isDrm = false;
                            // Only the first stream is used. An "mpd" type counts as DRM, and the
                            // certificate, not a license, is passed.
                            if (stream.getStreams().get(0).getSType().equalsIgnoreCase("mpd")) {
                                isDrm = true;
                            } else {
                                isDrm = false;
                            }
                            ((LiveExoplayerFargment) mPlayerFragment).startPlayer(stream.getStreams().get(0).getUrl().trim(), null, object, seekPosition, data, dayCode, isDrm, premierStreamResponse.getStreams().getStreams().get(0).getLicenseKeys().getCertificate());
                        }
                        // sendPremiumStreamStatus runs only when the response asks for pings.
                        if (premierStreamResponse.isSendPing()) {
                            ((LiveExoplayerFargment) mPlayerFragment).sendPremiumStreamStatus(premierStreamResponse);
                        }
                        String partnerCode = premierStreamResponse.getStreams().getPartnerCode();
                        NavigationUtils.displayPartnerLogoInPlayer(partnerCode, mContentPartnersList, PlayerActivity.this, ((LiveExoplayerFargment) mPlayerFragment).partner_logo);
                    } else if (data instanceof StreamResponse) {
                        StreamResponse streamResponse = (StreamResponse) data;
                        YuppTVSDK.getInstance().getPreferenceManager().setUserSubscribed(streamResponse.getHasYuppflixSubscription());
                        if (streamResponse.getStreams() != null) {
                            // The first stream that is HLS, or "mpd" with a widevine DRM sub type,
                            // is played, and the loop stops there. Other types are skipped, and if
                            // none matches nothing starts.
                            for (StreamResponse.Stream stream : streamResponse.getStreams()) {
                                int seekPos = 0;
                                if (PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_is_start_over")) {
                                    seekPos = 0;
                                } else {
                                    seekPos = PlayerUtils.getSeekPosition(streamResponse);
                                }
                                if (stream.getSType().trim().equalsIgnoreCase("hls")) {
                                    ((LiveExoplayerFargment) mPlayerFragment).startPlayer(stream.getUrl().trim(), PlayerUtils.getAdUrl(stream.getAdDetails()), object, seekPos, data, dayCode, false, "");
                                    break;
                                } else if (stream.getSType().trim().equalsIgnoreCase("mpd") && stream.getDrmSubType().trim().equalsIgnoreCase("widevine")) {
                                    ((LiveExoplayerFargment) mPlayerFragment).startPlayer(stream.getUrl().trim(), PlayerUtils.getAdUrl(stream.getAdDetails()), object, seekPos, data, dayCode, true, stream.getLicenseKeys().getLicense());
                                    break;
                                }
                            }
                        }
                        // Cleared only after the loop, so every iteration read the same start-over
                        // value.
                        PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("pref_key_is_start_over", false);
                        String partnerCode = streamResponse.getPartnerCode();
                        NavigationUtils.displayPartnerLogoInPlayer(partnerCode, mContentPartnersList, PlayerActivity.this, ((LiveExoplayerFargment) mPlayerFragment).partner_logo);
                    } else if (data instanceof TrailerInfo) {
                        // Trailers always use the first trailer and start at 0.
                        TrailerInfo trailerInfo = (TrailerInfo) data;
                        ((LiveExoplayerFargment) mPlayerFragment).startPlayer(trailerInfo.getTrailers().get(0).getStreamUrl().trim(), null, object, 0, data, dayCode, false, "");
                    } else if (data instanceof Error) {
                        Error error = (Error) data;
                        // Errors are routed by code; codes not listed show the fragment's inline
                        // error.
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            NavigationUtils.showSessionExpirePopupForFast((FragmentActivity) activity, getString(R.string.session_error_msg));
                        } else if (error.getCode() == 402) {
                            HashMap<String, String> messageInfo = new HashMap<>();
                            messageInfo.put("dialog_key_payment_heading", error.getMessage());
                            messageInfo.put("dialog_key_payment_sub_heading", getString(R.string.to_subscribe));
                            NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_INFO_MESSAGE, messageInfo, new DialogListener() {
                                // A button press stops the player and closes the activity. A
                                // dismissal without a button press only stops the player and
                                // leaves the activity open. The flag tells the two apart.
                                boolean actionClicked = false;

                                @Override
                                public void onButtonClicked(Button button) {
                                    actionClicked = true;
                                    exitPlayer();
                                    finish();
                                }

                                @Override
                                public void onDismiss() {
                                    if (!actionClicked) {
                                        exitPlayer();
                                    }
                                }
                            });
                        } else if (error.getCode() == 101) {
                            // itemObject here is the goToDetail argument, so the field returns to
                            // the item originally requested, undoing the swap above. The sign-in
                            // and activation paths then replay that item.
                            PlayerActivity.this.itemObject = itemObject;
                            HashMap<String, String> messageInfo = new HashMap<>();
                            messageInfo.put("dialog_key_message", error.getMessage());
                            messageInfo.put("dialog_key_action_label", getString(R.string.ok));
                            messageInfo.put("dialog_key_action_label2", getString(R.string.action_cancel));
                            NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_POPUP_MESSAGE, messageInfo, signInSignUpDialogListener);
                        } else if (error.getCode() == 103) {
                            NavigationUtils.episodesReferenceTransaction(PlayerActivity.this);
                        } else if (error.getCode() == 102) {
                            HashMap<String, String> messageInfo = new HashMap<>();
                            messageInfo.put("dialog_key_message", error.getMessage());
                            NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, messageInfo, new DialogListener() {

                                @Override
                                public void onButtonClicked(Button button) {
                                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(Constants.SOURCE_PLAYER, "", "", "", "", Constants.DEVICE_ACTIVATION, Constants.CARD_TRANSACTION);
                                    // Cancel in India stops the player and tunes the default
                                    // channel instead of closing; elsewhere it closes the
                                    // activity.
                                    if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_cancel))) {
                                        if (isIndia) {
                                            exitPlayer();
                                            NavigationUtils.getDefaultChannelApiCall(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDefaultPlayerChannelId(), (FragmentActivity) activity, true);
                                        } else {
                                            finish();}
                                    } else {

                                        // Any other button starts a charged activation. On
                                        // success, the progress dialog is stored in dialogFragment
                                        // before getTransactionStatus starts polling, because the
                                        // polling dismisses that dialog.
                                        YuppTVSDK.getInstance().getPaymentManager().activateDeviceWithCharges(new PaymentManager.PaymentCallback<PaymentResponse>() {
                                            @Override
                                            public void onSuccess(PaymentResponse paymentResponse) {
                                                FirebaseCrashlytics.getInstance().log("PlayerActivity > LiveExoplayerFragment > activateDeviceWithCharges > onSuccess");
                                                HashMap<String, String> messageInfo = new HashMap<>();
                                                messageInfo.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                                                PlayerActivity.this.dialogFragment = NavigationUtils.createDialog(PlayerActivity.this, DialogType.DIALOG_PROGRESS_MESSAGE, messageInfo, null);
                                                getTransactionStatus(paymentResponse);
                                            }

                                            @Override
                                            public void onFailure(Error error) {
                                                FirebaseCrashlytics.getInstance().log("PlayerActivity > LiveExoplayerFragment > activateDeviceWithCharges > onFailure");
                                                HashMap<String, String> messageInfo = new HashMap<>();
                                                messageInfo.put("dialog_key_message", error.getMessage());
                                                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_FAILURE_POPUP, messageInfo, new DialogListener() {
                                                    @Override
                                                    public void onButtonClicked(Button button) {
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onDismiss() {

                                                    }
                                                });
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });

                        } else {
                            ((LiveExoplayerFargment) mPlayerFragment).showHideError(true, error.getMessage());
                        }
                    }

                    // Program start and end times come from the resolved object and are set after
                    // errors as well. Types other than EPG, ProgramEPG and Channel set none.
                    if (object instanceof EPG) {
                        EPG epg = (EPG) object;
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
                    } else if (object instanceof ProgramEPG) {
                        ProgramEPG programEPG = (ProgramEPG) object;

                        ((LiveExoplayerFargment) mPlayerFragment).setProgramStartTime(programEPG.getStartTime());
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramEndTime(programEPG.getEndTime());
                    } else if (object instanceof Channel) {
                        Channel channel = (Channel) object;

                        ((LiveExoplayerFargment) mPlayerFragment).setProgramStartTime(channel.getProgramStartTime());
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramEndTime(channel.getProgramEndTime());
                    }

                }

                @Override
                public void artUrl(String url, boolean status) {
                    // A null art URL is ignored.
                    if (url != null) {
                        ((LiveExoplayerFargment) mPlayerFragment).showArtwork(url, status);
                    }
                }
            });

        } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
            ((ExoPlayerFragmentNew) mPlayerFragment).showProgress(true);
            ((ExoPlayerFragmentNew) mPlayerFragment).setSourceScreen(screenSource);
            ((ExoPlayerFragmentNew) mPlayerFragment).resetPreviewFlag();
            // Same flow as the live branch, with these differences: no "L" or "O" preview
            // handling; a refused preview does not hide the container; the channel partner logo is
            // shown only in India; and code 103 runs the package purchase flow.
            PlayerUtils.getStreamResponse(itemObject, new PlayerUtils.StatusListener() {
                @Override
                public void onResponseReceived(Object object, Object data) {
                    FirebaseCrashlytics.getInstance().log("PlayerActivity > goToDetail > ExoPlayerFragmentNew > onResponseReceived");
                    int seek = 0;
                    if (PlayerActivity.this.itemObject instanceof ContinueWatching)
                        PlayerActivity.this.itemObject = object;
                    if (PlayerActivity.this.itemObject instanceof SearchItem) {
                        SearchItem searchItem = (SearchItem) PlayerActivity.this.itemObject;
                        PlayerActivity.this.itemObject = object;
                        String lang = "";
                        if (PlayerActivity.this.itemObject instanceof Channel)
                            lang = ((Channel) PlayerActivity.this.itemObject).getLang();
                        else if (PlayerActivity.this.itemObject instanceof EPG)
                            lang = ((EPG) PlayerActivity.this.itemObject).getLang();
                        else if (PlayerActivity.this.itemObject instanceof ProgramEPG)
                            lang = ((ProgramEPG) PlayerActivity.this.itemObject).getLang();
                        else if (PlayerActivity.this.itemObject instanceof Movie)
                            lang = ((Movie) PlayerActivity.this.itemObject).getLanguage();
                        if (isIndia) {
                            CTAnalyticsUtils.getInstance().fastSearchResultClickEvent(searchItem.getTarget().getSourceType(), searchItem.getDisplay().getTitle(), "EvbeRen", lang);
                        }


                    }

                    if (data instanceof ChannelStreamResponse) {
                        ChannelStreamResponse channelStreamResponse = (ChannelStreamResponse) data;
                        List<Stream> streams = channelStreamResponse.getStreams();
                        if (PlayerActivity.this.itemObject instanceof Channel) {
                            Channel channel = (Channel) PlayerActivity.this.itemObject;
                            channelId = channel.getChannelId();
                        } else if (PlayerActivity.this.itemObject instanceof EPG) {
                            EPG epg = (EPG) PlayerActivity.this.itemObject;
                           channelId = epg.getChannelId();
                        } else if (PlayerActivity.this.itemObject instanceof ProgramEPG) {
                            ProgramEPG programEPG = (ProgramEPG) PlayerActivity.this.itemObject;
                            channelId = programEPG.getChannelId();
                        }

                        if (channelStreamResponse.getInitPlayer()) {
                            YuppTVSDK.getInstance().getPreferenceManager().setUserSubscribed(channelStreamResponse.getMediaDetails().getIsSubscribed());
                            if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getMediaDetails().getIsPreview()) {
                                if (!YuppTVSDK.getInstance().getPreferenceManager().getChannelPreview(channelId, 2)) {

                                    PlayerUtils.showPreviewLimitExceededPopUp(PlayerActivity.this.itemObject, channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified(), PlayerActivity.this, screenSource);
                                    return;
                                }
                            }
                            if (channelStreamResponse != null && streams != null && streams.get(0) != null) {
                                int position = 0;

                                try {
                                    if (channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() > 0 ) {
                                        position = channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                                    } else {
                                        seek = channelStreamResponse.getSeek();
                                        position = seek * 1000;
                                    }

                                } catch (Exception e) {
                                    seek = channelStreamResponse.getSeek();
                                    position = seek * 1000;
                                }

                                if (streams.get(0).getSType().equalsIgnoreCase("mp4")) {
                                    ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(streams, PlayerUtils.getAdUrl(streams.get(0).getAdDetails()), object, position, data, dayCode, false, "");
                                } else {
                                    for (int i = 0; i < streams.size(); i++) {
                                        if (streams.get(i).isDrm() && streams.get(i).getSType() != null && streams.get(i).getSType().trim().equalsIgnoreCase("widevine")) {
                                            ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(), PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), object, position, data, dayCode, true, streams.get(i).getLicenseKeys().getLicense());
                                        } else if (streams.get(i).getSType() != null && streams.get(i).getSType().trim().equalsIgnoreCase("hls")) {
                                            ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(), PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), object, position, data, dayCode, false, "");
                                        }
                                    }
                                }
                            }
                        } else {
                            ((ExoPlayerFragmentNew) mPlayerFragment).showErrorPopUP(PlayerActivity.this.itemObject, channelStreamResponse.getPlayerMessage(), channelStreamResponse.getMobileVerified(), screenSource);
                        }
                        String partnerCode = channelStreamResponse.getPartnerCode();
                        // For a channel stream, the partner logo is shown only in India.
                        if (isIndia) {
                            NavigationUtils.displayPartnerLogoInPlayer(partnerCode, mContentPartnersList, PlayerActivity.this, ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo);
                        }
                    } else if (data instanceof PremierStreamResponse) {
                        PremierStreamResponse premierStreamResponse = (PremierStreamResponse) data;
                        PremierStreamResponse.Streams stream = premierStreamResponse.getStreams();
                        int seekPosition = 0;
                        if (stream.getContinueWatchInfo() != null && stream.getContinueWatchInfo().getSeekInfo() != null && stream.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() != null) {
                            if (PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_is_start_over")) {
                                seekPosition = 0;
                            } else {
                                seekPosition = stream.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                            }
                        }
                        PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("pref_key_is_start_over", false);
                        if (stream != null && stream.getStreams() != null && stream.getStreams().get(0) != null) {
                            boolean isDrm = false;
                            if (stream.getStreams().get(0).getSType().equalsIgnoreCase("mpd")) {
                                isDrm = true;
                            } else {
                                isDrm = false;
                            }
                            ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(stream.getStreams().get(0).getUrl().trim(), null, object, seekPosition, data, dayCode, isDrm, premierStreamResponse.getStreams().getStreams().get(0).getLicenseKeys().getCertificate());
                        }
                        if (premierStreamResponse.isSendPing()) {
                            ((ExoPlayerFragmentNew) mPlayerFragment).sendPremiumStreamStatus(premierStreamResponse);
                        }
                        String partnerCode = premierStreamResponse.getStreams().getPartnerCode();
                        NavigationUtils.displayPartnerLogoInPlayer(partnerCode, mContentPartnersList, PlayerActivity.this, ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo);
                    } else if (data instanceof StreamResponse) {
                        StreamResponse streamResponse = (StreamResponse) data;
                        YuppTVSDK.getInstance().getPreferenceManager().setUserSubscribed(streamResponse.getHasYuppflixSubscription());
                        if (streamResponse.getStreams() != null) {
                            for (StreamResponse.Stream stream : streamResponse.getStreams()) {
                                int seekPos = 0;
                                if (PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_is_start_over")) {
                                    seekPos = 0;
                                } else {
                                    seekPos = PlayerUtils.getSeekPosition(streamResponse);
                                }
                                if (stream.getSType().trim().equalsIgnoreCase("hls")) {
                                    ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(stream.getUrl().trim(), PlayerUtils.getAdUrl(stream.getAdDetails()), object, seekPos, data, dayCode, false, "");
                                    break;
                                } else if (stream.getSType().trim().equalsIgnoreCase("mpd") && stream.getDrmSubType().trim().equalsIgnoreCase("widevine")) {
                                    ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(stream.getUrl().trim(), PlayerUtils.getAdUrl(stream.getAdDetails()), object, seekPos, data, dayCode, true, stream.getLicenseKeys().getLicense());
                                    break;
                                }
                            }
                        }
                        PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("pref_key_is_start_over", false);
                        String partnerCode = streamResponse.getPartnerCode();
                        NavigationUtils.displayPartnerLogoInPlayer(partnerCode, mContentPartnersList, PlayerActivity.this, ((ExoPlayerFragmentNew) mPlayerFragment).partner_logo);
                    } else if (data instanceof TrailerInfo) {
                        TrailerInfo trailerInfo = (TrailerInfo) data;
                        ((ExoPlayerFragmentNew) mPlayerFragment).startPlayer(trailerInfo.getTrailers().get(0).getStreamUrl().trim(), null, object, 0, data, dayCode, false, "");
                    } else if (data instanceof Error) {
                        Error mError = (Error) data;
                        if (mError.getCode() == Constants.SESSION_EXPIRED) {
                            NavigationUtils.showSessionExpirePopupForFast((FragmentActivity) activity, getString(R.string.session_error_msg));
                        } else if (mError.getCode() == 402) {
                            HashMap<String, String> messageInfo = new HashMap<>();
                            messageInfo.put("dialog_key_payment_heading", mError.getMessage());
                            messageInfo.put("dialog_key_payment_sub_heading", getString(R.string.to_subscribe));
                            NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_INFO_MESSAGE, messageInfo, new DialogListener() {
                                boolean actionClicked = false;

                                @Override
                                public void onButtonClicked(Button button) {
                                    actionClicked = true;
                                    exitPlayer();
                                    finish();
                                }

                                @Override
                                public void onDismiss() {
                                    if (!actionClicked) {
                                        exitPlayer();
                                    }
                                }
                            });
                        } else if (mError.getCode() == 101) {
                            PlayerActivity.this.itemObject = itemObject;
                            HashMap<String, String> messageInfo = new HashMap<>();
                            messageInfo.put("dialog_key_message", mError.getMessage());
                            messageInfo.put("dialog_key_action_label", getString(R.string.ok));
                            messageInfo.put("dialog_key_action_label2", getString(R.string.action_cancel));
                            NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_POPUP_MESSAGE, messageInfo, signInSignUpDialogListener);
                        } else if (mError.getCode() == 103) {
                            // For code 103, a session country of IN opens the India subscription
                            // screen. Otherwise NavigationUtils.mTvShowEpisodes has to hold the
                            // show; without it, a subscribe dialog is shown instead.
                            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                                @Override
                                public void onSuccess(User userProfile) {
                                    if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN")) {
                                        NavigationUtils.subscriptionForIndia(PlayerActivity.this);
                                    } else {
                                        TVShowEpisodes mTvShowEpisodes = NavigationUtils.mTvShowEpisodes;
                                        if (mTvShowEpisodes != null) {
                                            YuppTVSDK.getInstance().getPaymentManager().getYuppFlixPackageDetails(mTvShowEpisodes.getTvShowId(), new PaymentManager.PaymentCallback<YuppflixPackageResponse>() {
                                                @Override
                                                public void onSuccess(YuppflixPackageResponse yuppflixPackageResponse) {
                                                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(screenSource, mTvShowEpisodes.getTvShowId() + "", yuppflixPackageResponse.getName(), yuppflixPackageResponse.getCurrency(), yuppflixPackageResponse.getProRatedPrice().toString(), Constants.MOVIE_PACK_PURCHASE, null);
                                                    // With card status 0 the user is asked to add a
                                                    // card, and dismissing that dialog closes the
                                                    // player. Otherwise the package details are fetched
                                                    // again and a price dialog offers the purchase.
                                                    if (userProfile.getCardStatus() == 0) {
                                                        HashMap<String, String> messageInfo = new HashMap<>();
                                                        messageInfo.put("dialog_key_message", getString(R.string.before_subscribe_add_credit_card));
                                                        messageInfo.put("dialog_key_action_label", getString(R.string.action_proceed));
                                                        messageInfo.put("dialog_key_set_cancelable", "true");
                                                        NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_POPUP_MESSAGE, messageInfo, new DialogListener() {

                                                            @Override
                                                            public void onButtonClicked(Button button) {
                                                                Bundle mBundle = new Bundle();
                                                                mBundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                                                                mBundle.putString(Constants.KEY_Name, mTvShowEpisodes.getTvShowName());
                                                                mBundle.putString(Constants.KEY_ID, String.valueOf(mTvShowEpisodes.getTvShowId()));
                                                                NavigationUtils.navigateToPaymentInfoForYuppFlix(PlayerActivity.this, mBundle);
                                                            }

                                                            @Override
                                                            public void onDismiss() {
                                                                exitPlayer();
                                                                finish();
                                                            }
                                                        });
                                                    } else {
                                                        YuppTVSDK.getInstance().getPaymentManager().getYuppFlixPackageDetails(mTvShowEpisodes.getTvShowId(), new PaymentManager.PaymentCallback<YuppflixPackageResponse>() {
                                                            @Override
                                                            public void onSuccess(YuppflixPackageResponse yuppflixPackageResponse) {
                                                                HashMap<String, String> messageInfo = new HashMap<>();
                                                                messageInfo.put("dialog_key_message", yuppflixPackageResponse.getPriceInfo());
                                                                messageInfo.put("dialog_key_action_label", getString(R.string.action_proceed));
                                                                messageInfo.put("dialog_key_set_cancelable", "true");
                                                                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, messageInfo, new DialogListener() {

                                                                    @Override
                                                                    public void onButtonClicked(Button button) {
                                                                        // Okay or proceed buys the package; any other button
                                                                        // closes the player.
                                                                        if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_okay)) || button.getTag().toString().equalsIgnoreCase(getString(R.string.action_proceed))) {
                                                                            CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(screenSource, mTvShowEpisodes.getTvShowId().toString(), yuppflixPackageResponse.getName(), yuppflixPackageResponse.getCurrency(), yuppflixPackageResponse.getProRatedPrice() + "", Constants.MOVIE_PACK_PURCHASE, Constants.REFERNCE_TRANSACTION);

                                                                            YuppTVSDK.getInstance().getPaymentManager().buyYuppFlixPackage(mTvShowEpisodes.getTvShowId(), new PaymentManager.PaymentCallback<PaymentResponse>() {

                                                                                @Override
                                                                                public void onSuccess(PaymentResponse paymentResponse) {
                                                                                    YuppLog.d(TAG, "#PaymentResponse#onSuccess :: " + paymentResponse.getTranscationId());
                                                                                    HashMap<String, String> messageInfo = new HashMap<>();
                                                                                    messageInfo.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                                                                                    PlayerActivity.this.dialogFragment = NavigationUtils.createDialog(PlayerActivity.this, DialogType.DIALOG_PROGRESS_MESSAGE, messageInfo, null);
                                                                                    getTransactionStatus(paymentResponse);
                                                                                }

                                                                                @Override
                                                                                public void onFailure(Error error) {
                                                                                    Toast.makeText(PlayerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            });

                                                                        } else {
                                                                            exitPlayer();
                                                                            finish();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onDismiss() {

                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onFailure(Error error) {
                                                                Toast.makeText(PlayerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Error error) {
                                                    // getCode() is boxed, hence the null check before
                                                    // comparing with 1000. For code 1000, a target page
                                                    // containing "packages" opens the packages screen
                                                    // and anything else shows a toast. Other codes show
                                                    // nothing.
                                                    if (error.getCode() != null && error.getCode() == 1000) {
                                                        if (error.getData() != null && error.getData().getTargetPage() != null && error.getData().getTargetPage().contains("packages"))
                                                            NavigationUtils.navigateToPackages(PlayerActivity.this, screenSource);
                                                        else {
                                                            Toast.makeText(PlayerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            HashMap<String, String> messageInfo = new HashMap<>();
                                            messageInfo.put("dialog_key_payment_heading", mError.getMessage());
                                            messageInfo.put("dialog_key_payment_sub_heading", getString(R.string.to_subscribe));
                                            NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_INFO_MESSAGE, messageInfo, new DialogListener() {
                                                boolean actionClicked = false;

                                                // Both the button and a plain dismissal only stop
                                                // the player; the activity stays open.
                                                @Override
                                                public void onButtonClicked(Button button) {
                                                    actionClicked = true;
                                                    exitPlayer();
                                                }

                                                @Override
                                                public void onDismiss() {
                                                    if (!actionClicked) {
                                                        exitPlayer();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    Toast.makeText(PlayerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else if (mError.getCode() == 102) {
                            HashMap<String, String> messageInfo = new HashMap<>();
                            messageInfo.put("dialog_key_message", mError.getMessage());
                            NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, messageInfo, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(Constants.SOURCE_PLAYER, "", "", "", "", Constants.DEVICE_ACTIVATION, Constants.CARD_TRANSACTION);
                                    // Cancel closes the activity, without the India
                                    // default-channel step of the live branch.
                                    if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_cancel))) {
                                        finish();
                                    } else {
                                        YuppTVSDK.getInstance().getPaymentManager().activateDeviceWithCharges(new PaymentManager.PaymentCallback<PaymentResponse>() {
                                            @Override
                                            public void onSuccess(PaymentResponse paymentResponse) {
                                                FirebaseCrashlytics.getInstance().log("PlayerActivity > ExoPlayerFragmentNew > activateDeviceWithCharges > onSuccess");
                                                HashMap<String, String> messageInfo = new HashMap<>();
                                                messageInfo.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                                                PlayerActivity.this.dialogFragment = NavigationUtils.createDialog(PlayerActivity.this, DialogType.DIALOG_PROGRESS_MESSAGE, messageInfo, null);
                                                getTransactionStatus(paymentResponse);
                                            }

                                            @Override
                                            public void onFailure(Error error) {
                                                FirebaseCrashlytics.getInstance().log("PlayerActivity > ExoPlayerFragmentNew > activateDeviceWithCharges > onFailure");
                                                HashMap<String, String> messageInfo = new HashMap<>();
                                                messageInfo.put("dialog_key_message", error.getMessage());
                                                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_FAILURE_POPUP, messageInfo, new DialogListener() {
                                                    @Override
                                                    public void onButtonClicked(Button button) {
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onDismiss() {

                                                    }
                                                });
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });

                        } else {
                            ((ExoPlayerFragmentNew) mPlayerFragment).showHideError(true, mError.getMessage());
                        }
                    }

                    if (object instanceof EPG) {
                        EPG epg = (EPG) object;
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
                    } else if (object instanceof ProgramEPG) {
                        ProgramEPG programEPG = (ProgramEPG) object;
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramStartTime(programEPG.getStartTime());
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramEndTime(programEPG.getEndTime());
                    } else if (object instanceof Channel) {
                        Channel channel = (Channel) object;
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramStartTime(channel.getProgramStartTime());
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramEndTime(channel.getProgramEndTime());
                    }
                }

                @Override
                public void artUrl(String url, boolean status) {
                    if (url != null) {
                        ((ExoPlayerFragmentNew) mPlayerFragment).showArtwork(url, status);
                    }
                }
            });
        } else if (mPlayerFragment instanceof MediaPlayerFragment) {

            ((MediaPlayerFragment) mPlayerFragment).setSourceScreen(screenSource);
            ((MediaPlayerFragment) mPlayerFragment).showProgress(true);
            // Differences from the ExoPlayer branches: late responses are dropped once finishing;
            // the partner logo depends on the "player" preference; for StreamResponse only the
            // first stream is used, without DRM; and playerMaximised runs after any non-error
            // data.
            PlayerUtils.getStreamResponse(itemObject, new PlayerUtils.StatusListener() {
                @Override
                public void onResponseReceived(Object object, Object data) {

                    // Responses that arrive after the activity has started finishing are ignored.
                    if (!isFinishing()) {
                        FirebaseCrashlytics.getInstance().log("PlayerActivity > goToDetail > MediaPlayerFragment > onResponseReceived");
                        int seek = 0;
                        if (PlayerActivity.this.itemObject instanceof ContinueWatching)
                            PlayerActivity.this.itemObject = object;
                        if (PlayerActivity.this.itemObject instanceof SearchItem) {
                            SearchItem searchItem = (SearchItem) PlayerActivity.this.itemObject;
                            PlayerActivity.this.itemObject = object;
                            String lang = "";
                            if (PlayerActivity.this.itemObject instanceof Channel)
                                lang = ((Channel) PlayerActivity.this.itemObject).getLang();
                            else if (PlayerActivity.this.itemObject instanceof EPG)
                                lang = ((EPG) PlayerActivity.this.itemObject).getLang();
                            else if (PlayerActivity.this.itemObject instanceof ProgramEPG)
                                lang = ((ProgramEPG) PlayerActivity.this.itemObject).getLang();
                            else if (PlayerActivity.this.itemObject instanceof Movie)
                                lang = ((Movie) PlayerActivity.this.itemObject).getLanguage();
                            if (isIndia) {
                                CTAnalyticsUtils.getInstance().fastSearchResultClickEvent(searchItem.getTarget().getSourceType(), searchItem.getDisplay().getTitle(), "EvbeRen", lang);
                            }

                        }
                        if (data instanceof ChannelStreamResponse) {
                            ChannelStreamResponse channelStreamResponse = (ChannelStreamResponse) data;
                            List<Stream> streams = channelStreamResponse.getStreams();
                            if (channelStreamResponse.getInitPlayer()) {
                                YuppTVSDK.getInstance().getPreferenceManager().setUserSubscribed(channelStreamResponse.getMediaDetails().getIsSubscribed());
                                if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getPlaySubType().equalsIgnoreCase("L")) {
                                    if (channelStreamResponse.getPlaySpan() > 0) {
                                        ((MediaPlayerFragment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getPlaySpan(), channelStreamResponse.getMediaDetails().getMessage(), false);
                                    }
                                } else if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getPlaySubType().equalsIgnoreCase("O")) {
                                    if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                                        if (channelStreamResponse.getPlaySpan() > 0) {
                                            ((MediaPlayerFragment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getPlaySpan(), channelStreamResponse.getMediaDetails().getMessage(), true);
                                        } else if (channelStreamResponse.getPlaySpan() > 0) {
                                            ((MediaPlayerFragment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getPlaySpan(), channelStreamResponse.getMediaDetails().getMessage(), false);
                                        }
                                    }
                                } else if (channelStreamResponse.getMediaDetails() != null && channelStreamResponse.getMediaDetails().getIsPreview()) {
                                    // This channel id is local and does not update the channelId
                                    // field.
                                    int mChannelId = 0;
                                    if (PlayerActivity.this.itemObject instanceof Channel) {
                                        Channel channel = (Channel) PlayerActivity.this.itemObject;
                                        mChannelId = channel.getChannelId();
                                    } else if (PlayerActivity.this.itemObject instanceof EPG) {
                                        EPG epg = (EPG) PlayerActivity.this.itemObject;
                                        mChannelId = epg.getChannelId();
                                    } else if (PlayerActivity.this.itemObject instanceof ProgramEPG) {
                                        ProgramEPG programEPG = (ProgramEPG) PlayerActivity.this.itemObject;
                                        mChannelId = programEPG.getChannelId();
                                    }
                                    if (!YuppTVSDK.getInstance().getPreferenceManager().getChannelPreview(mChannelId, 2)) {

                                        PlayerUtils.showPreviewLimitExceededPopUp(PlayerActivity.this.itemObject, channelStreamResponse.getMediaDetails().getMessage(), channelStreamResponse.getMobileVerified(), PlayerActivity.this, screenSource);
                                        return;
                                    } else {
                                        ((MediaPlayerFragment) mPlayerFragment).startPreviewTimer(channelStreamResponse.getMediaDetails().getPreviewDuration(), channelStreamResponse.getMediaDetails().getMessage(), false);
                                    }
                                }
                                if (streams != null && streams.get(0) != null) {
                                    String adUrl = null;
                                    // adUrl comes from the first ad of the first stream, and only
                                    // when ads are enabled and the list is not empty. Only the mp4
                                    // path uses it; the HLS and widevine calls compute their own.
                                    AdDetails adDetails = streams.get(0).getAdDetails();
                                    if (adDetails != null && adDetails.getShowAds() && adDetails.getAds() != null && adDetails.getAds().size() > 0 && adDetails.getAds().get(0) != null) {
                                        adUrl = adDetails.getAds().get(0).getAdUrl();
                                    }

                                    int position = 0;
                                    try {
                                        if (channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() > 0) {
                                            position = channelStreamResponse.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                                        } else {
                                            seek = channelStreamResponse.getSeek();
                                            position = seek * 1000;
                                        }

                                    } catch (Exception e) {
                                        seek = channelStreamResponse.getSeek();
                                        position = seek * 1000;
                                    }


                                    if (streams.get(0).getSType().equalsIgnoreCase("mp4")) {
                                        ((MediaPlayerFragment) mPlayerFragment).startPlayer(streams, adUrl, object, position, data, dayCode, false, "");
                                    } else {
                                        for (int i = 0; i < streams.size(); i++) {
                                            if (streams.get(i).isDrm() && streams.get(i).getSType() != null && streams.get(i).getSType().trim().equalsIgnoreCase("widevine")) {
                                                ((MediaPlayerFragment) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(), PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), object, position, data, dayCode, true, streams.get(i).getLicenseKeys().getLicense());
                                            } else if (streams.get(i).getSType() != null && streams.get(i).getSType().trim().equalsIgnoreCase("hls")) {
                                                ((MediaPlayerFragment) mPlayerFragment).startPlayer(streams.get(i).getStreamUrl(), PlayerUtils.getAdUrl(streams.get(i).getAdDetails()), object, position, data, dayCode, false, "");
                                            }
                                        }
                                    }
                                }
                            } else {
                                ((MediaPlayerFragment) mPlayerFragment).showErrorPopUP(PlayerActivity.this.itemObject, channelStreamResponse.getPlayerMessage(), channelStreamResponse.getMobileVerified());
                            }

                            // The partner logo is shown only when the "player" preference contains
                            // "1"; otherwise it is hidden.
                            if (PreferenceUtils.instance(PlayerActivity.this).getStringPreference("player").contains("1")) {
                                String partnerCode = channelStreamResponse.getPartnerCode();
                                NavigationUtils.setPartnerLogo(PlayerActivity.this, ((MediaPlayerFragment) mPlayerFragment).partner_logo, partnerCode, true);
                            } else {
                                ((MediaPlayerFragment) mPlayerFragment).partner_logo.setVisibility(View.GONE);
                            }
                        } else if (data instanceof PremierStreamResponse) {
                            PremierStreamResponse premierStreamResponse = (PremierStreamResponse) data;
                            PremierStreamResponse.Streams stream = premierStreamResponse.getStreams();
                            int seekPosition = 0;
                            if (stream.getContinueWatchInfo() != null && stream.getContinueWatchInfo().getSeekInfo() != null && stream.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec() != null) {
                                if (PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_is_start_over")) {
                                    seekPosition = 0;
                                } else {
                                    seekPosition = stream.getContinueWatchInfo().getSeekInfo().getSeekInMilliSec();
                                }
                            }
                            PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("pref_key_is_start_over", false);
                            if (stream != null && stream.getStreams() != null && stream.getStreams().get(0) != null) {
                                boolean isDrm = false;
                                if (stream.getStreams().get(0).getSType().equalsIgnoreCase("mpd")) {
                                    isDrm = true;
                                } else {
                                    isDrm = false;
                                }
                                ((MediaPlayerFragment) mPlayerFragment).startPlayer(stream.getStreams().get(0).getUrl().trim(), null, object, seekPosition, data, dayCode, isDrm, premierStreamResponse.getStreams().getStreams().get(0).getLicenseKeys().getCertificate());
                            }
                            if (premierStreamResponse.isSendPing()) {
                                ((MediaPlayerFragment) mPlayerFragment).sendPremiumStreamStatus(premierStreamResponse);
                            }

                            if (PreferenceUtils.instance(PlayerActivity.this).getStringPreference("player").contains("1")) {
                                String partnerCode = premierStreamResponse.getStreams().getPartnerCode();
                                NavigationUtils.setPartnerLogo(PlayerActivity.this, ((MediaPlayerFragment) mPlayerFragment).partner_logo, partnerCode, true);
                            } else {
                                ((MediaPlayerFragment) mPlayerFragment).partner_logo.setVisibility(View.GONE);
                            }
                        } else if (data instanceof StreamResponse) {
                            StreamResponse streamResponse = (StreamResponse) data;
                            int seekPos = 0;
                            if (PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_is_start_over")) {
                                seekPos = 0;
                            } else {
                                seekPos = PlayerUtils.getSeekPosition(streamResponse);
                            }
                            PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("pref_key_is_start_over", false);
                            // Only the first stream is used, and it is started without DRM.
                            if (streamResponse.getStreams() != null && streamResponse.getStreams().get(0) != null) {
                                ((MediaPlayerFragment) mPlayerFragment).startPlayer(streamResponse.getStreams().get(0).getUrl().trim(), PlayerUtils.getAdUrl(streamResponse.getStreams().get(0).getAdDetails()), object, seekPos, data, dayCode, false, "");
                            }
                            if (PreferenceUtils.instance(PlayerActivity.this).getStringPreference("player").contains("1")) {
                                String partnerCode = streamResponse.getPartnerCode();
                                NavigationUtils.setPartnerLogo(PlayerActivity.this, ((MediaPlayerFragment) mPlayerFragment).partner_logo, partnerCode, true);
                            } else {
                                ((MediaPlayerFragment) mPlayerFragment).partner_logo.setVisibility(View.GONE);
                            }
                        } else if (data instanceof TrailerInfo) {
                            TrailerInfo trailerInfo = (TrailerInfo) data;
                            ((MediaPlayerFragment) mPlayerFragment).startPlayer(trailerInfo.getTrailers().get(0).getStreamUrl().trim(), null, object, 0, data, dayCode, false, "");
                        } else if (data instanceof Error) {
                            Error error = (Error) data;
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                NavigationUtils.showSessionExpirePopupForFast((FragmentActivity) activity, getString(R.string.session_error_msg));
                            } else if (error.getCode() == 402) {
                                HashMap<String, String> messageInfo = new HashMap<>();
                                messageInfo.put("dialog_key_payment_heading", error.getMessage());
                                messageInfo.put("dialog_key_payment_sub_heading", getString(R.string.to_subscribe));
                                // Unlike the two ExoPlayer branches, the button here does not
                                // close the activity.
                                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_INFO_MESSAGE, messageInfo, new DialogListener() {
                                    boolean actionClicked = false;

                                    @Override
                                    public void onButtonClicked(Button button) {
                                        actionClicked = true;
                                        exitPlayer();
                                    }

                                    @Override
                                    public void onDismiss() {
                                        if (!actionClicked) {
                                            exitPlayer();
                                        }
                                    }
                                });
                            } else if (error.getCode() == 101) {
                                PlayerActivity.this.itemObject = itemObject;
                                HashMap<String, String> messageInfo = new HashMap<>();
                                messageInfo.put("dialog_key_message", error.getMessage());
                                messageInfo.put("dialog_key_action_label", getString(R.string.ok));
                                messageInfo.put("dialog_key_action_label2", getString(R.string.action_cancel));
                                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_POPUP_MESSAGE, messageInfo, signInSignUpDialogListener);
                            } else if (error.getCode() == 103) {
                                NavigationUtils.episodesReferenceTransaction(PlayerActivity.this);
                            } else if (error.getCode() == 102) {
                                HashMap<String, String> messageInfo = new HashMap<>();
                                messageInfo.put("dialog_key_message", error.getMessage());
                                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, messageInfo, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(Constants.SOURCE_PLAYER, "", "", "", "", Constants.DEVICE_ACTIVATION, Constants.CARD_TRANSACTION);
                                        if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_cancel))) {
                                            finish();
                                        } else {
                                            YuppTVSDK.getInstance().getPaymentManager().activateDeviceWithCharges(new PaymentManager.PaymentCallback<PaymentResponse>() {
                                                @Override
                                                public void onSuccess(PaymentResponse paymentResponse) {
                                                    FirebaseCrashlytics.getInstance().log("PlayerActivity > MediaPlayerFragment > activateDeviceWithCharges > onSuccess");
                                                    HashMap<String, String> messageInfo = new HashMap<>();
                                                    messageInfo.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                                                    PlayerActivity.this.dialogFragment = NavigationUtils.createDialog(PlayerActivity.this, DialogType.DIALOG_PROGRESS_MESSAGE, messageInfo, null);
                                                    getTransactionStatus(paymentResponse);
                                                }

                                                @Override
                                                public void onFailure(Error error) {
                                                    FirebaseCrashlytics.getInstance().log("PlayerActivity > MediaPlayerFragment > activateDeviceWithCharges > onFailure");
                                                    HashMap<String, String> messageInfo = new HashMap<>();
                                                    messageInfo.put("dialog_key_message", error.getMessage());
                                                    NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_FAILURE_POPUP, messageInfo, new DialogListener() {
                                                        @Override
                                                        public void onButtonClicked(Button button) {
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onDismiss() {

                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });


                            } else {
                                ((MediaPlayerFragment) mPlayerFragment).showHideError(true, error.getMessage());
                            }
                        }

                       // Runs for any non-error data; a refused preview returns before reaching
                       // this.
                       if(!(data instanceof Error)){
                           if (mPlayerFragment instanceof LiveExoplayerFargment) {
                               ((LiveExoplayerFargment) mPlayerFragment).playerMaximised();
                           } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                               ((ExoPlayerFragmentNew) mPlayerFragment).playerMaximised();
                           } else if (mPlayerFragment instanceof MediaPlayerFragment) {
                               ((MediaPlayerFragment) mPlayerFragment).playerMaximised();
                           }
                       }

                        if (object instanceof EPG) {
                            EPG epg = (EPG) object;
                            ((MediaPlayerFragment) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                            ((MediaPlayerFragment) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
                        } else if (object instanceof ProgramEPG) {
                            ProgramEPG programEPG = (ProgramEPG) object;
                            ((MediaPlayerFragment) mPlayerFragment).setProgramStartTime(programEPG.getStartTime());
                            ((MediaPlayerFragment) mPlayerFragment).setProgramEndTime(programEPG.getEndTime());
                        } else if (object instanceof Channel) {
                            Channel channel = (Channel) object;
                            ((MediaPlayerFragment) mPlayerFragment).setProgramStartTime(channel.getProgramStartTime());
                            ((MediaPlayerFragment) mPlayerFragment).setProgramEndTime(channel.getProgramEndTime());
                        }
                    }
                }

                // The URL is passed on even when it is null.
                @Override
                public void artUrl(String url, boolean status) {
                    ((MediaPlayerFragment) mPlayerFragment).showArtwork(url);
                }
            });
        }
    }

    /**
     * Stops the player, removes its fragment and clears itemObject. With itemObject null, onResume
     * and onActivityResult no longer close the activity or replay for it. mPlayerFragment keeps
     * its reference.
     */
    @Override
    public void exitPlayer() {
        if (mPlayerFragment != null) {
            if (mPlayerFragment instanceof LiveExoplayerFargment) {
                ((LiveExoplayerFargment) mPlayerFragment).stopPlayer();
            } else if (mPlayerFragment instanceof MediaPlayerFragment) {
                ((MediaPlayerFragment) mPlayerFragment).stopPlayer();
            } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                ((ExoPlayerFragmentNew) mPlayerFragment).stopPlayer();
            }
            // Allowing state loss lets this run from dialog and network callbacks after the state
            // has been saved.
            this.getSupportFragmentManager().beginTransaction().remove(mPlayerFragment).commitAllowingStateLoss();
            itemObject = null;
            // Leaving the player also stops the inactivity checks; only
            // startPlayerInteractionHandler restarts them.
            if (playerInteractionHandler != null && playerInteractionRunnable != null)
                playerInteractionHandler.removeCallbacks(playerInteractionRunnable);
        }
    }

    @Override
    public boolean callSuperOnKeyDown(int keyCode, KeyEvent event) {
        // Goes to the default dispatch, not to this class's dispatchKeyEvent, so the key is not
        // debounced or routed a second time. The default dispatch then ends in onKeyDown.
        return super.dispatchKeyEvent(event);
    }


    /**
     * Channel of the current item, used by the preview check in the two ExoPlayer branches.
     */
    private int channelId = 0;
    /**
     * 0 means no navigation key is being held. It is set on the first held key-down and cleared on
     * key-up.
     */
    private long EPGLongClickStartTime = 0;
    /**
     * Alternates so that only every second held navigation key goes to the EPG.
     */
    private int counter = 0;
    /**
     * Set by the first Enter down and cleared on key-up. Together with the count below, it makes
     * the long press fire once.
     */
    private boolean LongPressToAddToFavClicked = false;
    private int LongPressToAddToFavClickedCount = 0;

    public boolean livePlayerOnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            // Every navigation key replaces the overlay with a new LivePlayer, even while the EPG
            // is open.
            PlayerActivity.this.showHideLivePlayerOverlay(null, true);
            if (((LiveExoplayerFargment) mPlayerFragment).epgFragment !=null && ((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                // Emulates a long press in the EPG. The first navigation key-down only records
                // EPGLongClickStartTime. After that, every second key-down goes to
                // epg.onLongClickEvent, and only when the focused view is the epg. Example,
                // starting from counter 0: the first down records the time, the second is skipped,
                // the third is forwarded, the fourth skipped, the fifth forwarded. For mPlayerType
                // 1, onKeyUp clears EPGLongClickStartTime.
                if (EPGLongClickStartTime != 0) {
                    counter++;
                    if (counter % 2 == 0) {
                        counter = 0;
                        if (PlayerActivity.this.getCurrentFocus() != null && PlayerActivity.this.getCurrentFocus().getId() == R.id.epg) {
                            ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.onLongClickEvent(keyCode, event);
                        }
                    }
                } else {
                    EPGLongClickStartTime = System.currentTimeMillis();
                }
            }
            // Navigation keys are always consumed here and never reach the default dispatch.
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            if (((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg != null) {
                // Emulates an Enter long press. The first key-down stamps programLongClickedTime.
                // A repeat more than 250 ms later sets LongPressToAddToFavClickedHandled, and the
                // count limits that to once per hold. onKeyUp clears the stamp, the flag and the
                // count. Example: a down at 0 ms stamps the time, a repeat at 200 ms does nothing,
                // a repeat at 300 ms sets the flag, and later repeats change nothing.
                if (((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.programLongClickedTime == 0) {
                    LongPressToAddToFavClicked = true;
                    ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.programLongClickedTime = System.currentTimeMillis();
                } else {
                    if (((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg != null) {
                        if (System.currentTimeMillis() - ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.programLongClickedTime > 250)
                            if (LongPressToAddToFavClicked) {
                                LongPressToAddToFavClickedCount++;
                                if (LongPressToAddToFavClickedCount == 1) {
                                    ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.LongPressToAddToFavClickedHandled = true;
                                    YuppLog.d("HI", "Long press");
                                }
                            }
                    }
                }
            }
        }
        // Every other key, including Enter after the long-press bookkeeping, continues to the
        // default dispatch.
        return callSuperOnKeyDown(keyCode, event);
    }

    public boolean livePlayerOnKeyUp(int keyCode, KeyEvent event) {
        YuppLog.e(TAG, "#onKeyUp:" + keyCode);
        if (mPlayerFragment instanceof LiveExoplayerFargment) {
            ((LiveExoplayerFargment) mPlayerFragment).onKeyUp(keyCode, event);
        }
        // The fragment sees the key-up first. The value returned comes from the superclass
        // onKeyUp, not from the fragment.
        return callSuperOnKeyUp(keyCode, event);
    }


    /**
     * Same long-press scheme as livePlayerOnKeyDown, but for ExoPlayerFragmentNew, without the
     * overlay, and with its own Back handling. dispatchKeyEvent calls it only in India with the
     * EPG visible.
     */
    public boolean catchupPlayerOnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {

            if (((ExoPlayerFragmentNew) mPlayerFragment).epgFragment != null && ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.isVisible()) {
                if (EPGLongClickStartTime != 0) {
                    counter++;
                    if (counter % 2 == 0) {
                        counter = 0;
                        if (PlayerActivity.this.getCurrentFocus().getId() == R.id.epg) {
                            ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg.onLongClickEventInCatchUpPlayer(keyCode, event);
                        }
                    }
                } else {
                    EPGLongClickStartTime = System.currentTimeMillis();
                }
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mPlayerFragment != null && (ExoPlayerFragmentNew) mPlayerFragment != null) {
                ((ExoPlayerFragmentNew) mPlayerFragment).focusSeekBar();
            }
            onBackPressed();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (((ExoPlayerFragmentNew) mPlayerFragment).epgFragment != null && ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg != null) {
                if (((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg.programLongClickedTime == 0) {
                    LongPressToAddToFavClicked = true;
                    ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg.programLongClickedTime = System.currentTimeMillis();
                } else {
                    if (((ExoPlayerFragmentNew) mPlayerFragment).epgFragment != null && ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg != null) {
                        if (System.currentTimeMillis() - ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg.programLongClickedTime > 250)
                            if (LongPressToAddToFavClicked) {
                                LongPressToAddToFavClickedCount++;
                                if (LongPressToAddToFavClickedCount == 1) {
                                    ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg.LongPressToAddToFavClickedHandled = true;
                                    YuppLog.d("HI", "Long press Catchup");
                                    Toast.makeText(this,"Long press Catchup",Toast.LENGTH_SHORT).show();
                                }
                            }
                    }
                }
            }
        }
        return callSuperOnKeyDown(keyCode, event);
    }

    /**
     * India only: a number key-down stops the live player, then goes to remoteKeyFragment.
     * mPlayerFragment must be a LiveExoplayerFargment and remoteKeyFragment must be set. Returns
     * false when the event was not taken.
     */
    public boolean keyEventForDialog(int keyCode, KeyEvent event) {
        if (isIndia) {
            if (isKeyCodeANumber(event.getKeyCode()) && event.getAction() == KeyEvent.ACTION_DOWN) {
                ((LiveExoplayerFargment) mPlayerFragment).stopPlayer();
                remoteKeyFragment.onKeyDown(event);
                return true;
            }
        }
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Number keys go to remoteKeyFragment before anything else, even while an ad plays. This
        // needs remoteKeyFragment to be non-null; otherwise they fall through to the normal
        // handling.
        if (isIndia && isKeyCodeANumber(event.getKeyCode())
                && event.getAction() == KeyEvent.ACTION_DOWN && remoteKeyFragment != null) {
            remoteKeyFragment.onKeyDown(event);
            return true;
        }
        // While a Jio ad plays, Back is acted on at key-down and every other key continues to the
        // generic handling below. Because of the else-if, the live-fragment rules are skipped for
        // as long as the ad runs.
        if (isIndia && jioAdsManager != null && jioAdsManager.isJioAdPlaying()) {
            if (((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) && event.getAction() == KeyEvent.ACTION_DOWN) {
                onBackPressed();
                return true;
            }
        } else if (isIndia && mPlayerFragment instanceof LiveExoplayerFargment) {
            // For the India live player, Back is acted on at key-up, not key-down. Because this
            // returns first, onKeyUp never sees that Back key-up.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onBackPressed();
                    return true;
                }
            } else if (((LiveExoplayerFargment) mPlayerFragment).mPlayer.isPlayingAd()) {
                return true;
            }
        }
        // Any key event not consumed above restarts the inactivity countdown. Keys taken for
        // numbers, for an ad, or as the live Back key-up return before this line and do not
        // restart it.
        startPlayerInteractionHandler();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Fragment progressFragment = getSupportFragmentManager().findFragmentByTag("UpNextPlayItemFragment");
            // While the up-next panel is present, up and down move focus inside it instead of
            // reaching the player. onKeyUp calls requestFocusItems again for the matching key-up.
            if (progressFragment instanceof UpNextPlayItemFragment && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                ((UpNextPlayItemFragment) progressFragment).requestFocusItems(event.getKeyCode());
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back during a Jio ad first tells the manager the ad was closed from here, then
                // runs the back logic. Returning false leaves the event unconsumed.
                if (jioAdsManager != null && jioAdsManager.isJioAdPlaying()) {
                    jioAdsManager.setJioAdCloseFromMainActivity();
                    onBackPressed();
                    return false;
                }
            }
            // Key-downs are debounced. One is acted on only when more than 150 ms have passed
            // since the last one acted on. Nearer ones still reach the return true below, so they
            // are swallowed. Example: with the last handled press at t=1000 ms, a repeat at 1120
            // ms is dropped, while one at 1160 ms is handled and becomes the new reference.
            long keyDownTime = System.currentTimeMillis() - currentTimeInMilliSeconds;
            if (keyDownTime > 150) {
                currentTimeInMilliSeconds = System.currentTimeMillis();
                int keyCode = event.getKeyCode();
                if (mPlayerFragment != null) {
                    // The order of this chain matters. mPlayerType 1 is checked before the EPG
                    // state. A hidden EPG goes to the fragment before the mPlayerType 2 check, so
                    // the type 2 branch is reached only with the EPG visible, and there the key is
                    // swallowed.
                    if (isIndia && mPlayerFragment instanceof LiveExoplayerFargment && ((LiveExoplayerFargment) mPlayerFragment).mPlayerType == PlayerUtils.LIVETV_PLAYER) {
                        YuppLog.e(TAG,"#dispatchKeyEvent :: keyCode -LIVETV_PLAYER "+event.getKeyCode());
                        return livePlayerOnKeyDown(keyCode, event);
                    } else if (mPlayerFragment instanceof MediaPlayerFragment) {
                        return ((MediaPlayerFragment) mPlayerFragment).onKeyDown(keyCode, event);
                    } else if (isIndia && mPlayerFragment instanceof LiveExoplayerFargment && !((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                        return ((LiveExoplayerFargment) mPlayerFragment).onKeyDown(keyCode, event);
                    } else if (isIndia && mPlayerFragment instanceof LiveExoplayerFargment && ((LiveExoplayerFargment) mPlayerFragment).mPlayerType == PlayerUtils.CATCHUPTV_PLAYER) {
                        return true;
                    }  else if (isIndia && mPlayerFragment instanceof LiveExoplayerFargment) {
                        return ((LiveExoplayerFargment) mPlayerFragment).onKeyDown(keyCode, event);
                    } else if (isIndia && mPlayerFragment instanceof ExoPlayerFragmentNew && !((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.isVisible()) {
                        return ((ExoPlayerFragmentNew) mPlayerFragment).onKeyDown(keyCode, event);
                    } else if (isIndia && mPlayerFragment instanceof ExoPlayerFragmentNew && ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.isVisible()) {
                        return catchupPlayerOnKeyDown(keyCode, event);
                    } else if (!isIndia && mPlayerFragment instanceof ExoPlayerFragmentNew) {
                        return ((ExoPlayerFragmentNew) mPlayerFragment).onKeyDown(keyCode, event);
                    }

                    // Reached only when no branch above returned. Back still leaves the screen;
                    // any other key is consumed with no effect.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                    }
                }
            }
            // Every ACTION_DOWN that gets this far is consumed, including the ones the debounce
            // dropped. The default dispatch below therefore only sees key-ups and other actions,
            // which is how onKeyUp still gets called.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean callSuperOnKeyUp(int keyCode, KeyEvent event) {
        // Calls the superclass onKeyUp and skips this class's override, so the routing there
        // cannot recurse.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // For the India live player, the Back key-up is consumed without action, because
        // dispatchKeyEvent already acted on it. Key-ups during an ad are consumed too.
        if (isIndia && mPlayerFragment instanceof LiveExoplayerFargment) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                return true;
            } else if (((LiveExoplayerFargment) mPlayerFragment).mPlayer.isPlayingAd()) {
                return true;
            }
            // Clears the Enter long-press state so the next press is measured from scratch.
            LongPressToAddToFavClickedCount = 0;
            LongPressToAddToFavClicked = false;
            if (((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg != null) {
                ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.programLongClickedTime = 0;
            }

            // This return comes before startPlayerInteractionHandler below. For this player,
            // dispatchKeyEvent restarts the timer instead.
            return ((LiveExoplayerFargment) mPlayerFragment).onKeyUp(keyCode, event);
        }
        startPlayerInteractionHandler();
        YuppLog.e(TAG, "#onKeyUp :: keyCode - " + keyCode);
        Fragment progressFragment = getSupportFragmentManager().findFragmentByTag("UpNextPlayItemFragment");
        if (progressFragment instanceof UpNextPlayItemFragment && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
            ((UpNextPlayItemFragment) progressFragment).requestFocusItems(event.getKeyCode());
        } else if (mPlayerFragment != null) {

            if (isIndia && mPlayerFragment instanceof LiveExoplayerFargment && ((LiveExoplayerFargment) mPlayerFragment).mPlayerType == PlayerUtils.LIVETV_PLAYER) {
                // jioAdsManager has to exist here. initLoadJioAd creates it for a
                // LiveExoplayerFargment when NavigationUtils.isIndia() holds.
                jioAdsManager.setJioAdCloseFromMainActivity();
                EPGLongClickStartTime = 0;
                return livePlayerOnKeyUp(keyCode, event);
            } else if (mPlayerFragment instanceof MediaPlayerFragment) {
                return ((MediaPlayerFragment) mPlayerFragment).onKeyUp(keyCode, event);
            } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                // Releases both long-press trackers for ExoPlayerFragmentNew.
                EPGLongClickStartTime = 0;
                LongPressToAddToFavClickedCount = 0;
                LongPressToAddToFavClicked = false;
                if (((ExoPlayerFragmentNew) mPlayerFragment).epgFragment != null && ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg != null) {
                    ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg.programLongClickedTime = 0;
                }
                return ((ExoPlayerFragmentNew) mPlayerFragment).onKeyUp(keyCode, event);
            }
        }
        // Key-ups not routed above are consumed.
        return true;
    }

    /**
     * One listener shared by every sign-in prompt. Sign-in and sign-up open their screens, whose
     * results come back through onActivityResult. "ok" starts device activation and cancel goes
     * back. A dismissal without a button press goes back unless the session has expired.
     * actionClicked belongs to this single shared instance and stays true once set.
     */
    private DialogListener signInSignUpDialogListener = new DialogListener() {

        boolean actionClicked = false;

        @Override
        public void onButtonClicked(Button button) {

            actionClicked = true;
            String action = (String) button.getTag();
            if (action.equalsIgnoreCase(getString(R.string.sign_in))) {

                // The analytics event is sent only when the item maps to a non-zero player type.
                if (PlayerUtils.getPlayerType(itemObject) != PlayerUtils.UNIDENTIFIED_PLAYER) {
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN, null, PlayerUtils.getPlayerType(itemObject), null, null, null, null);
                }
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_PLAYER);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, mbundle);

                NavigationUtils.navigateToSignIn(PlayerActivity.this, ScreenType.SIGNIN_PLAYER_DIALOG.getValue(), Constants.SOURCE_PLAYER);
            } else if (action.equalsIgnoreCase(getString(R.string.sign_up))) {
                if (PlayerUtils.getPlayerType(itemObject) != PlayerUtils.UNIDENTIFIED_PLAYER) {
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP, null, PlayerUtils.getPlayerType(itemObject), null, null, null, null);
                }
                mbundle = new Bundle();
                mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_PLAYER);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK , mbundle);

                NavigationUtils.navigateToSignUp(PlayerActivity.this, Constants.SOURCE_PLAYER);
            } else if (action.equalsIgnoreCase(getString(R.string.ok))) {
                handleDeviceActivation();
            } else if (action.equalsIgnoreCase(getString(R.string.action_cancel))) {
                PlayerActivity.this.onBackPressed();
            }
        }

        @Override
        public void onDismiss() {
            if (!actionClicked && !isSessionExpired) {
                PlayerActivity.this.onBackPressed();
            }
        }
    };

    /**
     * On success, the item is replayed unless cancel is pressed. On failure, any button closes the
     * activity.
     */
    private void handleDeviceActivation(){
        YuppTVSDK.getInstance().getStatusManager().activateDevice(new StatusManager.StatusCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                FirebaseCrashlytics.getInstance().log("PlayerActivity > activateDevice > onSuccess");
                HashMap<String, String> messageInfo = new HashMap<>();
                messageInfo.put("dialog_key_message", msg);
                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_SUCCESS_POPUP, messageInfo, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_cancel))) {
                            finish();
                        } else {
                            goToDetail(itemObject, screenSource, dayCode);
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("PlayerActivity > activateDevice > onFailure");
                HashMap<String, String> messageInfo = new HashMap<>();
                messageInfo.put("dialog_key_message", error.getMessage());
                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_FAILURE_POPUP, messageInfo, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                        finish();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
    }

    private void setCleverTapPaymentEvent(String failureType) {
        // A null or empty failureType is reported as success; any text is reported as failure.
        String eventStatus = failureType == null || failureType.isEmpty() ? Constants.PAYMENT_SUCCESS : Constants.PAYMENT_FAILED;
        CTAnalyticsUtils.getInstance().trackPaymentEvent(Constants.SOURCE_PLAYER, "", "", "", "", Constants.DEVICE_ACTIVATION, Constants.REFERNCE_TRANSACTION, eventStatus, failureType);
    }

    /**
     * Polls the status of a payment. The first request goes out at once, and another follows 10 s
     * after each answer with status 2. Status 1 is handled as success and 0 as failure; each of
     * those ends the polling and replaces the progress dialog. On the fifth run no request is made
     * and a time-out dialog is shown instead. Example: if every answer is status 2, requests go
     * out at about 0, 10, 20 and 30 s plus response time, and the time-out appears about 40 s in.
     */
    private void getTransactionStatus(PaymentResponse paymentResponse) {
        transactionStatusRunnable = new Runnable() {
            // The counter lives inside this runnable, and a new runnable is built for every
            // payment, so each payment gets its own four requests.
            int transactionStatusAPICount = 0;

            @Override
            public void run() {
                ++transactionStatusAPICount;
                if (transactionStatusAPICount < 5) {
                    YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus(paymentResponse.getTranscationId(), new PaymentManager.PaymentCallback<TransactionResponse>() {
                        @Override
                        public void onSuccess(TransactionResponse transactionResponse) {
                            FirebaseCrashlytics.getInstance().log("PlayerActivity > getTransactionStatus > onSuccess");
                            // Removing before posting keeps exactly one poll pending.
                            if (transactionResponse.getStatus() == 2) {
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                transactionStatusHandler.postDelayed(transactionStatusRunnable, 10000);
                            } else if (transactionResponse.getStatus() == 1) {
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                // dialogFragment is the progress dialog that every caller creates
                                // just before calling getTransactionStatus.
                                dialogFragment.dismiss();
                                setCleverTapPaymentEvent(null);
                                HashMap<String, String> messageInfo = new HashMap<>();
                                // A missing package or date leaves the heading or message unset
                                // but still shows the success dialog.
                                try {
                                    messageInfo.put("dialog_key_payment_heading", transactionResponse.getPackages().get(0).getPackageDetails().getPackageName());
                                    messageInfo.put("dialog_key_message", "Validity from " + DateUtils.getFullDate(transactionResponse.getPackages().get(0).getFromDate()) + " to " + DateUtils.getFullDate((transactionResponse.getPackages().get(0).getToDate())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_PACKAGE_ACTIVATION_SUCCESS, messageInfo, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        // After a successful payment the same item is requested
                                        // again.
                                        goToDetail(itemObject, screenSource, dayCode);
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            } else if (transactionResponse.getStatus() == 0) {
                                transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                                dialogFragment.dismiss();
                                setCleverTapPaymentEvent(transactionResponse.getMessage());
                                HashMap<String, String> messageInfo = new HashMap<>();
                                messageInfo.put("dialog_key_message", transactionResponse.getMessage());
                                NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_FAILURE_POPUP, messageInfo, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button) {
                                        finish();
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            FirebaseCrashlytics.getInstance().log("PlayerActivity > getTransactionStatus > onFailure");
                            dialogFragment.dismiss();
                            setCleverTapPaymentEvent(error.getMessage());
                            YuppLog.d("transaction API ", "error failure : " + error.getMessage());
                        }
                    });
                } else {
                    transactionStatusHandler.removeCallbacks(transactionStatusRunnable);
                    dialogFragment.dismiss();
                    HashMap<String, String> messageInfo = new HashMap<>();
                    messageInfo.put("dialog_key_message", getString(R.string.error_payment_time_out));
                    NavigationUtils.showDialog(PlayerActivity.this, DialogType.DIALOG_FAILURE_POPUP, messageInfo, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {

                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                }
            }
        };
        // post rather than postDelayed, so the first status request goes out without waiting.
        transactionStatusHandler.post(transactionStatusRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only MediaPlayerFragment handles this and setAdStatus; other player types ignore them.
     */
    public void setPlayerState(Boolean playerState) {
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            ((MediaPlayerFragment) mPlayerFragment).setPlayerState(playerState);
        }
    }

    public void setAdStatus(String playerCurrentState) {
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            ((MediaPlayerFragment) mPlayerFragment).setAdStatus(playerCurrentState);
        }
    }

    public void maximisePlayer() {
    }

    public void minimizePlayer() {
    }

    public void showPlayerController(Boolean playerControllerStatus) {
    }

    public int getPlayerState() {
        return 1;
    }

    public int getPlayerCurrentState() {
        return 1;
    }

    public void onVideoCollapse() {
    }

    /**
     * Calls the fragment's onResume directly, outside the fragment lifecycle.
     */
    public void callPlayerOnResume() {
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            ((MediaPlayerFragment) mPlayerFragment).onResume();
        } else if (mPlayerFragment instanceof LiveExoplayerFargment) {
            ((LiveExoplayerFargment) mPlayerFragment).onResume();
        } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
            ((ExoPlayerFragmentNew) mPlayerFragment).onResume();
        }
    }

    @Override
    public void showPlayerLoading(boolean visibility) {
        if (mPlayerFragment instanceof MediaPlayerFragment) {
            ((MediaPlayerFragment) mPlayerFragment).showHidePlayerLoading(visibility);
        } else if (mPlayerFragment instanceof LiveExoplayerFargment) {
            ((LiveExoplayerFargment) mPlayerFragment).showHidePlayerLoading(visibility);
        } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
            ((ExoPlayerFragmentNew) mPlayerFragment).showHidePlayerLoading(visibility);
        }
    }

    /**
     * Fetches the current channel's details by its code and updates the fragment's program times
     * and analytics. Items other than Channel, EPG and ProgramEPG make no request. On failure,
     * itemObject keeps its value.
     */
    public void requestChangeEPG() {
        String mEntityID = "";

        if (itemObject instanceof Channel) {
            mEntityID = ((Channel) itemObject).getChannelCode();
        } else if (itemObject instanceof EPG) {
            mEntityID = ((EPG) itemObject).getChannelCode();
        } else if (itemObject instanceof ProgramEPG) {
            mEntityID = ((ProgramEPG) itemObject).getChannelCode();
        } else {
            return;
        }
        YuppTVSDK.getInstance().getMediaManager().getEntityDetail("channel", mEntityID, "code", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {

            @Override
            public void onSuccess(WrapperDetailResponse wrapperDetailResponse) {
                FirebaseCrashlytics.getInstance().log("PlayerActivity > requestChangeEPG > getEntityDetail > onSuccess");
                // The response replaces itemObject for all later replays.
                itemObject = wrapperDetailResponse.getDetails();

                if (mPlayerFragment instanceof LiveExoplayerFargment) {
                    if (itemObject instanceof EPG) {
                        EPG epg = (EPG) itemObject;
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
                    } else if (itemObject instanceof ProgramEPG) {

                        ProgramEPG program = (ProgramEPG) itemObject;
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramStartTime(program.getStartTime());
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramEndTime(program.getEndTime());
                    } else if (itemObject instanceof Channel) {
                        Channel channelEpg = (Channel) itemObject;
                        // A returned Channel is marked as a live stream before it is stored back.
                        channelEpg.setStreamType("live");
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramStartTime(channelEpg.getProgramStartTime());
                        ((LiveExoplayerFargment) mPlayerFragment).setProgramEndTime(channelEpg.getProgramEndTime());
                        itemObject = channelEpg;
                    }
                    ((LiveExoplayerFargment) mPlayerFragment).updateItemObject(itemObject);
                    ((LiveExoplayerFargment) mPlayerFragment).triggerChangeProgramAnalytics(itemObject);
                }
                // Only LiveExoplayerFargment above also receives the updated object through
                // updateItemObject.
                if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                    if (itemObject instanceof EPG) {
                        EPG epg = (EPG) itemObject;
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
                    } else if (itemObject instanceof ProgramEPG) {

                        ProgramEPG program = (ProgramEPG) itemObject;
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramStartTime(program.getStartTime());
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramEndTime(program.getEndTime());
                    } else if (itemObject instanceof Channel) {
                        Channel channelEpg = (Channel) itemObject;
                        channelEpg.setStreamType("live");
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramStartTime(channelEpg.getProgramStartTime());
                        ((ExoPlayerFragmentNew) mPlayerFragment).setProgramEndTime(channelEpg.getProgramEndTime());
                        itemObject = channelEpg;
                    }
                    ((ExoPlayerFragmentNew) mPlayerFragment).triggerChangeProgramAnalytics(itemObject);
                } else if (mPlayerFragment instanceof MediaPlayerFragment) {
                    if (itemObject instanceof EPG) {
                        EPG epg = (EPG) itemObject;
                        ((MediaPlayerFragment) mPlayerFragment).setProgramStartTime(epg.getProgramStartTime());
                        ((MediaPlayerFragment) mPlayerFragment).setProgramEndTime(epg.getProgramEndTime());
                    } else if (itemObject instanceof ProgramEPG) {

                        ProgramEPG program = (ProgramEPG) itemObject;
                        ((MediaPlayerFragment) mPlayerFragment).setProgramStartTime(program.getStartTime());
                        ((MediaPlayerFragment) mPlayerFragment).setProgramEndTime(program.getEndTime());
                    } else if (itemObject instanceof Channel) {
                        Channel channelEpg = (Channel) itemObject;
                        channelEpg.setStreamType("live");
                        ((MediaPlayerFragment) mPlayerFragment).setProgramStartTime(channelEpg.getProgramStartTime());
                        ((MediaPlayerFragment) mPlayerFragment).setProgramEndTime(channelEpg.getProgramEndTime());
                        itemObject = channelEpg;
                    }
                    ((MediaPlayerFragment) mPlayerFragment).triggerChangeProgramAnalytics(itemObject);
                }
            }

            @Override
            public void onFailure(Error error) {
                FirebaseCrashlytics.getInstance().log("PlayerActivity > requestChangeEPG > getEntityDetail > onFailure");
            }
        });
    }

    /**
     * Tunes the live channel of an EPG or ProgramEPG. For any other type, CHANNEL_ID stays null
     * and is passed as is.
     */
    public void playbackLIveChannel(Object playerobject) {

        String CHANNEL_ID = null;
        if (playerobject instanceof EPG) {
            EPG epg = (EPG) playerobject;
            CHANNEL_ID = String.valueOf(epg.getChannelId());

        } else if (playerobject instanceof ProgramEPG) {
            ProgramEPG epg = (ProgramEPG) playerobject;
            CHANNEL_ID = String.valueOf(epg.getChannelId());
        }
        YuppLog.e(TAG, "channelID :: " + CHANNEL_ID);
        NavigationUtils.getDefaultChannelApiCall(CHANNEL_ID, PlayerActivity.this, true);
    }

    private FrameLayout overlayFrame;

    /**
     * backPressCount counts presses for the go-live and ad double press, and backPressCount1 for
     * the live player double press. Each path resets the other counter.
     */
    private int backPressCount = 0,backPressCount1 = 0;

    /**
     * What Back does depends, in this order, on: a partner deeplink, the India go-live flag, a
     * search source, mPlayerType 2, a running Jio ad, and the EPG state. Outside India it stops
     * the player and leaves.
     */
    @Override
    public void onBackPressed() {
        YuppLog.d(TAG, "#APP_REC#onBackPressed");
        YuppLog.d(TAG, "#onBackPressed#screenSource :: " + screenSource);
        boolean isPlayingPartnerDeeplink = PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_deeplink_patner_id");

        // A partner deeplink closes the whole task with RESULT_CANCELED. In India this happens
        // only for a LiveExoplayerFargment whose EPG is hidden.
        if (isPlayingPartnerDeeplink) {
            if (!isIndia) {
                exitPlayer();
                setResult(RESULT_CANCELED);
                finishAffinity();
                return;
            } else {
                if (mPlayerFragment != null && mPlayerFragment instanceof LiveExoplayerFargment) {
                    if (((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && !((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                        exitPlayer();
                        setResult(RESULT_CANCELED);
                        finishAffinity();
                        return;
                    }
                }
            }
        }
        if (isIndia) {
            // After go-live, the first Back closes an open EPG; if the EPG is closed, it shows the
            // press-again toast and counts the press. The second Back clears the flag, stores the
            // playing Channel and closes the task.
            if (PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_go_live_clicked")) {
                if (backPressCount <=0) {
                    if (mPlayerFragment != null && mPlayerFragment instanceof LiveExoplayerFargment) {
                        if (((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                            if (((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && ((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                                PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("EPG_VISIBLE", false);
                                ((LiveExoplayerFargment) mPlayerFragment).epgFragment.visibleFragment(false);
                                ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.onKeyUpCalledOnce = false;
                                YuppLog.e(TAG, "backpress :: ");
                                backPressCount = 0;
                                backPressCount1 = 0;
                                return;
                            }
                        }
                    }
                    Toast.makeText(getBaseContext(), getString(R.string.press_back),Toast.LENGTH_SHORT).show();
                    backPressCount ++;
                    backPressCount1 = 0;
                    return;
                } else {
                    PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("pref_key_go_live_clicked", false);
                    if (mPlayerFragment != null && mPlayerFragment instanceof LiveExoplayerFargment) {
                        if (((LiveExoplayerFargment) mPlayerFragment).getPlayerobject() != null) {
                            Object playerobject = ((LiveExoplayerFargment) mPlayerFragment).getPlayerobject();
                            if (playerobject instanceof Channel) {
                                Channel channel = (Channel) playerobject;
                                PreferenceUtils.instance(PlayerActivity.this).setChanelObject(channel);
                            }
                        }
                    }
                    setResult(RESULT_CANCELED);
                    finishAffinity();
                }

            }
            // Coming from search, Back closes this screen directly when the EPG is hidden.
            if (screenSource != null && screenSource.contains("Search")) {
                if (mPlayerFragment instanceof LiveExoplayerFargment) {
                    if (((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && !((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                        finish();
                        return;
                    }
                } else if (mPlayerFragment instanceof ExoPlayerFragmentNew) {
                    if (((ExoPlayerFragmentNew) mPlayerFragment).epgFragment != null && !((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.isVisible()) {
                        finish();
                        return;
                    }
                }
            }

            // For mPlayerType 2 with the EPG hidden, Back tunes the current item's live channel
            // instead of leaving.
            if (mPlayerFragment != null && mPlayerFragment instanceof LiveExoplayerFargment && ((LiveExoplayerFargment) mPlayerFragment).mPlayerType == PlayerUtils.CATCHUPTV_PLAYER) {
                if (((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && !((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                    playbackLIveChannel(((LiveExoplayerFargment) mPlayerFragment).getPlayerobject());

                    return;
                }
            } else if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragmentNew && ((ExoPlayerFragmentNew) mPlayerFragment).mPlayerType == PlayerUtils.CATCHUPTV_PLAYER) {
                if (((ExoPlayerFragmentNew) mPlayerFragment).epgFragment != null && !((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.isVisible()) {
                    playbackLIveChannel(((ExoPlayerFragmentNew) mPlayerFragment).playerobject);
                    return;
                }
            }
            // During a Jio ad, a second Back after the toast closes the screen. backPressCount1 is
            // reset so the two counters never mix.
            if (jioAdsManager != null && jioAdsManager.isJioAdPlaying()) {
                if(backPressCount > 0) {
                    jioAdsManager.setJioAdCloseFromMainActivity();
                    finishAfterTransition();
                }else{
                    Toast.makeText(getBaseContext(),getString(R.string.press_back),Toast.LENGTH_SHORT).show();
                    backPressCount ++;
                    backPressCount1 = 0;
                }
            } else if (mPlayerFragment != null && mPlayerFragment instanceof LiveExoplayerFargment) {
                // An open EPG is closed and playback resumes, and both counters are reset so the
                // next Back starts over. The coach screen shows until its preference is set.
                if (((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && ((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                    PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("EPG_VISIBLE", false);
                    ((LiveExoplayerFargment) mPlayerFragment).epgFragment.visibleFragment(false);
                    ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.onKeyUpCalledOnce = false;
                    YuppLog.e(TAG, "backpress :: ");
                    backPressCount = 0;
                    backPressCount1 = 0;
                    if (!PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_coachscreen_india_live")) {
                        ((LiveExoplayerFargment) mPlayerFragment).displayCoachScreen();
                    }
                    ((LiveExoplayerFargment) mPlayerFragment).focusSeekBar();
                    ((LiveExoplayerFargment) mPlayerFragment).resumeContent();
                } else {
                    // On the second Back, the playing item is stored as a Channel, and a live
                    // stream also closes the task with RESULT_CANCELED. The player is then stopped
                    // and the activity finishes.
                    if(backPressCount1 > 0 ) {

                        if (mPlayerFragment != null && mPlayerFragment instanceof LiveExoplayerFargment) {
                            if (((LiveExoplayerFargment) mPlayerFragment).getPlayerobject() != null) {
                                Object playerobject = ((LiveExoplayerFargment) mPlayerFragment).getPlayerobject();
                                if (playerobject instanceof Channel) {
                                    Channel channel = (Channel) playerobject;
                                    PreferenceUtils.instance(PlayerActivity.this).setChanelObject(channel);
                                    if (channel.getStreamType() != null && channel.getStreamType().contains("live")) {
                                        setResult(Activity.RESULT_CANCELED);
                                        finishAffinity();
                                    }
                                } else if (playerobject instanceof EPG) {
                                    EPG epg = (EPG) playerobject;
                                    // The EPG is copied into a Channel so the same preference can
                                    // hold it. Concatenating with "" turns a null field into the
                                    // text "null". vodDays is fixed at 15.
                                    Channel channel = new Channel();
                                    channel.setProgramId(epg.getProgramId());
                                    channel.setChannelName(epg.getChannelName() + "");
                                    channel.setWhiteIconUrl(epg.getWhiteIconUrl() + "");
                                    channel.setChannelId(epg.getChannelId());
                                    channel.setStreamType(epg.getStreamType() + "");
                                    channel.setAction(epg.getAction() + "");
                                    channel.setProgramName(epg.getProgramName() + "");
                                    channel.setProgramStartTime(epg.getProgramStartTime());
                                    channel.setProgramEndTime(epg.getProgramEndTime());
                                    channel.setLangCode(epg.getLangCode() + "");
                                    channel.setLang(epg.getLang() + "");
                                    channel.setProgramGenre(epg.getProgramGenre() + "");
                                    channel.setVodDays(15);
                                    PreferenceUtils.instance(PlayerActivity.this).setChanelObject(channel);
                                    if (channel.getStreamType() != null && channel.getStreamType().contains("live")) {
                                        setResult(Activity.RESULT_CANCELED);
                                        finishAffinity();
                                    }
                                }
                            }
                        }
                        // Keeps onPause from calling the recommendations API on this exit.
                        isUpdateRecommendation = false;
                        exitPlayer();
                        setResult(Activity.RESULT_OK);
                        if (mPlayerFragment != null) {
                            try {
                                getSupportFragmentManager().beginTransaction().remove(mPlayerFragment).commitAllowingStateLoss();
                                mPlayerFragment.onDestroy();
                            } catch (Exception e) {

                            }
                        }
                        if (NavigationUtils.isOneplusTV())
                            NavigationUtils.addHistory(PlayerActivity.this, mPlayerFragment);
                        finishAfterTransition();
                    }else {
                        EPG epg = null;
                        Channel channel = null;
                        if (mPlayerFragment != null && mPlayerFragment instanceof LiveExoplayerFargment) {
                            if (((LiveExoplayerFargment) mPlayerFragment).getPlayerobject() != null) {
                                Object playerobject = ((LiveExoplayerFargment) mPlayerFragment).getPlayerobject();
                                if (playerobject instanceof Channel) {
                                    channel = (Channel) playerobject;
                                } else if (playerobject instanceof EPG) {
                                    epg = (EPG) playerobject;
                                }
                            }
                        }

                        // The first Back shows the toast and arms backPressCount1 only when this
                        // is the task root or the item is live. Otherwise the press does nothing
                        // and the counter stays 0.
                        if (isTaskRoot() || (channel != null && channel.getStreamType() != null && channel.getStreamType().contains("live")) || (epg != null && epg.getStreamType() != null && epg.getStreamType().contains("live"))) {
                            Toast.makeText(getBaseContext(), getString(R.string.press_back), Toast.LENGTH_SHORT).show();
                            backPressCount = 0;
                            backPressCount1 ++;
                        }
                    }
                }
            } else if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragmentNew) {
                if (((ExoPlayerFragmentNew) mPlayerFragment).epgFragment != null && ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.isVisible()) {
                    PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("EPG_VISIBLE", false);
                    ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.visibleFragment(false);
                    ((ExoPlayerFragmentNew) mPlayerFragment).epgFragment.epg.onKeyUpCalledOnce = false;
                    ((ExoPlayerFragmentNew) mPlayerFragment).focusSeekBar();
                    YuppLog.e(TAG, "backpress :: ");

                } else {
                    // With the EPG hidden, Back in ExoPlayerFragmentNew tunes the live channel
                    // instead of leaving.
                    playbackLIveChannel(((ExoPlayerFragmentNew) mPlayerFragment).playerobject);
                }
            }
        } else {

            isUpdateRecommendation = false;
            exitPlayer();
            setResult(Activity.RESULT_OK);
            if (mPlayerFragment != null) {
                try {
                    getSupportFragmentManager().beginTransaction().remove(mPlayerFragment).commitAllowingStateLoss();
                    mPlayerFragment.onDestroy();
                } catch (Exception ex) {
                }
            }
            // Entry from an app recommendation, when not a partner deeplink, goes to home instead.
            if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION) && !PreferenceUtils.instance(PlayerActivity.this).getBooleanPreference("pref_key_deeplink_patner_id")) {
                NavigationUtils.navigateToHome(PlayerActivity.this);
            } else {
                if (NavigationUtils.isOneplusTV())
                    NavigationUtils.addHistory(PlayerActivity.this, mPlayerFragment);
                finish();
            }
            super.onBackPressed();
        }
    }


    /**
     * Android TV only. If recognition is unavailable, a toast is shown, the activity finishes, and
     * speech stays null.
     */
    private void initVoiceSearch() {
        if (DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV) {
            if (!SpeechRecognizer.isRecognitionAvailable(this)) {
                Toast.makeText(this, "SpeechToText is unavailable.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                speech = SpeechRecognizer.createSpeechRecognizer(activity);
            }
            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            recognizerIntent.putExtra("calling_package", "com.evberen.androidtv");
            if (SpeechRecognizer.isRecognitionAvailable(this))
                speech.setRecognitionListener((RecognitionListener) activity);

        }
    }

    public void onBeginningOfSpeech() {
    }

    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        // Both branches show the same voice-search dialog with an empty message map.
        if (CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().dialogType == DialogType.DIALOG_VOICE_SEARCH_POPUP) {
            if (CustomDialogFragment.getInstance() != null) {
                HashMap<String, String> messageInfo = new HashMap<>();
                NavigationUtils.showDialog((FragmentActivity) activity, DialogType.DIALOG_VOICE_SEARCH_POPUP, messageInfo, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button) {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        } else {
            HashMap<String, String> messageInfo = new HashMap<>();
            NavigationUtils.showDialog((FragmentActivity) activity, DialogType.DIALOG_VOICE_SEARCH_POPUP, messageInfo, new DialogListener() {
                @Override
                public void onButtonClicked(Button button) {
                }

                @Override
                public void onDismiss() {
                }
            });

        }


    }

    public void onEndOfSpeech() {

    }

    /**
     * Any recognition error switches the dialog to its error layout.
     */
    public void onError(int error) {
        if (CustomDialogFragment.getInstance() != null) {
            CustomDialogFragment.getInstance().voiceSearchErrorLayout.setVisibility(View.VISIBLE);
            CustomDialogFragment.getInstance().voiceSearchLayout.setVisibility(View.GONE);
        }
    }

    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onResults(Bundle results) {
        if (CustomDialogFragment.getInstance() != null)
            CustomDialogFragment.getInstance().onResults(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (CustomDialogFragment.getInstance() != null)
            CustomDialogFragment.getInstance().onPartialResults(partialResults);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Granting starts listening at once with the prepared intent.
            case REQUEST_RECORD_PERMISSION: {

                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    speech.setRecognitionListener((RecognitionListener) activity);
                    speech.startListening(recognizerIntent);
                } else {
                    Toast.makeText(activity, "Permission Denied!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Returns the fragment in main_browse_fragment, or null.
     */
    public Fragment getTopFragment() {
        Fragment fragment = null;
        try {
            fragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            return fragment;
        } catch (Exception e) {

        }
        return fragment;
    }

    /**
     * Closes the EPG only for LiveExoplayerFargment; other player types are left as they are.
     */
    public void hideEpg() {
        if (mPlayerFragment != null && mPlayerFragment instanceof LiveExoplayerFargment) {
            if (((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                if (((LiveExoplayerFargment) mPlayerFragment).epgFragment != null && ((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible()) {
                    PreferenceUtils.instance(PlayerActivity.this).setBooleanPreference("EPG_VISIBLE", false);
                    ((LiveExoplayerFargment) mPlayerFragment).epgFragment.visibleFragment(false);
                    ((LiveExoplayerFargment) mPlayerFragment).epgFragment.epg.onKeyUpCalledOnce = false;
                }
            }
        }
    }

    /**
     * Requires a LiveExoplayerFargment whose EPG fragment already exists.
     */
    public boolean isEPGVisible() {
        return ((LiveExoplayerFargment) mPlayerFragment).epgFragment.isVisible();
    }
}
