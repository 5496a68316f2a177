/*
 * Shows the EPG genre list as a vertical RecyclerView inside a parent NewEPGFragmentLeftGenres,
 * built from the items of the parent content page's first filter. onViewCreated binds the adapter
 * once the view exists; each row's key and click listeners then hand control back to the parent:
 * the D-pad moves focus row by row, edge keys pass focus to the banners, the slider or the item
 * grid, and a click stores the new index and asks the parent to reload content.
 * Constants.selectedCatPosition is state shared by binding, focus colouring, analytics and the
 * source getter. Row focus is steered by hand, by toggling llMain.isFocusable on holders that are
 * currently laid out.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evberen.ott.R
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.AnalyticsManager
import com.evberen.ott.utils.AnalyticsUtils
import com.evberen.ott.utils.Constants
import com.evberen.ott.utils.OttCLog
import com.evberen.ottsdk.model.ContentPage
import com.evberen.ottsdk.model.Filter
import com.evberen.ottsdk.model.Filter.FilterItem
import java.util.ArrayList
import java.util.HashMap

/*
* This fragment is used to manage Categories menu..
* */
class EPGCategoriesFragment : Fragment() {
    private val TAG = EPGBannersFragment::class.java.simpleName
    /**
     * Set in onAttach; the adapter uses it to inflate rows and to reach the SDK image path, and
     * the click handler uses it to resolve colours.
     */
    private var mActivity: FragmentActivity? = null
    private var categoriesAdapter: CategoriesRecyclerViewAdapter? = null
    /**
     * The parent fragment, which owns the content page, the paging fields and the focus targets
     * that the row listeners hand control to.
     */
    private var epg: NewEPGFragmentLeftGenres? = null
    var categoriesRecyclerView: RecyclerView? = null
    var linearLayoutManager: LinearLayoutManager? = null
    private var view: View? = null
    private var contentPage: ContentPage? = null
    private var isInitial = false
    private var isCategoryCheck = false
    private var isFocusable = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    /**
     * Runs after onCreateView, so requireView() and the inflated RecyclerView already exist here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /*Init View references*/
        categoriesRecyclerView = requireView().findViewById(R.id.categoriesRecyclerView)
        /*Init contentPage*/
        epg = parentFragment as NewEPGFragmentLeftGenres
        // The cast throws unless this fragment is hosted as a child of NewEPGFragmentLeftGenres,
        // and the parent's contentPage must already be loaded for any rows to appear.
        contentPage = epg!!.contentPage

        /*Read fragment arguments*/isInitial =
            requireArguments().getBoolean("isInitial", false)
        // requireArguments() throws if the fragment was created without a Bundle; keys that are
        // missing fall back to false.
        isCategoryCheck = requireArguments().getBoolean("isCategoryCheck", false)

        /*Bind categories*/bindCategoriesUI(isInitial, isCategoryCheck)
    }

    /**
     * The inflated root is also kept in the view field.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        /*Inflate the layout for this fragment*/
        view = inflater.inflate(R.layout.fl_epg_categories, container, false)
        return view
    }

    /*check list focus is at index 0 (first index)*/
    val isFocusAtFirstItems: Boolean
        get() {
            // indexOfChild counts only the child views currently attached to the RecyclerView, not
            // adapter positions, and gives -1 when no row holds focus.
            val position: Int = categoriesRecyclerView!!.indexOfChild(categoriesRecyclerView!!.focusedChild)
            val itemcount: Int = categoriesRecyclerView!!.adapter!!.itemCount
            OttCLog.e(
                "SearchFocus",
                "focus is at index$position  $itemcount"
            )
            // True only when the focused row is the first attached child, e.g. a focused child
            // index of 0 out of 12 items gives true.
            return position == 0
        }

    /*UI handling Categories*/
    private fun bindCategoriesUI(isInitial: Boolean, isCategoryCheck: Boolean) {
        // Only the first filter of the content page feeds the list; any later filters are ignored.
        if (contentPage != null && contentPage!!.filters != null && contentPage!!.filters.size > 0) {
            if (contentPage!!.filters[0] != null && (contentPage!!.filters[0] as Filter).filterItems != null && (contentPage!!.filters[0] as Filter).filterItems.size > 0) {
                categoriesAdapter = CategoriesRecyclerViewAdapter(
                    (contentPage!!.filters[0] as Filter).filterItems
                )
                // The adapter copies the item list on creation, so later changes to the content
                // page do not reach the rows until this method runs again.
                categoriesRecyclerView!!.adapter = categoriesAdapter
                OttCLog.e(TAG, "isCategoryCheck ::  $isCategoryCheck")
                // Tells the parent that categories exist, so it can lay out its other panels to
                // match.
                epg!!.catagoriesEmpty = false
                categoriesRecyclerView!!.visibility = View.VISIBLE
                // When the caller asks for a category check, the rows are rebound and the list
                // scrolls back to the saved selection, so the highlighted genre is visible again.
                if (isCategoryCheck) {
                    categoriesAdapter!!.notifyDataSetChanged()
                    if (categoriesRecyclerView!!.layoutManager != null) categoriesRecyclerView!!.layoutManager!!.scrollToPosition(
                        Constants.selectedCatPosition
                    )
                }
                // The early return keeps the hide path below for the case where the page, its
                // first filter or its items are null or empty.
                return
            }
        }
        // Reached for a null page, no filters, a null first filter or an empty item list; the
        // parent is flagged and the list takes up no space.
        epg!!.catagoriesEmpty = true
        categoriesRecyclerView!!.visibility = View.GONE
    }

    /*categories focusable false*/
    fun disableCategoryItemsFocus() {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // rows on screen lose focusability and off-screen rows keep their state.
        if (categoriesRecyclerView != null && categoriesAdapter != null) {
            val count: Int = categoriesAdapter!!.itemCount
            for (i in 0 until count) {
                OttCLog.d(
                    TAG,
                    "selectedCatPosition " + Constants.selectedCatPosition + "  " + categoriesRecyclerView!!.findViewHolderForAdapterPosition(
                        Constants.selectedCatPosition
                    )
                )
                val holder: RecyclerView.ViewHolder? =
                    categoriesRecyclerView!!.findViewHolderForAdapterPosition(i)
                if (holder != null) {
                    ((holder as CategoriesRecyclerViewAdapter.CategoriesViewHolder?)!!).llMain
                        .isFocusable = false
                }
            }
        }
    }

    /*
    * It will be handled by managing focus between
    * current focus to selected one
    * */
    fun enableFocusCategoryItem() {
        // Both guards fail before bindCategoriesUI has built an adapter, and then the call does
        // nothing.
        if (categoriesRecyclerView != null && categoriesAdapter != null) {
            // Set recycler view focusable and set llMain focus
            categoriesRecyclerView?.isFocusable = true
            categoriesRecyclerView?.requestFocus()
            // Scrolling starts first so that the selected row can be laid out before the delayed
            // lookup below.
            categoriesRecyclerView?.smoothScrollToPosition(Constants.selectedCatPosition)
            // The 200 ms delay gives the smooth scroll time to bind the target row; if it is still
            // not laid out when this runs, the holder is null and no row gets focus.
            categoriesRecyclerView?.postDelayed({
                val holder =
                    categoriesRecyclerView!!.findViewHolderForAdapterPosition(Constants.selectedCatPosition)
                if (holder != null) {
                    val vh = holder as CategoriesRecyclerViewAdapter.CategoriesViewHolder
                    vh.llMain.isFocusable = true
                    vh.llMain.requestFocus()
                }
            }, 200)
        }
    }

    /*analytics filter*/
    fun generateEPGFilter(): HashMap<String, String> {
        // Builds the analytics parameter map with one key, Content_Genre.
        val epgFilter: HashMap<String, String> = HashMap()
        var filter = ""
        // The title comes from the item at Constants.selectedCatPosition in the first filter, so
        // the click handler must update that index before calling here; with a null page the value
        // stays an empty string.
        if (contentPage != null && (contentPage!!.filters[0] as Filter).filterItems[Constants.selectedCatPosition] != null) {
            filter = ((contentPage!!.filters[0] as Filter).filterItems[Constants.selectedCatPosition] as FilterItem).title
            // A blank or whitespace-only title is reported as "All", e.g. a title of "  " gives
            // Content_Genre = "All".
            if (filter.trim { it <= ' ' }.isEmpty()) filter = "All"
        }
        epgFilter["Content_Genre"] = filter
        return epgFilter
    }

    /*Handle categories*/
    inner class CategoriesRecyclerViewAdapter(mCategories: List<FilterItem>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A private copy of the items, so the row count and lookups stay fixed while the adapter
         * lives.
         */
        val mCategoriesList: MutableList<FilterItem> =
            ArrayList()

        init {
            // Throws on a null list; bindCategoriesUI only builds the adapter after checking that
            // the list is non-null and not empty.
            mCategoriesList.addAll(mCategories!!)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(mActivity)
                .inflate(R.layout.fl_item_epg_category_left_menu, parent, false)
            return CategoriesViewHolder(v)
        }

        /**
         * Binding sets the title, the selection colours, the icon and both listeners; the
         * listeners capture this bind-time position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is CategoriesViewHolder) {
                val category: FilterItem = mCategoriesList[position]
                holder.mCategoryButton.setText(category.title)
                OttCLog.i(TAG, "selectedCatPosition+ " + Constants.selectedCatPosition)
                // Only the row matching the shared selection index gets the theme colour; all
                // others are dimmed, so rebinding after a scroll keeps one highlighted row.
                if (Constants.selectedCatPosition == position) {
                    holder.mCategoryButton.setTextColor(
                        resources.getColor(
                            R.color.fl_theme_color
                        )
                    )
                    holder.iVIcon.imageTintList =
                        resources.getColorStateList(R.color.fl_theme_color)
                } else {
                    holder.mCategoryButton.setTextColor(
                        resources.getColor(
                            R.color.fl_white_50
                        )
                    )
                    holder.iVIcon.imageTintList =
                        resources.getColorStateList(R.color.fl_white_50)
                }
                // A non-empty image name is resolved to a full URL through the SDK media manager
                // and loaded with a default genre placeholder; otherwise a bundled icon is chosen
                // from the category code.
                if (mCategoriesList[position].image != null && mCategoriesList[position]
                        .image!!.isNotEmpty()
                ) {
                    Glide.with(holder.itemView.context)
                        .load(
                            APIUtils.getOTTSdkInstance(mActivity)
                                .mediaManager
                                .getImageAbsolutePath(mCategoriesList[position].image)
                        )
                        .placeholder(R.drawable.fl_ic_default_genre)
                        .into(holder.iVIcon)
                } else {
                    setImages(category, holder.iVIcon)
                }
                // Returning true consumes the key, and returning false lets the framework's own
                // focus search run.
                holder.llMain.setOnKeyListener(View.OnKeyListener { view, i, keyEvent ->
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            val pos: Int = position - 1
                            // On the first row, UP hands focus to the parent's banners but falls
                            // through to return false, so the key is not consumed.
                            if (position == 0) {
                                epg!!.enableBannerItemsFocus()
                            } else if (categoriesRecyclerView != null && categoriesRecyclerView!!.findViewHolderForAdapterPosition(
                                    pos
                                ) != null
                            ) {
                                val holder1: CategoriesViewHolder =
                                    categoriesRecyclerView!!.findViewHolderForAdapterPosition(
                                        pos
                                    ) as CategoriesViewHolder
                                (holder as CategoriesViewHolder).llMain.isFocusable = false
                                // The current row is made unfocusable and the target row focusable
                                // before the request, so the framework cannot land focus on any
                                // other row; the parent's currentPosition mirrors the move.
                                holder1.llMain.isFocusable = true
                                holder1.mCategoryButton.requestFocus()
                                epg!!.currentPosition = pos
                                return@OnKeyListener true
                            }
                        } else if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            val pos: Int = position + 1
                            // DOWN on the last row is consumed and does nothing, so focus cannot
                            // leave the bottom of the list. With 5 items, position 4 gives pos 5,
                            // which equals the size.
                            if (pos == mCategoriesList.size) {
                                return@OnKeyListener true
                            } else if (categoriesRecyclerView != null && categoriesRecyclerView!!.findViewHolderForAdapterPosition(
                                    pos
                                ) != null
                            ) {
                                val holder1: CategoriesViewHolder =
                                    categoriesRecyclerView!!.findViewHolderForAdapterPosition(
                                        pos
                                    ) as CategoriesViewHolder
                                (holder as CategoriesViewHolder).llMain.isFocusable = false
                                holder1.llMain.isFocusable = true
                                holder1.mCategoryButton.requestFocus()
                                epg!!.currentPosition = pos
                                return@OnKeyListener true
                            }
                        } else if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                            epg!!.sliderFocusable = true
                            return@OnKeyListener true
                        } else if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // RIGHT always leaves the list: the slider is made unfocusable and the
                            // parent moves focus into its content items.
                            epg!!.sliderFocusable = false
                            epg!!.requestFocusItems()
                            return@OnKeyListener true
                        } else if (isKeyCodeANumber(keyEvent.keyCode)) {
                            epg!!.handleRemoteKey(keyEvent)
                            return@OnKeyListener true
                        }
                    }
                    false
                })
                // A click resets the parent's paging to the first page (start 0, last
                // INITIAL_OFFSET) before content is reloaded below.
                holder.llMain.setOnClickListener { view ->
                    epg!!.genreClicked = true
                    epg!!.pagePosition = 0
                    epg!!.startIndex = 0
                    epg!!.lastIndex = epg!!.INITIAL_OFFSET
                    if (epg != null) {
                        // This title reads the clicked row's index, not selectedCatPosition.
                        epg!!.genreTitle =
                            ((contentPage!!.filters[0] as Filter).filterItems[position] as FilterItem)
                                .title
                    }
                    epg!!.sliderFocusable = false
                    // The previously selected row is dimmed only if it is laid out; an off-screen
                    // row picks up the right colour when it is next bound.
                    if (categoriesRecyclerView!!.findViewHolderForAdapterPosition(Constants.selectedCatPosition) != null) {
                        val holder1 =
                            categoriesRecyclerView!!.findViewHolderForAdapterPosition(
                                Constants.selectedCatPosition
                            ) as CategoriesViewHolder?
                        holder1!!.mCategoryButton.setTextColor(
                            ContextCompat.getColor(
                                mActivity!!,
                                R.color.fl_white_50
                            )
                        )
                        holder1.iVIcon.imageTintList =
                            ContextCompat.getColorStateList(mActivity!!, R.color.fl_white_50)
                    }
                    // The index is updated before the analytics call, so generateEPGFilter reports
                    // the newly chosen genre and not the old one.
                    Constants.selectedCatPosition = position
                    // Called with true before the content request that follows; what it restricts
                    // is left to the parent.
                    epg!!.restrictBackgroundActions(true)
                    (holder as CategoriesViewHolder).mCategoryButton.setTextColor(
                        resources.getColor(
                            R.color.fl_white
                        )
                    )
                    //Analytics filter applied
                    AnalyticsUtils.getInstance()
                        .trackNewEvent(
                            AnalyticsManager.getInstance().EVENT_FS_EPG_Filter_Applied,
                            generateEPGFilter()
                        )
                    if (isFocusable) {
                        disableCategoryItemsFocus()
                    }
                    try {
                        // A category whose code matches recentlyWatchedCode, ignoring case, takes
                        // the recently-watched path only if the feature is on and also enabled for
                        // the current login state (logged in or not); every other case reloads the
                        // normal content page.
                        if (category.code.equals(
                                Constants.recentlyWatchedCode,
                                ignoreCase = true
                            )
                        ) {
                            if (Constants.enableRecentlyWatched) {
                                if (APIUtils.getPreferenceManager(mActivity).loggedUser == null) {
                                    if (Constants.enableRecentlyWatchedForNONLoginUser) {
                                        if (epg != null) {
                                            epg!!.genreTitle = Constants.recentlyWatchedTitle
                                        }
                                        // Uses the dedicated recently-watched title and hands the
                                        // item to the parent instead of loading a content page.
                                        epg!!.recentlyWatchedCategoriesClicked(category)
                                    } else {
                                        epg!!.getContentPage(true, true)
                                    }
                                } else {
                                    if (Constants.enableRecentlyWatchedForLoginUser) {
                                        if (epg != null) {
                                            epg!!.genreTitle = Constants.recentlyWatchedTitle
                                        }
                                        epg!!.recentlyWatchedCategoriesClicked(category)
                                    } else {
                                        epg!!.getContentPage(true, true)
                                    }
                                }
                            } else {
                                epg!!.getContentPage(true, true)
                            }
                        } else {
                            epg!!.getContentPage(true, true)
                        }
                    } catch (e: Exception) {
                        // Any exception thrown in this branch, e.g. from the preference lookup,
                        // falls back to a normal content page load.
                        epg!!.getContentPage(true, true)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return mCategoriesList.size
        }

        /**
         * Looks up the row's button, container and icon once per holder and sets up the focus
         * colouring that every bind relies on.
         */
        inner class CategoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mCategoryButton: AppCompatButton
            var llMain: LinearLayout
            var iVIcon: ImageView

            init {
                mCategoryButton = itemView.findViewById<View>(R.id.category_item) as AppCompatButton
                llMain = itemView.findViewById(R.id.llMain)
                iVIcon = itemView.findViewById(R.id.iVIcon)
                // On focus the row turns white on a theme-tinted rounded background; on blur the
                // tint becomes transparent and the text and icon go back to the theme colour for
                // the selected row or to dimmed white for the others.
                llMain.onFocusChangeListener =
                    View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                        if (hasFocus) {
                            mCategoryButton.setTextColor(resources.getColor(R.color.fl_white))
                            iVIcon.imageTintList = resources.getColorStateList(R.color.fl_white)
                            llMain.background = resources.getDrawable(R.drawable.fl_background_5_radius)
                            llMain.backgroundTintList =
                                resources.getColorStateList(R.color.fl_theme_color)
                        } else {
                            llMain.background = resources.getDrawable(R.drawable.fl_background_5_radius)
                            llMain.backgroundTintList =
                                resources.getColorStateList(R.color.fl_transparent)
                            // adapterPosition is read at the moment of blur, so the colouring
                            // follows the current selection even after the row has been rebound.
                            if (Constants.selectedCatPosition == adapterPosition) {
                                iVIcon.imageTintList =
                                    resources.getColorStateList(R.color.fl_theme_color)
                                mCategoryButton.setTextColor(resources.getColor(R.color.fl_theme_color))
                            } else {
                                mCategoryButton.setTextColor(resources.getColor(R.color.fl_white50))
                                iVIcon.imageTintList =
                                    resources.getColorStateList(R.color.fl_white50)
                            }
                        }
                    }
            }
        }
    }

    /*Get analytics source*/
    val source: String
        get() {
            // Needs the selected row to be laid out with non-null text; otherwise the getter
            // returns an empty string.
            if (categoriesRecyclerView != null && categoriesRecyclerView!!.findViewHolderForAdapterPosition(
                    Constants.selectedCatPosition
                ) != null && (categoriesRecyclerView!!.findViewHolderForAdapterPosition(
                    Constants.selectedCatPosition
                ) as CategoriesRecyclerViewAdapter.CategoriesViewHolder?)!!.mCategoryButton.text != null
            ) {
                // Joins the parent's event name and the selected button's text with a hyphen, e.g.
                // "EPG" and "News" give "EPG-News".
                return epg!!.eventName + "-" + (categoriesRecyclerView!!.findViewHolderForAdapterPosition(
                    Constants.selectedCatPosition
                ) as CategoriesRecyclerViewAdapter.CategoriesViewHolder?)!!.mCategoryButton.text
            }
            return ""
        }

    /**
     * Picks a bundled icon by exact, case-sensitive code; several codes share an icon, and unknown
     * codes get the default genre icon.
     */
    private fun setImages(category: FilterItem, ivIcon: ImageView) {
        when (category.code) {
            "all" -> ivIcon.setImageResource(R.drawable.fl_ic_all)
            "news" -> ivIcon.setImageResource(R.drawable.fl_ic_news)
            "movies" -> ivIcon.setImageResource(R.drawable.fl_ic_movies)
            "music" -> ivIcon.setImageResource(R.drawable.fl_ic_music)
            "entertainment" -> ivIcon.setImageResource(R.drawable.fl_ic_entertainment)
            "life-styles" -> ivIcon.setImageResource(R.drawable.fl_ic_lifestyle)
            "education" -> ivIcon.setImageResource(R.drawable.fl_ic_education)
            "sports" -> ivIcon.setImageResource(R.drawable.fl_ic_sports)
            "devotional" -> ivIcon.setImageResource(R.drawable.fl_ic_spiritual)
            "kids" -> ivIcon.setImageResource(R.drawable.fl_ic_kids)
            "comedy" -> ivIcon.setImageResource(R.drawable.fl_ic_entertainment)
            "favourite" -> ivIcon.setImageResource(R.drawable.fl_favourite_img)
            "recently-watched" -> ivIcon.setImageResource(R.drawable.fl_ic_recentlywatched)
            "spiritual" -> ivIcon.setImageResource(R.drawable.fl_ic_spiritual)
            "infotainment" -> ivIcon.setImageResource(R.drawable.fl_ic_default_genre)
            "trending" -> ivIcon.setImageResource(R.drawable.fl_ic_lifestyle)
            "travelling" -> ivIcon.setImageResource(R.drawable.fl_ic_default_genre)
            else -> ivIcon.setImageResource(R.drawable.fl_ic_default_genre)             //default
        }
    }

    /*true for the digit keys 0-9*/
    private fun isKeyCodeANumber(keycode: Int): Boolean {
        // The parent uses these keys as remote number input, so they are matched here by key code
        // rather than by character.
        return when (keycode) {
            KeyEvent.KEYCODE_0,
            KeyEvent.KEYCODE_1,
            KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_4,
            KeyEvent.KEYCODE_5,
            KeyEvent.KEYCODE_6,
            KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8,
            KeyEvent.KEYCODE_9 -> true
            else -> false
        }
    }
}
