/*
 * Handles the outcome of the rating dialog on the details page. A click carrying a whole number
 * from 1 to 5 is stored as the analytics action label, shown as a score on the fragment, switches
 * the title to the edit prompt and is tracked through AnalyticsUtils. The listener reads and
 * writes the owning DetailsPageDialogFragment's views and inputHashMap directly, and closes its
 * dialog on every click.
 */
package com.evberen.ott.ui.fragment.common

import android.view.View
import android.widget.Button

import com.evberen.ott.R
import com.evberen.ott.ui.interfaces.DialogListener
import com.evberen.ott.utils.AnalyticsUtils
import com.evberen.ott.utils.Constants
import com.evberen.ott.utils.OttCLog

class PartnerRatingDialogListener(val dialogFragment: DetailsPageDialogFragment) : DialogListener{

    override fun onButtonClicked(action: Button?, data: Any?) {

        OttCLog.e("DetailsPageTag", data.toString())

        // Any other payload, such as null, a non-Int or 0, skips all updates and analytics but
        // still reaches the dismiss below.
        if (data is Int && (data.toInt() > 0) && (data.toInt() <= 5)) {

            dialogFragment.inputHashMap["dialog_key_action_label"] = data.toString()
            // A rating of 4 shows as "4/5".
            val ratText = data.toString() + "/5"
            OttCLog.e("DetailsPageTag", ratText)
            if (dialogFragment.ratedValue != null)
            {
                dialogFragment.ratedValue?.visibility = View.VISIBLE
            }
            if (dialogFragment.ratedValue != null)
            {
                dialogFragment.ratedValue?.text = ratText
            }
            if (dialogFragment.ratingTitle?.text.toString().equals(dialogFragment.getString(R.string.fl_rate_movie), ignoreCase = true)
                || dialogFragment.ratingTitle?.text.toString().equals(dialogFragment.getString(R.string.fl_rate_tvshow), ignoreCase = true)
            ) {
                OttCLog.e("DetailsPageTag", "reach1")
                dialogFragment.rating_img?.clearColorFilter()
            }
            dialogFragment.ratingTitle?.text = dialogFragment.getString(R.string.fl_edit_rating)

            //Analytics
            AnalyticsUtils.getInstance().trackUserRatingEvent(dialogFragment.activity, Constants.DETAILS_PAGE, null, dialogFragment.inputHashMap)
        }
        dialogFragment.mCustomDialogFrag?.dismiss()
    }

    override fun onDismiss() {
    }
}
