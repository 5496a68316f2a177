package com.evberen.tvapp.ui.fragment.player.mediaplayer.utils;

import java.util.TreeMap;

/**
 * The captions of one subtitle file, keyed and ordered by their start in milliseconds.
 */
public class TimedTextObject {

    public String fileName;
    public TreeMap<Integer, Caption> captions = new TreeMap<>();

    void addCaption(Caption caption) {
        int key = caption.start.mseconds;
        // Two captions starting together are both kept: the later one moves a millisecond on.
        while (captions.containsKey(key)) {
            key++;
        }
        captions.put(key, caption);
    }
}
