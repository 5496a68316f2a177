/*
 * Keeps the root view created by the leanback details fragment in a public field. Once the
 * activity is created, it installs a focus-search listener on that view.
 */
package com.evberen.tvapp.util.leanback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.BrowseFrameLayout;

public class DetailsFragment extends DetailsSupportFragment {
    public View mView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the root view to be a BrowseFrameLayout, which the superclass's layout
        // supplies. A different root type would throw ClassCastException.
        if (mView!=null){
            ((BrowseFrameLayout) mView).setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
                @Override
                public View onFocusSearch(View focused, int direction) {
                    // null falls back to the default focus search
                    return null;
                }
            });
        }
    }
}
