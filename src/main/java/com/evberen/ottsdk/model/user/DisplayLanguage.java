package com.evberen.ottsdk.model.user;

/**
 * An app display language.
 * No caller reads a field of it, so none is mapped.
 */
public class DisplayLanguage {
}
