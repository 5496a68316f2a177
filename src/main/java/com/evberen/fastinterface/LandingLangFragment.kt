/*
 * Shows a grid of languages fetched from the media catalog, lets the user toggle any of them, and
 * on the start button saves the chosen codes and hands off to the default-channel flow.
 * onCreateView inflates the layout, and createView binds views, shows progress, hides the content
 * and starts apiCall. The success callback preselects codes found in the server's default value,
 * attaches a new adapter and reveals the content. Selection state lives in two places kept in
 * step: the fragment's selectedLanguages list and each Language's isSelected flag. The start
 * button reads only selectedLanguages, and on failure an error layout offers a retry that repeats
 * the fetch.
 */
package com.evberen.fastinterface

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evberen.androidtv.R
import com.evberen.tvapp.enums.DialogType
import com.evberen.tvapp.ui.fragment.BaseFragment
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager
import com.evberen.yupptvsdk.model.Language
import com.evberen.yupptvsdk.model.LanguageResp

class LandingLangFragment : BaseFragment() {

    lateinit var mView: View
    lateinit var viewGroup: ViewGroup
    lateinit var mLanguagesRecyclerView: RecyclerView
    lateinit var languageViewAdapter: LanguagesRecyclerAdapter
    lateinit var startWatchingButton: Button
    /**
     * Codes the user has picked, in pick order; the start button joins them with commas. The
     * adapter's click handler and the preselection in apiCall keep it matched to each
     * Language.isSelected.
     */
    var selectedLanguages = ArrayList<String>()
    /**
     * Set only by setLanguages from the fetch result; the adapter indexes it by position, so it
     * must be set before the adapter is attached.
     */
    lateinit var language: List<Language>
    /**
     * Set only when the response carries a default language, which is why apiCall checks
     * isInitialized before matching codes against it.
     */
    lateinit var defaultLangName: String
    lateinit var langHeading: AppCompatTextView
    lateinit var langSubHeading: AppCompatTextView
    lateinit var dataLayout: LinearLayout
    /**
     * Maps language codes to symbol drawables; codes not found here fall back to the generic
     * symbol in onBindViewHolder.
     */
    var languageSymbols = hashMapOf(
        "HIN" to R.drawable.fast_symbol_hindi,
        "TAM" to R.drawable.fast_symbol_tamil,
        "TEL" to R.drawable.fast_symbol_telugu,
        "MAL" to R.drawable.fast_symbol_malayalam,
        "KAN" to R.drawable.fast_symbol_kannada,
        "MAR" to R.drawable.fast_symbol_marathi,
        "BEN" to R.drawable.fast_symbol_bengali,
        "PUN" to R.drawable.fast_symbol_punjabi,
        "GUJ" to R.drawable.fast_symbol_gujarati,
        "ORI" to R.drawable.fast_symbol_oriya,
        "ENG" to R.drawable.fast_symbol_english,
        "BHOJ" to R.drawable.fast_symbol_bhojpuri,
        "URD" to R.drawable.fast_symbol_urdu
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        // The container is forced non-null and kept so the adapter can inflate item layouts
        // against it; a null container throws here.
        viewGroup = container!!
//         Defines the xml file for the fragment
        mView = inflater.inflate(R.layout.fast_languages_landing_page, container, false)
        // createView starts the language request, so the fetch begins before this view is
        // returned.
        createView(mView)
        return mView
    }

    fun setDefualtLangName(defaultLangCode: String){
        defaultLangName = defaultLangCode
    }

    fun setLanguages(languages: List<Language>){
        language = languages
    }

    /**
     * Progress is hidden on success even when the response is null; in that case the content is
     * still made visible but no new adapter is attached.
     */
    private fun apiCall(){
        YuppTVSDK.getInstance().mediaManager.getNewLanguages(object : MediaCatalogManager.MediaCatalogCallback<LanguageResp> {
            override fun onSuccess(mResp: LanguageResp?) {
                showProgress(false)
                if (mResp != null){
                    mResp.defaultLanguage?.let { setDefualtLangName(it) }
                    setLanguages(mResp.languages)
                    // Case-insensitive substring match on the default name, so a default of "tel,hin"
                    // preselects both "TEL" and "HIN".
                    if (::defaultLangName.isInitialized){
                        for (lang in language){
                            if (defaultLangName.contains(lang.code, true)){
                                // Keeps each code in the list once, even if the language list
                                // repeats a code.
                                if (!selectedLanguages.contains(lang.code)){
                                    selectedLanguages.add(lang.code)
                                }
                                lang.isSelected = true
                            }
                        }
                    }
                    // A new adapter on each success replaces any earlier one, so the grid binds
                    // from the latest language list.
                    languageViewAdapter = LanguagesRecyclerAdapter()
                    mLanguagesRecyclerView.adapter = languageViewAdapter
                }
                dataVisible(true)
            }

            override fun onFailure(error: com.evberen.yupptvsdk.model.Error) {
                // The retry lambda hides the error view and calls apiCall again, so a failure can
                // be retried any number of times.
                showBaseErrorLayout(true, error.message, "",{
                    showErrorView(false)
                    apiCall()
                })
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    
    /**
     * Shows or hides the container, headings, grid and button together; when shown, focus moves to
     * the start button so remote navigation begins there.
     */
    fun dataVisible(show: Boolean){
        if (show){
            dataLayout.visibility = View.VISIBLE
            langHeading.visibility = View.VISIBLE
            langSubHeading.visibility = View.VISIBLE
            mLanguagesRecyclerView.visibility = View.VISIBLE
            startWatchingButton.visibility = View.VISIBLE
            startWatchingButton.requestFocus()
        }else{
            dataLayout.visibility = View.GONE
            langHeading.visibility = View.GONE
            langSubHeading.visibility = View.GONE
            mLanguagesRecyclerView.visibility = View.GONE
            startWatchingButton.visibility = View.GONE
        }
    }

    private fun createView(view: View) {
        initBasicViews(view)
        showProgress(true)
        // The findViewById results are forced non-null, so an id missing from the layout throws
        // here.
        mLanguagesRecyclerView = (view.findViewById(R.id.fast_languages_view) as RecyclerView?)!!
        startWatchingButton = (view.findViewById(R.id.action_start_watching) as Button?)!!

        // Five tiles per row; for example, 13 languages fill two full rows and put three tiles on
        // a third.
        mLanguagesRecyclerView.layoutManager = GridLayoutManager(activity, 5)
        apiCall()
        mLanguagesRecyclerView.setHasFixedSize(true)
        dataLayout = (view.findViewById(R.id.yupplog_layout) as LinearLayout?)!!
        langHeading = (view.findViewById(R.id.lang_heading) as AppCompatTextView?)!!
        langSubHeading = (view.findViewById(R.id.lang_desc) as AppCompatTextView?)!!

        // The content stays hidden until the success callback in apiCall calls dataVisible(true).
        dataVisible(false)

        startWatchingButton.setOnClickListener {
            // Builds the codes with a trailing comma, then drops the last character; for example,
            // TEL and HIN give "TEL,HIN," and then "TEL,HIN". The size check ensures at least one
            // code, so the substring end is never negative.
            if (selectedLanguages.size > 0){
                var localLanguages = ""
                for(lan in selectedLanguages){
                    localLanguages += "$lan,"
                }
                localLanguages = localLanguages.substring(0,localLanguages.length-1)
                // The same joined string is saved, sent to analytics and passed to the
                // default-channel call.
                YuppTVSDK.getInstance().preferenceManager.setLocalLanguages(localLanguages)
                CTAnalyticsUtils.getInstance().languageSelectionEvents("LandingLanguage",localLanguages,"StartWatching")
                getDefaultChannelApiCall(localLanguages,false)
            }else{
                // With nothing selected, a failure dialog shows the select-a-language message and
                // nothing is saved.
                val dialogData = java.util.HashMap<String, String>()
                dialogData["dialog_key_message"] =
                    requireActivity().getString(R.string.fast_error_please_select_any_language)
                NavigationUtils.showDialog(
                    activity,
                    DialogType.DIALOG_FAILURE_POPUP,
                    dialogData,
                    null
                )
            }
        }
    }

    /**
     * Delegates the channel lookup to NavigationUtils, then sets the "epg" boolean preference to
     * true.
     */
    private fun getDefaultChannelApiCall(lang: String,mIsError: Boolean) {
        NavigationUtils.getDefaultChannelApiCall(
            lang,
            activity,
            mIsError
        )
        PreferenceUtils.instance(activity).setBooleanPreference("epg", true)
    }

    /**
     * Binds each entry of language to a tile; adapter positions map directly to indices in that
     * list.
     */
    inner class LanguagesRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Items inflate against the fragment's container rather than parent, with attachToRoot
            // false.
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.fast_languages_icon, viewGroup, false)
            return LanguageViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as LanguageViewHolder).languageTitle.text = language[position].name
            // Codes missing from languageSymbols get the generic symbol drawable.
            if (languageSymbols[language[position].code] != null){
                holder.languageSymbol.setImageResource(languageSymbols[language[position].code]!!)
            }else{
                holder.languageSymbol.setImageResource(R.drawable.fast_symbol_others)
            }
            // Selected items get the clicked styling, so losing focus keeps them highlighted.
            // Unselected items get the default styling.
            if (language[position].isSelected){
                holder.languageIcon.background = ResourcesCompat.getDrawable(resources,R.drawable.fast_language_clicked, activity!!.theme)
                holder.languageSymbolCircle.background = ResourcesCompat.getDrawable(resources,R.drawable.fast_language_symbol_focused, activity!!.theme)
                holder.languageCheckMark.visibility = View.VISIBLE
            }else{
                holder.languageIcon.background = ResourcesCompat.getDrawable(resources,R.drawable.fast_langauge_defualt, activity!!.theme)
                holder.languageTitle.setTextColor(Color.parseColor("#ffbebebe"))
                holder.languageSymbolCircle.background = ResourcesCompat.getDrawable(resources,R.drawable.fast_language_circle, activity!!.theme)
                holder.languageCheckMark.visibility = View.GONE
            }

            // On focus, the tile gets the focused background, scales to 105% over 250 ms and turns
            // its title white. On losing focus, it scales back and restores its styling from
            // isSelected.
            holder.languageIcon.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    holder.languageIcon.requestFocus()
                    holder.languageIcon.background = ResourcesCompat.getDrawable(resources,R.drawable.fast_language_focused, activity!!.theme)
                    holder.itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250)
                    holder.languageTitle.setTextColor(Color.parseColor("#ffffff"))
                    holder.languageSymbolCircle.background = ResourcesCompat.getDrawable(resources,R.drawable.fast_language_symbol_focused, activity!!.theme)
                } else {
                    holder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(250)
                    // Selected tiles restore only the clicked background; their title color and
                    // circle keep the focused styling.
                    if (language[position].isSelected){
                        holder.languageIcon.background = ResourcesCompat.getDrawable(resources, R.drawable.fast_language_clicked, activity!!.theme)
                    }else{
                        holder.languageIcon.background = ResourcesCompat.getDrawable(resources,R.drawable.fast_langauge_defualt, activity!!.theme)
                        holder.languageTitle.setTextColor(Color.parseColor("#ffbebebe"))
                        holder.languageSymbolCircle.background = ResourcesCompat.getDrawable(resources,R.drawable.fast_language_circle, activity!!.theme)
                    }
                }
            }

            // A click toggles isSelected and selectedLanguages together and shows or hides the
            // check mark directly, without rebinding. The background catches up when focus leaves
            // the tile.
            holder.languageIcon.setOnClickListener {
                if (!language[position].isSelected){
                    selectedLanguages.add(language[position].code)
                    holder.languageCheckMark.visibility = View.VISIBLE
                    language[position].isSelected=true
                }else{
                    // The contains guard lets removal do nothing if the code is already absent.
                    if (selectedLanguages.contains(language[position].code)){
                        selectedLanguages.remove(language[position].code)
                    }
                    holder.languageCheckMark.visibility = View.GONE
                    language[position].isSelected=false
                }
            }
        }

        /**
         * Requires language to be initialized, which setLanguages does before the adapter is
         * created.
         */
        override fun getItemCount(): Int {
            return language.size
        }

        /**
         * Finds the tile's child views once per holder so each bind reuses them.
         */
        inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var languageTitle: TextView = itemView.findViewById(R.id.fast_language_text)
            var languageSymbol: ImageView = itemView.findViewById(R.id.fast_language_symbol_image)
            var languageIcon: ConstraintLayout = itemView.findViewById(R.id.fast_language_icon)
            var languageSymbolCircle: ImageView = itemView.findViewById(R.id.fast_language_symbol)
            var languageCheckMark: ImageView = itemView.findViewById(R.id.fast_language_checkbox)
        }
    }
}
