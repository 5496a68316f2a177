/*
 * Presents multistream entries as focusable snapshot cards in a leanback row. Creating a holder
 * also loads the fallback image that later binds use. Binding a Stream loads its snapshot, toggles
 * the watching-now badge and sets the title, and unbinding drops the snapshot image. Items of any
 * other type leave the card untouched.
 */
package com.evberen.tvapp.ui.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.evberen.tvapp.ui.widget.MultiStreamCardView;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.evberen_v2.R;
import com.evberen.yupptvsdk.model.stream.Stream;

public class MultistreamPresenter extends Presenter {

    private static final String TAG = MultistreamPresenter.class.getName();
    private Drawable mDefaultCardImage;
    private boolean isViewAll = false;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "onCreateViewHolder");
        // Reloaded on every create; binds use whichever drawable the latest create stored, and a
        // bind depends on at least one create having run.
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.us_empty_state_image_content);
        MultiStreamCardView cardView = new MultiStreamCardView(parent.getContext()){

            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                // The focused-state overlay appears only while the card is selected and is cleared
                // otherwise.
                findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected?getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state):null);

            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        if(item instanceof Stream) {

            Stream content = (Stream) item;
            MultiStreamCardView cardView = (MultiStreamCardView) viewHolder.view;
            YuppLog.d(TAG, "onBindViewHolder");
            ImageView image = cardView.getmMultistreamImageView();
            // The fallback image covers both the loading period and a failed load, so the card
            // never shows an empty frame.
            Glide.with(viewHolder.view.getContext())
                    .load(content.getSnapShotUrl())
                    .centerCrop()
                    .placeholder(mDefaultCardImage)
                    .error(mDefaultCardImage)
                    .into(image);
            // Only the text "true", in any letter case, shows the badge; any other value hides it,
            // which also resets recycled cards. getWatchingNow must not return null here.
            String watching = content.getWatchingNow();
            if (watching.equalsIgnoreCase("true")){
                cardView.isWatchingNow(View.VISIBLE);
            }else {
                cardView.isWatchingNow(View.GONE);
            }
            cardView.setmProgramTitle(content.getTitle());
            cardView.getmMultistreamImageView().setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        YuppLog.d(TAG, "onUnbindViewHolder");
        MultiStreamCardView cardView = (MultiStreamCardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory
        cardView.setmMultistreamImage(null);
    }
}
