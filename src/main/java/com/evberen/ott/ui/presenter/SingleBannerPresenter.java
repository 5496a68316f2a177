/*
 * Shows one banner card for a list of Banner items, filling its title and subtitle from the first
 * entry and making its button the focus target that opens voice search. Binding makes the card
 * itself non-focusable, so D-pad focus lands on the button, whose focus listener swaps the
 * backgrounds of the button and the banner. The context passed to the constructor must be a
 * FragmentActivity for the click to open the dialog.
 */
package com.evberen.ott.ui.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;

import com.evberen.ott.R;
import com.evberen.ott.ui.widget.helper.SingleImageCardView;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class SingleBannerPresenter extends Presenter {

    private static final String TAG = "BannerPresenter";
    private Context mContext;

    LinearLayout mVoiceSearchButton;
    ConstraintLayout mVoiceBanner;

    public SingleBannerPresenter(Context context) {
        mContext = context;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        SingleImageCardView singleImageCardView = new SingleImageCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);

            }
        };

        singleImageCardView.setFocusable(true);
        singleImageCardView.setFocusableInTouchMode(true);

        return new Presenter.ViewHolder(singleImageCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // item must be an ArrayList of Banner; only index 0 is read, and an empty list throws
        // IndexOutOfBoundsException.
        List<Banner> itemsBanner = (ArrayList<Banner>) item;
        SingleImageCardView singleImageCardView = (SingleImageCardView) viewHolder.view;
        singleImageCardView.getTittle().setText(itemsBanner.get(0).getTitle());
        singleImageCardView.getSubtittle().setText(itemsBanner.get(0).getSubtitle());

        // These fields hold the views of whichever card was bound last; the focus listener uses
        // the views of the card it belongs to.
        mVoiceSearchButton = singleImageCardView.getButton();
        mVoiceBanner = singleImageCardView.getBanner();
        final ConstraintLayout voiceBanner = mVoiceBanner;

        // Turns off the focus given at creation, so the button rather than the card receives
        // focus.
        singleImageCardView.setFocusable(false);
        singleImageCardView.setFocusableInTouchMode(false);

        mVoiceSearchButton.setFocusable(true);
        mVoiceSearchButton.setFocusableInTouchMode(true);

        // Focus gives the button its gradient and the banner its focused background; losing focus
        // restores the plain ones.
        mVoiceSearchButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean phase) {
                if(phase) {
                    view.setBackgroundResource(R.drawable.fl_voice_search_gradient_bgd_button);
                    voiceBanner.setBackgroundResource(R.drawable.fl_voice_search_gradient_bgd_withfocus);
                }else{
                    view.setBackgroundResource(R.drawable.fl_voice_search_button_without_focus);
                    voiceBanner.setBackgroundResource(R.drawable.fl_voice_search_gradient_bgd);
                }
            }
        });
        // Both listeners are set on every bind, replacing the ones set for an earlier item on the
        // same button.
        mVoiceSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.openVoiceSearchDailog((FragmentActivity) mContext);
            }
        });
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Clear the background
        SingleImageCardView singleImageCardView = (SingleImageCardView) viewHolder.view;
        singleImageCardView.setBackground(null);
    }
}
