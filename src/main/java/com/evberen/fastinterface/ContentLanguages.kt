/*
 * Shows a five-column grid of content languages and saves the user's choice: onAttach gets the
 * preference helper, onCreateView builds the views and starts the fetch, and the fetch callback
 * marks stored languages as selected and installs the adapter. The Language items in the language
 * list carry the selection flag, and tile clicks, both buttons and binding all change it.
 * selectedLanguages is rebuilt from those flags and read by the apply button. Guest choices are
 * saved locally, while a logged-in user's choice goes to the server.
 */
package com.evberen.fastinterface

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberen.androidtv.R
import com.evberen.tvapp.enums.DialogType
import com.evberen.tvapp.ui.fragment.BaseFragment
import com.evberen.tvapp.ui.interfaces.DialogListener
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.tvapp.util.YuppLog
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager
import com.evberen.yupptvsdk.managers.User.UserManager
import com.evberen.yupptvsdk.model.Error
import com.evberen.yupptvsdk.model.Language
import com.evberen.yupptvsdk.model.LanguageResp
import com.evberen.yupptvsdk.model.user.User

/**
 * The adapter reads the lateinit language list, so it is created only after setLanguages has run
 * in the fetch callback.
 */
public class ContentLanguages : BaseFragment() {

    /**
     * Codes of the selected languages, read by the apply button to build the saved string. Full
     * rebuilds keep list order, while binding and Select All only append missing codes.
     */
    var selectedLanguages = ArrayList<String>()
    lateinit var mLanguagesRecyclerView: RecyclerView
    lateinit var languageViewAdapter : LanguagesRecyclerAdapter
    lateinit var action_left : Button
    lateinit var action_right : Button
    /**
     * Holds a language code, not a display name; onBindViewHolder compares it with Language.code
     * to force that tile into the selected state.
     */
    lateinit var defaultLangName : String
    lateinit var language: List<Language>
    /**
     * Starts true, and updateSelectedLanguages sets it false at the first unselected language;
     * nothing in this class sets it back to true.
     */
    var allSelected = true
    lateinit var contentLayout : LinearLayout
    lateinit var yupplog : ImageView
    private lateinit var mActivity: FragmentActivity
    private var preferenceUtils: PreferenceUtils? = null
    lateinit var mView : View
    lateinit var viewGroup : ViewGroup

    /**
     * Maps language codes to symbol drawables for the tiles; a code absent from this map gets the
     * Hindi symbol and skips the selected/unselected styling in onBindViewHolder.
     */
    var languageSymbols = hashMapOf<String, Int>(
        Pair("HIN",R.drawable.fast_symbol_hindi),
        Pair("TAM",R.drawable.fast_symbol_tamil),
        Pair("TEL",R.drawable.fast_symbol_telugu),
        Pair("MAL",R.drawable.fast_symbol_malayalam),
        Pair("KAN",R.drawable.fast_symbol_kannada),
        Pair("MAR",R.drawable.fast_symbol_marathi),
        Pair("BEN",R.drawable.fast_symbol_bengali),
        Pair("PUN",R.drawable.fast_symbol_punjabi),
        Pair("GUJ",R.drawable.fast_symbol_gujarati),
        Pair("ORI",R.drawable.fast_symbol_oriya),
        Pair("ENG",R.drawable.fast_symbol_english),
        Pair("BHOJ",R.drawable.fast_symbol_bhojpuri),
        Pair("URD",R.drawable.fast_symbol_urdu)
    )

    /**
     * Takes a code; called with the response's default language, and with an empty string on later
     * screen openings and on Clear All.
     */
    fun setDefualtLangName(defaultLangCode: String) {
        this.defaultLangName = defaultLangCode
    }

    fun setLanguages(languages: List<Language>){
        this.language = languages
    }

    /**
     * The container is force-unwrapped, so this throws when no container is passed.
     * preferenceUtils is set in onAttach, which runs before this. On the first run the flag is
     * stored and the default is left alone; on later runs the default is cleared, though a
     * non-null defaultLanguage in the fetch response sets it again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewGroup = container!!
        mView = inflater.inflate(R.layout.in_contentlang_ui, container, false)
        createView(mView)
        val userPref = preferenceUtils!!.getBooleanPreference(PreferenceUtils.PREF_KEY_FIRSTRUN_IN_CONTENTLANG)
        if (!userPref){
            preferenceUtils!!.setBooleanPreference(PreferenceUtils.PREF_KEY_FIRSTRUN_IN_CONTENTLANG, true)
        }else{
            setDefualtLangName("")
        }
        initBasicViews(mView)
        // Content stays hidden (createView called dataVisible(false)) until the fetch succeeds.
        showProgress(true)
        contentLanguagesApiCall()
        return mView
    }

    /**
     * Fetches the language catalogue, merges it with the stored preferences and shows the grid.
     * Callbacks check isAdded so resources and views are not touched after the fragment is
     * detached. On failure, the retry action hides the error view and sends a fresh request each
     * time it is used.
     */
    private fun contentLanguagesApiCall() {

        YuppTVSDK.getInstance().getMediaManager()
            .getNewLanguages(object : MediaCatalogManager.MediaCatalogCallback<LanguageResp> {
                override fun onSuccess(languageResp: LanguageResp) {
                    if (isAdded) {
                        // Set Default language
                        val defaultLanguage = languageResp.defaultLanguage
                        if (defaultLanguage != null) {
                            setDefualtLangName(defaultLanguage)
                        }
                        // Get Preferred Languages
                        var selectedLangCodes = ArrayList<String>()
                        val yuppTVSDK = YuppTVSDK.getInstance()
                        // Logged-in users take the preferred languages from the session, guests
                        // take the locally stored ones. Both are comma-separated, and empty
                        // entries and "all" in any case are dropped: "TEL,,All,HIN" yields [TEL,
                        // HIN].
                        if (yuppTVSDK.preferenceManager.getLoggedUser() != null) {
                            var languageData = yuppTVSDK.preferenceManager.getPreferredLanguages()
                            if (languageData != null && languageData.isNotEmpty()) {
                                val languageDatas = languageData.split(",")
                                for (l in languageDatas) {
                                    if (l.isNotEmpty() && !l.equals("all", ignoreCase = true)) {
                                        selectedLangCodes.add(l)
                                    }
                                }
                            }

                        } else {
                            var languageData = yuppTVSDK.preferenceManager.getLocalLanguages()
                            if (languageData != null && languageData.isNotEmpty()) {
                                val languageDatas = languageData.split(",")
                                for (l in languageDatas) {
                                    if (l.isNotEmpty() && !l.equals(
                                            "all",
                                            ignoreCase = true
                                        )
                                    ) {
                                        selectedLangCodes.add(l)
                                    }
                                }
                            }
                        }

                        val languages = languageResp.languages

                        // Only sets flags for matching codes and never clears one, so flags
                        // already true on the response items stay true.
                        for (i in languages.indices) {

                            if (selectedLangCodes.contains(languages[i].code)) {
                                languages[i].isSelected = true
                            }
                        }

                        setLanguages(languages)
                        // Runs before the adapter is attached, so the button label and
                        // selectedLanguages are ready when the tiles first bind.
                        updateSelectedLanguages()
                        languageViewAdapter = LanguagesRecyclerAdapter()
                        mLanguagesRecyclerView.adapter = languageViewAdapter

                        showProgress(false)
                        dataVisible(true)
                    }
                }

                override fun onFailure(error: Error) {
                    if (isAdded) {
                        showBaseErrorLayout(true, error.getMessage(), "") {
                            showErrorView(false)
                            contentLanguagesApiCall()
                        }
                    }
                }
            }
            )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
        preferenceUtils = PreferenceUtils.instance(mActivity)
    }

    /**
     * Returns early until the list is set and while detached. If every language is selected, it
     * labels the right button Clear All and collects all codes. Otherwise it labels it Select All
     * and collects only the selected codes. With three languages and two selected, the label is
     * Select All and two codes are collected. With an empty list the loop does not run, so
     * allSelected keeps its value.
     */
    fun updateSelectedLanguages() {
        if (!::language.isInitialized) {
            return
        }

        if (!isAdded) {
            return
        }

        for (m in language) {
            if(!m.isSelected){
                allSelected = false
                break
            }
        }

        selectedLanguages.clear()
        if (allSelected){
            action_right.setText(resources.getString(R.string.clear_all))
            //Selected All Languages
            for (i in language.indices) {
                language[i].isSelected = true
                selectedLanguages.add(language[i].code)
            }
        }else {
            action_right.setText(resources.getString(R.string.select_all))
            // Handle selected language
            for (i in language.indices) {
                if (language[i].isSelected) {
                    selectedLanguages.add(language[i].code)
                }
            }
        }
    }

    /**
     * Shows or hides the content block and the logo together.
     */
    fun dataVisible(show: Boolean) {
        if (show) {
            contentLayout.visibility = View.VISIBLE
            yupplog.visibility = View.VISIBLE
        } else {
            contentLayout.visibility = View.GONE
            yupplog.visibility = View.GONE
        }
    }

    /**
     * Must run before anything uses the lateinit views; it finds them, sets up the grid, hides the
     * content, wires both buttons to the shared listener and gives the grid initial focus.
     */
    fun createView(view:View){
        // Find Views
        mLanguagesRecyclerView = view.findViewById(R.id.contentlang_view)
        action_left = view.findViewById(R.id.action_left)
        action_right = view.findViewById(R.id.action_right)

        // Create Layout manager with 5 columns
        val layoutManager =
            GridLayoutManager(activity, 5)

        mLanguagesRecyclerView!!.layoutManager = layoutManager
        mLanguagesRecyclerView!!.setHasFixedSize(true)

        //views
        contentLayout = view.findViewById(com.evberen.ott.R.id.contentlang_layout)
        yupplog = view.findViewById(com.evberen.ott.R.id.yupp_logo_image)

        //make un-wanted layout gone
        dataVisible(false)

        // onClick Listeners Attached
        action_left.setOnClickListener(onClickListener)
        action_right.setOnClickListener(onClickListener)

        //Set Initial focus
        mLanguagesRecyclerView!!.requestFocus()
    }


    /**
     * Binds tiles straight from the fragment's language list and selection state instead of
     * holding its own copy.
     */
    inner class LanguagesRecyclerAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var languageTitle: TextView
            var languageSymbol: ImageView
            var languageIcon : ConstraintLayout
            var languageSymbolCircle : ImageView
            var languageCheckMark : ImageView

            init {
                languageTitle = itemView.findViewById(R.id.fast_language_text)
                languageSymbol = itemView.findViewById(R.id.fast_language_symbol_image)
                languageIcon = itemView.findViewById(R.id.fast_language_icon)
                languageSymbolCircle = itemView.findViewById(R.id.fast_language_symbol)
                languageCheckMark = itemView.findViewById(R.id.fast_language_checkbox)

            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflates with the fragment container as the parent instead of the parent argument;
            // attachToRoot is false, so that parent is used only for layout parameters.
            val view: View = LayoutInflater.from(context).inflate(R.layout.fast_languages_icon, viewGroup, false)
            return LanguageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return language.size
        }

        /**
         * The default-language tile is forced to selected and its code is appended if missing.
         * This happens on every bind, so the default comes back after a rebind unless
         * defaultLangName has been cleared.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val languageViewHolder = holder as LanguageViewHolder
            languageViewHolder.languageTitle.text = language[position].name

            if(::defaultLangName.isInitialized && defaultLangName.equals(language[position].code)){
                languageViewHolder.languageIcon.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_clicked,activity!!.theme)
                languageViewHolder.languageSymbolCircle.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_symbol_focused,activity!!.theme)
                language[position].isSelected = true
                if (!selectedLanguages.contains(language[position].code))
                    selectedLanguages.add(language[position].code)
                languageViewHolder.languageCheckMark.visibility = View.VISIBLE
            }

            // Styling depends on the code having a symbol; for codes without one, only the
            // fallback image is set here, and no background, text colour or check mark.
            if(languageSymbols[language[position].code]!=null){
                var img = languageSymbols[language[position].code]
                languageViewHolder.languageSymbol.setImageResource(img!!)
                if(language[position].isSelected) {
                    languageViewHolder.languageCheckMark.visibility = View.VISIBLE
                    languageViewHolder.languageIcon.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_clicked,activity!!.theme)
                    // Selected tiles get white text and the focused circle; unselected tiles get
                    // the default background, a grey text colour and the plain circle.
                    languageViewHolder.languageTitle.setTextColor(Color.parseColor("#ffffff"))
                    languageViewHolder.languageSymbolCircle.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_symbol_focused,activity!!.theme)
                }else{
                    languageViewHolder.languageCheckMark.visibility = View.GONE
                    languageViewHolder.languageIcon.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_langauge_defualt,activity!!.theme)
                    languageViewHolder.languageTitle.setTextColor(Color.parseColor("#ffbebebe"))
                    languageViewHolder.languageSymbolCircle.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_circle,activity!!.theme)
                }
            }else{
                languageViewHolder.languageSymbol.setImageResource(R.drawable.fast_symbol_hindi)
            }

            // On focus the tile grows by 5% over 250 ms and takes the focused look. On focus loss
            // it shrinks back and gets the clicked or default background from its current flag.
            // Text colour and circle are reset only for unselected tiles.
            languageViewHolder.languageIcon.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {

                    languageViewHolder.languageIcon.requestFocus()
                    languageViewHolder.languageIcon.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_focused,activity!!.theme)
                    languageViewHolder.itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250)
                    languageViewHolder.languageTitle.setTextColor(Color.parseColor("#ffffff"))
                    languageViewHolder.languageSymbolCircle.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_symbol_focused,activity!!.theme)

                } else {
                    languageViewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(250)
                    if (language[position].isSelected) {
                        languageViewHolder.languageIcon.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_clicked,activity!!.theme)
                    } else
                    {
                        languageViewHolder.languageIcon.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_langauge_defualt,activity!!.theme)
                        languageViewHolder.languageTitle.setTextColor(Color.parseColor("#ffbebebe"))
                        languageViewHolder.languageSymbolCircle.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_circle,activity!!.theme)
                    }
                }
            }


            // Toggles the flag and check mark, then rebuilds selectedLanguages from the whole list
            // in list order. Backgrounds change only on the next focus change or bind. The right
            // button's label and allSelected are not updated here.
            languageViewHolder.languageIcon.setOnClickListener {
                if(!language[position].isSelected) {
                    languageViewHolder.languageCheckMark.visibility = View.VISIBLE
                    language[position].isSelected = true
                } else{
                    languageViewHolder.languageCheckMark.visibility = View.GONE
                    language[position].isSelected = false
                }
                selectedLanguages.clear()

                for (selectedLanguage in language){
                    if(selectedLanguage.isSelected)
                        selectedLanguages.add(selectedLanguage.code)
                }
            }
        }
    }

    /**
     * One listener serves both buttons and dispatches on the view id; the lint suppression covers
     * the full-list refreshes below.
     */
    @SuppressLint("NotifyDataSetChanged")
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.action_left -> {
                // Update Languages
                val selectedSize = selectedLanguages.size
                // Codes are joined with a trailing comma that is then cut off: [TEL, HIN] gives
                // "TEL,HIN," and then "TEL,HIN". The size check guarantees at least one comma to
                // remove.
                if (selectedSize > 0) {
                    var lang = ""
                    for (data in selectedLanguages) {
                        lang += "$data,"
                    }
                    lang = lang.substring(0, lang.length - 1)
                    // Guest path: saves locally, logs analytics and shows a toast. It finishes
                    // with RESULT_OK and sets the global update flag only when the host is a
                    // NavigationActivity; otherwise the screen stays open.
                    if (YuppTVSDK.getInstance().preferenceManager.getLoggedUser() == null){
                        // Set Local Languages For Guest User
                        YuppTVSDK.getInstance().preferenceManager.setLocalLanguages(lang)

                        //Clevertap Event - NonLoggedUserProfile
                        CTAnalyticsUtils.getInstance().nonLoggedUserProfile()

                        Toast.makeText(requireContext(), mActivity.resources.getString(R.string.preference_updated), Toast.LENGTH_SHORT).show()

                        if (activity is NavigationActivity) {
                            Constants.IS_LANGUAGE_UPDATED = true
                            //CleverTap - Language Selection
                            CTAnalyticsUtils.getInstance().languageSelectionEvents("ContentLanguage", lang, "Apply")

                            requireActivity().setResult(RESULT_OK)
                            requireActivity().finish()

                        }
                    }else{
                        //show progress
                        showProgress(true)

                        // Logged-in path: the server update runs asynchronously, and the
                        // language-selection analytics event below fires as soon as the request
                        // starts, before any result. On success the user profile is refreshed and
                        // a dialog shows the server's message. Its button sets the reload flag and
                        // finishes with RESULT_OK.
                        YuppTVSDK.getInstance().userManager.updateUserPreferences(lang, object: UserManager.UserCallback<String> {
                            override fun onSuccess(s: String) {
                                if (isAdded) {
                                    showProgress(false)
                                    requestUserInfo()
                                    val dataMap = HashMap<String, String>()
                                    dataMap["dialog_key_message"] = s
                                    NavigationUtils.showDialog(activity,DialogType.DIALOG_SUCCESS_POPUP,dataMap, object: DialogListener {
                                        override fun onDismiss() {
                                        }

                                        override fun onButtonClicked(action: Button) {
                                            PreferenceUtils.instance(requireActivity()).setBooleanPreference("pref_key_reload_data", true)
                                            requireActivity().setResult(RESULT_OK)
                                            requireActivity().finish()

                                        }
                                    })
                                }

                            }

                            override fun onFailure(error: Error) {
                                if (isAdded) {
                                    showProgress(false)
                                    // A session-expired code gets the dedicated popup. Any other
                                    // error shows a failure dialog whose button finishes the
                                    // activity without setting a result.
                                    if(error.getCode().equals(Constants.SESSION_EXPIRED)) {
                                        NavigationUtils.showSessionExpirePopupForFast(activity, getString(R.string.session_error_msg))
                                    }else {
                                        val dialogData = HashMap<String, String>()
                                        dialogData["dialog_key_message"] = error.message
                                        NavigationUtils.showDialog(activity, DialogType.DIALOG_FAILURE_POPUP, dialogData, object: DialogListener {
                                            override fun onDismiss() {

                                            }

                                            override fun onButtonClicked(action: Button) {
                                                YuppLog.e("TAG", "#onButtonClicked")
                                                requireActivity().finish()
                                            }
                                        })
                                    }
                                }
                            }

                        })
                        //CleverTap - Language Selection
                        CTAnalyticsUtils.getInstance().languageSelectionEvents("ContentLanguage", lang, "Apply")
                    }
                } else {
                    // Nothing is saved when no language is selected; only an error dialog is
                    // shown.
                    val dataMap = HashMap<String, String>()
                    dataMap["dialog_key_message"] = (requireActivity().getString(R.string.fast_error_please_select_any_language))
                    NavigationUtils.showDialog(activity,DialogType.DIALOG_FAILURE_POPUP,dataMap, null)
                }
            }
            // The branch depends on the button's current text, compared case-insensitively with
            // the Select All string. Select All flags every language and appends missing codes.
            // Clear All clears the default code when the first-run flag is set, unflags every
            // language and empties the list. notifyDataSetChanged then rebinds every tile so
            // styles follow the new flags.
            R.id.action_right -> {
                //Selected All Languages
                if(action_right.text.toString().equals(resources.getString(R.string.select_all),true)){
                    action_right.setText(resources.getString(R.string.clear_all))
                    for (i in language.indices) {
                        language[i].isSelected = true
                        if (!selectedLanguages.contains(language[i].code))
                            selectedLanguages.add(language[i].code)
                    }
                    languageViewAdapter.notifyDataSetChanged()
                }else{
                    val userPref =
                        preferenceUtils!!.getBooleanPreference(PreferenceUtils.PREF_KEY_FIRSTRUN_IN_CONTENTLANG)

                    // onCreateView sets this flag on the first run, so here it is normally true,
                    // and clearing the default code stops onBindViewHolder from reselecting it on
                    // the rebind.
                    if (userPref)
                        setDefualtLangName("")
                    action_right.setText(resources.getString(R.string.select_all))
                    for (i in language.indices) {
                        language[i].isSelected = false
                    }
                    selectedLanguages.clear()
                    languageViewAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Reloads the user after a successful preference update and pushes the profile to analytics; a
     * failure is logged, and a session-expired code shows the session popup.
     */
    fun requestUserInfo() {
        YuppTVSDK.getInstance().userManager.getUserInfo(object : UserManager.UserCallback<User> {
            override fun onSuccess(data: User?) {
                if (isAdded) {
                    if (isAdded) {
                        FirebaseCrashlytics.getInstance().log("ContentLanguages > getUserInfo > onSuccess")
                        CTAnalyticsUtils.getInstance().pushProfile(data)

                    }
                }
            }

            override fun onFailure(error: Error) {
                if (isAdded) {
                    FirebaseCrashlytics.getInstance().log("ContentLanguages > getUserInfo > onFailure")
                    if(error.getCode().equals(Constants.SESSION_EXPIRED)) {
                        NavigationUtils.showSessionExpirePopupForFast(mActivity, getString(R.string.session_error_msg))
                    }
                }

            }

        })
    }
}
