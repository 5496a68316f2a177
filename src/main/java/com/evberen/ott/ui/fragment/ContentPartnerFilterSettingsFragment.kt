/*
 * A settings fragment that lets the user pick content partners from a four-column grid and save
 * the choice as a content filter. onCreateView first seeds the shared partnersSelected set from
 * preferences, then reads the network list from the SDK's application manager and binds
 * NewFilterAdapter. Tile clicks add or remove codes in that same set, and the cancel button acts
 * as select-all or clear-all. Apply joins the set into a "partnerCode:" filter string and stores
 * it under a preference key chosen by login state; for a logged-in user it also sends the partners
 * to the server. Finally it asks MainActivity to refresh its sections.
 */
package com.evberen.ott.ui.fragment

import android.content.Context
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.evberen.ott.R
import com.evberen.ott.enums.DialogType
import com.evberen.ott.ui.activity.MainActivity
import com.evberen.ott.ui.fragment.settings.SettingsFragment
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

import java.util.HashMap
import java.util.HashSet

class ContentPartnerFilterSettingsFragment : Fragment() {
    private var recyclerViewPartner: RecyclerView? = null
     /**
      * Networks read from the SDK in onCreateView; null or an empty list switches the screen to
      * its error layout.
      */
     var partnersList: List<Networks>? = null
    private var progressBar: LoadingScaly? = null
    private var partnerAdapter: NewFilterAdapter? = null
     var tvPartnerLayoutTitle: AppCompatTextView? = null
    var btCancel: AppCompatButton? = null

    var actionSelectAll: AppCompatButton? = null
     /**
      * Partner codes currently ticked, shared by the adapter, both action buttons and apply; as a
      * set, duplicate codes collapse to one entry.
      */
     var partnersSelected: HashSet<String> = HashSet()
    /**
     * Comma-joined copy of partnersSelected, rebuilt from scratch on each apply.
     */
    private var partnerString = ""
    private var notSelectedPartnerString: String? = ""
    /**
     * Stored filter text, "partnerCode:" followed by partnerString, rebuilt on each apply.
     */
    private var filterValue: String = ""
    var mPayTypeSelectedItem = -1
    private var showSubscibePartners = false
    /**
     * Companion::class names the companion object's class, so the log tag is that nested class
     * name, not the fragment's.
     */
    val TAG: String = Companion::class.java.name
    /**
     * Set to true by the cancel button and to false by any tile click.
     */
    var isSelectAllButtonClicked = false
    companion object {
        /**
         * Takes no arguments; all state comes from preferences and the SDK once the view is
         * created.
         */
        @JvmStatic
        fun newInstance(): ContentPartnerFilterSettingsFragment {
            return ContentPartnerFilterSettingsFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fl_fragment_content_partner_filter, container, false)

        recyclerViewPartner = view.findViewById(R.id.recyclerViewPartners)
        val contentLayout = view.findViewById<NestedScrollView>(R.id.contentLayout)
        val errorLayout = view.findViewById<RelativeLayout>(R.id.error_layout)
        // Content is shown first and only swapped for the error layout once the partner list turns
        // out to be empty.
        errorLayout.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
        val errorTitle = view.findViewById<TextView>(R.id.errortitle)
        btCancel = view.findViewById(R.id.btCancel)
        actionSelectAll = view.findViewById(R.id.action_select)
        val btApply = view.findViewById<AppCompatButton>(R.id.btApply)
        // Apply and cancel stay disabled until a non-empty partner list is known.
        btApply.isEnabled = false
        btCancel?.isEnabled = false
        progressBar = view.findViewById(R.id.progressBar)
        tvPartnerLayoutTitle = view.findViewById(R.id.tvPartnertitle)
        // Must run before the adapter is bound, so the first bind already draws the saved
        // selection.
        fetchPersistedFilterList()

        val gridLayoutManager: GridLayoutManager
        gridLayoutManager = GridLayoutManager(activity, 4)
        recyclerViewPartner?.setLayoutManager(gridLayoutManager)
        // The decoration is added once here; replacing the layout manager below does not remove
        // item decorations, so it still applies.
        recyclerViewPartner?.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                4,
                true
            )
        )
        progressBar!!.visibility = View.VISIBLE
        // The list comes straight from the SDK's in-memory application manager with no request
        // here, so the progress bar only shows for this synchronous step.
        partnersList = APIUtils.getOTTSdkInstance(activity).applicationManager.networkList
        if (partnersList != null && partnersList!!.size > 0) {
            errorLayout.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
            // set text and show button
            btApply.isEnabled=true
            btApply.visibility = View.VISIBLE
            tvPartnerLayoutTitle?.let {
                it.text = activity?.resources?.getString(R.string.active_partners)
            }
            btCancel!!.isEnabled=true
            btCancel!!.visibility = View.VISIBLE
            val gridLayoutManagerNew = GridLayoutManager(activity, 4)
            recyclerViewPartner?.setLayoutManager(gridLayoutManagerNew)
            // Both adapter flags are passed as false.
            partnerAdapter = NewFilterAdapter(partnersList as MutableList<Networks>, false, false)
            recyclerViewPartner?.adapter = partnerAdapter
            // Focus moves to the first tile after a short delay, so D-pad users start inside the
            // grid.
            requestFocusToPartnerRecyclerView()
            progressBar!!.visibility = View.GONE
        } else {
            progressBar!!.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
            btApply.visibility = View.GONE
            // With no partners, the cancel button becomes the only way out. It is relabelled OK
            // and takes focus; pressing it returns focus to the settings menu.
            btCancel?.isEnabled = true
            btCancel?.let {
                it.text =  activity?.getString(R.string.fl_ok)
                it.requestFocus()
            }

            errorTitle.text = "Oops! Data not found. Try Again."
        }

        // Consuming DPAD_UP on apply, and DPAD_DOWN on cancel below, keeps D-pad focus from moving
        // off these buttons in those directions.
        btApply.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                return if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    true
                } else {
                    false
                }
            }
        })
        btCancel?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                return if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    true
                } else {
                    false
                }
            }
        })

        btApply?.setOnClickListener { v: View? ->
            if (Utils.checkForInternet(activity)) {
                // The selection timestamp is saved whenever the device is online, even if the
                // empty-selection dialog follows.
                PreferenceUtils.instance(activity).setLongPreference(
                    "fl_pref_key_filter_selected_time",
                    System.currentTimeMillis()
                )
                OttCLog.d("selectedFilters", "list:" + partnersSelected.size)
                // An empty selection only shows a failure dialog; nothing is saved or sent.
                if (partnersSelected.size == 0) {
                    val messageData: HashMap<String, String> = HashMap()
                    messageData["dialog_key_message"] = requireActivity().getString(R.string.fl_error_please_select_any_filter)
                    NavigationUtils.showDialog(activity, DialogType.DIALOG_FAILURE_POPUP,messageData,null,null)
                }else {
                    partnerString = ""
                    if (partnersSelected.isNotEmpty()) {
                        // HashSet order is not fixed, so {"A","B"} may join as "A,B" or "B,A".
                        for (str in partnersSelected) {
                            partnerString += if (partnerString.isEmpty()) str else "," + str
                        }
                    }

                    filterValue = ""
                    // filterValue was just cleared, so only the partnerString check matters; "A,B"
                    // gives "partnerCode:A,B".
                    if ((partnerString.length > 0) && filterValue.isEmpty()) {
                        filterValue = "partnerCode:$partnerString"
                    }
                    Toast.makeText(
                        context,
                        getString(R.string.fl_filter_applied_successfully),
                        Toast.LENGTH_SHORT
                    ).show()
                    OttCLog.e("filterValue", filterValue)
                    OttCLog.e("partner string", partnerString)
                    AnalyticsUtils.getInstance().trackNewEvent(
                        AnalyticsManager.getInstance().EVENT_FILTER,
                        AnalyticsManager.getInstance().generatePartners(activity, partnerString)
                    )
                    // Guests keep the filter under the plain content key. Logged-in users have
                    // that key cleared, the partners sent to the server, and the filter stored
                    // under the _epg key.
                    if (APIUtils.getPreferenceManager(activity).getLoggedUser() == null) {
                        PreferenceUtils.instance(activity).setStringPreference(
                            "fl_pref_key_filter_selected_content",
                            filterValue
                        )
                    } else {
                        PreferenceUtils.instance(context).setStringPreference(
                            "fl_pref_key_filter_selected_content",
                            null
                        )

                        // Builds a "$"-separated list of unselected codes; with partners A, B and
                        // C and only B ticked it becomes "A$C".
                        if (partnerAdapter != null) {
                            notSelectedPartnerString = ""
                            for (partner in partnersList!!) {
                                if (notSelectedPartnerString!!.isEmpty()) {
                                    if (!partnersSelected.contains(partner.code)) {
                                        notSelectedPartnerString = partner.code
                                    }
                                } else {
                                    if (!partnersSelected.contains(partner.code)) {
                                        notSelectedPartnerString += "$" + partner.code
                                    }
                                }
                            }
                        }
                        // Sends the comma-joined codes, not the prefixed filterValue; the progress
                        // bar stays up until the callback.
                        updateFilterPreferences(partnerString)
                        PreferenceUtils.instance(activity).setStringPreference(
                            "fl_pref_key_filter_selected_content_epg",
                            filterValue
                        )
                    }

                    // Only a MainActivity host is asked to reload its section data; the reload
                    // flag below is set for any host.
                    if (activity is MainActivity) {
                        (activity as MainActivity).updateSectionData()
                    }
                    PreferenceUtils.instance(activity).setBooleanPreference("fl_pref_key_filter_reload",true)
                }
            } else {
                Toast.makeText(context, R.string.fl_error_checkinternet, Toast.LENGTH_SHORT).show()
            }
        }

        // The action depends on the label that setButtonCancelValue last wrote, so label text and
        // behaviour must stay in step.
        btCancel?.setOnClickListener {
            isSelectAllButtonClicked = true

           // The action is chosen by comparing the button's current label with the localized
           // strings. Any other label (OK when there are no partners) hands focus back to the
           // settings menu.
           if(btCancel?.text.toString() == activity?.resources?.getString(R.string.fl_clear_all))
            {
                // After clearing, the rebind finds 0 of N selected and relabels the button "select
                // all"; focus returns to cancel.
                partnersSelected.clear()
                handlerForSetNotify(activity?.resources?.getString(R.string.fl_clear_all))
            }
            else if(btCancel?.text.toString() == activity?.resources?.getString((R.string.fl_select_all)))
            {
                // Adds every non-null code; codes already present are ignored by the set. With
                // unique codes the set then matches the list size and the rebind relabels the
                // button "clear all".
                var i=0
                while (i<(partnersList?.size ?:0))
                {
                    partnersList?.get(i)?.let { it ->
                        it.code?.let {
                            it1 ->
                            partnersSelected.add(it1)
                        }
                    }
                    i++
                }
                // The clear-all text is passed so that focus lands back on the cancel button after
                // the redraw.
                handlerForSetNotify(activity?.resources?.getString(R.string.fl_clear_all))
            }
            else
            {
                (parentFragment as? SettingsFragment)?.requestFocusSubMenu()
            }

        }

        // Same select-all loop as the cancel branch, but the select-all text sends focus back to
        // this button after the redraw.
        actionSelectAll!!.setOnClickListener {

            var i=0
            while (i<(partnersList?.size ?:0))
            {
                partnersList?.get(i)?.let { it ->
                    it.code?.let {
                            it1 ->
                        partnersSelected.add(it1)
                    }
                }
                i++
            }
            handlerForSetNotify(activity?.resources?.getString(R.string.fl_select_all))
        }
        return view
    }


    /**
     * Reads the same key that apply writes for the current login state, so guest and logged-in
     * selections are restored separately.
     */
    private fun fetchPersistedFilterList() {
       var filterValue = if (APIUtils.getPreferenceManager(activity).getLoggedUser() == null) {
            PreferenceUtils.instance(activity).getStringPreference("fl_pref_key_filter_selected_content")
        } else {
            PreferenceUtils.instance(activity).getStringPreference("fl_pref_key_filter_selected_content_epg")
        }
        OttCLog.i(TAG, "fetchPersistedFilterList: filterValue: $filterValue")
         // Removes the prefix, then splits on commas: "partnerCode:A,B" becomes A and B in
         // partnersSelected. An empty value adds nothing.
         filterValue = filterValue.replace("partnerCode:", "")
        OttCLog.i(TAG, "fetchPersistedFilterList: filterValue: $filterValue")
        if (filterValue.isNotEmpty()) {
            val partnerSelectedList = filterValue.split(",")
            partnersSelected.addAll(partnerSelectedList)
            OttCLog.i(TAG, "fetchPersistedFilterList: partnersSelected: $partnersSelected")
        }

    }

    /**
     * After 300 ms the whole grid is rebound, so every tile redraws from partnersSelected and the
     * cancel label is recomputed. Focus then goes to cancel when the passed text equals the
     * clear-all string, and to the select-all button otherwise.
     */
    private fun handlerForSetNotify(btSelectClearAllText: String?) {

        android.os.Handler().postDelayed({
            partnerAdapter?.notifyDataSetChanged()
            if(btSelectClearAllText == activity?.resources?.getString(R.string.fl_clear_all))
                btCancel?.requestFocus()
            else
                actionSelectAll?.requestFocus()
        }, 300)

    }
    /**
     * The delay gives the RecyclerView time to lay out children; getChildAt(0) is the first
     * attached child, and nothing happens if none exists yet.
     */
    private fun requestFocusToPartnerRecyclerView() {
        Handler().postDelayed({
            // Find the first child view
            val firstView = recyclerViewPartner?.getChildAt(0)
            firstView?.requestFocus()
        }, 100)
    }

    /**
     * Shows the progress bar during the server update and hides it on success or failure, but only
     * while the fragment is still attached.
     */
    private fun updateFilterPreferences(selectedContentPartners: String?) {
        progressBar!!.visibility = View.VISIBLE
        OttCLog.e("updateFilterPreferences", "selectedContentPartners: $selectedContentPartners")
        APIUtils.updateUserFilterPreferencesNew(
            requireActivity(), selectedContentPartners, object : APIUtils.APIStatusListener {
                override fun onSuccess(contentPage: Any?) {
                    if (isAdded) progressBar!!.visibility = View.GONE
                }

                override fun onFailure(error: com.evberen.ottsdk.model.Error?) {
                    if (isAdded) progressBar!!.visibility = View.GONE
                }
            })
    }

    /**
     * Variant that also sends a pay type; payTypePreference must be non-null, and its commas
     * become "$", so "a,b" is sent as "a$b".
     */
    private fun updateFilterPreferences(blockedContentPartners: String?, payTypePreference: String?) {
        progressBar!!.visibility = View.VISIBLE
        var payType = payTypePreference!!
        if (payType.contains(",")) payType = payType.replace(",", "$")
        OttCLog.e("updateFilterPreferences", "$blockedContentPartners -- $payType")

        APIUtils.updateUserFilterPreferences(
            requireActivity(),
            blockedContentPartners,
            payType,
            object : APIUtils.APIStatusListener {
                override fun onSuccess(contentPage: Any?) {
                    if (isAdded) progressBar!!.visibility = View.GONE
                }

                override fun onFailure(error: com.evberen.ottsdk.model.Error?) {
                    if (isAdded) progressBar!!.visibility = View.GONE
                }
            })
    }

    /**
     * Binds one tile per network; selection state lives in the fragment's partnersSelected, so
     * rebinding always reflects the set, not earlier tile state.
     */
    inner class NewFilterAdapter(
        private val partnerList: List<Networks>,
        private var contentType: Boolean,
        private var showSubscribe: Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Records the position of the last clicked tile.
         */
        private var itemClickedPosition = -1
        private var card_bg_focused_state: Drawable? = null
        private var card_bg_default_state: Drawable? = null
        private var mDefaultCardImage: Drawable? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            val view = inflater.inflate(R.layout.fl_card_content_partner_filter_image, parent, false)
            // The focus backgrounds are reloaded on each holder creation and kept on the adapter,
            // so every holder shares the latest pair.
            card_bg_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state)
            card_bg_default_state = resources.getDrawable(R.drawable.fl_card_bg_default_state_filter)

            return FilterViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val filterViewHolder = holder as FilterViewHolder
            // Holders are recycled, so the check mark is hidden and the title colour reset first,
            // and setImageFocus re-applies them only when the code is selected.
            filterViewHolder.checkMark.visibility = View.GONE
            // Holders are reused, so the title colour and check mark are reset before the selected
            // look is applied.
            filterViewHolder.contentTitle.setTextColor(resources.getColor(R.color.fl_landing_subtitle_color))
            // The icon URL is resolved to an absolute path by the SDK media manager; the default
            // filter icon is shown while loading and on error.
            val imageHRUrl: String = partnerList[position].iconUrl
            var title = partnerList[position].name
            // Captured by the click and focus listeners below and updated after each click, so the
            // next click on this holder toggles the other way.
            var mSelected = partnersSelected.contains(partnerList[position].code)

            OttCLog.e("Partner", " image url " + APIUtils.getOTTSdkInstance(activity).mediaManager.getImageAbsolutePath(imageHRUrl))
            Glide.with(activity!!).load(APIUtils.getOTTSdkInstance(activity).mediaManager.getImageAbsolutePath(imageHRUrl))
                .error(R.drawable.fl_ic_filter_default)
                .placeholder(R.drawable.fl_ic_filter_default)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(filterViewHolder.partnerImage)
            filterViewHolder.contentTitle.text = title
            setImageFocus(filterViewHolder, mSelected)
            // Toggles membership. Deselecting clears the check mark, tint and white title, while
            // selecting applies setImageFocus; the cancel label is then recomputed.
            filterViewHolder.partnerImage.setOnClickListener {
                isSelectAllButtonClicked = false
                if (mSelected) {
                    val filterHolder = holder as FilterViewHolder
                    filterHolder.checkMark.visibility = View.GONE
                    filterHolder.partnerImage.clearColorFilter()
                    filterHolder.contentTitle.setTextColor(resources.getColor(R.color.fl_landing_subtitle_color))
                    partnersSelected.remove(partnerList[position].code)
                } else {
                    setImageFocus(holder as FilterViewHolder, !mSelected)
                    partnersSelected.add(partnerList[position].code)
                }
                mSelected = partnersSelected.contains(partnerList[position].code)
                itemClickedPosition = position
                setButtonCancelValue()
            }
            // Focused tiles grow to 105% with the focused background and shrink back on blur. An
            // unselected tile's title gets the subtitle colour on focus.
            filterViewHolder.partnerImage.onFocusChangeListener =
                View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        holder.itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250)
                        (holder as FilterViewHolder).focus_overlay.background =
                            card_bg_focused_state
                        if (!mSelected) (holder as FilterViewHolder).contentTitle.setTextColor(
                            resources.getColor(
                                R.color.fl_landing_subtitle_color
                            )
                        )
                    } else {
                        holder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250)
                        (holder as FilterViewHolder).focus_overlay.background =
                            card_bg_default_state
                    }
                }
            setImageFocus(filterViewHolder, mSelected)
            // Each bind relabels the cancel button, so after notifyDataSetChanged the label
            // matches the current set size.
            setButtonCancelValue()
        }

        override fun getItemCount(): Int {
            return partnerList.size
        }

        /**
         * Compares counts only. With 5 partners and 5 codes ticked the label becomes "clear all";
         * with 4 it becomes "select all". Restored codes that are not in the current list also
         * count.
         */
        private fun setButtonCancelValue() {
            val allSelected = partnersSelected.size == partnerList.size
            btCancel?.let {
                it.text = if(allSelected) activity?.resources?.getString(R.string.fl_clear_all) else activity?.resources?.getString((R.string.fl_select_all))
            }
        }

        /**
         * True gives a white visible title, the check mark and a half-transparent tint; false
         * removes the tint and check mark but leaves the title colour as it was.
         */
        private fun setImageFocus(holder: FilterViewHolder, set: Boolean) {
            holder.let {
                if (set) {
                    it.contentTitle.setTextColor(resources.getColor(R.color.fl_white))
                    it.contentTitle.visibility = View.VISIBLE
                    it.checkMark.visibility = View.VISIBLE
                    it.partnerImage.setColorFilter(
                        resources.getColor(R.color.fl_half_transparent)
                    )
                } else {
                    it.partnerImage.clearColorFilter()
                    it.checkMark.visibility = View.GONE
                }
            }
        }

        /**
         * Caches the tile's views once per holder so binding does no repeated lookups.
         */
        inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var contentTitle: TextView = itemView.findViewById(R.id.partner_title)
            var mainLayout: RelativeLayout = itemView.findViewById(R.id.main_layout)
            var partnerImage: AppCompatImageView = itemView.findViewById(R.id.partner_icon)
            val checkMark: AppCompatImageView = itemView.findViewById(R.id.check_mark)
            var focus_overlay :FrameLayout = itemView.findViewById(R.id.focus_overlay)
        }
    }
}
