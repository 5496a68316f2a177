/*
 * Reacts to the result of removing the current title from the watchlist, mirroring the add
 * listener. Success clears is_Watchlisted, restores the default icon, hides the progress bar,
 * shows any server message and refreshes MainActivity's watchlist section. Failure shows a
 * message. Either way watchListLayout becomes clickable again.
 */
package com.evberen.ott.ui.fragment.common

import android.view.View

import com.evberen.ott.R
import com.evberen.ott.ui.activity.MainActivity
import com.evberen.ott.ui.fragment.GridFragment
import com.evberen.ott.utils.APIUtils
import com.evberen.ott.utils.NavigationUtils
import com.evberen.ottsdk.model.Error

class WatchlistRemoveListener(val dialogFragment: DetailsPageDialogFragment) : APIUtils.APIStatusListener{

    override fun onSuccess(response: Any) {
        if (!dialogFragment.isAdded)
            return

        dialogFragment.is_Watchlisted = false
        // A focused watchlist row shows the default icon unfiltered; otherwise it is tinted with
        // fl_dark_gray_2.
        if (dialogFragment.watchListLayout != null && dialogFragment.watchListLayout!!.hasFocus()) {
            if (dialogFragment.watchlistIcon != null) {
                dialogFragment.watchlistIcon?.setImageDrawable(dialogFragment.resources.getDrawable(R.drawable.fl_ic_watchlist_icon_default))
            }
            if (dialogFragment.watchlistIcon != null) {
                dialogFragment.watchlistIcon?.colorFilter = null
            }
        } else {
            if (dialogFragment.watchlistIcon != null) {
                dialogFragment.watchlistIcon?.setImageDrawable(dialogFragment.resources.getDrawable(R.drawable.fl_ic_watchlist_icon_default))
            }
            if (dialogFragment.watchlistIcon != null) {
                dialogFragment.watchlistIcon?.setColorFilter(dialogFragment.resources.getColor(R.color.fl_dark_gray_2))
            }
        }
        dialogFragment.mProgressBar?.visibility = View.GONE

        // The response must be a String; an empty one shows no toast.
        val message: String = response as String

        if (message.isNotEmpty()) {
            NavigationUtils.showToast(dialogFragment.activity, message, true)
        }
        val reloadMyListData = dialogFragment.activity!!.supportFragmentManager.findFragmentById(R.id.main_browse_fragment)
        if (reloadMyListData != null && reloadMyListData is GridFragment && reloadMyListData.tag.equals("favorites", ignoreCase = true)) {
            (dialogFragment.activity as MainActivity).sendData(DetailsPageDialogFragment.contentPosition, 1)
            // Unlike the add path, the shared contentPosition is reset to 0 after code 1 is sent
            // to the favorites grid.
            DetailsPageDialogFragment.contentPosition=0
        }
        (dialogFragment.activity as MainActivity).watchListSectionRefresh()
        dialogFragment.watchListLayout?.isClickable = true

    }

    override fun onFailure(error: Error) {

        if (!dialogFragment.isAdded)
            return

        // Error code -1000 gets its text from getMessageForNonLoggedinUserAddtofavourites; other
        // errors show their own message only when it is non-empty.
        if (error.code == -1000) {
            NavigationUtils.showToast(dialogFragment.activity,
                    NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(dialogFragment.activity) + "",
                    true)
        } else {
            if (error.message != null && error.message!!.isNotEmpty()) {
                NavigationUtils.showToast(dialogFragment.activity, error.message, true)
            }
        }

        // The progress bar is hidden and clicks are re-enabled on every failure that reaches here.
        dialogFragment.mProgressBar?.visibility = View.GONE
        dialogFragment.watchListLayout?.isClickable = true

    }
}
