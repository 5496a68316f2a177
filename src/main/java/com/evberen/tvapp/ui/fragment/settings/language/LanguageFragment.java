/*
 * Shows the languages offered by the media catalog as a four-column grid, lets the user mark one
 * or more of them, and saves the choice either locally for a guest or through the user-preferences
 * call for a logged-in user. onAttach reads the originating screen and item from the arguments.
 * onCreateView then builds the views and seeds selectedLanguages from stored preferences, and only
 * after that fetches the list, so verifyLanguage can trim the seeded codes to those actually
 * offered. selectedLanguages, isMultiLanguageSelectionSupported and packageIds are shared by the
 * fetch callbacks, the adapter's click handler and the continue button. After saving, the
 * originating screen decides whether the host activity finishes, opens retail package details, or
 * continues to the item that led here.
 */
package com.evberen.tvapp.ui.fragment.settings.language;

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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.ErrorCallback;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.Language;
import com.evberen.yupptvsdk.model.LanguageResp;
import com.evberen.yupptvsdk.model.retail.RetailPackageLanguage;
import com.evberen.yupptvsdk.model.retail.RetailPackageLanguageResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Drives the whole flow through lifecycle callbacks and anonymous listeners. Its fields hold the
 * state those listeners share.
 */
public class LanguageFragment extends BaseFragment {

    /**
     * Each grid row holds four language cards.
     */
    private static final int COLUMNS = 4;
    private final String TAG = "LanguageFragment";

    private TextView changeLanguageText;
    private RecyclerView languageRecyclerView;
    private Button action_left, action_right;
    private ImageView evberenLogo;

    /**
     * Captured once in onAttach. Later SDK callbacks use it to set the activity result, finish it,
     * or show dialogs and toasts.
     */
    private Activity mActivity;
    /**
     * Stays null when the arguments carry no screen type. The SIGNUP, SETTINGS and SECTION_SCREEN
     * values each select different button labels, list sources and exit navigation, and every such
     * check tests for null first.
     */
    private ScreenType navigationFrom;
    private YuppTVSDK yuppTVSDK;
    /**
     * Parcelable item from the arguments. It is only passed on to performItemClickNavigation on
     * the SECTION_SCREEN exit paths.
     */
    Object itemObject;
    public LanguageFragment() {
        // Required empty public constructor
    }
    private RelativeLayout headingContainer;
    private TextView heading,sub_heading;
    /**
     * Ordered language codes currently marked. The list is final and only cleared or refilled, so
     * the adapter, its click handler and the continue button always see the same instance.
     */
    private final ArrayList<String> selectedLanguages = new ArrayList<>();
    /**
     * Defaults to true. Only the retail package response can switch the grid to single selection,
     * so the generic language list always allows several choices.
     */
    private boolean isMultiLanguageSelectionSupported = true;
    /**
     * Maps a language code to its retail package ids. It is filled only by the retail fetch, and a
     * repeated code overwrites the earlier entry.
     */
    private HashMap<String, List<Integer>> packageIds = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = getActivity();
        FirebaseCrashlytics.getInstance().log("LanguageFragment > onAttach");
        // Any exception in this block is swallowed. A missing argument bundle or screen type
        // therefore skips the remaining steps, including the analytics call, without failing the
        // attach.
        try {
                if (getArguments().containsKey(Constants.SCREEN_TYPE)) {
                    navigationFrom = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE));
                }

            itemObject = getArguments().getParcelable(Constants.ITEM);
            // The "homesection" screen value is reported as the current tab code. Any other screen
            // is reported by its own value.
            CTAnalyticsUtils.getInstance().languagesPageCreated(navigationFrom.getValue().equalsIgnoreCase("homesection")?NavigationUtils.getTabCode():navigationFrom.getValue());

        } catch (Exception ignored) {
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        FirebaseCrashlytics.getInstance().log("LanguageFragment > onResume");
        // Acts only when this fragment is the one currently shown in fragment_helper_layout. It
        // restores the grid and buttons that the retail path hides before loading package details,
        // so they reappear when the user comes back.
        if(getActivity()!=null && getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout)!=null
                && getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout) instanceof LanguageFragment) {
            if (languageRecyclerView != null)
                languageRecyclerView.setVisibility(View.VISIBLE);
            if (action_left != null)
                action_left.setVisibility(View.VISIBLE);
            if (action_right != null)
                action_right.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        YuppLog.d(TAG, "#onCreateView");
        FirebaseCrashlytics.getInstance().log("LanguageFragment > onCreateView");
        View view = inflater.inflate(R.layout.us_fragment_language, container, false);
        // initFragment must run first, because setupListener uses the buttons it finds.
        // getLanguagesAPI comes last, so selectedLanguages is already seeded when the fetched list
        // is checked against it.
        initFragment(view);
        setupListener();
        getLanguagesAPI();

        return view;
    }
    @Override
    public void onDestroy() {
        FirebaseCrashlytics.getInstance().log("LanguageFragment > onDestroy");
        // Drops the selection so a later instance starts from stored preferences only.
        selectedLanguages.clear();
        super.onDestroy();
    }
    
    private void initFragment(View view) {
        initBasicViews(view);
        // The spinner stays up until one of the fetch callbacks hides it.
        showProgress(true);
        headingContainer =  view.findViewById(R.id.headingContainer);
        heading = view.findViewById(R.id.fragment_heading);
        sub_heading = view.findViewById(R.id.fragment_sub_heading);
        languageRecyclerView = view.findViewById(R.id.languageRecyclerView);
        languageRecyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity,COLUMNS);
        languageRecyclerView.setLayoutManager(gridLayoutManager);

        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        evberenLogo = view.findViewById(R.id.yupp_logo);
        // From sign-up, the left button and logo become visible. On a retail box with one of the
        // two checked device types, the left button's tag is also set to the cancel text, which
        // onClickListener checks to return RESULT_CANCELED instead of RESULT_OK.
        if(navigationFrom != null && navigationFrom.equals(ScreenType.SIGNUP)){
            action_left.setVisibility(View.VISIBLE);
            if((DeviceConfiguration.DEVICE_ID==Device.SCOPE || DeviceConfiguration.DEVICE_ID==Device.LYCATV) && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_retail_box")) {
                action_left.setTag(getString(R.string.action_cancel));
                action_left.setText(getString(R.string.action_cancel));
                action_right.setText(getString(R.string.action_continue));
                heading.setText(getString(R.string.select_a_language));
                sub_heading.setText(getString(R.string.selected_language_used_for_package));
                sub_heading.setVisibility(View.VISIBLE);
            }
            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.LANGUAGES,null,0,null,null, AnalyticsUtils.EVENT_SELECT_LANGUAGE,null);
            evberenLogo.setVisibility(View.VISIBLE);
        }

        yuppTVSDK = YuppTVSDK.getInstance();
        // Cleared before reseeding because the field outlives a recreated view.
        selectedLanguages.clear();
        // A logged-in user starts from server-preferred languages, while a guest starts from the
        // local list saved by the continue button. Both are comma separated. Empty entries and
        // "all" in any case are dropped, so "ALL,x,,y" seeds [x, y].
        if(yuppTVSDK.getPreferenceManager().getLoggedUser()!=null) {
            String selectedLanguage = yuppTVSDK.getPreferenceManager().getPreferredLanguages();
            if(selectedLanguage!=null && !selectedLanguage.isEmpty()) {
                for (String userLang : selectedLanguage.split(",")) {
                    if(!userLang.isEmpty() && !userLang.equalsIgnoreCase("all")) {
                        selectedLanguages.add(userLang);
                    }
                }

            }
        } else  {
            String selectedLanguage = yuppTVSDK.getPreferenceManager().getLocalLanguages();
            if(selectedLanguage!=null && !selectedLanguage.isEmpty()) {
                for (String userLang : selectedLanguage.split(",")) {
                    if (!userLang.isEmpty() && !userLang.equalsIgnoreCase("all")) {
                        selectedLanguages.add(userLang);
                    }
                }
            }

        }
    }

    /**
     * The same key and click listeners serve both buttons. onClickListener tells them apart by
     * view id.
     */
    private void setupListener() {
        action_left.setOnKeyListener(onKeyListener);
        action_right.setOnKeyListener(onKeyListener);
        action_left.setOnClickListener(onClickListener);
        action_right.setOnClickListener(onClickListener);
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Pressing D-pad up on either button moves focus back into the grid and consumes the
            // event. Every other key returns false and gets default handling.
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


    private void getLanguagesAPI() {
        // Reset on each fetch. Only the SECTION_SCREEN exit paths set it back to true.
        Constants.Languages_Backpress=false;
        // The retail package list is used only on a retail box with one of the two checked device
        // types, and only when the screen is known and is not SETTINGS. Every other case,
        // including a null screen, uses the generic language list.
        if((DeviceConfiguration.DEVICE_ID== Device.SCOPE || DeviceConfiguration.DEVICE_ID == Device.LYCATV) && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_retail_box")
                && navigationFrom != null && !navigationFrom.equals(ScreenType.SETTINGS)){
            yuppTVSDK.getMediaManager().getRetailPackageLanguages(new MediaCatalogManager.MediaCatalogCallback<RetailPackageLanguageResponse>() {
                @Override
                public void onSuccess(RetailPackageLanguageResponse response) {
                    // Callbacks arriving after the fragment is detached are ignored, so no view or
                    // resource is touched without a host.
                    if(isAdded()) {
                        FirebaseCrashlytics.getInstance().log("LanguageFragment > getRetailPackageLanguages > onSuccess");
                        List<Language> languageArrayList = new ArrayList<>();
                        // An isMultiLanguage value of 1 allows several choices. Any other value
                        // switches the grid to single selection.
                        isMultiLanguageSelectionSupported=response.getIsMultiLanguage()==1?true:false;
                        for (RetailPackageLanguage item : response.getRetailPackageLanguages())
                        {
                            languageArrayList.add(item.getLanguage());
                            // Records which packages belong to each language so the continue
                            // button can open details for the chosen code.
                            packageIds.put(item.getLanguage().getCode(),item.getPackageIds());
                        }
                        // The list is never null here. An empty response skips the adapter but
                        // still hides the spinner.
                        if (languageArrayList != null && languageArrayList.size() > 0) {
                            // Trims the seeded selection before binding, so only codes present in
                            // this response show as marked.
                            verifyLanguage(languageArrayList);
                            // In single-selection mode all seeded codes are dropped, so the user
                            // must pick one explicitly.
                            if(!isMultiLanguageSelectionSupported){
                                selectedLanguages.clear();
                            }
                            LanguageAdapter adapter = new LanguageAdapter(languageArrayList);
                            languageRecyclerView.setAdapter(adapter);
                            // The no-argument Handler uses the calling thread's looper. Focus is
                            // requested 300 ms later, after the adapter has had time to lay out.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    languageRecyclerView.requestFocus();
                                }
                            }, 300);

                        }
                        showProgress(false);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if(isAdded()) {
                        FirebaseCrashlytics.getInstance().log("LanguageFragment > getRetailPackageLanguages > onFailure");
                        showProgress(false);
                        // An expired session shows its own text. Any other error shows the base
                        // error layout, whose retry shows the spinner and repeats this whole
                        // fetch, including the branch choice.
                        if (error.getCode() == Constants.SESSION_EXPIRED) {
                            showSessionExpiredText();
                        } else {
                            showBaseErrorLayout(true, error.getMessage(), "", new ErrorCallback() {
                                @Override
                                public void onRetryClicked() {
                                    showProgress(true);
                                    getLanguagesAPI();
                                }
                            });
                        }
                    }
                }
            });
        }else {
            // In this path packageIds stays empty and multiple selection stays enabled.
            YuppTVSDK.getInstance().getMediaManager().getNewLanguages(new MediaCatalogManager.MediaCatalogCallback<LanguageResp>() {
                @Override
                public void onSuccess(LanguageResp response) {
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("LanguageFragment > getNewLanguages > onSuccess");
                        if (response != null && response.getLanguages().size() > 0) {
                            verifyLanguage(response.getLanguages());
                            LanguageAdapter adapter = new LanguageAdapter(response.getLanguages());
                            languageRecyclerView.setAdapter(adapter);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    languageRecyclerView.requestFocus();
                                }
                            }, 300);
                        }
                        showProgress(false);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("LanguageFragment > getNewLanguages > onFailure");
                        showProgress(false);
                        // A failure here only shows a short toast with the server message and
                        // offers no retry.
                        Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Keeps only the selected codes present in the fetched list, in the fetched list's order. For
     * example, selected [b, z] against fetched [a, b, c] leaves [b]. An empty selection is left
     * untouched.
     */
    private void verifyLanguage(List<Language> languageArrayList) {
        if (selectedLanguages.size() > 0){
            List<String> newselectLangData = new ArrayList<>();
            for (Language language: languageArrayList){
                if (selectedLanguages.contains(language.getCode())){
                    newselectLangData.add(language.getCode());
                }
            }
            selectedLanguages.clear();
            selectedLanguages.addAll(newselectLangData);
        }
    }

    /**
     * Binds the cards and toggles selection in place. Clicks change only the clicked icon, and in
     * single mode also the remembered previous one, instead of notifying the whole adapter.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Language> languageArrayList;

        /**
         * Icon of the last card bound as selected or clicked into selection. Single-selection
         * clicks reset it to the normal drawable. With several codes preselected, it refers to the
         * most recently bound one.
         */
        private AppCompatImageView prev_lang_icon_selected;
        LanguageAdapter(List<Language> languageArrayList) {
            this.languageArrayList = languageArrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.us_card_language, viewGroup,false);
            // Cards must be focusable for D-pad navigation on the grid.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            return new LanguageAdapter.LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
            Language data = languageArrayList.get(i);
            holder.language_title.setText(data.getName());
            // The code is stored as the title's tag. The click handler reads it back instead of
            // looking up the position.
            holder.language_title.setTag(data.getCode());
            // The icon reflects current membership in selectedLanguages each time a card is bound
            // or rebound.
            if(selectedLanguages.contains(data.getCode())) {
                holder.icon_selection.setBackgroundResource(com.evberen.evberen_v2.R.drawable.ic_item_selected_active);
                prev_lang_icon_selected = holder.icon_selection;
            } else {
                holder.icon_selection.setBackgroundResource(com.evberen.evberen_v2.R.drawable.ic_item_selected_normal);
            }
        }

        @Override
        public int getItemCount() {
            return languageArrayList.size();
        }


        class LanguageViewHolder extends RecyclerView.ViewHolder {
            private TextView language_title;
            private AppCompatImageView icon_selection;

            LanguageViewHolder(View view) {
                super(view);
                language_title = view.findViewById(R.id.language_title);
                icon_selection = view.findViewById(R.id.icon_selection);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the code set on the title by onBindViewHolder.
                        String language = (String) language_title.getTag();
                        YuppLog.d(TAG, "#LanguageViewHolder#onClick - " + language + " ::selectedLanguages.toString() " +selectedLanguages.toString());
                        // There are three outcomes. A marked code is unmarked. In single mode an
                        // unmarked code replaces the whole selection. In multi mode it is
                        // appended.
                        if(selectedLanguages.contains(language)) {
                            selectedLanguages.remove(language);
                            icon_selection.setBackgroundResource(com.evberen.evberen_v2.R.drawable.ic_item_selected_normal);
                            // Cleared so a later single-selection click has no stale icon to
                            // reset.
                            prev_lang_icon_selected = null;
                        }else if(!isMultiLanguageSelectionSupported){
                            // Clearing before adding keeps exactly one code in single mode. The
                            // previously remembered icon is then switched back to normal.
                            selectedLanguages.clear();
                            selectedLanguages.add(language);
                            icon_selection.setBackgroundResource(com.evberen.evberen_v2.R.drawable.ic_item_selected_active);
                            if(prev_lang_icon_selected !=null){
                                prev_lang_icon_selected.setBackgroundResource(com.evberen.evberen_v2.R.drawable.ic_item_selected_normal);
                            }
                            prev_lang_icon_selected = icon_selection;

                        } else {
                            selectedLanguages.add(language);
                            icon_selection.setBackgroundResource(com.evberen.evberen_v2.R.drawable.ic_item_selected_active);
                        }
                    }
                });
            }
        }
    }
    /**
     * Rebuilt from selectedLanguages on every continue press.
     */
    String selectedLanguageCodes="";
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_left:
                    // Only the tag set in the sign-up retail setup marks the left button as
                    // cancel, giving RESULT_CANCELED. An untagged left button finishes with
                    // RESULT_OK.
                    if(action_left.getTag()!=null && ((String) action_left.getTag()).equalsIgnoreCase(getString(R.string.action_cancel))) {
                        mActivity.setResult(Activity.RESULT_CANCELED);
                        mActivity.finish();
                    }else {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                    break;
                case R.id.action_right:
                    // With nothing selected, a failure dialog asks the user to choose a language
                    // and nothing is saved.
                    if(selectedLanguages.size()>0) {
                        YuppLog.d(TAG, "#onClickListener - " + selectedLanguages.toString());
                        selectedLanguageCodes = "";
                        // The codes are joined with a trailing comma, and the last character is
                        // then cut off, so [a, b] gives "a,b," and then "a,b". The non-empty check
                        // guarantees at least one character to remove.
                        for (String languagesCode : selectedLanguages) {
                            selectedLanguageCodes = selectedLanguageCodes + languagesCode + ",";
                        }
                        selectedLanguageCodes = selectedLanguageCodes.substring(0, selectedLanguageCodes.length() - 1);
                        // A null screen is reported as null. "homesection" is reported as the
                        // current tab code.
                        CTAnalyticsUtils.getInstance().languagesSelected(selectedLanguageCodes,navigationFrom == null ? null : navigationFrom.getValue().equalsIgnoreCase("homesection")?NavigationUtils.getTabCode():navigationFrom.getValue());
                        YuppLog.d(TAG, "#onClickListener:: selectedLanguageCodes - " + selectedLanguageCodes);
                        // A guest's choice is saved only in local preferences. The success
                        // dialog's button then routes by the originating screen.
                        if (yuppTVSDK.getPreferenceManager().getLoggedUser() == null) {
                            yuppTVSDK.getPreferenceManager().setLocalLanguages(selectedLanguageCodes);
                            CTAnalyticsUtils.getInstance().nonLoggedUserProfile();
                            HashMap<String, String> data = new HashMap<>();
                            data.put("dialog_key_message", mActivity.getResources().getString(R.string.preference_updated));
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, data, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button) {
                                    // The three origin checks are independent. Any other origin,
                                    // or a null one, just closes the dialog and leaves this screen
                                    // open.
                                    if (navigationFrom != null && navigationFrom.equals(ScreenType.SIGNUP)) {
                                        NavigationUtils.navigateToHome(mActivity);
                                        mActivity.finish();
                                    }
                                    if (navigationFrom != null && navigationFrom.equals(ScreenType.SETTINGS)) {
                                        // Setting pref_key_reload_data before finishing from
                                        // settings flags that data should be reloaded.
                                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", true);
                                        mActivity.setResult(Activity.RESULT_OK);
                                        mActivity.finish();
                                    }
                                    // From a section screen, the FirstTime_Clickable flag and
                                    // Languages_Backpress are set and the previous fragment is
                                    // hidden. Navigation then continues to the item received in
                                    // the arguments.
                                    if (navigationFrom != null && navigationFrom.equals(ScreenType.SECTION_SCREEN)) {
                                        PreferenceUtils.instance(mActivity).setBooleanPreference("FirstTime_Clickable", true);
                                        Constants.Languages_Backpress = true;
                                        NavigationUtils.hidePrevsFragment((FragmentActivity) mActivity);
                                        NavigationUtils.performItemClickNavigation((FragmentActivity) mActivity, itemObject, navigationFrom.getValue(), null);
                                    }

                                }

                                @Override
                                public void onDismiss() {
                                }
                            });

                        } else {
                            // Call Update preference API
                            showProgress(true);
                            // A logged-in user's comma-separated codes are sent to the server.
                            // Both callbacks ignore results once the fragment is detached.
                            yuppTVSDK.getUserManager().updateUserPreferences(selectedLanguageCodes, new UserManager.UserCallback<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    if (isAdded()) {
                                        FirebaseCrashlytics.getInstance().log("LanguageFragment > updateUserPreferences > onSuccess");
                                        showProgress(false);
                                        // The profile refresh runs alongside the navigation below
                                        // and is not awaited.
                                        requestUserInfo();
                                        // This condition is the same as the one that picked the
                                        // retail fetch, so packageIds has been filled by that
                                        // response.
                                        if ((DeviceConfiguration.DEVICE_ID == Device.LYCATV || DeviceConfiguration.DEVICE_ID == Device.SCOPE) && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_retail_box") && navigationFrom!=null && !navigationFrom.equals(ScreenType.SETTINGS)) {
                                            // Uses the first selected code, which in single mode
                                            // is the only one.
                                            String langCode=selectedLanguages.get(0);
                                            if(!isMultiLanguageSelectionSupported){
                                                langCode=selectedLanguages.get(0);
                                            }
                                            String commaSeparatedPackageIds = "";
                                            try {
                                                // The loop stops after the first id, so only one id
                                                // is passed on, e.g. [12, 15] gives "12". If the
                                                // code has no entry, the exception is caught and an
                                                // empty string is passed on.
                                                for (Integer ids : packageIds.get(langCode)) {
                                                    commaSeparatedPackageIds+= ids;
                                                    break;
                                                }
                                            }catch (Exception e){

                                            }
                                            YuppLog.d(TAG, "#commaSeparatedPackageIds :: " + commaSeparatedPackageIds);
                                            ((FragmentHelperActivity)mActivity).loadRetailPackageDetailsFragment(commaSeparatedPackageIds);
                                            languageRecyclerView.setVisibility(View.INVISIBLE);
                                            action_left.setVisibility(View.INVISIBLE);
                                            action_right.setVisibility(View.INVISIBLE);

                                        } else {
                                            // Outside the retail case, the server's success
                                            // message is shown and its button decides where to go.
                                            HashMap<String, String> data = new HashMap<>();
                                            data.put("dialog_key_message", message);
                                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_SUCCESS_POPUP, data, new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button button) {
                                                    // From a section screen, the free-TV session flag is
                                                    // also cleared. When pref_key_is_from_fusion is set,
                                                    // the sign-in call is made instead of continuing to
                                                    // the item.
                                                    if (navigationFrom != null && navigationFrom.equals(ScreenType.SECTION_SCREEN)) {
                                                        PreferenceUtils.instance(mActivity).setBooleanPreference("FirstTime_Clickable", true);
                                                        Constants.Languages_Backpress = true;
                                                        NavigationUtils.hidePrevsFragment((FragmentActivity) mActivity);
                                                        PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_session_created_free_tv", false);
                                                        // The null check comes first because the stored flag
                                                        // is unboxed in the second test.
                                                        if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion")) {
                                                            NavigationUtils.callFusionSDKApi(getActivity(), "signin", "");
                                                        } else {
                                                            NavigationUtils.performItemClickNavigation((FragmentActivity) mActivity, itemObject, navigationFrom.getValue(), null);
                                                        }
                                                    } else {
                                                        // Sign-up logs a sign-up success event, while any
                                                        // other origin sets the reload flag. In both cases
                                                        // the activity then finishes with RESULT_OK unless
                                                        // the fusion flag routes to sign-in.
                                                        if (navigationFrom != null && navigationFrom.equals(ScreenType.SIGNUP)) {
                                                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.LANGUAGES,null,0,null,null, AnalyticsUtils.EVENT_SIGNUP_SUCCESS,null);
                                                        } else {
                                                            PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", true);
                                                        }
                                                        PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_session_created_free_tv", false);
                                                        if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion") != null && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_from_fusion")) {
                                                            NavigationUtils.callFusionSDKApi(getActivity(), "signin", "");
                                                        } else {
                                                            mActivity.setResult(Activity.RESULT_OK);
                                                            mActivity.finish();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onDismiss() {

                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    if (isAdded()) {
                                        FirebaseCrashlytics.getInstance().log("LanguageFragment > updateUserPreferences > onFailure");
                                        showProgress(false);
                                        // Status 401 shows the session-expired text instead of a
                                        // dialog.
                                        if (error.getCode() == 401) {
                                            showSessionExpiredText();
                                        } else {
                                            // On a retail box the flow still moves to package
                                            // details after a failed update. Here every id for the
                                            // first selected code is joined, each followed by a
                                            // comma, so [12, 15] gives "12,15,".
                                            if ((DeviceConfiguration.DEVICE_ID == Device.LYCATV || DeviceConfiguration.DEVICE_ID == Device.SCOPE) && PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_is_retail_box") && navigationFrom!=null && !navigationFrom.equals(ScreenType.SETTINGS)) {
                                                String langCode=selectedLanguages.get(0);
                                                if(!isMultiLanguageSelectionSupported)
                                                    langCode=selectedLanguages.get(0);

                                                String commaSeparatedPackageIds = "";
                                                for (Integer ids : packageIds.get(langCode)) {
                                                    commaSeparatedPackageIds+=ids+",";
                                                }
                                                ((FragmentHelperActivity)mActivity).loadRetailPackageDetailsFragment(commaSeparatedPackageIds);
                                                languageRecyclerView.setVisibility(View.INVISIBLE);
                                                action_left.setVisibility(View.INVISIBLE);
                                                action_right.setVisibility(View.INVISIBLE);
                                            } else {
                                                // Other failures show the server message in a
                                                // failure dialog whose button only logs.
                                                HashMap<String, String> data = new HashMap<>();
                                                data.put("dialog_key_message", error.getMessage());
                                                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, data, new DialogListener() {
                                                    @Override
                                                    public void onButtonClicked(Button button) {
                                                        YuppLog.e(TAG, "#onButtonClicked");
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }

                            });
                        }
                    }else {

                        HashMap<String, String> data = new HashMap<>();
                        data.put("dialog_key_message", mActivity.getString(R.string.error_please_select_any_language));
                        // No listener is passed, so the user just closes the dialog and stays on
                        // the grid.
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, data, null);
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the user after a successful preference update and pushes the profile to analytics. A
     * failure is only logged, and both callbacks ignore results once the fragment is detached.
     */
    private void requestUserInfo(){
        //getUserInfo
        yuppTVSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User response) {
                if (isAdded()){
                    FirebaseCrashlytics.getInstance().log("LanguageFragment > getUserInfo > onSuccess");
                    CTAnalyticsUtils.getInstance().pushProfile(response);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()){
                    FirebaseCrashlytics.getInstance().log("LanguageFragment > getUserInfo > onFailure");
                }
            }
        });
    }

}
