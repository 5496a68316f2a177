/*
 * Builds every full-screen popup the TV app shows from one DialogFragment. newInstance puts the
 * requested DialogType into the arguments and the caller's key/value map into a static field.
 * onAttach reads the type back, and onCreateDialog switches on it to a private builder that
 * inflates a layout, fills it from the map and wires its buttons. Most button handlers pass the
 * pressed Button to the DialogListener and then close the dialog, and onDismiss forwards every
 * close to that same listener. For voice search, onPartialResults and onResults take speech
 * recognizer bundles, show the text, and then open either a channel or the search fragment.
 */
package com.evberen.tvapp.ui.fragment.common;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.androidtv.R;
import com.evberen.fastinterface.FastSearchFragment;
import com.evberen.fastinterface.NavigationActivity;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.activity.SplashActivity;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.positionUpdateDialogListner;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.Preferences.PreferenceManager;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.Channel;
import com.evberen.yupptvsdk.model.FreeTrial;
import com.evberen.yupptvsdk.model.retail.RetailPackageActivationDetail;
import com.evberen.yupptvsdk.model.retail.RetailPackageActivationResponse;
import com.evberen.yupptvsdk.model.stream.StreamKeyResponse;
import com.evberen.yupptvsdk.model.user.CurrentPackage;
import com.evberen.yupptvsdk.model.user.CurrentPackageResponse;
import com.evberen.yupptvsdk.model.user.LinkedUser;
import com.evberen.yupptvsdk.model.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The static fields tie instances together. instance always points at the last fragment created,
 * and inputHashMap is shared by all of them. Showing a second popup therefore replaces the data
 * that any popup still on screen reads in its later click handlers and callbacks.
 */
public class CustomDialogFragment extends DialogFragment {
    /**
     * Request code sent with the RECORD_AUDIO permission request in voiceSearchDialog. The request
     * goes through ActivityCompat with the activity, so the grant result reaches the host
     * activity's permission callback, not this fragment.
     */
    private static final int REQUEST_RECORD_PERMISSION = 700;
    /**
     * Assigned in onCreate, so it refers to the most recently created instance even after that
     * instance has been dismissed or destroyed. getInstance returns it as it is, without checking
     * whether it is still added.
     */
    public static CustomDialogFragment instance;
    /**
     * Caller data for the popup being built, keyed by strings such as dialog_key_message, with
     * values that are mostly Strings. It is static and never saved in the arguments Bundle, so
     * each newInstance call replaces it and it does not survive process recreation. Some handlers
     * also write results into it before passing it on to the next popup.
     */
    private static HashMap inputHashMap;
    private static String TAG = "com.evberen.tvapp.ui.fragment.common.CustomDialogFragment";
    /**
     * Public, and assigned only by favouriteSignInDialog (btSignIn) and voiceSearchDialog
     * (btTryAgain). For every other dialog type they stay null.
     */
    public Button btSignIn, btTryAgain;
    /**
     * Mirrors the terms checkbox of the welcome popup in the branch for the tested device value.
     * That popup's Continue handler reads this flag instead of asking the CheckBox, so it must be
     * updated by the checkbox listener.
     */
    boolean checked = false;
    /**
     * Read from the arguments in onAttach. onCreateDialog switches on it, and onDestroy compares
     * its string value to decide whether to finish a NavigationActivity host.
     */
    public DialogType dialogType;
    /**
     * Assigned in voiceSearchDialog. The Try Again handler hides voiceSearchErrorLayout before it
     * restarts recognition.
     */
    public LinearLayout voiceSearchLayout, voiceSearchErrorLayout;
    private DialogListener mListener;
    private positionUpdateDialogListner mUpdateDialogListner;
    /**
     * Captured in onAttach and used by the builders and by delayed or network callbacks. Those
     * callbacks can run after the fragment has left its activity, when getActivity would return
     * null.
     */
    private FragmentActivity mActivity;
    /**
     * Holds the Dialog made by the last builder that ran. Each builder assigns it before filling
     * it, and onCreateDialog returns it. On a fresh instance that is not added, it stays null.
     */
    private Dialog dialog;

    /**
     * Maps spoken channel names to channel paths, loaded by voiceSearch from the SDK preferences.
     * onResults looks up the lowercased spoken text in it.
     */
    private HashMap remoteChannelNameList;

    /**
     * Voice search views that onPartialResults and onResults write to. They are assigned only when
     * the dialog type is the voice search popup.
     */
    private TextView tvSearchString;
    private LinearLayout llSearchedTextBG;
    /**
     * Channel path matched in onResults. It is only overwritten when a match is found, so a path
     * found by an earlier result of this instance is reused when a later result matches nothing.
     */
    private String targetPathChannel="";
    /**
     * Set by onResults when the first spoken word is play. That sends the result down the channel
     * lookup path instead of straight to search.
     */
    boolean isLivePlayer =false;

    /**
     * Only the type is stored in the arguments Bundle. The map goes into the shared static field,
     * so the fragment later reads whatever map the most recent newInstance call stored. Builders
     * that check the map accept null. playerSettingDialog, zipCodeVerificationDialog,
     * theaterPiracyPolicyDialog and theaterMobileLinkVerificationDialog read it directly and need
     * a non-null map.
     */
    public static CustomDialogFragment newInstance(DialogType dialogType, HashMap hashMap) {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.DIALOG_TYPE, dialogType);
        inputHashMap = hashMap;
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Most builders report their button presses here through onButtonClicked, and onDismiss calls
     * its onDismiss. onDestroy clears it, so it must be set again on each new instance.
     */
    public void setDialogListener(DialogListener listener) {
        mListener = listener;
    }

    /**
     * Used only by playerSettingDialog. It must be set before a row there is clicked, because the
     * row handlers call it without checking for null.
     */
    public void setnewDialogListener(positionUpdateDialogListner UpdateDialogListner) {
        mUpdateDialogListner = UpdateDialogListner;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        dialogType = (DialogType) getArguments().getSerializable(Constants.DIALOG_TYPE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this fragment through getInstance as soon as it is created, before any dialog
        // is built.
        instance = this;
    }

    public static CustomDialogFragment getInstance() {
        return instance;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        if (isAdded()) {
            switch (dialogType) {
                case DIALOG_ALERT_MESSAGE:
                    dialog = alertMessageDialog();
                    break;
                case DIALOG_PAYMENT_SUCCESS:
                    dialog = paymentSuccessDialog();
                    break;
                case DIALOG_ITEM_PAYMENT_MESSAGE:
                    dialog = itemPaymentMessageDialog();
                    break;
                case DIALOG_SUCCESS_POPUP:
                    dialog = popupSuccessMessageDialog();
                    break;
                case DIALOG_FAILURE_POPUP:
                    dialog = popupFailureMessageDialog();
                    break;
                case DIALOG_CANCEL_SUBSCRIPTION:
                    dialog = cancelSubscriptionDialog();
                    break;
                case DIALOG_MOBILE_VERIFICATION:
                    dialog = mobileVerificationDialog();
                    break;
                case DIALOG_POPUP_MESSAGE:
                    dialog = popupMessageDialog();
                    break;
                case DIALOG_POPUP_READ_MORE:
                    dialog = readMorePopupMessageDialog();
                    break;
                case DIALOG_PLAYER_INTERACTION_MESSAGE:
                    dialog = playerInteractionDialog();
                    break;
                case DIALOG_FORGET_DEVICE_SIGNOUT:
                    dialog = forgetDeviceSignOutDialog();
                    break;
                case DIALOG_FORGET_DEVICE_MESSAGE:
                    dialog = forgetDeviceMessageDialog();
                    break;
                case DIALOG_FDFS_ZIP_CODE_VERIFICATION:
                    dialog = zipCodeVerificationDialog();
                    break;
                case DIALOG_STREAM_MESSAGE:
                    dialog = getStreamDialog();
                    break;
                case DIALOG_INFO_MESSAGE:
                    dialog = infoMessageDialog();
                    break;
                case DIALOG_PROGRESS_MESSAGE:
                    dialog = progressMessageDialog();
                    break;
                case DIALOG_THEATRE_PIRACY_POLICY_MESSAGE:
                    dialog = theaterPiracyPolicyDialog();
                    break;
                case DIALOG_THEATRE_MOBILE_LINK_VERIFICATION:
                    dialog = theaterMobileLinkVerificationDialog();
                    break;
                case DIALOG_THEATRE_PAYMENT_MESSAGE:
                    dialog = theatrePaymentMessageDialog();
                    break;
                case DIALOG_LEBARA_THANK_YOU:
                    dialog = lebaraThankYouDialog();
                    break;
                case DIALOG_LEBARA_WELCOME:
                    dialog = lebaraWelcomeDialog();
                    break;
                case DIALOG_LEBARA_TOLL_FREE_NO:
                    dialog = lebaraTollFreeNumbersDialog();
                    break;
                case DIALOG_LYCA_WEBVIEW_Dialog:
                    dialog = lebaraTermsAndConditionsDialog();
                    break;
                case DIALOG_TV_GUIDE_UPCOMING_PROGRAM:
                    dialog = tvGuideUpComingProgramDialog();
                    break;
                case DIALOG_WELCOME_SCREEN_FOR_MIGRATED_USER:
                    dialog = welcomeScreenForMigratedUserDialog();
                    break;
                case DIALOG_RETAIL_PACKAGE_DETAILS:
                    dialog = retailBoxPackageDetailsDialog();
                    break;
                case DIALOG_WAYS_TO_RENEW_SUBSCRIPTION:
                    dialog = waysToRenewSubscriptionDialog();
                    break;
                case DIALOG_TERMS_AND_CONDITION_CONSENT:
                    dialog = userTermsAndConditionConsentDialog();
                    break;
                case DIALOG_PACKAGE_CONFIRMATION:
                    dialog = packageConfirmationDialog();
                    break;
                case DIALOG_PACKAGE_ACTIVATION_SUCCESS:
                    dialog = packageSubscriptionDialog();
                    break;
                case DIALOG_FREE_TRIAL_INFO:
                    dialog = freeTrialPopup();
                    break;
                case DIALOG_PLAYER_SETTING_INFO_DIALOG:
                    dialog = playerSettingDialog();
                    break;
                case DIALOG_POPUP_SIGN_OUT:
                    dialog = SignOutDialog();
                    break;

                case DIALOG_VOICE_SEARCH_POPUP:
                    dialog = voiceSearchDialog();
                    break;

                case DIALOG_POPUP_SIGN_IN:
                    dialog = favouriteSignInDialog();
                    break;
            }
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (isAdded()) {
            if (mListener != null) {
                mListener.onDismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        YuppLog.e(TAG, "#onDestroy");
        super.onDestroy();

        if (mActivity != null) {
            if (mActivity instanceof NavigationActivity) {
                // The type is compared by its string value instead of the enum constant, and only
                // the voice search popup can finish the host.
                if (dialogType != null && dialogType.getValue() != null && dialogType.getValue().equalsIgnoreCase("dialog_voice_search_popup")) {
                    if (((NavigationActivity) mActivity).getTopFragment() == null) {
                        mActivity.finish(); //if no fragment stack present after voice search dialog close finish NavigationActivity
                    }
                }
            }
        }

        // Dropping the listener keeps a destroyed fragment from calling back into its host.
        if (null != mListener)
            mListener = null;
    }

    /**
     * One message and an OK button. dialog_key_is_background_transparent must be a String.
     * Boolean.parseBoolean ignores case, so both "true" and "TRUE" remove the layout background.
     * OK reports the button and dismisses the fragment, and the cancelable state keeps its
     * default.
     */
    private Dialog alertMessageDialog() {
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_alert_message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvAlertMessage = dialog.findViewById(R.id.alert_message);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_is_background_transparent") && Boolean.parseBoolean((String) inputHashMap.get("dialog_key_is_background_transparent"))) {
                dialog.findViewById(com.evberen.ott.R.id.alert_message_dialog_layout).setBackground(null);
            }
            if (inputHashMap.containsKey("dialog_key_message")) {
                tvAlertMessage.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
        }

        final Button action_okay = (Button) dialog.findViewById(R.id.action_okay);
        action_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(action_okay);
                }
                dismiss();
            }
        });

        return dialog;
    }


    private Dialog playerSettingDialog() {
        // Side panel anchored to the end edge, with rows for video quality, audio track and
        // subtitles. Each row turns orange while it has focus. A click reports a fixed position to
        // mUpdateDialogListner: 0 for video quality, 1 for audio track and 2 for subtitles. The
        // receiver depends on these numbers, so they must not be reordered.
        dialog = new Dialog(requireActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_player_settings_layout);
        LinearLayout videoQualityLayout = dialog.findViewById(R.id.videoquality_layout);
        LinearLayout subTitle_layout = dialog.findViewById(R.id.subtittle_layout);
        LinearLayout audiotrack_layout = dialog.findViewById(R.id.audio_lang_layout);

        dialog.getWindow().setGravity(Gravity.END);
        // The rows are layouts, not buttons, so they are made focusable here. Otherwise D-pad
        // navigation could not reach them and their focus listeners would never fire.
        videoQualityLayout.setFocusable(true);
        audiotrack_layout.setFocusable(true);
        subTitle_layout.setFocusable(true);

        videoQualityLayout.setOnFocusChangeListener((view, b) -> {
            if (b) {
                videoQualityLayout.setBackgroundColor(getResources().getColor(R.color.us_safety_orange));
            } else {
                videoQualityLayout.setBackgroundColor(getResources().getColor(R.color.dark_jungle_green_2));
            }
        });
        subTitle_layout.setOnFocusChangeListener((view, b) -> {
            if (b) {
                subTitle_layout.setBackgroundColor(getResources().getColor(R.color.us_safety_orange));
            } else {
                subTitle_layout.setBackgroundColor(getResources().getColor(R.color.dark_jungle_green_2));
            }
        });
        audiotrack_layout.setOnFocusChangeListener((view, b) -> {
            if (b) {
                audiotrack_layout.setBackgroundColor(getResources().getColor(R.color.us_safety_orange));
            } else {
                audiotrack_layout.setBackgroundColor(getResources().getColor(R.color.dark_jungle_green_2));
            }
        });
        TextView videoquality_txt = dialog.findViewById(R.id.videoquality_value_txt);
        TextView audioTrackLanguage = dialog.findViewById(R.id.audio_value_txt);
        TextView subtittle_lang = dialog.findViewById(R.id.subtittle_value_txt);

        // When bitrateValue is missing the text falls back to "0". This read comes before any null
        // check of the map, so the map must be supplied for this dialog.
        videoquality_txt.setText(inputHashMap.get("bitrateValue") != null ?
                (String) inputHashMap.get("bitrateValue") : "0");
        String subtittle_langValue = null;
        String audiotrackLanguageValue = null;
        // A missing language hides its whole row. The text view then receives null, which a
        // TextView shows as empty text.
        if (inputHashMap != null && inputHashMap.get("subtittle_lang") != null) {
            subtittle_langValue = (String) inputHashMap.get("subtittle_lang");
        } else {
            subTitle_layout.setVisibility(View.GONE);
        }
        if (inputHashMap != null && inputHashMap.get("audiotrackLanguage") != null) {
            audiotrackLanguageValue =
                    (String) inputHashMap.get("audiotrackLanguage");
        } else {
            audiotrack_layout.setVisibility(View.GONE);
        }
        subtittle_lang.setText(subtittle_langValue);
        audioTrackLanguage.setText(audiotrackLanguageValue);
        // Each handler reports its position before dismissing, so the receiver learns the choice
        // before onDismiss reaches the DialogListener.
        videoQualityLayout.setOnClickListener(view -> {
            mUpdateDialogListner.updatePosition(0);
            dismiss();
        });
        subTitle_layout.setOnClickListener(view -> {
            mUpdateDialogListner.updatePosition(2);
            dismiss();
        });
        audiotrack_layout.setOnClickListener(view -> {
            mUpdateDialogListner.updatePosition(1);
            dismiss();
        });

        return dialog;
    }

    private Dialog paymentSuccessDialog() {
        // Heading plus an optional sub heading, which becomes visible only when its key is
        // present. Both the Dialog and the fragment are made non-cancelable, so only the OK button
        // can close it.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_payment_success);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvPaymentSuccessHeading = dialog.findViewById(R.id.payment_success_heading);
        TextView tvPaymentSuccessSubHeading = dialog.findViewById(R.id.payment_success_sub_heading);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_is_background_transparent") && Boolean.parseBoolean((String) inputHashMap.get("dialog_key_is_background_transparent"))) {
                dialog.findViewById(com.evberen.ott.R.id.alert_message_dialog_layout).setBackground(null);
            }
            if (inputHashMap.containsKey("dialog_key_payment_heading")) {
                tvPaymentSuccessHeading.setText((CharSequence) inputHashMap.get("dialog_key_payment_heading"));
            }
            if (inputHashMap.containsKey("dialog_key_payment_sub_heading")) {
                tvPaymentSuccessSubHeading.setText((CharSequence) inputHashMap.get("dialog_key_payment_sub_heading"));
                tvPaymentSuccessSubHeading.setVisibility(View.VISIBLE);
            }
        }

        final Button action_okay = (Button) dialog.findViewById(R.id.action_okay);
        // The tag holds the OK label string. Receivers of onButtonClicked can compare it to tell
        // which button fired.
        action_okay.setTag(getString(R.string.action_okay));
        action_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(action_okay);
                }
                dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return dialog;
    }

    /*
     * Purchase popup for theatre content
     * */
    private Dialog theatrePaymentMessageDialog() {
        // Purchase prompt over a full-screen background. The background image is requested at the
        // display's full width and height, centre-cropped, and set as the view background only
        // once Glide delivers it. The poster loads straight into its ImageView. The cancelable
        // state keeps its default.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_theatre_payment_message);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivMoviePoster = dialog.findViewById(R.id.movie_poster);
        final ImageView background_image = dialog.findViewById(R.id.background_image);
        TextView tvTheaterHeading = dialog.findViewById(R.id.theater_heading);
        Button action_buy = dialog.findViewById(R.id.action_buy);

        if (inputHashMap != null) {

            if (inputHashMap.containsKey("dialog_key_movie_background_image_url")) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                Glide.with(mActivity)
                        .load((CharSequence) inputHashMap.get("dialog_key_movie_background_image_url"))
                        .centerCrop()
                        .into(new SimpleTarget<Drawable>(displayMetrics.widthPixels, displayMetrics.heightPixels) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                background_image.setBackground(resource);
                            }
                        });
            }

            if (inputHashMap.containsKey("dialog_key_movie_name")) {
                // Appends the movie name to the heading text from the layout. With a heading of
                // Buy and a name of Film, the result is Buy 'Film' ?
                tvTheaterHeading.setText(tvTheaterHeading.getText().toString() + " '" + inputHashMap.get("dialog_key_movie_name") + "' ?");
            }
            if (inputHashMap.containsKey("dialog_key_image_url")) {
                Glide.with(mActivity).load((CharSequence) inputHashMap.get("dialog_key_image_url"))
                        .into(ivMoviePoster);
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                action_buy.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
            }
        }

        // Reports the buy button, whose text may have been replaced by dialog_key_action_label
        // above, then dismisses the fragment.
        action_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClicked(action_buy);
                }
                dismiss();
            }
        });

        return dialog;
    }

    private Dialog itemPaymentMessageDialog() {
        // Confirm and cancel prompt that reuses the generic message layout with its image hidden.
        // Both buttons report themselves and then cancel the Dialog. It can be closed by Back or
        // by touching outside only when dialog_key_set_cancelable is the String "true", in any
        // case.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_message_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatImageView dialog_image = (AppCompatImageView) dialog.findViewById(R.id.dialog_image);
        dialog_image.setVisibility(View.GONE);
        TextView tv_dialog_heading = dialog.findViewById(R.id.dialog_heading);
        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = (Button) dialog.findViewById(R.id.action_okay);
        dialogAction.setTag(getString(R.string.action_okay));
        final Button dialogActionCancel = (Button) dialog.findViewById(R.id.action_cancel);
        dialogActionCancel.setTag(getString(R.string.action_cancel));

        dialogActionCancel.setVisibility(View.VISIBLE);
        // Focus starts on the confirm button, so the first D-pad select confirms unless the user
        // moves focus.
        dialogAction.requestFocus();

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_payment_heading")) {
                tv_dialog_heading.setText((CharSequence) inputHashMap.get("dialog_key_payment_heading"));
                tv_dialog_heading.setVisibility(View.VISIBLE);
            }
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                // When a custom label is given, it replaces the tag as well. The tag then matches
                // the visible text instead of the default OK string.
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
                dialogAction.setTag(inputHashMap.get("dialog_key_action_label"));


            }
        }

        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction);
                }
                dialog.cancel();
            }
        });
        dialogActionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogActionCancel);
                }
                dialog.cancel();
            }
        });

        // dialog_key_set_cancelable must be a String; any other value type fails the cast. A
        // missing key or any other text keeps the popup non-cancelable.
        if (inputHashMap != null && inputHashMap.containsKey("dialog_key_set_cancelable") && ((String) inputHashMap.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
            dialog.setCanceledOnTouchOutside(true);
            this.setCancelable(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        }

        return dialog;
    }

    /*
     * For Success message popup
     * */
    private Dialog popupSuccessMessageDialog() {
        // Shows the success icon. The heading stays hidden unless dialog_key_heading is supplied.
        // This builder never changes the cancel button's visibility, so the layout decides whether
        // it shows. Both buttons report themselves and cancel, and the popup is non-cancelable.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_message_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatImageView dialog_image = (AppCompatImageView) dialog.findViewById(R.id.dialog_image);
        dialog_image.setBackgroundResource(R.drawable.us_ic_success);
        TextView tv_dialog_heading = dialog.findViewById(R.id.dialog_heading);
        tv_dialog_heading.setVisibility(View.GONE);
        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = (Button) dialog.findViewById(R.id.action_okay);
        dialogAction.setTag(getString(R.string.action_okay));
        final Button actionCancel = (Button) dialog.findViewById(R.id.action_cancel);
        actionCancel.setTag(getString(R.string.action_cancel));
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_heading")) {
                tv_dialog_heading.setText((CharSequence) inputHashMap.get("dialog_key_heading"));
                tv_dialog_heading.setVisibility(View.VISIBLE);
            }
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
            }
        }

        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction);
                }
                dialog.cancel();
            }
        });

        actionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(actionCancel);
                }
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return dialog;
    }

    /*
     * For failure message popup
     * */
    private Dialog popupFailureMessageDialog() {
        // Shows the failure icon and one button. Unlike the success popup, this builder sets no
        // tag on the button. When zipCodeVerificationDialog opens this popup it passes a null
        // listener, so the press just closes it.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_message_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatImageView dialog_image = (AppCompatImageView) dialog.findViewById(R.id.dialog_image);
        dialog_image.setBackgroundResource(R.drawable.us_ic_red_cancel);
        TextView tv_dialog_heading = dialog.findViewById(R.id.dialog_heading);
        tv_dialog_heading.setVisibility(View.GONE);
        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = (Button) dialog.findViewById(R.id.action_okay);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
            }
        }

        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction);
                }
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return dialog;
    }

    private Dialog popupMessageDialog() {

        // In the branch for the tested device value, the success icon is shown and the window
        // keeps its themed background. Elsewhere the icon is hidden and the window background is
        // made transparent. The popup starts non-cancelable and becomes cancelable only when
        // dialog_key_set_cancelable is "true".
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_message_popup);
        AppCompatImageView dialog_image = (AppCompatImageView) dialog.findViewById(R.id.dialog_image);
        if(DeviceConfiguration.DEVICE_ID == Device.LYCATV){
            dialog_image.setBackgroundResource(R.drawable.us_ic_success);
            dialog_image.setVisibility(View.VISIBLE);
        }else {
            dialog_image.setVisibility(View.GONE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView tv_dialog_heading = dialog.findViewById(R.id.dialog_heading);
        tv_dialog_heading.setVisibility(View.GONE);
        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = (Button) dialog.findViewById(R.id.action_okay);
        final Button dialogAction2 = (Button) dialog.findViewById(R.id.action_cancel);
        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
                dialogAction.setTag(inputHashMap.get("dialog_key_action_label"));
                dialogAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(dialogAction);
                        }
                        dialog.cancel();
                    }
                });
            }
            // A second button appears only when dialog_key_action_label2 is given; otherwise it is
            // hidden. Its tag then carries that label, so a receiver can tell the two buttons
            // apart.
            if (inputHashMap.containsKey("dialog_key_action_label2")) {
                dialogAction2.setVisibility(View.VISIBLE);
                dialogAction2.setText((CharSequence) inputHashMap.get("dialog_key_action_label2"));
                dialogAction2.setTag(inputHashMap.get("dialog_key_action_label2"));
                dialogAction2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(dialogAction2);
                        }
                        dialog.cancel();
                    }
                });
            } else {
                dialogAction2.setVisibility(View.GONE);
            }

            if (inputHashMap.containsKey("dialog_key_set_cancelable") && ((String) inputHashMap.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
                dialog.setCanceledOnTouchOutside(true);
                this.setCancelable(true);
            }
        }
        // setOnClickListener replaces any earlier handler. This handler is therefore the one in
        // effect for the first button whether or not a label was supplied, and it acts the same as
        // the one set inside the map check.
        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction);
                }
                dialog.cancel();
            }
        });
        // On the splash screen the back key is consumed; it finishes the activity when an update is forced
        if(mActivity instanceof SplashActivity) {
            dialog.setOnKeyListener((dialog, keyCode, keyEvent) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (NavigationUtils.forceUpdate) {
                        mActivity.finish();
                    }
                    return true;
                }
                return false;
            });
        }
        return dialog;
    }


    private Dialog readMorePopupMessageDialog() {
        // Long-text popup. Its only button is the layout's cancel button, which serves as the
        // close action and reports itself before cancelling. It follows the same cancelable rule
        // as the other message popups.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_read_more_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatImageView dialog_image = (AppCompatImageView) dialog.findViewById(R.id.dialog_image);
        dialog_image.setVisibility(View.GONE);
        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = (Button) dialog.findViewById(R.id.action_cancel);
        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
                dialogAction.setTag(inputHashMap.get("dialog_key_action_label"));
                dialogAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(dialogAction);
                        }
                        dialog.cancel();
                    }
                });
            }
            if (inputHashMap.containsKey("dialog_key_set_cancelable") && ((String) inputHashMap.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
                dialog.setCanceledOnTouchOutside(true);
                this.setCancelable(true);
            }
        }
        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction);
                }
                dialog.cancel();
            }
        });
        return dialog;
    }

    /*
     * Asks whether the user is still watching; exits the player when the 61 second countdown ends
     * */
    private Dialog playerInteractionDialog() {
        // Asks whether the viewer is still there. The countdown starts as soon as the dialog is
        // built, not when it appears. Continue and Exit both stop the timer before reporting, and
        // running out the clock reports Exit on the user's behalf.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_player_interaction);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_dialog_heading = dialog.findViewById(R.id.dialog_heading);
        final TextView playerTimer = dialog.findViewById(R.id.player_timer);
        final Button actionExitPlayer = (Button) dialog.findViewById(R.id.action_exit_player);
        final Button actionContinueWatching = (Button) dialog.findViewById(R.id.action_continue_watching);
        actionContinueWatching.setTag(getString(R.string.action_continue_watching));
        actionExitPlayer.setTag(getString(R.string.action_exit_player));
        // Focus starts on Continue, so one select press keeps playback going.
        actionContinueWatching.requestFocus();

        // Runs for 61 seconds with a tick each second, and each tick rebuilds the heading from
        // pref_key_player_interaction_time. A stored 7,200,000 ms gives 7200000 / 3600000 = 2,
        // shown as 2 hours. A tick with 45,000 ms left shows 45 Seconds. Integer division
        // truncates, so 5,400,000 ms shows 1 hours.
        final CountDownTimer countDownTimer = new CountDownTimer(61 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    // Ticks can arrive after the fragment is gone. isAdded keeps them from reading
                    // resources through a detached fragment, and the catch swallows any remaining
                    // failure.
                    if (isAdded()) {
                        YuppLog.e(TAG, "#playerInteractionDialog#standbytime :: " + PreferenceUtils.instance(mActivity).getLongPreference("pref_key_player_interaction_time"));
                        int standbyTimeInHours = (int) (PreferenceUtils.instance(mActivity).getLongPreference("pref_key_player_interaction_time") / (60 * 60 * 1000));
                        YuppLog.e(TAG, "#playerInteractionDialog#standByTimeInHours :: " + standbyTimeInHours);
                        String hour_label = String.valueOf(standbyTimeInHours) + " hours";
                        String message = mActivity.getResources().getString(R.string.player_interaction, hour_label);
                        String timer = millisUntilFinished / 1000 + " Seconds";
                        playerTimer.setText(timer);
                        tv_dialog_heading.setText(message, TextView.BufferType.SPANNABLE);
                    }
                } catch (Exception e) {
                }
            }

            // When the time runs out with no press, the exit button is reported exactly as if it
            // had been pressed, and then the Dialog is cancelled.
            public void onFinish() {
                try {
                    if (isAdded()) {
                        if (mListener != null) {
                            mListener.onButtonClicked(actionExitPlayer);
                        }
                        dialog.cancel();
                    }
                } catch (Exception e) {
                }
            }
        }.start();

        actionContinueWatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the timer first keeps onFinish from reporting an exit after the
                // viewer chose to continue.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (mListener != null) {
                    mListener.onButtonClicked(actionContinueWatching);
                }
                dialog.cancel();
            }
        });

        actionExitPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the timer here keeps onFinish from reporting Exit a second time after
                // this press.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (mListener != null) {
                    mListener.onButtonClicked(actionExitPlayer);
                }
                dialog.cancel();
            }
        });

        return dialog;
    }

    private Dialog infoMessageDialog() {
        // Heading and sub heading over a full-screen transparent window, like the payment success
        // popup. Unlike that popup, it keeps the default cancelable state, so Back also closes it.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_info_message);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvPaymentSuccessHeading = dialog.findViewById(R.id.heading);
        TextView tvPaymentSuccessSubHeading = dialog.findViewById(com.evberen.ott.R.id.sub_heading);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_is_background_transparent") && Boolean.parseBoolean((String) inputHashMap.get("dialog_key_is_background_transparent"))) {
                dialog.findViewById(com.evberen.ott.R.id.alert_message_dialog_layout).setBackground(null);
            }
            if (inputHashMap.containsKey("dialog_key_payment_heading")) {
                tvPaymentSuccessHeading.setText((CharSequence) inputHashMap.get("dialog_key_payment_heading"));
            }
            if (inputHashMap.containsKey("dialog_key_payment_sub_heading")) {
                tvPaymentSuccessSubHeading.setText((CharSequence) inputHashMap.get("dialog_key_payment_sub_heading"));
                tvPaymentSuccessSubHeading.setVisibility(View.VISIBLE);
            }
        }
        final Button action_okay = (Button) dialog.findViewById(R.id.action_okay);
        action_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(action_okay);
                }
                dismiss();
            }
        });

        return dialog;
    }

    /*
     * Non-cancelable progress popup
     * */
    private Dialog progressMessageDialog() {
        // Has no buttons. Both the Dialog and the fragment are non-cancelable, so it stays on
        // screen until the fragment is dismissed from code. Only the heading and the background
        // flag are read from the map.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_progress_message);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvPaymentSuccessHeading = dialog.findViewById(R.id.heading);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_is_background_transparent") && Boolean.parseBoolean((String) inputHashMap.get("dialog_key_is_background_transparent"))) {
                dialog.findViewById(com.evberen.ott.R.id.alert_message_dialog_layout).setBackground(null);
            }
            if (inputHashMap.containsKey("dialog_key_payment_heading")) {
                tvPaymentSuccessHeading.setText((CharSequence) inputHashMap.get("dialog_key_payment_heading"));
            }
        }

        dialog.setCancelable(false);
        this.setCancelable(false);

        return dialog;
    }

    /*
     * Cancel Subscription
     * */
    private Dialog cancelSubscriptionDialog() {
        // Only inflates its layout and clears the window background. No buttons are wired here,
        // and the cancelable state keeps its default.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_cancel_subscription);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }


    /*
     * For Mobile Verification
     * */
    private Dialog mobileVerificationDialog() {
        // One-button popup with both image and heading hidden. The button reports itself, with the
        // custom label as its tag when one is given, and then cancels. The cancelable state keeps
        // its default.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_message_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatImageView dialog_image = (AppCompatImageView) dialog.findViewById(R.id.dialog_image);
        dialog_image.setVisibility(View.GONE);
        TextView tv_dialog_heading = dialog.findViewById(R.id.dialog_heading);
        tv_dialog_heading.setVisibility(View.GONE);
        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = (Button) dialog.findViewById(R.id.action_okay);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
                dialogAction.setTag(inputHashMap.get("dialog_key_action_label"));
            }
        }

        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction);
                }
                dialog.cancel();
            }
        });

        return dialog;
    }

    /*
     * Forget Device SignOut dialog
     * */
    private Dialog forgetDeviceSignOutDialog() {
        // When the session country code is IN, in any case, the forget-device text and button are
        // hidden and only OK remains. A null country code keeps both visible. Both buttons report
        // themselves and dismiss the fragment, and the popup is non-cancelable.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_forget_device_signout);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        TextView forget_device_info = dialog.findViewById(R.id.forget_device_info);
        final Button action_okay = (Button) dialog.findViewById(R.id.action_okay);
        action_okay.setTag(mActivity.getResources().getString(R.string.action_okay_got_it));
        final Button action_forget_me_on_this_device = (Button) dialog.findViewById(R.id.action_forget_me_on_this_device);
        action_forget_me_on_this_device.setTag(mActivity.getResources().getString(R.string.action_delink_your_account_from_this_device));

        // The country code is read twice from the SDK preferences. The null check on the first
        // read guards the equalsIgnoreCase call on the second.
        if (YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode() != null && YuppTVSDK.getInstance().getPreferenceManager().getSessionCountryCode().equalsIgnoreCase("IN")) {
            forget_device_info.setVisibility(View.GONE);
            action_forget_me_on_this_device.setVisibility(View.GONE);
        }

        action_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(action_okay);
                }
                dismiss();
            }
        });

        action_forget_me_on_this_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(action_forget_me_on_this_device);
                }
                dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return dialog;
    }

    private Dialog forgetDeviceMessageDialog() {
        // Single OK button that reports itself and dismisses. It is non-cancelable, so Back does
        // nothing while it shows.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_forget_device_message);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        final Button action_okay = (Button) dialog.findViewById(R.id.action_okay);
        action_okay.setTag(mActivity.getResources().getString(R.string.action_okay_got_it));
        action_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(action_okay);
                }
                dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return dialog;
    }

    /*
     * Zip code entry with an on-screen keyboard, validated against the movie's region
     * */
    private Dialog zipCodeVerificationDialog() {
        // Keys from the QWERTY keyboard supplied by KeyboardHelper build the text in zipCodeField
        // through setText and deleteCharacter. The left button dismisses without reporting, and
        // Done sends the code for validation. This builder needs a non-null map.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_fdfs_zip_code_verification);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        final FrameLayout progressBarLayout = (FrameLayout) dialog.findViewById(R.id.progressBarLayout);
        // The progress view and its overlay start hidden and are shown only while a validation
        // request is running.
        final LoadingScaly progressBar = (LoadingScaly) dialog.findViewById(androidx.media3.cast.R.id.progressBar);
        progressBarLayout.setVisibility(View.GONE);
        TextView inputFieldHint = (TextView) dialog.findViewById(R.id.inputFieldHint);
        inputFieldHint.setText(getString(R.string.enter_your_zip_code));

        RelativeLayout keyboardLayout = (RelativeLayout) dialog.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));

        LinearLayout keyboardView = (LinearLayout) dialog.findViewById(R.id.keyboardView);
        final TextView zipCodeField = (TextView) dialog.findViewById(R.id.zipCodeField);
        KeyboardHelper.OnKeyClickListener onKeyClickListener = new KeyboardHelper.OnKeyClickListener() {
            @Override
            public void onKeyClick(Keyboard.Key key) {
                // Only the first key code decides the action. The space key adds a space, the
                // special-character key adds nothing, and any other key appends its label.
                final int code = key.codes[0];
                switch (code) {
                    case KeyboardHelper.KEY_CODE_SPACE:
                        setText(zipCodeField, " ");
                        break;
                    case Keyboard.KEYCODE_DELETE:
                        deleteCharacter(zipCodeField);
                        break;
                    case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                        break;
                    default:
                        CharSequence c = key.label;
                        setText(zipCodeField, c);
                        break;
                }
            }
        };
        KeyboardHelper keyboardHelper = new KeyboardHelper(mActivity, onKeyClickListener);
        // The keyboard view is built by KeyboardHelper and added inside keyboardView, and its key
        // presses come back through onKeyClickListener above.
        View view = keyboardHelper.requestKeyboard(KeyboardHelper.KB_QWERTY);
        keyboardView.addView(view);

        final Button action_left = (Button) dialog.findViewById(R.id.action_left);
        final Button action_right = (Button) dialog.findViewById(R.id.action_right);
        action_right.setText(getString(R.string.action_done));
        action_right.setTag(getString(R.string.action_done));

        if (inputHashMap.containsKey("dialog_key_message")) {
            TextView regionAvailabilityText = (TextView) dialog.findViewById(R.id.fdfs_region_grid_availability_text);
            regionAvailabilityText.setText((CharSequence) inputHashMap.get("dialog_key_message"));
        }

        action_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a movie id in the map, Done does nothing at all.
                if (inputHashMap.containsKey("dialog_key_movie_id")) {
                    progressBarLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // dialog_key_movie_id must be a String holding an integer, because
                    // Integer.parseInt throws on anything else. The text is sent as typed,
                    // including any spaces added through the space key.
                    YuppTVSDK.getInstance().getStatusManager().validateZIPCode(Integer.parseInt((String) inputHashMap.get("dialog_key_movie_id")), zipCodeField.getText().toString(), new StatusManager.StatusCallback<String>() {
                        @Override
                        public void onSuccess(String validateZipCode) {
                            progressBarLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            HashMap hashMap = new HashMap();
                            hashMap.put("dialog_key_message", validateZipCode);
                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_SUCCESS_POPUP, hashMap, mListener);
                            dismiss();
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            progressBarLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            inputHashMap.put("dialog_key_message", error.getMessage());
                            NavigationUtils.showDialog(mActivity, DialogType.DIALOG_FAILURE_POPUP, inputHashMap, null);
                        }
                    });
                }
            }
        });

        return dialog;
    }

    /**
     * Appends c to the current text, so "500" plus the label "1" gives "5001". No length limit is
     * applied.
     */
    private void setText(TextView textView, CharSequence c) {
        CharSequence text = textView.getText().toString();
        text = text + "" + c;
        textView.setText(text);
    }

    /**
     * Removes the last character, turning "5001" into "500". On empty text it does nothing.
     */
    private void deleteCharacter(TextView textView) {
        String text = textView.getText().toString();
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
            textView.setText(text);
        }

    }

    /*
     * Lets the user sign in, sign up, subscribe or continue browsing for a stream
     * */
    private Dialog getStreamDialog() {
        // Access prompt for a stream. Which buttons appear depends on whether the SDK holds a
        // logged-in user and on the verified and live flags in the map. Every button records an
        // analytics event where shown, reports itself and dismisses.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_stream_message);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        AppCompatButton action_sign_in = (AppCompatButton) dialog.findViewById(com.evberen.ott.R.id.action_sign_in);
        action_sign_in.setTag(getString(R.string.action_sign_in));
        AppCompatButton action_sign_up = (AppCompatButton) dialog.findViewById(R.id.action_sign_up);
        action_sign_up.setTag(getString(R.string.action_sign_up));
        // For the one device value excluded here, the sign-up button is made INVISIBLE instead of
        // GONE, so it still takes up its space in the layout.
        if (DeviceConfiguration.DEVICE_ID != Device.FIRETV) {
            action_sign_up.setVisibility(View.VISIBLE);
        } else {
            action_sign_up.setVisibility(View.INVISIBLE);
        }
        // Every key press reaching the dialog is also passed to a MainActivity or PlayerActivity
        // host. Returning false lets the dialog then handle the key normally, including Back.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).keyEventForDialog(keyCode, event);
                }
                if (mActivity instanceof PlayerActivity) {
                    ((PlayerActivity) mActivity).keyEventForDialog(keyCode, event);
                }
                return false;
            }
        });
        AppCompatButton action_continue_browsing = (AppCompatButton) dialog.findViewById(R.id.action_continue_browsing);
        AppCompatButton action_subscribe = (AppCompatButton) dialog.findViewById(R.id.action_subscribe);
        action_continue_browsing.setTag(getString(R.string.action_continue_browsing));
        action_subscribe.setTag(getString(R.string.action_subscribe));
        TextView stream_heading = (TextView) dialog.findViewById(R.id.stream_heading);
        TextView stream_sub_heading = (TextView) dialog.findViewById(R.id.stream_sub_heading);
        // Logged-in state comes from the SDK's stored user, not from the map.
        boolean isLoggedInUser = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser() != null;
        boolean isMobileVerified = false;
        boolean isLive = false;
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_image_url")) {
                ImageView thumbnailImage = (ImageView) dialog.findViewById(R.id.thumbnail_image);
                Glide.with(mActivity).load(inputHashMap.get("dialog_key_image_url")).into(thumbnailImage);
            }
            if (inputHashMap.containsKey("dialog_key_heading")) {
                stream_heading.setText((String) inputHashMap.get("dialog_key_heading"));
            }
            // The sub heading text set from the map is always replaced further down by one of the
            // login branches. Only the visibility chosen here remains.
            if (inputHashMap.containsKey("dialog_key_message")) {
                stream_sub_heading.setText((String) inputHashMap.get("dialog_key_message"));
                stream_sub_heading.setVisibility(View.VISIBLE);
            } else {
                stream_sub_heading.setVisibility(View.GONE);
            }

            // Both flags must be Strings when present. Only "true", in any case, counts as true,
            // and a missing key leaves the flag false.
            if (inputHashMap.containsKey("dialog_key_stream_is_mobile_verified")) {
                isMobileVerified = ((String) inputHashMap.get("dialog_key_stream_is_mobile_verified")).equalsIgnoreCase("true");
            }

            if (inputHashMap.containsKey("dialog_key_stream_is_live")) {
                isLive = ((String) inputHashMap.get("dialog_key_stream_is_live")).equalsIgnoreCase("true");
            }
        }
        // Copied into an effectively final local so the click handlers can capture it. Analytics
        // receives 1 for live content and 2 otherwise.
        boolean finalIsLive = isLive;
        if (isLoggedInUser) {
            action_sign_in.setVisibility(View.GONE);
            action_sign_up.setVisibility(View.GONE);
            stream_sub_heading.setText(getString(R.string.subscribe_to_plans));
            // An unverified mobile number turns the subscribe button into a Verify button with a
            // matching tag. The listener then receives the verify label instead of the subscribe
            // label.
            if (!isMobileVerified) {
                stream_sub_heading.setText(getString(R.string.please_verify_mobile_number));
                String tag = getString(R.string.action_verify);
                action_subscribe.setText(tag);
                action_subscribe.setTag(tag);
                action_subscribe.setVisibility(View.VISIBLE);
                action_subscribe.requestFocus();
                action_subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.findViewById(R.id.payment_success_dialog_layout).setVisibility(View.GONE);
                        if (mListener != null) {
                            mListener.onButtonClicked(action_subscribe);
                        }
                        dismiss();
                    }
                });
            } else {
                action_subscribe.setVisibility(View.VISIBLE);
                action_subscribe.requestFocus();
                action_subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.findViewById(R.id.payment_success_dialog_layout).setVisibility(View.GONE);
                        //Track Local Analytics Data
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.PREVIEW_POPUP, AnalyticsUtils.EVENT_SUBSCRIBE
                                , finalIsLive ? 1 : 2, null, null, null, null);
                        if (mListener != null) {
                            mListener.onButtonClicked(action_subscribe);
                        }
                        dismiss();
                    }
                });
            }
        } else {
            // A signed-out device that still has a linked user loses the sign-up button, and
            // sign-in stays. Subscribe is always hidden while signed out.
            if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null) {
                action_sign_up.setVisibility(View.GONE);
            }
            action_subscribe.setVisibility(View.GONE);
            stream_sub_heading.setText(getString(R.string.sign_in_to_your_evberen_account));
        }

        action_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.findViewById(R.id.payment_success_dialog_layout).setVisibility(View.GONE);
                //Track Local Analytics Data
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN, null
                        , finalIsLive ? 1 : 2, null, null, null, null);
                if (mListener != null) {
                    mListener.onButtonClicked(action_sign_in);
                }
                dismiss();
            }
        });

        action_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.findViewById(R.id.payment_success_dialog_layout).setVisibility(View.GONE);
                //Track Local Analytics Data
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP, null
                        , finalIsLive ? 1 : 2, null, null, null, null);
                if (mListener != null) {
                    mListener.onButtonClicked(action_sign_up);
                }
                dismiss();
            }
        });

        action_continue_browsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.findViewById(R.id.payment_success_dialog_layout).setVisibility(View.GONE);
                //Track Local Analytics Data
                AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.PREVIEW_POPUP, AnalyticsUtils.EVENT_CONTINUE_BROWSING
                        , finalIsLive ? 1 : 2, null, null, null, null);
                if (mListener != null) {
                    mListener.onButtonClicked(action_continue_browsing);
                }
                dismiss();
            }
        });

        // Cancelable only when the map has dialog_key_set_cancelable set to "true". An empty map
        // is checked first and falls to the non-cancelable branch.
        if (inputHashMap != null && !inputHashMap.isEmpty() && inputHashMap.containsKey("dialog_key_set_cancelable") && ((String) inputHashMap.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
            dialog.setCanceledOnTouchOutside(true);
            this.setCancelable(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        }
        return dialog;
    }


    /**
     * The message text depends on DEVICE_ID. Next reports itself and dismisses. Unlike most popups
     * here, it can be closed by Back and by touching outside.
     */
    private Dialog lebaraThankYouDialog() {
        dialog = new Dialog(mActivity, R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_lebara_thank_you_screen);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        TextView message = dialog.findViewById(R.id.thank_you_message);
        if(DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
            message.setText(getResources().getString(R.string.thank_you_for_using_lyca_play));
        }else{
            message.setText(getResources().getString(R.string.thank_you_for_using_lebara_play));

        }
        AppCompatButton actionNext = (AppCompatButton) dialog.findViewById(R.id.action_next);
        actionNext.setTag(mActivity.getResources().getString(R.string.action_next));
        actionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(actionNext);
                }
                dismiss();
            }
        });

        actionNext.requestFocus();

        dialog.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        return dialog;
    }

    /**
     * Welcome screen with two variants chosen by DEVICE_ID. In the tested device's variant, a
     * terms checkbox is shown and Continue reports and dismisses only once it is ticked; otherwise
     * Continue shows the error row. The other variant hides the checkbox and always proceeds. The
     * toll-free and terms links open more screens and keep this popup open.
     */
    private Dialog lebaraWelcomeDialog() {
        dialog = new Dialog(mActivity, R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_lebara_welcome);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        final AppCompatButton actionContinue = dialog.findViewById(R.id.action_continue);
        actionContinue.setTag(mActivity.getResources().getString(R.string.action_continue));

        TextView ipsevice_txt = dialog.findViewById(R.id.ipsevice_txt);
        TextView you_can_enjoy_watching_all_these_channels = dialog.findViewById(R.id.enjoy_txt);
        TextView you_will_not_be_charged_by_method = dialog.findViewById(R.id.charged_text);
        CheckBox mCheckBox = dialog.findViewById(R.id.termscondition_checkbox);
        ImageView imageView = dialog.findViewById(R.id.splash_img);
        LinearLayout layout = dialog.findViewById(R.id.action_layout);
        LinearLayout error_txt_layout = dialog.findViewById(R.id.error_txt_layout);
        TextView toll_free_no = dialog.findViewById(R.id.toll_free_no);
        TextView terms_text = dialog.findViewById(R.id.terms_text);

        layout.setVisibility(View.VISIBLE);

        if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
            ipsevice_txt.setText(getResources().getString(R.string.lyca_service_provided_by_evberen));
            you_can_enjoy_watching_all_these_channels.setVisibility(View.GONE);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.lyca_channel_img));
            you_will_not_be_charged_by_method.setText(getResources().getString(R.string.lyca_you_will_not_be_charged_by_evberen));
            mCheckBox.setVisibility(View.VISIBLE);

            actionContinue.setFocusable(true);
            actionContinue.requestFocus();
            actionContinue.setVisibility(View.VISIBLE);
            mCheckBox.setFocusable(true);
            mCheckBox.setFocusableInTouchMode(true);
            // Pressing up on Continue moves focus to the checkbox and consumes the key. The focus
            // target is chosen here, not left to the default focus search.
            actionContinue.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    YuppLog.e("TAG", "actionContinue" + keyCode);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        mCheckBox.setFocusable(true);
                        mCheckBox.setFocusableInTouchMode(true);
                        mCheckBox.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            // Unticking shows the error row right away and ticking hides it. The state is also
            // copied into the checked field that the Continue handler reads.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    YuppLog.e("TAG", "Checkbox checked" + isChecked);
                    checked = isChecked;
                    if (isChecked) {
                        error_txt_layout.setVisibility(View.GONE);
                        YuppLog.e("TAG", "Checkbox checked" + isChecked);
                    } else {
                        error_txt_layout.setVisibility(View.VISIBLE);
                        YuppLog.e("TAG", "Checkbox checked" + isChecked);
                    }
                }
            });
        } else {
            actionContinue.setEnabled(true);
            actionContinue.setFocusable(true);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.us_lebara_terms_popup_image));
            layout.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.GONE);
            ipsevice_txt.setText(getResources().getString(R.string.lebara_service_provided_by_evberen));
            you_can_enjoy_watching_all_these_channels.setText(getResources().getString(R.string.you_can_enjoy_watching_all_these_channels));
            you_will_not_be_charged_by_method.setText(getResources().getString(R.string.you_will_not_be_charged_by_evberen));
        }

        actionContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only the tested device value enforces the checkbox. Pressing Continue without
                // ticking it reveals the error row and leaves the popup open.
                if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                    if (checked) {
                        if (mListener != null) {
                            mListener.onButtonClicked(actionContinue);
                        }
                        dismiss();
                    } else {
                        error_txt_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    error_txt_layout.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.onButtonClicked(actionContinue);
                    }
                    dismiss();
                }
            }
        });

        // Both links get their colour span before any focus event, because the listeners below
        // repaint them only when focus changes.
        highlightedTextFocused(toll_free_no, false);
        highlightedTextFocused(terms_text, false);


        toll_free_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                YuppLog.e("TAG", "tollFreeNo focus " + hasFocus);
                highlightedTextFocused(toll_free_no, hasFocus);
            }
        });

        terms_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                YuppLog.e("TAG", "termsText focus " + hasFocus);
                highlightedTextFocused(terms_text, hasFocus);
            }
        });

        toll_free_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuppLog.e("TAG", "tollfreenclick");
                // Passes a null map, so the toll-free popup builds from its layout alone. This
                // popup's listener is handed on to it.
                NavigationUtils.showDialog(mActivity, DialogType.DIALOG_LEBARA_TOLL_FREE_NO, null, mListener);
            }
        });

        terms_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuppLog.e("TAG", "termsonclick");
                // Navigate to terms page
                if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_LYCA_WEBVIEW_Dialog, null, mListener);
                } else {
                    NavigationUtils.navigateToWebView(getString(R.string.terms_condition_url), mActivity);
                }
            }
        });

        // Focus is requested again after the links are set up, so Continue starts focused in both
        // device variants.
        actionContinue.requestFocus();

        // Non-cancelable, so in the checkbox variant Back cannot bypass the terms check.
        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return dialog;
    }

    /**
     * Rebuilds the text as a spannable coloured us_bloodOrange over its whole length, for example
     * 0 to 5 for "Terms". The focused and unfocused cases differ only in the clickable span. The
     * unfocused span turns the underline off, and the focused one keeps the default link drawing,
     * which underlines. Neither span does anything on click; clicks reach the view's own
     * OnClickListener.
     */
    private void highlightedTextFocused(TextView textView, boolean hasFocus) {

        String clickableText = textView.getText().toString();
        SpannableString spannableString = new SpannableString(clickableText);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {

            }
        };
        ClickableSpan focusedclickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View view) {

            }
        };

        // Both spans run from index 0 to this length, so they cover the whole text.
        int sellAnObjectStart = clickableText.length();

        if (hasFocus) {
            spannableString.setSpan(focusedclickableSpan, 0, sellAnObjectStart, 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), 0, sellAnObjectStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(clickableSpan1, 0, sellAnObjectStart, 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), 0, sellAnObjectStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString, TextView.BufferType.SPANNABLE);

    }

    /**
     * The layout depends on DEVICE_ID. Close dismisses without telling the listener. Only the
     * Dialog is made cancelable here, and the fragment keeps its default.
     */
    private Dialog lebaraTollFreeNumbersDialog() {
        dialog = new Dialog(mActivity, R.style.style_custom_dialog_full_screen);
        if (DeviceConfiguration.DEVICE_ID == Device.LYCATV) {
            dialog.setContentView(R.layout.us_dialog_lyca_tollfree_numbers);
        } else {
            dialog.setContentView(R.layout.us_dialog_lebara_toll_free_numbers);

        }
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        AppCompatButton actionCancel = (AppCompatButton) dialog.findViewById(R.id.action_close);
        actionCancel.setTag(mActivity.getResources().getString(R.string.action_cancel));
        actionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        actionCancel.requestFocus();
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Loads the terms URL from string resources into a WebView with JavaScript enabled.
     * CustomWebViewClient shows a progress dialog while pages load and closes this Dialog when a
     * load fails. The popup can be closed with Back.
     */
    private Dialog lebaraTermsAndConditionsDialog() {
        dialog = new Dialog(mActivity, R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_activity_web_view);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        String menu_id = getString(R.string.terms_condition_url);
        mActivity.getIntent().getExtras();

        final WebView webview = (WebView) dialog.findViewById(R.id.web_view);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new CustomWebViewClient(mActivity, dialog));
        webview.setWebChromeClient(new WebChromeClient() {
            // Shows page alerts as a native non-cancelable AlertDialog. Returning true tells the
            // WebView the alert is handled here, so result.confirm must be called when OK is
            // pressed. Otherwise the page's script stays blocked.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(mActivity).
                        setTitle("Alert !").
                        setMessage(message).
                        setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        result.confirm();
                                    }
                                }).setCancelable(false).create().show();
                return true;
            }
        });

        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        if (menu_id != null) {
            webview.loadUrl(menu_id);
        }

        dialog.setCancelable(true);

        return dialog;
    }

    /**
     * Keeps navigation inside the WebView and ties a progress dialog to page loading. The progress
     * dialog is created at most once per client. After the first page finishes it is dismissed,
     * but the field stays set, so later page loads show no progress.
     */
    private class CustomWebViewClient extends WebViewClient {
        private Context mContext;
        ProgressDialog mProgressDialog;
        Dialog mDialog;

        public CustomWebViewClient(Context mContext, Dialog mDialog) {
            this.mContext = mContext;
            this.mDialog = mDialog;
        }

        /**
         * Returning false makes the WebView load every URL it navigates to itself, instead of
         * handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgressBar();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mDialog.dismiss();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressBar();
        }

        private void showProgressBar() {
            // Skips when the activity is finishing or destroyed, because a window cannot be shown
            // for it then.
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && mProgressDialog == null) {
                // The last argument makes the progress dialog cancelable, so Back removes it while
                // the page keeps loading.
                mProgressDialog = ProgressDialog.show(mContext, "", "Please wait..", true, true);
                mProgressDialog.show();
            }
        }

        private void hideProgressBar() {
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }


    /**
     * Upcoming programme notice with an optional image. Glide shows the placeholder until the
     * image loads. The cancel button is hidden, so OK is the only action, and the popup is
     * non-cancelable.
     */
    private Dialog tvGuideUpComingProgramDialog() {
        dialog = new Dialog(mActivity, R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_tv_guide_upcoming_program);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatImageView dialog_image = (AppCompatImageView) dialog.findViewById(R.id.dialog_image);

        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = (Button) dialog.findViewById(R.id.action_okay);
        dialogAction.setTag(getString(R.string.action_okay));
        final Button actionCancel = (Button) dialog.findViewById(R.id.action_cancel);
        actionCancel.setTag(getString(R.string.action_cancel));
        actionCancel.setVisibility(View.GONE);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
            if (inputHashMap.containsKey("dialog_key_image_url")) {
                Glide.with(mActivity).load(inputHashMap.get("dialog_key_image_url")).placeholder(com.evberen.evberen_v2.R.drawable.us_empty_state_image_content).into(dialog_image);

            }
        }


        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction);
                }
                dialog.cancel();
            }
        });

        actionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(actionCancel);
                }
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return dialog;
    }

    /**
     * One Start Watching button that reports itself and cancels. The popup is non-cancelable, so
     * that button is the only way out.
     */
    private Dialog welcomeScreenForMigratedUserDialog() {
        dialog = new Dialog(mActivity, R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_welcome_screen_for_migrated_user);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        final Button actionStartWatching = (Button) dialog.findViewById(R.id.action_start_watching);
        actionStartWatching.setTag(getString(R.string.action_start_watching));
        actionStartWatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(actionStartWatching);
                }
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return dialog;
    }

    /*
     * Dialog For Retail Box Package details(Sign In / Sign Up)
     * */
    private Dialog retailBoxPackageDetailsDialog() {
        // Retail device package prompt offering sign-in and sign-up, both of which report
        // themselves and cancel. It starts non-cancelable and becomes cancelable only when
        // dialog_key_set_cancelable is "true".
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_retail_package_details);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        final Button actionSignIn = dialog.findViewById(com.evberen.ott.R.id.action_sign_in);
        final Button actionSignUp = dialog.findViewById(R.id.action_sign_up);

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        actionSignIn.setTag(getString(R.string.action_sign_in));
        actionSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(actionSignIn);
                }
                dialog.cancel();
            }
        });

        actionSignUp.setTag(getString(R.string.action_sign_up));
        actionSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(actionSignUp);
                }
                dialog.cancel();
            }
        });

        if (inputHashMap != null) {

            if (inputHashMap.containsKey("dialog_key_image_url")) {
                String imageUrl = (String) inputHashMap.get("dialog_key_image_url");
                // An empty or null image URL keeps the layout's own background. A real URL first
                // clears that background and then loads the image over it.
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    AppCompatImageView backgroundImage = dialog.findViewById(R.id.background_image);
                    backgroundImage.setBackground(null);
                    Glide.with(mActivity).load(imageUrl).into(backgroundImage);
                }
            }

            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
            // A custom label turns sign-in into the single action: its tag and text change and
            // sign-up is hidden. The listener then receives the custom label as the tag.
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                actionSignIn.setTag(inputHashMap.get("dialog_key_action_label"));
                actionSignIn.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
                actionSignUp.setVisibility(View.GONE);
            }

            if (inputHashMap.containsKey("dialog_key_set_cancelable") && ((String) inputHashMap.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
                dialog.setCanceledOnTouchOutside(true);
                this.setCancelable(true);
            }
        }

        return dialog;
    }

    /*
     * Dialog for call customer care
     * */
    private Dialog waysToRenewSubscriptionDialog() {
        // Explains renewal options with one OK button that reports itself and cancels. It starts
        // non-cancelable unless dialog_key_set_cancelable is "true".
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_ways_to_renew_subscription);
        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        TextView callToCustomerCareNumber = dialog.findViewById(R.id.callToCustomerCare);
        final Button actionOkay = dialog.findViewById(R.id.action_okay);

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        actionOkay.setTag(getString(R.string.action_okay));
        actionOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(actionOkay);
                }
                dialog.cancel();
            }
        });

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }
            if (inputHashMap.containsKey("dialog_key_customer_care_numbers")) {
                // Builds the line as the resource text followed by the numbers in double quotes,
                // so numbers of 111, 222 give the prefix then "111, 222".
                callToCustomerCareNumber.setText(getString(R.string.call_to_our_customer_care)
                        + "\"" + inputHashMap.get("dialog_key_customer_care_numbers") + "\"");
            }

            if (inputHashMap.containsKey("dialog_key_set_cancelable") && ((String) inputHashMap.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
                dialog.setCanceledOnTouchOutside(true);
                this.setCancelable(true);
            }
        }

        return dialog;
    }


    /**
     * Consent prompt with optional privacy and cookie policy rows, which appear only when their
     * URL keys are present. The popup is non-cancelable, so Continue Watching is the only way out,
     * and it reports itself and cancels.
     */
    private Dialog userTermsAndConditionConsentDialog() {
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_user_terms_and_condition_consent);
        TextView tv_dialog_message = dialog.findViewById(R.id.consentTerms);
        final Button continueWatching = dialog.findViewById(R.id.action_continue_watching);
        final CheckBox checkBox = dialog.findViewById(R.id.terms_checkbox);
        final LinearLayout checkBoxLayout = dialog.findViewById(R.id.agree_term_layout);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_message.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }

            if (inputHashMap.containsKey("dialog_key_customer_consent_id")) {
                // dialog_key_customer_consent_id must be a String. For the value "0", the checkbox
                // row appears and Continue is made unfocusable and greyed until the box is ticked.
                // Any other value hides the checkbox and enables Continue at once.
                if (((String) inputHashMap.get("dialog_key_customer_consent_id")).equalsIgnoreCase("0")) {
                    checkBoxLayout.setVisibility(View.VISIBLE);
                    continueWatching.setFocusable(false);
                    continueWatching.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                } else {
                    checkBoxLayout.setVisibility(View.GONE);
                    continueWatching.setFocusable(true);
                    continueWatching.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                }
            }

            if (inputHashMap.containsKey("dialog_key_privacy_policy_url")) {
                ((TextView) dialog.findViewById(R.id.privacyPolicyURL)).setText((CharSequence) inputHashMap.get("dialog_key_privacy_policy_url"));
                dialog.findViewById(R.id.privacyPolicyLayout).setVisibility(View.VISIBLE);
            }

            if (inputHashMap.containsKey("dialog_key_cookie_policy_url")) {
                ((TextView) dialog.findViewById(R.id.cookiePolicyURL)).setText((CharSequence) inputHashMap.get("dialog_key_cookie_policy_url"));
                dialog.findViewById(R.id.cookiePolicyLayout).setVisibility(View.VISIBLE);
            }
        }


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The map is checked again on every change instead of reusing the result above. If
                // the shared map has changed in the meantime, the newer values decide.
                if (inputHashMap != null && inputHashMap.containsKey("dialog_key_customer_consent_id") && ((String) inputHashMap.get("dialog_key_customer_consent_id")).equalsIgnoreCase("0")) {
                    if (isChecked) {
                        continueWatching.setFocusable(true);
                        continueWatching.setTextColor(mActivity.getResources().getColor(R.color.us_white));
                    } else {
                        continueWatching.setFocusable(false);
                        continueWatching.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                    }
                } else {
                    continueWatching.setFocusable(true);
                    continueWatching.setTextColor(mActivity.getResources().getColor(R.color.us_white));

                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);


        continueWatching.setTag(getString(R.string.action_continue_watching));
        continueWatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(continueWatching);
                }
                dialog.cancel();
            }
        });


        return dialog;
    }

    private Dialog packageConfirmationDialog() {
        // Confirms a package purchase. When the user already has current packages, radio options
        // let them choose to activate now or after one of those packages expires. The chosen start
        // time is stored under pref_key_retail_effective_from before the listener hears about
        // Confirm.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_package_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_dialog_heading = dialog.findViewById(R.id.dialog_heading);
        TextView messageTextView = dialog.findViewById(R.id.package_confirmation_message);
        ScrollView mScrollView = dialog.findViewById(R.id.current_packages_scroll_view);
        final RadioGroup mCurrentPackagesRadioGroup = dialog.findViewById(R.id.current_packages);
        final Button actionCancel = (Button) dialog.findViewById(R.id.action_cancel);
        final Button actionConfirm = (Button) dialog.findViewById(R.id.action_confirm);
        final List<CurrentPackage> mCurrentPackageList = new ArrayList<>();
        actionCancel.setTag(getString(R.string.action_cancel));
        actionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(actionCancel);
                }
                dialog.cancel();
            }
        });
        actionConfirm.setTag(getString(R.string.action_confirm));
        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The radio group is shown only when at least one current package came in the map.
                // Its visibility is what picks between the two ways of storing the start time.
                if (mCurrentPackagesRadioGroup.getVisibility() == View.VISIBLE) {
                    YuppLog.e(TAG, "checked radio button id :: " + mCurrentPackagesRadioGroup.getCheckedRadioButtonId());
                    int radioButtonId = mCurrentPackagesRadioGroup.getCheckedRadioButtonId();
                    // id 0 is "Activate immediately", id n is the n-th current package
                    if (radioButtonId > -1 && radioButtonId <= mCurrentPackageList.size()) {

                        // The immediate option, id 0, stores the current time in milliseconds as a
                        // string.
                        if (mCurrentPackageList.size() > 0 && radioButtonId == 0) {
                            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_retail_effective_from", "" + System.currentTimeMillis());
                        } else {
                            // Id n uses list entry n - 1. With two packages, picking id 2 stores
                            // the order end time of the entry at index 1.
                            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_retail_effective_from", "" + mCurrentPackageList.get(radioButtonId - 1).getOrderDetails().getOrderEffectiveTo());
                        }

                        if (mListener != null) {
                            mListener.onButtonClicked(actionConfirm);
                        }
                        dialog.cancel();

                    } else {
                        // getCheckedRadioButtonId returns -1 when nothing is chosen. That lands
                        // here, shows the toast and keeps the popup open.
                        Toast.makeText(mActivity, "Please select an option!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no package options shown, Confirm always records the current time as
                    // the start.
                    PreferenceUtils.instance(mActivity).setStringPreference("pref_key_retail_effective_from", "" + System.currentTimeMillis());
                    if (mListener != null) {
                        mListener.onButtonClicked(actionConfirm);
                    }
                    dialog.cancel();
                }
            }
        });


        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                tv_dialog_heading.setText((CharSequence) inputHashMap.get("dialog_key_message"));
            }

            if (inputHashMap.containsKey("dialog_key_support_message")) {
                messageTextView.setText((CharSequence) inputHashMap.get("dialog_key_support_message"));
                messageTextView.setVisibility(View.VISIBLE);
            }

            // dialog_key_data must be a CurrentPackageResponse. Any other object leaves the list
            // empty, the group hidden and Confirm on the immediate path.
            if (inputHashMap.containsKey("dialog_key_data")) {
                Object mObject = inputHashMap.get("dialog_key_data");
                if (mObject instanceof CurrentPackageResponse) {
                    CurrentPackageResponse mCurrentPackageResponse = (CurrentPackageResponse) mObject;

                    mCurrentPackageList.clear();
                    mCurrentPackageList.addAll(mCurrentPackageResponse.getCurrentPackages());

                    // With more than two packages, the scroll view gets the fixed height
                    // margin_default_220, so the list scrolls instead of growing the popup.
                    if (mCurrentPackageList.size() > 2) {
                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.margin_default_220));
                        mScrollView.setLayoutParams(mLayoutParams);
                    }

                    if (mCurrentPackageList.size() > 0) {
                        final RadioButton mRadioButtonImmediate = new RadioButton(mActivity);
                        mRadioButtonImmediate.setText("Activate immediately");
                        // Id 0 is reserved for the immediate option, and the confirm handler
                        // depends on that value.
                        mRadioButtonImmediate.setId(0);
                        mRadioButtonImmediate.setTextColor(mActivity.getResources().getColor(R.color.us_platinum));
                        mRadioButtonImmediate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.text_size_11));
                        mRadioButtonImmediate.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                        mRadioButtonImmediate.setPadding((int) getResources().getDimension(R.dimen.margin_default_7),
                                (int) getResources().getDimension(R.dimen.margin_default_10),
                                (int) getResources().getDimension(R.dimen.margin_default_7),
                                (int) getResources().getDimension(R.dimen.margin_default_10));
                        mRadioButtonImmediate.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    mRadioButtonImmediate.setBackgroundColor(getResources().getColor(R.color.us_taupe));
                                } else {
                                    mRadioButtonImmediate.setBackgroundColor(getResources().getColor(R.color.us_transparent));
                                }
                            }
                        });
                        mCurrentPackagesRadioGroup.addView(mRadioButtonImmediate);
                        // j stays one ahead of i, so package buttons get ids 1 to n. That matches
                        // the n - 1 index used by the confirm handler.
                        for (int i = 0, j = 1; i < mCurrentPackageList.size(); i++, j++) {
                            final CurrentPackage mCurrentPackage = mCurrentPackageList.get(i);
                            final RadioButton mRadioButton = new RadioButton(mActivity);
                            // The label names the package and its expiry date, formatted by
                            // DateUtils.getFullDate from the order's effective-to value.
                            mRadioButton.setText("Activate after '" + mCurrentPackage.getPackageDetails().getName() + "' expires on " + DateUtils.getFullDate(mCurrentPackage.getOrderDetails().getOrderEffectiveTo()));
                            mRadioButton.setId(j);
                            mRadioButton.setTextColor(mActivity.getResources().getColor(R.color.us_platinum));
                            mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.text_size_11));
                            mRadioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                            mRadioButton.setPadding((int) getResources().getDimension(R.dimen.margin_default_7),
                                    (int) getResources().getDimension(R.dimen.margin_default_10),
                                    (int) getResources().getDimension(R.dimen.margin_default_7),
                                    (int) getResources().getDimension(R.dimen.margin_default_10));
                            mRadioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (hasFocus) {
                                        mRadioButton.setBackgroundColor(getResources().getColor(R.color.us_taupe));
                                    } else {
                                        mRadioButton.setBackgroundColor(getResources().getColor(R.color.us_transparent));
                                    }
                                }
                            });
                            mCurrentPackagesRadioGroup.addView(mRadioButton);
                        }
                        mCurrentPackagesRadioGroup.setVisibility(View.VISIBLE);
                    }
                }
            }


            if (inputHashMap.containsKey("dialog_key_set_cancelable") && ((String) inputHashMap.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
                dialog.setCanceledOnTouchOutside(true);
                this.setCancelable(true);
            }
        }

        return dialog;
    }

    private Dialog SignOutDialog() {
        // Cancel reports itself and cancels. Confirm stores the current time under
        // pref_key_retail_effective_from, reports itself and cancels. The fragment is cancelable,
        // so Back closes it, but touching outside does not.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.fast_dialog_signout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_dialog_heading = dialog.findViewById(R.id.dialog_heading);
        final Button actionCancel = (Button) dialog.findViewById(R.id.action_cancel);
        final Button actionConfirm = (Button) dialog.findViewById(R.id.action_confirm);

        actionCancel.setTag(getString(R.string.action_cancel));
        actionCancel.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onButtonClicked(actionCancel);
            }
            dialog.cancel();
        });
        actionConfirm.setTag(getString(R.string.action_confirm));
        actionConfirm.setOnClickListener(view -> {
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_retail_effective_from", "" + System.currentTimeMillis());
            if (mListener != null) {
                mListener.onButtonClicked(actionConfirm);
            }
            dialog.cancel();
        });

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(true);


        return dialog;
    }

    private Dialog packageSubscriptionDialog() {
        // Shows the result of a package activation. With a RetailPackageActivationResponse under
        // dialog_key_data, the response message goes into the message view and each activation
        // detail gets its own row. Start Watching reports itself and cancels, and the popup is
        // non-cancelable.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_package_activation_success);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        TextView tv_dialog_message = dialog.findViewById(R.id.dialog_message);
        LinearLayout layout_package_details = dialog.findViewById(R.id.package_details_layout);

        final AppCompatButton action_start_watching = (AppCompatButton) dialog.findViewById(R.id.action_start_watching);
        action_start_watching.setTag(getString(R.string.action_start_watching));
        action_start_watching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(action_start_watching);

                }
                dialog.cancel();
            }
        });


        layout_package_details.setVisibility(View.GONE);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_data")) {
                Object mObject = inputHashMap.get("dialog_key_data");
                if (mObject instanceof RetailPackageActivationResponse) {
                    RetailPackageActivationResponse mRetailPackageActivationResponse = (RetailPackageActivationResponse) mObject;
                    tv_dialog_message.setText(mRetailPackageActivationResponse.getMessage());
                    // Each detail inflates one row showing the package name and "from X, to Y",
                    // with both dates formatted by DateUtils.getFullDate.
                    for (RetailPackageActivationDetail mRetailPackageActivationDetail : mRetailPackageActivationResponse.getActivationDetails()) {
                        View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.us_layout_package_details, null);
                        TextView package_name = layoutView.findViewById(R.id.package_name);
                        TextView package_valid_text = layoutView.findViewById(R.id.package_validity);

                        package_name.setText(mRetailPackageActivationDetail.getPackageDetails().getPackageName());
                        package_valid_text.setText("from " + DateUtils.getFullDate(mRetailPackageActivationDetail.getFromDate()) + ", to " + DateUtils.getFullDate(mRetailPackageActivationDetail.getToDate()));
                        layout_package_details.addView(layoutView);
                    }
                    layout_package_details.setVisibility(View.VISIBLE);
                }
            } else if (inputHashMap.containsKey("dialog_key_payment_heading") && inputHashMap.containsKey("dialog_key_message")) {
                View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.us_layout_package_details, null);
                TextView package_name = layoutView.findViewById(R.id.package_name);
                TextView package_valid_text = layoutView.findViewById(R.id.package_validity);

                package_name.setText((CharSequence) inputHashMap.get("dialog_key_payment_heading"));
                package_valid_text.setText((CharSequence) inputHashMap.get("dialog_key_message"));
                layout_package_details.addView(layoutView);
                layout_package_details.setVisibility(View.VISIBLE);
            }
        }

        dialog.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        return dialog;
    }


    /*
     * Open a dialog to show the terms and conditions and piracy and policy to user to agree for movie streaming
     * */
    private Dialog theaterPiracyPolicyDialog() {
        // Needs a non-null map. With a StreamKeyResponse under dialog_key_stream_key_response,
        // each description line of its terms becomes a TextView, and the header, confirmation text
        // and button label come from the same terms. Without that key the layout shows unfilled
        // and the button has no handler.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_theatre_piracy_policy_message);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        TextView tvMoviePoster = dialog.findViewById(R.id.piracy_policy_heading);

        LinearLayout policiesLayout = dialog.findViewById(R.id.policies_layout);
        Button yesButton = dialog.findViewById(R.id.yes_confirm_button);
        TextView confirmView = dialog.findViewById(R.id.confirm_text);
        if (inputHashMap.containsKey("dialog_key_stream_key_response")) {
            StreamKeyResponse streamKeyResponse = (StreamKeyResponse) inputHashMap.get("dialog_key_stream_key_response");
            for (int i = 0; i < streamKeyResponse.getTerms().getDescription().size(); i++) {

                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // The top margin is the resource's pixel size divided by the screen density. At
                // density 2.0, a 20 px dimension gives a 10 px margin.
                params.setMargins(0, (int) (getResources().getDimension(R.dimen.margin_default_10) / getResources().getDisplayMetrics().density), 0, 0);
                textView.setLayoutParams(params);
                textView.setText((CharSequence) streamKeyResponse.getTerms().getDescription().get(i));
                textView.setTextColor(getActivity().getResources().getColor(R.color.us_manatee1));
                policiesLayout.addView(textView);
            }
            tvMoviePoster.setText(streamKeyResponse.getTerms().getHeader());
            confirmView.setText(streamKeyResponse.getTerms().getConfirmText());
            String movieNameConfirm = confirmView.getText().toString();
            SpannableString collectionsSpannable = new SpannableString(movieNameConfirm);
            String termsOfUse = getString(R.string.terms_conditions);
            int starIndex_terms = termsOfUse.length();
            int indexOfTerms = -1;
            indexOfTerms = movieNameConfirm.indexOf(termsOfUse);
            String piracyLabel = getString(R.string.piracy_policy);
            int startIndex_piracyLabel = piracyLabel.length();
            int indexOfPiracyLabel = -1;
            indexOfPiracyLabel = movieNameConfirm.indexOf(piracyLabel);
            confirmView.setText(collectionsSpannable, TextView.BufferType.SPANNABLE);
            yesButton.setText(streamKeyResponse.getTerms().getButtonText());
            yesButton.setTag(getString(R.string.yes_confirm));
            // Yes reports itself and dismisses. The cancelable state keeps its default, so Back
            // also closes the popup without reporting.
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onButtonClicked(yesButton);
                    }
                    dismiss();
                }
            });
        }

        return dialog;
    }

    /**
     * Colours the first occurrence of "Terms of Use" in the text, which must contain that phrase.
     * 12 is the phrase's length, so for "Read the Terms of Use" the span runs from 9 to 21. As in
     * highlightedTextFocused, focus only decides whether the clickable span is drawn underlined.
     */
    private void highLightTermOfUse(TextView textView, boolean hasFocus) {

        String clickableText = textView.getText().toString();
        SpannableString spannableString = new SpannableString(clickableText);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {

            }
        };
        ClickableSpan focusedclickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View view) {

            }
        };

        int indexOf = clickableText.indexOf("Terms of Use");

        if (hasFocus) {
            spannableString.setSpan(focusedclickableSpan, indexOf, indexOf + 12, 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), indexOf, indexOf + 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(clickableSpan1, indexOf, indexOf + 12, 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.us_bloodOrange)), indexOf, indexOf + 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString, TextView.BufferType.SPANNABLE);

    }

    /*
     * Send TheaterId for validation mobile verification and generating Stream Key
     * */
    private Dialog theaterMobileLinkVerificationDialog() {
        // Needs a logged-in user, because the header reads that user's mobile number, and a map
        // whose dialog_key_movie_id holds an Integer. Without that key neither button gets a
        // handler. Both buttons hide the previous message before sending their request, so each
        // response replaces it.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_theater_mobile_link_verify);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        TextView mobileLinkText = dialog.findViewById(R.id.fdfs_mobile_link_header_text);
        TextView errorMsgText = dialog.findViewById(R.id.fdfs_error_success_msg);
        final Button continueButton;
        String mobileNo = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile();
        String headerMsg = getString(R.string.mobile_verification_header_msg, mobileNo);
        mobileLinkText.setText(headerMsg);
        continueButton = (Button) dialog.findViewById(R.id.fdfs_continue_button);
        continueButton.setTag(getString(R.string.continue_text));
        Button resendLinkButton = (Button) dialog.findViewById(R.id.fdfs_resendlink_button);


        if (inputHashMap.containsKey("dialog_key_movie_id")) {
            int movieId = (Integer) inputHashMap.get("dialog_key_movie_id");

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorMsgText.setVisibility(View.INVISIBLE);
                    // Asks the server for the stream key for this movie. On a successful response,
                    // the key is stored in the shared map before anything else.
                    YuppTVSDK.getInstance().getStatusManager().sendverificationLink(movieId, true, new StatusManager.StatusCallback<StreamKeyResponse>() {
                        @Override
                        public void onSuccess(StreamKeyResponse mStreamKeyResponse) {
                            inputHashMap.put("dialog_key_stream_key_response", mStreamKeyResponse);
                            YuppLog.e("Stream status :", "+++++" + mStreamKeyResponse.getStatus());
                            YuppLog.e("Stream terms :", "+++++" + mStreamKeyResponse.getShowTerms());

                            // Only status 1 moves on. Any other status leaves the popup open with
                            // no message shown.
                            if (mStreamKeyResponse.getStatus() == 1) {

                                if (mStreamKeyResponse.getShowTerms()) {  //This will open the dialog for piracy and service policies
                                    // The stream key response was stored in the shared map just
                                    // above. The piracy policy popup reads it from there under
                                    // dialog_key_stream_key_response and receives this popup's
                                    // listener.
                                    dismiss();
                                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_THEATRE_PIRACY_POLICY_MESSAGE, inputHashMap, mListener);

                                } else {

                                    if (mListener != null) {
                                        mListener.onButtonClicked(continueButton);
                                    }
                                    dismiss();
                                }

                            }

                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            errorMsgText.setVisibility(View.VISIBLE);
                            errorMsgText.setText(error.getMessage());
                            errorMsgText.setTextColor(mActivity.getResources().getColor(R.color.us_boston_university_red3));
                        }

                    });
                }
            });


            resendLinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorMsgText.setVisibility(View.INVISIBLE);
                    // Dashes are stripped before parsing, so 98-76 is sent as 9876. Any other
                    // character that is not a digit makes Long.parseLong throw.
                    YuppTVSDK.getInstance().getStatusManager().resendverificationLink(movieId, Long.parseLong(mobileNo.replace("-", "")), new StatusManager.StatusCallback<StreamKeyResponse>() {
                        @Override
                        public void onSuccess(StreamKeyResponse mStreamKeyResponse) {
                            // Status 2 shows the server's data text in green as a confirmation.
                            // Other statuses are only logged.
                            if (mStreamKeyResponse.getStatus() == 2) {
                                errorMsgText.setTextColor(getActivity().getResources().getColor(R.color.us_green));
                                errorMsgText.setVisibility(View.VISIBLE);
                                errorMsgText.setText(mStreamKeyResponse.getData());
                            }
                            YuppLog.e("resend response ", "++++" + mStreamKeyResponse.getShowTerms());
                            YuppLog.e("resend response ", "++++" + mStreamKeyResponse.getStatus());
                            YuppLog.e("resend response ", "++++" + mStreamKeyResponse.getData());
                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            errorMsgText.setTextColor(mActivity.getResources().getColor(R.color.us_boston_university_red3));
                            errorMsgText.setVisibility(View.VISIBLE);
                            errorMsgText.setText(error.getMessage());
                        }

                    });
                }
            });
        }
        return dialog;
    }

    /*
     * For Free Trial subscription
     * */
    private Dialog freeTrialPopup() {
        // Free trial offer. The greeting is "Dear User," and a blank line, followed by the trial's
        // user message. The sign-up button is hidden once a linked or logged-in user exists. Both
        // buttons report themselves and cancel.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.us_dialog_free_trial);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        TextView greetings = dialog.findViewById(R.id.greetings);
        ImageView imageView = dialog.findViewById(R.id.freetrial_image);
        TextView supportMessage = dialog.findViewById(R.id.support_message);
        AppCompatButton mActionLeft = (AppCompatButton) dialog.findViewById(R.id.action_left);
        AppCompatButton mActionRight = (AppCompatButton) dialog.findViewById(R.id.action_right);
        mActionLeft.setTag(getString(R.string.action_sign_in));
        mActionRight.setTag(getString(R.string.action_sign_up));
        String supportAnd = "Dear User,\n\n";
        LinkedUser mLinkedUser = YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser();
        User mUser = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
        if (mLinkedUser != null || mUser != null) {
            mActionRight.setVisibility(View.GONE);
        }
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_data")) {
                Object mObject = inputHashMap.get("dialog_key_data");
                if (mObject instanceof FreeTrial) {
                    FreeTrial mFreeTrial = (FreeTrial) mObject;
                    supportAnd = supportAnd.concat(mFreeTrial.getUserMessage());
                    // The duration comes from the first package detail only. A value of 7 adds ",
                    // for next 7 day(s)" to the message, while 0, a null list or an empty list
                    // leaves the suffix off.
                    int duration = (mFreeTrial.getPackageDetails() != null && mFreeTrial.getPackageDetails().size() > 0) ?
                            mFreeTrial.getPackageDetails().get(0).getDurationQuantity() : 0;
                    supportMessage.setText(duration > 0 ? "Enjoy all the EvbeRen’s " + "premium content without any additional cost"
                            + ", for next " + duration + " day(s)" :
                            "Enjoy all the EvbeRen’s " + "premium content without any additional cost");
                    Glide.with(mActivity).load(mFreeTrial.getImageUrl()).into(imageView);

                }
            }
            // A custom label replaces both the text and the tag of the left button, so the
            // listener sees the new label instead of the sign-in string.
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                mActionLeft.setTag(inputHashMap.get("dialog_key_action_label"));
                mActionLeft.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
            }
        }
        greetings.setText(supportAnd);

        mActionLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(mActionLeft);
                }
                dialog.cancel();
            }
        });

        mActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(mActionRight);
                }
                dialog.cancel();
            }
        });

        return dialog;
    }

    /**
     * Uses the platform's black full-screen theme instead of the app dialog style. Sign-in
     * navigates straight to the sign-in screen without reporting to the listener or dismissing
     * this popup.
     */
    private Dialog favouriteSignInDialog() {
        dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.setContentView(R.layout.fast_favourite_popup);
        btSignIn = (Button) dialog.findViewById(com.evberen.ott.R.id.action_sign_in);
        btSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.navigateToSignIn(mActivity, ScreenType.SIGNIN.getValue(), Constants.SCREEN_SOURCE
                );
            }
        });

        return dialog;
    }

    /**
     * Black full-screen voice search screen. Its views are kept in fields so that onPartialResults
     * and onResults can update them later. When the permission is missing, this only requests it,
     * and the keyword map is not loaded on this path.
     */
    private Dialog voiceSearchDialog() {
        Activity activity = mActivity;
        dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.setContentView(R.layout.fast_voice_search);
        tvSearchString = (TextView) dialog.findViewById(R.id.tvSearchString);
        llSearchedTextBG = (LinearLayout) dialog.findViewById(R.id.llSearchedTextBG);
        btTryAgain = (Button) dialog.findViewById(R.id.try_again_button);
        llSearchedTextBG.setVisibility(View.GONE);
        voiceSearchLayout = (LinearLayout) dialog.findViewById(R.id.fast_voice_search_ui);
        voiceSearchErrorLayout = (LinearLayout) dialog.findViewById(R.id.fast_voice_error_layout);
        //Check Voice_Record Permission If permission not available method will ask for Permission
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
        } else {
            //Get Data From SDK
            voiceSearch();
        }
        // Restarts the host activity's own recognizer with its stored intent. Hosts other than
        // these three activities do nothing when this is pressed.
        btTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceSearchErrorLayout.setVisibility(View.GONE);
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).speech.startListening(((MainActivity) activity).recognizerIntent);
                } else if (activity instanceof PlayerActivity) {
                    ((PlayerActivity) activity).speech.startListening(((PlayerActivity) activity).recognizerIntent);
                } else if (activity instanceof NavigationActivity) {
                    ((NavigationActivity) activity).speech.startListening(((NavigationActivity) activity).recognizerIntent);
                }
            }
        });
        return dialog;
    }


    /**
     * Copies the SDK's voice keyword map into remoteChannelNameList. When the SDK has none, the
     * field keeps its earlier value, which may be null, and onResults then falls back to search.
     */
    public void voiceSearch() {
        PreferenceManager prefManager = YuppTVSDK.getInstance().getPreferenceManager();
        if (prefManager != null)
            if (prefManager.getVoiceSearchKeyWordList() != null) {
                remoteChannelNameList = prefManager.getVoiceSearchKeyWordList();
            }
    }

    /**
     * Shows the latest hypothesis while speech is still going on, taking the last entry in the
     * results list. The confidence loop only logs, and stops at whichever is smaller, the bundle
     * size or the score count. The panel behind the text appears only for non-empty text.
     */
    public void onPartialResults(Bundle bundle) {
        ArrayList<String> results = bundle
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        float[] confidence = bundle.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
        if (confidence != null) {
            for (int i = 0; i < bundle.size() && i < confidence.length; i++) {
                YuppLog.d(TAG, i + ": confidence === " + "Results -- " + bundle.get(String.valueOf(i)));
                YuppLog.d(TAG, i + ": " + " confidence : " + confidence[i]);
            }
        }
        String text = results.get(results.size() - 1);
        String[] wordsList = text.split("\\s+");
        tvSearchString.setText(text);
        if (tvSearchString.getText().length() != 0) {
            llSearchedTextBG.setVisibility(View.VISIBLE);
        } else {
            llSearchedTextBG.setVisibility(View.GONE);
        }
        YuppLog.e(TAG, "onPartialResults -- " + text);
    }

    /**
     * Final result. It shows the first match, then decides between direct channel playback and a
     * search. Every path ends in a delayed dismiss of this popup.
     */
    public void onResults(Bundle bundle) {
        ArrayList<String> matches = bundle
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String text = matches.get(0);

        tvSearchString.setText(text);
        if (tvSearchString.getText().length() != 0) {
            llSearchedTextBG.setVisibility(View.VISIBLE);
        } else {
            llSearchedTextBG.setVisibility(View.GONE);
        }

        String[] wordsList = text.split("\\s+");

        // A leading "play" asks to play a channel directly
        String playWord = wordsList[0];
        // For "play news one" the first word matches, so the flag is set and substring(5) drops
        // "play " to leave "news one". For "news one" the flag is cleared and the whole text goes
        // to search.
        if (playWord.equalsIgnoreCase("play")) {
            isLivePlayer = true;
            playWord = "Play";
        } else {
            isLivePlayer = false;
            playWord = "";
        }
        if (isLivePlayer) {
            // Text that is exactly "play" is shorter than 5 characters, so it becomes empty. The
            // search below then uses "Play" instead.
            if (text.length() >= 5) {
                text = text.substring(5);
            } else text = "";
        }
        if (isLivePlayer) {
            // The lookup uses the lowercased remainder with Locale.ROOT, so the match does not
            // depend on the device's language.
            if (remoteChannelNameList != null && remoteChannelNameList.containsKey(text.toLowerCase(Locale.ROOT))) {
                targetPathChannel = (String) remoteChannelNameList.get(text.toLowerCase(Locale.ROOT));
            }
            if (targetPathChannel != null && !targetPathChannel.isEmpty()) {
                // The 2000 ms delay keeps the recognized text visible before the channel request.
                // The popup dismisses right after the request is sent, not when it returns, and a
                // failed request does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YuppTVSDK.getInstance().getMediaManager().getDefaultChannel(targetPathChannel, true, new MediaCatalogManager.MediaCatalogCallback<Channel>() {
                            @Override
                            public void onSuccess(Channel channel) {
                                NavigationUtils.performItemClickNavigation(mActivity, channel, "player", null);
                            }

                            @Override
                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {

                            }
                        });
                        dismiss();
                    }
                }, 2000);
            } else {
                // When no channel matched, the spoken remainder is searched. Only a bare "play"
                // falls back to searching for "Play".
                if (!text.isEmpty()) {
                    navigateToSearchPage(mActivity, text);

                } else {
                    navigateToSearchPage(mActivity, playWord);

                }
            }
        } else {
            navigateToSearchPage(mActivity, text);

        }

    }

    private void navigateToSearchPage(Activity mActivity, String text) {
        // The 1500 ms delay keeps the recognized text on screen before the search opens. The host
        // may be any of the activities that show this dialog; each keeps its top fragment in
        // main_browse_fragment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = ((FragmentActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
                if (fragment instanceof FastSearchFragment) {
                    YuppLog.e(TAG, "navigateToSearchPage");

                    if (((FragmentActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment) instanceof FastSearchFragment) {
                        ((FastSearchFragment) fragment).searchFromVoice(text);
                        ((FastSearchFragment) fragment).isFromVoiceSearch = true;
                    }
                } else {
                    FastSearchFragment mSearchFragment = new FastSearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.SCREEN_SOURCE, "Voice Search");
                    bundle.putString(Constants.SEARCH_STRING, text);
                    mSearchFragment.setArguments(bundle);
                    ((FragmentActivity) mActivity).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_browse_fragment, mSearchFragment)
                            .addToBackStack("search")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commitAllowingStateLoss();
                }
                dismiss();
            }
        }, 1500);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            YuppLog.d(TAG, e.getMessage());
        }
    }

}
