package com.evberen.ottsdk.model;

/**
 * The user's own program preferences in the TV guide.
 * No caller reads a field of it, so none is mapped.
 */
public class UserPrograms {
}
