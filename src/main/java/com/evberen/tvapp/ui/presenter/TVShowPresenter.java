/*
 * Supplies leanback cards for TV shows, mirroring the episode presenter but binding TVShow items.
 * Cards have no subtitle. The partner logo comes from the show's partner details code. Partner
 * logos use their own configuration flag. isViewAll must be set before cards are created, because
 * only onCreateViewHolder reads it. mDefaultCardImage is assigned there and then used by every
 * later bind.
 */
package com.evberen.tvapp.ui.presenter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.evberen.tvapp.ui.widget.TVShowCardView;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.evberen_v2.R;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.TVShow;

public class TVShowPresenter extends Presenter {

    private static final String TAG = "TVShowPresenter";
    private Drawable mDefaultCardImage;
    private boolean isViewAll = false;

    /**
     * Affects only cards created after the call.
     */
    public void isViewAll(boolean viewAll) {
        isViewAll = viewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG,"onCreateViewHolder");
        // Overwritten on each creation; every bound card uses the most recently loaded drawable.
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.us_empty_state_image_content);

        TVShowCardView view = new TVShowCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected? getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) : null);
            }
        };

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Resizes only new cards, using the live view-all dimension resources.
        if (isViewAll){
            Resources resources = parent.getResources();
            int cardWidth = (int) resources.getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_width);
            int cardHeight = (int) resources.getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_height);
            view.changeCardDimensions(cardWidth,cardHeight);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        YuppLog.d(TAG,"onBindViewHolder");
        TVShowCardView view = (TVShowCardView) viewHolder.view;
        if (item instanceof TVShow) {
            TVShow tvShow = (TVShow) item;
            // Clears a view-all tile left on a recycled card before the show data is shown.
            view.hideViewAll();

            // Show cards carry only a title, so the subtitle line is hidden.
            view.hideTVShowSubTitle();
            view.setTVShowCardTitle(tvShow.getName());
            // The default drawable stands in while loading and on load failure.
            Glide.with(viewHolder.view.getContext())
                    .load(tvShow.getIconUrl())
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .into(view.getTVShowCardImageView());
            view.setBackgroundColor(Color.TRANSPARENT);

            view.getTVShowCardImageView().setVisibility(View.VISIBLE);
            // Enabled when the show-specific configuration value contains "1" anywhere in it.
            if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForTVShow().contains("1")){
                // The partner is identified by the code from getPartnerDetails, unlike episodes,
                // which pass getPartner directly.
                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(), view.getPartnerLogo(),tvShow.getPartnerDetails().getCode(), false);
            }else {
                view.getPartnerLogo().setVisibility(View.GONE);
            }
            // Hiding the label on a null or empty rating resets recycled cards.
            if (tvShow.getAgeRating() != null && tvShow.getAgeRating().length() != 0) {
                view.getAgerating().setText(tvShow.getAgeRating());
                view.getAgerating().setVisibility(View.VISIBLE);
            } else {
                view.getAgerating().setVisibility(View.GONE);
            }

        } else if (item instanceof String) {
            // "viewAll" in any letter case shows the tile; other strings change nothing.
            if(((String) item).equalsIgnoreCase("viewAll")) {
                view.showViewAll();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        YuppLog.d(TAG,"onUnbindViewHolder");
        ((TVShowCardView) viewHolder.view).setTVShowCardImage(null);
    }
}
