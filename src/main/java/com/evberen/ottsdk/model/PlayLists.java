package com.evberen.ottsdk.model;

/**
 * A user playlist.
 * No caller reads a field of it, so none is mapped.
 */
public class PlayLists {
}
