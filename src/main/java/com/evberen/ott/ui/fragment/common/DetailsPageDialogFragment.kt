/*
 * Shows a full-screen details dialog for one content item, filled from a ContentPage that the
 * caller passes in or that is fetched by target path, with an error layout for failures. The
 * companion factories store their inputs in companion fields rather than in the fragment's
 * arguments, and onCreateDialog reads those fields, so a factory call must come right before the
 * dialog is shown, and each call overwrites what any later dialog will read. setData walks the
 * page's panes, rows and elements. It fills text, rating and logo views, builds action buttons
 * through createDynamicButton, and adds to one analytics map that every event and click sends.
 * Button clicks go by label to sign-in, plans, episodes, partner deep links or an external player.
 * onPause and onDismiss decide whether leaving closes the dialog, finishes the host activity or
 * notifies it.
 */
package com.evberen.ott.ui.fragment.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberen.ott.R
import com.evberen.ott.enums.DialogType
import com.evberen.ott.enums.PlanActionType
import com.evberen.ott.enums.ScreenType
import com.evberen.ott.ui.activity.MainActivity
import com.evberen.ott.ui.activity.SplashActivity
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.AnalyticsUtils
import com.evberen.ott.utils.ClientConfiguration
import com.evberen.ott.utils.Constants
import com.evberen.ott.utils.NavigationUtils
import com.evberen.ott.utils.OttCLog
import com.evberen.ott.utils.Utils
import com.evberen.ottsdk.enums.Device
import com.evberen.ottsdk.model.Content
import com.evberen.ottsdk.model.ContentPage
import com.evberen.ottsdk.model.Networks
import com.evberen.ottsdk.model.PartnerList

import java.util.HashMap

import kotlin.jvm.JvmStatic

/**
 * The dialog is built by hand in partnerDetailsDialog instead of from onCreateView, so every view
 * field below is null until onCreateDialog has run and is looked up from that dialog's content
 * view, not from a fragment view.
 */
class DetailsPageDialogFragment : DialogFragment() {

    /**
     * Page currently on screen. It is assigned before setData in both paths that render a page, so
     * it is set whenever a button exists; the browse-episodes click reads its pay type and
     * subscription state through a non-null assertion.
     */
    var contentPage: ContentPage? = null
    private var rldetailsPageLayout: ConstraintLayout? = null
    var mGlide: RequestManager? = null
    private var tvTitle: TextView? = null
    private var tvSubTitle: TextView? = null
    private var llRatingMainLayout: LinearLayout? = null
    private var imdbLayout: LinearLayout? = null
    private var tvImdbTitle: AppCompatTextView? = null
    private var tvImdbVotesTitle: AppCompatTextView? = null
    private var averageRatingLayout: LinearLayout? = null
    private var tvAvgRatingTitle: AppCompatTextView? = null
    private var tvAvgVotesTitle: AppCompatTextView? = null
    private var tvSeparator: AppCompatTextView? = null
    private var customButtonLayout: LinearLayout? = null
    var watchListLayout: LinearLayout? = null
    var watchlistIcon: AppCompatImageView? = null
    private var watchListTitle: AppCompatTextView? = null
    private var rating_button_layout: LinearLayout? = null
    private var llUserRatingButton: LinearLayout? = null
    var rating_img: AppCompatImageView? = null
    var ratedValue: AppCompatTextView? = null
    var ratingTitle: AppCompatTextView? = null
    private var tvDesc: TextView? = null
    private var tvCastCrewDesc: TextView? = null
    private var tvCastCrewTitle: TextView? = null
    private var iVContentImage: ImageView? = null
    private var iVLiveContentLogo: ImageView? = null
    private var iVPartnerLogo: ImageView? = null
    private var LlChannelLogo: LinearLayoutCompat? = null
    private var iVLiveChannelLogo: ImageView? = null
    var iVGradient: ImageView? = null
    /**
     * Set from a "language" text element. Before the details event, the page attributes' language,
     * when non-empty, overwrites the analytics "language" key.
     */
    var language: String? = ""
    private var horizontalButtonsLayout: LinearLayout? = null
    /**
     * Set after a partner app launch from the existing-subscription or watch buttons. onPause
     * leaves the dialog open while this or playerPageFromDetails is true.
     */
    var isDeeplinkingFromDetailsPage: Boolean = false
    /**
     * True only when the page content type equals "channel", ignoring case. A type of "epg" hides
     * the custom button bar but leaves this false, so rating, votes and favourite elements are
     * still processed for it.
     */
    private var isEpg: Boolean = false
    /**
     * True when the page content type equals "tvshowepisode", ignoring case; reset to false at the
     * start of every setData call.
     */
    var isEpisode: Boolean = false
    var playerPageFromDetails: Boolean = false
    /**
     * Read by onDismiss: true means a button action closed the dialog, which skips finishing the
     * activity and skips the return callback to MainActivity. The final lines of each button click
     * set it before dismiss.
     */
    var isFromContentDismiss = false
    var isSubscribed: String = ""
    var subscriptionStatus: String = ""
    var payType: String = ""
    var subscribed: Boolean = false
    /**
     * Network id from the first entry parsed out of the deep link info. It stays 0 when nothing
     * was parsed, and is written as a string into the event map.
     */
    var networkId = 0
    /**
     * Partner network looked up by networkId. It is replaced only when the lookup returns
     * non-null, so an earlier value survives a failed lookup. Its deep-linking flag, package and
     * id decide how the watch and existing-subscription buttons launch.
     */
    var networks: Networks? = null
    /**
     * Content code and type from the first parsed network entry. The watch button uses a partner
     * deep link only while contentCode is non-null.
     */
    var contentCode: String? = null
    var contentType: String? = null
    private var param1: String? = null
    private var param2: String? = null

    private var rlerrorLayout: ConstraintLayout? = null
    private var ivErrorIcon: AppCompatImageView? = null
    private var tverrorTitle: TextView? = null

    /**
     * Analytics parameters shared by every event this dialog sends. partnerDetailsDialog seeds
     * origin and section keys. setData adds title, target path, content type, language, pay type,
     * rating labels, deep link URL and controls. Click handlers, the watchlist calls and the
     * rating dialog all receive this same map instance.
     */
    var inputHashMap: HashMap<String, String> = HashMap<String, String>()
    var toast: Toast? = null
    /**
     * Origin of the launch used as the second argument of the details event; see
     * partnerDetailsDialog for how it is chosen.
     */
    var comingFrom = ""
    /**
     * Taken from the host activity's support fragment manager in partnerDetailsDialog and used
     * only to show the user rating dialog.
     */
    var mFragManager: FragmentManager? = null
    var mCustomDialogFrag: CustomDialogFragment? = null


    /**
     * The dialog from super is not used; the returned one comes from partnerDetailsDialog, which
     * also wires the listeners and starts rendering, fetching or showing the error.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        return partnerDetailsDialog()
    }

    private fun partnerDetailsDialog(): Dialog {
        // A plain Dialog with a full-screen, no-action-bar device theme, so the layout covers the
        // screen. Its content view must be set before the lookups below, because findViewById
        // searches that view.
        val builder = Dialog(requireActivity(), android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        builder.setContentView(R.layout.fl_fragment_partner_details)
        iVPartnerLogo = builder.findViewById(R.id.iVPartnerLogo)
        iVGradient = builder.findViewById(R.id.iVGradient)
        iVLiveContentLogo = builder.findViewById(R.id.iVLiveContentLogo)
        iVLiveChannelLogo = builder.findViewById(R.id.iVLiveChannelLogo)
        tvTitle = builder.findViewById(R.id.tv_title)
        tvSubTitle = builder.findViewById(R.id.tv_sub_title)
        llRatingMainLayout = builder.findViewById(R.id.rating_main_layout)
        imdbLayout = builder.findViewById(R.id.details_imdbLayout)
        tvImdbTitle = builder.findViewById(R.id.imdb_title)
        tvImdbVotesTitle = builder.findViewById(R.id.imdbVotesTitle)
        averageRatingLayout = builder.findViewById(R.id.user_avg_rating_layout)
        tvAvgRatingTitle = builder.findViewById(R.id.avg_rating)
        tvAvgVotesTitle = builder.findViewById(R.id.avg_rating_votes_title)
        tvSeparator = builder.findViewById(R.id.separator)
        customButtonLayout = builder.findViewById(R.id.custom_button_layout)
        watchListLayout = builder.findViewById(R.id.watchlist_layout)
        watchlistIcon = builder.findViewById(R.id.watchlist_icon)
        watchListTitle = builder.findViewById(R.id.watchlist_title)
        rating_button_layout = builder.findViewById(R.id.user_rating_button_layout)
        llUserRatingButton = builder.findViewById(R.id.user_rated_layout)
        rating_img = builder.findViewById(R.id.rating_icon)
        ratedValue = builder.findViewById(R.id.rated_value)
        ratingTitle = builder.findViewById(R.id.rating_title)
        tvDesc = builder.findViewById(R.id.tv_desc)
        tvCastCrewDesc = builder.findViewById(R.id.tv_cast_crew_desc)
        iVContentImage = builder.findViewById(R.id.iVContentImage)
        tvCastCrewTitle = builder.findViewById(R.id.tv_cast_crew_title)
        horizontalButtonsLayout = builder.findViewById(R.id.relative_layout_div_1)
        LlChannelLogo = builder.findViewById(R.id.LLChannelLogo)
        rldetailsPageLayout = builder.findViewById(R.id.details_layout)
        rlerrorLayout = builder.findViewById(R.id.error_layout)
        ivErrorIcon = builder.findViewById(R.id.content_not_found_image)
        tverrorTitle = builder.findViewById(R.id.error_title)
        mProgressBar = builder.findViewById(R.id.details_page_progressbar)
        // All optional sections start hidden. setData, showErrorLayout or the fetch callbacks
        // reveal only the parts the data supports. These non-null assertions require the layout to
        // contain every one of these ids.
        rldetailsPageLayout!!.visibility = View.GONE
        rlerrorLayout!!.visibility = View.GONE
        imdbLayout!!.visibility = View.GONE
        averageRatingLayout!!.visibility = View.GONE
        rating_button_layout!!.visibility = View.GONE
        customButtonLayout!!.visibility = View.GONE


        /**
         * Setting the input HashMap passed to analytics events
         */
        if (mIsFromOverlay) {
            // Overlay launches record the overlay constant as origin. Other launches take the
            // origin from the section data when the key exists, else the launcher constant. The
            // same value goes into the comingFrom field and the analytics map.
            comingFrom = Constants.OVERLAY_PAGE
            inputHashMap[Constants.COMING_FROM] = comingFrom
        } else {
            if (sectionData.containsKey(Constants.COMING_FROM)) {
                comingFrom = sectionData[Constants.COMING_FROM].toString()
                inputHashMap[Constants.COMING_FROM] = comingFrom
            } else {
                comingFrom = Constants.MI_LAUNCHER
                inputHashMap[Constants.COMING_FROM] = comingFrom
            }
        }
        // Section name and position are copied only when the caller's section data has them;
        // absent keys are simply not sent.
        if (sectionData.containsKey("Section_Name")) {
            inputHashMap["Section_Name"] = sectionData["Section_Name"].toString()
        }
        if (sectionData.containsKey("Section_Position")) {
            inputHashMap["Section_Position"] = sectionData["Section_Position"].toString()
        }
        // A Content_Position in section data wins. Otherwise the factory's contentPosition is used
        // only when it is zero or more, so the default of -1 adds no key. Example: no key in
        // section data and contentPos 3 gives "3".
        if (sectionData.containsKey("Content_Position")) {
            inputHashMap["Content_Position"] = sectionData["Content_Position"].toString()
        } else {
            if (contentPosition >= 0) {
                inputHashMap["Content_Position"] = contentPosition.toString()
            }
        }
        // Runs after the branch above, so when section data carries an origin it overwrites the
        // map entry even for overlay launches. Example: overlay launch with section origin "X"
        // sends "X" in the map, while comingFrom keeps the overlay constant and is what the
        // details event gets as its second argument.
        if (sectionData.containsKey(Constants.COMING_FROM)) {
            inputHashMap[Constants.COMING_FROM] = sectionData[Constants.COMING_FROM].toString()
        }

        // Three start-up paths match the factories: the error factory with showError true shows
        // the error layout; a stored page renders at once; otherwise the page is fetched.
        // targetPath is a non-null String, so the null check always passes and an empty path is
        // handled inside requestSectionMetadata.
        if (!showErrorUI) {
            if (mContentPage == null) {
                if (targetPath != null) {
                    requestSectionMetadata(targetPath)
                }
            } else {
                contentPage = mContentPage
                setData(mContentPage!!)
            }
        } else {
            showErrorLayout(errorMsg)
        }

        mFragManager = requireActivity().supportFragmentManager
        // Rating needs a network connection and a logged-in user. With both, the click is tracked
        // and the rating dialog opens with the shared analytics map and a listener bound to this
        // fragment. Without a logged-in user a sign-in toast shows; without a network, a
        // connection toast.
        rating_button_layout?.setOnClickListener { view: View? ->

            if (Utils.checkForInternet(activity)) {
                AnalyticsUtils.getInstance().trackDetailsPageClickEvent(activity, Constants.DETAILS_PAGE, "User Rating", inputHashMap)
                val loggedUser = APIUtils.getPreferenceManager(activity).loggedUser
                if (loggedUser == null) {
                    NavigationUtils.showToast(
                        activity,
                        activity?.resources?.getString(R.string.fl_signin_to_rate),
                        true
                    )
                } else {
                    mCustomDialogFrag = CustomDialogFragment.newInstance(
                        DialogType.DIALOG_USER_RATING, inputHashMap, PartnerRatingDialogListener(
                            this
                        )
                    )
                    mCustomDialogFrag!!.show(mFragManager!!, "dialog_user_rating_popup")
                }
            } else {
                NavigationUtils.showToast(
                    activity,
                    activity?.resources?.getString(R.string.fl_error_checkinternet),
                    true
                )
            }
        }
        // Focused: the icon is untinted and the title white. Unfocused: the icon stays untinted
        // while the rated value text is non-empty and is tinted gray otherwise, and the title
        // dims.
        rating_button_layout?.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (hasFocus) {
                rating_img?.clearColorFilter()
                ratingTitle?.setTextColor(resources.getColor(R.color.fl_white))
            } else {
                if (ratedValue?.text.toString() != null && ratedValue?.text.toString().isNotEmpty()) {
                    OttCLog.e("DetailsPage1", ratedValue?.text.toString())
                    rating_img?.clearColorFilter()
                } else {
                    rating_img?.setColorFilter(resources.getColor(R.color.fl_dark_gray))
                }
                ratingTitle?.setTextColor(resources.getColor(R.color.fl_dark_gray_2))
            }
        }
        // The watchlist control starts hidden and gray; setData shows it only when the page offers
        // an add_to_favourites button element.
        watchListLayout?.visibility = View.GONE
        watchlistIcon?.setColorFilter(resources.getColor(R.color.fl_dark_gray_2))
        watchListLayout?.setOnClickListener {
            if (Utils.checkForInternet(activity)) {
                // The bar is shown and clickability turned off before the request, so further
                // clicks are ignored while the add or remove call is pending. This handler never
                // turns clickability back on or hides the bar itself.
                mProgressBar?.visibility = View.VISIBLE
                watchListLayout?.isClickable = false
                // is_Watchlisted, set by setData from the is_favourite element, picks removal or
                // addition. The event's third argument is the new state as a string: "false" for
                // removal and "true" for addition. Both calls use the stored companion targetPath.
                if (is_Watchlisted) {
                    APIUtils.removeFromFavourites(
                        activity,
                        targetPath,
                        context,
                        WatchlistRemoveListener(this)
                    )

                    AnalyticsUtils.getInstance().trackWatchlistEvent(activity, Constants.DETAILS_PAGE, "false", null, inputHashMap)

                } else {
                    APIUtils.addToFavourites(
                        activity,
                        targetPath,
                        context,
                        WatchlistAddListener(this)
                    )

                    AnalyticsUtils.getInstance().trackWatchlistEvent(activity, Constants.DETAILS_PAGE, "true", null, inputHashMap)
                }
            } else {
                NavigationUtils.showToast(
                    activity,
                    activity?.resources?.getString(R.string.fl_error_checkinternet),
                    true
                )
            }

        }
        // The tint is changed only when the item is not watchlisted, so the selected icon set in
        // setData keeps its own colors whether focused or not. The title still switches between
        // white and gray.
        watchListLayout?.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (hasFocus) {
                if (!is_Watchlisted) {
                    watchlistIcon?.clearColorFilter()
                }

                watchListTitle?.setTextColor(resources.getColor(R.color.fl_white))
            } else {
                if (!is_Watchlisted) {
                    watchlistIcon?.setColorFilter(resources.getColor(R.color.fl_dark_gray_2))
                }
                watchListTitle?.setTextColor(resources.getColor(R.color.fl_dark_gray_2))
            }
        }
        return builder
    }

    /**
     * Launch parameters live here and are shared by every instance of the class. The factories
     * write them; partnerDetailsDialog, requestSectionMetadata, the click handlers and onDismiss
     * read them. Only the dialog type goes into the fragment's arguments.
     */
    companion object {
        private var mContentPage: ContentPage? = null
        private var mIsFromOverlay = false

        /**
         * For callers that already have the page: stores it with path, overlay flag, position and
         * section data and clears the error flag, so onCreateDialog renders it without a request.
         */
        @JvmStatic
        fun newInstance(
            dialogType: DialogType?,
            targetPath: String,
            mContentPage: ContentPage,
            isFromOverlay: Boolean,
            contentPos: Int,
            mSectionData: HashMap<String, String>
        ): DetailsPageDialogFragment {
            val mDialogFragmentInstance = DetailsPageDialogFragment()
            val arguments = Bundle()
            arguments.putSerializable(Constants.DIALOG_TYPE, dialogType)
            Companion.targetPath = targetPath
            Companion.mContentPage = mContentPage
            showErrorUI = false
            mIsFromOverlay = isFromOverlay
            contentPosition = contentPos
            sectionData = mSectionData
            mDialogFragmentInstance.arguments = arguments
            return mDialogFragmentInstance
        }

        private var targetPath: String = ""
        private var showErrorUI = false
        private var errorMsg: String = ""

        /**
         * Clears any stored page and the error flag, so onCreateDialog fetches targetPath. An
         * empty path makes the fetch take the path from MainActivity.
         */
        @JvmStatic
        fun newInstance(
            dialogType: DialogType,
            targetPath: String,
            isFromOverlay: Boolean,
            contentPos: Int,
            mSectionData: HashMap<String, String>
        ): DetailsPageDialogFragment {
            val mDialogFragmentInstance = DetailsPageDialogFragment()
            mContentPage = null
            showErrorUI = false
            val arguments = Bundle()
            arguments.putSerializable(Constants.DIALOG_TYPE, dialogType)
            Companion.targetPath = targetPath
            mIsFromOverlay = isFromOverlay
            contentPosition = contentPos
            sectionData = mSectionData
            mDialogFragmentInstance.arguments = arguments
            return mDialogFragmentInstance
        }

        /**
         * With showError true, onCreateDialog shows the error layout with errorMessage. With
         * false, the stored page is already cleared, so onCreateDialog falls through to fetching
         * whatever targetPath an earlier call stored.
         */
        @JvmStatic
        fun newInstance(
            dialogType: DialogType,
            errorMessage: String,
            showError: Boolean,
            isFromOverlay: Boolean
        ): DetailsPageDialogFragment {
            val mDialogFragmentInstance = DetailsPageDialogFragment()
            mContentPage = null
            val arguments = Bundle()
            arguments.putSerializable(Constants.DIALOG_TYPE, dialogType)
            // This factory sets only the error fields and the overlay flag. targetPath,
            // contentPosition and sectionData keep whatever an earlier call stored. The other two
            // factories clear showErrorUI.
            showErrorUI = showError
            // An empty message keeps whatever title the error layout already has; see
            // showErrorLayout.
            errorMsg = errorMessage
            mIsFromOverlay = isFromOverlay
            mDialogFragmentInstance.arguments = arguments
            return mDialogFragmentInstance
        }

        /**
         * -1 means no position; onCreateDialog adds Content_Position from this only for values of
         * 0 or more. Being internal, other code in the module can set it too.
         */
        internal var contentPosition = -1
        /**
         * Factories assign the caller's map itself, not a copy, so later changes the caller makes
         * to that map are seen when the dialog is created.
         */
        private var sectionData = HashMap<String, String>()
    }

    /**
     * Current watchlist state. setData sets it from the is_favourite element, and the watchlist
     * click and focus handlers read it to choose the action and whether to tint.
     */
    var is_Watchlisted = false
    /**
     * Found in partnerDetailsDialog and shown while a page fetch or watchlist request is running.
     */
    var mProgressBar: ProgressBar? = null

    /**
     * Fetches the page for the path and renders it. A null or empty path is replaced by
     * MainActivity's detailsPageTargetPath, which also becomes the stored targetPath, and the
     * overlay flag is copied from the activity. That cast throws if the host is not MainActivity.
     */
    private fun requestSectionMetadata(targetPath_: String?) {
        var targetPathTmp = targetPath_
        if (targetPathTmp.isNullOrEmpty()) {
            val detailsPageTargetPath: String = (activity as MainActivity).detailsPageTargetPath
            targetPathTmp = detailsPageTargetPath
            targetPath = detailsPageTargetPath
            mIsFromOverlay = (activity as MainActivity).mIsFromOverlay
        }
        OttCLog.e("DetailsPageDialogFragment", "requestSectionMetadata Path$targetPathTmp")
        mProgressBar?.visibility = View.VISIBLE
        // The request carries the currently selected filter from NavigationUtils. Both callbacks
        // check isAdded and activity, so a response that arrives after the fragment has left
        // changes nothing.
        APIUtils.getPageContent(requireActivity(),targetPathTmp, NavigationUtils.selectedFilter(activity), object : APIUtils.APIStatusListener {
            override fun onSuccess(response: Any?) {
                if (isAdded && activity != null) {
                    // The success payload must be a ContentPage; any other type makes this cast
                    // throw. contentPage is set before setData so the buttons built there can read
                    // it.
                    val page = response as ContentPage
                    contentPage = page
                    setData(page)
                    mProgressBar?.visibility = View.GONE
                }
            }

            override fun onFailure(error : com.evberen.ottsdk.model.Error?) {
                if (isAdded && activity != null) {
                    mProgressBar?.visibility = View.GONE
                    rlerrorLayout?.visibility = View.VISIBLE
                    // Only an error code of exactly 404 shows the not-found icon; other codes, a
                    // missing code or a null error hide it. The title uses the error's message
                    // when it is non-null and the generic fallback string otherwise.
                    var is404 = false
                    val errorCode: Int? = error?.getCode()
                    if (error != null && errorCode != null) {
                        if (errorCode == 404) {
                            is404 = true
                        }
                    }
                    if (is404) {
                        ivErrorIcon?.setVisibility(View.VISIBLE)
                    } else {
                        ivErrorIcon?.setVisibility(View.GONE)
                    }
                    tverrorTitle?.setVisibility(View.VISIBLE)
                    if (null != error?.getMessage()) {
                        tverrorTitle?.setText(error?.getMessage())
                    } else {
                        tverrorTitle?.setText(resources.getString(R.string.fl_something_went_wrong))
                    }
                }
            }
        })
    }

    /**
     * Used on the error factory path. It shows the error block and its icon and hides the details
     * block. An empty message leaves the layout's own title text as it is.
     */
    private fun showErrorLayout(errorMsg: String) {
        rlerrorLayout!!.visibility = View.VISIBLE
        ivErrorIcon!!.visibility = View.VISIBLE
        rldetailsPageLayout!!.visibility = View.GONE
        if (errorMsg.isNotEmpty()) {
            tverrorTitle!!.text = errorMsg
        }
    }

    /**
     * Renders one page and sends the details analytics event. Calls are ignored once the fragment
     * is detached. Buttons from an earlier call are removed first, so calling it twice does not
     * duplicate them. It reads page attributes, then walks panes, rows and elements, then
     * schedules focus on the first button.
     */
    private fun setData(contentPage_: ContentPage) {
        if (isAdded && activity != null) {
            horizontalButtonsLayout!!.removeAllViews()
            // Set content image details here
            mGlide = Glide.with(requireActivity())
            val pageData = contentPage_.pageData
            val pageDataSize = contentPage_.pageData.size
            var inputContentType = ""
            isEpg = false
            isEpisode = false
            rldetailsPageLayout!!.visibility = View.VISIBLE
            rlerrorLayout!!.visibility = View.GONE
            // Content type examples: "Channel" sets isEpg and hides the custom button bar;
            // "TvShowEpisode" sets isEpisode and shows the bar; "epg" hides the bar but sets
            // neither flag. A null attributes object skips all of this, and the bar keeps its
            // current visibility.
            if (contentPage_.pageInfo.attributes != null) {
                if (contentPage_.pageInfo.attributes.contentType != null && contentPage_.pageInfo.attributes.contentType.equals(
                        "channel",
                        ignoreCase = true
                    )
                ) {
                    isEpg = true
                } else if (contentPage_.pageInfo.attributes.contentType != null && contentPage_.pageInfo.attributes.contentType.equals(
                        "tvshowepisode",
                        ignoreCase = true
                    )
                ) {
                    isEpisode = true
                }
                if (contentPage_.pageInfo.attributes.contentType != null && (contentPage_.pageInfo.attributes.contentType.equals(
                        "epg",
                        ignoreCase = true
                    ) || contentPage_.pageInfo.attributes.contentType.equals("channel", ignoreCase = true))
                ) {
                    customButtonLayout?.visibility = View.GONE
                    // The content_type written here is overwritten just below when the attributes
                    // carry the analytics content type, and again before the event when that value
                    // is non-empty.
                    inputHashMap["content_type"] = contentPage_.pageInfo.attributes.contentType
                } else {
                    customButtonLayout?.visibility = View.VISIBLE
                }
                // When non-null, this analytics content type overwrites the analytics content_type
                // and is kept in inputContentType for later use in this call.
                if (contentPage_.pageInfo.attributes.clevertapContentType!=null) {
                    inputContentType = contentPage_.pageInfo.attributes.clevertapContentType
                    inputHashMap["content_type"] = inputContentType
                }

                // A non-empty deep link string from the attributes sets the network, content code
                // and content type before any element is read, so buttons created later in this
                // call already get the network.
                if (contentPage_.pageInfo.attributes.deeplinkInfo!=null) {
                    if (contentPage_.pageInfo.attributes.deeplinkInfo.isNotEmpty()) {
                        val deepLinkInfo_: String = contentPage_.pageInfo.attributes.deeplinkInfo
                        inputHashMap["key_deep_link_url"] = deepLinkInfo_
                        setNetworkInfoDetails(deepLinkInfo_)
                    }
                }
            }
            if (isEpg) {
                iVGradient!!.background = resources.getDrawable(R.drawable.fl_ic_partner_details_gradient)
            } else {
                iVGradient!!.background = resources.getDrawable(R.drawable.fl_ic_partner_details_gradient)
            }

            var controlsString = ""
            // Only panes whose paneType is "content", ignoring case, are processed. The background
            // image is loaded only when that pane is at index 0; a content pane at a later index
            // still has its rows read.
            for (i in 0 until pageDataSize) {
                val contentPageData = pageData[i]
                if (contentPageData.paneType.equals("content", ignoreCase = true)) {
                    if (i == 0) {
                        // Channel pages put the background image in the live logo view, other
                        // pages in the content image view. Both show the gradient, and the image
                        // path is resolved through the SDK's media manager.
                        if (isEpg) {
                            if (iVLiveContentLogo != null) {

                                mGlide!!
                                    .load(APIUtils.getOttSDKNewInstance(activity)!!.mediaManager.getImageAbsolutePath(contentPageData.content.backgroundImage))
                                    .into(iVLiveContentLogo!!)
                                iVLiveContentLogo!!.visibility = View.VISIBLE
                                if (iVGradient != null) {
                                    iVGradient!!.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            if (iVContentImage != null) {
                                mGlide!!
                                    .load(APIUtils.getOttSDKNewInstance(activity)!!.mediaManager.getImageAbsolutePath(contentPageData.content.backgroundImage))
                                    .into(iVContentImage!!)
                                iVContentImage!!.visibility = View.VISIBLE
                                if (iVGradient != null) {
                                    iVGradient!!.visibility = View.VISIBLE
                                }
                            }
                        }
                        OttCLog.e(
                            "TAG",
                            "Details Image" + APIUtils.getOttSDKNewInstance(activity)!!
                                .mediaManager.getImageAbsolutePath(contentPageData.content.backgroundImage)
                        )
                    }
                    // Rows typed "content" fill text, rating, favourite and channel-logo views;
                    // rows typed "button" create actions. Subtype checks are separate ifs rather
                    // than else-ifs, so each element is tested against every subtype.
                    for (j in 0 until contentPageData.content.dataRows.size) {
                        val row: Content.DataRow = contentPageData.content.dataRows[j]
                        if (row.rowDataType.equals("content", ignoreCase = true)) {
                            for (k in 0 until row.elements.size) {
                                val content: Content.Elements = row.elements[k]
                                val elementType = content.elementType
                                if (elementType.equals("text", ignoreCase = true)) {
                                    // The title also records itself and the current stored
                                    // targetPath in the analytics map; the title view must exist
                                    // for either to be recorded.
                                    if (content.elementSubtype.equals("title", ignoreCase = true)) {
                                        if (tvTitle != null) {
                                            tvTitle!!.text = content.data
                                            tvTitle!!.visibility = View.VISIBLE
                                            inputHashMap["dialog_key_message_title"] = content.data.toString()
                                            inputHashMap[Constants.TARGET_PATH] = targetPath
                                            OttCLog.e("DetailsPage-TargetPath", targetPath)
                                        }
                                    }
                                    if (content.elementSubtype.equals("subtitle", ignoreCase = true)) {
                                        if (!isEpg) {
                                            if (tvSubTitle != null) {
                                                tvSubTitle!!.text = content.data
                                                tvSubTitle!!.visibility = View.VISIBLE
                                            }
                                        } else {
                                            if (tvSubTitle != null) {
                                                tvSubTitle!!.text = content.data
                                                tvSubTitle!!.visibility = View.VISIBLE
                                            }
                                        }
                                    }
                                    // The IMDb block appears only for non-empty data. The
                                    // separator check runs after each rating title so it sees the
                                    // visibility just set.
                                    if (content.elementSubtype.equals(
                                            "imdb_rating_title",
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (imdbLayout != null && tvImdbTitle != null && content.data != null && content.data.isNotEmpty()) {
                                            imdbLayout!!.visibility = View.VISIBLE
                                            tvImdbTitle!!.text = content.data
                                        }
                                        checkSeparatorVisibility()
                                    }
                                    if (content.elementSubtype.equals(
                                            "imdb_votes_title",
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (tvImdbVotesTitle != null && content.data != null && content.data.isNotEmpty()) {
                                            imdbLayout!!.visibility = View.VISIBLE
                                            tvImdbVotesTitle!!.text = content.data
                                        }
                                    }
                                    // Skipped on channel pages. Empty data hides the whole average
                                    // block, even if an earlier element showed it.
                                    if (!isEpg && content.elementSubtype.equals(
                                            "average_rating_title",
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (averageRatingLayout != null) {
                                            if (tvAvgRatingTitle != null && content.data != null && content.data.isNotEmpty()) {
                                                averageRatingLayout!!.visibility = View.VISIBLE
                                                tvAvgRatingTitle!!.text = content.data
                                            } else {
                                                averageRatingLayout!!.visibility = View.GONE
                                            }
                                        }
                                        checkSeparatorVisibility()
                                    }
                                    // On non-channel pages, votes text shows the average block and
                                    // empty or missing text hides it, so whichever of
                                    // average_rating_title and votes_title comes last decides the
                                    // block's visibility.
                                    if (!isEpg && content.elementSubtype.equals(
                                            "votes_title",
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (tvAvgVotesTitle != null && content.data != null && content.data.isNotEmpty()) {
                                            tvAvgVotesTitle!!.text = content.data
                                            averageRatingLayout!!.visibility = View.VISIBLE
                                        } else {
                                            averageRatingLayout!!.visibility = View.GONE
                                        }
                                    }
                                    if (content.elementSubtype.equals(
                                            "description",
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (tvDesc != null) {
                                            tvDesc!!.text = content.data
                                            tvDesc!!.visibility = View.VISIBLE
                                        }
                                    }
                                    // Handled the same way as the attribute deep link: the string
                                    // is parsed into network info, which also loads the partner
                                    // icon. The load below repeats that for a known network with a
                                    // non-empty icon URL.
                                    if (content.elementSubtype.equals(
                                            "deeplink_info",
                                            ignoreCase = true
                                        )
                                    ) {
                                        val deepLinkInfo_: String = content.data
                                        inputHashMap["key_deep_link_url"] = deepLinkInfo_
                                        setNetworkInfoDetails(deepLinkInfo_)
                                        if (iVPartnerLogo != null && networks != null) {
                                            if (networks!!.iconUrl != null && networks!!.iconUrl.isNotEmpty()) {
                                                mGlide!!
                                                    .load(APIUtils.getOttSDKNewInstance(activity)!!.mediaManager.getImageAbsolutePath(networks!!.iconUrl))
                                                    .into(iVPartnerLogo!!)
                                                iVPartnerLogo!!.visibility = View.VISIBLE
                                            }
                                        }
                                    }
                                    // The pay type from elements goes into the analytics map;
                                    // before the event, a non-empty attribute pay type overwrites
                                    // it.
                                    if (content.elementSubtype.equals("pay_type", ignoreCase = true)) {
                                        payType = content.data
                                        inputHashMap[Constants.PAY_TYPE] = payType
                                    }
                                    // Stored as given; the non-null assertion means the element's
                                    // data must be non-null.
                                    if (content.elementSubtype.equals("language", ignoreCase = true)) {
                                        language = content.data
                                        inputHashMap["language"] = language!!
                                    }
                                    //cast and crew data
                                    if (content.elementSubtype.equals("cast", ignoreCase = true)) {
                                        // Cast text is shown with its title only when the
                                        // description view exists.
                                        if (tvCastCrewDesc != null) {
                                            tvCastCrewDesc!!.text = content.data
                                            tvCastCrewTitle?.visibility = View.VISIBLE
                                            tvCastCrewDesc?.visibility = View.VISIBLE
                                        }
                                    }
                                    if (!isEpg && content.elementSubtype.equals(
                                            "user_rating",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // Numeric text is shown as whole stars out of five,
                                        // dropping the fraction. Example: "4.6" becomes 4.6f, then
                                        // 4, displayed "4/5" with "4" as the analytics action
                                        // label. Text that is not a number makes toFloat throw.
                                        if (ratedValue != null && content.data != null && content.data.isNotEmpty()) {
                                            val rate: Float = content.data.toFloat()
                                            val roundoff = rate.toInt()
                                            ratedValue!!.visibility = View.VISIBLE
                                            inputHashMap["dialog_key_action_label"] = roundoff.toString()
                                            ratedValue!!.text = "$roundoff/5"
                                        }
                                    }
                                    if (!isEpg && content.elementSubtype.equals(
                                            "is_favourite",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // Missing, empty or any value other than "true" (ignoring
                                        // case) means not watchlisted and adds "Add To Watchlist"
                                        // to controls. "true" switches to the selected icon
                                        // without tint, sets the flag and adds "Remove From
                                        // Watchlist".
                                        if (content.data == null || content.data.isEmpty()) {
                                            is_Watchlisted = false
                                            controlsString = controlsString + "Add To Watchlist" + ","
                                        } else {
                                            if (content.data.equals("true", ignoreCase = true)) {
                                                watchlistIcon!!.setImageDrawable(
                                                    resources.getDrawable(
                                                        R.drawable.fl_watchlist_selected_icon
                                                    )
                                                )
                                                watchlistIcon!!.clearColorFilter()
                                                is_Watchlisted = true
                                                controlsString =
                                                    controlsString + "Remove From Watchlist" + ","
                                            } else {
                                                is_Watchlisted = false
                                                controlsString =
                                                    controlsString + "Add To Watchlist" + ","
                                            }
                                        }
                                    }
                                } else if (isEpg && content.elementType.equals(
                                        "image",
                                        ignoreCase = true
                                    ) && content.elementSubtype.equals("channellogo", ignoreCase = true)
                                ) {
                                    // Reached only for non-text elements on channel pages whose
                                    // type is image and subtype channellogo. The element's data is
                                    // the image path, and the logo container is shown.
                                    if (iVLiveChannelLogo != null) {
                                        mGlide!!
                                            .load(
                                                APIUtils.getOttSDKNewInstance(activity)!!.mediaManager.getImageAbsolutePath(content.data)
                                            )
                                            .into(iVLiveChannelLogo!!)
                                        LlChannelLogo!!.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                        // mainId starts at -1 for each button row and goes up before each button,
                        // so a row's first button gets id 0 and is inserted at index 0. With two
                        // rows, the second row's buttons go before the first row's: row A gives
                        // [A0, A1], then row B gives [B0, B1, A0, A1].
                        if (row.rowDataType.equals("button", ignoreCase = true)) {
                            var mainId = -1
                            for (l in 0 until row.elements.size) {
                                val element: Content.Elements = row.elements[l]
                                if (element.elementType.equals("button", ignoreCase = true)) {
                                    // The element's data is the label shown and also what the
                                    // click handler in createDynamicButton matches on, so the
                                    // label, not the subtype, decides the action.
                                    var value = element.data
                                    // Dimensions are read and fresh LayoutParams built for every
                                    // element, so no two buttons share a params object. params and
                                    // params1 have the same width; the browse-episodes and
                                    // free-watch buttons use params1, the rest use params.
                                    val width_ = resources.getDimension(R.dimen.fl_margin_default_150).toInt()
                                    val width1_ = resources.getDimension(R.dimen.fl_margin_default_150).toInt()
                                    val width2_ = resources.getDimension(R.dimen.fl_margin_default_180).toInt()
                                    val height_ = resources.getDimension(R.dimen.fl_action_button_height).toInt()
                                    val marginEnd_ = resources.getDimension(R.dimen.fl_margin_default_20).toInt()
                                    val params =
                                        LinearLayout.LayoutParams(width_, height_)
                                    params.setMargins(0, 0, marginEnd_, 0)
                                    val params1 =
                                        LinearLayout.LayoutParams(
                                            width1_,
                                            height_
                                        )
                                    params1.setMargins(0, 0, marginEnd_, 0)
                                    val params2 =
                                        LinearLayout.LayoutParams(width2_, height_)
                                    params2.setMargins(0, 0, marginEnd_, 0)
                                    // Applying the action-button style through a theme wrapper
                                    // gives each button that style's attributes when it is built.
                                    val mWrapper = ContextThemeWrapper(
                                        activity,
                                        R.style.fl_style_action_button
                                    )
                                    // Subtypes are compared, ignoring case, against string
                                    // resources. Each matching branch replaces empty data with a
                                    // default label, adds it to controls, and builds a button
                                    // aimed at the element's target.
                                    if (element.elementSubtype.equals(
                                            requireActivity().resources.getString(R.string.fl_watchnow),
                                            ignoreCase = true
                                        )
                                    ) {
                                        mainId++
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_watch_now)
                                        }
                                        // Controls build up as a comma-separated list with a
                                        // trailing comma. Example: is_favourite "false", a watch
                                        // button labelled "Play" and rate_this_content give "Add
                                        // To Watchlist,Play,User Rating,".
                                        controlsString = controlsString + value + ","
                                        val targetPathData = element.target
                                        createDynamicButton(
                                            value,
                                            targetPathData,
                                            mainId,
                                            params,
                                            R.drawable.fl_bg_tv_action_button_background,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!,
                                            ""
                                        )
                                    }
                                    if (element.elementSubtype.equals(
                                            requireActivity().resources.getString(R.string.fl_watch_now_compare),
                                            ignoreCase = true
                                        )
                                    ) {
                                        mainId++
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_watch_now)
                                        }
                                        controlsString = controlsString + value + ","
                                        val targetPathData = element.target
                                        createDynamicButton(
                                            value,
                                            targetPathData,
                                            mainId,
                                            params,
                                            R.drawable.fl_bg_tv_action_button_background,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!,
                                            ""
                                        )
                                    }
                                    if (element.elementSubtype.equals(
                                            requireActivity().resources.getString(R.string.fl_watch_small_letters),
                                            ignoreCase = true
                                        )
                                    ) {
                                        mainId++
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_watch_now)
                                        }
                                        controlsString = controlsString + value + ","
                                        val targetPathData = element.target
                                        createDynamicButton(
                                            value,
                                            targetPathData,
                                            mainId,
                                            params,
                                            R.drawable.fl_bg_tv_action_button_background,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!,
                                            ""
                                        )
                                    }
                                    if (element.elementSubtype.equals(
                                            requireActivity().resources.getString(R.string.fl_signin_small),
                                            ignoreCase = true
                                        )
                                    ) {
                                        mainId++
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_sign_in)
                                        }
                                        controlsString = controlsString + value + ","
                                        val targetPathData = element.target
                                        createDynamicButton(
                                            value,
                                            targetPathData,
                                            mainId,
                                            params,
                                            R.drawable.fl_bg_tv_action_button_background,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!,
                                            ""
                                        )
                                    }
                                    if (element.elementSubtype.equals(
                                            requireActivity().getString(R.string.fl_scbscribe_small),
                                            ignoreCase = true
                                        )
                                    ) {
                                        mainId++
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_subscribe)
                                        }
                                        controlsString = controlsString + value + ","
                                        val targetPathData = element.target
                                        createDynamicButton(
                                            value,
                                            targetPathData,
                                            mainId,
                                            params,
                                            R.drawable.fl_bg_tv_action_button_background,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!,
                                            ""
                                        )
                                    }
                                    if (element.elementSubtype.equals(
                                            requireActivity().getString(R.string.fl_resume_small_letters),
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_resume)
                                        }
                                        if (value != null && !value.equals("", ignoreCase = true)) {
                                            // A resume label containing ":" is replaced by the
                                            // element's target. Resume adds to controls but
                                            // creates no button and does not advance mainId.
                                            if (value.contains(":")) {
                                                value = element.target
                                            }
                                        } else {
                                            value = requireActivity().resources.getString(R.string.fl_resume)
                                        }
                                        controlsString = controlsString + value + ","
                                        // resumeButtonLayout is never assigned, so no listener is set here
                                        val resumeButtonLayout: RelativeLayout? = null
                                        val resumeButton =
                                            resumeButtonLayout?.findViewById<View>(R.id.resumeButton)
                                        resumeButton?.setOnClickListener {
                                            if (networks!!.getIsDeepLinking()) {
                                                NavigationUtils.startNewActivityDeeplink(
                                                    context,
                                                    contentCode,
                                                    inputContentType,
                                                    networks!!.appPackage,
                                                    element.target
                                                )
                                            }
                                            dismiss()
                                        }
                                    }
                                    if (element.elementSubtype.equals(
                                            requireActivity().getString(R.string.fl_watchlive),
                                            ignoreCase = true
                                        )
                                    ) {
                                        mainId++
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_watch_live)
                                        }
                                        controlsString = controlsString + value + ","
                                        val targetPathData = element.target
                                        createDynamicButton(
                                            value,
                                            targetPathData,
                                            mainId,
                                            params,
                                            R.drawable.fl_bg_tv_action_button_background,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!,
                                            ""
                                        )
                                    }
                                    if (element.elementSubtype.equals(
                                            requireActivity().getString(R.string.fl_browse_episode_small_letters),
                                            ignoreCase = true
                                        )
                                    ) {
                                        mainId++
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_browse_episode)
                                        }
                                        controlsString = controlsString + value + ","
                                        val targetPathData = element.target
                                        createDynamicButton(
                                            value,
                                            targetPathData,
                                            mainId,
                                            params1,
                                            R.drawable.fl_bg_tv_action_button_background,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!,
                                            ""
                                        )
                                    }
                                    if (element.elementSubtype.equals(
                                            requireActivity().getString(R.string.fl_startover_small_letters),
                                            ignoreCase = true
                                        )
                                    ) {
                                        mainId++
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_start_over)
                                        }
                                        controlsString = controlsString + value + ","
                                        val targetPathData = element.target
                                        createDynamicButton(
                                            value,
                                            targetPathData,
                                            mainId,
                                            params,
                                            R.drawable.fl_bg_tv_action_button_background,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!,
                                            ""
                                        )
                                    }
                                    // Empty data falls back to the existing-subscription label,
                                    // which the click handler checks for in its own branch.
                                    if (element.elementSubtype.equals(
                                            requireActivity().getString(R.string.fl_watchnow_free),
                                            ignoreCase = true
                                        )
                                    ) {
                                        mainId++
                                        if (value.isEmpty()) {
                                            value = requireActivity().resources.getString(R.string.fl_exisitng_subscribe)
                                        }
                                        controlsString = controlsString + value + ","
                                        val targetPathData = element.target
                                        createDynamicButton(
                                            value,
                                            targetPathData,
                                            mainId,
                                            params1,
                                            R.drawable.fl_bg_tv_action_button_background,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!,
                                            ""
                                        )
                                    }
                                    // Rating elements are ignored on channel pages.
                                    // rate_this_content offers a first rating: gray icon and "?"
                                    // as the analytics action label. edit_rating shows the rated
                                    // value untinted. Both show the rating button and add "User
                                    // Rating" to controls.
                                    if (!isEpg) {
                                        if (element.elementSubtype.equals(
                                                "rate_this_content",
                                                ignoreCase = true
                                            )
                                        ) {
                                            OttCLog.e("DetailsPage", "Rch1")
                                            if (ratingTitle != null && element.data != null && element.data.isNotEmpty()) {
                                                ratingTitle!!.text = element.data
                                            }
                                            rating_img?.setColorFilter(resources.getColor(R.color.fl_dark_gray))
                                            inputHashMap["dialog_key_message"] = element.data.toString()
                                            inputHashMap["dialog_key_action_label"] = "?"
                                            rating_button_layout!!.visibility = View.VISIBLE

                                            controlsString = controlsString + "User Rating" + ","
                                        }
                                        if (element.elementSubtype.equals(
                                                "edit_rating",
                                                ignoreCase = true
                                            )
                                        ) {
                                            OttCLog.e("DetailsPage", "Rch2")
                                            if (ratingTitle != null && element.data != null && element.data.isNotEmpty()) {
                                                ratingTitle!!.text = element.data
                                            }
                                            rating_img!!.clearColorFilter()
                                            ratedValue!!.visibility = View.VISIBLE
                                            rating_button_layout!!.visibility = View.VISIBLE

                                            controlsString = controlsString + "User Rating" + ","
                                            inputHashMap["dialog_key_message"] = element.data.toString()
                                        }
                                    }
                                    // The watchlist control becomes visible only here. Its state
                                    // comes from the is_favourite element.
                                    if (!isEpg && element.elementSubtype.equals(
                                            "add_to_favourites",
                                            ignoreCase = true
                                        )
                                    ) {
                                        watchListLayout!!.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Focus is requested 300 ms later through a Handler on the current UI thread's looper,
            // after this call has added the buttons. Without a first child nothing is focused.
            // onResume makes the same request.
            Handler().postDelayed(Runnable {
                if (horizontalButtonsLayout != null && horizontalButtonsLayout!!.getChildAt(0) != null) {
                    horizontalButtonsLayout!!.getChildAt(0).requestFocus()
                }
            }, 300)

            /**
             * Passing the controls string for the analytics call
             */

            val eventMap = HashMap<String, String>()
            // eventMap gathers the same values under display-style keys. The details event below
            // receives inputHashMap, which gets the controls, language, content type and pay type
            // too.
            eventMap["controls"] = controlsString;
            inputHashMap["controls"] = controlsString
            // Attribute values override element values only when non-empty. Example: element
            // language "en" and attribute language "" keep "en"; attribute "hi" replaces it.
            if (contentPage_.pageInfo.attributes?.language!=null && contentPage_.pageInfo.attributes.language.isNotEmpty()) {
                eventMap["Language"] = contentPage_.pageInfo.attributes.language
                inputHashMap["language"] = contentPage_.pageInfo.attributes.language
            }
            // A missing title view makes this the string "null", because toString on a null
            // receiver returns it.
            eventMap["Content_Name"] = tvTitle?.text.toString()
            eventMap[Constants.NETWORK_ID] = networkId.toString()
            if (contentPage_.pageInfo.attributes?.subscribed!=null) {
                eventMap["Subscription_Status"] =
                    contentPage_.pageInfo.attributes.subscribed.toString()
            }
            if (contentPage_.pageInfo.attributes?.clevertapContentType!=null && contentPage_.pageInfo.attributes.clevertapContentType.isNotEmpty()) {
                eventMap["Content_Type"] = contentPage_.pageInfo.attributes.clevertapContentType
                inputHashMap["content_type"] = contentPage_.pageInfo.attributes.clevertapContentType
            }
            if (contentPage_.pageInfo.attributes?.payType!=null && contentPage_.pageInfo.attributes.payType.isNotEmpty()) {
                eventMap["Pay_Type"] = contentPage_.pageInfo.attributes.payType
                inputHashMap[Constants.PAY_TYPE] = contentPage_.pageInfo.attributes.payType
            }
            // Sent once per render with the origin chosen in partnerDetailsDialog and the full
            // analytics map.
            AnalyticsUtils.getInstance().trackDetailsPageEvent(
                activity,
                comingFrom,
                inputHashMap
            )
        }
    }

    /**
     * The separator shows only when both the IMDb and the average-rating blocks are visible; one
     * visible block alone hides it.
     */
    private fun checkSeparatorVisibility() {
        if (imdbLayout!!.visibility == View.VISIBLE && averageRatingLayout!!.visibility == View.VISIBLE) tvSeparator!!.visibility =
            View.VISIBLE else tvSeparator!!.visibility = View.GONE
    }

    /**
     * Parses the deep link string into network entries and uses only the first: its network id,
     * content code and content type. A null or empty list keeps the earlier values. Then loads the
     * partner icon when a network with a non-empty icon URL is known. mGlide must already be set,
     * which setData does before any call here.
     */
    private fun setNetworkInfoDetails(deepLinkInfo_: String) {
        val networkInfoList = NavigationUtils.getNetWorkInfoListFromString(deepLinkInfo_)
        if (networkInfoList != null && networkInfoList.isNotEmpty()) {
            networkId = networkInfoList[0].networkId.toInt()
            contentCode = networkInfoList[0].deeplinkInfo.contentCode
            contentType = networkInfoList[0].deeplinkInfo.contentType
            // The lookup runs twice; networks changes only when it returns non-null.
            if (NavigationUtils.getNetworkById(activity, networkId) != null) {
                networks = NavigationUtils.getNetworkById(activity, networkId)
            }
        }
        if (iVPartnerLogo != null && networks != null) {
            if (networks!!.iconUrl != null && networks!!.iconUrl.isNotEmpty()) {
                mGlide!!
                    .load(
                        APIUtils.getOttSDKNewInstance(activity)!!.getMediaManager()
                            .getImageAbsolutePath(networks!!.iconUrl)
                    )
                    .into(iVPartnerLogo!!)
                iVPartnerLogo!!.visibility = View.VISIBLE
            }
        }
    }

    private fun createDynamicButton(
        value: String, targetPath: String, mainId: Int,
        params: LinearLayout.LayoutParams,
        btn_bg_selector: Int, mWrapper: ContextThemeWrapper, network: Networks?,
        relative_layout_div_1: LinearLayout,
        targetPathData: String
    ) {
        // In this method targetPath is the element's own target, not the companion targetPath.
        // Every caller in setData passes an empty targetPathData.
        val button = getAppCompatButton(
            value,
            targetPath,
            mainId,
            params,
            btn_bg_selector,
            mWrapper
        )
        // The action is chosen from the label, in this order: sign in, subscribe, browse episodes,
        // existing subscription, then watch, watch only or watch live. Because the checks use
        // contains, a label matching an earlier check never reaches a later one. Branches without
        // a return end at the final lines, which mark the dismissal as content-driven and close
        // the dialog.
        button.setOnClickListener { v: View? ->
            if (value.equals(requireActivity().resources.getString(R.string.fl_sign_in), ignoreCase = true)) {
                // Overlay launches first store the companion target path in MainActivity and use
                // the details page constant; other launches use the other details constant for
                // navigation and tracking.
                if (mIsFromOverlay) {
                    (activity as MainActivity).setTargetPath(Companion.targetPath)
                    NavigationUtils.navigateToSignIn(activity, Constants.DETAILS_PAGE)
                    AnalyticsUtils.getInstance().trackDetailsPageClickEvent(activity, Constants.DETAILS_PAGE, resources.getString(R.string.fl_sign_in), inputHashMap)

                } else {
                    NavigationUtils.navigateToSignIn(
                        activity,
                        Constants.MI_DETAILS_PAGE
                    )
                    AnalyticsUtils.getInstance().trackDetailsPageClickEvent(activity, Constants.MI_DETAILS_PAGE, resources.getString(R.string.fl_sign_in), inputHashMap)
                }
            } else if (value.equals(requireActivity().resources.getString(R.string.fl_subscribe), ignoreCase = true) || value.contains(
                    requireActivity().resources.getString(
                        R.string.fl_subscribe_to_watch
                    ), ignoreCase = true)) {
                // Plans navigation happens only on the three listed device types; elsewhere the
                // click is only tracked and the dialog closes. The overlay flag picks the page
                // constant and numeric argument, and overlay launches also store the target path.
                AnalyticsUtils.getInstance().trackDetailsPageClickEvent(activity, Constants.DETAILS_PAGE, resources.getString(
                    R.string.fl_subscribe_to_watch), inputHashMap)
                if (ClientConfiguration.DEVICE_ID == Device.ANDROIDTV || ClientConfiguration.DEVICE_ID == Device.PATCHWALLTV ||
                    ClientConfiguration.DEVICE_ID == Device.STBBOX
                ) {
                    OttCLog.d("brand_name", Build.BRAND)
                    if (!mIsFromOverlay) {
                        NavigationUtils.navigateToPackageFragment(
                            activity,
                            ScreenType.OFFERS_PLANS,
                            ScreenType.SECTION_SCREEN,
                            PlanActionType.SUBSCRIBE_PLAN,
                            125,
                            PartnerList(),
                            Constants.MI_DETAILS_PAGE
                        )
                    } else {
                        NavigationUtils.navigateToPackageFragment(
                            activity,
                            ScreenType.OFFERS_PLANS,
                            ScreenType.SECTION_SCREEN,
                            PlanActionType.SUBSCRIBE_PLAN,
                            123,
                            PartnerList(),
                            Constants.DETAILS_PAGE
                        )
                        (activity as MainActivity).setTargetPath(Companion.targetPath)
                    }
                }
            } else if (value.contains(
                    requireActivity().resources.getString(R.string.fl_browse_episode),
                    ignoreCase = true) || value.contains(requireActivity().resources.getString(R.string.fl_episodes), ignoreCase = true)
            ) {
                // The local payType and subscribed come from the current page's attributes,
                // defaulting to "" and false. Overlay launches open the target as a details page
                // after marking MainActivity; others go to the partner page with these values.
                AnalyticsUtils.getInstance().trackDetailsPageClickEvent(activity, Constants.DETAILS_PAGE, resources.getString(
                    R.string.fl_browse_episode), inputHashMap)
                val payType: String
                val subscribed: Boolean
                payType = if (contentPage!!.pageInfo.attributes?.payType != null) {
                    contentPage!!.pageInfo.attributes.payType
                } else {
                    ""
                }
                if (contentPage!!.pageInfo.attributes?.subscribed != null) {
                    subscribed = contentPage!!.pageInfo.attributes.subscribed
                } else {
                    subscribed = false
                }
                if (mIsFromOverlay) {
                    (activity as MainActivity).setmIsFromDetails(true)
                    (activity as MainActivity).setTargetPath(Companion.targetPath)
                    NavigationUtils.performPageNavigation(
                        activity,
                        "details",
                        targetPath,
                        ScreenType.DETAILS,
                        Constants.DETAILS_PAGE,
                        Constants.DETAILS_PAGE,
                        ""
                    )
                } else {
                    NavigationUtils.navigateToPartnerPageFromPartnerPage(
                        activity,
                        targetPath,
                        false,
                        subscribed,
                        mIsFromOverlay,
                        null,
                        payType
                    )
                }
            } else if (value.contains(
                    requireActivity().resources.getString(R.string.fl_exisitng_subscribe_text),
                    ignoreCase = true)
            ) {
                // Deep-linking networks launch the partner app with content code, type, package
                // and network id; in overlay mode only after MainActivity accepts the stored
                // target path. Non-deep-linking networks open the external player at the button's
                // target. This branch returns without dismissing.
                AnalyticsUtils.getInstance().trackDetailsPageClickEvent(activity, Constants.DETAILS_PAGE, resources.getString(
                    R.string.fl_exisitng_subscribe_text), inputHashMap)
                if (network != null && network.isDeepLinking) {
                    if (mIsFromOverlay) {
                        (activity as MainActivity).mIsFromOverlay = mIsFromOverlay
                        if ((activity as MainActivity).setTargetPath(Companion.targetPath)) {
                            NavigationUtils.startNewActivity(
                                context,
                                contentCode,
                                contentType,
                                network.appPackage,
                                network.id.toInt(),
                                targetPathData
                            )
                            // Set even though launch success is not checked, so onPause will keep
                            // the dialog open.
                            isDeeplinkingFromDetailsPage = true
                        }
                    } else {
                        NavigationUtils.startNewActivity(
                            context,
                            contentCode,
                            contentType,
                            network.appPackage,
                            network.id.toInt(),
                            targetPathData
                        )
                        isDeeplinkingFromDetailsPage = true
                    }
                } else {
                    NavigationUtils.navigateToExternalPlayer(
                        activity,
                        Constants.DETAILS_PAGE,
                        "",
                        targetPath,
                        null
                    )
                    // Keeps the dialog open through the onPause that follows the player launch.
                    playerPageFromDetails = true
                }
                return@setOnClickListener
            } else if (value.contains(requireActivity().resources.getString(R.string.fl_watch_now), ignoreCase = true)
                || value.contains(requireActivity().resources.getString(R.string.fl_watch_only), ignoreCase = true)
                || value.contains(requireActivity().resources.getString(R.string.fl_watch_live), ignoreCase = true)
            ) {
                // With deep linking and a content code, overlay launches behave like the
                // existing-subscription branch and return, keeping the dialog. Non-overlay
                // launches start the partner app and then reach the final dismissal.
                AnalyticsUtils.getInstance().trackDetailsPageClickEvent(activity, Constants.DETAILS_PAGE, resources.getString(
                    R.string.fl_watch_now), inputHashMap)
                //if deeplinking enabled
                if (network != null && network.isDeepLinking) {
                    if (contentCode != null) {
                        if (mIsFromOverlay) {
                            (activity as MainActivity).mIsFromOverlay = mIsFromOverlay
                            if (((activity as MainActivity).setTargetPath(Companion.targetPath))) {
                                NavigationUtils.startNewActivityDeeplink(
                                    context,
                                    contentCode,
                                    contentType,
                                    network.appPackage,
                                    targetPathData
                                )
                            }
                            isDeeplinkingFromDetailsPage = true
                            return@setOnClickListener
                        } else {
                            NavigationUtils.startNewActivityDeeplink(
                                context,
                                contentCode,
                                contentType,
                                network.appPackage,
                                targetPathData
                            )
                        }
                    } else {
                        // Without a content code the dialog closes. No return follows, so the
                        // final two lines also run and set isFromContentDismiss to true.
                        isFromContentDismiss = false
                        dismiss()
                    }
                } else {
                    // Non-deep-linking networks, or no network at all, open the external player at
                    // the button's target and return so the dialog stays.
                    NavigationUtils.navigateToExternalPlayer(
                        activity,
                        Constants.DETAILS_PAGE,
                        "",
                        targetPath,
                        null
                    )
                    playerPageFromDetails = true
                    return@setOnClickListener
                }
            }
            // Every path that reaches here closes the dialog as a content action, so onDismiss
            // neither finishes the activity nor notifies MainActivity of a plain return.
            isFromContentDismiss = true
            dismiss()
        }
        // Inserting at index mainId works because, by the time a button with that id is added, at
        // least mainId buttons are already in the layout.
        relative_layout_div_1.addView(button, mainId)
    }

    /**
     * Creates one action button under the theme wrapper with the given background and layout
     * params. The target goes into the tag and i into the id.
     */
    private fun getAppCompatButton(
        data: String, target: String, i: Int,
        layoutParams: LinearLayout.LayoutParams, bg_res: Int, mContextThemeWrapper: ContextThemeWrapper
    ): AppCompatButton {
        val appCompatButton = AppCompatButton(mContextThemeWrapper)
        appCompatButton.text = data
        appCompatButton.setBackgroundResource(bg_res)
        appCompatButton.layoutParams = layoutParams
        // The size is given in pixels from a dimension resource, so it is used as read and not
        // converted from sp again.
        appCompatButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            requireActivity().resources.getDimension(R.dimen.fl_text_size_14)
        )
        appCompatButton.id = i
        appCompatButton.isAllCaps = false
        appCompatButton.tag = target
        // The first button of a row (id 0) also asks for focus when created; the delayed request
        // in setData and onResume repeat this once it is in the layout.
        if (i == 0) appCompatButton.requestFocus()
        return appCompatButton
    }

    /**
     * Overlay launches return right after the default handling. Otherwise, the outcome depends on
     * the host activity, the BRAND_NAME constant and whether a button action caused the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (mIsFromOverlay) {
            return
        }
        // When BRAND_NAME equals either of the two brand strings checked here and the host is
        // MainActivity or SplashActivity, a dismissal not caused by a button action finishes the
        // host. It first logs a Crashlytics breadcrumb and clears the stored error flag.
        if ((activity is MainActivity || activity is SplashActivity) && (Constants.BRAND_NAME.equals(
                "Xiaomi",
                ignoreCase = true
            ) || Constants.BRAND_NAME.equals(
                "Redmi",
                ignoreCase = true
            )) && !isFromContentDismiss
        ) {
            FirebaseCrashlytics.getInstance()
                .log("DetailsPageDialogFrag > onDismiss > MI > finish ")
            showErrorUI = false
            activity!!.finish()
            return
        }
        // Every non-overlay dismissal that did not finish the activity above restores the ISP logo
        // on MainActivity.
        if (activity is MainActivity) {
            (activity as MainActivity).setISPLogo(true)
        }
        // For other brands, a dismissal without a content action tells MainActivity the dialog
        // closed. Content-driven dismissals skip this callback.
        if (!isFromContentDismiss && (activity is MainActivity) && !Constants.BRAND_NAME.equals(
                "Xiaomi",
                ignoreCase = true
            ) && !Constants.BRAND_NAME.equals(
                "Redmi",
                ignoreCase = true
            )
        ) {
            FirebaseCrashlytics.getInstance()
                .log("DetailsPageDialogFrag > onDismiss > comeBackFromDetailsPageDialog")
            (activity as MainActivity).comeBackFromDetailsPageDialog(false, null, true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground closes the dialog unless this dialog just launched a partner app
        // or the external player; those two flags keep it open while the other screen runs.
        if (!isDeeplinkingFromDetailsPage && !playerPageFromDetails) {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the foreground puts focus back on the first action button when one exists.
        if (horizontalButtonsLayout != null && horizontalButtonsLayout!!.getChildAt(0) != null) {
            horizontalButtonsLayout!!.getChildAt(0).requestFocus()
        }
    }
}
