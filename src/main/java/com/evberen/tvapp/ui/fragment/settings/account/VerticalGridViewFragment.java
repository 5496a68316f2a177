/*
 * Shows a vertical list of account rows for the settings screen and picks the kind of row from
 * this fragment's tag: profile, billing, balance refund, active or accessed devices, or the delink
 * list shown at sign-in. The adapter reports button taps back to onButtonClicked, which compares
 * the button's integer tag against the adapter's action constants and then navigates, looks up
 * user info, or delinks a device. Device lists and the progress bar belong to the parent
 * ParentLeftMenuFragment, which this fragment reads from and updates. After a successful delink,
 * the newly fetched device lists are stored in the parent and the adapter is reloaded with the
 * list that matches the tag.
 */
package com.evberen.tvapp.ui.fragment.settings.account;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.tvapp.data.listener.OnButtonClickListener;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.fragment.settings.VerticalGridAdapter;
import com.evberen.tvapp.ui.fragment.signin.DeLinkDeviceSignInFragment;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.UserLinkedDevices;
import com.evberen.yupptvsdk.model.user.User;
import com.evberen.yupptvsdk.model.user.UserResponse;

import java.util.List;

public class VerticalGridViewFragment extends Fragment implements OnButtonClickListener {

    /**
     * Log tag, used when a delink request fails.
     */
    private final String TAG = VerticalGridViewFragment.class.getSimpleName();
    private RecyclerView verticalGridView;
    /**
     * Set in onAttach and used to build the adapter and show toasts.
     */
    private Context mContext;
    /**
     * Found by its container id in intFragment; it holds the cached device data and the progress
     * bar.
     */
    private ParentLeftMenuFragment parentFragment;
    private VerticalGridAdapter verticalGridAdapter;
    private TextView noDataTV;
    private ScreenType mType;
    /**
     * Set only in the DELINK_DEVICE_SIGNIN case; ACTION_DELINK_DEVICE taps are passed on to it.
     */
    private DeLinkDeviceSignInFragment deLinkFragment;

    public VerticalGridViewFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On devices below API level 23 (M), mContext is overwritten with the host activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mContext = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View intFragment = inflater.inflate(R.layout.fragment_vertical_gridview, container, false);
        intFragment(intFragment);
        return intFragment;

    }

    @Override
    public void onResume() {
        if(verticalGridAdapter!=null)
            verticalGridAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Builds the adapter for the screen type named by the tag, wires the layout manager, attaches
     * the adapter and hides the parent's progress bar.
     */
    private void intFragment(View vi) {
        parentFragment = (ParentLeftMenuFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
        verticalGridView = vi.findViewById(R.id.account_details_grid_view);
        noDataTV = vi.findViewById(R.id.no_data_tv);
        // A tag that matches no case leaves verticalGridAdapter null, so setGridAdapter attaches
        // nothing and the list stays empty.
        switch (ScreenType.getType(this.getTag())) {
            case PROFILE:
                verticalGridAdapter = new VerticalGridAdapter(mContext, ScreenType.PROFILE);
                break;
            case BILLING_INFORMATION:
                verticalGridAdapter = new VerticalGridAdapter(mContext, ScreenType.BILLING_INFORMATION);
                break;
            case BALANCE_REFUND:
                verticalGridAdapter = new VerticalGridAdapter(mContext, ScreenType.BALANCE_REFUND);
                break;
            case ACTIVE_DEVICES:
            // Both device screens read the parent's cached result, which is either a
            // UserLinkedDevices or an Error; an empty device list shows the matching "no devices"
            // text and hides the list instead of building an adapter.
            case ACCESSED_DEVICES:
                ScreenType type = ScreenType.getType(this.getTag());
                Object object = parentFragment.getUserDevices(type);
                if (object instanceof UserLinkedDevices) {
                    UserLinkedDevices userLinkedDevices = (UserLinkedDevices) object;
                    if (userLinkedDevices.getDevices().size() > 0) {
                        verticalGridAdapter = new VerticalGridAdapter(mContext, type, userLinkedDevices.getDevices());
                    } else {
                        parentFragment.hideProgressBar();
                        noDataTV.setVisibility(View.VISIBLE);
                        noDataTV.setText(getString(type.equals(ScreenType.ACTIVE_DEVICES) ? R.string.no_active_devices : R.string.no_accessed_devices));
                        verticalGridView.setVisibility(View.GONE);
                    }
                } else if (object instanceof Error) {
                    parentFragment.hideProgressBar();
                    noDataTV.setVisibility(View.VISIBLE);
                    Error errorObject = (Error) object;
                    noDataTV.setText(errorObject.getMessage());
                }
                // Reached on every device outcome, including a cached value that is neither type.
                parentFragment.hideProgressBar();
                break;
            case DELINK_DEVICE_SIGNIN:
                // The rows come from the arguments, which must hold a nested Bundle under
                // Constants.ITEM with a parcelable UserResponse under Constants.INPUT_STRING; that
                // user's active devices fill the list.
                deLinkFragment = (DeLinkDeviceSignInFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
                Bundle bundle = getArguments().getBundle(Constants.ITEM);
                UserResponse userResponse = bundle.getParcelable(Constants.INPUT_STRING);
                verticalGridAdapter = new VerticalGridAdapter(mContext, ScreenType.DELINK_DEVICE_SIGNIN, userResponse.getUser().getActiveDevices());
                break;
        }
        // Rows are laid out as one vertical column.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        verticalGridView.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // laying itself out again on updates.
        verticalGridView.setHasFixedSize(true);
        setGridAdapter();
        // Guards the case where no fragment sits in the settings child container.
        if(parentFragment!=null)
        parentFragment.hideProgressBar();
    }

    private void setGridAdapter() {
        // The listener is set before the adapter is attached, so taps from any bound row reach
        // onButtonClicked; nothing happens when no adapter was built.
        if (verticalGridAdapter != null) {
            verticalGridAdapter.setOnButtonClickListener(this);
            verticalGridView.setAdapter(verticalGridAdapter);
        }
    }


    @Override
    public void onButtonClicked(Button button, int position) {
        // Each branch casts the tag to Integer; any exception raised inside, including a
        // ClassCastException from a tag that is not an Integer, is caught and ignored below.
        if(button != null && button.getTag() != null) {
            try {
                // button tags: 112 change password, 113 change mobile, 114 update card,
                // 116 delink from sign-in screen, 117 delink from device list
                if ((Integer) button.getTag() == VerticalGridAdapter.ACTION_CHANGE_PASSWORD) {
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT,
                            AnalyticsUtils.EVENT_CHANGE_PWD, 0, null, null, null,
                            AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                    parentFragment.showProgressBar();
                    NavigationUtils.navigateToChangePassword(getActivity());
                } else if ((Integer) button.getTag() == VerticalGridAdapter.ACTION_CHANGE_MOBILE) {

                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT,
                            AnalyticsUtils.EVENT_CHANGE_MOB_NO, 0, null, null, null,
                            AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                    parentFragment.showProgressBar();

                    // Fetches the user info again to decide which mobile screen to open.
                    YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                        @Override
                        public void onSuccess(User user) {

                            // The callback can arrive after the fragment has been detached, when
                            // getActivity would be null, so work is done only while it is still
                            // added.
                            if (isAdded()) {
                                FirebaseCrashlytics.getInstance().log("VerticalGridViewFragment > getUserInfo > onSuccess");

                                // A mobile status of 0 opens MOBILE_VERIFY; any other status, or a
                                // null user, opens UPDATE_MOBILE.
                                if (user != null && user.getMobileStatus() == 0)
                                    NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.MOBILE_VERIFY, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                else
                                    NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.UPDATE_MOBILE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);

                                // After navigating, an OTP verification event is recorded with the
                                // My Account source.
                                Bundle args = new Bundle();
                                args.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, args);
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            if (isAdded()) {
                                FirebaseCrashlytics.getInstance().log("VerticalGridViewFragment > getUserInfo > onFailure");
                                // The progress bar is hidden only on failure; on success it stays
                                // shown while the next screen opens.
                                parentFragment.hideProgressBar();
                            }
                        }
                    });
                } else if ((Integer) button.getTag() == VerticalGridAdapter.ACTION_EDIT_CARD_DETAILS) {
                    parentFragment.showProgressBar();
                    NavigationUtils.navigateToUpdateCardDetails(getActivity());
                } else if ((Integer) button.getTag() == VerticalGridAdapter.ACTION_DELINK_DEVICE) {
                    // Delinks through the sign-in helper fragment, while ACTION_DE_ACTIVATE_DEVICE
                    // below uses this fragment's own performDeviceDelink.
                    deLinkFragment.performDeviceDelink(position);
                } else if ((Integer) button.getTag() == VerticalGridAdapter.ACTION_DE_ACTIVATE_DEVICE) {
                    performDeviceDelink( position);
                }
            }catch (Exception ex){

            }
            }

    }

    /**
     * Reads the parent's cached list again for this tag's screen type and uses the row position as
     * an index into it, so the adapter's rows must be in the same order as that list.
     */
    private void performDeviceDelink(int position) {
        parentFragment.showProgressBar();
        ScreenType screenType = ScreenType.getType(this.getTag());

        Object object = parentFragment.getUserDevices(screenType);
        if (object instanceof UserLinkedDevices) {
            UserLinkedDevices userLinkedDevices = (UserLinkedDevices)object;
            if (userLinkedDevices.getDevices().size() > 0) {

                List<UserLinkedDevices.Device> deviceList = userLinkedDevices.getDevices();

                // The device is identified to the status manager by its box id together with its
                // device type.
                YuppTVSDK.getInstance().getStatusManager().delinkDevice(deviceList.get(position).getBoxId(),
                        deviceList.get(position).getDeviceType(), new StatusManager.StatusCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // The success toast shows the string the server returned.
                                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                                // Fetches every linked-device list again; the parent is updated
                                // first, so later reads of getUserDevices see the new data.
                                YuppTVSDK.getInstance().getUserManager().getUserLinkedDevices(new UserManager.UserCallback<List<UserLinkedDevices>>() {
                                    @Override
                                    public void onSuccess(List<UserLinkedDevices> deviceList) {
                                        parentFragment.updateUserDevices(deviceList);
                                        try {
                                            // The fetched list is read by position: index 0 fills
                                            // ACTIVE_DEVICES and index 1 fills ACCESSED_DEVICES,
                                            // so an accessed-devices screen reads
                                            // deviceList.get(1); DELINK_DEVICE_SIGNIN refreshes
                                            // nothing here.
                                            switch (screenType) {
                                                case ACTIVE_DEVICES:
                                                    if (deviceList != null && deviceList.size() > 0) {
                                                        verticalGridAdapter.updateAdapter(screenType, deviceList.get(0).getDevices());
                                                    }
                                                    break;
                                                case ACCESSED_DEVICES:
                                                    if (deviceList != null && deviceList.size() > 0) {
                                                        verticalGridAdapter.updateAdapter(screenType, deviceList.get(1).getDevices());
                                                    }
                                                    break;
                                                case DELINK_DEVICE_SIGNIN:

                                                    break;
                                            }

                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void onFailure(Error error) {

                                    }
                                });
                                // Runs right after the refetch has been started, not when it
                                // finishes.
                                parentFragment.hideProgressBar();
                            }

                            @Override
                            public void onFailure(Error error) {
                                // On failure the progress bar is hidden, the error is logged, and
                                // its message is shown as a toast.
                                parentFragment.hideProgressBar();
                                YuppLog.e(TAG, "delink error : " + error.getMessage());
                                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }else
            parentFragment.hideProgressBar();
    }
}
