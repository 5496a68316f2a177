package com.evberen.ott.ui.widget.helper;

import java.util.List;

/**
 * A row with a header and controls that holds a list of items.
 */
public class ListRowWithControls extends RowWithControls {
    /**
     * Set by every constructor that takes a header; the list-only constructor leaves getHeader
     * returning null.
     */
    HeaderItemWithControls header;
    private List mList;
    /**
     * Stays empty unless the String constructor supplies a tag.
     */
    private String tag = "";
    /**
     * Not range-checked against the list size.
     */
    private int selectedIndex = 0;

    public ListRowWithControls(long id, HeaderItemWithControls header, List list) {
        super(id, header);
        mList = list;
        this.header = header;
        verify();
    }

    public ListRowWithControls(HeaderItemWithControls header, List list) {
        super(header);
        mList = list;
        this.header = header;
        verify();
    }

    public ListRowWithControls(List list) {
        mList = list;
        verify();
    }

    public ListRowWithControls(String data, HeaderItemWithControls header, List list) {
        super(data, header);
        mList = list;
        this.header = header;
        this.tag = data;
        verify();
    }

    public final List getData() {
        return mList;
    }

    public final HeaderItemWithControls getHeader() {
        return header;
    }

    @Override
    public final String getTag() {
        return tag;
    }

    /**
     * Checks conformity of fields, throws {@link IllegalArgumentException} on error.
     */
    private void verify() {
        if (mList == null) {
            throw new IllegalArgumentException("List cannot be null");
        }
    }

    /**
     * Skips verify, so null can be stored here after construction.
     */
    public void setmList(List t) {
        mList = t;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
