/*
 * Shows cast and crew entries as focusable CastingCardView cards and accepts two item types. For
 * MovieDetail.NewCastCrew the avatar is downloaded and drawn as a rounded bitmap. For
 * CastCrewDetails the default avatar is always shown. onCreateViewHolder caches the Resources and
 * the default avatar that binding relies on. Both branches clear any pending Glide request on the
 * avatar and reset it to the default before anything new loads, so a recycled card starts from the
 * placeholder. Items of any other type only get the casting card background.
 */
package com.evberen.tvapp.ui.presenter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.widget.CastingCardView;
import com.evberen.tvapp.util.CastCrewDetails;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.MovieDetail;

public class CastingPresenter extends Presenter{
    private static final String TAG = CastingPresenter.class.getSimpleName();
    /**
     * Cached at creation because the Glide target's setResource runs after bind has returned and
     * needs Resources to build the RoundedBitmapDrawable.
     */
    private Resources mResources;

    private Drawable mDefaultImage;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "#onCreateViewHolder");
        mResources = parent.getContext().getResources();

        mDefaultImage = parent.getContext().getResources()
            .getDrawable(R.drawable.us_ic_avatar_without_background);

        CastingCardView view = new CastingCardView(parent.getContext()){

            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                findViewById(R.id.focus_overlay).setBackground(selected ? getResources().
                        getDrawable(R.drawable.us_item_app_focused_state) : null);

            }

        };

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        YuppLog.d(TAG,"#onBindViewHolder");
        final CastingCardView castingCardView = (CastingCardView) viewHolder.view;

        if(item instanceof MovieDetail.NewCastCrew){

            MovieDetail.NewCastCrew castingData = (MovieDetail.NewCastCrew) item;

            castingCardView.setCastTitle(castingData.getName());
            // A role of "Actor", in any letter case, shows an empty description, and any other
            // role is shown as given. equalsIgnoreCase is called on getRole, so a null role throws
            // NullPointerException here.
            castingCardView.setCastDescription((castingData.getRole().equalsIgnoreCase("Actor")) ? "" : castingData.getRole());
            // Cancelling the earlier request first stops a slower load for a previous person from
            // landing in this recycled card after it is rebound.
            Glide.with(viewHolder.view.getContext()).clear(castingCardView.getAvatarImageView());
            castingCardView.getAvatarImageView().setImageDrawable(mDefaultImage);
            castingCardView.getAvatarImageView().setVisibility(View.VISIBLE);
            YuppLog.d(TAG, castingData.getName() + " - "+ castingData.getIconUrl());
            // Only URLs longer than two characters start a download. Null, empty or shorter values
            // keep the default avatar set just above.
            if(castingData.getIconUrl()!=null &&
                    !castingData.getIconUrl().isEmpty() && castingData.getIconUrl().length()>2) {
                YuppLog.e(TAG, castingData.getName() + " - "+ castingData.getIconUrl());
                Glide.with(viewHolder.view.getContext())
                    .asBitmap()
                    .load(castingData.getIconUrl())
                    .centerCrop()
                    .placeholder(mDefaultImage)
                    .error(mDefaultImage)
                    .into(new BitmapImageViewTarget(castingCardView.getAvatarImageView()){
                        @Override
                        protected void setResource(@Nullable Bitmap resource) {
                            // A null bitmap falls back to the stock BitmapImageViewTarget handling
                            // instead of being wrapped in a rounded drawable.
                            if (resource == null) {
                                super.setResource(resource);
                                return;
                            }
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
                                .create(mResources, resource);
                            // The radius is half the larger side, so a 200 by 200 bitmap gets
                            // radius 100, which rounds it into a circle.
                            roundedBitmapDrawable.setCornerRadius(Math.max(resource.getWidth(),
                                resource.getHeight()) / 2f);

                            castingCardView.getAvatarImageView().setImageDrawable(roundedBitmapDrawable);
                        }
                    });
            }

        }
        else if(item instanceof CastCrewDetails){

            CastCrewDetails castingData = (CastCrewDetails) item;

            castingCardView.setCastTitle(castingData.getCastName());
            // A null or empty description hides the description view rather than showing blank
            // text.
            if(castingData.getCastDescription()!=null && !castingData.getCastDescription().isEmpty())
            {
                castingCardView.setCastDescription(castingData.getCastDescription());
            }
            else
            {
                castingCardView.hideCastDescription();
            }

            Glide.with(viewHolder.view.getContext()).clear(castingCardView.getAvatarImageView());
            castingCardView.getAvatarImageView().setImageDrawable(mDefaultImage);
            castingCardView.getAvatarImageView().setVisibility(View.VISIBLE);
        }

        // Applied after either branch and also for items that match neither type.
        castingCardView.setBackgroundResource(R.drawable.us_bg_casting_card);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
