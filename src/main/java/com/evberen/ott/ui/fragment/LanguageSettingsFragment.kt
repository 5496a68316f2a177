/*
 * Shows a three-column grid of content languages, lets the user pick some, and saves the chosen
 * codes as one comma-joined preference. onCreateView inflates the layout and starts a user fetch.
 * A task one second later reads the saved preference, builds one selection list and attaches
 * LanguageAdapter. The adapter rows and the button listener change that same list, so the grid and
 * the save action share one selection. Saving sends the joined codes to the user manager; on
 * success the user is fetched again to refresh sections and analytics. onDestroyView drops any
 * pending handler posts.
 */
package com.evberen.ott.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.evberen.ott.R
import com.evberen.ott.enums.DialogType
import com.evberen.ott.ui.activity.MainActivity
import com.evberen.ott.ui.interfaces.DialogListener
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.AnalyticsManager
import com.evberen.ott.utils.AnalyticsUtils
import com.evberen.ott.utils.Constants
import com.evberen.ott.utils.NavigationUtils
import com.evberen.ott.utils.OttCLog
import com.evberen.ott.utils.Utils
import com.evberen.ott.utils.loader.LoadingScaly
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.User
import com.evberen.ottsdk.model.user.ContentLanguage

import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

class LanguageSettingsFragment : Fragment() {


    val tagLanguage = "LanguageSettingsFragment"
    var actionLeft: Button? = null
    var actionRight: Button? = null
    var actionSelectAll: Button? = null
    /**
     * Every delayed task in this fragment is posted through this main-thread handler, so the
     * single removeCallbacksAndMessages call in onDestroyView can cancel all of them.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDestroyView() {
        // Passing null removes every pending post. This covers both the one-second setup task and
        // the 300 ms focus request, so neither runs against a view that has been destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With false, this fetch stores the user and its languages locally and updates the
        // analytics property, but it does not refresh the section data.
        requestUserInfo(false)
        val view: View = inflater.inflate(R.layout.fl_fragment_new_language, container, false)
        val ottsdkInstance: OttSDK = APIUtils.getOTTSdkInstance(activity)
        val mainLayout: RelativeLayout = view.findViewById(R.id.rl_main_layout)
        mainLayout.visibility = View.VISIBLE
        val languageRecyclerView: RecyclerView = view.findViewById(R.id.languageRecyclerView)
        languageRecyclerView.layoutManager = GridLayoutManager(activity, 3)
        val progressBar: LoadingScaly = view.findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        // The buttons are looked up and given listeners only when this runs, 1000 ms later. Until
        // then the progress bar stays visible and taps on the buttons do nothing.
        handler.postDelayed({


            languageRecyclerView.setHasFixedSize(true)
            actionLeft = view.findViewById(R.id.action_left)
            actionRight = view.findViewById(R.id.action_right)
            actionSelectAll = view.findViewById(R.id.action_select)
            // This list is passed to the adapter by reference. Row taps, the three buttons and the
            // save action all read and change this one instance.
            val selectedLanguages: MutableList<String> = ArrayList<String>()
            if (ottsdkInstance.preferenceManager.loggedUser != null) {
                val preferredLanguages: String? =
                    ottsdkInstance.preferenceManager.loggedUser.getLanguages()
                OttCLog.e(tagLanguage, "preferredLanguages :: $preferredLanguages")
                if (preferredLanguages != null && preferredLanguages.isNotEmpty()) {
                    // Empty pieces and "all" in any letter case are skipped, so "hi,en,,ALL" gives
                    // [hi, en]. Pieces are not trimmed, so " en" would be kept with its space.
                    for (s in preferredLanguages.split(",")) {
                        if (s.isNotEmpty() && !s.equals("all", true)) {
                            selectedLanguages.add(s)
                        }
                    }
                }
            } else {
                // With no logged-in user, the locally stored multi-language string is parsed with
                // the same rules.
                val preferedMultiLanguages: String? =
                    ottsdkInstance.preferenceManager.preferedMultiLanguages
                if (preferedMultiLanguages != null && preferedMultiLanguages.isNotEmpty()) {
                    for (s in preferedMultiLanguages.split(",")) {
                        if (s.isNotEmpty() && !s.equals("all", true)) {
                            selectedLanguages.add(s)
                        }
                    }
                }
            }
            // With no saved preference every language starts out selected
            val selectAllLanguages = selectedLanguages.size == 0
            var adapter: LanguageAdapter? = null
            val contentLanguages: List<ContentLanguage>? =
                ottsdkInstance.applicationManager.getContentLanguages()

            if (contentLanguages != null) {
                if (contentLanguages.isNotEmpty()) {
                    // With no saved selection, every available code is added before the adapter is
                    // built. The list then already matches the all-active rows the adapter will
                    // draw.
                    if (selectAllLanguages) {
                        for (language in contentLanguages) {
                            if (!selectedLanguages.contains(language.code)) {
                                selectedLanguages.add(language.code)
                            }
                        }
                    }
                    // The adapter is created only for a non-empty language list. Otherwise it
                    // stays null, and the listener's adapter?. calls do nothing.
                    adapter =
                        LanguageAdapter(contentLanguages, selectedLanguages, selectAllLanguages)
                    languageRecyclerView.adapter = adapter
                    // Focus moves to the save button 300 ms after the grid is attached. The post
                    // goes through the handler so onDestroyView can cancel it.
                    handler.postDelayed({
                        actionRight!!.requestFocus()
                    }, 300)
                }
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.GONE
                // When the language list is null, only a toast is shown. The buttons are still
                // wired below, and the save button will report an empty selection unless one was
                // loaded from the preference.
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show()
            }


            val listener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        R.id.action_left -> {
                            // The button's current label picks the mode, compared without regard
                            // to case. The select-all label adds every missing code and switches
                            // the label to clear-all. Any other label empties the selection and
                            // switches it back.
                            if (actionLeft!!.text.toString().equals(getActivity()!!.getResources().getString(R.string.fl_select_all),true)) {
                                actionLeft!!.text = getActivity()!!.getResources().getString(R.string.fl_clear_all)
                                for (language in contentLanguages.orEmpty()) {
                                    if (!selectedLanguages.contains(language.code)) {
                                        selectedLanguages.add(language.code)
                                    }
                                }
                                adapter?.notifyDataSetChanged()
                            } else {
                                actionLeft!!.text = getActivity()!!.getResources().getString(R.string.fl_select_all)
                                // selectedLanguages and adapter.selectedLanguages are the same
                                // list, so this call and the one after it empty the same list. The
                                // flag is turned off so that rebinding rows does not add every
                                // code again.
                                selectedLanguages.clear()
                                adapter?.selectAllLanguages = false
                                adapter?.selectedLanguages?.clear()
                                adapter?.notifyDataSetChanged()
                            }
                        }
                        R.id.action_right -> {
                            // Objects.requireNonNull throws NullPointerException if the fragment
                            // has no activity when the tap is handled.
                            if (Utils.checkForInternet(Objects.requireNonNull(getActivity()))) {
                                performActionRight()
                            } else {
                                showToast()
                            }
                        }
                        R.id.action_select -> {
                            // Adds each missing code while keeping order and skipping duplicates.
                            // It changes neither actionLeft's label nor the adapter's flag. When
                            // contentLanguages is null the loop does not run.
                            var i = 0
                            while (contentLanguages != null && i < contentLanguages.size) {
                                if (!selectedLanguages.contains(contentLanguages[i].code)) {
                                    selectedLanguages.add(contentLanguages[i].code)
                                }
                                i++
                            }
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                // Saves a non-empty selection remotely and, for guests, also locally. An empty
                // selection instead shows a failure dialog asking for a language.
                fun performActionRight() {
                    if (!Utils.checkForInternet(Objects.requireNonNull(getActivity()))) {
                        showToast()
                        return
                    }
                    if (selectedLanguages.size > 0) {
                        // Resets this shared static to 0 on every save that has at least one
                        // language.
                        Constants.selectedCatPosition = 0
                        // Each code gets a trailing comma, and then the last character is cut off.
                        // For example, [hi, en] becomes "hi,en," and then "hi,en". The size check
                        // above means the string is never empty here, so the substring end is
                        // never negative.
                        var languageToIntersted = ""
                        val iterator = selectedLanguages.iterator()
                        while (iterator.hasNext()) {
                            val s: String = iterator.next() + ","
                            languageToIntersted += s
                        }
                        languageToIntersted = languageToIntersted.substring(
                            0,
                            languageToIntersted.length - 1
                        )
                        val finalLanguageToIntersted: String = languageToIntersted
                        // The request is asynchronous. The code after this call runs at once,
                        // before either callback.
                        ottsdkInstance.userManager.updateUserPreferences(
                            languageToIntersted, object : UserManager.UserCallback<String?> {
                                override fun onSuccess(data: String?) {
                                    // The isAdded checks make a callback that arrives after the
                                    // fragment has left do nothing. Without them, activity,
                                    // context and getString would be used on a detached fragment.
                                    if (isAdded) {
                                        // This resolves to the listener's own no-argument
                                        // requestUserInfo, not the fragment's private one. That
                                        // version refreshes sections, hides the spinner and shows
                                        // the success toast.
                                        requestUserInfo()
                                    }
                                }

                                override fun onFailure(error: com.evberen.ottsdk.model.Error) {
                                    if (isAdded) {
                                        progressBar.setVisibility(View.GONE)
                                        val params = HashMap<String, String>()
                                        params["dialog_key_message"] =
                                            error.message
                                        // The server's error message is shown in a dialog only
                                        // while still online. Otherwise the connectivity toast is
                                        // used instead.
                                        if (Utils.checkForInternet(getActivity())) {
                                            NavigationUtils.showDialog(
                                                getActivity(), DialogType.DIALOG_FAILURE_POPUP,
                                                params, null, object : DialogListener {
                                                    override fun onButtonClicked(action: Button, data: Any) {
                                                    }

                                                    override fun onDismiss() {

                                                    }
                                                }
                                            )
                                        } else {
                                            showToast()
                                        }
                                    }
                                }
                            }
                        )
                        if (!Utils.checkForInternet(Objects.requireNonNull(getActivity()))) {
                            showToast()
                            return
                        }
                        // For a guest, the joined string is stored locally and the sections are
                        // refreshed right away, without waiting for the remote callback.
                        if (ottsdkInstance.preferenceManager.loggedUser == null) {
                            ottsdkInstance.preferenceManager
                                .setPreferedMultiLanguages(finalLanguageToIntersted)
                            if (activity is MainActivity) {
                                (activity as MainActivity).updateSectionData()
                            }
                        }
                        // The spinner is shown after the request is sent. It is hidden when
                        // requestUserInfo finishes or by the update's failure branch.
                        progressBar.setVisibility(View.VISIBLE)
                    } else {
                        if (!Utils.checkForInternet(Objects.requireNonNull(getActivity()))) {
                            showToast()
                            return
                        }
                        val params = java.util.HashMap<String, String>()
                        params["dialog_key_message"] =
                            getActivity()!!.getString(R.string.fl_error_please_select_any_language)
                        // The dialog is given no listener, so dismissing it only closes it.
                        NavigationUtils.showDialog(
                            getActivity(),
                            DialogType.DIALOG_FAILURE_POPUP, params, null, null
                        )
                    }
                }

                // Reads the logged user through APIUtils' preference manager. Unlike the
                // fragment-level method of the same name, it also tracks a profile-language event
                // after setting the language property.
                fun updateCleverTapUserLanguagePreference() {
                    val user: User? =
                        APIUtils.getPreferenceManager(activity).loggedUser
                    if (user != null && user.getLanguages() != null) {
                        val map: HashMap<String, Any?> = HashMap<String, Any?>()
                        val language: String = user.getLanguages()
                        map["Language_Preferences"] = language

                        AnalyticsUtils.getInstance().addOrUpdateUserProperty(activity, map)
                        AnalyticsUtils.getInstance().trackNewEvent(
                            AnalyticsManager.getInstance().EVENT_PROFILE_LANGUAGE,
                            AnalyticsManager.getInstance().generateSelectProfile(activity)
                        )
                    }
                }

                // Unlike the fragment's requestUserInfo(Boolean), this version does not store the
                // fetched user. It always refreshes section data, ends the spinner started by the
                // save action, and shows the success toast.
                fun requestUserInfo() {
                    APIUtils.getUserInfo(activity, object : APIUtils.APIStatusListener {
                        override fun onSuccess(response: Any) {
                            if (isAdded) {
                                val user: User = response as User
                                OttCLog.e(tagLanguage, "onSuccess" + user.getLanguages())
                                updateCleverTapUserLanguagePreference()
                                if (activity is MainActivity) {
                                    (activity as MainActivity).updateSectionData()
                                }
                                // This and the failure branch below are the points where the save
                                // spinner is hidden after a successful update.
                                progressBar.visibility = View.GONE
                                Toast.makeText(
                                    context,
                                    getString(R.string.fl_filter_applied_successfully),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        override fun onFailure(error: com.evberen.ottsdk.model.Error) {
                            if (isAdded) {
                                progressBar.visibility = View.GONE
                                OttCLog.e(tagLanguage, "onFailure" + error.message)
                            }
                        }
                    })
                }
            }
            // These lookups happen inside the delayed task. The !! operators throw if the layout
            // lacks any of the three ids.
            actionLeft!!.setOnClickListener(listener)
            actionRight!!.setOnClickListener(listener)
            actionSelectAll!!.setOnClickListener(listener)


        }, 1000)
        return view
    }

    /**
     * Fetches the user, stores it as the logged-in user in JSON form, and stores its languages as
     * the multi-language preference. Section data is refreshed only when isFromBackDismiss is
     * true. A failure is only logged.
     */
    private fun requestUserInfo(isFromBackDismiss: Boolean) {
        APIUtils.getUserInfo(activity, object : APIUtils.APIStatusListener {
            override fun onSuccess(response: Any) {
                if (isAdded) {
                    val user: User = response as User
                    OttCLog.e("TAG", "onSuccess" + user.getLanguages())
                    APIUtils.getOTTSdkInstance(activity).preferenceManager
                        .setLoggedInUser(Gson().toJson(user))
                    APIUtils.getOTTSdkInstance(activity).preferenceManager
                        .setPreferedMultiLanguages(user.getLanguages())
                    updateCleverTapUserLanguagePreference()
                    if (isFromBackDismiss) {
                        if (activity is MainActivity) {
                            (activity as MainActivity).updateSectionData()
                        }
                    }
                }
            }

            override fun onFailure(error: com.evberen.ottsdk.model.Error) {
                if (isAdded) {
                    OttCLog.e("TAG", "onFailure" + error.message)
                }
            }
        })
    }


    /**
     * Sets only the language user property. No event is tracked here, unlike the listener's method
     * of the same name.
     */
    private fun updateCleverTapUserLanguagePreference() {
        val user: com.evberen.ottsdk.model.User? =
            APIUtils.getOTTSdkInstance(activity).preferenceManager.loggedUser
        if (user != null && user.getLanguages() != null) {
            val map: HashMap<String, Any?> = HashMap<String, Any?>()
            val language: String = user.getLanguages()
            map["Language_Preferences"] = language

            AnalyticsUtils.getInstance().addOrUpdateUserProperty(activity, map)

        }
    }

    /**
     * Shared by every offline path: the button listener, the save action and the update-failure
     * callback.
     */
    fun showToast() {
        Toast.makeText(
            activity,
            getString(R.string.fl_error_checkinternet),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * With selectAllLanguages set, each row marks itself active and adds its code when it is
     * bound. The fragment also adds every code to selectedLanguages before creating the adapter
     * in that case.
     */
    inner class LanguageAdapter(
        private val languageArrayList: List<ContentLanguage>,
        val selectedLanguages: MutableList<String>,
        var selectAllLanguages: Boolean
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Drawable ids for the row's selection icon, swapped as rows are bound or tapped.
         */
        private var icItemSelectedNormal: Int = R.drawable.fl_ic_item_selected_normal
        private var icItemSelectedActive: Int = R.drawable.fl_ic_item_selected_active
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.fl_card_language_new, parent, false)
            val sim: RecyclerView.ViewHolder = LanguageViewHolder(view)
            // Focusable in touch mode so key-driven focus can land on each row as well as touch.
            view.setFocusable(true)
            view.setFocusableInTouchMode(true)
            return sim
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val languageViewHolder: LanguageViewHolder = holder as LanguageViewHolder
            val contentLanguage: ContentLanguage = languageArrayList[position]
            // When display text is null or empty, the name becomes the main title and the second
            // line is hidden. Otherwise the display text is the title and the name appears
            // underneath.
            val displayText = contentLanguage.displaytText
            if (displayText == null || displayText.isEmpty()) {
                languageViewHolder.languageTitle.text = contentLanguage.name
                languageViewHolder.languageTitleEng.visibility = View.GONE
            } else {
                languageViewHolder.languageTitle.text = contentLanguage.displaytText
                languageViewHolder.languageTitleEng.visibility = View.VISIBLE
            }

            // The code is kept in the title's tag, and the click handler reads it back. The
            // handler therefore works on whatever language the holder was last bound to, without
            // tracking the position.
            languageViewHolder.languageTitle.tag = contentLanguage.code
            languageViewHolder.languageTitleEng.text = contentLanguage.name

            // The icon first reflects list membership. The block below can override this when
            // select-all mode is on.
            if (selectedLanguages.contains(contentLanguage.code)) {
                languageViewHolder.iconSelection.setBackgroundResource(icItemSelectedActive)
            } else {
                languageViewHolder.iconSelection.setBackgroundResource(icItemSelectedNormal)
            }
            // While the flag is set, every bound row is drawn active and adds its code if missing.
            // Rows scrolled into view therefore put codes back into the shared list.
            if (selectAllLanguages) {
                languageViewHolder.iconSelection.setBackgroundResource(icItemSelectedActive)
                val code: String = contentLanguage.code
                if (!selectedLanguages.contains(code)) {
                    selectedLanguages.add(code)
                }
            }
        }

        /**
         * The row count comes from the full language list, not from the selection.
         */
        override fun getItemCount(): Int {
            return languageArrayList.size
        }

        inner class LanguageViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val languageTitle: TextView = itemView.findViewById(R.id.language_title)
            val iconSelection: AppCompatImageView = itemView.findViewById(R.id.icon_selection)
            val languageTitleEng: TextView = itemView.findViewById(R.id.language_title_eng)

            init {
                // Toggle the tapped language in the selection
                itemView.setOnClickListener {
                    // This toggles the code in the shared list and repaints only this row. The
                    // selectAllLanguages flag is turned off on deselect, so a later rebind does
                    // not re-add the code.
                    val languageCode: String = languageTitle.tag as String
                    if (selectedLanguages.contains(languageCode)) {
                        selectAllLanguages = false
                        selectedLanguages.remove(languageCode)
                        iconSelection.setBackgroundResource(icItemSelectedNormal)
                    } else {
                        // Selecting repaints only this row and notifies nothing. Other rows and
                        // actionLeft's label are left as they are.
                        selectedLanguages.add(languageCode)
                        iconSelection.setBackgroundResource(icItemSelectedActive)
                    }
                }
            }


        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): LanguageSettingsFragment {
            return LanguageSettingsFragment()
        }
    }
}
