package com.evberen.ottsdk.model.user;

/**
 * An app display language.
 */
public class DisplayLanguage {
}
