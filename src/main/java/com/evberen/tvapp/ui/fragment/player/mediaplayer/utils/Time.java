package com.evberen.tvapp.ui.fragment.player.mediaplayer.utils;

/**
 * A point in a subtitle file's timeline, kept in milliseconds.
 */
public class Time {

    public int mseconds;

    /**
     * Reads an SRT timestamp such as "00:01:02,345" (a '.' before the milliseconds is accepted too).
     */
    public Time(String value) {
        String[] parts = value.trim().replace('.', ',').split("[:,]");
        int hours = Integer.parseInt(parts[0].trim());
        int minutes = Integer.parseInt(parts[1].trim());
        int seconds = Integer.parseInt(parts[2].trim());
        int millis = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 0;
        mseconds = ((hours * 60 + minutes) * 60 + seconds) * 1000 + millis;
    }
}
