/*
 * Pages through a list of banners, one page per Banner. Each page gets its texts, a background
 * image and, when the banner names a network, a partner logo. Each page's button keeps D-pad focus
 * from leaving the first and last page. On click it fetches bottom template info for the banner's
 * template and target path. If the reply asks for sign-in or subscription, it shows the bottom
 * rendering and logs analytics; otherwise a Player target opens a deep-link activity or the
 * external player. The context is cast to Activity and FragmentActivity, so it must be a
 * FragmentActivity.
 */
package com.evberen.ott.data.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAutoScrollAdapter extends PagerAdapter {

    private static final String TAG = "BannerAutoScrollAdapter";
    /**
     * Reassigned by every instantiateItem call, so it holds the image view of the page created
     * last; fadeIn and fadeOut animate that view.
     */
    ImageView imageView;
    private List<Banner> banners;
    private LayoutInflater inflater;
    /**
     * One flag for the whole adapter: a click on any page blocks clicks on every page until the
     * delayed reset runs 1000 ms later.
     */
    boolean isItemClicked = false;
    private Context mContext;


    /**
     * banners must be non-null because getCount reads its size; its order sets the page positions.
     */
    public BannerAutoScrollAdapter(Context context, List<Banner> banners) {
        this.mContext = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        OttCLog.e(TAG,"Autoscroll Destroy"+position);
        // object is the view that instantiateItem returned, so this undoes its addView.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
         // Inflated without attaching so the page can be filled first; addView attaches it at the
         // end.
         View view = inflater.inflate(R.layout.fl_banner_image, container, false);
        imageView = view.findViewById(R.id.image_display);
        ImageView partnerLogo = view.findViewById(R.id.partner_logo);
        Button button = view.findViewById(R.id.watchnowbtn);
        TextView title_textView = view.findViewById(R.id.bannertittle_txt);
        TextView subtitle_textView = view.findViewById(R.id.banner_sub_tittle_txt);
        TextView desc_textView = view.findViewById(R.id.decription_txt);

        title_textView.setText(banners.get(position).getTitle());
        subtitle_textView.setText(banners.get(position).getSubtitle());
        button.setText(banners.get(position).getButtonText());
        // Returning true on ACTION_DOWN consumes the key, so focus cannot leave an edge page. With
        // three banners, DPAD_RIGHT on position 2 and DPAD_LEFT on position 0 are swallowed; other
        // keys and positions return false and get default handling.
        button.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction()==KeyEvent.ACTION_DOWN){
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                        if (position == (banners.size()-1)) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                        if (position == 0) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isItemClicked) {
                    isItemClicked = true;
                    Banner itemBanner = banners.get(position);
                    String template = itemBanner.getTemplate();
                    String id = itemBanner.getTarget().getPath();
                    APIUtils.getBottomTemplateInfo((Activity) mContext, template, id, new APIUtils.APIStatusListener() {

                        @Override
                        public void onSuccess(Object response) {
                            BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) response;
                            // Both flags are strings compared case-insensitively with "true"; if
                            // either matches, the bottom rendering is shown instead of playback.
                            if(bottomTemplateInfo.getData().getShow_signin().equalsIgnoreCase("true") || bottomTemplateInfo.getData()
                                    .getShow_subscribe().equalsIgnoreCase("true")){
                                String pageId = itemBanner.getTarget().getPath();
                                String contentName = itemBanner.getTitle() != null ? itemBanner.getTitle() : null;
                                String backgroundImage = itemBanner.getImageUrl() != null ? itemBanner.getImageUrl() : null;
                                // Opens the bottom rendering on the section screen with the banner
                                // title and image, labelled with the Search_Page source.
                                NavigationUtils.showBottomRendering((FragmentActivity) mContext, template, pageId, contentName,
                                        backgroundImage, ScreenType.SECTION_SCREEN, "Search_Page","", null);
                                HashMap<String, String> params = new HashMap<>();
                                // Content type goes into the analytics params only when the target
                                // has page attributes with a non-null content type; content name
                                // likewise only when present.
                                if(itemBanner.getTarget().getPageAttributes() != null && itemBanner.getTarget().getPageAttributes().getContentType()!= null)   {
                                    params.put(AnalyticsUtils.PARAM_CONTENT_TYPE,  itemBanner.getTarget().getPageAttributes().getContentType());
                                }
                                if(contentName != null) params.put(AnalyticsUtils.PARAM_CONTENT_NAME,contentName);
                                AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.SECTION_SCREEN, params);
                            } else {
                                // Only a Player target reacts here; any other page type leaves the
                                // click without effect.
                                if(PageType.getType(itemBanner.getTarget().getPageType()).equals(PageType.Player)){
                                    // The deep-link route needs both a deeplink URL and a network
                                    // id; without either, the external player is opened with the
                                    // target path.
                                    if (itemBanner.getDeeplinkUrl() != null && itemBanner.getNetworkId() != null){
                                        Network network = NavigationUtils.getNetworkById((Activity) mContext,
                                                itemBanner.getNetworkId());
                                        // The network looked up by id picks the route: a
                                        // deep-linking network starts a new activity with the
                                        // network id and target path, any other uses the external
                                        // player.
                                        if (network.getIsDeepLinking()) {
                                            NavigationUtils.startNewActivity(mContext, "zee5", "vod",
                                                    "", itemBanner.getNetworkId(), itemBanner.getTarget().getPath());
                                        } else {
                                            NavigationUtils.navigateToExternalPlayer((FragmentActivity) mContext,
                                                    "Banner", "", itemBanner.getTarget().getPath(), null);
                                        }
                                    } else {
                                        NavigationUtils.navigateToExternalPlayer((FragmentActivity) mContext,
                                                "Banner", "", itemBanner.getTarget().getPath(), null);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // Only a session-expired error gives feedback, a popup with the
                            // session error message and an okay label; other failures are ignored.
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                Map<String, String> params = new HashMap<>();
                                params.put("dialog_key_message", mContext.getString(R.string.fl_session_error_msg));
                                params.put("dialog_key_action_label", mContext.getString(R.string.fl_action_okay));
                                NavigationUtils.showSessionExpiredPopup((Activity) mContext, params);
                            }
                        }
                    });
                    OttCLog.e(TAG,"ButtonClicked"+position);
                    // Re-enable clicks after a short delay to avoid double taps
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 1000 ms after the click on the looper of the thread that
                            // created the Handler, re-arming the click guard.
                            isItemClicked = false;
                        }
                    },1000);
                }
            }
        });


        // The SDK media manager turns the banner's image URL into an absolute path before Glide
        // loads it into this page's image view.
        Glide.with(mContext).load(APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager()
                .getImageAbsolutePath(banners.get(position).getImageUrl())).into(imageView);

        // The logo is loaded only for banners with a network id; the partner logo drawable shows
        // while loading and when the load fails.
        if (banners != null && banners.get(position) != null && banners.get(position).getNetworkId() != null) {
            int channelId = banners.get(position).getNetworkId();
            String logoImage = NavigationUtils.getNetworkBannerUrlFromId((Activity) mContext, channelId);

            Glide.with(mContext)
                    .load(logoImage)
                    .error(R.drawable.fl_ic_evberen_partner_logo)
                    .placeholder(R.drawable.fl_ic_evberen_partner_logo)
                    .into(partnerLogo);

        }
        container.addView(view, 0);
        // The page view doubles as the key object, which destroyItem removes and isViewFromObject
        // matches with equals.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Needs a page to have been instantiated first, because imageView stays null until then.
     */
    public void fadeIn(){
        Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fl_fade_in);
        imageView.startAnimation(fadeIn);
    }

    public void fadeOut(){
        Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fl_fade_out);
        imageView.startAnimation(fadeOut);
    }

    /**
     * Nothing is saved or restored across recreation: saveState returns null and restoreState
     * ignores its arguments.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
