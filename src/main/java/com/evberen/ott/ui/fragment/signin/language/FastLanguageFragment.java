/*
 * Shows a grid of content languages, lets the user pick one or more, and saves the picks as the
 * account's language preference. On attach it reads which screen opened it. On create it asks for
 * user info, and that callback works out the starting selection and builds the grid through
 * getSelectedLanguagesList. The codes in selectedLanguages are shared by the grid adapter, the
 * select-all/clear-all button and performActionRight, which joins them, sends them through the SDK
 * and then navigates based on navigationFrom. Back presses send tempSelectedLanguages, the
 * snapshot taken when the selection was loaded.
 */
package com.evberen.ott.ui.fragment.signin.language;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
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

/**
 * Language picker used on a TV-style screen, where D-pad keys move focus. It hands back-press
 * handling to the host through OnHandlingBackPresssInterface.
 */
public class FastLanguageFragment extends BaseFragment implements OnHandlingBackPresssInterface {
    private final String TAG = "FastLanguageFragment";

    TextView error_text_view;
    private Button action_left;
    private Button action_right;
    LanguageAdapter languageAdapter;
    /**
     * Codes the user has chosen. getSelectedLanguagesList fills it, the grid clicks and
     * select-all/clear-all change it, and performActionRight sends it. Every change clears or
     * edits this list in place, so the adapter always sees the same instance.
     */
    private final ArrayList<String> selectedLanguages = new ArrayList<>();
    /**
     * Copy of selectedLanguages taken at the end of each getSelectedLanguagesList run. Back
     * presses send this copy, so edits the user made on screen are not saved when leaving with
     * back.
     */
    private final ArrayList<String> tempSelectedLanguages = new ArrayList<>();
    private RecyclerView languageRecyclerView;
    /**
     * The list the adapter displays, assigned in the LanguageAdapter constructor. It stays null
     * until the grid is built, and the button click handler does nothing while it is null or
     * empty.
     */
    private List<ContentLanguage> languageArrayList;
    /**
     * Filled only in the fallback branches of getSelectedLanguagesList that read the application's
     * content languages.
     */
    private List<ContentLanguage> languageList = new ArrayList<>();
    private FragmentActivity mActivity;
    private OttSDK mOttSDK;
    /**
     * Comma-separated language codes from the fragment arguments. They are used only when neither
     * the logged user nor local preferences already hold languages.
     */
    String defaultLanguages = "";
    String comingFrom = "";
    private LinearLayout btnLayout;
    /**
     * Static, so every instance of this fragment shares it. setGridSpanCount writes it and the
     * item key listener reads it to detect the first column; both must agree or D-pad-left will
     * hand focus to the side menu from the wrong cells.
     */
    private static int COLUMNS = 7;
    List<ContentLanguage> listLanguage = new ArrayList<>();
    /**
     * Recomputed at the end of getSelectedLanguagesList as true only when nothing ended up
     * selected.
     */
    private boolean selectAllLanguages = false;
    /**
     * Screen that opened this fragment. It stays null when the argument is absent, and null leads
     * to the "go home" branch after saving.
     */
    private ScreenType navigationFrom;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // The SDK handle is resolved here because later calls in onCreateView and the callbacks
        // use mOttSDK directly.
        mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
        languageSymbols.put("HIN", R.drawable.fl_fast_symbol_hindi);
        try {
            // If there are no arguments, or navigationFrom is still null when logged, an exception
            // is thrown; the empty catch absorbs it, so attachment continues with navigationFrom
            // left null.
            if (getArguments().containsKey(Constants.SCREEN_TYPE_SOURCE)) {
                navigationFrom = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE_SOURCE));
            }
            OttCLog.d(TAG,navigationFrom.toString());
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fl_content_language_ui, container, false);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Both values may be null if the keys are missing; later code checks for null before
            // using them.
            defaultLanguages = bundle.getString(Constants.DEFAULT_LANGUAGES);
            comingFrom = bundle.getString(Constants.COMING_FROM);
            OttCLog.e("defaultLanguages", defaultLanguages+"  language screen");
        }

        // A non-empty "coming from" value means the screen lives inside MainActivity's side-menu
        // layout, so the side menu is rebuilt first.
        if(comingFrom != null && !comingFrom.isEmpty()){
            if (mActivity instanceof MainActivity) {
                OttCLog.d("Fl_Lang_Frag", " First Col");
                ((MainActivity) mActivity).initializeSideMenuRecyclerView();
            }
        }

        // The user-info callback touches action_left, languageRecyclerView and btnLayout, which
        // initFragment assigns. This relies on the response arriving after initFragment has run,
        // which it does when the callback is delivered later on the main thread. The true flag
        // makes the callback build the grid.
        requestUserInfo(true);
        initFragment(view);
        setupListener();

        return view;
    }
    /**
     * One listener serves both bottom buttons and chooses its branch from the clicked view's id.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        // event handling method
        public void onClick(View v) {
            int id = v.getId();

            // Clicks are ignored until the adapter has set languageArrayList, so no selection can
            // be sent before the list is loaded.
            if (languageArrayList != null && !languageArrayList.isEmpty()) {
                if (id == R.id.action_left) {
                    String action_left_text = action_left.getText().toString();
                    // The label currently shown decides the action. "Select all" marks every item
                    // and fills selectedLanguages with every code; otherwise everything is cleared
                    // and the label flips back.
                    if (action_left_text.equalsIgnoreCase(getResources().getString(R.string.fl_select_all))) {
                        action_left.setText(getResources().getString(R.string.fl_clear_all));
                        selectAllLanguages = true;
                        // Cleared before refilling so codes that were already selected are not
                        // added twice.
                        selectedLanguages.clear();
                        for (int i = 0; i < languageArrayList.size(); i++) {
                            languageArrayList.get(i).setIsSelected(true);
                            selectedLanguages.add(languageArrayList.get(i).getCode());
                        }
                        if (languageAdapter != null) {
                            languageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        selectedLanguages.clear();
                        selectAllLanguages = false;
                        for (int i = 0; i < languageArrayList.size(); i++) {
                            languageArrayList.get(i).setIsSelected(false);
                        }
                        if (languageAdapter != null) {
                            languageAdapter.notifyDataSetChanged();
                        }
                        action_left.setText(getResources().getString(R.string.fl_select_all));
                    }
                } else if (id == R.id.action_right) {
                    if (Utils.checkForInternet(Objects.requireNonNull(mActivity))) {
                        performActionRight(selectedLanguages);
                    } else {
                        Toast.makeText(mActivity, getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Joins the given codes into one comma-separated string, stores it locally, and sends it with
     * updateUserPreferences. The callback then refreshes user info and leaves based on
     * navigationFrom. Both the right button (live selection) and back presses (snapshot) call
     * this.
     */
    public void performActionRight(ArrayList<String> selectedLanguages) {
        if (Utils.checkForInternet(mActivity)) {
            OttCLog.e(TAG, "#onClickListener - " + selectedLanguages.toString());
            // An empty list never reaches the server. It shows a "please select a language"
            // dialog, or a no-internet toast when offline.
            if (selectedLanguages.size() > 0) {
                showProgress(true);
                // Clears the saved genre preference and resets the shared category position to 0,
                // so the next content screen starts from its first category under the new
                // languages.
                PreferenceUtils.instance(mActivity).setStringPreference("fl_key_genres","");
                Constants.selectedCatPosition = 0;
                String finalSelectedLang = "";
                for (String english : selectedLanguages) {
                    finalSelectedLang += english + ",";
                }
                // Drops the trailing comma left by the loop; for ["HIN","ENG"] "HIN,ENG," becomes
                // "HIN,ENG". This is safe only because the size check above guarantees at least
                // one entry.
                finalSelectedLang = finalSelectedLang.substring(0, finalSelectedLang.length() - 1);
                OttCLog.d(TAG, "#onClickListener:: selectedLanguageCodes - " + finalSelectedLang);
                AnalyticsUtils.getInstance().trackLanguageSelectedEvent(mActivity, finalSelectedLang);

                mOttSDK.getPreferenceManager().setPreferedMultiLanguages(finalSelectedLang);

                if(mOttSDK.getPreferenceManager().getLoggedUser() == null){
                    mOttSDK.getPreferenceManager().setPreferedMultiLanguages(finalSelectedLang);
                }
                mOttSDK.getUserManager().updateUserPreferences(finalSelectedLang, new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The response can arrive after the fragment is detached; without this
                        // guard getString and getResources calls would fail.
                        if (isAdded()) {
                            // false refreshes the stored user and the selection without rebuilding
                            // the grid.
                            requestUserInfo(false);
                            if (navigationFrom != null && !navigationFrom.toString().isEmpty()) {
                                // OTP_VERIFY opens home and closes this activity. LANDING and
                                // SPLASH return RESULT_OK to the caller and close. Any other
                                // source only hides the spinner and stays on this screen.
                                if (navigationFrom.equals(ScreenType.OTP_VERIFY)) {
                                    OttCLog.d(TAG, "in otp verify case" + navigationFrom);
                                    NavigationUtils.navigateToHome(mActivity, null, true);
                                    mActivity.finish();
                                } else if (navigationFrom.equals(ScreenType.LANDING)) {
                                    OttCLog.d(TAG, "in otp landing case" + navigationFrom);
                                    mActivity.setResult(Activity.RESULT_OK);
                                    mActivity.finish();
                                } else if (navigationFrom.equals(ScreenType.SPLASH)) {
                                    mActivity.setResult(Activity.RESULT_OK);
                                    mActivity.finish();
                                } else {
                                    OttCLog.d(TAG, "in otp else case" + navigationFrom);
                                    showProgress(false);
                                }
                            } else {
                                //Navigate to Home
                                OttCLog.d(TAG, "in else case" + navigationFrom);
                                OttCLog.e("RELOAD_Iss", "5");
                                PreferenceUtils.instance(mActivity).setBooleanPreference("fl_pref_key_reload_data_catchup", true);
                                NavigationUtils.navigateToHome(mActivity, null, true);
                                mActivity.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Hides the spinner first. A session-expired code shows the session popup;
                        // other errors show the server message in a failure dialog, or a toast
                        // when the device is offline.
                        if (isAdded()) {
                            showProgress(false);
                            if (error.getCode() == Constants.SESSION_EXPIRED) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("dialog_key_message", mActivity.getString(R.string.fl_session_error_msg));
                                hashMap.put("dialog_key_action_label", mActivity.getString(R.string.fl_action_okay));

                                NavigationUtils.showSessionExpiredPopup(mActivity, hashMap);
                            } else {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("dialog_key_message", error.getMessage());
                                if (Utils.checkForInternet(mActivity)) {
                                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, hashMap, null, new DialogListener() {
                                        @Override
                                        public void onButtonClicked(Button button, Object dialog) {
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
                    }
                });
            } else {
                if (Utils.checkForInternet(Objects.requireNonNull(mActivity))) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("dialog_key_message", mActivity.getString(R.string.fl_error_please_select_any_language));
                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, hashMap, null, null);
                } else {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.fl_error_checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the logged user's language string to analytics as the "Language_Preferences" user
     * property. Nothing is sent when there is no logged user or the user has no languages.
     */
    private void updateCleverTapUserLanguagePrefernce() {
        User user = APIUtils.getPreferenceManager(mActivity).getLoggedUser();
        if (user != null && user.getLanguages() != null) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("Language_Preferences", user.getLanguages());
            AnalyticsUtils.getInstance().addOrUpdateUserProperty(mActivity, properties);
        }
    }

    /**
     * Fetches the user. On success, or on any failure other than an expired session, it continues
     * to getSelectedLanguagesList with the same flag. An expired session only shows the popup and
     * does not build the selection.
     */
    private void requestUserInfo(boolean initialAPPLaunch) {

        APIUtils.getUserInfo(mActivity, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object data) {
                if (isAdded()) {
                    // The listener returns the data as Object, so it is cast here; the later steps
                    // read languages from the preference manager's stored user, not from this
                    // object.
                    User user = (User) data;
                    OttCLog.e(TAG, "onSuccess " + user.getLanguages());
                    updateCleverTapUserLanguagePrefernce();
                    getSelectedLanguagesList(initialAPPLaunch);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    OttCLog.e(TAG, "onFailure " + error.getMessage());
                    if (error.getCode() == Constants.SESSION_EXPIRED) {

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("dialog_key_message", mActivity.getString(R.string.fl_session_error_msg));
                        hashMap.put("dialog_key_action_label", mActivity.getString(R.string.fl_action_okay));
                        NavigationUtils.showSessionExpiredPopup(mActivity, hashMap);

                    } else {
                        getSelectedLanguagesList(initialAPPLaunch);
                    }
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        // Empties the shared selection when the fragment is destroyed.
        selectedLanguages.clear();
        super.onDestroy();
    }

    /**
     * Binds views and sets the loading state. Both buttons start hidden and disabled until
     * getSelectedLanguagesList builds the grid and enables them.
     */
    private void initFragment(@NonNull View adapterView) {
        initBasicViews(adapterView);
        AppCompatTextView fragment_heading = adapterView.findViewById(R.id.fragment_heading);
        error_text_view = adapterView.findViewById(R.id.error_text_view);
        languageRecyclerView = adapterView.findViewById(R.id.languageRecyclerView);
        btnLayout = adapterView.findViewById(R.id.button_layout);
        btnLayout.setVisibility(View.GONE);
        action_left = adapterView.findViewById(R.id.action_left);
        action_right = adapterView.findViewById(R.id.action_right);
        action_left.setEnabled(false);
        action_right.setEnabled(false);
        // When opened from the splash screen, the right button reads as "start watching" instead
        // of its layout label.
        if(navigationFrom != null && navigationFrom.getValue().equalsIgnoreCase(ScreenType.SPLASH.getValue())){
            action_right.setText(mActivity.getResources().getString(R.string.fl_start_watching));
        }
        // Covers the case where onAttach did not set the SDK handle.
        if (mOttSDK == null) {
            mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
        }

        // Online, the spinner shows while user info loads. Offline, the spinner hides and the
        // error text explains why; the user-info request has already been sent either way.
        if (Utils.checkForInternet(Objects.requireNonNull(mActivity))) {
            showProgress(true);
            error_text_view.setVisibility(View.GONE);
        } else {
            showProgress(false);
            error_text_view.setVisibility(View.VISIBLE);
            error_text_view.setText(getResources().getString(R.string.fl_error_checkinternet));
        }
    }

    /**
     * Picks the grid width from listLanguage's size. More than 21 languages gives 10 columns, so
     * 22 gives 10 and 21 gives 7. A null or empty list leaves the static COLUMNS at its previous
     * value.
     */
    private void setGridSpanCount() {
        OttCLog.d("GridSpan", " setGridSpanCount " );
        languageRecyclerView.setHasFixedSize(true);
        if(listLanguage != null && listLanguage.size() > 0){
            if(listLanguage.size() > (3 * 7)) {
                COLUMNS = 10;
            } else {
                COLUMNS = 7;
            }
        }
        OttCLog.d("GridSpan", " Span size " + COLUMNS );

        // A new layout manager is made on each call so the current COLUMNS value takes effect.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, COLUMNS);
        languageRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Focus goes to the retry button when the error layout is showing, otherwise to the grid.
     */
    @Override
    public void requestFocusItems() {
        if (isErrorLayoutVisible()) {
            giveFocusToErrorRetryButton();
        } else {
            if (languageRecyclerView != null) {
                languageRecyclerView.requestFocus();
            }
        }
    }
    private void setupListener() {
        action_left.setOnClickListener(onClickListener);
        action_right.setOnClickListener(onClickListener);
        // On the left button, D-pad left moves focus to MainActivity's side menu and consumes the
        // key; in other hosts the key is passed on.
        action_left.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (mActivity instanceof MainActivity) {
                                OttCLog.d("Fl_Lang_Frag", " First Col");
                                ((MainActivity) mActivity).setSliderMenuFocusable(true);
                                ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(true);
                                return true;
                            } else {
                                return false;
                            }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Back is consumed only when the source is LANDING or OTP_VERIFY. In that case the snapshot is
     * submitted, which leads on to the normal post-save navigation, or to the "select a language"
     * dialog if the snapshot is empty.
     */
    @Override
    public boolean backPressHandled() {
        if(navigationFrom != null && (navigationFrom.getValue().equalsIgnoreCase(ScreenType.LANDING.getValue())
                || navigationFrom.getValue()
                .equalsIgnoreCase(ScreenType.OTP_VERIFY.getValue()))){
            performActionRight(tempSelectedLanguages);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same submission as backPressHandled, but with no check on the source screen.
     */
    public void backPressHandledNewUser() {
        performActionRight(tempSelectedLanguages);
    }

    /**
     * Rebuilds selectedLanguages from the first source that has data: the logged user's languages;
     * then, with no logged user, the locally stored languages; then default codes that match the
     * available languages; then every available language. When the flag is true it also builds the
     * grid, and it always ends by copying the result into tempSelectedLanguages.
     */
    private void getSelectedLanguagesList(boolean callGetLanguages) {
        selectedLanguages.clear();
        List<String> differentList = new ArrayList<>();
        if (defaultLanguages != null && !defaultLanguages.isEmpty()) {
            // Split with spaces around commas trimmed; this list appears only in the log lines
            // below.
            differentList = Arrays.asList(defaultLanguages.split("\\s*,\\s*"));
        }

        if (mOttSDK.getPreferenceManager().getLoggedUser() != null) {
            OttCLog.e(TAG, "getSelectedLanguagesList > if");
            String preferredLanguages = mOttSDK.getPreferenceManager().getLoggedUser().getLanguages();
            OttCLog.e(TAG, "preferredLanguages :: " + preferredLanguages + " defaultLangList " + differentList);
            if (preferredLanguages != null && !preferredLanguages.isEmpty()) {
                // Codes are taken exactly as stored, so they must match the available codes
                // character for character to be highlighted in onBindViewHolder.
                String[] items = preferredLanguages.split(",");
                for (String item : items) {
                    selectedLanguages.add(item);
                }
            } else if (preferredLanguages == null || preferredLanguages.isEmpty()) {
                if (defaultLanguages != null && !defaultLanguages.isEmpty()) {
                    // Keeps only default codes that exist among the available languages, compared
                    // case-insensitively but stored with the available list's spelling. For
                    // example, defaults "hin,xyz" against available [HIN, ENG] give [HIN]. The
                    // order follows the available list.
                    List<String> list = List.of(defaultLanguages.split(","));
                    languageList = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages();
                    action_left.setText(getResources().getString(R.string.fl_clear_all));
                    selectAllLanguages = true;
                    for (int i = 0; i < languageList.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).equalsIgnoreCase(languageList.get(i).getCode())) {
                                selectedLanguages.add(languageList.get(i).getCode());
                            }
                        }
                    }
                } else {
                    languageList = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages();
                    action_left.setText(getResources().getString(R.string.fl_clear_all));
                    selectAllLanguages = true;
                    for (int i = 0; i < languageList.size(); i++) {
                        selectedLanguages.add(languageList.get(i).getCode());
                    }
                }
            }
        } else if (mOttSDK.getPreferenceManager().getPreferedMultiLanguages() != null &&
                !mOttSDK.getPreferenceManager().getPreferedMultiLanguages().isEmpty()) {
            OttCLog.e(TAG, "getSelectedLanguagesList > else if");
            String preferredLanguages = mOttSDK.getPreferenceManager().getPreferedMultiLanguages();
            OttCLog.e(TAG, "preferredLanguages :: " + preferredLanguages + " defaultLangList " + differentList);
            if (preferredLanguages != null && !preferredLanguages.isEmpty()) {
                String[] items = preferredLanguages.split(",");
                for (String item : items) {
                    selectedLanguages.add(item);
                }
            }
            OttCLog.e(TAG, selectedLanguages.toString());
        } else {
            OttCLog.e(TAG, "getSelectedLanguagesList > else");
            if (defaultLanguages != null && !defaultLanguages.isEmpty()) {
                List<String> list = List.of(defaultLanguages.split(","));
                languageList = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages();
                action_left.setText(getResources().getString(R.string.fl_clear_all));
                selectAllLanguages = true;
                for (int i = 0; i < languageList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).equalsIgnoreCase(languageList.get(i).getCode())) {
                            selectedLanguages.add(languageList.get(i).getCode());
                        }
                    }
                }
            } else {
                languageList = APIUtils.getOTTSdkInstance(mActivity).getApplicationManager().getContentLanguages();
                action_left.setText(getResources().getString(R.string.fl_clear_all));
                selectAllLanguages = true;
                for (int i = 0; i < languageList.size(); i++) {
                    // Only this branch sets the items' flags directly; the others rely on
                    // onBindViewHolder marking items whose code is in selectedLanguages.
                    languageList.get(i).setIsSelected(true);
                    selectedLanguages.add(languageList.get(i).getCode());
                }
            }
        }

        // Overrides the true values set in the fallback branches above: the flag is true only if
        // no code ended up selected.
        selectAllLanguages = selectedLanguages.size() == 0;

        // Only the first call builds the grid. Later calls, after a successful save, only refresh
        // the selection and the snapshot.
        if (callGetLanguages) {

            listLanguage = mOttSDK.getApplicationManager().getContentLanguages();
            // The span count must be set before the adapter so that COLUMNS matches the layout
            // that the key listener's first-column check assumes.
            setGridSpanCount();
            if(listLanguage != null) {
                if (listLanguage.size() > 0 && languageRecyclerView != null) {
                    languageAdapter = new LanguageAdapter(listLanguage);
                    languageRecyclerView.setAdapter(languageAdapter);
                    action_left.setEnabled(true);
                    action_right.setEnabled(true);
                    // Focus starts on the confirm button, so the preselected languages can be
                    // accepted with one press.
                    action_right.requestFocus();
                    btnLayout.setVisibility(View.VISIBLE);
                }

                showProgress(false);
            } else {
                // With a null list the spinner stops and a generic toast shows; the buttons stay
                // hidden and disabled.
                showProgress(false);
                Toast.makeText(mActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }

        // Taken after every rebuild, so a back press after a successful save sends what was just
        // saved.
        tempSelectedLanguages.clear();
        tempSelectedLanguages.addAll(selectedLanguages);

    }



    // Consumes only ACTION_DOWN events of the DPAD_UP key
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return event.getAction() == KeyEvent.ACTION_DOWN &&
                    KeyEvent.KEYCODE_DPAD_UP == keyCode;
        }
    };

    /**
     * Filled in onAttach; the field initialiser runs at construction, so the map exists before
     * onAttach writes to it.
     */
    private HashMap<String, Integer> languageSymbols = new HashMap<>();

    /**
     * Grid adapter over the content languages. Each cell reflects and toggles its code's
     * membership in the fragment's selectedLanguages.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int ic_item_selected_normal;
        private final int ic_item_selected_active;

        LanguageAdapter(List<ContentLanguage> languageArrayList) {
            // Points the fragment's languageArrayList at the displayed list, which the select-all
            // handler walks and the click guard checks.
            FastLanguageFragment.this.languageArrayList = languageArrayList;
            ic_item_selected_normal = R.drawable.fl_ic_item_selected_normal;
            ic_item_selected_active = R.drawable.fl_ic_item_selected_active;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fl_fast_languages_item, parent, false);
            return new LanguageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
            // The position is captured as final here and read later by the key listener. Because
            // of that, items must not move without a full rebind, or the first-column check would
            // use a stale index.
            ContentLanguage language = languageArrayList.get(position);
            languageViewHolder.language_title.setText(language.getDisplaytText());
            // The code is stored as the title's tag, and the click handler reads it back from
            // there.
            languageViewHolder.language_title.setTag(language.getCode());

            // The image URL is passed through the SDK media manager to build the full path before
            // Glide loads it; items without a URL skip loading.
            if (language.getImageUrl() != null && !language.getImageUrl().isEmpty()) {
                Glide.with(mActivity).load(APIUtils.getOTTSdkInstance(mActivity).getMediaManager().getImageAbsolutePath(language.getImageUrl())).into(languageViewHolder.languageSymbol);
            }
            OttCLog.d("LanguageFocusIss", "onBind " + selectedLanguages);
            // Binding only ever sets the flag to true. Clearing it relies on the click handlers
            // calling setIsSelected(false).
            if (selectedLanguages.contains(language.getCode())) {
                language.setIsSelected(true);
            }

            if (language.getIsSelected()) {
                languageViewHolder.languageCheckMark.setVisibility(View.VISIBLE);
                languageViewHolder.languageIcon.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.fl_fast_language_clicked, mActivity.getTheme()));
                languageViewHolder.language_title.setTextColor(Color.parseColor("#ffffff"));
                languageViewHolder.languageSymbolCircle.setBackground(mActivity.getResources().getDrawable(R.drawable.fl_fast_language_symbol_focused));
            } else {
                languageViewHolder.languageCheckMark.setVisibility(View.GONE);
                languageViewHolder.languageIcon.setBackground(mActivity.getResources().getDrawable(R.drawable.fl_fast_langauge_default));
                languageViewHolder.language_title.setTextColor(Color.parseColor("#ffbebebe"));
                languageViewHolder.languageSymbolCircle.setBackground(mActivity.getResources().getDrawable(R.drawable.fl_fast_language_circle));

            }

            // Focus gives the cell the focused background and a 5% scale-up over 250 ms. Losing
            // focus scales it back and restores either the selected or the default look from the
            // item's current flag.
            languageViewHolder.languageIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        languageViewHolder.languageIcon.requestFocus();
                        languageViewHolder.languageIcon.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.fl_fast_language_focused, mActivity.getTheme()));
                        languageViewHolder.itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250);
                        languageViewHolder.language_title.setTextColor(Color.parseColor("#ffffff"));
                        languageViewHolder.languageSymbolCircle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.fl_fast_language_symbol_focused, mActivity.getTheme()));

                    } else {
                        languageViewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(250);
                        // A selected cell gets its selected background back; the white title and
                        // highlighted circle set while focused are left in place, which matches
                        // the selected style.
                        if (language.getIsSelected()) {
                            languageViewHolder.languageIcon.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.fl_fast_language_clicked, mActivity.getTheme()));

                        } else {
                            languageViewHolder.languageIcon.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.fl_fast_langauge_default, mActivity.getTheme()));
                            languageViewHolder.language_title.setTextColor(Color.parseColor("#ffbebebe"));
                            languageViewHolder.languageSymbolCircle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.fl_fast_language_circle, mActivity.getTheme()));

                        }

                    }
                }
            });

            languageViewHolder.languageIcon.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // Position modulo COLUMNS is zero only in the first column; with 7
                                // columns, positions 0, 7 and 14 hand focus to MainActivity's side
                                // menu. Other columns let the grid move focus normally.
                                if ((position % COLUMNS == 0)) {
                                    if (mActivity instanceof MainActivity) {
                                        OttCLog.d("Fl_Lang_Frag", " First Col");
                                        ((MainActivity) mActivity).setSliderMenuFocusable(true);
                                        ((MainActivity) mActivity).giveFocusToPreviousSelectedItem(true);
                                        return true;
                                    } else {
                                        return false;
                                    }
                                } else {
                                    OttCLog.d("Fl_Lang_Frag", " Other Col");
                                    return false;
                                }
                        }
                    }
                    return false;
                }
            });

            // Toggles the tagged code in selectedLanguages and flips the item flag and check mark
            // in place, without notifying the adapter. The left button then reads "select all"
            // once nothing is selected and "clear all" otherwise.
            languageViewHolder.languageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectedLangCode = (String) languageViewHolder.language_title.getTag();
                    if (selectedLanguages.contains(selectedLangCode)) {
                        OttCLog.e(TAG, "removed" + selectedLangCode);
                        selectedLanguages.remove(selectedLangCode);
                        languageViewHolder.languageCheckMark.setVisibility(View.GONE);
                        language.setIsSelected(false);
                    } else {
                        selectedLanguages.add(selectedLangCode);
                        OttCLog.e(TAG, "added" + selectedLangCode);
                        languageViewHolder.languageCheckMark.setVisibility(View.VISIBLE);
                        language.setIsSelected(true);
                    }

                    if (selectedLanguages.size() < 1) {
                        action_left.setText(getResources().getString(R.string.fl_select_all));
                    } else {
                        action_left.setText(getResources().getString(R.string.fl_clear_all));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list given to the constructor, through the outer field that the
            // constructor assigned.
            return languageArrayList.size();
        }

        /**
         * Holds the cell's title, symbol image, focusable container, symbol circle and check mark.
         * The container is the view that receives focus, key and click events.
         */
        class LanguageViewHolder extends RecyclerView.ViewHolder {
            private TextView language_title;
            private ImageView languageSymbol;
            private ConstraintLayout languageIcon;
            private ImageView languageSymbolCircle;
            private ImageView languageCheckMark;

            LanguageViewHolder(View itemView) {
                super(itemView);
                language_title = itemView.findViewById(R.id.language_title);
                languageSymbol = itemView.findViewById(R.id.fast_language_symbol_image);
                languageIcon = itemView.findViewById(R.id.fast_language_icon);
                languageSymbolCircle = itemView.findViewById(R.id.fast_language_symbol);
                languageCheckMark = itemView.findViewById(R.id.fast_language_checkbox);

            }
        }
    }
}
