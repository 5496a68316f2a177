/*
 * Sets up the application process and watches every activity's lifecycle. onCreate builds a
 * user-agent string with a device-specific suffix, resets the stream-start flags, loads the
 * default shared preferences and starts analytics and font injection; the data-source factories
 * later reuse that user agent for OkHttp requests. The lifecycle callbacks share activityCount and
 * activityName: starts and stops keep a count of visible activities, and the name of the last
 * stopped activity lets a later resume of that same activity start a random stream once. Pause,
 * stop and destroy each clear OttApplication's cache data when an instance exists.
 */
package com.evberen.tvapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.chibde.R;
import com.evberen.ott.OttApplication;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.enums.Device;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class YuppApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "YuppApplication ::: ";
    public static YuppApplication mInstance;
    protected String userAgent;
    /**
     * Assigned in onCreate from the default preferences, so getSharedPreferences returns null if
     * it is called before that.
     */
    public static SharedPreferences sSharedPreferences;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Counts activities that have started but not yet stopped; onActivityStarted raises it and
     * onActivityStopped lowers it.
     */
    private int activityCount = 0;
    /**
     * Holds the local class name of the most recently stopped activity; onCreate and
     * onActivityDestroyed clear it, and onActivityResumed compares against it.
     */
    private String activityName = null;
    public static SharedPreferences getSharedPreferences() {
        return sSharedPreferences;
    }

    /**
     * Reads this process's memory state and reports background unless its importance is exactly
     * IMPORTANCE_FOREGROUND, so a process that is only visible counts as background; the result is
     * used only for logging.
     */
    private boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo runningAppProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcess);
        if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            isInBackground = false;
        }
        return isInBackground;
    }

    private int getCurrentActivityCount() {
        return activityCount;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activityName = null;
        mInstance = this;
        registerActivityLifecycleCallbacks(this);
        NavigationUtils.mStreamItems = null;
        Constants.isStreamStrated = false;
        Constants.HPLAYER_RETRY_COUNT = 0;
        try {
            // Starts from the platform's http.agent property and appends a tag for the configured
            // device, so Device.FIRETV adds " (EvbeRen-FireTV)"; a device that matches no branch
            // keeps the plain property value.
            userAgent = System.getProperty("http.agent");
            if(DeviceConfiguration.DEVICE_ID == Device.SCOPE){
                userAgent += " (EvbeRen-ScopeBox)";
            }
            else if(DeviceConfiguration.DEVICE_ID == Device.FIRETV){
                userAgent += " (EvbeRen-FireTV)";
            }
            else if(DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV){
                userAgent += " (EvbeRen-AndroidTV)";
            }
            else if(DeviceConfiguration.DEVICE_ID == Device.LEBARA){
                userAgent += " (EvbeRen-LebaraBox)";
            }
            else if(DeviceConfiguration.DEVICE_ID == Device.HUMAX){
                userAgent += " (EvbeRen-Humax)";
            }
            else if(DeviceConfiguration.DEVICE_ID == Device.CLOUDWALKER){
                userAgent += " (EvbeRen-CloudWalker)";
            }
            else if(DeviceConfiguration.DEVICE_ID == Device.LYCATV){
                userAgent += " (EvbeRen-LycaTV)";
            }
            else if(DeviceConfiguration.DEVICE_ID == Device.JIOTV){
                userAgent += " (EvbeRen-JioTV)";
            }
        } catch (Exception e) {
            e.printStackTrace();
            userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        }

        YuppLog.e("YuppApplication", "#userAgent :: "+userAgent);
        sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        AnalyticsUtils.getInstance().init(this, true);
        CTAnalyticsUtils.getInstance().init(this.getApplicationContext());

        // Installs a global ViewPump interceptor so that inflated views use Lato-Regular by
        // default, while the fontPath attribute lets a view pick its own font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Lato-Regular.ttf")
                                .setFontAttrId(com.evberen.androidtv.R.attr.fontPath)
                                .build()))
                .build());
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    public boolean useExtensionRenderers() {
        return false;
    }


    /**
     * Wraps the OkHttp factory in DefaultDataSourceFactory so that non-HTTP URIs such as local
     * files can also be read, and passes the same bandwidth meter to both.
     */
    public DataSource.Factory buildDataSourceFactory(
            DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(
                this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(
            DefaultBandwidthMeter bandwidthMeter) {
        // Builds a new client on each call, with 120-second connect, read and write timeouts;
        // requests carry the userAgent from onCreate, and the bandwidth meter is attached as the
        // transfer listener.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();

        return new OkHttpDataSource.Factory(okHttpClient).setUserAgent(userAgent).setTransferListener(bandwidthMeter);
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        YuppLog.e(TAG,"onActivityCreated : activity name "+activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        YuppLog.e(TAG,"onActivityStarted : activity name "+activity.getLocalClassName());
        YuppLog.e(TAG,"onActivityStarted : isAppInBackground(this) "+isAppInBackground(this));
        // Paired with the decrement in onActivityStopped; during a switch the new activity starts
        // before the old one stops, so the count stays above zero.
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        YuppLog.e(TAG,"onActivityResumed : activity name "+activity.getLocalClassName() + " ====" + Constants.isStreamStrated);
        YuppLog.e(TAG,"onActivityResumed : aaaaaaaaaaaa activity name" + (Objects.equals(activityName, activity.getLocalClassName())));
        // Starts a stream only once: the flag must be unset, queued items must exist, and the
        // resumed activity must be the one last stopped. For example, leaving MainActivity for
        // another app stores its name, and coming back to it triggers pickRandomItem.
        if(!Constants.isStreamStrated && NavigationUtils.mStreamItems!=null && !NavigationUtils.mStreamItems.isEmpty()){
            if(activityName !=null && activityName.equals(activity.getLocalClassName())){
                Constants.isStreamStrated = true;
                NavigationUtils.pickRandomItem(getApplicationContext(), NavigationUtils.mStreamItems);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        YuppLog.e(TAG,"onActivityPaused : activity name "+activity.getLocalClassName());
        // OttApplication's cache data is cleared on every pause, stop and destroy, but only when
        // an instance already exists.
        if(OttApplication.getInstance()!=null) {
            OttApplication.getInstance(getApplicationContext());
            OttApplication.clearCacheData();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        YuppLog.e(TAG,"onActivityStopped : activity name "+activity.getLocalClassName());
        // With A and then B started the count is 2; stopping both brings it to 0, and only then is
        // playerRunningService called with true.
        activityCount--;
        // Recorded after each stop so that a later onActivityResumed can tell the same activity
        // has come back.
        activityName = activity.getLocalClassName();
        YuppLog.e(TAG,"onActivityStopped : activityCount "+activityCount);
        if (getCurrentActivityCount() == 0) {
            NavigationUtils.playerRunningService(this, true, null);
        }
        if(OttApplication.getInstance()!=null) {
            OttApplication.getInstance(getApplicationContext());
            OttApplication.clearCacheData();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        YuppLog.e(TAG,"onActivitySaveInstanceState : activity name "+activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        YuppLog.e(TAG,"onActivityDestroyed : activity name "+activity.getLocalClassName());
        // Clearing the name keeps a recreated activity's resume from matching until that activity
        // has been stopped again.
        activityName = null;
        if(OttApplication.getInstance()!=null) {
            OttApplication.getInstance(getApplicationContext());
            OttApplication.clearCacheData();
        }
    }
}
