/*
 * Feeds a RecyclerView of settings rows for one ScreenType at a time: account details, billing
 * card, balance refund, or a list of devices. The constructor fixes which label codes or device
 * list back the rows. After that, mType drives the item count, which layout onCreateViewHolder
 * inflates and how onBindViewHolder fills each holder. Profile values come from the YuppTVSDK
 * preference and status managers and fall back to "N/A" when a lookup throws. Both holders route a
 * press on the row or on its button to the single OnButtonClickListener, passing the button, whose
 * tag holds an ACTION_ code, and the adapter position.
 */
package com.evberen.tvapp.ui.fragment.settings;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.tvapp.data.listener.OnButtonClickListener;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.UserLinkedDevices;
import com.evberen.yupptvsdk.model.user.ActiveDevice;

import java.util.ArrayList;
import java.util.List;

public class VerticalGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = VerticalGridAdapter.class.getName();

    /**
     * Codes for account rows that onBindViewHolder switches on; they are identifiers only, so a
     * screen's array need not be contiguous: PROFILE holds 0 to 4, then 8 and 9.
     */
    private static final int DEVICE_NAME = 0;
    private static final int TOKEN = 1;
    private static final int EMAIL = 2;
    private static final int PASSWORD = 3;
    private static final int MOBILE_NO = 4;
    private static final int CARD = 5;
    private static final int BALANCE_REFUND = 6;
    private static final int GENRES = 7;
    private static final int BOXID = 8;
    private static final int VERSION = 9;
    /**
     * Single receiver for every row's button click; it may stay null, and then clicks are dropped.
     */
    private OnButtonClickListener onButtonClickListener;
    private Context mContext;
    /**
     * Current screen type, set by the constructor and by updateAdapter and read on every count,
     * create and bind call.
     */
    private ScreenType mType;
    /**
     * Label codes for account-style screens, indexed by adapter position; it stays empty for
     * device screens.
     */
    private int[] gridItemListLabelArray = new int[]{};
    /**
     * Rows for the ACTIVE_DEVICES and ACCESSED_DEVICES screens.
     */
    private List<UserLinkedDevices.Device> activeDevices = new ArrayList<>();
    /**
     * Rows for the DELINK_DEVICE_SIGNIN screen.
     */
    private List<ActiveDevice> loggedInDevices = new ArrayList<>();

    /**
     * Values put in a button's tag so the listener, which receives the button itself, can tell
     * which action was pressed; they do not overlap the row codes 0 to 9.
     */
    public static final int ACTION_CHANGE_LANGUAGE = 111;
    public static final int ACTION_CHANGE_PASSWORD = 112;
    public static final int ACTION_CHANGE_MOBILE = 113;
    public static final int ACTION_EDIT_CARD_DETAILS = 114;
    public static final int ACTION_REDEEM_TO_CARD = 115;
    public static final int ACTION_DELINK_DEVICE = 116;
    public static final int ACTION_DE_ACTIVATE_DEVICE = 117;
    public static final int ACTION_ACTIVATE_DEVICE_WITH_TOKEN = 118;

    /**
     * The raw List is copied, unchecked, into whichever typed list the screen type uses; only
     * device screens read deviceList at all.
     */
    public VerticalGridAdapter(Context context, ScreenType type, List deviceList) {
        YuppLog.d(TAG, "#VerticalGridAdapter#mType :: " + type.getValue());
        mContext = context;
        mType = type;
        switch (mType) {
            case PROFILE: {
                gridItemListLabelArray = new int[]{DEVICE_NAME,
                        TOKEN,
                        EMAIL,
                        PASSWORD,
                        MOBILE_NO,
                        BOXID,
                        VERSION};
                break;
            }
            case BILLING_INFORMATION: {
                gridItemListLabelArray = new int[]{CARD};
                break;
            }
            // In a switch over the enum, case labels name ScreenType constants, so BALANCE_REFUND
            // here is the enum value and not the int field of the same name that onBindViewHolder
            // uses.
            case BALANCE_REFUND: {
                gridItemListLabelArray = new int[]{BALANCE_REFUND};
                break;
            }
            case DELINK_DEVICE_SIGNIN: {
                loggedInDevices.addAll(deviceList);
                YuppLog.d(TAG, "#VerticalGridAdapter#activeDevices.size :: " + activeDevices.size());
                break;
            }
            case ACTIVE_DEVICES:
            case ACCESSED_DEVICES: {
                activeDevices.addAll(deviceList);
                YuppLog.d(TAG, "#VerticalGridAdapter#activeDevices.size :: " + activeDevices.size());
                break;
            }
        }
    }

    /**
     * Passes no device list, so it fits the screen types whose rows come from
     * gridItemListLabelArray: PROFILE, BILLING_INFORMATION and BALANCE_REFUND.
     */
    public VerticalGridAdapter(Context context, ScreenType mDeviceAndPlanType) {
        this(context, mDeviceAndPlanType, null);
    }

    /**
     * Replaces the device list for device screens and then redraws everything; for any other type
     * only mType changes, because gridItemListLabelArray is built only by the constructor.
     */
    public void updateAdapter(ScreenType type, List deviceList) {
        YuppLog.d(TAG, "#updateAdapter#mType :: " + type.getValue());
        mType = type;
        switch (mType) {
            case DELINK_DEVICE_SIGNIN: {
                // Clearing first makes this a replacement rather than an append, so repeated
                // refreshes do not duplicate devices.
                loggedInDevices.clear();
                loggedInDevices.addAll(deviceList);
                YuppLog.d(TAG, "#VerticalGridAdapter#activeDevices.size :: " + activeDevices.size());
                break;
            }
            case ACTIVE_DEVICES:
            case ACCESSED_DEVICES: {
                activeDevices.clear();
                activeDevices.addAll(deviceList);
                YuppLog.d(TAG, "#VerticalGridAdapter#activeDevices.size :: " + activeDevices.size());
                break;
            }
        }
        // Full refresh: the count and every visible row are recomputed from the new mType and
        // lists.
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count follows mType: the size of the device list in use, or else the label array
        // length, for example 7 for PROFILE and 1 for BILLING_INFORMATION.
        if (mType == ScreenType.ACTIVE_DEVICES || mType == ScreenType.ACCESSED_DEVICES)
            return activeDevices.size();
        else if (mType == ScreenType.DELINK_DEVICE_SIGNIN) {
            return loggedInDevices.size();
        } else {
            return gridItemListLabelArray.length;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder class decides the branch; it agrees with mType because onCreateViewHolder
        // chose it from mType.
        if (holder instanceof AccountDetailsViewHolder) {
            YuppLog.d(TAG, "#onBindViewHolder :: AccountDetailsViewHolder");
            final AccountDetailsViewHolder accountHolder = (AccountDetailsViewHolder) holder;
            // Holders are recycled across rows, so each bind first restores the defaults (value
            // shown, icon hidden, button shown, row focusable) that individual cases then turn
            // off.
            accountHolder.account_details_value.setVisibility(View.VISIBLE);
            accountHolder.icon_password.setVisibility(View.GONE);
            accountHolder.action_button_text.setVisibility(View.VISIBLE);
            accountHolder.itemView.setFocusable(true);
            // Position indexes the label array; for PROFILE, position 5 gives BOXID (8) and
            // position 6 gives VERSION (9).
            switch (gridItemListLabelArray[position]) {

                case DEVICE_NAME: {
                    accountHolder.account_details_label.setText(mContext.getString(R.string.device_name));
                    String deviceName = "";
                    // Prefix by device family; a DEVICE_ID that is not listed leaves the prefix
                    // empty.
                    switch (DeviceConfiguration.DEVICE_ID) {
                        case ANDROIDTV:
                            deviceName = "AndroidTV : ";
                            break;
                        case LYCATV:
                            deviceName = "Lyca TV : ";
                            break;
                        case LEBARA:
                            deviceName = "Lebara SDMC : ";
                            break;
                        case LEBARA_COSHIP:
                            deviceName = "Lebara COSHIP : ";
                            break;
                        case HUMAX:
                            deviceName = "HUMAX : ";
                            break;
                        case FIRETV:
                            deviceName = "FireTV : ";
                            break;
                        case STBTV:
                            deviceName = "STBTV : ";
                            break;
                        case SCOPE:
                            deviceName = "SCOPE : ";
                            break;
                    }
                    String countryCode;

                    // Appends the model and the session country code in parentheses after the
                    // prefix, for example "FireTV : " then the model then the code; if the SDK
                    // lookup throws, only the model is appended.
                    try {
                        countryCode = YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode();
                        deviceName += Build.MODEL+" ("+countryCode+")";
                    }catch (Exception e){
                        deviceName += Build.MODEL;
                    }

                    accountHolder.account_details_value.setText(deviceName);
                    // Information-only row: the button is hidden and the row is unfocusable, so
                    // D-pad focus skips it.
                    accountHolder.action_button_text.setVisibility(View.GONE);
                    accountHolder.itemView.setFocusable(false);
                    break;
                }

                case TOKEN: {
                    accountHolder.account_details_label.setText(mContext.getString(R.string.device_token));
                    accountHolder.action_button_text.setVisibility(View.GONE);
                    try {
                        // The token arrives through an asynchronous callback, so the row is first
                        // drawn with only its label, and the value is filled in when the SDK
                        // answers.
                        YuppTVSDK.getInstance().getStatusManager().getDeviceActivationToken(new StatusManager.StatusCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                accountHolder.account_details_value.setText(response);
                                // With a logged-in user, the loop compares each active device's
                                // box ID with this device's unique ID, ignoring case, and stops at
                                // the first match, hiding the button; each non-matching device
                                // before that match sets the button to the activate action.
                                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                                    String boxId = YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId();
                                    for (ActiveDevice activeDevice : YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getActiveDevices()) {
                                        if (activeDevice.getBoxId().equalsIgnoreCase(boxId)) {
                                            accountHolder.action_button_text.setVisibility(View.GONE);
                                            accountHolder.itemView.setFocusable(false);
                                            break;
                                        } else {
                                            accountHolder.action_button_text.setText(mContext.getString(R.string.action_activate_my_device));
                                            accountHolder.action_button_text.setTag(ACTION_ACTIVATE_DEVICE_WITH_TOKEN);
                                        }
                                    }
                                } else {
                                    accountHolder.action_button_text.setVisibility(View.GONE);
                                    accountHolder.itemView.setFocusable(false);
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                // On failure the value reads "N/A" and the row is left
                                // unfocusable.
                                accountHolder.account_details_value.setText("N/A");
                                accountHolder.action_button_text.setVisibility(View.GONE);
                                accountHolder.itemView.setFocusable(false);
                            }
                        });
                    } catch (Exception e) {
                    }
                    // This runs right after the request is made, before either callback, so the
                    // row starts unfocusable; neither callback path makes it focusable again.
                    accountHolder.itemView.setFocusable(false);
                    break;
                }

                case EMAIL: {
                    accountHolder.account_details_label.setText(mContext.getString(R.string.emailFieldHint));
                    // Any exception from the lookup, such as having no logged-in user, shows "N/A"
                    // instead of an email.
                    try {
                        accountHolder.account_details_value.setText(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());
                    } catch (Exception e) {
                        accountHolder.account_details_value.setText("N/A");
                    }
                    accountHolder.action_button_text.setVisibility(View.GONE);
                    accountHolder.itemView.setFocusable(false);
                    break;
                }

                case PASSWORD: {
                    accountHolder.account_details_label.setText(mContext.getString(R.string.passwordFieldHint));
                    // No value text for the password; the icon takes its place, and the button
                    // carries the change action.
                    accountHolder.account_details_value.setVisibility(View.GONE);
                    accountHolder.icon_password.setVisibility(View.VISIBLE);
                    accountHolder.action_button_text.setText(mContext.getString(R.string.change_password));
                    accountHolder.action_button_text.setTag(ACTION_CHANGE_PASSWORD);
                    break;
                }

                case MOBILE_NO: {
                    accountHolder.account_details_label.setText(mContext.getString(R.string.mobile_no));
                    try {
                        accountHolder.account_details_value.setText(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile());
                    } catch (Exception e) {
                        accountHolder.account_details_value.setText("N/A");
                    }
                    // The label reads verify when the mobile status is 0 and a number is present,
                    // and change otherwise; the tag is ACTION_CHANGE_MOBILE in every outcome,
                    // including the catch, so the listener handles both labels the same way.
                    try {
                        if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobileStatus() == 0
                                && !YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile().isEmpty()) {
                            accountHolder.action_button_text.setText(mContext.getString(R.string.verify_mobile_number));
                        } else {
                            accountHolder.action_button_text.setText(mContext.getString(R.string.change_mobile_number));
                        }
                        accountHolder.action_button_text.setTag(ACTION_CHANGE_MOBILE);
                    } catch (Exception e) {
                        accountHolder.action_button_text.setTag(ACTION_CHANGE_MOBILE);
                    }
                    break;
                }

                case CARD: {
                    accountHolder.account_details_label.setText(mContext.getString(R.string.card));
                    // Same arrangement as the password row, with icon_password reused to show the
                    // card drawable.
                    accountHolder.account_details_value.setVisibility(View.GONE);
                    accountHolder.icon_password.setVisibility(View.VISIBLE);
                    accountHolder.icon_password.setImageResource(R.drawable.ic_card);
                    accountHolder.action_button_text.setText(mContext.getString(R.string.edit_card_details));
                    accountHolder.action_button_text.setTag(ACTION_EDIT_CARD_DETAILS);
                    break;
                }

                case BALANCE_REFUND: {
                    accountHolder.account_details_label.setText(mContext.getString(R.string.total_balance_refund));
                    accountHolder.account_details_value.setVisibility(View.GONE);
                    accountHolder.icon_password.setVisibility(View.VISIBLE);
                    accountHolder.icon_password.setImageResource(R.drawable.ic_card);
                    accountHolder.action_button_text.setText(mContext.getString(R.string.redeem_to_card));
                    accountHolder.action_button_text.setTag(ACTION_REDEEM_TO_CARD);
                    break;
                }

                case BOXID: {
                    accountHolder.account_details_label.setText(mContext.getString(R.string.boxid));
                    try {
                        accountHolder.account_details_value.setText(YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId());
                    } catch (Exception e) {
                        accountHolder.account_details_value.setText("N/A");
                    }
                    accountHolder.action_button_text.setVisibility(View.GONE);
                    accountHolder.itemView.setFocusable(false);
                    break;
                }

                case VERSION: {
                    accountHolder.account_details_label.setText(mContext.getString(R.string.version_id));
                    // A fixed string, not read from the build configuration.
                    accountHolder.account_details_value.setText("3.8.10");
                    accountHolder.action_button_text.setVisibility(View.GONE);
                    accountHolder.itemView.setFocusable(false);
                    break;
                }
            }
        } else if (holder instanceof DeviceDetailsViewHolder) {
            // Device rows: sign-in delinking uses ActiveDevice entries, and the other device
            // screens use UserLinkedDevices.Device entries, each with its own getters.
            if (mType == ScreenType.DELINK_DEVICE_SIGNIN) {
                YuppLog.d(TAG, "#onBindViewHolder :: DeviceDetailsViewHolder");
                ActiveDevice eachDevice = loggedInDevices.get(position);
                DeviceDetailsViewHolder deviceHolder = (DeviceDetailsViewHolder) holder;
                deviceHolder.boxId.setText(eachDevice.getBoxId());
                deviceHolder.deviceName.setText(eachDevice.getDeviceName());
                // Glide loads the icon off the main thread and sets it when it is ready.
                Glide.with(mContext).load(eachDevice.getIconUrl()).into(deviceHolder.deviceImage);
                deviceHolder.deviceSignOutButton.setTag(ACTION_DELINK_DEVICE);
            } else {
                YuppLog.d(TAG, "#onBindViewHolder :: DeviceDetailsViewHolder");

                final UserLinkedDevices.Device eachDevice = activeDevices.get(position);

                DeviceDetailsViewHolder deviceHolder = (DeviceDetailsViewHolder) holder;
                deviceHolder.boxId.setText(eachDevice.getBoxId());
                // The current device is marked and cannot be signed out from here: its button is
                // INVISIBLE, which keeps its layout space, and the row is not clickable. Both
                // branches set every one of these views, so a recycled holder carries no stale
                // state.
                if (eachDevice.getBoxId().equalsIgnoreCase(YuppTVSDK.getInstance().getPreferenceManager().getDeviceUniqueId())) {
                    deviceHolder.currentDeviceTag.setVisibility(View.VISIBLE);
                    deviceHolder.deviceSignOutButton.setVisibility(View.INVISIBLE);
                    deviceHolder.itemView.setClickable(false);
                } else {
                    deviceHolder.currentDeviceTag.setVisibility(View.INVISIBLE);
                    deviceHolder.deviceSignOutButton.setVisibility(View.VISIBLE);
                    deviceHolder.itemView.setClickable(true);
                }
                deviceHolder.deviceName.setText(eachDevice.getTitle());
                Glide.with(mContext).load(eachDevice.getImageUrl()).into(deviceHolder.deviceImage);
                // The button text comes from the device entry's own button info; the tag still
                // fixes the action.
                deviceHolder.deviceSignOutButton.setText(eachDevice.getButtonInfo().getText());
                deviceHolder.deviceSignOutButton.setTag(ACTION_DE_ACTIVATE_DEVICE);
            }
        }
    }

    //inflate the item layout and create the holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; the layout is chosen from mType, so every row of one adapter uses
        // the same holder class.
        YuppLog.d(TAG, "#onCreateViewHolder :: " + mType.getValue());
        View view = null;
        if (mType == ScreenType.PROFILE || mType == ScreenType.BILLING_INFORMATION || mType == ScreenType.BALANCE_REFUND) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.us_settings_account_vertical_grid_item, parent, false);
            return new AccountDetailsViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.us_settings_devices_vertical_grid_item, parent, false);
            return new DeviceDetailsViewHolder(view);
        }
    }

    /**
     * used to print the type of view
     */
    @Override
    public int getItemViewType(int position) {
        // This only logs; the inherited value is the same for every position, which is why
        // onCreateViewHolder can rely on mType alone.
        YuppLog.d(TAG, "#getItemViewType :: " + mType.getValue());
        return super.getItemViewType(position);
    }

    /**
     * Holder for account, billing and refund rows; a press on the row and a press on its button
     * both end in one listener call.
     */
    class AccountDetailsViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView icon_password;
        private TextView account_details_label;
        private TextView account_details_value;
        private TextView account_error_message;
        private AppCompatButton action_button_text;

        AccountDetailsViewHolder(View itemView) {
            super(itemView);
            icon_password = (AppCompatImageView) itemView.findViewById(R.id.icon_password);
            account_details_label = (TextView) itemView.findViewById(R.id.account_details_label);
            account_details_value = (TextView) itemView.findViewById(R.id.account_details_value);
            account_error_message = (TextView) itemView.findViewById(R.id.account_error_message);
            action_button_text = (AppCompatButton) itemView.findViewById(R.id.action_item_account_details);
            // The listener field is assigned by its initializer before this constructor body runs,
            // because Java runs instance initializers right after super(). It is therefore already
            // non-null here, even though it is declared further down.
            itemView.setOnFocusChangeListener(focusChangeListener);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards a row click, such as a D-pad center press on the focused row, to
                    // the button, so both paths share one handler.
                    action_button_text.performClick();
                }
            });
            action_button_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (VerticalGridAdapter.this.onButtonClickListener != null) {
                        // getAdapterPosition gives the row's position at click time, not the
                        // position it had at bind time.
                        VerticalGridAdapter.this.onButtonClickListener.onButtonClicked(action_button_text, getAdapterPosition());
                    }
                }
            });
            itemView.setFocusable(true);
        }

        /**
         * Focus styling: a focused row turns its label, value, icon and button text white and
         * shows the focused button background; an unfocused row goes back to dim gray, with ash
         * gray button text.
         */
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    account_details_label.setTextColor(ContextCompat.getColor(mContext, R.color.us_white));
                    account_details_value.setTextColor(ContextCompat.getColor(mContext, R.color.us_white));
                    icon_password.setColorFilter(ContextCompat.getColor(mContext, R.color.us_white));

                    action_button_text.setBackground(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_menu_action_button_focused, null));
                    action_button_text.setTextColor(ContextCompat.getColor(mContext, R.color.us_white));
                } else {
                    account_details_label.setTextColor(ContextCompat.getColor(mContext, R.color.us_dim_gray4));
                    account_details_value.setTextColor(ContextCompat.getColor(mContext, R.color.us_dim_gray4));
                    icon_password.setColorFilter(ContextCompat.getColor(mContext, R.color.us_dim_gray4));

                    action_button_text.setBackground(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_menu_action_button_normal, null));
                    action_button_text.setTextColor(ContextCompat.getColor(mContext, R.color.us_ash_gray));
                }
            }
        };
    }


    /**
     * Holder for device rows; besides notifying the listener, its clicks clear the stored
     * "audiotracklanguage" preference.
     */
    class DeviceDetailsViewHolder extends RecyclerView.ViewHolder {

        private AppCompatButton deviceSignOutButton;
        private ImageView deviceImage;
        private TextView deviceName, currentDeviceTag, boxId;

        /**
         * Same focus styling as the account holder, applied to the device name, box ID and
         * sign-out button; the current-device tag is not restyled.
         */
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    deviceName.setTextColor(ContextCompat.getColor(mContext, R.color.us_white));
                    boxId.setTextColor(ContextCompat.getColor(mContext, R.color.us_white));
                    deviceSignOutButton.setBackground(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_menu_action_button_focused, null));
                    deviceSignOutButton.setTextColor(ContextCompat.getColor(mContext, R.color.us_white));
                } else {
                    deviceName.setTextColor(ContextCompat.getColor(mContext, R.color.us_dim_gray4));
                    boxId.setTextColor(ContextCompat.getColor(mContext, R.color.us_dim_gray4));
                    deviceSignOutButton.setBackground(VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_menu_action_button_normal, null));
                    deviceSignOutButton.setTextColor(ContextCompat.getColor(mContext, R.color.us_ash_gray));
                }
            }
        };

        DeviceDetailsViewHolder(View itemView) {
            super(itemView);
            deviceImage = (ImageView) itemView.findViewById(R.id.device_image);
            deviceName = (TextView) itemView.findViewById(R.id.device_name);
            currentDeviceTag = (TextView) itemView.findViewById(R.id.current_device_tag);
            boxId = (TextView) itemView.findViewById(R.id.box_id);
            deviceSignOutButton = (AppCompatButton) itemView.findViewById(R.id.action_device_sign_out);
            itemView.setOnFocusChangeListener(focusChangeListener);
            // A row click clears the preference even when no listener is set, then forwards the
            // press to the button.
            itemView.setOnClickListener(v -> {
                PreferenceUtils.instance(mContext).setStringPreference("audiotracklanguage", null);
                deviceSignOutButton.performClick();
                YuppLog.e(TAG, "Logout :: ");
            });
            deviceSignOutButton.setOnClickListener(v -> {

                YuppLog.e(TAG, "Logout :: onClick");
                if (VerticalGridAdapter.this.onButtonClickListener != null) {

                     // The preference is cleared again after the listener call, but only when a
                     // listener exists.
                     VerticalGridAdapter.this.onButtonClickListener.onButtonClicked(deviceSignOutButton, getAdapterPosition());
                    PreferenceUtils.instance(mContext).setStringPreference("audiotracklanguage", null);
                }
            });
            // The row is focusable from creation and is never made unfocusable in bind; the
            // current device is blocked through setClickable instead.
            itemView.setFocusable(true);
        }
    }

}
