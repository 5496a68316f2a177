package com.evberen.ottsdk.model.StaticContent;

/**
 * FAQ page of the static content.
 * No caller reads a field of it, so none is mapped.
 */
public class Faq {
}
