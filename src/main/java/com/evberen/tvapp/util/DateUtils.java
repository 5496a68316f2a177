/*
 * Static helpers that turn epoch milliseconds into display strings. Most use SimpleDateFormat with
 * the default time zone and locale. millisecondsTo24HourFormat and getCatchupCardDate can apply a
 * channel time zone instead. Two ordinal helpers add English suffixes like st, nd, rd and th to
 * day numbers. Several methods also print their result to standard output.
 */
package com.evberen.tvapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Builds an elapsed-time clock string. For 3,725,000 ms: 1 hour, 2 minutes and 5 seconds give
     * "1:02:05". For 65,000 ms the zero hour is left out, giving "01:05".
     */
    public static String formatMillis(long millis) {
        String dur = "";
        int hours_value = (int) millis / 3600000;
        long hour_milli = millis % 3600000L;
        int minute_value = (int) hour_milli / 60000;
        int seconds_value = (int) (hour_milli % 60000L) / 1000;

        if (hours_value > 0) {
            dur += hours_value + ":";
        }

        // For non-negative input this check always passes, so minutes are always printed and
        // padded to two digits.
        if (minute_value >= 0) {
            if (minute_value > 9) {
                dur += minute_value + ":";
            } else {
                dur += "0" + minute_value + ":";
            }
        }

        if (seconds_value > 9) {
            dur += seconds_value;
        } else {
            dur += "0" + seconds_value;
        }

        return dur;
    }

    public static String getDate(long timeStamp){
        Date date = new Date(timeStamp);
        // 24-hour time of day in the device's default time zone, such as "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String dateAndTime = sdf.format(date);
        System.out.println(dateAndTime);
        return dateAndTime;
    }

    public static String getFullDate(long timeStamp){
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy ");
        String dateAndTime = sdf.format(date);
        System.out.println(dateAndTime);
        return dateAndTime;
    }
    public static String getDateYear(long timeStamp){
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String dateAndTime = sdf.format(date);
        System.out.println(dateAndTime);
        return dateAndTime;
    }

    public static String getCatchupDate(long timeStamp){
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf =
                new SimpleDateFormat("EEEE, dd MMM ");
        String dateAndTime = sdf.format(date);
        System.out.println(dateAndTime);
        return dateAndTime;
    }

    /**
     * Format the milliseconds to 12 hour format AM/PM
     * @param timeInMilliSeconds
     * @return
     */
    public static String millisecondsTo12HourFormat(long timeInMilliSeconds) {
        Date date = new Date(timeInMilliSeconds);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // In an English locale 13:05 gives "01:05 PM".
        SimpleDateFormat outputSdf = new SimpleDateFormat("hh:mm a");
        return outputSdf.format(date);
    }

    /**
     * Format the milliseconds to 24 hour format 00:00 to 23:59
     * @param timeInMilliSeconds
     * @param channelTimeZone ex; "CST", "GMT", "CET", "EST", "MYT" etc. TimeZone.
     * @return
     */
    public static String millisecondsTo24HourFormat(long timeInMilliSeconds, String channelTimeZone) {
        Date date = new Date(timeInMilliSeconds);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat outputSdf;

        // When Constants.isIndia() returns true the pattern is the 12-hour "hh:mm a", even though
        // the method name says 24-hour.
        if (Constants.isIndia())
            outputSdf = new SimpleDateFormat("hh:mm a");
        else
            outputSdf = new SimpleDateFormat("HH:mm"); // Date format for other countries

        // A null or empty zone keeps the default zone, and Java's TimeZone.getTimeZone maps an
        // unknown ID to GMT.
        if (channelTimeZone != null && !channelTimeZone.isEmpty())
            outputSdf.setTimeZone(TimeZone.getTimeZone(channelTimeZone));
        return outputSdf.format(date);
    }

    /**
     * Gives text such as "Tue, 3rd Mar" in an English locale; if any step throws, the text built
     * so far is returned, which may be empty.
     */
    static String getOrdinalIndicatorDate(long showDate){
        String date = "";
        try {
            Calendar mCalendar = Calendar.getInstance();
            Locale locale = Locale.getDefault();
            mCalendar.setTimeInMillis(showDate);
            date = mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
            date += ", "+intToOrdinal(mCalendar.get(Calendar.DAY_OF_MONTH));
            date += " "+mCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale);
        }catch (Exception e){
        }
        return date;
    }

    private static String intToOrdinal(int num) {
        String numStr = String.valueOf(num);
        // Checks end digits so that 11, 12, 13 and 111 get "th", while 21 gives "21st" and 22
        // gives "22nd".
        if (numStr.endsWith("11") || numStr.endsWith("12") || numStr.endsWith("13")) {
            return numStr + "th";
        }

        if (numStr.endsWith("1")) return numStr + "st";
        else if (numStr.endsWith("2")) return numStr + "nd";
        else if (numStr.endsWith("3")) return numStr + "rd";
        else
            return numStr + "th";
    }


    public static String getCatchupCardDate(long timeStamp, String channelTimeZone){
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf =new SimpleDateFormat(" MMM");
        sdf.setTimeZone(TimeZone.getTimeZone(channelTimeZone));
        String month = sdf.format(date);
        System.out.println(month);
        // The day is read as "dd" and then parsed to an int, which drops the leading zero, so 5
        // March gives "5th Mar".
        sdf =new SimpleDateFormat("dd");
        sdf.setTimeZone(TimeZone.getTimeZone(channelTimeZone));
        String dateAndTime = sdf.format(date);
        System.out.println(ordinal(Integer.parseInt(dateAndTime)));
        return ordinal(Integer.parseInt(dateAndTime)) + month;
    }

    public static String ordinal(int i) {
        String[] sufixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
        // Numbers ending in 11 to 13 get "th"; all others take their suffix from the last digit,
        // so 22 gives "22nd" and 112 gives "112th".
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + sufixes[i % 10];

        }
    }

}
