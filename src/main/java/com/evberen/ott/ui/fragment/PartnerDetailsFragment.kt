/*
 * Shows a details screen for one content page: it inflates a layout, requests the page through
 * APIUtils, and fills title, subtitle, description, cast, images and a row of action buttons from
 * the page's panes. setData walks panes, then data rows, then elements. Text elements fill the
 * text views. A deeplink_info element goes to setNetworkInfoDetails, which stores networks,
 * contentCode and contentType. Those fields are later read by the button click handlers. Button
 * rows are turned into styled AppCompatButtons by createDynamicButton and getAppCompatButton, then
 * inserted in order. Each click is routed to sign-in, subscribe, an episodes page or a partner app
 * launch. When the page is filled, focus goes to the first button after a short delay.
 */
package com.evberen.ott.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberen.ott.R
import com.evberen.ott.enums.PlanActionType
import com.evberen.ott.enums.ScreenType
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.AnalyticsUtils
import com.evberen.ott.utils.ClientConfiguration
import com.evberen.ott.utils.Constants
import com.evberen.ott.utils.NavigationUtils
import com.evberen.ott.utils.OttCLog
import com.evberen.ottsdk.enums.Device
import com.evberen.ottsdk.model.ContentPage
import com.evberen.ottsdk.model.Error as OttSDKError
import com.evberen.ottsdk.model.Networks
import com.evberen.ottsdk.model.PageData
import com.evberen.ottsdk.model.PartnerList

import kotlin.jvm.JvmStatic

/**
 * Keeps the view references looked up in onCreateView and the deep-link state that setData fills.
 * The click listeners created in createDynamicButton read that state only when a button is
 * pressed, not when it is built.
 */
class PartnerDetailsFragment : BaseFragment<Any>() {
    //screen details widgets
    private var iVPartnerLogo: ImageView? = null
    /**
     * The gradient overlay is given its background on every setData and made visible together with
     * whichever content image the first pane loads.
     */
    var iVGradient: ImageView? = null
    private var iVLiveContentLogo: ImageView? = null
    private var iVLiveChannelLogo: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvSubTitle: TextView? = null
    private var llRatingMainLayout : LinearLayout? = null
    private var imdbLayout : LinearLayout? = null
    private var tvImdbTitle: AppCompatTextView? = null
    private var tvImdbVotesTitle: AppCompatTextView? = null
    private var averageRatingLayout: LinearLayout? = null
    private var tvAvgRatingTitle: AppCompatTextView? = null
    private var tvAvgVotesTitle: AppCompatTextView? = null
    private var tvSeparator: AppCompatTextView? = null
    private var tvDesc: TextView? = null

    private var tvCastCrewDesc: TextView? = null
    private var iVContentImage: ImageView? = null
    private var tvCastCrewTitle: TextView? = null
    private var horizontalButtonsLayout : LinearLayout? = null
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Reset to false at the start of each setData and set to true only when the page's contentType
     * is exactly "tvshowepisode".
     */
    var isEpisode = false
    /**
     * True only when the page's contentType is exactly "channel". It sends the background image to
     * iVLiveContentLogo instead of iVContentImage and enables handling of channellogo image
     * elements.
     */
    private var isEpg: Boolean = false
    /**
     * The container that is made visible when a channel logo is loaded into iVLiveChannelLogo,
     * which it presumably holds.
     */
    private var LlChannelLogo: LinearLayoutCompat? = null

    /**
     * Assigned only inside setNetworkInfoDetails. Reading it before that throws
     * UninitializedPropertyAccessException, so setData checks isInitialized first and hands
     * buttons a nullable copy.
     */
    lateinit var networks:Networks
    /**
     * Taken from the first parsed deep-link entry. Click handlers read it at click time, so they
     * use the latest value and not the value from when the button was made.
     */
    var contentCode: String?=null
    /**
     * Filled by setNetworkInfoDetails from the same deep-link entry as contentCode and passed with
     * it to startNewActivity.
     */
    var contentType: String? = null
    /**
     * Recreated on each setData from the hosting activity, so image loads are bound to that
     * activity.
     */
    var mGlide : RequestManager? = null
    /**
     * Numeric id of the first deep-link entry's network. It is used to look up the Networks record
     * that fills networks.
     */
    var networkId: Int =0
    /**
     * Copies the two strings that newInstance put into the arguments bundle. If the fragment was
     * created without arguments, both stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Looks up every view once, shows progress and starts the page request. The request runs each
     * time the view is created, and setData clears the button row before filling it again.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fl_fragment_partner_details, container, false)
        // initBasicViews is given the root before this fragment's own lookups run.
        initBasicViews(root)
        iVPartnerLogo=root.findViewById<ImageView>(R.id.iVPartnerLogo)
        iVGradient=root.findViewById<ImageView>(R.id.iVGradient)
        iVLiveContentLogo=root.findViewById<ImageView>(R.id.iVLiveContentLogo)
        iVLiveChannelLogo=root.findViewById<ImageView>(R.id.iVLiveChannelLogo)
        tvTitle=root.findViewById<TextView>(R.id.tv_title)
        tvSubTitle=root.findViewById<TextView>(R.id.tv_sub_title)
        llRatingMainLayout=root.findViewById<LinearLayout>(R.id.rating_main_layout)
        imdbLayout=root.findViewById<LinearLayout>(R.id.details_imdbLayout)
        tvImdbTitle=root.findViewById<AppCompatTextView>(R.id.imdb_title)
        tvImdbVotesTitle=root.findViewById<AppCompatTextView>(R.id.imdbVotesTitle)
        averageRatingLayout=root.findViewById<LinearLayout>(R.id.user_avg_rating_layout)
        tvAvgRatingTitle=root.findViewById<AppCompatTextView>(R.id.avg_rating)
        tvAvgVotesTitle=root.findViewById<AppCompatTextView>(R.id.avg_rating_votes_title)
        tvSeparator=root.findViewById<AppCompatTextView>(R.id.separator)
        tvDesc=root.findViewById<TextView>(R.id.tv_desc)
        tvCastCrewDesc=root.findViewById<TextView>(R.id.tv_cast_crew_desc)
        iVContentImage=root.findViewById<ImageView>(R.id.iVContentImage)
        tvCastCrewTitle=root.findViewById<TextView>(R.id.tv_cast_crew_title)
        // Every dynamic button is inserted into this layout, and it is emptied at the start of
        // each setData.
        horizontalButtonsLayout=root.findViewById<LinearLayout>(R.id.relative_layout_div_1)
        LlChannelLogo=root.findViewById<LinearLayoutCompat>(R.id.LLChannelLogo)
        // This is balanced by showProgress(false) in onFailure or at the end of setData, whichever
        // path the request takes.
        showProgress(true)
        // The page path is a constant, so the request does not depend on the fragment's arguments.
        val targetPage = "episode/0-1-manual-3ivibnpjqkug"
        requestSectionMetadata(targetPage)
        return root
    }

    /**
     * Asks APIUtils for the page content with the attached activity and the currently selected
     * filter. Success hands the result to setData, and failure only hides progress, which leaves
     * the inflated views as they were. requireActivity throws if the fragment is not attached when
     * this runs.
     */
    private fun requestSectionMetadata(targetPage: String) {
        FirebaseCrashlytics.getInstance().log("PartnerDetailsFragment > requestSectionMetadata > getPageContent")
        APIUtils.getPageContent(requireActivity(), targetPage, NavigationUtils.selectedFilter(activity),
                object : APIUtils.APIStatusListener {
                    override fun onSuccess(`object`: Any?) {
                        // The cast is to a non-null ContentPage, so a null result or one of
                        // another type throws here instead of reaching setData.
                        setData(`object` as ContentPage)

                    }

                    override fun onFailure(error: OttSDKError) {
                        // No error view is shown; the screen keeps its inflated state with
                        // progress hidden.
                        showProgress(false)

                    }
                })
    }

    /**
     * Fills the screen from one ContentPage in a single pass. Page-level flags come first. Then,
     * for each "content" pane, the first pane's background image is loaded, and every data row is
     * handled as text or image content or as a row of buttons. Deep-link data must appear in a
     * content row before a button row for those buttons to get a network.
     */
    private fun setData(contentPage: ContentPage) {
        // Clearing first keeps a repeated load from adding a second set of buttons after the old
        // ones.
        horizontalButtonsLayout!!.removeAllViews()

        // activity!! throws if the fragment has been detached before the response arrives.
        mGlide= Glide.with(activity!!)
        val pageData: List<PageData> = contentPage.pageData
        val pageDataSize: Int = contentPage.getPageData().size
        var contentType = ""
        // Both flags are reset so a previous page's type cannot carry over to this one.
        isEpg = false
        isEpisode = false
        // Attributes may be absent. Then both flags stay false and the local contentType stays
        // empty.
        if (contentPage.pageInfo.attributes != null) {
            if (contentPage.pageInfo.attributes.contentType != null && contentPage.pageInfo.attributes.contentType == "channel") {
                isEpg = true
            } else if (contentPage.pageInfo.attributes.contentType != null && contentPage.pageInfo.attributes.contentType == "tvshowepisode") {
                isEpisode = true
            }
            // This fills a local variable that shadows the contentType field. The field, which
            // click handlers use, is set only by setNetworkInfoDetails.
            if (contentPage.pageInfo.attributes.clevertapContentType != null) {
                contentType = contentPage.pageInfo.attributes.clevertapContentType
            }
        }
        if (isEpg) {
            iVGradient!!.background =
                resources.getDrawable(R.drawable.fl_ic_partner_details_gradient)
        } else {
            iVGradient!!.background =
                resources.getDrawable(R.drawable.fl_ic_partner_details_gradient)
        }

        // Only panes whose paneType equals "content", in any case, are processed. A null paneType
        // compares unequal and its pane is skipped.
        for (i in 0 until pageDataSize) {
            val paneType: String? = pageData[i].paneType
            if (paneType.equals("content", ignoreCase = true)) {
                // Only the pane at index 0 supplies a background image. If pane 0 is not a content
                // pane, no background image is loaded, even when a later pane is one.
                if (i == 0) {
                    if (isEpg) {

                        if (iVLiveContentLogo != null) {
                            // The stored backgroundImage value goes through the SDK media
                            // manager's getImageAbsolutePath, and Glide loads the result. The !!
                            // on the SDK instance throws if none is available.
                            mGlide!!.load(APIUtils.getOttSDKNewInstance(activity)!!.mediaManager.getImageAbsolutePath(pageData[i].content.backgroundImage))
                                .into(iVLiveContentLogo!!)
                            iVLiveContentLogo!!.setVisibility(View.VISIBLE)
                            iVGradient?.setVisibility(View.VISIBLE)
                        }
                    } else {
                        if (iVContentImage != null) {
                            mGlide!!.load(APIUtils.getOttSDKNewInstance(activity)!!.mediaManager.getImageAbsolutePath(pageData[i].content.backgroundImage))
                                .into(iVContentImage!!)
                            iVContentImage!!.setVisibility(View.VISIBLE)
                            iVGradient?.setVisibility(View.VISIBLE)
                        }
                    }
                    // The resolved image path is logged at error level under the tag "TAG" for
                    // every first content pane.
                    OttCLog.e("TAG", "Details Image" + APIUtils.getOttSDKNewInstance(activity)!!.mediaManager.getImageAbsolutePath(pageData[i].content.backgroundImage))
                }
                // Rows are dispatched by rowDataType, compared ignoring case: "content" rows fill
                // text and images and "button" rows build buttons. Any other row type is skipped.
                for (j in 0 until pageData[i].content.dataRows.size) {
                    val rowType = pageData[i].content.dataRows[j]
                    val rowDataType: String? = rowType.rowDataType
                    when {
                        rowDataType.equals("content", ignoreCase = true) -> {
                            for (k in 0 until rowType.elements.size) {
                                val myData = rowType.elements[k]


                                    // The element type check is case-sensitive, while the text
                                    // subtype checks below ignore case.
                                    val elementType: String = myData.getElementType()
                                    if (elementType.equals("text")) {
                                        // The subtype checks are separate ifs. Because the subtype
                                        // strings differ, an element fills at most one view.
                                        if (myData.getElementSubtype().equals("title", ignoreCase = true)) {
                                            tvTitle?.let {
                                                tvTitle!!.setText(myData.getData())
                                                tvTitle!!.setVisibility(View.VISIBLE)
                                            }
                                        }
                                        // The subtitle is filled and shown the same way whether or
                                        // not the page is a channel.
                                        if (myData.getElementSubtype().equals("subtitle", ignoreCase = true)) {
                                            if (!isEpg) {
                                                tvSubTitle?.let {
                                                    tvSubTitle!!.setText(myData.getData())
                                                    tvSubTitle!!.setVisibility(View.VISIBLE)
                                                }
                                            } else {

                                                tvSubTitle?.let {
                                                    tvSubTitle!!.setText(myData.getData())
                                                    tvSubTitle!!.setVisibility(View.VISIBLE)
                                                }
                                            }
                                        }

                                        if (myData.getElementSubtype().equals("description", ignoreCase = true)) {
                                            tvDesc?.let{
                                                tvDesc!!.setText(myData.getData())
                                                tvDesc!!.setVisibility(View.VISIBLE)
                                            }
                                        }
                                        if (myData.getElementSubtype().equals("deeplink_info", ignoreCase = true)) {
                                            var deepLinkInfo = myData.getData()
                                            // networks is lateinit and is assigned only when the
                                            // parsed deep-link list is non-empty. The logo is
                                            // loaded only once that assignment has happened on
                                            // this or an earlier load. Buttons created without it
                                            // have no partner app to launch.
                                            setNetworkInfoDetails(deepLinkInfo)
                                            if (iVPartnerLogo != null && this::networks.isInitialized) {
                                                mGlide!!.load(APIUtils.getOttSDKNewInstance(activity)!!.mediaManager.getImageAbsolutePath(networks.iconUrl)).into(iVPartnerLogo!!)
                                                iVPartnerLogo!!.setVisibility(View.VISIBLE)
                                            }
                                        }


                                        // Only the description view is null-checked. The cast
                                        // title is shown next to it whenever cast text is set.
                                        if (myData.getElementSubtype().equals("cast", ignoreCase = true)) {
                                            if (tvCastCrewDesc != null) {
                                                tvCastCrewDesc!!.setText(myData.getData())
                                                tvCastCrewTitle?.setVisibility(View.VISIBLE)
                                                tvCastCrewDesc?.setVisibility(View.VISIBLE)
                                            }
                                        }
                                    }else if (isEpg) {
                                        // Image elements are looked at only on channel pages, and
                                        // only the exact subtype "channellogo" is used.
                                        if (elementType.equals("image") && myData.getElementSubtype().equals("channellogo")) {
                                            if (iVLiveChannelLogo != null) {
                                                mGlide!!.load(APIUtils.getOttSDKNewInstance(activity)!!.mediaManager.getImageAbsolutePath(myData.getData())).into(iVLiveChannelLogo!!)
                                                // The logo goes into iVLiveChannelLogo, but
                                                // visibility is changed on the LlChannelLogo
                                                // container, and the !! throws if that view was not
                                                // found.
                                                LlChannelLogo!!.setVisibility(View.VISIBLE)
                                            }
                                        }
                                    }
                                }

                        }

                        // Builds one button per recognised button element, in element order, into
                        // horizontalButtonsLayout.
                        rowDataType.equals("button", ignoreCase = true) -> {
                            // This counter shadows the pane index. It starts at -1 and is raised
                            // just before each button is created, so the first button gets 0. The
                            // value becomes the button id and its insert index. For watch, resume,
                            // subscribe the indices are 0, none, 1. A later button row starts
                            // again at 0, so its buttons are inserted ahead of earlier rows'
                            // buttons.
                            var i = -1
                            // This snapshot is taken once per button row. Buttons in this row keep
                            // this value even if a later content row sets networks. A value left
                            // from an earlier setData call also counts as initialized.
                            val networks: Networks? = if (this::networks.isInitialized) this.networks else null
                            for (k in 0 until rowType.elements.size) {
                                val myData = rowType.elements[k]

                                // Only elements whose type is exactly "button" become buttons; the
                                // subtype checks below are also case-sensitive.
                                if (myData.getElementType().equals("button")) {
                                    var btnName = myData.getData()
                                    // getDimension returns pixels as a float, and toInt truncates
                                    // them. Every button gets a fixed height and a right margin
                                    // only; browse_episodes uses the wider width.
                                    val resources = activity!!.resources
                                    val bg_selector =  R.drawable.fl_bg_tv_action_button_background
                                    val action_width = resources.getDimension(R.dimen.fl_action_width).toInt()
                                    val action_width_bigger = resources.getDimension(R.dimen.fl_margin_default_150).toInt()
                                    val action_width_biggest = resources.getDimension(R.dimen.fl_margin_default_180).toInt()
                                    val action_height = resources.getDimension(R.dimen.fl_action_button_height).toInt()
                                    val margin_default_20 = resources.getDimension(R.dimen.fl_margin_default_20).toInt()
                                    val layout_params =
                                        LinearLayout.LayoutParams(action_width, action_height)
                                    layout_params.setMargins(0, 0, margin_default_20, 0)


                                    val layout_params_bigger =
                                        LinearLayout.LayoutParams(action_width_bigger, action_height)
                                    layout_params_bigger.setMargins(0, 0, margin_default_20, 0)

                                    val layout_params_biggest =
                                        LinearLayout.LayoutParams(action_width_biggest, action_height)
                                    layout_params_biggest.setMargins(0, 0, margin_default_20, 0)

                                    // Buttons built with this wrapper take their default
                                    // attributes from the fl_style_action_button theme style.
                                    val mWrapper = ContextThemeWrapper(activity, R.style.fl_style_action_button)
                                    // When the element's data is empty, a default label is used.
                                    // The labels "Sign In" and "Subscribe" also drive click
                                    // routing, so these defaults decide where a click goes.
                                    if (myData.getElementSubtype().equals("watchnow")) {
                                        i++
                                        if (btnName.isEmpty()) {
                                            btnName = "Watch Now"
                                        }
                                        var finalBtnName: String = btnName
                                        createDynamicButton(
                                            finalBtnName,
                                            myData.getTarget(),
                                            i,
                                            layout_params,
                                            bg_selector,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!, ""
                                        )

                                    }

                                    // The watch_now subtype is treated exactly like watchnow: same
                                    // default label, same width and no route data.
                                    if (myData.getElementSubtype().equals("watch_now")) {
                                        i++
                                        if (btnName.isEmpty()) {
                                            btnName = "Watch Now"
                                        }
                                        var finalBtnName: String = btnName
                                        createDynamicButton(
                                            finalBtnName,
                                            myData.getTarget(),
                                            i,
                                            layout_params,
                                            bg_selector,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!, ""
                                        )

                                    }
                                    // The watch subtype is also handled the same as watchnow.
                                    if (myData.getElementSubtype().equals("watch")) {
                                        i++
                                        if (btnName.isEmpty()) {
                                            btnName = "Watch Now"
                                        }
                                        var finalBtnName: String = btnName
                                        createDynamicButton(
                                            finalBtnName,
                                            myData.getTarget(),
                                            i,
                                            layout_params,
                                            bg_selector,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!, ""
                                        )

                                    }
                                    // "signin" is passed as the route data, so the click goes to
                                    // sign-in even when the server gives a different label.
                                    if (myData.getElementSubtype().equals("signin")) {
                                        i++
                                        if (btnName.isEmpty()) {
                                            btnName = "Sign In"
                                        }
                                        var finalBtnName: String = btnName
                                        createDynamicButton(
                                            finalBtnName,
                                            myData.getTarget(),
                                            i,
                                            layout_params,
                                            bg_selector,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!, "signin"
                                        )

                                    }

                                    // "subscribe" is passed as the route data, so the click goes
                                    // to the subscribe flow whatever the label reads.
                                    if (myData.getElementSubtype().equals("subscribe")) {
                                        i++
                                        if (btnName.isEmpty()) {
                                            btnName = "Subscribe"
                                        }
                                        var finalBtnName: String = btnName
                                        createDynamicButton(
                                            finalBtnName,
                                            myData.getTarget(),
                                            i,
                                            layout_params,
                                            bg_selector,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!, "subscribe"
                                        )

                                    }

                                    // The counter is not raised for resume, and no button is added
                                    // to horizontalButtonsLayout. So a resume element leaves the
                                    // indices of the other buttons unchanged.
                                    if (myData.getElementSubtype().equals("resume")) {
                                        if (btnName.isEmpty()) {
                                            btnName = "Resume"
                                        }
                                        // resumeTitle takes the element's target when the label
                                        // contains a colon and the label itself otherwise. For
                                        // example, a label "a:b" gives the target.
                                        val resumeTitle = if (btnName != null && !btnName.equals("", ignoreCase = true)) {
                                            if (btnName.contains(":")) myData.getTarget() else btnName
                                        } else {
                                            resources.getString(R.string.fl_resume)
                                        }
                                        // no layout holding the resume button exists on this screen
                                        val resumeLayout: RelativeLayout? = null
                                        val resumeButton = resumeLayout?.findViewById<AppCompatButton>(R.id.resumeButton)
                                        resumeButton?.setOnClickListener {
                                            val isDeepLinking = networks?.getIsDeepLinking() == true
                                            if (isDeepLinking && networks != null) {
                                                NavigationUtils.startNewActivity(context, contentCode, contentType, networks.appPackage, networks.getId().toInt(), myData.getTarget())
                                            }
                                        }
                                    }

                                    // The default label here has no "Episodes" in it, so a click
                                    // falls through to the partner launch branch.
                                    if (myData.getElementSubtype().equals("watchlive")) {
                                        i++
                                        if (btnName.isEmpty()) {
                                            btnName = "Watch Live"
                                        }
                                        var finalBtnName: String = btnName
                                        createDynamicButton(
                                            finalBtnName,
                                            myData.getTarget(),
                                            i,
                                            layout_params,
                                            bg_selector,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!, ""
                                        )

                                    }

                                    // The default label "Browse Episodes" contains "Episodes", so
                                    // a click opens the target page. A server label without that
                                    // word would instead fall through to the partner launch
                                    // branch.
                                    if (myData.getElementSubtype().equals("browse_episodes")) {
                                        i++
                                        if (btnName.isEmpty()) {
                                            btnName = "Browse Episodes"
                                        }
                                        var finalBtnName: String = btnName
                                        createDynamicButton(
                                            finalBtnName,
                                            myData.getTarget(),
                                            i,
                                            layout_params_bigger,
                                            bg_selector,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!, ""
                                        )

                                    }

                                    // This is built like the watch buttons, with the default label
                                    // "Start Over" and no route data.
                                    if (myData.getElementSubtype().equals("startover")) {
                                        i++
                                        if (btnName.isEmpty()) {
                                            btnName = "Start Over"
                                        }
                                        var finalBtnName: String = btnName
                                        createDynamicButton(
                                            finalBtnName,
                                            myData.getTarget(),
                                            i,
                                            layout_params,
                                            bg_selector,
                                            mWrapper,
                                            networks,
                                            horizontalButtonsLayout!!, ""
                                        )
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        // The no-argument Handler posts to the calling thread's looper. After 300 ms the first
        // child of the button row, if any, requests focus; an empty row is skipped through ?.
        Handler().postDelayed({
            horizontalButtonsLayout!!.getChildAt(0)?.requestFocus()
        }, 300)
        // Progress is hidden only after every pane has been processed and the focus request has
        // been queued.
        showProgress(false)
    }

    /**
     * Parses the deep-link string and uses only its first entry: it sets networkId, contentCode,
     * contentType and networks. An empty list leaves all four fields as they were, including
     * values from an earlier call.
     */
    private fun setNetworkInfoDetails(deepLinkInfo: String) {
        val mNetworkDeepLinkInfoList =
            NavigationUtils.getNetWorkInfoListFromString(deepLinkInfo)
        if (!mNetworkDeepLinkInfoList.isEmpty()) {
            networkId = mNetworkDeepLinkInfoList[0].getNetworkId().toInt()
            val data = mNetworkDeepLinkInfoList[0].getDeeplinkInfo()
            contentCode = data.getContentCode()
            contentType = data.getContentType()
            // The !! throws if NavigationUtils finds no network for this id, which ends setData
            // partway through.
            networks = NavigationUtils.getNetworkById(activity, networkId)!!
        }
    }
    /**
     * Builds one button with getAppCompatButton, attaches the click routing, and inserts it at
     * index mainId. targetPath is stored as the tag and used for episode navigation.
     * targetPathData carries "signin", "subscribe" or an empty string and is also passed on to
     * startNewActivity.
     */
    private fun createDynamicButton(
        value: String,
        targetPath: String, mainId: Int,
        layoutParams: LinearLayout.LayoutParams,
        btn_bg_selector: Int,
        mWrapper: ContextThemeWrapper,
        network: Networks?,
        relative_layout_div_1: LinearLayout,
        targetPathData: String
    ) {
        val btnWatchNow = getAppCompatButton(value, targetPath, mainId, layoutParams, btn_bg_selector,mWrapper
        )
        // Branches are tried in order and the first match wins: sign-in, then subscribe, then a
        // label containing "Episodes", then partner launch. For example, a "Subscribe" label with
        // empty route data still opens the subscribe flow.
        btnWatchNow.setOnClickListener {
            // Clicks are routed by the label text, and sign-in and subscribe buttons are also
            // recognised by the subtype passed in targetPathData, whatever their label.
            if (value == "Sign In" || targetPathData == "signin") {
                // An overlay click event is recorded before navigation, labelled with the sign-in
                // string resource.
                AnalyticsUtils.getInstance().trackOverlayClickEvent(activity, "Details Page", (resources.getString(R.string.fl_sign_in)), null, null)
                NavigationUtils.navigateToSignIn(activity, "Details Page")
            } else if (value == "Subscribe" || targetPathData == "subscribe") {
                // The analytics event fires on every device, but navigation happens only on
                // Android TV and set-top box devices. On other devices the click does nothing
                // more.
                AnalyticsUtils.getInstance().trackOverlayClickEvent(activity, "Details Page", (resources.getString(R.string.fl_subscribe_to_watch)), null, null)
               if (ClientConfiguration.DEVICE_ID == Device.ANDROIDTV || ClientConfiguration.DEVICE_ID == Device.STBBOX) {
                    val dialogValueMap: MutableMap<String, String> = HashMap()
                    val subscribeButtonName = activity!!.resources.getString(R.string.fl_action_proceed)
                    dialogValueMap["dialog_key_action_partner_proceed"] = subscribeButtonName
                    dialogValueMap[Constants.NAV_FROM_PATH] = "Details Page"
                    // The previous fragment is hidden before the package screen is opened.
                    NavigationUtils.hidePrevsFragment(activity, true)
                    NavigationUtils.navigateToPackageFragment(
                        activity,
                        ScreenType.PACKAGE,
                        ScreenType.SECTION_SCREEN,
                        PlanActionType.SUBSCRIBE_PLAN,
                        118,
                        PartnerList(),
                        "Details Page"
                    )
                }
            }   else if (value.contains("Episodes")) {
                // Opens a details-type page for this button's target path and passes the label as
                // the page title argument.
                NavigationUtils.performPageNavigation(
                    activity,
                    "details",
                    targetPath,
                    ScreenType.SECTION_SCREEN,
                    "Details Page", "",
                    value
                )
            } else if (network != null) {
                // The partner app is launched only when the network allows deep linking.
                // contentCode and contentType are read from the fields at click time, and
                // targetPathData is always empty for these buttons.
                val isDeepLinking = network.getIsDeepLinking()
                if (isDeepLinking) {
                    NavigationUtils.startNewActivity(context,  contentCode,contentType,network.appPackage, network.getId().toInt(), targetPathData)
                }
            }
        }

        // addView needs an index no larger than the current child count. Within one row the
        // counter equals the number of buttons already added by that row, so the index is always
        // in range.
        relative_layout_div_1.addView(btnWatchNow, mainId)
    }
    /**
     * Creates the button itself, with no listener. The theme wrapper supplies the style, the
     * background selector and layout params come from the caller, and text size is set in raw
     * pixels from a dimension.
     */
    private fun getAppCompatButton(
        value: String,
        targetPath: String, mainId: Int,
        layoutParams: LinearLayout.LayoutParams,
        btn_bg_selector: Int,
        mWrapper: ContextThemeWrapper
    ): AppCompatButton {
        val btnWatchNow =
            AppCompatButton(mWrapper)
        btnWatchNow.text = value
        btnWatchNow.setBackgroundResource(btn_bg_selector)
        btnWatchNow.layoutParams = layoutParams
        btnWatchNow.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            activity!!.resources.getDimension(R.dimen.fl_text_size_14)
        )
        // The id equals the insert index, so the first button of each row gets id 0.
        btnWatchNow.id = mainId
        // Turning off all-caps shows server labels exactly as sent.
        btnWatchNow.isAllCaps = false
        btnWatchNow.tag = targetPath
        // This focus request runs before the button is added to the layout. setData separately
        // focuses the first child 300 ms later.
        if (mainId == 0) btnWatchNow.requestFocus()
        return btnWatchNow
    }
    /**
     * This overrides the base hook with an empty body. Focus on this screen comes only from the
     * delayed request at the end of setData.
     */
    override fun requestFocusItems() {

    }

    /**
     * newInstance puts both strings into the arguments bundle under fixed keys, and onCreate reads
     * them back. Fragment arguments are restored when the system recreates the fragment.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        @JvmStatic
        fun newInstance(param1: String, param2: String): PartnerDetailsFragment {
            val fragment = PartnerDetailsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
