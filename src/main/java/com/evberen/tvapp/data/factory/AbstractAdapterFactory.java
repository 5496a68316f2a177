/*
 * Abstract factory contract that maps a YuppListRow to a RowAdapter.
 */
package com.evberen.tvapp.data.factory;

import com.evberen.tvapp.ui.widget.helper.YuppListRow;

abstract class AbstractAdapterFactory {
    abstract RowAdapter getRowAdapter(YuppListRow listRow);
}
