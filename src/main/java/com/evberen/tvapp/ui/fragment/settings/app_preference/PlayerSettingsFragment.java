/*
 * Lets the user pick between two player options, ExoPlayer and MediaPlayer, and stores the choice
 * as the string "true" or "false" under "pref_key_is_exo_player_enabled". onCreateView binds the
 * views, restores the saved choice (ExoPlayer when nothing is stored), and only then attaches the
 * checked-change listeners. Clicking a container row checks one radio button and unchecks the
 * other, and the checked-change listener recolors both rows. Saving shows a success dialog. Its
 * button sets "pref_key_switch_player", returns RESULT_OK and finishes the host activity.
 */
package com.evberen.tvapp.ui.fragment.settings.app_preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;

import java.util.HashMap;

public class PlayerSettingsFragment extends Fragment {

    private RadioButton exo_player_radio_btn;
    private RadioButton media_player_radio_btn;
    private TextView exo_player_feature;
    private TextView media_player_feature;
    private LinearLayout exo_player_container;
    private LinearLayout media_player_container;
    /**
     * Text colors resolved in onCreateView. selectedColor marks the checked option and
     * defaultColor marks the other.
     */
    private int defaultColor;
    private int selectedColor;
    private AppCompatButton action_save;
    /**
     * Assigned further down in onCreateView, after the save listener is created but before the
     * returned view can receive a click.
     */
    private PreferenceUtils mPreferenceUtils;
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Attached to the save button. D-pad up always moves focus to the ExoPlayer row, whichever
     * option is checked, and consumes the key. Other keys return false.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        exo_player_container.requestFocus();
                        return true;
                }
            }
            return false;
        }
    };

    /**
     * Recolors both radio buttons and both feature labels from the ExoPlayer button's state alone.
     * It fires for each button whose state changes, and the result is the same whichever button
     * triggered it.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (exo_player_radio_btn.isChecked()) {
                exo_player_radio_btn.setTextColor(selectedColor);
                media_player_radio_btn.setTextColor(defaultColor);
                exo_player_feature.setTextColor(selectedColor);
                media_player_feature.setTextColor(defaultColor);
            } else {
                media_player_radio_btn.setTextColor(selectedColor);
                exo_player_radio_btn.setTextColor(defaultColor);
                media_player_feature.setTextColor(selectedColor);
                exo_player_feature.setTextColor(defaultColor);
            }
        }
    };

    /**
     * Any clicked view other than the ExoPlayer container selects MediaPlayer. Both buttons are
     * set explicitly because they are toggled here in code.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.exo_player_container) {
                exo_player_radio_btn.setChecked(true);
                media_player_radio_btn.setChecked(false);
            } else {
                exo_player_radio_btn.setChecked(false);
                media_player_radio_btn.setChecked(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.us_fragment_player_settings, container, false);
        // Resolved first, because the setup code below colors the views with these values.
        selectedColor = getActivity().getResources().getColor(R.color.us_white);
        defaultColor = getActivity().getResources().getColor(R.color.us_manatee1);

        exo_player_container = view.findViewById(R.id.exo_player_container);
        media_player_container = view.findViewById(R.id.media_player_container);
        exo_player_container.setOnClickListener(onClickListener);
        media_player_container.setOnClickListener(onClickListener);
        exo_player_radio_btn = view.findViewById(R.id.exo_player_radio_btn);
        media_player_radio_btn = view.findViewById(R.id.media_player_radio_btn);
        exo_player_feature = view.findViewById(R.id.exo_player_feature);
        media_player_feature = view.findViewById(R.id.media_player_feature);
        action_save = view.findViewById(R.id.action_save);
        action_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved as a string, not a boolean, and is read back the same way
                // further down.
                if (exo_player_radio_btn.isChecked()) {
                    mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "true");
                } else {
                    mPreferenceUtils.setStringPreference("pref_key_is_exo_player_enabled", "false");
                }

                HashMap<String, String> args = new HashMap<>();
                args.put("dialog_key_message", getString(R.string.preference_updated));
                // Only the dialog button triggers the follow-up. onDismiss is empty, so if the
                // dialog is dismissed without the button, the activity stays open.
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, args, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button btnSelected) {
                        // The flag is set before finishing, and RESULT_OK is returned to whichever
                        // screen started this activity.
                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_switch_player", true);
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
        action_save.setOnKeyListener(onKeyListener);
        mPreferenceUtils = PreferenceUtils.instance(getContext());
        String isExoplayer = mPreferenceUtils.getStringPreference("pref_key_is_exo_player_enabled");
        // Case-insensitive "true" selects ExoPlayer. Any other non-empty value, for example
        // "false", selects MediaPlayer. A null or empty value falls through to the ExoPlayer
        // default.
        if (isExoplayer != null && !isExoplayer.isEmpty()) {
            if (isExoplayer.equalsIgnoreCase("true")) {
                exo_player_radio_btn.setChecked(true);
                media_player_radio_btn.setChecked(false);

                exo_player_radio_btn.setTextColor(selectedColor);
                media_player_radio_btn.setTextColor(defaultColor);
                exo_player_feature.setTextColor(selectedColor);
                media_player_feature.setTextColor(defaultColor);
            } else {
                exo_player_radio_btn.setChecked(false);
                media_player_radio_btn.setChecked(true);

                media_player_radio_btn.setTextColor(selectedColor);
                exo_player_radio_btn.setTextColor(defaultColor);
                media_player_feature.setTextColor(selectedColor);
                exo_player_feature.setTextColor(defaultColor);
            }
        } else {
            //default is true
            exo_player_radio_btn.setChecked(true);
            media_player_radio_btn.setChecked(false);

            exo_player_radio_btn.setTextColor(selectedColor);
            media_player_radio_btn.setTextColor(defaultColor);
            exo_player_feature.setTextColor(selectedColor);
            media_player_feature.setTextColor(defaultColor);
        }

        // Attached only after the initial state is set, so the setChecked calls above don't fire
        // them; that is why the setup colors the views by hand.
        exo_player_radio_btn.setOnCheckedChangeListener(onCheckedChangeListener);
        media_player_radio_btn.setOnCheckedChangeListener(onCheckedChangeListener);
        // Same as the interaction screen: this requires a ParentLeftMenuFragment in
        // settings_child_fragment_container and hides its progress bar once this view is ready.
        ParentLeftMenuFragment playerfragment= (ParentLeftMenuFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
        playerfragment.hideProgressBar();
        return view;
    }


}
