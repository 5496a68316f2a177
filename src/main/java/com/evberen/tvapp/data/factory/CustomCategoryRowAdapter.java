/*
 * Builds a row of custom category cards, giving each SectionMetaData one of three bundled
 * background drawables in rotation.
 */
package com.evberen.tvapp.data.factory;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.tvapp.ui.presenter.CustomCategoryPresenter;
import com.evberen.evberen_v2.R;
import com.evberen.yupptvsdk.model.SectionMetaData;

import java.util.ArrayList;
import java.util.List;

public class CustomCategoryRowAdapter implements RowAdapter {
    private List<SectionMetaData> customCategoryList = new ArrayList<>();
    private String backgroundImageArray[];
    private int backgroundImageArrayIndex = 0;

    CustomCategoryRowAdapter(List<SectionMetaData> customCategoryList) {
        this.customCategoryList = customCategoryList;
        // The three drawable resource ids are kept as decimal strings, the form passed to
        // setImageUrl below.
        backgroundImageArray = new String[3];
        backgroundImageArray[0] = String.valueOf(R.drawable.bg_custom_category_1);
        backgroundImageArray[1] = String.valueOf(R.drawable.bg_custom_category_2);
        backgroundImageArray[2] = String.valueOf(R.drawable.bg_custom_category_3);
    }


    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAll) {
        CustomCategoryPresenter cardPresenter = new CustomCategoryPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        // The rotation index is a field, so it carries over between calls: four items get
        // backgrounds 1, 2, 3, 1 and leave the index at 1, so a second call starts with background
        // 2. Items are modified in place.
        for (SectionMetaData sectionMetaData : customCategoryList) {
            sectionMetaData.setImageUrl(backgroundImageArray[backgroundImageArrayIndex++]);
            listRowAdapter.add(sectionMetaData);
            if (backgroundImageArrayIndex >= 3) {
                backgroundImageArrayIndex = 0;
            }
        }
        return listRowAdapter;
    }
}
