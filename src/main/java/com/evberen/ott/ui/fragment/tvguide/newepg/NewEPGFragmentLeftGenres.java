/*
 * Hosts three child fragments and mediates between them: onViewCreated finds or adds the channel
 * grid, then requests the tvguide page, and the first successful response creates the genre and
 * banner fragments. A genre change comes back through onSaveFilters, which resets pagePosition,
 * requests the page again and then tells the grid to reload; recentlyWatchedCategoriesClicked
 * skips the page request and only reloads the grid. The remaining methods forward focus, key and
 * state queries to whichever child holds the answer, treating a missing child as not focused, not
 * visible or, for the zero-channel check, as empty.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.RemoteKeyFragment;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Filter;

/**
 * The TV guide laid out with the genres in a left column (EPGCategoriesFragment) and the tvguide
 * page's banners above the grid (EPGBannersFragment); NavigationUtils.createNewEPGFragment adds it
 * instead of NewEPGFragment when ClientConfiguration.EPG_WITH_LEFT_GENRE is on. The channel grid is
 * a NewEPGFragment child; the genre and banner fragments read contentPage and the paging and focus
 * fields below, and steer the grid through this class. The genre picked on the left is
 * Constants.selectedCatPosition, which the grid reads when it reloads.
 */
public class NewEPGFragmentLeftGenres extends BaseFragment<NewEPGFragmentLeftGenres> implements FilterSelectionListener {

    public ContentPage contentPage;
    /**
     * True from the start of getContentPage until either callback runs; isEPGAPICalled reports it
     * together with the grid's own flag.
     */
    public boolean isAPIRequested = false;
    /**
     * Set when the child manager already held a grid, so the restored grid is reused rather than a
     * new one being added.
     */
    public boolean isRestored = false;
    public boolean catagoriesEmpty = false;
    public boolean sliderFocusable = false;
    public boolean genreClicked = false;
    public int currentPosition = 0;
    /**
     * Reset to 0 on every genre change through onSaveFilters.
     */
    public int pagePosition = 0;
    public int startIndex = 0;
    public int INITIAL_OFFSET = 10;
    public int lastIndex = 10;
    public String genreTitle = "";
    /**
     * Replaced in onAttach by a non-blank EVENT_NAME argument.
     */
    public String eventName = "FS_liveTV_menu";

    private Activity mActivity;
    /**
     * Null until onViewCreated runs, which is why each forwarding method checks it first.
     */
    private NewEPGFragment guide;
    /**
     * Both side fragments are created anew by each bindSideFragments call and stay null until a
     * page load succeeds.
     */
    private EPGCategoriesFragment categoriesFragment;
    private EPGBannersFragment bannersFragment;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // A missing, null or whitespace-only EVENT_NAME keeps the default eventName.
        if (getArguments() != null && getArguments().getString("EVENT_NAME") != null
                && !getArguments().getString("EVENT_NAME").trim().isEmpty()) {
            eventName = getArguments().getString("EVENT_NAME");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fl_fragment_new_epg_left_genres, container, false);
        initBasicViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager has already re-added the grid, and replacing it would
        // throw away its restored state.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.epg_guide);
        if (restored instanceof NewEPGFragment) {
            isRestored = true;
            guide = (NewEPGFragment) restored;
        } else {
            guide = new NewEPGFragment();
            // The grid receives this fragment's own arguments, so it sees the same EVENT_NAME and
            // other extras.
            guide.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(R.id.epg_guide, guide).commitAllowingStateLoss();
        }
        // The first load passes false twice: the side fragments get bound because
        // categoriesFragment is still null, and the grid is not told to reload.
        getContentPage(false, false);
    }

    /**
     * Loads the tvguide page (genres and banners) for the current EPG filter. The first load puts
     * the genre column and the banners in place; a genre click (filterClick) makes the grid load
     * the channels of the genre now selected.
     */
    public void getContentPage(boolean isFilter, boolean filterClick) {
        isAPIRequested = true;
        showProgress(true);
        APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getPageContent("tvguide", 1,
                NavigationUtils.selectedFilterEpg(mActivity), new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                    @Override
                    public void onSuccess(ContentPage data) {
                        isAPIRequested = false;
                        showProgress(false);
                        // Progress is already hidden at this point, so a detached fragment or a
                        // null page ends the request without side effects.
                        if (!isAdded() || data == null) {
                            return;
                        }
                        contentPage = data;
                        // A genre click passes isFilter false, so once the side fragments exist
                        // they are kept; if the first load failed, the click binds them with
                        // isCategoryCheck true.
                        if (categoriesFragment == null || isFilter) {
                            bindSideFragments(filterClick);
                        }
                        if (filterClick && guide != null) {
                            guide.onSaveFilters("");
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        isAPIRequested = false;
                        showProgress(false);
                        // Lifts any background-action restriction on the grid so that a failed
                        // load does not leave input blocked.
                        restrictBackgroundActions(false);
                    }
                });
    }

    private void bindSideFragments(boolean isCategoryCheck) {
        categoriesFragment = new EPGCategoriesFragment();
        Bundle args = new Bundle();
        // isInitial and isCategoryCheck are always opposite, and both follow the flag given by the
        // caller.
        args.putBoolean("isInitial", !isCategoryCheck);
        args.putBoolean("isCategoryCheck", isCategoryCheck);
        categoriesFragment.setArguments(args);
        bannersFragment = new EPGBannersFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.epg_left_genres, categoriesFragment)
                .replace(R.id.epg_banners, bannersFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The recently watched genre: the grid shows the locally kept channels for it.
     */
    public void recentlyWatchedCategoriesClicked(Filter.FilterItem filterItem) {
        // Unlike onSaveFilters, this makes no page request and leaves pagePosition unchanged.
        if (guide != null) {
            guide.onSaveFilters("");
        }
    }

    @Override
    public void onSaveFilters(String typeOfMode) {
        pagePosition = 0;
        // isFilter is false, so the existing side fragments stay, and filterClick true makes the
        // success callback reload the grid.
        getContentPage(false, true);
    }

    /**
     * Only MainActivity has the slider menu; making it focusable hands focus back to it.
     */
    public void setSliderFocusable(boolean focusable) {
        // The field is updated even when the host is not MainActivity, where nothing else changes.
        sliderFocusable = focusable;
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setSliderMenuFocusable(focusable);
            if (focusable) ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(true);
        }
    }

    public void enableFocusCategoryItem() {
        if (categoriesFragment != null && categoriesFragment.isAdded()) {
            categoriesFragment.enableFocusCategoryItem();
        }
    }

    public void enableBannerItemsFocus() {
        if (bannersFragment != null && bannersFragment.isAdded()) {
            bannersFragment.enableBannerItemsFocus();
        }
    }

    /**
     * Digit keys go to the grid's RemoteKeyFragment, which tunes to the channel on that number.
     */
    public void handleRemoteKey(KeyEvent keyEvent) {
        // Null when the grid is missing or not added, and in that case the key is dropped.
        Fragment remoteKeyFragment = guide == null || !guide.isAdded() ? null
                : guide.getChildFragmentManager().findFragmentById(R.id.remote_key_fragment);
        if (remoteKeyFragment instanceof RemoteKeyFragment) {
            ((RemoteKeyFragment) remoteKeyFragment).setPlayer((PlayerInterface) new ExoPlayerFragment(), false);
            ((RemoteKeyFragment) remoteKeyFragment).onKeyDown(keyEvent.getKeyCode(), keyEvent);
        }
    }

    public void removeFoucsToEPG() {
        if (guide != null) guide.removeFoucsToEPG();
    }

    public void requestFocus() {
        if (guide != null) guide.requestFocusItems();
    }

    @Override
    public void requestFocusItems() {
        if (guide != null) guide.requestFocusItems();
    }

    public void restrictBackgroundActions(boolean blocktouch) {
        // The grid is called only once its epg is set.
        if (guide != null && guide.epg != null) guide.restrictBackgroundActions(blocktouch);
    }

    public boolean isEPGVisible() {
        return guide != null && guide.isEPGVisible();
    }

    public boolean hasFocus() {
        return guide != null && guide.hasFocus();
    }

    public boolean isZeroChannelProgram() {
        // Unlike the other queries, a missing grid counts as having zero channels.
        return guide == null || guide.isZeroChannelProgram();
    }

    public boolean isEmptyTextViewShowing() {
        return guide != null && guide.isEmptyTextViewShowing();
    }

    public boolean isEPGLoading() {
        // Loading while either this fragment's progress or the grid's own loading is showing.
        return isProgressShowing() || (guide != null && guide.isEPGLoading());
    }

    public boolean isEPGAPICalled() {
        return isAPIRequested || (guide != null && guide.isEPGAPICalled());
    }

    public void requestFocusToFirstPosition() {
        if (guide != null) guide.requestFocusToFirstPosition();
    }

    public void requestFocusToCurrentLive() {
        if (guide != null) guide.requestFocusToCurrentLive();
    }

    public void giveFocusToSelectedItem() {
        if (guide != null) guide.giveFocusToSelectedItem();
    }

    /**
     * Focus sits in the genre column.
     */
    public boolean isCategoryMenuFocused() {
        // Checks focus on the whole genre column view, not on one single item.
        return categoriesFragment != null && categoriesFragment.getView() != null && categoriesFragment.getView().hasFocus();
    }

    public boolean isCategoryFocusAtFirstItems() {
        // Requires the genre view to exist before asking the column for its focus position.
        return categoriesFragment != null && categoriesFragment.getView() != null && categoriesFragment.isFocusAtFirstItems();
    }

    public void disableFocusCategoryItem() {
        if (categoriesFragment != null && categoriesFragment.isAdded()) {
            categoriesFragment.disableCategoryItemsFocus();
        }
    }

    public boolean isBannersFocused() {
        return bannersFragment != null && bannersFragment.isAdded() && bannersFragment.isBannersFocused();
    }

    public void disableBannerItemsFocus() {
        if (bannersFragment != null && bannersFragment.isAdded()) {
            bannersFragment.disableBannerItemsFocus();
        }
    }

    public boolean isFocusAtFirstColumn() {
        return guide != null && guide.isFocusAtFirstColumn();
    }

    public int getSelectedRow() {
        // Returns row 0 when there is no grid.
        return guide == null ? 0 : guide.getSelectedRow();
    }
}
