package com.evberen.ottsdk.model;

/**
 * Ways to watch an item (MediaCatalogManager.getViewingOptions).
 * No caller reads a field of it, so none is mapped.
 */
public class WatchOptions {
}
