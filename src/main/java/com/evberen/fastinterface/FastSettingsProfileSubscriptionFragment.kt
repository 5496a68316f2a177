/*
 * Lists the user's active subscription packs inside the profile settings screen. When the view is
 * created, intFragment finds the views, sets up a vertical list with dividers and asks the SDK's
 * user manager for account details. The asynchronous reply either fills the list through
 * VerticalPacksAdapter or shows the no-data text. On success it also stores the first upgrade
 * package's title and partner code in preferences. Either reply hides the parent
 * FastSettingProfileFragment's progress bar, and a session-expired failure opens the expiry popup.
 */
package com.evberen.fastinterface

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evberen.androidtv.R
import com.evberen.tvapp.ui.fragment.settings.VerticalPacksAdapter
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.CustomItemDecoration
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.managers.User.UserManager
import com.evberen.yupptvsdk.model.Error
import com.evberen.yupptvsdk.model.UserAccountResponse

class FastSettingsProfileSubscriptionFragment : Fragment() {
    private lateinit var activePacksView: RecyclerView
    private val TAG = this.javaClass.simpleName
    private lateinit var verticalPackAdapter: VerticalPacksAdapter
    private lateinit var noDataTV: TextView
    private lateinit var packsHeader: LinearLayoutCompat
    private lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Holds the host activity rather than the passed context; onAttach runs before
        // onCreateView, so intFragment can use it.
        mContext = requireActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_fast_settings_profile_subscription, container, false)
        intFragment(v)
        return v
    }

    /**
     * Assigns every lateinit view field before starting the account request, so the callbacks can
     * touch them.
     */
    fun intFragment(v: View) {
        activePacksView = v.findViewById(R.id.active_packs_list)
        noDataTV = v.findViewById(R.id.no_data_tv)
        packsHeader = v.findViewById(R.id.packs_header)
        activePacksView.setLayoutManager(LinearLayoutManager(mContext, RecyclerView.VERTICAL, false))
        val decoration = CustomItemDecoration(
            mContext,
            R.drawable.us_vertical_grid_horizontal_divider
        )
        activePacksView.addItemDecoration(decoration)
        activePacksView.setHasFixedSize(false)
        val textView = v.findViewById<AppCompatTextView>(R.id.package_name)
        textView.gravity = Gravity.CENTER

        // The request is asynchronous; the views stay in their inflated state until one of the
        // callbacks runs.
        YuppTVSDK.getInstance().userManager.getUserAccountDetails(object : UserManager.UserCallback<UserAccountResponse?> {
            override fun onSuccess(response: UserAccountResponse?) {
                try {
                    (parentFragment as FastSettingProfileFragment).hideProgressBar()
                }catch (ex: Exception){}
                // The title is stored under "partnertittle" only when the first upgrade package
                // has a non-null, non-empty title; an empty title leaves any earlier stored value
                // in place.
                if(!response!!.upgradePackageDetails.isNullOrEmpty()){
                    if(response.upgradePackageDetails[0].title != null){
                        val partnertittle = response!!.upgradePackageDetails[0].title
                        if (partnertittle.length > 0)
                            PreferenceUtils.instance(mContext)
                                .setStringPreference(
                                    "partnertittle",
                                    response.upgradePackageDetails[0].title
                                )
                    }
                }
                // The partner code is stored whenever it is non-null, even if it is empty.
                if(!response!!.upgradePackageDetails.isNullOrEmpty()) {
                    if (response.upgradePackageDetails[0].partnerCode != null)
                        PreferenceUtils.instance(mContext)
                            .setStringPreference(
                                "partnercode",
                                response.upgradePackageDetails[0].partnerCode
                            )
                }
                // With one or more active packages the header is shown and a new adapter is
                // attached; with zero, the no-data text replaces both list and header.
                if(response!!.activePackages.size>0) {
                    noDataTV.visibility = View.GONE
                    packsHeader.visibility = View.VISIBLE
                    val packsData = response.activePackages
                    verticalPackAdapter = VerticalPacksAdapter(
                        mContext, packsData
                    )
                    activePacksView.adapter = verticalPackAdapter
                }else{
                    noDataTV.visibility = View.VISIBLE
                    activePacksView.visibility = View.GONE
                    packsHeader.visibility = View.GONE
                }
            }

            override fun onFailure(error: Error) {
                // Returns early when the fragment is detached, since the parent lookup and
                // getString need an attached fragment.
                if (!isAdded) return
                (parentFragment as FastSettingProfileFragment).hideProgressBar()
                // Only a session-expired code triggers the popup; any other error leaves the views
                // as inflated.
                if (error.code.equals(Constants.SESSION_EXPIRED)) {
                    NavigationUtils.showSessionExpirePopupForFast(activity,getString(R.string.session_error_msg))
                }
            }
        })

    }
}
