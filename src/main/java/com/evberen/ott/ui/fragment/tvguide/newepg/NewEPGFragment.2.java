package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.RemoteKeyFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Filter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * EPG screen with a category filter row above the programme grid. The selected category index
 * lives in the static Constants.selectedCatPosition, so it is shared across instances and outlives
 * this fragment.
 */
public class NewEPGFragment extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback{
    private final String TAG = this.getClass().getSimpleName();


    public boolean loadMore;
    private int lastSelectedRowPosition = 0;
    private EPGUserChannels mEPGUserChannels;
    private List<Channel> mEpgChannelList;
    private FragmentActivity mActivity;
    private PreferenceUtils preferenceUtils;
    private ContentPage contentPage;
    public EPGGridView epg;
    public boolean isRestored;
    private RemoteKeyFragment remoteKeyFragment;
    public RecyclerView categoriesRecyclerView;
    private CategoriesRecyclerViewAdapter categoriesAdapter;
    private int selectedChannelPosition;
    private int selectedProgramPosition;
    private String deeplink_src = "";





    /**
     * Loads page 1 of "tvguide" for the current EPG filter. On success it may insert a local
     * recently-watched tab, takes the first item's code as filterCode, then binds the category
     * row.
     */
    private void getContentPage(boolean isFilter, boolean filterClick) {
        showProgress(true);
        APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getPageContent("tvguide", 1,
                NavigationUtils.selectedFilterEpg(mActivity), new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onSuccess(ContentPage data) {
                        // The reply can arrive after the fragment is detached, when getActivity()
                        // and resources are no longer usable.
                        if (!isAdded()) {
                            return;
                        }
                        if (mActivity == null || data == null) return;
                        contentPage = data;
                        try {
                            // If the server already sends the recently-watched code, local
                            // insertion is turned off so the tab is not listed twice. The flag is
                            // static, so it stays off for the rest of the process.
                            if(contentPage!=null&&contentPage.getFilters()!=null&&
                                    contentPage.getFilters().get(0).getFilterItems()!=null) {
                                List<Filter.FilterItem> filterItemList = contentPage.getFilters().get(0).getFilterItems();
                                for (int filterItemCount = 0; filterItemCount < filterItemList.size(); filterItemCount++) {
                                    if (filterItemList.get(filterItemCount).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
                                        Constants.enableRecentlyWatched = false;
                                        break;
                                    }
                                }
                            }

                            if (Constants.enableRecentlyWatched) {
                                List<EPGUserChannels.ChannelData> list = new ArrayList<>();
                                // A null stored list is treated as empty, and an empty history
                                // adds no tab.
                                list = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") != null ?
                                        PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") : list;
                                if (list.size() != 0) {
                                    if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                                        if (Constants.enableRecentlyWatchedForNONLoginUser) {
                                            Filter.FilterItem filterItem = new Filter.FilterItem();
                                            filterItem.setCode(Constants.recentlyWatchedCode);
                                            filterItem.setTitle(Constants.recentlyWatchedTitle);
                                            // The insert index must be within 0..size of the item
                                            // list. Otherwise add() throws, the catch below skips
                                            // the tab and binding still goes ahead.
                                            contentPage.getFilters().get(0).getFilterItems().add(Constants.recentlyWatchedPosition, filterItem);
                                        }
                                    } else {
                                        if (Constants.enableRecentlyWatchedForLoginUser) {
                                            Filter.FilterItem filterItem = new Filter.FilterItem();
                                            filterItem.setCode(Constants.recentlyWatchedCode);
                                            filterItem.setTitle(Constants.recentlyWatchedTitle);
                                            contentPage.getFilters().get(0).getFilterItems().add(Constants.recentlyWatchedPosition, filterItem);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }

                        // This reads after any insert, so with recentlyWatchedPosition 0 the
                        // default filterCode is the recently-watched tab.
                        if (contentPage.getFilters().size() > 0) {
                            filterCode = contentPage.getFilters().get(0).getFilterItems().get(0).getCode();
                        }
                        bindCategoriesUI(isFilter, filterClick);

                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (!isAdded()) {
                            return;
                        }
                        // Background actions are released before the early returns below, so a
                        // failed load never leaves them blocked.
                        restrictBackgroundActions(false);
                        if (mActivity == null) {
                            return;
                        }
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        // Only a session-expired error shows a popup. Other failures return
                        // without any message.
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("dialog_key_message", getActivity().getString(R.string.fl_session_error_msg));
                            paramsMap.put("dialog_key_action_label", getActivity().getString(R.string.fl_action_okay));
                            NavigationUtils.showSessionExpiredPopup(getActivity(), paramsMap);
                        }
                    }
                });
    }

    public boolean isCategoryMenuFocused() {
        // With no focused child, getFocusedChild() is null and indexOfChild returns -1, so this
        // gives false.
        return categoriesRecyclerView.indexOfChild(categoriesRecyclerView.getFocusedChild()) != -1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(activity);

        // A blank or whitespace-only EVENT_NAME is ignored, so the default below applies.
        if (getArguments() != null && getArguments().getString("EVENT_NAME") != null &&
                getArguments().getString("EVENT_NAME").trim().length() > 0) {
            eventName = getArguments().getString("EVENT_NAME");
        }
        if (getArguments() != null){
            // This becomes null when the arguments lack the key, replacing the "" initial value.
            deeplink_src = getArguments().getString("deeplink_src");
        }


        if (eventName.isEmpty())
            eventName = "FS_liveTV_menu";

    }


    @Override
    public void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onResume");
        hideShowFragment(true);
        ((MainActivity) getActivity()).isEPGBannerClick = false;

        try {
            // The flag and timestamp are cleared before use, so the check runs once per stored
            // play.
            if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_tv_guide_last_play_refresh")) {
                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_tv_guide_last_play_refresh", false);
                String data = PreferenceUtils.instance(mActivity).getStringPreference("fl_pref_key_tv_guide_last_time_stamp");
                PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_tv_guide_last_time_stamp", "");
                if (data != null && !data.equalsIgnoreCase("")) {
                    // pagePosition is put back if parsing or the reset below throws.
                    int pgPos = pagePosition;
                    try {
                        long diff = System.currentTimeMillis() - Long.parseLong(data);
                        // Example: stored 1,000,000 and now 2,200,000 gives 1,200,000 ms, which is
                        // 20 minutes, so the grid jumps back to today.
                        long diffMinutes = ((diff / 1000) / 60);
                        if (diffMinutes >= 15) {
                            epg.setTodaySelected(true);
                            epg.resetAdapter();
                        }
                    } catch (Exception e) {
                        pagePosition = pgPos;
                    }

                }
            } else if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_tv_guide_refresh")) {
                PreferenceUtils.instance(mActivity).setStringPreference("fl_pref_key_tv_guide_record", "");
                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_tv_guide_refresh", false);
                if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_tv_guide_series")) {
                    PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_tv_guide_series", false);
                    showProgress(false);
                    requestEPGPreviosorNextData(leftStartTime, rightStartTime, mEpgChannelList.get(selectedChannelPosition).getChannelId());
                } else {
                    mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).setRecording(!mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).isRecording());
                    epg.notifyDataChange();
                }
            }

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).updateSliderPosition(menuTargetName);

                // Focus goes to the grid, not the banner or category row.
                if (epg != null && categoriesRecyclerView != null) {
                    iVHeaderBanner.setFocusable(false);
                    categoriesRecyclerView.setFocusable(false);
                    epg.setShowSelection(true);
                    epg.setFocusable(true);
                    epg.requestFocus();
                }
            }
        } catch (Exception e) {
        }

        // reload_data is not cleared here, so every resume reloads until it is cleared.
        if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_reload_data")) {
            onSaveFilters("");
            loadMore = true;
        } else {
            // Update data when EPG channel data refresh
            if (refreshData()) {
                onSaveFilters("");
                epg.notifyDataChange();
            }
        }
    }

    /**
     * Inserts the recently-watched tab, rebuilds the category adapter and shifts the stored
     * selection to match.
     */
    private void addRecentlyWatchedTab() {
        if (contentPage != null) {
            OttCLog.e("addRecentlyWatchedTab", "11  == " + Constants.recentlyWatchedPosition);
            try{
                if (Constants.enableRecentlyWatched) {
                    if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                        if (Constants.enableRecentlyWatchedForNONLoginUser) {
                            Filter.FilterItem filterItem = new Filter.FilterItem();
                            filterItem.setCode(Constants.recentlyWatchedCode);
                            filterItem.setTitle(Constants.recentlyWatchedTitle);
                            OttCLog.e("addRecentlyWatchedTab", "33");
                            contentPage.getFilters().get(0).getFilterItems().add(Constants.recentlyWatchedPosition, filterItem);
                        }
                    } else {
                        if (Constants.enableRecentlyWatchedForLoginUser) {
                            Filter.FilterItem filterItem = new Filter.FilterItem();
                            filterItem.setCode(Constants.recentlyWatchedCode);
                            filterItem.setTitle(Constants.recentlyWatchedTitle);
                            contentPage.getFilters().get(0).getFilterItems().add(Constants.recentlyWatchedPosition, filterItem);
                        }
                    }
                }
            }catch (Exception e){

            }

            OttCLog.e("addRecentlyWatchedTab", "22");

            // Together with the increment below, the net change is +1 when the tab goes in at 0 or
            // before the selected index, and 0 otherwise. Example: selected 3, tab at 1 gives 4.
            // Selected 1, tab at 2 stays 1.
            if (Constants.recentlyWatchedPosition >= Constants.selectedCatPosition && Constants.recentlyWatchedPosition != 0)
                Constants.selectedCatPosition--;

            // A new adapter is set so the row shows the inserted item.
            categoriesAdapter = new CategoriesRecyclerViewAdapter(contentPage.getFilters().get(0).getFilterItems());
            categoriesRecyclerView.setAdapter(categoriesAdapter);

            Constants.selectedCatPosition++;
        }
    }

    public void checkCoachScreenConditions() {
        if (!PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_coach_screen_viewed_epg")) {
            new Handler().postDelayed(() -> {
            }, 500);
        }
    }

    private void showCoachScreens() {
        boolean showHelpScreens = ClientConfiguration.ShowHelpScreens;
    }

    private void giveFocusSelectedItem() {
        epg.setSelection(0, 0, false);
    }

    /**
     * Runs only after state restore. Background actions are blocked during the 4000 ms delay and
     * then released.
     */
    public void giveFocusToSelectedItem() {
        if (isRestored) {
            OttCLog.e("fragmentPageLoaded", "true NewEpgFragment");
            restrictBackgroundActions(true);
            // Restore focus for last opened item in EPG
            new Handler().postDelayed(
                    () ->
                    {
                        if (epg != null) {
                            // The saved row may be past the end of the list after a reload, so it
                            // falls back to row 0.
                            if (lastSelectedRowPosition < mEpgChannelList.size())
                                epg.setSelection(lastSelectedRowPosition, 0, false);
                            else
                                epg.setSelection(0, 0, false);

                            OttCLog.e("fragmentPageLoaded", categoriesRecyclerView.isFocused() + "");
                            // Focus is only moved if the user has not already focused the
                            // categories or the grid during the delay.
                            if (!isCategoryRecyclerViewFocused() && !epg.isFocused()) {
                                disableCategoryItemsFocus();
                                epg.setShowSelection(true);
                                epg.setFocusable(true);
                                epg.requestFocus();
                            }
                            restrictBackgroundActions(false);
                            OttCLog.e("fragmentPageLoaded", "inside true NewEpgFragment");
                        }
                    }
                    , 4000);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        OttCLog.e(TAG, "onSaveInstanceState");
        FirebaseCrashlytics.getInstance().log(TAG + " onSaveInstanceState");

        // -1 means no selection. The key is then left out, and restore reads 0.
        if (epg.getSelectRow() != -1) {
            OttCLog.e(TAG, "epg.getSelectRow()  " + epg.getSelectRow());
            outState.putInt("lastSelectedRowPosition", epg.getSelectRow());
        }

        // The static index is saved so it survives process recreation.
        if (Constants.selectedCatPosition != -1)
            outState.putInt("selectedCatPosition", Constants.selectedCatPosition);

        OttCLog.e(TAG, epg.getSelectRow() + "");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        OttCLog.e(TAG, "onViewStateRestored");

        if (savedInstanceState != null) {
            isRestored = true;

            // Missing keys come back as 0, giving the first category and first row.
            Constants.selectedCatPosition = savedInstanceState.getInt("selectedCatPosition");
            lastSelectedRowPosition = savedInstanceState.getInt("lastSelectedRowPosition");

            OttCLog.e(TAG, lastSelectedRowPosition + " -- lastSelectedRowPosition onViewStateRestored");
        }

    }

    /**
     * Keeps a most-recent-first list of watched channels in preferences. Entries match by display
     * title ignoring case, and a match moves to the front instead of being added again. The list
     * is capped at Constants.recentlyWatchedCount.
     */
    private void storeChannelData(int position) {
        List<EPGUserChannels.ChannelData> list = new ArrayList<>();
        if (PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") != null) {
            List<EPGUserChannels.ChannelData> recentlyWatchedData = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
            OttCLog.e("PREF_KEY_RECENTLY_WATCHED", recentlyWatchedData.size() + "");
            boolean isfound = false;
            for (int i = 0; i < recentlyWatchedData.size(); i++) {


                if (recentlyWatchedData.get(i).getDisplay().getTitle().equalsIgnoreCase(mEPGUserChannels.getData().get(position).getDisplay().getTitle())) {
                    isfound = true;
                    recentlyWatchedData.remove(i);
                    recentlyWatchedData.add(0, mEPGUserChannels.getData().get(position));
                    PreferenceUtils.instance(mActivity).saveArrayList(recentlyWatchedData, "fl_pref_key_recently_watched");
                    OttCLog.e("PREF_KEY_RECENTLY_WATCHED", "Contain");
                    break;
                }
            }
            if (!isfound) {
                // This uses ChannelData.equals and is only reached when no title matched.
                if (!recentlyWatchedData.contains(mEPGUserChannels.getData().get(position))) {
                    recentlyWatchedData.add(0, mEPGUserChannels.getData().get(position));
                    PreferenceUtils.instance(mActivity).saveArrayList(recentlyWatchedData, "fl_pref_key_recently_watched");
                    OttCLog.e("PREF_KEY_RECENTLY_WATCHED", " Not Contain");
                }
            }
            // The trim fires only at exactly count+1 and drops the oldest entry. Example: count
            // 10, 10 stored, a new channel makes 11, trimmed back to 10. It re-reads the list that
            // was just saved.
            if (recentlyWatchedData.size() == Constants.recentlyWatchedCount + 1) {
                List<EPGUserChannels.ChannelData> list1 = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
                list1.remove(list1.size() - 1);
                PreferenceUtils.instance(mActivity).saveArrayList(list1, "fl_pref_key_recently_watched");
            }
        } else {
            // The first stored channel creates the list, so the tab is added right away instead of
            // on the next page load.
            list.add(0, mEPGUserChannels.getData().get(position));
            PreferenceUtils.instance(mActivity).saveArrayList(list, "fl_pref_key_recently_watched");
            addRecentlyWatchedTab();
        }
    }

    private void handleRemoteKey(KeyEvent keyEvent) {
        final ExoPlayerFragment exoPlayerFragment = new ExoPlayerFragment();
        // Each key hands remoteKeyFragment a newly created ExoPlayerFragment as its player before
        // forwarding the key.
        remoteKeyFragment.setPlayer((PlayerInterface) exoPlayerFragment, false);
        remoteKeyFragment.onKeyDown(keyEvent.getKeyCode(), keyEvent);
    }

    /**
     * Bounds of the grid's loaded time window, reused when one channel is refetched after a series
     * recording.
     */
    private String leftStartTime;
    private String rightStartTime;
    private String filterCode;
    private int pagePosition;

    private String menuTargetName = "", eventName="";


}
