/*
 * Builds an EPG row whose presenter mode is chosen from the class of the first list element.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.EPGPresenter;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;

import java.util.ArrayList;
import java.util.List;

public class EPGRowAdapter implements RowAdapter{
    private List epgList=new ArrayList<>();

    EPGRowAdapter(List epgList) {
        this.epgList = epgList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAll) {
        ArrayObjectAdapter listRowAdapter;
        EPGPresenter cardPresenter;
        // An empty list throws here; ProgramEPG rows use the "programEPG" presenter and never get
        // a view-all marker.
        if (epgList.get(0) instanceof ProgramEPG){
            cardPresenter = new EPGPresenter("programEPG");
            listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        }
        else {
            cardPresenter = new EPGPresenter();
            listRowAdapter = new ArrayObjectAdapter(cardPresenter);
            // The marker is added first, but addAll(0, ...) then inserts the entries before it, so
            // with 12 entries the marker ends up last, at position 12.
            if (isViewAll && epgList.size() >= 10) {
                listRowAdapter.add("viewAll");
            }
        }
        listRowAdapter.addAll(0,epgList);
        return listRowAdapter;
    }
}
