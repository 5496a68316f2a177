/*
 * Entry point that builds one set of SDK managers and holds them behind a static singleton. The
 * constructor creates a preference manager first and hands it to the status, media catalog, user,
 * payment and FreedoCast managers. Startup succeeds at once when the preference manager already
 * holds a non-empty session id; otherwise the status manager generates a session and the caller's
 * callback reports the outcome. getInstance then serves the managers to the app until
 * releaseInstance clears the singleton. The backend choice, client IP, box id and logging switches
 * live in static fields shared by every instance.
 */
package com.evberen.yupptvsdk;

import android.content.Context;

import com.evberen.yupptvsdk.constants.Constants;
import com.evberen.yupptvsdk.enums.APIServer;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.FreedoCast.FreedoCastManager;
import com.evberen.yupptvsdk.managers.FreedoCast.FreedoCastManagerImpl;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManagerImpl;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManagerImp;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.Status.StatusManagerImp;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.User.UserManagerImpl;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManagerImpl;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Session;
import com.evberen.yupptvsdk.rest.network.RestAdapter;
import com.evberen.yupptvsdk.utils.PreferencesUtils;
import com.evberen.yupptvsdk.utils.YuppLog;

/**
 * The connection between the client and the backend
 */
public class YuppTVSDK {
    private static final String TAG = "EvbeRen SDK";
    public static boolean debugEnabled = false;
    private static boolean initialized = false;
    /**
     * Static, so it keeps the server of the most recently constructed instance, even after
     * releaseInstance.
     */
    private static APIServer mApiServer;
    /**
     * Holds the published instance, which is null before init, after releaseInstance and after a
     * failed session generation.
     */
    public static YuppTVSDK sInstance;
    private Context mContext;
    private PreferenceManager preferenceManager;
    private StatusManager statusManager;

    private MediaCatalogManager mediaCatalogManager;
    private UserManager userManager;
    private PaymentManager paymentManager;
    private FreedoCastManager freedoCastManager;
    public static String mTrueClientIP;

    public static String mBoxId;

    public static boolean isPlayStoreBuild = false;

    public static boolean createNewSession = true;


    /**
     * private constructor to avoid external instantiation
     *
     * @param context
     * @param evberenSDKCallback callback
     */
    private YuppTVSDK(Context context, String device, APIServer apiServer, final YuppTVSDKCallback evberenSDKCallback) {


        // Order matters here: the preference manager is built first because every other manager
        // takes it. The status manager comes before the media catalog and payment managers, which
        // also take it.
        mContext = context;
        mApiServer = apiServer;
        this.preferenceManager = new PreferenceManagerImp(mContext, device);
        statusManager = new StatusManagerImp(mContext, preferenceManager);
        mediaCatalogManager = new MediaCatalogManagerImpl(mContext, preferenceManager, statusManager);
        userManager = new UserManagerImpl(mContext, preferenceManager);
        paymentManager = new PaymentManagerImpl(mContext, preferenceManager, statusManager);
        freedoCastManager = new FreedoCastManagerImpl(mContext, preferenceManager);
        YuppLog.error("evberen session", "Session ID :: " + (preferenceManager.getSessionId() != null ? "<redacted>" : null));
        // A stored, non-empty session id is reused, so the instance is published and success is
        // reported without a session request.
        if (preferenceManager.getSessionId() != null && preferenceManager.getSessionId().length()> 0)  {
            sInstance =this;
            YuppLog.error("evberen session","available+++++++");
            evberenSDKCallback.onSuccess("YuppTVSDK is initialised successfully");
        }else {
            // With no session, the shared REST client is reset and caching is turned off before
            // the session request is made.
            RestAdapter.getInstance(mContext).resetClient();
            RestAdapter.enableCache(false);
            statusManager.generateSession(new StatusManager.StatusCallback<Session>() {
                @Override
                public void onSuccess(Session session) {
                    // The instance is published before the session id is checked and is cleared
                    // again if that id is null or empty, so callers should wait for onSuccess
                    // before calling getInstance.
                    sInstance =YuppTVSDK.this;
                    YuppLog.error("Generate session  ","init session Id :" + (session.getSessionId() != null ? "<redacted>" : null));
                    if (session.getSessionId() != null && !session.getSessionId().isEmpty()) {
                        evberenSDKCallback.onSuccess("YuppTVSDK is initialised successfully");
                    } else {
                        evberenSDKCallback.onFailure(new Error(0, "Generate session failed"));
                        sInstance = null;
                    }
                }

                @Override
                public void onFailure(Error e) {
                    YuppLog.error("failure", "generate session " + e.toString());
                    evberenSDKCallback.onFailure(new Error(0, "Generate session failed : " + e.getMessage()));
                    sInstance = null;
                }
            });
        }
    }

    /**
     * Returns an instance of this class
     *
     * @return YuppTVSDK instance
     */
    public static YuppTVSDK getInstance() {
        // Throws instead of returning null, so any manager access before a successful init, or
        // after releaseInstance, fails fast with IllegalStateException.
        if (sInstance == null) {
            YuppLog.error(TAG, "No YuppTVSDK instance was found, did you forget to initialize it?");
            throw new IllegalStateException("No YuppTVSDK instance was found, did you forget to initialize it?");
        }

        return sInstance;
    }

    public static void createNewSession(boolean isNeedCreate) {
        createNewSession = isNeedCreate;
    }

    /**
     * @param context  context of the activity where the YuppTVSDK is to be initialized
     * @param callback to notify the user about the initialization success or failure status
     * @param device   device type of the client
     * @param api      to get the server info
     */
    public static void init(Context context, Device device, APIServer api, final YuppTVSDKCallback<String> callback) {
        // On the first call this builds the instance and marks the SDK as initialised, and the
        // constructor reports success or failure through callback.
        if (sInstance == null) {
            sInstance = new YuppTVSDK(context, device.getValue(), api, callback);
            initialized = true;
        } else {
            // A later call rebuilds the instance only when the current one has no usable session
            // id. For example, if init ran with BETA and a session was stored, a second init with
            // PRODUCTION only reports "already initialised", and getApiServer still returns BETA.
            if (sInstance.getPreferenceManager().getSessionId() == null || getInstance().getPreferenceManager().getSessionId().length() <= 0) {
                sInstance = new YuppTVSDK(context, device.getValue(), api, callback);
            } else {
                callback.onSuccess("YuppTVSDK is already initialised!!");
            }
        }
    }

    /**
     * @param isPlayStoreBuild if the build is for play store then true, false otherwise
     */
    public static void setIsPlayStoreBuild(boolean isPlayStoreBuild, Context context) {
        // Kept in the static field for this process and also written to the SDK preference store
        // under IS_PLAY_STORE_BUILD.
        YuppTVSDK.isPlayStoreBuild = isPlayStoreBuild;
        PreferencesUtils.putBoolean(context, PreferencesUtils.SDK_PREFERENCE_NAME, Constants.IS_PLAY_STORE_BUILD, isPlayStoreBuild);
    }

    public static void releaseInstance() {
        // Only the instance and the two flags are reset; the server, client IP, box id and
        // play-store flag keep their values, and getInstance throws until init is called again.
        if (sInstance != null) {
            sInstance = null;
            initialized = false;
            debugEnabled = false;
        }
    }

    public static void setLogEnabled(boolean logEnabled) {
        debugEnabled = logEnabled;
    }

    /**
     * To display logs
     *
     * @param tag     tag name
     * @param message message to be display
     */
    public static void log(String tag, String message) {
        // Output appears only after setLogEnabled(true) and goes to both YuppLog.error and
        // standard output.
        if (debugEnabled) {
            YuppLog.error(tag, message);
            System.out.println(message);
        }
    }

    /**
     * Null until the first init call constructs an instance.
     */
    public static APIServer getApiServer() {
        return mApiServer;
    }

    /**
     * @param trueClientIP Set the TrueClientIp
     */
    public static void setTrueClientIP(String trueClientIP) {
        // Like setBoxId, this static setter can be called before init, and releaseInstance does
        // not clear it.
        mTrueClientIP = trueClientIP;
    }
    /**
     * @param boxId Set the box Id
     */
    public static void setBoxId(String boxId) {
        mBoxId = boxId;
    }

    public MediaCatalogManager getMediaManager() {
        return mediaCatalogManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public StatusManager getStatusManager() {
        return statusManager;
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    public FreedoCastManager getFreedoCastManager() {
        return freedoCastManager;
    }


    /**
     * Replaces the manager that getPaymentManager returns, for this instance only.
     */
    public void setPaymentManager(PaymentManager paymentManager) {
        this.paymentManager = paymentManager;
    }

    /**
     * Resets the shared RestAdapter client that is bound to the context given at construction.
     */
    public void resetClient() {
        RestAdapter.getInstance(mContext).resetClient();
    }

    /**
     * The general callbacks for all the managers
     *
     * @param <T> type of response
     */
    public interface YuppTVSDKCallback<T> {

        /**
         * init passes a status message string here, and failures from the constructor arrive at
         * onFailure as an Error with code 0.
         */
        void onSuccess(T t);

        void onFailure(Error error);
    }


}
