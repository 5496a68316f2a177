/*
 * Builds a full-screen dialog whose content depends on its DialogType. The voice-search type uses
 * its own layout and is driven by the host's recognizer callbacks. Every other type shares one
 * layout, filled from the data map, with a button set chosen per type. newInstance stores only the
 * type in the arguments; the map, extra object and listener are plain fields, so a fragment
 * re-created by the system starts with an empty map and no listener. The buttonClicked flag, set
 * by action buttons and by a voice result, decides whether onDismiss reaches the listener.
 */
package com.evberen.ott.ui.fragment.common;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.SearchFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FingerPrint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The ott part's dialogs, one fragment for every DialogType that NavigationUtils.showDialog and
 * the screens open. The texts come from the data map ("dialog_key_message_title",
 * "dialog_key_message", "dialog_key_message_sub_title", "dialog_key_image_url",
 * "dialog_key_action_label"). A button click reaches the listener's onButtonClicked with the
 * button (its tag is its label, or the target path for the guide's bottom sheets) and a value:
 * null for the main action, the rating 1-5, or the action a bottom-sheet button stands for. Only
 * a dialog closed without a button (back, or the No of a confirmation) reports onDismiss.
 * The one showing is getInstance(): the host forwards speech recognition results and the
 * on-screen fingerprint to it.
 */
public class CustomDialogFragment extends DialogFragment {

    /**
     * Static: holds the dialog created most recently, or null once that one is destroyed, whether
     * or not an older dialog is still showing.
     */
    private static CustomDialogFragment instance;

    public DialogType dialogType;
    /**
     * Public so the host can reach it; it stays null for the voice-search dialog and until
     * onCreateDialog runs, which rotateFingerPrint checks.
     */
    public TextView fingerprinttxt;

    private FragmentActivity mActivity;
    /**
     * Not null here: newInstance keeps this empty map when given null, so the lookups in
     * onCreateDialog just return null.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private Object object;
    private DialogListener dialogListener;
    /**
     * Once true, a close is treated as an action, and onDismiss stays silent towards the listener.
     */
    private boolean buttonClicked = false;

    private TextView titleView;
    private TextView messageView;
    private ImageView imageView;
    private LinearLayout buttonsLayout;

    private TextView tvSearchString;
    private View llSearchedTextBG;
    private View voiceSearchErrorLayout;

    public static CustomDialogFragment newInstance(DialogType dialogType, HashMap<String, String> hashMap) {
        return newInstance(dialogType, hashMap, null, null);
    }

    public static CustomDialogFragment newInstance(DialogType dialogType, HashMap<String, String> hashMap, DialogListener dialogListener) {
        return newInstance(dialogType, hashMap, null, dialogListener);
    }

    /**
     * object is the guide's template (TVGuideBean) for the bottom sheets, or the partner ids of a
     * roadblock; the other types ignore it.
     */
    public static CustomDialogFragment newInstance(DialogType dialogType, HashMap<String, String> hashMap, Object object, DialogListener dialogListener) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.DIALOG_TYPE, dialogType);
        fragment.setArguments(bundle);
        // Set directly as well as in the arguments, so onAttach need not read the bundle for a
        // fragment made here.
        fragment.dialogType = dialogType;
        if (hashMap != null) {
            fragment.hashMap = hashMap;
        }
        fragment.object = object;
        fragment.dialogListener = dialogListener;
        return fragment;
    }

    public static CustomDialogFragment getInstance() {
        return instance;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Only a fragment re-created by the system reaches this with a null type; the map, object
        // and listener are not restored this way.
        if (dialogType == null && getArguments() != null) {
            dialogType = (DialogType) getArguments().getSerializable(Constants.DIALOG_TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog created later may already have replaced the instance; clearing only when it is
        // still this one keeps that newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (dialogType == DialogType.DIALOG_VOICE_SEARCH_POPUP) {
            dialog.setContentView(R.layout.fast_voice_search);
            // Returns before the shared layout's views are looked up, so titleView, buttonsLayout
            // and fingerprinttxt stay null for this type and no fingerprint is shown.
            bindVoiceSearch(dialog);
            return dialog;
        }
        dialog.setContentView(R.layout.fl_dialog_custom);
        titleView = dialog.findViewById(R.id.dialog_title);
        messageView = dialog.findViewById(R.id.dialog_message);
        imageView = dialog.findViewById(R.id.dialog_image);
        buttonsLayout = dialog.findViewById(R.id.dialog_buttons);
        fingerprinttxt = dialog.findViewById(R.id.fingerprint_text);
        // A missing or empty text hides its view; the image view becomes visible only when a URL
        // is given.
        setText(titleView, hashMap.get("dialog_key_message_title"));
        setText(messageView, hashMap.get("dialog_key_message"));
        setText(dialog.findViewById(R.id.dialog_sub_title), hashMap.get("dialog_key_message_sub_title"));
        setImage(hashMap.get("dialog_key_image_url"));

        switch (dialogType) {
            case DIALOG_USER_RATING:
                for (int rating = 1; rating <= 5; rating++) {
                    // Label and tag are the digit and the value is the Integer, so the third
                    // button passes 3.
                    addButton(String.valueOf(rating), String.valueOf(rating), rating);
                }
                break;
            case DIALOG_LOGOUT_POPUP:
                // Yes reports a null value like a main action. No only dismisses, so the listener
                // hears onDismiss instead.
                addButton(getString(R.string.fl_action_yes), getString(R.string.fl_action_yes), null);
                addCancelButton(getString(R.string.fl_action_no));
                break;
            case DIALOG_BOTTOM_RENDERING:
            case DIALOG_BOTTOM_RENDERING_BANNERS:
            case DIALOG_BOTTOM_PLAYER_RENDERING:
                bindBottomTemplate();
                break;
            default:
                String label = hashMap.get("dialog_key_action_label");
                // An absent or empty label, or the text "true" in any case, falls back to the Okay
                // string.
                if (label == null || label.isEmpty() || label.equalsIgnoreCase("true")) {
                    label = getString(R.string.fl_action_okay);
                }
                addButton(label, label, null);
                break;
        }
        // Applied after the buttons exist, so a fingerprint that arrived before this dialog opened
        // is shown at once.
        if (NavigationUtils.fingerprintData != null) {
            rotateFingerPrint(requireContext(), NavigationUtils.fingerprintData);
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // With buttonClicked, the listener gets exactly one callback per close: onButtonClicked
        // for an action, onDismiss for back or No.
        if (!buttonClicked && dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    private void setText(TextView textView, String text) {
        if (text == null || text.isEmpty()) {
            // GONE rather than INVISIBLE, so an absent title or message takes no space.
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    private void setImage(String imageUrl) {
        // Without a URL the image keeps the layout's visibility; a later call from the template
        // info can still show it.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(imageView);
        }
    }

    /**
     * The tag, not the label, is what the bottom sheets use to carry the target path to the
     * listener.
     */
    private Button addButton(String label, String tag, Object value) {
        Button button = new Button(requireContext());
        button.setText(label);
        button.setTag(tag);
        button.setOnClickListener(view -> {
            // Set before the listener runs, so the dismissal that follows does not also report
            // onDismiss.
            buttonClicked = true;
            if (dialogListener != null) {
                dialogListener.onButtonClicked(button, value);
            }
            // The listener may already have closed the dialog or navigated away; dismissing only
            // while added skips a fragment that is gone.
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        });
        buttonsLayout.addView(button);
        // The first button added takes focus, so the remote starts on the main action, on rating
        // 1, or on the first template button.
        if (buttonsLayout.getChildCount() == 1) {
            button.requestFocus();
        }
        return button;
    }

    private void addCancelButton(String label) {
        Button button = new Button(requireContext());
        button.setText(label);
        button.setTag(label);
        // Does not set buttonClicked, so this close reaches the listener as onDismiss.
        button.setOnClickListener(view -> dismissAllowingStateLoss());
        buttonsLayout.addView(button);
    }

    /**
     * The guide's bottom sheet: the buttons of the event's template (in template order) and the
     * name and image of the content behind "dialog_key_target_path". Every button's tag is that
     * path. Watch buttons pass no value (play), start over passes its label text, sign in and
     * subscribe open those screens, favourite adds the content to the watchlist, and the rest pass
     * the path to open the details page.
     */
    private void bindBottomTemplate() {
        // The template code names the shared template when no TVGuideBean was passed, and it is
        // also sent with the info request.
        String templateCode = hashMap.get("dialog_template_code");
        String targetPath = hashMap.get("dialog_key_target_path");
        // A passed template wins. Otherwise the code is matched case-insensitively against the
        // shared template map, and the first match is used.
        TVGuideBean template = object instanceof TVGuideBean ? (TVGuideBean) object : null;
        if (template == null && templateCode != null) {
            for (Map.Entry<String, TVGuideBean> entry : Constants.mCommonTemplateHashMap.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(templateCode)) {
                    template = entry.getValue();
                    break;
                }
            }
        }
        if (template != null) {
            // Buttons appear in the template's order; a type the switch below does not know adds
            // nothing.
            for (String type : new ArrayList<>(template.buttonList)) {
                addTemplateButton(template, type, targetPath);
            }
        }
        // The info request runs only with a code and a non-empty path; without them the sheet
        // keeps the texts from the map.
        if (templateCode != null && targetPath != null && !targetPath.isEmpty()) {
            APIUtils.getBottomTemplateInfo(mActivity, templateCode, targetPath, new APIUtils.APIStatusListener() {
                @Override
                public void onSuccess(Object result) {
                    BottomTemplateInfo info = (BottomTemplateInfo) result;
                    // The answer may arrive after the dialog closed; isAdded keeps the updates off
                    // a fragment that is gone.
                    if (!isAdded() || info == null || info.getData() == null) {
                        return;
                    }
                    // A null name or description keeps the text from the map; an empty one hides
                    // the view through setText.
                    if (info.getData().getName() != null) {
                        setText(titleView, info.getData().getName());
                    }
                    if (info.getData().getDescription() != null) {
                        setText(messageView, info.getData().getDescription());
                    }
                    setImage(info.getData().getImage());
                }

                @Override
                public void onFailure(@Nullable Error error) {
                }
            });
        }
    }

    private void addTemplateButton(TVGuideBean template, String type, String targetPath) {
        // Matched in lower case, so "WatchLive" and "watchlive" pick the same button.
        switch (type.toLowerCase()) {
            case "watchlive":
                addButton(template.getWatchLiveValue(), targetPath, null);
                break;
            case "watchnow":
                addButton(template.getWatchNowValue(), targetPath, null);
                break;
            case "watch":
                addButton(template.getWatchValue(), targetPath, null);
                break;
            case "resume":
                addButton(template.getResumeValue(), targetPath, null);
                break;
            case "startover_live":
                // The value is a label string, so the listener can tell which start-over was
                // chosen. startover and startover_past pass the same one.
                addButton(template.getStartOverLiveValue(), targetPath, getString(R.string.fl_start_over_live));
                break;
            case "startover":
                addButton(template.getStartOverValue(), targetPath, getString(R.string.fl_start_over));
                break;
            case "startover_past":
                addButton(template.getStartOverPastValue(), targetPath, getString(R.string.fl_start_over));
                break;
            case "browse_episodes":
                // These two pass the path itself as the value as well as the tag.
                addButton(template.getBrowseEpisodesValue(), targetPath, targetPath);
                break;
            case "watch_latest_episode":
                addButton(template.getWatchLatestEpisodeValue(), targetPath, targetPath);
                break;
            case "signin":
                addNavigationButton(template.getSignInValue(), () -> NavigationUtils.navigateToTargetFragment(mActivity,
                        ScreenType.LANDING, ScreenType.OVERLAY, 110, "Sign_in_Clicks", ""));
                break;
            case "subscribe":
            case "upgrade":
                // Subscribe and upgrade both open the plans page with SUBSCRIBE_PLAN; only the
                // label differs.
                addNavigationButton(type.equalsIgnoreCase("subscribe") ? template.getSubscribeValue() : template.getUpgradeValue(),
                        () -> NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.PACKAGE, ScreenType.OVERLAY,
                                PlanActionType.SUBSCRIBE_PLAN, 118, hashMap.get("navigation_fragment"), ""));
                break;
            case "favourite":
                // adds the content behind the sheet to the user's watchlist (a guest is answered with a sign-in message)
                addNavigationButton(template.getFavouriteValue(), () -> APIUtils.addToFavourites(mActivity, targetPath, mActivity, new APIUtils.APIStatusListener() {
                    @Override
                    public void onSuccess(Object result) {
                        NavigationUtils.showToast(mActivity, result.toString(), false);
                    }

                    @Override
                    public void onFailure(@Nullable Error error) {
                        NavigationUtils.showToast(mActivity, error.getMessage(), true);
                    }
                }));
                break;
            default:
                break;
        }
    }

    /**
     * Navigation buttons bypass the listener entirely. They set buttonClicked, run their action
     * and close, so the listener hears neither onButtonClicked nor onDismiss. They also carry no
     * tag.
     */
    private void addNavigationButton(String label, Runnable navigation) {
        Button button = new Button(requireContext());
        button.setText(label);
        button.setOnClickListener(view -> {
            buttonClicked = true;
            navigation.run();
            dismissAllowingStateLoss();
        });
        buttonsLayout.addView(button);
    }

    /*----voice search: the host's recognizer reports here while this dialog shows----*/

    private void bindVoiceSearch(Dialog dialog) {
        tvSearchString = dialog.findViewById(R.id.tvSearchString);
        llSearchedTextBG = dialog.findViewById(R.id.llSearchedTextBG);
        voiceSearchErrorLayout = dialog.findViewById(R.id.fast_voice_error_layout);
        // Both start hidden; the recognizer callbacks show them.
        llSearchedTextBG.setVisibility(View.GONE);
        voiceSearchErrorLayout.setVisibility(View.GONE);
        tvSearchString.setText(R.string.fl_voice_search_listening);
        Button tryAgain = dialog.findViewById(R.id.try_again_button);
        tryAgain.setOnClickListener(view -> {
            voiceSearchErrorLayout.setVisibility(View.GONE);
            startListening();
        });
        // Asks for the microphone only when it is not yet granted; with permission already given,
        // this method does not start listening itself.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // the result reaches the host's onRequestPermissionsResult, which starts listening
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 700);
        }
    }

    private void startListening() {
        // Listening needs a MainActivity host with a recognizer; otherwise Try again only hides
        // the error.
        if (mActivity instanceof MainActivity && ((MainActivity) mActivity).speech != null) {
            ((MainActivity) mActivity).speech.startListening(((MainActivity) mActivity).recognizerIntent);
        }
    }

    public void onReadyForSpeech(Bundle params) {
        // These views are null unless bindVoiceSearch ran, so for every other dialog type these
        // callbacks do nothing.
        if (voiceSearchErrorLayout != null) {
            voiceSearchErrorLayout.setVisibility(View.GONE);
            tvSearchString.setText(R.string.fl_voice_search_listening);
        }
    }

    public void onError(int error) {
        if (voiceSearchErrorLayout != null) {
            // Shows Try again and hides any partial text.
            voiceSearchErrorLayout.setVisibility(View.VISIBLE);
            llSearchedTextBG.setVisibility(View.GONE);
        }
    }

    public void onPartialResults(Bundle bundle) {
        ArrayList<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (results != null && !results.isEmpty() && tvSearchString != null) {
            // Shows the last candidate of a partial result while the user speaks.
            showSpokenText(results.get(results.size() - 1));
        }
    }

    /**
     * The best candidate becomes the search term: the search page on top gets it, otherwise a
     * voice search page opens with it.
     */
    public void onResults(Bundle bundle) {
        ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // No candidate, or no activity, is shown as a no-match error, and the dialog stays open
        // for Try again.
        if (matches == null || matches.isEmpty() || mActivity == null) {
            onError(SpeechRecognizer.ERROR_NO_MATCH);
            return;
        }
        String text = matches.get(0);
        showSpokenText(text);
        Fragment top = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        if (!(top instanceof SearchFragment)) {
            Bundle source = new Bundle();
            source.putString(Constants.SCREEN_TYPE, "Voice Search");
            NavigationUtils.navigateToSearch(mActivity, "", source);
            // Runs the pending transaction now, so the lookup below finds the new search page
            // instead of the previous one.
            mActivity.getSupportFragmentManager().executePendingTransactions();
            top = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        }
        // The term is passed only when the page has its view; otherwise it is not searched.
        if (top instanceof SearchFragment && top.getView() != null) {
            ((SearchFragment) top).searchFromVoice(text);
        }
        // A closing after a result counts as an action, so the listener is not told onDismiss.
        buttonClicked = true;
        dismissAllowingStateLoss();
    }

    private void showSpokenText(String text) {
        tvSearchString.setText(text);
        // An empty text hides the text bar instead of showing it blank.
        llSearchedTextBG.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the fingerprint code at a random place on the dialog, kept fully on screen.
     */
    public void rotateFingerPrint(Context mContext, FingerPrint fingerPrint) {
        // Needs the shared layout's text view; the voice dialog and a dialog not yet created skip
        // this.
        if (fingerprinttxt == null || fingerPrint == null || fingerPrint.getCode() == null) {
            return;
        }
        fingerprinttxt.setText(fingerPrint.getCode());
        if (fingerPrint.getData() != null) {
            try {
                fingerprinttxt.setTextColor(Color.parseColor(fingerPrint.getData().getTextColor()));
                fingerprinttxt.setBackgroundColor(Color.parseColor(fingerPrint.getData().getBgColor()));
            } catch (RuntimeException e) {
                // colours the server sent that do not parse keep the defaults
            }
        }
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Measured without constraints to learn the text's natural size before it is laid out.
        fingerprinttxt.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Random random = new Random();
        // The margin is drawn from 0 up to the screen size minus the text size, exclusive: a 1920
        // px wide screen and a 300 px text give a left margin of 0 to 1619. Math.max keeps the
        // bound at least 1 when the text fills the screen, since nextInt throws for 0.
        int left = random.nextInt(Math.max(1, displayMetrics.widthPixels - fingerprinttxt.getMeasuredWidth()));
        int top = random.nextInt(Math.max(1, displayMetrics.heightPixels - fingerprinttxt.getMeasuredHeight()));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The margins place the text from the top-left corner; the right and bottom margins stay
        // 0.
        layoutParams.setMargins(left, top, 0, 0);
        fingerprinttxt.setLayoutParams(layoutParams);
        fingerprinttxt.setVisibility(View.VISIBLE);
    }
}
