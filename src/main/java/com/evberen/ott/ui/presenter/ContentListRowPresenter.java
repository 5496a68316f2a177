/*
 * Binds Leanback list rows and chooses the item each row starts on. A row whose header reads
 * "Today", ignoring case, selects its last item. Every other row selects the index found by a
 * halving search over card start times compared with 18:00.
 */
package com.evberen.ott.ui.presenter;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;

import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.model.Card;

public class ContentListRowPresenter extends ListRowPresenter {

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
        super.onBindRowViewHolder(vh, item);
        ListRowPresenter.ViewHolder holder = (ViewHolder) vh;
        ListRow row = (ListRow) item;

        // Logs the header name at error level on every bind.
        OttCLog.e("ContentListRowPresenter", "header name "+((ListRow) item).getHeaderItem().getName());

        if (!row.getHeaderItem().getName().equalsIgnoreCase("Today")) {
            holder.getGridView().setSelectedPosition(getSelectedIndexForCatchUp(row.getAdapter()));
        }else {
            holder.getGridView().setSelectedPosition(row.getAdapter().size()-1);
        }


    }

    // Binary search for the item whose start time is closest to 18:00
    private int getSelectedIndexForCatchUp(ObjectAdapter adapter) {
        int smallerIndex = 0;
        // The halving search assumes the items are in ascending start-time order.
        // The upper bound is exclusive, so the last index can be checked too.
        int biggerIndex = adapter.size();
        // An empty adapter gives position -1, as for the "Today" row.
        if (biggerIndex == 0) {
            return -1;
        }
        // Trace for five cards starting at 16:00, 17:00, 18:30, 19:00 and 20:00: mid 2 is after
        // 18:00, so the upper bound becomes 2 and mid becomes 1. 17:00 is before 18:00, so the
        // lower bound becomes 1 and mid stays 1. That equals the lower bound, so index 1 is
        // returned.
        int mid = (biggerIndex + smallerIndex) / 2;
        boolean flag = false;
        int returnIndex = mid;
        // The loop stops on an exact 18:00 match, when mid meets a bound, or at the first item
        // that is not a Card or has no start time, and it returns whatever mid holds at that
        // point.
        while (!flag) {
            Object obj = adapter.get(mid);
            if(obj instanceof Card) {
                Card card = (Card) obj;
                if ((card.getTarget() != null) && (card.getTarget().getPageAttributes() != null) && (card.getTarget().getPageAttributes().getStartTime() != null) &&
                        (!card.getTarget().getPageAttributes().getStartTime().isEmpty())) {
                    // The start time is epoch text, and non-numeric text makes parseLong throw
                    // NumberFormatException. The formatted time is compared with "18:00" as a
                    // string, so the order follows the text DateUtils produces.
                    String refTime = DateUtils.getTimeFromEpoch(Long.parseLong(card.getTarget().getPageAttributes().getStartTime()));
                    if (refTime.compareToIgnoreCase("18:00") > 0){
                        biggerIndex = mid;
                        mid = (biggerIndex + smallerIndex) / 2;
                    } else if (refTime.compareToIgnoreCase("18:00") < 0){
                        smallerIndex = mid;
                        mid = (biggerIndex + smallerIndex) / 2;
                    } else {
                        flag = true;
                        returnIndex = mid;
                        break;
                    }
                    if (mid == smallerIndex || mid == biggerIndex) {
                        break;
                    }
                    continue;
                }
            }
            break;
        }
        return mid;
    }
}
