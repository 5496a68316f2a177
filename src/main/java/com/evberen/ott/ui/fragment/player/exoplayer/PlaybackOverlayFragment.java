/*
 * Drives the on-screen playback controls of the player screen as a Leanback overlay. The fragment
 * builds a rows adapter that holds a control row (seek bar, start over / go live, next video,
 * record, info, captions, quality and audio buttons) and a recommendations row, and fills them
 * from a content page that is either passed in or fetched by its target path. A main-thread
 * Handler loop polls the attached PlayerInterface to move the seek bar, report position and
 * duration to analytics, and decide when to show the up-next card. Button clicks, D-pad keys and
 * fade events go to the hosting PlayerActivity, which many handlers cast mActivity to. Rows come
 * from setData, the player from setPlayer, and playerReady or startProgressAutomation then sync
 * the seek bar. The shared state here is player, infoItem, isLiveWindow, isStartOverButtonVisible
 * and startOverPosition.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.PlaybackSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.GetForwardEnableListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.ui.presenter.PlayItemDescriptionPresenter;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.user.Configs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/*
 * Class for video playback with media control
 */
public class PlaybackOverlayFragment extends PlaybackSupportFragment {

    private final String TAG = PlaybackOverlayFragment.class.getSimpleName();
    /**
     * Passed to setBackgroundType in onCreate; BG_NONE keeps PlaybackSupportFragment from drawing
     * its own dimming layer, so the color set in onActivityCreated is the overlay tint.
     */
    private static final int BACKGROUND_TYPE = PlaybackSupportFragment.BG_NONE;

    /**
     * Decides what the start-over button does when clicked: true restarts the program or video,
     * false returns to the live position. resetSeekBar sets it true, and the updateGoLiveButton
     * methods recompute it from the player position.
     */
    private boolean isStartOverButtonVisible = false;
    /**
     * Program start as epoch milliseconds, read by startProgramFromStart. setProgramStartTime sets
     * it, and the start-over click overwrites it from PlayerUtils.getStartTime().
     */
    private long startOverPosition = 0;
    /**
     * Poll interval in milliseconds, used whenever getUpdatePeriod cannot compute a width-based
     * period.
     */
    private static final int DEFAULT_UPDATE_PERIOD = 1000;
    /**
     * Lower bound in milliseconds for the width-based poll period, so very short content does not
     * poll faster than this.
     */
    private static final int UPDATE_PERIOD = 8;
    /**
     * True only when DVR is off and the player reports a dynamic (live) window. It picks between
     * live and on-demand behavior in the key, click and seek-bar code.
     */
    private boolean isLiveWindow = false;
    private static final int SIMULATED_BUFFERED_TIME = 10000;
    /**
     * Both presenters are created in setupRows and stay null until then, which is why most
     * delegating methods below check them first.
     */
    public PlayerRecommendationListRowPresenter playerRecommendationListRowPresenter;
    public PlaybackControlRowPresenter playbackControlsRowPresenter;
    private View.OnKeyListener seekBarOnKeyListener;
    /**
     * Both handlers are created in onCreate with the no-argument constructor, so they post to the
     * main thread's looper.
     */
    private Handler mHandler;
    /**
     * The current polling task. startProgressAutomation replaces it, and stopProgressAutomation
     * removes its pending post.
     */
    private Runnable mRunnable;
    private OnPlayPauseClickedListener onPlayPauseClickedListener;
    private ArrayObjectAdapter mRowsAdapter;
    private PlaybackControlsRow mPlaybackControlsRow;
    /**
     * The item the rows show, usually a ContentPage. It is handed to the control row and the
     * recommendation presenter, and the record and go-live buttons read its page attributes.
     */
    private Object infoItem;
    /**
     * Null between items. setPlayer sets it; updatePlayItem, stopProgress and card clicks that
     * start another item clear it, and the polling task and handlers check it before use.
     */
    private PlayerInterface player;
    /**
     * The last toast is kept so a repeated card click can cancel it instead of queueing another.
     */
    private Toast toastMessage;
    private String playing_same_channel;
    private String playing_same_program;
    /**
     * Path of the item now playing. A clicked card with the same path only shows a "playing same"
     * toast.
     */
    private String targetPath;
    private OttSDK mOttSDK;
    private GetForwardEnableListener mGetForwardEnableListener;
    /**
     * Parsed from the page attribute isRecorded, where case-insensitive "true" gives true, and
     * passed on to mGetForwardEnableListener.
     */
    boolean isRecorded;
    private String contentType;
    private String dataType;
    private AnalyticsInfo analyticsInfo;
    private String nextVideoText;
    /**
     * Both bitrate fields are stored by updateBitrateShow and passed unchanged into the info
     * dialog's map. They stay null until that call.
     */
    private String isShowBitrate;
    private String bitrate;
    private String downText;
    /**
     * Static, so a delay parsed by one instance in onCreate also applies to later instances. The
     * default is 5000 ms.
     */
    private static long AUTO_HIDE_DELAY_MS = 5000;
    private FragmentActivity mActivity;
    private PreferenceUtils preferenceUtils;
    /**
     * Runs seekHideRunnable to hide the controls after AUTO_HIDE_DELAY_MS. showAutoHideControls
     * clears and re-arms it on every call.
     */
    public Handler seekHideHandler;
    private Runnable seekHideRunnable;
    /**
     * Set while the start-over confirmation dialog is open. It stops a second dialog from opening
     * and makes togglePlayback(true) do nothing until the dialog closes.
     */
    private boolean isStartOverPopUpShowing = false;
    /**
     * Created in setupRows; the record and info buttons read the title, subtitle, description and
     * image URL from it.
     */
    private PlayItemDescriptionPresenter playItemDescriptionPresenter;

    public PlaybackOverlayFragment() {
    }

    /**
     * mActivity is captured here, so it is set before onCreate and any listener runs.
     * preferenceUtils is used by the last-channel button.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
        seekHideHandler = new Handler();
        // The null chain makes sure every level of the SDK's player info exists before the
        // configured seek bar duration string is read.
        if (OttSDK.getInstance() != null &&
                OttSDK.getInstance().getPreferenceManager() != null &&
                OttSDK.getInstance().getPreferenceManager().getPlayerInfo() != null &&
                OttSDK.getInstance().getPreferenceManager().getPlayerInfo().getShowSeekbarDuration() != null) {
            try {
                // The configured value is in seconds, so "8" becomes 8000 ms. A non-numeric value
                // is ignored and the previous delay (5000 ms, or one parsed earlier) stays.
                AUTO_HIDE_DELAY_MS = Integer.parseInt(OttSDK.getInstance().getPreferenceManager().getPlayerInfo().getShowSeekbarDuration()) * 1000L;
            } catch (NumberFormatException e) {
            }
        }
        // Hides with animation. It only runs when posted by showAutoHideControls.
        seekHideRunnable = () -> hideControlsOverlay(true);
        setBackgroundType(BACKGROUND_TYPE);
        // Leanback's own auto-hide is turned off so hiding is driven only by seekHideHandler and
        // the configured delay.
        setControlsOverlayAutoHideEnabled(false);
        showAutoHideControls(true);
    }

    /**
     * The flag is passed to Leanback's showControlsOverlay as its animation switch, so both true
     * and false show the overlay. Every call restarts the hide timer: with 5000 ms the overlay
     * hides 5 seconds after the last call.
     */
    public void showAutoHideControls(boolean isVisible) {
        // Removes every pending message on this handler, so only the timer armed below stays
        // pending.
        seekHideHandler.removeCallbacksAndMessages(null);
        showControlsOverlay(isVisible);
        seekHideHandler.postDelayed(seekHideRunnable, AUTO_HIDE_DELAY_MS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View root = getView();
        if (root != null) {
            final Resources res = mActivity.getResources();
            // Replaces the Leanback background view's color with the app's translucent theme color
            // behind the controls.
            root.findViewById(androidx.leanback.R.id.playback_fragment_background).setBackgroundColor(res.getColor(R.color.fl_app_bg_theme_40));
            // The two toast strings are cached here for clickedListener; they stay null if the
            // view is missing.
            playing_same_channel = res.getString(R.string.fl_playing_same_channel);
            playing_same_program = res.getString(R.string.fl_playing_same_program);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Under MainActivity, polling restarts only when the activity reports player state 1 and a
        // player is attached.
        if (mActivity instanceof MainActivity && ((MainActivity) mActivity).getPlayerCurrentState() == 1) {
            if (player != null) {
                OttCLog.d("DEBUG ", "startProgressAutomation 1");
                startProgressAutomation();
            }
        } else if (mActivity instanceof PlayerActivity) {
            // Under PlayerActivity, polling is not restarted while an ad is playing.
            if (player != null && !player.isPlayingAd()) {
                OttCLog.d("DEBUG ", "startProgressAutomation 2");
                startProgressAutomation();
            }
        }
    }

    @Override
    public void onStop() {
        // Polling stops before the superclass stops, so no tick reads the player after the
        // fragment is no longer visible.
        stopProgressAutomation();
        super.onStop();
    }

    /**
     * togglePlayback calls this listener directly, so it must be set before play or pause is
     * toggled.
     */
    void setOnPlayPauseClickedListener(OnPlayPauseClickedListener listener) {
        onPlayPauseClickedListener = listener;
    }

    /**
     * Used when rows are built from a fetched page. A card with a different, non-empty path and a
     * "special"/"targetPlayerPage" marker starts that item in the current PlayerActivity. A card
     * with the same or an empty path shows a toast. A different path without that marker does
     * nothing.
     */
    private OnItemViewClickedListener clickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (mActivity instanceof PlayerActivity && item instanceof Card) {
                Card card = (Card) item;

                // card.getTarget() has to be non-null here; the path is compared
                // case-insensitively with the path now playing.
                String targetPath = card.getTarget().getPath();
                if (targetPath != null && !targetPath.equalsIgnoreCase("")
                        && !targetPath.equalsIgnoreCase(PlaybackOverlayFragment.this.targetPath)) {
                    Card.PosterDisplay posterDisplay = card.getDisplay();
                    if (posterDisplay != null) {
                        List<Card.PosterDisplay.Marker> markerList = posterDisplay.getMarkers();
                        if (markerList != null) {
                            for (Card.PosterDisplay.Marker marker : markerList) {
                                // Only the first matching marker matters, because the method
                                // returns right after starting the new item.
                                if (marker.getMarkerType().equalsIgnoreCase("special") && marker.getValue().equalsIgnoreCase("targetPlayerPage")) {
                                    String imageUrl = posterDisplay.getImageUrl();
                                    showAutoHideControls(true);
                                    stopProgressAutomation();
                                    // The old player is dropped so the polling task and selection
                                    // handler do not touch it before the new one arrives through
                                    // setPlayer.
                                    player = null;
                                    ((PlayerActivity) mActivity).startPlayer("", imageUrl, targetPath, false, null, false);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    boolean isLiveContent = false;
                    // Cancelling the previous toast keeps quick repeated clicks from stacking
                    // messages.
                    if (toastMessage != null) {
                        toastMessage.cancel();
                    }
                    Card.PosterDisplay posterDisplay = card.getDisplay();
                    if (posterDisplay != null) {
                        List<Card.PosterDisplay.Marker> markerList = posterDisplay.getMarkers();
                        if (markerList != null) {
                            for (Card.PosterDisplay.Marker marker : markerList) {
                                // A "badge" marker with value "LIVE" marks the card as live, and
                                // the "same channel" text is chosen over "same program".
                                if (marker.getMarkerType().equalsIgnoreCase("badge") && marker.getValue().equalsIgnoreCase("LIVE")) {
                                    isLiveContent = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Cards of type "live_poster" count as live even without the badge marker.
                    if (isLiveContent || card.getCardType().equalsIgnoreCase("live_poster")) {
                        toastMessage = Toast.makeText(mActivity, playing_same_channel, Toast.LENGTH_SHORT);
                    } else {
                        toastMessage = Toast.makeText(mActivity, playing_same_program, Toast.LENGTH_SHORT);
                    }
                    toastMessage.show();
                }
            }
        }
    };

    /**
     * Takes one of two paths. With info null and a target path, it fetches the page in the
     * background and builds rows when the page arrives; card clicks then go to clickedListener.
     * With info given, it builds rows at once, and any item click closes the player screen. Both
     * paths report the recording state through the forward-enable listener when the page carries
     * it.
     */
    public void setData(Object info, String targetPath, AnalyticsInfo analyticsInfo, GetForwardEnableListener getForwardEnableListener) {
        // The SDK instance is created on first use and reused on later calls.
        if (mOttSDK == null) {
            mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
        }
        mGetForwardEnableListener = getForwardEnableListener;
        // With neither info nor a target path, nothing is stored and no rows are built.
        if (info == null) {
            if (targetPath != null) {
                this.targetPath = targetPath;
                this.analyticsInfo = analyticsInfo;
                try {
                    // doInBackground only starts the SDK request and returns true. The page
                    // arrives later through the callback, not as the task result.
                    class GetStreamAsyncTask extends AsyncTask<String, Integer, Boolean> {

                        @Override
                        protected Boolean doInBackground(String... urls) {

                            // The request runs against the stored target path with the boolean
                            // flag set to true.
                            mOttSDK.getMediaManager().getPageContent(
                                    targetPath,
                                    true,
                                    new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {

                                        @Override
                                        public void onSuccess(ContentPage contentPage) {
                                            // A page that arrives after the fragment is detached
                                            // is dropped.
                                            if (isAdded() && mActivity != null) {
                                                // Rows, adapters and listeners touch views, so they
                                                // are set on the UI thread. infoItem is assigned
                                                // first because setupRows reads it.
                                                mActivity.runOnUiThread(() -> {
                                                    infoItem = contentPage;
                                                    setOnItemViewClickedListener(clickedListener);
                                                    setupRows();
                                                    setOnItemViewSelectedListener(selectedListener);
                                                    if (contentPage != null) {
                                                        PageInfo pageInfo = contentPage.getPageInfo();
                                                        if (pageInfo != null) {
                                                            PageInfo.Attributes attributes = pageInfo.getAttributes();
                                                            if (attributes != null) {
                                                                String isRecorded = attributes.getIsRecorded();
                                                                if (isRecorded != null) {
                                                                    // Any non-null value other than "true"
                                                                    // (case-insensitive) gives false. A missing
                                                                    // attribute leaves the previous value and sends no
                                                                    // callback.
                                                                    PlaybackOverlayFragment.this.isRecorded = isRecorded.equalsIgnoreCase("true");
                                                                    if (mGetForwardEnableListener != null) {
                                                                        mGetForwardEnableListener.onData(PlaybackOverlayFragment.this.isRecorded);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                                            isAdded();
                                        }
                                    }
                            );
                            return true;
                        }
                    }
                    GetStreamAsyncTask getStreamAsyncTask = new GetStreamAsyncTask();
                    getStreamAsyncTask.execute();
                } catch (Exception e) {
                }
            }
        } else {
            // Rows are built synchronously here, so infoItem must be set before setupRows.
            this.infoItem = info;
            this.analyticsInfo = analyticsInfo;
            setupRows();
            setOnItemViewSelectedListener(selectedListener);
            // This listener replaces clickedListener for passed-in data: clicking any item stops
            // polling, drops the player and finishes PlayerActivity.
            setOnItemViewClickedListener((OnItemViewClickedListener) (itemViewHolder, item, rowViewHolder, row) -> {
                showAutoHideControls(true);
                stopProgressAutomation();
                player = null;
                if (mActivity instanceof PlayerActivity) {
                    mActivity.finish();
                }
            });
            // The recording state is reported only for ContentPage items that have page info and
            // attributes, as in the fetched path.
            if (mGetForwardEnableListener != null && info instanceof ContentPage) {
                PageInfo pageInfo = ((ContentPage) info).getPageInfo();
                if (pageInfo != null) {
                    PageInfo.Attributes attributes = pageInfo.getAttributes();
                    if (attributes != null) {
                        String isRecorded = attributes.getIsRecorded();
                        if (isRecorded != null) {
                            this.isRecorded = isRecorded.equalsIgnoreCase("true");
                            mGetForwardEnableListener.onData(this.isRecorded);
                        }
                    }
                }
            }
        }
    }

    /**
     * The host is cast to PlayerActivity without a check, so this fragment expects to be shown
     * inside it at this point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PlayerActivity) mActivity).playerOverlayShow();
        // A new view starts with no start-over dialog open.
        isStartOverPopUpShowing = false;
    }

    /**
     * Switches to another item without rebuilding the rows: it rebinds the control row, restarts
     * polling and then sets the record button. The player is cleared, so the new one must come
     * through setPlayer before the seek bar shows real positions.
     */
    void updatePlayItem(Object itemChanged, AnalyticsInfo analyticsInfo, GetForwardEnableListener getForwardEnableListener) {
        infoItem = itemChanged;
        this.analyticsInfo = analyticsInfo;
        // Clearing the player before startProgressAutomation means that call skips the total-time
        // sync, and the loop shows 0 until a player is set.
        player = null;
        mGetForwardEnableListener = getForwardEnableListener;
        // Rebinds the control row before polling restarts, so the first tick sees the new item.
        updatePlaybackRow(itemChanged);
        OttCLog.d("DEBUG ", "startProgressAutomation 3");
        startProgressAutomation();
        if (mGetForwardEnableListener != null && itemChanged instanceof ContentPage) {
            PageInfo pageInfo = ((ContentPage) itemChanged).getPageInfo();
            if (pageInfo != null) {
                PageInfo.Attributes attributes = pageInfo.getAttributes();
                if (attributes != null) {
                    String isRecorded = attributes.getIsRecorded();
                    if (isRecorded != null) {
                        this.isRecorded = isRecorded.equalsIgnoreCase("true");
                        mGetForwardEnableListener.onData(this.isRecorded);
                    }
                }
            }
        }

        // Record button states: isRecorded "true" with a past end time gives REC_ALREADY; "true"
        // with a future end gives REC_PROGRESS; any other non-empty value gives an enabled
        // REC_EMPTY; an empty or missing value, or missing page info or attributes, gives
        // REC_NOT_SUPPORT.
        if (itemChanged instanceof ContentPage && mPlaybackControlsRow != null) {
            PageInfo pageInfo = ((ContentPage) itemChanged).getPageInfo();
            if (pageInfo != null) {
                PageInfo.Attributes attributes = pageInfo.getAttributes();
                if (attributes != null) {
                    String isRecorded = attributes.getIsRecorded();
                    if (isRecorded != null) {
                        // An empty string is treated as recording not supported, not as "not
                        // recorded".
                        if (!isRecorded.equalsIgnoreCase("")) {
                            if (isRecorded.equalsIgnoreCase("true")) {
                                // The end time is parsed as a decimal epoch-millisecond string.
                                // For example, an end 60,000 ms before now counts as past and
                                // gives REC_ALREADY.
                                if (isPastProgram(Long.parseLong(attributes.getEndTime()))) {
                                    mPlaybackControlsRow.updateRecButton(false, "REC_ALREADY");
                                } else {
                                    mPlaybackControlsRow.updateRecButton(false, "REC_PROGRESS");
                                }
                            } else {
                                mPlaybackControlsRow.updateRecButton(true, "REC_EMPTY");
                            }
                        } else {
                            mPlaybackControlsRow.updateRecButton(false, "REC_NOT_SUPPORT");
                        }
                    } else {
                        mPlaybackControlsRow.updateRecButton(false, "REC_NOT_SUPPORT");
                    }
                } else {
                    mPlaybackControlsRow.updateRecButton(false, "REC_NOT_SUPPORT");
                }
            } else {
                mPlaybackControlsRow.updateRecButton(false, "REC_NOT_SUPPORT");
            }
        }
    }

    /**
     * The play/pause icon is shown only while focus is on the control row and hidden when it moves
     * to the recommendations. Every selection change restarts the hide timer.
     */
    private OnItemViewSelectedListener selectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // With no player attached, the icon is left unchanged.
            if (player != null) {
                if (row instanceof PlaybackControlsRow) {
                    player.togglePlayPauseIconVisibility(View.VISIBLE);
                } else {
                    player.togglePlayPauseIconVisibility(View.INVISIBLE);
                }
            }
            showAutoHideControls(true);
        }
    };

    /**
     * Passes each seek bar counter tick, in the presenter's units, on to PlayerActivity.
     */
    private final OnSeekBarTickListener seekBarTickListener = new OnSeekBarTickListener() {
        @Override
        public void onCounterTick(long progress) {
            ((PlayerActivity) mActivity).onSeekBarCounterTick(progress);
        }
    };

    /**
     * The captions toggle is handed straight to PlayerActivity with the button and its new checked
     * state.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
            ((PlayerActivity) mActivity).enableSubtitles(compoundButton, enabled);
        }
    };

    /**
     * Builds a new presenter selector, adapter and both presenters on each call, so calling it
     * again replaces the previous rows. The control row is added before setAdapter, so it sits at
     * index 0, which updatePlaybackRow relies on.
     */
    private void setupRows() {
        ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
        playItemDescriptionPresenter = new PlayItemDescriptionPresenter();
        playbackControlsRowPresenter = new PlaybackControlRowPresenter(playItemDescriptionPresenter, getActivity());
        // Rows are matched to presenters by class: PlaybackControlsRow here and ListRow below.
        classPresenterSelector.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        mRowsAdapter = new ArrayObjectAdapter(classPresenterSelector);

        // The recommendation presenter gets the current infoItem, the adapter and the selector, so
        // infoItem must be set before this call.
        playerRecommendationListRowPresenter = new PlayerRecommendationListRowPresenter(infoItem, 2, mRowsAdapter, getContext(), classPresenterSelector);
        playerRecommendationListRowPresenter.setShadowEnabled(false);
        classPresenterSelector.addClassPresenter(ListRow.class, playerRecommendationListRowPresenter);

        // Besides adding the row, this calls updatePlaybackRow, which reads
        // playbackControlsRowPresenter; that is why the presenter is created above first.
        addPlaybackControlsRow();
        setAdapter(mRowsAdapter);

        // The same keyListener serves both the buttons and the seek bar; it tells them apart by
        // view type.
        playbackControlsRowPresenter.setButtonClickListener(buttonClickListener);

        playbackControlsRowPresenter.setButtonKeyListener(keyListener);
        playbackControlsRowPresenter.setSeekBarKeyListener(keyListener);
        playbackControlsRowPresenter.setCheckedChangeListener(checkedChangeListener);
        playbackControlsRowPresenter.setOnSeekBarTickListener(seekBarTickListener);

        // Overlay fade events drive the browse text and skip-intro layout in PlayerActivity.
        setFadeCompleteListener(fadeCompleteListener);
    }

    public void setPlayer(PlayerInterface playerInterface)  {
        player = playerInterface;
    }

    /**
     * Called once the player has media. It recomputes the live flag, refreshes the control row
     * with the player's duration and position, and moves focus to the seek bar after a 1000 ms
     * delay. It does nothing without a player.
     */
    void playerReady() {
        if (player != null) {
            // With DVR on, the seek bar always uses on-demand behavior, even for live streams.
            if (ClientConfiguration.IS_DVR_AVAILABLE) {
                isLiveWindow = false;
            } else {
                isLiveWindow = player.isCurrentWindowDynamic();
            }
            updatePlaybackRow(infoItem);
            // The delay gives the row time to rebind before focus is requested; the presenter is
            // checked again when the post runs.
            new Handler().postDelayed(() -> {
                if (playbackControlsRowPresenter != null) {
                    playbackControlsRowPresenter.requestFocusSeekBar();
                }
            }, 1000);
        }
    }

    /**
     * Same live-flag logic as playerReady, without refreshing the row or moving focus.
     */
    public void setLiveStatus() {
        if (player != null) {
            if (ClientConfiguration.IS_DVR_AVAILABLE) {
                isLiveWindow = false;
            } else {
                isLiveWindow = player.isCurrentWindowDynamic();
            }
        }
    }

    /**
     * Positions are cast to int, so millisecond values above Integer.MAX_VALUE (about 24.8 days)
     * wrap around. Without a control row the call is ignored.
     */
    void updateSeekBar(long currentPosition, long bufferedPosition) {
        if (mPlaybackControlsRow != null) {
            mPlaybackControlsRow.setCurrentTime((int) currentPosition);
            mPlaybackControlsRow.setBufferedProgress((int) bufferedPosition);
        }
    }

    /**
     * Play restarts polling, re-shows the overlay and reports the row's current time as playing;
     * it is ignored while the start-over dialog is open. Pause stops polling and reports paused.
     * Both need the listener and the control row to exist.
     */
    void togglePlayback(boolean play) {
        if (play) {
            // The dialog's own listener clears the flag before calling back here, so its resume is
            // not blocked.
            if (!isStartOverPopUpShowing) {
                OttCLog.d("DEBUG ", "startProgressAutomation 4");
                startProgressAutomation();
                showAutoHideControls(true);
                onPlayPauseClickedListener.onFragmentPlayPause(mPlaybackControlsRow.getCurrentTime(), true);
            }
        } else {
            // showAutoHideControls(false) still shows the overlay, just without animation, and the
            // hide timer is re-armed.
            stopProgressAutomation();
            showAutoHideControls(false);
            onPlayPauseClickedListener.onFragmentPlayPause(mPlaybackControlsRow.getCurrentTime(), false);
        }
    }

    /**
     * Sends each control button to its action by matching its tag against string resources; a tag
     * that matches none is ignored.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Copies the stored last channel into the current channel preference before navigating
            // to it.
            if (view.getTag() == getString(R.string.fl_last_ch)) {
                String previousChannelId = preferenceUtils.
                        getStringPreference("fl_pref_key_last_channel");
                preferenceUtils.setStringPreference("fl_pref_key_current_channel",
                        previousChannelId);
                NavigationUtils.performClickFromPlayer(mActivity, previousChannelId,
                        getString(R.string.fl_last_ch), "");
            } else if (view.getTag() == getString(R.string.fl_next_video)) {
                // Clears the start-over-live flag so the next item does not start in start-over
                // mode.
                Constants.IS_FROM_START_OVER_LIVE = false;
                // The next-video click does nothing unless PlayerActivity has an up-next item.
                if (((PlayerActivity) mActivity).isUpNextObjectAvailable()) {
                    boolean isClicked = true;
                    ((PlayerActivity) mActivity).startUpNextPlayItem(isClicked);
                }
            } else if (view.getTag() == getString(R.string.fl_record_tag)) {
                try {
                    String imageUrl = null;
                    String title = null;
                    if (playItemDescriptionPresenter != null) {
                        imageUrl = playItemDescriptionPresenter.getPlayItemImageUrl();
                        title = playItemDescriptionPresenter.getPlayItemTitle();
                    }
                    // Each missing level (no ContentPage, page info or attributes) shows the
                    // generic toast and returns without opening a dialog.
                    if (infoItem == null || !(infoItem instanceof ContentPage)) {
                        Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    PageInfo pageInfo = ((ContentPage) infoItem).getPageInfo();
                    if (pageInfo == null) {
                        Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    PageInfo.Attributes attributes = pageInfo.getAttributes();
                    if (attributes == null) {
                        Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String isRecorded = attributes.getIsRecorded();
                    // The recording dialog opens only when isRecorded is "false" and
                    // isRecordingAllowed is "true". Every other combination falls through to the
                    // toast below.
                    if (isRecorded != null && isRecorded.equalsIgnoreCase("false")) {
                        String isRecordingAllowed = attributes.getIsRecordingAllowed();
                        if (isRecordingAllowed != null && isRecordingAllowed.equalsIgnoreCase("true")) {

                            String target = pageInfo.getPath();
                            final HashMap<String, String> map = new HashMap<>();
                            map.put("dialog_template_code", attributes.getRecordingForm());
                            map.put("dialog_key_target_path", target);
                            map.put("dialog_key_message_title", title);
                            map.put("dialog_key_image_url", imageUrl);
                            map.put("navigation_fragment", "navigation_player_fragment");
                            NavigationUtils.showDialog(mActivity,
                                    DialogType.DIALOG_BOTTOM_PLAYER_RENDERING, map, null, new DialogListener() {
                                        @Override
                                        public void onButtonClicked(Button v, Object param) {
                                        }

                                        // The dialog reports back through preferences. A set
                                        // start-record flag marks recording in progress and calls
                                        // seekForwardUpdate(true), and a set need-pause flag
                                        // pauses playback. Each flag is reset after it is read, so
                                        // it applies once.
                                        @Override
                                        public void onDismiss() {
                                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                            boolean startRecord = preferenceUtils.getBooleanPreference("fl_pref_key_player_start_record");
                                            if (startRecord) {
                                                preferenceUtils.setBooleanPreference("fl_pref_key_player_start_record", false);
                                                if (mPlaybackControlsRow != null) {
                                                    mPlaybackControlsRow.updateRecButton(false, "REC_PROGRESS");
                                                }
                                                if (player != null) {
                                                    player.seekForwardUpdate(true);
                                                }

                                            }
                                            // The pause flag is checked separately, so a single
                                            // dismissal can both start recording and pause.
                                            boolean isPaused = preferenceUtils.getBooleanPreference("fl_pref_key_player_need_pause");
                                            if (isPaused) {
                                                togglePlayback(false);
                                                preferenceUtils.setBooleanPreference("fl_pref_key_player_need_pause", false);
                                            }
                                        }
                                    });
                            return;
                        }
                    }

                    Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {

                }
            } else if (view.getTag() == getString(R.string.fl_info_tag)) {
                try {
                    if (playItemDescriptionPresenter != null) {
                        String imageUrl = playItemDescriptionPresenter.getPlayItemImageUrl();
                        String title = playItemDescriptionPresenter.getPlayItemTitle();
                        String description = playItemDescriptionPresenter.getPlayItemDescription();
                        String subtitle = playItemDescriptionPresenter.getPlayItemSubTitle();
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("dialog_key_message_title", title);
                        map.put("dialog_key_message_sub_title", subtitle);
                        map.put("dialog_key_message", description);
                        map.put("dialog_key_image_url", imageUrl);
                        map.put("navigation_player_info", "true");
                        // These entries are null unless updateBitrateShow was called before the
                        // info button.
                        map.put(Constants.BITRATE_VALUES, bitrate);
                        map.put(Constants.BITRATE_NEED_TO_SHOW, isShowBitrate);
                        NavigationUtils.showDialog(mActivity,
                                DialogType.DIALOG_BOTTOM_PLAYER_RENDERING, map, null, new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button v, Object param) {
                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                    }

                } catch (Exception e) { }
            } else if (view.getTag() == getString(R.string.fl_go_live)) {
                // With DVR, going live seeks the current player to its default (live) position.
                // Without DVR, it opens the external player for the channel and closes this
                // activity.
                if (ClientConfiguration.IS_DVR_AVAILABLE) {
                    player.seekToDefaultPosition();
                    requestFocusSeekBar();
                } else {
                    // These lines expect infoItem to be a ContentPage with page info and
                    // attributes.
                    Constants.LOADING_CHANNEL_ID = ((ContentPage) infoItem).getPageInfo().getAttributes().getChannelId();
                    Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER = ((ContentPage) infoItem).getPageInfo().getAttributes().getRemoteChannelId();
                    // Uses the loading image of the first recommendation card and the catch-up
                    // path held by PlayerActivity, so that card list must not be empty.
                    NavigationUtils.navigateToExternalPlayer(
                            getActivity(),
                            null,
                            ((PlayerActivity) mActivity).recommendationData.getCards().get(0).getDisplay().getLoadingImageUrl(),
                            ((PlayerActivity) mActivity).catchUpTargetPath,
                            null
                    );
                    getActivity().finish();
                }
            } else if (view.getTag() == getString(R.string.fl_start_over)) {
                // Handles the same button in two roles. With isStartOverButtonVisible false it
                // returns to the live position. With it true, a live window restarts the program
                // and an on-demand item seeks to 0.
                if (player != null) {
                    if (isStartOverButtonVisible) {
                        if (isLiveWindow) {
                            // The player duration is taken as the length of the live window that
                            // can be seeked.
                            long offset = player.getDuration();
                            startOverPosition = Long.parseLong(PlayerUtils.getStartTime());
                            // If the program started longer ago than the window holds, its start
                            // cannot be reached and a confirmation dialog is shown. For example, a
                            // start 3,000,000 ms ago with a 1,800,000 ms window opens the dialog,
                            // while a 3,600,000 ms window seeks straight back.
                            if (System.currentTimeMillis() - startOverPosition > offset) {
                                // Playback is paused behind the dialog; startOverDialogListener
                                // resumes it.
                                if(!isStartOverPopUpShowing) {
                                    isStartOverPopUpShowing = true;
                                    togglePlayback(false);
                                    AppManager appManager = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager();
                                    Configs appConfigs;
                                    String startOverMessage = null;
                                    if (appManager != null) {
                                        appConfigs = appManager.getAppConfigurations();
                                        if (appConfigs != null) {
                                            startOverMessage = appConfigs.getStartOverTextMessage();
                                        }
                                    }
                                    // When the SDK gives no message or only whitespace, a local
                                    // string is filled in with the configured maximum DVR text.
                                    if (startOverMessage == null || startOverMessage.trim().length() <= 0) {
                                        startOverMessage = getString(R.string.fl_start_over_msg, mOttSDK.getApplicationManager().getAppConfigurations().getMaxDvrDisplayText());
                                    }

                                    final HashMap<String, String> map = new HashMap<>();
                                    map.put("dialog_key_message_title", PlayerUtils.getPlayerTitle());
                                    map.put("dialog_key_message", startOverMessage);
                                    map.put("dialog_key_action_label", getString(R.string.fl_start_over));
                                    map.put("dialog_key_action_label2", getString(R.string.fl_action_cancel));
                                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_POPUP_MESSAGE, map, null, startOverDialogListener);
                                }
                                // Cleared whether or not the dialog opened in this call, so
                                // isStartOverEnabled does not replay a start over on the next row
                                // update.
                                Constants.IS_FROM_START_OVER_LIVE_TEMP = false;
                            } else {
                                // The program start fits in the window, so it restarts at once,
                                // after the flag is set and playback resumed.
                                Constants.IS_FROM_START_OVER_LIVE = true;
                                togglePlayback(true);
                                updateGoLiveButton();
                                startProgramFromStart();

                            }
                        } else {
                            // On-demand content simply restarts from 0 and logs a Start_Over
                            // control event. Polling restarts because the position jumped.
                            player.seekTo(0);
                            AnalyticsUtils.getInstance().trackPlayerControlEvent("Start_Over", "true");
                            hideUpNextFragment();
                            OttCLog.d("DEBUG ", "startProgressAutomation 5");
                            startProgressAutomation();
                        }
                    } else {
                        // In its go-live role the button hides the up-next card, seeks to the
                        // default position and clears the start-over-live flag before
                        // PlayerActivity handles the rewind state.
                        hideUpNextFragment();
                        player.seekToDefaultPosition();
                        updateGoLiveButton();
                        Constants.IS_FROM_START_OVER_LIVE = false;
                        ((PlayerActivity) mActivity).rewindHandle();
                    }
                }
            } else if (view.getTag() == getString(R.string.fl_video_quality)) {
                ((PlayerActivity) mActivity).showVideoQualityOptions();
            } else if (view.getTag() == getString(R.string.fl_audio_setting)) {
                ((PlayerActivity) mActivity).showAudioSettingOptions();
            }
        }
    };

    /**
     * Receives the start-over dialog's result. The flag is cleared before togglePlayback(true),
     * because togglePlayback ignores play while the flag is set.
     */
    private DialogListener startOverDialogListener = new DialogListener() {
        boolean actionClicked = false;
        @Override
        public void onButtonClicked(Button view, Object param) {
            actionClicked = true;
            // Cleared on either button, and also on dismissal below, so the start-over button can
            // open the dialog again.
            isStartOverPopUpShowing = false;
            String tag = (String) view.getTag();
            if (tag.equalsIgnoreCase(getString(R.string.fl_start_over))) {
                Constants.IS_FROM_START_OVER_LIVE = true;
                togglePlayback(true);
                updateGoLiveButton();
                startProgramFromStart();
            } else if (tag.equalsIgnoreCase(getString(R.string.fl_action_cancel))) {
                // Cancel resumes playback and returns to the live position rather than the paused
                // point.
                togglePlayback(true);
                player.seekToDefaultPosition();
            }
        }

        @Override
        public void onDismiss() {
            isStartOverPopUpShowing = false;
        }
    };

    /**
     * Handles D-pad focus moves for the control buttons and the seek bar, only on ACTION_DOWN.
     * Returning true consumes the key; false lets Leanback's default focus handling run.
     */
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            OttCLog.e(TAG, "PlayBackOverlayFrag > onKey " + keyCode);
            // Key-up events always fall through to the final return false.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // Applies only to views that are AppCompatButton or ToggleButton; the seek bar is
                // handled in the branch below.
                if (view instanceof AppCompatButton || view instanceof ToggleButton) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // In a live window, DOWN opens the live overlay when DVR is on, or moves
                        // focus to the catch-up days without DVR. Either way the key is consumed.
                        if (isLiveWindow) {
                            if (ClientConfiguration.IS_DVR_AVAILABLE) {
                                ((PlayerActivity) mActivity).showHideLiveOverlay(true,false);
                                return true;
                            } else {
                                ((PlayerActivity) mActivity).giveFocusToCatchUpDays();
                                return true;
                            }
                        } else {
                            // Outside a live window, only the go-live and start-over buttons
                            // redirect DOWN to the seek bar; other buttons let it fall through.
                            if (view.getTag() == getString(R.string.fl_go_live)) {
                                requestFocusSeekBar();
                                return true;
                            } else if (view.getTag() == getString(R.string.fl_start_over)) {
                                requestFocusSeekBar();
                                return true;
                            }
                        }
                    } else {
                        // LEFT is consumed on every button, and only go live moves focus, to start
                        // over.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (view.getTag() == getString(R.string.fl_go_live)) {
                                requestStartOver();
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // RIGHT on go live is consumed so focus stays there; start over passes
                            // focus to go live; other buttons fall through.
                            if (view.getTag() == getString(R.string.fl_go_live)) {
                                return true;
                            } else  if (view.getTag() == getString(R.string.fl_start_over)) {
                                requestGoLive();
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // UP is consumed on every button, so focus does not leave the control
                            // buttons upward.
                            return true;
                        }
                    }
                } else if (view instanceof SeekBar) {
                    // From the seek bar, UP goes to the up-next item when there is one (without
                    // consuming the key), otherwise to a visible start-over button.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (((PlayerActivity) mActivity).isUpNextItem()) {
                            ((PlayerActivity) mActivity).focusUpNextPlayItem();
                        } else {
                            // The start-over button is looked up from the root view, since it is
                            // not a child of the seek bar.
                            View startOver = view.getRootView().findViewById(R.id.play_item_start_button);
                            if (startOver != null && startOver.getVisibility() == View.VISIBLE) {
                                startOver.requestFocus();
                                return true;
                            }
                        }
                    } else {
                        // All other seek bar keys go first to the presenter's seek handling. DOWN
                        // opens the menu only when that handler did not consume the key and the
                        // configuration lists at least one live menu option for TV.
                        if (!playbackControlsRowPresenter.callSeekOnKeyListener(view, keyCode, keyEvent)) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // The configuration chain from the SDK is read without null
                                // checks, so it must be loaded before the seek bar gets key
                                // events.
                                if (APIUtils.getOTTSdkInstance(getActivity()).getPreferenceManager().getConfigurationData()
                                        .getConfigs().getPlayerLiveMenuOptionTv().size() > 0) {
                                    ((PlayerActivity) mActivity).showMenuFragment();
                                }
                            }
                        }
                    }
                }
            }
            // Falls through here for key-up events and for keys no branch consumed.
            return false;
        }
    };

    /**
     * Public so PlayerActivity can attach it to its skip-intro button. UP and LEFT are consumed to
     * hold focus, DOWN moves focus to the seek bar, and RIGHT and other keys pass through.
     */
    public final View.OnKeyListener skipIntroKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && view instanceof AppCompatButton) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ((PlayerActivity) mActivity).requestFocusSeekbar();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Hides the up-next card only when PlayerActivity reports it showing; the cast expects a
     * PlayerActivity host.
     */
    private void hideUpNextFragment() {
        if (mActivity != null && ((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
            ((PlayerActivity) mActivity).hideUpNextFragment();
        }
    }

    /**
     * Called after a seek. In a live window the start-over button shows only when the position
     * equals the duration exactly: 1,800,000 of 1,800,000 ms shows it, 1,799,000 hides it. Outside
     * a live window the up-next card is hidden.
     */
    void updateGoLiveButtonOnSeek() {
        if (isLiveWindow) {
            if (ClientConfiguration.START_OVER_BUTTON_UN_HIDE_IN_PLAYER) {
                // The result is also stored, so the next start-over click picks its role from it.
                isStartOverButtonVisible = player != null && player.getCurrentPosition() == player.getDuration();
                playbackControlsRowPresenter.startOverButtonVisibility(isStartOverButtonVisible);
            } else {
                playbackControlsRowPresenter.startOverButtonVisibility(false);
            }
        } else {
            if (mActivity != null) {
                ((PlayerActivity) mActivity).hideUpNextFragment();
            }
        }
    }

    /**
     * In a live window this flips the button role: a false flag becomes true, and a true flag
     * stays true only at the live edge. For example, true at 1,200,000 of 1,800,000 ms becomes
     * false. Focus then returns to the seek bar whether or not the window is live.
     */
    private void updateGoLiveButton() {
        if (isLiveWindow) {
            if (ClientConfiguration.START_OVER_BUTTON_UN_HIDE_IN_PLAYER) {
                // The right-hand flag is read before it is reassigned, so this expression uses the
                // previous value.
                isStartOverButtonVisible = player != null && (player.getCurrentPosition() == player.getDuration() || !isStartOverButtonVisible);
                playbackControlsRowPresenter.startOverButtonVisibility(isStartOverButtonVisible);
            } else {
                playbackControlsRowPresenter.startOverButtonVisibility(false);
            }
        }
        // Runs in both cases so the D-pad stays on the seek bar after a start-over or go-live
        // action.
        requestFocusSeekBar();
    }

    public void showHideAudioSettingButton(boolean visible) {
        if (playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.showHideAudioSetting(visible);
        }
    }

    /**
     * Reads the position shown on the control row, not the player, and gives 0 before the row
     * exists.
     */
    int getCurrentTime() {
        return mPlaybackControlsRow != null ? mPlaybackControlsRow.getCurrentTime() : 0;
    }

    /**
     * Gives the player duration cast to int, or 0 with no player.
     */
    private int getDuration() {
        return player != null ? (int)player.getDuration() : 0;
    }

    /**
     * Builds the control row from the current infoItem and adds it as the adapter's first entry,
     * then syncs it.
     */
    private void addPlaybackControlsRow() {
        mPlaybackControlsRow = new PlaybackControlsRow(infoItem);
        mRowsAdapter.add(mPlaybackControlsRow);
        updatePlaybackRow(infoItem);
    }


    /**
     * Refreshes the control row for the given item. When the row already holds an item, it is
     * rebound and its progress zeroed; then index 0 is redrawn and the totals, live flag,
     * next-video state and seek bar focus are set again.
     */
    private void updatePlaybackRow(Object infoItem) {
        if (mPlaybackControlsRow != null) {
            // Reapplies a pending start-over click from the temporary flag before the row is
            // rebound.
            isStartOverEnabled();
            Object item = mPlaybackControlsRow.getItem();
            // When the row already holds an item, it is replaced and the seek bar and buffer are
            // reset to 0 before new values are read.
            if (item != null) {
                mPlaybackControlsRow.updateItem(infoItem);
                mPlaybackControlsRow.setCurrentTime(0);
                mPlaybackControlsRow.setBufferedProgress(0);
                if (infoItem instanceof ContentPage) {
                    mPlaybackControlsRow.updateLiveButton(false, false, false, "", ((ContentPage) infoItem).getPageInfo().getAttributes().getContentType());
                } else {
                    mPlaybackControlsRow.updateLiveButton(false, false, false, "", "");
                }
            }
            // Index 0 is the control row because addPlaybackControlsRow adds it first.
            mRowsAdapter.notifyArrayItemRangeChanged(0, 1);

            // Without a player the total becomes 0; otherwise it is the player duration cast to
            // int.
            mPlaybackControlsRow.setTotalTime(player != null ? getDuration() : 0);
            // getCurrentTime reads back the row's own value, so this keeps whatever the row holds,
            // which is 0 right after the reset above.
            mPlaybackControlsRow.setCurrentTime(player != null ? getCurrentTime() : 0);
            mPlaybackControlsRow.setBufferedProgress(player != null ? (int) player.getBufferedPosition() : 0);
            mPlaybackControlsRow.setIsLive(isLiveWindow);

            // Next-video state is set only after the live flag, since updateNextVideo passes
            // isLiveWindow to the live button.
            updateNextVideo();
            requestFocusSeekBar();
        }
    }

    /**
     * Requires the control row to exist. It also sets the start-over button to its restart role.
     */
    void resetSeekBar() {
        mPlaybackControlsRow.resetSeekBar();
        isStartOverButtonVisible = true;
    }

    /**
     * Sets the next-video button label and availability from the analytics content type and data
     * type. It runs only while the button is not yet visible and analytics info is set, so it
     * stops once the button shows.
     */
    public void updateNextVideo() {
        boolean isNext = false;
        // Without analytics info the method does nothing, because the row update at its end reads
        // the content type from it.
        if (playbackControlsRowPresenter != null && !playbackControlsRowPresenter.isNextVideoVisible() && mActivity != null && isAdded() && analyticsInfo != null) {
            nextVideoText = getString(R.string.fl_next_episode);
            contentType = analyticsInfo.getContentType();
            if (contentType != null && (dataType = analyticsInfo.getDataType()) != null) {
                OttCLog.e(TAG, "data type" + dataType);
                if (mPlaybackControlsRow != null) {
                    mPlaybackControlsRow.setContentType(analyticsInfo.getContentType());
                }
                // Data type "movie" returns after the content type is stored, so the live and
                // next-video buttons are not updated for movies.
                if (dataType.equalsIgnoreCase("movie")) {
                    return;
                }
                // For content type "vod", data type "epg" or "video" gets the next-video label and
                // other data types get the next-episode label. Non-vod content keeps the
                // next-episode label set above.
                if (contentType.equalsIgnoreCase("vod") && dataType.equalsIgnoreCase("epg")) {
                    nextVideoText = getString(R.string.fl_next_video);
                } else if (contentType.equalsIgnoreCase("vod") && dataType.equalsIgnoreCase("video")) {
                    nextVideoText = getString(R.string.fl_next_video);
                } else if (contentType.equalsIgnoreCase("vod") && dataType.equalsIgnoreCase("movie")) {
                    nextVideoText = getString(R.string.fl_up_next);
                } else if (contentType.equalsIgnoreCase("vod")) {
                    nextVideoText = getString(R.string.fl_next_episode);
                }
                // The button counts as having a next item only when PlayerActivity holds an
                // up-next object.
                isNext = ((PlayerActivity) mActivity).isUpNextObjectAvailable();
                mPlaybackControlsRow.setIsNextVideo(isNext, nextVideoText);
            }
            // Runs even when the content or data type is missing; then isNext stays false and the
            // default label is used.
            if (mPlaybackControlsRow != null) {
                mPlaybackControlsRow.isLiveContent();
                mPlaybackControlsRow.isNextVideoContent();
                mPlaybackControlsRow.updateTotalTime();
                mPlaybackControlsRow.updateLiveButton(true, isLiveWindow, isNext, nextVideoText, analyticsInfo.getContentType());
            }
        }
    }

    /**
     * Ties the poll interval to the seek bar's width for short content, so each tick moves the
     * thumb about one pixel.
     */
    private int getUpdatePeriod() {
        // Unknown totals, zero or less, and totals of 300,000 ms (5 minutes) or more all use the
        // 1000 ms default.
        if (getView() == null || mPlaybackControlsRow == null || mPlaybackControlsRow.getTotalTime() <= 0 || mPlaybackControlsRow.getTotalTime() >= 300000) {
            return DEFAULT_UPDATE_PERIOD;
        }
        if (getView().getWidth() < 1)
            return DEFAULT_UPDATE_PERIOD;
        // For example, 120,000 ms on a 1920-pixel view gives 62 ms, while 10,000 ms gives 5 and is
        // raised to 8.
        return Math.max(UPDATE_PERIOD, mPlaybackControlsRow.getTotalTime() / getView().getWidth());
    }

    /**
     * Starts the polling loop. It first syncs the row's total and live state when a player is
     * attached, then replaces any earlier task and posts a new one.
     */
    void startProgressAutomation() {
        if (mPlaybackControlsRow != null && (player != null)) {
            mPlaybackControlsRow.setTotalTime(getDuration());
            // With DVR on, the seek bar is always shown as non-live, matching playerReady's
            // handling of isLiveWindow.
            if (ClientConfiguration.IS_DVR_AVAILABLE) {
                mPlaybackControlsRow.setIsLive(false);
            } else {
                mPlaybackControlsRow.setIsLive(isLiveWindow);
            }
            mPlaybackControlsRow.isLiveContent();
            mPlaybackControlsRow.updateTotalTime();
        }

        // Removes the earlier task first so only one polling loop runs at a time.
        stopProgressAutomation();
        // Each tick reads the player position and duration, updates the row and analytics, may
        // show the up-next card, and reposts itself unless playback has reached the end.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                int updatePeriod = getUpdatePeriod();
                int currentTime = player == null ? 0 : (int) (player.getCurrentPosition());
                int duration = player == null ? 0 : (int) (player.getDuration());

                if (mPlaybackControlsRow != null) {
                    // The total only ever grows, which keeps a live window's seek bar lengthening
                    // as the window extends.
                    if (mPlaybackControlsRow.getTotalTime() < duration) {
                        mPlaybackControlsRow.setTotalTime(duration);
                        mPlaybackControlsRow.updateTotalTime();
                    }
                    // Position updates pause while fast-forward or rewind is held, so the seek bar
                    // keeps the position being scrubbed to.
                    if (player != null && !player.isForwardPressed() && !player.isRewindPressed()) {
                        mPlaybackControlsRow.setCurrentTime(currentTime);
                        mPlaybackControlsRow.setBufferedProgress(player == null ? currentTime + SIMULATED_BUFFERED_TIME : (int) player.getBufferedPosition());
                        // Analytics gets -1 instead of a position that is zero or below, and gets
                        // the duration only when PlayerActivity is not in live mode.
                        USAnalytics.getInstance(mActivity).setPlayerPosition(player.getCurrentPosition() > 0 ? player.getCurrentPosition() : -1);
                        if (!((PlayerActivity) mActivity).isLive()) {
                            USAnalytics.getInstance(mActivity).setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
                        }
                        // The up-next check runs only for non-dynamic windows with a duration
                        // above 1 ms and no ad playing.
                        if (!player.isCurrentWindowDynamic() && duration > 1 && !((PlayerActivity) (mActivity)).isAdPlaying) {
                            // Display type "P" triggers by percentage, for example 540,000 of
                            // 600,000 ms is 90%, passing a 90 setting with 60 seconds left. Any
                            // other type triggers by seconds: with 600,000 ms and 20 seconds it
                            // starts at 580 seconds. Both call showUpNextCard on every tick while
                            // the condition holds.
                            if (PlayerActivity.nextVideoDisplayType.equalsIgnoreCase("P")) {
                                // Computed in double, so integer division does not round the ratio
                                // down.
                                final double ratio = ((double) currentTime / (double) duration) * 100;
                                if (ratio >= PlayerActivity.nextVideoDisplayPercent) {
                                    ((PlayerActivity) mActivity).showUpNextCard();
                                    ((PlayerActivity) mActivity).showUpNextCard((duration - currentTime) / 1000);
                                }
                            } else if (currentTime > 0 && currentTime / 1000 >= (duration / 1000) - PlayerActivity.nextVideoDisplaySeconds) {
                                ((PlayerActivity) mActivity).showUpNextCard();
                                ((PlayerActivity) mActivity).showUpNextCard((duration - currentTime) / 1000);
                            }
                        }
                    }
                }
                // Clearing before reposting keeps a single pending copy of this task on the
                // handler.
                mHandler.removeCallbacks(mRunnable);
                // Polling stops once a positive duration is reached, for example 600,000 of
                // 600,000 ms, and resumes only through another startProgressAutomation call.
                if (duration > 0 && duration <= currentTime) {
                    // keep polling while the player reports an unset duration
                    if (player.getDuration() == -9223372036854775807L) {
                        mHandler.postDelayed(this, updatePeriod);
                    }
                } else {
                    // The period was computed at the start of this tick, so a changed total
                    // affects the next interval.
                    mHandler.postDelayed(this, updatePeriod);
                }
            }
        };
        // Before onCreate the handler is null; the task is built but not posted.
        if (mHandler != null) {
            OttCLog.d("DEBUG ", "mRunnable : reinitiate");
            mHandler.postDelayed(mRunnable, getUpdatePeriod());
        }
    }

    /**
     * Removes only the pending post of the current task; state shown on the row stays as it is.
     */
    void stopProgressAutomation() {
        if (mHandler != null && mRunnable != null) {
            OttCLog.d("DEBUG ", "mRunnable out : end");
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Also drops the player, so a later startProgressAutomation shows 0 until setPlayer is called
     * again.
     */
    void stopProgress() {
        stopProgressAutomation();
        player = null;
    }

    void setSeekBarOnKeyListener(View.OnKeyListener keyListener) {
        seekBarOnKeyListener = keyListener;
    }

    /**
     * Seeks to where the program began inside the live window: the window length minus the time
     * since the program started. For example, a 3,600,000 ms window and a start 3,000,000 ms ago
     * gives 600,000 ms.
     */
    private void startProgramFromStart() {
        // With startOverPosition left at 0, the elapsed time is the whole epoch time, so the
        // target is negative and the seek goes to 1000 ms.
        long timeInterval = System.currentTimeMillis() - startOverPosition;
        if (startOverPosition >= 0) {
            long duration = player.getDuration() - timeInterval;
            // A target of zero or less means the start is outside the window, so the seek goes to
            // 1000 ms, near the window's beginning.
            if (duration > 0) {
                player.seekTo(duration);
            } else {
                player.seekTo(1000);
            }
        }
    }

    /**
     * True when the given epoch milliseconds are strictly before now; an end equal to now counts
     * as not past.
     */
    private boolean isPastProgram(long milliSeconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        long currentTime = cal.getTimeInMillis();
        return milliSeconds < currentTime;
    }

    /**
     * When the temporary start-over-live flag is set, the presenter is told the start-over button
     * was clicked, so a row rebuild keeps that state.
     */
    private void isStartOverEnabled () {
        if (Constants.IS_FROM_START_OVER_LIVE_TEMP) {
            if (playbackControlsRowPresenter != null) {
                playbackControlsRowPresenter.clickedStartOVer();
            }
        }
    }

    /**
     * Implemented by the host and called from togglePlayback with the row's current time and true
     * for play or false for pause.
     */
    public interface OnPlayPauseClickedListener {
        void onFragmentPlayPause(int position, Boolean playPause);
    }
    /**
     * Called with the seek bar counter value, which seekBarTickListener relays to PlayerActivity.
     */
    public interface OnSeekBarTickListener {
        void onCounterTick(long counterTime);
    }

    /**
     * Shows the browse text and adjusts the skip-intro button when the overlay finishes fading in,
     * and reverses both when it fades out.
     */
    private final OnFadeCompleteListener fadeCompleteListener = new OnFadeCompleteListener() {
        @Override
        public void onFadeInComplete() {
            ((PlayerActivity) mActivity).showHideBrowseText(true);
            ((PlayerActivity) mActivity).setSkipIntroButtonLayoutParams(true);
        }

        @Override
        public void onFadeOutComplete() {
            ((PlayerActivity) mActivity).showHideBrowseText(false);
            ((PlayerActivity) mActivity).setSkipIntroButtonLayoutParams(false);
        }
    };

    /**
     * False until setupRows has created the presenter.
     */
    boolean isGoLiveButtonVisible() {
        return playbackControlsRowPresenter != null && playbackControlsRowPresenter.isGoLiveVisible();
    }

    /**
     * Returns null before setupRows, unlike getSeekbar below.
     */
    View getSeekBarView() {
        if(playbackControlsRowPresenter != null) {
            return playbackControlsRowPresenter.getSeekBarView();
        }
        return null;
    }

    /**
     * Needs setupRows to have run, since the presenter is used without a null check.
     */
    public SeekBar getSeekbar() {
        return playbackControlsRowPresenter.getSeekBar();
    }

    /**
     * Does nothing until the presenter exists; many actions above call it to bring the D-pad back
     * to the seek bar.
     */
    void requestFocusSeekBar() {
        if(playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.requestFocusSeekBar();
        }
    }

    /**
     * Moves focus to the start-over button through the presenter; the keyListener uses it for LEFT
     * from go live.
     */
    public void requestStartOver() {
        if (playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.requestStartOver();
        }
    }

    /**
     * Moves focus to the go-live button; the keyListener uses it for RIGHT from start over.
     */
    public void requestGoLive() {
        if (playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.requestGoLive();
        }
    }

    /**
     * False when the presenter does not exist yet.
     */
    public boolean isSeekBarFocusable() {
        return playbackControlsRowPresenter != null && playbackControlsRowPresenter.getSeekBarFocusState();
    }

    /**
     * This and the next two focus queries use the presenter without a null check, so they need
     * setupRows to have run.
     */
    boolean isNextVideoFocusable() {
        return playbackControlsRowPresenter.getNextVideoFocusState();
    }

    boolean isStartOverFocusable() {
        return playbackControlsRowPresenter.getStartOverFocusState();
    }

    boolean isGoLiveFocusable() {
        return playbackControlsRowPresenter.getGoLiveFocusState();
    }

    /**
     * Stores the values for the info dialog; nothing is redrawn until the info button is pressed.
     */
    void updateBitrateShow(String bitrate, String isShowBitrate) {
        this.bitrate = bitrate;
        this.isShowBitrate = isShowBitrate;
    }

    void setDownText(String downText) {
        this.downText = downText;
    }

    /**
     * Start time in epoch milliseconds used by startProgramFromStart; a start-over click in a live
     * window overwrites it from PlayerUtils.
     */
    void setProgramStartTime(long startTime) {
        this.startOverPosition = startTime;
    }

    /**
     * The caption button methods below only forward to the presenter and do nothing before
     * setupRows.
     */
    void cCButtonUnChecked() {
        if(playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.cCButtonUnChecked();
        }
    }

    void cCButtonChecked() {
        if(playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.cCButtonChecked();
        }
    }

    /**
     * Both focus handlers return the presenter's answer, or false (not handled) when no presenter
     * exists.
     */
    public boolean handleRightFocus () {
        if (playbackControlsRowPresenter != null) {
            return playbackControlsRowPresenter.handleRightFocus();
        }
        return false;
    }
    public boolean handleDownFocus () {
        if (playbackControlsRowPresenter != null) {
            return playbackControlsRowPresenter.handleDownFocus();
        }
        return false;
    }

    /**
     * Forwards to the presenter, doing nothing before setupRows.
     */
    void resetCCButton() {
        if(playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.resetCCButton();
        }
    }

    /**
     * Shows or hides the caption button; ignored before setupRows.
     */
    void showHideCCButton(boolean show){
        if (playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.showHideCCButton(show);
        }
    }

    /**
     * Returns the presenter's catch-up days container; needs setupRows to have run.
     */
    public FrameLayout getCatchDaysFrameLayout() {
        return playbackControlsRowPresenter.catchDaysFrameLayout();
    }

    /**
     * Passes the ad marker times and play flags to the presenter for the seek bar; ignored before
     * setupRows.
     */
    public void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] shouldPlayAdGroup) {
        if (playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.setAdGroupTimesMs(adGroupTimesMs, shouldPlayAdGroup);
        }
    }
}
