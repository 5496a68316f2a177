/*
 * Shows a full-screen TV dialog that loads content filter groups (partners and pay types) with
 * images, restores the saved selection, lets the user toggle cards in six-column grids, and on
 * Apply turns the selection into a filter string. filterDialog builds the views and starts the
 * fetch; on success, separateStringSetSelected marks saved codes as selected and creates one
 * NewFilterAdapter per grid. Cards, the select/clear-all button and the restore step all change
 * isSelected directly on the model objects in contentListWithImage, and Apply reads the selection
 * back from those same objects. Guests keep the filter string in local preferences, while
 * logged-in users send their unselected partners and pay types to the server. The bottom button's
 * current text decides what a press on it does.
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
import android.widget.LinearLayout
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
import com.evberen.ott.ui.activity.MainActivity
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.GridSpacingItemDecoration
import com.evberen.ott.utils.OttCLog
import com.evberen.ott.utils.PreferenceUtils
import com.evberen.ott.utils.Utils
import com.evberen.ott.utils.loader.LoadingScaly
import com.evberen.ottsdk.ContentFilterWithImage
import com.evberen.ottsdk.model.Error

/**
 * Created with no arguments; all state is held in fields that filterDialog and the fetch callback
 * fill in, so the click handlers depend on the fetch having finished first.
 */
class NewFilterDialogFragment : DialogFragment() {
    private var recyclerViewPartner: RecyclerView? = null
    private var recyclerViewPayType: RecyclerView? = null
    private var recyclerViewSubscribedPartner: RecyclerView? = null
     /**
      * Its label also acts as its mode: "Clear all" and "Select all" change every group, and any
      * other label (such as OK after a failed fetch) dismisses the dialog.
      */
     var btCancel: AppCompatButton? = null
    private var progressBar: LoadingScaly? = null
    /**
     * Set to true by the bottom button and reset to false by any card click; while true, binding
     * shows each card's current isSelected instead of applying defaults and skips refocusing the
     * last clicked card.
     */
    var isSelectAllButtonClicked = false
   /**
    * Filter groups from the API. separateStringSetSelected uses index 0 for the partner group and
    * index 1 for the pay-type group; elsewhere groups are found by filterCode instead.
    */
   var contentListWithImage: List<ContentFilterWithImage>? = null
    /**
     * Comma-joined codes of the selected partners, rebuilt on every Apply press; for example
     * "A,C".
     */
    private var partnerString = ""
    /**
     * Comma-joined selected pay-type codes; it is reset only when a pay-type adapter exists, so
     * otherwise it keeps its previous value.
     */
    private var payTypeString = ""
    /**
     * Unselected partner codes joined with "$", sent to the server as blocked partners for
     * logged-in users.
     */
    private var notSelectedPartnerString = ""
    /**
     * The filter string built on Apply, in the "partnerCode:...;payType:..." form that the restore
     * step parses back.
     */
    private var filterValue = ""
    private var partnerAdapter: NewFilterAdapter? = null
    private var payTypeAdapter: NewFilterAdapter? = null
    private var subscribedPartnerAdapter: NewFilterAdapter? = null
    var mPayTypeSelectedItem = -1
    var tvPartnerLayoutTitle: AppCompatTextView? = null
    /**
     * Set to true when the first group has subscribed partners. It picks the grid title and the
     * first card to focus, and decides whether subscribed partners count when default and
     * selection states are checked.
     */
    private var showSubscibePartners = false
    private var subscribedPartnerLayout: LinearLayout? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is created but not returned; the fragment uses its own full-screen
        // Dialog instead.
        super.onCreateDialog(savedInstanceState)
        return filterDialog()
    }

    /**
     * Builds and wires the dialog, starts the asynchronous filter fetch, and installs the key and
     * click listeners. Both buttons start disabled until a fetch callback enables them, so nothing
     * acts on a null list.
     */
    private fun filterDialog(): Dialog {
        // A device-default, full-screen theme with no action bar; the layout supplies all the
        // chrome.
        val dialog = Dialog(requireActivity(), android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        dialog.setContentView(R.layout.fl_fragment_new_filter)
        recyclerViewPayType = dialog.findViewById(R.id.recyclerViewPayType)
        recyclerViewPartner = dialog.findViewById(R.id.recyclerViewPartners)
        recyclerViewSubscribedPartner = dialog.findViewById(R.id.recyclerViewSubscribedPartner)
        subscribedPartnerLayout = dialog.findViewById(R.id.subscribedPartnerLayout)
        // Kept hidden until separateStringSetSelected finds a partner group with subscribed
        // partners and gives that grid an adapter.
        subscribedPartnerLayout?.visibility = View.GONE
        val contentLayout = dialog.findViewById<NestedScrollView>(R.id.contentLayout)
        val layoutError = dialog.findViewById<RelativeLayout>(R.id.error_layout)
        layoutError.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
        val errorTitle = dialog.findViewById<TextView>(R.id.errortitle)
        btCancel = dialog.findViewById(R.id.btCancel)
        val btOk = dialog.findViewById<AppCompatButton>(R.id.btApply)
        btOk.isEnabled = false
        btCancel?.isEnabled = false
        progressBar = dialog.findViewById(R.id.progressBar)
        tvPartnerLayoutTitle = dialog.findViewById(R.id.tvPartnertitle)
        // Six columns with spacing 4 and edge spacing on; the partner and pay-type grids each get
        // their own manager.
        val gridLayoutManager = GridLayoutManager(activity, 6)

        recyclerViewPartner?.layoutManager = gridLayoutManager
        recyclerViewPartner?.addItemDecoration(GridSpacingItemDecoration(6, 4, true))
        recyclerViewPayType?.layoutManager = GridLayoutManager(activity, 6)
        recyclerViewPayType?.addItemDecoration(GridSpacingItemDecoration(6, 4, true))
        // This grid gets only its spacing here; its layout manager is set later, when its adapter
        // is created.
        recyclerViewSubscribedPartner?.addItemDecoration(GridSpacingItemDecoration(6, 4, true))
        // The spinner covers the fetch and is hidden in both callbacks.
        progressBar!!.visibility = View.VISIBLE
        // Both callbacks run later, once the request finishes, so the listeners below are already
        // installed by then.
        APIUtils.getContentFiltersWithImage(activity, object : APIUtils.APIStatusListener {
            override fun onSuccess(response: Any) {
                progressBar!!.visibility = View.GONE
                layoutError.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE

                btOk.isEnabled = true
                btOk.visibility = View.VISIBLE
                if (activity!=null){
                    // The button starts as Select all; separateStringSetSelected then changes it
                    // to Clear all if there is a saved or default selection.
                    btCancel?.text = activity?.resources?.getString(R.string.fl_select_all)
                }

                // Unchecked cast: the response is treated as the ordered list of filter groups.
                contentListWithImage = response as List<ContentFilterWithImage>

                // Only the first group is checked for subscribed partners. If it has any, the
                // ordinary partner grid is titled as "other partners"; otherwise it is titled as
                // "active partners".
                if (contentListWithImage!![0].subscribedPartners != null && contentListWithImage!![0].subscribedPartners.size > 0){
                    showSubscibePartners = true
                    tvPartnerLayoutTitle?.text = activity?.resources?.getString(R.string.fl_other_partners)
                }else{
                    tvPartnerLayoutTitle?.text = activity?.resources?.getString(R.string.active_partners)
                }
                // An empty string here means no filter is saved (for example, for a logged-in user
                // this key is overwritten on Apply), so defaults are used instead.
                val savedFilterValue = PreferenceUtils.instance(activity).getStringPreference("fl_pref_key_filter_selected_content")
                if (savedFilterValue.isNotEmpty()) {
                    // saved filter looks like "partnerCode:a,b;payType:c"
                    if (savedFilterValue.contains(";")) {
                        // Part 0 is the partner list and part 1 the pay-type list, the same order
                        // Apply writes them in. When both are present, separateStringSetSelected
                        // runs twice and rebuilds the adapters each time.
                        val filterValueArray =
                            savedFilterValue.split(";".toRegex()).toTypedArray()
                        if (filterValueArray[0].contains("partnerCode")) {
                            // The second argument is also the index into contentListWithImage: 0
                            // is the partner group and 1 the pay-type group.
                            separateStringSetSelected(filterValueArray[0], 0)
                        }
                        if (filterValueArray[1].contains("payType")) {
                            separateStringSetSelected(filterValueArray[1], 1)
                        }
                    } else {
                        if (savedFilterValue.contains("partnerCode")) {
                            separateStringSetSelected(savedFilterValue, 0)
                        } else if (savedFilterValue.contains("payType")) {
                            separateStringSetSelected(savedFilterValue, 1)
                        }
                    }
                } else {
                    // With nothing saved, this only sets the button label from defaultSelection
                    // flags and builds the grids; the adapters then copy each item's default into
                    // isSelected the first time it is bound.
                    separateStringSetSelected("", 0)
                }
            }

            // On failure the grids are hidden and the bottom button becomes the only control. Its
            // OK label matches neither select-all text, so pressing it reaches the dismiss branch.
            override fun onFailure(error: Error) {
                progressBar!!.visibility = View.GONE
                layoutError.visibility = View.VISIBLE
                contentLayout.visibility = View.GONE
                btOk.visibility = View.GONE
                btCancel?.isEnabled = true
                btCancel?.text = activity?.getString(R.string.fl_ok)
                // Focus moves to the enabled button so a D-pad user can close the dialog.
                btCancel?.requestFocus()
                if (error.message != null) {
                    // A null message keeps the error title that the layout already shows.
                    errorTitle.text = error.message
                }
            }
        })
        // Consuming DPAD_UP stops focus leaving Apply upward; the key action isn't checked, so
        // both down and up events are swallowed.
        btOk.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
                return@setOnKeyListener true
            }
            false
        }
        // Consuming DPAD_DOWN stops focus moving below the bottom button.
        btCancel?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                return@setOnKeyListener true
            }
            false
        }
        // Apply only works with connectivity; otherwise a toast is shown and the dialog stays open
        // with the selection unchanged.
        btOk.setOnClickListener {
            if (Utils.checkForInternet(activity)) {
                // Stores the time the filter was applied, in milliseconds since the epoch.
                PreferenceUtils.instance(activity).setLongPreference("fl_pref_key_filter_selected_time", System.currentTimeMillis())
                // Collects the selected ordinary partners in list order; for example, A selected,
                // B not, C selected gives "A,C".
                if (partnerAdapter != null) {
                    partnerString = ""
                    for (entry in contentListWithImage!!) {
                        if (entry.filterCode == "partnerCode") {
                            if (entry.otherPartners.isNotEmpty()) {
                                val otherPartner = entry.otherPartners
                                for (j in otherPartner.indices) {
                                    if (partnerString.isEmpty()) {
                                        if (otherPartner[j].isSelected) {
                                            partnerString = otherPartner[j].code
                                        }
                                    } else {
                                        if (otherPartner[j].isSelected) {
                                            partnerString = "$partnerString,${otherPartner[j].code}"
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Subscribed partners are appended to the same string without resetting it, so the
                // ordinary partners come first, as in "A,C,S1".
                if (subscribedPartnerAdapter != null) {
                    for (entry in contentListWithImage!!) {
                        if (entry.filterCode == "partnerCode") {
                            if (entry.subscribedPartners.isNotEmpty()) {
                                val subscribePartner = entry.subscribedPartners
                                for (j in subscribePartner.indices) {
                                    if (partnerString.isEmpty()) {
                                        if (subscribePartner[j].isSelected) {
                                            partnerString = subscribePartner[j].code
                                        }
                                    } else {
                                        if (subscribePartner[j].isSelected) {
                                            partnerString = "$partnerString,${subscribePartner[j].code}"
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // nothing selected means every partner is applied
                var isAllPartnerSelected = false
                // No selected partner is treated as all partners: every code still in the lists is
                // joined and the flag is set. For example, others X,Y and subscribed Z give
                // "X,Y,Z".
                if (partnerString.isEmpty()) {
                    for (entry in contentListWithImage!!) {
                        if (entry.filterCode.equals("partnerCode")) {
                            val otherPartner = entry.otherPartners
                            for (j in otherPartner.indices) {
                                if (partnerString.isEmpty()) {
                                    partnerString = otherPartner[j].code
                                } else {
                                    partnerString = partnerString + "," + otherPartner[j].code
                                }
                            }
                            if (entry.subscribedPartners != null && entry.subscribedPartners.size > 0) {

                                val subscribedPartner = entry.subscribedPartners
                                for (j in subscribedPartner.indices) {
                                    if (partnerString.isEmpty()) {
                                        partnerString = subscribedPartner[j].code
                                    } else {
                                        partnerString = partnerString + "," + subscribedPartner[j].code
                                    }
                                }
                            }
                            isAllPartnerSelected = true
                        }
                    }
                } else {
                    // Otherwise the flag stays true only when no partner in either list is
                    // unselected; each break leaves only the inner loop.
                    isAllPartnerSelected = true
                    for (entry in contentListWithImage!!) {
                        if (entry.filterCode.equals("partnerCode")) {
                            val otherPartner = entry.otherPartners
                            for (j in otherPartner.indices) {
                                if (!otherPartner[j].isSelected) {
                                    isAllPartnerSelected = false
                                    break
                                }
                            }
                            if (entry.subscribedPartners != null && !entry.subscribedPartners.isEmpty()) {

                                val subscribedPartner = entry.subscribedPartners
                                for (j in subscribedPartner.indices) {
                                    if (!subscribedPartner[j].isSelected) {
                                        isAllPartnerSelected = false
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                // Without a pay-type adapter this flag stays false, so the "all filters" toast
                // can't be shown.
                var isAllPayTypeSelected = false
                if (payTypeAdapter != null) {
                    payTypeString = ""
                    for (entry in contentListWithImage!!) {
                        if (entry.filterCode == "payType") {
                            for (j in 0 until entry.data.size) {
                                if (payTypeString.isEmpty()) {
                                    if (entry.data[j].isSelected) {
                                        entry.data[j].code.also { payTypeString = it }
                                    }
                                } else {
                                    if (entry.data[j].isSelected) {
                                        payTypeString = payTypeString + "," + entry.data[j].code
                                    }
                                }
                            }
                        }
                    }
                    // As with partners, selecting no pay type means every pay type is sent and
                    // counted as all selected.
                    if (payTypeString.isEmpty()) {
                        for (entry in contentListWithImage!!) {
                            if (entry.filterCode.equals("payType")) {
                                for (datum in entry.data) {
                                    if (payTypeString.isEmpty()) {
                                        datum.code.also { payTypeString = it }
                                    } else {
                                        payTypeString = payTypeString + "," + datum.code
                                    }
                                }
                                isAllPayTypeSelected = true
                            }
                        }
                    } else {
                        // True only when every pay type in the group is selected.
                        isAllPayTypeSelected = true
                        for (entry in contentListWithImage!!) {
                            if (entry.filterCode.equals("payType")) {
                                for (datum in entry.data) {
                                    if (!datum.isSelected) {
                                        isAllPayTypeSelected = false
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                // Because filterValue is cleared just before, the isEmpty branches are the ones
                // taken. For example, partners "A,C" and pay type "P" give
                // "partnerCode:A,C;payType:P", and pay types alone give "payType:P".
                filterValue = ""
                if (partnerString.isNotEmpty()) {
                    filterValue = if (filterValue.isEmpty()) {
                        "partnerCode" + ":" + partnerString
                    } else {
                        "partnerCode" + ":" + partnerString + ";" + "payType" + ":" + payTypeString
                    }
                    if (payTypeString.isNotEmpty()) {
                        filterValue = if (filterValue.isEmpty()) {
                            "payType" + ":" + payTypeString
                        } else {
                            filterValue + ";" + "payType:" + payTypeString
                        }
                    }
                } else {
                    if (payTypeString.isNotEmpty()) {
                        filterValue = if (filterValue.isEmpty()) {
                            "payType:$payTypeString"
                        } else {
                            "$filterValue;payType:$payTypeString"
                        }
                    }
                }
                // The "all filters" message needs both groups to count as fully selected, which
                // includes the case where nothing was picked.
                if (isAllPayTypeSelected && isAllPartnerSelected) {
                    Toast.makeText(context, getString(R.string.fl_all_filter_applied), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, getString(R.string.fl_filter_applied_successfully), Toast.LENGTH_SHORT).show()
                }
                // Logged at error level so the built string shows up in logs.
                OttCLog.e("filterValue", filterValue)
                // Guests keep the filter only in local preferences. Logged-in users get null
                // written to that key, the blocked-partner and pay-type lists sent to the server,
                // and filterValue stored under a separate epg key.
                if (APIUtils.getPreferenceManager(activity).loggedUser == null) {
                    PreferenceUtils.instance(activity).setStringPreference("fl_pref_key_filter_selected_content", filterValue)
                } else {
                    PreferenceUtils.instance(context).setStringPreference("fl_pref_key_filter_selected_content", null)
                    // Builds the "$"-joined list of unselected ordinary partners; for example, A
                    // selected with B and C unselected gives "B$C".
                    if (partnerAdapter != null) {
                        notSelectedPartnerString = ""
                        for (entry in contentListWithImage!!) {
                            if (entry.filterCode.equals("partnerCode")){
                            val otherPartner = entry.otherPartners
                            for (j in otherPartner.indices) {
                                if (notSelectedPartnerString.isEmpty()) {
                                    if (!otherPartner[j].isSelected) {
                                        otherPartner[j].code.also { notSelectedPartnerString = it }
                                    }
                                } else {
                                    if (!otherPartner[j].isSelected) {
                                        notSelectedPartnerString = notSelectedPartnerString + "$" + otherPartner[j].code
                                    }
                                }
                            }
                          }
                        }
                    }
                    // Unselected subscribed partners are appended with the same "$" separator.
                    if (subscribedPartnerAdapter != null) {
                        for (entry in contentListWithImage!!) {
                            if (entry.filterCode.equals("partnerCode")&&!entry.subscribedPartners.isEmpty()) {
                                val subscribedPartner = entry.subscribedPartners
                                for (j in subscribedPartner.indices) {
                                    if (notSelectedPartnerString.isEmpty()) {
                                        if (!subscribedPartner[j].isSelected) {
                                            subscribedPartner[j].code.also { notSelectedPartnerString = it }
                                        }
                                    } else {
                                        if (!subscribedPartner[j].isSelected) {
                                            notSelectedPartnerString = notSelectedPartnerString + "$" + subscribedPartner[j].code
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // When no partner was selected every partner is applied, so none is blocked.
                    if (isAllPartnerSelected) {
                        notSelectedPartnerString = ""
                    }
                    // Sends the blocked partners together with the comma-joined pay types;
                    // updateFilterPreferences changes the commas to "$" before the request.
                    updateFilterPreferences(notSelectedPartnerString, payTypeString)
                    PreferenceUtils.instance(activity).setStringPreference("fl_pref_key_filter_selected_content_epg", filterValue)
                }
                // Lets the hosting screen reload its sections with the new filter.
                if (activity is MainActivity){
                    (activity as MainActivity).updateSectionData()
                }
                // Sets a flag, read elsewhere, that a filter reload is pending.
                PreferenceUtils.instance(activity).setBooleanPreference("fl_pref_key_filter_reload", true)
                // Cancelling closes the dialog, which leads to onDismiss below.
                dialog.cancel()
            } else {
                Toast.makeText(context, R.string.fl_error_checkinternet, Toast.LENGTH_SHORT).show()
            }
        }
        // What the button does depends only on its current label, compared against the localized
        // select-all and clear-all strings.
        btCancel?.setOnClickListener {
            // Tells the adapters to draw each card's current isSelected on the coming refresh
            // instead of applying defaults or refocusing the last clicked card.
            isSelectAllButtonClicked = true
            if (btCancel?.text.toString() == activity?.resources?.getString(R.string.fl_clear_all)) {
                // Clear all sets isSelected to false in every partner and pay-type list; the grids
                // and label are updated after the delay in handlerForSetNotify.
                for (entry in contentListWithImage!!) {
                    if (entry.filterCode == "partnerCode") {
                        if (entry.subscribedPartners != null && entry.subscribedPartners.size > 0) {

                            for (j in entry.subscribedPartners.indices) {
                                entry.subscribedPartners[j].isSelected = false
                            }
                        }
                        for (j in entry.otherPartners.indices) {
                            entry.otherPartners[j].isSelected = false
                        }
                    } else if (entry.filterCode == "payType") {
                        for (j in entry.data.indices) {
                            entry.data[j].isSelected = false
                        }
                    }
                }
                // The label only switches to Select all once the delayed refresh runs.
                handlerForSetNotify(activity?.resources?.getString(R.string.fl_select_all))
            } else if (btCancel?.text.toString() == activity?.resources?.getString(R.string.fl_select_all)) {
                // Select all marks every remaining item in every group, then after the delay
                // switches the label to Clear all.
                for (entry in contentListWithImage!!) {
                    if (entry.filterCode == "partnerCode") {
                        if (entry.subscribedPartners != null && entry.subscribedPartners.size > 0) {

                            for (j in entry.subscribedPartners.indices) {
                                entry.subscribedPartners[j].isSelected = true
                            }
                        }
                        for (j in entry.otherPartners.indices) {
                            entry.otherPartners[j].isSelected = true
                        }
                    } else if (entry.filterCode == "payType") {
                        for (j in entry.data.indices) {
                            entry.data[j].isSelected = true
                        }
                    }
                }
                handlerForSetNotify(activity?.resources?.getString(R.string.fl_clear_all))
            } else {
                dismiss()
            }
        }
        return dialog
    }

    /**
     * After 300 ms on the calling thread's looper (the main thread for these click handlers),
     * rebinds every grid so cards reflect the changed isSelected flags, then sets the button
     * label. Until then the old label stays, so a second quick press repeats the same action.
     */
    private fun handlerForSetNotify(BtSelectClearAllText: String?) {
        Handler().postDelayed({
            if (subscribedPartnerAdapter != null) {
                subscribedPartnerAdapter!!.notifyDataSetChanged()
            }
            partnerAdapter?.notifyDataSetChanged()
            payTypeAdapter?.notifyDataSetChanged()
            btCancel?.text = BtSelectClearAllText
        }, 300)
    }

    /**
     * Marks saved codes as selected for one group and then rebuilds the adapters for all groups.
     * values looks like "partnerCode:a,b" or "payType:c"; posititon 0 means partners and 1 means
     * pay types, and it is also used directly as the list index.
     */
    private fun separateStringSetSelected(values: String, posititon: Int) {
        // The bottom button is shown, and enabled, only if at least one group supports
        // multi-selection.
        var isMultiselection = false
        for (j in contentListWithImage!!.indices) {
            if (contentListWithImage!![j].isMultiSelectionSupported) {
                isMultiselection = true
                break
            }
        }
        if (isMultiselection) {
            btCancel!!.isEnabled = true
            btCancel!!.visibility = View.VISIBLE
        } else {
            btCancel!!.visibility = View.GONE
        }
        if (values.isNotEmpty()) {
            btCancel?.text = activity?.resources?.getString(R.string.fl_clear_all)
            // For example, "payType:c,d" splits into ["payType", "c,d"] and then into ["c", "d"].
            // Only the text between the first and second colon is used.
            val PartnersArray = values.split(":".toRegex()).toTypedArray()
            val getValues = PartnersArray[1].split(",".toRegex()).toTypedArray()
            if (posititon == 0) {
                // codes not found among other partners are looked up in the subscribed partners
                val defaultValues = ArrayList<String>()
                // Each saved code marks only the first ordinary partner with that code; codes with
                // no match there are set aside in defaultValues.
                for (v in getValues.indices) {
                    var breakflag = false
                    for (j in 0 until contentListWithImage!![posititon].otherPartners.size) {
                        if (contentListWithImage!![posititon].otherPartners[j].code == getValues[v]) {
                            OttCLog.e("filterValue", contentListWithImage!![posititon].otherPartners[j].code + " " + j)
                            contentListWithImage!![posititon].otherPartners[j].isSelected = true
                            breakflag = true
                            break
                        }
                    }
                    if (!breakflag) defaultValues.add(getValues[v])
                }
                // Leftover codes are searched among subscribed partners; a code found in neither
                // list is ignored.
                if (defaultValues.size > 0) {
                    if (contentListWithImage!![posititon].subscribedPartners != null && contentListWithImage!![posititon].subscribedPartners.size > 0){
                        for (v in defaultValues.indices) {
                            for (j in 0 until contentListWithImage!![posititon].subscribedPartners.size) {
                                if (contentListWithImage!![posititon].subscribedPartners[j].code == defaultValues[v]) {
                                    contentListWithImage!![posititon].subscribedPartners[j].isSelected = true
                                    break
                                }
                            }
                        }
                    }


                }
            } else if (posititon == 1) {
                // Saved pay-type codes are matched against the data of group 1, and the first
                // match for each code is selected.
                for (v in getValues.indices) {
                    for (j in 0 until contentListWithImage!![posititon].data.size) {
                        if (contentListWithImage!![posititon].data[j].code == getValues[v]) {
                            OttCLog.e("filterValue", contentListWithImage!![posititon].data[j].code + " " + j)
                            contentListWithImage!![posititon].data[j].isSelected = true
                            break
                        }
                    }
                }
            }
        } else {
            // With no saved value, the label shows Clear all only if some ordinary partner, or a
            // subscribed one while those are shown, has defaultSelection; pay-type defaults aren't
            // checked here.
            var isSelected = false
            if (posititon == 0) {
                for (j in 0 until contentListWithImage!![posititon].otherPartners.size) {
                    if (contentListWithImage!![posititon].otherPartners[j].defaultSelection) {
                        isSelected = true
                        break
                    }
                }
                if (!isSelected && showSubscibePartners){
                    for (j in 0 until contentListWithImage!![posititon].subscribedPartners.size) {
                        if (contentListWithImage!![posititon].subscribedPartners[j].defaultSelection) {
                            isSelected = true
                            break
                        }
                    }
                }

            }
            if (isSelected) {
                btCancel?.text = activity?.resources?.getString(R.string.fl_clear_all)
            } else {
                btCancel?.text = activity?.resources?.getString(R.string.fl_select_all)
            }
        }
        // Creates the adapters. Items with display false are removed from the model lists in
        // place, so later Apply passes, including the "all partners" fallback and the blocked
        // list, only see displayed items.
        for (entry in contentListWithImage!!) {
            if (entry.filterCode == "partnerCode") {
                if (entry.subscribedPartners != null && entry.subscribedPartners.size > 0) {
                    showSubscibePartners = true
                    // Going backwards means removeAt never shifts an index that hasn't been
                    // visited yet.
                    val iterator = entry.subscribedPartners.indices.reversed()
                    for (i in iterator){
                        if (!entry.subscribedPartners[i].display)
                            entry.subscribedPartners.removeAt(i)
                    }

                    // The subscribed grid gets its six-column manager here, just before its
                    // adapter, and its section is then shown.
                    recyclerViewSubscribedPartner?.layoutManager = GridLayoutManager(activity, 6)
                    subscribedPartnerAdapter = NewFilterAdapter(entry.subscribedPartners, false,true)
                    recyclerViewSubscribedPartner?.adapter = subscribedPartnerAdapter
                    subscribedPartnerLayout?.visibility = View.VISIBLE
                }

                if (entry.otherPartners != null && entry.otherPartners.size > 0) {
                    for (i in entry.otherPartners.indices.reversed()){
                        if (!entry.otherPartners[i].display){
                            entry.otherPartners.removeAt(i)
                        }
                    }
                    // A new adapter replaces any earlier one, so a second call starts with an
                    // empty bound-position set.
                    partnerAdapter = NewFilterAdapter(entry.otherPartners, false,false)
                    recyclerViewPartner?.adapter = partnerAdapter
                }
                // Runs for the partner group only, so the starting focus is always on a partner
                // card and never on a pay type.
                requestFocusToPartnerRecyclerView()
            } else if (entry.filterCode == "payType") {

                    val iterator = entry.data.indices.reversed()
                    for (i in iterator){
                        if (!entry.data[i].display)
                            entry.data.removeAt(i)
                    }
                    // The pay-type list is filtered and bound without a size check, so an empty
                    // list just gives an empty grid.
                    payTypeAdapter = NewFilterAdapter(entry.data, false,true)
                    recyclerViewPayType?.adapter = payTypeAdapter

            }
        }
    }

    /**
     * After 100 ms, so the grid has laid out its children, focuses the first visible card of the
     * subscribed grid when it is shown, or of the ordinary partner grid otherwise. With no child
     * laid out, nothing gets focus.
     */
    private fun requestFocusToPartnerRecyclerView() {
        Handler().postDelayed({
            if (showSubscibePartners){
                recyclerViewSubscribedPartner?.getChildAt(0)?.requestFocus()
            }else{
                recyclerViewPartner?.getChildAt(0)?.requestFocus()
            }
        }, 100)
    }

    /**
     * Tells the hosting activity, with false, to take back focus once the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity is MainActivity) {
            (activity as MainActivity).giveFocusToFragment(false)
        }
    }

    /**
     * Sends blocked partners and pay types to the server with a spinner shown. Pay types come in
     * comma-joined and are switched to "$" to match the partner list, for example "P1,P2" becomes
     * "P1$P2".
     */
    private fun updateFilterPreferences(blockedContentPartners: String, payTypePreference: String) {
        progressBar!!.visibility = View.VISIBLE
        var payTypeValue = payTypePreference
        if (payTypeValue.contains(",")) {
            payTypeValue = payTypeValue.replace(",", "$")
        }
        OttCLog.e("updateFilterPreferences", "$blockedContentPartners -- $payTypeValue")
        APIUtils.updateUserFilterPreferences(requireActivity(), blockedContentPartners, payTypeValue, object : APIUtils.APIStatusListener {
            override fun onSuccess(contentPage: Any?) {
                // The response arrives asynchronously; the isAdded check keeps the spinner from
                // being touched after the fragment has been removed.
                if (isAdded) {

                    progressBar!!.visibility = View.GONE
                }
            }

            override fun onFailure(error: Error?) {
                if (isAdded) {
                    progressBar!!.visibility = View.GONE
                }
            }
        })
    }

   /**
    * Binds a list of OtherPartner, SubscribedPartner or Data items as image cards. A click flips
    * isSelected on the model object itself, so the fragment's Apply and select-all logic see the
    * same state without any copying.
    */
   inner class NewFilterAdapter(private val partnerList: List<Any>, private var contentType: Boolean,private var showSubscribe: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The last clicked position. When the grid rebinds, that card asks for focus again so
         * D-pad focus stays put after a refresh.
         */
        private var itemClickedPosition = -1
        /**
         * Positions bound at least once by this adapter instance; add returns false for a position
         * seen before, which limits default selection to the first bind.
         */
        private val boundPositions = HashSet<Int>()
        /**
         * Both card backgrounds are reloaded each time a holder is created and shared by all
         * holders, and the focus listener switches between them.
         */
        private var card_bg_focused_state: Drawable? = null
        private var card_bg_default_state: Drawable? = null
        private var mDefaultCardImage: Drawable? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fl_card_filter_image, parent, false)
            card_bg_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state)
            card_bg_default_state = resources.getDrawable(R.drawable.fl_card_bg_default_state_filter)
            return FilterViewHolder(view)
        }

        /**
         * Reads image, name, selection and default flag from the item by type. An item of any
         * other type keeps the empty and false starting values.
         */
        override fun onBindViewHolder(row: RecyclerView.ViewHolder, position: Int) {
            val holder = row as FilterViewHolder
            var isSeleted = false
            var drawableImage: String?=""
            var filterTitle: String?=""
            var isDefault=false
            // Holders are reused, so every bind starts from the hidden-title, no-check state
            // before applying this item's state.
            holder.contentTitle.visibility = View.INVISIBLE
            holder.checkMark.visibility = View.GONE
            when (partnerList[position]) {
                is   ContentFilterWithImage.OtherPartner ->{
                    drawableImage = (partnerList[position] as ContentFilterWithImage.OtherPartner).imageUrl
                    filterTitle = (partnerList[position] as ContentFilterWithImage.OtherPartner).name
                    isSeleted = (partnerList[position] as ContentFilterWithImage.OtherPartner).isSelected
                    isDefault = (partnerList[position] as ContentFilterWithImage.OtherPartner).defaultSelection
                    }
                is   ContentFilterWithImage.SubscribedPartner ->{
                    drawableImage = (partnerList[position] as ContentFilterWithImage.SubscribedPartner).imageUrl
                    filterTitle = (partnerList[position] as ContentFilterWithImage.SubscribedPartner).name
                    isSeleted = (partnerList[position] as ContentFilterWithImage.SubscribedPartner).isSelected
                    isDefault = (partnerList[position] as ContentFilterWithImage.SubscribedPartner).defaultSelection
                }
                is   ContentFilterWithImage.Data  ->{
                    drawableImage = (partnerList[position] as ContentFilterWithImage.Data).imageUrl
                    filterTitle = (partnerList[position] as ContentFilterWithImage.Data).name
                    isSeleted = (partnerList[position] as ContentFilterWithImage.Data).isSelected
                    isDefault = (partnerList[position] as ContentFilterWithImage.Data).defaultSelection

                }
            }
            // Needs an attached activity. The image URL is turned into an absolute path by the SDK
            // media manager, and the default filter icon serves as both placeholder and error
            // image.
            Glide.with(activity!!)
                    .load(APIUtils.getOTTSdkInstance(activity).mediaManager.getImageAbsolutePath(drawableImage))
                    .error(R.drawable.fl_ic_filter_default)
                    .placeholder(R.drawable.fl_ic_filter_default)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partnerImage)
            holder.contentTitle.text = filterTitle
            // With no saved filter and no select/clear-all press, the first binding of each
            // position writes the item's defaultSelection into isSelected. Later bindings keep the
            // current selection.
            if (PreferenceUtils.instance(context).getStringPreference("fl_pref_key_filter_selected_content").isNotEmpty()) {
                setImageFocus(holder, isSeleted)
            } else {
                if (!boundPositions.add(position) || isSelectAllButtonClicked) {
                    setImageFocus(holder, isSeleted)
                } else {
                    // Both branches end the same way: the card is highlighted and the model's
                    // isSelected is set to match isDefault.
                    if (isDefault) {
                        setImageFocus(holder, true)
                       when(partnerList[position]){
                              is ContentFilterWithImage.OtherPartner   ->  (partnerList[position] as   ContentFilterWithImage.OtherPartner).isSelected = isDefault
                              is ContentFilterWithImage.SubscribedPartner ->  (partnerList[position] as  ContentFilterWithImage.SubscribedPartner).isSelected = isDefault
                              else ->   (partnerList[position] as  ContentFilterWithImage.Data).isSelected = isDefault
                        }
                        isSeleted = isDefault
                    } else {
                        setImageFocus(holder, isDefault)
                        when(partnerList[position]){
                            is ContentFilterWithImage.OtherPartner   ->  (partnerList[position] as   ContentFilterWithImage.OtherPartner).isSelected = isDefault
                            is ContentFilterWithImage.SubscribedPartner ->  (partnerList[position] as  ContentFilterWithImage.SubscribedPartner).isSelected = isDefault
                            else ->   (partnerList[position] as  ContentFilterWithImage.Data).isSelected = isDefault
                        }
                        isSeleted = isDefault
                    }
                }
            }
            // A click updates the card, flips isSelected on the model, and reads it back into the
            // captured isSeleted so that the focus listener and the next click see the new state.
            holder.partnerImage.setOnClickListener {
                isSelectAllButtonClicked = false
                // Deselecting removes the check and tint but leaves the title visible in the
                // subtitle colour, the same look the focus listener gives a focused unselected
                // card.
                if (isSeleted) {
                    val holder = row as FilterViewHolder
                    holder.checkMark.visibility = View.GONE
                    holder.partnerImage.clearColorFilter()
                    resources?.let { holder.contentTitle.setTextColor(it.getColor(R.color.fl_landing_subtitle_color)) }
                    holder.contentTitle.visibility = View.VISIBLE
                    isSeleted = !isSeleted
                } else {
                    setImageFocus(row, !isSeleted)
                }
                when (partnerList[position]) {
                is   ContentFilterWithImage.OtherPartner ->{
                    (partnerList[position] as ContentFilterWithImage.OtherPartner).isSelected = !(partnerList[position] as ContentFilterWithImage.OtherPartner).isSelected
                isSeleted = (partnerList[position] as ContentFilterWithImage.OtherPartner).isSelected
                }
                is   ContentFilterWithImage.SubscribedPartner ->{
                (partnerList[position] as ContentFilterWithImage.SubscribedPartner).isSelected = !(partnerList[position] as ContentFilterWithImage.SubscribedPartner).isSelected
                isSeleted = (partnerList[position] as ContentFilterWithImage.SubscribedPartner).isSelected
                }
                else ->{
                    (partnerList[position] as ContentFilterWithImage.Data).isSelected = !(partnerList[position] as ContentFilterWithImage.Data).isSelected
                    isSeleted = (partnerList[position] as ContentFilterWithImage.Data).isSelected

                }
                }
                // Remembering the position lets a later rebind give focus back to this card; the
                // bottom label is then recomputed from all groups.
                itemClickedPosition = position
                setButtonCancelValue()
            }
            // A focused card grows to 105% over 250 ms and gets the focused background; unselected
            // cards show their title only while focused, and selected cards always show it.
            holder.partnerImage.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    row.itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250)
                 val holder = row as FilterViewHolder
                    holder.focus_overlay.background = card_bg_focused_state
                    if (!isSeleted) {
                        resources?.let { holder.contentTitle.setTextColor(it.getColor(R.color.fl_landing_subtitle_color)) }
                        holder.contentTitle.visibility = View.VISIBLE
                    }
                } else {
                    row.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250)
                    val holder = row as FilterViewHolder
                    holder.focus_overlay.background = card_bg_default_state
                    if (!isSeleted) holder.contentTitle.visibility = View.INVISIBLE
                }
            }
            // Restores focus to the clicked card after a rebind, but not when select or clear all
            // caused the refresh.
            if (itemClickedPosition == position && !isSelectAllButtonClicked) {
                holder.mainLayout.requestFocus()
            }
        }

        override fun getItemCount(): Int {
            return partnerList.size
        }

        /**
         * Sets the label to Clear all if any item in any group is selected, otherwise to Select
         * all. Subscribed partners are only checked while they are shown and no ordinary partner
         * is selected.
         */
        private fun setButtonCancelValue() {
            var isSelected = false
            for (entry in contentListWithImage!!) {
                if (entry.filterCode == "partnerCode") {
                    for (i in 0 until entry.otherPartners.size) {
                        if (entry.otherPartners[i].isSelected) {
                            isSelected = true
                        }
                    }
                    if (!isSelected && showSubscibePartners){
                        for (i in 0 until entry.subscribedPartners.size) {
                            if (entry.subscribedPartners[i].isSelected) {
                                isSelected = true
                            }
                        }
                    }

                } else if (entry.filterCode == "payType") {
                    for (i in 0 until entry.data.size) {
                        if (entry.data[i].isSelected) {
                            isSelected = true
                        }
                    }
                }
            }
            if (isSelected) {
                btCancel?.text = activity?.resources?.getString(R.string.fl_clear_all)
            } else {
                btCancel?.text = activity?.resources?.getString(R.string.fl_select_all)
            }
        }

        /**
         * The selected look is a white title, a check mark and a half-transparent tint over the
         * image; otherwise the title is hidden and the tint and check are removed.
         */
        private fun setImageFocus(holder: FilterViewHolder, set: Boolean) {
            if (set) {
                resources?.let { holder.contentTitle.setTextColor(it.getColor(R.color.fl_white)) }
                holder.contentTitle.visibility = View.VISIBLE
                holder.checkMark.visibility = View.VISIBLE
                resources?.let { holder.partnerImage.setColorFilter(it.getColor(R.color.fl_half_transparent)) }
            } else {
                holder.contentTitle.visibility = View.INVISIBLE
                holder.partnerImage.clearColorFilter()
                holder.checkMark.visibility = View.GONE
            }
        }

        /**
         * Holds the card's title, root layout, image, check mark and focus overlay; the image
         * receives clicks and focus while the root layout is used to refocus after a rebind.
         */
        inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var contentTitle: TextView = itemView.findViewById(R.id.partner_title)
            var mainLayout: RelativeLayout = itemView.findViewById(R.id.main_layout)
            var partnerImage: AppCompatImageView = itemView.findViewById(R.id.partner_icon)
            val checkMark: AppCompatImageView = itemView.findViewById(R.id.check_mark)
            var focus_overlay: FrameLayout = itemView.findViewById(R.id.focus_overlay)

        }
    }

    /**
     * Factory with no arguments; the dialog gets everything it needs from the API and preferences.
     */
    companion object {
        @JvmStatic
        fun newInstance(): NewFilterDialogFragment {
            return NewFilterDialogFragment()
        }
    }
}
