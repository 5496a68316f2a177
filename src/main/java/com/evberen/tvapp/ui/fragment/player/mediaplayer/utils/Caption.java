package com.evberen.tvapp.ui.fragment.player.mediaplayer.utils;

/**
 * One subtitle: shown from start to end, content is its text (lines joined with "<br />" for Html).
 */
public class Caption {

    public Time start;
    public Time end;
    public String content = "";
}
