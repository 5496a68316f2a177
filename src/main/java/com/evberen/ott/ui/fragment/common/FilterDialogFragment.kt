/*
 * Lets the user pick content filters in a full-screen dialog with two three-column grids, one for
 * partner codes and one for pay types, then saves and applies the choice. When the dialog is built
 * it fetches the filter categories from the server. It restores any saved selection into the
 * categories' Data items through separateStringSetSelected, then attaches one FilterAdapter per
 * category. The adapters and the dialog share the same Data objects and the
 * isSelectAllButtonClicked flag, so checkbox clicks, the select-all/clear-all button and the Apply
 * button all read and write one selection state. Apply turns that state into a string such as
 * "partnerCode:P1,P3;payType:T1". It stores that string locally when no user is logged in, or
 * sends blocked partners and pay types to the server otherwise, then asks MainActivity to reload
 * its sections.
 */
package com.evberen.ott.ui.fragment.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberen.ott.R
import com.evberen.ott.ui.activity.MainActivity
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.Constants
import com.evberen.ott.utils.OttCLog
import com.evberen.ott.utils.PreferenceUtils
import com.evberen.ott.utils.loader.LoadingScaly
import com.evberen.ottsdk.model.ContentFilter
import com.evberen.ottsdk.model.ContentFilter.Data

/**
 * Create it through newInstance. All views are found in onCreateDialog, so the view fields below
 * stay null until the dialog is built, and the adapters exist only once the filter request
 * succeeds.
 */
class FilterDialogFragment : DialogFragment() {
    private var recyclerViewPayType: RecyclerView? = null
    private var recyclerViewPartner: RecyclerView? = null
    private var partnerAdapter: FilterAdapter? = null
    private var payTypeAdapter: FilterAdapter? = null
    private var progressBar: LoadingScaly? = null
    /**
     * Comma-joined partner codes computed by the last Apply press; payTypeString below holds the
     * same for pay types.
     */
    private var partnerString = ""
    private var payTypeString = ""
    /**
     * Partner codes left unchecked, joined with "$" and sent to the server as the blocked list for
     * a logged-in user.
     */
    private var notSelectedPartnerString = ""
    /**
     * Full filter string built on Apply in the form partnerCode:<codes>;payType:<codes>, with
     * either part left out when empty. The success callback parses this same form back.
     */
    private var filterValue = ""
    /**
     * Filter categories from the server, null until the request succeeds; the button click handler
     * uses that null to recognise the error state. The adapters hold the same Data lists, so a
     * change made through either is seen by both.
     */
    var contentList: List<ContentFilter>? = null
    /**
     * Serves as select-all, clear-all or, after a failed load, OK. Its click handler picks the
     * action by comparing its current text with the clear-all string.
     */
    var btCancel: AppCompatButton? = null
    /**
     * Set when select-all/clear-all is pressed and reset by any cell click. While it is set, both
     * adapters draw every checkbox straight from isSelected instead of from defaults or the
     * single-select position.
     */
    var isSelectAllButtonClicked = false
    var mPayTypeSelectedItem = -1
    /**
     * Returns the custom full-screen dialog from filterDialog in place of the one built by the
     * base class.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        return filterDialog()
    }

    /**
     * Builds the dialog, starts the filter request and wires the button handlers. The grids fill
     * in only when the request's callback runs, so the handlers must cope with contentList and the
     * adapters still being null.
     */
    private fun filterDialog(): Dialog {
        val dialog = Dialog(requireActivity(), android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        dialog.setContentView(R.layout.fl_fragment_filter)
        recyclerViewPayType = dialog.findViewById(R.id.recyclerViewPayType)
        recyclerViewPartner = dialog.findViewById(R.id.recyclerViewPartner)
        val contentLayout = dialog.findViewById<NestedScrollView>(R.id.contentLayout)
        val errorLayout = dialog.findViewById<RelativeLayout>(R.id.error_layout)
        errorLayout.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
        val errorTitle = dialog.findViewById<TextView>(R.id.errortitle)
        btCancel = dialog.findViewById(R.id.btCancel)
        val btApply = dialog.findViewById<AppCompatButton>(R.id.btApply)
        progressBar = dialog.findViewById(R.id.progressBar)
        val spanCount = 3 // 3 columns
        // Each RecyclerView needs its own layout manager, because one instance cannot be attached
        // to two lists.
        val gridLayoutManager = GridLayoutManager(activity, spanCount)
        recyclerViewPartner?.layoutManager = gridLayoutManager
        val gridLayoutManager1 = GridLayoutManager(activity, spanCount)
        recyclerViewPayType?.layoutManager = gridLayoutManager1
        // The spinner stays up until one of the two callbacks below hides it.
        progressBar!!.visibility = View.VISIBLE
        APIUtils.getContentFilters(activity, Constants.BRAND_NAME,
            object : APIUtils.APIStatusListener {
                override fun onSuccess(contentPage: Any) {
                    progressBar!!.visibility = View.GONE
                    errorLayout.visibility = View.GONE
                    contentLayout.visibility = View.VISIBLE
                    btApply.visibility = View.VISIBLE
                    // Start from the select-all label; separateStringSetSelected switches it to
                    // clear-all when saved or default selections exist.
                    if (activity != null && btCancel != null) {
                        btCancel!!.text =
                            if (activity != null && activity!!.resources != null) activity!!.resources.getString(
                                R.string.fl_select_all
                            ) else null
                    }
                    // The success payload is treated as the list of filter categories.
                    contentList = contentPage as List<ContentFilter>
                    val pref: PreferenceUtils? = PreferenceUtils.instance(activity)
                    // The saved value has the same form Apply writes, e.g.
                    // "partnerCode:P1,P3;payType:T1".
                    val selectedContent: String = pref!!.getStringPreference(
                        "fl_pref_key_filter_selected_content"
                    )
                    if (selectedContent.isNotEmpty()) {
                        // With both parts present, part 0 is passed as content type 0 and part 1
                        // as content type 1. separateStringSetSelected uses that number as an
                        // index into contentList, so the partner category is looked up at position
                        // 0 and the pay type category at position 1.
                        if (selectedContent.contains(";")) {
                            val arrayCommaFields =
                                selectedContent.split(";".toRegex())
                                    .toTypedArray()
                            if (arrayCommaFields[0].contains("partnerCode")) {
                                separateStringSetSelected(
                                    arrayCommaFields[0],
                                    0
                                )
                            }
                            if (arrayCommaFields[1].contains("payType")) {
                                separateStringSetSelected(
                                    arrayCommaFields[1],
                                    1
                                )
                            }
                        } else if (selectedContent.contains("partnerCode")) {
                            separateStringSetSelected(
                                selectedContent,
                                0
                            )
                        } else if (selectedContent.contains("payType")) {
                            separateStringSetSelected(
                                selectedContent,
                                1
                            )
                        }
                    } else {
                        // With nothing saved, no item is marked here; instead the adapters show
                        // each item's default selection when it is first bound.
                        separateStringSetSelected(
                            "",
                            0
                        )
                    }
                }

                // Swaps the grids for the error layout and hides Apply. The other button becomes
                // OK and takes focus, and since contentList is still null its click just closes
                // the dialog.
                override fun onFailure(error: com.evberen.ottsdk.model.Error) {
                    progressBar!!.visibility = View.GONE
                    errorLayout.visibility = View.VISIBLE
                    contentLayout.visibility = View.GONE
                    btApply.visibility = View.GONE
                    if (btCancel != null) {
                        btCancel!!.text =
                            activity?.getString(R.string.fl_ok)
                    }
                    if (btCancel != null) {
                        btCancel!!.requestFocus()
                    }
                    if (error.message != null) {
                        errorTitle.text = error.message
                    }
                }
            })
        // Consuming DPAD_UP on Apply, and DPAD_DOWN on the other button below, stops the default
        // D-pad focus move in those directions.
        btApply.setOnKeyListener { v, keyCode, event ->
            var keyEvent = false
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                keyEvent = true
            }
            keyEvent
        }
        if (btCancel != null) {
            btCancel!!.setOnKeyListener { v, keyCode, event ->
                var keyEvent = false
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    keyEvent = true
                }
                keyEvent
            }
        }
        // Turns the current selection into the filter string, stores or sends it, then closes the
        // dialog. A category whose adapter was never created is skipped and contributes nothing.
        btApply.setOnClickListener {
            val pref: PreferenceUtils? = PreferenceUtils.instance(activity)
            // Timestamp of the last Apply press.
            pref!!.setLongPreference("fl_pref_key_filter_selected_time",
                System.currentTimeMillis())
            var partnerCodeSelection = false
            var payTypeSelection = false
            // partnerCodeSelection ends true when every partner is covered: either nothing was
            // checked, so all codes are used, or every item is checked.
            if (partnerAdapter != null) {
                partnerString=""
                val adapterPartner = partnerAdapter!!.partnerList1
                // For multi-select, checked codes are joined in list order. With items P1, P2 and
                // P3, and P1 and P3 checked, partnerString becomes "P1,P3".
                for (partnerList in contentList!!) {
                    if (partnerList.filterCode == "partnerCode") {
                        if (partnerList.isIsMultiSelectionSupported) {
                            for (i in partnerList.data.indices) {
                                if (partnerString.isEmpty()) {
                                    if (partnerList.data[i].isSelected) {
                                        partnerString = partnerList.data[i].code
                                    }
                                } else {
                                    if (partnerList.data[i].isSelected) {
                                        partnerString += "," + partnerList.data[i].code
                                    }
                                }
                            }
                        } else {
                            // A single-selection category takes the code at the adapter's own
                            // selected index.
                            partnerString = partnerAdapter!!.contentFilterPayType
                        }
                    }
                }
                // Nothing checked counts as all partners, so every code is joined in, giving
                // "P1,P2,P3" in the example above.
                if (partnerString.isEmpty()) {
                    for (partnerList in contentList!!) {
                        if (partnerList.filterCode == "partnerCode") {
                            for (data in partnerList.data) {
                                if (partnerString.isEmpty()) {
                                    partnerString = data.code
                                } else {
                                    partnerString += "," + data.code
                                }
                            }
                            partnerCodeSelection = true
                        }
                    }
                } else {
                    // Otherwise the all-selected flag survives only if no item is unchecked; in
                    // the example P2 is unchecked, so it ends false.
                    partnerCodeSelection = true
                    for (partnerList in contentList!!) {
                        if (partnerList.filterCode == "partnerCode") {
                            for (data in partnerList.data) {
                                if (!data.isSelected) {
                                    partnerCodeSelection = false
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // Same steps as for partners, applied to the pay type category.
            if (payTypeAdapter != null) {
                payTypeString=""
                val adapterPayType = payTypeAdapter!!.partnerList1
                for (partnerList in contentList!!) {
                    if (partnerList.filterCode == "payType") {
                        if (partnerList.isIsMultiSelectionSupported) {
                            for (i in partnerList.data.indices) {
                                if (payTypeString.isEmpty()) {
                                    if (partnerList.data[i].isSelected) {
                                        payTypeString = partnerList.data[i].code
                                    }
                                } else {
                                    if (partnerList.data[i].isSelected) {
                                        payTypeString += "," + partnerList.data[i].code
                                    }
                                }
                            }
                        } else {
                            payTypeString = payTypeAdapter!!.contentFilterPayType
                        }
                    }
                }
                if (payTypeString.isEmpty()) {
                    for (partnerList in contentList!!) {
                        if (partnerList.filterCode == "payType") {
                            for (data in partnerList.data) {
                                if (payTypeString.isEmpty()) {
                                    payTypeString = data.code
                                } else {
                                    payTypeString += "," + data.code
                                }
                            }
                            payTypeSelection = true
                        }
                    }
                } else {
                    payTypeSelection = true
                    for (partnerList in contentList!!) {
                        if (partnerList.filterCode == "payType") {
                            for (data in partnerList.data) {
                                if (!data.isSelected) {
                                    payTypeSelection = false
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // filterValue was just reset, so the first branch of the next if always produces the
            // partnerCode part alone, and the payType part is appended after it. Partners "P1,P3"
            // and pay type "T1" give "partnerCode:P1,P3;payType:T1"; with no partner string only
            // "payType:T1" is written.
            filterValue=""
            if (partnerString.isNotEmpty()) {
                filterValue = if (filterValue.isEmpty()) {
                    "partnerCode:" + partnerString
                } else {
                    "partnerCode:" + partnerString + ";payType:" + payTypeString
                }
                if (payTypeString.isNotEmpty()) {
                    if (filterValue.isEmpty()) {
                        filterValue = "payType:" + payTypeString
                    } else {
                        filterValue += ";payType:" + payTypeString
                    }
                }
            } else {
                if (payTypeString.isNotEmpty()) {
                    if (filterValue.isEmpty()) {
                        filterValue = "payType:" + payTypeString
                    } else {
                        filterValue += ";payType:" + payTypeString
                    }
                }
            }
            // The all-applied message needs both flags, so it also needs both adapters to exist.
            if (payTypeSelection && partnerCodeSelection) {
                Toast.makeText(context, getString(R.string.fl_all_filter_applied),
                    Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, getString(R.string.fl_filter_applied_successfully),
                    Toast.LENGTH_SHORT).show()
            }
            OttCLog.e("filterValue", filterValue)
            // With no logged-in user the filter string is kept only in local preferences. A
            // logged-in user's choice goes to the server instead, and the local key is set to
            // null.
            if (APIUtils.getPreferenceManager(activity)!!.loggedUser == null) {
                val pref: PreferenceUtils? = PreferenceUtils.instance(activity)
                pref!!.setStringPreference(
                    "fl_pref_key_filter_selected_content",
                    filterValue)
            } else {
                val pref: PreferenceUtils? = PreferenceUtils.instance(context)
                pref!!.setStringPreference(
                    "fl_pref_key_filter_selected_content", null)
                // Unchecked partner codes are joined with "$". With P2 alone unchecked the value
                // is "P2"; with P2 and P3 unchecked it is "P2$P3".
                if (partnerAdapter != null) {
                    notSelectedPartnerString = ""
                    for (partnerList in contentList!!) {
                        if (partnerList.filterCode == "partnerCode") {
                            for (data in partnerList.data) {
                                if (notSelectedPartnerString.isEmpty()) {
                                    if (!data.isSelected) {
                                        notSelectedPartnerString = data.code
                                    }
                                } else {
                                    if (!data.isSelected) {
                                        notSelectedPartnerString += "$" + data.code
                                    }
                                }
                            }
                        }
                    }
                }
                // When no partner was selected every partner is applied, so none is blocked.
                if (partnerCodeSelection) {
                    notSelectedPartnerString = ""
                }
                // The server call runs asynchronously, and the dialog is cancelled right after
                // without waiting for it.
                updateFilterPreferences(notSelectedPartnerString,
                    payTypeString)
                // For a logged-in user the filter string is still kept, under a separate key.
                val pref2: PreferenceUtils = PreferenceUtils.instance(activity)!!
                pref2.setStringPreference(
                    "fl_pref_key_filter_selected_content_epg",
                    filterValue)
            }
            // Both user cases end here: MainActivity refreshes its sections and the reload flag is
            // set before the dialog closes.
            if (activity is MainActivity) {
                (activity as MainActivity?)!!.updateSectionData()
            }

            val pref2: PreferenceUtils? = PreferenceUtils.instance(activity)
            pref2!!.setBooleanPreference(
                "fl_pref_key_filter_reload", true)
            dialog.cancel()
        }
        if (btCancel != null) {
            // Acts as select-all/clear-all once filters are loaded, and simply closes the dialog
            // before that.
            btCancel!!.setOnClickListener {
                if (contentList == null) {
                    dialog.cancel()
                    return@setOnClickListener
                }
                // Set before the items change, so the rebinding in handlerForSetNotify draws
                // checkboxes from isSelected.
                isSelectAllButtonClicked = true
                // Compares the visible label with the clear-all string. The cell click handler and
                // separateStringSetSelected keep that same label up to date.
                if ((btCancel!!.text
                        .toString()
                            == if (activity != null && activity!!.resources != null) activity!!.resources.getString(
                        R.string.fl_clear_all
                    ) else null)
                ) {
                    // Clear all: uncheck every partner and pay type item, then flip the label to
                    // select-all.
                    for (partnerList in contentList!!) {
                        if (partnerList.filterCode == "partnerCode") {
                            for (i in partnerList.data.indices) {
                                partnerList.data[i].isSelected = false
                            }
                        } else if (partnerList.filterCode == "payType") {
                            for (i in partnerList.data.indices) {
                                partnerList.data[i].isSelected = false
                            }
                        }
                    }
                    handlerForSetNotify(activity?.resources?.getString(R.string.fl_select_all))
                } else {
                    // Select all: check every item, then flip the label to clear-all.
                    for (partnerList in contentList!!) {
                        if (partnerList.filterCode == "partnerCode") {
                            for (i in partnerList.data.indices) {
                                partnerList.data[i].isSelected = true
                            }
                        } else if (partnerList.filterCode == "payType") {
                            for (i in partnerList.data.indices) {
                                partnerList.data[i].isSelected = true
                            }
                        }
                    }
                    handlerForSetNotify(activity?.resources?.getString(R.string.fl_clear_all))
                }
            }
        }
        return dialog
    }

    /**
     * After 300 ms on the current thread's looper, redraws both grids and sets the button label in
     * the same step. Until then the old label stays.
     */
    private fun handlerForSetNotify(btSelectClearAllText: String?) {
        Handler().postDelayed({
            partnerAdapter?.notifyDataSetChanged()
            payTypeAdapter?.notifyDataSetChanged()
            btCancel?.text = btSelectClearAllText
        }, 300)
    }

    /**
     * Marks the saved codes for one category as selected, sets the button label and visibility,
     * drops hidden items and builds the adapters. contentType is an index into contentList, 0 or
     * 1, matching the order the success callback passes. Every call rebuilds both adapters, so
     * when the callback calls it twice the second set replaces the first.
     */
    private fun separateStringSetSelected(
        savedFilterValue: String,
        contentType: Int
    ) {

        // The select-all/clear-all button is shown only if at least one category supports
        // multi-selection.
        var isMultiSelectionSupported = false

        for (i in contentList!!.indices) {
            if (contentList!![i].isIsMultiSelectionSupported) {
                isMultiSelectionSupported = true
                break
            }
        }

        if (!isMultiSelectionSupported) {
            btCancel!!.visibility = View.GONE
        } else {
            btCancel!!.visibility = View.VISIBLE
        }

        // A saved value means something is checked, so the button offers clear-all.
        if (savedFilterValue.isNotEmpty()) {
            if (btCancel != null) {
                btCancel!!.text =
                    activity?.resources?.getString(R.string.fl_clear_all)
            }

            // "partnerCode:P1,P3" splits into ["partnerCode", "P1,P3"] and then into ["P1", "P3"].
            // Each code equal to an item's code marks that item selected, and codes with no
            // matching item are ignored.
            val linearColonFields =
                savedFilterValue.split(":".toRegex()).toTypedArray()

            val dataArrayList =
                linearColonFields[1].split(",".toRegex()).toTypedArray()

            for (commaArray in dataArrayList.indices) {
                for (i in contentList!![contentType].data.indices) {
                    if (contentList!![contentType].data[i].code == dataArrayList[commaArray]) {
                        OttCLog.e(
                            "filterValue",
                            contentList!![contentType].data[i].code + " " + i
                        )
                        contentList!![contentType].data[i].isSelected = true
                    }
                }
            }

        } else {
            // Without a saved value, only the category at index 0 is checked for default
            // selections. If any item there is a default, the button offers clear-all, because the
            // adapters will show those defaults checked.
            var isPresetDataset = false
            if (contentType == 0) {
                for (i in contentList!!.indices) {
                    for (j in contentList!![contentType].data.indices) {
                        if (contentList!![contentType].data[j].isDefaultSelection) {
                            isPresetDataset = true
                        }
                    }
                }
            }

            if (isPresetDataset) {
                if (btCancel != null) {
                    btCancel!!.text =
                        activity?.resources?.getString(R.string.fl_clear_all)
                }
            } else {
                if (btCancel != null) {
                    btCancel!!.text =
                        activity?.resources?.getString(R.string.fl_select_all)
                }
            }
        }

        // Items with isDisplay false are removed from the shared list itself, so afterwards
        // neither the grid nor Apply sees them.
        for (partnerList in contentList!!) {
            if (partnerList.filterCode == "partnerCode") {
                // walk backwards so removing an item does not shift the ones still to be checked
                for (i in partnerList.data.indices.reversed()) {
                    if (!partnerList.data[i].isDisplay) {
                        partnerList.data.removeAt(i)
                    }
                }

                // The adapter keeps a reference to the same Data list, so selection changes made
                // through it show up in contentList.
                partnerAdapter = FilterAdapter(partnerList.data,partnerList.isIsMultiSelectionSupported)

                if (recyclerViewPartner != null) {
                    recyclerViewPartner!!.adapter = partnerAdapter
                }
                // Focus goes to the first partner cell once it is laid out.
                requestFocusToPartnerRecyclerView()
            } else if (partnerList.filterCode == "payType") {
                for (i in partnerList.data.indices.reversed()) {
                    if (!partnerList.data[i].isDisplay) {
                        partnerList.data.removeAt(i)
                    }
                }

                payTypeAdapter = FilterAdapter(partnerList.data,partnerList.isIsMultiSelectionSupported)

                if (recyclerViewPayType != null) {
                    recyclerViewPayType!!.adapter = payTypeAdapter
                }
            }
        }
    }

    /**
     * Waits 100 ms so the grid has a chance to create its children. If none exists yet, getChildAt
     * returns null and focus is left where it is.
     */
    private fun requestFocusToPartnerRecyclerView() {
        Handler().postDelayed({
            if (recyclerViewPartner != null) {
                val item = recyclerViewPartner!!.getChildAt(0)
                if (item != null) {
                    item.requestFocus()
                }
            }
        }, 100)
    }
    /**
     * Hands focus back to MainActivity's fragment whenever the dialog goes away, including after
     * Apply.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity is MainActivity) {
            (activity as MainActivity?)!!.giveFocusToFragment(true)
        }
    }
    /**
     * Sends the blocked partners and the chosen pay types to the server, both "$"-separated, and
     * shows the spinner until the call answers.
     */
    private fun updateFilterPreferences(blockedContentPartners: String, payTypePreference: String) {

        progressBar!!.visibility = View.VISIBLE

        var updPayTypePreference = payTypePreference

        // Pay types arrive comma-joined from Apply, so "T1,T2" is sent as "T1$T2" to match the
        // partner list's separator.
        if (updPayTypePreference.contains(",")) {
            updPayTypePreference = updPayTypePreference.replace(",", "$")
        }
        OttCLog.e(
            "updateFilterPreferences",
            "$blockedContentPartners -- $updPayTypePreference"
        )
        APIUtils.updateUserFilterPreferences(requireActivity(),
            blockedContentPartners,
            updPayTypePreference,
            object : APIUtils.APIStatusListener {
                override fun onSuccess(contentPage: Any) {
                    // The answer can arrive after Apply has already cancelled the dialog, so the
                    // spinner is touched only while the fragment is still added.
                    if (isAdded) {
                        progressBar!!.visibility = View.GONE
                    }
                }

                override fun onFailure(error: com.evberen.ottsdk.model.Error) {
                    if (isAdded) {
                        progressBar!!.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Shows one category's items as checkable cells. In multi-select mode each item's isSelected
     * is toggled on its own; in single-select mode selectedPosition names the one checked cell.
     * Being an inner class, it reads and resets the dialog's isSelectAllButtonClicked flag and
     * updates the button label.
     */
    inner class FilterAdapter(
        private val partnerList: List<Data>,
        private var isMultiSelectionSupported: Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Last clicked position. The cell there takes focus when rebound, so focus stays put after
         * notifyDataSetChanged.
         */
        private var itemClickedPosition = -1
        /**
         * Checked cell in single-select mode, or -1 when none is checked.
         */
        private var selectedPosition = -1
        /**
         * Positions bound at least once. A position's first binding applies its default selection;
         * later bindings keep the current state.
         */
        private val boundPositions = HashSet<Int>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fl_card_filter, parent, false)
            return FilterViewHolder(view)
        }

        /**
         * Sets the checkbox, title and focus for one cell and installs its click handler.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as FilterViewHolder
            val listData: Data = partnerList[position]
            if (isMultiSelectionSupported) {
                // With no saved filter and no select-all press, the first binding of each position
                // shows the default selection. That default is copied into isSelected so Apply
                // reads the same state the user sees; later bindings keep the current selection.
                val pref: PreferenceUtils? = PreferenceUtils.instance(context)
                val savedFilterValue: String = pref!!.getStringPreference(
                    "fl_pref_key_filter_selected_content"
                )
                // The saved filter is read on every binding. When one exists, isSelected already
                // holds the restored choice.
                if (savedFilterValue.isNotEmpty()) {
                    viewHolder.iconSelection.isChecked = listData.isSelected
                } else {
                    if (!boundPositions.add(position) || isSelectAllButtonClicked) {
                        viewHolder.iconSelection.isChecked = listData.isSelected
                    } else {
                        viewHolder.iconSelection.isChecked = listData.isDefaultSelection
                        listData.isSelected = listData.isDefaultSelection
                    }
                }
                if (position == itemClickedPosition && !isSelectAllButtonClicked) {
                    viewHolder.mainLayout.requestFocus()
                }
            } else {
                // In single-selection the checked cell is the one at selectedPosition, unless
                // select-all was pressed. After a select-all press, isSelected decides.
                if (position == selectedPosition) {
                    // The checked cell takes focus as it is bound.
                    viewHolder.itemView.requestFocus()
                    if (isSelectAllButtonClicked) {
                        viewHolder.iconSelection.isChecked = listData.isSelected
                    } else {
                        viewHolder.iconSelection.isChecked = true
                    }
                } else {
                    if (isSelectAllButtonClicked) {
                        viewHolder.iconSelection.isChecked = listData.isSelected
                    } else {
                        viewHolder.iconSelection.isChecked = false
                    }
                }
                if (itemClickedPosition == position && !isSelectAllButtonClicked) {
                    viewHolder.mainLayout.requestFocus()
                }
            }
            viewHolder.contentTitle.text = listData.name
            viewHolder.itemView.setOnClickListener {
                // A cell click leaves select-all mode, so later bindings follow defaults or
                // selectedPosition again.
                isSelectAllButtonClicked = false
                if (!isMultiSelectionSupported) {
                    // Pressing the checked cell again clears the choice (-1), and pressing another
                    // moves the choice there. Only the clicked item's isSelected flips; Apply
                    // reads the single-select choice from selectedPosition through
                    // contentFilterPayType.
                    selectedPosition = if (selectedPosition == position) -1 else position
                    itemClickedPosition = position
                    listData.isSelected = !listData.isSelected
                    // A full redraw so the previously checked cell is shown unchecked.
                    notifyDataSetChanged()
                } else {
                    // Multi-select updates the checkbox directly, so no rebinding is needed.
                    viewHolder.iconSelection.isChecked = !viewHolder.iconSelection.isChecked
                    listData.isSelected = !listData.isSelected
                    itemClickedPosition = position
                }
                // The label follows whether any partner or pay type item is checked: any checked
                // item gives clear-all and none gives select-all. This keeps the button's text
                // comparison in step with the data.
                var isUnFilterData = false
                for (category in contentList!!) {
                    if (category.filterCode == "partnerCode") {
                        for (i in category.data.indices) {
                            if (category.data[i].isSelected) {
                                isUnFilterData = true
                            }
                        }
                    } else if (category.filterCode == "payType") {
                        for (i in category.data.indices) {
                            if (category.data[i].isSelected) {
                                isUnFilterData = true
                            }
                        }
                    }
                }
                if (isUnFilterData) {
                    if (btCancel != null) {
                        btCancel!!.text = if (activity != null && activity!!.resources != null
                            ) activity!!.resources.getString(R.string.fl_clear_all)
                        else null
                    }
                } else {
                    if (btCancel != null) {
                        btCancel!!.text = if (activity != null && activity!!.resources != null
                            ) activity!!.resources.getString(R.string.fl_select_all)
                        else null
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return partnerList.size
        }

        inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contentTitle: TextView = itemView.findViewById(R.id.language_title)
            val iconSelection: AppCompatCheckBox = itemView.findViewById(R.id.icon_selection)
            var mainLayout: RelativeLayout = itemView.findViewById(R.id.main_layout)
        }

        /**
         * Exposes the adapter's list, which is the same list held in contentList.
         */
        val partnerList1: List<Data>
            get() = partnerList

        /**
         * Code of the single-select choice, or empty when nothing is chosen. With codes [P1, P2,
         * P3] and selectedPosition 1 it returns "P2".
         */
        val contentFilterPayType: String
            get() =
                if (selectedPosition != -1) {
                    partnerList[selectedPosition].code
                } else {
                    ""
                }

    }
    /**
     * Plain factory; the fragment takes no arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(): FilterDialogFragment {
            return FilterDialogFragment()
        }
    }
}
