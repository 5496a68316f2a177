package com.evberen.ott.ui.fragment.packages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberen.ott.R;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ottsdk.model.user.Configs;

/**
 * The static packages page (ScreenType.STATIC_PACKAGE_PAGE), opened by Subscribe when the offers
 * and plans page is off: no purchase is made on this device; it shows the configured Android TV
 * no-plan message and the subscription URL, where the plans can be bought. Back leaves it
 * through FragmentHelperActivity.
 */
public class StaticPackageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fl_fragment_static_package, container, false);
        initBasicViews(view);
        Configs configs = APIUtils.getOTTSdkInstance(getActivity()).getApplicationManager().getAppConfigurations();
        String title = configs != null ? configs.getAndroidtvNoPlanMessageText() : null;
        String description = configs != null ? configs.getAndroidtvNoPlanMessageDescription() : null;
        String url = configs != null ? configs.getSubscriptionUrl() : null;
        ((TextView) view.findViewById(R.id.title)).setText(isEmpty(title) ? getString(R.string.fl_no_subscription) : title);
        ((TextView) view.findViewById(R.id.description)).setText(isEmpty(description) ? getString(R.string.fl_please_subscribe_to_continue) : description);
        TextView urlView = view.findViewById(R.id.url_link);
        urlView.setText(url);
        urlView.setVisibility(isEmpty(url) ? View.GONE : View.VISIBLE);
        if (getActivity() instanceof FragmentHelperActivity) {
            ((FragmentHelperActivity) getActivity()).hideProgressBar();
        }
        return view;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    @Override
    public void requestFocusItems() {
        if (isErrorLayoutVisible()) {
            giveFocusToErrorRetryButton();
        }
    }
}
