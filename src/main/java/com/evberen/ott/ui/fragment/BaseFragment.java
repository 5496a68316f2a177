/*
 * Base for the app's screens: it holds the shared header views, a loading indicator, and five
 * overlay panels (error, empty, watchlist-empty, basic-empty and sign-in) shown inside a common
 * root container. It also forwards hardware digit keys to an on-screen keyboard listener.
 * Subclasses must call initBasicViews and initHeaderViews with their inflated layout before using
 * the show, hide or header methods, because those methods use the looked-up views directly. The
 * attaching activity is cached in mActivity and also cast to the contract type T. Most public show
 * and hide calls return early when no activity is attached and post their work to the UI thread.
 * The private helpers then choose which panel is visible.
 */
package com.evberen.ott.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.interfaces.EmptyButtonClickCallback;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.utils.loader.LoadingScaly;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;

/**
 * T is the contract interface the host activity is expected to implement; it is captured in
 * onAttach(Activity), returned by onFragmentListener and cleared in onDetach.
 */
public abstract class BaseFragment<T> extends Fragment {

     /**
      * Cached in onAttach(Context) and used by most UI methods; while it is null, those methods
      * return without doing anything.
      */
     private FragmentActivity mActivity;
     /**
      * Null before the fragment is attached and again after onDetach, so callers of
      * onFragmentListener must handle null.
      */
     private T mContract;
    /**
     * Looked up in initBasicViews and may be null if the layout has no progressBar id;
     * showProgress and isProgressShowing both check for that.
     */
    public LoadingScaly mProgressBar;
    /**
     * rootLayout is the container with id errorLayout that is shown and hidden as a whole;
     * emptyBasicLayout is one of the five panels switched by the private show helpers.
     */
    private RelativeLayout rootLayout, emptyBasicLayout;
    private AppCompatTextView errorTitle;
    private AppCompatTextView errorSubTitle;
    private AppCompatButton action_try_again;
    public ImageView appLogo;
    private TextView emptyTitle2;
    private AppCompatTextView emptyTitle;
    private AppCompatTextView emptySubTitle;

    /**
     * The panels below, together with emptyBasicLayout, are switched by the private helpers near
     * the end of the class so that, in most cases, only one is visible at a time.
     */
    private RelativeLayout emptyLayout;
    private ConstraintLayout watchlistEmptyLayout;
    private ImageView watchlistEmptyImage;
    private ImageView emptyImageView;

    private RelativeLayout errorLayout;
    private ConstraintLayout errorSignInLayout;

    private AppCompatButton signInButton, emptyBasicButton;
    private AppCompatTextView emptyBasicSubtitle, emptyBasicTitle;
    public ImageView iVVoiceSearch;
    private ImageView header_item_icon_ISP;
    private AppCompatTextView tvJustSay;
    /**
     * Kept so a repeated no-internet message can cancel the previous toast instead of queuing
     * another one.
     */
    private Toast toast;
    private ConstraintLayout ccSectionHeader;
    public ImageView iVHeaderBanner;
    private LinearLayoutCompat llLiveTvTitleLayout;
    private TextView header_screen_title_left_of_app_logo;

    /**
     * Each subclass decides which of its own views should take D-pad focus.
     */
    public abstract void requestFocusItems();
    private final String TAG = BaseFragment.class.getSimpleName();
    //Header views
    private RelativeLayout headerRootView;
    private ImageView headerIcon, header_background;
    private TextView headerTitle;
    public Button langButton;
    public Button categoriesButton, settingsButton;

    /**
     * Binds the loader, the root container, the five panels and their labels and buttons from the
     * given layout; any id the layout lacks leaves its field null.
     */
    protected void initBasicViews(View view) {
        int color;
        // The fl_transparent colour is applied to the progress frame only when the layout contains
        // one.
        color = getResources().getColor(R.color.fl_transparent);

        // initHeaderViews looks up the same id again, so whichever of the two runs last sets this
        // field.
        appLogo = view.findViewById(R.id.app_logo);

        FrameLayout frameLayout = view.findViewById(R.id.progressBarLayout);
        if (frameLayout != null)
            frameLayout.setBackgroundColor(color);

        mProgressBar = view.findViewById(R.id.progressBar);


        // Note the id naming: rootLayout uses errorLayout, while errorLayout below uses
        // error_layout, which is the inner error panel.
        rootLayout = view.findViewById(R.id.errorLayout);

        errorTitle = view.findViewById(R.id.errortitle);
        errorSubTitle = view.findViewById(R.id.errorsubtitle);
        action_try_again = view.findViewById(R.id.action_try_again);
        signInButton = view.findViewById(R.id.signin_button);

        errorLayout = view.findViewById(R.id.error_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        watchlistEmptyLayout = view.findViewById(R.id.empty_layout_2);
        watchlistEmptyImage = view.findViewById(R.id.watchlist_empty_image);
        emptyBasicLayout = view.findViewById(R.id.empty_layout_basic);
        errorSignInLayout = view.findViewById(R.id.sign_in_layout);

        emptyImageView = view.findViewById(R.id.empty_image_view);
        emptyTitle = view.findViewById(R.id.empty_title);
        emptyTitle2 = view.findViewById(R.id.empty_title_2);
        emptySubTitle = view.findViewById(R.id.empty_subtitle);
        emptyBasicTitle = view.findViewById(R.id.empty_basic_title);
        emptyBasicSubtitle = view.findViewById(R.id.empty_basic_subtitle);
        emptyBasicButton = view.findViewById(R.id.empty_basic_button);
    }

    /**
     * Caches the host activity so later UI calls can post to its thread and pass it as the Glide
     * and navigation context.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Binds the header views and wires the voice-search icon. The header starts hidden and becomes
     * visible through enableHeaderViews or updateHeaderVisibility. The listeners below are
     * attached to iVVoiceSearch without a null check, so the layout must contain that view.
     */
    protected void initHeaderViews(View view) {
        ccSectionHeader = view.findViewById(R.id.ccSectionHeader);
        iVHeaderBanner = view.findViewById(R.id.iVHeaderBanner);
        llLiveTvTitleLayout = view.findViewById(R.id.llLiveTvTitleLayout);
        header_screen_title_left_of_app_logo = view.findViewById(R.id.header_screen_title_left_of_app_logo);
        headerRootView = view.findViewById(R.id.header_top_view);
        // The header stays hidden until a screen configures it through enableHeaderViews.
        headerRootView.setVisibility(View.GONE);
        headerIcon = view.findViewById(R.id.header_item_icon);
        header_background = view.findViewById(R.id.header_background);
        header_item_icon_ISP = view.findViewById(R.id.header_item_icon_ISP);
        iVVoiceSearch = view.findViewById(R.id.iVVoiceSearch);
        tvJustSay = view.findViewById(R.id.tvJustSay);

        // D-pad focus skips the icon until the feature flag and a visible header make it focusable
        // again.
        if (iVVoiceSearch != null) {
            iVVoiceSearch.setFocusable(false);
            iVVoiceSearch.setFocusableInTouchMode(false);
        }
        appLogo = view.findViewById(R.id.app_logo);
        headerTitle = view.findViewById(R.id.header_screen_title);
        langButton = view.findViewById(R.id.action_languages);

        categoriesButton = view.findViewById(R.id.action_categories);
        settingsButton = view.findViewById(R.id.action_settings);

        // A click opens the voice search dialog through NavigationUtils, using the cached
        // activity.
        iVVoiceSearch.setOnClickListener(v -> {
            OttCLog.e(TAG, "search button clicked");
            NavigationUtils.openVoiceSearchDailog(mActivity);
        });

        // The tvJustSay hint appears only while the icon holds focus.
        iVVoiceSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tvJustSay.setVisibility(View.VISIBLE);
            } else {
                tvJustSay.setVisibility(View.GONE);
            }
        });

        // On key-down, the right, left and up presses are consumed so focus cannot leave the icon
        // in those directions. Down, other keys and key-up events return false and get normal
        // handling.
        iVVoiceSearch.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * A non-empty URL replaces the section header with the banner image, unless
     * EPG_WITH_LEFT_GENRE is set, in which case both stay hidden. A null or empty URL, for example
     * "", hides the banner and shows the section header again.
     */
    protected void setHeaderBanner(String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            if (ClientConfiguration.EPG_WITH_LEFT_GENRE) {
                //CC turn off header banner
                iVHeaderBanner.setVisibility(View.GONE);
            } else {
                iVHeaderBanner.setVisibility(View.VISIBLE);
            }

            ccSectionHeader.setVisibility(View.GONE);

            // The default banner drawable is shown while the image loads and also stays if the
            // load fails.
            Glide.with(mActivity)
                    .load(imageUrl)
                    .error(R.drawable.header_banner_default_image)
                    .placeholder(R.drawable.header_banner_default_image)
                    .into(iVHeaderBanner);
        } else {
            iVHeaderBanner.setVisibility(View.GONE);
            ccSectionHeader.setVisibility(View.VISIBLE);
       }
    }

    /**
     * Fills the header with a partner's title, icon and background; each image load falls back to
     * a bundled drawable while loading or on failure.
     */
    protected void setPartnersHeaderData(String partnerHeaderText, String partnerBackgroundUrl, String partnerHeaderIcon) {
        headerTitle.setText(partnerHeaderText);
        headerTitle.setVisibility(View.VISIBLE);

        Glide.with(mActivity)
                .load(partnerHeaderIcon)
                .error(R.drawable.fl_card_square_empty)
                .placeholder(R.drawable.fl_card_square_empty)
                .into(headerIcon);
        headerIcon.setVisibility(View.VISIBLE);

        Glide.with(mActivity)
                .load(partnerBackgroundUrl)
                .error(R.drawable.fl_ottpage_banner)
                .placeholder(R.drawable.fl_ottpage_banner)
                .into(header_background);
        header_background.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the title, icon and extra buttons for the screen given by screenKey, then decides
     * whether the whole header shows. Fixed keys are matched ignoring case; partner, language and
     * movies/by keys are matched by substring or prefix, case-sensitively. An unknown key changes
     * no labels but still makes the header visible. Most branches call title.length(), so title
     * must be non-null there; only the favorites and language branches accept null.
     */
    protected void enableHeaderViews(String screenKey, String title, String screenSubKey, int partnerNetworkID) {
        OttCLog.e("enableHeaderViews", screenKey + "," + title + "," + screenSubKey + "," + partnerNetworkID);
        headerIcon.setVisibility(View.VISIBLE);

        // Voice search and the ISP icon start hidden; only the search branch and the live-tv "act"
        // branch can show them again.
        iVVoiceSearch.setVisibility(View.GONE);
        header_item_icon_ISP.setVisibility(View.GONE);

        if (screenKey.equalsIgnoreCase("live-tv")) {
            // The "act" sub-key swaps the plain title for the live TV title layout and tries to
            // show the logged-in user's partner image.
            if (screenSubKey != null && screenSubKey.equalsIgnoreCase("act")) {
                headerTitle.setVisibility(View.GONE);
                llLiveTvTitleLayout.setVisibility(View.VISIBLE);
                //set partner image
                User appUser = APIUtils.getNewSDKInstance(mActivity).getPreferenceManager().getLoggedUser();
                if (appUser != null && appUser.getPartnerDetails()!=null && appUser.getPartnerDetails().getImageUrl() != null) {

                    String isp_icon_url = appUser.getPartnerDetails().getImageUrl();
                    if (isp_icon_url != null && !isp_icon_url.isEmpty()) {

                        header_item_icon_ISP.setVisibility(View.VISIBLE);

                        // With the memory cache skipped and DiskCacheStrategy.NONE, Glide fetches
                        // this image from the network each time instead of reusing a cached copy.
                        Glide.with(mActivity).load(isp_icon_url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(
                                header_item_icon_ISP);
                    } else {
                        header_item_icon_ISP.setVisibility(View.GONE);
                    }
                } else {
                    header_item_icon_ISP.setVisibility(View.GONE);
                }
            }

            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
                // Only a non-empty title is copied into the left-of-logo label; the fallback
                // string goes to headerTitle alone.
                header_screen_title_left_of_app_logo.setText(title);
            } else {
                headerTitle.setText(R.string.fl_live_tv);
            }

            // icons
            headerIcon.setImageResource(R.drawable.fl_menu_guide);

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        } else if (screenKey.equalsIgnoreCase("ondemand")) {
            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText("On-Demand");
            }

            // icons
            headerIcon.setImageResource(R.drawable.fl_menu_movies);

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        } else if (screenKey.equalsIgnoreCase("my-actions")) {
            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText("My Actions");
            }

            // icons
            headerIcon.setImageResource(R.drawable.fl_menu_movies);

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        } else if (screenKey.equalsIgnoreCase("movies")) {
            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText(R.string.fl_movies);
            }

            // icons
            headerIcon.setImageResource(R.drawable.fl_menu_movies);

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        } else if (screenKey.equalsIgnoreCase("tvshows")) {
            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText(R.string.fl_tv_shows);
            }

            // icons
            headerIcon.setImageResource(R.drawable.fl_menu_tvshows);

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        } else if (screenKey.equalsIgnoreCase("search")) {
            // Any exception while toggling the voice search icon is caught and ignored, and header
            // setup continues.
            try {
                if (ClientConfiguration.SHOW_VOICE_SEARCH) {
                    iVVoiceSearch.setVisibility(View.VISIBLE);
                } else {
                    iVVoiceSearch.setVisibility(View.GONE);

                }
            } catch (Exception e) {
            }

            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText(R.string.fl_search);
            }

            // icons
            headerIcon.setImageResource(R.drawable.fl_header_icon_search);
            // The search icon resource is set but then hidden, so the search screen shows no
            // header icon.
            headerIcon.setVisibility(View.GONE);

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        } else if (screenKey.equalsIgnoreCase("settings")) {
            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText(R.string.fl_settings);
            }

            // icons
            headerIcon.setImageResource(R.drawable.fl_header_icon_settings);

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        } else if (screenKey.equalsIgnoreCase("section/catch_up_tv")) {
            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText(R.string.fl_catchup);
            }

            // icons
            headerIcon.setImageResource(R.drawable.fl_header_icon_catchup);

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        } else if (screenKey.equalsIgnoreCase("catchuptv")) {
            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText(R.string.fl_catchup);
            }

            // icons
            headerIcon.setImageResource(R.drawable.fl_header_icon_catchup);

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        } else if (screenKey.equalsIgnoreCase("favorites")) {
            // labels
            if (!TextUtils.isEmpty(title)) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText(R.string.fl_watchlist);
            }

            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
            headerIcon.setVisibility(View.GONE);
        } else if (screenKey.contains("partners/") || screenKey.contains("partner/")) {
            // labels
            if (title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText("Partners");
            }
            headerTitle.setVisibility(View.GONE);
            // other components
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);

            // A partnerNetworkID of -1 or less skips the icon. Otherwise the id is turned into an
            // icon path, resolved to a full URL by the SDK media manager, and loaded into
            // headerIcon. A null path leaves the icon unchanged.
            if (partnerNetworkID > -1) {
                String partnerNetworkIconPath = NavigationUtils.getNetworkIconUrlFromId(mActivity, partnerNetworkID);
                if (partnerNetworkIconPath != null) {
                    String partnerNetworkIconUrl = OttSDK.getInstance().getMediaManager().getImageAbsolutePath(partnerNetworkIconPath);

                    Glide.with(mActivity)
                            .load(partnerNetworkIconUrl)
                            .error(R.drawable.fl_ic_filter_default)
                            .placeholder(R.drawable.fl_ic_filter_default)
                            .into(headerIcon);
                }
            }
        } else if (screenKey.startsWith("language/") || screenKey.startsWith("movies/by")) {
            if (title != null && title.length() > 0) {
                headerTitle.setText(title);
            } else {
                headerTitle.setText("");
            }
            headerIcon.setVisibility(View.GONE);
            langButton.setVisibility(View.GONE);
            categoriesButton.setVisibility(View.GONE);
        }

        // On live-tv the header stays hidden when EPG_WITH_LEFT_GENRE is set; on every other key
        // it is shown.
        if (screenKey.equalsIgnoreCase("live-tv")) {
            if (ClientConfiguration.EPG_WITH_LEFT_GENRE) {
                headerRootView.setVisibility(View.GONE);
            } else {
                headerRootView.setVisibility(View.VISIBLE);
            }

        } else {
            headerRootView.setVisibility(View.VISIBLE);
        }

        // This depends only on the feature flag, so the icon can become focusable even when an
        // earlier branch left it hidden.
        if (ClientConfiguration.SHOW_VOICE_SEARCH) {
            if (iVVoiceSearch != null) {
                iVVoiceSearch.setFocusable(true);
                iVVoiceSearch.setFocusableInTouchMode(true);
            }
        }
        // This final reset overrides the icon visibility set in the branches. A key such as
        // "partners/12" shows the icon again, while "partner/12" or "movies" ends with it hidden.
        headerIcon.setVisibility(View.GONE);
        if (screenKey.contains("partners/")) {
            headerIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Focus moves to the languages button only when it is currently visible.
     */
    void requestFocusLangButton() {
        if (langButton.getVisibility() == View.VISIBLE)
            langButton.requestFocus();
    }

    /**
     * Keeps voice-search focusability in step with the header: when the feature is on, a header
     * set to GONE or INVISIBLE makes the icon unfocusable, so D-pad focus cannot land on a hidden
     * view.
     */
    void updateHeaderVisibility(int visibility) {
        headerRootView.setVisibility(visibility);

        if (ClientConfiguration.SHOW_VOICE_SEARCH) {
            if (iVVoiceSearch != null) {
                if (headerRootView.getVisibility() == View.VISIBLE) {
                    iVVoiceSearch.setFocusable(true);
                    iVVoiceSearch.setFocusableInTouchMode(true);
                } else {
                    iVVoiceSearch.setFocusable(false);
                    iVVoiceSearch.setFocusableInTouchMode(false);
                }
            }
        }
    }

    /**
     * Receives synthetic key presses built by onKeyDown from hardware digit keys.
     */
    private KeyboardHelper.OnKeyClickListener mOnKeyClickListener;

    /**
     * Turns a hardware key event into the text it should type. Shift plus a digit gives the
     * matching symbol, for example KEYCODE_2 with shift gives "@", and KEYCODE_9 gives "(".
     * Otherwise the key's display label is used. onKeyDown passes only digit codes here, so in
     * practice the shifted-digit branches or the display label decide the result.
     */
    private String processKey(KeyEvent event) {
        int key = event.getKeyCode();
        CharSequence typedValue = "";
        if (key == KeyEvent.KEYCODE_1 && event.isShiftPressed()) {
            typedValue = "!";
        } else if (key == KeyEvent.KEYCODE_ALT_LEFT && event.isShiftPressed()) {
            typedValue = "";
        } else if (key == KeyEvent.KEYCODE_2 && event.isShiftPressed()) {
            typedValue = "@";
        } else if (key == KeyEvent.KEYCODE_3 && event.isShiftPressed()) {
            typedValue = "#";
        } else if (key == KeyEvent.KEYCODE_5 && event.isShiftPressed()) {
            typedValue = "%";
        } else if (key == KeyEvent.KEYCODE_6 && event.isShiftPressed()) {
            typedValue = "^";
        } else if (key == KeyEvent.KEYCODE_1 && event.isShiftPressed()) {
            typedValue = "?";
        } else if (key == KeyEvent.KEYCODE_4 && event.isShiftPressed()) {
            typedValue = "$";
        } else if (key == KeyEvent.KEYCODE_7 && event.isShiftPressed()) {
            typedValue = "&";
        } else if (key == KeyEvent.KEYCODE_8 && event.isShiftPressed()) {
            typedValue = "*";
        } else if (key == KeyEvent.KEYCODE_0 && event.isShiftPressed()) {
            typedValue = ")";
        } else if (key == KeyEvent.KEYCODE_9 && event.isShiftPressed()) {
            typedValue = "(";
        } else if (key == KeyEvent.KEYCODE_SLASH && event.isShiftPressed()) {
            typedValue = "?";
        } else if (key == KeyEvent.KEYCODE_VOLUME_UP) {
            typedValue = "+";
        } else if (key == KeyEvent.KEYCODE_EQUALS && event.isShiftPressed()) {
            typedValue = "+";
        } else if (key == KeyEvent.KEYCODE_APOSTROPHE && event.isShiftPressed()) {
            typedValue = "\"";
        } else if (key == KeyEvent.KEYCODE_SEMICOLON && event.isShiftPressed()) {
            typedValue = ":";
        } else {
            // For letter keys the display label is uppercase, so it is lowercased unless caps lock
            // is on; for example KEYCODE_A without caps lock gives "a".
            typedValue = String.valueOf(event.getDisplayLabel());
            if (key >= KeyEvent.KEYCODE_A && key <= KeyEvent.KEYCODE_Z && !event.isCapsLockOn()) {
                typedValue = typedValue.toString().toLowerCase();
            }
        }
        return typedValue.toString();
    }

    /**
     * Must be set before digit presses can reach the on-screen keyboard; until then onKeyDown
     * ignores them.
     */
    protected void setOnKeyClickListener(KeyboardHelper.OnKeyClickListener listener) {
        mOnKeyClickListener = listener;
    }

    /**
     * The host calls this directly; it is not a Fragment callback. Only KEYCODE_0 through
     * KEYCODE_9 are handled, and only when a listener is set. Each press is wrapped in a
     * Keyboard.Key, as if the matching key on the on-screen keyboard had been tapped.
     */
    public void onKeyDown(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (mOnKeyClickListener != null) {
                // A Keyboard is parsed from the keyboard_qwerty XML on every press, only so the
                // Row and Key constructors have a parent.
                Keyboard keyboard = new Keyboard(mActivity, com.evberen.keyboard.R.xml.keyboard_qwerty);
                Keyboard.Row row = new Keyboard.Row(keyboard);
                Keyboard.Key keyNumber = new Keyboard.Key(row);
                // codes holds the Android key code, not a character code; for example the 7 key
                // gives KEYCODE_7, while the typed text comes from label.
                keyNumber.codes = new int[]{keyCode};
                keyNumber.label = processKey(event);
                mOnKeyClickListener.onKeyClick(keyNumber);
            }
        }
    }

    /**
     * Returns the host activity cast to the contract type, or null when the fragment is detached.
     */
    public final T onFragmentListener() {
        return mContract;
    }

    /**
     * Casts the host activity to the contract type and reports a mismatch with an
     * IllegalStateException that names both classes.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        try {
            mContract = (T) activity;
        } catch (ClassCastException cce) {
            throw new IllegalStateException(activity.getClass().getSimpleName()
                    + " does not implement "
                    + BaseFragment.this.getClass().getSimpleName()
                    + "'s contract interface.", cce);
        }
        super.onAttach(activity);
    }

    /**
     * Clears the contract so no reference to the old activity's contract remains after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContract = null;
    }

    /**
     * Shows the sign-in panel, sets the root container's visibility from isVisible and focuses the
     * sign-in button. When clicked, the button navigates if the device is online; otherwise it
     * shows a short no-internet toast.
     */
    public void showBaseSignInErrorLayout(boolean isVisible, ErrorCallback tryAgainCB) {
        if (mActivity == null) return;

        mActivity.runOnUiThread(() -> {
            showSignInErrorLayout();

            if (rootLayout != null)
                rootLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            signInButton.requestFocus();
            signInButton.setOnClickListener(view -> {

                if (Utils.checkForInternet(mActivity)) {
                    // The screen types, the number and the label are passed through to
                    // NavigationUtils unchanged.
                    NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.LANDING, ScreenType.WATCHLIST, 110, "Sign_in_Clicks", "");
                } else {

                    // Cancelling the earlier toast means repeated presses replace the message
                    // instead of stacking several toasts.
                    if (toast != null)
                        toast.cancel();

                    toast = Toast.makeText(mActivity, R.string.fl_error_checkinternet, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
            // This check has no action filter, so both key-down and key-up of right, up and down
            // are consumed and focus stays on the button. Left and other keys pass through.
            signInButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        });
    }

    /**
     * Shows the error panel with the given texts and a focused retry button. On click, retry hides
     * the root, shows the loader and, on MainActivity, makes the slider menu unfocusable before
     * calling tryAgainCB. tryAgainCB must be non-null by the time the button is pressed.
     */
    public void showBaseErrorLayout(boolean isVisible, String title, String subTitle, ErrorCallback tryAgainCB) {
        //IMP:: strings should have meaningful text for better UX
        if (mActivity == null) return;

        mActivity.runOnUiThread(() -> {
            // showErrorScreen focuses retry only if it is already visible; the explicit
            // requestFocus at the end covers the first display, when the button becomes visible
            // here.
            showErrorScreen();

            if (rootLayout != null)
                rootLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            errorTitle.setText(title);
            errorSubTitle.setText(subTitle);
            action_try_again.setVisibility(View.VISIBLE);
            action_try_again.setFocusable(true);
            action_try_again.setClickable(true);
            action_try_again.setOnClickListener(v -> {
                showRootView(false);
                showProgress(true);
                if (mActivity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) mActivity;
                    mainActivity.setSliderMenuFocusable(false);
                }
                tryAgainCB.onRetryClicked();
            });

            action_try_again.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {


                    // With a MainActivity host, left returns focus to the previously selected menu
                    // item, and up and down are consumed so focus stays on retry. With any other
                    // host, every key passes through.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                        if (mActivity instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) mActivity;
                            mainActivity.giveFocusToPreviousSelectedItem(true);
                            return true;

                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (mActivity instanceof MainActivity) {
                            return true;
                        }
                    }else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mActivity instanceof MainActivity) {
                            return true;
                        }
                    }

                    return false;
                }
            });
            action_try_again.requestFocus();
        });
    }

    /**
     * Shows the same error panel and texts with the retry button hidden and unfocusable. The
     * attached click listener runs the retry steps without the slider-menu change.
     */
    public void showBaseErrorLayoutNoTryButton(boolean isVisible, String title, String subtitle, ErrorCallback tryagain_callback) {
        if (mActivity == null) return;

        mActivity.runOnUiThread(() -> {
            showErrorScreen();

            if (rootLayout != null)
                rootLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            errorTitle.setText(title);
            errorSubTitle.setText(subtitle);
            action_try_again.setVisibility(View.GONE);
            action_try_again.setFocusable(false);
            action_try_again.setClickable(false);
            action_try_again.setOnClickListener(view -> {
                showRootView(false);
                showProgress(true);
                tryagain_callback.onRetryClicked();
            });
        });
    }

    /**
     * Shows or hides the loader on the UI thread and does nothing when the layout has no loader.
     */
    public void showProgress(boolean status) {
        if (mActivity == null) return;

        mActivity.runOnUiThread(() -> {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(status ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * isShown also requires every ancestor to be visible, so a hidden parent gives false even when
     * the bar itself is VISIBLE. When called off the UI thread, a showProgress still waiting to
     * run is not reflected yet.
     */
    protected boolean isProgressShowing() {
        if (mProgressBar != null) {
            return mProgressBar.isShown();
        } else {
            return false;
        }
    }

    /**
     * With true, the error panel is selected and then the root is shown. With false, only the root
     * is hidden and the current panel choice stays as it was.
     */
    void showRootView(boolean isVisible) {
        if (mActivity == null) return;

        mActivity.runOnUiThread(() -> {
            if (isVisible) {
                showErrorScreen();
            }

            if (rootLayout != null)
                rootLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Reports whether the root container is visible, whichever panel inside it is selected.
     */
    public boolean isErrorLayoutVisible() {
        return rootLayout != null && rootLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isWatchlistEmptyLayoutVisible() {
        return watchlistEmptyLayout != null && watchlistEmptyLayout.getVisibility() == View.VISIBLE;
    }
    public boolean isSignInLayoutVisible() {
        return errorSignInLayout != null && errorSignInLayout.getVisibility() == View.VISIBLE;
    }


    public void setSignInButtonFocus(boolean focus){
        if (focus){
            if (signInButton != null) {
                signInButton.requestFocus();
            }
        }
    }

    /**
     * Focus goes to retry only while the root container is visible and the button exists.
     */
    public void giveFocusToErrorRetryButton() {
        if (isErrorLayoutVisible()) {
            if (action_try_again != null) {
                action_try_again.requestFocus();
            }
        }
    }

    /**
     * Unlike showRootView(false), this resets the panel choice to the error panel before hiding
     * the root.
     */
    void hideRootView() {
        if (mActivity == null) return;

        mActivity.runOnUiThread(() -> {
            showErrorScreen();
            if (rootLayout != null)
                rootLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Shows the root with the generic empty panel and its default image, hides the empty title and
     * the header, and sets the subtitle when msg is non-null. Inside this block, runOnUiThread
     * runs at once because the code is already on the UI thread, so showRootView first selects the
     * error panel and showEmptyScreen then replaces it.
     */
    public void showEmptyScreen(String title, String msg) {
        if (mActivity == null)
            return;
        mActivity.runOnUiThread(() -> {
            showRootView(true);
            showEmptyScreen();

            if (emptyImageView != null) {
                emptyImageView.setImageResource(R.drawable.fl_content_empty);
            }

            if (emptyTitle != null) {
                emptyTitle.setVisibility(View.GONE);
            }
            if (msg != null) {
                if (emptySubTitle != null)
                    emptySubTitle.setText(msg);
            }
            if (headerRootView != null)
                headerRootView.setVisibility(View.GONE);
        });
    }
    /**
     * Shows the watchlist-empty panel with the given title and focuses its image. The key listener
     * consumes every key except BACK, so focus stays on the image until the user goes back.
     */
    void showWatchlistEmptyScreen(String title) {
        if (mActivity == null)
            return;
        mActivity.runOnUiThread(() -> {
            showRootView(true);
            showWatchlistEmptyLayout();

            if (watchlistEmptyImage != null) {
                watchlistEmptyImage.requestFocus();
            }
            watchlistEmptyImage.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    return true;
                }
            });
            if (emptyTitle2 != null) {
                emptyTitle2.setText(title);
            }
        });
    }
    /**
     * Shows the basic empty panel with a title, an optional subtitle and an action button, then
     * focuses the button. subtitle must be non-null; a blank value such as "   " trims to length 0
     * and hides the subtitle.
     */
    void showEmptyBasicScreen(String title, String buttontext, String subtitle, EmptyButtonClickCallback buttonClickCallback) {
        if (mActivity == null)
            return;

        mActivity.runOnUiThread(() -> {

            showRootView(true);
            showEmptyBasicScreen();
            emptyBasicTitle.setText(title);

            if (subtitle.isEmpty() || subtitle.trim().length() <= 0) {
                emptyBasicSubtitle.setVisibility(View.GONE);
            } else {
                emptyBasicSubtitle.setVisibility(View.VISIBLE);
                emptyBasicSubtitle.setText(subtitle);
            }
            emptyBasicButton.setText(buttontext);
            emptyBasicButton.setOnClickListener(view -> {
                buttonClickCallback.onButtonClicked();
            });
            emptyBasicButton.requestFocus();
        });
    }

    /**
     * Works like showRootView but reads getActivity() on each call instead of the cached activity,
     * so it returns early once the fragment is detached.
     */
    public void showErrorView(boolean isVisible) {
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(() -> {
            if (isVisible) {
                showErrorScreen();
            }

            if (rootLayout != null)
                rootLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Same steps as hideRootView, checked against getActivity() instead of the cached activity.
     */
    void hideErrorView() {
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(() -> {
            showErrorScreen();

            if (rootLayout != null)
                rootLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Hides all five panels directly, without posting to the UI thread, so it must be called on
     * that thread after initBasicViews.
     */
    void hideEmptyBasicSreen() {
        errorLayout.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.GONE);
        watchlistEmptyLayout.setVisibility(View.GONE);
        emptyBasicLayout.setVisibility(View.GONE);
        errorSignInLayout.setVisibility(View.GONE);
    }

    /**
     * Selects only the generic empty panel; unlike the two-argument overload, it changes neither
     * the root container nor the texts.
     */
    public void showEmptyScreen() {
        errorLayout.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.VISIBLE);
        watchlistEmptyLayout.setVisibility(View.GONE);
        emptyBasicLayout.setVisibility(View.GONE);
        errorSignInLayout.setVisibility(View.GONE);
    }

    /**
     * Selects the error panel and hides the other four; retry takes focus only when a previous
     * call left it visible.
     */
    private void showErrorScreen(){
        errorLayout.setVisibility(View.VISIBLE);

        emptyLayout.setVisibility(View.GONE);
        watchlistEmptyLayout.setVisibility(View.GONE);
        emptyBasicLayout.setVisibility(View.GONE);
        errorSignInLayout.setVisibility(View.GONE);
        //Focus logic while showing any error screens
        if (action_try_again != null && action_try_again.getVisibility() == View.VISIBLE) {
            action_try_again.requestFocus();
        }
    }

    /**
     * Hides the error, empty and watchlist panels and shows the basic empty panel; retry takes
     * focus only when it is currently visible.
     */
    private void showEmptyBasicScreen() {
        errorLayout.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.GONE);
        watchlistEmptyLayout.setVisibility(View.GONE);
        emptyBasicLayout.setVisibility(View.VISIBLE);
        //Focus logic while showing any error screens
        if (action_try_again != null && action_try_again.getVisibility() == View.VISIBLE) {
            action_try_again.requestFocus();
        }
    }

    /**
     * Selects the sign-in panel and hides the other four; focus is handled by the caller.
     */
    private void showSignInErrorLayout() {
        errorLayout.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.GONE);
        watchlistEmptyLayout.setVisibility(View.GONE);
        emptyBasicLayout.setVisibility(View.GONE);
        errorSignInLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the watchlist-empty panel and hides the other four.
     */
    private void showWatchlistEmptyLayout() {
        errorLayout.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.GONE);
        watchlistEmptyLayout.setVisibility(View.VISIBLE);
        emptyBasicLayout.setVisibility(View.GONE);
        errorSignInLayout.setVisibility(View.GONE);
    }

    /**
     * Lets a subclass return focus to the watchlist-empty image, for example after its own views
     * have given up focus.
     */
    public void watchlistEmptyLayoutFocus() {
        if (watchlistEmptyImage!=null) {
            watchlistEmptyImage.requestFocus();
        }
    }

}
