package com.evberen.ott.data.factory;

import com.evberen.ott.ui.widget.helper.ListRowWithControls;

/**
 * The abstract row adapter factory. To create a new set of derived classes
 * create a subclass of this class which overrides all the base class methods.
 */
abstract class AbstractAdapterFactory {

    /**
     * Get the Row adapter that the concrete factory produces.
     * @return the Row adapter.
     */
    abstract RowAdapter getRowAdapter(ListRowWithControls listRowWithControls);
}
