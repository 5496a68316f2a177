/*
 * Helpers for the program guide: one formats a time of day, and the others load a bitmap into a
 * Glide target at a fixed size, with one drawable shown both while loading and on error.
 */
package com.evberen.ott.ui.fragment.tvguide.misc;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.evberen.ott.utils.OttCLog;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EPGUtil {
	/**
	 * Twelve-hour clock with an AM/PM marker, in the formatter's default zone and locale; a time
	 * of 13:05 prints as "01:05 PM".
	 */
	public final static DateTimeFormatter dtfShortTime = DateTimeFormat.forPattern("hh:mm a");

	public static String getShortTime(long millis) {
		return dtfShortTime.print(millis);
	}

	public static void loadImageInto(final Context context, 
									 final String imagePath, 
									 final  int width,
									 final int height, 
									 BaseTarget target,
									 int placeHolder) {
		OttCLog.e("loadImageInto", imagePath);

		// A null target skips the load entirely; otherwise the image is decoded as a bitmap and
		// sized to width by height.
		if (target != null) {
			((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).
				asBitmap().
				load(imagePath).
				error(placeHolder)).
				placeholder(placeHolder)).
				override(width, height)).
				into(target);
		}
	}

	public static void loadStaticImage(final Context context, final int resId, final  int width,
									 final int height, CustomTarget target, int placeHolder) {

		// The id is boxed to Integer so Glide loads it as an app resource rather than a path; a
		// null target loads nothing.
		if (target != null) {
			((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).
				asBitmap().
				placeholder(placeHolder)).
				override(width, height))
					.load(Integer.valueOf(resId))
					.error(placeHolder))
					.into(target);
		}
	}

	public static void loadImageInto(final Context context, final String imagePath, final  int width,
									 final int height, CustomTarget target, int placeHolder) {
		OttCLog.e("loadImageInto", imagePath);

		// Same as the other path loader but for a CustomTarget; a null target loads nothing.
		if (target != null) {
			((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).
					asBitmap().
					placeholder(placeHolder)).
					override(width, height))
					.load(imagePath)
					.error(placeHolder))
					.into(target);
		}
	}


}
