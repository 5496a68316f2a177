package com.evberen.ottsdk.model;

/**
 * A form (fields to fill) returned by MediaCatalogManager.getFormData.
 * No caller reads a field of it, so none is mapped.
 */
public class FormData {
}
