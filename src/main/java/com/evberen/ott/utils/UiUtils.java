/*
 * Static helpers for the UI: pixel heights of poster rows read from dimension resources,
 * dp-to-pixel conversion, URL encoding, and minute and date formatting. The keyboard helpers share
 * one static KeyboardHelper. getKeyBoardHelperWithCustomKeyBoardColors builds and stores it, and
 * the focus queries then read that stored instance, so they must run after it. Of the readers,
 * only getKeyBoardType copes with a missing helper, returning 9 instead.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.PosterType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UiUtils {

    /**
     * Holds the most recently built helper; each build call replaces it, so the static queries
     * always see the newest keyboard.
     */
    private static KeyboardHelper keyboardHelper;

    /**
     * Returns the height one recommendation row needs for the poster type: a card height plus a
     * margin, both taken from dimension resources. A null poster throws NullPointerException at
     * the switch, after the log line.
     */
    public static int getPlayerRecommRowHeight(Context context, PosterType poster) {
        int childHeight;
        int childMargin;

        OttCLog.d("Uiutils ", "getPlayerRecommRowHeight poster" + poster);
        switch (poster) {
            case ROLLER_POSTER:
                childHeight = context.getResources().getDimensionPixelOffset(R.dimen.fl_card_movie_image_height);
                childMargin = context.getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_30);
                break;

            case CHANNEL_POSTER:
                childHeight = context.getResources().getDimensionPixelOffset(R.dimen.fl_card_channel_height);
                childMargin = context.getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_30);
                break;

            case OVERLAY_POSTER:
                childHeight = context.getResources().getDimensionPixelOffset(R.dimen.fl_card_overlay_image_height);
                childMargin = context.getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_30);
                break;

            case NETWORK_POSTER:
                // Read as a float and truncated by the int cast, and paired with the 20 margin
                // instead of 30 or 40.
                childHeight = (int) context.getResources().getDimension(R.dimen.fl_recommend_height);
                childMargin = context.getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_20);
                break;

            case SHEET_POSTER:
            case MOVIE_RECOMMENDATIONS_POSTER:
                childHeight = context.getResources().getDimensionPixelOffset(R.dimen.fl_card_sheet_height);
                childMargin = context.getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_40);
                break;

            case CONTENT_POSTER:
                childHeight = context.getResources().getDimensionPixelOffset(R.dimen.fl_card_content_height);
                childMargin = context.getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_40);
                break;

            // Uses the same card height as sheets, but with the 30 margin instead of 40.
            case SQUARE_POSTER:
                childHeight = context.getResources().getDimensionPixelOffset(R.dimen.fl_card_sheet_height);
                childMargin = context.getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_30);
                break;

            // Any other poster type gets the same sizes as SHEET_POSTER.
            default:
                childHeight = context.getResources().getDimensionPixelOffset(R.dimen.fl_card_sheet_height);
                childMargin = context.getResources().getDimensionPixelOffset(R.dimen.fl_margin_default_40);
                break;
        }
        return childHeight + childMargin;
    }

    public static int convertDpToPixel(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 baseline, then rounds; for example, 10 dp at 480 dpi
        // gives round(10 * 480 / 160f) = 30 px.
        return Math.round(dp * displayMetrics.densityDpi / 160f);
    }

    private static final int keyboard_key_background = R.drawable.fl_keyboard_key_background;

    private static final int key_press_gradient
            = R.drawable.fl_keyboard_key_press_gradient;

    private static final int keyboard_key_text_color
            = R.color.fl_keyboard_key_text_color;

    private static final int keyboard_key_text_focus_color
            = R.color.fl_keyboard_key_text_focus_color;

    /**
     * Creates a new helper on each call and stores it in the shared field. It then applies the key
     * drawables and text colours and lets focus move on to the next row. The returned object is
     * the one the static focus queries read.
     */
    public static KeyboardHelper getKeyBoardHelperWithCustomKeyBoardColors(Context context, KeyboardHelper.OnKeyClickListener onKeyClickListener) {
        keyboardHelper = new KeyboardHelper(context, onKeyClickListener);
        keyboardHelper.setKeySelector(keyboard_key_background,
                key_press_gradient);
        keyboardHelper.setKeyLabelTextColor(keyboard_key_text_color,
                keyboard_key_text_focus_color);
        keyboardHelper.isFocusNextRow(true);
        return keyboardHelper;
    }

    /**
     * Reads the stored helper with no null check, so calling this before a keyboard is built
     * throws NullPointerException; the same holds for isFocusAtLastColumn.
     */
    public static boolean isFocusAtFirstColumn() {
        return keyboardHelper.isFirstColumnFocused();
    }

    public static boolean isFocusAtLastColumn() {
        return keyboardHelper.isLastColumnFocused();
    }

    public static int getKeyBoardType() {
        // Before any keyboard is built, the fallback type 9 is returned.
        if (keyboardHelper != null) {
            return keyboardHelper.getKeyboardType();
        } else {
            return 9;
        }
    }

    /**
     * Formats only the minute field, 00 to 59, of an epoch-millisecond value in the default time
     * zone; for example, 5400000 ms is 01:30 UTC and gives "30" in any zone with a whole-hour
     * offset.
     */
    public static final String getMinites(long value) {
        SimpleDateFormat format = new SimpleDateFormat("mm");
        Date date = null;
        date = new Date(value);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return format.format(date);

    }

    public static String encode(String str) {
        try {
            // Form-style UTF-8 encoding, so a space becomes '+'; if the encoding exception is
            // thrown, the input is returned unchanged.
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    /**
     * Formats epoch milliseconds as a two-digit day, the short month name and a four-digit year,
     * in the default locale.
     */
    public static String getDateFormat(Long date) {
        String output = "";
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            output = sdf.format(date);
        } else {
            // With a null date, concatenation turns the empty string into the text "null".
            output += date;
        }
        return output;
    }
}
