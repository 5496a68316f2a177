/*
 * Builds a vertical side menu from a list of Menu entries and switches it between a collapsed,
 * icon-only state and an expanded state that shows labels. Items arrive either through the list
 * constructor or through the "menuItems" argument bundle, which is read in onAttach. onCreateView
 * then binds the views, caches the host MainActivity and builds the adapter. The fragment shares
 * state with MainActivity both ways: it writes sliderHasFocus, homeMenuPosition,
 * settingsMenuPosition and languagePosition, and it reads selectedMenuPosition and isLiveTv to
 * decide highlighting and logo visibility. The inner adapter draws each entry by its code or
 * target path and passes clicks and key events to the SliderListener.
 */
package com.evberen.ott.ui.fragment.sliderMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.R;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.interfaces.SliderListener;
import com.evberen.ott.ui.interfaces.SliderVisibilityListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements SliderVisibilityListener so other components can ask, through isSliderVisible,
 * whether the menu is currently expanded with labels shown.
 */
public class SliderFragment extends Fragment implements SliderVisibilityListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Receives the click and key events of every bound row; the bound lambdas call it directly, so
     * it must be set through setSliderListener before any row is clicked or gets a key.
     */
    private SliderListener sliderListener;
    /**
     * Entries to display; the adapter is built over this same list reference, and the collapse
     * path in setSliderMenuTextVisible indexes it by child index.
     */
    private List<Menu> menuItems;
    /**
     * Only the partner icon is touched in this class, by setISPLogo; the highlight image is just
     * looked up.
     */
    public ImageView iVISP_PartnerIcon, iVSliderHighlight;
    /**
     * Scrollable container; its focusability is only ever cleared, in
     * setSliderMenuFocusable(false).
     */
    public NestedScrollView sliderParent;
    public RecyclerView sliderRecyclerView;
    /**
     * True while the menu is expanded; onBindViewHolder reads it to size dividers and enable
     * focus, and the posted label animation checks it again so that a reveal is dropped if the
     * menu collapsed in between.
     */
    private boolean isSliderVisible = false;
    /**
     * Created only when the host is a MainActivity; otherwise setLayoutManager receives null.
     */
    private LinearLayoutManager sliderLayoutManager;
    /**
     * Set in onCreateView when the context is a MainActivity; writes to the activity's shared menu
     * fields check this for null first.
     */
    private MainActivity mainActivity;
    /**
     * Set in onAttach and cleared in onDetach, so the code that casts it to Activity or
     * MainActivity works only while the fragment is attached.
     */
    private Context mContext;
    private Bundle mBundle;
    /**
     * While true, the row focus listener leaves the row background untouched; it is public and
     * this class only reads it.
     */
    public boolean isTrue=false;

    /**
     * Used by newInstance; when this constructor is used, the items come from the arguments bundle
     * read in onAttach.
     */
    public SliderFragment(){

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().log("SliderFragment > onCreate");

    }
    /**
     * Stores the given list directly; getBundleData replaces it later only if the arguments carry
     * "menuItems".
     */
    public SliderFragment(List<Menu> menuItems) {
        this.menuItems = menuItems;
    }
    /**
     * Packs the list into the arguments under "menuItems"; the cast needs menuList to be an
     * ArrayList at runtime, or it throws ClassCastException.
     */
    public static SliderFragment newInstance(List<Menu> menuList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("menuItems", (ArrayList<? extends Parcelable>) menuList);
        SliderFragment sliderListFragment = new SliderFragment();
        sliderListFragment.setArguments(bundle);
        return sliderListFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FirebaseCrashlytics.getInstance().log("SliderFragment > onAttach");
        mContext = context;
        mBundle = getArguments();
        getBundleData();
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().log("SliderFragment > onResume");
        OttCLog.e(TAG, "#onResume");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fl_slider_fragment_layout, container, false);
        sliderRecyclerView = view.findViewById(R.id.slider_menu);
        sliderParent=view.findViewById(R.id.sliderParent);
        iVSliderHighlight=view.findViewById(R.id.iVSliderHighlight);
        iVISP_PartnerIcon = view.findViewById(R.id.iVISP_PartnerIcon);
        FirebaseCrashlytics.getInstance().log("SliderFragment > onCreateView");
        if (mContext instanceof MainActivity) {
            mainActivity = (MainActivity) mContext;
        }

        // The list itself takes no focus; focus goes to individual rows, whose focusability the
        // focus methods below toggle.
        sliderRecyclerView.setFocusable(false);
        initializeRecyclerView();

        setISPLogo();
        return view;
    }

    /**
     * Shows the logged-in user's partner image only when the user, the partner details, the image
     * URL and the resolved absolute path are all present, and hides the icon otherwise. Example: a
     * user with partner details but a null image URL falls to the outer else, and the icon becomes
     * GONE.
     */
    public void setISPLogo(){
        User user = APIUtils.getNewSDKInstance(mainActivity).getPreferenceManager().getLoggedUser();
        if (user != null && user.getPartnerDetails() != null && user.getPartnerDetails().getImageUrl()!=null) {
            String imgPath = APIUtils.getOTTSdkInstance((Activity) mContext).getMediaManager().getImageAbsolutePath(user.getPartnerDetails().getImageUrl());
            if(imgPath!=null && !imgPath.isEmpty()) {
                // On Live TV the icon is hidden, yet the image is still loaded into it below.
                if (((MainActivity) mContext).isLiveTv){
                    iVISP_PartnerIcon.setVisibility(View.GONE);
                } else {
                    iVISP_PartnerIcon.setVisibility(View.VISIBLE);
                }

                // The memory cache is skipped and disk caching is off, so each call loads the
                // image again from imgPath.
                Glide.with(mContext).load(imgPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iVISP_PartnerIcon);
            }else iVISP_PartnerIcon.setVisibility(View.GONE);
        }else iVISP_PartnerIcon.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        // After this point setISPLogo and the other casts of mContext cannot be used.
        super.onDetach();
        FirebaseCrashlytics.getInstance().log("SliderFragment > onDetach");
        mContext = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FirebaseCrashlytics.getInstance().log("SliderFragment > onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseCrashlytics.getInstance().log("SliderFragment > onDestroyView");
    }

    /**
     * Replaces menuItems only when the key is present, so a list passed to the list constructor
     * survives when there are no arguments.
     */
    private void getBundleData() {
        if (mBundle != null && mBundle.containsKey("menuItems")) {
            menuItems = mBundle.getParcelableArrayList("menuItems");
        }
    }

    public void setSliderListener(SliderListener sliderListener) {
        this.sliderListener = sliderListener;
    }

    /**
     * Builds a fresh adapter over menuItems on each call; a null list gives zero rows through
     * getItemCount. It needs sliderRecyclerView, so it can only run after onCreateView.
     */
    public void initializeRecyclerView() {
        SliderAdapter sliderAdapter = new SliderAdapter(menuItems);
        if (mainActivity != null) {
            sliderLayoutManager = new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false);
        }
        sliderRecyclerView.setLayoutManager(sliderLayoutManager);
        sliderRecyclerView.setAdapter(sliderAdapter);
    }

    /**
     * Collapses the menu, which restyles the bound rows so that the row at selectedMenuPosition
     * gets the white highlight and the others the unselected colours.
     */
    public void updateSelection() {
        setSliderMenuTextVisible(false, true);

    }

    /**
     * Sets the focusability of each bound non-divider row and copies the flag into
     * mainActivity.sliderHasFocus. When focus is removed it also clears the parent's focusability
     * and collapses the labels; giving focus neither re-enables the parent nor expands the labels,
     * which giveFocusToPreviousSelectedItem does.
     */
    public void setSliderMenuFocusable(boolean sliderHasFocus) {
        if (isAdded()) {
            if (!sliderHasFocus) {
                sliderParent.setFocusable(sliderHasFocus);
            }
        }

        if (sliderRecyclerView != null) {
            RecyclerView.ViewHolder viewHolder = null;
            int childCount = sliderRecyclerView.getChildCount();

            if (mainActivity != null)
                mainActivity.sliderHasFocus = sliderHasFocus;
            // Walks adapter positions 0 to childCount-1 and looks each one up; positions with no
            // bound holder come back null and are skipped, and divider rows are left unfocusable.
            for (int i = 0; i < childCount; i++) {
                viewHolder = sliderRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null)
                {
                    // The tag is the Menu set at the end of onBindViewHolder, so only bound rows
                    // carry it.
                    Menu menu = (Menu) viewHolder.itemView.getTag();
                    if (!menu.getCode().equalsIgnoreCase("divider")) {
                        SliderAdapter.SlideViewHolder sliderMenuViewHolder = (SliderAdapter.SlideViewHolder) viewHolder;
                        sliderMenuViewHolder.itemView.setFocusable(sliderHasFocus);
                    }
                }
            }

        }
        if (!sliderHasFocus) {
            setSliderMenuTextVisible(sliderHasFocus, true);
        }
    }

    /**
     * Expands the menu first, then makes non-divider rows focusable and requests focus on the row
     * at mainActivity.selectedMenuPosition. Example: with selectedMenuPosition 2 and five bound
     * rows, rows 0 to 4 become focusable and row 2 requests focus; if the selected position lies
     * outside 0 to childCount-1, no row requests focus.
     */
    public void giveFocusToPreviousSelectedItem(boolean shouldAnimation) {
        OttCLog.d(TAG,"#giveFocusToPreviousSelectedItem");
        if (sliderRecyclerView != null) {
            RecyclerView.ViewHolder viewHolder = null;
            int childCount = sliderRecyclerView.getChildCount();
            if (mainActivity != null)
                mainActivity.sliderHasFocus = true;
            // Expanding before the focus loop means isSliderVisible is already true when the
            // posted label animations check it.
            setSliderMenuTextVisible(true, shouldAnimation);

            for (int i = 0; i < childCount; i++) {
                viewHolder = sliderRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null)
                {
                    Menu menu = (Menu) viewHolder.itemView.getTag();
                    if (!menu.getCode().equalsIgnoreCase("divider")) {
                        SliderAdapter.SlideViewHolder sliderMenuViewHolder = (SliderAdapter.SlideViewHolder) viewHolder;
                        sliderMenuViewHolder.itemView.setFocusable(true);
                    }
                }
                if (mainActivity != null) {
                    if (i == mainActivity.selectedMenuPosition && viewHolder != null) {
                        SliderAdapter.SlideViewHolder sliderMenuViewHolder = (SliderAdapter.SlideViewHolder) viewHolder;
                        sliderMenuViewHolder.itemView.requestFocus();


                    }
                }
            }
        }
    }

    /**
     * Rebinds every row, which restyles it from the current selectedMenuPosition and
     * isSliderVisible; it needs the adapter that onCreateView installed.
     */
    public void notifyDataSetChanged() {
        sliderRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The one place that switches between the expanded and collapsed states: it updates
     * MainActivity's focus flag and gradient, sets isSliderVisible, then restyles each bound row
     * that is visible.
     */
    public void setSliderMenuTextVisible(boolean sliderHasFocus, boolean shouldAnimation) {
        if (mainActivity != null) {
            mainActivity.sliderHasFocus = sliderHasFocus;
            mainActivity.setGradientVisible(sliderHasFocus);
        }
        RecyclerView.ViewHolder viewHolder = null;
        if (sliderHasFocus) {
            // Set before the loop because showMenuNamesEntry and the posted animation both check
            // this flag.
            isSliderVisible = true;
            if (sliderRecyclerView != null) {
                int childCount = sliderRecyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    viewHolder = sliderRecyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        // The animated reveal is posted to the text view and runs after this
                        // method returns; the plain path shows the label at once.
                        if (shouldAnimation) {
                            animateMenuNamesEntry(((SliderAdapter.SlideViewHolder) viewHolder).textView, View.VISIBLE);
                        } else {
                            showMenuNamesEntry(((SliderAdapter.SlideViewHolder) viewHolder).textView, View.VISIBLE);
                        }

                        SliderAdapter.SlideViewHolder sliderMenuViewHolder = (SliderAdapter.SlideViewHolder) viewHolder;
                        // Visible dividers grow to the 222 dimension when expanded and shrink back
                        // to the 75 dimension when collapsed.
                        if (sliderMenuViewHolder.dividerView.getVisibility() == View.VISIBLE) {
                            sliderMenuViewHolder.dividerView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.fl_margin_default_222);

                        }
                    }
                }
            }
        } else {
            isSliderVisible = false;
            if (sliderRecyclerView != null) {
                int childCount = sliderRecyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    viewHolder = sliderRecyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        SliderAdapter.SlideViewHolder sliderMenuViewHolder = (SliderAdapter.SlideViewHolder) viewHolder;
                        // Labels are hidden on every row, but the watch-premium row then skips the
                        // colour, font and divider-width changes below.
                        sliderMenuViewHolder.textView.setVisibility(View.GONE);
                        // The loop index i serves both as the adapter position and as the index
                        // into menuItems.
                        if (menuItems.get(i).getCode().equalsIgnoreCase("watch-premium"))
                            continue;
                        if (mainActivity != null && i == mainActivity.selectedMenuPosition) {

                            // A profile row keeps its own icon colours while a user is logged in;
                            // every other row is tinted. Example: a selected profile row with no
                            // logged-in user gets the white tint.
                            if (!menuItems.get(i).getCode().equalsIgnoreCase("profile") ||
                                    APIUtils.getNewSDKInstance(mainActivity).getPreferenceManager().getLoggedUser() == null) {
                                sliderMenuViewHolder.imageView.setColorFilter(getResources().getColor(R.color.fl_white), PorterDuff.Mode.MULTIPLY);
                            }

                            sliderMenuViewHolder.textView.setTextColor(getResources().getColor(R.color.fl_white));
                            // Selected rows get poppins_medium and a visible highlighter, the
                            // others get poppins with the highlighter hidden, matching the styling
                            // in onBindViewHolder.
                            Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(getContext()).getAssets(), "fonts/" + "poppins_medium.ttf");
                            sliderMenuViewHolder.textView.setTypeface(typeface);
                            sliderMenuViewHolder.selectedView.setVisibility(View.VISIBLE);
                        } else {
                            if (!menuItems.get(i).getCode().equalsIgnoreCase("profile") ||
                                    APIUtils.getNewSDKInstance(mainActivity).getPreferenceManager().getLoggedUser() == null) {
                                sliderMenuViewHolder.imageView.setColorFilter(getResources().getColor(R.color.fl_menu_icon_unselected_color), PorterDuff.Mode.MULTIPLY);

                            }
                            sliderMenuViewHolder.textView.setTextColor(getResources().getColor(R.color.fl_menu_icon_unselected_color));
                            Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(getContext()).getAssets(), "fonts/" + "poppins.ttf");
                            sliderMenuViewHolder.textView.setTypeface(typeface);
                            sliderMenuViewHolder.selectedView.setVisibility(View.GONE);
                        }

                        if (sliderMenuViewHolder.dividerView.getVisibility() == View.VISIBLE) {
                            sliderMenuViewHolder.dividerView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.fl_margin_default_75);
                        }

                    }

                }
            }
        }

    }

    @Override
    public boolean isSliderVisible() {
        return isSliderVisible;
    }

    /**
     * Shows the label only while the menu is expanded, applying the given visibility.
     */
    private void showMenuNamesEntry(TextView textView, int visibility) {
        if (isSliderVisible) {
            textView.setVisibility(visibility);
        }
    }

    /**
     * Posts to the view's message queue and checks isSliderVisible again when the task runs, so a
     * collapse that happens before then keeps the label hidden and skips the slide-in.
     */
    private void animateMenuNamesEntry(final TextView textView, int visibility) {
        textView.post(() -> {
            if (isSliderVisible) {
                textView.setVisibility(visibility);
                Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fl_slide_in_left_menu_name);
                textView.startAnimation(slideInAnimation);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        FirebaseCrashlytics.getInstance().log("SliderFragment > onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        FirebaseCrashlytics.getInstance().log("SliderFragment > onStop");
    }

    /**
     * A non-static inner class, so that while binding it can read the fragment's resources,
     * mainActivity, sliderListener and isSliderVisible.
     */
    class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SlideViewHolder> {
        /**
         * The same list reference the fragment held when this adapter was created.
         */
        private final List<Menu> menuItems;

        public SliderAdapter(List<Menu> menuItems) {
            this.menuItems = menuItems;
            OttCLog.e("SliderAdapter", "menuList is" + menuItems);
        }

        @NonNull
        @Override
        public SlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.fl_slider_menu_item, parent, false);

            return new SlideViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SlideViewHolder holder, int position) {
            int finalPosition = position;
            holder.textView.setText((menuItems.get(finalPosition)).getDisplayText());
            // For the profile entry with a logged-in user, the label shows the phone number on a
            // single ellipsized line in place of the display text.
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (user != null) {
                if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("profile")) {
                    holder.textView.setText(user.getPhoneNumber());
                    holder.textView.setMaxLines(1);
                    holder.textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
            // Both listeners capture the position at bind time and pass it to sliderListener.
            holder.itemView.setOnClickListener(v -> sliderListener.onMenuClicked(finalPosition));
            holder.itemView.setOnKeyListener((v, keyCode, event) -> sliderListener.onKeyListener(v, keyCode, event, finalPosition));

            // Dividers get no padding, and all other rows get the fl_margin_default_8 value at
            // start and end.
            if ("divider".equalsIgnoreCase(menuItems.get(finalPosition).getCode())) {
                holder.slider_menu_item.setPadding(0, 0, 0, 0);
            } else {
                // getDimensionPixelSize already returns pixels, so those values are used as the
                // start and end padding without further scaling.
                int padding_end = getResources().getDimensionPixelSize(R.dimen.fl_margin_default_8);
                int padding_start = getResources().getDimensionPixelSize(R.dimen.fl_margin_default_8);
                float scale = getActivity().getResources().getDisplayMetrics().density;
                int pixels_start = (int) (padding_start * scale);
                int pixels_end = (int) (padding_end * scale);
                holder.slider_menu_item.setPadding(padding_start, 0, padding_end, 0);
            }
            // With a non-null code the icon is first reset to the default 22 by 18 size, made
            // visible, untinted, and any Glide load on it is cleared; one branch then picks the
            // drawable, so a reused profile image does not carry over to another row.
            if (menuItems.get(finalPosition).getCode() != null) {
                int width = getResources().getDimensionPixelSize(R.dimen.fl_margin_default_22);
                int height = getResources().getDimensionPixelSize(R.dimen.fl_margin_default_18);

                holder.imageView.getLayoutParams().width = width;
                holder.imageView.getLayoutParams().height = height;
                holder.imageView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
                holder.imageView.clearColorFilter();
                Glide.with(holder.imageView.getContext()).clear(holder.imageView);
                // The branches are tested in order, mixing code checks and target-path checks, and
                // the first match wins; home, settings and languages also record their position in
                // MainActivity.
                if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("home")) {
                    if (mainActivity != null) {
                        mainActivity.homeMenuPosition = finalPosition;
                    }

                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_menu_home));
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("live-tv")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_menu_live_tv));
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("watch-premium")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_menu_watch_premium));
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("on-demand")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_menu_catchup));
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("catchuptv")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.catch_up_new));
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("my-actions")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_menu_my_actions));
                } else if (menuItems.get(finalPosition).getTargetPath().equalsIgnoreCase("favorites")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_menu_watchlist));
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("movies")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_menu_movies));
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("tvshows")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_menu_tvshows));
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("search")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_menu_search));
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("settings")) {
                    if (mainActivity != null) {
                        mainActivity.settingsMenuPosition = finalPosition;
                    }

                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_menu_settings));
                } else if (menuItems.get(finalPosition).getTargetPath().equalsIgnoreCase("languages")) {

                    if (mainActivity != null) {
                        mainActivity.languagePosition = finalPosition;

                    }
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_menu_language));

                }
                else if (menuItems.get(finalPosition).getTargetPath().equalsIgnoreCase("filter")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_menu_filter));

                }
                else if (menuItems.get(finalPosition).getTargetPath().equalsIgnoreCase("shows")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_menu_shows));


                }
                else if (menuItems.get(finalPosition).getTargetPath().equalsIgnoreCase("kids")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_menu_kids));

                }
                else if (menuItems.get(finalPosition).getTargetPath().equalsIgnoreCase("devotional")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_menu_devotional));

                }
                else if (menuItems.get(finalPosition).getTargetPath().equalsIgnoreCase("infotainment")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_menu_infotainment));

                }
                else if (menuItems.get(finalPosition).getTargetPath().equalsIgnoreCase("sports")) {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_menu_sports));

                }
                else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("profile")) {
                    // Here user is the OttSDK singleton's logged-in user; when it is null, the
                    // APIUtils instance is asked instead, giving fl_ic_login_profile if that has a
                    // user and fl_ic_user_circle otherwise.
                    if (user == null) {
                        if (APIUtils.getNewSDKInstance(mainActivity).getPreferenceManager().getLoggedUser() != null) {
                            holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_login_profile));
                        } else {
                            holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_user_circle));
                        }
                    } else {
                        // With a profile id, the loop scans the parental details for the matching
                        // id and stops at the first match; if none matches, no drawable is set and
                        // the icon stays cleared.
                        if (user.getProfileId() != null) {
                            List<User.ProfileParentalDetails> profileParentalDetails_list = user.getProfileParentalDetails();
                            for (int c = 0; c < profileParentalDetails_list.size(); c++) {
                                User.ProfileParentalDetails profileParentalDetails = profileParentalDetails_list.get(c);
                                if (profileParentalDetails.getProfileId().equals(user.getProfileId())) {
                                    if (profileParentalDetails.getImageUrl() != null && !profileParentalDetails.getImageUrl().trim().isEmpty()) {
                                        // A profile with an image URL gets the larger 30 size and
                                        // its image is loaded into the icon.
                                        width = (int) getResources().getDimension(R.dimen.fl_margin_default_30);
                                        height = (int) getResources().getDimension(R.dimen.fl_margin_default_30);
                                        holder.imageView.getLayoutParams().width = width;
                                        holder.imageView.getLayoutParams().height = height;
                                        String profileImgPath = APIUtils.getOTTSdkInstance(getActivity()).getMediaManager().getImageAbsolutePath(profileParentalDetails.getImageUrl());
                                        Glide.with(holder.imageView.getContext()).load(profileImgPath).into(holder.imageView);
                                    } else {
                                        if (APIUtils.getNewSDKInstance(mainActivity).getPreferenceManager().getLoggedUser() != null) {
                                            holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_login_profile));
                                        } else {
                                            holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_user_circle));
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            if (APIUtils.getNewSDKInstance(mainActivity).getPreferenceManager().getLoggedUser() != null) {
                                holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_login_profile));
                            } else {
                                holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.fl_ic_user_circle));
                            }
                        }
                    }
                } else if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("divider")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }
            // The row at selectedMenuPosition gets white text, a white icon tint, the medium font
            // and the highlighter; watch-premium always uses the premium text colour and is never
            // tinted, and a profile row with a logged-in user keeps its icon colours. Example:
            // selectedMenuPosition 0 with home at 0 gives white text, a white tint and a visible
            // highlighter.
            if (mainActivity != null && finalPosition == mainActivity.selectedMenuPosition) {
                if (!menuItems.get(finalPosition).getCode().equalsIgnoreCase("watch-premium")) {
                    if (!menuItems.get(finalPosition).getCode().equalsIgnoreCase("profile") ||
                            APIUtils.getNewSDKInstance(mainActivity).getPreferenceManager().getLoggedUser() == null) {
                        holder.imageView.setColorFilter(getResources().getColor(R.color.fl_white), PorterDuff.Mode.MULTIPLY);

                    }
                    holder.textView.setTextColor(getResources().getColor(R.color.fl_white));
                } else {
                    holder.textView.setTextColor(getResources().getColor(R.color.fl_premium_icon_color));
                }
                Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(getContext()).getAssets(), "fonts/" + "poppins_medium.ttf");
                holder.textView.setTypeface(typeface);
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                if (!menuItems.get(finalPosition).getCode().equalsIgnoreCase("watch-premium")) {

                    if (!menuItems.get(finalPosition).getCode().equalsIgnoreCase("profile")
                            || APIUtils.getNewSDKInstance(mainActivity).getPreferenceManager().getLoggedUser() == null) {
                        holder.imageView.setColorFilter(getResources().getColor(R.color.fl_menu_icon_unselected_color), PorterDuff.Mode.MULTIPLY);

                    }
                    holder.textView.setTextColor(getResources().getColor(R.color.fl_menu_icon_unselected_color));
                } else {
                    holder.textView.setTextColor(getResources().getColor(R.color.fl_premium_icon_color));
                }
                Typeface typeface = Typeface.createFromAsset(Objects.requireNonNull(getContext()).getAssets(), "fonts/" + "poppins.ttf");
                holder.textView.setTypeface(typeface);
                holder.selectedView.setVisibility(View.GONE);
            }
            // Dividers are always made unfocusable; other rows are made focusable here only while
            // the menu is expanded, and otherwise keep the focusability their holder last had.
            if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("divider")) {
                holder.itemView.setFocusable(false);
            }
            if (isSliderVisible) {
                if (menuItems.get(finalPosition).getCode().equalsIgnoreCase("divider")) {
                    holder.dividerView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.fl_margin_default_222);
                } else {
                    holder.itemView.setFocusable(true);
                }
            }
            // The focus loops read this tag to skip dividers.
            holder.itemView.setTag(menuItems.get(finalPosition));
        }

        @Override
        public int getItemCount() {
            if (menuItems == null) {
                return 0;
            }
            return menuItems.size();
        }

        /**
         * Holds a row's views; the focus listener set in the constructor paints the selected
         * colour on focus and transparent on blur, unless isTrue is set.
         */
        public class SlideViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imageView;
            View selectedView;
            View dividerView;
            RelativeLayout slider_menu_item;

            public SlideViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.menu_text);
                imageView = itemView.findViewById(R.id.menu_logo);
                selectedView = itemView.findViewById(R.id.selected_menu_highlighter);
                dividerView = itemView.findViewById(R.id.side_menu_divider);
                slider_menu_item = itemView.findViewById(R.id.slider_menu_item);
                itemView.setOnFocusChangeListener((view, hasFocus) -> {
                    if (!isTrue) {
                        if (hasFocus) {
                            view.setBackgroundColor(getResources().getColor(R.color.fl_slider_menu_selected_color));
                        } else {
                            view.setBackgroundColor(getResources().getColor(R.color.fl_transparent));
                        }
                    }
                });
            }
        }

    }
}
