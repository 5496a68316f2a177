package com.evberen.tvapp.epg.misc;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Time labels and channel logo loading for the guide view.
 */
public class EPGUtil {

    /**
     * 24-hour clock: 13:05 prints as "13:05".
     */
    private static final DateTimeFormatter SHORT_TIME = DateTimeFormat.forPattern("HH:mm");

    public static String getShortTime(long millis) {
        return SHORT_TIME.print(millis);
    }

    /**
     * Loads the image as a bitmap of at most width x height into the target.
     */
    @SuppressWarnings("unchecked")
    public static void loadImageInto(Context context, String imagePath, int width, int height, SimpleTarget target) {
        if (target != null) {
            Glide.with(context).asBitmap().load(imagePath).override(width, height).into((SimpleTarget<Bitmap>) target);
        }
    }
}
