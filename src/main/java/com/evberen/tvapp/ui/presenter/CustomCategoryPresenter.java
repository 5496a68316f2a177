/*
 * Shows SectionMetaData items as focusable CustomCategoryCardView tiles. The focus overlay takes
 * the focused drawable while a tile is selected and is cleared when it is not. Binding uses the
 * item's title as the tile text and parses its image URL field as an integer, which it passes to
 * setCardBackgroundImage.
 */
package com.evberen.tvapp.ui.presenter;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.widget.CustomCategoryCardView;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.SectionMetaData;

public class CustomCategoryPresenter extends Presenter{

    private final String TAG = CustomCategoryPresenter.class.getSimpleName();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        YuppLog.d(TAG, "onCreateViewHolder");

        final CustomCategoryCardView view = new CustomCategoryCardView(parent.getContext()){

            @Override
            public void setSelected(boolean selected) {

                super.setSelected(selected);
                findViewById(R.id.focus_overlay).setBackground(selected ? getResources().getDrawable(R.drawable.us_item_app_focused_state) : null);

            }
        };

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // The cast assumes every item in this row is a SectionMetaData. Any other type throws
        // ClassCastException.
        SectionMetaData mediaItem = (SectionMetaData) item;
        CustomCategoryCardView customCategoryCardView = ((CustomCategoryCardView)viewHolder.view);
        customCategoryCardView.setCategoryTitle(mediaItem.getTitle());
        // The image URL field must hold a decimal integer. "12" parses to 12, while null, empty or
        // non-numeric text throws NumberFormatException.
        customCategoryCardView.setCardBackgroundImage(Integer.parseInt(mediaItem.getImageUrl()));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

        YuppLog.d(TAG, "onUnbindViewHolder");

        final CustomCategoryCardView view = (CustomCategoryCardView)viewHolder.view;
    }
}
