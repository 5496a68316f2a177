/*
 * Wraps a single CustomKeyboardView: the constructor builds it with the caller's key-click
 * listener, and the setters pass colours, drawables, type and letter case through to it.
 * requestKeyboard inflates a Keyboard layout from XML for a chosen type, hands it to that view and
 * returns the RecyclerView it gives back. Focus queries are forwarded to the same view, while the
 * next-row focus flag is a static field shared by every instance.
 */
package com.evberen.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import androidx.recyclerview.widget.RecyclerView;

public class KeyboardHelper {

    public final String TAG = KeyboardHelper.class.getSimpleName();

    /**
     * Keyboard type ids accepted by requestKeyboard; any other value falls back to QWERTY.
     */
    public static final int KB_NUMERIC = 1;
    public static final int KB_QWERTY = 2;
    public static final int KB_EMAIL = 3;
    public static final int KB_MONTH = 4;
    public static final int KB_YEAR = 5;
    public static final int KB_SEARCH = 6;         //With Number Keys
    public static final int KB_SEARCH_WITHOUT_NUMBER_KEYS = 7;
    public static final int KB_SEARCH_VERTICAL = 8;
    /**
     * Key codes compared against Keyboard.Key codes; space is the ASCII code 32, and capital case
     * uses -1, the value of Keyboard.KEYCODE_SHIFT.
     */
    public static final int KEY_CODE_DOT = 789789;
    public static final int KEY_CODE_AT_THE_RATE = 85245;
    public static final int KEY_CODE_DOT_COM = 456654;
    public static final int KEY_CODE_YAHOO_DOT_COM = 54319;
    public static final int KEY_CODE_GMAIL_DOT_COM = 54320;
    public static final int KEY_CODE_HOTMAIL_DOT_COM = 54321;
    public static final int KEY_CODE_NUMERIC = 123125;
    public static final int KEY_CODE_SPECIAL_CHARACTER = 123123;
    public static final int KEY_CODE_CAPITAL_CASE = -1;
    public static final int KEY_CODE_CLEAR = 123124;
    public static final int KEY_CODE_BACK_SPACE = -5;   //Keyboard.KEYCODE_DELETE
    public static final int KEY_CODE_SPACE = 32;
    static final int KEY_CODE_EMPTY = 540;

    /**
     * Static and public, so one value is shared across all helpers and can be written from
     * anywhere; isFocusNextRow sets it.
     */
    public static boolean IS_KEYBOARD_NEXT_FOCUS = false;

    private Context mContext;
    private CustomKeyboardView keyboardView;

    /**
     * Creates the one view that every later call configures and reuses; setHasFixedSize(true)
     * tells RecyclerView that adapter content changes do not alter its size, so it can skip a full
     * relayout.
     */
    public KeyboardHelper(Context context, OnKeyClickListener onKeyClickListener) {
        mContext = context;
        keyboardView = new CustomKeyboardView(context, onKeyClickListener);
        keyboardView.setHasFixedSize(true);
    }

    /**
     * A background id of zero or less is ignored together with the selected id, so passing 0
     * leaves the current drawables in place.
     */
    public void setKeySelector(int keyBackgroundDrawableId, int keySelectedDrawableId) {
        if (keyBackgroundDrawableId > 0) {
            keyboardView.setKeyDrawable(keyBackgroundDrawableId, keySelectedDrawableId);
        }
    }

    public void setKeyLabelTextColor(int defaultColorId, int selectedColorId) {
        keyboardView.setKeyLabelTextColor(defaultColorId, selectedColorId);
    }

    /**
     * Each call inflates a fresh Keyboard from XML; an unknown type, for example 0 or 9, reaches
     * default, loads keyboard_qwerty and passes KB_QWERTY to the view.
     */
    public RecyclerView requestKeyboard(int keyboardType) {
        RecyclerView kbView;
        Keyboard keyboard;
        switch (keyboardType) {
            case KB_NUMERIC:
                keyboard = new Keyboard(mContext, R.xml.keyboard_numeric);
                kbView = keyboardView.loadKeyboard(KB_NUMERIC, keyboard);
                break;
            case KB_QWERTY:
                keyboard = new Keyboard(mContext, R.xml.keyboard_qwerty);
                kbView = keyboardView.loadKeyboard(KB_QWERTY, keyboard);
                break;
            case KB_EMAIL:
                keyboard = new Keyboard(mContext, R.xml.keyboard_email);
                kbView = keyboardView.loadKeyboard(KB_EMAIL, keyboard);
                break;
            case KB_MONTH:
                keyboard = new Keyboard(mContext, R.xml.keyboard_month);
                kbView = keyboardView.loadKeyboard(KB_MONTH, keyboard);
                break;
            case KB_YEAR:
                keyboard = new Keyboard(mContext, R.xml.keyboard_month);
                kbView = keyboardView.loadKeyboard(KB_YEAR, keyboard);
                break;
            case KB_SEARCH:
                keyboard = new Keyboard(mContext, R.xml.keyboard_search);
                kbView = keyboardView.loadKeyboard(KB_SEARCH, keyboard);
                break;
            case KB_SEARCH_WITHOUT_NUMBER_KEYS:
                keyboard = new Keyboard(mContext, R.xml.keyboard_search_without_num_keys);
                kbView = keyboardView.loadKeyboard(KB_SEARCH_WITHOUT_NUMBER_KEYS, keyboard);
                break;
            case KB_SEARCH_VERTICAL:
                keyboard = new Keyboard(mContext, R.xml.keyboard_search_vertical);
                kbView = keyboardView.loadKeyboard(KB_SEARCH_VERTICAL, keyboard);
                break;
            default:
                keyboard = new Keyboard(mContext, R.xml.keyboard_qwerty);
                kbView = keyboardView.loadKeyboard(KB_QWERTY, keyboard);
                break;
        }

        return kbView;
    }

    public boolean isFirstColumnFocused() {
        return keyboardView.isFocusAtFirstColumn();
    }

    public boolean isLastColumnFocused() {
        return keyboardView.isFocusAtLastColumn();
    }

    /**
     * Despite the is-prefix this only writes the shared static flag and returns nothing.
     */
    public void isFocusNextRow(boolean isNextRowFocus) {
        IS_KEYBOARD_NEXT_FOCUS = isNextRowFocus;
    }

    /**
     * Supplied to the constructor and handed straight to CustomKeyboardView.
     */
    public interface OnKeyClickListener {
        void onKeyClick(Keyboard.Key key);
    }

    public void setKeyboardType(int keyboardType) {
        keyboardView.setKeyboardType(keyboardType);
    }

    public int getKeyboardType() { return keyboardView.getKeyboardType(); }

    /**
     * Shows the letter keys in upper case (true) or lower case (false), as the shift key does.
     */
    public void setUpperCaseKeyBoardView(boolean upperCase) {
        keyboardView.setUpperCaseKeys(upperCase);
    }

}
