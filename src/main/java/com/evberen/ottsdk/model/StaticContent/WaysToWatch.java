package com.evberen.ottsdk.model.StaticContent;

/**
 * Ways-to-watch page of the static content.
 * No caller reads a field of it, so none is mapped.
 */
public class WaysToWatch {
}
