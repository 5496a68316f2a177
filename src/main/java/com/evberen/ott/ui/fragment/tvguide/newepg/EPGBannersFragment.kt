/*
 * Shows the parent EPG fragment's promotional banners as a horizontal carousel that scrolls
 * itself, with page-indicator dots, D-pad focus handling and redirection to the page a banner
 * targets. onCreateView inflates the layout. onViewCreated then finds the views, reads the
 * parent's contentPage and the configured auto-scroll seconds, and calls bindCategoriesUI, which
 * builds the adapter and dots and starts auto-scrolling. Key presses on a card move focus between
 * cards and update currentPosition and the dots; DPAD_LEFT on the first card and DPAD_DOWN hand
 * focus back to the parent. The auto-scroll Handler and Runnable live in the companion object, so
 * all instances share them. Selecting a banner fetches the target page through
 * APIUtils.getPageContent and navigates by its page type.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evberen.ott.R
import com.evberen.ott.enums.PageType
import com.evberen.ott.enums.ScreenType
import com.evberen.ott.ui.activity.MainActivity
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.Constants
import com.evberen.ott.utils.NavigationUtils
import com.evberen.ott.utils.OttCLog
import com.evberen.ottsdk.model.Banner
import com.evberen.ottsdk.model.ContentPage
import com.evberen.ottsdk.model.Filter
import com.evberen.ottsdk.model.Target

/**
 * The parent fragment must be a NewEPGFragmentLeftGenres, because onViewCreated casts
 * parentFragment to it and dereferences it with !!, and the adapter and redirection code call back
 * into it.
 */
class EPGBannersFragment : Fragment() {
    private var mActivity: FragmentActivity? = null
    private val TAG = "EPGBannersFragment"

    var bannersRecyclerView: RecyclerView? = null
    private var bannersLayout: LinearLayout? = null
    private var bannerAdapter: BannerAdapter? = null
    private var bannerList: List<Banner>? = null
    private var dotsContainer: LinearLayout? = null

    /**
     * Index of the banner currently shown or focused. Auto-scroll, key navigation, the dots and
     * enableBannerItemsFocus all read and write it.
     */
    private var currentPosition = 0
    /**
     * True while the banner cards hold focus; the auto-scroll runnable checks it and stops
     * rescheduling itself while it is true.
     */
    private var hasFocus: Boolean = false
    /**
     * Delay between auto-scroll steps in milliseconds; 0 means startAutoScroll posts nothing.
     */
    private var autoScrollTimer: Long = 0
    var linearLayoutManager: LinearLayoutManager? = null

    private var rootView: View? = null

    /**
     * Shared by every instance. stopAutoScroll removes only the runnable currently stored here,
     * which each startAutoScroll call replaces.
     */
    companion object {
        private var handler = Handler()
        private var autoScrollRunnable: Runnable? = null

        fun stopAutoScroll() {
            if (handler != null && autoScrollRunnable != null) {
                handler.removeCallbacks(autoScrollRunnable!!)
            }
        }
    }

    private var epg: NewEPGFragmentLeftGenres? = null
    private var contentPage: ContentPage? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dotsContainer = requireView().findViewById(R.id.dotsContainer)
        bannersRecyclerView = requireView().findViewById(R.id.bannersRecyclerView)
        bannersLayout = requireView().findViewById(R.id.banners_layout)
        // A missing or different parent makes the cast or the epg!! below throw, so this fragment
        // cannot run standalone.
        epg = parentFragment as NewEPGFragmentLeftGenres?
        contentPage = epg!!.contentPage
        val configs = APIUtils.getOTTSdkInstance(
            mActivity as Activity?
        ).preferenceManager.configurationData.configs
        // The config holds seconds as a string, for example "5" becomes 5 * 1000 = 5000 ms. An
        // empty value or "0" leaves autoScrollTimer at 0, and a non-numeric value makes toLong
        // throw.
        if (!TextUtils.isEmpty(configs.bannersAutoScrollTimer) &&
            configs.bannersAutoScrollTimer != "0"
        ) {
            val bannerstimer = configs.bannersAutoScrollTimer
            autoScrollTimer = bannerstimer.toLong() * 1000
        }
        bindCategoriesUI()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fl_fragment_epg_banners, container, false)
        return rootView
    }

    /**
     * Does nothing when the page has no banners. With one banner the dot is created but hidden and
     * there is no auto-scroll; with two or more banners the dots are shown and auto-scroll starts.
     */
    private fun bindCategoriesUI() {

        if (contentPage != null && contentPage!!.banners != null) {
            if (contentPage!!.banners.size > 0) {
                linearLayoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
                bannersRecyclerView!!.layoutManager = linearLayoutManager

                if (!contentPage!!.banners.isEmpty()) {
                    bannerList = contentPage!!.banners
                    bannerAdapter = BannerAdapter(contentPage!!.banners)
                    bannersRecyclerView!!.adapter = bannerAdapter

                    createDots(bannerList!!.size)
                    dotsContainer!!.visibility = View.GONE

                    if (bannerList!!.size > 1) {
                        dotsContainer!!.visibility = View.VISIBLE
                        startAutoScroll()
                    }
                }
            }
        }
    }

    /**
     * Highlights only the dot at position; a position outside 0 until childCount leaves every dot
     * inactive.
     */
    private fun updateDotColor(position: Int) {
        for (i in 0 until dotsContainer!!.childCount) {
            val dot = dotsContainer!!.getChildAt(i) as ImageView
            if (i == position) {
                dot.setImageResource(R.drawable.fl_banner_dots_active)
            } else {
                dot.setImageResource(R.drawable.fl_banner_dots_inactive)
            }
        }
    }

    /**
     * Clears old dots first, so binding again does not duplicate them. The margins are raw pixel
     * values, and the highlighted dot follows the existing currentPosition rather than resetting
     * to 0.
     */
    private fun createDots(count: Int) {
        dotsContainer!!.removeAllViews()
        for (i in 0 until count) {
            val dot = ImageView(activity)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(8, 0, 8, 0)
            dot.layoutParams = params
            dot.setImageResource(R.drawable.fl_banner_dots_inactive)
            dotsContainer!!.addView(dot)
        }
        updateDotColor(currentPosition)
    }

    /**
     * Inner class, so its listeners reach the fragment's epg, currentPosition, hasFocus and the
     * navigation helpers directly.
     */
    inner class BannerAdapter(private val bannerList: List<Banner>) :
        RecyclerView.Adapter<BannerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fl_banner_item, parent, false)
            return BannerViewHolder(view)
        }

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            // pos is captured by the listeners below, so they keep acting on the position as it
            // was at bind time.
            val pos = holder.absoluteAdapterPosition
            val banner = bannerList[pos]
            // The arrow hints appear only when there is somewhere to scroll.
            if(bannerList.size>1){
                holder.rightArrow.visibility = View.VISIBLE
                holder.leftArrow.visibility = View.VISIBLE
            }else{
                holder.rightArrow.visibility = View.GONE
                holder.leftArrow.visibility = View.GONE
            }

            if (banner.title != null && !banner.title.isNullOrEmpty()) {
                holder.bannerTitle.text = banner.title
            } else {
                holder.bannerTitle.text = ""
            }
            if (banner.imageUrl != null && !banner.imageUrl.isNullOrEmpty()) {
                Glide.with(holder.itemView.context).load(
                    APIUtils.getOTTSdkInstance(mActivity as Activity?).mediaManager.getImageAbsolutePath(banner.imageUrl)
                ).error(R.drawable.fl_tv_default_header_banner)
                    .placeholder(R.drawable.fl_tv_default_header_banner)
                    .into(holder.bannerImage)
            } else {
                holder.bannerImage.setImageResource(R.drawable.fl_tv_default_header_banner)
            }

            // A click redirects only when the target path is non-empty, passing the target's
            // channel id or an empty string.
            holder.bannerImage.setOnClickListener {
                OttCLog.e("Avery", "" + bannerList[pos].target.path)
                if (bannerList[pos].target.path != null && !bannerList[pos].target.path.isNullOrEmpty()) {
                    if (bannerList[pos].target!!.pageAttributes.channelId != null && !bannerList[pos].target!!.pageAttributes.channelId.isNullOrEmpty()) {
                        mHandleRedirection(bannerList[pos].target.path,pos,bannerList[pos].target!!.pageAttributes.channelId)
                    } else {
                        mHandleRedirection(bannerList[pos].target.path,pos,"")
                    }
                }
            }

            // Returning true consumes the key; the false at the end lets the framework apply its
            // default focus search.
            holder.cvParent.setOnKeyListener() { v, keyCode, event ->
                OttCLog.d("FocusIssue", "dispatchKeyBannerItem" + pos + mActivity!!.currentFocus)
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Every LEFT first clears focus from the EPG. On the first card, focus leaves
                    // the banners: auto-scroll resumes and the parent's slider becomes focusable,
                    // and the event is not consumed. Otherwise focus moves to the previous card
                    // only if its holder is currently bound; if not, the key falls through
                    // unconsumed.
                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        epg!!.removeFoucsToEPG()
                        val prevPos = pos - 1
                        OttCLog.d("FocusIssue", "dispatchKeyBannerItem: KEYCODE_DPAD_LEFT" + pos)
                        if (pos == 0) {
                            hasFocus = false
                            if(bannerList.size > 1)  startAutoScroll()
                            epg!!.setSliderFocusable(true)
                        } else {
                            if (bannersRecyclerView != null && bannersRecyclerView!!.findViewHolderForAdapterPosition(
                                    prevPos
                                ) != null
                            ) {
                                val viewHolder = bannersRecyclerView!!.findViewHolderForAdapterPosition(prevPos) as  BannerViewHolder
                                holder.cvParent.isFocusable = false
                                viewHolder.cvParent.isFocusable = true
                                viewHolder.cvParent.requestFocus()
                                currentPosition = prevPos
                                updateDotColor(prevPos)
                                return@setOnKeyListener true
                            }
                        }
                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        val newPos = pos + 1
                        OttCLog.d("FocusIssue", "dispatchKeyBannerItem: KEYCODE_DPAD_RIGHT" + pos)
                        if (newPos == bannerList.size) {
                            return@setOnKeyListener true
                        } else {
                            if (bannersRecyclerView != null && bannersRecyclerView!!.findViewHolderForAdapterPosition(
                                    newPos
                                ) != null
                            ) {
                                val viewHolder = bannersRecyclerView!!.findViewHolderForAdapterPosition(newPos) as BannerViewHolder
                                holder.cvParent.isFocusable = false
                                viewHolder.cvParent.isFocusable = true
                                viewHolder.cvParent.requestFocus()
                                currentPosition = newPos
                                updateDotColor(newPos)
                                return@setOnKeyListener true
                            }
                        }
                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        currentPosition = pos
                        OttCLog.d("FocusIssue", "dispatchKeyBannerItem: KEYCODE_DPAD_DOWN" + pos)
                        disableBannerItemsFocus()
                        if(bannerList.size > 1)  startAutoScroll()
                        holder.cvParent.isFocusable = false
                        if (epg!!.isEPGVisible) {
                            epg!!.requestFocus()
                        } else {
                            epg!!.enableFocusCategoryItem()
                        }
                        return@setOnKeyListener true
                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Unlike the click listener, this path redirects even when the target path
                        // is empty; getPageContentAndHandleRedirection then only clears the
                        // progress state.
                        OttCLog.e("Avery", bannerList[pos].target.path +" == KEYCODE_DPAD_CENTER")
                        // Redirects with the banner's channel id and does not consume the event.
                        val channelId = bannerList[pos].target!!.pageAttributes?.channelId
                        mHandleRedirection(bannerList[pos].target.path,pos,if (channelId.isNullOrEmpty()) "" else channelId)
                    }
                }
                return@setOnKeyListener false
            }
        }

        override fun getItemCount(): Int {
            return bannerList.size
        }
    }

    /**
     * Holds one card's views; the arrows are shown or hidden per bind by the adapter.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bannerTitle: TextView = itemView.findViewById(R.id.bannerTitle)
        var cvParent: CardView = itemView.findViewById(R.id.cvParent)
        var bannerImage: ImageView = itemView.findViewById(R.id.bannerImage)
        var rightArrow: ImageView = itemView.findViewById(R.id.rightArrow)
        var leftArrow: ImageView = itemView.findViewById(R.id.leftArrow)

        init {
            // Swaps the image background to show which card has D-pad focus.
            cvParent.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    bannerImage.setBackgroundResource(R.drawable.fl_card_bg_focused_state_5_radius)
                } else {
                    bannerImage.setBackgroundResource(R.drawable.fl_card_bg_default_5_state)
                }
            }
        }
    }

    /**
     * Runs only when autoScrollTimer is positive. Each tick advances currentPosition cyclically,
     * scrolls to it and reposts itself, but only while hasFocus is false. Once the cards take
     * focus the chain ends, and it must be started again by a later call.
     */
    private fun startAutoScroll() {
        if (autoScrollTimer > 0) {
            autoScrollRunnable = object : Runnable {
                override fun run() {
                    if (!hasFocus && linearLayoutManager != null) {
                        // With 3 banners at index 2 this gives (2 + 1) % 3 = 0, wrapping back to
                        // the first banner.
                        currentPosition = (currentPosition + 1) % bannerList!!.size
                        linearLayoutManager!!.scrollToPositionWithOffset(currentPosition, 0)
                        updateDotColor(currentPosition)
                        handler.postDelayed(this, autoScrollTimer)
                    }
                }
            }
            handler.postDelayed(autoScrollRunnable!!, autoScrollTimer)
        }
    }

    /**
     * Marks the parent as busy and shows progress before the fetch. imagePath receives the
     * banner's channel id or an empty string.
     */
    private fun mHandleRedirection(targetPath: String?,position: Int,imagePath:String) {
        epg!!.isAPIRequested = true
        epg!!.showProgress(true)
        getPageContentAndHandleRedirection(targetPath,position,imagePath)
    }

    /**
     * Every outcome clears the parent's busy flag and progress: the languages shortcut, an empty
     * path, and API success or failure.
     */
    private fun getPageContentAndHandleRedirection(mPath: String?,
        channelPosition: Int,imagePath:String
    ) {
        if (!mPath.isNullOrEmpty()) {
            // The "languages" path opens the language menu directly, with no page fetch.
            if(mPath == "languages"){
                epg!!.isAPIRequested = false
                epg!!.showProgress(false)
                (mActivity as MainActivity).launchLanguageMenu(mPath)
                return
            }

            // Focus across the main activity is disabled while the request runs, but only if the
            // activity is still alive.
            if (activity != null && !mActivity!!.isFinishing) {
                (mActivity as MainActivity).disableFocusAllItem()
            }

            // The request is filtered by the currently selected filter from NavigationUtils.
            APIUtils.getPageContent(
                mActivity as Activity?,
                mPath, NavigationUtils.selectedFilter(
                    mActivity as Context?
                ),
                object : APIUtils.APIStatusListener {
                    override fun onSuccess(obj: Any) {
                        epg!!.isAPIRequested = false
                        epg!!.showProgress(false)
                        try {
                            val pageContent = obj as ContentPage
                            var sType: ScreenType? = null
                            val mPageInfo = pageContent.pageInfo
                            val target = Target()
                            val pageAttributes = Target.PageAttributes()
                            pageAttributes.contentType = mPageInfo.attributes.contentType
                            target.pageAttributes = pageAttributes
                            target.path = mPageInfo.path
                            target.pageType = mPageInfo.pageType
                            // Both Details and Content page types open the details screen. An
                            // unrecognised type yields null, so nothing navigates, although the
                            // banner-click flags on MainActivity are still set.
                            if (mPageInfo.pageType != null) {
                                sType = if (mPageInfo.pageType.equals(PageType.Details.value, ignoreCase = true)) {
                                    ScreenType.DETAILS
                                } else if (mPageInfo.pageType.equals(PageType.Player.value, ignoreCase = true)) {
                                    ScreenType.PLAYER
                                } else if (mPageInfo.pageType.equals(PageType.Section.value, ignoreCase = true)) {
                                    ScreenType.SECTION_SCREEN
                                } else if (mPageInfo.pageType.equals(PageType.Content.value, ignoreCase = true)) {
                                    ScreenType.DETAILS
                                } else if (mPageInfo.pageType.equals(PageType.List.value, ignoreCase = true)) {
                                    ScreenType.GRID
                                } else {
                                    null
                                }
                                (mActivity as MainActivity).isEPGBannerClick = true
                                (mActivity as MainActivity).isEPGHeaderBannerClick = true

                                // Player targets store the channel id globally and open the player
                                // with the code of the selected category from this page's first
                                // filter. That lookup needs contentPage to have filters and
                                // Constants.selectedCatPosition to be in range; any exception in
                                // this block is caught and ignored below.
                                if (sType != null && sType == ScreenType.PLAYER) {
                                    Constants.LOADING_CHANNEL_ID = imagePath
                                    NavigationUtils.navigateToExternalPlayerWithSource(
                                        mActivity, "Header Banners",imagePath,
                                        mPageInfo.path,
                                        (contentPage!!.filters[0] as Filter).filterItems[Constants.selectedCatPosition].code,null
                                    )
                                } else {
                                    if (sType != null) {
                                        NavigationUtils.performPageNavigation(
                                            mActivity,
                                            mPageInfo.pageType, target, sType, "PromotionalBanners", "", ""
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }

                    // On failure only the busy state is cleared; there is no navigation or
                    // message.
                    override fun onFailure(apiError: com.evberen.ottsdk.model.Error) {
                        epg!!.isAPIRequested = false
                        epg!!.showProgress(false)
                    }
                })
        } else {
            epg!!.isAPIRequested = false
            epg!!.showProgress(false)
        }
    }

    /**
     * Clears hasFocus and makes the RecyclerView and the current card unfocusable. It does not
     * restart auto-scroll, so callers do that themselves, as the DPAD_DOWN handler does.
     */
    fun disableBannerItemsFocus() {
        hasFocus = false
        if (bannersRecyclerView != null && bannerAdapter != null) {
            bannersRecyclerView!!.isFocusable = false
            val viewHolder = bannersRecyclerView!!.findViewHolderForAdapterPosition(currentPosition)
            if (viewHolder != null) {
                val holder = viewHolder as BannerViewHolder
                holder.cvParent.isFocusable = false
            }
        }
    }

    /**
     * Stops auto-scroll before taking focus. After a 200 ms delay the card at currentPosition gets
     * focus, but only if its holder is bound at that moment.
     */
    fun enableBannerItemsFocus() {
        stopAutoScroll()
        hasFocus = true
        if (bannersRecyclerView != null && bannerAdapter != null) {
            bannersRecyclerView!!.isFocusable = true
            bannersRecyclerView!!.requestFocus()
            bannersRecyclerView!!.postDelayed({
                val viewHolder =
                    bannersRecyclerView!!.findViewHolderForAdapterPosition(currentPosition)
                if (viewHolder != null && viewHolder is BannerViewHolder) {
                    viewHolder.cvParent.isFocusable = true
                    viewHolder.cvParent.requestFocus()
                }
            }, 200)
        }
    }

    /**
     * True when the RecyclerView's focused child is one of its direct children; no focused child
     * gives -1 and so false. It throws if called before onViewCreated has set bannersRecyclerView.
     */
    fun isBannersFocused(): Boolean {
        return bannersRecyclerView!!.indexOfChild(bannersRecyclerView!!.focusedChild) != -1
    }
}
