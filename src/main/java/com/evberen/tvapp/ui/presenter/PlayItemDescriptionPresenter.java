/*
 * Fills the player's title-and-description panel and drives its start-over and go-live buttons.
 * Binding sets the title and description through PlayerUtils, copies the title onto the start-over
 * button, sets focus colours on the settings button and stores the holder in vh. The playback
 * controls report progress through the holder's updateButton, which sets showButton.
 * startOverButtonVisibility then shows one of the two buttons, or hideAll removes both when
 * showButton is false. Methods that use vh without a check need a bind to have happened first.
 */
package com.evberen.tvapp.ui.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.fragment.player.exoplayer.PlaybackControlsRow;
import com.evberen.tvapp.util.PlayerUtils;

public class PlayItemDescriptionPresenter extends Presenter {
    private boolean showButton = false;
    private long tenMins = 600000;
    private Object playItem;
    /**
     * Read when a holder is constructed, so setOnButtonClickListener must be called before holders
     * are created; a listener set later does not reach existing buttons.
     */
    private View.OnClickListener onClickListener;

    public PlayItemDescriptionPresenter.ViewHolder vh;
    @Override
    public PlayItemDescriptionPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.us_player_item_description, parent, false);
        return new PlayItemDescriptionPresenter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        vh = (PlayItemDescriptionPresenter.ViewHolder) viewHolder;
        vh.mPlayItemTitle.setText(PlayerUtils.getPlayerShowName(item));
        String desc = PlayerUtils.getPlayerDescription(item);
        // A null or empty description hides its view so no blank line is left; otherwise the text
        // is set and shown.
        if (desc != null && !desc.isEmpty()) {
            vh.mPlayItemDescription.setText(desc);
            vh.mPlayItemDescription.setVisibility(View.VISIBLE);
        } else {
            vh.mPlayItemDescription.setVisibility(View.GONE);
        }
        // The start-over label mirrors the title just set, so it follows each rebind.
        vh.startFromButtonText.setText(vh.mPlayItemTitle.getText());
        // Replaces the focus listener installed in the holder constructor on every bind, so these
        // colours win over the constructor's once the holder is bound.
        vh.mSettingsBtn.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                vh.mSettingsBtn.setBackgroundColor(vh.mSettingsBtn.getContext().getResources().getColor(R.color.us_bloodOrange));
            } else {
                vh.mSettingsBtn.setBackgroundColor(vh.mSettingsBtn.getContext().getResources().getColor((R.color.us_dark_jungle_green)));
            }
        });
        playItem = item;
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        PlayItemDescriptionPresenter.ViewHolder ch = (PlayItemDescriptionPresenter.ViewHolder) viewHolder;
        super.onViewDetachedFromWindow(viewHolder);
    }

    public void setOnButtonClickListener(View.OnClickListener clickListener) {
        this.onClickListener = clickListener;
    }

    public void startOverButtonVisibility(boolean visibility) {
        // With showButton true, the argument picks which button shows: true shows start-over and
        // makes go-live INVISIBLE (it still takes space), and false does the reverse. With
        // showButton false, both become GONE.
        if (showButton) {
            if (visibility) {
                vh.startFromButton.setVisibility(View.VISIBLE);
                vh.goLiveButton.setVisibility(View.INVISIBLE);
            } else {
                vh.goLiveButton.setVisibility(View.VISIBLE);
                vh.startFromButton.setVisibility(View.INVISIBLE);
            }
        } else {
            hideAll();
        }
    }

    public void showPlayerSettingsButton(boolean visibility) {
        if (visibility) {
            vh.mSettingsBtn.setVisibility(View.GONE);
        } else {
            vh.mSettingsBtn.setVisibility(View.GONE);
        }
    }

    private void hideAll() {
        // Checked because updateButton or startOverButtonVisibility can run before any bind has
        // set vh.
        if (vh != null) {
            vh.startFromButton.setVisibility(View.GONE);
            vh.goLiveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing to do
    }

    public class ViewHolder extends Presenter.ViewHolder implements PlaybackControlsRow.GoLiveButtonStateListener {

        private final TextView mPlayItemTitle;
        private final TextView mPlayItemDescription;
        private final TextView startFromButtonText;
        private final LinearLayout startFromButton;
        private final LinearLayout goLiveButton;
        public Button getmSettingsBtn() {
            return mSettingsBtn;
        }

        private final Button mSettingsBtn;

        public ViewHolder(View view) {
            super(view);

            mPlayItemTitle = (TextView) view.findViewById(R.id.play_item_title);
            mPlayItemDescription = (TextView) view.findViewById(R.id.play_item_description);
            startFromButton = (LinearLayout) view.findViewById(R.id.play_item_start_button);
            goLiveButton = (LinearLayout) view.findViewById(R.id.play_item_go_live_button);
            startFromButtonText = view.findViewById(R.id.button_text);
            mSettingsBtn = view.findViewById(R.id.player_settings1111);

            mSettingsBtn.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mSettingsBtn.setBackgroundColor(view.getContext().getColor(R.color.safety_orange));
                } else {
                    mSettingsBtn.setBackgroundColor(view.getContext().getColor((R.color.dark_jungle_green_2)));
                }
            });

            // The settings button starts hidden whatever the layout says; showPlayerSettingsButton
            // is the only other place that changes its visibility.
            mSettingsBtn.setVisibility(View.GONE);

            startFromButton.setOnClickListener(onClickListener);

            goLiveButton.setOnClickListener(onClickListener);
        }
        public String getPlayItemTitle() {
            return mPlayItemTitle.getText().toString();
        }

        public TextView getPlayItemDescription() {
            return mPlayItemDescription;
        }

        void setStartFromButtonText(String text) {
            startFromButtonText.setText(text);
        }

        @Override
        public void updateButton(boolean show, boolean isNow, long progress) {
            // Cleared first, so every path except a live program at ten minutes or more leaves it
            // false. On success, vh (the most recently bound holder, not necessarily this one)
            // shows start-over, makes go-live INVISIBLE and relabels start-over with the current
            // title. For example, isNow true with progress 900000 shows the button, while progress
            // 300000 hides both.
            showButton = false;
            if (show) {
                if (isNow && progress >= tenMins) {
                    showButton = true;
                    vh.startFromButton.setVisibility(View.VISIBLE);
                    vh.goLiveButton.setVisibility(View.INVISIBLE);
                    vh.startFromButtonText.setText(vh.mPlayItemTitle.getText());
                } else {
                    hideAll();
                }
            } else {
                hideAll();
            }
        }
    }
}
