/*
 * Shows a sign-up intro screen whose title, rows of text and bullet images, and continue-button
 * label come from a static page fetched through the OTT SDK. Setup runs in onCreateView, then in
 * onActivityCreated, where initFragment binds the views and reads the page path from app
 * configuration. If a path is found, it calls fetchPageData, whose callback builds the rows into
 * body_layout and reveals the button. The continue button opens the package screen for registering
 * with a plan, either inside a FragmentHelperActivity host or through NavigationUtils. Visibility
 * and button focus follow the lifecycle: onPause hides the view, and onResume shows it again only
 * when the host reports this fragment as its top one.
 */
package com.evberen.ott.ui.fragment.signup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;

import java.util.List;

public class SignUpStepOneFragment extends BaseFragment {
    /**
     * Read from the arguments in onAttach and passed as the source screen when the package screen
     * is added; stays null when there is no argument or the lookup fails.
     */
    private ScreenType mScreenTypeSource;

    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the continue button uses this listener, set in initFragment.
            if (v.getId() == R.id.continue_action_button) {
                if (mActivity != null) {

                    // Inside a FragmentHelperActivity the package screen is pushed onto that host
                    // with REGISTER_WITH_PLAN in its arguments; any other host is sent there
                    // through NavigationUtils with the same action and no extra values.
                    if (mActivity instanceof FragmentHelperActivity) {
                        Bundle args = new Bundle();
                        args.putSerializable("plan_action_type", PlanActionType.REGISTER_WITH_PLAN);
                        ((FragmentHelperActivity) mActivity).addFragment(ScreenType.PACKAGE,
                                mScreenTypeSource,
                                args);
                        // Hides this view and takes focus off its button so it cannot be reached
                        // under the new screen; onResume shows it again when it returns to the
                        // top.
                        hideShowFragment(false);
                    } else {
                        NavigationUtils.navigateToPackagesFragment(mActivity,
                                PlanActionType.REGISTER_WITH_PLAN,
                                null,
                                null);
                        hideShowFragment(false);
                    }
                }
            }
        }
    };


    /**
     * Caps, per data row, how many text elements and, separately, how many image elements are
     * added; any beyond the cap are dropped.
     */
    private static final int MAX_LINE_COUNT = 4;
    private FragmentActivity mActivity;
    private View view;

    private OttSDK mOttSdk;
    private MediaCatalogManager mMediaManager;
    private AppCompatTextView title_textView;
    private LinearLayout body_layout;
    private AppCompatButton continue_action_button;
    /**
     * Both are set in onCreateView; the bullet size is in pixels.
     */
    private int usp_bullet_size, WHITE;

    private AppCompatImageView mLogo;
    private PreferenceUtils mPreferenceUtils;
    private ImageView mBackgroundImageView;
    private String mBackgroundImageViewPath;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the whole lifecycle because the network callback and the view builders need a
        // Context after onAttach.
        mActivity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            try {
                // Any exception from the lookup or the cast is ignored, leaving the source screen
                // null.
                mScreenTypeSource = ((ScreenType) args.getSerializable(Constants.SCREEN_TYPE_SOURCE));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_fragment_sign_up_step_one, container, false);
        // Opaque white in ARGB form, used as the text color of each generated row.
        WHITE = 0xFFFFFFFF;
        // getDimension returns pixels as a float; the cast drops the fraction.
        usp_bullet_size = (int) mActivity.getResources().getDimension(R.dimen.fl_usp_bullet_size);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view is inflated, so both initializers can find the child views of view.
        initBasicViews(view);
        initFragment(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            // Shown only when the host reports this fragment as its top one; otherwise it keeps
            // the hidden state left by onPause.
            if (mActivity instanceof MainActivity && ((MainActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            } else if (mActivity instanceof FragmentHelperActivity
                    && ((FragmentHelperActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideShowFragment(false);
    }

    private void initFragment(View view) {
        mLogo = view.findViewById(R.id.logo);
        mBackgroundImageView = view.findViewById(R.id.background_imagView);
        title_textView = view.findViewById(R.id.title_textView);
        body_layout = view.findViewById(R.id.body_layout);
        continue_action_button = view.findViewById(R.id.continue_action_button);
        // Focus is requested here and again once the page content or a failure arrives.
        continue_action_button.setOnClickListener(actionOnClickListener);
        continue_action_button.requestFocus();
        if (mPreferenceUtils == null) {
            mPreferenceUtils = PreferenceUtils.instance(mActivity);
        }

        // Clears any stored sign-up reference id each time this screen is built.
        mPreferenceUtils.setStringPreference("fl_pref_key_signup_reference_id", "");

        // Hidden again in either callback of fetchPageData.
        showProgress(true);
        // Reuses the shared SDK instance and creates a new one only when none exists.
        mOttSdk = APIUtils.getOTTSdkInstance(mActivity);
        if (mOttSdk == null) {
            mOttSdk = APIUtils.getOttSDKNewInstance(mActivity);
        }

        mBackgroundImageViewPath = mOttSdk.getApplicationManager().getAppConfigurations().getUspPageImageUrl();

        // Static page paths come as "name:path" entries separated by commas; pick the USP page.
        String staticPages = mOttSdk.getApplicationManager().getAppConfigurations().getStaticPagePaths();
        // A list with a single "USP:..." entry is read as well. For
        // "About:/about,USP:/usp" the target becomes "/usp". The name match ignores case, and the
        // first match wins.
        if (staticPages != null && staticPages.trim().length() > 0) {
            String[] pages = staticPages.split(",");
            for (int i = 0; i < pages.length; i++) {
                if (pages[i].contains(":")) {
                    // An entry without a colon is skipped, and only the text between the first and
                    // second colon is kept, so "USP:/a:b" gives "/a".
                    String[] subItems = pages[i].split(":");
                    if (subItems[0].equalsIgnoreCase("USP")) {
                        mTargetPagePath = subItems[1];
                        break;
                    }
                }
            }
            // mTargetPagePath starts empty, so nothing is fetched when no entry named USP exists
            // or its path is blank.
            if (mTargetPagePath != null && mTargetPagePath.trim().length() > 0) {
                fetchPageData();
            }
        }
    }

    /**
     * Set in initFragment and read by fetchPageData.
     */
    private String mTargetPagePath = "";

    private void fetchPageData() {
        if (mMediaManager == null) mMediaManager = mOttSdk.getMediaManager();
        // Results arrive in a callback; each callback checks isAdded first so the views of a
        // detached fragment are not touched.
        mMediaManager.getPageContent(mTargetPagePath, true, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                if (isAdded()) {
                    List<PageData> pageDatas = contentPage.getPageData();
                    int pageCount = pageDatas.size();
                    if (mActivity != null) {
                        // Falls back to the SDK's media manager if the field has been cleared.
                        if (mMediaManager == null) {
                            mMediaManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
                        }
                        // One typeface is loaded per response and shared by every text view built
                        // below.
                        Typeface tf = ResourcesCompat.getFont(mActivity, R.font.fl_nunito_semi_bold);

                        for (int j = 0; j < pageCount; j++) {
                            PageData pd = pageDatas.get(j);
                            String paneType = pd.getPaneType();
                            // Only panes of type "content", in any case, are rendered; others are
                            // skipped.
                            if (paneType.equalsIgnoreCase("content")) {
                                Content content = pd.getContent();
                                List<Content.DataRow> dataRows = content.getDataRows();
                                // A title that is empty after trimming leaves the layout's title
                                // text in place.
                                String title = content.getTitle().trim();
                                if (title.length() > 0) title_textView.setText(title);

                                int dataRowCount = dataRows.size();
                                for (int k = 0; k < dataRowCount; k++) {
                                    Content.DataRow dataRow = dataRows.get(k);
                                    List<Content.Elements> elementsList = dataRow.getElements();
                                    int elementCount = elementsList.size();

                                    // Each data row becomes one horizontal, centered row appended
                                    // to body_layout, even when none of its elements is shown.
                                    LinearLayout ll = new LinearLayout(mActivity);
                                    ll.setOrientation(LinearLayout.HORIZONTAL);
                                    ll.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));
                                    ll.setGravity(Gravity.CENTER);

                                    int textCount = 0, imageCount = 0;
                                    for (int l = 0; l < elementCount; l++) {
                                        Content.Elements element = elementsList.get(l);
                                        String type = element.getElementType();
                                        if (type.equalsIgnoreCase("text")) {
                                            // For a row with six text elements, textCount reaches
                                            // 4 after the fourth and the last two are skipped.
                                            if (textCount < MAX_LINE_COUNT) {
                                                ll.addView(getTextView(element, mActivity, tf));
                                                textCount++;
                                            }
                                        } else if (type.equalsIgnoreCase("image")) {
                                            if (imageCount < MAX_LINE_COUNT) {
                                                // An image element that fails to build is skipped
                                                // and does not count toward the cap.
                                                try {
                                                    ll.addView(getImageView(element.getData(), mActivity, mMediaManager));
                                                    imageCount++;
                                                } catch (Exception e) {
                                                }
                                            }
                                        } else if (type.equalsIgnoreCase("button")) {
                                            // Each button element replaces the button label, so
                                            // the last one in the page wins.
                                            continue_action_button.setText(element.getData());
                                        }
                                    }
                                    body_layout.addView(ll);
                                }
                            }
                        }
                        // Reached after every pane is processed; the progress indicator is removed
                        // and the button is shown and focused.
                        mLogo.setVisibility(View.VISIBLE);
                        showProgress(false);
                        continue_action_button.setVisibility(View.VISIBLE);
                        continue_action_button.requestFocus();
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    // On failure no rows are added, but the button is still shown so the user can
                    // continue.
                    showProgress(false);
                    continue_action_button.setVisibility(View.VISIBLE);
                    continue_action_button.requestFocus();
                }
            }
        });
    }


    /**
     * Returns a square ImageView that is usp_bullet_size pixels on each side.
     */
    private View getImageView(String text, Activity mActivity, MediaCatalogManager mMediaManager) {

        ImageView customImageView = new ImageView(mActivity);
        customImageView.setLayoutParams(new LinearLayout
                .LayoutParams(usp_bullet_size, usp_bullet_size));

        return customImageView;
    }

    private View getTextView(Content.Elements element, Activity activity, Typeface tf) {
        // Width MATCH_PARENT with weight 1 lets the text views in a row share the width left after
        // the bullet images.
        AppCompatTextView customTextView = new AppCompatTextView(activity);
        customTextView.setLayoutParams(new LinearLayout
                .LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT, 1));
        // Long text is cut to two lines and ends in an ellipsis.
        customTextView.setMaxLines(2);
        customTextView.setEllipsize(TextUtils.TruncateAt.END);
        customTextView.setTextColor(WHITE);
        customTextView.setTypeface(tf);
        customTextView.setText(element.getData());

        // Padding values are pixels, and the size 18 is in scaled pixels, the default unit of
        // setTextSize.
        customTextView.setPadding(20, 10, 0, 10);
        customTextView.setTextSize(18);
        return customTextView;
    }


    /**
     * Expects view to have been inflated; the button check covers calls made before initFragment
     * has bound it.
     */
    private void hideShowFragment(boolean isEnabled) {
        if (isEnabled) {
            view.setVisibility(View.VISIBLE);
            if (continue_action_button != null) {
                continue_action_button.setFocusable(true);
                continue_action_button.requestFocus();
            }
        } else {
            // INVISIBLE keeps the view's space in the layout; making the button unfocusable stops
            // focus from landing on a hidden control.
            view.setVisibility(View.INVISIBLE);
            if (continue_action_button != null)
                continue_action_button.setFocusable(false);
        }
    }

    @Override
    public void requestFocusItems() {
        // Assumes initFragment has already bound the button.
        continue_action_button.requestFocus();
    }
}
