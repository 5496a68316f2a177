/*
 * Extends the Leanback list-row presenter so each bound row opens with the item matching the
 * current playback already selected. getSelectedIndex reads a channel id from the current play
 * item, which may be an EPG, ProgramEPG or Channel, and scans the row's adapter for it; for a
 * ProgramEPG it also looks for the same program id. A Channel match sets isChannelRowAvailable,
 * which makes onBindRowViewHolder keep that row's grid and request focus on it;
 * getChannelRowGridView then returns it. updateCurrentPlayingItem changes the item that later
 * binds use.
 */
package com.evberen.tvapp.ui.presenter.leanback;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;

import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.EPG;
import com.evberen.yupptvsdk.model.channeldetails.ProgramEPG;

public class PlayerRecommendationListRowPresenter extends ListRowPresenter {
    /**
     * Set by getSelectedIndex on a Channel match and cleared by the bind that uses it, so only
     * that bind takes focus.
     */
    private boolean isChannelRowAvailable = false;
    /**
     * Grid of the last row whose channel matched; null until a match and not cleared afterwards.
     */
    private HorizontalGridView mHorizontalGridView;
    private Object currentPlayItem;

    public PlayerRecommendationListRowPresenter(int focusZoomFactor) {
        super(focusZoomFactor);
    }

    public PlayerRecommendationListRowPresenter(Object currentPlayItem, int focusZoomFactor) {
        super(focusZoomFactor);
        this.currentPlayItem = currentPlayItem;
    }

    public void updateCurrentPlayingItem(Object currentPlayItem) {
        this.currentPlayItem = currentPlayItem;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
        YuppLog.e("PlayerRecommendationListRowPresenter", "#onBindRowViewHolder");
        super.onBindRowViewHolder(vh, item);
        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) vh;
        ListRow rowItem = (ListRow) item;
        // The index is computed before the focus check because computing it is what sets
        // isChannelRowAvailable.
        int selectedIndex = getSelectedIndex(rowItem.getAdapter());
        rowViewHolder.getGridView().setSelectedPosition(selectedIndex);
        if (isChannelRowAvailable) {
            mHorizontalGridView = rowViewHolder.getGridView();
            mHorizontalGridView.requestFocus();
            isChannelRowAvailable = false;
        }
    }

    /**
     * Returns the stored grid, or null if no channel row has matched yet.
     */
    public HorizontalGridView getChannelRowGridView() {
        if (mHorizontalGridView != null) {
            return mHorizontalGridView;
        } else {
            return null;
        }
    }

    private int getSelectedIndex(ObjectAdapter objectAdapter) {
        YuppLog.e("PlayerRecommendationListRowPresenter", "#getSelectedIndex");
        int defaultSelectedIndex = 0;
        try {
            if (currentPlayItem == null) return defaultSelectedIndex;
            int currentPlayingItemChannelId = -1;
            if (currentPlayItem instanceof EPG) {
                EPG epg = (EPG) currentPlayItem;
                currentPlayingItemChannelId = epg.getChannelId();
            } else if (currentPlayItem instanceof ProgramEPG) {
                ProgramEPG programEPG = (ProgramEPG) currentPlayItem;
                currentPlayingItemChannelId = programEPG.getChannelId();
            } else if (currentPlayItem instanceof Channel) {
                Channel channel = (Channel) currentPlayItem;
                currentPlayingItemChannelId = channel.getChannelId();
            }
            if (currentPlayingItemChannelId > -1) {
                // The scan stops at the first item that is neither Channel nor ProgramEPG. Any
                // ProgramEPG moves the default to the last position, so size 8 gives 7, unless a
                // later Channel match replaces it.
                for (int i = 0; i < objectAdapter.size(); i++) {
                    Object item = objectAdapter.get(i);
                    if (item instanceof Channel) {
                        if (currentPlayingItemChannelId == ((Channel) item).getChannelId()) {
                            defaultSelectedIndex = i;
                            isChannelRowAvailable = true;
                            break;
                        }
                    } else if (item instanceof ProgramEPG) {
                        defaultSelectedIndex = objectAdapter.size() - 1;
                    } else {
                        break;
                    }
                }
            }
            // A matching program id within the leading run of ProgramEPG items overrides the index
            // from the channel pass.
            if (currentPlayItem instanceof ProgramEPG) {
                ProgramEPG currentPlayProgramEPG = (ProgramEPG) currentPlayItem;
                for (int i = 0; i < objectAdapter.size(); i++) {
                    Object item = objectAdapter.get(i);
                    if (!(item instanceof ProgramEPG)) {
                        break;
                    }
                    ProgramEPG programEPG = (ProgramEPG) item;
                    if (currentPlayProgramEPG.getId().intValue() == programEPG.getId().intValue()) {
                        defaultSelectedIndex = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // keep the index found so far
        }
        YuppLog.e("PlayerRecommendationListRowPresenter", "defaultSelectedIndex :: " + defaultSelectedIndex);
        return defaultSelectedIndex;
    }

}
