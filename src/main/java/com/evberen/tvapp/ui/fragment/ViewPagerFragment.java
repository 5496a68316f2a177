/*
 * Shows a channel's catch-up content as a pager of up to two section screens. onCreateView reads
 * the screen type, source, item name, id, code and day count from the arguments, and
 * onActivityCreated then calls requestAPIData, which fetches channel details from the SDK only for
 * the catch-up detail screen type. On success the response is stored in the fragment and MyAdapter
 * builds its pages from it: page 0 is a section screen for this screen type and page 1 is a
 * best-of-catchup screen. A failure, a missing menu list or an empty menu list shows the base
 * error layout, whose retry repeats the request. onResume, hideShowFragment and requestFocusItems
 * forward to the page the adapter tracks as current.
 */
package com.evberen.tvapp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.interfaces.ErrorCallback;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.channeldetails.ChannelDetailsResponse;
import com.evberen.yupptvsdk.model.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragment extends BaseFragment {
    private String TAG = this.getClass().getSimpleName();
    private ViewPager viewPager;
    private FragmentHost mFragmentHost;
    private List<Menu> menuList;
    private MyAdapter adapter;
    private TextView mChannelMenu;
    private Bundle mBundle;

    private ScreenType mScreenType;
    private String screenSource;
    private String name;
    private String code, id;
    private FrameLayout tabFrameLayout;
    private ChannelDetailsResponse mChannelDetailsResponse;
    /**
     * Default day count. It holds when no arguments bundle is supplied or the bundle carries no
     * day count.
     */
    private int NO_OF_DAYS_CATCHUP=15;
    /**
     * Pages in the order getItem inserted them. onResume indexes this list with the pager's
     * current item.
     */
    private ArrayList<Fragment> viewPagerFragmentsArray = new ArrayList<>();



    public ViewPagerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FragmentHost) {
            mFragmentHost = (FragmentHost) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.us_view_pager, null);
        initBasicViews(view);

        viewPager = view.findViewById(R.id.view_pager);
        // These fields must be set before onActivityCreated runs requestAPIData, because it checks
        // mScreenType and then sends code and the day count.
        mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey(Constants.SCREEN_TYPE))
                mScreenType = ScreenType.getType(mBundle.getString(Constants.SCREEN_TYPE));
            if (mBundle.containsKey(Constants.SCREEN_SOURCE))
                screenSource = mBundle.getString(Constants.SCREEN_SOURCE);

            try {
                name = mBundle.getString(Constants.ITEM_NAME);
                id = mBundle.getString(Constants.ITEM);
                code = mBundle.getString(Constants.ITEM_CODE);
                // A bundle without voddays keeps the default day count.
                NO_OF_DAYS_CATCHUP = mBundle.getInt(Constants.voddays, NO_OF_DAYS_CATCHUP);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the arguments are already parsed and viewPager exists when a
        // response later sets its adapter.
        requestAPIData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new SDK session is started on every resume, but only when an SDK instance exists.
        if (YuppTVSDK.getInstance()!=null) {
            YuppTVSDK.createNewSession(false);
        }

        YuppLog.e("Viewpager : ", "on Resume"+mScreenType);
        boolean shouldHideShow = true;
        // The cast requires the host to be MainActivity. Pages are told to show only while this
        // fragment is on top.
        if(getActivity()!=null && ((MainActivity)getActivity()).isThisTopFragment(this)){
            if(shouldHideShow){
                hideShowFragment(true);
            }
        }
        // Calls onResume directly on the page at the pager's current index, because the pager does
        // not resume child pages when this fragment resumes.
        if(viewPager!=null && viewPagerFragmentsArray.size()>0){
            viewPagerFragmentsArray.get(viewPager.getCurrentItem()).onResume();
        }
        Fragment fragment = null;
        try {
            fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        } catch (Exception e){}

        // Applies only while this fragment occupies the main browse container. The pager is hidden
        // with INVISIBLE rather than GONE when this fragment is not visible.
        if(viewPager!=null && fragment instanceof ViewPagerFragment){
            viewPager.setVisibility(isVisible()?View.VISIBLE:View.INVISIBLE);
            YuppLog.d(TAG,"viewPager.setVisibility("+ (isVisible()?View.VISIBLE:View.INVISIBLE)+")");
        }
    }

    private void requestAPIData() {
        // Other screen types make no request, so no adapter is ever set and the pager stays empty.
        if (mScreenType == ScreenType.SECTION_CATCHUP_DETAIL) {
            showProgress(true);
            requestCatchupDetails();
        }
    }



    private void requestCatchupDetails() {

        // The channel code from ITEM_CODE and the day count (15 unless the arguments supply
        // voddays) are sent with the request.
        YuppTVSDK.getInstance().getMediaManager().getChannelDetails(code,
                NO_OF_DAYS_CATCHUP, new MediaCatalogManager.MediaCatalogCallback<ChannelDetailsResponse>() {
                    @Override
                    public void onSuccess(@Nullable ChannelDetailsResponse mChannelDetailsResponse) {
                        // The response may arrive after the fragment is detached. Without this
                        // check, getResources and getChildFragmentManager would throw.
                        if (isAdded()) {
                            FirebaseCrashlytics.getInstance().log("ViewPagerFragment > getChannelDetails > onSuccess");
                            showProgress(false);
                            showErrorView(false);

                            if (mChannelDetailsResponse != null) {
                                if (mChannelDetailsResponse.getMenus() != null)
                                    mChannelDetailsResponse.getMenus().size();
                            }
                            // A null response or a null menu list shows the no-catch-up error with
                            // retry, and the pager is left unset.
                            if (mChannelDetailsResponse == null || mChannelDetailsResponse.getMenus() == null) {
                                showBaseErrorLayout(true, getResources().getString(R.string.error_no_catchup), "", mErrorCallback);
                                return;
                            }

                            // Must come before the adapter is built, because MyAdapter's
                            // constructor and getItem read the menus and the channel from this
                            // field.
                            ViewPagerFragment.this.mChannelDetailsResponse = mChannelDetailsResponse;
                            adapter = new MyAdapter(getChildFragmentManager(), mScreenType);
                            viewPager.setAdapter(adapter);
                            viewPager.setCurrentItem(0);

                            // screenSource is only set from SCREEN_SOURCE in the arguments and
                            // may be null.
                            if (screenSource != null && screenSource.contains("Search")) {
                                CTAnalyticsUtils.getInstance().searchResultClickEvent("catchup",mChannelDetailsResponse.getChannel().getChannelName(),mChannelDetailsResponse.getChannel().getPartner(),mChannelDetailsResponse.getChannel().getLang());
                            }
                            // An empty but non-null menu list still gets an adapter, with zero
                            // pages, and the error layout is shown over it.
                            if( isAdded() && mChannelDetailsResponse.getMenus() != null && mChannelDetailsResponse.getMenus().size() < 1) {
                                showBaseErrorLayout(true, getResources().getString(R.string.error_no_catchup), "", mErrorCallback);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull com.evberen.yupptvsdk.model.Error error) {
                        if (isAdded()) {
                            FirebaseCrashlytics.getInstance().log("ViewPagerFragment > getChannelDetails > onFailure");
                            // An expired session shows its own text instead of the retry layout,
                            // so retry is not offered in that case.
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                showSessionExpiredText();
                            } else {
                                showBaseErrorLayout(true, error.getMessage(), "", mErrorCallback);
                            }
                        }
                    }
                });

    }

    /**
     * Retry re-enters requestAPIData, which shows progress again and repeats the request with the
     * same code and day count.
     */
    ErrorCallback mErrorCallback = new ErrorCallback() {
        @Override
        public void onRetryClicked() {
            requestAPIData();
        }
    };



    /**
     * Before the first successful response, adapter is null; the exception that follows is caught
     * and nothing happens.
     */
    public void hideShowFragment(boolean isShow) {
        YuppLog.d(TAG,"#hideShowFragment#isShow :: "+isShow);
        try{
            Fragment fragment = adapter.getCurrentFragment();
            if(fragment!=null && fragment instanceof SectionFragment){
                ((SectionFragment)fragment).hideShowFragment(isShow);
            }
        }catch (Exception e){}
    }

    /**
     * Forwards focus only when the current page is a SectionFragment. Every null case is a no-op.
     */
    public void requestFocusItems() {
        if(adapter!=null && adapter.getCurrentFragment()!=null && adapter.getCurrentFragment() instanceof SectionFragment) {
            ((SectionFragment) adapter.getCurrentFragment()).requestFocusItems();
        }
    }

    /**
     * Page count equals the number of menus, up to two: only positions 0 and 1 build a fragment.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        private final SparseArray<Fragment> mFragmentList = new SparseArray<>();
        /**
         * Holds the page the pager reports as primary. Until the pager does so, it holds whichever
         * page getItem built last.
         */
        private Fragment mCurrentFragment = null;
        /**
         * Raw list of menus for the catch-up type, left null for any other type. Its elements may
         * be either menu class, as handled in getPageTitle.
         */
        private List array;

        MyAdapter(FragmentManager fm, ScreenType mScreenType) {
            super(fm);

            // The parameter shadows the field of the same name. The menus are taken only for
            // SECTION_CATCHUP_DETAIL, the only type for which requestCatchupDetails builds this
            // adapter.
            switch (mScreenType) {
                case SECTION_CATCHUP_DETAIL:
                    array = mChannelDetailsResponse.getMenus();
                    break;
                default:
                    break;
            }
        }


        @Override
        public Fragment getItem(int position) {
           try {
               switch (mScreenType) {
                   case SECTION_CATCHUP_DETAIL:
                        switch (position) {
                            case 0:
                                // Page 0 uses the channel code. Page 1 uses the item id with the
                                // BESTOFCATCHUP type. Both get the same channel response.
                                mCurrentFragment = NavigationUtils.getSectionScreenFragment(mScreenType, null, code,name, screenSource, mChannelDetailsResponse);
                                // Inserts at the requested index, so the list order matches page
                                // order when pages are built 0 then 1.
                                viewPagerFragmentsArray.add(position,mCurrentFragment);

                                return viewPagerFragmentsArray.get(position);

                            case 1:
                                mCurrentFragment = NavigationUtils.getSectionScreenFragment(ScreenType.BESTOFCATCHUP, null, id,name, screenSource, mChannelDetailsResponse);
                                viewPagerFragmentsArray.add(position,mCurrentFragment);

                                return viewPagerFragmentsArray.get(position);


                        }
               }
           } catch (Exception e) {
           }
            // Reached for any position other than 0 or 1, for any other screen type, and whenever
            // building or inserting a page throws.
            return null;
        }

        @Override
        public int getCount() {
            // Caps the pages at two to match getItem: five menus give 2 pages, one menu gives 1
            // page, and an empty list gives 0 pages.
            return Math.min(array.size(), 2);
        }


        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            try {
                // A NullPointerException while restoring is caught, so the adapter continues
                // without the saved page state instead of crashing.
                super.restoreState(state, loader);
            } catch (NullPointerException e) {
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Menus from channel details are checked first, then the other Menu type, and anything
            // else falls back to toString.
            if (array.get(position) instanceof com.evberen.yupptvsdk.model.channeldetails.Menu) {
                return ((com.evberen.yupptvsdk.model.channeldetails.Menu) array.get(position)).getTitle();
            } else if (array.get(position) instanceof Menu) {
                return ((Menu) array.get(position)).getTitle();
            } else {
                return array.get(position).toString();
            }
        }


        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager reports the page it shows, so getCurrentFragment follows swipes rather
            // than the last page getItem built.
            mCurrentFragment = (Fragment) object;
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }
    }

}
