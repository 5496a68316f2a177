/*
 * Row callbacks: selection reports the item; clicks also pass its presenter view holder.
 */
package com.evberen.tvapp.data.listener;

import androidx.leanback.widget.Presenter;

public interface OnBrowseRowListener {
    void onItemSelected(Object item);
    void onItemClicked(Object item, Presenter.ViewHolder itemView);
}
