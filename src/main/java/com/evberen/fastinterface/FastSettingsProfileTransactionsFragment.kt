/*
 * Lists the user's past transactions in the profile settings screen. intFragment finds the views,
 * sets up a vertical list with dividers and requests transactions from the SDK's user manager with
 * the fixed arguments 10 and -1. The asynchronous reply either fills the list through
 * VerticalTransactionsAdapter or shows the no-data text. Both replies hide the parent
 * FastSettingProfileFragment's progress bar. A session-expired failure opens the expiry popup, and
 * any other failure puts the error message into the no-data text.
 */
package com.evberen.fastinterface

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evberen.androidtv.R
import com.evberen.tvapp.ui.fragment.settings.VerticalTransactionsAdapter
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.CustomItemDecoration
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.managers.User.UserManager
import com.evberen.yupptvsdk.model.Error
import com.evberen.yupptvsdk.model.UserTransactionResponse

class FastSettingsProfileTransactionsFragment : Fragment() {
    private lateinit var transactionsView: RecyclerView
    private val TAG = this.javaClass.simpleName
    private lateinit var verticalTransactionsAdapter: VerticalTransactionsAdapter
    private lateinit var noDataTV: TextView
    private lateinit var transationsHeader: LinearLayoutCompat
    private lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is the host activity, set before onCreateView calls intFragment.
        mContext = requireActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View =
            inflater.inflate(R.layout.fragment_fast_settings_profile_transaction, container, false)
        intFragment(v)
        return v
    }

    fun intFragment(v: View) {
        transactionsView = v.findViewById(R.id.transactions_list)
        noDataTV = v.findViewById(R.id.no_data_tv)
        transationsHeader = v.findViewById(R.id.transactions_header)
        transactionsView.setLayoutManager(
            LinearLayoutManager(
                mContext,
                RecyclerView.VERTICAL,
                false
            )
        )
        val decoration = CustomItemDecoration(
            mContext,
            R.drawable.us_vertical_grid_horizontal_divider
        )
        transactionsView.addItemDecoration(decoration)
        transactionsView.setHasFixedSize(false)
        // The call returns at once; the views keep their inflated visibility until a callback
        // runs.
        YuppTVSDK.getInstance().userManager.getUserTransactions(
            10,
            -1,
            object : UserManager.UserCallback<UserTransactionResponse> {
                override fun onSuccess(userTransactionResponse: UserTransactionResponse) {
                    // The swallowed exception covers a missing or differently typed parent, so the
                    // list is still filled.
                    try {
                        (parentFragment as FastSettingProfileFragment).hideProgressBar()
                    }catch (ex: Exception){}
                    YuppLog.d("userTransactionResponse",userTransactionResponse.toString())
                    val list = userTransactionResponse.orders
                    // A non-empty orders list shows the header and attaches a new adapter over
                    // those orders; an empty list shows the no-data text and hides the list and
                    // its header.
                    if (list.size > 0) {
                        noDataTV.visibility = View.GONE
                        transationsHeader.visibility = View.VISIBLE
                        val packsData = userTransactionResponse.orders
                        verticalTransactionsAdapter = VerticalTransactionsAdapter(
                            mContext, packsData
                        )
                        transactionsView.adapter = verticalTransactionsAdapter
                    } else {
                        noDataTV.visibility = View.VISIBLE

                        transactionsView.visibility = View.GONE
                        transationsHeader.visibility = View.GONE
                    }
                }

                override fun onFailure(error: Error?) {
                    // A detached fragment has no parent or resources to use, so the failure is
                    // dropped.
                    if (!isAdded) return
                    // A null parent is skipped; a non-null parent is cast directly to
                    // FastSettingProfileFragment.
                    if (parentFragment != null) {
                        (parentFragment as FastSettingProfileFragment?)!!.hideProgressBar()
                    }
                    if (error!!.code.equals(Constants.SESSION_EXPIRED)) {
                        NavigationUtils.showSessionExpirePopupForFast(activity,getString(R.string.session_error_msg))
                    } else {
                        noDataTV.text = error.message.toString()
                        noDataTV.visibility = View.VISIBLE

                        transactionsView.visibility = View.GONE
                        transationsHeader.visibility = View.GONE
                    }
                }
            })

    }
}
