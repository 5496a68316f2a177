/*
 * Builds and fills focusable leanback cards for programme guide rows. The card type given at
 * construction fixes the mode: "programEPG" (any case) produces ProgramEPGCardView cards, and any
 * other value produces EPGCardView cards. onCreateViewHolder builds the card, caches the default
 * placeholder drawable and resizes the card when view-all was switched on beforehand.
 * onBindViewHolder fills the card from an EPG item, a ProgramEPG item or the "viewAll" marker
 * string. onUnbindViewHolder repeats the same mode test, so its cast matches the card that
 * onCreateViewHolder built, and then drops the card's images.
 */
package com.evberen.tvapp.ui.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.tvapp.ui.widget.EPGCardView;
import com.evberen.tvapp.ui.widget.ProgramEPGCardView;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.evberen_v2.R;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;

public class EPGPresenter extends Presenter {

    private static final String TAG = "EPGPresenter";
    private Drawable mDefaultCardImage;
    /**
     * Every callback compares this case-insensitively against "programEPG". It must not be null,
     * because equalsIgnoreCase is called on it directly.
     */
    private  String cardType = "epg";

    /**
     * With no argument the type stays "epg", so the presenter builds plain EPGCardView cards.
     */
    public EPGPresenter(){}

    public EPGPresenter(String cardType){ this.cardType = cardType;}

    /**
     * Only onCreateViewHolder reads the flag, so only cards created after this call get the
     * view-all size. Holders that already exist keep their dimensions.
     */
    public void isViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }

    private boolean isViewAll = false;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "onCreateViewHolder");
        // This is reloaded on every holder creation and kept in a field. onBindViewHolder then
        // uses it as the Glide placeholder and error image, so a holder must be created before any
        // bind.
        mDefaultCardImage = parent.getResources().getDrawable(R.drawable.us_empty_state_image_content);
        if (cardType.equalsIgnoreCase("programEPG")){
            ProgramEPGCardView exampleCardView = new ProgramEPGCardView(parent.getContext()) {

                @Override
                public void setSelected(boolean selected) {
                    super.setSelected(selected);
                    // When a programme card is unselected, its overlay background is cleared to
                    // null. The EPG card below falls back to a default-state drawable instead.
                    findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected ? this.getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) : null);
                }
            };

            exampleCardView.setFocusable(true);
            exampleCardView.setFocusableInTouchMode(true);
            // Both branches resize using the same live view-all width and height dimensions. The
            // float dimensions are truncated to int pixels.
            if (isViewAll){
                exampleCardView.changeCardDimensions((int)parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_width),(int)parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_height));
            }
            return new ViewHolder(exampleCardView);
        }else {
        EPGCardView exampleCardView = new EPGCardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                findViewById(com.evberen.androidtv.R.id.focus_overlay).setBackground(selected ? this.getResources().getDrawable(com.evberen.androidtv.R.drawable.us_item_app_focused_state) : this.getResources().getDrawable(com.evberen.androidtv.R.drawable.us_card_default_state));
            }
        };
        exampleCardView.setFocusable(true);
        exampleCardView.setFocusableInTouchMode(true);
        if (isViewAll){
            exampleCardView.changeCardDimensions((int)parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_width),(int)parent.getResources().getDimension(com.evberen.androidtv.R.dimen.card_live_view_all_height));
        }
        return new ViewHolder(exampleCardView);
        }
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        YuppLog.e(TAG, "onBindViewHolder"+item);

        // Plain EPG items are cast to EPGCardView, so they must only reach a presenter whose card
        // type is not "programEPG".
        if (item instanceof EPG) {
            EPG epg = (EPG) item;
            EPGCardView cardView = (EPGCardView) viewHolder.view;
            YuppLog.d(TAG,"onBindViewHolder");

            Glide.with(viewHolder.view.getContext())
                    .load(epg.getProgramImageUrl())
                    .centerCrop()
                    .placeholder(mDefaultCardImage)
                    .error(mDefaultCardImage)
                    .into(cardView.getEPGProgramImageView());
            Glide.with(viewHolder.view.getContext())
                    .load(epg.getBlackIconUrl())
                    .into(cardView.getBadgeImageView());

            cardView.isPremium(epg.getIsPremium(),epg.getIsSubscribed());

            cardView.setEPGProgramTitle(epg.getProgramName());
            // The subtitle is the start time in 24-hour form, then " | ", then the catch-up date.
            // Both values are computed from the same start time in the channel's time zone.
            cardView.setEPGProgramSubTitle((DateUtils.millisecondsTo24HourFormat(epg.getProgramStartTime(), epg.getChannelTimeZone()))+" | "+
                    (DateUtils.getCatchupCardDate(epg.getProgramStartTime(), epg.getChannelTimeZone())));
            // The partner logo is shown only when configuration data exists and its EPG
            // partner-logo string contains "1" anywhere. Otherwise the icon is hidden, so a
            // recycled card does not keep an earlier logo.
            if(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null
                    && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForEPG() != null
                    && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForEPG().contains("1")){
                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(), cardView.getPartnerIcon(), epg.getPartner(), false);
            }else {
                cardView.getPartnerIcon().setVisibility(View.GONE);
            }
            // Visibility is forced back on and the view-all state hidden, because a recycled card
            // may earlier have been bound to the "viewAll" marker.
            cardView.getBadgeImageView().setVisibility(View.VISIBLE);
            cardView.getEPGProgramImageView().setVisibility(View.VISIBLE);
            cardView.hideViewAll();

        } else if (!cardType.equalsIgnoreCase("programEPG") && (item instanceof String) && ((String) item).equalsIgnoreCase("viewAll")) {
            ((EPGCardView)viewHolder.view).showViewAll();
        }else if(item instanceof ProgramEPG){
            ProgramEPG programEPG = (ProgramEPG) item;
            ProgramEPGCardView programEPGCardView = (ProgramEPGCardView) viewHolder.view;

            Glide.with(viewHolder.view.getContext())
                    .load(programEPG.getImageUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .into(programEPGCardView.getEPGProgramImageView());
            // Traced: not playable and not live gives a visible layout reading "coming up" with
            // the live tag gone. Playable and live first hides the layout, then the live check
            // shows it again with an empty status and a visible tag. Not playable and live shows
            // "coming up" together with the live tag. Playable and not live leaves the layout
            // hidden.
            if (!programEPG.isPlayable()){
                programEPGCardView.setEPGLayoutVisibility(View.VISIBLE);
                programEPGCardView.setEPGIndicatorLayoutBackground(com.evberen.androidtv.R.color.us_black_opaque);
                programEPGCardView.setEpgStatus(viewHolder.view.getResources().getString(com.evberen.androidtv.R.string.coming_up));
            }
            else{
                programEPGCardView.setEPGLayoutVisibility(View.GONE);
                // Zero is passed as the background resource in the playable case, in place of the
                // opaque colour used for upcoming programmes.
                programEPGCardView.setEPGIndicatorLayoutBackground(0);

                programEPGCardView.setEpgStatus("");
            }
            if (programEPG.isLive()){
                programEPGCardView.setEPGLayoutVisibility(View.VISIBLE);
                programEPGCardView.setLiveTag(View.VISIBLE);
            }else {
                programEPGCardView.setLiveTag(View.GONE);
            }
            programEPGCardView.setEPGProgramTitle(programEPG.getName());
            // The subtitle reads start, " - ", end, both in 24-hour form in the channel's time
            // zone. After that come " | " and the programme's display zone string.
            programEPGCardView.setEPGProgramSubTitle((DateUtils.millisecondsTo24HourFormat(programEPG.getStartTime(), programEPG.getChannelTimeZone()))+
                    " - "+DateUtils.millisecondsTo24HourFormat(programEPG.getEndTime(), programEPG.getChannelTimeZone())+" | "+
                    programEPG.getDisplayZone());
            programEPGCardView.getEPGProgramImageView().setVisibility(View.VISIBLE);
            // This is the same configuration check as the EPG branch, applied to the programme's
            // partner. The else branch hides the icon so recycled cards lose any older logo.
            if(YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null
                    && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForEPG() != null
                    && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForEPG().contains("1")){
                NavigationUtils.setPartnerLogo(viewHolder.view.getContext(), programEPGCardView.getPartnerIcon(), programEPG.getPartner(), false);
            }else {
                programEPGCardView.getPartnerIcon().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Remove references to images so that the garbage collector can free up memory
        YuppLog.d(TAG, "onUnbindViewHolder");
        // Programme cards clear only the programme image. EPG cards also clear the badge, matching
        // the two images their bind loads.
        if (cardType.equalsIgnoreCase("programEPG")) {
            ((ProgramEPGCardView) viewHolder.view).setEPGProgramImage(null);
        }else {
            ((EPGCardView) viewHolder.view).setEPGProgramImage(null);
            ((EPGCardView) viewHolder.view).setBadgeImage(null);
        }
    }
}
