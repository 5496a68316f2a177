/*
 * Shows a retail package's channel groups and add-on packs, and activates the package on request.
 * onAttach takes the package id string from the arguments, and onActivityCreated loads the details
 * through the SDK. The result fills hetroContentGroups, which PackageDetailsAdapter draws as
 * add-on rows (title and image) or group rows (title and a nested CategoryDataAdapter grid). The
 * same load rewrites packageIds into a comma-joined list of every returned id, which the activate
 * button sends to the active-package check and then to activateRetailPackage. Each network call
 * shows the host activity's progress bar and hides it in its callbacks while attached, so the host
 * must be a FragmentHelperActivity.
 */
package com.evberen.tvapp.ui.fragment.packages;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.retail.ContentGroup;
import com.evberen.yupptvsdk.model.retail.ContentList;
import com.evberen.yupptvsdk.model.retail.RetailPackageActivationResponse;
import com.evberen.yupptvsdk.model.retail.RetailPackageDetail;
import com.evberen.yupptvsdk.model.retail.RetailPackageDetailsResponse;
import com.evberen.yupptvsdk.model.user.CurrentPackageResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class to represent Retail Package Details screen operations
 */
public class RetailPackageDetailsFragment extends BaseFragment {

    /**
     * Tag used by the YuppLog calls in this class and its inner adapters.
     */
    private static final String TAG = RetailPackageDetailsFragment.class.getName();

    /**
     * Stored in onAttach and cast to FragmentHelperActivity for progress, back and finish calls,
     * so the host activity must be of that type.
     */
    private Context mContext;

    private AppCompatTextView mPackageTitle;
    private AppCompatButton mActionBackToLanguages;
    private AppCompatButton mActionActivatePackage;

    private RecyclerView mPackageDetailsRecyclerView;
    private PackageDetailsAdapter mPackageDetailsAdapter;
    /**
     * Starts as the ITEM_CODE argument and is replaced by the id list built in
     * getPackageDetailsFromAPI, which is what the activation calls send.
     */
    private String packageIds="";
    /**
     * Backing list for PackageDetailsAdapter; rows appear in insertion order, add-ons first, then
     * the main package's groups.
     */
    private List<HetroContentGroup> hetroContentGroups = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // If there is no arguments bundle, the resulting exception is caught and packageIds keeps
        // its initial value.
        try {
            if (getArguments().containsKey(Constants.ITEM_CODE)) {
                packageIds = getArguments().getString(Constants.ITEM_CODE);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mPackageTitle and mPackageDetailsAdapter already exist when
        // the details callback fills them.
        getPackageDetailsFromAPI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.us_fragment_retail_package_details, container, false);

        mPackageTitle = view.findViewById(R.id.package_title);
        mActionBackToLanguages = view.findViewById(R.id.action_back_to_languages);
        mActionActivatePackage = view.findViewById(R.id.action_activate_package);

        mPackageDetailsRecyclerView = view.findViewById(R.id.package_details_recyclerview);
        mPackageDetailsRecyclerView.setHasFixedSize(true);
        // Vertical list with one row per HetroContentGroup.
        mPackageDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mPackageDetailsAdapter = new PackageDetailsAdapter();
        mPackageDetailsRecyclerView.setAdapter(mPackageDetailsAdapter);
        // The list itself takes no focus, so D-pad focus lands on its rows, which are made
        // focusable in their view holders.
        mPackageDetailsRecyclerView.setFocusable(false);
        mPackageDetailsRecyclerView.setFocusableInTouchMode(false);

        // Gives the activate button the first focus when the screen opens.
        mActionActivatePackage.requestFocus();

        mActionBackToLanguages.setOnClickListener(new View.OnClickListener() {
            // Goes back through the host activity, just like the remote's back key.
            @Override
            public void onClick(View v) {
                ((FragmentHelperActivity) mContext).onBackPressed();
            }
        });
        mActionActivatePackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the active-package check, so it counts presses, not completed
                // activations.
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.RETAIL_PACKAGE_DETAILS, AnalyticsUtils.EVENT_ACTIVATE_PACKAGE, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_RETAIL_PACKAGE_DETAILS); //Analytics
                // Show Consent Popup
                ((FragmentHelperActivity) mContext).showProgressBar();

                // Checks which of the listed packages are already active before asking the user to
                // confirm; the progress bar shown above is hidden in both callbacks.
                YuppTVSDK.getInstance().getUserManager().getCurrentActivePackages(packageIds, new UserManager.UserCallback<CurrentPackageResponse>() {
                    @Override
                    public void onSuccess(CurrentPackageResponse packageResponse) {
                        // The reply can arrive after the fragment is detached; getString and the
                        // host cast need an attached fragment.
                        if(isAdded()) {
                            ((FragmentHelperActivity) mContext).hideProgressBar();
                            HashMap data = new HashMap<>();
                            // With at least one active package, the dialog gets the whole response
                            // to present; otherwise it gets a generic question plus a line that
                            // names the package title.
                            if(packageResponse.getCurrentPackages() != null && packageResponse.getCurrentPackages().size() > 0) {
                                data.put("dialog_key_data", packageResponse);
                            }else {
                                data.put("dialog_key_message", getString(R.string.are_you_sure_you_want_to_continue));
                                data.put("dialog_key_support_message", "You have selected '" + mPackageTitle.getText() + "', on confirmation\nyour package will get activated and the validity will start from today.");
                            }
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PACKAGE_CONFIRMATION, data, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    // Only a button whose tag equals the confirm label, ignoring
                                    // case, activates the package; any other button does nothing.
                                    if (button.getTag() != null && ((String) button.getTag()).equalsIgnoreCase(getString(R.string.action_confirm))) {
                                        // The activation start time is stored as a string
                                        // preference and parsed here as a long; when it is absent,
                                        // confirming does nothing.
                                        String effectiveFrom = PreferenceUtils.instance(mContext).getStringPreference("pref_key_retail_effective_from");
                                        YuppLog.e(TAG, "#onButtonClicked#effectiveFrom :: " + effectiveFrom);
                                        if (effectiveFrom != null) {
                                            try {
                                                // A value that is not a number throws
                                                // NumberFormatException, which is caught below: a
                                                // toast is shown and the progress bar is hidden.
                                                activateRetailPackage(Long.parseLong(effectiveFrom));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(mContext, getString(R.string.error_fragment_message), Toast.LENGTH_SHORT).show();
                                                ((FragmentHelperActivity) mContext).hideProgressBar();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        if (isAdded()) {
                            ((FragmentHelperActivity) mContext).hideProgressBar();
                        }
                    }
                });
            }
        });

        return view;
    }

    /**
     * Activates the packages in packageIds starting at effectiveFrom, then shows a success or
     * failure dialog; in either case the progress bar is hidden after the dialog is requested.
     */
    private void activateRetailPackage(long effectiveFrom){
        ((FragmentHelperActivity) mContext).showProgressBar();
        YuppTVSDK.getInstance().getPaymentManager().activateRetailPackage(packageIds, effectiveFrom, new PaymentManager.PaymentCallback<RetailPackageActivationResponse>() {
            @Override
            public void onSuccess(RetailPackageActivationResponse activationResponse) {
                if(isAdded()) {
                    // Clears the retail-box flag as soon as activation succeeds, before the user
                    // reacts to the dialog.
                    PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_is_retail_box", false);
                    HashMap data = new HashMap<>();
                    data.put("dialog_key_data", activationResponse);
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PACKAGE_ACTIVATION_SUCCESS, data, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                            // Tracks success only when the user presses a button on the success
                            // dialog.
                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.RETAIL_PACKAGE_DETAILS, AnalyticsUtils.EVENT_SUCCESS, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_RETAIL_PACKAGE_DETAILS); //Analytics
                            // Leaves for the home screen; the flag is cleared again afterwards.
                            NavigationUtils.navigateToHome(mContext);
                            PreferenceUtils.instance(mContext).setBooleanPreference("pref_key_is_retail_box", false);
                        }

                        @Override
                        public void onDismiss() {
                            // Dismissing the success dialog closes the host activity, but only
                            // while this fragment is still attached.
                            if (isAdded() && mContext != null)
                                ((FragmentHelperActivity) mContext).finish();
                        }
                    });
                    ((FragmentHelperActivity) mContext).hideProgressBar();
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if(isAdded()) {
                    HashMap data = new HashMap<>();
                    // The SDK error message is shown as-is in the failure popup; the popup's
                    // buttons take no action.
                    data.put("dialog_key_message", error.getMessage());
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, data, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button) {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                    ((FragmentHelperActivity) mContext).hideProgressBar();
                }
            }
        });
    }

    /**
     * Loads the retail package details for packageIds and rebuilds the rows and the id list from
     * the response; a null response leaves the current rows unchanged.
     */
    public void getPackageDetailsFromAPI() {
        ((FragmentHelperActivity) mContext).showProgressBar();
        YuppTVSDK.getInstance().getMediaManager().getRetailPackageDetails(packageIds, new MediaCatalogManager.MediaCatalogCallback<RetailPackageDetailsResponse>() {
            @Override
            public void onSuccess(RetailPackageDetailsResponse response) {
                if(isAdded()){
                    if (response != null) {
                        // Rebuilt from the ids in the response, each followed by a comma. Example:
                        // add-ons 11 and 12 with main package 5 give "11,12,5,".
                        packageIds = "";
                        // Cleared first so that a reload does not duplicate rows.
                        hetroContentGroups.clear();
                        // Each add-on package becomes one row carrying its name and images but no
                        // content list.
                        if(response.getAddOnPackageDetails()!=null && response.getAddOnPackageDetails().size()>0) {
                            for (int i = 0; i < response.getAddOnPackageDetails().size(); i++) {

                                RetailPackageDetail contentList = response.getAddOnPackageDetails().get(i);
                                packageIds = packageIds + contentList.getId() + ",";
                                HetroContentGroup packageAddOnGroup = new HetroContentGroup();
                                packageAddOnGroup.setAddOnPack(contentList.getIsAddOnPack());
                                packageAddOnGroup.setPackageImageUrls(contentList.getPackageImageUrls());
                                packageAddOnGroup.setName(contentList.getPackageName());
                                hetroContentGroups.add(packageAddOnGroup);

                            }
                        }
                        // Only the first main package is used: its name becomes the screen title
                        // and its id is appended after the add-on ids.
                        if(response.getPackageDetails()!=null && response.getPackageDetails().size()>0) {
                            RetailPackageDetail packageDetail = response.getPackageDetails().get(0);
                            mPackageTitle.setText(packageDetail.getPackageName());
                            packageIds = packageIds + packageDetail.getId() + ",";
                            // One row per content group; every row copies the package's add-on
                            // flag and images, plus the group's own name and channel list.
                            for (int i = 0; i < packageDetail.getContentGroups().size(); i++) {
                                HetroContentGroup packageGroup = new HetroContentGroup();
                                ContentGroup contentGroup = packageDetail.getContentGroups().get(i);
                                packageGroup.setAddOnPack(packageDetail.getIsAddOnPack());
                                packageGroup.setPackageImageUrls(packageDetail.getPackageImageUrls());
                                packageGroup.setContentList(contentGroup.getContentList());
                                packageGroup.setName(contentGroup.getName());
                                hetroContentGroups.add(packageGroup);
                            }
                        }

                        // Refreshed once, after both loops have filled the list.
                        mPackageDetailsAdapter.notifyDataSetChanged();
                    }
                    ((FragmentHelperActivity) mContext).hideProgressBar();
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (isAdded()) {
                    ((FragmentHelperActivity) mContext).hideProgressBar();
                }
            }
        });
    }

    /**
     * Outer adapter over hetroContentGroups; each row's isAddOnPack flag picks between the two
     * holder types.
     */
    class PackageDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Holds a group title and a nested grid of channel images; the grid's adapter is created
         * once per holder and refilled on each bind.
         */
        class PackageItemViewHolder extends RecyclerView.ViewHolder {

            private AppCompatTextView mCategoryTitle;
            private RecyclerView mCategoryDataRecyclerView;
            private CategoryDataAdapter mCategoryDataAdapter;

            PackageItemViewHolder(@NonNull View itemView) {
                super(itemView);

                mCategoryTitle = itemView.findViewById(R.id.category_title);
                mCategoryDataRecyclerView = itemView.findViewById(R.id.category_data_recycler_view);
                mCategoryDataRecyclerView.setHasFixedSize(true);
                // Adds the margin_default_4 dimension as spacing around each grid cell; see
                // GridLayoutCustomSpaceItemDecoration.
                mCategoryDataRecyclerView.addItemDecoration(new GridLayoutCustomSpaceItemDecoration((int) getResources().getDimension(R.dimen.margin_default_4)));
                // Twelve channel images per grid row.
                mCategoryDataRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 12));

                mCategoryDataAdapter = new CategoryDataAdapter();
                mCategoryDataRecyclerView.setAdapter(mCategoryDataAdapter);
                // The inner grid takes no focus, so the whole row moves as one focus stop.
                mCategoryDataRecyclerView.setFocusable(false);
                mCategoryDataRecyclerView.setFocusableInTouchMode(false);

                itemView.setFocusable(true);
                itemView.setFocusableInTouchMode(true);
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Highlights the focused row and clears the highlight when focus leaves.
                        if (hasFocus)
                            v.setBackgroundColor(getResources().getColor(R.color.us_dark_jungle_green9));
                        else
                            v.setBackgroundColor(getResources().getColor(R.color.us_transparent));
                    }
                });
            }
        }

        /**
         * Holds an add-on's title and the first of its package images.
         */
        class AddOnImageViewHolder extends RecyclerView.ViewHolder {

            private TextView mCategoryTitle;
            private AppCompatImageView mAddOnImage;

            AddOnImageViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setFocusable(false);
                itemView.setFocusableInTouchMode(false);

                mCategoryTitle = itemView.findViewById(R.id.category_title);
                mAddOnImage = itemView.findViewById(R.id.category_data_image_view);

                // These calls override the ones above, so add-on rows end up focusable and get the
                // same highlight as group rows.
                itemView.setFocusable(true);
                itemView.setFocusableInTouchMode(true);
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            v.setBackgroundColor(getResources().getColor(R.color.us_dark_jungle_green9));
                        else
                            v.setBackgroundColor(getResources().getColor(R.color.us_transparent));
                    }
                });
            }
        }

        /**
         * View type ids returned by getItemViewType.
         */
        private int ISADDON = 1;
        private int ISNORMAL = 2;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Any type other than ISNORMAL gets the add-on layout, including the default type 0
            // used when the list is empty.
            if (viewType == ISNORMAL) {
            return new PackageItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.us_item_package_details, viewGroup, false));
            }else{
                return new AddOnImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.us_retails_addonitem_layout, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            YuppLog.e(TAG, "#PackageDetailsAdapter#onBindViewHolder");
            // Dispatches on the holder class, which onCreateViewHolder chose from the view type.
            if (viewHolder instanceof PackageItemViewHolder) {
                PackageItemViewHolder packageItemViewHolder = (PackageItemViewHolder) viewHolder;
                HetroContentGroup contentGroup = hetroContentGroups.get(position);
                packageItemViewHolder.mCategoryTitle.setText(contentGroup.getName());
                YuppLog.e(TAG, "#PackageDetailsAdapter#onBindViewHolder" + contentGroup.isAddOnPack());
                // Only non-add-on groups push their channel list into the inner grid; the recycled
                // grid adapter replaces the previous row's items.
                if (!contentGroup.isAddOnPack()) {
                    packageItemViewHolder.mCategoryDataAdapter.updateContentList(contentGroup.getContentList());
                }
            }else if(viewHolder instanceof AddOnImageViewHolder){
                AddOnImageViewHolder addOnImageViewHolder = (AddOnImageViewHolder)viewHolder;
                HetroContentGroup contentGroup = hetroContentGroups.get(position);
                addOnImageViewHolder.mCategoryTitle.setText(contentGroup.getName());
                // A null image list throws here; the exception is caught and printed, and the
                // image view keeps whatever it showed before.
                try {
                    // Only the first package image is shown.
                    if(contentGroup.getPackageImageUrls().size()>0)
                        Glide.with(mContext).load(contentGroup.getPackageImageUrls().get(0)).into(addOnImageViewHolder.mAddOnImage);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Add-on groups map to ISADDON and all others to ISNORMAL; with an empty list it falls
            // back to the default type.
            if(hetroContentGroups.size()>0) {
                if (hetroContentGroups.get(position).isAddOnPack()) {
                    return ISADDON;
                } else {
                    return ISNORMAL;
                }
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return hetroContentGroups.size();
        }
    }

    /**
     * Grid adapter that shows the channel images of one content group.
     */
    class CategoryDataAdapter extends RecyclerView.Adapter<CategoryDataAdapter.CategoryDataViewHolder> {

        private List<ContentList> contentList = new ArrayList<>();

        void updateContentList(List<ContentList> contentList) {
            YuppLog.e(TAG, "#CategoryDataAdapter#updateContentList");
            // Items are copied into the adapter's own list, so later changes to the list passed in
            // are not seen until the next update.
            this.contentList.clear();
            this.contentList.addAll(contentList);
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CategoryDataViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            YuppLog.e(TAG, "#CategoryDataAdapter#onCreateViewHolder");
            return new CategoryDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.us_layout_item_retail_package, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryDataViewHolder categoryDataViewHolder, int i) {
            YuppLog.e(TAG, "#CategoryDataAdapter#onBindViewHolder");
            // Glide loads each channel's image URL straight into the cell.
            Glide.with(mContext).load(contentList.get(i).getImageUrl()).into(categoryDataViewHolder.mChannelImage);
        }

        @Override
        public int getItemCount() {
            return contentList.size();
        }

        class CategoryDataViewHolder extends RecyclerView.ViewHolder {

            private AppCompatImageView mChannelImage;

            /**
             * The item layout's root view is the image itself, so it must be an AppCompatImageView
             * or this cast fails.
             */
            CategoryDataViewHolder(@NonNull View itemView) {
                super(itemView);
                // Cells take no focus; focus stays on the enclosing row.
                itemView.setFocusable(false);
                itemView.setFocusableInTouchMode(false);

                mChannelImage = (AppCompatImageView) itemView;
            }
        }

    }

    /**
     * Adds a fixed gap left, right and below each grid cell and none above. With space 4,
     * neighbouring cells are 8 apart and rows are 4 apart.
     */
    class GridLayoutCustomSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        GridLayoutCustomSpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = 0;
        }
    }

    /**
     * One row of the outer list: an add-on pack with a name and images, or a content group with a
     * name and channel list.
     */
    public class HetroContentGroup {

        private String name;
        private String description;
        private String imageUrl;

        public boolean isAddOnPack() {
            return isAddOnPack;
        }

        public void setAddOnPack(boolean addOnPack) {
            isAddOnPack = addOnPack;
        }

        /**
         * Stays null for add-on rows, which never set it.
         */
        private List<ContentList> contentList = null;

        /**
         * Null until set; add-on rows take their image from the first entry.
         */
        private List<String> packageImageUrls  = null;

        /**
         * Defaults to false, which makes a row a group row.
         */
        private boolean isAddOnPack = false;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public List<ContentList> getContentList() {
            return contentList;
        }

        public void setContentList(List<ContentList> contentList) {
            this.contentList = contentList;
        }

        public List<String> getPackageImageUrls() {
            return packageImageUrls;
        }

        public void setPackageImageUrls(List<String> packageImageUrls) {
            this.packageImageUrls = packageImageUrls;
        }
    }

}
