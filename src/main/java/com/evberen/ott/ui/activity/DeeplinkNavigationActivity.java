/*
 * Passes the launch on to SplashActivity, carrying a deep link URL when one is given, and then
 * finishes itself so it does not stay on the back stack.
 */
package com.evberen.ott.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evberen.ott.R;

public class DeeplinkNavigationActivity extends BaseActivity {

    boolean isUserTagMissing = false;
    boolean isLiveTv = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_activity_deeplink_navigation);

        checkingIntentData();
    }


    /**
     * A missing intent, a missing extra or an empty URL all lead to an ordinary splash launch
     * without a deep link.
     */
    private void checkingIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String deepLinkingUrl = intent.getStringExtra("key_deep_link_url");
            if (deepLinkingUrl != null && !deepLinkingUrl.isEmpty()) {
                navigateToSplashActivity(true,deepLinkingUrl);
            } else {
                navigateToSplashActivity(false,"");
            }

        } else {
            navigateToSplashActivity(false,"");
        }
    }

    
    /**
     * Adds the URL extra only for deep links and the live-TV extra only when isLiveTv is set. The
     * user-tag flag and the fixed launch-source, callback and vendor extras are always added.
     */
    private void navigateToSplashActivity(boolean isDeepLink,String deepLinkUrl)
    {
        Intent intent = new Intent(this, SplashActivity.class);
        if (isDeepLink)
        {
            intent.putExtra("key_deep_link_url", deepLinkUrl);

        }
        intent.putExtra("key_is_user_tag_missing", isUserTagMissing);

        if (isLiveTv) {
            intent.putExtra("key_live_tv_deeplink", isLiveTv);
        }
        intent.putExtra("launchingfromOtherApp", true);
        intent.putExtra("sdkCallback",true);
        intent.putExtra("VenderCode","sabot");

        startActivity(intent);
        finish();
    }




}
