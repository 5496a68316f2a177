/*
 * Binds list rows on a channel details screen and sets which item each row starts on. A row headed
 * "Today", in any case, selects its last item. Every other row selects the program that starts at
 * 18:00, or the nearest probe below it. That search is a binary search over the start times
 * formatted as text. It assumes the row's items are ordered by start time.
 */
package com.evberen.tvapp.ui.presenter.leanback;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;

import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;

public class ChannelDetailsListRowPresenter extends ListRowPresenter {
    public ChannelDetailsListRowPresenter(int focusZoomFactor) {
        super(focusZoomFactor);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        // The superclass binds first, so the grid view and adapter are ready before the selection
        // is set.
        super.onBindRowViewHolder(holder, item);
        ViewHolder viewHolder = (ViewHolder) holder;
        ListRow row = (ListRow) item;
        if (!row.getHeaderItem().getName().equalsIgnoreCase("Today")){
            // An empty adapter returns -1 here, which is passed on as the position.
            int index = getSelectedIndexForCatchUp(row.getAdapter());
            viewHolder.getGridView().setSelectedPosition(index);
        }else {
            //show last position for today
            int index = row.getAdapter().size() - 1;
            viewHolder.getGridView().setSelectedPosition(index);
        }
    }

    // Binary search for the program starting closest to 18:00
    private int getSelectedIndexForCatchUp(ObjectAdapter itemsAdapter) {
        YuppLog.e("ChannelDetailsListRowPresenter", "getSelectedIndexForCatchUp");
        int size = itemsAdapter.size();
        if (size == 0) return -1;
        int lowerIndex = 0;
        // An exclusive upper bound, so the first probe is size / 2.
        int higherIndex = size;
        boolean isExactMatch = false;
        int exactMatchIndex = 0;
        int index = (lowerIndex + higherIndex) / 2;
        while (true) {
            Object item = itemsAdapter.get(index);
            // A non-ProgramEPG item at any probe abandons the search and selects the first item.
            if (!(item instanceof ProgramEPG)) return 0;
            ProgramEPG epg = (ProgramEPG) item;
            // Start time is rendered in the channel's time zone and compared as text with "18:00".
            String itemTime = DateUtils.millisecondsTo24HourFormat(epg.getStartTime(), epg.getChannelTimeZone());
            if (itemTime.compareToIgnoreCase("18:00") > 0) {
                higherIndex = index;
                index = (lowerIndex + higherIndex) / 2;
            } else if (itemTime.compareToIgnoreCase("18:00") < 0) {
                lowerIndex = index;
                index = (lowerIndex + higherIndex) / 2;
            } else {
                isExactMatch = true;
                exactMatchIndex = index;
                break;
            }
            // Stops once the midpoint can no longer move. For example, with starts 10:00, 12:00,
            // 20:00 and 22:00, the search probes index 2 (later, so high becomes 2), then index 1
            // (earlier, so low becomes 1). The midpoint (1+2)/2 is then 1, equal to low, so it
            // returns 1, the 12:00 program.
            if (index == lowerIndex || index == higherIndex) {
                break;
            }
        }

        if (isExactMatch) {
            return exactMatchIndex;
        } else return index;

    }
}
