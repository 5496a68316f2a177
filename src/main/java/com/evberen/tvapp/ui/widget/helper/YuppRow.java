package com.evberen.tvapp.ui.widget.helper;

/**
 * A row of the app's own row model: an optional header and an id. Without an id of its own, the
 * row's id is its header's id.
 */
public class YuppRow {
    public static final long ID_NONE = -1;

    private long mId = ID_NONE;
    private String mStringId;
    private YuppHeaderItem mHeaderItem;

    public YuppRow() {
    }

    public YuppRow(YuppHeaderItem headerItem) {
        mHeaderItem = headerItem;
    }

    public YuppRow(long id, YuppHeaderItem headerItem) {
        mId = id;
        mHeaderItem = headerItem;
    }

    public YuppRow(String id, YuppHeaderItem headerItem) {
        mStringId = id;
        mHeaderItem = headerItem;
    }

    public final YuppHeaderItem getHeaderItem() {
        return mHeaderItem;
    }

    public final void setHeaderItem(YuppHeaderItem headerItem) {
        mHeaderItem = headerItem;
    }

    /** The row's own id, else its header's id, else ID_NONE. */
    public final long getId() {
        if (mId != ID_NONE || mHeaderItem == null) {
            return mId;
        }
        return mHeaderItem.getId();
    }

    public final String getStringId() {
        return mStringId;
    }
}
