/*
 * Feeds a vertical settings list whose rows depend on the ScreenType passed in: account info
 * (mobile number plus plan rows), active streaming devices, or partner networks. The constructor
 * turns the third argument into the list or strings for that type. onCreateViewHolder and
 * onBindViewHolder then branch on the same type to inflate and fill rows. Clicks on a row or its
 * button go to an OnButtonClickListener with the button and the row position. The button's tag
 * carries an ACTION_ code so the listener can tell which action was asked for.
 */
package com.evberen.ott.ui.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.OnButtonClickListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.UserLinkedDevices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VerticalGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tags set on a row's action button so the click listener can tell which action the row
     * offers.
     */
    static final int ACTION_CLOSE_SCREEN = 111;
    static final int ACTION_CHANGE_PLAN = 112;
    static final int ACTION_ACTIVATE_PARTNER = 113;
    static final int ACTION_ACTIVE_PARTNER = 114;
    private String TAG = "VerticalGridAdapter";
    /**
     * Values stored in gridItemListLabelArray to mark what each account row shows; PLAN_DETAILS is
     * also the index of the first plan row.
     */
    private static final int MOBILE_NO = 0;
    private static final int PLAN_DETAILS = 1;
    private List<UserLinkedDevices> activeStreamSessionsList;
    private Context mContext;
    private ScreenType mType;
    private int[] gridItemListLabelArray;
    private List<VerticalDataFragment.ActiveNetworks> activePartnersList;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Plan text shown in plan rows; onBindViewHolder overwrites it for each plan row it binds when
     * a package list was given.
     */
    private String planData;
    private List<ActivePackagesResponse> activePackagesResponseList;
    /**
     * Set once the last partner row has been bound; after that, binding row 0 no longer pulls
     * focus back to the top.
     */
    boolean isReachedLastPosition=false;

    /**
     * object must match the type: a String, ActivePackagesResponse or List for ACCOUNT, and a
     * Collection for the other two, or the casts below fail.
     */
    VerticalGridAdapter(Context context, ScreenType type, Object object) {
        this.activeStreamSessionsList = new ArrayList<>();
        this.activePartnersList = new ArrayList<>();
        this.activePackagesResponseList = new ArrayList<>();

        this.mContext = context;
        this.mType = type;

        switch (mType) {
            case ACCOUNT:
                if (object instanceof List) {
                    // One row for the mobile number plus one per package. A list of 2 gives [0, 1,
                    // 1], which is 3 rows.
                    gridItemListLabelArray = new int[((List)object).size() + 1];
                } else {
                    // Any non-list object gives exactly two rows, mobile number then plan details.
                    gridItemListLabelArray = new int[]{MOBILE_NO, PLAN_DETAILS};
                }

                if (object instanceof String) {
                    // Slot 0 stays at its default of 0, which is MOBILE_NO, so only the plan slot
                    // needs setting.
                    gridItemListLabelArray[PLAN_DETAILS] = PLAN_DETAILS;
                    this.planData = (String) object;
                } else if (object instanceof ActivePackagesResponse) {
                    gridItemListLabelArray[PLAN_DETAILS] = PLAN_DETAILS;
                    ActivePackagesResponse planData = (ActivePackagesResponse)object;
                    // The text starts as "name-type". Recurring packages get an expiry date if
                    // unsubscribed and a renewal date otherwise.
                    this.planData = planData.getName() + "-" + planData.getPackageType();
                    if (planData.getIsRecurring()) {
                        if (planData.getIsUnSubscribed())
                        this.planData = this.planData + "\nPackage Expires on " + DateUtils.getFullDate(planData.getExpiryDate());
                        else
                            this.planData = this.planData + " will auto renew on " + DateUtils.getFullDate(planData.getExpiryDate());
                    }
                } else if (object instanceof List) {
                    for (int i = 0; i < ((List)object).size(); i++) {
                        // Plan rows start at index 1, after the mobile number row.
                        gridItemListLabelArray[i + PLAN_DETAILS] = PLAN_DETAILS;
                        this.activePackagesResponseList = (List<ActivePackagesResponse>) object;
                    }
                }
                break;
            case ACTIVE_SCREENS:
                this.activeStreamSessionsList = new ArrayList<>();
                this.activeStreamSessionsList.clear();
                // The elements are copied into a new list, so the adapter keeps its own list.
                this.activeStreamSessionsList.addAll((Collection<? extends UserLinkedDevices>) object);
                OttCLog.d(TAG, "#activeScreens.size :: " + activeStreamSessionsList.size());
                break;
            case ACTIVE_PARTNERS:
                this.activePartnersList = new ArrayList<>();
                this.activePartnersList.clear();
                this.activePartnersList.addAll((Collection<? extends VerticalDataFragment.ActiveNetworks>) object);
                OttCLog.d(TAG, "#activePartnersList.size :: " + activePartnersList.size());
                break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // Every position reports the default view type, so the layout choice comes only from
        // mType. Any type other than ACCOUNT or ACTIVE_PARTNERS gets the device layout.
        if (mType == ScreenType.ACCOUNT) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.fl_account_info_grid_item, parent, false);

            return new AccountDetailsViewHolder(view);
        } else if (mType == ScreenType.ACTIVE_PARTNERS) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.fl_settings_partners_vertical_grid_item, parent, false);

            // false means the holder looks up the active-state label instead of the device type
            // label.
            return new DeviceDetailsViewHolder(view, false);
        } else {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.fl_settings_devices_vertical_grid_item, parent, false);

            return new DeviceDetailsViewHolder(view, true);
        }
    }


    void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public int getItemCount() {
        // Account mode counts label slots; the other modes count their data lists.
        if (mType == ScreenType.ACTIVE_SCREENS)
            return activeStreamSessionsList.size();
        else if (mType == ScreenType.ACTIVE_PARTNERS)
            return activePartnersList.size();
        else
            return gridItemListLabelArray.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof AccountDetailsViewHolder) {
            AccountDetailsViewHolder holder = (AccountDetailsViewHolder) viewHolder;

            // Each account row reads its label slot and shows either the phone number or plan
            // text.
            switch (gridItemListLabelArray[position]) {
                case MOBILE_NO:
                    // Info rows cannot take focus, so D-pad navigation skips them even though the
                    // holder made them focusable.
                    holder.itemView.setFocusable(false);
                    holder.account_details_label.setText(mContext.getString(R.string.fl_mobile_no));
                    // The cast needs the constructor's context to be an Activity.
                    User userDetails = APIUtils.getOTTSdkInstance((Activity) mContext).getPreferenceManager().getLoggedUser();
                    if (userDetails != null) {
                        holder.account_details_value.setText("+" + userDetails.getPhoneNumber());
                    }
                    holder.action_button.setVisibility(View.INVISIBLE);
                    break;

                case PLAN_DETAILS:
                    holder.itemView.setFocusable(false);
                    holder.account_details_label.setText(mContext.getString(R.string.fl_planDetails));
                    // With a package list, row position p shows package p-1, because row 0 is the
                    // phone number.
                    if (activePackagesResponseList.size() > 0) {
                        // For a recurring package the text is the name plus a date, without the
                        // package type. A non-recurring one shows "name-type".
                        if (activePackagesResponseList.get(position-1).getIsRecurring()) {
                            if (activePackagesResponseList.get(position-1).getIsUnSubscribed()) {
                                planData = activePackagesResponseList.get(position-1).getName() + "\nPackage Expires on " + DateUtils.getFullDate(activePackagesResponseList.get(position-1).getExpiryDate());
                            } else {
                                planData = activePackagesResponseList.get(position-1).getName() + " will auto renew on " + DateUtils.getFullDate(activePackagesResponseList.get(position-1).getExpiryDate());
                            }
                        } else {
                            planData = activePackagesResponseList.get(position-1).getName() + "-" + activePackagesResponseList.get(position-1).getPackageType();
                        }
                    } else if (planData.equalsIgnoreCase(mContext.getString(R.string.fl_no_subscription))) {
                        holder.action_button.setText(mContext.getString(R.string.fl_buy_now));
                    }
                    holder.account_details_value.setPadding(50,0,0,0);
                    holder.account_details_value.setText(planData);
                    holder.account_details_item.setBackgroundColor(mContext.getResources().getColor(R.color.fl_settings_plan_bg_color));
                    holder.action_button.setVisibility(View.INVISIBLE);
                    holder.account_details_value.setVisibility(View.VISIBLE);
            }
        } else if (viewHolder instanceof DeviceDetailsViewHolder) {
            // A DeviceDetailsViewHolder is used for both non-account modes, so mType picks which
            // list fills it.
            if (mType == ScreenType.ACTIVE_SCREENS) {
                UserLinkedDevices userLinkedDevices = activeStreamSessionsList.get(position);
                DeviceDetailsViewHolder holder = (DeviceDetailsViewHolder) viewHolder;
                holder.deviceType.setText(userLinkedDevices.getDeviceTypeDetails().getName());
                holder.deviceName.setText(userLinkedDevices.getDeviceSubtype());
                holder.closeScreenButton.setTag(ACTION_CLOSE_SCREEN);

                // The device in use shows a label instead of a close button and cannot take focus,
                // so it cannot close itself.
                if (userLinkedDevices.getCurrentDevice()) {
                    holder.currentDevice.setVisibility(View.VISIBLE);
                    holder.closeScreenButton.setVisibility(View.GONE);
                    holder.itemView.setFocusable(false);
                } else {
                    holder.currentDevice.setVisibility(View.GONE);
                    holder.closeScreenButton.setVisibility(View.VISIBLE);
                    holder.itemView.setFocusable(true);
                }

                // The first row asks for focus each time it is bound, so focus lands at the top of
                // the list.
                if (position == 0)
                    holder.itemView.requestFocus();

            } else if (mType == ScreenType.ACTIVE_PARTNERS) {
                VerticalDataFragment.ActiveNetworks activePartners = activePartnersList.get(position);
                DeviceDetailsViewHolder holder = (DeviceDetailsViewHolder) viewHolder;
                holder.deviceName.setText(activePartners.getNetworks().getName());
                // Active partners show the active label and hide the button, but its tag is still
                // set. Inactive ones show a button tagged to activate.
                if (activePartners.isActive()) {
                    holder.activate_state.setVisibility(View.VISIBLE);
                    holder.closeScreenButton.setVisibility(View.INVISIBLE);
                    holder.closeScreenButton.setTag(ACTION_ACTIVE_PARTNER);
                } else {
                    holder.closeScreenButton.setTag(ACTION_ACTIVATE_PARTNER);
                    holder.activate_state.setVisibility(View.INVISIBLE);
                    holder.closeScreenButton.setVisibility(View.VISIBLE);
                }

                holder.itemView.setFocusable(true);

                if (position == 0 && !isReachedLastPosition)
                    holder.itemView.requestFocus();

                // Keep focus from leaving the list past its first and last rows
                holder.itemView.setOnKeyListener((view, i, keyEvent) -> {
                    // Only the key code is checked, so both key down and key up events at the
                    // edges are consumed.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0) {
                            return true;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // With one partner, position 0 is both first and last, so both up and down
                        // are blocked.
                        if (position == activePartnersList.size() - 1) {
                            return true;
                        }
                    }else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                    {

                    }
                    return false;
                });

                // Set when the last row binds, such as after scrolling to the end. Later rebinds
                // of row 0 then leave focus where it is.
                if (position == activePartnersList.size() - 1) {
                    isReachedLastPosition=true;
                }


            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds one account row; its focus listener switches label, value and button between focused
     * and normal colours.
     */
    class AccountDetailsViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView account_details_label;
        private AppCompatTextView account_details_value;
        private AppCompatButton action_button;
        private RelativeLayout account_details_item;

        AccountDetailsViewHolder(View itemView) {
            super(itemView);
            account_details_item = itemView.findViewById(R.id.settings_grid_item);
            account_details_label = itemView.findViewById(R.id.account_details_label);
            account_details_value = itemView.findViewById(R.id.account_details_value);
            action_button = itemView.findViewById(R.id.action_grid_button);

            itemView.setOnFocusChangeListener(focusChangeListener);
            // A click on the row is forwarded to the button, so both go through one listener path.
            itemView.setOnClickListener(v -> action_button.performClick());

            action_button.setOnClickListener(v -> {
                if (onButtonClickListener != null) {
                    // getAdapterPosition is read at click time, so the reported position follows
                    // later changes to the list.
                    onButtonClickListener.onButtonClicked(action_button, getAdapterPosition());
                }
            });

            // Rows start focusable; onBindViewHolder turns this off for account info rows.
            itemView.setFocusable(true);
        }

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    account_details_label.setTextColor(ContextCompat.getColor(mContext, R.color.fl_white));
                    account_details_value.setTextColor(ContextCompat.getColor(mContext, R.color.fl_white));
                    action_button.setBackground(mContext.getResources().getDrawable(R.drawable.fl_bg_action_button_focused, null));
                    action_button.setTextColor(ContextCompat.getColor(mContext, R.color.fl_white));
                } else {
                    account_details_label.setTextColor(ContextCompat.getColor(mContext, R.color.fl_us_day_normal));
                    account_details_value.setTextColor(ContextCompat.getColor(mContext, R.color.fl_us_day_normal));
                    action_button.setBackground(mContext.getResources().getDrawable(R.drawable.fl_bg_tv_action_button_normal, null));
                    action_button.setTextColor(ContextCompat.getColor(mContext, R.color.fl_theme_color));
                }
            }
        };
    }

    /**
     * Holds one device or partner row. Only one of deviceType and activate_state is looked up, so
     * the other stays null for that mode.
     */
    class DeviceDetailsViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView deviceType;
        private AppCompatTextView activate_state;
        private AppCompatTextView deviceName;
        private AppCompatTextView currentDevice;
        private AppCompatButton closeScreenButton;

        DeviceDetailsViewHolder(View itemView, boolean isDeviceType) {
            super(itemView);
            if (isDeviceType)
                deviceType = itemView.findViewById(R.id.device_type);
            else
                activate_state = itemView.findViewById(R.id.active_state);
            deviceName = itemView.findViewById(R.id.device_name);
            // The current-device and button views are looked up in both layouts.
            currentDevice = itemView.findViewById(R.id.current_device);
            closeScreenButton = itemView.findViewById(R.id.action_grid_button);

            itemView.setOnFocusChangeListener(focusChangeListener);
            // Row clicks go through the button so the listener also gets its ACTION_ tag.
            itemView.setOnClickListener(v -> closeScreenButton.performClick());

            closeScreenButton.setOnClickListener(v -> {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClicked(closeScreenButton, getAdapterPosition());
                }
            });

            itemView.setFocusable(true);
        }


        /**
         * The device name is white whether focused or not; only the button background changes with
         * focus.
         */
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    deviceName.setTextColor(ContextCompat.getColor(mContext, R.color.fl_white));
                    closeScreenButton.setBackground(mContext.getResources().getDrawable(R.drawable.fl_bg_action_button_focused, null));
                    closeScreenButton.setTextColor(ContextCompat.getColor(mContext, R.color.fl_white));
                } else {
                    deviceName.setTextColor(ContextCompat.getColor(mContext, R.color.fl_white));
                    closeScreenButton.setBackground(mContext.getResources().getDrawable(R.drawable.fl_bg_tv_action_button_normal, null));
                    closeScreenButton.setTextColor(ContextCompat.getColor(mContext, R.color.fl_white));
                }
            }
        };
    }
}
