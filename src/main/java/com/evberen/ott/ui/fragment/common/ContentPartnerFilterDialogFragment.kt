/*
 * Shows a full-screen dialog in which the user picks content partners from a six-column grid, then
 * saves the choice and applies it. The dialog reads the partner list from the SDK's application
 * manager and seeds the shared partnersSelected set from the stored filter string. The inner
 * adapter and the buttons all change that one set of partner codes. Apply joins the set into a
 * "partnerCode:" string, which is stored locally when nobody is logged in, or sent to the server
 * and stored under a separate key when a user is logged in. The host MainActivity is then asked to
 * refresh its sections.
 */
package com.evberen.ott.ui.fragment.common

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evberen.ott.R
import com.evberen.ott.enums.DialogType
import com.evberen.ott.ui.activity.MainActivity
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.AnalyticsManager
import com.evberen.ott.utils.AnalyticsUtils
import com.evberen.ott.utils.GridSpacingItemDecoration
import com.evberen.ott.utils.NavigationUtils
import com.evberen.ott.utils.OttCLog
import com.evberen.ott.utils.PreferenceUtils
import com.evberen.ott.utils.Utils
import com.evberen.ott.utils.loader.LoadingScaly
import com.evberen.ottsdk.model.Networks

/**
 * ContentPartnerFilterDialogFragment class
 * <p>
 *   Full screen dialog for choosing the content partners used to filter content.
 * </p>
 */
class ContentPartnerFilterDialogFragment : DialogFragment() {
    /**
     * Button whose click adds every partner code to the selection and then keeps focus on itself.
     */
    var actionSelectAll: AppCompatButton? = null
    /**
     * Multi-role button: its label switches between "Select all" and "Clear all" as the selection
     * changes, and reads OK when no partners loaded. Its click handler picks its action by
     * comparing this label.
     */
    var btCancel: AppCompatButton? = null
    /**
     * Set to true by the cancel/select button and to false by a partner card click.
     */
    var isSelectAllButtonClicked = false
    private var partnerAdapter: NewFilterAdapter? = null
    var partnersList: List<Networks>? = null
    private var progressBar: LoadingScaly? = null
    private var recyclerViewPartner: RecyclerView? = null
    private var showSubscibePartners = false
    var tvPartnerLayoutTitle: AppCompatTextView? = null
    /**
     * Codes of the partners currently ticked. It is a set, so repeated adds of the same code keep
     * one entry.
     */
    var partnersSelected = HashSet<String>()
    private var partnerString = ""
    private var notSelectedPartnerString: String? = ""
    private var filterValue: String? = ""
    var mPayTypeSelectedItem = -1
    /**
     * Companion::class.java.name is the companion class's name, e.g.
     * "...ContentPartnerFilterDialogFragment$Companion", used as the log tag.
     */
    val TAG: String = Companion::class.java.name

    /**
     * New Instance For Dialog Fragment
     */
    companion object {
        @JvmStatic
        fun newInstance() = ContentPartnerFilterDialogFragment()
    }

    /**
     * On Create Method
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog built by the superclass is discarded; the custom full-screen dialog below is
        // returned instead.
        super.onCreateDialog(savedInstanceState)
        return filterDialog()
    }

    /**
     * Builds the dialog's views, loads the partners and wires all button handlers. The selection
     * must be restored before the adapter is attached so the first bind can show ticks.
     */
    private fun filterDialog(): Dialog {
        val filerDialog = Dialog(requireActivity(), android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        filerDialog.setContentView(R.layout.fl_fragment_content_partner_filter)
        recyclerViewPartner = filerDialog.findViewById(R.id.recyclerViewPartners)
        val contentLayout: NestedScrollView = filerDialog.findViewById(R.id.contentLayout)
        val errorLayout = filerDialog.findViewById<RelativeLayout>(R.id.error_layout)
        errorLayout.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
        val errorTitle = filerDialog.findViewById<TextView>(R.id.errortitle)
        btCancel = filerDialog.findViewById(R.id.btCancel)
        actionSelectAll = filerDialog.findViewById(R.id.action_select)
        val btApply: AppCompatButton = filerDialog.findViewById(R.id.btApply)
        // Both buttons start disabled and are enabled only after the partner list check below.
        btApply.isEnabled = false
        btCancel?.isEnabled = false
        progressBar = filerDialog.findViewById(R.id.progressBar)
        tvPartnerLayoutTitle = filerDialog.findViewById(R.id.tvPartnertitle)
        // Restores the stored selection into partnersSelected before any card is bound.
        fetchPersistedFilterList()
        val mLayoutManager = GridLayoutManager(activity, 6)
        recyclerViewPartner?.layoutManager = mLayoutManager
        recyclerViewPartner?.addItemDecoration(GridSpacingItemDecoration(6, 4, true))
        progressBar!!.visibility = View.VISIBLE
        // Partners come synchronously from the SDK's application manager. A null or empty list
        // takes the error branch.
        val networkList = APIUtils.getOTTSdkInstance(activity).applicationManager.networkList
        partnersList = networkList
        if (networkList != null && networkList.size > 0) {
            errorLayout.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
            btApply.isEnabled = true
            btApply.visibility = View.VISIBLE
            tvPartnerLayoutTitle?.text = activity?.resources?.getString(R.string.active_partners)
            btCancel!!.isEnabled = true
            btCancel!!.visibility = View.VISIBLE
            recyclerViewPartner?.layoutManager = GridLayoutManager(activity, 6)
            // The adapter shares the fragment's partnersSelected set, so card toggles and the
            // button handlers see the same selection.
            val adapter = NewFilterAdapter(partnersList as MutableList<Networks>, false, false)
            partnerAdapter = adapter
            recyclerViewPartner?.adapter = adapter
            // Focus goes to the first card after a short delay, once the grid has laid out its
            // children.
            requestFocusToPartnerRecyclerView()
            progressBar!!.visibility = View.GONE
        } else {
            progressBar!!.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
            btApply.visibility = View.GONE
            btCancel?.isEnabled = true
            // With no partners, the cancel button is relabelled OK. Its label then matches neither
            // Select all nor Clear all, so a click falls through to dismiss().
            btCancel?.text = activity?.getString(R.string.fl_ok)
            btCancel?.requestFocus()
            errorTitle.text = "Oops! Data not found. Try Again."
        }
        // Keep focus from leaving the dialog through the buttons
        btApply.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_DPAD_UP }
        // Returning true consumes the key, so DPAD_UP on Apply and DPAD_DOWN on the cancel button
        // do nothing and focus stays inside the dialog.
        btCancel?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_DPAD_DOWN }
        // Apply needs a network connection. Without one it only shows a toast and the dialog stays
        // open.
        btApply.setOnClickListener {
            if (Utils.checkForInternet(activity)) {
                PreferenceUtils.instance(activity)
                    .setLongPreference("fl_pref_key_filter_selected_time", System.currentTimeMillis())
                OttCLog.d("selectedFilters", "list:" + partnersSelected.size)
                // An empty selection is rejected with a failure popup and nothing is saved.
                if (partnersSelected.size == 0) {
                    val map = HashMap<String, String>()
                    map["dialog_key_message"] = activity!!.getString(R.string.fl_error_please_select_any_filter)
                    NavigationUtils.showDialog(activity, DialogType.DIALOG_FAILURE_POPUP, map, null, null)
                } else {
                    // Joins the selected codes with commas, e.g. {A, B} gives "A,B". The order
                    // follows HashSet iteration, not the grid order.
                    partnerString = ""
                    if (partnersSelected.isNotEmpty()) {
                        for (partner in partnersSelected) {
                            partnerString = if (partnerString.isEmpty()) {
                                partner
                            } else {
                                "$partnerString,$partner"
                            }
                        }
                    }
                    // filterValue is reset to empty first, so the check on the next line always
                    // picks the "partnerCode:" branch, e.g. "partnerCode:A,B".
                    filterValue = ""
                    if (partnerString.isNotEmpty()) {
                        filterValue = if (filterValue!!.isEmpty()) "partnerCode:$partnerString" else ""
                    }
                    Toast.makeText(context, getString(R.string.fl_filter_applied_successfully), Toast.LENGTH_SHORT).show()
                    OttCLog.e("filterValue", filterValue)
                    OttCLog.e("partner string", partnerString)
                    AnalyticsUtils.getInstance().trackNewEvent(
                        AnalyticsManager.getInstance().EVENT_FILTER,
                        AnalyticsManager.getInstance().generatePartners(activity, partnerString)
                    )
                    // Logged-out users keep the filter only on the device.
                    // fetchPersistedFilterList reads the same key back for them.
                    if (APIUtils.getPreferenceManager(activity).loggedUser == null) {
                        PreferenceUtils.instance(activity)
                            .setStringPreference("fl_pref_key_filter_selected_content", filterValue)
                    } else {
                        // For a logged-in user, the local key is cleared and the selection is
                        // stored under the _epg key. fetchPersistedFilterList reads that key when
                        // a user is logged in.
                        PreferenceUtils.instance(context)
                            .setStringPreference("fl_pref_key_filter_selected_content", null)
                        if (partnerAdapter != null) {
                            notSelectedPartnerString = ""
                            // Builds a "$"-separated string of the codes not selected. With
                            // partners A, B, C and selection {B}, the result is "A$C".
                            for (networks in partnersList!!) {
                                if (notSelectedPartnerString!!.isEmpty()) {
                                    if (!partnersSelected.contains(networks.code)) {
                                        notSelectedPartnerString = networks.code
                                    }
                                    continue
                                }
                                if (!partnersSelected.contains(networks.code)) {
                                    notSelectedPartnerString = notSelectedPartnerString + "\$" + networks.code
                                }
                            }
                        }
                        // Sends the comma-joined codes to the server. The progress bar stays
                        // visible until the callback hides it.
                        updateFilterPreferences(partnerString)
                        PreferenceUtils.instance(activity)
                            .setStringPreference("fl_pref_key_filter_selected_content_epg", filterValue)
                    }
                    if (activity is MainActivity) {
                        (activity as MainActivity).updateSectionData()
                    }
                    // Sets the reload flag before closing so that code reading this preference can
                    // reload with the new filter.
                    PreferenceUtils.instance(activity).setBooleanPreference("fl_pref_key_filter_reload", true)
                    filerDialog.cancel()
                }
            } else {
                Toast.makeText(context, R.string.fl_error_checkinternet, Toast.LENGTH_SHORT).show()
            }
        }
        // The action depends on the current label: Clear all empties the selection, Select all
        // adds every code, and any other label closes the dialog.
        btCancel?.setOnClickListener {
            isSelectAllButtonClicked = true
            if (btCancel?.text.toString() == activity?.resources?.getString(R.string.fl_clear_all)) {
                partnersSelected.clear()
                handlerForSetNotify(activity?.resources?.getString(R.string.fl_clear_all))
            } else if (btCancel?.text.toString() == activity?.resources?.getString(R.string.fl_select_all)) {
                // A null list counts as zero partners, and partners with a null code are skipped.
                val pCount = partnersList?.size ?: 0
                for (i in 0 until pCount) {
                    val code = partnersList?.get(i)?.code
                    if (code != null) {
                        partnersSelected.add(code)
                    }
                }
                // The Clear all text is passed here so that focus comes back to this button after
                // the refresh.
                handlerForSetNotify(activity?.resources?.getString(R.string.fl_clear_all))
            } else {
                dismiss()
            }
        }
        // Adds every partner code like the Select all branch above, but returns focus to this
        // button instead.
        actionSelectAll!!.setOnClickListener {
            val pCount = partnersList?.size ?: 0
            for (i in 0 until pCount) {
                val code = partnersList?.get(i)?.code
                if (code != null) {
                    partnersSelected.add(code)
                }
            }
            handlerForSetNotify(activity?.resources?.getString(R.string.fl_select_all))
        }
        return filerDialog
    }

    /**
     * Restores the saved selection, choosing the key by login state as Apply does. For example,
     * "partnerCode:A,B" loses its prefix, becomes "A,B" and adds {A, B}. An empty value adds
     * nothing.
     */
    private fun fetchPersistedFilterList() {
        var filterValue = if (APIUtils.getPreferenceManager(activity).loggedUser == null) {
            PreferenceUtils.instance(activity).getStringPreference("fl_pref_key_filter_selected_content")
        } else {
            PreferenceUtils.instance(activity).getStringPreference("fl_pref_key_filter_selected_content_epg")
        }
        OttCLog.i(TAG, "fetchPersistedFilterList: filterValue: $filterValue")
        filterValue = filterValue.replace("partnerCode:", "")
        OttCLog.i(TAG, "fetchPersistedFilterList: filterValue: $filterValue")
        if (filterValue.isNotEmpty()) {
            partnersSelected.addAll(filterValue.split(","))
            OttCLog.i(TAG, "fetchPersistedFilterList: partnersSelected: $partnersSelected")
        }
    }

    /**
     * Redraws every card from the updated selection after 300 ms, then moves focus to the cancel
     * button if the Clear all text was passed, or to the Select all action otherwise.
     */
    private fun handlerForSetNotify(btSelectClearAllText: String?) {
        // The no-argument Handler posts to the current thread's looper, which is the main thread
        // when called from these click handlers.
        Handler().postDelayed({
            partnerAdapter?.notifyDataSetChanged()
            if (btSelectClearAllText.equals(activity?.resources?.getString(R.string.fl_clear_all))) {
                btCancel?.requestFocus()
            } else {
                actionSelectAll?.requestFocus()
            }
        }, 300L)
    }

    /**
     * getChildAt(0) is null until the grid has laid out, in which case the safe call does nothing.
     */
    private fun requestFocusToPartnerRecyclerView() {
        Handler().postDelayed({
            recyclerViewPartner?.getChildAt(0)?.requestFocus()
        }, 100L)
    }

    /**
     * On Dismiss Method
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity is MainActivity) {
            (activity as MainActivity).giveFocusToFragment(true)
        }
    }

    /**
     * Sends the selected partner codes to the server. The progress bar shown here is hidden on
     * success or failure, but only while the fragment is still added, since the callback may
     * arrive after it is gone.
     */
    private fun updateFilterPreferences(selectedContentPartners: String?) {
        progressBar!!.visibility = View.VISIBLE
        OttCLog.e("updateFilterPreferences", "selectedContentPartners: $selectedContentPartners")
        APIUtils.updateUserFilterPreferencesNew(requireActivity(), selectedContentPartners,
            object : APIUtils.APIStatusListener {
                override fun onSuccess(contentPage: Any?) {
                    if (isAdded) {
                        progressBar!!.visibility = View.GONE
                    }
                }

                override fun onFailure(error: com.evberen.ottsdk.model.Error?) {
                    if (isAdded) {
                        progressBar!!.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Variant that sends blocked partners and a pay type. payTypePreference must be non-null, and
     * its commas become "$", so "x,y" is sent as "x$y".
     */
    private fun updateFilterPreferences(blockedContentPartners: String?, payTypePreference: String?) {
        progressBar!!.visibility = View.VISIBLE
        var payType = payTypePreference!!
        if (payType.contains(",")) {
            payType = payType.replace(",", "\$")
        }
        OttCLog.e("updateFilterPreferences", "$blockedContentPartners -- $payType")
        APIUtils.updateUserFilterPreferences(requireActivity(), blockedContentPartners, payType,
            object : APIUtils.APIStatusListener {
                override fun onSuccess(contentPage: Any?) {
                    if (isAdded) {
                        progressBar!!.visibility = View.GONE
                    }
                }

                override fun onFailure(error: com.evberen.ottsdk.model.Error?) {
                    if (isAdded) {
                        progressBar!!.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Grid adapter for partner cards. Each card's tick state is read from and written to the
     * fragment's partnersSelected set.
     */
    inner class NewFilterAdapter(
        private val partnerList: List<Networks>,
        private var contentType: Boolean,
        private var showSubscribe: Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var card_bg_default_state: Drawable? = null
        private var card_bg_focused_state: Drawable? = null
        private var mDefaultCardImage: Drawable? = null
        /**
         * Records the position of the last clicked card.
         */
        private var itemClickedPosition = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.fl_card_content_partner_filter_image, parent, false)
            // The focused and default card backgrounds are shared by all holders and reloaded on
            // every view creation.
            card_bg_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state)
            card_bg_default_state = resources.getDrawable(R.drawable.fl_card_bg_default_state_filter)
            return FilterViewHolder(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val filterViewHolder = holder as FilterViewHolder
            // Views are recycled, so the check mark and title colour are reset first. setImageFocus
            // then restores them from the selection set.
            filterViewHolder.checkMark.visibility = View.GONE
            filterViewHolder.contentTitle.setTextColor(resources.getColor(R.color.fl_landing_subtitle_color))
            val iconUrl: String = partnerList[position].iconUrl
            val name: String = partnerList[position].name
            // mSelected is captured by this bind's click and focus listeners and updated after
            // each toggle, so later clicks on the same card keep alternating.
            var mSelected = partnersSelected.contains(partnerList[position].code)
            OttCLog.e(
                "Partner",
                " image url " + APIUtils.getOTTSdkInstance(activity).mediaManager.getImageAbsolutePath(iconUrl)
            )
            Glide.with(activity!!)
                .load(APIUtils.getOTTSdkInstance(activity).mediaManager.getImageAbsolutePath(iconUrl))
                .error(R.drawable.fl_ic_filter_default)
                .placeholder(R.drawable.fl_ic_filter_default)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(filterViewHolder.partnerImage)
            filterViewHolder.contentTitle.text = name
            setImageFocus(filterViewHolder, mSelected)
            // A click toggles the partner's code in the shared set and updates this card's visuals
            // directly, without notifying the adapter.
            filterViewHolder.partnerImage.setOnClickListener {
                isSelectAllButtonClicked = false
                if (mSelected) {
                    filterViewHolder.checkMark.visibility = View.GONE
                    filterViewHolder.partnerImage.clearColorFilter()
                    filterViewHolder.contentTitle.setTextColor(resources.getColor(R.color.fl_landing_subtitle_color))
                    partnersSelected.remove(partnerList[position].code)
                } else {
                    setImageFocus(filterViewHolder, !mSelected)
                    partnersSelected.add(partnerList[position].code)
                }
                // Re-reads membership so the next click and the focus listener see the new state.
                mSelected = partnersSelected.contains(partnerList[position].code)
                itemClickedPosition = position
                // Refreshes the cancel button label after each toggle, for example to Clear all
                // once every partner is ticked.
                setButtonCancelValue()
            }
            filterViewHolder.partnerImage.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // A focused card scales up to 105% and shows the focused overlay. Losing focus
                    // restores 100% scale and the default overlay.
                    holder.itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250L)
                    filterViewHolder.focus_overlay.background = card_bg_focused_state
                    // The title of an unselected card is kept at the subtitle colour while it has
                    // focus.
                    if (!mSelected) {
                        filterViewHolder.contentTitle.setTextColor(resources.getColor(R.color.fl_landing_subtitle_color))
                    }
                } else {
                    holder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250L)
                    filterViewHolder.focus_overlay.background = card_bg_default_state
                }
            }
            setImageFocus(filterViewHolder, mSelected)
            // Each bind also refreshes the cancel button label, so the label matches the restored
            // selection when the grid first appears.
            setButtonCancelValue()
        }

        override fun getItemCount(): Int = partnerList.size

        private fun setButtonCancelValue() {
            // Compares counts only. For example, with 6 partners and 6 selected codes, the label
            // becomes Clear all; otherwise it is Select all.
            if (partnersSelected.size == partnerList.size) {
                btCancel?.text = activity?.resources?.getString(R.string.fl_clear_all)
            } else {
                btCancel?.text = activity?.resources?.getString(R.string.fl_select_all)
            }
        }

        /**
         * For a selected card, shows the tick, makes the title white and dims the icon with a
         * half-transparent tint. For an unselected card, removes the tint and tick only; the title
         * colour is reset by the bind or click code instead.
         */
        private fun setImageFocus(holder: FilterViewHolder, set: Boolean) {
            if (set) {
                holder.contentTitle.setTextColor(resources.getColor(R.color.fl_white))
                holder.contentTitle.visibility = View.VISIBLE
                holder.checkMark.visibility = View.VISIBLE
                holder.partnerImage.setColorFilter(resources.getColor(R.color.fl_half_transparent))
            } else {
                holder.partnerImage.clearColorFilter()
                holder.checkMark.visibility = View.GONE
            }
        }

        /**
         * Holds the views of one card inflated from the partner card layout.
         */
        inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var contentTitle: TextView = itemView.findViewById(R.id.partner_title)
            var mainLayout: RelativeLayout = itemView.findViewById(R.id.main_layout)
            var partnerImage: AppCompatImageView = itemView.findViewById(R.id.partner_icon)
            val checkMark: AppCompatImageView = itemView.findViewById(R.id.check_mark)
            var focus_overlay: FrameLayout = itemView.findViewById(R.id.focus_overlay)
        }
    }
}
