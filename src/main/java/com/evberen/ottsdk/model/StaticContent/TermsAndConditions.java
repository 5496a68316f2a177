package com.evberen.ottsdk.model.StaticContent;

/**
 * Terms-and-conditions page of the static content.
 * No caller reads a field of it, so none is mapped.
 */
public class TermsAndConditions {
}
