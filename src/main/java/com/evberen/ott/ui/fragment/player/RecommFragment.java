/*
 * Shows a single horizontal row of recommended cards inside the player, built from the section
 * data and the current item path passed in the fragment arguments. onAttach reads the arguments,
 * onCreateView sets up a child RowsSupportFragment and its adapter, and onActivityCreated fills
 * that adapter with one row, so this order of calls matters. onStart sizes the row to suit the
 * first card's poster type and focuses it. Clicks either hide the panel or start navigation
 * through PlayerActivity. Moving focus onto the bottom text view also hides the panel.
 */
package com.evberen.ott.ui.fragment.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.evberen.ott.R;
import com.evberen.ott.data.factory.RowAdapterFactory;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.presenter.leanback.IndexSelectionListRowPresenter;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ott.ui.widget.helper.ListRowWithControls;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;

import java.util.List;

public class RecommFragment extends Fragment {

    private final String TAG = "RecommFragment";
    private RowsSupportFragment mRowsFragment;
    /**
     * Position of the last selected card within its row's adapter. It is copied into
     * Constants.PROGRAM_POSITION when a card is clicked.
     */
    int selectedRowItemIndex = 0;
    private FragmentActivity mActivity;
    private PreferenceUtils preferenceUtils;
    private Section.SectionData recommendationData;
    private String targetPath;
    /**
     * Set by getCardIndex to the index of the card that matches targetPath. requestFocusRunnable
     * checks it against the number of rows before it selects that position.
     */
    private int lastSelectedRowIndex;
    private ArrayObjectAdapter mRowsAdapter;
    private AppCompatTextView mDownTextView;
    private String downText;

    /**
     * Runs before onCreateView, so recommendationData, targetPath and downText are ready when
     * initFragment uses them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            recommendationData = bundle.getParcelable(Constants.ITEM);
            targetPath = bundle.getString(Constants.ITEM_CODE);
            if (bundle.containsKey(Constants.DOWN_TEXT)) {
                downText = bundle.getString(Constants.DOWN_TEXT);
            }else {
                downText=getString(R.string.fl_hide_channels);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fl_fragment_recomm, container, false);
        initFragment(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createSingleListRow();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Only non-empty data gets a sized, focused row. With no cards the activity is told
        // through showHideBrowseText instead.
        if (recommendationData != null && recommendationData.getCards().size() > 0) {
            // Row height comes from the first card's type alone, so a list of mixed poster types
            // is sized for whichever card is first.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtils.getPlayerRecommRowHeight(mActivity,
                            PosterType.getPosterType(recommendationData.getCards().get(0).getCardType()))
            );

            mRowsFragment.getVerticalGridView().setLayoutParams(layoutParams);
            // Posting the focus request defers it until the pending layout pass, after the new
            // params are applied. The null checks cover the view being gone by then.
            new Handler().post(() -> {
                if (mRowsFragment != null && mRowsFragment.getVerticalGridView() != null)
                    mRowsFragment.getVerticalGridView().requestFocus();
            });
        }
        else {
            ((PlayerActivity) mActivity).showHideBrowseText();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A second focus request runs one second after resume, which lets the row regain focus
        // after other views take it.
        new Handler().postDelayed(() -> {
            if (mRowsFragment != null && mRowsFragment.getVerticalGridView() != null)
                mRowsFragment.getVerticalGridView().requestFocus();
        }, 1000);

    }

    @Override
    public void onDestroyView() {
        // Drops any pending requestFocusRunnable so it cannot run against a destroyed view
        // hierarchy.
        requestHandler.removeCallbacks(requestFocusRunnable);
        super.onDestroyView();
    }

    private void initFragment(View root) {
        mDownTextView = root.findViewById(R.id.down_text);
        // An empty string counts the same as null, so the layout's own text is kept.
        if(downText != null && !downText.equalsIgnoreCase("")) {
            mDownTextView.setText(downText);
        }
        if(((PlayerActivity)mActivity).isLive()){
            mDownTextView.setVisibility(View.GONE);
        }else {
            mDownTextView.setVisibility(View.VISIBLE);
        }

        // After recreation the child manager may already hold a RowsSupportFragment. Reusing it
        // avoids adding a second one, and the listeners and adapter are attached again below in
        // either case.
        if (getChildFragmentManager().findFragmentById(R.id.recom_row_frame) == null) {
            mRowsFragment = new RowsSupportFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.recom_row_frame, mRowsFragment).commit();
        } else {
            mRowsFragment = (RowsSupportFragment) getChildFragmentManager().findFragmentById(R.id.recom_row_frame);
        }
        mRowsFragment.setOnItemViewSelectedListener(mOnItemViewSelectedListener);
        mRowsFragment.setOnItemViewClickedListener(mOnItemViewClickedListener);
        mRowsFragment.setExpand(true);

        // The presenter receives the index of the card whose path matches targetPath, or 0 when
        // none matches.
        Presenter mPresenter = new IndexSelectionListRowPresenter(4, getCardIndex());
        ((IndexSelectionListRowPresenter) mPresenter).setShadowEnabled(false);
        mRowsAdapter = new ArrayObjectAdapter(mPresenter);
        mRowsFragment.setAdapter(mRowsAdapter);
        mDownTextView.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Linear, case-insensitive search that returns the first match. For example, with card paths
     * [a, b, c] and targetPath "B" it returns 1 and sets lastSelectedRowIndex to 1. With no match
     * it returns 0 and leaves lastSelectedRowIndex unchanged.
     */
    private int getCardIndex(){
        Card card;
        for (int i = 0; i < recommendationData.getCards().size(); i++) {
            card = recommendationData.getCards().get(i);
            if (card.getTarget().getPath().equalsIgnoreCase(targetPath)) {
                lastSelectedRowIndex = i;
                return i;
            }
        }
        return 0;
    }

    private OnItemViewSelectedListener mOnItemViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (row instanceof ListRow) {
                ListRow listRow = (ListRow) row;
                if (listRow.getAdapter() instanceof ArrayObjectAdapter) {
                    // indexOf gives -1 when the item is not in that adapter, and that value is
                    // stored as is.
                    selectedRowItemIndex = ((ArrayObjectAdapter) listRow.getAdapter()).indexOf(item);
                }
            }
        }
    };

    private OnItemViewClickedListener mOnItemViewClickedListener = (itemViewHolder, item, rowViewHolder, row) -> {
        String channelName = "";
        // The channel checks and global state updates apply only to Card items. Any other item
        // goes straight to navigation with an empty channel name.
        if (item instanceof Card) {
            Constants.IS_FROM_TRAILER = false;
            channelName = ((Card) item).getDisplay().getTitle();
            OttCLog.e("target path item", ((Card) item).getTarget().getPath());
            String selectedPath = ((Card) item).getTarget().getPath();
            // Shared static state is set before the early returns below, so it changes even when
            // the click only hides the panel.
            Constants.CURRENT_PLAYING_REMOTE_CHANNEL_NUMBER = ((Card) item).getTarget().getPageAttributes().getRemoteChannelId();
            Constants.LOADING_CHANNEL_ID = ((Card) item).getTarget().getPageAttributes().getChannelId();
            ((PlayerActivity)mActivity).setLiveOverlayFragmentData(((Card) item));
            // Clicking the card that is already the player's current item just closes the panel,
            // with no analytics and no navigation.
            if (targetPath.equalsIgnoreCase(selectedPath)) {
                ((PlayerActivity) mActivity).hideRecommFragment();
                return;
            }
            // When the player type is 1 and the stored current-channel preference matches the card
            // path, the user sees a toast and the panel stays open.
            if (PlayerUtils.getPlayerType() == 1 &&
                    preferenceUtils.getStringPreference("fl_pref_key_current_channel").equalsIgnoreCase(((Card) item).getTarget().getPath())) {
                Toast.makeText(mActivity, getString(R.string.fl_same_channel), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The click position is stored before the panel is hidden and navigation starts.
        Constants.CHANNEL_POSITION = 0;
        Constants.PROGRAM_POSITION = selectedRowItemIndex;
        ((PlayerActivity) mActivity).hideRecommFragment();
        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_FS_Channel_Playback_Stop,((PlayerActivity)getActivity()).generatePlayerStart(true));
        AnalyticsUtils.getInstance().trackPlayerRecommendationEvent(item, PlayerUtils.getCurrentPlayerName());
        // The source label joins the player mode, the section name and the card title. For
        // example, a live player and the title "News" give "Live Player>Suggested Channels>News".
        // An empty title drops the trailing ">" part.
        NavigationUtils.performClickFromPlayer(mActivity,
                item,
            (((PlayerActivity)getActivity()).isLive()? "Live Player>Suggested Channels"+(!channelName.isEmpty() ? ">"+channelName : "") :  "Catchup Player>Suggested Channels"+(!channelName.isEmpty() ? ">"+channelName : "")),"");
    };

    /**
     * When focus lands on the bottom text view the panel is hidden, so moving focus out of the row
     * closes it.
     */
    private View.OnFocusChangeListener onFocusChangeListener = (view, b) -> {
        if(b) {
            ((PlayerActivity) mActivity).hideRecommFragment();
        }
    };

    /**
     * Needs mRowsAdapter from initFragment, so it must run after onCreateView. It adds at most one
     * row, holding every card, with its header taken from the first card's type.
     */
    private void createSingleListRow() {
        List<Card> cardList = recommendationData.getCards();
        if (cardList.size() > 0) {
            HeaderItemWithControls headerItemWithControls = new HeaderItemWithControls
                    (0, getResources().getString(R.string.fl_suggested_nchannels_single_line), Constants.CARD_DEFAULT_FOCUS, cardList.get(0).getCardType(), null, "", "");
            ListRowWithControls listRowWithControls = new ListRowWithControls("section", headerItemWithControls, cardList);
            ListRow listRow = new ListRow(new RowAdapterFactory(mActivity).getRowAdapter(listRowWithControls)
                    .createListRowAdapter(false, headerItemWithControls.getCode()));
            mRowsAdapter.add(listRow);
        }
    }

    private Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRowsFragment!=null && mRowsFragment.getVerticalGridView() != null) {
                mRowsFragment.getVerticalGridView().requestFocus();
                // The bounds check keeps setSelectedPosition within the rows the adapter holds.
                // With one row added, only index 0 passes.
                if (lastSelectedRowIndex > -1 && lastSelectedRowIndex < mRowsAdapter.size()) {
                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                }
            }
        }
    };
    private final Handler requestHandler = new Handler();

    /**
     * Removing before posting leaves at most one pending focus request in the handler's queue.
     */
    private void requestFocusItems() {
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }
}
