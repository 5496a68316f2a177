/*
 * Lets the user pick one of two live TV card layouts and stores the pick as the string "true"
 * (option one) or "false" (option two) under a single preference key. onCreateView inflates the
 * layout and reads the stored value to set the initial radio state and colors. Only after that
 * does it attach the listeners: container clicks check a radio, any check change recolors both
 * cards, and save writes the preference and shows a success dialog. That dialog's button sets a
 * reload flag and finishes the host activity with RESULT_OK.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;

import java.util.HashMap;

public class LiveTVCardSettingsFragment extends Fragment {

    private LinearLayout live_tv_card_layout_one_container;
    private LinearLayout live_tv_card_layout_two_container;
    private RadioButton live_tv_card_layout_one_radio_btn;
    private RadioButton live_tv_card_layout_two_radio_btn;
    private TextView live_tv_card_layout_one_program_name;
    private TextView live_tv_card_layout_two_program_name;
    /**
     * Both colors are resolved in onCreateView. The chosen option gets selectedColor on its radio
     * text and program name, and the other option gets defaultColor on both.
     */
    private int selectedColor;
    private int defaultColor;
    private AppCompatButton action_save;

    private PreferenceUtils mPreferenceUtils;
    /**
     * Captured in onAttach and used later by the dialog button callback to set the result and
     * finish the host.
     */
    private Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.us_fragment_live_tv_card_settings, container, false);

        selectedColor = getActivity().getResources().getColor(R.color.us_white);
        defaultColor = getActivity().getResources().getColor(R.color.us_manatee1);

        live_tv_card_layout_one_container = (LinearLayout) view.findViewById(R.id.live_tv_card_layout_one_container);
        live_tv_card_layout_two_container = (LinearLayout) view.findViewById(R.id.live_tv_card_layout_two_container);

        // Both containers share one listener, which tells them apart by view id.
        live_tv_card_layout_one_container.setOnClickListener(onClickListener);
        live_tv_card_layout_two_container.setOnClickListener(onClickListener);

        live_tv_card_layout_one_radio_btn = (RadioButton) view.findViewById(R.id.live_tv_card_layout_one_radio_btn);
        live_tv_card_layout_two_radio_btn = (RadioButton) view.findViewById(R.id.live_tv_card_layout_two_radio_btn);

        live_tv_card_layout_one_program_name = (TextView) view.findViewById(R.id.live_tv_card_layout_one_program_name);
        live_tv_card_layout_two_program_name = (TextView) view.findViewById(R.id.live_tv_card_layout_two_program_name);

        action_save = (AppCompatButton) view.findViewById(R.id.action_save);
        action_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only option one is tested, so option two or no selection is saved as "false".
                if (live_tv_card_layout_one_radio_btn.isChecked()) {
                    mPreferenceUtils.setStringPreference("pref_key_is_live_tv_card_with_program_being_used", "true");
                } else {
                    mPreferenceUtils.setStringPreference("pref_key_is_live_tv_card_with_program_being_used", "false");
                }
                // The dialog takes its message from this map under the "dialog_key_message" key.
                HashMap hashMap = new HashMap<>();
                hashMap.put("dialog_key_message", getString(R.string.preference_updated));
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, hashMap, new DialogListener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onButtonClicked(Button button) {
                        // The reload flag is written before the activity finishes, so whatever
                        // reads it after the RESULT_OK return sees the new value.
                        mPreferenceUtils.setBooleanPreference("pref_key_reload_data", true);
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                });

                // The analytics event fires as soon as save is pressed, without waiting for the
                // dialog to be dismissed or its button to be clicked.
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.LIVE_TV_CARD_SETTINGS, AnalyticsUtils.EVENT_LIVETV_CARD_SETTINGS,
                        0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_APP_PREFERENCE);
            }
        });
        action_save.setOnKeyListener(onKeyListener);

        // This is assigned after the save listener is registered, but before the view is returned,
        // so it is set before any click can reach that listener.
        mPreferenceUtils = PreferenceUtils.instance(getContext());
        String isLiveTVCardWithProgramBeingUsed = mPreferenceUtils.getStringPreference("pref_key_is_live_tv_card_with_program_being_used");

        // A missing or empty value, meaning nothing has been saved yet, selects option one, the
        // same as "true".
        if (isLiveTVCardWithProgramBeingUsed == null || isLiveTVCardWithProgramBeingUsed.isEmpty()) {
            live_tv_card_layout_one_radio_btn.setChecked(true);
            live_tv_card_layout_two_radio_btn.setChecked(false);

            live_tv_card_layout_one_radio_btn.setTextColor(selectedColor);
            live_tv_card_layout_two_radio_btn.setTextColor(defaultColor);
            live_tv_card_layout_one_program_name.setTextColor(selectedColor);
            live_tv_card_layout_two_program_name.setTextColor(defaultColor);
        } else {
            // The comparison ignores case, so "TRUE" also selects option one. Any other non-empty
            // value, such as "false", selects option two.
            if (isLiveTVCardWithProgramBeingUsed.equalsIgnoreCase("true")) {
                live_tv_card_layout_one_radio_btn.setChecked(true);
                live_tv_card_layout_two_radio_btn.setChecked(false);

                live_tv_card_layout_one_radio_btn.setTextColor(selectedColor);
                live_tv_card_layout_two_radio_btn.setTextColor(defaultColor);
                live_tv_card_layout_one_program_name.setTextColor(selectedColor);
                live_tv_card_layout_two_program_name.setTextColor(defaultColor);
            } else {
                live_tv_card_layout_one_radio_btn.setChecked(false);
                live_tv_card_layout_two_radio_btn.setChecked(true);

                live_tv_card_layout_two_radio_btn.setTextColor(selectedColor);
                live_tv_card_layout_one_radio_btn.setTextColor(defaultColor);
                live_tv_card_layout_two_program_name.setTextColor(selectedColor);
                live_tv_card_layout_one_program_name.setTextColor(defaultColor);
            }
        }

        // The listeners are attached only after the initial setChecked calls. Restoring saved
        // state therefore triggers no callback, which is why the colors are set by hand above.
        live_tv_card_layout_one_radio_btn.setOnCheckedChangeListener(onCheckedChangeListener);
        live_tv_card_layout_two_radio_btn.setOnCheckedChangeListener(onCheckedChangeListener);

        // The fragment in the settings container is cast to ParentLeftMenuFragment, and its
        // progress bar is hidden once this view is ready. If no fragment is found, the step is
        // skipped.
        ParentLeftMenuFragment parentLeftMenuFragment = (ParentLeftMenuFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
        if(parentLeftMenuFragment != null) {
            parentLeftMenuFragment.hideProgressBar();
        }

        return view;
    }

    // DPAD up on the save button moves focus back to the first card option
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only ACTION_DOWN of DPAD_UP is consumed. ACTION_UP and every other key return false,
            // so default focus handling still runs.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                    live_tv_card_layout_one_container.requestFocus();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * This listener is registered on both radios. It ignores its arguments and recolors from radio
     * one's current state, so repeated firings give the same result. For example, clicking
     * container two fires it twice, once when radio one is unchecked and once when radio two is
     * checked, and both times option two is highlighted.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (live_tv_card_layout_one_radio_btn.isChecked()) {
                live_tv_card_layout_one_radio_btn.setTextColor(selectedColor);
                live_tv_card_layout_two_radio_btn.setTextColor(defaultColor);
                live_tv_card_layout_one_program_name.setTextColor(selectedColor);
                live_tv_card_layout_two_program_name.setTextColor(defaultColor);
            } else {
                live_tv_card_layout_two_radio_btn.setTextColor(selectedColor);
                live_tv_card_layout_one_radio_btn.setTextColor(defaultColor);
                live_tv_card_layout_two_program_name.setTextColor(selectedColor);
                live_tv_card_layout_one_program_name.setTextColor(defaultColor);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than container one is treated as container two. Both radios are set
            // explicitly, so exactly one is checked afterward.
            if (v.getId() == R.id.live_tv_card_layout_one_container) {
                live_tv_card_layout_one_radio_btn.setChecked(true);
                live_tv_card_layout_two_radio_btn.setChecked(false);
            } else {
                live_tv_card_layout_one_radio_btn.setChecked(false);
                live_tv_card_layout_two_radio_btn.setChecked(true);
            }
        }
    };

}
