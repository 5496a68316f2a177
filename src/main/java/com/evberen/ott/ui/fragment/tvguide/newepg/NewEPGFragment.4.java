package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.view.KeyEvent;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.RemoteKeyFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ContentLanguage;
import java.util.List;
import java.util.Objects;

public class NewEPGFragment extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback {
    private final String TAG;

    private int INITIAL_OFFSET;
    private int startIndex, lastIndex;
    public boolean loadMore, isAPIRequested;
    private int direction;
    private FragmentActivity mActivity;
    public EPGGridView epg;
    private int currentChannelPosition;
    private int currentProgramPosition;
    public RecyclerView categoriesRecyclerView, datesRecyclerView;
    private RemoteKeyFragment remoteKeyFragment;
    private FragmentTransaction fragmentTransaction;
    private CategoriesRecyclerViewAdapter categoriesAdapter;

    private List<Integer> channelIDSList;
    private String ChannelIDs;
    private String filterCode;
    private boolean isCatagoriesEmpty;
    private boolean isRewindClicked;
    private boolean isForwardClicked;
    private boolean isFocusable;
    private boolean apiCalled;
    private boolean isLoaderNeedNotShow;

    private String eventName;


    /**
     * Rebuilds ChannelIDs from the page window unless the selected category is recently watched
     * and that feature is on for the current login state. In that case ChannelIDs keeps its old
     * value. The same rule decides whether a "top" request is sent. Constants.selectedCatPosition
     * must be a valid index into the category list.
     */
    private void PageNavigation(boolean top, boolean bottom) {
        if (categoriesAdapter != null && categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
            if (Constants.enableRecentlyWatched) {
                if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                    if (!Constants.enableRecentlyWatchedForNONLoginUser) {
                        setChannelIDs("", top);
                    }
                } else {
                    if (!Constants.enableRecentlyWatchedForLoginUser) {
                        setChannelIDs("", top);
                    }
                }
            } else {
                setChannelIDs("", top);
            }
        } else {
            setChannelIDs("", top);
        }

        OttCLog.e("PageNavigation",""+ChannelIDs);

        if (top) {
            if (categoriesAdapter != null && categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {

                if (Constants.enableRecentlyWatched) {
                    if (APIUtils.getPreferenceManager(getActivity()).getLoggedUser() == null) {
                        if (!Constants.enableRecentlyWatchedForNONLoginUser) {
                            requestEPGProgramsData(bottom);
                        }
                    } else {
                        if (!Constants.enableRecentlyWatchedForLoginUser) {
                            requestEPGProgramsData(bottom);
                        }
                    }
                } else {
                    requestEPGProgramsData(bottom);
                }
            } else {
                requestEPGProgramsData(bottom);
            }
        } else {
            // For a non-top request, paging stays on only while the list holds more than one page
            // of ids.
            if (channelIDSList.size() > INITIAL_OFFSET){
                loadMore = true;
            }else {
                loadMore = false;
            }
            requestEPGProgramsData(bottom);
        }
    }

    /**
     * Joins the current page of channel ids, the window from startIndex up to lastIndex, into a
     * comma list with no spaces. Once the list holds no more than INITIAL_OFFSET ids, the window
     * runs to the end of the list instead. Both parameters are ignored.
     */
    private void setChannelIDs(String ids, boolean isItNext){
        String temp;
        if (channelIDSList.size() > INITIAL_OFFSET){
            temp = channelIDSList.subList(startIndex, lastIndex).toString();
        }else {
            temp = channelIDSList.subList(startIndex, channelIDSList.size()).toString();
        }

        // List.toString gives "[101, 102, 103]"; dropping the brackets and the ", " separators
        // gives "101,102,103". An empty window gives "[]", which becomes an empty string.
        temp = temp.substring(1, temp.length() - 1);
        temp = temp.replace(", ", ",");

        ChannelIDs = temp;
    }

    /**
     * Moves the page window forward by INITIAL_OFFSET and requests that page. The apiCalled check
     * keeps a page from being requested while another is still pending. With INITIAL_OFFSET 20 and
     * 50 ids, the window moves from 0..20 to 20..40, then to 40..50 with loadMore cleared, and
     * later calls do nothing.
     */
    private void loadMoreEPG(boolean isLoaderNeedNotShow){
        this.isLoaderNeedNotShow = isLoaderNeedNotShow;
        if (loadMore && !apiCalled) {
            if (lastIndex + INITIAL_OFFSET < channelIDSList.size()){
                OttCLog.e("loadMore",(lastIndex+INITIAL_OFFSET)+" == "+channelIDSList.size());

                startIndex = startIndex + INITIAL_OFFSET;
                lastIndex = lastIndex + INITIAL_OFFSET;
                OttCLog.e("loadMore1","Start - "+startIndex+" lastIndex "+lastIndex);
                PageNavigation(true, false);
            }else {
                OttCLog.e("loadMore",(channelIDSList.size())+" == "+channelIDSList.size());
                // This is the last page, so it ends at the list size rather than at lastIndex +
                // INITIAL_OFFSET.
                loadMore = false;

                startIndex = startIndex + INITIAL_OFFSET;
                lastIndex = channelIDSList.size();
                OttCLog.e("loadMore2","Start - "+startIndex+" lastIndex "+lastIndex);
                PageNavigation(true, false);
            }
        }
    }

    /**
     * Applies the genre filter only when a genre preference is stored and no filter code is set
     * yet, so the page reloads at most once for it. Always returns an empty string.
     */
    private String applyFilter() {
        if (PreferenceUtils.instance(mActivity).getStringPreference("fl_key_genres").length() > 0 && (filterCode == null || filterCode.isEmpty())) {
            filterCode = "genreCode";
            getContentPage(false, false);
        }
        return "";
    }

    /**
     * Builds "langCode:<codes>;" from the first source that has languages: the logged-in user,
     * then the stored preferred languages, then every content language of the application. Content
     * codes "en" and "hi" give "langCode:en,hi,;", and no content languages give "langCode:;".
     * Returns an empty string when the SDK or the preference manager is null.
     */
    private String applyFilterLang() {
        String languageString = "";
        OttCLog.e("EPGFilterIss","applyFilterLang");
        OttSDK sdk = APIUtils.getOTTSdkInstance(mActivity);
        if (sdk != null && APIUtils.getPreferenceManager(mActivity) != null) {
            if (APIUtils.getPreferenceManager(mActivity).getLoggedUser() != null) {
                languageString = "langCode:" + APIUtils.getPreferenceManager(mActivity).getLoggedUser().getLanguages() + ";";
                OttCLog.e("EPGFilterIss"," > if "+languageString);
            } else {
                if (APIUtils.getPreferenceManager(mActivity).getPreferedMultiLanguages() != null && !APIUtils.getPreferenceManager(mActivity).getPreferedMultiLanguages().isEmpty()) {
                    languageString = "langCode:" + APIUtils.getPreferenceManager(mActivity).getPreferedMultiLanguages() + ";";
                } else {
                    String preferedLanguages = "";
                    if (APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages() != null && !APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages().isEmpty()) {
                        for (ContentLanguage language : APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages()) {
                            preferedLanguages += language.getCode() + ",";
                        }
                    }
                    languageString = "langCode:" + preferedLanguages + ";";
                }
                OttCLog.e("EPGFilterIss"," > else "+languageString);
            }
        }
        return languageString;
    }

    public boolean isFocusAtFirstColumn() {
        return epg != null && epg.getSelectColumnNew() == 0 && epg.hasFocus();
    }

    /**
     * The header banner is made unfocusable so focus goes to the categories. Every category button
     * that is laid out becomes focusable, and the selected one takes focus. With no category
     * adapter, focus goes to the language button.
     */
    public void enableFocusCategoryItem() {
        iVHeaderBanner.setFocusable(false);
        iVHeaderBanner.setFocusableInTouchMode(false);
        isFocusable = true;
        try {
            if (categoriesRecyclerView != null) {
                if (categoriesAdapter == null) {
                    langButton.setFocusable(true);
                    langButton.requestFocus();
                } else {
                    int itemCount = categoriesAdapter.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        RecyclerView.ViewHolder viewHolder = categoriesRecyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(true);
                        }
                        if (Constants.selectedCatPosition == i) {
                            if (viewHolder != null) {
                                iVHeaderBanner.setFocusable(false);
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(true);
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.requestFocus();
                            } else {
                                // the selected item is not laid out, fall back to the first one
                                iVHeaderBanner.setFocusable(false);
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) Objects.requireNonNull(categoriesRecyclerView.findViewHolderForAdapterPosition(0))).mCategoryButton.requestFocus();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // focus changes are best effort; missing view holders are ignored
        }
    }

    /**
     * Same as enableFocusCategoryItem, except the header banner's focusability is left unchanged.
     */
    public void enableFocusCategoryItemDown() {
        isFocusable = true;
        try {
            if (categoriesRecyclerView != null) {
                if (categoriesAdapter == null) {
                    langButton.setFocusable(true);
                    langButton.requestFocus();
                } else {
                    int itemCount = categoriesAdapter.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        RecyclerView.ViewHolder viewHolder = categoriesRecyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(true);
                        }
                        if (Constants.selectedCatPosition == i) {
                            if (viewHolder != null) {
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(true);
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.requestFocus();
                            } else {
                                ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) Objects.requireNonNull(categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition))).mCategoryButton.requestFocus();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // focus changes are best effort; missing view holders are ignored
        }
    }

    /**
     * The first argument is stored as the channel position and the second as the program position.
     * onKeyUp reads both.
     */
    private void executeOnItemSelected(int dir, int row) {
        this.currentChannelPosition = dir;
        this.currentProgramPosition = row;
    }

    /**
     * Only MainActivity has the slider menu. Making it focusable also returns focus to its
     * previously selected item.
     */
    private void setSliderFocusable(boolean focusable) {
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setSliderMenuFocusable(focusable);
            if (focusable) ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(true);
        }
    }

    /**
     * A blank category title is reported as "All". A missing channel id, channel name or network
     * is sent as an empty string. epg must be non-null.
     */
    private void trackTvGuideClickEvent(EpgEvent event) {
        String categoryTitle = "";
        if ((categoriesAdapter != null) && (categoriesAdapter.mCategoriesList != null) && (categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition) != null)) {
            categoryTitle = categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getTitle();
            if (categoryTitle.trim().length() == 0) categoryTitle = "All";
        }

        String channelId = "";
        Channel epgData = epg.checkEpgChannel(epg.getSelectRow());
        if (epgData != null) {
            if (epgData.getChannelId() != null)
                channelId = epgData.getChannelId();
        }

        String programType = event.getContentType();
        String channelName = "";
        if (epg.getSelectChannel() != null) {
            channelName = epg.getSelectChannel().getName();
        }

        String network = "";
        if (event.getNetworkInfo() != null && event.getNetworkInfo().getNetworkId() != null) {
            Networks selectedNetwork = NavigationUtils.getNetworkById(mActivity, event.getNetworkInfo().getNetworkId());
            if (selectedNetwork != null) {
                network = selectedNetwork.getName();
            }
        }

        AnalyticsUtils.getInstance().trackTvGuideClickEvents(mActivity, network, event.getLanguage(), eventName, categoryTitle, programType, channelName, event.getName(), event.getPayType(), channelId);
    }

    /**
     * Clears isFocusable and makes the selected category button unfocusable, then rebinds the
     * category list.
     */
    public void disableCategoryItemsFocus() {

        isFocusable = false;

        if (categoriesRecyclerView != null && categoriesAdapter != null) {
            for (int i = 0; i < categoriesAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition);
                OttCLog.d(TAG, "selectedCatPosition " + Constants.selectedCatPosition + "  " + categoriesRecyclerView.findViewHolderForAdapterPosition(Constants.selectedCatPosition));
                if (viewHolder != null) {
                    ((CategoriesRecyclerViewAdapter.CategoriesViewHolder) viewHolder).mCategoryButton.setFocusable(false);
                }
                categoriesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Key events are ignored while an API request is in flight. Any other key first cancels fast
     * forward and rewind and resets the fast-scroll index.
     */
    public void onKeyUp(KeyEvent event) {

        if (isAPIRequested) return;

        this.isForwardClicked = false;
        this.isRewindClicked = false;
        epg.fastScrollIndex = -1;

        this.direction = event.getKeyCode();
        if (direction == KeyEvent.KEYCODE_DPAD_UP) {
            datesRecyclerView.setFocusable(false);
            categoriesRecyclerView.setFocusable(false);

            // Pressing up on the first channel row hides the grid selection and moves focus to the
            // selected category.
            if (currentChannelPosition == 0) {
                epg.setFocusable(false);
                epg.setSelected(false);
                epg.setShowSelection(false);
                epg.notifyDataChange();

                enableFocusCategoryItem();
            }

            if (isCatagoriesEmpty && epg.getSelectRow() == 1) {
                epg.setFocusable(false);
                epg.setSelected(false);
                epg.setShowSelection(false);
                epg.notifyDataChange();
            }
            // The voice search icon is made unfocusable so that pressing up does not land on it.
            if (iVVoiceSearch != null) {
                iVVoiceSearch.setFocusable(false);
                iVVoiceSearch.setFocusableInTouchMode(false);
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            OttCLog.e(TAG, "epg.getSelectRow()  " + epg.getSelectRow());
            // Number keys go to the remote-key handler, and nothing below runs for them.
            if (isKeyCodeANumber(event.getKeyCode())) {
                handleRemoteKey(event);
                return;
            }

            if (isCatagoriesEmpty) {
                epg.setFocusable(true);
                epg.setSelected(true);
                epg.setShowSelection(true);
                epg.notifyDataChange();
            }

            // Pressing left on the first program column hands focus to the slider menu. Otherwise
            // the slider menu stays unfocusable so left moves within the grid.
            if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (currentProgramPosition == 0) {
                    epg.setFocusable(false);
                    epg.setSelected(false);
                    epg.setShowSelection(false);
                    epg.notifyDataChange();
                    setSliderFocusable(true);
                } else {
                    setSliderFocusable(false);
                }
            }

            // The grid gets the current paging flag so that scrolling down can ask for the next
            // page.
            if (direction == KeyEvent.KEYCODE_DPAD_DOWN) {
                epg.setLoadMore(loadMore);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentTransaction.remove(remoteKeyFragment);
        FirebaseCrashlytics.getInstance().log("SliderFragment > onDestroyView");
    }

    /**
     * Preferences are written only while the fragment is attached. The stored languages feed
     * applyFilterLang for later requests. A failure changes nothing.
     */
    private void requestUserInfo() {
        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object o) {
                if (isAdded()) {
                    User user = (User) o;
                    APIUtils.getPreferenceManager(mActivity).setLoggedInUser(new Gson().toJson(user));
                    APIUtils.getPreferenceManager(mActivity).setPreferedMultiLanguages(user.getLanguages());
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                isAdded();
            }
        });
    }
}
