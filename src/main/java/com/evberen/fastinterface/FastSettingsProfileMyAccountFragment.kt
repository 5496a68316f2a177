/*
 * Shows a TV settings account screen with the signed-in user's email, mobile number, device id,
 * device name and an app version string, plus two focusable rows that open the change-password and
 * mobile-number flows. onViewCreated calls setupFragment before setupListeners, because the
 * listeners read the lateinit view fields that setupFragment assigns. onResume first fills the
 * fields from cached preference values and then asks the SDK for fresh user info. Its success
 * callback stores mUser and relabels the mobile button, and onClick later reads mUser to choose
 * which mobile screen to open. Each SDK read sits in its own try/catch, so a failing lookup shows
 * "N/A" or is skipped and the remaining fields still fill.
 */
package com.evberen.fastinterface

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberen.androidtv.R
import com.evberen.tvapp.enums.ScreenType
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.DeviceConfiguration
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.enums.Device
import com.evberen.yupptvsdk.managers.User.UserManager
import com.evberen.yupptvsdk.model.user.User

/**
 * The fragment is its own click listener, so both rows share onClick, which tells them apart by
 * comparing the clicked view with each row field.
 */
class FastSettingsProfileMyAccountFragment : Fragment() , View.OnClickListener{
    private lateinit var mActivity: FragmentActivity
    private lateinit var passwordFocusLayout: FrameLayout
    private lateinit var mobileNumberFocusLayout: FrameLayout
    private lateinit var mobileNumberInputText: AppCompatTextView
    private lateinit var mobileNumberStaticText: AppCompatTextView
    private lateinit var passwordStaticText: AppCompatTextView
    private lateinit var boxId: AppCompatTextView
    private lateinit var deviceVersion: AppCompatTextView

    private lateinit var updateMobileNumberButton: AppCompatButton
    private lateinit var changePasswordButton: AppCompatButton
    /**
     * Reassigned on every successful getUserInfo callback, so it holds the last fetched user, not
     * the one cached in preferences.
     */
    private lateinit var mUser: User

    private lateinit var userEmailLabel: AppCompatTextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fast_profile_settings_my_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragment(view)
        setupListeners()
        var deviceName: String = ""
        // The prefix comes from the build's device constant. Devices not listed keep an empty
        // prefix, so their label is only the model and the country.
        when (DeviceConfiguration.DEVICE_ID) {
            Device.ANDROIDTV -> deviceName = "AndroidTV : "
            Device.FIRETV -> deviceName = "FireTV : "
            Device.LYCATV -> deviceName = "Lyca TV : "
            Device.LEBARA -> deviceName = "Lebara SDMC : "
            Device.LEBARA_COSHIP -> deviceName = "Lebara COSHIP : "
            Device.SCOPE -> deviceName = "SCOPE : "
            Device.HUMAX -> deviceName = "HUMAX : "
            Device.STBTV -> deviceName = "STBTV : "
            else -> {}
        }
        // For FIRETV with model "M1" and session country "US", the label becomes "FireTV : M1
        // (US)". The right side is built before the append, so if the country lookup throws,
        // deviceName is unchanged and the catch appends only the model.
        try {
            deviceName += Build.MODEL + " (" + YuppTVSDK.getInstance().preferenceManager.sessionCountryCode + ")"
        } catch (e: Exception) {
            deviceName += Build.MODEL
        }
        view.findViewById<AppCompatTextView>(R.id.device_name).text = deviceName
    }

    override fun onResume() {
        super.onResume()
        // Skips all updates when the fragment is not attached to an activity, since the later
        // requireContext calls would throw.
        if (isAdded) {
            try {
                // Reads the email from the cached logged-in user. Any exception from the lookup
                // shows "N/A" instead.
                userEmailLabel.text = YuppTVSDK.getInstance().preferenceManager.loggedUser.email
            } catch (e: java.lang.Exception) {
                userEmailLabel.text = "N/A"
            }
            try {
                mobileNumberInputText.text = YuppTVSDK.getInstance().preferenceManager.loggedUser.mobile
            } catch (e: java.lang.Exception) {
                mobileNumberInputText.text = "N/A"
            }
            try {
                // The request is asynchronous. The surrounding catch only covers exceptions thrown
                // while starting it, not errors delivered later to onFailure.
                YuppTVSDK.getInstance().userManager.getUserInfo(object :
                    UserManager.UserCallback<User?> {
                    override fun onSuccess(user: User?) {
                        // Checked again inside the callback because the fragment may have been
                        // detached while the request was in flight.
                        if (isAdded) {
                            FirebaseCrashlytics.getInstance()
                                .log("FastSettingProfileMyAccountFragment > getUserInfo > onSuccess")
                            mUser = user!!
                            // The verify label needs status 0 and a non-empty number, and any
                            // other user gets the update label. The empty check below then
                            // overrides both, so status 0 with "" ends as add, and status 1 with a
                            // number stays update.
                            if (mUser.mobileStatus == 0 && mUser.mobile.isNotEmpty())
                                updateMobileNumberButton.text =
                                    requireContext().getString(R.string.verify_mobile_number)
                            else
                                updateMobileNumberButton.text =
                                    requireContext().getString(R.string.update_mobile_number)
                            if (mUser.mobile.isEmpty())
                                updateMobileNumberButton.text =
                                    requireContext().getString(R.string.add_mobile_number)
                            // The button is made visible only here, after a successful fetch,
                            // never in onFailure.
                            updateMobileNumberButton.visibility = View.VISIBLE
                        }
                    }

                    override fun onFailure(error: com.evberen.yupptvsdk.model.Error) {
                        if (isAdded) {
                            FirebaseCrashlytics.getInstance()
                                .log("FastSettingProfileMyAccountFragment > getUserInfo > onFailure")

                            // The cast assumes the parent is a FastSettingProfileFragment. If
                            // there is no parent, the call is skipped.
                            if (parentFragment != null) {
                                (parentFragment as FastSettingProfileFragment).hideProgressBar()
                            }

                            // Only the session-expired code opens a popup. Other errors are just
                            // logged after the progress bar is hidden.
                            if (error.code.equals(Constants.SESSION_EXPIRED)) {
                                NavigationUtils.showSessionExpirePopupForFast(
                                    activity,
                                    getString(R.string.session_error_msg)
                                )
                            }
                        }
                    }
                })
            } catch (e: java.lang.Exception) {
            }
            try {
                boxId.text = YuppTVSDK.getInstance().preferenceManager.deviceUniqueId
            } catch (e: java.lang.Exception) {
                boxId.text = "N/A"
            }
            // A fixed literal, not a value read from the installed package at run time.
            deviceVersion.text = "3.8.10"
            // Hides the parent's progress bar right after the request starts, without waiting for
            // a callback. A missing parent or a parent of another type is caught and ignored.
            try {
                (parentFragment as FastSettingProfileFragment).hideProgressBar()
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Must run before setupListeners and onResume, since both dereference the lateinit views
     * assigned here.
     */
    private fun setupFragment(view:View){
        mActivity = requireActivity()
        passwordFocusLayout = view.findViewById(R.id.password_focus_layout)
        mobileNumberFocusLayout = view.findViewById(R.id.mobile_num_focus_layout)
        mobileNumberInputText = view.findViewById(R.id.mobile_num_input_text)
        mobileNumberStaticText = view.findViewById(R.id.mobile_number_static_text)
        passwordStaticText = view.findViewById(R.id.password_static_text)
        userEmailLabel = view.findViewById(R.id.user_email_label)
        boxId = view.findViewById(R.id.box_id)
        deviceVersion = view.findViewById(R.id.device_version)


        changePasswordButton = view.findViewById(R.id.change_password_button)
        changePasswordButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.medium_jungle_green_1))
        changePasswordButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.us_bg_tv_action_button_rounded_normal)

        updateMobileNumberButton = view.findViewById(R.id.update_mobile_number_button)
        updateMobileNumberButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.medium_jungle_green_1))
        updateMobileNumberButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.us_bg_tv_action_button_rounded_normal)
    }

    /**
     * Each row's focus listener also restyles the row's button and labels, so focus on the row
     * container looks like focus on the button inside it.
     */
    fun setupListeners(){
        passwordFocusLayout.setOnClickListener(this);
        mobileNumberFocusLayout.setOnClickListener(this);

        // On focus, the row gets a dark green background, the focused button drawable and white
        // text. On losing focus, each of these goes back to the transparent, normal and manatee
        // values that setupFragment's styling started from.
        passwordFocusLayout.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                passwordFocusLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.Dark_jungle_green_1))
                changePasswordButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.us_bg_tv_action_button_rounded_focused)
                changePasswordButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.us_white))
                passwordStaticText.setTextColor(ContextCompat.getColor(requireContext(), R.color.whites))
            } else {
                passwordFocusLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.us_transparent))
                changePasswordButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.us_bg_tv_action_button_rounded_normal)
                changePasswordButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.action_text_color))
                passwordStaticText.setTextColor(ContextCompat.getColor(requireContext(), R.color.manatee_1))
            }
        }

        // This listener works like the password row's, and it also recolors the mobile number
        // value along with its static label.
        mobileNumberFocusLayout.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                mobileNumberFocusLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.Dark_jungle_green_1))
                updateMobileNumberButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.us_bg_tv_action_button_rounded_focused)
                updateMobileNumberButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.us_white))
                mobileNumberInputText.setTextColor(ContextCompat.getColor(requireContext(), R.color.whites))
                mobileNumberStaticText.setTextColor(ContextCompat.getColor(requireContext(), R.color.whites))
            } else {
                mobileNumberFocusLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.us_transparent))
                updateMobileNumberButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.us_bg_tv_action_button_rounded_normal)
                updateMobileNumberButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.action_text_color))
                mobileNumberInputText.setTextColor(ContextCompat.getColor(requireContext(), R.color.manatee_1))
                mobileNumberStaticText.setTextColor(ContextCompat.getColor(requireContext(), R.color.manatee_1))
            }
        }
    }

    /**
     * Uses reference equality on the views, so a click from any other view falls through both
     * branches with no effect.
     */
    override fun onClick(view: View?) {
        if(view==passwordFocusLayout){
            // The analytics event is sent before navigating, on every click of the password row.
            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT, AnalyticsUtils.EVENT_CHANGE_PWD, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
            NavigationUtils.navigateToChangePassword(activity)
        }
        else if(view==mobileNumberFocusLayout){
            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT, AnalyticsUtils.EVENT_CHANGE_MOB_NO, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)

            // mUser is assigned only in the getUserInfo success callback. Status 0 with a number
            // routes to verification. Otherwise the presence of a number
            // chooses update or add.
            if (!::mUser.isInitialized) return
            if (mUser.mobileStatus == 0 && !mUser.mobile.isNullOrEmpty()) NavigationUtils.navigateToUpdateMobile(activity, ScreenType.MOBILE_VERIFY, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT) else {
                if (mUser.mobile != null && mUser.mobile.length != 0) {
                    NavigationUtils.navigateToUpdateMobile(activity, ScreenType.UPDATE_MOBILE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
                } else {
                    NavigationUtils.navigateToUpdateMobile(activity, ScreenType.ADD_MOBILE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
                }
            }
            // Sent after any of the three mobile navigations, not only the verify one, and skipped
            // when the early return above fires because mUser is not set yet.
            val bundle: Bundle = Bundle()
            bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION, bundle)
        }
    }
}
