/*
 * Builds the menu row after cleaning the menu list in place: the Home entry is removed, only the
 * first settings entry is kept, and when a go_premium_without_ads entry exists, settings is
 * swapped with the last item.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.MenuPresenter;
import com.evberen.yupptvsdk.model.menu.Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MenuRowAdapter implements RowAdapter{
    private List<Menu> menuList=new ArrayList<>();


    MenuRowAdapter(List<Menu> menuList) {
        this.menuList = menuList;
    }

    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAll) {
        MenuPresenter cardPresenter = new MenuPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

        int settingsPos=0;
        int countSettings=0;

        boolean isPremiumExist=false;
        // drop the Home item and any duplicate settings items
        Iterator<Menu> iterator = menuList.iterator();
        // Codes are compared ignoring case; removals go through the iterator, so the caller's list
        // is changed without a ConcurrentModificationException.
        while (iterator.hasNext()) {
            Menu menu = iterator.next();
            if (menu.getCode().equalsIgnoreCase("Home")) {
                iterator.remove();

            }else if ( menu.getCode().equalsIgnoreCase("settings")) {
                countSettings++;
                if (countSettings>1){
                    iterator.remove();
                }
            }
            if (menu.getCode().equalsIgnoreCase("go_premium_without_ads")){
                isPremiumExist=true;
            }
        }
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getCode().equalsIgnoreCase("settings")) {
                settingsPos = i;
                break;
            }
        }
        // settingsPos stays 0 when there is no settings item, so no swap happens then or when
        // settings is already first. Example: [Movies, Settings, TV, Premium] becomes [Movies,
        // Premium, TV, Settings].
        if (isPremiumExist && settingsPos>0) {
            Collections.swap(menuList, menuList.size() - 1, settingsPos);
        }
        listRowAdapter.addAll(0, menuList);
        return listRowAdapter;
    }
}
