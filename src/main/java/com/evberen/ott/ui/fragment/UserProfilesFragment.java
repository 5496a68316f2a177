/*
 * Shows the account's user profiles as tiles in a leanback vertical grid and activates the one the
 * viewer picks, asking for a PIN first when that profile is locked. onAttach reads where the
 * screen was opened from, onCreateView builds the child grid fragment and its presenter, and
 * onResume fetches the profile list through the SDK user manager and fills the grid adapter. A
 * click either activates the profile at once or opens a full-screen PIN dialog whose on-screen
 * numeric keyboard fills four digit boxes. After activation the user info is reloaded, and the
 * screen either goes home or finishes its activity with RESULT_OK. The dialog, its PIN boxes,
 * error label and progress bar are fields shared between the dialog's listeners and the SDK
 * callbacks.
 */
package com.evberen.ott.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.presenter.UserProfilePresenter;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.loader.LoadingScaly;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserProfile;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserProfilesFragment extends BaseFragment {
    /**
     * setNumberOfColumns replaces this starting value with 6 before the grid presenter is built,
     * so the grid is laid out with 6 columns.
     */
    private int COLUMNS = 4;
    private View view;
    private FragmentActivity mActivity;
    /**
     * Assigned only when CustomVerticalGridPresenter binds its view holder; the success path of
     * requestContent reads it to reveal the grid, so it relies on the grid having been bound by
     * then.
     */
    private VerticalGridView mVerticalGridView;
    private VerticalGridSupportFragment mVerticalGridSupportFragment;
    private ArrayObjectAdapter mAdapter;
    private Presenter mPresenter;
    /**
     * Guards requestContent so that a resume while a fetch is still running does not start a
     * second fetch; the success and failure callbacks both reset it.
     */
    private boolean apiCallInProgress = false;
    private AppCompatImageView logo;
    private AppCompatTextView title;
    private RelativeLayout userProfilesBg;
    /**
     * Belongs to the PIN dialog. Besides showing progress, its VISIBLE state acts as a busy flag
     * that makes the dialog buttons and keyboard ignore input while activation runs.
     */
    private LoadingScaly mDialogProgressBar;
    private OttSDK mOttSdk;
    /**
     * Holds the last fetched list. The click listener scans it for the master profile when the
     * "Add Profile" tile is chosen.
     */
    List<UserProfile> userProfiles = new ArrayList<>();
    /**
     * Each box holds one digit; setText fills them left to right and deleteCharacter clears them
     * right to left.
     */
    EditText pin_textbox_one, pin_textbox_two, pin_textbox_three, pin_textbox_four;
    private TextView pinErrorField;
    Dialog dialog;
    Bundle bundle;
    private final static int PIN_MAX_LENGTH_DEFAULT = 4;
    /**
     * Starts at 4 and is replaced by the parental control PIN length from the app configuration
     * when that value parses as an integer.
     */
    private int pinMaxLength = PIN_MAX_LENGTH_DEFAULT;
    private boolean isFromSettings = false;
    /**
     * Public, and set when the screen was opened from the player or the details page; it decides
     * whether a successful activation finishes the activity or navigates home.
     */
    public boolean isFromPlayer = false;
    /**
     * Debounces tile clicks: set on the first click and cleared 1000 ms later, so further clicks
     * in that window are ignored.
     */
    private boolean isItemClicked = false;

    /**
     * Reads the COMING_FROM argument. "settings" in any case sets isFromSettings, while "player"
     * or the details-page constant sets isFromPlayer. The two checks run one after the other, but
     * a single value can match only one of them. Without arguments both flags stay false.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = getActivity();
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(Constants.COMING_FROM) && bundle.getString(Constants.COMING_FROM) != null) {
                if (bundle.getString(Constants.COMING_FROM).equalsIgnoreCase("settings")) {
                    isFromSettings = true;
                }
            }  if (bundle.containsKey(Constants.COMING_FROM) && bundle.getString(Constants.COMING_FROM) != null) {
                if (bundle.getString(Constants.COMING_FROM).equalsIgnoreCase("player") || bundle.getString(Constants.COMING_FROM).equalsIgnoreCase(Constants.DETAILS_PAGE)) {
                    isFromPlayer = true;
                }
            }
            OttCLog.e("tester","isFromPlayer.."+isFromPlayer+"coming from"+bundle.getString(Constants.COMING_FROM));

        }
    }

    /**
     * Order matters: initFragment creates or finds the child grid fragment, and setupEventListener
     * then attaches listeners to that same fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_fragment_user_profiles, container, false);
        mOttSdk = OttSDK.getInstance();
        initBasicViews(view);
        initFragment(view);
        setupEventListener();
        return view;
    }

    /**
     * The root view is shown and the SDK instance re-obtained only when this fragment is the top
     * fragment of a MainActivity or FragmentHelperActivity host. If getInstance returns null, the
     * code tries getNewInstance with the device id and falls back to APIUtils.initSDK when that
     * also returns null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null && mActivity instanceof MainActivity && ((MainActivity) mActivity).isThisTopFragment(UserProfilesFragment.this)) {
            hideShowFragment(true);
            mOttSdk = OttSDK.getInstance();
            if (mOttSdk == null) {
                if (OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID) == null)
                    APIUtils.initSDK(getActivity(), null);
            }
        } else if (mActivity != null && mActivity instanceof FragmentHelperActivity && ((FragmentHelperActivity) mActivity).isThisTopFragment(UserProfilesFragment.this)) {
            hideShowFragment(true);
            mOttSdk = OttSDK.getInstance();
            if (mOttSdk == null) {
                if (OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID) == null)
                    APIUtils.initSDK(getActivity(), null);
            }
        }
        // Runs on every resume, whichever branch ran, so the list reloads when the viewer comes
        // back to this screen; apiCallInProgress keeps fetches from overlapping.
        requestContent();
    }

    /**
     * Hides the root view while paused; onResume and requestFocus make it visible again.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideShowFragment(false);
    }

    /**
     * Reuses a grid fragment already present in the container, for example after the view is
     * recreated, instead of adding a second one. The new fragment object exists as soon as it is
     * constructed, so setters can be called on it before the transaction has run.
     */
    private void initFragment(View view) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.grid_fragment_container) == null) {
            mVerticalGridSupportFragment  = new VerticalGridSupportFragment();
            fragmentManager.beginTransaction().replace(R.id.grid_fragment_container, mVerticalGridSupportFragment).commit();
        } else {
            mVerticalGridSupportFragment  = (VerticalGridSupportFragment) fragmentManager.findFragmentById(R.id.grid_fragment_container);
        }
        userProfilesBg = view.findViewById(R.id.user_profile_bg);
        logo = view.findViewById(R.id.logo);
        title = view.findViewById(R.id.title_textView);
        // When opened from settings, the screen gets a transparent background and the
        // switch-profile title, and the logo is hidden.
        if (isFromSettings) {
            userProfilesBg.setBackground(getActivity().getDrawable(R.color.fl_transparent));
            title.setText(R.string.fl_user_profile_switch_profile_title);
            logo.setVisibility(View.GONE);
        }

        setNumberOfColumns();
    }

    /**
     * Clicks drive all of the behaviour; the selection listener does nothing.
     */
    private void setupEventListener() {
        mVerticalGridSupportFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        mVerticalGridSupportFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    private void setNumberOfColumns() {
        // always set 6 columns
        COLUMNS = 6;
        // The medium zoom focus highlight with the dimmer enabled, no shadows and a hidden title
        // give a plain grid of profile tiles.
        CustomVerticalGridPresenter presenter = new CustomVerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM);
        presenter.setNumberOfColumns(COLUMNS);
        presenter.setShadowEnabled(false);
        mVerticalGridSupportFragment.setGridPresenter(presenter);
        mVerticalGridSupportFragment.showTitle(false);
    }

    private void requestContent() {
        // The progress indicator is shown even when a fetch is already running and this call
        // starts nothing new.
        showProgress(true);
        if (!apiCallInProgress) {
            if (mOttSdk == null) {
                mOttSdk = OttSDK.getInstance();
            }
            apiCallInProgress = true;
            // Caching is switched off before this request is made.
            RestAdapter.enableCache(false);
            OttSDK.getInstance().getUserManager().fetchUserProfilesList(new UserManager.UserCallback<List<UserProfile>>() {
                @Override
                public void onSuccess(List<UserProfile> listUserProfiles) {
                    // If the fragment has been detached when the result arrives, the result is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    showProgress(false);
                    // A fresh presenter is built on each success. The adapter that uses it is
                    // created and attached to the grid on the UI thread.
                    mPresenter = new UserProfilePresenter(getActivity());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter = new ArrayObjectAdapter(mPresenter);
                                mVerticalGridSupportFragment.setAdapter(mAdapter);
                            }
                        });
                    }
                    // The fetched list is copied into userProfiles, and the adapter is then
                    // refilled with every profile in the same order.
                    userProfiles.clear();
                    userProfiles.addAll(listUserProfiles);
                    if (mAdapter != null) {
                        mAdapter.clear();
                        for (Object temp : userProfiles) {
                            mAdapter.add(temp);
                        }
                    }
                    // The presenter hides the grid when it binds, so the grid is revealed here 300
                    // ms later and takes focus only while the fragment's user-visible hint is set.
                    if (mVerticalGridView.getVisibility() != View.VISIBLE) {
                        // show the grid after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVerticalGridView.setVisibility(View.VISIBLE);
                                if (getUserVisibleHint()) {
                                    mVerticalGridView.requestFocus();
                                }
                            }
                        }, 300);
                    }
                    apiCallInProgress = false;
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (isAdded()) {
                        apiCallInProgress = false;
                        showProgress(false);
                        showBaseErrorLayout(true, getString(R.string.fl_no_page), "", () -> {
                            apiCallInProgress = false;
                        });
                    }
                }
            });
        }
    }

    /**
     * A null pin means the profile has no lock. The id is passed to analytics only when positive.
     * On success the PIN dialog, if any, is dismissed and fetchLatestUserInfo decides where to go
     * next. On failure both progress indicators are hidden and the server message appears in the
     * dialog's error label once the dialog has been built; the toast appears only on the unlocked
     * path, when pin is null.
     */
    private void activateProfile(int profileId, String pin) {
        if(profileId > 0)
        AnalyticsManager.getInstance().setSelectedProfileId(profileId+"");
        OttSDK.getInstance().getUserManager().activateUserProfile(profileId, pin, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String res) {
                OttCLog.d("DEBUG", "activate profile success : " + res);
                if (dialog != null)
                    dialog.dismiss();
                fetchLatestUserInfo();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                OttCLog.d("DEBUG", "activate profile error : " + error.getMessage());
                showProgress(false);
                if (mDialogProgressBar != null)
                    mDialogProgressBar.setVisibility(View.GONE);
                if (pinErrorField != null) {
                    pinErrorField.setText(error.getMessage());
                    pinErrorField.setVisibility(View.VISIBLE);
                }
                if (pin == null && getActivity() != null)
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success the select-profile analytics event is tracked, then the app either goes home or,
     * when opened from the player or details page, finishes the hosting activity with RESULT_OK. A
     * failure callback or a thrown exception still hides the dialog progress and navigates home,
     * so the viewer never stays on this screen.
     */
    private void fetchLatestUserInfo() {
        try {
            OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    if (mDialogProgressBar != null)
                        mDialogProgressBar.setVisibility(View.GONE);
                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SELECT_PROFILE, AnalyticsManager.getInstance().generateSelectProfile(mActivity));
                    if(!isFromPlayer) {
                        NavigationUtils.navigateToHome(getActivity(), null, false);
                    }else
                    {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }

                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (mDialogProgressBar != null)
                        mDialogProgressBar.setVisibility(View.GONE);
                    NavigationUtils.navigateToHome(getActivity(), null, false);
                }
            });
        } catch (Exception e) {
            if (mDialogProgressBar != null)
                mDialogProgressBar.setVisibility(View.GONE);
            NavigationUtils.navigateToHome(getActivity(), null, false);
        }
    }

    /**
     * Handles three cases: the "Add Profile" tile (name compared ignoring case), a profile with an
     * active lock, which opens the PIN dialog, and any other profile, which is activated directly
     * with a null PIN.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof UserProfile && !isItemClicked) {
                isItemClicked = true;
                UserProfile selectedUserProfile = (UserProfile) item;
                String imageUrl = "";
                String profileName = selectedUserProfile.getName();
                String profileId = "";
                boolean isAddButtonPinEnable = false;
                boolean isPinAvaialble = false;
                if (profileName != null && selectedUserProfile.getName().equalsIgnoreCase("Add Profile")) {
                    // Walks userProfiles for the first entry that is not the "Add Profile" tile
                    // and is marked as the master profile, and takes its name, PIN flags, id and
                    // any non-blank image URL.
                    int count = 0;
                    while (count < userProfiles.size()) {
                        UserProfile users = userProfiles.get(count);
                        if (users.getName().equalsIgnoreCase("Add Profile") || users.getMasterProfile() != true) {
                            count = count + 1;
                            continue;
                        } else {
                            OttCLog.d("DEBUG", "Master ProfileId + " + users.getProfileId());
                            profileName = users.getName();
                            isAddButtonPinEnable = users.getAddProfilePinEnable();
                            isPinAvaialble = users.getPinAvailable();
                            profileId = String.valueOf(users.getProfileId());
                            if (users.getImageUrl() != null && !users.getImageUrl().trim().isEmpty()) {
                                imageUrl = users.getImageUrl();
                            }
                            break;
                        }
                    }
                    if (isAddButtonPinEnable) {
                        if (isPinAvaialble) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("imageUrl", imageUrl);
                            map.put("profileName", profileName);
                        }
                    }
                } else if (selectedUserProfile.getProfileLockActive()) {
                    // Dismisses a dialog that is still showing before a new one is built, so only
                    // one PIN dialog is open at a time.
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    // A missing name becomes an empty string, so the dialog heading reads "Hi "
                    // with nothing after it.
                    if (selectedUserProfile.getName() != null) {
                        profileName = selectedUserProfile.getName();
                    } else {
                        profileName = "";
                    }

                    if (selectedUserProfile.getImageUrl() != null) {
                        imageUrl = selectedUserProfile.getImageUrl();
                    }
                    showUserProfilePinDialog(selectedUserProfile.getProfileId(), profileName, imageUrl);
                } else {
                    // Progress is shown here because no dialog exists on this path;
                    // activateProfile's failure callback hides it again.
                    showProgress(true);
                    activateProfile(selectedUserProfile.getProfileId(), null);
                }

                // Scheduled on all three paths, so clicks are accepted again one second after the
                // first click.
                new Handler().postDelayed(() -> isItemClicked = false, 1000);
            }
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        }
    }

    /**
     * Always reports false.
     */
    public boolean isFirstRowElement() {
        return false;
    }

    /**
     * The second constructor argument turns on the leanback focus dimmer. onBindViewHolder keeps a
     * reference to the grid view and hides it, so requestContent can reveal it once profiles have
     * loaded.
     */
    private class CustomVerticalGridPresenter extends VerticalGridPresenter {

        private CustomVerticalGridPresenter(int zoomFactor) {
            super(zoomFactor, true);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
            super.onBindViewHolder(holder, item);
            mVerticalGridView = ((VerticalGridPresenter.ViewHolder) holder).getGridView();
            mVerticalGridView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a full-screen dialog sized to the display's pixel width and height, with a
     * transparent background. Back can cancel it, but touches outside cannot. Any exception during
     * setup is caught and printed, and then the dialog is simply not shown.
     */
    private void showUserProfilePinDialog(int profileId, String profileName, String imageUrl) {
        try {
            int height;
            int width;
            String maxPinLength="4";

            OttSDK sdkInstance = OttSDK.getInstance();
            dialog = new Dialog(getActivity(), R.style.fl_style_dialog_full_screen);
            // setting layout
            dialog.setContentView(R.layout.fl_user_profile_pin_dialog);
            // setting height and width
            width = getResources().getDisplayMetrics().widthPixels;
            height = getResources().getDisplayMetrics().heightPixels;
            dialog.getWindow().setLayout(width, height);

            if(dialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(0);
                dialog.getWindow().setBackgroundDrawable(colorDrawable);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // getting views
            pin_textbox_one = dialog.findViewById(R.id.pin_edit_box1);
            pin_textbox_two = dialog.findViewById(R.id.pin_edit_box2);
            pin_textbox_three = dialog.findViewById(R.id.pin_edit_box3);
            pin_textbox_four = dialog.findViewById(R.id.pin_edit_box4);
            ImageView client_logo_iv = dialog.findViewById(R.id.client_logo);
            ImageView profile_logo_iv = dialog.findViewById(R.id.profile_logo);
            TextView pinField = dialog.findViewById(R.id.pinField);
            // setting logos
            client_logo_iv.setImageResource(R.drawable.fl_watcho_logo);
            // The profile image loads only for URLs longer than two characters. Glide first clears
            // any earlier request on the view, then resolves the path through the media manager
            // and shows the default profile icon as both placeholder and error image,
            // center-cropped with rounded corners.
            if (imageUrl != null && !imageUrl.isEmpty() && imageUrl.length() > 2) {
                RequestManager requestManager = Glide.with(mActivity );
                requestManager.clear(profile_logo_iv);
                requestManager.asBitmap()
                        .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(imageUrl))
                        .placeholder(mActivity.getResources().getDrawable(R.drawable.fl_ic_user_profile_default))
                        .error(mActivity.getResources().getDrawable(R.drawable.fl_ic_user_profile_default))
                        .transform(new CenterCrop(), new RoundedCorners((int) mActivity.getResources().getDimension(R.dimen.fl_margin_default_6)))
                        .into((profile_logo_iv));
            }
            // setting progress bar
            mDialogProgressBar = dialog.findViewById(R.id.progressBar);
            mDialogProgressBar.setVisibility(View.GONE);
            // setting texts
            TextView pin_header = dialog.findViewById(R.id.parental_pin_dialog_heading);
            pin_header.setText("Hi " + profileName);
            TextView pin_subheader = dialog.findViewById(R.id.parental_pin_dialog_subheading);
            TextView pinErrorFieldHint = dialog.findViewById(R.id.inputFieldHint);
            pinErrorFieldHint.setText("");
            pinErrorFieldHint.setVisibility(View.INVISIBLE);
            // maxPinLength begins as "4" and feeds the subheading. When the configuration supplies
            // a non-blank value, that text replaces it. For example, "6" makes pinMaxLength 6. A
            // non-numeric value resets pinMaxLength to the default of 4.
            if(sdkInstance !=null&& sdkInstance.getApplicationManager() != null){
                Configs configs= sdkInstance.getApplicationManager().getAppConfigurations();
                if(configs!=null) {
                    maxPinLength=configs.getParentalControlPinLength();
                    if(maxPinLength!=null && maxPinLength.trim().length()>0) {
                        try {
                            pinMaxLength = Integer.parseInt(maxPinLength);
                        } catch (NumberFormatException e) {
                            //potential case, pin length is not numeric
                            pinMaxLength = PIN_MAX_LENGTH_DEFAULT;
                        }
                    }
                }
            }
            pin_subheader.setText(getString(R.string.fl_enter_profile_pin,maxPinLength));
            profile_logo_iv.setVisibility(View.VISIBLE);
            pinErrorField = dialog.findViewById(R.id.errorField);
            pinErrorField.setVisibility(View.INVISIBLE);
            // setting pin character limit
            if(pinMaxLength > 0 && pinField!=null) {
                InputFilter[] filtersInputRestrictor = new InputFilter[1];
                filtersInputRestrictor[0] = new InputFilter.LengthFilter(pinMaxLength);
                pinField.setFilters(filtersInputRestrictor);
            }

            // setting action buttons
            Button buttonLeft = dialog.findViewById(R.id.action_left);
            Button buttonRight = dialog.findViewById(R.id.action_right);
            buttonLeft.setText(mActivity.getResources().getString(R.string.fl_action_back));
            buttonRight.setText(mActivity.getResources().getString(R.string.fl_continue_text));
            // Back is ignored while activation is in progress; otherwise it hides the progress bar
            // and closes the dialog.
            buttonLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialogProgressBar != null && mDialogProgressBar.getVisibility() == View.VISIBLE && dialog != null && dialog.isShowing()) {
                        return;
                    }
                    // dismiss dialog
                    if (mDialogProgressBar != null) {
                        mDialogProgressBar.setVisibility(View.GONE);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            buttonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While activation runs, the button does nothing, so the PIN cannot be
                    // submitted twice; an error label from an earlier attempt is hidden before the
                    // new check.
                    if (mDialogProgressBar != null && mDialogProgressBar.getVisibility() == View.VISIBLE && dialog != null && dialog.isShowing()) {
                        return;
                    }
                    if (pinErrorField != null && pinErrorField.getVisibility() == View.VISIBLE) {
                        pinErrorField.setVisibility(View.INVISIBLE);
                    }
                    // call api
                    if (pin_textbox_one != null && pin_textbox_two != null && pin_textbox_three != null && pin_textbox_four != null) {
                        String userEnteredPin = pin_textbox_one.getText().toString() + pin_textbox_two.getText().toString() + pin_textbox_three.getText().toString() + pin_textbox_four.getText().toString();
                        // The PIN is the four boxes joined in order and must reach pinMaxLength
                        // once trimmed, or fill the four boxes when pinMaxLength is longer. With
                        // the default of 4, all four boxes must hold a digit; "12" plus two empty
                        // boxes shows the error instead.
                        if (userEnteredPin != null && userEnteredPin.trim().length() >= Math.min(pinMaxLength, 4)) {
                            // The progress bar becomes visible before the request, which blocks
                            // the dialog's buttons and keys until activateProfile's callbacks
                            // finish.
                            if (mDialogProgressBar != null) {
                                mDialogProgressBar.setVisibility(View.VISIBLE);
                            }
                            activateProfile(profileId, userEnteredPin);
                        } else {
                            //If invalid pin length entered, show error label
                            pinErrorField.setText("Please Enter a Valid PIN ");
                            pinErrorField.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // setting keyboard
            // setting background
            RelativeLayout keyboardLayout = dialog.findViewById(R.id.keyboardLayout);
            keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.fl_background_keyboard_container, null));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.fl_keyboard_background_image_height);

            LinearLayout linearLayout = dialog.findViewById(R.id.fl_keyboardView);
            KeyboardHelper.OnKeyClickListener onKeyClickListener = new KeyboardHelper.OnKeyClickListener() {
                @Override
                public void onKeyClick(Keyboard.Key key) {
                    // Key presses are ignored while activation runs. A first key code of -5
                    // removes the last digit, and every other key appends its label.
                    if (mDialogProgressBar != null && mDialogProgressBar.getVisibility() == View.VISIBLE && dialog != null && dialog.isShowing()) {
                        return;
                    }
                    if (key.codes[0] == -5) {
                        deleteCharacter(pinField);
                    } else {
                        setText(pinField, key.label);
                    }
                }
            };
            // A numeric keyboard with custom colours is added to the dialog layout before the
            // dialog is shown.
            linearLayout.addView(UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(getActivity(), onKeyClickListener).requestKeyboard(KeyboardHelper.KB_NUMERIC));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a PIN against a profile id through the SDK without activating the profile. On success
     * it hides the progress bar and closes the dialog; on failure it shows the server message in
     * the error label.
     */
    private void validatePIN(String profilePIN, Long profileId) {
        OttSDK.getInstance().getUserManager().validateUserProfilePin(profileId, profilePIN, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String res) {
                if(mDialogProgressBar != null)
                mDialogProgressBar.setVisibility(View.GONE);
                if(dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(mDialogProgressBar != null)
                mDialogProgressBar.setVisibility(View.GONE);
                if(pinErrorField !=null) {
                    pinErrorField.setText(error.getMessage());
                    pinErrorField.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Writes into the first empty box by testing the earlier boxes from three back to one. For
     * example, boxes "1", "2", "", "" give the new digit to box three. When all four are full, box
     * four is overwritten. Any error label is hidden first.
     */
    private void setText(TextView text, CharSequence c) {
        if(pinErrorField !=null) {
            pinErrorField.setVisibility(View.INVISIBLE);
        }
        if(pin_textbox_three.getText().toString().length() == 1){
            pin_textbox_four.setText(c);
        }else if(pin_textbox_two.getText().toString().length() == 1){
            pin_textbox_three.setText(c);
        }else if(pin_textbox_one.getText().toString().length() == 1){
            pin_textbox_two.setText(c);
        }else {
            pin_textbox_one.setText(c);
        }
    }

    /**
     * Clears the last filled box, checking from box four back to box two; otherwise box one is
     * cleared. For example, "1", "2", "3", "" clears box three. When all boxes are empty this
     * leaves them unchanged.
     */
    private void deleteCharacter(TextView text) {
        if(pinErrorField !=null) {
            pinErrorField.setVisibility(View.INVISIBLE);
        }
        if(pin_textbox_four.getText().toString().length() == 1){
            pin_textbox_four.setText("");
        }else if(pin_textbox_three.getText().toString().length() == 1){
            pin_textbox_three.setText("");
        }else if(pin_textbox_two.getText().toString().length() == 1){
            pin_textbox_two.setText("");
        }else {
            pin_textbox_one.setText("");
        }
    }

    /**
     * Left empty; focus is handled by the grid becoming visible in requestContent.
     */
    @Override
    public void requestFocusItems() {
    }

    /**
     * Makes the root view visible again, as onResume does for the top fragment.
     */
    public void requestFocus() {
        hideShowFragment(true);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the view keeps its layout space. It relies on the view
     * created in onCreateView.
     */
    private void hideShowFragment(boolean isShow) {
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
