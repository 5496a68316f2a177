/*
 * Shows the title, subtitle, image and a marker tag of the item being played, and drives a
 * start-over button and a go-live button that share one click listener. onBindViewHolder reads
 * indexes 0 to 4 of the array from PlayerUtils.getPlayerInfo as image path, title, subtitle,
 * description and marker text, fills the views and keeps the strings for the getters. The
 * presenter stores the most recently bound holder in vh, and each new holder writes its image
 * view, default drawable and tag view into presenter fields, so later calls act on the latest
 * views. updateButton records in showButton whether start-over is offered, and
 * startOverButtonVisibility switches between the two buttons only while that flag is set.
 */
package com.evberen.ott.ui.presenter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.player.exoplayer.PlaybackControlsRow;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.PlayerUtils;

public class PlayItemDescriptionPresenter extends Presenter {
    /**
     * Holder bound most recently; updateButton, startOverButtonVisibility and hideAll act on it,
     * and it is null until the first bind.
     */
    private ViewHolder vh;
    private String imageUrl;
    private String title;
    private String subTitle;
    private String description;
    /**
     * True only after updateButton was called with visible and startOver both true; while it is
     * false, startOverButtonVisibility only hides the buttons.
     */
    private boolean showButton = false;

    private Drawable mDefaultCardImage;
    private ImageView mPlayItemImage;
    /**
     * Read in the ViewHolder constructor, so setOnButtonClickListener must run before holders are
     * created; a later call does not reach buttons that already exist.
     */
    private View.OnClickListener onClickListener;
    private AppCompatTextView cardMarkerTag;

    public class ViewHolder extends Presenter.ViewHolder implements PlaybackControlsRow.GoLiveButtonStateListener {
        private final AppCompatTextView mPlayItemTitle;
        private final AppCompatTextView mPlayItemDescription;
        private final LinearLayout startFromButton;
        private final LinearLayout goLiveButton;
        private final AppCompatTextView startFromButtonText;

        public ViewHolder(View view) {
            super(view);
            mPlayItemTitle = (AppCompatTextView) view.findViewById(R.id.play_item_title);
            mPlayItemDescription = (AppCompatTextView) view.findViewById(R.id.play_item_description);
            // Writes the presenter's fields rather than the holder's, so the image view, default
            // drawable and tag view in use are those of the holder created last.
            mPlayItemImage = (ImageView) view.findViewById(R.id.play_item_icon);
            mDefaultCardImage = view.getResources().getDrawable(R.drawable.fl_ic_empty_icon_bottom_rendering);
            startFromButton = view.findViewById(R.id.play_item_start_button);
            goLiveButton = view.findViewById(R.id.play_item_go_live_button);
            startFromButtonText = (AppCompatTextView) view.findViewById(R.id.button_text);
            cardMarkerTag = (AppCompatTextView) view.findViewById(R.id.tag_premium);
            startFromButton.setOnClickListener(onClickListener);
            goLiveButton.setOnClickListener(onClickListener);
            // Alpha 120 out of 255 dims the description text to about 47 percent opacity.
            mPlayItemDescription.setTextColor(mPlayItemDescription.getTextColors().withAlpha(120));
        }

        @Override
        public void updateButton(boolean visible, boolean startOver, long endTimeUTCMillis) {
            // Resets the flag first, so every path except visible with startOver leaves both
            // buttons hidden and the flag false.
            showButton = false;
            if (visible) {
                if (startOver) {
                    showButton = true;
                    // Works on vh, the last bound holder, rather than on this holder; the start
                    // button takes the current title as its label.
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fl_player_item_description, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object item) {
        // Kept so the button methods and getters refer to this binding.
        vh = (ViewHolder) viewHolder;

        String[] playerInfo = PlayerUtils.getPlayerInfo(item);

        String image = playerInfo[0];
        // An empty path hides the image view and clears imageUrl.
        if (!image.isEmpty()) {
            // The cast requires the view's context to be an Activity; the path becomes an absolute
            // URL, and the load falls back to the default drawable on error.
            imageUrl = APIUtils.getOTTSdkInstance((Activity) vh.view.getContext()).getMediaManager().getImageAbsolutePath(image);
            Glide.with(vh.view.getContext())
                    .load(imageUrl)
                    .error(mDefaultCardImage)
                    .into(mPlayItemImage);
            mPlayItemImage.setVisibility(View.VISIBLE);
        } else {
            imageUrl = null;
            mPlayItemImage.setVisibility(View.GONE);
        }
        title = playerInfo[1];
        vh.mPlayItemTitle.setText(title);
        // An empty subtitle hides the description view and makes getPlayItemSubTitle return null.
        if (!playerInfo[2].isEmpty()) {
            subTitle = playerInfo[2];
            vh.mPlayItemDescription.setText(subTitle);
            vh.mPlayItemDescription.setVisibility(View.VISIBLE);
        } else {
            subTitle = null;
            vh.mPlayItemDescription.setVisibility(View.GONE);
        }

        // The start button label is set from the title just written, on every bind.
        vh.startFromButtonText.setText(vh.mPlayItemTitle.getText());

        // Any exception here is ignored, and description keeps the value from the previous bind.
        try {
            description = playerInfo[3];
        } catch (Exception e) {
        }

        // An empty marker hides any tag set earlier.
        if (!playerInfo[4].isEmpty()) {
            setCard_marker_tag(playerInfo[4], R.drawable.fl_tag_expirey_bg2);
        } else if (cardMarkerTag != null) {
            cardMarkerTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) { }
    public void setOnButtonClickListener(View.OnClickListener clickListener) {
        this.onClickListener = clickListener;
    }

    public void startOverButtonVisibility(boolean visible) {
        // visible true shows start-over and hides go-live, false does the reverse; INVISIBLE keeps
        // the hidden button's space, unlike GONE in hideAll.
        if (showButton) {
            if (visible) {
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

    private void hideAll() {
        // Guards calls made before any bind, when vh is still null.
        if (vh != null) {
            vh.startFromButton.setVisibility(View.GONE);
            vh.goLiveButton.setVisibility(View.GONE);
        }
    }
    /**
     * The getters return values from the latest bind: subTitle and imageUrl are null when the item
     * had none, and description may still hold an earlier item's value if reading it failed.
     */
    public String getPlayItemTitle() {
        return title;
    }
    public String getPlayItemDescription() {
        return description;
    }
    public String getPlayItemSubTitle() {
        return subTitle;
    }
    public String getPlayItemImageUrl() {
        return imageUrl;
    }
    /**
     * Does nothing when no holder has set cardMarkerTag yet; bgColor is applied as a background
     * drawable resource id, not as a color value.
     */
    public void setCard_marker_tag(String markerText, int bgColor) {
        if (cardMarkerTag == null) {
            return;
        }
        cardMarkerTag.setText(markerText);
        cardMarkerTag.setBackgroundResource(bgColor);
        cardMarkerTag.setVisibility(View.VISIBLE);
    }
}
