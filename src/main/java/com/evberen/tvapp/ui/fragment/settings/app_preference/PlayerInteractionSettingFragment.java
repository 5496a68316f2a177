/*
 * Shows five player-interaction durations (3, 6, 9, 12 and 24 hours) as selectable rows and saves
 * the chosen one as a millisecond value under "pref_key_player_interaction_time". onCreateView
 * resolves the two label colors and then calls initFragment, which binds the views, marks the
 * stored duration (or falls back to 3 hours), and wires the save button. The shared
 * onClickListener keeps exactly one radio button checked and its label highlighted. The save
 * button writes the constant for the checked button and shows a success dialog. Pressing D-pad up
 * on the save button sends focus back to the selected row.
 */
package com.evberen.tvapp.ui.fragment.settings.app_preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;

import java.util.HashMap;

public class PlayerInteractionSettingFragment extends Fragment {
    private final String TAG = "PlayerInteractionSettingFragment";
    private Activity mActivity;
    /**
     * Each duration has a matching container row, radio button and label. Every handler below
     * updates all three sets together, keyed by the same duration.
     */
    private LinearLayout mThreeHoursPlayerInteractionContainer;
    private LinearLayout mSixHoursPlayerInteractionContainer;
    private LinearLayout mNineHoursPlayerInteractionContainer;
    private LinearLayout mTwelveHoursPlayerInteractionContainer;
    private LinearLayout mTwentyFourHoursPlayerInteractionContainer;

    private RadioButton mThreeHoursPlayerInteractionRB;
    private RadioButton mSixHoursPlayerInteractionRB;
    private RadioButton mNineHoursPlayerInteractionRB;
    private RadioButton mTwelveHoursPlayerInteractionRB;
    private RadioButton mTwentyFourHoursPlayerInteractionRB;


    private TextView mThreeHoursPlayerInteraction;
    private TextView mSixHoursPlayerInteraction;
    private TextView mNineHoursPlayerInteraction;
    private TextView mTwelveHoursPlayerInteraction;
    private TextView mTwentyFourHoursPlayerInteraction;

    private AppCompatButton mActionSave;
    /**
     * Label text colors, resolved in onCreateView: selectedColor marks the chosen row and
     * defaultColor marks all others.
     */
    private int defaultColor;
    private int selectedColor;

    /**
     * Durations in milliseconds, for example 3 h = 3 × 60 × 60 × 1000 = 10,800,000. These five are
     * the only values this screen writes to the preference.
     */
    public final long PLAYER_INTERACTION_3_HOURS = 10800000;
    public final long PLAYER_INTERACTION_6_HOURS = 21600000;
    public final long PLAYER_INTERACTION_9_HOURS = 32400000;

    /**
     * 12 h = 12 × 3,600,000 = 43,200,000 and 24 h = 24 × 3,600,000 = 86,400,000.
     */
    public final long PLAYER_INTERACTION_12_HOURS = 43200000;
    public final long PLAYER_INTERACTION_24_HOURS = 86400000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so that the PreferenceUtils calls in the click handlers can use it.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.us_fragment_player_interaction_settings, container, false);

        // The colors must be resolved before initFragment runs, because initFragment paints the
        // labels with them; otherwise both fields would still be 0.
        selectedColor = getActivity().getResources().getColor(R.color.us_white);
        defaultColor = getActivity().getResources().getColor(R.color.us_manatee1);

        initFragment(view);

        // The containers are only assigned inside initFragment, so the listeners can be attached
        // only after that call.
        mThreeHoursPlayerInteractionContainer.setOnClickListener(onClickListener);
        mSixHoursPlayerInteractionContainer.setOnClickListener(onClickListener);
        mNineHoursPlayerInteractionContainer.setOnClickListener(onClickListener);
        mTwelveHoursPlayerInteractionContainer.setOnClickListener(onClickListener);
        mTwentyFourHoursPlayerInteractionContainer.setOnClickListener(onClickListener);
        // Finds the fragment in the host activity's settings_child_fragment_container and casts
        // it, so that container must hold a ParentLeftMenuFragment. Its progress bar is hidden
        // once this view has been built.
        ParentLeftMenuFragment playerInteractionFragment= (ParentLeftMenuFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
        playerInteractionFragment.hideProgressBar();
        return view;
    }

    /**
     * Binds every view and restores the stored selection. It also wires the save button's click
     * and key handlers. It must run after the colors are set and before the container listeners
     * are attached.
     */
    private void initFragment(View view){
        mThreeHoursPlayerInteractionContainer = view.findViewById(R.id.player_interaction_three_hours_container);
        mSixHoursPlayerInteractionContainer = view.findViewById(R.id.player_interaction_six_hours_container);
        mNineHoursPlayerInteractionContainer = view.findViewById(R.id.player_interaction_nine_hours_container);
        mTwelveHoursPlayerInteractionContainer = view.findViewById(R.id.player_interaction_twelve_hours_container);
        mTwentyFourHoursPlayerInteractionContainer = view.findViewById(R.id.player_interaction_twenty_four_hours_container);

        mThreeHoursPlayerInteractionRB = view.findViewById(R.id.player_interaction_three_hours_radio_btn);
        mSixHoursPlayerInteractionRB = view.findViewById(R.id.player_interaction_six_hours_radio_btn);
        mNineHoursPlayerInteractionRB = view.findViewById(R.id.player_interaction_nine_hours_radio_btn);
        mTwelveHoursPlayerInteractionRB = view.findViewById(R.id.player_interaction_twelve_hours_radio_btn);
        mTwentyFourHoursPlayerInteractionRB = view.findViewById(R.id.player_interaction_twenty_four_hours_radio_btn);

        mThreeHoursPlayerInteraction = view.findViewById(R.id.player_interaction_three_hours);
        mSixHoursPlayerInteraction = view.findViewById(R.id.player_interaction_six_hours);
        mNineHoursPlayerInteraction = view.findViewById(R.id.player_interaction_nine_hours);
        mTwelveHoursPlayerInteraction = view.findViewById(R.id.player_interaction_twelve_hours);
        mTwentyFourHoursPlayerInteraction = view.findViewById(R.id.player_interaction_twenty_four_hours);

        // Every label is reset to the default color first, so only the branch below that matches
        // gives one label the selected color.
        mThreeHoursPlayerInteraction.setTextColor(defaultColor);
        mSixHoursPlayerInteraction.setTextColor(defaultColor);
        mNineHoursPlayerInteraction.setTextColor(defaultColor);
        mTwelveHoursPlayerInteraction.setTextColor(defaultColor);
        mTwentyFourHoursPlayerInteraction.setTextColor(defaultColor);

        // The stored value is matched by exact equality, so only the five constants select a row.
        long interactionNumber = PreferenceUtils.instance(mActivity).getLongPreference("pref_key_player_interaction_time");

        if(interactionNumber == PLAYER_INTERACTION_3_HOURS){ // Default 3 Hours
            mThreeHoursPlayerInteractionRB.setChecked(true);
            mThreeHoursPlayerInteraction.setTextColor(selectedColor);
        } else if(interactionNumber == PLAYER_INTERACTION_6_HOURS){ // 6 Hours
            mSixHoursPlayerInteractionRB.setChecked(true);
            mSixHoursPlayerInteraction.setTextColor(selectedColor);
        } else if(interactionNumber == PLAYER_INTERACTION_9_HOURS){ // 9 Hours
            mNineHoursPlayerInteractionRB.setChecked(true);
            mNineHoursPlayerInteraction.setTextColor(selectedColor);
        } else if(interactionNumber == PLAYER_INTERACTION_12_HOURS){ // 12 Hours
            mTwelveHoursPlayerInteractionRB.setChecked(true);
            mTwelveHoursPlayerInteraction.setTextColor(selectedColor);
        } else if(interactionNumber == PLAYER_INTERACTION_24_HOURS){ // 24 Hours
            mTwentyFourHoursPlayerInteractionRB.setChecked(true);
            mTwentyFourHoursPlayerInteraction.setTextColor(selectedColor);
        }else { // Default 3 Hours
            PreferenceUtils.instance(mActivity).setLongPreference("pref_key_player_interaction_time", PLAYER_INTERACTION_3_HOURS);
            mThreeHoursPlayerInteractionRB.setChecked(true);
            mThreeHoursPlayerInteraction.setTextColor(selectedColor);
        }

        mActionSave = view.findViewById(R.id.action_save);
        // Save handler: turns the checked radio button into its millisecond constant and then
        // confirms the change with a dialog.
        mActionSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first checked button in this order wins. The container click listener keeps
                // only one checked, so at most one branch can match.
                if (mThreeHoursPlayerInteractionRB.isChecked()) {
                    PreferenceUtils.instance(mActivity).setLongPreference("pref_key_player_interaction_time", PLAYER_INTERACTION_3_HOURS); // Default 3 Hours
                } else if (mSixHoursPlayerInteractionRB.isChecked()) {
                    PreferenceUtils.instance(mActivity).setLongPreference("pref_key_player_interaction_time", PLAYER_INTERACTION_6_HOURS); // 6 Hours
                } else if (mNineHoursPlayerInteractionRB.isChecked()) {
                    PreferenceUtils.instance(mActivity).setLongPreference("pref_key_player_interaction_time", PLAYER_INTERACTION_9_HOURS); // 9 Hours
                } else if (mTwelveHoursPlayerInteractionRB.isChecked()) {
                    PreferenceUtils.instance(mActivity).setLongPreference("pref_key_player_interaction_time", PLAYER_INTERACTION_12_HOURS); // 12 Hours
                } else if (mTwentyFourHoursPlayerInteractionRB.isChecked()) {
                    PreferenceUtils.instance(mActivity).setLongPreference("pref_key_player_interaction_time", PLAYER_INTERACTION_24_HOURS); // 24 Hours
                } else { // Default 3 Hours
                    PreferenceUtils.instance(mActivity).setLongPreference("pref_key_player_interaction_time", PLAYER_INTERACTION_3_HOURS);
                }
                // Logs the value read back from preferences, which shows what was actually saved.
                YuppLog.e(TAG, "#onClick :: "+ PreferenceUtils.instance(mActivity).getLongPreference("pref_key_player_interaction_time"));

                HashMap<String, String> args = new HashMap<>();
                args.put("dialog_key_message", getString(R.string.preference_updated));
                // The dialog is passed a null listener, so this handler does nothing further after
                // the dialog appears.
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, args, null);
            }
        });

        // Makes D-pad up from the save button land on the row that is currently selected rather
        // than on the nearest row.
        mActionSave.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event of D-pad up is consumed, by returning true. Every other
                // key, and the key-up event, returns false so the default handling still runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (mThreeHoursPlayerInteractionRB.isChecked()) {
                                mThreeHoursPlayerInteractionContainer.requestFocus(); // Default 3 Hours
                            } else if (mSixHoursPlayerInteractionRB.isChecked()) {
                                mSixHoursPlayerInteractionContainer.requestFocus(); // 6 Hours
                            } else if (mNineHoursPlayerInteractionRB.isChecked()) {
                                mNineHoursPlayerInteractionContainer.requestFocus(); // 9 Hours
                            } else if (mTwelveHoursPlayerInteractionRB.isChecked()) {
                                mTwelveHoursPlayerInteractionContainer.requestFocus(); // 12 Hours
                            } else if (mTwentyFourHoursPlayerInteractionRB.isChecked()) {
                                mTwentyFourHoursPlayerInteractionContainer.requestFocus(); // 24 Hours
                            } else { // Default 3 Hours
                                mThreeHoursPlayerInteractionContainer.requestFocus();
                            }
                            return true;

                    }
                }
                return false;
            }
        });

    }

    /**
     * Shared by the five container rows. It clears every selection, then selects and highlights
     * the row that was clicked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The radio buttons are toggled by hand here, so all five are unchecked first so that
            // at most one stays checked.
            mThreeHoursPlayerInteractionRB.setChecked(false);
            mSixHoursPlayerInteractionRB.setChecked(false);
            mNineHoursPlayerInteractionRB.setChecked(false);
            mTwelveHoursPlayerInteractionRB.setChecked(false);
            mTwentyFourHoursPlayerInteractionRB.setChecked(false);

            mThreeHoursPlayerInteraction.setTextColor(defaultColor);
            mSixHoursPlayerInteraction.setTextColor(defaultColor);
            mNineHoursPlayerInteraction.setTextColor(defaultColor);
            mTwelveHoursPlayerInteraction.setTextColor(defaultColor);
            mTwentyFourHoursPlayerInteraction.setTextColor(defaultColor);

            // Only the five containers are given this listener, so one case always matches the
            // clicked view's id.
            switch (v.getId()){
                case R.id.player_interaction_three_hours_container:
                    YuppLog.e(TAG, "#onClickListener#player_interaction_three_hours_radio_btn");
                    mThreeHoursPlayerInteractionRB.setChecked(true);
                    mThreeHoursPlayerInteraction.setTextColor(selectedColor);
                    break;
                case R.id.player_interaction_six_hours_container:
                    YuppLog.e(TAG, "#onClickListener#player_interaction_six_hours_radio_btn");
                    mSixHoursPlayerInteractionRB.setChecked(true);
                    mSixHoursPlayerInteraction.setTextColor(selectedColor);
                    break;
                case R.id.player_interaction_nine_hours_container:
                    YuppLog.e(TAG, "#onClickListener#player_interaction_nine_hours_radio_btn");
                    mNineHoursPlayerInteractionRB.setChecked(true);
                    mNineHoursPlayerInteraction.setTextColor(selectedColor);
                    break;
                case R.id.player_interaction_twelve_hours_container:
                    YuppLog.e(TAG, "#onClickListener#player_interaction_twelve_hours_radio_btn");
                    mTwelveHoursPlayerInteractionRB.setChecked(true);
                    mTwelveHoursPlayerInteraction.setTextColor(selectedColor);
                    break;
                case R.id.player_interaction_twenty_four_hours_container:
                    YuppLog.e(TAG, "#onClickListener#player_interaction_twenty_four_hours_radio_btn");
                    mTwentyFourHoursPlayerInteractionRB.setChecked(true);
                    mTwentyFourHoursPlayerInteraction.setTextColor(selectedColor);
                    break;
            }
        }
    };

}
