/*
 * TV screen that opens one of four destinations chosen by the "position" intent extra, and acts as
 * the speech recognizer's listener for voice search. onCreate sets up the recognizer and its
 * intent before choosing the destination. Recognition callbacks are forwarded to the shared
 * CustomDialogFragment instance, which shows the listening, error and result views. Key handlers
 * adjust D-pad focus inside FastSettingProfileFragment and FastSearchFragment hosted in the
 * main_browse_fragment container, and onDestroy releases the recognizer.
 */
package com.evberen.fastinterface;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.BaseActivity;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;

import java.util.HashMap;
import java.util.Objects;

public class NavigationActivity extends BaseActivity implements RecognitionListener {
    private FrameLayout frameLayout;
    /**
     * Holds this activity for calls that need an Activity, FragmentActivity or RecognitionListener
     * cast.
     */
    private Activity activity;
    /**
     * Selects the destination in initActivity and gates the voice error view in onError; -1 when
     * the extra is absent.
     */
    public int position;
    public Intent recognizerIntent;
    public SpeechRecognizer speech = null; // To initialise speech recognizer
    /**
     * Request code that onRequestPermissionsResult matches before starting to listen.
     */
    public final int REQUEST_RECORD_PERMISSION = 700;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        YuppLog.d("Navigation Activity", "#onCreate");
        FirebaseCrashlytics.getInstance().log("NavigationActivity > onCreate");
        super.onCreate(savedInstanceState);
        activity = this;
        position = getIntent().getIntExtra("position", -1);
        setContentView(R.layout.us_activity_player);
        // Runs before initActivity, so speech and recognizerIntent are already set when a
        // destination opens.
        initVoiceSearch();
        initActivity();
    }

    private void initActivity() {
        // Only the values 0 to 3 are handled; -1 or any other value opens nothing over the layout.
        switch (position) {
            case 0:
                NavigationUtils.openVoiceSearchDialog(this);
                break;
            case 1:
                NavigationUtils.navigateToSearch(this);
                break;
            case 2:
                NavigationUtils.navigateToContentLanguages(this);
                break;
            case 3:
                // A signed-in user gets the profile fragment in the main container. Otherwise the
                // sign-in click is tracked with the player source, the sign-in dialog screen opens
                // and this activity finishes.
                if (YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                    FastSettingProfileFragment fastSettingProfileFragment = new FastSettingProfileFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_browse_fragment, fastSettingProfileFragment).commit();
                } else {
                    PreferenceUtils.instance(this).setBooleanPreference("EPG_VISIBLE", true);
                    Bundle bundle = new Bundle();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, Constants.SOURCE_PLAYER);
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, bundle);
                    NavigationUtils.navigateToSignIn(this, ScreenType.SIGNIN_PLAYER_DIALOG.getValue(), Constants.SOURCE_PLAYER);
                    finish();
                }
                break;
        }
    }

    private void initVoiceSearch() {
        // finish() does not return from this method, so the intent is still built below; speech
        // stays null here, which is why the listener is only attached after a second availability
        // check.
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            Toast.makeText(this, "SpeechToText is unavailable.", Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            speech = SpeechRecognizer.createSpeechRecognizer(activity);

        }
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form US English recognition with partial results turned on; partial results reach
        // onPartialResults.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.evberen.androidtv");
        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            speech.setRecognitionListener((RecognitionListener) activity);
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        // Opens the voice search popup when no dialog instance exists, it has no dialog, or it
        // shows another dialog type; otherwise the existing popup's listening layout is made
        // visible again.
        if (CustomDialogFragment.getInstance() == null || CustomDialogFragment.getInstance().getDialog() == null || CustomDialogFragment.getInstance().dialogType != DialogType.DIALOG_VOICE_SEARCH_POPUP) {
            HashMap<String, String> data = new HashMap<>();
            // The popup's button and dismiss callbacks are left empty, so this activity reacts to
            // neither.
            NavigationUtils.showDialog((FragmentActivity) activity, DialogType.DIALOG_VOICE_SEARCH_POPUP, data, new DialogListener() {
                @Override
                public void onButtonClicked(Button button) {

                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            if (CustomDialogFragment.getInstance() != null && CustomDialogFragment.getInstance().voiceSearchLayout != null) {
                CustomDialogFragment.getInstance().voiceSearchLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int error) {
        // The error code is ignored. For positions 0 and 1 the popup shows its error view, moves
        // focus to the try-again button and hides the listening view; each view is touched only if
        // it exists.
        if (position == 0 || position == 1) {
            if (CustomDialogFragment.getInstance() != null) {
                if (CustomDialogFragment.getInstance().voiceSearchErrorLayout != null) {
                    CustomDialogFragment.getInstance().voiceSearchErrorLayout.setVisibility(View.VISIBLE);
                }
                if (CustomDialogFragment.getInstance().btTryAgain != null) {
                    CustomDialogFragment.getInstance().btTryAgain.setFocusable(true);
                    CustomDialogFragment.getInstance().btTryAgain.requestFocus();
                }

                if (CustomDialogFragment.getInstance().voiceSearchLayout != null) {
                    CustomDialogFragment.getInstance().voiceSearchLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResults(Bundle results) {
        // Results are forwarded to the popup, or dropped when no popup instance exists.
        if (CustomDialogFragment.getInstance() != null) {
            CustomDialogFragment.getInstance().onResults(results);
        }

    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (CustomDialogFragment.getInstance() != null) {
            CustomDialogFragment.getInstance().onPartialResults(partialResults);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            // An empty or denied result shows a toast and closes the activity; a grant attaches
            // this listener and starts listening with the prepared intent.
            if ((grantResults.length > 0) && (grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED)) {
// Now user should be able to use microphone
                speech.setRecognitionListener(this);
                speech.startListening(recognizerIntent);
            } else {
                Toast.makeText(activity, "Permission Denied!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Returns the fragment in the main container, or null when there is none or the lookup throws.
     */
    public Fragment getTopFragment() {
        Fragment topFragment = null;
        try {
            topFragment = getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        } catch (Exception e) {

        }
        return topFragment;
    }

    @Override
    protected void onResume() {
        FirebaseCrashlytics.getInstance().log("NavigationActivity > onResume");
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        YuppLog.e("Navigation Activity", "#onKeyUDown" + event.getKeyCode());
        // D-pad left in the profile fragment: when focus is on the password or mobile-number
        // frame, or on any LinearLayout, it returns to the list row at the selected position.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            Fragment fragment = getTopFragment();
            if (fragment instanceof FastSettingProfileFragment) {
                View v = getCurrentFocus();
                if (v instanceof FrameLayout) {
                    if (v.getId() == R.id.password_focus_layout || v.getId() == R.id.mobile_num_focus_layout) {
                        RecyclerView.ViewHolder holder = ((RecyclerView) ((FastSettingProfileFragment) fragment).requireView().findViewById(com.evberen.androidtv.R.id.rv)).findViewHolderForAdapterPosition(FastSettingProfileFragment.Companion.getSelectedPosition());
                        // The holder is null when that row is not laid out, and then focus stays
                        // where it is.
                        if (holder != null) holder.itemView.requestFocus();
                    }
                } else if (v instanceof LinearLayout) {
                    RecyclerView.ViewHolder holder = ((RecyclerView) ((FastSettingProfileFragment) fragment).requireView().findViewById(com.evberen.androidtv.R.id.rv)).findViewHolderForAdapterPosition(FastSettingProfileFragment.Companion.getSelectedPosition());
                    if (holder != null) holder.itemView.requestFocus();
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            Fragment fragment = getTopFragment();

            if (fragment instanceof FastSearchFragment) {
                View v = getCurrentFocus();
                // A focused TextView means focus is above the results, so the grid scrolls to its
                // first item when it has any.
                if (v instanceof TextView) {
                    try {
                        if (Objects.requireNonNull(((VerticalGridView) fragment.requireView().findViewById(com.evberen.ott.R.id.browse_grid)).getAdapter()).getItemCount() > 0) {
                            ((VerticalGridView) fragment.requireView().findViewById(com.evberen.ott.R.id.browse_grid)).scrollToPosition(0);
                        }
                    } catch (Exception ignored) {
                    }
                } else if (v != null && v.toString().contains("SearchPresenter")) {
                    try {
                        VerticalGridView uvList = fragment.requireView().findViewById(com.evberen.ott.R.id.browse_grid);
                        // Jumps to the last result when the count is not a multiple of 3, the
                        // selection is not at a multiple of 3 and fewer than 5 items follow it.
                        // With 10 results and position 8 selected, it selects 9; with position 6
                        // selected, nothing changes.
                        if (uvList != null && Objects.requireNonNull(uvList.getAdapter()).getItemCount() % 3 > 0 && uvList.getSelectedPosition() % 3 != 0) {
                            int totalResults = uvList.getAdapter().getItemCount();
                            if (totalResults - uvList.getSelectedPosition() < 5) {
                                uvList.setSelectedPositionSmooth(totalResults - 1);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // Always passes the key on, so the default handling still runs after these focus tweaks.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        YuppLog.e("Navigation Activity", "#onKeyUp" + event.getKeyCode());
        // Back is handled on key up by calling onBackPressed, which also finishes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            try {
                // D-pad right on the results grid when its first entry reads "did not match" moves
                // focus to the first entry of the search result menu. A missing adapter, entry or
                // holder throws, and the exception is swallowed.
                if (getTopFragment() instanceof FastSearchFragment && getCurrentFocus() instanceof VerticalGridView) {
                    Fragment fragment = getTopFragment();
                    VerticalGridSupportFragment browseSupportFragment = (VerticalGridSupportFragment) ((FastSearchFragment) fragment).getChildFragmentManager().findFragmentById(R.id.search_results_frame);
                    if (Objects.requireNonNull(browseSupportFragment.getAdapter()).get(0).toString().contains("did not match")) {
                        Objects.requireNonNull(((RecyclerView) ((FastSearchFragment) fragment).requireView().findViewById(R.id.yupp_search_result_menu)).findViewHolderForAdapterPosition(0)).itemView.requestFocus();
                    }
                }
            } catch (Exception ignored) {
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            try {
                if (getTopFragment() instanceof FastSearchFragment && getCurrentFocus() instanceof VerticalGridView) {
                    Fragment fragment = getTopFragment();
                    VerticalGridSupportFragment browseSupportFragment = (VerticalGridSupportFragment) ((FastSearchFragment) fragment).getChildFragmentManager().findFragmentById(R.id.search_results_frame);
                    // Same no-match test as for right; here focus moves to the search keyboard.
                    // This runs on key up, separately from the key-down handling of the same key.
                    if (Objects.requireNonNull(browseSupportFragment.getAdapter()).get(0).toString().contains("did not match")) {
                        ((FastSearchFragment) fragment).requireView().findViewById(R.id.yupp_fast_search_keyboard).requestFocus();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        YuppLog.e("", "navigation Activity backpressed");

        // finish follows the default back handling, so every back press ends this activity.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        FirebaseCrashlytics.getInstance().log("NavigationActivity > onPause");
        super.onPause();
        // Runs on every pause, after the superclass call.
        PreferenceUtils.instance(this).setBooleanPreference("EPG_VISIBLE", true);
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer; it is null when recognition was unavailable, hence the check.
        if (speech != null) {
            speech.destroy();
            speech = null;
        }
        super.onDestroy();
    }

}
