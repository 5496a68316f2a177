/*
 * Builds the player's on-screen menu over PlayerActivity as two horizontal rows. The first row
 * holds the live menu options from the SDK configuration. The second holds a Favourite entry and a
 * Settings entry created here. Lifecycle order matters: onAttach stores the activity, onCreateView
 * inflates the layout into the view field, and onActivityCreated passes that view to initFragment,
 * which builds the lists, adapters and click listeners; onStart then moves focus to the second
 * row. Clicks are routed by each option's code string, either to the activity or to
 * callAddOrRemoveFavorites, whose API callbacks update the shared isFavourite flag, the button
 * icon, the entry title and the activity's favourite state. Both adapters read the fragment's
 * lists and isFavourite directly.
 */
package com.evberen.ott.ui.fragment.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.IRecyclerView;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.PlayerLiveMenuOption;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be hosted by PlayerActivity, because initFragment, the click listeners and the callbacks
 * all cast mActivity to it, and any other host throws ClassCastException on first use.
 */
public class MenuFragment extends Fragment {

    private String  TAG = "MenuFragment";
    private FragmentActivity mActivity;
    private View view;
    /**
     * Row that shows menuList; stays null, like menuViewMoreOptions, when the configuration has no
     * live menu option list.
     */
    private IRecyclerView menuView;
    private IRecyclerView menuViewMoreOptions;
    MenuAdapter menuAdapter;
    MenuMoreOptionsAdapter menuMoreOptions;
    /**
     * Backs the first row and its click lookups; initFragment replaces it with the list from
     * configuration.
     */
    private ArrayList<PlayerLiveMenuOption> menuList = new ArrayList<>();
    /**
     * Backs the second row; it holds [favourite, setting] during live playback and only [setting]
     * otherwise.
     */
    private ArrayList<PlayerLiveMenuOption> menuListMoreOptions = new ArrayList<>();
    TextView tvCloseMenu;
    /**
     * Taken from the activity when the menu is built and changed only by the favourites success
     * callbacks; the adapters read it to pick the icon, and clicks send its inverse, so true means
     * the next click removes.
     */
    private boolean isFavourite = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for use from later callbacks; every cast to PlayerActivity goes through this
        // field.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_fragment_menu, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the view stored by onCreateView, which runs before onActivityCreated, so the layout
        // is already inflated when the rows are looked up.
        initFragment(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Handler is created on the main thread and requests focus 200 ms later instead of at
        // once, so the second row receives the first D-pad focus.
        new Handler().postDelayed(() -> menuViewMoreOptions.requestFocus(), 200);
    }

    private void initFragment(View view) {
        tvCloseMenu = view.findViewById(R.id.tvCloseMenu);
        // The close hint text changes only when the configuration provides one; otherwise the text
        // from the layout stays. The empty-string prefix turns the value into a String.
        if (APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getConfigurationData().getConfigs().getPressUpToCloseMenu() != null) {
            tvCloseMenu.setText("" + APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getConfigurationData().getConfigs().getPressUpToCloseMenu());
        }

        OttCLog.d(TAG, String.valueOf(APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getConfigurationData().getConfigs().getPlayerLiveMenuOptionTv()));

        // All setup below, including both rows and their adapters, runs only when the
        // configuration has a live menu option list; with null, neither row gets an adapter or
        // listener.
        if (APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getConfigurationData().getConfigs().getPlayerLiveMenuOptionTv() != null) {
            menuList = new ArrayList<>();
            menuListMoreOptions = new ArrayList<>();
            menuList = APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getConfigurationData().getConfigs().getPlayerLiveMenuOptionTv();

            PlayerLiveMenuOption addToFavOption = new PlayerLiveMenuOption();
            addToFavOption.setCode("favButton");
            // This assignment inside the condition stores the activity's current flag in
            // isFavourite and chooses the label from it. For example, true gives the "remove from
            // favourite" label.
            if (isFavourite = ((PlayerActivity) mActivity).isFavourite) {
                addToFavOption.setDisplayName(getString(R.string.fl_remove_from_favourite_live));
            } else {
                addToFavOption.setDisplayName(getString(R.string.fl_add_to_favourite_live));
            }
            // The adapters here pick icons from the code, not from this image field.
            addToFavOption.setImageUrl("favourite");

            PlayerLiveMenuOption settingOption = new PlayerLiveMenuOption();
            settingOption.setCode("setting");
            settingOption.setDisplayName("Settings");
            settingOption.setImageUrl("settings");

            // Live playback puts favourite at index 0 and setting at index 1. Otherwise setting
            // alone is at index 0. The favourites success callbacks rename the entry at index 0.
            if (((PlayerActivity) mActivity).isLive()) {
                menuListMoreOptions.add(0, addToFavOption);
                menuListMoreOptions.add(1, settingOption);
            } else {
                menuListMoreOptions.add(0, settingOption);
            }


            menuView = view.findViewById(R.id.menuView);
            menuViewMoreOptions = view.findViewById(R.id.menuViewMoreOptions);
            menuView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            menuView.setHasFixedSize(true);
            menuView.setIsFromSearchFragment();
            menuView.setScaleType(IRecyclerView.SCALE_NONE);
            menuView.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_CENTER);

            menuViewMoreOptions.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            menuViewMoreOptions.setHasFixedSize(true);
            menuViewMoreOptions.setIsFromSearchFragment();
            menuViewMoreOptions.setScaleType(IRecyclerView.SCALE_NONE);
            menuViewMoreOptions.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_CENTER);

            // Both adapters are inner classes that read menuList and menuListMoreOptions directly,
            // so they are created only after both lists are filled.
            menuAdapter = new MenuAdapter();
            menuMoreOptions = new MenuMoreOptionsAdapter();
            menuView.setAdapter(menuAdapter);
            menuViewMoreOptions.setAdapter(menuMoreOptions);

            // A click in the first row looks up the code of the menuList entry at the clicked
            // position and branches on it.
            menuView.setOnItemListener(new IRecyclerView.OnItemListener() {
                @Override
                public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {
                }

                @Override
                public void onItemSelected(IRecyclerView parent, View itemView, int position, int subPosition) {
                }

                @Override
                public void onItemClick(IRecyclerView parent, View itemView, int position) {
                    switch (menuList.get(position).getCode()) {
                        // "setting" opens the quality options. "favButton" toggles with the
                        // inverse of isFavourite and casts the clicked item to AppCompatButton,
                        // which is the root of the item layout. Any other code goes to stopPlayer
                        // with the source "player_menu".
                        case "setting":
                            ((PlayerActivity) mActivity).showVideoQualityOptions();
                            break;
                        case "favButton":
                            callAddOrRemoveFavorites(!isFavourite, ((PlayerActivity) mActivity).getTargetPath(), (AppCompatButton) itemView);
                            break;
                        default:
                            ((PlayerActivity) mActivity).stopPlayer(menuList.get(position).getCode(), "player_menu");
                    }
                }

                @Override
                public void onReviseFocusFollow(IRecyclerView IRecyclerView, View itemView, int position) {

                }
            });

            // The second row branches on the same codes, taking the "setting" and "favButton"
            // codes from menuListMoreOptions at the clicked position.
            menuViewMoreOptions.setOnItemListener(new IRecyclerView.OnItemListener() {
                @Override
                public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {
                }

                @Override
                public void onItemSelected(IRecyclerView parent, View itemView, int position, int subPosition) {
                }

                @Override
                public void onItemClick(IRecyclerView parent, View itemView, int position) {
                    switch (menuListMoreOptions.get(position).getCode()) {
                        case "setting":
                            ((PlayerActivity) mActivity).showVideoQualityOptions();
                            break;
                        case "favButton":
                            callAddOrRemoveFavorites(!isFavourite, ((PlayerActivity) mActivity).getTargetPath(), (AppCompatButton) itemView);
                            break;
                        default:
                            ((PlayerActivity) mActivity).stopPlayer(menuList.get(position).getCode(), "player_menu");
                    }
                }

                @Override
                public void onReviseFocusFollow(IRecyclerView IRecyclerView, View focus, int position) {

                    OttCLog.e("onReviseFocusFollow", focus + " -menuViewMoreOptions- " + position);
                }
            });
        }
    }

    /**
     * addOrRemove true sends an add request and false sends a remove request. The method returns
     * false on every path, and the result arrives only through the API callbacks. It needs a
     * logged-in user with a non-null user id; without one it routes to sign-in instead.
     */
    public boolean callAddOrRemoveFavorites(boolean addOrRemove, String mTargetPath, AppCompatButton favBtn) {
        OttCLog.e(TAG, "LivePlayerOverlayFrag > checkChanged > callAddOrRemoveFavorites");
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId() != null) {
            // With a null or empty target path, or a null button, nothing is sent, nothing is
            // shown and the button stays as it is.
            if (mTargetPath != null && !mTargetPath.isEmpty() && favBtn != null) {
                if (addOrRemove) {
                    // The button is made unclickable while the request is in flight, so repeated
                    // presses cannot start a second request before this one answers.
                    favBtn.setClickable(false);
                    APIUtils.addToFavourites(mActivity, mTargetPath, mActivity, new APIUtils.APIStatusListener() {
                        @Override
                        public void onSuccess(Object object) {
                            // The callback can arrive after the fragment is detached. getString
                            // would then throw IllegalStateException, so all UI work is skipped in
                            // that case.
                            if (isAdded()) {
                                OttCLog.e(TAG, "MenuFrag > addToFavourite > onSuccess");
                                // The icon id comes from menuAdapter's field. initFragment creates
                                // that adapter together with the row that holds this button.
                                favBtn.setCompoundDrawablesWithIntrinsicBounds(menuAdapter.menu_icon_remove_fav, 0, 0, 0);
                                NavigationUtils.showToast(mActivity, object.toString(), false);
                                favBtn.setClickable(true);

                                // The flag is set first and then read to retitle the entry at
                                // index 0. The row is rebound, and PlayerUtils and the activity
                                // receive the new state so that a menu rebuilt later starts from
                                // it.
                                isFavourite = true;
                                if (isFavourite) {
                                    menuListMoreOptions.get(0).setDisplayName(getString(R.string.fl_remove_from_favourite_live));
                                    menuMoreOptions.notifyDataSetChanged();
                                } else {
                                    menuListMoreOptions.get(0).setDisplayName(getString(R.string.fl_add_to_favourite_live));
                                    menuMoreOptions.notifyDataSetChanged();
                                }
                                PlayerUtils.setIsFavorite(true);
                                ((PlayerActivity) mActivity).setIsFavorite(true);
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            OttCLog.e(TAG, "MenuFrag > addToFavourite > onFailure");
                            if (isAdded()) {
                                if (error != null) {
                                    // On session expiry a popup shows the session error message
                                    // with an okay label, and the callback returns at once.
                                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                                        HashMap<String, String> mDataMap = new HashMap<>();
                                        mDataMap.put("dialog_key_message", mActivity.getString(R.string.fl_session_error_msg));
                                        mDataMap.put("dialog_key_action_label", mActivity.getString(R.string.fl_action_okay));
                                        NavigationUtils.showSessionExpiredPopup(mActivity, mDataMap);
                                        return;
                                    } else if (error.getCode() == -1000) {
                                        NavigationUtils.showToast(mActivity, NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(mActivity) + "", true);
                                        if (NavigationUtils.isIndia()) {
                                            NavigationUtils.navigateToSignIn(mActivity, "");
                                        } else if (OttApplication.mFusionCallback != null) {
                                            OttApplication.mFusionCallback.onLoginClicked("account");
                                        }
                                    } else {
                                        if (error.getMessage() != null) {
                                            NavigationUtils.showToast(mActivity, error.getMessage(), true);
                                        }
                                    }
                                }
                                // Reached after a non-session error has been handled, or when
                                // error is null, so the button accepts presses again.
                                favBtn.setClickable(true);


                            }
                        }
                    });
                } else {
                    // Removal works like addition: the button is disabled during the request, and
                    // the callbacks swap the icon and title back to the add state.
                    favBtn.setClickable(false);
                    APIUtils.removeFromFavourites(mActivity, mTargetPath, mActivity, new APIUtils.APIStatusListener() {
                        @Override
                        public void onSuccess(Object object) {
                            if (isAdded()) {
                                OttCLog.e(TAG, "MenuFrag > Remove from Favourites > onSuccess");
                                favBtn.setCompoundDrawablesWithIntrinsicBounds(menuAdapter.menu_icon_add_fav, 0, 0, 0);
                                NavigationUtils.showToast(mActivity, object.toString(), false);
                                favBtn.setClickable(true);


                                // Cleared before the title check, so the title of entry 0 becomes
                                // the "add to favourite" label and the rows show the add icon from
                                // then on.
                                isFavourite = false;
                                if (isFavourite) {
                                    menuListMoreOptions.get(0).setDisplayName(getString(R.string.fl_remove_from_favourite_live));
                                    menuMoreOptions.notifyDataSetChanged();
                                } else {
                                    menuListMoreOptions.get(0).setDisplayName(getString(R.string.fl_add_to_favourite_live));
                                    menuMoreOptions.notifyDataSetChanged();
                                }
                                PlayerUtils.setIsFavorite(false);
                                ((PlayerActivity) mActivity).setIsFavorite(false);
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            OttCLog.e(TAG, "MenuFrag > Remove from Favourites > onFailure");
                            if (isAdded()) {
                                if (error != null) {
                                    if (error.getCode() == Constants.SESSION_EXPIRED) {
                                        HashMap<String, String> mDataMap = new HashMap<>();
                                        mDataMap.put("dialog_key_message", mActivity.getString(R.string.fl_session_error_msg));
                                        mDataMap.put("dialog_key_action_label", mActivity.getString(R.string.fl_action_okay));
                                        NavigationUtils.showSessionExpiredPopup(mActivity, mDataMap);
                                        return;
                                    } else if (error.getCode() == -1000) {
                                        NavigationUtils.showToast(mActivity, NavigationUtils.getMessageForNonLoggedinUserAddtofavourites(mActivity) + "", true);
                                        if (NavigationUtils.isIndia()) {
                                            NavigationUtils.navigateToSignIn(mActivity, "");
                                        } else if (OttApplication.mFusionCallback != null) {
                                            OttApplication.mFusionCallback.onLoginClicked("account");
                                        }
                                    } else {
                                        if (error.getMessage() != null) {
                                            NavigationUtils.showToast(mActivity, error.getMessage(), true);
                                        }
                                    }
                                }
                                favBtn.setClickable(true);
                            }
                        }
                    });
                }
            }
        } else {
            // The target path is kept in a shared constant before leaving for sign-in, so it is
            // still available after login.
            Constants.FavContentItemTargetPathForLoginCase = ((PlayerActivity) mActivity).getTargetPath();
            if (NavigationUtils.isIndia()) {
                NavigationUtils.navigateToSignIn(mActivity, "");
            } else if (OttApplication.mFusionCallback != null) {
                OttApplication.mFusionCallback.onLoginClicked("account");
            }
        }
        return false;
    }


    /**
     * Binds menuList into buttons inflated from fl_item_menu. Its drawable ids are also read by
     * the favourites callbacks to swap the button icon.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
        private final int menu_icon_guide = R.drawable.fl_menu_icon_guide;
        private final int menu_icon_vod = R.drawable.fl_menu_icon_vod;
        private final int menu_icon_search = R.drawable.fl_menu_icon_search;
        private final int menu_icon_setting = R.drawable.fl_menu_icon_setting;
        private final int menu_icon_add_fav = R.drawable.fl_favourite_img;
        private final int menu_icon_remove_fav = R.drawable.fl_favorite_img_selected;

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fl_item_menu, parent, false);

            return new MenuViewHolder(view);
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            private AppCompatButton menuButton;

            MenuViewHolder(View itemView) {
                super(itemView);
                // The item layout's root must be an AppCompatButton; any other root makes this
                // cast throw when the holder is created.
                menuButton = (AppCompatButton) itemView;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            PlayerLiveMenuOption currentItem = menuList.get(position);
            String title = currentItem.getDisplayName();
            holder.menuButton.setText(title);
            // The code is also stored as the view's tag, so a code can be read from the button
            // itself.
            holder.menuButton.setTag(currentItem.getCode());
            OttCLog.d(TAG, currentItem.getCode());

            // Codes map to icons as pairs: "guide"/"live-tv" to the guide icon,
            // "settings"/"setting" to the settings icon, and "on-demand"/"on_demand" to the
            // video-on-demand icon. "favButton" depends on isFavourite. Codes not listed make no
            // drawable call.
            switch (currentItem.getCode()) {
                case "guide":
                case "live-tv":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_guide, 0, 0, 0);
                    break;
                case "settings":
                case "setting":

                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_setting, 0, 0, 0);
                    break;
                case "search":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_search, 0, 0, 0);
                    break;
                case "favButton":
                    if (isFavourite) {
                        holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_remove_fav, 0, 0, 0);
                    } else {
                        holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_add_fav, 0, 0, 0);
                    }
                    break;
                case "on-demand":
                case "on_demand":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_vod, 0, 0, 0);
                    break;
            }
            // One listener instance is shared by every button in this row.
            holder.menuButton.setOnKeyListener(keyListener);
        }

        @Override
        public int getItemCount() {
            return menuList.size();
        }

        /**
         * D-pad up on key press asks the activity to hide the menu but returns false, so the event
         * continues. D-pad down is consumed, so focus cannot move below the row. All other keys
         * pass through.
         */
        View.OnKeyListener keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((PlayerActivity) mActivity).hideMenuFragment();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        };

    }

    /**
     * Does the same work as MenuAdapter, but for menuListMoreOptions and the
     * fl_item_menu_more_options layout. It keeps its own copy of the drawable ids.
     */
    private class MenuMoreOptionsAdapter extends RecyclerView.Adapter<MenuMoreOptionsAdapter.MenuViewHolder> {
        private final int menu_icon_guide = R.drawable.fl_menu_icon_guide;
        private final int menu_icon_vod = R.drawable.fl_menu_icon_vod;
        private final int menu_icon_search = R.drawable.fl_menu_icon_search;
        private final int menu_icon_setting = R.drawable.fl_menu_icon_setting;
        private final int menu_icon_add_fav = R.drawable.fl_favourite_img;
        private final int menu_icon_remove_fav = R.drawable.fl_favorite_img_selected;

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fl_item_menu_more_options, parent, false);

            return new MenuViewHolder(view);
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            private AppCompatButton menuButton;

            MenuViewHolder(View itemView) {
                super(itemView);
                menuButton = (AppCompatButton) itemView;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            PlayerLiveMenuOption currentItem = menuListMoreOptions.get(position);
            String title = currentItem.getDisplayName();
            holder.menuButton.setText(title);
            holder.menuButton.setTag(currentItem.getCode());
            OttCLog.d(TAG, currentItem.getCode());

            switch (currentItem.getCode()) {
                case "guide":
                case "live-tv":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_guide, 0, 0, 0);
                    break;
                case "settings":
                case "setting":

                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_setting, 0, 0, 0);
                    break;
                case "search":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_search, 0, 0, 0);
                    break;
                case "favButton":
                    if (isFavourite) {
                        holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_remove_fav, 0, 0, 0);
                    } else {
                        holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_add_fav, 0, 0, 0);
                    }
                    break;
                case "on-demand":
                case "on_demand":
                    holder.menuButton.setCompoundDrawablesWithIntrinsicBounds(menu_icon_vod, 0, 0, 0);
                    break;
            }
            // Unlike the first row, a new key listener is made on each bind and set on itemView,
            // which is the same object as menuButton. Up and down behave as in the first row.
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        ((PlayerActivity) mActivity).hideMenuFragment();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return menuListMoreOptions.size();
        }

    }
}
