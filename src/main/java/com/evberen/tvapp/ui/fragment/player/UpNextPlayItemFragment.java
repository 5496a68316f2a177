/*
 * Shows an up-next panel over the player. It takes the item now playing from the fragment
 * arguments, asks the SDK for what follows it, shows that next item with a ten-second countdown,
 * and lists further suggestions in a leanback rows fragment. Only ProgramEPG and TVShowEpisodes
 * items start a request: the EPG response yields the next program plus the rest of that list, and
 * the episode response yields the first episode plus the remaining ones. The callbacks fill the
 * row, set the title, description and image, and post a focus request that starts the countdown.
 * When the timer ends, or the image or a suggestion is clicked, the host opens that item and the
 * fragment removes itself; an empty or failed response removes it and leaves the player.
 */
package com.evberen.tvapp.ui.fragment.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.NonOverlappingLinearLayout;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.tvapp.data.factory.RowAdapterFactory;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.widget.helper.YuppHeaderItem;
import com.evberen.tvapp.ui.widget.helper.YuppListRow;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.ContentType;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ChannelEPGResponse;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.search.SearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpNextPlayItemFragment extends Fragment {
    private final String TAG = UpNextPlayItemFragment.class.getSimpleName();

    /**
     * mCurrentPlayItem is the item handed in through the arguments; its runtime type decides which
     * request addRecommendationRow makes.
     */
    private Object mCurrentPlayItem, infoItem;
    private Drawable mDefaultCardImage;
    private View mFragmentView;
    private FragmentActivity mActivity;
    private RowsSupportFragment mRowsFragment;
    private ArrayObjectAdapter mRowsAdapter;
    private FragmentHost mFragmentHost;
    private TextView mUpNextPlayItemTitle, mUpNextPlayItemTimerText, mUpNextPlayItemDescription;
    private ImageView mUpNextPlayItemImage;

    /**
     * Read from the ITEM_CODE argument. It is passed as the day to the EPG request, its zero test
     * goes to Utils.getEPGIndex, and it goes as a string to every goToDetail call.
     */
    private int dayCode = 0;
    /**
     * Set only by the request callbacks. It is the item that the countdown, the image click and
     * the analytics events refer to, and it stays null until a response arrives.
     */
    private Object mUpNextPlayItem;
    /**
     * Keyed by row position. loadRows walks keys 0 to size minus one, and both callbacks store
     * their single row under key 0, replacing any earlier one.
     */
    private HashMap<Integer, YuppListRow> recommendedYuppListRows = new HashMap<>();
    private List<ListRow> recommendedRows = new ArrayList<>();
    private List<TVShowEpisodes> recommendedTvShowEpisodes = new ArrayList<>();
    private List<ProgramEPG> recommendedCatchUp = new ArrayList<>();
    private Context mContext;

    private CountDownTimer countDownTimer = null;
    private String timertext = "";
    private String mProgramCode;
    /**
     * Last key code passed to requestFocusItems. Only KEYCODE_DPAD_DOWN sends focus to the
     * suggestion rows; any other value, including the initial 0, focuses the up-next image.
     */
    private int mcode = 0;
    private NonOverlappingLinearLayout mDockUpNextLayout;
    private TextView mDockUpNextPlayItemTitle, mDockUpNextPlayItemTimerText;
    private String sourceScreen;
    /**
     * True while the countdown is stopped by focus moving to the rows, a pause or destroy;
     * showHideUpNextItem then hides the dock timer text. Each tick sets it back to false.
     */
    private boolean isRemoveUpNext = false;
    private YuppTVSDK yuppTVSDK;
    /**
     * Countdown length in milliseconds. TIMER_TIME holds the milliseconds already elapsed, so a
     * timer rebuilt after a pause runs only for the rest: pausing at 6000 ms left stores 4000, and
     * the next timer lasts 10000 minus 4000, that is 6000 ms.
     */
    private long DEFAULT_TIMER_TIME = 10000;
    private long TIMER_TIME = 0;
    private FrameLayout mRecommendationRowsLayout;

    /**
     * Clicking the up-next image plays the next item at once. It cancels the countdown first so
     * onFinish cannot navigate a second time, stores the auto play flag as true, and removes the
     * fragment even when no host is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            YuppLog.i(TAG,"onClick: true");
            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.UP_NEXT_PLAY_ITEM, "", PlayerUtils.getPlayerType(mUpNextPlayItem),
                    mUpNextPlayItem, "", "UpNext>Click", "");
            removeCountDownTimer();
            PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay", true);
            if (mFragmentHost != null)
                mFragmentHost.goToDetail(mUpNextPlayItem, sourceScreen, String.valueOf(dayCode));
            removeUpNextFrag();
        }
    };

    /**
     * OnItemViewClickedListener of RowsFragment
     */
    private OnItemViewClickedListener mOnItemViewClickedListener = new OnItemViewClickedListener() {
        // A click on a suggestion opens that row item instead of the up-next item and stores the
        // auto play flag as false.
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            YuppLog.i(UpNextPlayItemFragment.class.getSimpleName(), "onItemClicked: " + item + " row " + row);
            AnalyticsUtils analyticsUtils = AnalyticsUtils.getInstance();
            analyticsUtils.trackLocalyticsEvent(ScreenType.UP_NEXT_PLAY_ITEM, "", PlayerUtils.getPlayerType(item),
                    item, "", "UpNext>Suggestion>Click", "");
            PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay", false);
            mFragmentHost.goToDetail(item, sourceScreen, String.valueOf(dayCode));
            removeUpNextFrag();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YuppLog.e(TAG, "onCreate");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        YuppLog.e(TAG, "onAttach");
        mContext = context;
        mActivity = getActivity();
        // Any failure while reading the arguments leaves mCurrentPlayItem null, for example
        // missing arguments or a host activity that is not a FragmentHost. In that case
        // onActivityCreated loads nothing.
        try {
            dayCode = getArguments().getInt(Constants.ITEM_CODE);
            mCurrentPlayItem = getArguments().getParcelable(Constants.ITEM);
            sourceScreen = getArguments().getString(Constants.SCREEN_SOURCE);
            mFragmentHost = (FragmentHost) getActivity();
        } catch (Exception ex) {
            mCurrentPlayItem = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        YuppLog.e(TAG, "onActivityCreated");

        mDefaultCardImage = mActivity.getResources().getDrawable(com.evberen.evberen_v2.R.drawable.us_empty_state_image_content);
        // Runs after onCreateView, so the views and mRowsFragment that setData and the callbacks
        // use already exist.
        if (mCurrentPlayItem != null) {
            setData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.e(TAG, "onCreateView");

        mFragmentView = inflater.inflate(R.layout.us_fragment_up_next_play_item, container, false);
        initializeFragment();

        return mFragmentView;
    }

    /**
     * Looks up the views of both the expanded and the docked layout, which setNextItem, the timer
     * and showHideUpNextItem rely on.
     */
    private void initializeFragment() {
        mUpNextPlayItemImage = (ImageView) mFragmentView.findViewById(R.id.upNextPlayItemImage);
        mUpNextPlayItemTitle = (TextView) mFragmentView.findViewById(R.id.up_next_play_item_title);
        mUpNextPlayItemDescription = (TextView) mFragmentView.findViewById(R.id.up_next_play_item_description);
        mUpNextPlayItemTimerText = (TextView) mFragmentView.findViewById(R.id.up_next_timer);
        mRecommendationRowsLayout = (FrameLayout) mFragmentView.findViewById(R.id.recommendation_rows_layout);

        mDockUpNextLayout = mFragmentView.findViewById(R.id.up_next_dock_layout);
        mDockUpNextPlayItemTitle = (TextView) mFragmentView.findViewById(R.id.up_next_play_item_title_dock);
        mDockUpNextPlayItemTimerText = (TextView) mFragmentView.findViewById(R.id.up_next_timer_dock);

        // Reuses a rows fragment the child manager already holds, for example after recreation,
        // instead of adding a second one into the same container.
        if (getChildFragmentManager().findFragmentById(R.id.recommendation_rows_layout) == null)
        {
            mRowsFragment = new RowsSupportFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.recommendation_rows_layout, mRowsFragment).commit();
        }
        else
        {
            mRowsFragment = (RowsSupportFragment) getChildFragmentManager().findFragmentById(R.id.recommendation_rows_layout);
        }
        // Only the image carries the click listener, so the up-next item is played by selecting it
        // while it has focus.
        mUpNextPlayItemImage.setOnClickListener(mOnClickListener);

        // player state 2 shows the docked layout, 1 the expanded item
        if (mFragmentHost!=null && mFragmentHost.getPlayerState() == 2)
            showHideUpNextItem(false);
        else if (mFragmentHost!=null && mFragmentHost.getPlayerState() == 1)
            showHideUpNextItem(true);
    }

    /**
     * Records the code of the current item for each supported type, but starts a request only for
     * ProgramEPG (channel EPG) and TVShowEpisodes (auto play episodes). Other types leave the row
     * empty and the next item null.
     */
    private void addRecommendationRow() {
        if (mCurrentPlayItem instanceof EPG) {
            EPG epg = (EPG) mCurrentPlayItem;
            mProgramCode = epg.getChannelCode();
        } else if (mCurrentPlayItem instanceof ProgramEPG) {
            ProgramEPG programEPG = (ProgramEPG) mCurrentPlayItem;
            mProgramCode = programEPG.getChannelCode();
            getChannelDetails(mProgramCode);
        } else if (mCurrentPlayItem instanceof Channel) {
            Channel channels = (Channel) mCurrentPlayItem;
            mProgramCode = channels.getChannelCode();
        } else if (mCurrentPlayItem instanceof TVShowEpisodes) {
            TVShowEpisodes tvShowEpisodes = (TVShowEpisodes) mCurrentPlayItem;
            mProgramCode = tvShowEpisodes.getId().toString();
            getTVShowsSuggested(mProgramCode);

        } else if (mCurrentPlayItem instanceof SearchItem) {
            SearchItem searchItem = (SearchItem) mCurrentPlayItem;
            mProgramCode = searchItem.getTarget().getData().getCode();
        }
    }

    private void getChannelDetails(String code) {
        yuppTVSDK.getMediaManager().getChannelEPG(code, dayCode, 1,
                new MediaCatalogManager.MediaCatalogCallback<List<ChannelEPGResponse>>() {
                    @Override
                    public void onSuccess(List<ChannelEPGResponse> epgResponses) {
                        // An empty response list does nothing, leaving the panel without a next
                        // item. A response whose program list is null or empty exits through
                        // HandelAPIOnFailure.
                        if (epgResponses.size() > 0) {
                            ChannelEPGResponse response = epgResponses.get(0);
                            YuppHeaderItem yuppHeaderItem = new YuppHeaderItem(0,
                                    response.getTitle(), response.getTitle(),
                                    ContentType.EPG.getValue());

                            List<ProgramEPG> epgs = response.getEpgs();
                            if (epgs != null && epgs.size() > 0) {
                                // The returned index selects the up-next program. For example,
                                // with m = 3 and ten programs, program 3 of the updated list
                                // becomes the up-next item and the row shows programs 3 to 9, so
                                // the up-next item also appears first in the row.
                                int m= Utils.getEPGIndex(epgs,response.getChannel().getProgramId(), dayCode == 0);
                                mUpNextPlayItem = Utils.getUpdatedEPGList(epgs, response.getChannel()).get(m);
                                recommendedCatchUp = Utils.getUpdatedEPGList(epgs, response.getChannel()).subList(m, epgs.size());
                                YuppListRow yuppListRow = new YuppListRow(yuppHeaderItem, recommendedCatchUp);
                                recommendedYuppListRows.put(0, yuppListRow);
                                // The row is added before the next item is shown; loadRows also
                                // posts the focus request that starts the countdown.
                                loadRows();
                                setNextItem();
                            }else {
                                HandelAPIOnFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        YuppLog.e(TAG, "#getTVShowsSuggested#onFailure :: " + error.toString());
                        HandelAPIOnFailure();
                    }
                });
    }

    private void getTVShowsSuggested(String channelcode) {
        yuppTVSDK.getInstance().getMediaManager().getTVShowsAutoPlayEpisodes(Integer.parseInt(channelcode),20,
                new MediaCatalogManager.MediaCatalogCallback<List<TVShowEpisodes>>() {
                    @Override
                    public void onSuccess(List<TVShowEpisodes> tvShowEpisodes) {

                        YuppLog.d(TAG,"#getTVShowsSuggested#onSuccess :: " + tvShowEpisodes.size());
                        if (tvShowEpisodes.size()>0) {
                            YuppHeaderItem yuppHeaderItem = new YuppHeaderItem(0,
                                    "Recommended Episodes", channelcode,
                                    ContentType.TVSHOW_EPISODE.getValue());

                            // The first returned episode becomes the up-next item and only the
                            // others go to the row: with five episodes, one is up next and four
                            // are suggested.
                            mUpNextPlayItem = tvShowEpisodes.get(0);
                            recommendedTvShowEpisodes = tvShowEpisodes.subList(1, tvShowEpisodes.size());
                            YuppListRow yuppListRow = new YuppListRow(yuppHeaderItem, recommendedTvShowEpisodes);
                            recommendedYuppListRows.put(0, yuppListRow);
                            loadRows();
                            setNextItem();
                        } else {
                            // An empty episode list is handled like a failed request.
                            HandelAPIOnFailure();
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        YuppLog.e(TAG, "#getTVShowsSuggested#onFailure :: " + error.toString());
                        HandelAPIOnFailure();
                    }
                });
    }

    /**
     * Each stored row becomes a leanback ListRow through RowAdapterFactory when its header type is
     * EPG, TVSHOW, MOVIE or TVSHOW_EPISODE; other types add nothing. It relies on mRowsAdapter
     * from setupRows being set before a callback arrives.
     */
    private synchronized void loadRows() {
        YuppLog.e(TAG, "#loadRows");
        for (int i = 0; i < recommendedYuppListRows.size(); i++) {
            try {
                YuppListRow currentRow = this.recommendedYuppListRows.get(i);
                if (currentRow == null || currentRow.getData() == null) {
                    continue;
                }
                HeaderItem headerItem = new HeaderItem(currentRow.getHeaderItem().getName());
                switch (ContentType.getContentType(currentRow.getHeaderItem().getType())) {
                    case EPG:
                    case TVSHOW:
                    case MOVIE:
                    case TVSHOW_EPISODE:
                        ListRow mRow = new ListRow(headerItem, new RowAdapterFactory(mContext).getRowAdapter(currentRow).createListRowAdapter(false));
                        recommendedRows.add(mRow);
                        mRowsAdapter.add(mRow);
                        break;
                }
                // Runs for each non-null row, sending focus back to the up-next image, which
                // starts the countdown if none is running.
                requestFocusItems(KeyEvent.KEYCODE_DPAD_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setData() {
        yuppTVSDK = YuppTVSDK.getInstance();
        setupRows();
    }

    private void setupRows() {
        // The requests start here, before the adapter below is created; the rows they produce are
        // added to that adapter.
        addRecommendationRow();
        mRowsFragment.setOnItemViewClickedListener(mOnItemViewClickedListener);
        mRowsFragment.setExpand(true);

        // Rows zoom the focused card slightly and draw no shadows.
        ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_SMALL);
        listRowPresenter.setShadowEnabled(false);
        mRowsAdapter = new ArrayObjectAdapter(listRowPresenter);
        mRowsFragment.setAdapter(mRowsAdapter);
    }

    /**
     * Fills both the expanded and the docked title from the up-next item; any other type, or null,
     * leaves the text as it was. The default drawable serves both while the image loads and when
     * it fails.
     */
    private void setNextItem() {
        if (mUpNextPlayItem != null && mUpNextPlayItem instanceof TVShowEpisodes) {
            TVShowEpisodes nextItem = (TVShowEpisodes) mUpNextPlayItem;
            mUpNextPlayItemTitle.setText(nextItem.getName());
            mDockUpNextPlayItemTitle.setText(nextItem.getName());
            mUpNextPlayItemDescription.setText(nextItem.getSubtitle());
            Glide.with(mActivity.getApplicationContext())
                    .load(nextItem.getIconUrl())
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .into(mUpNextPlayItemImage);
        } else if (mUpNextPlayItem != null && mUpNextPlayItem instanceof ProgramEPG) {
            ProgramEPG nextItem = (ProgramEPG) mUpNextPlayItem;
            mUpNextPlayItemTitle.setText(nextItem.getName());

            mDockUpNextPlayItemTitle.setText(nextItem.getName());
            mUpNextPlayItemDescription.setText(PlayerUtils.getPlayerDescription(nextItem));
            Glide.with(mActivity.getApplicationContext())
                    .load(nextItem.getImageUrl())
                    .error(mDefaultCardImage)
                    .placeholder(mDefaultCardImage)
                    .into(mUpNextPlayItemImage);
        }

        // The layout is chosen again after the views change; player states other than 1 and 2 keep
        // the current layout.
        if (mFragmentHost!=null && mFragmentHost.getPlayerState() == 2)
            showHideUpNextItem(false);
        else if (mFragmentHost!=null && mFragmentHost.getPlayerState() == 1)
            showHideUpNextItem(true);
    }

    private Handler requestHandler = new Handler();
    /**
     * Checks that the fragment is still attached, since the post may run after removal. DPAD_DOWN
     * stops and hides the countdown, drops the focus highlight and moves focus into the rows. Any
     * other code clears row focus, highlights the image and starts a countdown only when none
     * exists, so repeated requests don't restart it.
     */
    private Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && getActivity() != null)
                if (mcode != 0 && mcode == KeyEvent.KEYCODE_DPAD_DOWN && mRowsFragment != null && mRowsFragment.getVerticalGridView() != null) {
                    YuppLog.d(TAG, "#if#requestingFocus");
                    removeCountDownTimer();
                    mFragmentView.findViewById(R.id.focus_overlay).setBackground(null);
                    mUpNextPlayItemImage.clearFocus();
                    mRowsFragment.getVerticalGridView().requestFocus();
                    mUpNextPlayItemTimerText.setVisibility(View.GONE);
                    isRemoveUpNext = true;

                } else {
                    YuppLog.d(TAG, "#else#requestingFocus");
                    if (mRowsFragment != null && mRowsFragment.getVerticalGridView() != null)
                        mRowsFragment.getVerticalGridView().clearFocus();
                    mFragmentView.findViewById(R.id.focus_overlay).setBackground(getResources().getDrawable(R.drawable.us_item_app_focused_state));
                    mUpNextPlayItemImage.requestFocus();
                    if (countDownTimer == null) {
                        upNextCountDown();
                        countDownTimer.start();
                    }
                }
        }
    };

    /**
     * Removing and then posting keeps only the newest request pending, and the runnable reads
     * mcode when it runs, so the last key wins.
     */
    public void requestFocusItems(int key) {

        mcode = key;
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    private void upNextCountDown() {
        // Ticks once per second over the time still left. Each tick records the elapsed time and
        // writes the remaining whole seconds, two digits wide, into the coming_up_next string:
        // 9400 ms left shows 09.
        countDownTimer = new CountDownTimer(DEFAULT_TIMER_TIME - TIMER_TIME, 1000) {
            public void onTick(long millisUntilFinished) {
                TIMER_TIME = DEFAULT_TIMER_TIME - millisUntilFinished;
                isRemoveUpNext = false;
                YuppLog.e(TAG, "#upNextCountDown#onTick :: " + millisUntilFinished);
                try {
                    timertext = getString(R.string.coming_up_next, String.format("%02d", millisUntilFinished / 1000));
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(timertext);
                    ForegroundColorSpan foregroundSpan = null;
                    foregroundSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.us_international_orange));
                    // Colors characters 18 to 30 of the formatted text; the range is fixed
                    // whatever the string resource contains.
                    stringBuilder.setSpan(foregroundSpan, 18, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The timer text goes to whichever layout is shown: the docked one when the
                    // dock is visible, otherwise the expanded one.
                    if (mDockUpNextLayout.getVisibility() == View.VISIBLE) {
                        mDockUpNextPlayItemTimerText.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                        mDockUpNextPlayItemTimerText.setVisibility(View.VISIBLE);

                    } else {
                        mUpNextPlayItemTimerText.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                        mUpNextPlayItemTimerText.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Clears the timer first, then opens the up-next item. Episodes get a source string
            // built from the player source constant and the season code; other items reuse
            // sourceScreen. A null item opens nothing, but the fragment is still removed.
            public void onFinish() {
                removeCountDownTimer();
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.UP_NEXT_PLAY_ITEM, "", PlayerUtils.getPlayerType(mUpNextPlayItem),
                        mUpNextPlayItem, "", "UpNext>AutoPlay", "");
                PreferenceUtils.instance(mActivity).setBooleanPreference("analyticsAutoPlay", true);
                if (mUpNextPlayItem instanceof TVShowEpisodes) {
                    TVShowEpisodes tvShowEpisodes = (TVShowEpisodes) mUpNextPlayItem;
                    mFragmentHost.goToDetail(mUpNextPlayItem, AnalyticsUtils.SCREEN_SOURCE_TV_SHOW_PLAYER+" -   AutoPlay - " + tvShowEpisodes.getSeasonCode(), String.valueOf(dayCode));
                } else if (mUpNextPlayItem != null) {
                    mFragmentHost.goToDetail(mUpNextPlayItem, sourceScreen, String.valueOf(dayCode));
                }
                removeUpNextFrag();
            }
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        YuppLog.i(TAG, "onDestroy");
        countDownTimer = null;
        isRemoveUpNext = true;
        // The elapsed time is reset and the fragment removal runs again on destroy, whichever path
        // ended the fragment.
        removeUpNextFrag();
    }

    @Override
    public void onPause() {
        super.onPause();
        YuppLog.i(TAG, "onPause");

        // Pausing hides the expanded timer and cancels the countdown. TIMER_TIME keeps the elapsed
        // part, so the focus request from onResume rebuilds a timer with only the remaining time.
        mUpNextPlayItemTimerText.setVisibility(View.GONE);
        removeCountDownTimer();
        isRemoveUpNext = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the last key request: unless it was DPAD_DOWN, focus returns to the image and
        // the countdown resumes.
        requestFocusItems(getKeyCode());
        YuppLog.i(TAG, "onResume");
    }

    /**
     * True shows the expanded image, title and description and hides the dock. False hides them
     * and the expanded timer and shows the dock, whose timer text is also hidden while
     * isRemoveUpNext is set.
     */
    public void showHideUpNextItem(boolean showExpandedUpNextItemInfo) {
        if (showExpandedUpNextItemInfo) {
            mUpNextPlayItemImage.setVisibility(View.VISIBLE);
            mUpNextPlayItemTitle.setVisibility(View.VISIBLE);
            mUpNextPlayItemDescription.setVisibility(View.VISIBLE);
            mDockUpNextLayout.setVisibility(View.GONE);
        } else {
            mUpNextPlayItemImage.setVisibility(View.GONE);
            mUpNextPlayItemTitle.setVisibility(View.GONE);
            mUpNextPlayItemDescription.setVisibility(View.GONE);
            mUpNextPlayItemTimerText.setVisibility(View.GONE);
            mDockUpNextLayout.setVisibility(View.VISIBLE);
            if (isRemoveUpNext) {
                mDockUpNextPlayItemTimerText.setVisibility(View.GONE);
            }
        }
    }

    public int getKeyCode() {
        return mcode;
    }

    /**
     * Resets the elapsed time so a new panel starts a full ten-second countdown, then removes this
     * fragment. commitAllowingStateLoss lets the removal go through even after the activity state
     * has been saved.
     */
    public void removeUpNextFrag() {
        TIMER_TIME = 0;
        mActivity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Acts only while the fragment is added. It removes the fragment, then leaves playback through
     * exitPlayer in MainActivity or by finishing PlayerActivity; any other activity just loses the
     * panel.
     */
    public void HandelAPIOnFailure() {
        if (isAdded()) {
            removeUpNextFrag();
            if (mActivity != null && mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).exitPlayer();
            } else if (mActivity != null && mActivity instanceof PlayerActivity) {
                mActivity.finish();
            }
        }

    }

    /**
     * Cancels and clears the timer. The null reference lets the focus runnable create a new timer,
     * and calling this with no timer does nothing.
     */
    private void removeCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
