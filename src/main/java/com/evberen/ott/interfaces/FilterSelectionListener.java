/*
 * Single-method callback that receives the applied filter selections packed into one string.
 */
package com.evberen.ott.interfaces;

public interface FilterSelectionListener {

    public void onSaveFilters(String applied_filters);

}
