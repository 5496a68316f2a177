/*
 * Loads a content page for the target path from the arguments, turns its tab list into a
 * horizontal tab strip and shows a grid fragment for the selected tab. onAttach reads the
 * arguments. onActivityCreated sets up the strip and the fragment manager, then posts the request.
 * A successful response pairs each tab with the section of the same code and installs a
 * TabAdapter. The adapter's bind step creates the grid for the clicked tab and commits it into the
 * details frame. clickedTabIndex, shownTabIndex and mCurrentFragment are shared by the adapter,
 * the focus helpers and onResume.
 */
package com.evberen.ott.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.R;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Tabs;

import java.util.ArrayList;
import java.util.List;

public class DetailsFragment extends BaseFragment {

    private final String TAG = "DetailsFragment";
    private RecyclerView mTabsView;
    /**
     * Position of the tab the user last chose; starting at 0 makes the first tab's grid appear on
     * the first bind.
     */
    private int clickedTabIndex = 0;
    /**
     * Position whose grid is held in mCurrentFragment; -1 means no grid yet, so the first bind of
     * position 0 differs from it and creates one.
     */
    private int shownTabIndex = -1;
    private Bundle mBundle;
    /**
     * Page requested from getPageContent; stays empty unless the arguments carry TARGET_PATH.
     */
    private String targetPage = "";
    /**
     * Grid of the shown tab, null until the adapter first binds the selected position; the focus
     * helpers and onResume cast or forward to it.
     */
    public Fragment mCurrentFragment = null;
    private FragmentManager fragmentManager;
    private View view;
    /**
     * comingFrom and tvshowName are joined with ">" into the label given to each grid, and
     * eventName is passed alongside it.
     */
    private String comingFrom = null, eventName = "", tvshowName = "";

    private TabAdapter tabAdapter;
    private FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Arguments are read here, before any view exists, so targetPage is ready when the delayed
        // request runs; getBundleData reads mBundle with no null check, so the fragment needs
        // arguments.
        mBundle = getArguments();
        getBundleData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_fragment_details, container, false);

        mTabsView = view.findViewById(R.id.tabs);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager must be set before the request is posted, because binding tabs commits grid
        // transactions through it.
        fragmentManager = mActivity.getSupportFragmentManager();
        initBasicViews(view);
        initFragment(view);

        // The request runs 100 ms later on this thread's looper rather than inside the lifecycle
        // callback.
        new Handler().postDelayed(this::makeAPIRequest, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        OttCLog.e(TAG, "#onResume#Outside");
        // Acts only when MainActivity reports this fragment as topmost; the cast requires the host
        // to be a MainActivity.
        if (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(this)) {
            // This local shadows the field and holds whatever sits in the main browse container,
            // not the tab grid.
            Fragment mCurrentFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (mCurrentFragment == null)
                mCurrentFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            // The view is made visible again only when that container holds a details fragment,
            // and the tab grid is then resumed as well.
            if (mCurrentFragment instanceof DetailsFragment)
                hideShowFragment(true);
            if (this.mCurrentFragment != null)
                this.mCurrentFragment.onResume();
        }
    }

    private void initFragment(View v) {
        mTabsView = (RecyclerView) v.findViewById(R.id.tabs);
        // Tabs are laid out in a single horizontal row.
        mTabsView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
    }

    private void getBundleData() {
        // TARGET_PATH and COMING_FROM are copied whenever present, while EVENT_NAME and
        // Channel_Name must be non-blank, so a value of "  " leaves the empty default.
        if (mBundle.containsKey(Constants.TARGET_PATH))
            targetPage = mBundle.getString(Constants.TARGET_PATH);
        if (mBundle.containsKey(Constants.COMING_FROM))
            comingFrom = mBundle.getString(Constants.COMING_FROM);
        if (getArguments() != null && getArguments().getString("EVENT_NAME") != null && getArguments().getString("EVENT_NAME").trim().length() > 0) {
            eventName = getArguments().getString("EVENT_NAME");
        }
        if (getArguments() != null && getArguments().getString("Channel_Name") != null && getArguments().getString("Channel_Name").trim().length() > 0) {
            tvshowName = getArguments().getString("Channel_Name");
        }
    }

    private void makeAPIRequest() {
        showProgress(true);

        FirebaseCrashlytics.getInstance().log("DetailsFragment > makeAPIRequest" + " > getPageContent");
        APIUtils.getPageContent(mActivity, targetPage, NavigationUtils.selectedFilter(mActivity), new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object body) {
                FirebaseCrashlytics.getInstance().log("DetailsFragment > makeAPIRequest" + " > getPageContent > onSuccess");

                // The response can arrive after the fragment is detached, and touching progress or
                // the strip then would act on a fragment with no host.
                if (isAdded()) {
                    showProgress(false);
                    List<Tab> tabs = new ArrayList<>();
                    ContentPage contentPage = (ContentPage) body;
                    // When the page hides tabs, no adapter is set, so no grid is ever created and
                    // mCurrentFragment stays null.
                    if (contentPage.getTabsInfo().getShowTabs()) {
                        int count = contentPage.getTabsInfo().getTabs().size();
                        for (int j = 0; j < count; j++) {
                            Tabs tab = contentPage.getTabsInfo().getTabs().get(j);
                            // Pair each tab with the section of the same code
                            for (int index = 0; index < contentPage.getPageData().size(); index++) {
                                PageData pageData = contentPage.getPageData().get(index);
                                // Only "section" panes count, and the first whose code matches the
                                // tab's code, ignoring case, wins. A tab with no matching section
                                // is dropped: tabs A, B, C with sections only for A and C give a
                                // two-item strip.
                                if (pageData.getPaneType().equalsIgnoreCase("section")) {
                                    Section section = pageData.getSection();
                                    if (section.getSectionInfo().getCode().equalsIgnoreCase(tab.getCode())) {
                                        // The grid opened for a tab comes from its section's
                                        // view-all target path, not from the tab itself.
                                        tabs.add(new Tab(tab, section.getSectionControls().getViewAllTargetPath()));
                                        break;
                                    }
                                }
                            }
                        }
                        // Setting the adapter triggers binding of the visible items, and binding
                        // position 0 creates the first grid.
                        tabAdapter = new TabAdapter(tabs);
                        mTabsView.setAdapter(tabAdapter);
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                FirebaseCrashlytics.getInstance().log("DetailsFragment > makeAPIRequest" + " > getPageContent > onFailure");

                if (isAdded()) {
                    // A 404 shows the empty screen and hands focus back to the item previously
                    // selected in MainActivity. Any other error shows the error layout with a
                    // retry action.
                    if (error.getCode() == 404) {
                        showEmptyScreen("", error.getMessage());
                        if (mActivity instanceof MainActivity)
                            ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(true);
                    } else {
                        // Retry hides the root view and re-requests only while the fragment is
                        // still added and visible.
                        showBaseErrorLayout(true, error.getMessage(), "", () -> {
                            showRootView(false);
                            if (isAdded() && isVisible()) {
                                reloadData();
                            }
                        });
                    }
                }
            }
        });
    }

    private void reloadData() {
        makeAPIRequest();
    }

    public void hideShowFragment(boolean isFrontPage) {
        if (view != null) {
            if (isFrontPage)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.INVISIBLE);
        }
    }

    public boolean focusAtFirstColumn() {
        // The cast requires mCurrentFragment to be a GridFragment; with no grid this returns
        // false.
        return (mCurrentFragment != null && ((com.evberen.ott.ui.fragment.GridFragment) mCurrentFragment).isFocusAtFirstColumn());
    }

    @Override
    public void requestFocusItems() {
        // While the error layout shows, its retry button takes focus instead of the grid.
        if (isErrorLayoutVisible())
            giveFocusToErrorRetryButton();
        else if (mCurrentFragment != null)
            ((com.evberen.ott.ui.fragment.GridFragment) mCurrentFragment).requestFocusItems();

    }

    public void setTabsFocus(boolean state) {
        try {
            if (tabAdapter != null) {
                int itemCount = tabAdapter.getItemCount();
                mTabsView.setFocusable(state);
                // Only holders currently attached are found; off-screen positions give null and
                // are skipped, so items bound later keep their layout's own focusability.
                for (int i = 0; i < itemCount; i++) {
                    RecyclerView.ViewHolder viewHolder = mTabsView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null)
                        viewHolder.itemView.setFocusable(state);
                }
            }
        } catch (Exception e) {
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        List<Tab> tabList;

        TabAdapter(List<Tab> tabList) {
            this.tabList = tabList;
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowItemView = LayoutInflater.from(mActivity).inflate(R.layout.fl_item_detail_tab, parent, false);
            return new TabViewHolder(rowItemView);
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            Tab tab = tabList.get(position);
            holder.tabText.setText(tab.getTabs().getTitle());
            holder.tabText.setTag(tab.getTargetPath());
            // The selected state marks only the clicked tab, and it is refreshed whenever a
            // position is rebound.
            holder.tabText.setSelected(clickedTabIndex == position);
            // Binding a newly selected position creates a new grid fragment for its target path. Any
            // bind then commits a replace of the frame with the current grid.
            if (position == clickedTabIndex && position != shownTabIndex) {
                shownTabIndex = position;
                mCurrentFragment = NavigationUtils.getGridFragment(mActivity, tab.getTargetPath(), false, comingFrom + ">" + tvshowName, eventName, tab.getTabs().getTitle());
            }
            if (mCurrentFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.details_fragment_frame, mCurrentFragment);
                transaction.commit();
            }
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }

        private final class TabViewHolder extends RecyclerView.ViewHolder {
            private final AppCompatTextView tabText;

            private TabViewHolder(View itemView) {
                super(itemView);
                tabText = (AppCompatTextView) itemView;
                tabText.setOnClickListener(v -> {
                    // The old position is rebound to clear its selection, then the new one is
                    // rebound. For example, clicking tab 2 while tab 0 is shown sets
                    // clickedTabIndex to 2. Binding 2 makes shownTabIndex 2 and builds its grid,
                    // and binding 0 creates nothing.
                    notifyItemChanged(clickedTabIndex);
                    clickedTabIndex = getAdapterPosition();
                    notifyItemChanged(clickedTabIndex);
                });

                tabText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the key code is checked, so both the press and the release of D-pad
                        // down send focus into the current grid and are consumed. Other keys
                        // return false and keep the default focus movement.
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                            ((com.evberen.ott.ui.fragment.GridFragment) mCurrentFragment).requestFocusItems();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Pairs the server's tab metadata with the target path its grid will load.
     */
    private class Tab {
        Tabs tabs;
        String targetPath;

        private Tab(Tabs tabs, String targetPath) {
            this.tabs = tabs;
            this.targetPath = targetPath;
        }

        private Tabs getTabs() {
            return tabs;
        }

        public void setTabs(Tabs tabs) {
            this.tabs = tabs;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }
    }
}
