/*
 * Hosts the package landing screen by inflating its layout; the fragment has no other logic.
 */
package com.evberen.tvapp.ui.fragment.packages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.fragment.BaseFragment;

/**
 * Class to represent Package Landing screen operations
 */
public class PackageLandingFragment extends BaseFragment {

	private static final String TAG = PackageLandingFragment.class.getName();

	private TabLayout package_language_tab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.us_fragment_package_landing, container, false);
	}

}
