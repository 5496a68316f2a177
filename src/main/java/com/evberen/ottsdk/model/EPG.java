package com.evberen.ottsdk.model;

/**
 * Program guide answer of MediaCatalogManager.getEPG.
 * No caller reads a field of it, so none is mapped.
 */
public class EPG {
}
