/*
 * Lets the user turn the dock feature on or off with two radio rows and saves the choice as the
 * string preference "pref_key_is_dock_enabled". onCreateView loads the stored value into the
 * radios and the text colours, then attaches listeners: tapping a row container checks its radio,
 * any check change recolours both rows, and Save writes "true" or "false", shows a success dialog
 * and logs an analytics event. Confirming that dialog clears the reload flag, sets RESULT_OK and
 * finishes the host activity.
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
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;

import java.util.HashMap;

public class DockSettingsFragment extends Fragment {

    private RadioButton enable_dock_radio_btn;
    private RadioButton disable_dock_radio_btn;
    private LinearLayout enable_dock_container;
    private LinearLayout disable_dock_container;
    private TextView watch_content_simultaneously;
    private TextView disable_dock_feature;
    /**
     * Text colour for the chosen option; defaultColor below is used for the other option. Both are
     * read from resources in onCreateView.
     */
    private int selectedColor;
    private int defaultColor;
    /**
     * Assigned in onCreateView after the save listener is set, which is still before any tap can
     * reach that listener.
     */
    private PreferenceUtils mPreferenceUtils;
    private AppCompatButton action_save;
    /**
     * Captured in onAttach; the dialog callback uses it to set the result and finish the activity.
     */
    private Activity mActivity;

    public DockSettingsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.us_fragment_dock_settings, container, false);
        selectedColor = getActivity().getResources().getColor(R.color.us_white);
        defaultColor = getActivity().getResources().getColor(R.color.us_manatee1);

        enable_dock_container = view.findViewById(R.id.enable_dock_container);
        disable_dock_container = view.findViewById(R.id.disable_dock_container);

        // Both containers share one listener, which tells them apart by view id.
        enable_dock_container.setOnClickListener(onClickListener);

        disable_dock_container.setOnClickListener(onClickListener);

        enable_dock_radio_btn = view.findViewById(R.id.enable_dock_radio_btn);
        disable_dock_radio_btn = view.findViewById(R.id.disable_dock_radio_btn);

        watch_content_simultaneously = view.findViewById(R.id.watch_content_simultaneously);
        disable_dock_feature = view.findViewById(R.id.disable_dock_feature);

        action_save = view.findViewById(R.id.action_save);

        action_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stored as the text "true" or "false", not as a boolean preference.
                if (enable_dock_radio_btn.isChecked())
                    mPreferenceUtils.setStringPreference("pref_key_is_dock_enabled", "true" );
                else
                    mPreferenceUtils.setStringPreference("pref_key_is_dock_enabled", "false");

                HashMap<String, String> params = new HashMap<>();
                params.put("dialog_key_message", getString(R.string.preference_updated));

                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, params, new DialogListener() {

                    @Override
                    public void onButtonClicked(Button button) {
                        // The reload flag is set to false before the activity finishes with
                        // RESULT_OK.
                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", false);
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

                // Logged as soon as the dialog is shown, not when the user confirms it.
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.DOCK_SETTINGS,
                        AnalyticsUtils.EVENT_DOCK_SETTINGS_STATUS, 0, null, null, null,
                        AnalyticsUtils.SCREEN_SOURCE_APP_PREFERENCE);
            }
        });

        // Lets the Up key on Save move focus back to the enable row.
        action_save.setOnKeyListener(onKeyListener);

        mPreferenceUtils = PreferenceUtils.instance(getContext());
        String isDockEnabledStr = mPreferenceUtils.getStringPreference("pref_key_is_dock_enabled");
        // A stored "true" in any letter case selects enable, and any other non-empty value selects
        // disable; for example "TRUE" turns the enable texts white. A missing or empty value
        // checks enable but leaves the text colours as set in the layout.
        if(isDockEnabledStr != null && !isDockEnabledStr.isEmpty()) {
            if (isDockEnabledStr.equalsIgnoreCase("true")) {
                enable_dock_radio_btn.setChecked(true);
                disable_dock_radio_btn.setChecked(false);

                enable_dock_radio_btn.setTextColor(selectedColor);
                disable_dock_radio_btn.setTextColor(defaultColor);

                watch_content_simultaneously.setTextColor(selectedColor);
                disable_dock_feature.setTextColor(defaultColor);
            } else {
                enable_dock_radio_btn.setChecked(false);
                disable_dock_radio_btn.setChecked(true);

                disable_dock_radio_btn.setTextColor(selectedColor);
                enable_dock_radio_btn.setTextColor(defaultColor);

                disable_dock_feature.setTextColor(selectedColor);
                watch_content_simultaneously.setTextColor(defaultColor);
            }
        } else {
            enable_dock_radio_btn.setChecked(true);
            disable_dock_radio_btn.setChecked(false);
        }
        // Attached only after the initial state has been set, so loading the preference does not
        // fire the recolouring listener.
        enable_dock_radio_btn.setOnCheckedChangeListener(onCheckedChangeListener);
        disable_dock_radio_btn.setOnCheckedChangeListener(onCheckedChangeListener);

        // The fragment in the settings child container is cast to ParentLeftMenuFragment so its
        // progress bar can be hidden once this view is built.
        ParentLeftMenuFragment parentFragment = (ParentLeftMenuFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
        parentFragment.hideProgressBar();
        return view;
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
            // Only a key-down of DPAD_UP is consumed; other keys and key-ups return false and are
            // handled normally.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_UP == keycode) {
                enable_dock_container.requestFocus();
                return true;

            }
            return false;
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Ignores its arguments and reads the enable radio's state, so a change on either
            // radio recolours both rows the same way.
            if (enable_dock_radio_btn.isChecked()) {
                enable_dock_radio_btn.setTextColor(selectedColor);
                disable_dock_radio_btn.setTextColor(defaultColor);
                watch_content_simultaneously.setTextColor(selectedColor);
                disable_dock_feature.setTextColor(defaultColor);
            } else {
                disable_dock_radio_btn.setTextColor(selectedColor);
                enable_dock_radio_btn.setTextColor(defaultColor);
                disable_dock_feature.setTextColor(selectedColor);
                watch_content_simultaneously.setTextColor(defaultColor);
            }

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any view other than the enable container counts as the disable row.
            if (view.getId() == R.id.enable_dock_container) {
                enable_dock_radio_btn.setChecked(true);
                disable_dock_radio_btn.setChecked(false);
            } else {
                enable_dock_radio_btn.setChecked(false);
                disable_dock_radio_btn.setChecked(true);
            }
        }
    };
}
