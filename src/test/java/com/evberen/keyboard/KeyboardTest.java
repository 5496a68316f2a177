/*
 * Drives KeyboardHelper's keyboard view inside a real activity layout under Robolectric and
 * presses keys with focus plus D-pad centre events. For each test, show builds a fresh activity,
 * field and helper. It also wires a listener that edits the field and records each delivered key
 * code and text. The tests then read key labels, visibility and focus by row and column of the
 * nested RecyclerViews.
 */
package com.evberen.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The on-screen keyboard as the sign-in and search screens use it: its view in a layout, key presses edit a field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class KeyboardTest {

    private EditText field;
    /**
     * Holds the primary code of each key the helper passed to the listener, in order. Modifier and
     * mode keys that never reach the listener do not appear here.
     */
    private final List<Integer> delivered = new ArrayList<>();
    /**
     * Holds each delivered key's text, which for month keys is the two-digit month number.
     */
    private final List<CharSequence> texts = new ArrayList<>();
    private KeyboardHelper helper;

    /** Like the callers' onKeyClick: delete, space and clear by code, any other key appends its label. */
    private RecyclerView show(int type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        // Typed keys are appended by label, not by code. This is why a symbol key that keeps its
        // letter's code still types the symbol.
        helper = new KeyboardHelper(activity, key -> {
            delivered.add(key.codes[0]);
            texts.add(key.text);
            String s = field.getText().toString();
            if (key.codes[0] == Keyboard.KEYCODE_DELETE) field.setText(s.substring(0, s.length() - 1));
            else if (key.codes[0] == KeyboardHelper.KEY_CODE_CLEAR) field.setText("");
            else if (key.codes[0] == KeyboardHelper.KEY_CODE_SPACE) field.setText(s + " ");
            else field.setText(s + key.label);
        });
        RecyclerView keyboard = helper.requestKeyboard(type);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(field);
        root.addView(keyboard);
        activity.setContentView(root);
        // Runs pending main-thread work so the RecyclerViews lay out their rows and keys before
        // the tests index into them.
        shadowOf(Looper.getMainLooper()).idle();
        return keyboard;
    }

    private static View key(RecyclerView keyboard, int row, int col) {
        // Rows are the outer RecyclerView's children and keys are the inner RecyclerView's
        // children, so the indexes count laid-out child views.
        return ((RecyclerView) keyboard.getChildAt(row)).getChildAt(col);
    }

    private static String label(RecyclerView keyboard, int row, int col) {
        return ((TextView) key(keyboard, row, col).findViewById(R.id.keyLabel)).getText().toString();
    }

    private static void press(RecyclerView keyboard, int row, int col) {
        View key = key(keyboard, row, col);
        key.requestFocus();              // a key view group handles keys only while focused
        // Sends DPAD_CENTER down and then up, the pair a remote's OK key sends.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Test
    public void qwertyTypesIntoTheFieldWithShiftSpaceAndBackspace() {
        RecyclerView kb = show(KeyboardHelper.KB_QWERTY);
        press(kb, 1, 5);                 // y
        press(kb, 0, 0);                 // 1
        press(kb, 4, 0);                 // shift: modifier, upper-cases rows 1-3 only
        assertEquals("1", label(kb, 0, 0));
        assertEquals("Q", label(kb, 1, 0));
        press(kb, 2, 0);                 // A
        press(kb, 4, 2);                 // space
        press(kb, 4, 3);                 // backspace
        press(kb, 4, 3);
        // The presses typed y, 1, A and a space, and the two backspaces removed the space and the
        // A, leaving "y1".
        assertEquals("y1", field.getText().toString());
        press(kb, 4, 0);
        // A second shift press returns the letter rows to lower case.
        assertEquals("q", label(kb, 1, 0));
        assertFalse(delivered.contains(Keyboard.KEYCODE_SHIFT));
    }

    @Test
    public void specialToggleSwapsRowsZeroToThreeAndBack() {
        RecyclerView kb = show(KeyboardHelper.KB_EMAIL);
        press(kb, 5, 1);                 // !#$
        assertEquals("abc", label(kb, 5, 1));
        assertEquals("!", label(kb, 1, 0));
        assertEquals("/", label(kb, 3, 8));
        press(kb, 1, 1);                 // @ as typed from the shown label
        press(kb, 4, 1);                 // @gmail.com
        // One "@" comes from the symbol key and "@gmail.com" from the row 4 key, which is
        // delivered with its own code.
        assertEquals("@@gmail.com", field.getText().toString());
        press(kb, 5, 1);
        assertEquals("!#$", label(kb, 5, 1));
        assertEquals("q", label(kb, 1, 0));
        // the symbol key keeps the code of the letter key under it; callers type its label
        assertEquals(List.of((int) 'w', KeyboardHelper.KEY_CODE_GMAIL_DOT_COM), delivered);
    }

    @Test
    public void searchRowCyclesLettersDigitsSymbolsAndClears() {
        RecyclerView kb = show(KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS);
        press(kb, 1, 0);                 // 123 -> digits; the code 540 keys are hidden
        assertEquals("!#$", label(kb, 1, 0));
        // Hidden keys are also made unfocusable, so D-pad navigation skips them.
        assertEquals(View.INVISIBLE, key(kb, 0, 0).getVisibility());
        assertFalse(key(kb, 0, 0).isFocusable());
        press(kb, 0, 8);                 // 1
        assertEquals("1", field.getText().toString());
        press(kb, 1, 0);                 // -> symbols, every key shown again
        assertEquals("abc", label(kb, 1, 0));
        assertEquals("!", label(kb, 0, 0));
        assertEquals(View.VISIBLE, key(kb, 0, 0).getVisibility());
        press(kb, 1, 0);                 // -> letters
        assertEquals("123", label(kb, 1, 0));
        assertEquals("a", label(kb, 0, 0));
        // Row 1, column 3 is the clear key, which empties the field whatever it holds.
        press(kb, 1, 3);                 // clear
        assertEquals("", field.getText().toString());
    }

    @Test
    public void monthKeysShowAndSendTheMonthNumberYearKeysCountFromThisYear() {
        RecyclerView kb = show(KeyboardHelper.KB_MONTH);
        assertEquals("Feb", label(kb, 0, 1));
        // A month key shows the month name as its label and the two-digit number as its support
        // label, and a press sends that number as the key's text.
        assertEquals("02", ((TextView) key(kb, 0, 1).findViewById(R.id.keySupportLabel)).getText().toString());
        press(kb, 0, 1);
        assertEquals("02", texts.get(0));

        kb = show(KeyboardHelper.KB_YEAR);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(year), label(kb, 0, 0));
        // Row 1 is expected to begin three years after row 0, counting from the device calendar's
        // year at run time.
        assertEquals(String.valueOf(year + 3), label(kb, 1, 0));
        press(kb, 1, 0);
        assertEquals(String.valueOf(year + 3), field.getText().toString());
    }

    @Test
    public void rightOnTheLastKeyMovesToTheNextRowOnlyWhenWrappingIsOn() {
        RecyclerView kb = show(KeyboardHelper.KB_NUMERIC);
        helper.isFocusNextRow(false); // a static flag: screens run earlier in this JVM may have left it on
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(kb, 0, 2).requestFocus();
        assertTrue(helper.isLastColumnFocused());
        // With wrapping off, RIGHT on the row's last key is not handled by the key view, so the
        // dispatch returns false.
        assertFalse(key(kb, 0, 2).dispatchKeyEvent(right));
        helper.isFocusNextRow(true);
        try {
            assertTrue(key(kb, 0, 2).dispatchKeyEvent(right));
            // With wrapping on, the same key press is consumed and focus lands on the first key of
            // the next row.
            assertTrue(key(kb, 1, 0).hasFocus());
            assertTrue(helper.isFirstColumnFocused());
        } finally {
            // Turns the static flag off even when an assertion fails, so later tests in the JVM
            // see it off.
            helper.isFocusNextRow(false);
        }
    }
}
