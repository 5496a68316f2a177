package com.evberen.ottsdk.model;

/**
 * A category a user upload can be filed under.
 * No caller reads a field of it, so none is mapped.
 */
public class UploadCategoryItem {
}
