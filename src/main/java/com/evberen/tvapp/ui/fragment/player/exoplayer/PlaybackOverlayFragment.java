/*
 * Drives the leanback playback overlay, which has a controls row at the top of a row adapter and,
 * below it, recommendation rows fetched asynchronously for whatever is playing. setData or
 * updatePlayItem stores the stream response and the metadata item and rebuilds the adapter through
 * setupRows. setPlayer then starts the recommendation fetches; each callback bumps a shared
 * counter and calls loadRows, which adds every stored row in id order once all expected fetches
 * have answered. A handler loop started by startProgressAutomation polls the attached player to
 * move the seek bar, and stopProgressAutomation, onStop or stopProgress halt it. Click handlers
 * route selections to navigation, multi-stream switching, favourites, track settings and
 * start-over or go-live seeking, and shared fields such as screenSource, mPlayerType and the
 * latest header item carry context between them.
 */
package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.PlaybackSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.evberen.tvapp.data.factory.RowAdapterFactory;
import com.evberen.tvapp.data.listener.OnBrowseRowListener;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.NavigationType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.ui.presenter.NewPlayItemDescriptionPresenter;
import com.evberen.tvapp.ui.presenter.PlayItemDescriptionPresenter;
import com.evberen.tvapp.ui.presenter.leanback.PlayerRecommendationListRowPresenter;
import com.evberen.tvapp.ui.widget.helper.YuppHeaderItem;
import com.evberen.tvapp.ui.widget.helper.YuppListRow;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.evberen_v2.R;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.ContentType;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.model.CatchupResponse;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.ChannelEPGResponse;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.MoviesResponse;
import com.evberen.yupptvsdk.model.SectionData;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.TrailerInfo;
import com.evberen.yupptvsdk.model.WrapperDetailResponse;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;
import com.evberen.yupptvsdk.model.search.SearchItem;
import com.evberen.yupptvsdk.model.stream.ChannelStreamResponse;
import com.evberen.yupptvsdk.model.stream.Menu;
import com.evberen.yupptvsdk.model.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Class for the playback controls that appear in the {@link PlaybackSupportFragment}.
 */
public class PlaybackOverlayFragment extends PlaybackSupportFragment
{
    private final String TAG = "PlaybackOverlayFragment";

    /**
     * Playback source passed to setData or updatePlayItem; addRecommendationRows only plans rows
     * when it is a ChannelStreamResponse, a StreamResponse or a TrailerInfo.
     */
    private Object mPlayItem;
    /**
     * Metadata item for the current content (channel, EPG entry, movie, episode and so on); it
     * decides the player type, what the controls row shows and which recommendations are fetched.
     */
    private Object infoItem;
    private static final int BACKGROUND_TYPE = 0;
    /**
     * Rows shown by the fragment: the controls row always sits at index 0 and recommendation rows
     * follow it; each setupRows call replaces the whole adapter.
     */
    private ArrayObjectAdapter mRowsAdapter;
    public PlaybackControlsRow mPlaybackControlsRow;
    /**
     * Only read as a buffered-position fallback in the progress loop.
     */
    private static final int SIMULATED_BUFFERED_TIME = 10000;
    private OnPlayPauseClickedListener onPlayPauseClickedListener;
    /**
     * Analytics source label; addRecommendationRows sets it per content type, and each item click
     * appends the clicked section's title to it.
     */
    public String screenSource;
    /**
     * Description presenter used by the controls row when isIndia is set; its button listener is
     * the go-live listener, and updateGoLiveButton drives its start-over visibility.
     */
    public NewPlayItemDescriptionPresenter playItemDescriptionPresenter;

    public String getScreenSource_Player() {
        return screenSource_Player;
    }

    public void setScreenSource_Player(String screenSource_Player) {
        this.screenSource_Player = screenSource_Player;
    }

    /**
     * Taken in onCreate from a hosting PlayerActivity. When set, a different background and
     * description presenter are used, setupRows adds no recommendation rows, and go-live opens the
     * channel instead of seeking.
     */
    private boolean isIndia = false;

    /**
     * Set by loadRows once any recommendation row is on screen. Channel stepping requires it, and
     * setPlayer only reloads recommendations while it is false.
     */
    private boolean isRecommendationRowLoaded = false;

    private FragmentActivity mActivity;

    /**
     * Id given to each new header item; it is incremented on every header built, so ids keep
     * growing across reloads.
     */
    private int HEADER_ID = 0;
    /**
     * Rebuilt by every setupRows call, so anything holding the old presenter stops receiving the
     * listeners wired there.
     */
    public PlaybackControlRowPresenter playbackControlsRowPresenter;

    public PlayItemDescriptionPresenter itemDescriptionPresenter;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept for navigation and resources used by later callbacks; set here so it already exists
        // when onCreate and onViewCreated run.
        mActivity = getActivity();
    }

    public void setOnPlayPauseClickedListener(OnPlayPauseClickedListener onPlayPauseClickedListener)
    {
        this.onPlayPauseClickedListener = onPlayPauseClickedListener;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // In MainActivity the progress loop restarts only when the host reports player state 1; in
        // PlayerActivity it restarts whenever a player is attached.
        if (mActivity instanceof MainActivity && ((MainActivity) mActivity).getPlayerCurrentState() == 1) {
            if (player != null)
                startProgressAutomation();
        } else if (mActivity instanceof PlayerActivity && player != null)
            startProgressAutomation();
    }

    public void requestFocus() {

        Handler handler = new Handler();
        handler.post(() -> {
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Drawable drawable;
        View rootView = getView();
        if (rootView != null)
        {
            // The background depends on isIndia, which onCreate sets before the view exists.
            Resources resources = mActivity.getResources();
            if (isIndia) {

                drawable = resources.getDrawable(R.drawable.fast_live_player_background);
            }
            else
            {
                drawable = resources.getDrawable(com.evberen.androidtv.R.drawable.us_bg_gradient_player_overlay);
            }
            View playbackFragmentBackground = rootView.findViewById(com.evberen.androidtv.R.id.playback_fragment_background);
            playbackFragmentBackground.setBackground(drawable);
        }
    }

    private ChannelStreamResponse mStreamResponse;
    private int dayCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreate");
        super.onCreate(savedInstanceState);
        // The progress loop posts on this handler, so startProgressAutomation schedules nothing
        // before onCreate has run.
        mHandler = new Handler();

        if (requireActivity() instanceof PlayerActivity) {
            isIndia = ((PlayerActivity) requireActivity()).isIndia;
        } else {
            isIndia = false;
        }
        YuppLog.e("isIndia", isIndia + "  Play back");
        // Auto-hide lets the controls fade; the selection listener calls tickle() to keep them up
        // while the user navigates.
        setBackgroundType(BACKGROUND_TYPE);
        setControlsOverlayAutoHideEnabled(true);
    }

    /**
     * Stores the playing items, rebuilds the rows and installs the selection and click listeners.
     * It needs the activity for the presenters, so it has to run after the fragment is attached.
     */
    public void setData(Object item, Object playItem) {

        this.mPlayItem = item;
        this.infoItem = playItem;

        yuppTVSDK = YuppTVSDK.getInstance();

        setupRows();

        // Selecting the controls row shows the play/pause icon and selecting any recommendation
        // row hides it; every selection calls tickle() so the overlay's auto-hide timer restarts.
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                YuppLog.i(TAG, "onItemSelected: " + item + " row " + row);
                if (player != null) {

                    if (row instanceof PlaybackControlsRow) {
                        player.togglePlayPauseIconVisibility(View.VISIBLE);
                    } else {
                        player.togglePlayPauseIconVisibility(View.INVISIBLE);
                    }
                }

                tickle();
            }
        });

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // The analytics source is extended with the clicked section's title: the EPG title
                // for programmes, the channel section name for channels, and otherwise the name of
                // the header most recently built by a row fetch.
                boolean isEPG = false;
                if (item instanceof ProgramEPG) {
                    screenSource = screenSource + " - " + epgstring;
                    isEPG = true;
                } else if (item instanceof Channel)
                    screenSource = screenSource + " - " + mychannelstring;
                else
                    screenSource = screenSource + " - " + mYuppHeaderItem.getName();


                CTAnalyticsUtils.getInstance().suggestedChannelClicked(item, screenSource);

                YuppLog.e(TAG, "****** sourcescreen **** " + screenSource);

                YuppLog.e(TAG, "onItemClicked: " + item + " row " + row);
                YuppLog.e(TAG, "sourcescreen : " + screenSource);
                YuppLog.e(TAG, "onItemClicked: " + item + " row " + row);
                // The dock preference picks which played-event rule applies below.
                String isDockEnabled = PreferenceUtils.instance(getContext()).getStringPreference("pref_key_is_dock_enabled");
                YuppLog.e(TAG, "isDockEnabled :: " + isDockEnabled);
                YuppLog.e(TAG, "PlayerUtils.getPlayerType(infoItem) :: " + PlayerUtils.getPlayerType(infoItem));
                YuppLog.e(TAG, "PlayerUtils.getPlayerType(infoItem) :: MOVIE_PLAYER :: " + (PlayerUtils.getPlayerType(infoItem) != 3));
                // The stricter rule needs the dock disabled and a position past 1; without those,
                // any positive position sends the event. Both rules set
                // Constants.IS_PLAYED_EVENT_SENT when they send.
                if (player != null && player.getCurrentPosition() > 1 && isDockEnabled.equalsIgnoreCase("false")) {

                    // On these devices the played event is skipped for movies
                    if ((DeviceConfiguration.DEVICE_ID != Device.SCOPE && DeviceConfiguration.DEVICE_ID != Device.FIRETV && DeviceConfiguration.DEVICE_ID != Device.HUMAX && DeviceConfiguration.DEVICE_ID != Device.LEBARA_COSHIP && DeviceConfiguration.DEVICE_ID != Device.LEBARA)
                            || PlayerUtils.getPlayerType(infoItem) != 3) {
                        YuppLog.e(TAG, "ContentSction " + NavigationUtils.getContentSectionCode());
                        CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), infoItem, getScreenSource_Player(), NavigationUtils.getSectionPage(), player.getCurrentPosition());
                        Constants.IS_PLAYED_EVENT_SENT = true;
                    } else {
                        YuppLog.e(TAG, "PlayerUtils.getPlayerType(infoItem) :: MOVIE_PLAYER IF " + (PlayerUtils.getPlayerType(infoItem) == 3));
                    }
                } else {


                    if (player != null && player.getCurrentPosition() > 0) {
                        Constants.IS_PLAYED_EVENT_SENT = true;
                        CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), infoItem, getScreenSource_Player(), NavigationUtils.getSectionPage(), player.getCurrentPosition());
                    }
                }


                // A programme click navigates only when the programme is playable, passing the
                // current dayCode as a string.
                if (isEPG) {
                    YuppLog.e(TAG, "PlayerUtils : mYuppHeaderItem : ProgramEPG " + mYuppHeaderItem.getName());

                    ProgramEPG item_epg = (ProgramEPG) item;
                    if (item_epg.isPlayable()) {
                        NavigationUtils.performItemClickNavigation(mActivity, item, screenSource, String.valueOf(dayCode));
                    }
                } else if (item instanceof Movie)
                {
                    YuppLog.e(TAG, "PlayerUtils : mYuppHeaderItem : Movie " + mYuppHeaderItem.getName());
                    // Only movies whose action is DETAILS navigate, and MainActivity's mini player
                    // is minimised first. The first such click uses the stored player source and
                    // then replaces it with screenSource; later clicks use screenSource directly.
                    if (((Movie) item).getAction().equalsIgnoreCase(NavigationType.DETAILS.getValue())) {
                        if (mActivity instanceof MainActivity) {
                            ((MainActivity) mActivity).minimizePlayer();
                        }
                        if (isDockEnabled.equalsIgnoreCase("false") && isFirstMovie) {
                            NavigationUtils.performItemClickNavigation(mActivity, item, getScreenSource_Player(), String.valueOf(dayCode));
                            isFirstMovie = false;
                            setScreenSource_Player(screenSource);
                        } else {
                            NavigationUtils.performItemClickNavigation(mActivity, item, screenSource, String.valueOf(dayCode));
                        }

                    }
                } else if (item instanceof Stream)// For Multi Stream Response
                {

                    YuppLog.e(TAG, "PlayerUtils : mYuppHeaderItem : Stream " + mYuppHeaderItem.getName());
                    if (null != player) {
                        // A multi-stream click stays in this player: the clicked stream's index in
                        // the response is found with equals, that stream is marked as watching now
                        // and the index is handed to the player. Nothing happens when no stream
                        // matches.
                        if (mPlayItem instanceof ChannelStreamResponse) {
                            mStreamResponse = (ChannelStreamResponse) mPlayItem;
                            List<Stream> streams = mStreamResponse.getStreams();
                            for (int i = 0; i < streams.size(); i++) {
                                if (item.equals(streams.get(i))) {
                                    multiStreamVODIndex = i;
                                    streams.get(i).setWatchingNow("true");
                                    player.playStreamFromMultiStream(multiStreamVODIndex);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Any other item leaves this playback. The progress loop stops, recommendation
                    // rows are removed and the player reference is dropped, so the loop and
                    // channel stepping no longer see a player; dayCode is reset, so "0" is passed
                    // to navigation.
                    stopProgressAutomation();
                    clearRecommendationRows();
                    player = null;
                    dayCode = 0;

                    NavigationUtils.performItemClickNavigation(mActivity, item, screenSource, String.valueOf(dayCode));
                }

                YuppLog.e(TAG, "PlayerUtils : source " + getScreenSource_Player());
                YuppLog.e(TAG, "PlayerUtils : item " + item);
                YuppLog.e(TAG, "PlayerUtils : source " + source_player_related);

                YuppLog.e(TAG, "PlayerUtils : mYuppHeaderItem : " + mYuppHeaderItem.getName());
                // The content section code for later analytics comes from the same titles used for
                // screenSource; for channels a non-empty channel section name is preferred over
                // the header name.
                if (mYuppHeaderItem != null && mYuppHeaderItem.getName() != null) {
                    if (item instanceof Channel) {
                        if (mychannelstring != null && mychannelstring.length() != 0)
                            NavigationUtils.setContentSectionCode(mychannelstring);
                        else
                            NavigationUtils.setContentSectionCode(mYuppHeaderItem.getName());
                    } else if (isEPG)
                        NavigationUtils.setContentSectionCode(epgstring);
                    else {
                        String section_code = mYuppHeaderItem.getName();
                        NavigationUtils.setContentSectionCode(section_code);
                    }
                }
            }
        });
    }

    /**
     * Cached position of the channel recommendation row, set by loadRows and checked by
     * getChannelRowPosition; -1 means no channel row has been seen.
     */
    private int myChannelRowPosition = -1;
    public PlayerRecommendationListRowPresenter playerRecommendationListRowPresenter;
    /**
     * Indices into channelList of the channel highlighted by stepping and of the channel that is
     * actually playing; getMyChannels seeds both with the playing channel's index.
     */
    private int focusedPlayingChannelIndex = 0, currentPlayingChannelIndex = 0;
    private List<Object> channelList = new ArrayList<>();
    /**
     * Each direction has its own handler, and every step cancels both pending switches, so only
     * one switch is ever queued.
     */
    private Handler mNextChannelHandler = new Handler(), mPreviousChannelHandler = new Handler();

    private Runnable playNextChannelRunnable = new Runnable() {
        @Override
        public void run() {
            playNextChannel();
        }
    };

    private Runnable playPreviousChannelRunnable = new Runnable() {
        @Override
        public void run() {
            playPreviousChannel();
        }
    };

    /**
     * Returns the cached channel row position when that row is still a ListRow whose first item is
     * a Channel. Otherwise it scans the adapter for the first such row and caches that position.
     * If nothing is found, the cached value comes back unchanged, which is -1 until a channel row
     * was seen.
     */
    private int getChannelRowPosition() {
        if (myChannelRowPosition > -1 && mRowsAdapter.size() > 0 && myChannelRowPosition < mRowsAdapter.size() - 1) {
            if (mRowsAdapter.get(myChannelRowPosition) instanceof ListRow) {
                ListRow listRow = (ListRow) mRowsAdapter.get(myChannelRowPosition);
                if (listRow.getAdapter() instanceof ArrayObjectAdapter) {
                    ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) listRow.getAdapter();
                    if (arrayObjectAdapter.size() > 0) {
                        if (arrayObjectAdapter.get(0) instanceof Channel) {
                            return myChannelRowPosition;
                        }
                    }
                }
            }
        }
        for (int index = 0; index < mRowsAdapter.size(); index++) {
            if (mRowsAdapter.get(index) instanceof ListRow) {
                ListRow listRow = (ListRow) mRowsAdapter.get(index);
                if (listRow.getAdapter() instanceof ArrayObjectAdapter) {
                    ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) listRow.getAdapter();
                    if (arrayObjectAdapter.size() > 0) {
                        if (arrayObjectAdapter.get(0) instanceof Channel) {
                            myChannelRowPosition = index;
                            return myChannelRowPosition;
                        }
                    }
                }
            }
        }
        return myChannelRowPosition;
    }

    /**
     * Moves the highlight one channel right in the channel row, wrapping from the last channel to
     * the first (with 5 channels, index 4 becomes 0), and schedules playback of the highlighted
     * channel 2000 ms later. Only live playback (player type 1) with loaded rows responds, and
     * exceptions are discarded.
     */
    public void selectNextChannel() {
        YuppLog.e(TAG, "selectNextChannel");
        try {
            if (isAdded() && mPlayerType == 1 && isRecommendationRowLoaded) {
                if (focusedPlayingChannelIndex > -1 && focusedPlayingChannelIndex < channelList.size()
                        && playerRecommendationListRowPresenter != null
                        && playerRecommendationListRowPresenter.getChannelRowGridView() != null) {
                    int selectedPosition = getChannelRowPosition();
                    if (selectedPosition > -1 && mRowsAdapter.size() > 0 && selectedPosition < mRowsAdapter.size()) {
                        if (focusedPlayingChannelIndex == channelList.size() - 1)
                            focusedPlayingChannelIndex = 0;
                        else
                            focusedPlayingChannelIndex++;

                        tickle();
                        setSelectedPosition(selectedPosition, false);
                        playerRecommendationListRowPresenter.getChannelRowGridView().requestFocus();
                        playerRecommendationListRowPresenter.getChannelRowGridView().setSelectedPosition(focusedPlayingChannelIndex);
                        // Cancelling both runnables before reposting means rapid presses only play
                        // the channel still highlighted 2000 ms after the last press.
                        mNextChannelHandler.removeCallbacks(playNextChannelRunnable);
                        mPreviousChannelHandler.removeCallbacks(playPreviousChannelRunnable);
                        mNextChannelHandler.postDelayed(playNextChannelRunnable, 2000);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of selectNextChannel: it steps left, wrapping index 0 to the last index (with 5
     * channels, 0 becomes 4), and schedules playPreviousChannel after the same 2000 ms delay.
     */
    public void selectPreviousChannel() {
        YuppLog.e(TAG, "selectPreviousChannel");
        try {
            if (isAdded() && mPlayerType == 1 && isRecommendationRowLoaded) {
                if (focusedPlayingChannelIndex >= 0 && focusedPlayingChannelIndex < channelList.size()
                        && playerRecommendationListRowPresenter != null && playerRecommendationListRowPresenter.getChannelRowGridView() != null) {
                    int selectedPosition = getChannelRowPosition();
                    if (selectedPosition > -1 && mRowsAdapter.size() > 0 && selectedPosition < mRowsAdapter.size()) {
                        if (focusedPlayingChannelIndex == 0)
                            focusedPlayingChannelIndex = channelList.size() - 1;
                        else
                            --focusedPlayingChannelIndex;

                        tickle();
                        setSelectedPosition(selectedPosition, false);
                        playerRecommendationListRowPresenter.getChannelRowGridView().requestFocus();
                        playerRecommendationListRowPresenter.getChannelRowGridView().setSelectedPosition(focusedPlayingChannelIndex);
                        mNextChannelHandler.removeCallbacks(playNextChannelRunnable);
                        mPreviousChannelHandler.removeCallbacks(playPreviousChannelRunnable);
                        mPreviousChannelHandler.postDelayed(playPreviousChannelRunnable, 2000);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs after the stepping delay and switches only when the highlight differs from the playing
     * channel, so stepping away and back again does nothing. It stops the loop, removes the rows
     * and drops the player before navigating to the highlighted channel.
     */
    private void playNextChannel() {
        YuppLog.e(TAG, "playNextChannel");
        try {
            if (isAdded() && mPlayerType == 1 && isRecommendationRowLoaded) {
                if (focusedPlayingChannelIndex > -1 && focusedPlayingChannelIndex < channelList.size()
                        && currentPlayingChannelIndex != focusedPlayingChannelIndex) {

                    stopProgressAutomation();
                    clearRecommendationRows();
                    player = null;
                    NavigationUtils.performItemClickNavigation(mActivity, channelList.get(focusedPlayingChannelIndex), screenSource, String.valueOf(dayCode));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same teardown and navigation as playNextChannel, triggered from the previous-channel
     * handler.
     */
    private void playPreviousChannel() {
        YuppLog.e(TAG, "playPreviousChannel");
        try {
            if (isAdded() && mPlayerType == 1 && isRecommendationRowLoaded) {
                if (focusedPlayingChannelIndex >= 0 && focusedPlayingChannelIndex < channelList.size()
                        && currentPlayingChannelIndex != focusedPlayingChannelIndex) {

                    stopProgressAutomation();
                    clearRecommendationRows();
                    player = null;
                    NavigationUtils.performItemClickNavigation(mActivity, channelList.get(focusedPlayingChannelIndex), screenSource, String.valueOf(dayCode));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Swaps in a new item within the same fragment. The player is cleared before updatePlaybackRow
     * so the times show 0. Old rows are removed from the old adapter before setupRows builds a new
     * one. The button reset runs last because it needs the fresh controls row.
     */
    public void updatePlayItem(Object item, Object yuppListItem) {
        YuppLog.d(TAG, "#updatePlayItem");
        this.mPlayItem = item;
        this.infoItem = yuppListItem;
        player = null;
        updatePlaybackRow(yuppListItem);
        clearRecommendationRows();
        startProgressAutomation();
        setupRows();
        mPlaybackControlsRow.updateButton(false, false, -1);
    }


    /**
     * Removes every recommendation row that loadRows added and resets the loaded flag and the
     * cached menus, so the next addRecommendationRows reads menus from the current stream
     * response.
     */
    private void clearRecommendationRows() {
        YuppLog.d(TAG, "#clearRecommendationRows");
        recommendedYuppListRows.clear();
        for (int index = 0; index < recommendedRows.size(); index++) {
            mRowsAdapter.remove(recommendedRows.get(index));
        }
        isRecommendationRowLoaded = false;
        menuList = null;
    }

    /**
     * The presenter selector maps the controls row class to the controls presenter and ListRow to
     * the recommendation presenter; the controls row is added first so it always sits at index 0.
     */
    private void setupRows() {
        YuppLog.d(TAG, "#setupRows");

        ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();

        playItemDescriptionPresenter = new NewPlayItemDescriptionPresenter();

        itemDescriptionPresenter = new PlayItemDescriptionPresenter();

        // The player type comes from the metadata item and is handed to the controls presenter;
        // addRecommendationRows may later overwrite it for EPG, channel and movie items.
        mPlayerType = PlayerUtils.getPlayerType(infoItem);

        YuppLog.d(TAG, "#setupRows mPlayerType:: " + mPlayerType);

        if (isIndia) {
            playbackControlsRowPresenter = new PlaybackControlRowPresenter(playItemDescriptionPresenter, mPlayerType, infoItem, getActivity());
        } else {
            playbackControlsRowPresenter = new PlaybackControlRowPresenter(itemDescriptionPresenter, mPlayerType, infoItem, getActivity());
        }

        classPresenterSelector.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        playerRecommendationListRowPresenter = new PlayerRecommendationListRowPresenter(infoItem, 1);
        playerRecommendationListRowPresenter.setShadowEnabled(false);
        classPresenterSelector.addClassPresenter(ListRow.class, playerRecommendationListRowPresenter);
        mRowsAdapter = new ArrayObjectAdapter(classPresenterSelector);
        addPlaybackControlsRow();
        // When isIndia is not set, rows are planned here; the channel stream branch also needs a
        // player, so with none attached yet it waits for setPlayer.
        if (!isIndia)
            addRecommendationRows();
        setAdapter(mRowsAdapter);

        // Listeners stored through the setters are reattached to each new presenter, so they must
        // be set before setupRows runs to reach it.
        playbackControlsRowPresenter.setSeekBarKeyListener(seekBarOnKeyListener);
        playbackControlsRowPresenter.setSettingBtnClickListner(onButtonclickListner);
        playbackControlsRowPresenter.setmFavBtnclick(favBtnClickListner);
        playbackControlsRowPresenter.setGoLiveClick(goLiveButtonClickListener);
        playItemDescriptionPresenter.setOnButtonClickListener(goLiveButtonClickListener);
    }

    private View.OnKeyListener seekBarOnKeyListener;

    public void setSeekBarOnKeyListener(View.OnKeyListener listener) {
        seekBarOnKeyListener = listener;
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener;

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekListener = listener;
    }

    private OnBrowseRowListener onBrowseRowListener;

    /**
     * Reloads recommendations from scratch: it clears the rows, resets the finished-fetch counter
     * and fetches again only when a player is attached.
     */
    public void updateRecommendationRow() {
        clearRecommendationRows();
        rowCount = 0;
        if (!isRecommendationRowLoaded && player != null) {
            addRecommendationRows();
        }
    }


    private PlayerInterface player;

    /**
     * Attaching a player lets the channel stream branch of addRecommendationRows run, so rows are
     * fetched here once, unless they are already loaded or isIndia is set; errors are discarded.
     */
    public void setPlayer(PlayerInterface playerImpl) {
        this.player = playerImpl;
        try {
            if (!isRecommendationRowLoaded && !isIndia) {
                updateRecommendationRow();
            }
        } catch (Exception e) {
        }
    }


    private boolean isLive = false;
    // 1 live, 2 catch-up, 3 movie, 4 TV show, 5 trailer
    private int mPlayerType;

    /**
     * Index of the stream being watched in a multi-stream response; addRecommendationRows marks
     * that stream as watching now and clears the flag on the others.
     */
    private int multiStreamVODIndex = 0;

    public void setStreamPosition(int position) {
        multiStreamVODIndex = position;
    }

    /**
     * Called when the player is ready: a dynamic window marks the content as live, the row is
     * refreshed, and the controls get the live flag and the duration.
     */
    public void playerReady() {
        if (null != player) {
            isLive = player.isCurrentWindowDynamic();
            updatePlaybackRow(infoItem);
            mPlaybackControlsRow.updateButton(true, isLive, getDuration());
        }

    }

    /**
     * Positions are cast to int milliseconds, which holds values up to 2,147,483,647 (about 24.8
     * days).
     */
    public void updateSeekBar(long playerCurrentTime, long bufferPosition) {
        if (null != mPlaybackControlsRow) {
            mPlaybackControlsRow.setCurrentTime((int) playerCurrentTime);
            mPlaybackControlsRow.setBufferedProgress((int) bufferPosition);
        }
    }


    /**
     * Starts or stops the progress loop together with the overlay's visibility and reports the
     * row's current time to the given listener; a failure, such as a null listener, is logged
     * instead of thrown.
     */
    public void togglePlayback(boolean playPause, OnPlayPauseClickedListener playPauseClickedListener) {
        YuppLog.e(TAG, "#togglePlayback:: playPause - " + playPause);
        YuppLog.e(TAG, "#togglePlayback:: playPause -getCurrentTime " + mPlaybackControlsRow.getCurrentTime());

        try {
            if (playPause) {
                startProgressAutomation();
                showControlsOverlay(true);
                playPauseClickedListener.onFragmentPlayPause(mPlaybackControlsRow.getCurrentTime(), true);
            } else {
                stopProgressAutomation();
                showControlsOverlay(false);
                playPauseClickedListener.onFragmentPlayPause(mPlaybackControlsRow.getCurrentTime(), false);
            }
        } catch (Exception e) {
            YuppLog.e(TAG, "#togglePlayback:: playPause -Exception " + e.getMessage());
            YuppLog.e(TAG, "#togglePlayback:: playPause -Exception " + mPlaybackControlsRow.getCurrentTime());
            e.printStackTrace();
        }


    }

    /**
     * Same as the other overload but reports to the listener stored by
     * setOnPlayPauseClickedListener.
     */
    public void togglePlayback(boolean playPause) {
        YuppLog.e(TAG, "#togglePlayback:: playPause - " + playPause);
        YuppLog.e(TAG, "#togglePlayback:: playPause -getCurrentTime ---" + mPlaybackControlsRow.getCurrentTime());

        try {
            if (playPause) {
                startProgressAutomation();
                showControlsOverlay(true);
                onPlayPauseClickedListener.onFragmentPlayPause(mPlaybackControlsRow.getCurrentTime(), true);
            } else {

                stopProgressAutomation();
                showControlsOverlay(false);
                onPlayPauseClickedListener.onFragmentPlayPause(mPlaybackControlsRow.getCurrentTime(), false);
            }
        } catch (Exception e) {
            YuppLog.e(TAG, "#togglePlayback:: playPause -Exception " + e.getMessage());
            YuppLog.e(TAG, "#togglePlayback:: playPause -Exception " + mPlaybackControlsRow.getCurrentTime());
            e.printStackTrace();
        }


    }

    public interface OnPlayPauseClickedListener {
        void onFragmentPlayPause(int currentTime, Boolean status);
    }

    /**
     * Player duration narrowed to int; 0 when no player is attached.
     */
    private int getDuration() {

        if (player != null) {
            return (int) player.getDuration();
        }

        return 0;
    }

    /**
     * The controls row is built from the metadata item, and updatePlaybackRow then fills in its
     * times.
     */
    private void addPlaybackControlsRow() {
        YuppLog.d(TAG, "#addPlaybackControlsRow");
        mPlaybackControlsRow = new PlaybackControlsRow(infoItem);

        mRowsAdapter.add(mPlaybackControlsRow);
        updatePlaybackRow(infoItem);
    }


    /**
     * Signed-out users are sent to sign-in with the current screen source. Signed-in users toggle
     * the favourite state of a Channel item, reading the current state from the presenter. The
     * presenter flag and icon change only after the API reports success and only while the
     * fragment is still added; other item types are ignored.
     */
    View.OnClickListener favBtnClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                Bundle bundle = new Bundle();
                bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, screenSource);
                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, bundle);
                NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN_PLAYER_DIALOG.getValue(), screenSource);
            } else {
                if (infoItem instanceof Channel) {
                    Channel mEpg = (Channel) infoItem;

                    YuppLog.e("TAG", "isfav :: " + PlayerUtils.getFav());
                    if (!playbackControlsRowPresenter.isfav) {
                        NavigationUtils.userFavAndWatchListApi(getActivity(), "live", mEpg.getChannelId(), "add", new NavigationUtils.FavouritesListner() {
                            @Override
                            public void isFavouritesApiCallSuccess() {
                                if (PlaybackOverlayFragment.this.isAdded()) {
                                    CTAnalyticsUtils.getInstance().userFavourite(mEpg, "added");
                                    playbackControlsRowPresenter.isfav = true;
                                    playbackControlsRowPresenter.addToFav(true, getActivity());
                                }
                            }
                        });
                    } else {
                        NavigationUtils.userFavAndWatchListApi(getActivity(), "live", mEpg.getChannelId(), "delete", new NavigationUtils.FavouritesListner() {
                            @Override
                            public void isFavouritesApiCallSuccess() {
                                if (PlaybackOverlayFragment.this.isAdded()) {
                                    CTAnalyticsUtils.getInstance().userFavourite(mEpg, "removed");
                                    playbackControlsRowPresenter.isfav = false;
                                    playbackControlsRowPresenter.addToFav(false, getActivity());
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    View.OnClickListener onButtonclickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PlayerSettingsInfo();

        }
    };

    /**
     * Builds the settings summary (bitrate in kbps, subtitle language, audio language). When an
     * audio language and tracks are known, the group matching the saved preference is looked up
     * and, if it is not group 0, applied as an override on renderer 1. With no subtitle or audio
     * information the video quality selector opens directly; otherwise the settings dialog's
     * choice 0, 1 or 2 opens the video, audio or subtitle selector.
     */
    public void PlayerSettingsInfo() {

        HashMap<String, String> map = new HashMap<String, String>();
        CTAnalyticsUtils.getInstance().videoPlayerActions("settings");

        map.put("bitrateValue", String.valueOf(bitratekbps) + " " + "Kbps");
        map.put("subtittle_lang", subtittle_lang);
        if (audiotrackLanguage != null && audiotrackLanguage.length() != 0 && audiotrackList.size() > 0) {
            map.put("audiotrackLanguage", audiotrackLanguage);
            try {
                getSelectedAudioTrackPosition(MappedTrackInfoNv);
                if (mgroupindex != 0) {
                    TrackGroupArray audiorenderTrackGroups = MappedTrackInfoNv.getTrackGroups(1);
                    DefaultTrackSelector.SelectionOverride audioSelectionOverride = new DefaultTrackSelector.SelectionOverride(mgroupindex, 0);
                    trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(1, audiorenderTrackGroups, audioSelectionOverride));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        YuppLog.e(TAG, "Map Values ---- " + map.toString());
        if (subtittle_lang == null && map.get("audiotrackLanguage") == null) {
            CustomTrackSelectionDialog("Video Quality", 0);
        } else {
            NavigationUtils.showNewDialog(getActivity(), DialogType.DIALOG_PLAYER_SETTING_INFO_DIALOG, map, type -> {
                String str = null;
                if (type == 0)
                    str = "Video Quality";
                else if (type == 1) {
                    str = "Audio";
                } else if (type == 2) {
                    str = "SubTitle";
                }

                CustomTrackSelectionDialog(str, type);

            });
        }
    }

    /**
     * Needs the track selector and player fragment handed over by updateSettingBtnData; without a
     * selector or an activity no dialog appears. Adaptive selections, multiple overrides and the
     * disable option are all turned off, so one track is chosen at a time.
     */
    private void CustomTrackSelectionDialog(String str, int type) {
        if (trackSelector != null && getActivity() != null) {
            final CustomTrackSelectionDialogBuilder builder = new CustomTrackSelectionDialogBuilder(exoPlayerFragmentNew, getActivity(), str, trackSelector, type, null, null);
            builder.setAllowAdaptiveSelections(false);
            builder.setTheme(com.chibde.R.style.Theme_AppCompat_Light_Dialog);
            builder.setIsDisabled(false);
            builder.setAllowMultipleOverrides(false);
            builder.setShowDisableOption(false);
            builder.build().show();
        }

    }

    /**
     * Group index written by getSelectedAudioTrackPosition; it keeps its previous value when no
     * track matches.
     */
    int mgroupindex = 0;

    /**
     * Walks every renderer, group and track and, for renderers of type 1, records the group whose
     * track name contains the saved audio language preference. When several groups match, the last
     * one wins.
     */
    public void getSelectedAudioTrackPosition(MappingTrackSelector.MappedTrackInfo mappedtrackInfo) {
        for (int rendererIndex = 0; rendererIndex < mappedtrackInfo.getRendererCount(); rendererIndex++) {

            int trackType = mappedtrackInfo.getRendererType(rendererIndex);
            TrackGroupArray trackGroups = mappedtrackInfo.getTrackGroups(rendererIndex);
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                for (int trackIndex = 0; trackIndex < trackGroups.get(groupIndex).length; trackIndex++) {
                    String trackName = new CustomTrackNameProvider(getResources()).getTrackName(trackGroups.get(groupIndex).getFormat(trackIndex));
                    mappedtrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex);
                    if (trackType == 1) {
                        boolean isvaluetrue = trackName.contains(PreferenceUtils.instance(getActivity()).getStringPreference("audiotracklanguage"));
                        if (isvaluetrue) {
                            mgroupindex = groupIndex;
                        }
                    }
                }
            }
        }
    }

    // Variables used for setting video quality and audio/subtitle track
    private int bitratekbps;
    /**
     * The fields below are filled by updateSettingBtnData and read when the settings button is
     * pressed.
     */
    private MappingTrackSelector.MappedTrackInfo MappedTrackInfoNv;
    private ArrayList<String> audiotrackList;
    private String subtittle_lang, audiotrackLanguage;
    private DefaultTrackSelector trackSelector;
    private ExoPlayerFragmentNew exoPlayerFragmentNew;


    private Runnable mRunnable;

    /**
     * Points the recommendation presenter at the new item. If the row already had an item, its
     * times are reset to 0, then the adapter is told index 0 changed. Times are reloaded from the
     * player, or set to 0 without one, live is derived from player type 1, and the seek bar takes
     * focus last.
     */
    public void updatePlaybackRow(Object infoItem) {
        YuppLog.d(TAG, "#updatePlaybackRow");

        if (playerRecommendationListRowPresenter != null)
            playerRecommendationListRowPresenter.updateCurrentPlayingItem(infoItem);

        if (mPlaybackControlsRow != null) {
            if (mPlaybackControlsRow.getItem() != null) {
                mPlaybackControlsRow.updateItem(infoItem);
                mPlaybackControlsRow.setCurrentTime(0);
                mPlaybackControlsRow.setBufferedProgress(0);
            }
            mRowsAdapter.notifyArrayItemRangeChanged(0, 1);
            mPlaybackControlsRow.setTotalTime(player == null ? 0 : getDuration());
            mPlaybackControlsRow.setCurrentTime(player == null ? 0 : getCurrentTime());
            mPlaybackControlsRow.setBufferedProgress(player == null ? 0 : (int) player.getBufferedPosition());
            mPlaybackControlsRow.setIsLive(mPlayerType == 1);
            mPlaybackControlsRow.isLiveContent();
            mPlaybackControlsRow.updateTotalTime();
            requestFocusSeekBar();
        }
    }

    /**
     * Resetting the bar also re-arms start-over, so the next go-live click seeks to the programme
     * start.
     */
    public void resetSeekBar() {
        mPlaybackControlsRow.resetSeekBar();
        startOver = true;

    }

    private ScreenType mScreenType;
    private String mCode;
    private String mProgramId;
    private ContentType mContentType;
    private String epgstring, mychannelstring;
    /**
     * Menus cached by getMenus; clearRecommendationRows sets this back to null.
     */
    private List<Menu> menuList;
    private int menuPosition;

    /**
     * Number of recommendation rows expected; loadRows does nothing until the finished-fetch
     * counter equals it.
     */
    private int recommendedRowsCount;

    /**
     * Shows the favourite button only for live playback, then plans rows for the playback source.
     * A channel stream response with a player may add a multi-stream row, refines the player type
     * and source from the item and issues one fetch per menu. A stream response issues one
     * related-movies or related-episodes fetch. A trailer only sets the type and source.
     */
    private void addRecommendationRows() {
        YuppLog.d(TAG, "#addRecommendationRows#multiStreamVODIndex :: " + multiStreamVODIndex);
        YuppLog.d(TAG, "#addRecommendationRows#infoItem :: " + infoItem);

        if (mPlayerType == 1) {
            if (playbackControlsRowPresenter != null && playbackControlsRowPresenter.mFavBtn != null)
                playbackControlsRowPresenter.mFavBtn.setVisibility(View.VISIBLE);
        } else {

            if (playbackControlsRowPresenter != null && playbackControlsRowPresenter.mFavBtn != null)
                playbackControlsRowPresenter.mFavBtn.setVisibility(View.GONE);
        }

        if (player != null && mPlayItem != null && mPlayItem instanceof ChannelStreamResponse) {
            mStreamResponse = (ChannelStreamResponse) mPlayItem;
            if (mStreamResponse.getIsMultiPartStream() && mStreamResponse.getStreams().size() > 1)//Multi Stream
            {
                // The multi-stream row is built without a network call, so it is stored under id 0
                // and counted as finished at once.
                mYuppHeaderItem = new YuppHeaderItem(HEADER_ID++, PlayerUtils.getPlayerShowName(infoItem), PlayerUtils.getPlayerShowName(infoItem), ContentType.MULTI_STREAM.getValue());
                List<Stream> streamList = mStreamResponse.getStreams();

                for (int i = 0; i < streamList.size(); i++) {
                    if (i == multiStreamVODIndex)
                        streamList.get(i).setWatchingNow("true");
                    else
                        streamList.get(i).setWatchingNow("false");
                }

                YuppListRow multiStreamRow = new YuppListRow(mYuppHeaderItem, streamList);
                recommendedYuppListRows.put(0, multiStreamRow);
                rowCount++;

                loadRows();

            }

            // EPG, programme and channel items choose live (1) or catch-up (2) from their stream
            // type or live flag, and supply the channel code and programme id used by later
            // fetches.
            if (infoItem instanceof EPG) {
                EPG item_epg = (EPG) infoItem;
                if (item_epg.getStreamType().equalsIgnoreCase("live")) {
                    mPlayerType = 1;
                    screenSource = AnalyticsUtils.SCREEN_SOURCE_LIVE_TV_PLAYER;
                } else {
                    mPlayerType = 2;
                    screenSource = AnalyticsUtils.SCREEN_SOURCE_CATCH_UP_PLAYER;
                }
                mCode = item_epg.getChannelCode();
                mProgramId = item_epg.getProgramId().toString();
            } else if (infoItem instanceof ProgramEPG) {
                ProgramEPG item_epg = (ProgramEPG) infoItem;
                if (item_epg.isLive()) {
                    mPlayerType = 1;
                    screenSource = AnalyticsUtils.SCREEN_SOURCE_LIVE_TV_PLAYER;
                } else {
                    mPlayerType = 2;
                    screenSource = AnalyticsUtils.SCREEN_SOURCE_CATCH_UP_PLAYER;
                }
                mCode = item_epg.getChannelCode();
                mProgramId = item_epg.getId().toString();
            } else if (infoItem instanceof Channel) {
                Channel item_epg = (Channel) infoItem;
                if (item_epg.getStreamType().equalsIgnoreCase("live")) {
                    mPlayerType = 1;
                    screenSource = AnalyticsUtils.SCREEN_SOURCE_LIVE_TV_PLAYER;
                } else {
                    mPlayerType = 2;
                    screenSource = AnalyticsUtils.SCREEN_SOURCE_CATCH_UP_PLAYER;
                }
                mCode = item_epg.getChannelCode();
                mProgramId = item_epg.getProgramId().toString();
            } else if (infoItem instanceof TVShowEpisodes) {
                TVShowEpisodes item_epg = (TVShowEpisodes) infoItem;

                mPlayerType = 4;
                screenSource = AnalyticsUtils.SCREEN_SOURCE_TV_SHOW_PLAYER;
                Log.e("season ID", "+++++++++++" + item_epg.getSeasonId());
                mCode = item_epg.getId().toString();

            } else if (infoItem instanceof Movie) {


                Movie item_epg = (Movie) infoItem;
                mPlayerType = 3;
                screenSource = AnalyticsUtils.SCREEN_SOURCE_MOVIE_PLAYER;
                mCode = item_epg.getCode();

                // Movie items also request related movies under id 0 here, alongside the menu
                // fetches below.
                mScreenType = ScreenType.SUGGESTED_MOVIES;

                /* For Related Movies **/
                requestContent(0);

            } else if (infoItem instanceof MovieDetail) {

                MovieDetail item_epg = (MovieDetail) infoItem;
                mPlayerType = 3;
                screenSource = AnalyticsUtils.SCREEN_SOURCE_MOVIE_PLAYER;
                mCode = item_epg.getCode();

                mScreenType = ScreenType.SUGGESTED_MOVIES;

                /* For Related Movies **/
                requestContent(0);

            } else if (infoItem instanceof MovieDetailResponse) {

                MovieDetailResponse item_epg = (MovieDetailResponse) infoItem;
                mPlayerType = 5;
                screenSource = AnalyticsUtils.SCREEN_SOURCE_MINI_THEATER_TRAILER_PLAYER;
                mCode = item_epg.getMovieDetails().getCode();

                mScreenType = ScreenType.SUGGESTED_MOVIES;

                /* For Related Movies **/
                requestContent(0);

            } else if (infoItem instanceof SearchItem) {
                SearchItem item_search = (SearchItem) infoItem;
                mCode = item_search.getTarget().getData().getCode();
            }


            // Expected rows are those already stored plus one per menu; for example, one
            // multi-stream row and two menus give 3.
            recommendedRowsCount = recommendedYuppListRows.size() + getMenus().size();
            // Row ids start at 1 when the multi stream row already takes id 0
            if (rowCount == 0) {
                for (int menuIndex = 0; menuIndex < getMenus().size(); menuIndex++) {
                    // getSuggestedChannels reads menuPosition and copies it before its
                    // asynchronous call, because this loop moves it on.
                    menuPosition = menuIndex;
                    setScreenType(getMenus().get(menuIndex).getCode());
                    requestContent(menuIndex);

                }
            } else {
                for (int menuIndex = 0; menuIndex < getMenus().size(); menuIndex++) {
                    menuPosition = menuIndex;

                    setScreenType(getMenus().get(menuIndex).getCode());
                    requestContent(menuIndex + 1);
                }
            }


        } else if (mPlayItem != null && mPlayItem instanceof StreamResponse) {

            if (infoItem instanceof Movie) {

                Movie item_epg = (Movie) infoItem;
                mPlayerType = 3;
                screenSource = AnalyticsUtils.SCREEN_SOURCE_MOVIE_PLAYER;
                mCode = item_epg.getCode();

                mScreenType = ScreenType.SUGGESTED_MOVIES;

                /* For Related Movies **/
                requestContent(0);

            } else if (infoItem instanceof MovieDetail) {

                MovieDetail item_epg = (MovieDetail) infoItem;
                mPlayerType = 3;
                screenSource = AnalyticsUtils.SCREEN_SOURCE_MOVIE_PLAYER;
                mCode = item_epg.getCode();

                mScreenType = ScreenType.SUGGESTED_MOVIES;

                /* For Related Movies **/
                requestContent(0);

            } else if (infoItem instanceof MovieDetailResponse) {

                MovieDetailResponse item_epg = (MovieDetailResponse) infoItem;
                mPlayerType = 5;
                screenSource = AnalyticsUtils.SCREEN_SOURCE_MINI_THEATER_TRAILER_PLAYER;
                mCode = item_epg.getMovieDetails().getCode();

                mScreenType = ScreenType.SUGGESTED_MOVIES;

                /* For Related Movies **/
                requestContent(0);

            } else if (infoItem instanceof TVShowEpisodes) {
                TVShowEpisodes item_epg = (TVShowEpisodes) infoItem;

                mPlayerType = 4;
                screenSource = AnalyticsUtils.SCREEN_SOURCE_TV_SHOW_PLAYER;
                Log.e("season ID", "+++++++++++" + item_epg.getSeasonId());
                mCode = item_epg.getId().toString();

                mScreenType = ScreenType.SUGGESTED_TVSHOWS;

                /* For Related TVShows **/

                requestContent(0);

            }

            // A stream response expects exactly one recommendation row.
            recommendedRowsCount = 1;

        } else if (mPlayItem != null && mPlayItem instanceof TrailerInfo) {
            mPlayerType = 3;
            screenSource = AnalyticsUtils.SCREEN_SOURCE_MINI_THEATER_TRAILER_PLAYER;
        }
    }

    /**
     * Menus are read once from the stored stream response and then reused. On the listed devices
     * the suggested-live menu is moved to the front, so it is requested first and gets the lowest
     * row id.
     */
    private List<Menu> getMenus() {
        if (menuList == null) {
            menuList = mStreamResponse.getMenus();
            // Lebara
            if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP || DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                for (int i = 0; i < menuList.size(); i++) {
                    Menu menu = menuList.get(i);
                    if (menu.getCode().equalsIgnoreCase(ScreenType.SUGGESTED_LIVE.getValue())) {
                        menuList.remove(i);
                        menuList.add(0, menu);
                        break;
                    }
                }
            }
        }
        return menuList;
    }

    /**
     * Maps a menu code, ignoring case, to the screen type that requestContent switches on; unknown
     * codes fall back to suggested live.
     */
    private void setScreenType(String code) {
        if (code.equalsIgnoreCase("suggestedlive")) {
            mScreenType = ScreenType.SUGGESTED_LIVE;
        } else if (code.equalsIgnoreCase("catchup")) {
            mScreenType = ScreenType.SUGGESTED_CATCHUP;
        } else if (code.equalsIgnoreCase("shows")) {
            mScreenType = ScreenType.CATCHUPSHOWS_VIEWALL;
        } else if (code.equalsIgnoreCase("oneoffs")) {
            mScreenType = ScreenType.CATCHUPONEOFFS_VIEWALL;
        } else if (code.equalsIgnoreCase("movies")) {
            mScreenType = ScreenType.CATCHUPMOVIES_VIEWALL;
        } else {
            mScreenType = ScreenType.SUGGESTED_LIVE;
        }
    }

    /**
     * Starts one asynchronous fetch for the current screen type and stores its row under id; the
     * content type set here is read later by the callbacks when they build headers. Any other
     * screen type issues no request.
     */
    private void requestContent(int id) {
        YuppLog.e(TAG, "#requestContent#row_id :: " + id + " #mScreenType :: " + mScreenType.getValue());
        switch (mScreenType) {
            case SUGGESTED_LIVE: {
                mContentType = ContentType.CHANNEL;
                // MyChannels
                if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP || DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                    getMyChannels(id);
                } else {
                    // SuggestedChannels
                    getSuggestedChannels(id);
                }
                break;
            }
            case SUGGESTED_CATCHUP: {
                getChannelDetails(id, mCode);
                break;
            }
            case SUGGESTED_MOVIES: {
                mContentType = ContentType.MOVIE;
                getMovieRecommendations(id, mCode);
                break;
            }
            case SUGGESTED_TVSHOWS: {
                mContentType = ContentType.TVSHOW_EPISODE;
                getTVShowsSuggested(id);
                break;
            }
        }
    }

    private YuppTVSDK yuppTVSDK;
    /**
     * Number of fetches that have finished, successful or not.
     */
    private int rowCount = 0;
    /**
     * Rows built by fetches, keyed by row id so loadRows can add them in order.
     */
    private HashMap<Integer, YuppListRow> recommendedYuppListRows = new HashMap<Integer, YuppListRow>();
    private YuppHeaderItem mYuppHeaderItem;
    public String source_player_related = "PlayerRelated";
    /**
     * Source passed with played events and with the first DETAILS movie click; that click replaces
     * it with screenSource.
     */
    private String screenSource_Player = "";


    private boolean isFirstMovie = true;

    /**
     * ListRows actually added to the adapter, kept so clearRecommendationRows can remove them.
     */
    private List<ListRow> recommendedRows = new ArrayList<>();

    /**
     * Fetches the channel's EPG for the player's day code, where -1 is treated as 0 (-1 becomes 0,
     * 2 stays 2). The row's selected index points at the current programme, and getEPGIndex's last
     * argument is true only for day 0. Success and failure both count as finished so loadRows can
     * still complete.
     */
    private void getChannelDetails(int row_id, String code) {
        dayCode = player.getDayCode() == -1 ? (player.getDayCode()) + 1 : player.getDayCode();
        yuppTVSDK.getMediaManager().getChannelEPG(code, dayCode, 1, new MediaCatalogManager.MediaCatalogCallback<List<ChannelEPGResponse>>() {
            @Override
            public void onSuccess(List<ChannelEPGResponse> data) {
                if (data.size() > 0) {
                    ChannelEPGResponse epgResponse = data.get(0);
                    epgstring = epgResponse.getTitle();
                    mYuppHeaderItem = new YuppHeaderItem(HEADER_ID++, epgResponse.getTitle(), epgResponse.getTitle(), ContentType.EPG.getValue());
                    List<ProgramEPG> mList = epgResponse.getEpgs();
                    if (mList != null && mList.size() > 0) {
                        int epgIndex = Utils.getEPGIndex(mList, epgResponse.getChannel().getProgramId(), dayCode == 0);
                        YuppListRow epgRow = new YuppListRow(mYuppHeaderItem, Utils.getUpdatedEPGList(mList, epgResponse.getChannel()));
                        epgRow.setSelectedIndex(epgIndex);
                        recommendedYuppListRows.put(row_id, epgRow);
                    }

                }
                rowCount++;
                loadRows();

            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                rowCount++;
                loadRows();
                YuppLog.d("failure", "++++++" + error.toString());
            }
        });
    }

    /**
     * Fetches the user's channel section (up to 400 items), builds the channel row from the first
     * section and finds the playing channel in it to seed the stepping indices. The search ends at
     * the first non-Channel item or the first match. Callbacks arriving after the fragment is
     * detached are ignored.
     */
    private void getMyChannels(int row_id) {
        yuppTVSDK.getMediaManager().getSectionsData("my-channels", "latest", 400, -1, new MediaCatalogManager.MediaCatalogCallback<List<SectionData>>() {
            @Override
            public void onSuccess(List<SectionData> data) {
                if (PlaybackOverlayFragment.this.isAdded()) {
                    int channelPosition = 0;
                    YuppLog.e(TAG, "#getMyChannels");
                    SectionData sectionData = data.get(channelPosition);
                    if (sectionData.getData() != null && sectionData.getData().size() > 0) {
                        mychannelstring = sectionData.getName();
                        mYuppHeaderItem = new YuppHeaderItem(HEADER_ID++, sectionData.getName(), sectionData.getCode(), sectionData.getDataType());
                        YuppListRow channelRow = new YuppListRow(mYuppHeaderItem, sectionData.getData());
                        recommendedYuppListRows.put(row_id, channelRow);
                        int id = -1;
                        if (infoItem instanceof EPG) {
                            EPG item_epg = (EPG) infoItem;
                            id = item_epg.getChannelId();
                        } else if (infoItem instanceof ProgramEPG) {
                            ProgramEPG item_epg = (ProgramEPG) infoItem;
                            id = item_epg.getChannelId();
                        } else if (infoItem instanceof Channel) {
                            Channel item_epg = (Channel) infoItem;
                            id = item_epg.getChannelId();
                        }
                        // channelList is replaced by this section, so stepping moves through
                        // exactly the channels shown in the row.
                        channelList = sectionData.getData();
                        for (int index = 0; index < channelList.size(); index++) {
                            if (!(channelList.get(index) instanceof Channel))
                                break;
                            if (id == ((Channel) channelList.get(index)).getChannelId()) {
                                focusedPlayingChannelIndex = index;
                                currentPlayingChannelIndex = index;
                                break;
                            }
                        }
                    }
                    rowCount++;
                    loadRows();
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (PlaybackOverlayFragment.this.isAdded()) {
                    rowCount++;
                    loadRows();
                }
            }
        });
    }

    /**
     * Fetches up to 20 channels suggested for the current programme id, which must parse as an
     * int; channels with a provider on free-TV enabled devices use the "freetv" section code.
     */
    private void getSuggestedChannels(int row_id) {
        // Copied before the asynchronous call because the menu loop in addRecommendationRows moves
        // menuPosition on before the response arrives.
        final int rowMenuPosition = menuPosition;
        YuppLog.e(TAG, "SectionCode ::" + "getSuggestedChannels " + row_id);
        YuppLog.e(TAG, "ContentSction" + NavigationUtils.getContentSectionCode());
        YuppLog.e(TAG, "mProgramId" + mProgramId);
        String sectionCode=null;
        if (infoItem != null && infoItem instanceof Channel) {
            Channel channel = (Channel) infoItem;
            if (channel.getChannelProvider() != null && !channel.getChannelProvider().isEmpty() && NavigationUtils.getFreeTVEnabledDevices()) {
                sectionCode="freetv";
            }
        }
        yuppTVSDK.getMediaManager().getSuggestedChannels(Integer.parseInt(mProgramId), 20,NavigationUtils.getSuggestedChannelRedirectionFrom(sectionCode),
                YuppTVSDK.getInstance().getPreferenceManager().getPreferredLanguages(), new MediaCatalogManager.MediaCatalogCallback<CatchupResponse>() {
            @Override
            public void onSuccess(CatchupResponse data) {
                // Empty results store no row but still count as finished.
                if (data.getData() != null && data.getData().size() > 0) {
                    mychannelstring = getMenus().get(rowMenuPosition).getTitle();
                    YuppLog.e(TAG, "Player Utils :: " + "Suggetsted channels " + getMenus().get(rowMenuPosition).getTitle());
                    mYuppHeaderItem = new YuppHeaderItem(HEADER_ID++, getMenus().get(rowMenuPosition).getTitle(), getMenus().get(rowMenuPosition).getCode(), mContentType.getValue());
                    YuppListRow channelRow = new YuppListRow(mYuppHeaderItem, data.getData());
                    recommendedYuppListRows.put(row_id, channelRow);

                }
                rowCount++;
                loadRows();
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                rowCount++;
                loadRows();
            }
        });
    }

    /**
     * Uses the section code "favourites" when the current content section code appears as a
     * substring of the configured favourite sections, and an empty code otherwise; the row is
     * titled "Recommended Movies".
     */
    private void getMovieRecommendations(int row_id, String mCode) {
        YuppLog.e(TAG, "ContentSction" + NavigationUtils.getContentSectionCode());
        String mSectionCdoe = "";
        if (YuppTVSDK.getInstance() != null && YuppTVSDK.getInstance().getPreferenceManager() != null && YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData() != null) {
            String userFavouritesCodes = YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getUserFavouritesSections();
            if (NavigationUtils.getContentSectionCode() != null && userFavouritesCodes != null && userFavouritesCodes.contains(NavigationUtils.getContentSectionCode())) {
                mSectionCdoe = "favourites";
            }
        }
        YuppTVSDK.getInstance().getMediaManager().getMovieRecommendations(mCode, mSectionCdoe, new MediaCatalogManager.MediaCatalogCallback<MoviesResponse>() {
            @Override
            public void onSuccess(MoviesResponse data) {
                if (data.getMovies() != null && data.getMovies().size() > 0) {
                    mYuppHeaderItem = new YuppHeaderItem(HEADER_ID++, "Recommended Movies", mCode, mContentType.getValue());
                    YuppListRow episodesRow = new YuppListRow(mYuppHeaderItem, data.getMovies());
                    recommendedYuppListRows.put(row_id, episodesRow);
                }
                rowCount++;
                loadRows();
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                rowCount++;
                loadRows();
            }
        });
    }

    /**
     * Requests up to 20 follow-on episodes for the show id held in mCode, which must parse as an
     * int.
     */
    private void getTVShowsSuggested(int row_id) {
        YuppTVSDK.getInstance().getMediaManager().getTVShowsAutoPlayEpisodes(Integer.parseInt(mCode), 20, new MediaCatalogManager.MediaCatalogCallback<List<TVShowEpisodes>>() {
            @Override
            public void onSuccess(List<TVShowEpisodes> data) {

                YuppLog.d("TVshowepisodes List :", "+++++++++++" + data.size());
                if (data.size() > 0) {
                    mYuppHeaderItem = new YuppHeaderItem(HEADER_ID++, "Recommended Episodes", mCode, mContentType.getValue());
                    YuppListRow episodesRow = new YuppListRow(mYuppHeaderItem, data);
                    recommendedYuppListRows.put(row_id, episodesRow);
                }
                rowCount++;
                loadRows();
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                YuppLog.e("error  :", "+++++++++++" + error.toString());
                rowCount++;
                loadRows();
            }
        });
    }

    /**
     * Adds stored rows only once every expected fetch has finished, walking ids upward from 0 so
     * rows appear in id order whatever order the callbacks arrived in. Ids with no stored row,
     * from empty or failed fetches, are skipped. Being synchronized, two callers cannot add rows
     * at once.
     */
    private synchronized void loadRows() {
        YuppLog.e(TAG, "#loadRows");
        if (rowCount == recommendedRowsCount) {
            for (int index = 0; index < recommendedRowsCount; index++) {

                try {

                    YuppListRow yuppListRow = recommendedYuppListRows.get(index);
                    if (null != yuppListRow && null != yuppListRow.getData()) {
                        HeaderItem plHeader = new HeaderItem(yuppListRow.getHeaderItem().getName());
                        ContentType type = ContentType.getContentType(yuppListRow.getHeaderItem().getType());
                        ListRow listRow;
                        // Row types other than those listed add nothing.
                        switch (type) {
                            case CHANNEL:
                                YuppLog.e(TAG, "#loadRows#ChannelRowAdded");
                                // Records the row id, not the adapter position;
                                // getChannelRowPosition checks it and rescans when it does not
                                // point at a channel row.
                                myChannelRowPosition = index;

                                RowAdapterFactory factory = new RowAdapterFactory(mActivity);

                                listRow = new ListRow(yuppListRow.getHeaderItem().getId(), plHeader, factory.getRowAdapter(yuppListRow).createListRowAdapter(false));
                                recommendedRows.add(listRow);
                                mRowsAdapter.add(listRow);
                                isRecommendationRowLoaded = true;
                                break;

                            case MULTI_STREAM:
                            case EPG:
                            case TVSHOW:
                            case MOVIE:
                            case TVSHOW_EPISODE:
                                RowAdapterFactory factory_epg = new RowAdapterFactory(mActivity);
                                listRow = new ListRow(yuppListRow.getHeaderItem().getId(), plHeader, factory_epg.getRowAdapter(yuppListRow).createListRowAdapter(false));
                                recommendedRows.add(listRow);
                                mRowsAdapter.add(listRow);
                                isRecommendationRowLoaded = true;
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }


    private static final int DEFAULT_UPDATE_PERIOD = 1000;
    private static final int UPDATE_PERIOD = 8;
    private Handler mHandler;


    /**
     * Aims for about one tick per pixel of width: total time divided by view width, at least 8 ms.
     * For example, 120000 ms on a 1920 px view gives 62 ms. Durations of 0 or less or of 300000 ms
     * and more, and views with no width, use 1000 ms.
     */
    private int getUpdatePeriod() {
        if (getView() == null || mPlaybackControlsRow.getTotalTime() <= 0
                || mPlaybackControlsRow.getTotalTime() >= 300000) {
            return DEFAULT_UPDATE_PERIOD;
        }
        if (getView().getWidth() < 1) {
            return DEFAULT_UPDATE_PERIOD;
        }
        return Math.max(UPDATE_PERIOD, mPlaybackControlsRow.getTotalTime() / getView().getWidth());
    }

    /**
     * True when the go-live button should act as start-over; updateGoLiveButton,
     * updateGoLiveButtonOnSeek and resetSeekBar change it.
     */
    boolean startOver = true;
    /**
     * Programme start as a wall-clock millisecond time, used to compute the start-over seek
     * target.
     */
    private long startOverPosition = 0;

    /*this method used for refreshing the current playing time on seekbar once users nevigate to player*/
    public void startProgressAutomation() {


        YuppLog.e(TAG, "#startProgressAutomation#PlayerUtils.getPlayerType(infoItem) :: " + PlayerUtils.getPlayerType(infoItem));
        // Totals and the live flag are refreshed so the bar is right before the first tick.
        if (mPlaybackControlsRow != null && player != null) {
            mPlaybackControlsRow.setTotalTime(player == null ? 0 : getDuration());
            mPlaybackControlsRow.setIsLive(mPlayerType == 1);
            mPlaybackControlsRow.isLiveContent();
            mPlaybackControlsRow.updateTotalTime();
        }
        // Any previous loop is removed first, so only one runnable is scheduled.
        stopProgressAutomation();

        mRunnable = new Runnable() {
            @Override
            public void run() {
                int updatePeriod = getUpdatePeriod();
                int currentTime = player == null ? 0 : (int) player.getCurrentPosition();
                int duration = player == null ? 0 : (int) player.getDuration();
                // Total time only grows; for example, a live window lengthening from 60000 to
                // 65000 ms updates the bar's total.
                if (mPlaybackControlsRow.getTotalTime() < duration) {
                    mPlaybackControlsRow.setTotalTime(duration);
                    mPlaybackControlsRow.updateTotalTime();
                }
                // While fast-forward or rewind is held the position is left alone, so the preview
                // set by updateCurrentTime stays on the bar.
                if (player != null && !player.isForwardPressed() && !player.isRewindPressed()) {
                    mPlaybackControlsRow.setCurrentTime(currentTime);
                    mPlaybackControlsRow.setBufferedProgress(player == null ? (currentTime + SIMULATED_BUFFERED_TIME) : (int) player.getBufferedPosition());
                }
                mHandler.removeCallbacks(mRunnable);
                // Keeps ticking while the duration is unknown (0 or less) or playback has not
                // reached it; at the end the loop stops.
                if (duration <= 0 || duration > currentTime) {
                    mHandler.postDelayed(this, updatePeriod);
                }
            }
        };
        if (mHandler != null)
            mHandler.postDelayed(mRunnable, getUpdatePeriod());
    }

    public void stopProgressAutomation() {
        YuppLog.d(TAG, "#stopProgressAutomation");
        if (mHandler == null || mRunnable == null) {
            return;
        }
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Full teardown for when playback ends: it stops the loop, drops the player and clears the
     * rows and flags.
     */
    public void stopProgress() {
        stopProgressAutomation();
        player = null;
        isRecommendationRowLoaded = false;
        clearRecommendationRows();
    }

    @Override
    public void onStop() {
        YuppLog.d(TAG, "#onStop");
        // The loop holds the player reference, so it is stopped before the fragment stops.
        stopProgressAutomation();
        super.onStop();
    }

    // Go-live / start-over button click
    View.OnClickListener goLiveButtonClickListener = new View.OnClickListener() {
        // When isIndia is set, the click fetches the current programme's channel by code, sets the
        // go-live preference and opens that channel; for EPG items in PlayerActivity the player is
        // released and the activity finished first. Otherwise the click seeks to the programme
        // start or to the live edge depending on startOver.
        @Override
        public void onClick(View v) {
            if (isIndia) {
                if (infoItem != null && infoItem instanceof ProgramEPG) {
                    YuppTVSDK.getInstance().getMediaManager().getEntityDetail("channel", ((ProgramEPG) infoItem).getChannelCode(), "code", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                        @Override
                        public void onSuccess(WrapperDetailResponse data) {
                            if (PlaybackOverlayFragment.this.isAdded()) {
                                PreferenceUtils.instance(requireContext()).setBooleanPreference("pref_key_go_live_clicked", true);
                                Channel channel = (Channel) data.getDetails();
                                NavigationUtils.playerNavigation(getActivity(), channel, "EPG_CatchupPlayer");
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        }
                    });
                } else if (infoItem != null && infoItem instanceof EPG) {
                    YuppTVSDK.getInstance().getMediaManager().getEntityDetail("channel", ((EPG) infoItem).getChannelCode(), "code", new MediaCatalogManager.MediaCatalogCallback<WrapperDetailResponse>() {
                        @Override
                        public void onSuccess(WrapperDetailResponse data) {
                            if (PlaybackOverlayFragment.this.isAdded()) {
                                PreferenceUtils.instance(requireContext()).setBooleanPreference("pref_key_go_live_clicked", true);
                                Channel channel = (Channel) data.getDetails();

                                if (getActivity() instanceof PlayerActivity) {
                                    if (exoPlayerFragmentNew != null)
                                        exoPlayerFragmentNew.releasePlayer();
                                    getActivity().finish();
                                }
                                NavigationUtils.navigateToExternalPlayer(getActivity(), null, channel, "Search_CatchupPlayer", null);
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        }
                    });
                }
                return;
            }
            if (player != null) {
                player.getCurrentPosition();


                if (startOver) {
                    AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, infoItem, AnalyticsUtils.EVENT_BEGINNING_FROM_START, AnalyticsUtils.SCREEN_SOURCE_LIVE_TV_PLAYER);
                    startProgramFromStart();
                } else {
                    AnalyticsUtils.getInstance().trackPlayerEvents(mPlayerType, infoItem, AnalyticsUtils.EVENT_GO_LIVE, AnalyticsUtils.SCREEN_SOURCE_LIVE_TV_PLAYER);
                    player.seekToDefaultPosition();
                }
            }
            updateGoLiveButton();
        }
    };

    /**
     * Seeks back by the time elapsed since the programme started. For example, a duration of
     * 3600000 and a start 1800000 ms ago give a seek to 1800000.
     */
    private void startProgramFromStart() {
        if (startOverPosition >= 0) {
            long duration = player.getDuration();
            long diff = System.currentTimeMillis() - startOverPosition;
            long actual_value_for_user = duration - diff;
            player.seekTo(actual_value_for_user);
        }
    }

    /**
     * After a seek, start-over is offered only when the position equals the duration, that is, at
     * the live edge.
     */
    public void updateGoLiveButtonOnSeek() {
        if (player != null && player.getCurrentPosition() == player.getDuration()) {
            startOver = true;
        } else {
            startOver = false;
        }
        playItemDescriptionPresenter.startOverButtonVisibility(startOver);
    }

    /**
     * Toggles the button after a click: at the live edge or after a go-live it becomes start-over,
     * and after a start-over it becomes go-live, so consecutive clicks alternate between start and
     * live.
     */
    private void updateGoLiveButton() {
        if (player != null && (player.getCurrentPosition() == player.getDuration() || !startOver)) {
            startOver = true;
        } else {
            startOver = false;
        }
        playItemDescriptionPresenter.startOverButtonVisibility(startOver);

        requestFocusSeekBar();
    }

    public void setProgramStartTime(long programStartTime) {
        YuppLog.e(TAG, "programStartTime=" + programStartTime);
        // Read by startProgramFromStart when the start-over button is pressed.
        startOverPosition = programStartTime;

        YuppLog.e(TAG, "startOverPosition=" + startOverPosition);

    }


    public boolean isSeekBarFocusable() {
        // Delegates to the controls presenter, so setupRows must have run.
        return playbackControlsRowPresenter.getSeekBarFocusState();
    }

    /**
     * Reads the row's time rather than the player's, so it includes seek previews; 0 when there is
     * no row.
     */
    public int getCurrentTime() {
        int currentTime = 0;

        if (mPlaybackControlsRow != null) {
            currentTime = mPlaybackControlsRow.getCurrentTime();
        }

        return currentTime;
    }

    /**
     * Shows a seek position on the bar while a seek key is held (the progress loop leaves the
     * position alone meanwhile).
     */
    public void updateCurrentTime(long currentTime) {
        if (mPlaybackControlsRow != null) {
            mPlaybackControlsRow.setCurrentTimeLong(currentTime);
        }
    }

    /**
     * Runs the progress loop now, so the bar shows the player's position at once after a seek.
     */
    public void restartProgressUpdate() {
        if (mHandler != null && mRunnable != null) {
            // Removing the runnable first keeps a second copy from running alongside the one
            // already scheduled.
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }
    }

    public void requestFocusSeekBar() {
        if (playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.requestFocusSeekBar();
        }
    }

    /**
     * Hands over the player fragment, mapped track info, current bitrate, subtitle and audio
     * languages, audio track list and track selector used by the settings button; it has to run
     * before the settings dialogs can open.
     */
    public void updateSettingBtnData(ExoPlayerFragmentNew pluginExoplayerImpl, MappingTrackSelector.MappedTrackInfo setMappedTrackInfoNv, int videoRenderer, String subtittl_lang, String Orglang, ArrayList<String> audiotrk_list, DefaultTrackSelector trackl) {
        this.exoPlayerFragmentNew = pluginExoplayerImpl;
        this.MappedTrackInfoNv = setMappedTrackInfoNv;
        this.bitratekbps = videoRenderer;
        this.subtittle_lang = subtittl_lang;
        this.audiotrackLanguage = Orglang;
        this.audiotrackList = audiotrk_list;
        this.trackSelector = trackl;
    }
}
