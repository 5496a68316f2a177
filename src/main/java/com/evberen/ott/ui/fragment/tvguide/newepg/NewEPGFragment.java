package com.evberen.ott.ui.fragment.tvguide.newepg;
import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.common.CategoriesFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.RemoteKeyFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGTab;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.user.BannersTvguidePage;
import com.evberen.ottsdk.model.user.TvguideFilters;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NewEPGFragment extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback {

    /**
     * The value 15 has no unit in this class.
     */
    private static final int PAGE_REFRESH_DURATION = 15;
    private static final boolean showToasts = false;
    private BannersTvguidePage bannersTvguidePage;
    private CategoriesRecyclerViewAdapter categoriesAdapter;
    public RecyclerView categoriesRecyclerView;
    private ContentPage contentPage;
    public RecyclerView datesRecyclerView;
    public EPGGridView epg;
    String[] filterStringList;
    private FragmentTransaction fragmentTransaction;
    private ImageView iVHighlight;
    private OttSDK instanceOttSDK;
    private FragmentActivity mActivity;
    private String mChannelImagePath;
    private EPGUserChannels mEPGUserChannels;
    private MediaCatalogManager mMediaManager;
    private AppCompatTextView noEpg_textView;
    private PreferenceUtils preferenceUtils;
    private RemoteKeyFragment remoteKeyFragment;
    private int selectedChannelPosition;
    private int selectedProgramPosition;
    int todaySelectedTabIndex;
    private View view;
    private final String TAG = "NewEPGFragment";
    /**
     * Page size for channel loading. It defaults to 10 and is replaced by the device config value
     * in onCreate and onCreateView.
     */
    private int INITIAL_OFFSET = 10;
    private int pagePosition = 0;
    private int lastSelectedRowPosition = 0;
    private boolean isCatagoriesEmpty = false;
    private boolean firstPreFailed = false;
    private boolean secPreFailed = false;
    public boolean isRestored = false;
    private int startIndex = 0;
    /**
     * This is kept equal to INITIAL_OFFSET, so the first window runs from startIndex 0 to the
     * configured page size.
     */
    private int lastIndex = 10;
    private List<Integer> channelIDSList = new ArrayList<>();
    private final HashMap<String, String> mChannelBannersMap = new HashMap<>();
    private List<Channel> mEpgChannelList = new ArrayList<>();
    private List<EPGTab> tabs = null;
    public boolean isAPIRequested = false;
    public boolean loadMore = true;
    private boolean isStaticGuideFetched = false;
    private boolean isUserPrefDataFetched = false;
    private boolean isNextPrevDataFetched = false;
    private int direction = KeyEvent.KEYCODE_DPAD_LEFT;
    /**
     * Starts at -1, so the channel-0 branch in the banner's DPAD_DOWN handler cannot fire before a
     * position has been stored.
     */
    private int currentChannelPosition = -1;
    private int currentProgramPosition = -1;
    private TVGuideBean mTVGuideBean = null;
    private String templateCode = "";
    private String leftStartTime = "";
    private String rightStartTime = "";
    private String ChannelIDs = "";
    private boolean isToolTipEPG = false;
    private boolean isPreFav = false;
    private boolean isFav = false;
    private boolean isForwardClicked = false;
    private boolean isRewindClicked = false;
    private int selectedDatesPosition = 0;
    private boolean isFocusable = false;
    private boolean genreClicked = false;
    private String deeplink_src = "";
    private long startDayTime = 0L;
    private long endDayTime = 0L;
    private boolean apiCalled = false;
    private boolean isLoaderNeedNotShow = false;
    private boolean isGetHeaderBanner = false;
    public boolean isEventUp = false;
    private boolean epgHasData = false;
    private String menuTargetName = "";
    private String eventName = "";
    private boolean isNeedLeftAddNoInfo = false;
    private boolean isNeedRightAddNoInfo = false;
    private boolean todayTab = false;
    private final HashMap<String, List<EPGProgramsData.Program>> mChannelProgramsMap = new HashMap<>();
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance should only be used from one
     * thread. Month and day names follow the device locale.
     */
    private final SimpleDateFormat mFullDateTimeFormat = new SimpleDateFormat("EE, MMM dd, hh:mm a", Locale.getDefault());
    private String filterCode = "genreCode";
    private boolean isItemClicked = false;
    boolean isApiCallIsInProgress = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onAttach");
        // Arguments are read at attach time so that menuTargetName is set before onCreateView
        // passes it to enableHeaderViews.
        Bundle mBundle = getArguments();
        if (mBundle.containsKey(Constants.ITEM_NAME))
            menuTargetName = mBundle.getString(Constants.ITEM_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the category selection into the static Constants field, which all users of
            // Constants share. onCreateView later sets it back to 0.
            Constants.selectedCatPosition = savedInstanceState.getInt("selectedCatPosition");
            lastSelectedRowPosition = savedInstanceState.getInt("lastSelectedRowPosition");
        }
        // A missing or non-numeric config value leaves both INITIAL_OFFSET and lastIndex at 10.
        // For example, "20" sets both to 20, while "abc" throws and is ignored.
        try {
            if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideContentLoadForTvdevices() != null) {
                INITIAL_OFFSET = Integer.parseInt(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideContentLoadForTvdevices());
                lastIndex = INITIAL_OFFSET;
            }
        } catch (Exception e) {
        }
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent before the
        // field is reassigned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.fl_fragment_new_epg, container, false);
        } catch (InflateException e) {
        }
        FirebaseCrashlytics.getInstance().log("NewEPGFragment > onCreateView");

        try {
            // The page size is read again here because onCreateView can run again on the same
            // instance without onCreate.
            if (OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideContentLoadForTvdevices() != null) {
                INITIAL_OFFSET = Integer.parseInt(OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getTvguideContentLoadForTvdevices());
                lastIndex = INITIAL_OFFSET;
            }
            // Only the first filter entry drives the recently-watched settings. A null list, an
            // empty list, or any exception while reading it turns all three flags off.
            List<TvguideFilters> filterList = OttSDK.getInstance().getPreferenceManager().getTvguideFiltersList();
            if (filterList == null) {
                Constants.enableRecentlyWatched = false;
                Constants.enableRecentlyWatchedForLoginUser = false;
                Constants.enableRecentlyWatchedForNONLoginUser = false;
            } else {
                if (filterList.size() > 0) {
                    // A null or empty user_state becomes "", which falls through to the branch
                    // that turns everything off.
                    String strState=((filterList.get(0).getUser_state()!=null && !filterList.get(0).getUser_state().isEmpty()) ? filterList.get(0).getUser_state() : "");
                    // "all" enables both user types, "guest" enables only non-login users, and
                    // "login" enables only login users. The match ignores case.
                    if (strState.equalsIgnoreCase("all")) {
                        Constants.enableRecentlyWatched = true;
                        Constants.enableRecentlyWatchedForLoginUser = true;
                        Constants.enableRecentlyWatchedForNONLoginUser = true;
                    } else if (strState.equalsIgnoreCase("guest")) {
                        Constants.enableRecentlyWatched = true;
                        Constants.enableRecentlyWatchedForLoginUser = false;
                        Constants.enableRecentlyWatchedForNONLoginUser = true;
                    } else if (strState.equalsIgnoreCase("login")) {
                        Constants.enableRecentlyWatched = true;
                        Constants.enableRecentlyWatchedForLoginUser = true;
                        Constants.enableRecentlyWatchedForNONLoginUser = false;
                    } else {
                        Constants.enableRecentlyWatched = false;
                        Constants.enableRecentlyWatchedForLoginUser = false;
                        Constants.enableRecentlyWatchedForNONLoginUser = false;
                    }

                    // Code and title are only overwritten when they are non-empty, so earlier
                    // static values survive blank config entries.
                    if (filterList.get(0).getCode() != null && !filterList.get(0).getCode().isEmpty())
                        Constants.recentlyWatchedCode = filterList.get(0).getCode();
                    if (filterList.get(0).getTitle() != null && !filterList.get(0).getTitle().isEmpty())
                        Constants.recentlyWatchedTitle = filterList.get(0).getTitle();
                    // The config position is 1-based and is stored 0-based. For example, position
                    // 3 becomes index 2.
                    Constants.recentlyWatchedPosition = (filterList.get(0).getPosition() - 1);
                    Constants.recentlyWatchedCount = filterList.get(0).getMax_count();

                } else {
                    Constants.enableRecentlyWatched = false;
                    Constants.enableRecentlyWatchedForLoginUser = false;
                    Constants.enableRecentlyWatchedForNONLoginUser = false;
                }
            }
        }catch (Exception e){
            Constants.enableRecentlyWatched = false;
            Constants.enableRecentlyWatchedForLoginUser = false;
            Constants.enableRecentlyWatchedForNONLoginUser = false;
        }
        initBasicViews(view);
        initHeaderViews(view);
        requestUserInfo();

        if(OttSDK.getInstance().getPreferenceManager().getBannerTvGuidePage()!= null){
            bannersTvguidePage = OttSDK.getInstance().getPreferenceManager().getBannerTvGuidePage();

            // The banner gets its listeners and isGetHeaderBanner becomes true only when a TV
            // image URL is present. Without a URL the flag keeps its previous value.
            if(bannersTvguidePage.getTvImageUrl()!= null && !bannersTvguidePage.getTvImageUrl().isEmpty()){
                OttCLog.e("contentPage", " : "+bannersTvguidePage.getTitle()+" \n"+bannersTvguidePage.getTvImageUrl());
                isGetHeaderBanner = true;
                setHeaderBanner(bannersTvguidePage.getTvImageUrl());

                iVHeaderBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A click with no target path does nothing.
                        if(bannersTvguidePage.getTvTargetPath()!= null && !bannersTvguidePage.getTvTargetPath().isEmpty()) {
                            mHandleRedirection(bannersTvguidePage.getTvTargetPath(), 0, bannersTvguidePage.getTvImageUrl());
                        }
                    }
                });
                // The banner starts out non-focusable, so D-pad focus cannot land on it until
                // something makes it focusable.
                iVHeaderBanner.setFocusable(false);
                iVHeaderBanner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            iVHeaderBanner.setBackgroundResource(R.drawable.fl_card_bg_focused_state);
                        } else {
                            iVHeaderBanner.setBackgroundResource(R.drawable.fl_card_bg_default_state);
                        }
                    }
                });

                // Up, left and right are consumed so focus cannot leave the banner in those
                // directions. Down returns false after its work, so the default focus search still
                // runs.
                iVHeaderBanner.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Moving down from the banner makes the header row unfocusable again.
                            // It also clears the grid selection when the grid is on the first
                            // channel and focuses the category list.
                            setSliderFocusable(false);
                            iVHeaderBanner.setFocusable(false);
                            datesRecyclerView.setFocusable(false);
                            categoriesRecyclerView.setFocusable(false);
                            if (currentChannelPosition == 0) {
                                epg.setFocusable(false);
                                epg.setSelected(false);
                                epg.setShowSelection(false);
                                epg.notifyDataChange();
                                enableFocusCategoryItem();
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            return true;
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        }
                    }
                    return false;
                });
            }

        }else{
            isGetHeaderBanner = false;
        }

        if (APIUtils.getPreferenceManager(getActivity()).getConfigurationData().getConfigs().getUserDefaultSelectedGenresList() != null)
        {
            String mCodes = APIUtils.getPreferenceManager(getActivity()).getConfigurationData().getConfigs().getUserDefaultSelectedGenresList();
            // The split is on bare commas with no trimming, so "a, b" yields "a" and " b".
            filterStringList = mCodes.split(",");
        }

        ((MainActivity) mActivity).isLiveTv = false;
        epg = view.findViewById(R.id.epg_new);
        // The grid starts out hidden.
        epg.setVisibility(View.INVISIBLE);

        noEpg_textView = view.findViewById(R.id.noEpg_textView);
        iVHighlight = view.findViewById(R.id.iVHighlight);
        iVHighlight.setVisibility(View.GONE);
        datesRecyclerView = view.findViewById(R.id.datesRecyclerView);
        categoriesRecyclerView = view.findViewById(R.id.categoriesRecyclerView);
        categoriesRecyclerView.setFocusable(false);
        categoriesRecyclerView.setFocusableInTouchMode(false);
        // An alpha of 80 out of 255 gives roughly 31% opacity for the no-data message.
        noEpg_textView.setTextColor(noEpg_textView.getTextColors().withAlpha(80));

        // Every new view starts with the first category selected.
        Constants.selectedCatPosition = 0;
        settingsButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right and up are consumed, which keeps focus on settings at that edge. Down
                    // moves focus into the category list.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        enableFocusCategoryItem();
                        return true;
                    } else if (isKeyCodeANumber(event.getKeyCode())) {
                        handleRemoteKey(event);
                        return true;
                    }
                }
                return false;
            }
        });
        // The categories button is hidden, but its listeners stay attached.
        categoriesButton.setVisibility(View.GONE);
        categoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentPage != null) {
                    FragmentManager fm = mActivity.getSupportFragmentManager();
                    // The dialog is built from the first filter only, so contentPage.getFilters()
                    // must hold at least one entry.
                    CategoriesFragment alertDialog = CategoriesFragment.newInstance(contentPage.getFilters().get(0).getCode(), contentPage.getFilters().get(0), contentPage.getFilters().get(0).getMultiSelectable(), NewEPGFragment.this);
                    alertDialog.show(fm, "fragment_alert");
                }
            }
        });
        categoriesButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        langButton.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        enableFocusCategoryItem();
                        return true;
                    } else if (isKeyCodeANumber(event.getKeyCode())) {
                        handleRemoteKey(event);
                        return true;
                    }
                }
                return false;
            }
        });

        langButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Settings is made focusable before requestFocus because all header
                        // buttons are set non-focusable below. Otherwise the focus request would
                        // not take.
                        settingsButton.setFocusable(true);
                        settingsButton.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down moves to the category list once its adapter exists. Before that, it
                        // moves to the grid items.
                        if (categoriesAdapter != null)
                            enableFocusCategoryItem();
                        else
                            requestFocusItems();
                        return true;
                    } else if (isKeyCodeANumber(event.getKeyCode())) {
                        handleRemoteKey(event);
                        return true;
                    }
                }
                return false;
            }
        });

        // Header buttons start out non-focusable and are enabled one at a time as the D-pad
        // reaches them.
        settingsButton.setFocusable(false);
        categoriesButton.setFocusable(false);
        langButton.setFocusable(false);
        setSliderFocusable(false);

        OttSDK ottSDK = APIUtils.getOTTSdkInstance(mActivity);

        if (preferenceUtils == null)
            preferenceUtils = PreferenceUtils.instance(mActivity);

        // The recording-section flag is reset to false every time the view is created.
        preferenceUtils.setBooleanPreference("fl_pref_key_my_record_section", false);

        if (ottSDK != null) {
            // When the SDK instance is null, mChannelImagePath stays null and the aspect-ratio
            // setting below is skipped.
            mChannelImagePath = ottSDK.getApplicationManager().getAppConfigurations().getRokuGuideChannelImagePath();
        }

        fetchTamplate(ottSDK);

        getContentPage(true, false);

        epg.setShowChannelImage(true);
        epg.setHourSystem(true);
        epg.setDate12FormatForcefully(true);
        epg.setShowDotedLineBar(false);
        // A custom channel image aspect ratio is used only when a non-empty image path is
        // configured.
        if (mChannelImagePath != null && !mChannelImagePath.equalsIgnoreCase(""))
            epg.setChannelImageAspectRatio(true);

        epg.setTypeface(ResourcesCompat.getFont(mActivity, R.font.fl_lato_regular));

        enableHeaderViews("live-tv", menuTargetName, deeplink_src, -1);

        // Child fragment that receives numeric remote keys
        if (remoteKeyFragment == null) {
            FragmentManager fragmentMagner = getChildFragmentManager();
            fragmentTransaction = fragmentMagner.beginTransaction();
            remoteKeyFragment = new RemoteKeyFragment();
            // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
            // after the state has been saved. If the state is lost, this transaction is lost with
            // it.
            fragmentMagner.beginTransaction().replace(R.id.remote_key_fragment, remoteKeyFragment).commitAllowingStateLoss();
        }

        return view;
    }
}
