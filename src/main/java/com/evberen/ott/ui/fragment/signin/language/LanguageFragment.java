/*
 * Lets the user pick content languages, save them to the user's preferences and then leave the
 * screen in a way set by the screen that opened it. On the first load, fetching user info (success
 * or failure) calls getSelectedLanguagesList, which chooses the first selection and builds the
 * grid adapter. Taps on grid items and the select-all/clear-all button then edit the shared
 * selectedLanguages list. The adapter also reads that list and the selectAllLanguages flag to draw
 * each item. The save button, and a back press from the landing or OTP screens, send a
 * comma-joined list of codes through performActionRight.
 */
package com.evberen.ott.ui.fragment.signin.language;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class LanguageFragment extends BaseFragment implements OnHandlingBackPresssInterface {
    /**
     * Number of grid columns used by the language RecyclerView.
     */
    private static final int COLUMNS = 3;
    private final String TAG = "LanguageFragment";
    /**
     * Live selection of language codes, shared by the grid adapter, the item click handler and the
     * select-all/clear-all button.
     */
    private final ArrayList<String> selectedLanguages = new ArrayList<>();
    /**
     * Selection as it was when the screen loaded; backPressHandled saves this instead of any later
     * edits.
     */
    private final ArrayList<String> tempSelectedLanguages = new ArrayList<>();
    private Button action_left, action_right;
    private FragmentActivity mActivity;
    private List<ContentLanguage> languageList = new ArrayList<>();
    private ScreenType navigationFrom;
    LanguageAdapter languageAdapter;
    private OttSDK mOttSDK;
    TextView error_text_view;
    String defaultLanguages = "";
    private RelativeLayout rl_main_layout;
    private RecyclerView languageRecyclerView;
    List<ContentLanguage> listLanguage = new ArrayList<>();
    /**
     * When true, every bound grid item is drawn as selected and its code is added to
     * selectedLanguages; set when the first load finds no preselected language, cleared by
     * clear-all or by deselecting an item.
     */
    private boolean selectAllLanguages = false;

    public LanguageFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
        // Any exception is swallowed, so if there are no arguments navigationFrom stays null and
        // the screen acts as opened from nowhere in particular.
        try {
            if (getArguments().containsKey(Constants.SCREEN_TYPE_SOURCE))
                navigationFrom = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE_SOURCE));
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fl_fragment_language, container, false);
        Bundle args = getArguments();
        if ((args != null)) {
            // Comma-separated codes that limit the preselection made in getSelectedLanguagesList.
            defaultLanguages = args.getString(Constants.DEFAULT_LANGUAGES);
        }
        // The first load's selection and adapter are set up in the user-info callback, so the
        // action buttons stay disabled until it runs.
        requestUserInfo(true);
        initFragment(view);
        setupListener();
        return view;
    }

    public void performActionRight(ArrayList<String> list) {
        if (!Utils.checkForInternet(mActivity)) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty selection is never sent; it shows a dialog if online or a toast if offline.
        if (list.size() > 0) {
            // Saved genres and the selected category position are reset before saving, since they
            // may no longer fit the new languages.
            PreferenceUtils.instance(mActivity).setStringPreference("fl_key_genres", "");
            Constants.selectedCatPosition = 0;
            String selectedLanguageCodes = "";
            // Joins codes with a trailing comma, which the substring below removes, e.g.
            // ["en","hi"] gives "en,hi," and then "en,hi".
            for (String languageCode : list) {
                selectedLanguageCodes = selectedLanguageCodes + languageCode + ",";
            }
            selectedLanguageCodes = selectedLanguageCodes.substring(0, selectedLanguageCodes.length() - 1);

            OttCLog.d(TAG, "#onClickListener:: selectedLanguageCodes - " + selectedLanguageCodes);
            // A guest has no stored user, so the choice is also kept locally as the preferred
            // languages.
            if (mOttSDK.getPreferenceManager().getLoggedUser() == null)
                mOttSDK.getPreferenceManager().setPreferedMultiLanguages(selectedLanguageCodes);

            showProgress(true);
            mOttSDK.getUserManager().updateUserPreferences(selectedLanguageCodes, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (isAdded()) {
                        // Passing false keeps the current selection; the adapter is not rebuilt.
                        requestUserInfo(false);
                        // Where to go after saving: OTP_VERIFY opens home, LANDING returns
                        // RESULT_OK, any other source stays on this screen, and no source sets the
                        // catch-up reload flag and returns RESULT_OK.
                        if (navigationFrom != null && !navigationFrom.toString().isEmpty()) {

                            if (navigationFrom.equals(ScreenType.OTP_VERIFY) ) {
                                OttCLog.d(TAG, "in otp verify case" + navigationFrom);
                                NavigationUtils.navigateToHome(mActivity, null, true);
                                mActivity.finish();
                            } else if (navigationFrom.equals(ScreenType.LANDING) ) {
                                OttCLog.d(TAG, "in otp landing case" +navigationFrom);
                                mActivity.setResult(Activity.RESULT_OK);
                                mActivity.finish();
                            }else{
                                OttCLog.d(TAG, "in otp else case" +navigationFrom);
                                showProgress(false);
                            }


                        } else {
                            OttCLog.d(TAG, "in else case" + navigationFrom);
                            PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data_catchup", true);
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                    if (isAdded()) {
                        showProgress(false);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", error.getMessage());

                        if (Utils.checkForInternet(mActivity)) {
                            // The dialog listener does nothing on click or dismiss; the user stays
                            // on this screen with the selection unchanged.
                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, data, null, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button, Object data) {
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                        } else {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else if (Utils.checkForInternet(Objects.requireNonNull(mActivity))) {
            HashMap<String, String> data = new HashMap<>();
            data.put("dialog_key_message", mActivity.getString(R.string.fl_error_please_select_any_language));
            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, data, null, null);
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateCleverTapUserLanguagePrefernce(){
        // Sends the stored user's language string to analytics as a user property, only if both
        // the user and the languages are present.
        User user = APIUtils.getPreferenceManager(mActivity).getLoggedUser();
        if(user!=null &&user.getLanguages()!=null){
            HashMap<String, Object> prop = new HashMap<String, Object>();
            prop.put("Language_Preferences",user.getLanguages());
            AnalyticsUtils.getInstance().addOrUpdateUserProperty(mActivity,prop);
        }

    }

    /**
     * On the first load, both success and failure rebuild the selection, so the screen still loads
     * when the user-info request fails.
     */
    private void requestUserInfo(boolean initialApPLaunch) {

        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {

            @Override
            public void onSuccess(Object data) {
                // isAdded guards against the callback arriving after the fragment has been
                // detached, when mActivity and the views can no longer be used.
                if (isAdded()) {
                    User user = (User) data;
                    OttCLog.e(TAG, "onSuccess " + user.getLanguages());
                    // Runs after the user info is fetched, so analytics gets the newly stored
                    // languages.
                    updateCleverTapUserLanguagePrefernce();
                    getSelectedLanguagesList(initialApPLaunch);
                }

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    OttCLog.e(TAG, "onFailure " + error.getMessage());
                    // Failure also goes on to build the selection, so the grid still appears
                    // without fresh user info.
                    getSelectedLanguagesList(initialApPLaunch);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the shared selection so a reused instance does not start with stale codes.
        selectedLanguages.clear();
        super.onDestroy();
    }

    private void initFragment(View view) {
        initBasicViews(view);
        TextView headingTextView = view.findViewById(R.id.fragment_heading);
        rl_main_layout = view.findViewById(R.id.rl_main_layout);
        error_text_view = view.findViewById(R.id.error_text_view);

        languageRecyclerView = (RecyclerView) view.findViewById(R.id.languageRecyclerView);
        // Both action buttons stay disabled until getSelectedLanguagesList attaches a non-empty
        // adapter.
        languageRecyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, COLUMNS);
        languageRecyclerView.setLayoutManager(layoutManager);

        action_left = (Button) view.findViewById(R.id.action_left);
        action_right = (Button) view.findViewById(R.id.action_right);
        action_left.setEnabled(false);
        action_right.setEnabled(false);
        ImageView yupp_logo = view.findViewById(R.id.yupp_logo);
        // From signup, the left select-all button and the logo are shown and the page-heading
        // style is applied.
        if (navigationFrom != null && navigationFrom.equals(ScreenType.SIGNUP)) {
            action_left.setVisibility(View.VISIBLE);
            yupp_logo.setVisibility(View.VISIBLE);
            headingTextView.setTextAppearance(mActivity, R.style.fl_style_page_heading);
        }

        if (mOttSDK == null) {
            mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
        }

        // Offline, the main layout is hidden and only the error text is shown; the progress
        // indicator is turned off in that case.
        if (Utils.checkForInternet(Objects.requireNonNull(mActivity))) {
            showProgress(true);
            rl_main_layout.setVisibility(View.VISIBLE);
            error_text_view.setVisibility(View.GONE);
        } else {
            showProgress(false);
            rl_main_layout.setVisibility(View.GONE);
            error_text_view.setVisibility(View.VISIBLE);
            error_text_view.setText(getResources().getString(R.string.fl_error_checkinternet));

        }
    }

    private void setupListener() {
        action_left.setOnClickListener(onClickListener);
        action_right.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.action_left) {
                // The left button's current label chooses the action: "select all" adds every
                // listed code without duplicates, anything else clears the selection.
                if (action_left.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fl_select_all))) {
                    action_left.setText(getResources().getString(R.string.fl_clear_all));

                    for (int i = 0; i < listLanguage.size(); i++) {
                        String code = listLanguage.get(i).getCode();
                        if (!selectedLanguages.contains(code)) {
                            selectedLanguages.add(code);
                        }
                    }
                    if (languageAdapter != null) {
                        languageAdapter.notifyDataSetChanged();
                    }
                } else {
                    selectedLanguages.clear();
                    // Resetting the flag stops onBindViewHolder from adding every code back when
                    // the grid redraws.
                    selectAllLanguages = false;
                    if (languageAdapter != null) {
                        languageAdapter.notifyDataSetChanged();
                    }
                    action_left.setText(getResources().getString(R.string.fl_select_all));
                }
            } else if (viewId == R.id.action_right) {
                if (Utils.checkForInternet(Objects.requireNonNull(mActivity))) {
                    // Sends the live selection list itself, so any change made after the save
                    // starts is not included.
                    performActionRight(selectedLanguages);
                } else {
                    Toast.makeText(mActivity, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Builds the starting selection; only the first load (initialAPPLaunch true) does anything,
     * later refreshes keep the current selection.
     */
    private void getSelectedLanguagesList(boolean initialAPPLaunch) {
        if (!initialAPPLaunch) {
            return;
        }
        selectedLanguages.clear();
        List<String> preselectedLanguages = new ArrayList<>();
        if ((defaultLanguages!=null && !defaultLanguages.isEmpty())) {
            // Splits on commas and trims whitespace around them, e.g. "en , hi" gives ["en","hi"].
            preselectedLanguages = Arrays.asList(defaultLanguages.split("\\s*,\\s*"));
        }

        // For a stored user, keeps the saved languages that are also in defaultLanguages, ignoring
        // empty entries and "all" and ignoring case, e.g. saved "en,ta,all" with defaults "en,hi"
        // selects [en]; with no defaults nothing is selected.
        if (mOttSDK.getPreferenceManager().getLoggedUser() != null) {
            String preferredLanguages = mOttSDK.getPreferenceManager().getLoggedUser().getLanguages();
            OttCLog.e(TAG, "preferredLanguages :: " + preferredLanguages);
            if(preferredLanguages!=null &&!preferredLanguages.isEmpty()) {
                for (String language : preferredLanguages.split(",")) {
                    for (int i = 0; i < preselectedLanguages.size(); i++) {
                        if (!language.isEmpty() && !language.equalsIgnoreCase("all")) {
                            if (language.equalsIgnoreCase(preselectedLanguages.get(i))) {
                                selectedLanguages.add(language);
                            }
                        }
                    }

                }
            }
        } else {
            // For a guest, keeps each content language whose code matches a default, using the
            // content-language casing; break adds each code at most once.
            languageList = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().
                    getContentLanguages();
            int size = languageList.size();
            if(defaultLanguages!=null &&!defaultLanguages.isEmpty()) {
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < preselectedLanguages.size(); j++) {
                        if (languageList.get(i).getCode().equalsIgnoreCase(preselectedLanguages.get(j))) {
                            OttCLog.e("defaultLanguages", preselectedLanguages.get(j) + " true  " +
                                    languageList.get(i).getCode());
                            selectedLanguages.add(languageList.get(i).getCode());
                            break;
                        } else {
                            OttCLog.e("defaultLanguages", preselectedLanguages.get(j) + " false  " +
                                    languageList.get(i).getCode());
                        }
                    }
                }
            }else {
                for (int i = 0; i < size; i++){

                }
            }
        }

        // No match at all turns on select-all mode, e.g. a user with no saved languages starts
        // with every language selected.
        selectAllLanguages = selectedLanguages.size() == 0;
        if (initialAPPLaunch) {
            listLanguage = mOttSDK.getApplicationManager().getContentLanguages();
            if (listLanguage != null) {
                if (selectAllLanguages) {
                    for (ContentLanguage contentLanguage : listLanguage) {
                        if (!selectedLanguages.contains(contentLanguage.getCode())) {
                            selectedLanguages.add(contentLanguage.getCode());
                        }
                    }
                }
                // The adapter is only attached if the list has items and the views are already
                // built; only then are the action buttons enabled.
                if (listLanguage.size() > 0 && languageRecyclerView != null) {
                    languageAdapter = new LanguageAdapter(listLanguage);
                    languageRecyclerView.setAdapter(languageAdapter);
                    action_left.setEnabled(true);
                    action_right.setEnabled(true);
                    // From landing or OTP the save button takes focus; otherwise the grid gets
                    // focus after a 300 ms delay.
                    if (navigationFrom != null && (navigationFrom.getValue().equalsIgnoreCase(ScreenType.LANDING.getValue()) ||
                            navigationFrom.getValue().equalsIgnoreCase(ScreenType.OTP_VERIFY.getValue()))) {
                        action_right.requestFocus();
                    } else{
                        (new Handler()).postDelayed(() -> languageRecyclerView.requestFocus(), 300);
                    }
                }
                showProgress(false);
            } else {
                showProgress(false);
                // A null content-language list stops loading and shows a generic toast; the
                // buttons stay disabled.
                Toast.makeText(mActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }

        // Snapshot for back press.
        tempSelectedLanguages.clear();
        // Copies, not aliases, so later edits to selectedLanguages do not change what a back press
        // saves.
        tempSelectedLanguages.addAll(selectedLanguages);
    }

    @Override
    public boolean backPressHandled() {
        // From landing or OTP, a back press saves the load-time selection and consumes the press
        // by returning true; from any other source it returns false.
        if (navigationFrom != null && (navigationFrom.getValue().equalsIgnoreCase(ScreenType.LANDING.getValue()) || navigationFrom.getValue().equalsIgnoreCase(ScreenType.OTP_VERIFY.getValue()))) {
            performActionRight(tempSelectedLanguages);
            return true;
        }
        return false;
    }

    @Override
    public void requestFocusItems() {
        // Focus goes to the retry button when the error layout is shown, otherwise to the save
        // button.
        if (isErrorLayoutVisible()) {
            giveFocusToErrorRetryButton();
        } else {
            action_right.requestFocus();
        }
    }

    /**
     * Draws each content language as a grid card and marks it from the fragment's
     * selectedLanguages and selectAllLanguages; it holds no selection state of its own.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<ContentLanguage> languageArrayList;
        private final int ic_item_selected_normal;
        private final int ic_item_selected_active;

        LanguageAdapter(List<ContentLanguage> listLanguage) {
            // Holds the fragment's listLanguage by reference.
            languageArrayList = listLanguage;
            ic_item_selected_normal = R.drawable.fl_ic_item_selected_normal;
            ic_item_selected_active = R.drawable.fl_ic_item_selected_active;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fl_card_language, parent, false);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
            ContentLanguage language = languageArrayList.get(position);
            languageViewHolder.language_title.setText(language.getDisplaytText());
            // The code is kept as the title's tag so the holder's click handler knows which
            // language the recycled view now shows.
            languageViewHolder.language_title.setTag(language.getCode());
            if (selectedLanguages.contains(language.getCode())) {
                languageViewHolder.icon_selection.setBackgroundResource(ic_item_selected_active);
            } else {
                languageViewHolder.icon_selection.setBackgroundResource(ic_item_selected_normal);
            }
            // In select-all mode the item is shown as selected and its code is kept in
            // selectedLanguages.
            if (selectAllLanguages) {
                languageViewHolder.icon_selection.setBackgroundResource(ic_item_selected_active);
                if (!selectedLanguages.contains(language.getCode())) {
                    selectedLanguages.add(language.getCode());
                }
            }
            // When the last item is bound and the load-time snapshot is still empty, it is filled
            // from the current selection.
            if (position == getItemCount() - 1) {
                if (tempSelectedLanguages.size() < 1) {
                    tempSelectedLanguages.addAll(selectedLanguages);
                }
            }
        }

        @Override
        public int getItemCount() {
            return languageArrayList.size();
        }

        class LanguageViewHolder extends RecyclerView.ViewHolder {

            private TextView language_title;
            private AppCompatImageView icon_selection;

            LanguageViewHolder(@NonNull View itemView) {
                super(itemView);
                language_title = itemView.findViewById(R.id.language_title);
                icon_selection = itemView.findViewById(R.id.icon_selection);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code = (String) language_title.getTag();
                        // Tapping toggles the code; removing one also ends select-all mode, or the
                        // next bind would select it again.
                        if (selectedLanguages.contains(code)) {
                            selectedLanguages.remove(code);
                            selectAllLanguages = false;
                            icon_selection.setBackgroundResource(ic_item_selected_normal);
                        } else {
                            selectedLanguages.add(code);
                            icon_selection.setBackgroundResource(ic_item_selected_active);
                        }
                        // The left button label follows the selection: empty offers "select all",
                        // anything selected offers "clear all".
                        if(selectedLanguages.size()<1){
                            action_left.setText(getResources().getString(R.string.fl_select_all));
                        }else{
                            action_left.setText(getResources().getString(R.string.fl_clear_all));
                        }
                    }
                });
            }
        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On D-pad up key-down this moves focus to the language grid and consumes the event;
            // other keys are not handled.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        languageRecyclerView.requestFocus();
                        return true;
                }
            }
            return false;
        }
    };
}
