package com.evberen.ott.ui.widget.helper;

/**
 * A row of the browse screens with a section header (HeaderItemWithControls) and an id; the id
 * defaults to the header's id. The String form keeps its value as the row's tag.
 */
public class RowWithControls {
    private static final long NO_ID = -1;

    private HeaderItemWithControls mHeaderItem;
    private long mId = NO_ID;
    private String mTag = "";

    public RowWithControls(long id, HeaderItemWithControls headerItem) {
        mId = id;
        mHeaderItem = headerItem;
    }

    public RowWithControls(HeaderItemWithControls headerItem) {
        mHeaderItem = headerItem;
    }

    public RowWithControls() {
    }

    public RowWithControls(String tag, HeaderItemWithControls headerItem) {
        mTag = tag;
        mHeaderItem = headerItem;
    }

    public final HeaderItemWithControls getHeaderItem() {
        return mHeaderItem;
    }

    public final long getId() {
        if (mId == NO_ID && mHeaderItem != null) {
            return mHeaderItem.getId();
        }
        return mId;
    }

    public String getTag() {
        return mTag;
    }
}
