/*
 * Builds the adapter for menu and partner poster rows, choosing the branch by the class of the
 * first list element. A list of Menu objects loses its home and search entries and keeps the rest
 * in order. A list of Card objects follows the same TV guide cap as the other rows. A null or
 * empty list, or any other element type, yields null.
 */
package com.evberen.ott.data.factory;

import android.app.Activity;
import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.MenuPresenter;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.user.Configs;

import java.util.Iterator;
import java.util.List;

/**
 * Menu Row Adapter
 */
public class MenuRowAdapter implements RowAdapter {

    private final String TAG = getClass().getSimpleName();
    /**
     * Stores the given list itself, not a copy made here, so the iterator removals below change
     * that list object.
     */
    private final List menuList;
    private Context mContext;

    MenuRowAdapter(List menuList, Context context) {
        this.menuList = menuList;
        this.mContext = context;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isTvGuide, String type) {
        if (menuList != null && menuList.size() > 0) {
            if (menuList.get(0) instanceof Menu) {
                MenuPresenter mHeaderItemPresenter = new MenuPresenter(mContext);
                ArrayObjectAdapter menuRowAdapter = new ArrayObjectAdapter(mHeaderItemPresenter);

                Configs config = APIUtils.getOTTSdkInstance((Activity) mContext).getApplicationManager().getAppConfigurations();
                config.getTvguide();
                config.getShowPackages();

                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list; each code must be non-null, since equalsIgnoreCase is called
                // on it.
                Iterator<Menu> iter = menuList.iterator();

                // Home and search are not shown as menu rows
                while (iter.hasNext()) {
                    String menuCode = iter.next().getCode();

                    if (menuCode.equalsIgnoreCase("home")) {
                        iter.remove();
                    }

                    if (menuCode.equalsIgnoreCase("search")) {
                        iter.remove();
                    }

                }
                menuRowAdapter.addAll(0, menuList);
                return menuRowAdapter;

            } else if (menuList.get(0) instanceof Card) {
                MenuPresenter presenter = new MenuPresenter(mContext);
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
                if (isTvGuide && menuList.size() >= Constants.ITEM_REQUEST_COUNT) {
                    listRowAdapter.addAll(0, menuList.subList(0, Constants.ITEM_REQUEST_COUNT));
                    listRowAdapter.add(Constants.VIEW_ALL);
                } else {
                    listRowAdapter.addAll(0, menuList);
                }
                return listRowAdapter;
            }
        }
        // Reached for a null or empty list, or when the first element is neither Menu nor Card;
        // the caller then gets no adapter.
        return null;
    }


}
