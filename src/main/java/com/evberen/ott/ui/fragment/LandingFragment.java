/*
 * Shows the landing screen where the user picks sign-in, passcode sign-in or sign-up. onAttach
 * keeps a COMING_FROM argument only for the player or details-page cases. onCreateView then wires
 * the buttons and reads the SDK's system features and app configuration. These decide whether the
 * passcode button shows and which background image loads, and they give the intro page path. That
 * path is fetched asynchronously so its text and button elements can relabel the views. Each click
 * navigates onward and hides this view. hideShowFragment toggles visibility and key focus, and
 * onResume re-shows only when this is the host's top fragment.
 */
package com.evberen.ott.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.user.Configs;

import java.util.List;

/**
 * Relies on the inherited initBasicViews running before initFragment in onCreateView, and on view
 * being set before any hideShowFragment call.
 */
public class LandingFragment extends BaseFragment {

    private View view;
    private FragmentActivity mActivity;
    /**
     * Stays empty unless the static page path list has an entry named intro or introNew; while
     * empty, no intro page is fetched.
     */
    private String mTargetPagePath = "";
    /**
     * Filled from a USP entry of the same static page path list, using the same parsing as
     * mTargetPagePath.
     */
    private String mNextPage_TargetPath = "";
    private OttSDK mOttSdk;
    private AppCompatButton signup_action_button, signin_action_button, signin_passcode_action_button;
    TextView title_textView, subtitle_textView, signup_heading_textview, ortextview;
    private ImageView mBackgroundImageView;
    /**
     * When this configured path is non-empty it wins, and the intro page panes' background images
     * are not applied.
     */
    private String mBackgroundImageViewPath;
    Bundle bundle;
    /**
     * Left null unless the arguments name the player or the details page; it is forwarded to both
     * sign-in flows but not to sign-up.
     */
    private String comingFrom;
    /**
     * Remembers which sign-in button was pressed last, so that on return hideShowFragment(true)
     * puts focus back on that same button.
     */
    private boolean isPasscodeClicked = false;
    private ImageView logo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();

        bundle = getArguments();
        // Matching ignores case, but the value is stored exactly as passed; any other origin
        // leaves comingFrom null.
        if (bundle != null && bundle.containsKey(Constants.COMING_FROM)
                && bundle.getString(Constants.COMING_FROM) != null &&
                (bundle.getString(Constants.COMING_FROM).equalsIgnoreCase("player")
                        || bundle.getString(Constants.COMING_FROM).equalsIgnoreCase(Constants.DETAILS_PAGE))) {

            comingFrom = bundle.getString(Constants.COMING_FROM);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_fragment_landing, container, false);
        initBasicViews(view);
        initFragment(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the view and checks that the SDK exists only when this fragment is on top of a
        // MainActivity. If both getInstance and getNewInstance return null, it falls back to
        // APIUtils.initSDK.
        if (mActivity != null && mActivity instanceof MainActivity &&
                ((MainActivity) mActivity).isThisTopFragment(this)) {

            hideShowFragment(true);

            mOttSdk = OttSDK.getInstance();
            if (mOttSdk == null) {
                if (OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID) == null) {
                    APIUtils.initSDK(getActivity(),null);
                }
            }
        }else if (mActivity != null && mActivity instanceof FragmentHelperActivity &&
                ((FragmentHelperActivity) mActivity).isThisTopFragment(this)){

            hideShowFragment(true);

            mOttSdk = OttSDK.getInstance();
            if (mOttSdk == null) {
                if (OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID) == null) {
                    APIUtils.initSDK(getActivity(),null);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The click handlers also call onPause directly, so this hides the view and drops button
        // focus before navigating.
        hideShowFragment(false);
    }

    private void initFragment(View view) {
        mBackgroundImageView = view.findViewById(R.id.background_image);
        logo = view.findViewById(R.id.logo);
        ortextview=view.findViewById(R.id.or_textView);
        signup_action_button = view.findViewById(R.id.signup_action_button);
        signup_action_button.setOnClickListener(actionOnClickListener);

        signin_action_button = view.findViewById(R.id.signin_action_button);
        signin_action_button.setOnClickListener(actionOnClickListener);

        // initFragment dereferences mOttSdk right after this, so a usable SDK instance is required
        // from here on.
        mOttSdk = OttSDK.getInstance();
        if (mOttSdk == null) {
            mOttSdk = OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID);
        }
        // check if is_enabled=true for passcode in SystemFeatures.
        Features systemfeature = mOttSdk.getPreferenceManager() != null && mOttSdk.getPreferenceManager().getSystemFeaturesData() != null && mOttSdk.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() != null
                ? mOttSdk.getPreferenceManager().getSystemFeaturesData().getSystemFeatures() : null;


        // Every link of the passcode feature chain is null-checked. The shared static flag is only
        // ever set to true here and never cleared, so it stays true once seen.
        if (systemfeature != null && systemfeature.getPasscode() != null && systemfeature.getPasscode().getFields() != null && systemfeature.getPasscode().getFields().getIs_enabled() != null &&
                systemfeature.getPasscode().getFields().getIs_enabled()) {

            ClientConfiguration.IS_SIGNIN_WITH_PASSCODE_SUPPORTED = true;
        }

        signin_passcode_action_button = view.findViewById(R.id.signin_passcode_action_button);
        signin_passcode_action_button.setVisibility(ClientConfiguration.IS_SIGNIN_WITH_PASSCODE_SUPPORTED ? View.VISIBLE : View.GONE);
        ortextview.setVisibility(ClientConfiguration.IS_SIGNIN_WITH_PASSCODE_SUPPORTED ? View.VISIBLE : View.GONE);
        title_textView = view.findViewById(R.id.title_textView);
        subtitle_textView = view.findViewById(R.id.subtitle_textView);
        signup_heading_textview = view.findViewById(R.id.signup_heading_text);
        signup_heading_textview.setVisibility(View.GONE);

        signin_passcode_action_button.setOnClickListener(actionOnClickListener);
        // Limits the subtitle to half the screen width; for example, a 1920 px wide display gives
        // a 960 px maximum.
        subtitle_textView.setMaxWidth(getActivity().getResources().getDisplayMetrics().widthPixels / 2);

        // Without the mobile requirement, the sign-in button gets the label from
        // fl_sing_in_with_email_mobile.
        if (!ClientConfiguration.IS_MOBILE_REQUIRED)
            signin_action_button.setText(mActivity.getResources().getString(R.string.fl_sing_in_with_email_mobile));

        String targetPagesList = "";
        Configs configs  = mOttSdk.getApplicationManager().getAppConfigurations();
        targetPagesList = configs.getStaticPagePaths();
        mBackgroundImageViewPath = configs.getLandingPageImageUrl();
        // A configured landing image is loaded right away, without waiting for the intro page.
        if(mBackgroundImageViewPath!=null && !mBackgroundImageViewPath.isEmpty()){
            Glide.with(mActivity)
                    .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(mBackgroundImageViewPath))
                    .into(mBackgroundImageView);
        }
            // Entries are comma-separated and only those containing a colon count. For example,
            // "intro:/p/intro" splits into ["intro","/p/intro"]. The inner loop assigns every
            // segment in turn, so the last one is kept, giving "/p/intro". A later entry with the
            // same name overrides an earlier one.
            if (targetPagesList != null && targetPagesList.trim().length() > 0) {
            String[] list = targetPagesList.split(",");

            for (int i = 0; i < list.length; i++) {
                if (list[i].contains(":")) {
                    String[] splits = list[i].split(":");

                    for (int j = 0; j < splits.length; j++) {
                        String pageName = splits[0];
                        if (pageName.equalsIgnoreCase("intro") || pageName.equalsIgnoreCase("introNew")) {
                            mTargetPagePath = splits[j];
                        } else if (pageName.equalsIgnoreCase("USP")) {
                            mNextPage_TargetPath = splits[j];
                        }
                    }
                }
            }

            // With no intro path there is nothing to load, so only showProgress(false) is called.
            if (mTargetPagePath != null && mTargetPagePath.trim().length() > 0) {
                fetchIntroPageData();
            } else {
                showProgress(false);
            }
        } else {
            showProgress(false);
        }
    }

    /* Loads the intro page and applies its background image, texts
       and sign-in / sign-up button labels.
    */
    private void fetchIntroPageData() {
        // The result arrives in a callback, after onCreateView has already returned the view.
        mOttSdk.getMediaManager().getPageContent(mTargetPagePath, true, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                // If the fragment is detached when the response arrives, no views are touched, but
                // showProgress(false) still runs.
                if (getActivity() != null) {
                    int i, j;
                    List<PageData> paneList = contentPage.getPageData();
                    int paneCount = paneList.size();
                    PageData pane;
                    Content paneContent;
                    List<Content.DataRow> dataRowList;
                    int dataRowCount;
                    Content.DataRow dataRow;
                    int rowNumber;
                    List<Content.Elements> elementsList;
                    int elementsCount;
                    Content.Elements elements;
                    String elementType;

                    for (i = 0; i < paneCount; i++) {
                        pane = paneList.get(i);
                        paneContent = pane.getContent();
                        try {
                            // Each pane's background is loaded into the same ImageView, so the
                            // last pane with an image wins. Any exception from one pane is printed
                            // and skipped, so the remaining panes are still processed.
                            if(mBackgroundImageViewPath==null || mBackgroundImageViewPath.isEmpty()) {
                                if(mOttSdk == null){
                                    mOttSdk = OttSDK.getInstance();
                                }
                                MediaCatalogManager mediaCatalogManager = mOttSdk.getMediaManager();

                                Glide.with((Activity) getActivity())
                                        .load(mediaCatalogManager.getImageAbsolutePath(paneContent.getBackgroundImage()))
                                        .into(mBackgroundImageView);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Only panes of type content are scanned for text and buttons; other pane
                        // types contribute at most a background.
                        if (pane.getPaneType().equalsIgnoreCase("content")) {

                            dataRowList = paneContent.getDataRows();
                            dataRowCount = dataRowList.size();

                            for (j = 0; j < dataRowCount; j++) {
                                dataRow = dataRowList.get(j);
                                rowNumber = dataRow.getRowNumber();
                                elementsList = dataRow.getElements();
                                elementsCount = elementsList.size();

                                for (int index = 0; index < elementsCount; index++) {
                                    elements = elementsList.get(index);
                                    elementType = elements.getElementType();

                                    // Text elements are placed by row number: row 2 is the title,
                                    // row 3 the subtitle and row 9 the sign-up heading. Other rows
                                    // are ignored, and a later element in the same row overwrites
                                    // an earlier one.
                                    if (elementType.equalsIgnoreCase("text")) {
                                        if (rowNumber == 2) {
                                            title_textView.setText(elements.getData());
                                            title_textView.setVisibility(View.VISIBLE);
                                        } else if (rowNumber == 3) {
                                            subtitle_textView.setText(elements.getData());
                                            subtitle_textView.setVisibility(View.VISIBLE);
                                        }else  if (rowNumber == 9) {
                                            signup_heading_textview.setText(elements.getData());
                                            signup_heading_textview.setVisibility(View.VISIBLE);
                                        }
                                    } else if (elementType.equalsIgnoreCase("button")) {
                                        // Button elements relabel the sign-in or sign-up button
                                        // according to their subtype; any other subtype is
                                        // ignored.
                                        if (elements.getElementSubtype().equalsIgnoreCase("signin")) {
                                            signin_action_button.setText(elements.getData());
                                            signin_action_button.setVisibility(View.VISIBLE);
                                        }else if(elements.getElementSubtype().equalsIgnoreCase("signup")){
                                            signup_action_button.setText(elements.getData());
                                            signup_action_button.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // The logo appears only after a successful fetch with an attached activity.
                    logo.setVisibility(View.VISIBLE);
                    showErrorView(false);
                }
                showProgress(false);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error errorMessage) {
                // On failure the views keep their layout defaults and whatever initFragment
                // already set.
                showProgress(false);
            }
        });
    }

    /**
     * A single listener serves all three buttons and tells them apart by view id.
     */
    private View.OnClickListener actionOnClickListener = view -> {
        int viewId = view.getId();
        if (viewId == R.id.signin_action_button) {
            // Sign In
            if (getActivity() != null) {
                isPasscodeClicked = false;
                // The view is hidden before navigation starts, and isPasscodeClicked is cleared
                // first so focus returns to this button later.
                onPause();
                NavigationUtils.navigateToTargetFragment(getActivity(), ScreenType.SIGNIN, ScreenType.INRODUCTION, null, 110, comingFrom, null);
                hideShowFragment(false);
                AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_MOBILE, AnalyticsManager.getInstance().generateSignInClick());
            }
        } else if (viewId == R.id.signin_passcode_action_button) {

            // Marks the passcode path so that resuming focuses the passcode button instead of the
            // normal sign-in button.
            isPasscodeClicked = true;
            onPause();
            AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_PASSCODE,AnalyticsManager.getInstance().generateSignInClick());
            NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.SIGNIN_PASSCODE, ScreenType.INRODUCTION, null, 110, comingFrom, null);
            hideShowFragment(false);

        } else if (viewId == R.id.signup_action_button) {
            // Sign Up
            OttCLog.e("Registration Flow ", " Landing Page : new user . Navigating to USP page");
            if (getActivity() != null) {
                onPause();
                // Sign-up passes null where the sign-in flows pass comingFrom, so the origin is
                // not carried into registration.
                NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.SIGN_UP_FIRST_STEP, ScreenType.INRODUCTION, null, 110, null, null);
                hideShowFragment(false);
            }
        }
    };

    /**
     * The view field is dereferenced without a check, so this must only run after onCreateView.
     * The button null checks cover calls that come before initFragment has found them.
     */
    public void hideShowFragment(boolean showFragment) {
        if (showFragment) {
            view.setVisibility(View.VISIBLE);
            if (signin_passcode_action_button!=null)
            signin_passcode_action_button.setFocusable(true);
            if (signin_action_button!=null)
            signin_action_button.setFocusable(true);
            if (isPasscodeClicked){
                if (signin_passcode_action_button!=null){
                    signin_passcode_action_button.requestFocus();
                }
            }
            else {
                if (signin_action_button!=null){
                    signin_action_button.requestFocus();
                }
            }
        } else {
            // INVISIBLE keeps the layout space, and turning off focusability stops key focus from
            // landing on the hidden buttons.
            view.setVisibility(View.INVISIBLE);
            if (signin_passcode_action_button!=null)
                signin_passcode_action_button.setFocusable(false);
            if (signin_action_button!=null)
                signin_action_button.setFocusable(false);

        }

    }

    @Override
    public void requestFocusItems() {
        if (isErrorLayoutVisible()) {
            giveFocusToErrorRetryButton();
        }
    }
}
