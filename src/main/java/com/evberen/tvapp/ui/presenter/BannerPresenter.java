/*
 * Binds Banner items to focusable BannerCardView cards for a Leanback row. onCreateViewHolder
 * builds each card and caches the empty-state drawable. onBindViewHolder uses that drawable as
 * Glide's placeholder and error image while it loads the banner's web image URL, then sets the
 * partner logo through NavigationUtils.
 */
package com.evberen.tvapp.ui.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.evberen.tvapp.ui.widget.BannerCardView;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.evberen_v2.R;
import com.evberen.yupptvsdk.model.Banner;

public class BannerPresenter extends Presenter {
    private static final String TAG = BannerPresenter.class.getSimpleName();
    /**
     * Reassigned from the parent's resources on every onCreateViewHolder call. Leanback creates a
     * holder before binding it, so binding reads a value that has already been set.
     */
    private Drawable mDefaultCardImage;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "onCreateViewHolder");
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.us_ic_banner_empty_state);
        BannerCardView view = new BannerCardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                // The focus overlay gets the focused-state drawable while selected and no
                // background otherwise, so only the selected card shows the highlight.
                findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected ? getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) : null);

            }

        };
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Banner banner = (Banner) item;
        BannerCardView cardView = (BannerCardView) viewHolder.view;
        Glide.with(viewHolder.view.getContext())
                .load(banner.getImageUrlWeb())
                .error(mDefaultCardImage)
                .placeholder(mDefaultCardImage)
                .into(cardView.getBannerImageView());
        cardView.getBannerImageView().setVisibility(View.VISIBLE);

        // The last argument, false, is passed through unchanged to NavigationUtils.setPartnerLogo
        // along with the banner's partner code.
        NavigationUtils.setPartnerLogo(viewHolder.view.getContext(),cardView.getPartnerLogo(),banner.getPartnerCode(),false);

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((BannerCardView) viewHolder.view).setBackground(null);
    }

}
