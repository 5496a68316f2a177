/*
 * Builds and fills focusable show cards for a row of Card items plus an optional VIEW_ALL entry.
 * Binding a Card loads its image and partner logo, sets the title and first subtitle, and applies
 * tag, badge, seek, duration and rank markers. The VIEW_ALL string switches the card to its
 * view-all state, with ranking hidden and the seek bar set to zero. Resources and the Glide
 * request manager are loaded once in the constructor. The isViewAll flag resizes newly created
 * cards, and the section code decides which flag ranks are drawn with.
 */
package com.evberen.ott.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.SheetCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SheetPresenter extends Presenter {
    private String TAG = "SheetPresenter";

    private boolean isViewAll = false;
    private Context mContext;
    private Drawable mDefaultCardImage;
    private MediaCatalogManager mMediaCatalogManager;
    private String mSectionCode;

    /**
     * Read only in onCreateViewHolder, so it must be set before holders are created; cards that
     * already exist keep their size.
     */
    public void isViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }

    private Drawable card_bg_focused_state;
    private Drawable card_bg_default_state;
    private RequestManager mGlide;
    private int sheet_card_live_view_all_width, sheet_card_live_view_all_height;


    public SheetPresenter(Context context, String sectionCode) {
        mContext = context;
        mSectionCode = sectionCode;
        // The cast requires context to be an Activity.
        mMediaCatalogManager = APIUtils.getOTTSdkInstance((Activity) context).getMediaManager();
        Resources resources = mContext.getResources();
        mDefaultCardImage = resources.getDrawable(R.drawable.fl_card_overlay_empty);
        card_bg_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state);
        card_bg_default_state = resources.getDrawable(R.drawable.fl_card_bg_default_state);
        mGlide = Glide.with(mContext);
        // The int cast truncates the dimensions to whole pixels.
        sheet_card_live_view_all_width = (int) resources.getDimension(R.dimen.fl_card_sheet_view_all_width);
        sheet_card_live_view_all_height = (int) resources.getDimension(R.dimen.fl_card_sheet_view_all_height);

    }


    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        // Selection calls updateFocus and swaps the focus overlay between the shared focused and
        // default backgrounds.
        SheetCardView sheetCardView = new SheetCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                updateFocus(selected);
                findViewById(R.id.focus_overlay).setBackground(selected ? card_bg_focused_state : card_bg_default_state);
            }
        };
        sheetCardView.setFocusable(true);
        sheetCardView.setFocusableInTouchMode(true);
        // View-all rows give each new card the sheet view-all width and height.
        if (isViewAll)
            sheetCardView.changeCardDimensions(sheet_card_live_view_all_width, sheet_card_live_view_all_height);
        return new Presenter.ViewHolder(sheetCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        SheetCardView sheetCardView;
        sheetCardView = (SheetCardView) viewHolder.view;


        if (item instanceof Card) {
            Card sheetCard = (Card) item;
            Card.PosterDisplay posterDisplay = sheetCard.getDisplay();
            sheetCardView.getRakingTextView();
            // The default overlay shows while the image loads and again if the load fails.
            mGlide.load(mMediaCatalogManager.getImageAbsolutePath(posterDisplay.getImageUrl()))
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .into(sheetCardView.getTVShowCardImageView());


            // A network id on the first network entry wins over the poster's partner icon; id 7
            // reads filesDir/partnerLogo7.png with memory and disk caches skipped, so the current
            // file content is shown.
            if (sheetCard.getmNetworkInfo()!=null && sheetCard.getmNetworkInfo().size()>0 && sheetCard.getmNetworkInfo().get(0)!=null && sheetCard.getmNetworkInfo().get(0).getNetworkId()!=null){
                String logo = mContext.getFilesDir()+"/partnerLogo"+sheetCard.getmNetworkInfo().get(0).getNetworkId()+".png";
                OttCLog.e("SheetPoster","logo :: "+logo);
                Glide.with(mContext)
                        .load(logo)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(sheetCardView.getPartnerlogoImageView());
            }else {
                // A null or empty partner icon loads no logo.
                if (posterDisplay.getPartnerIcon() != null && !posterDisplay.getPartnerIcon().isEmpty()) {
                    String logo = mMediaCatalogManager.getImageAbsolutePath(posterDisplay.getPartnerIcon());
                    Glide.with(mContext)
                            .load(logo)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(sheetCardView.getPartnerlogoImageView());
                }
            }

            sheetCardView.getTVShowCardImageView().setVisibility(View.VISIBLE);

            sheetCardView.setTVShowCardTitle(posterDisplay.getTitle());
            // Only the first subtitle is shown.
            sheetCardView.setTVShowCardSubTitle(posterDisplay.getSubtitle1());
            sheetCardView.setBackgroundColor(Color.TRANSPARENT);

            if (posterDisplay.getMarkers() != null && !posterDisplay.getMarkers().isEmpty()) {
                List<Card.PosterDisplay.Marker> markers = posterDisplay.getMarkers();
                if (markers != null) {
                    int size = markers.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            Card.PosterDisplay.Marker marker = markers.get(i);
                            String markerType = marker.getMarkerType();

                            // Marker types match ignoring case, and types not listed here are
                            // skipped.
                            if (markerType.equalsIgnoreCase("tag")) {
                                sheetCardView.setCardTag(marker.getValue(), marker.getBgColor(), marker.getTextColor());
                            } else if (markerType.equalsIgnoreCase("badge")) {
                                sheetCardView.setBadge(marker.getValue(), marker.getBgColor(), marker.getTextColor());
                            } else if (markerType.equalsIgnoreCase("seek")) {
                                // The value is a fraction scaled to a percent and truncated, so
                                // "0.375" gives 37; a value Double.parseDouble cannot read throws
                                // NumberFormatException out of the bind.
                                String seek = marker.getValue();
                                if (seek != null) {
                                    sheetCardView.setMarker_seekProgressBar((int) (Double.parseDouble(seek) * 100), false);
                                }
                            } else if (markerType.equalsIgnoreCase("duration")) {
                                sheetCardView.setDuration(marker.getValue(), marker.getBgColor(), marker.getTextColor());
                            } else if (markerType.equalsIgnoreCase("rank")) {
                                List<String> popularSectionCodes = new ArrayList<>(Arrays.asList(Constants.POPULAR_SECTION_CODES.split(",")));
                                // Passes false only when mSectionCode is non-empty and equals one
                                // of the comma-split popular codes exactly, without trimming;
                                // otherwise passes true.
                                if (!popularSectionCodes.isEmpty() && popularSectionCodes.size() > 0 && !mSectionCode.isEmpty() && popularSectionCodes.contains(mSectionCode)) {
                                    sheetCardView.setTVShowRanking(marker.getValue(), false);
                                } else {
                                    sheetCardView.setTVShowRanking(marker.getValue(), true);
                                }
                            }

                        }

                        // Both marker branches end with the view-all state hidden.
                        sheetCardView.hideViewAll();
                    }
                }
            } else {
                // With no markers, both ranking views are hidden.
                sheetCardView.getTopRankingView().setVisibility(View.GONE);
                sheetCardView.getRakingTextView().setVisibility(View.GONE);
                sheetCardView.hideViewAll();
            }

        } else if (item instanceof String && ((String) item).equalsIgnoreCase(Constants.VIEW_ALL)) {
            sheetCardView.getTopRankingView().setVisibility(View.GONE);
            sheetCardView.getRakingTextView().setVisibility(View.GONE);
            // The view-all card gets the seek bar at 0 with the flag set to true.
            sheetCardView.setMarker_seekProgressBar(0, true);
            sheetCardView.showViewAll();
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        SheetCardView sheetCardView = (SheetCardView) viewHolder.view;
        // Only the show image is cleared on unbind; the partner logo view is left as it is.
        sheetCardView.setTVShowCardImage(null);
    }






}
