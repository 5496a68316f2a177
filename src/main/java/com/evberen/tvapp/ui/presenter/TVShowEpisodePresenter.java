/*
 * Supplies leanback cards for TV show episodes. onCreateViewHolder builds a focusable
 * TVShowCardView whose focus overlay follows selection. onBindViewHolder fills it from a
 * TVShowEpisodes item, or shows the view-all tile for the string "viewAll". onUnbindViewHolder
 * clears the card image. The view-all flag and the default image are read or set at creation, so
 * isViewAll must be called before cards are created, and binding relies on creation having set
 * mDefaultCardImage.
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
import com.evberen.yupptvsdk.model.TVShowEpisodes;

public class TVShowEpisodePresenter extends Presenter {

    private final String TAG = "TVShowEpisodePresenter";
    private Drawable mDefaultCardImage;
    private boolean isViewAll = false;

    /**
     * Only cards created after this call pick up the new size; cards that already exist keep their
     * dimensions.
     */
    public void isViewAll(boolean viewAll) {
        isViewAll = viewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "onCreateViewHolder");
        // Reloaded on every creation and shared by every card this presenter binds, as placeholder
        // and error image.
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.us_empty_state_image_content);

        TVShowCardView view = new TVShowCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                // The overlay gets the focused-state drawable when selected and a null background
                // otherwise.
                findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected? getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) : null);
            }
        };

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // View-all cards take fixed width and height from dimension resources; other cards keep
        // the card view's own size.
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
        TVShowCardView view = (TVShowCardView) viewHolder.view;

        if (item instanceof TVShowEpisodes) {
            TVShowEpisodes episode = (TVShowEpisodes) item;
            // The default image shows while the icon loads and stays if the load fails.
            Glide.with(viewHolder.view.getContext())
                    .load(episode.getIconUrl())
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .into(view.getTVShowCardImageView());
            view.getTVShowCardImageView().setVisibility(View.VISIBLE);
            view.setBackgroundColor(Color.TRANSPARENT);

            view.setTVShowCardTitle(episode.getName());
            view.setTVShowCardSubTitle(episode.getSubtitle());

            // Any configured value containing the character 1, such as "1" or "01", turns partner
            // logos on; otherwise the logo view is hidden.
            if (YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForEpisode().contains("1")){
                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(), view.getPartnerLogo(), episode.getPartner(), false);
            }else {
                view.getPartnerLogo().setVisibility(View.GONE);
            }
            // A null or empty rating hides the label explicitly, so a recycled card never keeps an
            // earlier episode's rating.
            if (episode.getAgeRating() != null && episode.getAgeRating().length() != 0) {
                view.getAgerating().setText(episode.getAgeRating());
                view.getAgerating().setVisibility(View.VISIBLE);
            } else {
                view.getAgerating().setVisibility(View.GONE);
            }
            // A recycled card may still show the view-all tile from an earlier bind, so it is
            // hidden here.
            view.hideViewAll();
        } else if (item instanceof String) {
            // Matched case-insensitively; any other string leaves the card as it was.
            if(((String) item).equalsIgnoreCase("viewAll")) {
                view.showViewAll();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        YuppLog.d(TAG, "onUnbindViewHolder");
        TVShowCardView view = (TVShowCardView) viewHolder.view;
        view.setTVShowCardImage(null);

    }
}
