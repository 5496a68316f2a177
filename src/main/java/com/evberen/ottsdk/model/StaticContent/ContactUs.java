package com.evberen.ottsdk.model.StaticContent;

/**
 * Contact-us page of the static content.
 * No caller reads a field of it, so none is mapped.
 */
public class ContactUs {
}
