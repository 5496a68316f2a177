/*
 * Renders the banner carousel card at the top of a Leanback row. It builds a BannerCardView, fills
 * in one Banner's text, image, partner icon and action button, and sets up a ViewPager with an
 * auto-scroll adapter and a page indicator over the whole banner list. The view references live in
 * fields that each bind overwrites, so they belong to the most recently bound card; setArrows and
 * the button's key listener act on those fields. A click on the banner button picks one route: a
 * bottom-template lookup, deeplink resolution through fetchDeepLinkInfo, the external player, or
 * generic page navigation.
 */
package com.evberen.ott.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.data.factory.BannerAutoScrollAdapter;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.widget.BannerCardView;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PageIndicator;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.Networks;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class BannerPresenter extends Presenter {
    private static final String TAG = "BannerPresenter";
    /**
     * Static, so every instance of this presenter shares it; init sets it to the banner count on
     * each bind.
     */
    private static int NUM_PAGES;
    /**
     * Static and shared across instances; each bind scrolls the pager to this page after attaching
     * the indicator at page 0.
     */
    private static int currentPage = 0;

    /**
     * Recreated on every bind over the full banner list, not just the bound item.
     */
    BannerAutoScrollAdapter bannerAutoScrollAdapter;
    Handler requestHandler = new Handler();
    /**
     * Debounce flag for the banner button. A click sets it, and a runnable posted for 1000 ms
     * clears it, so any click inside that second does nothing.
     */
    boolean isItemClicked = false;
    boolean stopSliding = false;
    private Runnable animateViewPager;
    private Handler handler;
    /**
     * Delays in milliseconds: 5000 is 5 s and 10000 is 10 s.
     */
    private final static long ANIM_VIEWPAGER_DELAY = 5000;
    private final static long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    private final Context mContext;
    private List<Banner> mBanners;
    private PageIndicator mIndicator;
    private ViewPager viewpager;
    private ImageView iVSideLeft,iVSideRight;

    /**
     * Index of the banner the user is on, counted by D-pad presses on the banner button and kept
     * within 0 to size-1; onViewAttachedToWindow passes it to setArrows.
     */
    public int position = 0;
    private MediaCatalogManager mImageManager;
    private OttSDK mOttSdk;
    private Drawable default_empty_state_banner;

    private Drawable card_bg_focused_state;
    DisplayMetrics displayMetrics;
    private LinearLayout imdbLayout;
    private View viewGradient;

    private ImageView imageView;
    /**
     * These three hold the latest deeplink lookup result; fetchDeepLinkInfo resets them to empty
     * strings before each request.
     */
    private String contentCode = "";
    private String appPackage = "";
    private String partnerCode = "";

    Drawable ic_left_inActive, ic_right_active;
    TextView bannerTittle, bannerImdbValue, bannerSubTittle, bannerdescTxt;
    Button mBannerButton;

    /**
     * The context must be an Activity for the SDK lookup and a MainActivity for the display
     * metrics cast; any other context throws ClassCastException here. The drawables are loaded
     * once and reused by every bind.
     */
    public BannerPresenter(Context context, List<Banner> list) {
        this.mContext = context;
        this.mBanners = list;
        default_empty_state_banner = context.getResources().getDrawable(R.drawable.fl_default_empty_state_banner);
        // The media manager turns the banners' relative image and icon paths into absolute URLs
        // that Glide can load.
        mImageManager = APIUtils.getOTTSdkInstance((Activity) context).getMediaManager();

        card_bg_focused_state = context.getDrawable(R.drawable.fl_card_bg_focused_state_shadows);


        //Get the widt of Screen to set Background Image
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // widthPixels from these metrics is later used to stretch the banner layout, image and
        // gradient to the full screen width.
        displayMetrics = displaymetrics;

    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // Runs each time the card is attached again, for example when it scrolls back into view,
        // so the arrows match the current position.
        OttCLog.e("position", position+"");
        // Depends on the arrow drawables and side image views set during bind; it reads whatever
        // card was bound last.
        setArrows(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Falls back to a fresh SDK instance when the activity has none, so the later
        // configuration checks have an instance to query.
        mOttSdk = APIUtils.getOTTSdkInstance((Activity) mContext);
        if (mOttSdk == null) {
            mOttSdk = APIUtils.getOttSDKNewInstance(mContext);
        }

        // The anonymous subclass swaps the focus overlay's background: the shadowed focus drawable
        // while selected, none otherwise.
        BannerCardView bannerCardView = new BannerCardView(mContext) {
           @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                findViewById(R.id.focus_overlay).setBackground(selected ? card_bg_focused_state : null);
            }
        };
        // The card itself takes no focus in either mode; focus is left to its child controls such
        // as the button and the search icon.
        bannerCardView.setFocusable(false);
        bannerCardView.setFocusableInTouchMode(false);
        bannerCardView.setVisibility(View.VISIBLE);

        return new ViewHolder(bannerCardView);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        final BannerCardView bannerCardView = (BannerCardView) viewHolder.view;
        // Overwritten on each bind, so it refers to the image view of the last bound card.
        imageView = bannerCardView.getBannerImageView();
        final Banner banner = (Banner) item;
        ImageView bannerImageView = bannerCardView.getBannerImageView();
        final RelativeLayout bannerLayout = bannerCardView.getBannerLayout();
        bannerImageView.setVisibility(View.VISIBLE);

        //Getting views reference from card view layout
        viewpager = bannerCardView.getViewpager();
        // These assignments repoint the shared fields at this card's children; listeners added
        // later in this method capture the fields, not local copies.
        mIndicator = bannerCardView.getCirclePageIndicator();
        iVSideLeft = bannerCardView.getSideLeftImageView();
        iVSideRight = bannerCardView.getSideRightImageView();
        mBannerButton = bannerCardView.getmBannerButton();
        bannerdescTxt = bannerCardView.getBannerdescTxt();
        bannerSubTittle = bannerCardView.getBannerSubTittle();
        imdbLayout = bannerCardView.getImdbArea();
        bannerImdbValue = bannerCardView.getBannerImdbValue();
        bannerTittle = bannerCardView.getBannerTitle();
        viewGradient = bannerCardView.getViewGradient();

        // Applies only to a single-banner list whose banner has no image. It writes the app's
        // default TV banner URL into the Banner object, so later binds of the same object take the
        // normal image path. If that banner also has no target, the button is hidden and the
        // layout shrinks to the fl_margin_default_50 height with a transparent background.
        if (mBanners.size() == 1 && banner.getImageUrl() == null) {
            viewGradient.setVisibility(View.GONE);
            banner.setImageUrl(APIUtils.getOTTSdkInstance((Activity) mContext).getApplicationManager().getAppConfigurations().getDefaultTvBanner());
            if (mBanners.get(0).getTarget() == null) {
                mBannerButton.setVisibility(View.GONE);
                bannerLayout.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.fl_margin_default_50);
                bannerLayout.setBackgroundColor(mContext.getResources().getColor(R.color.fl_transparent));
            }

        }

        // With one banner there is nothing to page to, so both arrows are hidden. With several,
        // the button is forced visible.
        if (mBanners.size() == 1) {
            iVSideLeft.setVisibility(View.GONE);
            iVSideRight.setVisibility(View.GONE);
        } else {
            mBannerButton.setVisibility(View.VISIBLE);
        }

        // The indicator is attached at page 0 first, then the pager smooth-scrolls to the shared
        // currentPage.
        bannerAutoScrollAdapter = new BannerAutoScrollAdapter(mContext, mBanners);
        viewpager.setAdapter(bannerAutoScrollAdapter);
        mIndicator.setViewPager(viewpager,0);
        viewpager.setCurrentItem(currentPage, true);
        init();

        Resources res = mContext.getResources();
        final int search_hover_text_color = res.getColor(R.color.fl_search_hover_text_color);
        final int search_text_color = res.getColor(R.color.fl_search_text_color);
        final int ic_search_hover = R.drawable.fl_ic_search_banner_hover;
        int ic_search_static = R.drawable.fl_ic_search_banner;
        // These drawables are only loaded here, so setArrows needs a bind to have run first.
        ic_left_inActive = res.getDrawable(R.drawable.fl_arrow_left);
        ic_right_active = res.getDrawable(R.drawable.fl_arrow_right);

        //Set data into view accoring to banner object
        bannerTittle.setText(banner.getTitle());
        bannerSubTittle.setText(banner.getSubtitle());
        // A null or empty description leaves the text view INVISIBLE, which keeps its space in the
        // layout.
        if (banner.getDescription() != null && !banner.getDescription().isEmpty()) {
            bannerdescTxt.setText(banner.getDescription());
            bannerdescTxt.setVisibility(View.VISIBLE);
        } else {
            bannerdescTxt.setVisibility(View.INVISIBLE);
        }
        bannerdescTxt.setVisibility(View.INVISIBLE);
        // Without button text from the banner, the button keeps whatever text it already has, from
        // the layout or an earlier bind.
        if (banner.getButtonText() != null && !banner.getButtonText().isEmpty()) {
            mBannerButton.setText(banner.getButtonText());
        }
        String url = banner.getImageUrl();
        // Only a non-empty URL triggers loading. Glide shows the empty-state banner drawable as
        // the placeholder and on error. Width resizing is skipped when there is no URL.
        if (url != null && !url.equalsIgnoreCase("")) {
            Glide.with(mContext).load(mImageManager.getImageAbsolutePath(banner.getImageUrl())).error(default_empty_state_banner).placeholder(default_empty_state_banner).into(bannerImageView);

            //setting banar layout width
            int width = displayMetrics.widthPixels;
            bannerLayout.getLayoutParams().width = width;
            bannerImageView.getLayoutParams().width = width;
            viewGradient.getLayoutParams().width = width;
        }

        // If network logo visible key is true, show network image, else hide

        if (mOttSdk != null && mOttSdk.getApplicationManager() != null && mOttSdk.getApplicationManager().getAppConfigurations() != null
                && mOttSdk.getApplicationManager().getAppConfigurations().getShowBannerPartnerIcon() != null &&
                mOttSdk.getApplicationManager().getAppConfigurations().getShowBannerPartnerIcon().equals("true")) {
            // Reached only when the configuration flag equals the exact, case-sensitive string
            // "true". If the banner then has no network icon, the partner view keeps its previous
            // visibility.
            if (banner.getNetworkIcon() != null && !banner.getNetworkIcon().isEmpty()) {
                String networkURL = mImageManager.getImageAbsolutePath(banner.getNetworkIcon());
                Glide.with(mContext).load(networkURL).into(bannerCardView.getPartnerImageView());
                bannerCardView.getPartnerImageView().setVisibility(View.VISIBLE);
            }
        } else
            bannerCardView.getPartnerImageView().setVisibility(View.INVISIBLE);

        // On ACTION_DOWN, RIGHT moves position up to the last index and LEFT moves it down to 0.
        // With 3 banners starting at 0, three RIGHT presses give 1, 2, 2. The listener returns
        // false, so the key event keeps propagating and the actual focus or page movement happens
        // elsewhere.
        mBannerButton.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (position != mBanners.size()-1) {
                            position = position + 1;
                        }

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // At the first banner it returns early; the result is the same false as
                        // the normal path.
                        if (position == 0) {
                            return false;
                        } else {
                            position = position - 1;
                        }
                    }
                }

                return false;
            }
        });

        //Binding the items in the banner with its states
        bannerCardView.getSearchicon().setBackgroundResource(ic_search_static);
        // Focus changes swap the search icon between its hover and static backgrounds and recolor
        // the search label to match.
        bannerCardView.getSearchicon().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bannerCardView.getSearchicon().setBackgroundResource(ic_search_hover);
                    bannerCardView.getSerachtxt().setTextColor(search_hover_text_color);
                } else {
                    bannerCardView.getSearchicon().setBackgroundResource(ic_search_static);
                    bannerCardView.getSerachtxt().setTextColor(search_text_color);
                }
            }
        });
        // Opens search with an empty query and HOME as the originating screen type.
        bannerCardView.getSearchicon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.SCREEN_TYPE, String.valueOf(ScreenType.HOME));
                NavigationUtils.navigateToSearch(((FragmentActivity) mContext), "", bundle);
            }
        });

        mBannerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything below runs at most once per second; see the isItemClicked field.
                if (!isItemClicked) {
                    isItemClicked = true;

                    // The menu code comes from the selected entry of MainActivity's menu list, or
                    // is empty for other activities; it feeds the carousel-click analytics event.
                    String menuCode = ((FragmentActivity) mContext) instanceof MainActivity ? ((MainActivity) (FragmentActivity) mContext).menuList.get(((MainActivity) (FragmentActivity) mContext).selectedMenuPosition).getCode() : "";
                    AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_CAROUSEL_CLICKED, AnalyticsManager.getInstance().generateCarouselClicked((FragmentActivity) mContext, menuCode, banner.getTitle()));
                    // Disable onclick after single tap
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isItemClicked = false;
                        }
                    }, 1000);

                    // templateCode and targetPath are final so the asynchronous template callback
                    // below can read them; targetPath is null when the banner has no target.
                    final String templateCode = banner.getTemplate();
                    // The target path is null when the banner carries no target.
                    final String targetPath = banner.getTarget() != null ? banner.getTarget().getPath() : null;
                    // Routing order matters because the first matching branch wins. A non-empty
                    // template goes through the template lookup. Otherwise the checks run in
                    // order: page-attribute deeplink flag, banner deeplink flag, Player page type,
                    // a "/play/" path, then generic page navigation.
                    if (templateCode != null && !templateCode.equalsIgnoreCase("")) {
                        Networks networks = null;
                        // The partner code is sent to analytics only when the banner's network id
                        // resolves to a known network.
                        if (banner.getNetworkId() != null) {
                            networks = NavigationUtils.getNetworkById((Activity) mContext, banner.getNetworkId());
                        }
                        if (networks != null) {
                            AnalyticsUtils.getInstance().updateUserProperty((Activity) mContext, "Last_Clicked_Partner", networks.getCode());
                        }
                        AnalyticsUtils.getInstance().updateUserProperty((Activity) mContext, "Last_Clicked_Content", banner.getTitle());
                        // Asynchronous: navigation happens in onSuccess or onFailure, after the
                        // click handler has returned.
                        APIUtils.getBottomTemplateInfo((Activity) mContext, templateCode, targetPath, new APIUtils.APIStatusListener() {
                            @Override
                            public void onSuccess(Object object) {
                                BottomTemplateInfo mTemplateInfo = (BottomTemplateInfo) object;
                                OttCLog.e("DEBUG", "PageType.getType(banner.getTarget().getPageType() + " + PageType.getType(banner.getTarget().getPageType()));
                                // A template asking for sign-in or subscription shows the bottom
                                // rendering for the target path instead of navigating. Both flags
                                // are compared ignoring case against "true".
                                if (mTemplateInfo.getData().getShow_signin().equalsIgnoreCase("true") ||
                                        mTemplateInfo.getData().getShow_subscribe().equalsIgnoreCase("true")) {
                                    String path = banner.getTarget().getPath();
                                    String title = null;
                                    if (banner.getTitle() != null) {
                                        title = banner.getTitle();
                                    }
                                    String imageUrl = null;
                                    if (banner.getImageUrl() != null) {
                                        imageUrl = banner.getImageUrl();
                                    }
                                    NavigationUtils.showBottomRendering(((FragmentActivity) mContext), templateCode, path, title, imageUrl, ScreenType.SECTION_SCREEN, "Home_Menu", "", null);
                                    // Content type and name go into the analytics parameters only
                                    // when present; an absent key stays out of the map rather than
                                    // being stored as null.
                                    HashMap<String, String> contentParams = new HashMap<>();
                                    if (banner.getTarget().getPageAttributes() != null && banner.getTarget().getPageAttributes().getContentType() != null) {
                                        contentParams.put(AnalyticsUtils.PARAM_CONTENT_TYPE, banner.getTarget().getPageAttributes().getContentType());
                                    }
                                    if (title != null) {
                                        contentParams.put(AnalyticsUtils.PARAM_CONTENT_NAME, title);
                                    }
                                    AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.SECTION_SCREEN, contentParams);
                                } else if (PageType.getType(banner.getTarget().getPageType()).equals(PageType.Player)) {
                                    //isDeeplinking flag in page attributes (V2)
                                    if (banner.getTarget() != null && banner.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(banner.getTarget().getPageAttributes().getIsDeeplinking()) &&
                                            banner.getTarget().getPageAttributes().getIsDeeplinking().equalsIgnoreCase("true") && !TextUtils.isEmpty(banner.getTarget().getPath())) {
                                        // The page-attributes flag (V2) is checked before the
                                        // banner-level flag (V1), so V2 wins when both are set.
                                        // The target path is passed as both the lookup path and
                                        // the target data.
                                        fetchDeepLinkInfo(banner.getTarget().getPath(), banner.getTarget().getPath(), banner.getTarget().getPageAttributes().getContentType());
                                    }
                                    //isDeeplinking flag on the banner (V1)
                                    else if (banner.getTarget() != null && !TextUtils.isEmpty(banner.getIsDeeplinking()) &&
                                            banner.getIsDeeplinking().equalsIgnoreCase("true") && !TextUtils.isEmpty(banner.getTarget().getPath())) {
                                        // This call also reads the target's page attributes when
                                        // they are present.
                                        fetchDeepLinkInfo(banner.getTarget().getPath(), banner.getTarget().getPath(), banner.getTarget().getPageAttributes() != null ? banner.getTarget().getPageAttributes().getContentType() : null);
                                    } else {
                                        // A Player page with no deeplink flag opens the external
                                        // player directly, with an empty image argument.
                                        NavigationUtils.navigateToExternalPlayer(((FragmentActivity) mContext), "Banner", "", banner.getTarget().getPath(), null);
                                    }
                                } else {
                                    //isDeeplinking flag in page attributes (V2)
                                    if (banner.getTarget() != null && banner.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(banner.getTarget().getPageAttributes().getIsDeeplinking()) &&
                                            banner.getTarget().getPageAttributes().getIsDeeplinking().equalsIgnoreCase("true") && !TextUtils.isEmpty(banner.getTarget().getPath())) {
                                        fetchDeepLinkInfo(banner.getTarget().getPath(), banner.getTarget().getPath(), banner.getTarget().getPageAttributes().getContentType());
                                    }
                                    //isDeeplinking flag on the banner (V1)
                                    else if (banner.getTarget() != null && !TextUtils.isEmpty(banner.getIsDeeplinking()) &&
                                            banner.getIsDeeplinking().equalsIgnoreCase("true") && !TextUtils.isEmpty(banner.getTarget().getPath())) {
                                        fetchDeepLinkInfo(banner.getTarget().getPath(), banner.getTarget().getPath(), banner.getTarget().getPageAttributes() != null ? banner.getTarget().getPageAttributes().getContentType() : null);
                                    } else {
                                        // A missing target or page type becomes an empty page type
                                        // for performPageNavigation.
                                        String pageType = (banner.getTarget() != null && banner.getTarget().getPageType() != null) ? banner.getTarget().getPageType() : "";
                                        NavigationUtils.performPageNavigation(((FragmentActivity) mContext), pageType, banner, ScreenType.BANNERS, "Banner", "Banners", banner.getTitle());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                // On failure, the bottom rendering is still shown when online,
                                // with empty title and image; offline, only a toast appears.
                                if (Utils.checkForInternet(mContext)) {
                                    NavigationUtils.showBottomRendering(((FragmentActivity) mContext), templateCode, targetPath, "", "", ScreenType.SECTION_SCREEN, "Home_Menu", "", null);
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (banner.getTarget() != null && banner.getTarget().getPageAttributes() != null && !TextUtils.isEmpty(banner.getTarget().getPageAttributes().getIsDeeplinking()) &&
                            banner.getTarget().getPageAttributes().getIsDeeplinking().equalsIgnoreCase("true") && !TextUtils.isEmpty(banner.getTarget().getPath())) {
                        fetchDeepLinkInfo(banner.getTarget().getPath(), banner.getTarget().getPath(), banner.getTarget().getPageAttributes().getContentType());
                    }
                    //isDeeplinking flag on the banner (V1)
                    else if (banner.getTarget() != null && !TextUtils.isEmpty(banner.getIsDeeplinking()) &&
                            banner.getIsDeeplinking().equalsIgnoreCase("true") && !TextUtils.isEmpty(banner.getTarget().getPath())) {
                        fetchDeepLinkInfo(banner.getTarget().getPath(), banner.getTarget().getPath(), banner.getTarget().getPageAttributes() != null ? banner.getTarget().getPageAttributes().getContentType() : null);
                    } else if (banner.getTarget() != null && banner.getTarget().getPageType() != null && !banner.getTarget().getPageType().equalsIgnoreCase("") && PageType.getType(banner.getTarget().getPageType()).equals(PageType.Player)) {
                        NavigationUtils.navigateToExternalPlayer(((FragmentActivity) mContext), "Banner", banner.getImageUrl() != null ? banner.getImageUrl() : "", targetPath, null);
                    } else if (banner.getTarget() != null && banner.getTarget().getPath() != null && banner.getTarget().getPath().toLowerCase().contains("/play/")) {
                        NavigationUtils.navigateToExternalPlayer(((FragmentActivity) mContext), "Banner", banner != null ? banner.getImageUrl() : "", targetPath, null);
                    } else {
                        // Same default as the template branch: a missing target or page type
                        // yields an empty page type.
                        String pageType = (banner.getTarget() != null && banner.getTarget().getPageType() != null) ? banner.getTarget().getPageType() : "";
                        NavigationUtils.performPageNavigation(((FragmentActivity) mContext), pageType, banner, ScreenType.BANNERS, "Banner", "Banners", banner.getTitle());
                    }
                }
            }
        });

    }

    /**
     * Resolves deeplinkPath through the SDK singleton's media manager, then opens the content with
     * the resolved content and partner codes. Each code is copied only when non-blank after
     * trimming, otherwise it stays the empty string set below. A non-null error shows its message
     * as a toast; a null error produces no feedback.
     */
    public void fetchDeepLinkInfo(final String deeplinkPath, final String targetpathData, final String contentType) {
        // The reset keeps a previous lookup's codes from leaking into this navigation when the new
        // response lacks them.
        appPackage = "";
        contentCode = "";
        partnerCode = "";
        OttSDK.getInstance().getMediaManager().getDeeplinkInfo(deeplinkPath, new MediaCatalogManager.MediaCatalogCallback<DeeplinkInfo>() {
            @Override
            public void onSuccess(DeeplinkInfo deeplinkInfo) {
                if (deeplinkInfo != null && deeplinkInfo.getContentCode() != null && deeplinkInfo.getContentCode().trim().length() > 0) {
                    contentCode = deeplinkInfo.getContentCode();
                }
                if (deeplinkInfo != null && deeplinkInfo.getPartnerCode() != null && deeplinkInfo.getPartnerCode().trim().length() > 0) {
                    partnerCode = deeplinkInfo.getPartnerCode();
                }
                NavigationUtils.startNewActivity(mContext, contentCode, contentType, targetpathData, partnerCode);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (error != null) {
                    OttCLog.e("detailsFragmentDeepLinkError", " " + error.getMessage());
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the keys from the partner code, e.g. "abc" gives isDeeplinking_abc and target_abc. It
     * returns the target value's string form only when the flag is a String equal to "true"
     * ignoring case, so a JSON boolean true does not match. It returns null for a blank code, a
     * missing key, or a JSONException.
     */
    private String getPartnerDeeplinkPath(BottomTemplateInfo mTemplateInfo, String partnerCode) {
        String isDeepLinking = "isDeeplinking_" + partnerCode;
        if (partnerCode != null && partnerCode.trim().length() > 0 && mTemplateInfo != null && mTemplateInfo.getTemplateResponseJson() != null && mTemplateInfo.getTemplateResponseJson().has(isDeepLinking)) {
            try {
                Object isDeepLinkingObj = mTemplateInfo.getTemplateResponseJson().get(isDeepLinking);
                if (isDeepLinkingObj != null && isDeepLinkingObj instanceof String && ((String) isDeepLinkingObj).equalsIgnoreCase("true")) {
                    String targetKey = "target_" + partnerCode;
                    if (mTemplateInfo.getTemplateResponseJson().has(targetKey)) {
                        return mTemplateInfo.getTemplateResponseJson().get(targetKey).toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Turns focusability on or off together, in both normal and touch mode, for the search icon,
     * language button and settings action.
     */
    private void getFouse(boolean isfocusable, BannerCardView bannerCardView){
        bannerCardView.getSearchicon().setFocusable(isfocusable);
        bannerCardView.getSearchicon().setFocusableInTouchMode(isfocusable);
        bannerCardView.getLanguagebtn().setFocusable(isfocusable);
        bannerCardView.getLanguagebtn().setFocusableInTouchMode(isfocusable);
        bannerCardView.getAction_settings().setFocusable(isfocusable);
        bannerCardView.getAction_settings().setFocusableInTouchMode(isfocusable);
    }


    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        BannerCardView bannerCardView = (BannerCardView) viewHolder.view;
        // Only the card background is cleared; listeners and loaded images stay until the next
        // bind replaces them.
        bannerCardView.setBackground(null);

    }


    private void init() {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Records the page count in the static field shared by all instances.
        NUM_PAGES = mBanners.size();
    }

    /**
     * Uses the side image views from the last bind. With 3 banners: position 0 shows only the
     * right arrow, position 2 only the left, and position 1 both. A single banner takes the first
     * branch, since 0 is checked before size-1, and the size check there keeps the right side
     * hidden.
     */
    public void setArrows(int currentPosition){
        // The first and last branches hide one side and show the other, except that a single
        // banner keeps both sides hidden.
        if(currentPosition == 0){
            iVSideLeft.setImageDrawable(ic_left_inActive);
            iVSideRight.setImageDrawable(ic_right_active);

            iVSideLeft.setRotation(0.0f);
            iVSideRight.setRotation(0.0f);

            iVSideLeft.setVisibility(View.GONE);
            iVSideRight.setVisibility(mBanners.size() > 1 ? View.VISIBLE : View.GONE);
        }else if(currentPosition == mBanners.size() - 1){
            // The right-arrow image rotated 180 degrees serves as the left arrow here. The right
            // side gets the inactive drawable but is hidden anyway.
            iVSideLeft.setImageDrawable(ic_right_active);
            iVSideRight.setImageDrawable(ic_left_inActive);

            iVSideLeft.setRotation(180.0f);
            iVSideRight.setRotation(180.0f);

            iVSideRight.setVisibility(View.GONE);
            iVSideLeft.setVisibility(View.VISIBLE);
        }else{
            // Middle positions reuse the same active drawable on both sides, and only the left one
            // is rotated to point left.
            iVSideLeft.setImageDrawable(ic_right_active);
            iVSideRight.setImageDrawable(ic_right_active);

            iVSideLeft.setRotation(180.0f);
            iVSideRight.setRotation(0.0f);

            iVSideLeft.setVisibility(View.VISIBLE);
            iVSideRight.setVisibility(View.VISIBLE);
        }
    }

}
