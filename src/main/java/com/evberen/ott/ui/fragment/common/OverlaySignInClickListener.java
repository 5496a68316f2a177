/*
 * On click, logs an overlay click to analytics using the activity, navigation fragment value and
 * section data reached through the enclosing CustomDialogFragment$38 object plus the two values
 * captured here. It then navigates to the landing screen with ScreenType.OVERLAY as the origin and
 * dismisses the enclosing dialog.
 */
package com.evberen.ott.ui.fragment.common;

import android.view.View;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.BottomTemplateInfo;

class OverlaySignInClickListener implements View.OnClickListener {
    final CustomDialogFragment$38 enclosing;

    final String finalValues;

    final BottomTemplateInfo bottomTemplateInfo;

    /**
     * Both values are captured when the listener is built and sent unchanged with every click.
     */
    OverlaySignInClickListener(CustomDialogFragment$38 enclosing, String finalValues, BottomTemplateInfo bottomTemplateInfo) {
        this.enclosing = enclosing;
        this.finalValues = finalValues;
        this.bottomTemplateInfo = bottomTemplateInfo;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtils.getInstance().trackOverlayClickEvent(enclosing.this$0.mActivity, enclosing.val$finalNavigation_fragment, this.finalValues, this.bottomTemplateInfo, enclosing.this$0.sectionData);
        NavigationUtils.navigateToTargetFragment(enclosing.this$0.mActivity, ScreenType.LANDING, ScreenType.OVERLAY, 110, "Sign_in_Clicks", "");
        // The dialog is dismissed only after navigation has been requested.
        enclosing.this$0.dismiss();
    }
}
