/*
 * Formats a millisecond position as clock text; for example 3725000 gives 01:02:05, and 65000
 * gives 01:05.
 */
package com.evberen.util;

public class StringUtils {

	public static String generateTime(long position) {
		int totalSeconds = (int) (position / 1000);

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}
	
}
