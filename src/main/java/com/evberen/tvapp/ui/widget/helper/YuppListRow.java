/*
 * A YuppRow that holds a raw List of row items together with a selected index and a selected id,
 * both 0 until set. Every constructor calls verify, so creating a row with a null list throws
 * IllegalArgumentException. getData returns that same list reference, so changes made through it
 * show up in the row.
 */
package com.evberen.tvapp.ui.widget.helper;

import java.util.List;

public class YuppListRow extends YuppRow {
    private List mList;
    /**
     * Stored as given, with no check against the list size, so callers must keep it within range.
     */
    private int selectedIndex = 0;
    private int selectedId = 0;

    /** Constructor for a ListRow */
    public YuppListRow(long id, YuppHeaderItem headerItem, List list) {
        super(id, headerItem);
        mList = list;
        verify();
    }

    /** Constructor for a ListRow */
    public YuppListRow(YuppHeaderItem header, List adapter) {
        super(header);
        mList = adapter;
        verify();
    }

    /** Constructor for a ListRow */
    public YuppListRow(String id, YuppHeaderItem header, List adapter) {
        super(id, header);
        mList = adapter;
        verify();
    }

    /** Constructor for a ListRow */
    public YuppListRow(List adapter) {
        // This constructor uses YuppRow's no-argument constructor, so the row gets no id and no
        // header from here.
        mList = adapter;
        verify();
    }

    /** Returns the {@link List} for this row. */
    public final List getData() {
        return mList;
    }

    private void verify() {
        if (mList == null) {
            throw new IllegalArgumentException("List cannot be null");
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
