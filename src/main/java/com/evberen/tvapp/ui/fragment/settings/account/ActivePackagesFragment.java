/*
 * Shows the user's active packages in a vertical list, fetched asynchronously from the SDK's user
 * manager when the view is created. intFragment wires up the list and header views, then requests
 * the account details. The callback hides the parent settings fragment's progress bar and stores
 * the partner title and code from the first upgrade package entry in preferences. It then either
 * fills the list with a VerticalPacksAdapter or switches to the no-data text. The parent is looked
 * up by container id in the activity's fragment manager, so that fragment must already be there
 * when this view is built.
 */
package com.evberen.tvapp.ui.fragment.settings.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.fragment.settings.VerticalPacksAdapter;
import com.evberen.tvapp.util.CustomItemDecoration;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.UserAccountResponse;

public class ActivePackagesFragment extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private VerticalPacksAdapter verticalPackAdapter;
    private ParentLeftMenuFragment parentFragment;
    private RecyclerView activePacksView;
    private TextView noDataTV;
    private LinearLayout packsHeader;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity, not the passed context, is kept as the context for the adapter,
        // layout manager, divider and preferences.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.us_active_packages, container, false);

        intFragment(view);
        return view;
    }

    public void intFragment(View view) {
        // The cast requires the fragment held in settings_child_fragment_container to be a
        // ParentLeftMenuFragment.
        parentFragment = (ParentLeftMenuFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);
        activePacksView = view.findViewById(R.id.active_packs_list);
        noDataTV = view.findViewById(R.id.no_data_tv);
        packsHeader = view.findViewById(R.id.packs_header);
        activePacksView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        activePacksView.addItemDecoration(new CustomItemDecoration(mContext, R.drawable.us_vertical_grid_horizontal_divider));

        // Not declaring a fixed size lets the list's own size follow adapter changes.
        activePacksView.setHasFixedSize(false);
        YuppTVSDK.getInstance().getUserManager().getUserAccountDetails(new UserManager.UserCallback<UserAccountResponse>() {
            @Override
            public void onSuccess(UserAccountResponse response) {
                // The progress bar is hidden first, on failure as well as on success.
                parentFragment.hideProgressBar();
                // The partner title is saved only when the first upgrade entry has a non-empty
                // title. The partner code below is saved when it is non-null, even if empty.
                // Values saved earlier stay in place when a check fails.
                if (response.getUpgradePackageDetails()!=null && !response.getUpgradePackageDetails().isEmpty() && response.getUpgradePackageDetails().get(0).getTitle()!=null && response.getUpgradePackageDetails().get(0).getTitle().length()!=0){
                    PreferenceUtils.instance(mContext).setStringPreference("partnertittle",response.getUpgradePackageDetails().get(0).getTitle());
                }
                if (response.getUpgradePackageDetails()!=null && !response.getUpgradePackageDetails().isEmpty() && response.getUpgradePackageDetails().get(0).getPartnerCode()!=null){
                    PreferenceUtils.instance(mContext).setStringPreference("partnercode",response.getUpgradePackageDetails().get(0).getPartnerCode());
                }
                // With at least one package, the no-data text is removed and the header shown,
                // while the list keeps its existing visibility. With none, the list and header are
                // hidden and the no-data text shown.
                if (response != null && response.getActivePackages().size()>0) {
                    noDataTV.setVisibility(View.GONE);
                    packsHeader.setVisibility(View.VISIBLE);
                    verticalPackAdapter = new VerticalPacksAdapter(mContext, response.getActivePackages());
                    activePacksView.setAdapter(verticalPackAdapter);
                }else {
                    noDataTV.setVisibility(View.VISIBLE);
                    activePacksView.setVisibility(View.GONE);
                    packsHeader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                // On failure only the progress bar is hidden: the views keep their layout
                // visibility and no message is shown.
                parentFragment.hideProgressBar();
            }
        });
    }
}
