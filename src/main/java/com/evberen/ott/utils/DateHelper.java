package com.evberen.ott.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Keeps the guide's clock in step with the server: the server's HTTP Date header is stored as an
 * offset from the device clock, and the current time is the device time plus that offset.
 */
public class DateHelper {
    private static DateHelper instance;
    private long offsetMillis;

    private DateHelper() {
    }

    public static synchronized DateHelper getInstance() {
        if (instance == null) {
            instance = new DateHelper();
        }
        return instance;
    }

    /**
     * Takes an HTTP date such as "Tue, 14 Nov 2023 22:13:20 GMT"; a null or unreadable date keeps
     * the previous offset.
     */
    public void setCurrentLocalTime(String httpDate) {
        if (httpDate == null) {
            return;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            offsetMillis = format.parse(httpDate).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            OttCLog.e("DateHelper", "unreadable date " + httpDate);
        }
    }

    public long getCurrentLocalTime() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
