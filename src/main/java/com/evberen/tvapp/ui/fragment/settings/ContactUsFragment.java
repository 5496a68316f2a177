package com.evberen.tvapp.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evberen.androidtv.R;

/**
 * The settings screen's contact-us page: the support contacts laid out in us_fragment_contact_us.
 */
public class ContactUsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.us_fragment_contact_us, container, false);
    }
}
