/*
 * Builds leanback recommendation rows for the player from a ContentPage and appends them to a
 * shared rows adapter as a side effect of binding a row. onBindRowViewHolder asks getSelectedIndex
 * for the start position. When the play item is a page not yet processed, getSelectedIndex turns
 * each section pane with cards into a ListRowWithControls in listRows. loadRows then converts the
 * entries not yet handled into ListRows chosen by poster type. listRows, loadedRowCount and
 * HEADER_ID persist across pages, and nothing here clears listRows or mRowsAdapter, so each new
 * page adds rows after the earlier ones.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.content.Context;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;

import com.evberen.ott.data.factory.RowAdapterFactory;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ott.ui.widget.helper.ListRowWithControls;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Row presenter for the player's recommendation rail. A row bind for a new ContentPage adds its
 * recommendation rows to mRowsAdapter. The bound row always starts at position 0.
 */
public class PlayerRecommendationListRowPresenter extends ListRowPresenter {
    /**
     * Rows built from the section panes of every processed page; nothing in this class removes
     * entries.
     */
    private List<ListRowWithControls> listRows = new ArrayList<ListRowWithControls>();
    /**
     * Number of listRows entries loadRows has already handled; e.g. after a first page yields 3
     * rows it is 3, so a second page's rows are read from index 3.
     */
    private int loadedRowCount = 0;
    private boolean loadMore = false;
    private List<Section> loadMoreSections = new ArrayList<Section>();
    private boolean processSectionData = false;
    private String targetPage = "";
    /**
     * Incremented once per row built, so rows get ids 0, 1, 2 and so on across pages; loadRows
     * reuses each id as the ListRow id.
     */
    private int HEADER_ID = 0;
    /**
     * Compared by reference with the play item, so rebinding with the same page object builds no
     * duplicate rows.
     */
    private ContentPage mContentPage;
    private List<PageData> pageDataList;
    private String pageType;

    private boolean isChannelRowAvailable = false;
    private HorizontalGridView mHorizontalGridView;
    Context context;
    ClassPresenterSelector ps;
    ArrayObjectAdapter mRowsAdapter;
    private Object currentPlayItem;


    /**
     * Leaves the play item null, so binds add no rows while it stays null.
     */
    public PlayerRecommendationListRowPresenter(int focusZoomFactor) {
        super(focusZoomFactor);
    }


    public PlayerRecommendationListRowPresenter(Object currentPlayItem, int focusZoomFactor,
                                                ArrayObjectAdapter mRowsAdapter, Context context,
                                                ClassPresenterSelector ps) {
        super(focusZoomFactor);
        this.currentPlayItem = currentPlayItem;
        this.mRowsAdapter = mRowsAdapter;
        this.context = context;
        this.ps = ps;
    }


    /**
     * A different page object set here is processed on the next bind, and its rows are appended
     * after the existing ones.
     */
    public void updateCurrentPlayingItem(Object currentPlayItem) {
        this.currentPlayItem = currentPlayItem;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        OttCLog.e("PlayerRecommendationListRowPresenter", "#onBindRowViewHolder");
        super.onBindRowViewHolder(holder, item);
        ListRowPresenter.ViewHolder vh = (ViewHolder) holder;
        ListRow listRow = (ListRow) item;
        ObjectAdapter rowAdapter = listRow.getAdapter();
        // Besides giving the position, getSelectedIndex may append the new page's rows to
        // mRowsAdapter during this bind.
        vh.getGridView().setSelectedPosition(getSelectedIndex(rowAdapter));
        if (isChannelRowAvailable) {
            mHorizontalGridView = vh.getGridView();
            mHorizontalGridView.requestFocus();
            isChannelRowAvailable = false;
        }
    }

    public HorizontalGridView getChannelRowGridView() {
        if (mHorizontalGridView == null) {
            return null;
        }
        return mHorizontalGridView;
    }

    private int getSelectedIndex(ObjectAdapter rowAdapter) {
       OttCLog.e("PlayerRecommendationListRowPresenter", "#getSelectedIndex");
        try {
            // Any exception, such as a play item that is not a ContentPage, ends the pass
            // silently, and 0 is still returned.
            if (currentPlayItem != null && currentPlayItem != mContentPage) {
                mContentPage = (ContentPage) currentPlayItem;
                pageDataList = mContentPage.getPageData();
                pageType = mContentPage.getPageInfo().getPageType();
                int size = pageDataList.size();

                //  this loop is for recommendation listing
                for (int index = 0; index < size; index++) {
                    PageData pageData = pageDataList.get(index);
                    // Example: panes [Content, section with 5 cards, section with no cards but
                    // more data] give one listRows entry and one loadMoreSections entry.
                    if (PageType.getType(pageData.getPaneType()) != PageType.Content) {
                        if (pageData.getPaneType().equalsIgnoreCase("section")) {
                            createSingleListRow(index);
                        }
                    }
                }
                loadRows();
            }

        } catch (Exception e) {

        }

        OttCLog.e("PlayerRecommendationListRowPresenter",
                "defaultSelectedIndex :: " + 0);
        return 0;
    }

    private void createSingleListRow(int pduIndex) {
        // An empty section is queued in loadMoreSections only when it reports more data; otherwise
        // it is dropped.
        if (pageDataList.get(pduIndex).getSection().getSectionData().getCards().size() > 0) {
            Section.SectionInfo sectionInfo = pageDataList.get(pduIndex).getSection().getSectionInfo();
            Section.SectionControls controls = pageDataList.get(pduIndex).getSection().getSectionControls();
            List<Card> cards = pageDataList.get(pduIndex).getSection().getSectionData().getCards();
            // The first card's type becomes the header type, which loadRows maps to a poster type.
            HeaderItemWithControls headerItem = new HeaderItemWithControls(HEADER_ID++,
                    sectionInfo.getName(), targetPage,
                    cards.get(0).getCardType(), controls);
            ListRowWithControls row = new ListRowWithControls(
                    pageDataList.get(pduIndex).getPaneType(),
                    headerItem, cards);
            listRows.add(row);
        } else if (pageDataList.get(pduIndex).getSection().getSectionData().getHasMoreData()) {
            loadMore = true;
            loadMoreSections.add(pageDataList.get(pduIndex).getSection());
        }
    }

    private void loadRows() {
        // Starts after the listRows entries handled by earlier passes, so each entry is
        // processed once, whether or not it produced an adapter row.
        int start = loadedRowCount;
        loadedRowCount = listRows.size();
        for (int index = start; index < listRows.size(); index++) {
            try {
                ListRowWithControls rowData = listRows.get(index);
                HeaderItem headerItem = new HeaderItem(rowData.getHeaderItem().getName());
                // Types outside these cases add no adapter row; an exception skips only the
                // current row.
                switch (PosterType.getPosterType(rowData.getHeaderItem().getType())) {
                    case BAND_POSTER:
                    case CONTENT_POSTER:
                    case ICON_POSTER:
                    case BOX_POSTER:
                    case INFO_POSTER:
                    case PINUP_POSTER:
                    case LIVE_POSTER:
                    case ROLLER_POSTER:
                    case SHEET_POSTER:
                    case COMMON_POSTER:
                    case OVERLAY_POSTER:
                    case MENU_POSTER:
                        // Uses a plain HeaderItem with only the name, the id from the row's own
                        // header, and the items from the adapter that RowAdapterFactory builds for
                        // the row.
                        mRowsAdapter.add(new ListRow(rowData.getHeaderItem().getId(), headerItem,
                                new RowAdapterFactory(context).getRowAdapter(rowData).createListRowAdapter(false, rowData.getHeaderItem().getName())));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }

        }
    }
}
