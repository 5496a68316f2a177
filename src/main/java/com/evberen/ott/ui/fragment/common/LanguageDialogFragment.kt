/*
 * Shows a full-screen dialog for choosing content languages and saves the choice, either to the
 * server for a logged-in user or to local preferences for a guest. Creating the dialog starts a
 * user-info refresh and posts a one-second delayed setup. The setup reads the current choice from
 * the stored user or the guest preference, builds a grid adapter that shares one selection list
 * with the button handlers, and wires the buttons. Submitting joins the list into a
 * comma-separated string and sends it. Dismissing refreshes user info again, updates the main
 * screen's sections and returns focus to it.
 */
package com.evberen.ott.ui.fragment.common

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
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
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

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
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.User
import com.evberen.ottsdk.model.user.ContentLanguage

import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

/**
 * Button fields stay null until the delayed setup in languageDialog assigns them, so nothing may
 * dereference them before that runnable has run.
 */
class LanguageDialogFragment : DialogFragment() {
    val tagLanguage = "LanguageDialogFragment"
    var actionLeft: Button? = null
    var actionRight: Button? = null
    var actionSelectAll: Button? = null
    /**
     * Runs on the main thread so the delayed setup and focus request can touch views; every
     * pending post goes through this one handler so it can be cleared in one call.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        @JvmStatic
        fun newInstance(): LanguageDialogFragment {
            return LanguageDialogFragment()
        }
    }

    override fun onDestroyView() {
        // Drops the pending one-second setup and the 300 ms focus request so neither runs against
        // a torn-down dialog.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        return languageDialog()
    }

    private fun languageDialog(): Dialog {
        requestUserInfo(false)
        // The dialog is built by hand from its own layout rather than from onCreateView, so all
        // views are looked up on the dialog itself.
        val dialog = Dialog(activity!!, R.style.fl_style_custom_dialog_full_screen_with_animation)
        dialog.setContentView(R.layout.fl_fragment_language)
        val ottSdkInstance = APIUtils.getOTTSdkInstance(activity)
        val rlMainLayout = dialog.findViewById<RelativeLayout>(R.id.rl_main_layout)
        rlMainLayout.visibility = View.VISIBLE
        val languageRecyclerView = dialog.findViewById<RecyclerView>(R.id.languageRecyclerView)
        // Three columns per row; the loader stays visible until the delayed setup decides whether
        // there is a language list.
        languageRecyclerView.layoutManager = GridLayoutManager(activity, 3)
        val loadingScaly = dialog.findViewById<LoadingScaly>(R.id.progressBar)
        loadingScaly.visibility = View.VISIBLE

        // Fill the list and wire the buttons once the dialog has been shown
        handler.postDelayed({
            languageRecyclerView.setHasFixedSize(true)
            actionLeft = dialog.findViewById(R.id.action_left)
            actionRight = dialog.findViewById(R.id.action_right)
            actionSelectAll = dialog.findViewById(R.id.action_select)
            // This list is the single selection state: the adapter, the row click handler and all
            // three buttons read and change this same instance.
            val selectedLanguages = ArrayList<String>()
            var languages: String?

            if (ottSdkInstance.preferenceManager.loggedUser != null) {
                languages = ottSdkInstance.preferenceManager.loggedUser.languages
                OttCLog.e(tagLanguage, "preferredLanguages :: $languages")

                if (languages != null && languages.isNotEmpty()) {
                    if (languages.isNotEmpty()) {
                        // Splits a stored value such as "hi,en,all" into codes, dropping empty
                        // pieces and any "all" in any case, so it yields ["hi","en"].
                        val items = languages.split(",").toTypedArray()
                        for (item in items) {
                            if (item.isNotEmpty() && !item.equals("all", ignoreCase = true)) {
                                selectedLanguages.add(item)
                            }
                        }
                    }
                }
            }else{
                languages = ottSdkInstance.preferenceManager.preferedMultiLanguages

                if (languages != null && languages.isNotEmpty()) {
                    if (languages.isNotEmpty()) {
                        val items = languages.split(",").toTypedArray()
                        for (item in items) {
                            if (item.isNotEmpty() && !item.equals("all", ignoreCase = true)) {
                                selectedLanguages.add(item)
                            }
                        }
                    }
                }
            }

            var selectedAll = false

            // An empty result, for example nothing stored or only "all", means the adapter starts
            // in select-all mode.
            if (selectedLanguages.size == 0) {
                selectedAll = true
            }

            // The offered languages come from the SDK's application data; the adapter is only
            // built when this list is present and non-empty.
            val languageArrayList = ottSdkInstance.applicationManager.contentLanguages

            var adapter : LanguageAdapter? =null

            if (languageArrayList != null) {
                if (!languageArrayList.isEmpty()) {
                    adapter = LanguageAdapter(languageArrayList, selectedLanguages, selectedAll)
                    languageRecyclerView.adapter = adapter
                    handler.postDelayed({
                        // Focus moves to the submit button after the grid is attached so a remote
                        // or keypad user starts on it.
                        actionRight!!.requestFocus()
                    }, 300)
                }
                loadingScaly.visibility = View.GONE
            } else {
                loadingScaly.visibility = View.GONE
                Toast.makeText(activity,"Something went wrong!", Toast.LENGTH_SHORT).show()
            }

            val listener: View.OnClickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        R.id.action_left -> {
                            // The left button's label is its own state: while it reads "select
                            // all" a press adds every offered code and relabels it "clear all",
                            // otherwise it empties the selection and relabels it back.
                            if (actionLeft!!.text.toString().equals(activity!!.resources.getString(R.string.fl_select_all), ignoreCase = true)) {
                                actionLeft!!.text = activity!!.resources.getString(R.string.fl_clear_all)
                                for (languageObject in languageArrayList.orEmpty()) {
                                    // Codes are added only when absent, so pressing repeatedly
                                    // never creates duplicates in the saved string.
                                    if (!selectedLanguages.contains(languageObject.code)) selectedLanguages.add(languageObject.code)
                                }
                                adapter?.notifyDataSetChanged()
                            } else {
                                actionLeft!!.text = activity!!.resources.getString(R.string.fl_select_all)
                                selectedLanguages.clear()
                                // Clearing the flag keeps the next bind from re-adding every code
                                // right after the list was emptied.
                                adapter?.selectAllLanguages = false
                                // The adapter holds the same list instance, so this clear acts on
                                // the list already cleared just above.
                                adapter?.selectedLanguages?.clear()
                                adapter?.notifyDataSetChanged()
                            }
                        }
                        R.id.action_right -> {
                            if (Utils.checkForInternet(Objects.requireNonNull(activity))) {
                                performActionRight()
                            } else {
                                showToast()
                            }
                        }
                        R.id.action_select -> {
                            // Selects every offered code like the left button, but leaves the left
                            // button's label unchanged.
                            for (languageObject in languageArrayList.orEmpty()) {
                                if (!selectedLanguages.contains(languageObject.code)) selectedLanguages.add(languageObject.code)
                            }
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                // Called only from the submit click; an empty selection shows an error popup
                // instead of saving anything.
                fun performActionRight() {
                    if (Utils.checkForInternet(Objects.requireNonNull(activity))) {
                        if (selectedLanguages.size > 0) {
                            // Resets the shared category position to the first entry, since the
                            // section data is rebuilt after the change.
                            Constants.selectedCatPosition = 0
                            var finalLanguages = ""
                            // Builds the saved value by appending each code plus a comma, then
                            // cutting the final comma: ["hi","en"] becomes "hi,en," and then
                            // "hi,en". The size check above keeps the string from being empty when
                            // it is cut.
                            for (selectedLang in selectedLanguages) {
                                finalLanguages = "$finalLanguages$selectedLang,"
                            }
                            finalLanguages = finalLanguages.substring(0, finalLanguages.length - 1)

                            // Sends the joined codes to the server; on success the listener's own
                            // user-info refresh closes the dialog.
                            ottSdkInstance.getUserManager().updateUserPreferences(finalLanguages, object : UserManager.UserCallback<String?> {
                                override fun onSuccess(s: String?) {
                                    // isAdded guards each callback, since the reply can arrive
                                    // after the fragment has left its activity.
                                    if (isAdded) {
                                        requestUserInfo()
                                    }
                                }

                                override fun onFailure(error: Error) {
                                    if (isAdded) {
                                        loadingScaly.visibility = View.GONE
                                        // A session-expired code gets the dedicated session popup;
                                        // any other failure shows the server message, or the
                                        // no-internet toast if the connection has dropped in the
                                        // meantime.
                                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                                            val msgDisplayHashmap = HashMap<String, String>()
                                            msgDisplayHashmap["dialog_key_message"] = context!!.getString(R.string.fl_session_error_msg)
                                            msgDisplayHashmap["dialog_key_action_label"] = context!!.getString(R.string.fl_action_okay)
                                            NavigationUtils.showSessionExpiredPopup(context as Activity?, msgDisplayHashmap)
                                        } else {
                                            val msgDisplayHashmap = HashMap<String, String?>()
                                            msgDisplayHashmap["dialog_key_message"] = error.getMessage()
                                            if (Utils.checkForInternet(activity)) {
                                                NavigationUtils.showDialog(activity, DialogType.DIALOG_FAILURE_POPUP, msgDisplayHashmap, null, object : DialogListener {
                                                    override fun onButtonClicked(action: Button, data: Any) {}
                                                    override fun onDismiss() {}
                                                })
                                            } else {
                                                showToast()
                                            }
                                        }
                                    }
                                }
                            })
                            if (Utils.checkForInternet(Objects.requireNonNull(activity))) {
                                // A guest has no stored user, so the choice is also saved locally,
                                // the main screen refreshes and the dialog closes without waiting
                                // for the server reply.
                                if (ottSdkInstance.preferenceManager.loggedUser == null) {
                                    ottSdkInstance.preferenceManager.setPreferedMultiLanguages(finalLanguages)
                                    if (activity is MainActivity) {
                                        (activity as MainActivity).updateSectionData()
                                    }
                                    dialog.cancel()
                                }
                                // For a logged-in user the loader stays up until a callback ends
                                // the request; a failure hides it, and a success closes the
                                // dialog.
                                loadingScaly.visibility = View.VISIBLE
                            } else {
                                showToast()
                            }
                        } else {
                            if (Utils.checkForInternet(Objects.requireNonNull(activity))) {
                                val msgDisplayHashmap = HashMap<String, String?>()
                                msgDisplayHashmap["dialog_key_message"] = activity!!.getString(R.string.fl_error_please_select_any_language)
                                NavigationUtils.showDialog(activity, DialogType.DIALOG_FAILURE_POPUP, msgDisplayHashmap, null, null)
                            } else {
                                showToast()
                            }
                        }
                    } else {
                        showToast()
                    }
                }

                // Declared in the listener object, so calls from inside the listener resolve here
                // rather than to the fragment's method of the same name; this version also tracks
                // a profile-language event.
                fun updateCleverTapUserLanguagePreference() {
                    val loggedUser: User? = APIUtils.getPreferenceManager(activity).loggedUser
                    if (loggedUser != null && loggedUser.languages != null) {
                        val languages: String = loggedUser.languages
                        val userInfo = hashMapOf<String, Any>()
                        userInfo["Language_Preferences"] = languages
                        AnalyticsUtils.getInstance().addOrUpdateUserProperty(activity, userInfo)
                        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_PROFILE_LANGUAGE,
                            AnalyticsManager.getInstance().generateSelectProfile(activity))
                    }
                }

                // Reloads the user after a successful save, pushes the new languages to analytics,
                // refreshes the main screen's sections and closes the dialog. A failure also
                // closes the dialog, with only a log entry.
                fun requestUserInfo() {
                    APIUtils.getUserInfo(activity, object : APIUtils.APIStatusListener {
                        override fun onSuccess(o: Any) {
                            if (isAdded) {
                                val loggedUser = o as User
                                OttCLog.e(tagLanguage, "onSuccess" + loggedUser.languages)
                                updateCleverTapUserLanguagePreference()
                                if (activity is MainActivity) {
                                    (activity as MainActivity).updateSectionData()
                                }
                                Toast.makeText(context, getString(R.string.fl_filter_applied_successfully), Toast.LENGTH_SHORT).show()
                                dialog.cancel()
                            }
                        }

                        override fun onFailure(error: Error) {
                            if (isAdded) {
                                OttCLog.e(tagLanguage, "onFailure" + error.message)
                                dialog.cancel()
                            }
                        }
                    })
                }
            }

            actionLeft!!.setOnClickListener(listener)
            actionRight!!.setOnClickListener(listener)
            actionSelectAll!!.setOnClickListener(listener)
        }, 1000)
        return dialog
    }

    /**
     * Fetches the current user and stores it as JSON, copying its languages into the guest
     * language preference so both stored sources agree. isFromBackDismiss decides whether the main
     * screen's sections are also refreshed.
     */
    private fun requestUserInfo(isFromBackDismiss: Boolean) {
        APIUtils.getUserInfo(activity, object : APIUtils.APIStatusListener {
            override fun onSuccess(o: Any) {
                if (isAdded) {
                    val loggedUser = o as User
                    OttCLog.e("TAG", "onSuccess" + loggedUser.languages)
                    APIUtils.getOTTSdkInstance(activity).preferenceManager.setLoggedInUser(Gson().toJson(loggedUser))
                    APIUtils.getOTTSdkInstance(activity).preferenceManager.setPreferedMultiLanguages(loggedUser.languages)
                    updateCleverTapUserLanguagePreference()
                    if (isFromBackDismiss) {
                        if (activity is MainActivity) {
                            (activity as MainActivity).updateSectionData()
                        }
                    }
                }
            }

            override fun onFailure(error: Error) {
                if (isAdded) {
                    OttCLog.e("TAG", "onFailure" + error.message)
                }
            }
        })
    }

    /**
     * Pushes the stored user's language string to analytics as a user property. It does nothing
     * when there is no stored user or when that user has no languages.
     */
    private fun updateCleverTapUserLanguagePreference() {
        var loggedUser: User? = APIUtils.getOTTSdkInstance(activity).preferenceManager.loggedUser
        if (loggedUser != null && loggedUser.languages != null) {
            val languages: String = loggedUser.languages
            val userInfo = hashMapOf<String, Any>()
            userInfo["Language_Preferences"] = languages
            AnalyticsUtils.getInstance().addOrUpdateUserProperty(activity, userInfo)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismissing by any route, including after a save, triggers a refresh that also updates
        // the main screen's sections.
        requestUserInfo(true)
        if (activity is MainActivity) {
            (activity as MainActivity).giveFocusToFragment(true)
        }
        super.onDismiss(dialog)
    }

    fun showToast() {
        Toast.makeText(activity, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show()
    }

    /**
     * Holds the selection list by reference rather than by copy, so the fragment's button handlers
     * and this adapter always see the same choices.
     */
    inner class LanguageAdapter(private val languageArrayList: List<ContentLanguage>, val selectedLanguages: MutableList<String>, var
    selectAllLanguages: Boolean) : RecyclerView.Adapter<ViewHolder>() {
        private val icItemSelectedNormal = R.drawable.fl_ic_item_selected_normal
        private val icItemSelectedActive = R.drawable.fl_ic_item_selected_active

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.fl_card_language, parent, false)
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            return LanguageViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val languageViewHolder = holder as LanguageViewHolder
            // Uses the display text as the title when it is present and shows the plain name as a
            // second line; with no display text the name becomes the title and the second line is
            // hidden.
            val languageObject = languageArrayList[position]
            if (languageObject.displaytText == null || languageObject.displaytText
                    .length == 0) {
                languageViewHolder.languageTitle.text = languageObject.name
                languageViewHolder.languageTitleEng.visibility = View.GONE
            } else {
                languageViewHolder.languageTitle.text = languageObject.displaytText
                languageViewHolder.languageTitleEng.visibility = View.VISIBLE
            }
            // The language code travels on the title view's tag because the row click handler has
            // no position or model to read it from.
            languageViewHolder.languageTitle.tag = languageObject.code
            languageViewHolder.languageTitleEng.text = languageObject.name
            // The selection icon is set on every bind from list membership, since recycled rows
            // keep the icon of whatever row they showed before.
            if (selectedLanguages.contains(languageObject.code)) {
                languageViewHolder.iconSelection.setBackgroundResource(icItemSelectedActive)
            } else {
                languageViewHolder.iconSelection.setBackgroundResource(icItemSelectedNormal)
            }
            if (selectAllLanguages) {
                languageViewHolder.iconSelection.setBackgroundResource(icItemSelectedActive)
                // While select-all is on, every code is added once to the shared list on the first
                // bind, and the flag is then cleared so later taps can deselect rows.
                selectAllLanguages = false
                for (language in languageArrayList) {
                    if (!selectedLanguages.contains(language.code)) selectedLanguages.add(language.code)
                }
            }
        }

        override fun getItemCount(): Int {
            return languageArrayList.size
        }

        inner class LanguageViewHolder(itemView: View) : ViewHolder(itemView) {
            val languageTitle: TextView = itemView.findViewById(R.id.language_title)
            val iconSelection: AppCompatImageView = itemView.findViewById(R.id.icon_selection)
            val languageTitleEng: TextView = itemView.findViewById(R.id.language_title_eng)

            init {
                // A tap toggles the code in the shared list and updates only this row's icon
                // directly, without notifying the adapter.
                itemView.setOnClickListener {
                    val language = languageTitle.tag as String
                    // remove matches by value, so a code added twice by the buttons would need two
                    // taps to be fully removed.
                    if (selectedLanguages.contains(language)) {
                        selectedLanguages.remove(language)
                        iconSelection.setBackgroundResource(icItemSelectedNormal)
                    } else {
                        selectedLanguages.add(language)
                        iconSelection.setBackgroundResource(icItemSelectedActive)
                    }
                }
            }
        }
    }
}
