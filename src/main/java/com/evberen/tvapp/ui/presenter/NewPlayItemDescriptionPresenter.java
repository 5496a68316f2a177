/*
 * Fills the player's metadata strip for a program from either a ProgramEPG or an EPG item. Both
 * branches do the same work with each type's getters: they show the layout, cap the title at 25
 * characters, join the language with the shared description helper, load the channel icon without
 * caching and show the channel id. The last bound holder is kept in vh and the item in playItem.
 * The inner holder also listens for go-live button state and records in showButton whether a live
 * program has played past ten minutes.
 */
package com.evberen.tvapp.ui.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.fragment.player.exoplayer.PlaybackControlsRow;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;

public class NewPlayItemDescriptionPresenter extends Presenter {
    private boolean showButton = false;
    /**
     * Ten minutes in milliseconds (10 × 60 × 1000), the progress threshold checked in
     * updateButton.
     */
    private long tenMins = 600000;
    private Object playItem;
    private View.OnClickListener onClickListener;

    /**
     * Overwritten on every bind, so it always points to the most recently bound holder.
     */
    public NewPlayItemDescriptionPresenter.ViewHolder vh;
    @Override
    public NewPlayItemDescriptionPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fast_catchup_metdata, parent, false);
        return new NewPlayItemDescriptionPresenter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        vh = (NewPlayItemDescriptionPresenter.ViewHolder) viewHolder;

          if(item instanceof ProgramEPG){

              vh.mConstraintLayout.setVisibility(View.VISIBLE);
                ProgramEPG epg = (ProgramEPG) item;
                // Titles longer than 25 characters are cut to their first 25 and given "...", so a
                // 30-character name shows as 28 characters; names of 25 or fewer are shown whole.
                if (epg.getName().length() > 25) {
                    String str = epg.getName().substring(0, 25) + "...";
                    vh.mPlayItemTitle.setText(str);
                } else {
                    vh.mPlayItemTitle.setText(epg.getName());
                }

                String description = PlayerUtils.getPlayerDescription(item);

                // Language and description are joined with " | "; a null in either appears as the
                // text "null".
                vh.programDescription.setText(epg.getLang() +" | "+ description);

                // Memory and disk caching are both skipped, so each bind fetches the icon again;
                // on failure the themed default channel drawable is shown.
                Glide.with(vh.channelImageview.getContext())
                        .load(epg.getBlackIconUrl())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(ResourcesCompat.getDrawable(vh.channelImageview.getContext().getResources(), R.drawable.tvguidechannel_defaultstate, vh.channelImageview.getContext().getTheme()))
                        .into(vh.channelImageview);

                // The numeric channel id is shown as text, so 105 becomes "105".
                vh.channelNo.setText(Integer.toString(epg.getChannelId()));
            }
          else if (item instanceof EPG){

              vh.mConstraintLayout.setVisibility(View.VISIBLE);
                EPG epg = (EPG) item;
                // Same 25-character cap as the ProgramEPG branch, applied to the EPG program name.
                if (epg.getProgramName().length() > 25) {
                    String str = epg.getProgramName().substring(0, 25) + "...";
                    vh.mPlayItemTitle.setText(str);
                } else {
                    vh.mPlayItemTitle.setText(epg.getProgramName());
                }

                String description = PlayerUtils.getPlayerDescription(item);

                vh.programDescription.setText(epg.getLang() +" | "+ description);

                Glide.with(vh.channelImageview.getContext())
                        .load(epg.getBlackIconUrl())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(ResourcesCompat.getDrawable(vh.channelImageview.getContext().getResources(), R.drawable.tvguidechannel_defaultstate, vh.channelImageview.getContext().getTheme()))
                        .into(vh.channelImageview);

                vh.channelNo.setText(Integer.toString(epg.getChannelId()));
            }

        // Stored for any item, including types matched by neither branch, whose views keep their
        // previous contents.
        playItem = item;
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        NewPlayItemDescriptionPresenter.ViewHolder ch = (NewPlayItemDescriptionPresenter.ViewHolder) viewHolder;
        super.onViewDetachedFromWindow(viewHolder);
    }

    public void setOnButtonClickListener(View.OnClickListener clickListener) {
        this.onClickListener = clickListener;
    }

    public void startOverButtonVisibility(boolean visibility) {
        if (!showButton) {
            hideAll();
        }
    }

    private void hideAll() {
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing to do
    }

    /**
     * A non-static inner class, so updateButton can write the presenter's showButton and read
     * tenMins.
     */
    public class ViewHolder extends Presenter.ViewHolder implements PlaybackControlsRow.GoLiveButtonStateListener {

        private final TextView mPlayItemTitle;
        private final TextView programDescription;
        private final ImageView channelImageview;
        private final TextView channelNo;
        public ConstraintLayout mConstraintLayout;

        public ViewHolder(View view) {
            super(view);

            mPlayItemTitle = (TextView) view.findViewById(R.id.program_item_title);
            channelImageview = (ImageView) view.findViewById(R.id.programchannel_item_icon);
            channelNo = (TextView) view.findViewById(R.id.channel_item_number);
            programDescription = (TextView) view.findViewById(R.id.program_item_description);
            mConstraintLayout = (ConstraintLayout) view.findViewById(R.id.fast_catchup_player);

        }

        @Override
        public void updateButton(boolean show, boolean isNow, long progress) {
            // showButton is cleared first and set again only when show is true, the program is
            // live (isNow) and progress is at least tenMins. For example, progress 600000 sets it,
            // while 599999 leaves it false.
            showButton = false;
            if (show) {
                if (isNow && progress >= tenMins) {
                    showButton = true;

                } else {
                    hideAll();
                }
            } else {
                hideAll();
            }
        }
    }
}
