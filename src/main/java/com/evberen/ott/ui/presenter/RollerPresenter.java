/*
 * Builds and fills the focusable cards of a row in which each item is either a Card or the
 * VIEW_ALL string. A Card gets its title, poster, partner logo and any tag, duration or rank
 * markers, while the VIEW_ALL string puts the card into its view-all state with ranking hidden.
 * Drawables, strings, the image path resolver and a Glide request manager are created once in the
 * constructor and shared by every card. The section code given at construction decides which flag
 * rank markers are drawn with.
 */
package com.evberen.ott.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.RollerCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RollerPresenter extends Presenter {
    private static final String TAG = "RollerPresenter";

    private boolean isViewAll = false;
    private Context mContext;
    private Drawable mDefaultCardImage;
    private MediaCatalogManager mImageManager;
    private String mSectionCode;
    private String record, stop_recording;

    public void isViewAll(boolean viewAll) {
        this.isViewAll = viewAll;
    }

    private RequestManager mGlide;
    private Drawable card_bg_focused_state;
    private Drawable card_bg_default_state;
    private int recording_layout_bg_red, recording_layout_bg_grey;


    /**
     * context is cast to Activity to reach the SDK's media manager, so it must be an Activity.
     */
    public RollerPresenter(Context context, String sectionCode) {
        mContext = context;
        mDefaultCardImage = mContext.getResources().getDrawable(R.drawable.fl_roller_default_card);
        mImageManager = APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager();
        card_bg_focused_state = context.getResources().getDrawable(R.drawable.fl_card_bg_focused_state);
        card_bg_default_state = context.getResources().getDrawable(R.drawable.fl_card_bg_default_state);
        mSectionCode = sectionCode;
        record = mContext.getResources().getString(R.string.fl_record);
        stop_recording = mContext.getResources().getString(R.string.fl_stop_recording);
        mGlide = Glide.with(mContext);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Anonymous subclass so that a selection change also calls updateSelection and swaps the
        // focus overlay between the two shared backgrounds.
        RollerCardView rollerCardView = new RollerCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                updateSelection(selected);
                findViewById(R.id.focus_overlay).setBackground(selected ? card_bg_focused_state : card_bg_default_state);
            }
        };

        // Focusable in both modes so the card can be selected by D-pad and in touch mode.
        rollerCardView.setFocusable(true);
        rollerCardView.setFocusableInTouchMode(true);

        return new Presenter.ViewHolder(rollerCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        RollerCardView rollerViewHolder;
        rollerViewHolder = (RollerCardView) viewHolder.view;
        if (item instanceof Card) {
            Card rollerItem = (Card) item;

            Card.PosterDisplay posterDisplay = rollerItem.getDisplay();

            ImageView movieImageView = rollerViewHolder.getMovieImageView();
            ImageView partnerLogoImageView = rollerViewHolder.getPartnerLogoImageView();
            rollerViewHolder.getRakingTextView();
            rollerViewHolder.hideViewAll();

            rollerViewHolder.setCardTitle(posterDisplay.getTitle());

            // Poster paths go through the media manager to become absolute; the default card image
            // shows while loading and on failure, then the loaded image cross-fades in.
            mGlide.load(mImageManager.getImageAbsolutePath(posterDisplay.getImageUrl()))
                    .centerCrop()
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(movieImageView);

            // A first network entry with a non-null id takes priority over the poster's partner
            // icon.
            if (rollerItem.getmNetworkInfo()!=null && rollerItem.getmNetworkInfo().size()>0 && rollerItem.getmNetworkInfo().get(0)!=null && rollerItem.getmNetworkInfo().get(0).getNetworkId()!=null){
                // The file name is built from the network id; for example, id 42 gives
                // filesDir/partnerLogo42.png.
                String logo = mContext.getFilesDir()+"/partnerLogo"+rollerItem.getmNetworkInfo().get(0).getNetworkId()+".png";

                // Both caches are skipped, so the logo is read from the file on each bind and
                // shows whatever the file holds at that moment.
                Glide.with(mContext)
                        .load(logo)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(rollerViewHolder.getPartnerLogoImageView());
            }else {
                // getPartnerIcon must be non-null when no network id applies; an empty value loads
                // no logo.
                if (!posterDisplay.getPartnerIcon().isEmpty()) {
                    String logo = mImageManager.getImageAbsolutePath(posterDisplay.getPartnerIcon());
                    Glide.with(mContext)
                            .load(logo)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(rollerViewHolder.getPartnerLogoImageView());
                }
            }

                rollerViewHolder.setBackgroundColor(Color.TRANSPARENT);
                movieImageView.setVisibility(View.VISIBLE);
                partnerLogoImageView.setVisibility(View.VISIBLE);
                // Markers are applied in list order; a null or empty list instead hides both
                // ranking views.
                if (posterDisplay.getMarkers() != null && !posterDisplay.getMarkers().isEmpty()) {
                    List<Card.PosterDisplay.Marker> markers = posterDisplay.getMarkers();
                    if (markers != null) {
                        int size = markers.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                Card.PosterDisplay.Marker marker = markers.get(i);
                                String markerType = marker.getMarkerType();

                                if (markerType.equalsIgnoreCase("tag")) {

                                    rollerViewHolder.setCardTag(marker.getValue(), marker.getBgColor(), marker.getTextColor());
                                } else if (markerType.equalsIgnoreCase("duration")) {

                                    rollerViewHolder.setDuration(marker.getValue(), marker.getBgColor(), marker.getTextColor());
                                } else if (markerType.equalsIgnoreCase("rank")) {
                                    // Codes come from a plain comma split and are compared
                                    // exactly, without trimming; for example, with codes "a,b" and
                                    // section "b" the rank is set with false, and with section "c"
                                    // with true.
                                    List<String> popularSectionCodes = new ArrayList<>(Arrays.asList(Constants.POPULAR_SECTION_CODES.split(",")));
                                    if (popularSectionCodes.size() > 0 && popularSectionCodes.contains(mSectionCode)) {
                                        rollerViewHolder.setCardRank(marker.getValue(), false);
                                    } else {
                                        rollerViewHolder.setCardRank(marker.getValue(), true);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    rollerViewHolder.getTopRankingView().setVisibility(View.GONE);
                    rollerViewHolder.getRakingTextView().setVisibility(View.GONE);
                }

            rollerViewHolder.hideViewAll();
        } else if (item instanceof String && ((String) item).equalsIgnoreCase(Constants.VIEW_ALL)) {
            rollerViewHolder.getTopRankingView().setVisibility(View.GONE);
            rollerViewHolder.getRakingTextView().setVisibility(View.GONE);
            rollerViewHolder.showViewAll();
        }

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Passes null to both image setters when the card is unbound, before it can be bound to
        // another item.
        RollerCardView rollerCard = (RollerCardView) viewHolder.view;
        rollerCard.setMovieImage(null);
        rollerCard.setPartnerImage(null);
    }




}
