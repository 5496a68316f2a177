/*
 * Builds the cast-and-crew row with a CastingPresenter, filtering the supplied mixed-type list.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.CastingPresenter;
import com.evberen.tvapp.util.CastCrewDetails;

import java.util.ArrayList;
import java.util.List;

public class CastingRowAdapter implements RowAdapter{
    private List<Object> castingList=new ArrayList<>();

    CastingRowAdapter(List<Object> castingList) {
        this.castingList = castingList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAll) {
        CastingPresenter cardPresenter = new CastingPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

        for (Object item :
             castingList) {
            // CastCrewDetails entries whose cast name is empty are skipped; every other object, of
            // any type, is added as is, so three details with one blank name give two cards.
            if(item instanceof CastCrewDetails){
                if (((CastCrewDetails) item).getCastName().isEmpty()) {
                    continue;
                } else {
                    listRowAdapter.add(item);
                }
            }
            else {
                listRowAdapter.add(item);
            }
        }

        return listRowAdapter;
    }
}
