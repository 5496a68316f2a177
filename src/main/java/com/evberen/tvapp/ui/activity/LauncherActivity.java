/*
 * Shows a landing screen with two choices and routes the user onward from it. onCreate fills the
 * background image, texts and button labels from the SDK's stored configuration data when it is
 * present. It then reads an optional nested bundle from the intent, which may carry a roadblock
 * flag and response. The free button stores a preference flag, shows the loader and hands control
 * to NavigationUtils. The premium button picks the intro page, the roadblock screen or
 * MainActivity from the login state, a skip-intro preference and the roadblock flag, and
 * onActivityResult passes a roadblock result on to MainActivity with the same bundle.
 */
package com.evberen.tvapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.ott.model.SessionData;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.roadblock.RoadBlockResponse;

import java.util.Objects;

public class LauncherActivity extends BaseActivity {

    Button btLaunchSDK, btNormalFlow;

    LoadingScaly progressBar;
    AppCompatImageView background_img;
    /**
     * Nested bundle taken from the launching intent under Constants.KEY_ID; it stays null when the
     * intent has no extras and is forwarded as it is to MainActivity.
     */
    Bundle bundle = null;
    /**
     * Set only in onCreate; decides whether the premium button opens the roadblock screen instead
     * of MainActivity.
     */
    boolean isRoadBlock = false;

    RoadBlockResponse roadBlockResponse;
    TextView textView1, textView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing_page_ui);

        btLaunchSDK = findViewById(R.id.btLaunchSDK);
        btNormalFlow = findViewById(R.id.btNormalFlow);
        progressBar = findViewById(androidx.media3.cast.R.id.progressBar);
        background_img = findViewById(R.id.background_img);

        // Without configuration data the background, texts and button labels keep whatever the
        // layout defines; the image URL is checked separately, so a config with no URL just skips
        // the Glide load.
        if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null) {
            if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLandingPage_ImageUrl() != null) {
                String landingPageUrl = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getLandingPage_ImageUrl();
                Glide.with(this).load(landingPageUrl).into(background_img);
            }
        }


        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null) {

        textView1.setText(YuppTVSDK.getInstance().getPreferenceManager().
                getConfigurationData().getLandingPage_Premium_Text());

        textView2.setText(YuppTVSDK.getInstance().getPreferenceManager().
                getConfigurationData().getLandingPage_Free_Text());

        btNormalFlow.setText(YuppTVSDK.getInstance().getPreferenceManager().
                getConfigurationData().getLandingPage_Premium_Button());

        btLaunchSDK.setText(YuppTVSDK.getInstance().getPreferenceManager().
                getConfigurationData().getLandingPage_Free_Button());
        }

        // Initial D-pad focus lands on the premium button, so an immediate select takes the normal
        // flow.
        btNormalFlow.requestFocus();

        try {
            // requireNonNull turns missing extras into a NullPointerException, which the empty
            // catch swallows, leaving bundle null and isRoadBlock false.
            bundle = Objects.requireNonNull(getIntent().getExtras()).getBundle(Constants.KEY_ID);
            if (bundle != null && bundle.containsKey(Constants.IS_ROADBLOCKS)) {
                isRoadBlock = bundle.getBoolean(Constants.IS_ROADBLOCKS);
                // The response is read only when the flag key exists; if the flag is true but no
                // response was stored, roadBlockResponse stays null and is still passed to the
                // roadblock screen.
                roadBlockResponse = bundle.getParcelable(Constants.ROADBLOCKS_RESPONSE);
            } else {
                isRoadBlock = false;
            }
        } catch (NullPointerException ignored) {
        }

        btLaunchSDK.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The free-tab flag is stored before the hand-off to NavigationUtils, and nothing
                // in this class clears it again.
                PreferenceUtils.instance(LauncherActivity.this).setBooleanPreference("pref_key_freetv_tab_launched", true);
                // The loader is made visible here, but nothing in this class hides it again.
                progressBar.setVisibility(View.VISIBLE);

                String cool = "tmwbKoKZi8DXxMrEuee%2FWPYiKrOcQsDrMscQAX7Qx8BXokRhvpE%2FOTizJGBQjckw";
                Log.d("token", "Before"+cool);
                cool = cool.replace("%2B", "+").replace("%2b", "+").replace("%2F", "/").replace("%2f", "/");
                Log.d("token", "afterBEFGzi1kLvDLMBWo3YZSo3fL%2F8g2qr74NbgPnWdLTh5WfhlyjwUNnZUkSisrbT4g");

                SessionData sessionData = new SessionData();
                sessionData.setSessionID(YuppTVSDK.getInstance().getPreferenceManager().getSessionId());
                sessionData.setBoxID(YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId());
                sessionData.setFrom("landingPage");

                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                    sessionData.setUserID(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId());
                }

                NavigationUtils.callFusionSDKApi(LauncherActivity.this, "launcher", "");
            }
        });
        btNormalFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no logged user the skip-intro preference decides: false opens the intro
                // page and closes this screen, and true falls through to the same
                // roadblock-or-main choice that a logged user gets.
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                    boolean skipIntro = PreferenceUtils.instance(LauncherActivity.this).getBooleanPreference("pref_key_skip_intro_page");

                    if (!skipIntro) {
                        NavigationUtils.navigateToIntroPage(LauncherActivity.this);
                        LauncherActivity.this.finish();
                    } else {

                        if (isRoadBlock) {
                            NavigationUtils.roadblock(LauncherActivity.this, roadBlockResponse);
                        } else {
                            Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                            intent.putExtra(Constants.KEY_ID, bundle);
                            // NEW_TASK together with CLEAR_TASK starts MainActivity as the root of
                            // a fresh task, so this launcher and everything under it leave the
                            // back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // A fade replaces the default transition for the MainActivity start.
                            overridePendingTransition(com.chibde.R.anim.abc_fade_in, com.chibde.R.anim.abc_fade_out);
                            LauncherActivity.this.finish();
                        }

                    }
                } else {

                    if (isRoadBlock) {
                        NavigationUtils.roadblock(LauncherActivity.this, roadBlockResponse);
                    } else {
                        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                        intent.putExtra(Constants.KEY_ID, bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(com.chibde.R.anim.abc_fade_in, com.chibde.R.anim.abc_fade_out);
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the roadblock request code opens MainActivity, whatever resultCode or
        // data say; other request codes get only the superclass handling.
        if (requestCode == Constants.REQUEST_CODE_ROAD_BLOCK) {
            Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
            intent.putExtra(Constants.KEY_ID, bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(com.chibde.R.anim.abc_fade_in, com.chibde.R.anim.abc_fade_out);

        }

    }
}
