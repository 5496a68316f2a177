/*
 * Binds UserProfile items and a view-all string onto UserProfileCardView tiles. The constructor
 * loads the shared drawables and the grid card size once. onCreateViewHolder makes a focusable
 * card whose overlay follows selection and, when the view-all flag is set, resizes it to the grid
 * size. onBindViewHolder fills the name, children and lock indicators and loads a center-cropped,
 * rounded avatar through Glide.
 */
package com.evberen.ott.ui.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.UserProfileCardView;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.user.UserProfile;

public class UserProfilePresenter extends Presenter {

    private Context mContext;
    private RequestManager mGlide;
    private Drawable mDefaultImage;
    private MediaCatalogManager mMediaCatalogManager;
    private int CARD_WIDTH;
    private int CARD_HEIGHT;
    private boolean isViewAll = false;
    private Drawable card_bg_focused_state;
    private Drawable card_default_state;

    public UserProfilePresenter(Context mContext) {
        this.mContext = mContext;
        Resources resources = mContext.getResources();
        mMediaCatalogManager = OttSDK.getInstance().getMediaManager();
        mGlide = Glide.with(mContext);
        mDefaultImage = resources.getDrawable(R.drawable.fl_ic_user_profile_default);
        card_bg_focused_state = resources.getDrawable(R.drawable.fl_card_bg_focused_state);
        card_default_state = resources.getDrawable(R.drawable.fl_card_default_state);
        CARD_WIDTH = (int) resources.getDimension(R.dimen.fl_card_grid_width);
        CARD_HEIGHT =(int) resources.getDimension(R.dimen.fl_card_grid_height);
    }

    /**
     * The flag is read only in onCreateViewHolder, so it must be set before the row creates its
     * cards; cards already created keep their size.
     */
    public void isViewAll(boolean isViewAll){
        this.isViewAll = isViewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Selected cards get the focused overlay drawable and the rest the default one; the same
        // two Drawable instances are shared by every card.
        UserProfileCardView cardView = new UserProfileCardView(mContext){
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                findViewById(R.id.focus_overlay).setBackground(selected ? card_bg_focused_state : card_default_state);
            }
        };
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        if (isViewAll)
            cardView.changeCardDimensions(CARD_WIDTH, CARD_HEIGHT);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        UserProfileCardView mProfileCardView = (UserProfileCardView) viewHolder.view;

        if (item instanceof UserProfile) {
            UserProfile profile = (UserProfile) item;

            final AppCompatImageView mImageView = mProfileCardView.getCardImageView();
            final AppCompatImageView lock_icon = mProfileCardView.getLockImageView();
            final AppCompatTextView mTittle = mProfileCardView.getProfileNameView();
            final AppCompatTextView mChildView = mProfileCardView.getProfileChildrenView();
            mTittle.setText(profile.getName());

            // getChildren and getProfileLockActive return Boolean objects; null counts as false,
            // so the indicator is hidden.
            if (profile.getChildren() != null && profile.getChildren())
                mChildView.setVisibility(View.VISIBLE);
            else
                mChildView.setVisibility(View.GONE);

            if (profile.getProfileLockActive() != null && profile.getProfileLockActive())
                lock_icon.setVisibility(View.VISIBLE);
            else
                lock_icon.setVisibility(View.GONE);

            mImageView.setVisibility(View.VISIBLE);

            // Clearing first cancels any load still pending on this recycled view, so a previous
            // profile's avatar cannot arrive after the new one.
            mGlide.clear(mImageView);
            String preference_url = profile.getImageUrl();
            // URLs of two characters or fewer start no load, e.g. "ab" is skipped while "abc" is
            // loaded; length()>2 alone already excludes the empty string.
            if (preference_url != null && !preference_url.isEmpty() && preference_url.length()>2) {
                RequestBuilder<Bitmap> requestBuilder = mGlide.asBitmap()
                        .load(mMediaCatalogManager.getImageAbsolutePath(preference_url))
                        .placeholder(mDefaultImage)
                        .error(mDefaultImage)
                        .transform(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.fl_margin_default_6)));
                requestBuilder.into(mImageView);
            }
        }else if (item instanceof String) {
            // set viewAll card view
            if ((((String) item).equalsIgnoreCase(Constants.VIEW_ALL))) {
                mProfileCardView.showViewAll();
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        UserProfileCardView mProfileCardView = (UserProfileCardView) viewHolder.view;
        // Resets the card image with resource id 0 when the card leaves the row.
        mProfileCardView.setCardImage(0);
    }

}
