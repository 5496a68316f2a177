/*
 * Lists the countries held by the SDK preference manager and lets the user pick one with the
 * remote. onCreateView sets up a vertical, center-scrolling IRecyclerView, then copies the
 * countries into countryList, which the inner adapter reads for both its count and its binding.
 * Clicking a row saves that country's name and code through PreferenceUtils and leaves the screen
 * through the host activity.
 */
package com.evberen.tvapp.ui.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.IRecyclerView;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectionFragment extends BaseFragment {

    private final String TAG = "CountrySelectionFragment";

    private IRecyclerView countryCodeRecyclerView;
    private final List<Country> countryList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private PreferenceUtils mPreferenceUtils;
    private Activity mActivity;

    public CountrySelectionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity. It is used for the layout manager, Glide loads and back
        // navigation.
        mActivity = (Activity) context;
        mPreferenceUtils = PreferenceUtils.instance(context);
    }

    @Override
    public void onDestroy() {
        countryList.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // countryCodeRecyclerView is assigned in onCreateView, which runs before onResume.
        // Requesting focus here lets D-pad input land in the list.
        countryCodeRecyclerView.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.us_fragment_country_selection, container, false);
        initBasicViews(view);

        // The countries come from the preference manager in the same call, so getCountryCodeList
        // hides this progress before the view is returned.
        showProgress(true);

        {
            countryCodeRecyclerView = (IRecyclerView) view.findViewById(R.id.countryCodeRecyclerView);
            countryCodeRecyclerView.setScaleType(IRecyclerView.SCALE_NONE);
            countryCodeRecyclerView.setScrollStrategy(IRecyclerView.SCROLL_STRATEGY_CENTER);
            linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            countryCodeRecyclerView.setLayoutManager(linearLayoutManager);
            countryCodeRecyclerView.setOnItemListener(new IRecyclerView.OnItemListener() {

                @Override
                public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {

                }

                @Override
                public void onItemSelected(IRecyclerView parent, View itemView, int position, int state) {

                }

                @Override
                public void onItemClick(IRecyclerView parent, View itemView, int position) {
                    // position indexes countryList, the same list and order the adapter binds, so
                    // the clicked row and the saved country match.
                    Country country = countryList.get(position);
                    mPreferenceUtils.setStringPreference("pref_key_country_name", country.getCountry());
                    mPreferenceUtils.setStringPreference("pref_key_country_code", country.getCountryCode());
                    // Leaves the screen right after the two preferences are written.
                    mActivity.onBackPressed();
                }

                @Override
                public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {

                }
            });

        }
        getCountryCodeList();
        // When Constants.isIndia() is true, the background is replaced and the logo is hidden.
        if (Constants.isIndia()) {
            view.setBackgroundResource(R.drawable.fast_background_image);
            view.findViewById(R.id.yupp_evberen_logo).setVisibility(View.GONE);
        }
        return view;
    }

    private void getCountryCodeList() {
        /*
         * Fetch Country List with Country Code.
         */
        countryList.addAll(YuppTVSDK.getInstance().getPreferenceManager().getCountries());
        countryCodeRecyclerView.setAdapter(new CountryCodeRecyclerAdapter());
        countryCodeRecyclerView.setVisibility(View.VISIBLE);
        showProgress(false);
    }

    /**
     * Recycler Adapter for CountryCode
     */
    private class CountryCodeRecyclerAdapter extends RecyclerView.Adapter<CountryCodeRecyclerAdapter.CountryCodeViewHolder> {


        @Override
        public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.us_item_country_code, parent, false);
            // Rows must be focusable for D-pad selection and clicks to reach the IRecyclerView
            // listener.
            mView.setFocusable(true);
            mView.setFocusableInTouchMode(true);
            return new CountryCodeViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(CountryCodeViewHolder countryCodeViewHolder, int position) {
            Country country = countryList.get(position);
            Glide.with(mActivity).load(country.getFlagIcon()).into(countryCodeViewHolder.countryFlagIcon);
            if (Constants.isIndia()) {
                String maxName = country.getCountry();
                // Only when Constants.isIndia() is true are names over 30 characters cut: a
                // 35-character name becomes its first 30 characters plus "...", 33 in all.
                if(maxName.length() > 30) {
                    maxName = maxName.substring(0, 30) + "...";
                }
                countryCodeViewHolder.countryName.setText(maxName);
            } else {
                countryCodeViewHolder.countryName.setText(country.getCountry());
            }
            // The mobile code is shown with a leading plus, so 91 displays as "+91".
            countryCodeViewHolder.countryCode.setText("+" + country.getMobileCode());
        }

        @Override
        public int getItemCount() {
            return countryList != null ? countryList.size() : 0;
        }

        class CountryCodeViewHolder extends RecyclerView.ViewHolder {
            private AppCompatImageView countryFlagIcon;
            private TextView countryName;
            private TextView countryCode;

            /**
             * Looks up the flag, name and code views once per row, so binding only sets content.
             */
            CountryCodeViewHolder(View view) {
                super(view);
                countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
                countryName = view.findViewById(R.id.countryName);
                countryCode = view.findViewById(R.id.countryCode);
            }
        }
    }
}
