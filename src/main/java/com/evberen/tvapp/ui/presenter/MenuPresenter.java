/*
 * Renders menu entries as focusable cards whose content depends on the entry title.
 * onCreateViewHolder loads two local drawables into fields that every later bind shares.
 * onBindViewHolder resets the background image view, then checks in order for the TV Guide
 * drawable, the go-premium drawable with its title kept, or a remote icon fetched with Glide.
 * onUnbindViewHolder cancels any pending load and resets the image view, so a reused card starts
 * blank.
 */
package com.evberen.tvapp.ui.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.widget.MenuCardView;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.menu.Menu;

public class MenuPresenter extends Presenter {

    private static final String TAG = MenuPresenter.class.getSimpleName();
    /**
     * Both drawables are reloaded on each holder creation and picked by title in onBindViewHolder,
     * so a holder must be created before any bind.
     */
    private Drawable tvGuideDrawable;
    private Drawable goPremiumWithoutAd;
    private boolean isClcicked = false;


    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        YuppLog.d(TAG, "onCreateViewHolder");
        tvGuideDrawable = parent.getContext().getResources().getDrawable(R.drawable.us_ic_menu_tv_guide);
        goPremiumWithoutAd = parent.getContext().getResources().getDrawable(R.drawable.ic_gopremium);
        MenuCardView menuCardView = new MenuCardView(parent.getContext()){
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                updateSelection(selected);
            }
        };
        menuCardView.setFocusable(true);
        menuCardView.setFocusableInTouchMode(true);
        return new ViewHolder(menuCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        Menu menuInfo = (Menu) item;
        YuppLog.d(TAG, "onBindViewHolder::"+menuInfo.getTitle());

        MenuCardView menuCardView = (MenuCardView) viewHolder.view;
        menuCardView.setMenuTitle(menuInfo.getTitle());
        // The view is reset first so a recycled card does not keep a previous entry's image.
        // Entries matching no branch below end up showing only their text title.
        menuCardView.getBgMenuImageView().setVisibility(View.INVISIBLE);
        menuCardView.getBgMenuImageView().setBackground(null);


        // Title matches are case-insensitive and checked before the icon URL, so a TV Guide entry
        // uses the local drawable even when it also has an icon URL.
        if(menuInfo.getTitle().equalsIgnoreCase("TV Guide")) {
            menuCardView.getBgMenuImageView().setBackground(tvGuideDrawable);
            menuCardView.getBgMenuImageView().setVisibility(View.VISIBLE);
            menuCardView.setMenuTitle("");
        }else if(menuInfo.getTitle().equalsIgnoreCase(Constants.GO_PREMIUM_WITHOUTADS_TITLE)){
            menuCardView.getBgMenuImageView().setBackground(goPremiumWithoutAd);
            menuCardView.getBgMenuImageView().setVisibility(View.VISIBLE);
            menuCardView.setMenuTitle(menuInfo.getTitle());
            menuCardView.setMenuGoPremiumStyle(13);
        }else if (menuInfo.getIconUrl() != null && !menuInfo.getIconUrl().isEmpty()){
            // The title is blanked only inside setResource, which runs when a bitmap arrives. So
            // the text stays visible while loading and remains if no bitmap is delivered.
            Glide.with(viewHolder.view.getContext()).asBitmap().load(menuInfo.getIconUrl())
                    .into(new BitmapImageViewTarget(menuCardView.getBgMenuImageView())  {
                        @Override protected void setResource(Bitmap resource) {
                            YuppLog.e(TAG,"#onBindViewHolder#setResource");
                            menuCardView.getBgMenuImageView().setImageBitmap(resource);
                            menuCardView.setMenuTitle("");
                        }
                    });

            // The view is made visible right away, before the asynchronous load completes.
            menuCardView.getBgMenuImageView().setVisibility(View.VISIBLE);
        }
        // The separate icon view is hidden for every entry, whichever branch ran.
        menuCardView.getMenuIconView().setVisibility(View.INVISIBLE);

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Remove references to images so that the garbage collector can free up memory

        MenuCardView menuCardView = (MenuCardView)viewHolder.view;
        // The pending load, bitmap, visibility and background are all cleared so the next bind
        // starts from the same state.
        Glide.with(menuCardView.getContext()).clear(menuCardView.getBgMenuImageView());
        // Cancelling the request first also stops an earlier load's setResource from blanking the
        // title of the card's next entry.
        menuCardView.setBgMenuImage(null);
        menuCardView.getBgMenuImageView().setVisibility(View.INVISIBLE);
        menuCardView.getBgMenuImageView().setBackground(null);
    }


}
