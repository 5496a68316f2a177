package com.evberen.ott.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the ott screens, in the device's time zone.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * For example 1700000000000 gives "14 Nov 2023".
     */
    public static String getFullDate(long timeStamp) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(timeStamp));
    }

    /**
     * 24-hour "HH:mm", zero-padded, so that texts compare in time order.
     */
    public static String getTimeFromEpoch(long timeStamp) {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(timeStamp));
    }
}
