/*
 * Shows an error screen whose message and retry behaviour come from fragment arguments. onAttach
 * stores the host activity, onCreateView inflates the layout and passes the arguments to
 * updateErrorMessage, and requestFocusItems moves focus to the retry button while the error layout
 * is visible.
 */
package com.evberen.ott;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;

public class ErrorFragment extends BaseFragment {

    private FragmentActivity mActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fl_fragment_error,container,false);

        initBasicViews(view);

        // Without arguments the layout stays as inflated, with no error message applied.
        if(getArguments()!=null){
            updateErrorMessage(getArguments().getString(Constants.INPUT_STRING),getArguments().getString(Constants.NAV_FROM_PATH),
                    (ScreenType)getArguments().getSerializable(Constants.SCREEN_TYPE), getArguments().getString(Constants.COMING_FROM));
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void requestFocusItems() {

        if(isErrorLayoutVisible()){
            giveFocusToErrorRetryButton();
        }
    }

    private void updateErrorMessage(String inputString, String navFromPath, ScreenType screenType, String pageNavFrom){
        if (mActivity != null) {
            // A retry button is offered only when there is a non-empty path and a screen type to
            // navigate to; otherwise the layout without the button gets a no-op callback.
            if (navFromPath != null && !navFromPath.equalsIgnoreCase("") && screenType != null) {
                showBaseErrorLayout(true, inputString, "", () -> {
                    // Retry first navigates, then removes whatever fragment sits in the
                    // main_browse_fragment container; commitAllowingStateLoss lets the removal go
                    // through even after the activity's state was saved.
                    NavigationUtils.performItemClickNavigation(mActivity, navFromPath, screenType, pageNavFrom, "", null);
                    FragmentManager fragmentManager = mActivity.getSupportFragmentManager();

                    Fragment fragment = fragmentManager.findFragmentById(R.id.main_browse_fragment);
                    if (fragment != null) {
                        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                    }
                });
            }
            else
                showBaseErrorLayoutNoTryButton(true, inputString,"",() -> {});
        }
    }

}
