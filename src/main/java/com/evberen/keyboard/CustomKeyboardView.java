/*
 * Draws an Android Keyboard's keys as a vertical RecyclerView of rows for D-pad navigation, where
 * each row is a horizontal RecyclerView of key views. loadKeyboard stores the keys and the type,
 * and initializeRows sets the row count. Each row that KeyboardAdapter binds asks getRowKeys for
 * its slice of mKeys, and a nested KeyAdapter turns that slice into key views. Centre or Enter on
 * a key either passes the key to the OnKeyClickListener or, for a modifier key, runs a toggle that
 * relabels the key views already on screen. All these steps share the startIndex/endIndex window,
 * the years array and the case, special and numeric flags.
 */
package com.evberen.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

class CustomKeyboardView extends RecyclerView {

    private final String TAG = CustomKeyboardView.class.getSimpleName();


    /**
     * Stacks the rows vertically. The toggle methods also read row views through this manager with
     * getChildAt, so they can only reach rows that are currently laid out.
     */
    private LinearLayoutManager linearLayoutManager;

    private Context mContext;
    /**
     * Item count of the outer adapter, set for each keyboard type by initializeRows. It stays at
     * its last value for a type that initializeRows does not list, and that value is 0 on the
     * first load.
     */
    private int ROWS = 0;
    /**
     * This is the window getRowKeys last sliced. The toggles overwrite it too.
     */
    private int startIndex, endIndex = 0;
    private Keyboard mKeyboard;
    /**
     * Every key of the loaded Keyboard, in XML order. getRowKeys cuts rows out of it with fixed
     * bounds for each type, so the XML must hold enough keys for those bounds or subList throws.
     */
    private List<Keyboard.Key> mKeys;
    /**
     * Alternate label source swapped onto existing key views by the toggles. initializeRows loads
     * it only for the QWERTY, email and search-without-number-keys types, and it stays null for
     * the others.
     */
    private List<Keyboard.Key> mSpecialKeys;
    /**
     * Letter labels for row 0 of the search type without number keys. The toggles use it to switch
     * back from the numeric or special sets.
     */
    private List<Keyboard.Key> mSearchCharKeys;
    /**
     * Numeric labels for the same row 0. Its entries with code KEY_CODE_EMPTY are hidden when this
     * set is shown.
     */
    private List<Keyboard.Key> mNumericKeys;
    private List<Keyboard.Key> mCharKeys;
    private List<Keyboard.Key> mModifierKeys;
    private Resources resources;
    private int keyboardType = 0;
    /**
     * Years for the three keys of the year row that getRowKeys sliced last. getRowKeys refills it,
     * and onBindViewHolder reads it by key position.
     */
    int[] years = new int[3];
    private int currentYear;
    /**
     * True after toggleKeyCase has upper-cased the labels. setUpperCaseKeys compares against this
     * flag to decide whether a toggle is needed.
     */
    private boolean areKeysCapital = false;
    /**
     * Several toggles share this flag, so it records which label set is showing rather than
     * belonging to one method.
     */
    private boolean areKeysSpecial = false;
    /**
     * Together with areKeysSpecial, this picks the next state in the three-way cycle of
     * toggleNumericSpecialAndAlphabetKeys and in the two-way switch of
     * toggleNumericAndAlphabetKeys.
     */
    private boolean areKeysNumeric = false;

    /**
     * The outer rows view, taken from the parent in onCreateViewHolder. Key listeners use it to
     * move focus between rows, so it is null until the first row has been created.
     */
    private RecyclerView mRecyclerView;

    private boolean isKeyPressed = false;

    /**
     * Drawable resource ids for a key at rest and while pressed. Binding applies keyDrawable only
     * when it is above 0, but the key listener applies both ids with no check.
     */
    private int keyDrawable, keyPressDrawable;
    /**
     * Color resource ids for labels and icon tint. A value of 0 or below leaves the colors from
     * the layout in place.
     */
    private int keyLabelDefaultTextColor, keyLabelFocusedTextColor;

    private KeyboardAdapter keyboardAdapter;

    /**
     * Receives every non-modifier key press. When it is null, such a press only changes the key's
     * background.
     */
    private KeyboardHelper.OnKeyClickListener onKeyClickListener;

    /**
     * Updated each time a key gains focus, but only for the vertical search, email, numeric and
     * QWERTY types. isFocusAtFirstColumn and isFocusAtLastColumn report these values.
     */
    private boolean isFocusedFirstColumn, isFocusedLastColumn = false;

    /**
     * Sets the default key drawables and the vertical layout manager. The keys arrive later
     * through loadKeyboard, so no adapter is attached until then.
     */
    CustomKeyboardView(Context context, KeyboardHelper.OnKeyClickListener mCallBack) {
        super(context);

        mContext = context;
        resources = getResources();

        keyDrawable = R.drawable.tv_key_board_key_background;
        keyPressDrawable = R.drawable.key_press_gradient;

        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        try {
            onKeyClickListener = mCallBack;
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

        setLayoutManager(linearLayoutManager);
    }

    /**
     * Key views read these ids when they are bound and when they are pressed. Views that are
     * already bound keep their old background until they rebind or are pressed.
     */
    void setKeyDrawable(int keyDrawable, int keyPressDrawable) {

        this.keyDrawable = keyDrawable;
        this.keyPressDrawable = keyPressDrawable;

    }

    /**
     * These are color resource ids, read on every bind and on every focus change.
     */
    void setKeyLabelTextColor(int labelDefaultTextColor, int labelFocusTextColor) {
        keyLabelDefaultTextColor = labelDefaultTextColor;
        keyLabelFocusedTextColor = labelFocusTextColor;
    }

    /**
     * Call setKeyDrawable and setKeyLabelTextColor before this, because rows read those values
     * when they are bound. For type 5 the current year is read once here, and each row's years
     * are counted from it. Returns this so calls can be chained.
     */
    CustomKeyboardView loadKeyboard(int keyboardType, Keyboard keyboard) {

        this.mKeyboard = keyboard;
        this.keyboardType = keyboardType;

        // Rows are cut from this list in its order, so key order in the XML decides row contents.
        mKeys = keyboard.getKeys();
        if (keyboardType == KeyboardHelper.KB_YEAR) {
            // year keys are numbered starting from the current year
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            currentYear = cal.get(Calendar.YEAR);
        }

        // ROWS must be set before the adapter is attached, because the adapter reports ROWS as its
        // item count.
        initializeRows();
        // A new adapter is made on each call, so reloading rebinds every row from the new keys.
        keyboardAdapter = new KeyboardAdapter(mContext);
        setAdapter(keyboardAdapter);

        return this;

    }


    /**
     * Sets ROWS and the first slice window for the type, and loads the alternate key sets that the
     * toggles swap in. QWERTY and email get special and character sets. The search type without
     * number keys gets search characters, numeric keys and single-row special keys. The other
     * types load nothing extra.
     */
    private void initializeRows() {

        switch (keyboardType) {

            case KeyboardHelper.KB_NUMERIC:
                startIndex = 0;
                endIndex = 3;
                ROWS = 4;

                break;

            case KeyboardHelper.KB_QWERTY:
                startIndex = 0;
                endIndex = 10;
                ROWS = 5;

                Keyboard key = new Keyboard(mContext, R.xml.special_character_keys);
                mSpecialKeys = key.getKeys();

                key = new Keyboard(mContext, R.xml.character_keys);
                mCharKeys = key.getKeys();

                break;

            case KeyboardHelper.KB_EMAIL:
                startIndex = 0;
                endIndex = 10;
                ROWS = 6;

                key = new Keyboard(mContext, R.xml.special_character_keys);
                mSpecialKeys = key.getKeys();

                key = new Keyboard(mContext, R.xml.character_keys);
                mCharKeys = key.getKeys();


                break;

            case KeyboardHelper.KB_MONTH:
                startIndex = 0;
                endIndex = 3;
                ROWS = 4;

                break;

            case KeyboardHelper.KB_YEAR:
                startIndex = 0;
                endIndex = 3;
                ROWS = 4;

                break;

            case KeyboardHelper.KB_SEARCH:
                startIndex = 0;
                endIndex = 19;
                ROWS = 3;

                break;

            case KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS:
                startIndex = 0;
                endIndex = 26;
                ROWS = 2;

                key = new Keyboard(mContext, R.xml.search_character_keys);
                mSearchCharKeys = key.getKeys();

                key = new Keyboard(mContext, R.xml.numeric_character_keys);
                mNumericKeys = key.getKeys();

                key = new Keyboard(mContext, R.xml.special_character_singlerow_keys);
                mSpecialKeys = key.getKeys();

                break;

            case KeyboardHelper.KB_SEARCH_VERTICAL:
                startIndex = 0;
                endIndex = 6;
                ROWS = 7;

                break;

            // An unlisted type leaves ROWS and the window as they were.
            default:
                break;
        }

    }

    /**
     * Each call sets startIndex and endIndex from position, returns that window of mKeys and then
     * moves startIndex and endIndex forward. A row gets the same slice however often it is bound.
     */
    private List<Keyboard.Key> getRowKeys(int position) {

        // Stays null for a type that the switch does not list, and the row's KeyAdapter then calls
        // size() on that null.
        List<Keyboard.Key> rowKeys = null;

        switch (keyboardType) {

            case KeyboardHelper.KB_NUMERIC:
                // Rows hold three keys each, so position 2 gives keys 6 to 8. The last row,
                // position 3, takes key 9 to the end, so it can hold more or fewer than three
                // keys.
                startIndex = position * 3;
                endIndex = startIndex + 3;

                if (position < 3) {
                    rowKeys = mKeys.subList(startIndex, endIndex);
                } else {
                    rowKeys = mKeys.subList(startIndex, mKeys.size());
                }

                startIndex = endIndex;
                endIndex += 3;

                break;

            case KeyboardHelper.KB_QWERTY:
                // Rows 0 to 2 take ten keys each (0-9, 10-19, 20-29), row 3 takes the nine keys
                // 30-38, and row 4 takes key 39 to the end of mKeys.
                startIndex = position * 10;
                endIndex = startIndex + 10;

                if (position < 3) {
                    rowKeys = mKeys.subList(startIndex, endIndex);

                } else if (position == 3) {
                    rowKeys = mKeys.subList(30, 30 + 9);

                } else if (position == 4) {
                    rowKeys = mKeys.subList(30 + 9, mKeys.size());
                }

                startIndex = endIndex;
                endIndex += 10;

                break;

            case KeyboardHelper.KB_EMAIL:
                // Rows 0 to 3 split like QWERTY. Row 4 is the three keys 39-41 and row 5 runs from
                // key 42 to the end, so the XML needs at least 42 keys.
                startIndex = position * 10;
                endIndex = startIndex + 10;

                if (position < 3) {
                    rowKeys = mKeys.subList(startIndex, endIndex);
                } else if (position == 3) {
                    rowKeys = mKeys.subList(30, 30 + 9);
                }  else if (position == 4) {
                    rowKeys = mKeys.subList(30 + 9, 30 + 9 + 3);
                } else if (position == 5) {
                    rowKeys = mKeys.subList(30 + 9 + 3, mKeys.size());
                }

                startIndex = endIndex;
                endIndex += 10;

                break;

            case KeyboardHelper.KB_MONTH:
                // Fixed rows of three with no remainder row. With ROWS at 4 the last row is keys
                // 9-11, so the keyboard needs at least 12 keys.
                startIndex = position * 3;
                endIndex = startIndex + 3;

                rowKeys = mKeys.subList(startIndex, endIndex);

                startIndex = endIndex;
                endIndex += 3;

                break;

            // This also refills years with the three years for this row. With current year Y,
            // row 0 shows Y to Y+2 and row 1 shows Y+3 to Y+5.
            case KeyboardHelper.KB_YEAR:
                // Same fixed rows of three as the month type: position 3 reads keys 9-11.
                startIndex = position * 3;
                endIndex = startIndex + 3;

                rowKeys = mKeys.subList(startIndex, endIndex);

                startIndex = endIndex;
                endIndex += 3;

                for (int i = 0; i < years.length; i++) {
                    years[i] = currentYear + position * 3 + i;
                }

                break;

            case KeyboardHelper.KB_SEARCH:
                // Row 0 is keys 0-18, row 1 is keys 19-37, and row 2 runs from key 38 to the end
                // of mKeys.
                startIndex = position * 19;
                endIndex = position < 2 ? startIndex + 19 : mKeys.size();

                rowKeys = mKeys.subList(startIndex, endIndex);

                startIndex = endIndex;
                endIndex += 19;
                // After row 1 the forward window becomes 38 to the end, which are the same bounds
                // that row 2 slices.
                if (position == 1) {
                    endIndex = mKeys.size();
                }

                break;

            case KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS:
                // Two rows: the first 26 keys, then every key from 26 on. The toggles relabel only
                // the first 26 key views of row 0.
                startIndex = position == 0 ? 0 : 26;
                endIndex = position == 0 ? 26 : mKeys.size();

                rowKeys = mKeys.subList(startIndex, endIndex);

                startIndex = endIndex;
                endIndex = mKeys.size();

                break;
            case KeyboardHelper.KB_SEARCH_VERTICAL:
                // Six keys per row over seven rows. Row 6 starts at key 36 and takes the rest of
                // mKeys.
                startIndex = position * 6;
                endIndex = startIndex + 6;

                if (position == 6) {
                    rowKeys = mKeys.subList(startIndex, mKeys.size());
                } else {
                    rowKeys = mKeys.subList(startIndex, endIndex);
                }
                startIndex = endIndex;
                endIndex += 6;

                break;
            default:
                break;
        }

        return rowKeys;
    }

    /**
     * Outer adapter with one item per row. Each item holds its own horizontal RecyclerView, whose
     * KeyAdapter is rebuilt on every bind.
     */
    private class KeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context mContext;

        KeyboardAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemCount() {
            // Reads ROWS at call time, so it reflects what initializeRows set for the current
            // type.
            return ROWS;
        }

        class KeyboardViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView keyboardRow;

            KeyboardViewHolder(View itemView) {
                super(itemView);

                keyboardRow = itemView.findViewById(R.id.keyboardRow);
                keyboardRow.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_keyboard_row, parent, false);
            // Records the outer RecyclerView so key listeners can move focus across rows.
            mRecyclerView = (RecyclerView) parent;
            return new KeyboardViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            KeyboardViewHolder _holder = (KeyboardViewHolder) holder;
            // Each bind slices mKeys again and passes the row position, so the key views know
            // their row for focus moves.
            KeyAdapter keyAdapter = new KeyAdapter(getRowKeys(position), position);
            _holder.keyboardRow.setAdapter(keyAdapter);
        }

        /**
         * Adapter for one row's keys. It keeps the slice, and the row index that the
         * focus-wrapping code needs.
         */
        private class KeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            private List<Keyboard.Key> rowKeys;
            private int rowPosition;

            KeyAdapter(List<Keyboard.Key> rowKeys, int rowPosition) {
                this.rowPosition = rowPosition;
                this.rowKeys = rowKeys;
            }

            @Override
            public int getItemCount() {
                return rowKeys.size();
            }

            /**
             * Holds the views of one key and installs the press and row-wrapping handler once per
             * created view.
             */
            class KeyViewHolder extends RecyclerView.ViewHolder {

                private RelativeLayout key_layout;
                private AppCompatImageView keyIcon;
                private TextView keyLabel, keySupportLabel;

                KeyViewHolder(final View itemView) {

                    super(itemView);

                    key_layout = itemView.findViewById(R.id.key_layout);
                    keyIcon = itemView.findViewById(R.id.keyIcon);
                    keyLabel = itemView.findViewById(R.id.keyLabel);
                    keySupportLabel = itemView.findViewById(R.id.keySupportLabel);

                    // Handles every key event on the key view. It returns true only when it moves
                    // focus to another row, so in every other case the event also goes on to the
                    // view's default handling.
                    itemView.setOnKeyListener((view, i, keyEvent) -> {

                        // Any key code other than centre or Enter goes to the row-wrapping branch,
                        // while centre and Enter act as a press.
                        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                            // Wrapping is off unless KeyboardHelper.IS_KEYBOARD_NEXT_FOCUS is set,
                            // and it never applies to the vertical search type.
                            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyboardHelper.IS_KEYBOARD_NEXT_FOCUS &&
                                    keyboardType != KeyboardHelper.KB_SEARCH_VERTICAL) {
                                // Right on the last key of a row that has a row below requests
                                // focus on that next row's view. Example: in a 10-key row, the key
                                // at index 9 moves to row rowPosition + 1.
                                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && getAbsoluteAdapterPosition() == rowKeys.size() - 1 && (rowPosition + 1 < mRecyclerView.getAdapter().getItemCount())) {
                                    mRecyclerView.getChildAt(rowPosition + 1).requestFocus();
                                    return true;
                                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && getAbsoluteAdapterPosition() == 0 && rowPosition != 0) {
                                    // Left on the first key of any row but the first focuses the
                                    // last laid-out key of the row above. Row indexes are used as
                                    // child indexes, and the cast needs each row item view to be a
                                    // RecyclerView. If that row has no key views, the event is
                                    // left unhandled.
                                    RecyclerView recyclerView = (RecyclerView) mRecyclerView.getChildAt(rowPosition - 1);
                                    if (recyclerView.getChildCount() != 0) {
                                        recyclerView.getChildAt(recyclerView.getChildCount() - 1).requestFocus();
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            }

                        } else {

                            // Index of this key within the row's slice.
                            Keyboard.Key key = rowKeys.get(getAdapterPosition());

                            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                                // The pressed look lasts until the matching non-down event, which
                                // restores keyDrawable in the else branch below.
                                itemView.setBackground(getResources().getDrawable(keyPressDrawable));

                                // Copies the shown text into the Key, so the listener gets what is
                                // on screen, such as a case-toggled letter, a swapped label or a
                                // year. The Key object belongs to mKeys, so a later rebind shows
                                // this text too.
                                if (key.icon == null) {
                                    key.label = keyLabel.getText();
                                }

                                // Modifier keys never reach onKeyClickListener. Their first code
                                // picks which toggle runs, and a modifier with none of the listed
                                // codes does nothing.
                                if (key.modifier) {

                                    if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                                        toggleKeyCase();

                                    } else if (key.codes[0] == KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER) {

                                        // The pressed key's label view is passed so that the
                                        // toggle can rename it.
                                        toggleSpecialCase(keyLabel);

                                    } else if (key.codes[0] == 7) {

                                        toggleSpecialCase(keyLabel);

                                    } else if(key.codes[0] == KeyboardHelper.KEY_CODE_NUMERIC) {
                                        toggleNumericSpecialAndAlphabetKeys(keyLabel);

                                    }
                                } else {

                                    if (CustomKeyboardView.this.onKeyClickListener != null) {
                                        CustomKeyboardView.this.onKeyClickListener.onKeyClick(key);
                                    }
                                }

                            } else {
                                // Any non-down action, normally key-up, restores the resting
                                // drawable.
                                itemView.setBackground(resources.getDrawable(keyDrawable));
                            }
                        }

                        return false;
                    });

                    itemView.setOnFocusChangeListener((view, isHovered) -> {
                        if (keyboardType == KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS) {
                            if (isHovered) {
                                ViewCompat.setElevation(itemView, 1);
                                view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
                            } else {
                                view.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
                                ViewCompat.setElevation(itemView, 0);
                            }
                        }
                    });

                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_key, parent, false);
                return new KeyViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                // Focusability and visibility are reset first because views are recycled, and an
                // earlier bind may have hidden this view as a placeholder.
                KeyViewHolder _holder = (KeyViewHolder) holder;

                _holder.itemView.setFocusable(true);
                _holder.itemView.setFocusableInTouchMode(true);
                _holder.itemView.setVisibility(View.VISIBLE);

                Keyboard.Key key = rowKeys.get(position);
                // An icon key with a label uses that label as a drawable resource name in this
                // package. An icon key without a label shows the Keyboard's own icon as its
                // background.
                if (key.icon != null) {
                    if (key.label != null && key.label.length() > 0) {
                        _holder.keyIcon.setImageResource(getResources().getIdentifier(key.label.toString(), "drawable", getContext().getPackageName()));
                    } else {
                        _holder.keyIcon.setBackgroundDrawable(key.icon);
                    }
                    _holder.keyIcon.setVisibility(View.VISIBLE);
                } else {
                    // Year keys ignore the XML label and show years[position] from the shared
                    // array. That array holds the years of the row that getRowKeys sliced most
                    // recently.
                    if (keyboardType == KeyboardHelper.KB_YEAR) {
                        _holder.keyLabel.setText("" + years[position]);
                    } else {
                        _holder.keyLabel.setText(key.label);
                    }
                    _holder.keyIcon.setVisibility(View.GONE);
                }

                // For email, only the three KeyboardHelper codes checked here get the
                // key_label_size text size, applied in pixels from the dimension.
                if (keyboardType == KeyboardHelper.KB_EMAIL) {
                    if (key.codes[0] == KeyboardHelper.KEY_CODE_GMAIL_DOT_COM ||
                            key.codes[0] == KeyboardHelper.KEY_CODE_YAHOO_DOT_COM ||
                            key.codes[0] == KeyboardHelper.KEY_CODE_HOTMAIL_DOT_COM) {
                        _holder.keyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.key_label_size));

                    }
                } else if (keyboardType == KeyboardHelper.KB_MONTH) {
                    // Month keys show their Key.text in the support label, which is made visible
                    // only for this type.
                    _holder.keySupportLabel.setText(key.text);
                    _holder.keySupportLabel.setVisibility(View.VISIBLE);
                } else if (keyboardType == KeyboardHelper.KB_SEARCH || keyboardType == KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS) {

                    // placeholder keys are hidden and skipped by focus
                    if (key.codes[0] == KeyboardHelper.KEY_CODE_EMPTY) {
                        _holder.itemView.setFocusable(false);
                        _holder.itemView.setFocusableInTouchMode(false);
                        _holder.itemView.setVisibility(View.INVISIBLE);
                    }
                }

                // Key size and gap come straight from the Keyboard XML in pixels, and the gap is
                // used as the margin on all four sides.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(key.width, key.height);
                params.setMargins(key.gap, key.gap, key.gap, key.gap);
                _holder.key_layout.setLayoutParams(params);

                // A resource id of 0 means unset, so the layout's own background stays.
                if (keyDrawable > 0) {
                    _holder.key_layout.setBackground(resources.getDrawable(keyDrawable));
                }

                if (keyLabelDefaultTextColor > 0) {
                    _holder.keyLabel.setTextColor(resources.getColor(keyLabelDefaultTextColor));
                    _holder.keySupportLabel.setTextColor(resources.getColor(keyLabelDefaultTextColor));
                    // Icons are tinted only when the icon view is visible, which is the case only
                    // for icon keys.
                    if (_holder.keyIcon.getVisibility() == VISIBLE) {
                        _holder.keyIcon.setColorFilter(resources.getColor(keyLabelDefaultTextColor));
                    }
                }

                // Set on every bind, so a recycled view gets a listener that uses this holder. On
                // focus gain it may scale the key, applies the focus color and records the column.
                // On focus loss it undoes the scale and restores the default color.
                _holder.itemView.setOnFocusChangeListener((view, isHovered) -> {

                    if (isHovered) {
                        if (keyboardType == KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS) {
                            ViewCompat.setElevation(view, 1);
                            view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
                        }

                        if (keyLabelFocusedTextColor > 0) {
                            _holder.keyLabel.setTextColor(resources.getColor(keyLabelFocusedTextColor));
                            _holder.keySupportLabel.setTextColor(resources.getColor(keyLabelFocusedTextColor));
                            if (_holder.keyIcon.getVisibility() == VISIBLE) {
                                _holder.keyIcon.setColorFilter(resources.getColor(keyLabelFocusedTextColor));
                            }
                        }

                        if (keyboardType == KeyboardHelper.KB_SEARCH_VERTICAL || keyboardType == KeyboardHelper.KB_EMAIL ||
                                keyboardType == KeyboardHelper.KB_NUMERIC || keyboardType == KeyboardHelper.KB_QWERTY) {

                            // Example: focusing index 0 of a row sets isFocusedFirstColumn, and in
                            // a 9-key row index 8 sets isFocusedLastColumn. Each focus gain
                            // overwrites both flags, so they describe the most recently focused
                            // key.
                            isFocusedFirstColumn = _holder.getAbsoluteAdapterPosition() == 0;
                        }


                        if (keyboardType == KeyboardHelper.KB_SEARCH_VERTICAL || keyboardType == KeyboardHelper.KB_EMAIL ||
                                keyboardType == KeyboardHelper.KB_NUMERIC || keyboardType == KeyboardHelper.KB_QWERTY) {

                            isFocusedLastColumn = _holder.getAbsoluteAdapterPosition() + 1 == rowKeys.size();
                        }

                    } else {
                        if (keyboardType == KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS) {
                            view.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
                            ViewCompat.setElevation(view, 0);
                        }
                        if (keyLabelDefaultTextColor > 0) {
                            _holder.keyLabel.setTextColor(resources.getColor(keyLabelDefaultTextColor));
                            _holder.keySupportLabel.setTextColor(resources.getColor(keyLabelDefaultTextColor));
                            if (_holder.keyIcon.getVisibility() == VISIBLE) {
                                _holder.keyIcon.setColorFilter(resources.getColor(keyLabelDefaultTextColor));
                            }
                        }
                    }
                });

            }

        }
    }


    /**
     * Whether the focused key is in the first column of its row, for keyboard types that track it.
     */
    boolean isFocusAtFirstColumn() {
        // A keyboardType of 0 reports false, as does any type outside the four that track columns.
        if (keyboardType != 0) {
            if (keyboardType == KeyboardHelper.KB_SEARCH_VERTICAL || keyboardType == KeyboardHelper.KB_EMAIL ||
                    keyboardType == KeyboardHelper.KB_NUMERIC || keyboardType == KeyboardHelper.KB_QWERTY)
                return isFocusedFirstColumn;
        }
        return false;
    }

    /**
     * Whether the focused key is in the last column of its row, for keyboard types that track it.
     */
    boolean isFocusAtLastColumn() {
        if (keyboardType != 0) {
            if (keyboardType == KeyboardHelper.KB_SEARCH_VERTICAL || keyboardType == KeyboardHelper.KB_EMAIL ||
                    keyboardType == KeyboardHelper.KB_NUMERIC || keyboardType == KeyboardHelper.KB_QWERTY)
                return isFocusedLastColumn;
        }
        return false;
    }

    /**
     * Flips the letter case on the key views of rows 1 to 3 only, using the text each label shows
     * now, then flips areKeysCapital. Rows are reached through linearLayoutManager.getChildAt. An
     * exception is printed and leaves areKeysCapital as it was, even if some labels have already
     * changed.
     */
    private void toggleKeyCase() {

        try {

            // Does nothing before loadKeyboard has set an adapter.
            if (keyboardAdapter != null) {
                for (int i = 1; i < 4; i++) {

                    LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(i))).getLayoutManager());
                    // The loop bound is the row adapter's item count while children are fetched by
                    // index, and these match only when the whole row is laid out.
                    for (int j = 0; j < manager.getItemCount(); j++) {

                        TextView c = manager.getChildAt(j).findViewById(R.id.keyLabel);
                        if (!areKeysCapital) {
                            c.setText(c.getText().toString().toUpperCase());
                        } else {
                            c.setText(c.getText().toString().toLowerCase());
                        }
                    }
                }
                areKeysCapital = areKeysCapital ? false : true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the case only when the letters are not already in the asked case.
     */
    void setUpperCaseKeys(boolean upperCase) {
        if (areKeysCapital != upperCase) {
            toggleKeyCase();
        }
    }

    /**
     * Swaps the labels of the first four rows between mCharKeys and mSpecialKeys, for QWERTY,
     * email and the search type without number keys. The pressed key c is renamed to name the
     * other set. Rows 0 to 2 take ten labels each (row 1 reads 10-19), and row 3 takes index 30 to
     * the end. Only the label text changes, and the shared window is left at row 3's bounds.
     */
    private void toggleSpecialCase(TextView c) {

        try {
            if (keyboardAdapter != null && mSpecialKeys != null &&
                    (keyboardType == KeyboardHelper.KB_EMAIL || keyboardType == KeyboardHelper.KB_QWERTY || keyboardType == KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS)) {

                startIndex = 0;
                endIndex = 10;

                if (areKeysSpecial) {
                    c.setText("!#$");
                    for (int i = 0; i < 4; i++) {
                        LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(i))).getLayoutManager());

                        List<Keyboard.Key> keys = mCharKeys.subList(startIndex, endIndex);

                        for (int j = 0; j < manager.getItemCount(); j++) {

                            TextView _c = manager.getChildAt(j).findViewById(R.id.keyLabel);
                            _c.setText(keys.get(j).label);

                        }

                        // After row 2 the end of the window becomes mSpecialKeys.size(), also when
                        // labels are read from mCharKeys.
                        if (i == 2) {
                            startIndex = endIndex;
                            endIndex = mSpecialKeys.size();
                        } else {
                            startIndex = endIndex;
                            endIndex += 10;
                        }
                    }

                    areKeysSpecial = false;

                } else if (!areKeysSpecial) {
                    c.setText("abc");
                    for (int i = 0; i < 4; i++) {
                        LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(i))).getLayoutManager());
                        List<Keyboard.Key> keys = mSpecialKeys.subList(startIndex, endIndex);

                        for (int j = 0; j < manager.getItemCount(); j++) {

                            TextView _c = manager.getChildAt(j).findViewById(R.id.keyLabel);
                            if (!areKeysSpecial) {
                                _c.setText(keys.get(j).label);
                            } else {
                                _c.setText(_c.getText().toString().toLowerCase());
                            }

                        }

                        if (i == 2) {
                            startIndex = endIndex;
                            endIndex = mSpecialKeys.size();
                        } else {
                            startIndex = endIndex;
                            endIndex += 10;
                        }
                    }
                    areKeysSpecial = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the first 26 key views of row 0 between the search characters and the numeric set,
     * then flips areKeysSpecial. Showing the numeric set hides and unfocuses keys whose code is
     * KEY_CODE_EMPTY. Switching back makes every key in the row visible and focusable again.
     */
    private void toggleSearchSpecialCase(TextView c) {

        try {
            if (keyboardAdapter != null && mSpecialKeys != null &&
                    keyboardType == KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS) {

                startIndex = 0;
                endIndex = 26;

                if (areKeysSpecial) {
                    c.setText("!#$");
                    LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(0))).getLayoutManager());
                    List<Keyboard.Key> keys = mSearchCharKeys.subList(startIndex, endIndex);

                    for (int j = 0; j < manager.getItemCount(); j++) {

                        View itemView = manager.getChildAt(j);

                        TextView _c = itemView.findViewById(R.id.keyLabel);
                        _c.setText(keys.get(j).label);

                        itemView.setFocusable(true);
                        itemView.setFocusableInTouchMode(true);
                        itemView.setVisibility(View.VISIBLE);
                    }

                    areKeysSpecial = false;

                } else if (!areKeysSpecial) {
                    c.setText("abc");
                    LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(0))).getLayoutManager());
                    List<Keyboard.Key> keys = mNumericKeys.subList(startIndex, endIndex);

                    for (int j = 0; j < manager.getItemCount(); j++) {

                        View itemView = manager.getChildAt(j);
                        TextView _c = itemView.findViewById(R.id.keyLabel);
                        _c.setText(keys.get(j).label);
                        if (keys.get(j).codes[0] == KeyboardHelper.KEY_CODE_EMPTY) {
                            itemView.setFocusable(false);
                            itemView.setFocusableInTouchMode(false);
                            itemView.setVisibility(View.INVISIBLE);
                        }
                    }

                    areKeysSpecial = true;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycles row 0 through three label sets using both flags. With both flags false it shows
     * mNumericKeys and sets areKeysSpecial. Next it shows mSpecialKeys, clearing areKeysSpecial
     * and setting areKeysNumeric. Then it shows mSearchCharKeys and clears areKeysNumeric, which
     * returns to the start. Each step relabels the first 26 key views. Only the numeric step hides
     * KEY_CODE_EMPTY placeholders, and the other two restore visibility and focus.
     */
    private void toggleNumericSpecialAndAlphabetKeys(TextView c) {

        try {
            if (keyboardAdapter != null && mNumericKeys != null &&
                    keyboardType == KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS) {

                startIndex = 0;
                endIndex = 26;

                // On this step c is renamed abc, on the next 123, and on the numeric step !#$.
                if (areKeysSpecial) {
                    c.setText("abc");
                    LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(0))).getLayoutManager());
                    List<Keyboard.Key> keys = mSpecialKeys.subList(startIndex, endIndex);

                    for (int j = 0; j < manager.getItemCount(); j++) {

                        View itemView = manager.getChildAt(j);

                        TextView _c = itemView.findViewById(R.id.keyLabel);
                        _c.setText(keys.get(j).label);

                        itemView.setFocusable(true);
                        itemView.setFocusableInTouchMode(true);
                        itemView.setVisibility(View.VISIBLE);
                    }

                    areKeysSpecial = false;
                    areKeysNumeric = true;

                } else if (areKeysNumeric) {
                    c.setText("123");
                    LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(0))).getLayoutManager());
                    List<Keyboard.Key> keys = mSearchCharKeys.subList(startIndex, endIndex);

                    for (int j = 0; j < manager.getItemCount(); j++) {

                        View itemView = manager.getChildAt(j);

                        TextView _c = itemView.findViewById(R.id.keyLabel);
                        _c.setText(keys.get(j).label);

                        itemView.setFocusable(true);
                        itemView.setFocusableInTouchMode(true);
                        itemView.setVisibility(View.VISIBLE);
                    }

                    areKeysNumeric = false;

                } else {
                    c.setText("!#$");
                    LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(0))).getLayoutManager());
                    List<Keyboard.Key> keys = mNumericKeys.subList(startIndex, endIndex);

                    for (int j = 0; j < manager.getItemCount(); j++) {

                        View itemView = manager.getChildAt(j);
                        TextView _c = itemView.findViewById(R.id.keyLabel);
                        _c.setText(keys.get(j).label);
                        if (keys.get(j).codes[0] == KeyboardHelper.KEY_CODE_EMPTY) {
                            itemView.setFocusable(false);
                            itemView.setFocusableInTouchMode(false);
                            itemView.setVisibility(View.INVISIBLE);
                        }
                    }

                    areKeysSpecial = true;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-way switch of row 0 between mSearchCharKeys and mNumericKeys, driven by areKeysNumeric
     * alone. KEY_CODE_EMPTY placeholders are hidden on the numeric side and shown again on the
     * letter side.
     */
    private void toggleNumericAndAlphabetKeys(TextView c) {

        try {
            if (keyboardAdapter != null && mNumericKeys != null &&
                    keyboardType == KeyboardHelper.KB_SEARCH_WITHOUT_NUMBER_KEYS) {

                startIndex = 0;
                endIndex = 26;

                if (areKeysNumeric) {
                    c.setText("123");
                    LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(0))).getLayoutManager());
                    List<Keyboard.Key> keys = mSearchCharKeys.subList(startIndex, endIndex);

                    for (int j = 0; j < manager.getItemCount(); j++) {

                        View itemView = manager.getChildAt(j);

                        TextView _c = itemView.findViewById(R.id.keyLabel);
                        _c.setText(keys.get(j).label);

                        itemView.setFocusable(true);
                        itemView.setFocusableInTouchMode(true);
                        itemView.setVisibility(View.VISIBLE);
                    }

                    areKeysNumeric = false;

                } else {
                    c.setText("abc");
                    LinearLayoutManager manager = ((LinearLayoutManager) ((RecyclerView) (linearLayoutManager.getChildAt(0))).getLayoutManager());
                    List<Keyboard.Key> keys = mNumericKeys.subList(startIndex, endIndex);

                    for (int j = 0; j < manager.getItemCount(); j++) {

                        View itemView = manager.getChildAt(j);
                        TextView _c = itemView.findViewById(R.id.keyLabel);
                        _c.setText(keys.get(j).label);
                        if (keys.get(j).codes[0] == KeyboardHelper.KEY_CODE_EMPTY) {
                            itemView.setFocusable(false);
                            itemView.setFocusableInTouchMode(false);
                            itemView.setVisibility(View.INVISIBLE);
                        }
                    }

                    areKeysNumeric = true;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Changes only the type. ROWS, the key sets and the adapter stay as loadKeyboard left them,
     * while the listeners and bind code read the new value at once.
     */
    void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

}
