/*
 * Shows subscription packages grouped under partner tabs on a D-pad driven screen, and sends the
 * chosen package on to payment. Partners load first into a horizontal tab list. The packages
 * answer for the selected partner then fills shared fields (durations, feature definitions, header
 * texts) that the row adapters read while binding. Focus drives selection: the buy button that
 * gains focus records its row, a buy click opens the payments screen, and Continue resolves that
 * row's package for the current duration before going to sign-up or the in-app purchase activity.
 * A purchase left unfinished in stored preferences is offered for resumption first, is completed
 * against the server, and ends in a result popup.
 */
package com.evberen.ott.ui.fragment.packages;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.iap.IAPActivity;
import com.evberen.ott.model.FeatureCustom;
import com.evberen.ott.model.PackageSubClass;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ErrorDetails;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.packagefeature.DisplayButtons;
import com.evberen.ottsdk.model.payments.packagefeature.Duration;
import com.evberen.ottsdk.model.payments.packagefeature.Feature;
import com.evberen.ottsdk.model.payments.packagefeature.Master;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.payments.packagefeature.PackageInfo;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;
import com.evberen.ottsdk.model.payments.packagefeature.Parameters;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageFragment extends BaseFragment implements ErrorCallback {

    private String TAG = PackageFragment.class.getSimpleName();
    private FragmentActivity mActivity;
    private LinearLayoutManager linearLayoutManager, partnersLayoutManager;
    private MediaCatalogManager mMediaCatalogManager;
    private Drawable mDefaultPackageImage;
    private PartnerTabAdapter tabAdapter;
    private RecyclerView packagesMainRecyclerView, partnersTabRecyclerView;
    private RecyclerView mFeatureMainRecyclerView;
    private PackageRecyclerViewAdapter mPackageRecyclerViewAdapter;
    /**
     * Rows of the package list, one per master package. The list is cleared and refilled on each
     * packages answer. The row adapter reads it, and so does proceedToPayment through
     * selectedMasterPackPosition.
     */
    private List<PackageResponse> mPackageResponsesList = new ArrayList<>();
    private ScreenType mScreenTypeSource;
    private RadioGroup pack_typeGroup;
    private RadioButton packageTypeButton1, packageTypeButton2;
    /**
     * Partners shown as tabs. PartnerTabAdapter reads this same list instance, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<PartnerList> mPartnersList = new ArrayList<>();
    /**
     * Not assigned anywhere in this class; the selected partner is tracked through clickedTabIndex
     * instead.
     */
    private PartnerList selectedPartnerItem;
    private int white;
    /**
     * Feature definitions from the latest packages answer, keyed by their index 0..n-1 in answer
     * order. For each row, the row adapter looks up every definition's code in each package
     * variant's feature JSON.
     */
    private SparseArray<FeatureCustom> subFeatureSparseArray = new SparseArray<>();
    /**
     * Durations keyed 0..n-1 in answer order, so get(i) for i below size() walks them in order.
     * They supply the duration label on each row, the duration list in the buy bundle and the
     * analytics duration text.
     */
    private SparseArray<Duration> subDurationSparseArray = new SparseArray<>();
    /**
     * Text of the last {duration} template, with both placeholders removed and any kept free trial
     * message appended. The plan type cases put a button label in front of it.
     */
    private String mainDescription;
    /**
     * Lines for the main feature list. Each entry is a feature description with {duration}
     * replaced by the first duration's title, or the raw description when it is not a template or
     * the replacement fails.
     */
    private List<String> mFeatureResponsesList = new ArrayList<>();
    private FeatureRecyclerViewAdapter mFeatureRecyclerViewAdapter;
    /**
     * Duration code that Continue matches, case-insensitively, against each package variant's
     * duration code. It is seeded from the answer's default and replaced when a plan type button
     * picks another duration.
     */
    private String defaultDuration;
    private int defaultMasterPackId;
    /**
     * Adapter position of the row whose buy button last gained focus. It stays -1 until some buy
     * button is focused, and packageSelected keeps Continue from reading it before that.
     */
    private int selectedMasterPackPosition = -1;
    /**
     * Lets the tab adapter pull focus onto the selected tab only on the first bind, so the full
     * rebind after a tab click does not move focus again.
     */
    private boolean isFirstTimeLaunch = true;
    private String mSelectedPackageSKU = "";
    private boolean isFreeTrialPack = false;
    private String mSelectedPackageId = "";
    /**
     * While true, binding the last package variant of any row makes the package list itself
     * non-focusable, so D-pad focus lands on the buy buttons inside the rows.
     */
    private boolean isPackagesMainRecyclerViewNotFocusable = true;
    /**
     * Set when a buy button gains focus and cleared by the plan type cases. Continue refuses with
     * a toast while it is false.
     */
    private boolean packageSelected = false;
    /**
     * Index of the selected partner tab. It starts at 0, so the first partner's packages load
     * right after the partner list.
     */
    private int clickedTabIndex = 0;
    private String mComingFrom = null;
    /**
     * Navigation path read from the arguments; it is passed to the package-page analytics event on
     * each buy click.
     */
    public String screenSource = "";
    /**
     * Starts at 10 and is lowered while binding to the smallest position whose buy button is
     * visible; requestPackagesFocus then focuses that row. Example: buy buttons visible on rows 2
     * and 4, bound in order 0..4, leave it at 2. While it stays at 10, the lookup targets position
     * 10, which with fewer rows finds no holder and requests nothing.
     */
    private int packageInitialPosition = 10;
    private AppCompatButton action_continue;
    private String mPlanName;
    private String mDurationCode;
    private String mCurrency;
    private String mCurrencyValue;
    private String mGateWay;
    private String mPackageType;
    private RequestManager mGlide;
    private PreferenceUtils mPreferenceUtils;
    private PlanActionType planActionType;
    private List<Feature> feature;
    /**
     * Button texts from the latest packages answer, forwarded to the payments screen inside the
     * buy bundle.
     */
    DisplayButtons displayButtons;
    private AppCompatTextView title, subtitle, titleTextView, sub_titleTextView;
    private RelativeLayout packageEmptyLayout;
    private View view;

    /**
     * Arguments are attached only when a bundle is given; onAttach reads them and tolerates their
     * absence.
     */
    public static PackageFragment newInstance(Bundle bundle) {
        PackageFragment frag = new PackageFragment();
        if (bundle != null) {
            frag.setArguments(bundle);
        }
        return frag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Each argument is read in its own try, so a missing or mistyped entry leaves its field at
        // its default without stopping the reads after it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                mScreenTypeSource = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE_SOURCE);
            } catch (Exception e) {
            }
            try {
                planActionType = (PlanActionType) getArguments().getSerializable("plan_action_type");
            } catch (Exception e) {
            }
            try {
                mComingFrom = getArguments().getString(Constants.COMING_FROM);
            } catch (Exception e) {
            }
            try {
                // The page-view event fires only when a coming-from value is present, so
                // trackEvents always reports that value as the source menu.
                if (mComingFrom != null && !mComingFrom.equalsIgnoreCase(""))
                    trackEvents("Packages_Page");
            } catch (Exception e) {
            }

            try {
                // screenSource keeps its empty default when no navigation path was passed.
                if ((getArguments() != null) && (getArguments().getString(Constants.NAV_FROM_PATH) != null)) {
                    screenSource = getArguments().getString(Constants.NAV_FROM_PATH);
                }
            } catch (Exception e) {

                OttCLog.d(TAG, "exception occured" + e.getMessage());
            }

        }
        OttCLog.d("screenSource", screenSource);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views and adapters are built here before requestPartnerListApi runs, because its
        // callbacks write into the tab and package adapters and into the header views found below.
        view = inflater.inflate(R.layout.fl_packages_page, container, false);

        initBasicViews(view);

        // Progress shows from the start. It is hidden by the packages answer, by a failure, or
        // when no partner exists at the selected tab index.
        showProgress(true);

        title = (AppCompatTextView) view.findViewById(R.id.package_header);
        subtitle = (AppCompatTextView) view.findViewById(R.id.package_subheader);
        packageEmptyLayout = (RelativeLayout) view.findViewById(R.id.packageEmptyLayout);

        initFragment(view);
        requestPartnerListApi();
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes back to the selected tab and then to the first buyable row. When the lists
        // are not laid out yet, the tab lookup retries once after a short delay, while the package
        // lookup simply does nothing.
        requestTabsFocus();
        requestPackagesFocus();
    }

    private void initFragment(View view) {

        // Tabs run horizontally. The tab list itself is not focusable, so D-pad focus lands on the
        // individual tab texts.
        partnersTabRecyclerView = (RecyclerView) view.findViewById(R.id.partners_tabs);
        partnersLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        partnersTabRecyclerView.setLayoutManager(partnersLayoutManager);
        tabAdapter = new PartnerTabAdapter();
        partnersTabRecyclerView.setAdapter(tabAdapter);
        partnersTabRecyclerView.setFocusable(false);

        // Package rows also scroll horizontally; each row holds its own vertical feature list, set
        // up in PackageItemViewHolder.
        packagesMainRecyclerView = (RecyclerView) view.findViewById(R.id.packages_recycler_view);
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        packagesMainRecyclerView.setLayoutManager(linearLayoutManager);

        mPackageRecyclerViewAdapter = new PackageRecyclerViewAdapter();
        packagesMainRecyclerView.setAdapter(mPackageRecyclerViewAdapter);
        action_continue = (AppCompatButton) view.findViewById(R.id.action_continue);
        // One listener object serves Continue and the plan type ids; it branches on the clicked
        // view's id.
        action_continue.setOnClickListener(actionOnClickListener);

        // The catalog manager turns icon paths into absolute paths for Glide, and the default
        // drawable serves as both placeholder and error image for package icons.
        mMediaCatalogManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        mGlide = Glide.with(getContext());
        mDefaultPackageImage = getResources().getDrawable(R.drawable.fl_premium);

    }


    /**
     * Fetches the partners and binds them as tabs, then requests packages for the tab at
     * clickedTabIndex. A retry from the error layout enters here again, so the whole screen
     * reloads from the partner list.
     */
    private void requestPartnerListApi() {

        showProgress(true);

        OttCLog.d("brand_name", "");
        if(Constants.BRAND_NAME.equalsIgnoreCase("Xiaomi") || Constants.BRAND_NAME.equalsIgnoreCase("Redmi")) {
            String packageName = Constants.BRAND_NAME;
        }
        // The partners fill the tabs; the packages of the selected tab's partner follow.
        APIUtils.getOTTSdkInstance(mActivity).getPaymentManager().getPartnerList(new PaymentManager.PaymentCallback<List<PartnerList>>() {
            @Override
            public void onSuccess(List<PartnerList> partnerList) {
                // isAdded keeps the callback from touching views when the fragment was detached
                // while the request was in flight.
                if (isAdded()) {
                    bindPartnersList(partnerList);
                    // With an empty partner list, or fewer partners than clickedTabIndex + 1, no
                    // packages are requested and only the progress is hidden.
                    if (mPartnersList.size() > clickedTabIndex) {
                        requestPackagesByPartner(mPartnersList.get(clickedTabIndex).getId());
                    } else {
                        showProgress(false);
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // A partner-list failure goes through the same path as a packages failure: hidden
                // panel and error layout with retry.
                onPackagesFailure(error);
            }
        });

    }

    /**
     * Called after the partner list loads and on each tab click. The shared packagesCallback binds
     * whichever answer arrives.
     */
    private void requestPackagesByPartner(int partnerId) {
        showProgress(true);
        APIUtils.getOTTSdkInstance(mActivity).getPaymentManager().getPackages(partnerId, packagesCallback);
    }

    /**
     * Asks for packages with no partner id and marks the flow as registration with a plan.
     * planActionType is later sent as the payment context and decides whether Continue shows the
     * upgrade prompt.
     */
    private void requestPackagesAPI(View view) {

        planActionType = PlanActionType.REGISTER_WITH_PLAN;
        showProgress(true);
        APIUtils.getOTTSdkInstance(mActivity).getPaymentManager().getPackages(null, packagesCallback);
    }

    /**
     * Binds a packages answer; the payment page takes its button texts from it.
     */
    private final PaymentManager.PaymentCallback<PackageGeneric> packagesCallback = new PaymentManager.PaymentCallback<PackageGeneric>() {
        @Override
        public void onSuccess(PackageGeneric packageGeneric) {
            // The panel and footer are made visible before binding; bindPackageData then hides the
            // title, note or list itself when the answer lacks them.
            if (isAdded()) {
                showProgress(false);
                hideShowFragment(true, true);
                // Stored before binding, so a later buy click forwards the button texts of the
                // answer shown.
                displayButtons = packageGeneric.getDisplayButtons();
                bindPackageData(packageGeneric);
            }
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            onPackagesFailure(error);
        }
    };

    /**
     * Hides the whole panel and shows the base error layout with this fragment as callback, so the
     * retry button comes back through onRetryClicked.
     */
    private void onPackagesFailure(com.evberen.ottsdk.model.Error error) {
        if (isAdded()) {
            showProgress(false);
            hideShowFragment(false, false);
            // Assumes a non-null error; its message becomes the error text.
            showBaseErrorLayout(true, error.getMessage(), null, PackageFragment.this);
        }
    }

    /**
     * Refilling in place keeps the adapter and the list pointing at the same data; the tab list is
     * made non-focusable again so focus stays on the tab texts.
     */
    private void bindPartnersList(List<PartnerList> partnerList) {
        partnersTabRecyclerView.setFocusable(false);
        mPartnersList.clear();
        mPartnersList.addAll(partnerList);
        tabAdapter.notifyDataSetChanged();
    }

    private void bindPackageData(PackageGeneric packageGeneric) {

        if (packageGeneric != null) {
            // The whole bind sits in one try. Any exception, such as a null feature description,
            // stops binding at that point and leaves the views as far as they had got.
            try {

                // A null title hides the header. The next answer's hideShowFragment(true, ...)
                // call makes it visible again before binding.
                if (packageGeneric.getTitle() != null) {
                    title.setText(packageGeneric.getTitle());
                } else {
                    title.setVisibility(View.GONE);
                }


                // A note made of blanks only counts as absent. A real note gets the info icon on
                // its left with 15px padding around the text and the icon.
                if (packageGeneric.getNote() != null && packageGeneric.getNote().trim().length() > 0) {
                    subtitle.setText(packageGeneric.getNote());
                    subtitle.setPadding(15, 5, 15, 5);
                    subtitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fl_info_icon, 0, 0, 0);
                    subtitle.setCompoundDrawablePadding(15);
                } else {
                    subtitle.setVisibility(View.GONE);
                }

                List<Duration> duration = packageGeneric.getDurations();
                Duration duration1 = null;
                defaultDuration = packageGeneric.getDefaultDuration();
                defaultMasterPackId = packageGeneric.getDefaultPackageMasterId();

                // The three derived collections are cleared together, so a new answer, such as one
                // after a tab switch, never mixes with the previous partner's durations or
                // features.
                subDurationSparseArray.clear();
                subFeatureSparseArray.clear();
                mFeatureResponsesList.clear();
                if (duration != null) {
                    // duration1 is the first duration in the answer; its title fills the
                    // {duration} placeholder below.
                    if (duration.size() > 0)
                        duration1 = duration.get(0);
                    for (int i = 0; i < duration.size(); i++) {
                        Duration summary = duration.get(i);
                        subDurationSparseArray.put(i, summary);
                    }
                }
                feature = packageGeneric.getFeatures();
                if (feature != null) {
                    for (int i = 0; i < feature.size(); i++) {
                        Feature summary = feature.get(i);
                        FeatureCustom featureCustom = new FeatureCustom();
                        featureCustom.setCode(summary.getCode());
                        featureCustom.setDataType(summary.getDataType());
                        featureCustom.setName(summary.getName());
                        featureCustom.setDescription(summary.getDescription());
                        subFeatureSparseArray.put(i, featureCustom);

                        String featureOthers = summary.getDescription();
                        // Only descriptions that start with {duration} are treated as templates;
                        // every other description goes into the feature list unchanged.
                        if (featureOthers.startsWith("{duration}")) {
                            try {
                                // The free trial text survives only when the template contains its
                                // placeholder, the configured text is non-null and the logged user
                                // has not availed a trial. In every other case it becomes empty.
                                User user = APIUtils.getPreferenceManager(mActivity).getLoggedUser();
                                String freeTrailFeature = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getAppConfigurations().getFreeTrialFeatureMessage();
                                if (featureOthers.contains("{FREE_TRIAL_FEATURE_MESSAGE}") && freeTrailFeature != null) {
                                    if (user != null && user.getFreetrialAvailed()) freeTrailFeature = "";
                                } else {
                                    freeTrailFeature = "";
                                }

                                // Example: template "{duration}
                                // access{FREE_TRIAL_FEATURE_MESSAGE}", first duration title
                                // "Monthly" and kept trial text "T" give mainDescription "
                                // accessT" and the list entry "Monthly accessT".
                                mainDescription = featureOthers.replace("{duration}", "").
                                        replace("{FREE_TRIAL_FEATURE_MESSAGE}", "") + freeTrailFeature;
                                mFeatureResponsesList.add(featureOthers.replace("{duration}", duration1.getTitle()).
                                        replace("{FREE_TRIAL_FEATURE_MESSAGE}", freeTrailFeature));
                            } catch (Exception e) {
                                // With no durations, duration1 is null and getTitle throws. The
                                // raw template is then listed instead, while mainDescription has
                                // already been set from it.
                                mFeatureResponsesList.add(featureOthers);
                            }
                        } else {
                            mFeatureResponsesList.add(featureOthers);
                        }
                    }
                }
                // The package list is cleared before rebinding, as the duration and feature
                // data were above.
                mPackageResponsesList.clear();
                // The adapter is notified before the empty check, so the previous partner's rows
                // disappear even when the new answer has none.
                mPackageResponsesList.addAll(packageGeneric.getPackageResponse());
                mPackageRecyclerViewAdapter.notifyDataSetChanged();
                // An empty answer shows the empty layout and hides both headers and the list. A
                // non-empty one only swaps the empty layout for the list and leaves the title and
                // note as the checks above set them.
                if(mPackageResponsesList.size() == 0){

                    packageEmptyLayout.setVisibility(View.VISIBLE);
                    title.setVisibility(View.GONE);
                    subtitle.setVisibility(View.GONE);
                    packagesMainRecyclerView.setVisibility(View.GONE);

                }
                else {
                    packageEmptyLayout.setVisibility(View.GONE);
                    packagesMainRecyclerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Focus can move only to a row already laid out at packageInitialPosition; otherwise nothing
     * happens, with no retry as the tab focus has.
     */
    private void requestPackagesFocus() {
        if (packagesMainRecyclerView != null) {
            RecyclerView.ViewHolder holder = packagesMainRecyclerView.findViewHolderForAdapterPosition(packageInitialPosition);
            if (holder instanceof PackageRecyclerViewAdapter.PackageItemViewHolder) {
                ((PackageRecyclerViewAdapter.PackageItemViewHolder) holder).packageBuyButton.requestFocus();
            }
        }
    }


    /**
     * NO_POSITION (-1) is treated as the first tab.
     */
    private void requestTabsFocus() {
        if (partnersTabRecyclerView != null) {
            // Resets the stored index itself, so later tab lookups and the buy bundle use 0 too.
            if(clickedTabIndex == -1){
                clickedTabIndex = 0;
            }
            RecyclerView.ViewHolder holder = partnersTabRecyclerView.findViewHolderForAdapterPosition(clickedTabIndex);
            if (holder instanceof PartnerTabAdapter.TabViewHolder) {
                ((PartnerTabAdapter.TabViewHolder) holder).tabText.requestFocus();
            }

            // A null holder means the tab is not laid out yet, as right after the partners bind.
            // One retry is posted 10 ms later on the current thread's looper, and if the holder is
            // still missing, focus is left alone.
            if (holder == null) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        RecyclerView.ViewHolder holder = partnersTabRecyclerView.findViewHolderForAdapterPosition(clickedTabIndex);
                        if (holder instanceof PartnerTabAdapter.TabViewHolder) {
                            ((PartnerTabAdapter.TabViewHolder) holder).tabText.requestFocus();
                        }
                    }
                }, 10);

            }

        }
    }

    /**
     * Branches on the clicked view's id: Continue starts the purchase, the two plan type ids
     * switch the duration, and any other id does nothing.
     */
    private View.OnClickListener actionOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.action_continue:
                if (mActivity == null || mActivity == null) {
                    return;
                }
                // Selection comes only from a buy button gaining focus, so pressing Continue
                // before any row was focused only shows a toast.
                if(!packageSelected){
                    Toast.makeText(mActivity,"Please select the package",Toast.LENGTH_SHORT).show();
                    return;
                }
                // An unfinished earlier purchase by this user takes precedence: the resume flow
                // runs instead of a new payment.
                if (isPreviousPendingTransaction()) {

                    pendingSyncWithServer();

                } else {

                    String upgradeMessage = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getAppConfigurations().getAmazonSubscriptionUpgradeMsg();

                    // Plan changes and upgrades first show the configured upgrade message, if
                    // there is one, and pay only when the pressed button's tag equals the Continue
                    // label. Cancel or dismissing leaves the page as it is.
                    if (planActionType == PlanActionType.CHANGE_PLAN || planActionType == PlanActionType.UPGRADE_PLAN) {


                        if (upgradeMessage != null && !upgradeMessage.isEmpty()) {

                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("dialog_key_message", upgradeMessage);
                            hashMap.put("dialog_key_action_label2", getString(R.string.fl_action_cancel));
                            hashMap.put("dialog_key_action_label3", getString(R.string.fl_action_continue));


                            NavigationUtils.showDialog(mActivity,
                                    DialogType.DIALOG_UPGRADE_POPUP, hashMap,
                                    null,
                                    new DialogListener() {
                                        @Override
                                        public void onButtonClicked(Button action, Object result) {
                                            if (action.getTag().equals(getString(R.string.fl_action_continue))) {
                                                proceedToPayment();
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                        } else {

                            proceedToPayment();

                        }
                    } else {
                        proceedToPayment();
                    }

                }

                break;

            // Switching to another duration clears the selection, so a row must be refocused. It
            // also rewrites the first main feature line as this button's label, a space and
            // mainDescription, then rebinds both lists. Pressing the button of the duration
            // already in use changes nothing.
            case R.id.plan_type1:
                String defaultDuration1 = (String) packageTypeButton1.getTag();
                if (!defaultDuration.equalsIgnoreCase(defaultDuration1)) {
                    defaultDuration = defaultDuration1;
                    packageSelected = false;
                    mFeatureResponsesList.set(0, packageTypeButton1.getText() + " " + mainDescription);
                    mFeatureRecyclerViewAdapter.notifyDataSetChanged();
                    mPackageRecyclerViewAdapter.notifyDataSetChanged();
                    packageTypeButton1.setTextColor(white);
                    isPackagesMainRecyclerViewNotFocusable = true;
                }

                break;

            // Same steps as the first plan type, using the second button's tag and label.
            case R.id.plan_type2:
                String defaultDuration2 = (String) packageTypeButton2.getTag();
                if (!defaultDuration.equalsIgnoreCase(defaultDuration2)) {
                    defaultDuration = defaultDuration2;
                    packageSelected = false;
                    mFeatureResponsesList.set(0, packageTypeButton2.getText() + " " + mainDescription);
                    mFeatureRecyclerViewAdapter.notifyDataSetChanged();
                    mPackageRecyclerViewAdapter.notifyDataSetChanged();
                    packageTypeButton2.setTextColor(white);
                    isPackagesMainRecyclerViewNotFocusable = true;
                }

                break;

            default:

                break;

        }

    };

    /**
     * Resolves the focused row's package variant for defaultDuration, fills the plan fields that
     * the bundles and analytics read, then routes by sign-up state.
     */
    private void proceedToPayment() {
        PackageResponse response = mPackageResponsesList.get(selectedMasterPackPosition);
        List<com.evberen.ottsdk.model.payments.packagefeature.Package> resp = response.getPackageInfo().getPackages();
        if (resp != null) {
            int sizeDup = resp.size();
            for (int i = 0; i < sizeDup; i++) {
                // Duration codes compare ignoring case and the first match wins; codes "M1", "Y1"
                // with default "y1" pick the second. With no match, or no variants, the plan
                // fields keep the values from an earlier call.
                if (defaultDuration != null && defaultDuration.equalsIgnoreCase(resp.get(i).getDurationCode())) {
                    Parameters parameters = resp.get(i).getParameters();
                    // The plan name joins the master name and the variant name with a space:
                    // master "A" and variant "B" give "A B".
                    mPlanName = response.getPackageInfo().getMaster().getName() + " " + resp.get(i).getName();
                    mCurrency = resp.get(i).getCurrency();
                    // The list price is reported as the payment value, whichever of list and sale
                    // price the row shows.
                    mCurrencyValue = resp.get(i).getListPrice().toString();
                    if (parameters != null) {
                        // A variant without free trial data buys the regular in-app code, and one
                        // with free trial data buys the free-trial code. Both need parameters;
                        // without them the SKU, id and trial flag keep their old values.
                        if (resp.get(i).getFreeTrial() == null) {
                            isFreeTrialPack = false;
                            mSelectedPackageSKU = parameters.getAmazonInAppPackageCode();
                            mSelectedPackageId = resp.get(i).getId() + "";
                        } else {
                            isFreeTrialPack = true;
                            mSelectedPackageSKU = parameters.getAmazonInAppFreeTrailPackageCode();
                            mSelectedPackageId = resp.get(i).getId() + "";
                        }
                    }
                    break;
                }
            }
        }

        if (mPreferenceUtils == null) {
            mPreferenceUtils = PreferenceUtils.instance(mActivity);
        }
        // A stored sign-up reference that is not blank and not "-1" marks a registration already
        // started, so payment continues with it even when no user is logged in.
        String signupReferenceId = mPreferenceUtils.getStringPreference("fl_pref_key_signup_reference_id");
        if (signupReferenceId == null
                || signupReferenceId.trim().length() <= 0
                || signupReferenceId.equalsIgnoreCase("-1")) {
            User user = APIUtils.getPreferenceManager(mActivity).getLoggedUser();
            // With no reference and no logged user, the user signs up first and carries the
            // package bundle along. Inside FragmentHelperActivity the sign-up screen is stacked on
            // top and this panel is hidden.
            if (user == null) {
                if (mActivity instanceof FragmentHelperActivity) {
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNUP,
                            mScreenTypeSource,
                            getCommonBundle());
                    hideShowFragment(false, false);

                } else {
                    NavigationUtils.navigateToSingUpFragment(Objects.requireNonNull(mActivity),
                            getCommonBundle());
                }

            } else {
                // A logged user with no stored reference goes straight to the in-app purchase with
                // no reference attached.
                navigateToIAPPurchase("");
            }
        } else {
            navigateToIAPPurchase(signupReferenceId);
        }
        // Order_Summary is logged on every route, sign-up included, using the fields set above.
        trackEvents();
    }


    /**
     * Besides building the bundle, each call logs the package analytics event with plan name,
     * currency and value, so the event fires once on whichever route proceedToPayment takes.
     */
    private Bundle getCommonBundle() {
        Bundle commonBundle = new Bundle();
        HashMap<String, String> map = new HashMap<>();
        map.put(AnalyticsUtils.PARAM_PLAN_NAME, mPlanName);
        map.put(AnalyticsUtils.PARAM_CURRENCY, mCurrency);
        map.put(AnalyticsUtils.PARAM_VALUE, mCurrencyValue);
        AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.PACKAGE, map);

        // The in-app SKU travels under iap_package_id, while the server package id goes under
        // package_id.
        commonBundle.putString("iap_package_id", mSelectedPackageSKU);
        commonBundle.putBoolean("iap_is_free_trial", isFreeTrialPack);
        commonBundle.putString("package_id", mSelectedPackageId);
        commonBundle.putString("iap_package_name", mPlanName);
        commonBundle.putString("iap_package_currency", mCurrency);
        commonBundle.putString("iap_package_currency_value", mCurrencyValue);
        return commonBundle;
    }


    /**
     * This method is used to navigate to IAPActivity
     *
     * @param signupReferenceId sign up reference id, passed on only when not empty
     */
    private void navigateToIAPPurchase(final String signupReferenceId) {
        // Started from the host activity with request code 111, so the result reaches the
        // activity's onActivityResult rather than this fragment's.
        Intent intent = new Intent(mActivity, IAPActivity.class);
        Bundle commonBundle = getCommonBundle();

        // A blank reference is left out of the extras altogether.
        if (signupReferenceId != null && signupReferenceId.trim().length() > 0) {
            commonBundle.putString("signup_reference_id", signupReferenceId);

        }
        // Carries planActionType as it is currently held: from the arguments, from
        // requestPackagesAPI, or null.
        commonBundle.putSerializable("iap_payment_context", planActionType);
        intent.putExtras(commonBundle);
        mActivity.startActivityForResult(intent, 111);
        mActivity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * make subtitle and other  details visible or invisible
     *
     * @param isSelectionPanelAvailable true or false
     */
    private void showHideViews(boolean isSelectionPanelAvailable, boolean isFooterNoteAvailable) {
        // Showing makes the lists and title visible, but the subtitle only when it has text and a
        // footer note is allowed. Hiding hides all four without conditions.
        if (isSelectionPanelAvailable) {
            if (packagesMainRecyclerView != null) {
                packagesMainRecyclerView.setVisibility(View.VISIBLE);
            }
            if (partnersTabRecyclerView != null) {
                partnersTabRecyclerView.setVisibility(View.VISIBLE);
            }
            if (title != null) {
                title.setVisibility(View.VISIBLE);
            }
            if (subtitle != null && !subtitle.getText().toString().isEmpty() && isFooterNoteAvailable) {
                subtitle.setVisibility(View.VISIBLE);
            }


        } else {

            if (packagesMainRecyclerView != null) {
                packagesMainRecyclerView.setVisibility(View.GONE);
            }
            if (partnersTabRecyclerView != null) {
                partnersTabRecyclerView.setVisibility(View.GONE);
            }
            if (title != null) {
                title.setVisibility(View.GONE);
            }
            if (subtitle != null) {
                subtitle.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Public entry used by the callbacks here; the nested callbacks and proceedToPayment call it
     * to show or hide the selection panel.
     */
    public void hideShowFragment(boolean isSelectionPanelAvailable, boolean isFooterNoteAvailable) {
        showHideViews(isSelectionPanelAvailable, isFooterNoteAvailable);
    }

    /**
     * Resumes a purchase recorded in preferences. The stored action type picks the path:
     * registration completes sign-up with payment, while upgrade and change or subscribe replay
     * the package call with the stored package, transaction and user ids. Each path first asks
     * through a resume dialog, and missing data or an unknown type only hides progress.
     */
    private void pendingSyncWithServer() {
        PreferenceUtils utils = PreferenceUtils.instance(mActivity);
        String actionType = utils.getStringPreference("fl_pref_key_user_action_type");

        if (actionType != null && !actionType.equalsIgnoreCase("")) {

            // Registration needs reference, email and password to replay sign-up. If any of them
            // is missing, the next two branches decide.
            if (actionType.equalsIgnoreCase(PlanActionType.REGISTER_WITH_PLAN.getValue())) {
                final String referenceId = utils.getStringPreference("fl_pref_key_user_sign_up_ref_id");
                final String userId = utils.getStringPreference("fl_pref_key_user_id");
                final String packagesId = utils.getStringPreference("fl_pref_key_packages_id");
                final String transactionId = utils.getStringPreference("fl_pref_key_transaction_id");
                final String packagesName = utils.getStringPreference("fl_pref_key_packages_name");
                final String emailId = utils.getStringPreference("fl_pref_key_user_email_id");
                final String password = utils.getStringPreference("fl_pref_key_user_password_id");
                if (referenceId != null && !referenceId.equalsIgnoreCase("") &&
                        emailId != null && !emailId.equalsIgnoreCase("") &&
                        password != null && !password.equalsIgnoreCase("")) {
                    // The progress bar is hidden directly so the resume dialog is not covered.
                    mProgressBar.setVisibility(View.GONE);
                    HashMap<String, String> dialogParams = new HashMap<>();
                    dialogParams.put("dialog_key_message_title", "Your previous transaction to purchase \n " + packagesName + " plan was interrupted!");
                    dialogParams.put("dialog_key_action_label", getString(R.string.fl_action_resume_transaction));
                    dialogParams.put("dialog_key_set_cancelable", "true");
                    dialogParams.put("dialog_key_action_label2", getString(R.string.fl_action_cancel));
                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE,
                            dialogParams, null, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button action, Object result) {
                                    String _tag = (String) action.getTag();
                                    if (_tag.equalsIgnoreCase(getString(R.string.fl_action_resume_transaction))) {
                                        final OttSDK ottSDKInstance = APIUtils.getOTTSdkInstance(mActivity);
                                        showProgress(true);
                                        // Sign-up is replayed with the stored credentials. A plain
                                        // success leads to the failure popup; completion continues
                                        // only from an error that carries details.
                                        ottSDKInstance.getUserManager().signupWithPayment(emailId, password, null, new UserManager.UserCallback<User>() {
                                            @Override
                                            public void onSuccess(User user) {
                                                try {
                                                    displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@provider.example", getString(R.string.fl_action_okay), false, null, null);
                                                } catch (Exception e) {
                                                }
                                            }

                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error error) {

                                                if (error != null) {
                                                    ErrorDetails errorDetails = error.getDetails();
                                                    // Code -600 or -100 with details moves on to
                                                    // completion, and -17 renews the session and retries
                                                    // through callSignAgain. Other codes show the
                                                    // failure popup, and a null error only hides
                                                    // progress.
                                                    if (errorDetails != null && error.getCode() != null && (error.getCode() == -600 || error.getCode() == -100)) {

                                                        // The reference id comes from the error details. It
                                                        // falls back to the stored one when the details lack
                                                        // it or it is not a number, and stays -1 when
                                                        // neither parses. Example: details "" and stored
                                                        // "42" give 42; details "x" and stored "y" give -1.
                                                        int refId = -1;
                                                        if (errorDetails.getReferenceId() != null && !errorDetails.getReferenceId().equalsIgnoreCase("")) {
                                                            try {
                                                                refId = Integer.parseInt(errorDetails.getReferenceId());
                                                            } catch (NumberFormatException e) {
                                                                try {
                                                                    refId = Integer.parseInt(referenceId);
                                                                } catch (NumberFormatException e1) {
                                                                }
                                                            }
                                                        } else {
                                                            try {
                                                                refId = Integer.parseInt(referenceId);
                                                            } catch (NumberFormatException e1) {
                                                            }
                                                        }
                                                        //now having all the correct data call signupwithpayment complete api
                                                        showProgress(true);
                                                        APIUtils.getOTTSdkInstance(mActivity).getUserManager().signupWithPaymentComplete(refId, null, buildJson(packagesId, transactionId, userId), new UserManager.UserCallback<SignUPWithPaymentResponse>() {
                                                            @Override
                                                            public void onSuccess(SignUPWithPaymentResponse signUPWithPaymentResponse) {
                                                                // On success, a Resume tag clears the sign-up
                                                                // reference and every pending key, then shows the
                                                                // success popup whose button navigates onward.
                                                                String _tag = (String) action.getTag();
                                                                if (_tag.equalsIgnoreCase(getString(R.string.fl_action_resume_transaction))) {
                                                                    utils.setStringPreference("fl_pref_key_signup_reference_id", "");
                                                                    clearPreference();
                                                                    displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.fl_start_watching), true, signUPWithPaymentResponse, null);
                                                                } else {
                                                                    navigation(false);
                                                                }


                                                            }

                                                            @Override
                                                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                                // Failure of the completion call passes the error
                                                                // on, so the popup can swap its message for code
                                                                // -100.
                                                                showProgress(false);
                                                                displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@provider.example", getString(R.string.fl_action_okay),
                                                                        false, null, error);
                                                            }
                                                        });
                                                    } else if (error.getCode() != null && error.getCode() == -17) {
                                                        // After the session is renewed, the whole sign-up
                                                        // replay runs once more; a failed renewal only hides
                                                        // progress.
                                                        APIUtils.getOTTSdkInstance(mActivity).generateNewSession(new OttSDK.OttSDKCallback() {
                                                            @Override
                                                            public void onProgressChanged(double downloadPercentage) {

                                                            }

                                                            @Override
                                                            public void onSuccess(Object o) {
                                                                callSignAgain(emailId, password, referenceId, packagesId, transactionId, userId, action);
                                                            }

                                                            @Override
                                                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                                navigation(false);
                                                            }
                                                        });
                                                    } else {
                                                        try {
                                                            displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@provider.example", getString(R.string.fl_action_okay), false, null, null);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                } else {
                                                    navigation(false);
                                                }
                                            }
                                        });
                                    } else {
                                        // Any button other than Resume leaves the stored data as
                                        // it is and only hides progress.
                                        navigation(false);
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                } else if (referenceId == null
                        || referenceId.equalsIgnoreCase("")
                        || packagesId == null
                        || packagesId.equalsIgnoreCase("")
                        || transactionId == null
                        || transactionId.equalsIgnoreCase("")) {
                    navigation(false);
                } else {
                    // Reached when the ids exist but email or password is missing. Sign-up is
                    // skipped and completion runs straight on the stored reference, parsed to -1
                    // when it is not numeric.
                    final String referenceIdText = referenceId;
                    mProgressBar.setVisibility(View.GONE);
                    HashMap<String, String> dialogParams = new HashMap<>();
                    dialogParams.put("dialog_key_message_title", "Your previous transaction to purchase \n " + packagesName + " plan was interrupted!");
                    dialogParams.put("dialog_key_action_label", getString(R.string.fl_action_resume_transaction));
                    dialogParams.put("dialog_key_set_cancelable", "true");
                    dialogParams.put("dialog_key_action_label2", getString(R.string.fl_action_cancel));
                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE,
                            dialogParams, null, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button action, Object result) {
                                    String _tag = (String) action.getTag();
                                    // Progress is shown before the tag check; the Cancel path
                                    // hides it again through navigation(false).
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    showProgress(true);

                                    if (_tag.equalsIgnoreCase(getString(R.string.fl_action_resume_transaction))) {
                                        //now having all the correct data call signupwithpayment complete api

                                        int refId = -1;
                                        try {
                                            refId = Integer.parseInt(referenceIdText);
                                        } catch (NumberFormatException ignored) {
                                        }

                                        APIUtils.getOTTSdkInstance(mActivity).getUserManager().signupWithPaymentComplete(refId, null, buildJson(packagesId, transactionId, userId), new UserManager.UserCallback<SignUPWithPaymentResponse>() {
                                            @Override
                                            public void onSuccess(SignUPWithPaymentResponse signUPWithPaymentResponse) {
                                                String _tag = (String) action.getTag();
                                                if (_tag.equalsIgnoreCase(getString(R.string.fl_action_resume_transaction))) {
                                                    utils.setStringPreference("fl_pref_key_signup_reference_id", "");
                                                    clearPreference();
                                                    displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.fl_start_watching), true, signUPWithPaymentResponse, null);
                                                } else {
                                                    navigation(false);
                                                }


                                            }

                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                // The error is passed on, so code -100 gets the
                                                // configured alternative message and a full clear.
                                                displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@provider.example", getString(R.string.fl_action_okay), false, null, error);
                                            }
                                        });
                                    } else {
                                        navigation(false);
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                }

            } else if (actionType.equalsIgnoreCase(PlanActionType.UPGRADE_PLAN.getValue())) {

                final String userId;
                final String packagesId;
                final String packagesName;
                final String transactionId;

                final String emailId = utils.getStringPreference("fl_pref_key_user_email_id");
                final String currentEmailid;
                User currentUser = APIUtils.getPreferenceManager(mActivity).getLoggedUser();
                if (currentUser != null && currentUser.getUserId() != null) {
                    currentEmailid = currentUser.getEmail();
                } else {
                    currentEmailid = null;
                }

                if (currentEmailid != null && !currentEmailid.equalsIgnoreCase("") &&
                        emailId != null && !emailId.equalsIgnoreCase("") &&
                        currentEmailid.equalsIgnoreCase(emailId)) {
                    userId = utils.getStringPreference("fl_pref_key_user_id");
                    packagesId = utils.getStringPreference("fl_pref_key_packages_id");
                    transactionId = utils.getStringPreference("fl_pref_key_transaction_id");
                    packagesName = utils.getStringPreference("fl_pref_key_packages_name");

                    HashMap<String, String> dialogParams = new HashMap<>();
                    dialogParams.put("dialog_key_message_title", "Your previous transaction to purchase \n " + packagesName + " plan was interrupted!");
                    dialogParams.put("dialog_key_action_label", getString(R.string.fl_action_resume_transaction));
                    dialogParams.put("dialog_key_set_cancelable", "true");
                    dialogParams.put("dialog_key_action_label2", getString(R.string.fl_action_cancel));
                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE,
                            dialogParams, null, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button action, Object result) {
                                    showProgress(true);
                                    // The upgrade is replayed with the stored package, transaction
                                    // and user ids. On success, a Resume tag clears the stored
                                    // data and shows the success popup.
                                    APIUtils.getOTTSdkInstance(mActivity).getPaymentManager().upgradePackage(buildJson(packagesId, transactionId, userId),
                                            new PaymentManager.PaymentCallback<OrderIdResponse>() {
                                                @Override
                                                public void onSuccess(OrderIdResponse orderIdResponse) {
                                                    String _tag = (String) action.getTag();
                                                    if (_tag.equalsIgnoreCase(getString(R.string.fl_action_resume_transaction))) {
                                                        utils.setStringPreference("fl_pref_key_signup_reference_id", "");
                                                        clearPreference();
                                                        displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.fl_start_watching), true, orderIdResponse, null);
                                                    } else {
                                                        navigation(false);
                                                    }

                                                }

                                                @Override
                                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                    // Upgrade and change failures pass no error, so the
                                                    // popup always shows the configured retry failure
                                                    // text.
                                                    displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@provider.example", getString(R.string.fl_action_okay), false, null, null);
                                                }
                                            });
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                } else {
                    navigation(false);
                }

            } else if (actionType.equalsIgnoreCase(PlanActionType.CHANGE_PLAN.getValue()) ||
                    actionType.equalsIgnoreCase(PlanActionType.SUBSCRIBE_PLAN.getValue())) {

                final String userId;
                final String packagesId;
                final String packagesName;
                final String transactionId;
                final String emailId = utils.getStringPreference("fl_pref_key_user_email_id");
                final String currentEmailid;
                // The logged user is read through the SDK's preference manager here, while the
                // upgrade branch uses APIUtils.getPreferenceManager.
                User currentUser = APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getLoggedUser();
                if (currentUser != null && currentUser.getUserId() != null) {
                    currentEmailid = currentUser.getEmail();
                } else {
                    currentEmailid = null;
                }

                if (currentEmailid != null && !currentEmailid.equalsIgnoreCase("") &&
                        emailId != null && !emailId.equalsIgnoreCase("") &&
                        currentEmailid.equalsIgnoreCase(emailId)) {
                    userId = utils.getStringPreference("fl_pref_key_user_id");
                    packagesId = utils.getStringPreference("fl_pref_key_packages_id");
                    transactionId = utils.getStringPreference("fl_pref_key_transaction_id");
                    packagesName = utils.getStringPreference("fl_pref_key_packages_name");
                    HashMap<String, String> dialogParams = new HashMap<>();
                    dialogParams.put("dialog_key_message_title", "Your previous transaction to purchase \n " + packagesName + " plan was interrupted!");
                    dialogParams.put("dialog_key_action_label", getString(R.string.fl_action_resume_transaction));
                    dialogParams.put("dialog_key_set_cancelable", "true");
                    dialogParams.put("dialog_key_action_label2", getString(R.string.fl_action_cancel));
                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE,
                            dialogParams, null, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button action, Object result) {

                                    showProgress(true);
                                    APIUtils.getOTTSdkInstance(mActivity).getPaymentManager().changePackage(buildJson(packagesId, transactionId, userId),
                                            new PaymentManager.PaymentCallback<OrderIdResponse>() {
                                                @Override
                                                public void onSuccess(OrderIdResponse orderIdResponse) {
                                                    String _tag = (String) action.getTag();
                                                    if (_tag.equalsIgnoreCase(getString(R.string.fl_action_resume_transaction))) {
                                                        utils.setStringPreference("fl_pref_key_signup_reference_id", "");
                                                        clearPreference();
                                                        displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.fl_start_watching), true, orderIdResponse, null);
                                                    } else {
                                                        navigation(false);
                                                    }

                                                }

                                                @Override
                                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                    displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@provider.example", getString(R.string.fl_action_okay), false, null, null);
                                                }
                                            });
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });


                } else {
                    navigation(false);
                }

            }


        } else {
            navigation(false);
        }

    }

    /**
     * Always hides progress. Only a true flag, which the success popups pass, leaves the page
     * through doNavigation.
     */
    private void navigation(boolean isNavigationRequired) {
        showProgress(false);
        if (isNavigationRequired) {
            doNavigation();
        }
    }

    /**
     * Blanks the eleven pending-purchase keys, the retry timestamp included. The separate sign-up
     * reference key is blanked by the callers beforehand. Storage errors are ignored.
     */
    private void clearPreference() {
        try {
            PreferenceUtils utils = PreferenceUtils.instance(mActivity);
            utils.setStringPreference("fl_pref_key_user_sign_up_ref_id", "");
            utils.setStringPreference("fl_pref_key_user_id", "");
            utils.setStringPreference("fl_pref_key_user_email_id", "");
            utils.setStringPreference("fl_pref_key_user_password_id", "");
            utils.setStringPreference("fl_pref_key_transaction_id", "");
            utils.setStringPreference("fl_pref_key_user_action_type", "");
            utils.setStringPreference("fl_pref_key_packages_id", "");
            utils.setStringPreference("fl_pref_key_packages_name", "");
            utils.setStringPreference("fl_pref_key_sign_up_pwd_id", "");
            utils.setStringPreference("fl_pref_key_sign_up_email_id", "");
            utils.setStringPreference("fl_pref_key_in_app_failure_retry_duration", "");
        } catch (Exception e) {
        }
    }

    /**
     * Request body for completing or replaying a stored purchase. The gateway value is fixed. A
     * null id leaves its key out, since org.json removes a mapping put with null.
     */
    private JSONObject buildJson(String packageId, String transactionId, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packages", packageId);
            jsonObject.put("gateway", "amazoninapp");
            jsonObject.put("transactionId", transactionId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * Builds the result dialog. prefType "0" marks failure and "1" success, and it is also passed
     * on as the dialog's icon type. Title and body come from the server configuration when it
     * loads; otherwise message1 and message2 are shown as given.
     */
    private void displayPopUpAfterServerResponse(final String prefType,
                                                 final String message1,
                                                 final String message2,
                                                 final String buttonName,
                                                 final boolean isNavigationRequired,
                                                 final Object response,
                                                 final com.evberen.ottsdk.model.Error error) {
        showProgress(false);
        String message = message1;
        String messageText = message2;
        String freeTrailMessage = null;
        Configs configs;
        try {
            // A failure to read the configuration counts as no configuration, which keeps the
            // caller's own texts.
            configs = APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getConfigurationData().getConfigs();
        } catch (Exception e) {
            configs = null;
        }
        if (configs != null) {
            // On failure, the configured retry failure text replaces the title and stored data
            // older than the allowed retry window is cleared. Error -100 swaps in another
            // configured message and clears everything. The body stays empty.
            if (prefType != null && prefType.equalsIgnoreCase("0")) {
                message = configs.getPendingInAppReTryFailureMessage2();
                try {
                    clearPreferenceWithRespectOfExpire(configs.getAllowedPendingInAppReTryDuration());
                    if (error != null) {
                        if (error.getCode() != null && error.getCode().intValue() == -100) {
                            message = configs.getUserAlreadyExistErrorMessageForAmazon();
                            clearPreference();
                        }
                    }
                } catch (Exception e) {
                }
                messageText = "";
            } else if (response != null) {
                // Sign-up results give the title from their message, a separate free trial line
                // and the body from the subscription message, falling back to the login message
                // when reading it throws. Order results default the title to "Success" and take
                // their three lines from the target params.
                try {
                    String lastlast = null;
                    String first = null;
                    if (response instanceof SignUPWithPaymentResponse) {
                        SignUPWithPaymentResponse signUPWithPaymentResponse = (SignUPWithPaymentResponse) response;
                        if (signUPWithPaymentResponse.getMessage() != null)
                            first = signUPWithPaymentResponse.getMessage();
                        if (signUPWithPaymentResponse.getFreeTrailMessage() != null)
                            freeTrailMessage = signUPWithPaymentResponse.getFreeTrailMessage();
                        try {
                            if (signUPWithPaymentResponse.getSubscriptionMessage() != null)
                                lastlast = signUPWithPaymentResponse.getSubscriptionMessage();
                        } catch (Exception e) {
                            if (signUPWithPaymentResponse.getLoginResponse() != null
                                    && signUPWithPaymentResponse.getLoginResponse().getMessage() != null)
                                lastlast = signUPWithPaymentResponse.getLoginResponse().getMessage();
                        }
                    } else if (response instanceof OrderIdResponse) {
                        OrderIdResponse orderIdResponse = (OrderIdResponse) response;
                        first = "Success";
                        if (orderIdResponse != null && orderIdResponse.getTargetParams() != null) {
                            OrderIdResponse.TargetParams targetParams = orderIdResponse.getTargetParams();
                            if (targetParams != null) {
                                if (targetParams.getMsg1() != null)
                                    first = targetParams.getMsg1();
                                if (targetParams.getMsg2() != null)
                                    freeTrailMessage = targetParams.getMsg2();
                                else freeTrailMessage = "";
                                if (targetParams.getMsg3() != null)
                                    lastlast = targetParams.getMsg3();
                                else lastlast = "";
                            }
                        } else {
                            lastlast = "";
                            freeTrailMessage = "";
                        }
                    }
                    // An empty or missing title falls back to the configured success text.
                    if (first == null || first.equalsIgnoreCase(""))
                        first = configs.getPendingInAppReTrySuccessfulMessage();
                    message = first;
                    if (!(lastlast == null) && !lastlast.equalsIgnoreCase("")) {
                        messageText = lastlast;
                    } else {
                        messageText = "";
                    }
                } catch (Exception e) {
                    // Any exception while reading the response drops to the configured success
                    // title with no body.
                    message = configs.getPendingInAppReTrySuccessfulMessage();
                    messageText = "";
                }
            } else {
                // A success with no response object also uses the configured success title and no
                // body.
                message = configs.getPendingInAppReTrySuccessfulMessage();
                messageText = "";
            }
        }
        HashMap<String, String> dialogParams = new HashMap<>();
        dialogParams.put("dialog_key_message_title", message);
        // Body and free trial lines are added only when non-empty, so the dialog shows just the
        // parts that exist.
        if (messageText != null && !messageText.equalsIgnoreCase("")) {
            dialogParams.put("dialog_key_message", messageText);
        }
        if (freeTrailMessage != null && !freeTrailMessage.equalsIgnoreCase("")) {
            dialogParams.put("dialog_key_message_free_trail", freeTrailMessage);
        }
        dialogParams.put("dialog_key_action_label", buttonName);
        dialogParams.put("dialog_key_show_s_f_icon", "true");
        dialogParams.put("dialog_key_show_s_f_icon_type", prefType);

        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE, dialogParams, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button action, Object result) {
                // Whichever button is pressed, navigation follows the caller's
                // isNavigationRequired flag.
                String _tag = (String) action.getTag();
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                if (_tag.equalsIgnoreCase(buttonName)) {
                    navigation(isNavigationRequired);
                } else {
                    navigation(isNavigationRequired);
                }
            }

            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * Clears all pending data once the allowed window has passed since the stored retry timestamp.
     * Example: stored 1000000 and window "600" clear once the current time exceeds 1600000 ms. A
     * missing timestamp or window clears nothing, and a non-numeric one throws into the catch and
     * clears nothing.
     */
    private void clearPreferenceWithRespectOfExpire(String duration) {
        try {
            if (duration != null && !duration.equalsIgnoreCase("")) {
                PreferenceUtils utils = PreferenceUtils.instance(mActivity);
                String oldDuration = utils.getStringPreference("fl_pref_key_in_app_failure_retry_duration");
                if (oldDuration != null && !oldDuration.equalsIgnoreCase("")) {
                    long oldTime = Long.valueOf(oldDuration);
                    long newDuration = Long.valueOf(duration);
                    // duration is given in seconds
                    if (System.currentTimeMillis() - oldTime > newDuration * 1000) {
                        clearPreference();
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * True when an action type is stored and either the logged user's email equals the stored one
     * exactly, case included, or no user is logged in and the stored type is registration. Any
     * exception reads as false.
     */
    private boolean isPreviousPendingTransaction() {
        boolean isPreviousPendingTransaction = false;
        try {
            PreferenceUtils utils = PreferenceUtils.instance(mActivity);
            String actionType = utils.getStringPreference("fl_pref_key_user_action_type");
            if (actionType != null && !actionType.equalsIgnoreCase("")) {
                User loggedInUser = APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getLoggedUser();
                if (loggedInUser != null && loggedInUser.getUserId() != null) {
                    String userEmailID = loggedInUser.getEmail();
                    String emailId = utils.getStringPreference("fl_pref_key_user_email_id");
                    if (userEmailID != null && !userEmailID.equalsIgnoreCase("")) {
                        if (userEmailID.equals(emailId)) {
                            isPreviousPendingTransaction = true;
                        }
                    }
                } else {
                    if (actionType.equalsIgnoreCase(PlanActionType.REGISTER_WITH_PLAN.getValue())) {
                        isPreviousPendingTransaction = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isPreviousPendingTransaction;
    }

    /**
     * A logged user goes home. Without one, the landing screen opens with splash as its source and
     * request code 110. Exceptions are swallowed.
     */
    private void doNavigation() {
        showProgress(false);
        try {
            User user = APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getLoggedUser();
            if (user != null && user.getUserId() != null) {//user already loggedin
                if (mActivity instanceof FragmentHelperActivity) {
                    NavigationUtils.navigateToHome(mActivity, null, false);
                } else {
                    NavigationUtils.navigateToHome(mActivity, null, false);
                }
            } else {
                NavigationUtils.navigateToTargetFragment(mActivity,
                        ScreenType.LANDING,
                        ScreenType.SPLASH, 110, "Packages_Page", "");
            }
        } catch (Exception e) {
        }
    }


    /**
     * Second sign-up attempt after a renewed session. It mirrors the first replay but has no -17
     * branch, so it never renews again. Other errors show the failure popup, and a null action on
     * success only hides progress.
     */
    private void callSignAgain(final String emailId, final String password,
                               final String referenceId, final String packagesId, final
                               String transactionId, final String userId, final Button action) {
        try {
            APIUtils.getOTTSdkInstance(mActivity).getUserManager().signupWithPayment(emailId, password, null, new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@provider.example", getString(R.string.fl_action_okay), false, null, null);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (error != null) {
                        ErrorDetails errorDetails = error.getDetails();
                        if (errorDetails != null && (error.getCode() == -600 || error.getCode() == -100)) {
                            //get updated referenceId
                            int refId = -1;
                            if (errorDetails.getReferenceId() != null && !errorDetails.getReferenceId().equalsIgnoreCase("")) {
                                try {
                                    refId = Integer.parseInt(errorDetails.getReferenceId());
                                } catch (NumberFormatException e) {
                                    try {
                                        refId = Integer.parseInt(referenceId);
                                    } catch (NumberFormatException e1) {
                                    }
                                }
                            } else {
                                try {
                                    refId = Integer.parseInt(referenceId);
                                } catch (NumberFormatException e1) {
                                }
                            }
                            //now having all the correct data call signupwithpayment complete api
                            APIUtils.getOTTSdkInstance(mActivity).getUserManager().signupWithPaymentComplete(refId, null, buildJson(packagesId, transactionId, userId), new UserManager.UserCallback<SignUPWithPaymentResponse>() {
                                @Override
                                public void onSuccess(SignUPWithPaymentResponse signUPWithPaymentResponse) {
                                    if (action != null) {
                                        String _tag = (String) action.getTag();
                                        if (_tag.equalsIgnoreCase(getString(R.string.fl_action_resume_transaction))) {
                                            PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_signup_reference_id", "");
                                            clearPreference();
                                            displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.fl_start_watching), true, signUPWithPaymentResponse, null);
                                        } else {
                                            navigation(false);
                                        }
                                    } else {
                                        navigation(false);
                                    }


                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@provider.example", getString(R.string.fl_action_okay), false, null, error);
                                }
                            });

                        } else {
                            displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@provider.example", getString(R.string.fl_action_okay), false, null, null);
                        }
                    } else {
                        navigation(false);
                    }
                }
            });


        } catch (Exception nullPointerException) {
            // Any exception while starting the call only hides progress.
            navigation(false);
        }
    }

    /**
     * Stacks the payments screen with the buy bundle, which already holds the package id. The cast
     * requires the host to be FragmentHelperActivity.
     */
    private void fetchOrderId(String id, Bundle bundle2) {

        ((FragmentHelperActivity) mActivity).addFragment(ScreenType.PAYMENTS,
                mScreenTypeSource,
                bundle2);
    }

    @Override
    public void onRetryClicked() {

        requestPartnerListApi();

    }

    /**
     * With the error layout up, focus goes to its retry button; otherwise it goes to the selected
     * tab.
     */
    @Override
    public void requestFocusItems() {

        if (isErrorLayoutVisible()) {
            giveFocusToErrorRetryButton();
        } else {
            requestTabsFocus();
        }

    }

    /**
     * Draws a divider drawable under each visible child, across the list's padded width and as
     * tall as the drawable's intrinsic height.
     */
    public class CustomItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        private CustomItemDecoration(Context context, int resId) {
            mDivider = ContextCompat.getDrawable(context, resId);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin; //Drawn height divider below each item
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Reports the coming-from value as Source_Menu when present, and otherwise the fixed section
     * Packages. A NullPointerException from analytics is swallowed.
     */
    private void trackEvents(String eventName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if (mComingFrom != null && !mComingFrom.equalsIgnoreCase("")) {
                map.put("Source_Menu", mComingFrom);
            } else {
                map.put("Section_Menu", "Packages");
            }
            AnalyticsUtils.getInstance().trackEvent(eventName, map);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Optional fields are added only when set, and the free trial flag only when true. The other
     * values may be null, which HashMap accepts.
     */
    private void trackEvents() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("Section_Menu", "Packages");
            map.put("Package_Name", mPlanName);
            map.put("Package_Duration", mDurationCode);
            if (mPackageType != null && !mPackageType.equalsIgnoreCase("")) {
                map.put("Package_Type", mPackageType);
            }
            map.put("Payment_Value", mCurrencyValue);
            map.put("CURRENCY_TYPE", mCurrency);
            if (mGateWay != null && !mGateWay.equalsIgnoreCase("")) {
                map.put("Payment_Gateway", mGateWay);
            }
            if (isFreeTrialPack) {
                map.put("is_Free_Trail", isFreeTrialPack + "");
            }
            AnalyticsUtils.getInstance().trackEvent("Order_Summary", map);

        } catch (NullPointerException e) {
        }
    }

    /**
     * Binds partner names as focusable tab texts. The selected state follows clickedTabIndex, and
     * a click reloads that partner's packages.
     */
    private class PartnerTabAdapter extends RecyclerView.Adapter<PartnerTabAdapter.TabViewHolder> {


        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View tab = LayoutInflater.from(mActivity).inflate(R.layout.fl_partner_item_tab, parent, false);
            return new TabViewHolder(tab);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            holder.tabText.setText(mPartnersList.get(position).getName());
            // Focus is pulled onto the selected tab only on the very first bind, so later rebinds
            // leave focus where the user put it.
            if (position == clickedTabIndex && isFirstTimeLaunch) {
                isFirstTimeLaunch = false;
                holder.tabText.requestFocus();
            }
            // Selected state marks only the tab at clickedTabIndex; the full rebind after a click
            // moves this mark.
            holder.tabText.setSelected(clickedTabIndex == position);
        }

        @Override
        public int getItemCount() {
            return mPartnersList.size();
        }

        private final class TabViewHolder extends RecyclerView.ViewHolder {
            private final AppCompatTextView tabText;

            private TabViewHolder(View itemView) {
                super(itemView);
                tabText = (AppCompatTextView) itemView;
                tabText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // D-pad down is consumed and sends focus to the first buyable package row
                        // instead of the view below.
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                            requestPackagesFocus();
                            return true;
                        }
                        return false;
                    }
                });
                tabText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        // A holder already detached from the adapter reports NO_POSITION and is
                        // ignored.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        clickedTabIndex = position;
                        requestPackagesByPartner(mPartnersList.get(clickedTabIndex).getId());
                        // All tabs rebind so the selected mark moves from the old tab to the new
                        // one.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Binds one row per master package: icon, name, price and duration label from its first
     * variant, a per-row feature list built from every variant, and a buy button that opens the
     * payments screen. Binding also updates packageInitialPosition and the list's focusability.
     */
    private class PackageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private boolean itemSelectable = true;
        private final int theme_color, outer_space, dark_jungle_green4, dark_jungle_green2, grayOut;
        private View view;
        private FeatureAdapter featureAdapter;

        /**
         * Colors are read once from resources when the adapter is built.
         */
        private PackageRecyclerViewAdapter() {
            Resources res = getResources();
            theme_color = res.getColor(R.color.fl_theme_color);
            outer_space = res.getColor(R.color.fl_outer_space);
            dark_jungle_green4 = res.getColor(R.color.fl_dark_jungle_green4);
            dark_jungle_green2 = res.getColor(R.color.fl_dark_jungle_green2);
            grayOut = res.getColor(R.color.fl_theme_color);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The last inflated row is also kept in the adapter's view field; rows themselves are
            // not focusable, so focus goes to their buttons.
            view = LayoutInflater.from(mActivity).inflate(R.layout.fl_package_item, parent, false);
            view.setFocusable(false);
            return new PackageItemViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            PackageItemViewHolder itemViewHolder = (PackageItemViewHolder) holder;
            PackageInfo packageInfo = mPackageResponsesList.get(position).getPackageInfo();
            // Every variant contributes one entry per feature code present in its JSON. Example:
            // two variants that both carry three known codes give six entries, in variant order
            // then feature order. Codes absent from a variant are skipped.
            List<PackageSubClass> mPackageList = new ArrayList<>();
            List<com.evberen.ottsdk.model.payments.packagefeature.Package> resp = packageInfo.getPackages();
            int size = resp.size();
            for (int i = 0; i < size; i++) {
                com.evberen.ottsdk.model.payments.packagefeature.Package subResponse1 = resp.get(i);
                JsonObject subResponse = subResponse1.getFeatures();
                int numberOfCells = subFeatureSparseArray.size();
                for (int j = 0; j < numberOfCells; j++) {
                    PackageSubClass packageSubClass = new PackageSubClass();
                    FeatureCustom feature = subFeatureSparseArray.valueAt(j);
                    if (feature != null) {
                        String value = feature.getCode();
                        if (value != null && !value.equalsIgnoreCase("")) {
                            JsonElement element = subResponse.get(value);
                            if (element != null) {
                                String featureValue = element.getAsString();
                                packageSubClass.setFeatureValue(featureValue);
                                packageSubClass.setSalePrice(subResponse1.getSalePrice());
                                packageSubClass.setDurationCode(subResponse1.getDurationCode());
                                packageSubClass.setDataType(feature.getDataType());
                                packageSubClass.setName(feature.getName());
                                packageSubClass.setDescription(feature.getDescription());
                                mPackageList.add(packageSubClass);
                            }
                        }
                    }
                }
                // After the row's last variant, the list itself gives up focusability while the
                // flag is set.
                if (i == size - 1) {
                    if (isPackagesMainRecyclerViewNotFocusable) {
                        packagesMainRecyclerView.setFocusable(false);
                    }
                }
            }
            // A new feature adapter is created on every bind, so a recycled row never shows the
            // previous row's features.
            featureAdapter = new FeatureAdapter(mPackageList);
            itemViewHolder.packageFeatureRecyclerView.setAdapter(featureAdapter);

            final Master master = packageInfo.getMaster();
            final String masterName = master.getName();
            itemViewHolder.packageItemTitle.setText(masterName);
            // An icon path loads through Glide. Without one, the icon is picked from the master
            // name: "Basic" and "Classic" get their own drawables, and any other name gets the red
            // one.
            if (master.getAttributes().getIconPath() != null) {
                mGlide.load(
                        mMediaCatalogManager.getImageAbsolutePath(master.getAttributes().getIconPath()))
                        .error(mDefaultPackageImage)
                        .placeholder(mDefaultPackageImage)
                        .into(itemViewHolder.packageItemImage);
            } else {
                if (masterName != null && masterName.equalsIgnoreCase("Basic"))
                    itemViewHolder.packageItemImage.setImageDrawable(getResources().getDrawable(R.drawable.fl_premium));
                else if (masterName != null && masterName.equalsIgnoreCase("Classic"))
                    itemViewHolder.packageItemImage.setImageDrawable(getResources().getDrawable(R.drawable.fl_premium_orange));
                else
                    itemViewHolder.packageItemImage.setImageDrawable(getResources().getDrawable(R.drawable.fl_premium_red));

            }

            // The subscribed button starts hidden. The buy button shows only when the master asks
            // for a payment button, and row 0 then requests focus.
            itemViewHolder.subscribedButton.setVisibility(View.GONE);
            if (master != null && master.getAttributes() != null && master.getAttributes().getShowPaymentButton() != null && master.getAttributes().getShowPaymentButton()) {
                itemViewHolder.packageBuyButton.setVisibility(View.VISIBLE);
                if (position == 0) {
                    itemViewHolder.packageBuyButton.requestFocus();
                }
            } else {
                itemViewHolder.packageBuyButton.setVisibility(View.GONE);
            }

            // Purchased masters replace the buy button with a non-focusable subscribed button,
            // whatever the payment button flag says.
            if (master.getAttributes() != null && master.getAttributes().getPurchased() != null && master.getAttributes().getPurchased()) {
                itemViewHolder.packageBuyButton.setVisibility(View.GONE);
                itemViewHolder.subscribedButton.setVisibility(View.VISIBLE);
                itemViewHolder.subscribedButton.setFocusable(false);
            }

            // Only visible buy buttons lower packageInitialPosition, so the focus target is always
            // a row that can be bought.
            if (itemViewHolder.packageBuyButton.getVisibility() == View.VISIBLE) {
                if (position < packageInitialPosition) {
                    packageInitialPosition = position;
                }
            }


            // Price, currency and duration label come from the first variant only; the other
            // variants feed only the feature list.
            final com.evberen.ottsdk.model.payments.packagefeature.Package packages = resp.get(0);
            itemViewHolder.packageItemCurrency.setText(packages.getAttributes().getCurrencySymbol().getValue());
            // The lower of the two prices is shown. List 499 and sale 399 show 399; list 399 and
            // sale 499 show 399 as well, taken from the list price.
            if (packages.getListPrice() > packages.getSalePrice()) {
                itemViewHolder.packageItemPrice.setText(packages.getSalePrice().toString());
            } else {
                itemViewHolder.packageItemPrice.setText(packages.getListPrice().toString());
            }
            String durationCode = packages.getDurationCode();
            // The label is the matching duration's time field name after " /". With no matching
            // code the label is not set in this bind.
            for (int i = 0; i < subDurationSparseArray.size(); i++) {

                if (subDurationSparseArray.get(i).getCode() != null) {
                    if (subDurationSparseArray.get(i).getCode().equalsIgnoreCase(durationCode)) {
                        itemViewHolder.packageItemDuration.setText(" /" + subDurationSparseArray.get(i).getTimeFieldName());
                        break;
                    }
                }

            }


            // A blank header text hides the subtitle line.
            if (master.getAttributes().getHeaderText() != null && master.getAttributes().getHeaderText().trim().length() > 0) {
                OttCLog.d("headerText", master.getAttributes().getHeaderText());
                itemViewHolder.packageItemSubtitle.setText(master.getAttributes().getHeaderText());
            } else {
                itemViewHolder.packageItemSubtitle.setVisibility(View.GONE);
            }

            // A buy click opens the payments screen for this row's first variant and then logs the
            // package-page event; it does not touch packageSelected or proceedToPayment.
            itemViewHolder.packageBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FirebaseCrashlytics.getInstance().log("PackageFragment > packageBuyButton > onClick");
                    List<Duration> durationList = new ArrayList<>();
                    for (int i = 0; i < subDurationSparseArray.size(); i++) {
                        durationList.add(subDurationSparseArray.get(i));
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable(Constants.PackageMaster, master);
                    bundle2.putParcelableArrayList(Constants.PackageFeatureList, (ArrayList<? extends Parcelable>) feature);
                    // Also stores currency and, further down, the duration code in the fragment
                    // fields that Order_Summary reads.
                    mCurrency = packages.getAttributes().getCurrencySymbol().getValue();
                    bundle2.putString("packageItemCurrency", mCurrency);
                    bundle2.putString("packageListItemPrice", packages.getListPrice().toString());
                    bundle2.putString("packageSaleItemPrice", packages.getSalePrice().toString());
                    mDurationCode = packages.getDurationCode();
                    bundle2.putString("packageDuration", mDurationCode);
                    bundle2.putString("packageId", packages.getId().toString());
                    bundle2.putString("featuresJson", packages.getFeatures().toString());
                    // The partner name comes from the currently selected tab.
                    bundle2.putString("operatorName", mPartnersList.get(clickedTabIndex).getName());
                    bundle2.putParcelable(Constants.PackageDisplayButtons, displayButtons);
                    bundle2.putParcelableArrayList(Constants.PackageDurationArray, (ArrayList<? extends Parcelable>) durationList);
                    fetchOrderId(packages.getId().toString(), bundle2);


                    //for fl analytics
                    String packageDurationAnalytics = "";
                    // The analytics duration joins time units and field name with nothing between
                    // them: units 3 and name "M" give "3M". With no matching duration both parts
                    // stay empty.
                    String durationTimeUnitsAnalytics = "";
                    for (int i = 0; i < subDurationSparseArray.size(); i++) {
                        if (subDurationSparseArray.get(i).getCode() != null) {
                            if (subDurationSparseArray.get(i).getCode().equalsIgnoreCase(mDurationCode)) {
                                packageDurationAnalytics = subDurationSparseArray.get(i).getTimeFieldName();
                                if (subDurationSparseArray.get(i).getTimeUnits() != null)
                                    durationTimeUnitsAnalytics = subDurationSparseArray.get(i).getTimeUnits().toString();
                                break;
                            }
                        }

                    }
                    AnalyticsUtils.getInstance().trackPackagePageEvent(masterName, durationTimeUnitsAnalytics + packageDurationAnalytics, mPartnersList.get(clickedTabIndex).getName(), screenSource);
                }

            });

        }

        @Override
        public int getItemCount() {
            return mPackageResponsesList.size();
        }

        /**
         * Holds one row's views. Its feature list scrolls vertically and is not focusable, so only
         * the buy button takes D-pad focus.
         */
        private class PackageItemViewHolder extends RecyclerView.ViewHolder {

            ImageView packageItemImage;
            TextView packageItemTitle, packageItemCurrency, packageItemPrice, packageItemDuration, packageItemSubtitle;

            RecyclerView packageFeatureRecyclerView;
            Button packageBuyButton;
            Button subscribedButton;

            private PackageItemViewHolder(View itemView) {
                super(itemView);
                packageItemImage = (ImageView) itemView.findViewById(R.id.package_item_image);
                packageItemTitle = (TextView) itemView.findViewById(R.id.package_item_title);
                packageItemCurrency = (TextView) itemView.findViewById(R.id.package_item_currency);
                packageItemPrice = (TextView) itemView.findViewById(R.id.package_item_price);
                packageItemDuration = (TextView) itemView.findViewById(R.id.package_item_duration);
                packageItemSubtitle = (TextView) itemView.findViewById(R.id.package_item_subtitle);
                packageFeatureRecyclerView = (RecyclerView) itemView.findViewById(R.id.package_item_features_recyclerView);
                packageBuyButton = (Button) itemView.findViewById(R.id.package_id);
                subscribedButton = (Button) itemView.findViewById(R.id.subscribed_btn);
                LinearLayoutManager manager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                packageFeatureRecyclerView.setLayoutManager(manager);
                packageFeatureRecyclerView.setFocusable(false);
                // The buy button can take focus in touch mode too, so a touch also marks its row
                // as selected.
                packageBuyButton.setFocusableInTouchMode(true);
                // The row whose buy button has focus is the package Continue buys.
                packageBuyButton.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        selectedMasterPackPosition = getAdapterPosition();
                        packageSelected = true;
                    }
                });
                packageBuyButton.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // On key down, up moves focus to the selected tab and down is consumed so
                        // focus cannot leave the row downwards. Left, right and all key-up events
                        // fall through to the default handling.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {


                            switch (event.getKeyCode()) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    requestTabsFocus();
                                    return true;

                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    return true;
                            }

                        }
                        return false;

                    }
                });
            }

        }
    }

    /**
     * Binds mFeatureResponsesList as dimmed, non-focusable text lines.
     */
    private class FeatureRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fl_item_main_feature, parent, false);
            view.setFocusable(false);
            return new FeatureItemViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Any exception while binding leaves that line as it was inflated.
            try {
                FeatureItemViewHolder itemViewHolder = (FeatureItemViewHolder) holder;
                itemViewHolder.textView.setText(mFeatureResponsesList.get(position));
            } catch (Exception ignored) {
            }

        }

        @Override
        public int getItemCount() {
            return mFeatureResponsesList.size();
        }

        private class FeatureItemViewHolder extends RecyclerView.ViewHolder {

            private AppCompatTextView textView;

            private FeatureItemViewHolder(View itemView) {
                super(itemView);
                textView = (AppCompatTextView) itemView.findViewById(R.id.text_view);
                // Text is dimmed to alpha 120 out of 255, about 47 percent, keeping the layout's
                // own color.
                if (textView != null && textView.getTextColors() != null) {
                    textView.setTextColor(textView.getTextColors().withAlpha(120));
                }
            }


        }

    }

    /**
     * Lists one row's feature entries and shows only those whose type is boolean and whose value
     * is "true"; the others stay in the list but collapse to GONE.
     */
    private class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureItemViewHolder> {
        private List<PackageSubClass> mPackageList;

        private FeatureAdapter(List<PackageSubClass> mPackageList) {
            this.mPackageList = mPackageList;
        }

        @NonNull
        @Override
        public FeatureItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fl_packages_feature_item, parent, false);
            view.setFocusable(false);

            return new FeatureItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FeatureItemViewHolder holder, int position) {

            PackageSubClass packageItem = mPackageList.get(position);
            String dataType = packageItem.getDataType();
            String featureValue = packageItem.getFeatureValue();

            // The type and value compare ignoring case, so "Boolean" with "TRUE" also shows.
            if (dataType.equalsIgnoreCase("boolean")) {
                if (featureValue.equalsIgnoreCase("true")) {
                    holder.featureName.setVisibility(View.VISIBLE);
                    holder.featureDescription.setVisibility(View.VISIBLE);
                    holder.featureimageView.setVisibility(View.VISIBLE);
                    holder.featureName.setText(mPackageList.get(position).getName());
                    holder.featureDescription.setText(mPackageList.get(position).getDescription());

                } else {
                    holder.featureName.setVisibility(View.GONE);
                    holder.featureDescription.setVisibility(View.GONE);
                    holder.featureimageView.setVisibility(View.GONE);
                }
            } else {
                holder.featureName.setVisibility(View.GONE);
                holder.featureDescription.setVisibility(View.GONE);
                holder.featureimageView.setVisibility(View.GONE);
            }
            // Every view in the row is made non-focusable so D-pad focus never stops inside a
            // feature list.
            holder.featureDescription.setFocusable(false);
            holder.featureimageView.setFocusable(false);
            holder.featureName.setFocusable(false);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mPackageList != null ? mPackageList.size() : 0;
        }

        private final class FeatureItemViewHolder extends RecyclerView.ViewHolder {
            private TextView featureName;
            private ImageView featureimageView;
            private TextView featureDescription;

            FeatureItemViewHolder(View itemView) {
                super(itemView);
                itemView.setFocusable(false);
                this.featureName = (TextView) itemView.findViewById(R.id.feature_name);
                this.featureimageView = (ImageView) itemView.findViewById(R.id.feature_checked);
                this.featureDescription = (TextView) itemView.findViewById(R.id.feature_description);

            }
        }
    }
}
