/*
 * Reacts to the result of adding the current title to the watchlist from the details page. On
 * success it marks the fragment as watchlisted, shows the selected icon, hides the progress bar,
 * shows any server message and asks MainActivity to refresh its watchlist section. On failure it
 * shows a message and hides the progress bar. Both paths make watchListLayout clickable again.
 */
package com.evberen.ott.ui.fragment.common

import android.view.View

import com.evberen.ott.R
import com.evberen.ott.ui.activity.MainActivity
import com.evberen.ott.ui.fragment.GridFragment
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.NavigationUtils
import com.evberen.ottsdk.model.Error

class WatchlistAddListener(val dialogFragment: DetailsPageDialogFragment) : APIUtils.APIStatusListener{

    override fun onSuccess(response: Any) {
        // Skips all work once the fragment is detached, since its resources and activity are
        // needed below.
        if (!dialogFragment.isAdded)
            return

        dialogFragment.is_Watchlisted = true
        dialogFragment.watchlistIcon?.setImageDrawable(dialogFragment.resources.getDrawable(R.drawable.fl_watchlist_selected_icon))
        dialogFragment.watchlistIcon?.colorFilter = null
        dialogFragment.mProgressBar?.visibility = View.GONE

        val message = response as String

        if (message.isNotEmpty()) {
            NavigationUtils.showToast(dialogFragment.activity, message, true)
        }

        val reloadMyListData = dialogFragment.activity!!.supportFragmentManager.findFragmentById(R.id.main_browse_fragment)
        // Only when the main browse area holds a GridFragment tagged "favorites" is it told, with
        // code 2, about the item at contentPosition.
        if (reloadMyListData != null && reloadMyListData is GridFragment && reloadMyListData.tag.equals("favorites", ignoreCase = true)) {
            //notify MyList
            (dialogFragment.activity as MainActivity).sendData(DetailsPageDialogFragment.contentPosition, 2)
        }
        (dialogFragment.activity as MainActivity).watchListSectionRefresh()
        dialogFragment.watchListLayout?.isClickable = true
    }

    override fun onFailure(error: Error) {
        if (!dialogFragment.isAdded)
            return
        if (error.code == -1000) {
            NavigationUtils.showToast(dialogFragment.activity, NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(dialogFragment.activity) + "", true)
        } else {
            if (error.message != null && error.message!!.isNotEmpty()) {
                NavigationUtils.showToast(dialogFragment.activity, error.message, true)
            }
        }
        dialogFragment.mProgressBar?.visibility = View.GONE
        dialogFragment.watchListLayout?.isClickable = true
    }
}
