package com.evberen.ottsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Application.AppManager.AppManagerCallback;
import com.evberen.ottsdk.managers.Application.AppManagerImp;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManagerImpl;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Payment.PaymentManagerImpl;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManagerImp;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.Status.StatusManager.StatusCallback;
import com.evberen.ottsdk.managers.Status.StatusManagerImp;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserManagerImpl;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Class responsible to handle SDK.
 */
public class OttSDK {
    /**
     * Only assigned by setBrandName and held in memory; nothing in this class writes the name
     * itself to preferences.
     */
    public static String brandName;
    /**
     * Restored from SDK preferences, with a default of true, only by the three-argument
     * constructor; setIsPlayStoreBuild updates both this field and the stored value.
     */
    public static boolean isPlayStoreBuild;
    /**
     * Gates log(). The three-argument constructor reloads it from preferences, both setLogEnabled
     * overloads set it, and releaseInstance resets it to false.
     */
    public static boolean debugEnabled = false;
    private static final String TAG = "OTT SDK";
    /**
     * Language code that setDisplayLanguage compares for one ordinal group. The five-argument init
     * replaces it only with a non-blank value, and because it is static it carries over to every
     * later instance.
     */
    private static String displayLocale = "en";
    /**
     * The single shared instance handed out by getInstance. It is public and static, so outside
     * code can read or overwrite it directly.
     */
    public static OttSDK sInstance;
    private static boolean initialized;
    private UserManager userManager;
    private StatusManager statusManager;
    private PaymentManager paymentManager;
    private MediaCatalogManager mediaCatalogManager;
    private PreferenceManager preferenceManager;
    private AppManager appManager;
    /**
     * Null-checked before each resource lookup in the callbacks; when it is null, the error text
     * falls back to the server error's message.
     */
    private Context mContext;
    /**
     * Stays null for instances built by the two-argument constructor, and
     * getDefaultDisplayLanguage then falls back to eng.
     */
    private TenantBuildType tenantBuildType;
    /**
     * Numeric device value, parsed only in createAllObjects. Every other constructor leaves it at
     * the int default of 0.
     */
    private int deviceID;
    /**
     * Static credentials that generateLiteSdkSession sends. initLiteSdk sets them, they survive
     * releaseInstance and new instances, and they stay empty strings until a non-null value is
     * given.
     */
    private static String liteSdkToken = "";
    private static String liteSdkVendorCode = "";
    /**
     * True only for instances created by initLiteSdk. It forces a fresh lite session during
     * start-up and stops getLocationInfo from creating a normal session.
     */
    private boolean isLiteSdk = false;

    /**
     * Builds the managers without a tenant type and makes no network calls; it is used by
     * getNewInstance only, so nothing is initialised or fetched.
     */
    private OttSDK(final Context mContext, String deviceId) {
        this.mContext = mContext;
        // Created first because every manager below takes it as an argument; the media-catalog
        // manager needs the concrete PreferenceManagerImp type, hence the cast.
        this.preferenceManager = new PreferenceManagerImp(mContext, deviceId);
        this.mediaCatalogManager = new MediaCatalogManagerImpl(this.mContext, (PreferenceManagerImp) preferenceManager);
        this.userManager = new UserManagerImpl(this.mContext, preferenceManager);
        this.statusManager = new StatusManagerImp(this.mContext, preferenceManager);
        this.paymentManager = new PaymentManagerImpl(this.mContext, preferenceManager);
        this.appManager = new AppManagerImp(this.mContext, preferenceManager);
        // Registers this object as the shared instance even before getNewInstance assigns the same
        // object.
        this.sInstance = this;
    }

    /**
     * Builds the managers through createAllObjects, then restores the play-store and debug flags
     * that setIsPlayStoreBuild and setLogEnabled(boolean, Context) persisted; with nothing stored
     * they come back as true and false.
     */
    private OttSDK(final Context context, String deviceID, TenantBuildType tenantBuildType) {
        createAllObjects(context, deviceID, tenantBuildType);
        isPlayStoreBuild = PreferencesUtils.getBoolean(context, PreferencesUtils.SDK_PREFERENCE_NAME, "is_play_store_build", true);
        debugEnabled = PreferencesUtils.getBoolean(context, PreferencesUtils.SDK_PREFERENCE_NAME, "is_debug_enabled", false);
    }

    /**
     * Builds the managers synchronously, then runs start-up in a posted task. Trace for a non-lite
     * type outside Group A with no stored session: progress 10, initial info, location request,
     * progress 40, generateSession, progress 70, configuration, progress 85, system features,
     * progress 100, onSuccess.
     */
    private OttSDK(final Context mContext, String deviceID, TenantBuildType tenantBuildType, final OttSDKCallback mOttSDKCallback, boolean isLiteSdk) {
        this.mContext = mContext;
        this.preferenceManager = new PreferenceManagerImp(mContext, deviceID);
        this.mediaCatalogManager = new MediaCatalogManagerImpl(this.mContext, (PreferenceManagerImp) preferenceManager);
        this.userManager = new UserManagerImpl(this.mContext, preferenceManager);
        this.statusManager = new StatusManagerImp(this.mContext, preferenceManager);
        this.paymentManager = new PaymentManagerImpl(this.mContext, preferenceManager);
        this.appManager = new AppManagerImp(this.mContext, preferenceManager);
        // Must be assigned before setDisplayLanguage runs, because that method reads this field
        // through getDefaultDisplayLanguage to pick the fallback language.
        this.tenantBuildType = tenantBuildType;
        this.isLiteSdk = isLiteSdk;
        setDisplayLanguage(tenantBuildType, mContext);

        // Handler() binds to the calling thread's Looper, so init has to be called on a thread
        // that has one. The 10 ms post lets the constructor return, so the factory has stored
        // sInstance before any callback fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mOttSDKCallback.onProgressChanged(10);
                // The offline check only runs when a context exists. An offline device fails with
                // code 1 and stops the chain after progress 10.
                if (mContext != null && (!ValidatorUtils.hasInternet(mContext))) {
                    Error error = new Error();
                    error.setCode(1);
                    error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
                    mOttSDKCallback.onFailure(error);
                } else {

                    // getInitBaseUrl switches on the enum, so a null tenantBuildType is given an
                    // empty URL here instead.
                    appManager.getInitialInfo(tenantBuildType != null ? getInitBaseUrl(tenantBuildType) : "", new AppManagerCallback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject response) {
                            // Continues only on a non-null response when the stored initial data
                            // is absent or flagged as supported; otherwise start-up fails with
                            // code 0 and the not-supported message.
                            if (response != null && (preferenceManager.getAppInitialData() == null || preferenceManager.getAppInitialData().getIsSupported())) {
                                // Location info is cleared and requested before the session
                                // branch. Its callback, not this method, creates the session for
                                // non-lite Group A types.
                                preferenceManager.setLocationInfo("");
                                getLocationInfo(mOttSDKCallback);
                                // Keys CipherUtils to this tenant and device value before any
                                // session request is issued below.
                                CipherUtils.setValues(tenantBuildType, deviceID);
                                String mSessionID = preferenceManager.getSessionId();

                                // Lite mode ignores any stored session, so every lite start-up
                                // creates a new lite session.
                                if (isLiteSdk) {
                                    mSessionID = "";
                                }
                                if (mSessionID == null || mSessionID.isEmpty()) {
                                    // Both lite values are blanked whenever a new session is about
                                    // to be created, in lite and normal mode alike.
                                    preferenceManager.setLiteSdkTenantCode("");
                                    preferenceManager.setLiteSdkBoxid("");
                                    if (tenantBuildType != null) {
                                        // Group A types defer session creation to getLocationInfo's
                                        // success callback, except in lite mode. Every other type,
                                        // and a null type, creates the session right away.
                                        if (isGroupAClient(tenantBuildType)) {
                                            OttLog.error(TAG, "session empty (Group A Client) ");
                                            if (isLiteSdk) {
                                                mOttSDKCallback.onProgressChanged(40);
                                                generateLiteSdkSession(mOttSDKCallback);
                                            }
                                        } else {
                                            OttLog.error(TAG, "session empty (Non Group A Client) ");
                                            mOttSDKCallback.onProgressChanged(40);
                                            if (!isLiteSdk) {
                                                generateSession(mOttSDKCallback);
                                            }else {
                                                generateLiteSdkSession(mOttSDKCallback);
                                            }
                                        }
                                    } else {
                                        OttLog.error(TAG, "session empty (Tenant Buildtype is Null) ");
                                        mOttSDKCallback.onProgressChanged(40);
                                        if (!isLiteSdk) {
                                            generateSession(mOttSDKCallback);
                                        }else {
                                            generateLiteSdkSession(mOttSDKCallback);
                                        }
                                    }
                                } else {
                                    // With a stored session nothing is created: progress jumps
                                    // from 10 to 70 and configuration is fetched directly.
                                    sInstance = OttSDK.this;
                                    OttLog.error(TAG, "session available");
                                    mOttSDKCallback.onProgressChanged(70);
                                    fetchConfigurationData(mOttSDKCallback, tenantBuildType);
                                }
                            } else {
                                // Code 0 with the not-supported message; without a context the
                                // message is an empty string.
                                mOttSDKCallback.onFailure(new Error(0, mContext != null ? mContext.getResources().getString(R.string.error_notsupported) : ""));
                            }

                        }

                        @Override
                        public void onFailure(Error error) {
                            // The four tenant types compared here get a different failure string
                            // from every other type, and a null type gets the general one. Without
                            // a context, the server's message is used instead.
                            if (tenantBuildType != null && (tenantBuildType.getValue().equalsIgnoreCase(TenantBuildType.FRNDLYTV_BETA.getValue()) || tenantBuildType.getValue().equalsIgnoreCase(TenantBuildType.FRNDLYTV_BETA2.getValue())
                                    || tenantBuildType.getValue().equalsIgnoreCase(TenantBuildType.FRNDLYTV_UAT.getValue()) || tenantBuildType.getValue().equalsIgnoreCase(TenantBuildType.FRNDLYTV_LIVE.getValue())))
                                mOttSDKCallback.onFailure(new Error(0, mContext != null ? mContext.getResources().getString(R.string.error_initial_data_failed1) : "" + error.getMessage()));
                            else
                                mOttSDKCallback.onFailure(new Error(0, mContext != null ? mContext.getResources().getString(R.string.error_initial_data_failed) : "" + error.getMessage()));

                        }

                    });
                }
            }
        }, 10);
    }

    /**
     * Same start-up as the init constructor, except that once initial info has loaded, the given
     * session, box, device, user, login state and app version are validated through
     * statusManager.getValidateSession. No lite session is ever generated on this path.
     */
    private OttSDK(final Context mContext, String sessionId, final String boxId, String deviceID, String userId, String login_state,
                   String client_app_version, final TenantBuildType tenantBuildType, final OttSDKCallback mOttSDKCallback, boolean isLiteSdk) {
        this.mContext = mContext;
        this.preferenceManager = new PreferenceManagerImp(mContext, deviceID);
        this.mediaCatalogManager = new MediaCatalogManagerImpl(this.mContext, (PreferenceManagerImp) preferenceManager);
        this.userManager = new UserManagerImpl(this.mContext, preferenceManager);
        this.statusManager = new StatusManagerImp(this.mContext, preferenceManager);
        this.paymentManager = new PaymentManagerImpl(this.mContext, preferenceManager);
        this.appManager = new AppManagerImp(this.mContext, preferenceManager);
        this.tenantBuildType = tenantBuildType;
        this.isLiteSdk = isLiteSdk;
        setDisplayLanguage(tenantBuildType, mContext);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mOttSDKCallback.onProgressChanged(10);
                  if (mContext != null && (!ValidatorUtils.hasInternet(mContext))) {
                    Error error = new Error();
                    error.setCode(1);
                    error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
                    mOttSDKCallback.onFailure(error);
                } else {

                    // A failure to load initial info reaches the caller unchanged, unlike the
                    // validation failure below, which is replaced by a localised message.
                    appManager.getInitialInfo(tenantBuildType != null ? getInitBaseUrl(tenantBuildType) : "", new AppManagerCallback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject response) {
                            // The session passed in is validated with the server before anything
                            // else. When the stored session is still empty, a new one is generated
                            // as in init; for Group A types the location callback does that.
                            statusManager.getValidateSession(sessionId, boxId, deviceID, userId, login_state, client_app_version, new StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo response) {
                                   // Here the checked response is the session validation result,
                                   // not the initial info; the support check on the stored initial
                                   // data is the same as in init.
                                   if (response != null && (preferenceManager.getAppInitialData() == null || preferenceManager.getAppInitialData().getIsSupported())) {
                                        preferenceManager.setLocationInfo("");
                                        getLocationInfo(mOttSDKCallback);
                                        CipherUtils.setValues(tenantBuildType, deviceID);
                                       String SessionId = preferenceManager.getSessionId();
                                        if (SessionId == null || SessionId.isEmpty()) {
                                            preferenceManager.setLiteSdkTenantCode("");
                                            preferenceManager.setLiteSdkBoxid("");
                                            if (tenantBuildType != null) {
                                                // Only logs. initFusionSDK always passes false for
                                                // lite mode, so this type's session is created in
                                                // getLocationInfo's success callback.
                                                if (isGroupAClient(tenantBuildType)) {
                                                    OttLog.error(TAG, "session empty (Group A Client) ");
                                                } else {
                                                    OttLog.error(TAG, "session empty (Non Group A Client) ");
                                                    mOttSDKCallback.onProgressChanged(40);
                                                    generateSession(mOttSDKCallback);
                                                }
                                            } else {
                                                OttLog.error(TAG, "session empty (Tenant Buildtype is Null) ");
                                                mOttSDKCallback.onProgressChanged(40);
                                                generateSession(mOttSDKCallback);
                                            }
                                        } else {
                                            sInstance = OttSDK.this;
                                            OttLog.error(TAG, "session available");
                                            mOttSDKCallback.onProgressChanged(70);
                                            fetchConfigurationData(mOttSDKCallback, tenantBuildType);
                                        }
                                    } else {
                                        mOttSDKCallback.onFailure(new Error(0, mContext != null ? mContext.getResources().getString(R.string.error_notsupported) : ""));
                                    }

                                }

                                @Override
                                public void onFailure(Error error) {
                                    // Chooses the failure message by tenant type in the same way
                                    // as init's initial-info failure branch.
                                    if (tenantBuildType.getValue().equalsIgnoreCase(TenantBuildType.FRNDLYTV_BETA.getValue()) || tenantBuildType.getValue().equalsIgnoreCase(TenantBuildType.FRNDLYTV_BETA2.getValue())
                                            || tenantBuildType.getValue().equalsIgnoreCase(TenantBuildType.FRNDLYTV_UAT.getValue()) || tenantBuildType.getValue().equalsIgnoreCase(TenantBuildType.FRNDLYTV_LIVE.getValue()))
                                        mOttSDKCallback.onFailure(new Error(0, mContext != null ? mContext.getResources().getString(R.string.error_initial_data_failed1) : "" + error.getMessage()));
                                    else
                                        mOttSDKCallback.onFailure(new Error(0, mContext != null ? mContext.getResources().getString(R.string.error_initial_data_failed) : "" + error.getMessage()));

                                }
                            });
                        }

                        @Override
                        public void onFailure(Error error) {
                            mOttSDKCallback.onFailure(error);
                        }
                    });
                }
            }
        }, 10);
    }
    /**
     * Shared by the three-argument constructor. Integer.parseInt throws NumberFormatException for
     * a device value that is not a decimal integer, before any manager exists; for example "12" is
     * stored as 12.
     */
    private void createAllObjects(Context context, String deviceID, TenantBuildType tenantBuildType) {
        this.mContext = context;
        this.tenantBuildType = tenantBuildType;
        this.deviceID = Integer.parseInt(deviceID);
        this.preferenceManager = new PreferenceManagerImp(this.mContext, deviceID);
        this.mediaCatalogManager = new MediaCatalogManagerImpl(this.mContext, (PreferenceManagerImp) preferenceManager);
        this.userManager = new UserManagerImpl(this.mContext, preferenceManager);
        this.statusManager = new StatusManagerImp(this.mContext, preferenceManager);
        this.paymentManager = new PaymentManagerImpl(this.mContext, preferenceManager);
        this.appManager = new AppManagerImp(this.mContext, preferenceManager);
        this.sInstance = this;
    }

    /**
     * Normal session creation during start-up. On success it takes this object as the shared
     * instance, reports 70 and continues to configuration. On failure the chain ends with code 0
     * and the session-failed message.
     */
    private void generateSession(final OttSDKCallback mOttSDKCallback) {
        statusManager.generateSession(new StatusCallback<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo response) {
                sInstance = OttSDK.this;
                OttLog.error("Generate session  ", "init session Id :" + response.getSession().getSessionId());
                mOttSDKCallback.onProgressChanged(70);
                fetchConfigurationData(mOttSDKCallback, tenantBuildType);
            }

            @Override
            public void onFailure(Error error) {
                OttLog.error("failure", "generate session " + error.toString());
                mOttSDKCallback.onFailure(new Error(0, mContext != null ? mContext.getResources().getString(R.string.error_generate_session_failed) : "" + error.getMessage()));

            }
        });
    }

    /**
     * Lite counterpart of generateSession, with the same progress steps and the same failure
     * handling.
     */
    private void generateLiteSdkSession(final OttSDKCallback mOttSDKCallback) {
        // Sends the static vendor code and token; both are empty strings if initLiteSdk was never
        // given them.
        statusManager.generateLiteSdkSession(liteSdkVendorCode,liteSdkToken,new StatusCallback<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo response) {
                sInstance = OttSDK.this;
                OttLog.error("Generate session  ", "init session Id :" + response.getSession().getSessionId());
                mOttSDKCallback.onProgressChanged(70);
                fetchConfigurationData(mOttSDKCallback, tenantBuildType);
            }

            @Override
            public void onFailure(Error error) {
                OttLog.error("failure", "generate session " + error.toString());
                mOttSDKCallback.onFailure(new Error(0, mContext != null ? mContext.getResources().getString(R.string.error_generate_session_failed) : "" + error.getMessage()));

            }
        });
    }


    /**
     * Fetches the configuration data, then the system features for tenants that need them.
     */
    private void fetchConfigurationData(final OttSDKCallback mOttSDKCallback, final TenantBuildType tenantBuildType) {

        // The tenant type is passed to the configuration request. A null type, or one of the four
        // types in the first cases, finishes at progress 100; every other type reports 85 and
        // continues to system features.
        appManager.getConfigurationData(tenantBuildType, new AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Re-asserts this object as the shared instance before success is reported to the
                // caller.
                sInstance = OttSDK.this;
                if (tenantBuildType == null) {
                    OttLog.error("ott session", "available+++++++");
                    mOttSDKCallback.onProgressChanged(100);
                    mOttSDKCallback.onSuccess("OttSDK is initialised successfully");

                } else
                    switch (tenantBuildType) {
                        case FRNDLYTV_BETA:
                        case FRNDLYTV_BETA2:
                        case FRNDLYTV_UAT:
                        case FRNDLYTV_LIVE:
                            OttLog.error("ott session", "available+++++++");
                            mOttSDKCallback.onProgressChanged(100);
                            mOttSDKCallback.onSuccess("OttSDK is initialised successfully");
                            break;
                        default:
                            OttLog.error(TAG, "getting system features after config... ");
                            mOttSDKCallback.onProgressChanged(85);
                            fetchSystemFeaturesData(mOttSDKCallback);
                            break;
                    }

            }

            @Override
            public void onFailure(Error error) {
                // A configuration failure reaches the caller unchanged and ends start-up.
                mOttSDKCallback.onFailure(error);

            }
        });
    }


    /**
     * Fetches the system features; initialisation is reported as successful even if this fails.
     */
    private void fetchSystemFeaturesData(final OttSDKCallback mOttSDKCallback) {
        // Called only from fetchConfigurationData, with null as the first argument to
        // getSystemFeatures.
        appManager.getSystemFeatures(null, new AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                OttLog.error("ott session", "available+++++++");
                mOttSDKCallback.onProgressChanged(100);
                mOttSDKCallback.onSuccess("OttSDK is initialised successfully");

            }

            @Override
            public void onFailure(Error error) {
                // No error is passed on, so the caller cannot tell this outcome from a successful
                // fetch.
                mOttSDKCallback.onProgressChanged(100);
                mOttSDKCallback.onSuccess("OttSDK is initialised successfully");

            }
        });
    }


    /**
     * Requests location info and, for non-lite Group A types that still have no session, creates
     * it once the answer arrives. Every other type only logs here, because its session is handled
     * in the constructor.
     */
    private void getLocationInfo(final OttSDKCallback mOttSDKCallback) {
        preferenceManager.setLocationInfo("");
        // The static RestAdapter cache setting is switched off before this request is sent.
        RestAdapter.enableCache(false);
        // Sends the tenant and product codes read from preferences together with the client type
        // from getClientType.
        appManager.getLocationInfo(this.preferenceManager.getTenantCode(), preferenceManager.getProductCode(), getClientType(), new AppManagerCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                // The session is re-read when the answer arrives; if one has been stored by then,
                // nothing more happens.
                String mSessionID = preferenceManager.getSessionId();
                if (mSessionID == null || mSessionID.isEmpty()) {
                    if (tenantBuildType != null) {
                        // In both constructors the empty-session branch only logs for Group A types
                        // outside lite mode, and their session is generated here once location info
                        // has arrived.
                        if (isGroupAClient(tenantBuildType)) {
                            OttLog.error(TAG, "getting session after Location Info (Group A client) ");
                            if (!isLiteSdk) {
                                mOttSDKCallback.onProgressChanged(40);
                                generateSession(mOttSDKCallback);
                            }
                        } else {
                            OttLog.error(TAG, "get session after Location Info (Non Group A client) ");
                        }
                    } else {
                        OttLog.error(TAG, "Tenant build type null after Location Info ");
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                String mSessionID = preferenceManager.getSessionId();
                // Only a Group A type is still waiting on this answer for its session.
                if (!isLiteSdk && (mSessionID == null || mSessionID.isEmpty()) && tenantBuildType != null
                        && isGroupAClient(tenantBuildType)) {
                    mOttSDKCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * Group A types create their session only once location info has arrived (getLocationInfo).
     */
    private static boolean isGroupAClient(TenantBuildType type) {
        // Switching on a null type would throw, so every caller tests for null first. The ten
        // listed types return true; every other type, including each *_FUSION type, returns false.
        switch (type) {
            case USTVNOW_LIVE:
            case VIEWLIST_LIVE:
            case VIEWLIST_UAT:
            case USTVNOW_BETA:
            case TELEUP_BRAZIL_BETA:
            case TELEUP_BRAZIL_LIVE:
            case VIEWLIST_BETA:
            case TELEUP_TEST:
            case TELEUP_BRAZIL_UAT:
            case USTVNOW_UAT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Get proper user client type based on the device.
     */
    private String getClientType() {
        // Maps the stored device type code to the client-type string sent with the location
        // request. Unmapped codes, such as 5, and a missing preference manager keep android; for
        // example, 47 gives stbbox.
        String clientType = "android"; // default: android mobile
        if (this.preferenceManager != null) {
            int deviceType = this.preferenceManager.getYuppDeviceId();
            switch (deviceType) {
                case 40: // Firetv device
                    clientType = "FireTV";
                    break;
                case 43: // AndroidTV device
                    clientType = "AndroidTV";
                    break;
                case 47: //STB Box
                    clientType = "stbbox";
                    break;
                case 57:
                    clientType = "ScopeInternational";
                    break;
                case 74:
                    clientType = "Humax";
                    break;
                case 76:
                    clientType = "APFiber";
                    break;
                case 78:
                    clientType = "JioAndroidTV";
                    break;
                case 85:
                    clientType = "IHU";
                    break;
                default:
                    break;

            }
        }
        return clientType;

    }




    /**
     * Only the static field holds the name; the value written to the SDK preferences under
     * brand_name is the fixed boolean false.
     */
    public static void setBrandName(String brandName, Context context){
       OttSDK.brandName = brandName;
        PreferencesUtils.putBoolean(context, PreferencesUtils.SDK_PREFERENCE_NAME, "brand_name", false);
    }

    /**
     * Persisting overload: the stored value is what the three-argument constructor restores into
     * debugEnabled.
     */
    public static void setLogEnabled(boolean isDebugEnabled, Context context){
      OttSDK.debugEnabled = isDebugEnabled;
        PreferencesUtils.putBoolean(context, PreferencesUtils.SDK_PREFERENCE_NAME, "is_debug_enabled", isDebugEnabled);
    }


    /**
     * Print the URL prefix of each resource profile.
     */
    private void showResourceProfiles(List<ResourceProfile> profiles) {
        if (profiles == null) {
            OttLog.error(TAG, "Resource prodile list is null");
            return;
        }
        for (int i = 0; i < profiles.size(); i++) {
            OttLog.error(TAG, "Resource profiles : " + profiles.get(i).getUrlPrefix() + "\n");
        }
    }

    /**
     * Print the display text of each menu.
     */
    private void showMenus(List<Menu> menus) {
        if (menus == null) {
            OttLog.error(TAG, "Menus list is null");
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            OttLog.error(TAG, "Menus : " + menus.get(i).getDisplayText() + "\n");
        }
    }


    private void signin() {
        userManager.login("sample_user", "sample_user", new UserManager.UserCallback<User>() {

            @Override
            public void onSuccess(User response) {
                OttLog.error(TAG, "User response" + response.getMessage());
            }

            @Override
            public void onFailure(Error error) {

            }
        });
    }

    /**
     * returns the current OTTSDK instance.
     *
     * @return OTTSDK instance
     */
    public static OttSDK getInstance() {
        // Returns null, after logging, when no factory or init has run or after releaseInstance.
        if (sInstance == null)
            OttLog.error(TAG, "No OttSDK instance was found, did you forget to initialize it?");

        return sInstance;
    }

    /**
     * Creates the SDK instance without initialising it, if no instance exists yet.
     * call {@link #getInstance()} to get instance to do sdk related calls.
     *
     * @return OTTSDK instance
     */

    public static OttSDK getNewInstance(Context mContext, Device mDeviceType) {
        // Does nothing if an instance already exists, so a second call with a different device
        // type still returns the first instance.
        if (sInstance == null) {
            sInstance = new OttSDK(mContext, mDeviceType.getValue());
        }
        return sInstance;
    }

    /**
     * Creates the SDK instance without initialising it, if no instance exists yet.
     * The callback is not used.
     * call {@link #getInstance()} to get instance to do sdk related calls.
     *
     * @return OTTSDK instance
     */
    public static OttSDK getNewInstance(Context mContext, Device mDeviceType, OttSDKCallback<String> mOttSDKCallback) {
        if (sInstance == null) {
            sInstance = new OttSDK(mContext, mDeviceType.getValue());
        }
        return sInstance;
    }

    public static OttSDK getNewInstance(Context mContext, Device mDeviceType, TenantBuildType build_type) {
        // The only factory that parses the device value into deviceID and restores the saved
        // flags. It sets the tenant type but makes no network calls.
        if (sInstance == null) {
            sInstance = new OttSDK(mContext, mDeviceType.getValue(), build_type);
        }
        return sInstance;
    }

    /**
     * Use this method to initialize the SDK.
     */
    public static void init(Context mContext, Device deviceID, TenantBuildType tenantBuildType, OttSDKCallback<String> mOttSDKCallback) {
        // A second call while an instance exists is ignored, and its callback is never invoked;
        // call releaseInstance first to run start-up again.
        if (sInstance == null) {
            sInstance = new OttSDK(mContext, deviceID.getValue(), tenantBuildType, mOttSDKCallback, false);
            initialized = true;
        }
    }

    public static void initFusionSDK(Context mContext, String sessionID, String boxID, Device deviceID, String userId, String login_state,
                                     String client_app_version, TenantBuildType tenantBuildType, OttSDKCallback<String> mOttSDKCallback) {
        if (sInstance == null) {
            // Fusion start-up with server-side session validation; like init, it is ignored while
            // an instance exists.
            sInstance = new OttSDK(mContext, sessionID, boxID, deviceID.getValue(), userId, login_state, client_app_version, tenantBuildType, mOttSDKCallback, false);
            initialized = true;

        }
    }




    /**
     * Use this method to initialize the SDK with Custom display Language.
     */
    public static void init(Context mContext, Device deviceID, TenantBuildType tenantBuildType, String mDisplayLocale, OttSDKCallback<String> mOttSDKCallback) {
        if (sInstance == null) {
            // A null or blank locale leaves the previous static value in place, which is "en"
            // unless an earlier call replaced it.
            if(mDisplayLocale !=null && mDisplayLocale.trim().length() > 0)
                OttSDK.displayLocale = mDisplayLocale;
            sInstance = new OttSDK(mContext, deviceID.getValue(), tenantBuildType, mOttSDKCallback, false);
            initialized = true;
        }
    }

    /**
     * Use this method to initialize the lite SDK; any existing instance is replaced.
     */
    public static void initLiteSdk(Context mContext, Device deviceID, String mLiteSdkToken,String mLiteSdkVendorCode, TenantBuildType tenantBuildType, OttSDKCallback<String> mOttSDKCallback) {
       // Null arguments keep the previous static token and vendor code rather than clearing them.
       if(mLiteSdkToken!=null)
            liteSdkToken = mLiteSdkToken;
        if(mLiteSdkVendorCode != null)
            liteSdkVendorCode = mLiteSdkVendorCode;
        // Any existing instance is dropped first, so the null check below always passes and lite
        // start-up always runs.
        if(sInstance != null){
            sInstance = null;
        }
        if (sInstance == null) {
            sInstance = new OttSDK(mContext, deviceID.getValue(), tenantBuildType, mOttSDKCallback, true);
            initialized = true;
        }
    }

    /**
     * Use this method to release the sdk instance and intalisation
     */
    public static void releaseInstance() {
        // Clears only the static instance and flags; the lite credentials and displayLocale keep
        // their values for the next init.
        if (sInstance != null) {
            sInstance = null;
            initialized = false;
            debugEnabled = false;

        }
    }

    /**
     * Use this method to enable SDK logs
     *
     * @param isDebugEnabled
     */
    public static void setLogEnabled(boolean isDebugEnabled) {
        // Memory-only overload: the value is not written to preferences, so the three-argument
        // constructor will not restore it.
        debugEnabled = isDebugEnabled;

    }

    /**
     * Use this method to mark the build as a Play Store build.
     */
    public static void setIsPlayStoreBuild(boolean isPlayStoreBuild, Context mContext) {
        // The stored value is what the three-argument constructor restores, with a default of true
        // when nothing was stored.
        OttSDK.isPlayStoreBuild = isPlayStoreBuild;
        PreferencesUtils.putBoolean(mContext, PreferencesUtils.SDK_PREFERENCE_NAME, "is_play_store_build", isPlayStoreBuild);

    }

    /*
    Logs the message only when debug logging is enabled.
     */
    public static void log(String tag, String message) {
        // Messages are dropped unless debugEnabled is true.
        if (debugEnabled) OttLog.error(tag, message);
    }


    /*
      return media catalog manager instance to make all calls related to Fetching media data.
     */
    public MediaCatalogManager getMediaManager() {
        return mediaCatalogManager;
    }

    /*
       return user manager instance to make all calls related to user data.
   */
    public UserManager getUserManager() {
        return userManager;
    }

    /*
          return status manager instance to make all calls related to sessions.
       */
    public StatusManager getStatusManager() {
        return statusManager;
    }

    /*
      return  preference manager instance to make all calls related to shared prefences Data.
   */
    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    /*
      return app manager instance to make all calls related to applications Data.
   */
    public AppManager getApplicationManager() {
        return appManager;
    }

    /**
     * Replaces the manager built by the constructor; getPaymentManager returns the replacement
     * from then on.
     */
    public void setPaymentManager(PaymentManager paymentManager) {
        this.paymentManager = paymentManager;
    }

	/*
       Cancels all currently executing HTTP calls.
   */
    public void cancelAllRequests(){
        // Needs both a context and an existing RestAdapter; otherwise the call does nothing.
        if(mContext !=null && RestAdapter.getInstance(mContext)!= null)
            RestAdapter.getInstance(mContext).cancelAll();

    }

    /**
     * Maps a tenant type to the URL that start-up fetches initial info from. Several types share
     * one URL, and any type not listed returns an empty string, just as the constructors pass for
     * a null type.
     */
    public String getInitBaseUrl(TenantBuildType tenantBuildType) {
        switch (tenantBuildType) {
            case TELEUP_TEST:
                return "https://config.host-a.example/app/tenant-04.json";
            case TELEUP_BRAZIL_BETA:
                return "https://config.host-a.example/app/tenant-01.json";
            case TELEUP_BRAZIL_LIVE:
                return "https://config.host-a.example/app/tenant-02.json";
            case TELEUP_BRAZIL_FUSION:
                return "https://config.host-a.example/app/tenant-01.json";
            case VIEWLIST_LIVE:
                return "https://config.host-a.example/app/tenant-06.json";
            case VIEWLIST_FUSION:
                return "https://config.host-a.example/app/tenant-26.json";
            case VIEWLIST_BETA:
                return "https://config.host-a.example/app/tenant-05.json";
            case USTVNOW_BETA:
                return "https://config.host-a.example/app/tenant-08.json";
            case USTVNOW_FUSION:
                return "https://config.host-a.example/app/tenant-35.json";
            case USTVNOW_LIVE:
                return "https://config.host-a.example/app/tenant-09.json";

            case TELEUP_BRAZIL_UAT:
                return "https://config.host-a.example/app/tenant-03.json";
            case VIEWLIST_UAT:
                return "https://config.host-a.example/app/tenant-07.json";
            case USTVNOW_UAT:
                return "https://config.host-a.example/app/tenant-10.json";
            case FRNDLYTV_BETA:
                return "https://config.host-a.example/app/tenant-11.json";
            case FRNDLYTV_BETA2:
                return "https://config.host-a.example/app/tenant-12.json";
            case FRNDLYTV_LIVE:
                return "https://config.host-a.example/app/tenant-13.json";
            case FRNDLYTV_UAT:
                return "https://config.host-a.example/app/tenant-14.json";
            case TSAT_LIVE:
                return "https://config.host-a.example/app/tenant-15.json";
            case TSAT_BETA:
                return "https://config.host-b.example/app/tenant-16.json";
            case TSAT_BETA_76:
                return "https://config.host-b.example/app/tenant-17.json";
            case TSAT_BETA_73:
                return "https://config.host-b.example/app/tenant-18.json";
            case TSAT_FUSION:
                return "https://config.host-a.example/app/tenant-52.json";
            case AASTHA_BETA:
            case AASTHA_UAT:
                return "https://config.host-a.example/app/tenant-24.json";
            case AASTHA_MASTER:
                return "https://config.host-a.example/app/tenant-25.json";
            case AASTHA_LIVE:
                return "https://config.host-a.example/app/tenant-23.json";
            case AASTHA_FUSION:
                return "https://config.host-a.example/app/tenant-53.json";
            case VIUSASA_MASTER:
                return "https://config.host-a.example/app/tenant-21.json";
            case VIUSASA_BETA:
                return "https://config.host-b.example/app/tenant-20.json";
            case VIUSASA_LIVE:
                return "https://config2.host-b.example/app/tenant-19.json";
            case VIUSASA_UAT:
                return "https://config2.host-b.example/app/tenant-22.json";
            case SEVENSTAR_BETA:
                return "https://config.host-b.example/app/tenant-27.json";
            case SEVENSTAR_LIVE:
                return "https://config.host-a.example/app/tenant-28.json";
            case DIALOG_BETA:
            case DIALOG_LIVE:
                return "https://config.host-b.example/app/tenant-29.json";
            case LYNKTELECOM_BETA:
            case LYNKTELECOM_UAT:
                return "https://config.host-a.example/app/tenant-32.json";
            case LYNKTELECOM_FUSION:
                return "https://config.host-a.example/app/tenant-30.json";
            case LYNKTELECOM_LIVE:
                return "https://cdn.host-c.example/app/tenant-31.json";
            case CINESOFTMEDIA_LIVE:
                return "https://config.host-a.example/app/tenant-33.json";
            case CINESOFTMEDIA_BETA:
            case CINESOFTMEDIA_UAT:
                return "https://config.host-a.example/app/tenant-34.json";
            case MOBITEL_BETA:
                return "https://config.host-a.example/app/tenant-36.json";
            case MOBITEL_UAT:
                return "https://config.host-a.example/app/tenant-37.json";
            case MOBITEL_LIVE:
                return "https://config.host-a.example/app/tenant-38.json";
            case MOBITEL_FUSION:
                return "https://config.host-a.example/app/tenant-39.json";
            case BSNL_BETA:
                return "https://config.host-a.example/app/tenant-40.json";
            case BSNL_LIVE:
                return "https://config.host-a.example/app/tenant-41.json";
            case AIRTEL_LANKA_BETA:
                return "https://config.host-a.example/app/tenant-42.json";
            case AIRTEL_LANKA_LIVE:
                return "https://config.host-a.example/app/tenant-43.json";
            case AIRTEL_LANKA_FUSION:
                return "https://config.host-a.example/app/tenant-42.json";
            case EDUCATIONAL_BETA:
                return "https://config.host-a.example/app/tenant-44.json";
            case EDUCATIONAL_LIVE:
                return "https://config.host-a.example/app/tenant-45.json";
            case REELDRAMA_BETA:
                return "https://config.host-a.example/app/tenant-46.json";
            case REELDRAMA_LIVE:
                return "https://config.host-a.example/app/tenant-47.json";
            case REELDRAMA_FUSION:
                return "https://config.host-a.example/app/tenant-48.json";
            case FIRSTSHOW_LIVE:
                return "https://config.host-a.example/app/tenant-49.json";
            case FIRSTSHOW_BETA:
                return "https://config.host-a.example/app/tenant-50.json";
            case FIRSTSHOW_FUSION:
                return "https://config.host-a.example/app/tenant-51.json";
            case GOTV_LIVE:
                return "https://config.host-a.example/app/tenant-54.json";
            case GOTV_UAT:
            case GOTV_BETA:
            case GOTV_FUSION:
                return "https://config.host-a.example/app/tenant-55.json";
            case SUPPOSETV_LIVE:
                return "https://config.host-a.example/app/tenant-56.json";
            case SUPPOSETV_UAT:
            case SUPPOSETV_BETA:
            case SUPPOSETV_FUSION:
                return "https://config.host-a.example/app/tenant-57.json";
            case YVS_LIVE:
                return "https://config.host-a.example/app/tenant-58.json";
            case YVS_FUSION:
                return " https://config.host-a.example/app/tenant-59.json";
            case SLT_LIVE:
                return "https://config.host-a.example/app/tenant-60.json";
            case SLT_BETA:
            case SLT_UAT:
                return "https://config.host-a.example/app/tenant-39.json";
            case SLT_FUSION:
                return "https://config.host-a.example/app/tenant-61.json";
            case JANYA_LIVE:
                return "https://config.host-a.example/app/tenant-65.json";
            case GAC_LIVE:
                return "https://config.host-a.example/app/tenant-62.json";
            case GAC_UAT:
                return "https://config.host-a.example/app/tenant-63.json";
            case GAC_BETA:
                return "https://config.host-a.example/app/tenant-64.json";
            case DISH_LIVE:
                return "https://cdn.host-d.example/app/tenant-66.json";
            case DISH_UAT:
                return "https://cdn.host-d.example/app/tenant-67.json";
            case DISH_BETA:
                return "https://cdn.host-d.example/app/tenant-69.json";
            case DISH_BETA2:
                return "https://cdn.host-d.example/app/tenant-70.json";
            case DISH_UAT2:
                return "https://cdn.host-d.example/app/tenant-71.json";
            case DISH_FUSION:
                return "https://cdn.host-d.example/app/tenant-68.json";
            case MYTV_BETA:
                return "https://cdn.host-e.example/app/tenant-72.json";
            case MYTV_LIVE:
                return "https://cdn.host-e.example/app/tenant-73.json";
            case TIMESPLAY_BETA:
                return "https://config.host-a.example/app/tenant-74.json";
            case TIMESPLAY_LIVE:
                return "https://config.host-a.example/app/tenant-75.json";
            case HEROTVGO_BETA:
                return "https://config.host-a.example/app/tenant-76.json";
            case HEROTVGO_LIVE:
                return "https://config.host-a.example/app/tenant-77.json ";
            case FASTCHANNELS_LIVE:
                return "https://config.host-a.example/app/tenant-78.json";
            case FASTCHANNELS_TEST:
                return "https://config.host-a.example/app/tenant-79.json";
            case PURALOCAL_LIVE:
                return "https://config.host-a.example/app/tenant-80.json";
            default:
                return "";
        }
    }

    /**
     * Cases are ordinals, which follow the declaration order in TenantBuildType, so adding or
     * reordering constants there moves types in or out of these groups. A null type or context
     * leaves the locale unchanged.
     */
    private void setDisplayLanguage(TenantBuildType tenantBuildType, Context context) {
        if (tenantBuildType != null && context != null)
            // cases are TenantBuildType ordinals
            switch (tenantBuildType.ordinal()) {
                case 28:
                case 29:
                case 30:
                case 32:
                    // The stored language is read with "pot" as its default for this group. A
                    // missing preference gives "pot" and Portuguese; a stored "eng" gives English;
                    // a null or one-character value falls through to Portuguese.
                    if(preferenceManager != null && preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()) != null && preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()).trim().length() > 1){
                        if(preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()).equalsIgnoreCase("pot"))
                            setLocalePortuguese(context);
                            else
                        setLocaleEnglish(context);
                    } else
                        setLocalePortuguese(context);
                    break;
                case 33:
                case 34:
                case 35:
                    if(preferenceManager != null && preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()) != null && preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()).trim().length() > 1){
                        // Same pattern with "fre" as the default. The comparison ignores case, so
                        // the default "fre" matches "Fre" and selects French, while any other
                        // value of two or more characters gives English.
                        if(preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()).equalsIgnoreCase("Fre"))
                            setLocaleFrench(context);
                        else
                            setLocaleEnglish(context);
                    }
                    else
                        setLocaleFrench(context);
                    break;
                case 81:
                case 82:
                case 83:
                case 84:
                case 97:
                case 98:
                    // Uses the static displayLocale, not preferences. The default "en" matches
                    // none of the codes and gives English; a passed "tam" selects Tamil because
                    // case is ignored.
                    if (displayLocale != null && displayLocale.trim().length() > 0) {
                        if (displayLocale.equalsIgnoreCase("TEL"))  //telugu
                            setLocaleTelugu(context);
                        else if (displayLocale.equalsIgnoreCase("TAM"))      // tamil
                            setLocaleTamil(context);
                        else if (displayLocale.equalsIgnoreCase("HIN"))  //hindi
                            setLocaleHindi(context);
                        else if (displayLocale.equalsIgnoreCase("BEN"))  //bengali
                            setLocaleBengali(context);
                        else
                            setLocaleEnglish(context);
                    } else
                        setLocaleEnglish(context);
                    break;
                default:
                    break;
            }
    }

    /*
       This Provides True client IP-Information
     */
    public void setTrueClientIP(String mTrueClientIP){
        // Values that are null, or that have three characters or fewer after trimming, are
        // ignored. For example, " 1.2 " trims to three characters and is not set.
        if(mContext !=null && RestAdapter.getInstance(mContext) != null){
            if(mTrueClientIP != null && mTrueClientIP.trim().length() > 3)
            RestAdapter.getInstance(mContext).setTrueClientIP(mTrueClientIP);
        }
    }


    /**
     * Language used when no display language is stored: "pot" or "fre" for the two ordinal groups,
     * "eng" for every other type and for a null type.
     */
    public String getDefaultDisplayLanguage() {
        String defaultStr = "eng";
        try {
            if (tenantBuildType != null)
                // cases are TenantBuildType ordinals
                switch (tenantBuildType.ordinal()) {
                    case 28:
                    case 29:
                    case 30:
                    case 32:
                        defaultStr = "pot";
                        break;
                    case 33:
                    case 34:
                    case 35:
                        defaultStr = "fre";
                        break;
                    default:
                        break;
                }
        } catch (Exception ex) {
        }
        return defaultStr;
    }

    /**
     * Start-up reporting contract. Progress arrives in steps (10, 40, 70, 85, 100), and either
     * onSuccess with a message string or onFailure with an Error ends the chain.
     */
    public interface OttSDKCallback<T> {

        /**
         * Receives a fixed message string on the start-up paths and from generateNewSession.
         */
        void onSuccess(T response);

        /**
         * Values reported here are 10, 40, 70, 85 and 100; 40 appears only when a session is
         * created, and 85 only before system features.
         */
        void onProgressChanged(double progress);

        /**
         * Codes seen in this class are 1 for no connectivity and 0 for other failures, apart from
         * errors forwarded unchanged from the managers.
         */
        void onFailure(Error error);
    }

    /**
     * Each locale setter replaces the process-wide default Locale, which also changes default
     * formatting, and pushes a fresh Configuration carrying that locale to the application
     * context's resources.
     */
    public void setLocaleTelugu(Context context) {
        Locale locale = new Locale("te");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    public void setLocaleTamil(Context context) {
        // Tamil is the only one of the four Indian-language setters that also sets a region, IN.
        Locale locale = new Locale("ta", "IN");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    public void setLocaleHindi(Context context) {
        Locale locale = new Locale("hi");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    public void setLocaleBengali(Context context) {
        Locale locale = new Locale("bn");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    public static void setLocaleEnglish(Context context) {
        // Static, like the Portuguese and French setters, because setDisplayLanguage falls back to
        // these three without needing an instance.
        Locale locale = new Locale("en", "US");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    public static void setLocalePortuguese(Context context) {
        // Portuguese is set with region BR, the locale chosen for the "pot" language code.
        Locale locale = new Locale("pt", "BR");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    public static void setLocaleFrench(Context context) {
        // French is set with region SN, the locale chosen for the "fre" language code.
        Locale locale = new Locale("fr", "SN");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Prefers the device's default zone ID. Only when no default is available does it fall back to
     * the timezone in the stored IP info, and otherwise it returns null.
     */
    public String getTimeZone() {
        TimeZone tz = null;
        String timezone = null;
        // By default, it will takeup timezone from the device.
        if (TimeZone.getDefault() != null) {
            tz = TimeZone.getDefault();
            OttLog.error(TAG, "TimeZone from default : " + tz.getID());
            timezone = tz.getID();
        } else if (this.preferenceManager != null && this.preferenceManager.getIpInfo() != null && this.preferenceManager.getIpInfo().getTimezone() != null) {
            OttLog.error(TAG, "TimeZone from Location : " + this.preferenceManager.getIpInfo().getTimezone());
            timezone = this.preferenceManager.getIpInfo().getTimezone();
        }
        return timezone;
    }

    public TenantBuildType getTenantBuildType() {
        return tenantBuildType;
    }

    /**
     * Creates a session outside start-up. Unlike generateSession, it reports no progress and
     * fetches no configuration; success only re-asserts the shared instance and sends a fixed
     * message.
     */
    public void generateNewSession(final OttSDKCallback mOttSDKCallback){
        statusManager.generateSession(new StatusCallback<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo response) {
                sInstance = OttSDK.this;
                OttLog.error("Generate New session  ", "init session Id :" + response.getSession().getSessionId());
                mOttSDKCallback.onSuccess("New Session Generated ");
            }

            @Override
            public void onFailure(Error error) {
                OttLog.error("failure", "generate new session "+ error.toString());
                // Failure gets code 0 and the session-failed message, or the server's message when
                // there is no context.
                mOttSDKCallback.onFailure(new Error(0, mContext != null ? mContext.getResources().getString(R.string.error_generate_session_failed) : "" + error.getMessage()));

            }
        });
    }

/**
 * Stays 0 unless the instance was built through the three-argument getNewInstance.
 */
public int getDeviceID(){
        return deviceID;
}

}
