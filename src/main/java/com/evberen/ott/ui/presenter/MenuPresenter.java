/*
 * A Leanback presenter that builds focusable MenuCardView tiles and fills them from three kinds of
 * row item: a Menu, a Card shown as a circular poster, or the view-all marker string. Images are
 * loaded with Glide from locations that MediaCatalogManager resolves from each item's image path.
 * A Menu tile shows its code as text until an icon bitmap arrives, and then blanks the text.
 * Unbinding cancels the holder's Glide request and hides the image, so each bind starts from an
 * empty tile.
 */
package com.evberen.ott.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.MenuCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Menu;

public class MenuPresenter extends Presenter {

    /**
     * Resolves the relative image paths carried by menus and cards into the absolute locations
     * that Glide loads.
     */
    private MediaCatalogManager mImageManager;
    private Context mContext;
    private boolean isViewAll = false;
    private RequestManager glide;

    /**
     * The context must be an Activity, because the SDK lookup casts it; any other Context throws
     * ClassCastException here.
     */
    public MenuPresenter(Context context) {
        mContext = context;
        // The RequestManager follows this context's lifecycle, so loads stop when that Activity
        // stops.
        glide = Glide.with(mContext);
        mImageManager = APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // An anonymous subclass is used so a selection change also swaps the focus overlay's
        // background, drawing the ring only while selected.
        MenuCardView nCardView = new MenuCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);

                // The focus drawable is fetched from resources on every selection change, not
                // cached.
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.fl_circle_card_bg_focus);

                findViewById(R.id.focus_overlay).setBackground(
                        selected ? drawable : null);
            }
        };

        nCardView.setFocusable(true);
        nCardView.setFocusableInTouchMode(true);
        return new Presenter.ViewHolder(nCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The instanceof check is already false for null, so a null item matches no branch and
        // leaves the holder untouched.
        if (item != null && item instanceof Menu) {
            Menu menu = (Menu) item;
            // The menu's code is used as the visible title until an icon loads over it.
            String title = menu.getCode();

            MenuCardView menuCardView = ((MenuCardView) viewHolder.view);
            menuCardView.setMenuTitle(title);

            ImageView imageView = menuCardView.getBgMenuImageView();
            // The image starts hidden and becomes visible only when one of the two loads below is
            // started; a menu with no icon path and no code keeps only its text title.
            imageView.setVisibility(View.INVISIBLE);

            if (menu.getIconImagePath() != null && !menu.getIconImagePath().isEmpty()) {

                // On success the target sets the bitmap and clears the title, so icon and text
                // never show together; on a failed load the title stays.
                glide.asBitmap().load(mImageManager.getImageAbsolutePath(menu.getIconImagePath())).into(new BitmapImageViewTarget(imageView) {

                    @Override
                    protected void setResource(Bitmap resource) {

                        imageView.setImageBitmap(resource);
                        ((MenuCardView) viewHolder.view).setMenuTitle("");

                    }
                });
                // Visibility is set as soon as the request starts, before the bitmap arrives.
                imageView.setVisibility(View.VISIBLE);
            } else {
                if (menu.getCode() != null) {
                    if (menu.getCode() != null && !menu.getCode().isEmpty()) {

                        // Without an icon path, a file name is built from the code: code "home"
                        // gives "menu,home.png", resolved through the media manager.
                        glide.asBitmap().load(mImageManager.getImageAbsolutePath("menu," + menu.getCode() + ".png")).into(new BitmapImageViewTarget(imageView) {

                            @Override
                            protected void setResource(Bitmap resource) {
                                imageView.setImageBitmap(resource);
                                ((MenuCardView) viewHolder.view).setMenuTitle("");

                            }
                        });
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            ((MenuCardView) viewHolder.view).getMenuIconView().setVisibility(View.INVISIBLE);

        } else if (item instanceof Card) {
            // The Card branch leaves the title and menu icon as they are and only drives the
            // background image.
            Card. PosterDisplay display = ((Card) item).getDisplay();
            MenuCardView cardView = (MenuCardView) viewHolder.view;
            ImageView cardImageView = cardView.getBgMenuImageView();

            cardView.getBgMenuImageView().setVisibility(View.VISIBLE);

            // Both placeholder and error use the default circle poster; with no display or no URL,
            // no load starts and the visible image view keeps whatever it holds.
            if (display != null && display.getImageUrl() != null) {
                glide.load(mImageManager.getImageAbsolutePath(display.getImageUrl()))
                        .error(R.drawable.fl_default_circle_poster)
                        .placeholder(R.drawable.fl_default_circle_poster)
                        .into(cardView.getBgMenuImageView());
            }
        } else if (item instanceof String) {
            // Only a string equal to Constants.VIEW_ALL, ignoring case, is drawn, using a fixed
            // drawable; any other string leaves the holder unchanged.
            if (((String) item).equalsIgnoreCase(Constants.VIEW_ALL)) {
                OttCLog.e("MenuPresenter", "view all");
                MenuCardView viewAllCardView = (MenuCardView) viewHolder.view;
                viewAllCardView.getBgMenuImageView().setVisibility(View.VISIBLE);
                viewAllCardView.getBgMenuImageView().setImageDrawable(mContext.getDrawable(R.drawable.fl_card_square_view_all));
            }
        }
    }

    /**
     * Clears the pending load, image, visibility and background so a recycled holder starts blank
     * before the next bind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageView imageView = ((MenuCardView) viewHolder.view).getBgMenuImageView();
        // Cancelling the request first stops a late bitmap from the previous item landing on the
        // recycled view and blanking the new item's title through setResource.
        glide.clear(imageView);
        ((MenuCardView) viewHolder.view).setBgMenuImage(null);
        imageView.setVisibility(View.INVISIBLE);
        imageView.setBackground(null);
    }

    public void isViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }
}
