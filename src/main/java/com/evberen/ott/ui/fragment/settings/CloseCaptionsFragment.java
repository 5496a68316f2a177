/*
 * Shows an on/off radio choice for closed captions and keeps it in step with a stored boolean
 * preference. When the view is created, the stored value picks the checked button. Each later
 * change is written back to that preference. The activity saved when the fragment is attached is
 * the context for every preference read and write.
 */
package com.evberen.ott.ui.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.utils.PreferenceUtils;

public class CloseCaptionsFragment extends Fragment {

    private FragmentActivity mActivity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain radioGroup, onRadioButton and offRadioButton, since
        // initFragment looks them up without null checks.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fl_fragment_closed_captions, container, false);
        initFragment(v);
        return v;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mActivity is already set when initFragment reads
        // preferences.
        this.mActivity = getActivity();
    }

    /**
     * Hides the progress bar of the SettingsFragment that holds this page (in MainActivity or in
     * FragmentHelperActivity).
     */
    private void initFragment(View view) {
        ((SettingsFragment) requireParentFragment()).hideProgressBar();

        // The cast of the parent fragment needs this page to be hosted inside a SettingsFragment,
        // or it throws.
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        RadioButton onButton = view.findViewById(R.id.onRadioButton);
        RadioButton offButton = view.findViewById(R.id.offRadioButton);
        // Focus starts on the off button whatever the stored value is.
        offButton.requestFocus();

        // The initial state is set before the listener is attached, so showing the stored value
        // does not write it back.
        if (PreferenceUtils.instance(mActivity).getBooleanPreference("fl_pref_key_closed_caption"))
            onButton.setChecked(true);
        else
            offButton.setChecked(true);

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // An id matching neither button is ignored and the preference is left alone.
            if (checkedId == offButton.getId())
                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_closed_caption", false);
            else if (checkedId == onButton.getId())
                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_closed_caption", true);
        });
    }
}
