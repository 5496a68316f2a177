/*
 * Builds focusable search result cards and fills them from SearchItem entries. Binding sets the
 * marker badge, title, subtitle and image. It then decides whether to show a partner logo by
 * matching the target's source type against "livechannel", "catchupvod", "movie" and "tvshow" in
 * that order, each gated by its own flag in the SDK configuration. For movie and tvshow results,
 * the age-rating label is taken from the markers. Unbinding clears the content and channel-icon
 * images.
 */
package com.evberen.tvapp.ui.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.widget.SearchCardView;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.search.Marker;
import com.evberen.yupptvsdk.model.search.SearchItem;

public class SearchPresenter extends Presenter {

    private static final String TAG = SearchPresenter.class.getName();

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "onCreateViewHolder");
        Context context = parent.getContext();
        SearchCardView searchCardView = new SearchCardView(context){
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                // The focused-state overlay appears only while the card is selected and is cleared
                // otherwise.
                findViewById(R.id.focus_overlay).setBackground(selected?getResources().getDrawable(R.drawable.us_item_app_focused_state):null);

            }
        };

        searchCardView.setFocusable(true);
        searchCardView.setFocusableInTouchMode(true);
        return new Presenter.ViewHolder(searchCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        YuppLog.d(TAG, "onBindViewHolder");

        if(item instanceof SearchItem) {

            SearchItem searchContent = (SearchItem) item;
            SearchCardView searchCardView = (SearchCardView) viewHolder.view;
            // The first marker sets the badge. With no marker the badge is blanked, so a recycled
            // card drops an old one.
            if(searchContent.getDisplay().getMarkers().size() > 0) {
                Marker marker = searchContent.getDisplay().getMarkers().get(0);
                searchCardView.setMarker(marker.getValue(), marker.getBgColor(), marker.getTextColor());
            } else {
                searchCardView.setMarker("", "00000000", "00000000");
            }
            searchCardView.setContentTitle(searchContent.getDisplay().getTitle());
            searchCardView.setContentSubTitle(searchContent.getDisplay().getSubtitle1());
            // No placeholder is given, so the image view keeps whatever it holds until the new
            // image arrives; centerCrop fills the view and trims the overflow.
            Glide.with(viewHolder.view.getContext())
                    .load(searchContent.getDisplay().getImageUrl())
                    .centerCrop()
                    .into(searchCardView.getContentImageView());
            searchCardView.setBackgroundColor(Color.TRANSPARENT);
            searchCardView.getContentImageView().setVisibility(View.VISIBLE);



            PreferenceUtils.instance(viewHolder.view.getContext());
            // The branches are tried in order, and the first source type whose flag contains "1"
            // sets the logo. Matching uses contains, so any source type holding "movie" as a
            // substring counts as a movie. A type whose flag lacks "1" falls through to the later
            // checks, and when none match the logo is hidden. Only the catchupvod branch
            // null-checks the SDK chain; the other branches expect it to be present.
            if(searchContent.getTarget().getSourceType().contains("livechannel")  && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForChannel().contains("1") ) {
                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(),searchCardView.getPartnerLogo(), searchContent.getTarget().getData().getPartner(), false);
            } else if(searchContent.getTarget().getSourceType().contains("catchupvod") && YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null &&
                    YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForEPG() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForEPG().contains("1") ) {
                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(),searchCardView.getPartnerLogo(), searchContent.getTarget().getData().getPartner(), false);
            } else if(searchContent.getTarget().getSourceType().contains("movie") && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForMovie().contains("1") ) {
                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(),searchCardView.getPartnerLogo(), searchContent.getTarget().getData().getPartner(), false);
            } else if(searchContent.getTarget().getSourceType().contains("tvshow") && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForTVShow().contains("1") ) {
                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(),searchCardView.getPartnerLogo(), searchContent.getTarget().getData().getPartner(), false);
            }
            else {
                searchCardView.getPartnerLogo().setVisibility(View.GONE);
            }

            // The label ends up with the last marker's value, because each marker overwrites the
            // one before and a null or empty value hides the label. Markers ["HD", "", "13+"] end
            // with "13+" shown, while ["13+", ""] end hidden. Other source types, or no markers,
            // hide the label.
            if(searchContent.getDisplay().getMarkers().size() > 0 && (searchContent.getTarget().getSourceType().contains("movie") ||
                    searchContent.getTarget().getSourceType().contains("tvshow")) ){

                for(int i=0;i<searchContent.getDisplay().getMarkers().size();i++){

                    if(searchContent.getDisplay().getMarkers().get(i).getValue() == null || searchContent.getDisplay().getMarkers().get(i).getValue().length() == 0){
                            searchCardView.getAgeratingtxt().setVisibility(View.GONE);
                    }else {
                            searchCardView.getAgeratingtxt().setText(searchContent.getDisplay().getMarkers().get(i).getValue());
                            searchCardView.getAgeratingtxt().setVisibility(View.VISIBLE);
                    }
                }
            }else {
                searchCardView.getAgeratingtxt().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        YuppLog.d(TAG, "onUnbindViewHolder");
        SearchCardView cardView = (SearchCardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory
        cardView.setContentImage(null);
        // The channel icon is cleared as well, even though bind does not set it here, so a
        // recycled card never keeps either image.
        cardView.setContentChannelIconImage(null);
    }
}
