package com.evberen.ottsdk.model;

public class PlayLists {
}
