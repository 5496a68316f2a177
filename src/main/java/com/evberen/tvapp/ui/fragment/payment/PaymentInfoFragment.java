/*
 * Collects payment card details on a TV screen one step at a time using on-screen keyboards,
 * submits them through one of four SDK calls chosen by the launch screen type, and then polls the
 * resulting transaction until it settles. onAttach reads the launch arguments and starts
 * background lookups. onActivityCreated binds the views and fetches server field rules; that
 * callback runs setupUI, which applies the rules and opens the card-number step. The active step
 * lives in shared state: which per-field indicator icon is visible, plus the month/year flag.
 * moveFocusTo, the two action buttons, isValidated and onKeyClick all read or change that state,
 * and a submit hands off to getTransactionStatus, which ends in a result dialog.
 */
package com.evberen.tvapp.ui.fragment.payment;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.FragmentHelperActivity;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.MovieDetailResponse;
import com.evberen.yupptvsdk.model.UpdateCardResponse;
import com.evberen.yupptvsdk.model.payment.CardFieldsResponse;
import com.evberen.yupptvsdk.model.payment.PaymentResponse;
import com.evberen.yupptvsdk.model.payment.TransactionResponse;
import com.evberen.yupptvsdk.model.payment.YuppflixPackageResponse;
import com.evberen.yupptvsdk.model.roadblock.RoadBlockResponse;
import com.evberen.yupptvsdk.model.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the key listener of all four keyboards built in setupFragment, so every key press
 * from any of them arrives in onKeyClick, which routes it by the current step.
 */
public class PaymentInfoFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {
    private final String TAG = "PaymentInfoFragment";

    private Activity mActivity;
    /**
     * The same host activity as mActivity, cast once in onAttach, so the host must be a
     * FragmentHelperActivity or onAttach throws ClassCastException.
     */
    private FragmentHelperActivity fragmentHelperActivity;
    private View view;
    private String movieId;
    /**
     * Decides which SDK call runs on Confirm and which success dialog is shown; it falls back to
     * UPDATE_CARD_DETAILS when reading the argument throws.
     */
    private ScreenType navigationFrom;
    /**
     * Optional screen type used only for the payment analytics event; it stays null when the
     * KEY_SOURCE argument is absent.
     */
    private ScreenType sourceScreen;
    /**
     * When present, priceInfo is shown as the sub-heading in preference to the package price;
     * payload is passed unchanged to buyItemWithCardPayload.
     */
    private String packageTitle, priceInfo,payload;
    private long packageEffectiveDate;
    /**
     * Set only by a successful package lookup. When non-null, it is the first choice for analytics
     * values and can redirect a purchase to the packages screen instead of charging the card.
     */
    private YuppflixPackageResponse yuppFlixPackageContent;
    /**
     * Container behind the keyboards; setupUI gives it a fixed height from dimens when there is no
     * zip step.
     */
    private RelativeLayout keyboardLayout;
    /**
     * The visibility of these five icons is the step state machine: every handler checks them in a
     * fixed order and treats the first visible one as the active field, so a step change must
     * leave only the new step's icon visible.
     */
    private AppCompatImageView nameOnCardIndicator;
    private AppCompatImageView cardNumberIndicator;
    private AppCompatImageView expirationDateIndicator;
    private AppCompatImageView cvvIndicator;
    private AppCompatImageView zipCodeIndicator;

    private TextView nameOnCardFieldLabel;
    private TextView cardNumberFieldLabel;
    private TextView expirationMonthFieldLabel;
    private TextView cvvFieldLabel;
    private TextView zipCodeFieldLabel;

    /**
     * Single prompt line above the keyboard, rewritten by moveFocusTo for each step.
     */
    private TextView inputFieldHint;
    private TextView nameOnCardField;
    private TextView cardNumberField;
    private TextView expirationMonthField;
    private TextView expirationYearField;
    private TextView cvvField;
    private TextView zipCodeField;

    private TextView nameOnCardErrorField;
    private TextView cardNumberErrorField;
    private TextView cardExpirationDateErrorField;
    private TextView cardCVVErrorField;
    private TextView zipCodErrorField;
    private LinearLayout zipCodeContainer;

    private Button action_left;
    private Button action_right;

    /**
     * Holds exactly one of the four keyboards at a time; moveFocusTo swaps the child when the step
     * changes.
     */
    private LinearLayout keyboardView;
    private RecyclerView qwertyKeyboard;
    private RecyclerView monthKeyboard;
    private RecyclerView yearKeyboard;
    private RecyclerView numericKeyboard;
    /**
     * Label colours resolved once in setupFragment: white marks the active step's label and
     * manatee marks all the others.
     */
    private int COLOR_WHITE;
    private int COLOR_MANATEE;

    /**
     * Code string used to fetch premium movie details; set to "-1" when reading the argument
     * throws.
     */
    private String moveCode;

    /**
     * Step identifiers accepted by moveFocusTo; the expiry date has two identifiers because month
     * and year are entered separately.
     */
    private final int REQUEST_FOCUS_TO_NAME_ON_CARD = 1;
    private final int REQUEST_FOCUS_TO_CARD_NUMBER = 2;
    private final int REQUEST_FOCUS_TO_EXPIRATION_MONTH = 3;
    private final int REQUEST_FOCUS_TO_EXPIRATION_YEAR = 4;
    private final int REQUEST_FOCUS_TO_CVV = 5;
    private final int REQUEST_FOCUS_TO_ZIPCODE = 6;

    /**
     * Default validation patterns, each replaced by the server's regex when setupUI finds a
     * matching field code. They are matched against the whole text, so 14 digits fail the card
     * pattern {15,16} while 15 or 16 digits pass.
     */
    private String nameRegx = "[\\w ]{1,50}";
    private String cardRegx = "[\\d]{15,16}";
    private String cvvRegx = "[\\d]{3,4}";
    private String zipRegx = "[\\w]{2,10}";
    /**
     * The expiry step shares one indicator between two fields; this flag tells them apart (true
     * means month, false means year). Only moveFocusTo sets it, and the left and right handlers
     * and onKeyClick branch on it.
     */
    private boolean cardExpirationMonthFieldFocused = false;
    /**
     * Becomes true only when the server field list contains a zipcode entry; this adds a zip step
     * after CVV and moves the Confirm label from the CVV step to the zip step.
     */
    private boolean zipCodeFieldVisible = false;
    /**
     * Server field rules, appended in the card-fields callback and read by setupUI.
     */
    private final ArrayList<CardFieldsResponse.Field> fieldArrayList = new ArrayList<>();

    /**
     * transactionId is written by each submit callback before polling starts and is read by the
     * polling runnable; source is the analytics attribute passed into every tracking call.
     */
    private String transactionId, source;
    private CountDownTimer transactionStatusCountDownTimer;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment. It carries the status polls, and onDestroy clears any poll still queued.
     */
    private Handler transactionHandler = new Handler();
    private TransactionResponse mTransactionResponse;

    /**
     * One status poll; while the transaction is pending it re-posts itself, so at most one copy is
     * queued at a time.
     */
    private Runnable transactionStatusRunnable;
    private TextView fragment_sub_heading;
    /**
     * Filled asynchronously by getPremiumMovieDetails and used as the second choice for analytics
     * values. It stays null if the lookup failed or has not yet returned.
     */
    private MovieDetailResponse requestedMovieDetailResponse;
    private String packType;

    private RelativeLayout mCardInfoLayout;
    /**
     * Parcelable argument read only when neither package content nor movie details exist. It is
     * interpreted as a RoadBlockResponse or a Package, and any other type leaves the pack fields
     * below untouched.
     */
    Object mObject;
    /**
     * Analytics values copied from mObject just before a tracking call; they keep earlier values,
     * initially null, when mObject has neither supported type.
     */
    String packID;
    String packName;
    String currency;
    String packPrice;

    /**
     * Reads each argument inside its own try, so a failing read (for example a null argument
     * Bundle giving a NullPointerException) defaults only that field. Most strings fall back to
     * "-1", the screen type falls back to UPDATE_CARD_DETAILS, and the remaining fields keep null
     * or 0.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        fragmentHelperActivity = (FragmentHelperActivity) mActivity;
        try {
            navigationFrom = ScreenType.getType(getArguments().getString(Constants.SCREEN_TYPE));
        }catch (Exception e){
            navigationFrom = ScreenType.UPDATE_CARD_DETAILS;
        }
        try{
            movieId = getArguments().getString(Constants.KEY_ID);
        }catch (Exception e){
            movieId="-1";
        }
        try {
            moveCode = getArguments().getString(Constants.KEY_CODE);
        }catch (Exception e){
            moveCode="-1";
        }
        try {
            packType= getArguments().getString(Constants.KEY_Name);
        }catch (Exception e){
            packType="-1";
        }
        try {
            mObject=  getArguments().getParcelable(Constants.KEY_OBJECT) ;
        }catch (Exception e){
        }
        try {
            source=  getArguments().getString(CTAnalyticsUtils.ATTRIBUTE_SOURCE) ;
        }catch (Exception e){
            source="-1";
        }
        try {
            payload = getArguments().getString(Constants.PAYLOAD);
        }catch (Exception e){
            payload="-1";
        }
        try {
            // The containsKey check leaves priceInfo null when the key is absent, so setupUI then
            // falls back to the package price or shows no sub-heading.
            if (getArguments().containsKey(Constants.ITEM_NAME)) {
                priceInfo = getArguments().getString(Constants.ITEM_NAME);
            }
        } catch (Exception e) {
            priceInfo = null;
        }
        try {
            if (getArguments().containsKey(Constants.KEY_PACKAGE_TITLE)) {
                packageTitle = getArguments().getString(Constants.KEY_PACKAGE_TITLE);
            }
        }catch (Exception e){
        }
        try {
            if (getArguments().containsKey(Constants.KEY_PACKAGE_EFFECTIVE_DATE)) {
                packageEffectiveDate = getArguments().getLong(Constants.KEY_PACKAGE_EFFECTIVE_DATE);

            }
        }catch (Exception e){
        }
        try {
            if (getArguments().containsKey(Constants.KEY_SOURCE)) {
                sourceScreen = ScreenType.getType(getArguments().getString(Constants.KEY_SOURCE));
            }
        }catch (Exception e){}

        // Package details are requested only in the subscribe flow, and the request starts before
        // the view exists; its result reaches setupUI through the callback.
        if (navigationFrom.equals(ScreenType.SUBSCRIBE_YUPPFLIX_WITH_CARD)) {
            getPackageDetails();
        }

        // Starts the premium movie lookup for analytics whenever the code is non-null.
        if (moveCode != null) {
            getPremiumMovieDetails();
        }

        YuppLog.e(TAG,"MovieID :: "+movieId);

    }

    @Override
    public void onDestroy() {
        // Removes a poll that is queued but has not yet run, so no new status request starts after
        // destruction. A request already in flight still delivers its callback.
        transactionHandler.removeCallbacks(transactionStatusRunnable);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the root is kept in view because
        // onActivityCreated binds child views from it.
        view = inflater.inflate(R.layout.us_fragment_payment_info, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: setupFragment must bind the views and keyboards before
        // getPaymentInfoFields, because that call's callback runs setupUI, which uses them. The
        // card layout stays hidden and progress stays visible until that callback returns.
        super.onActivityCreated(savedInstanceState);
        ((FragmentHelperActivity) mActivity).hideProgressBar();
        setupFragment(view);
        showProgress(true);
        getPaymentInfoFields();
         setupListener();
    }

    /**
     * Binds every view, builds the four keyboards and attaches the numeric one first because the
     * flow opens on the card-number step. The card layout is made invisible here and revealed by
     * setupUI.
     */
    private void setupFragment(View view) {
        initBasicViews(view);
        setOnKeyClickListener(this);
        mCardInfoLayout = (RelativeLayout) view.findViewById(R.id.card_info_layout);
        mCardInfoLayout.setVisibility(View.INVISIBLE);
        fragment_sub_heading = (TextView) view.findViewById(R.id.fragment_sub_heading);
        nameOnCardIndicator = (AppCompatImageView) view.findViewById(R.id.nameOnCardIndicator);
        cardNumberIndicator = (AppCompatImageView) view.findViewById(R.id.cardNumberIndicator);
        expirationDateIndicator = (AppCompatImageView) view.findViewById(R.id.expirationDateIndicator);
        cvvIndicator = (AppCompatImageView) view.findViewById(R.id.cvvIndicator);
        zipCodeIndicator = (AppCompatImageView) view.findViewById(R.id.zipCodeIndicator);
        nameOnCardFieldLabel = (TextView) view.findViewById(R.id.nameOnCardFieldLabel);
        cardNumberFieldLabel = (TextView) view.findViewById(R.id.cardNumberFieldLabel);
        expirationMonthFieldLabel = (TextView) view.findViewById(R.id.expirationMonthFieldLabel);
        cvvFieldLabel = (TextView) view.findViewById(R.id.cvvFieldLabel);
        zipCodeFieldLabel = (TextView) view.findViewById(R.id.zipCodeFieldLabel);
        inputFieldHint = (TextView) view.findViewById(R.id.inputFieldHint);
        nameOnCardField = (TextView) view.findViewById(R.id.nameOnCardField);
        cardNumberField = (TextView) view.findViewById(R.id.cardNumberField);
        expirationMonthField = (TextView) view.findViewById(R.id.expirationMonthField);
        expirationYearField = (TextView) view.findViewById(R.id.expirationYearField);
        cvvField = (TextView) view.findViewById(R.id.cvvField);
        zipCodeField = (TextView) view.findViewById(R.id.zipCodeField);
        nameOnCardErrorField = (TextView) view.findViewById(R.id.nameOnCardErrorField);
        cardNumberErrorField = (TextView) view.findViewById(R.id.cardNumberErrorField);
        cardExpirationDateErrorField = (TextView) view.findViewById(R.id.cardExpirationDateErrorField);
        cardCVVErrorField = (TextView) view.findViewById(R.id.cardCVVErrorField);
        zipCodErrorField = (TextView) view.findViewById(R.id.zipCodErrorField);
        zipCodeContainer = (LinearLayout) view.findViewById(R.id.zipCodeContainer);
        action_left = (Button) view.findViewById(R.id.action_left);
        action_right = (Button) view.findViewById(R.id.action_right);
        keyboardLayout = (RelativeLayout) view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.us_background_keyboard_container, null));
        keyboardView = (LinearLayout) view.findViewById(R.id.keyboardView);
        // Each keyboard comes from its own KeyboardHelper with this fragment as listener. It is
        // created once here and reused, and moveFocusTo only detaches and reattaches it.
        qwertyKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_QWERTY);
        monthKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_MONTH);
        yearKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_YEAR);
        numericKeyboard = new KeyboardHelper(mActivity, this).requestKeyboard(KeyboardHelper.KB_NUMERIC);
        keyboardView.addView(numericKeyboard);
        COLOR_WHITE = getResources().getColor(R.color.us_white);
        COLOR_MANATEE = getResources().getColor(R.color.us_manatee);
    }

    private void getPackageDetails() {
        // movieId must hold a decimal integer here; Integer.parseInt throws NumberFormatException
        // otherwise, while the "-1" fallback parses to -1. On success the result is stored and
        // setupUI runs again so the package price can appear as the sub-heading.
        YuppTVSDK.getInstance().getPaymentManager().getYuppFlixPackageDetails(Integer.parseInt(movieId), new PaymentManager.PaymentCallback<YuppflixPackageResponse>() {
            @Override
            public void onSuccess(YuppflixPackageResponse yuppFlixPackageContent) {
                // Drops the result if the fragment is no longer attached, since setupUI touches
                // views and resources.
                if (PaymentInfoFragment.this.isAdded()) {
                    PaymentInfoFragment.this.yuppFlixPackageContent = yuppFlixPackageContent;
                    setupUI();
                }
            }

            // A failure leaves yuppFlixPackageContent null, so the analytics and redirect checks
            // in the purchase methods fall through to their other branches.
            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {

            }
        });
    }

    private void getPremiumMovieDetails() {
        // Only stores the response, so no isAdded check is needed; a failure leaves the field null
        // and analytics then uses package content or mObject.
        YuppTVSDK.getInstance().getMediaManager().getPremiumMovieDetails(moveCode, new MediaCatalogManager.MediaCatalogCallback<MovieDetailResponse>() {
            @Override
            public void onSuccess(MovieDetailResponse movieDetailResponse) {
                requestedMovieDetailResponse = movieDetailResponse;
            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
            }
        });
    }


    private void getPaymentInfoFields() {
        // Both outcomes end in setupUI. On failure, or when the list is empty, the default
        // patterns remain and the zip step stays hidden.
        YuppTVSDK.getInstance().getPaymentManager().getCardDetailsFields(new PaymentManager.PaymentCallback<CardFieldsResponse>() {
            @Override
            public void onSuccess(CardFieldsResponse cardFieldsResponse) {
                if (PaymentInfoFragment.this.isAdded()) {
                    if (cardFieldsResponse != null && cardFieldsResponse.getFields() != null && cardFieldsResponse.getFields().size() > 0) {
                        if (cardFieldsResponse.getFields().size() > 0) {
                            // Appends to the list rather than replacing it; the list is final and
                            // filled only here.
                            PaymentInfoFragment.this.fieldArrayList.addAll(cardFieldsResponse.getFields());
                        }
                    }
                    setupUI();
                }

            }

            @Override
            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                if (PaymentInfoFragment.this.isAdded()) {
                    PaymentInfoFragment.this.setupUI();
                }
            }
        });
    }

    /**
     * Can run twice in the subscribe flow, once from the package callback and once from the
     * card-fields callback. Each run reapplies the field rules and resets the form to the
     * card-number step, and it needs setupFragment to have bound the views first.
     */
    private void setupUI() {
        // Requests focus on the numeric keyboard 300 ms later through a fresh Handler rather than
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                numericKeyboard.requestFocus();
            }
        }, 300);

        action_left.setText(mActivity.getResources().getString(R.string.action_cancel));

        // Field codes are compared case-insensitively and unknown codes are ignored. For example,
        // a "CVV" entry with max length 4 caps cvvField at four characters and replaces cvvRegx
        // with the server's regex.
        for (int index = 0; index < fieldArrayList.size(); index++) {
            CardFieldsResponse.Field field = fieldArrayList.get(index);
            if (field.getCode().equalsIgnoreCase("zipcode")) {
                zipCodeContainer.setVisibility(View.VISIBLE);
                zipCodeFieldVisible = true;
                InputFilter[] fArray = new InputFilter[1];
                // TextView.setText runs its input filters, so the cap also applies to the appends
                // made in onKeyClick. With a cap of 10, pressing an eleventh key gives 11
                // characters, which the LengthFilter trims back to the first 10, dropping the new
                // key.
                fArray[0] = new InputFilter.LengthFilter(field.getFieldTypeInfo().getMaxLength());
                zipCodeField.setFilters(fArray);
                zipRegx = field.getFieldTypeInfo().getRegex();
            } else if (field.getCode().equalsIgnoreCase("cardnumber")) {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(field.getFieldTypeInfo().getMaxLength());
                cardNumberField.setFilters(fArray);
                cardRegx = field.getFieldTypeInfo().getRegex();
            } else if (field.getCode().equalsIgnoreCase("cvv")) {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(field.getFieldTypeInfo().getMaxLength());
                cvvField.setFilters(fArray);
                cvvRegx = field.getFieldTypeInfo().getRegex();
            } else if (field.getCode().equalsIgnoreCase("name")) {
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(field.getFieldTypeInfo().getMaxLength());
                nameOnCardField.setFilters(fArray);
                nameRegx = field.getFieldTypeInfo().getRegex();
            }
        }

        // Without a zip row, the keyboard container's existing layout params are changed in place
        // to the fixed height from dimens.
        if (!zipCodeFieldVisible) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
            params.height = (int) mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height);
        }
        // The two checks run in sequence, so when both values exist the later priceInfo text
        // replaces the package price.
        if (yuppFlixPackageContent != null) {
            fragment_sub_heading.setText(yuppFlixPackageContent.getPriceInfo());
            fragment_sub_heading.setVisibility(View.VISIBLE);
        }
        if (priceInfo != null) {
            fragment_sub_heading.setText(priceInfo);
            fragment_sub_heading.setVisibility(View.VISIBLE);
        }
        // The form opens on the card-number step. The name step is reached only through the left
        // button's fallback branch, when no step indicator is visible.
        nameOnCardIndicator.setVisibility(View.GONE);
        inputFieldHint.setText(getString(R.string.enter_your_card_number));
        // Shows the card-number indicator, numeric keyboard, prompt and Cancel label. The label
        // colours set just after repeat the ones moveFocusTo applies for this step.
        moveFocusTo(REQUEST_FOCUS_TO_CARD_NUMBER);
        mCardInfoLayout.setVisibility(View.VISIBLE);
        showProgress(false);
        cardNumberFieldLabel.setTextColor(COLOR_WHITE);
        expirationMonthFieldLabel.setTextColor(COLOR_MANATEE);
        cvvFieldLabel.setTextColor(COLOR_MANATEE);
        zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
    }


    private void setupListener() {
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
    }

    /**
     * The left button moves one step back, or exits on the first step; the right button validates
     * the current field, then advances or submits. Apart from the name and zip steps, where
     * moveFocusTo hides the previous indicator itself, each transition here hides the indicator of
     * the step it leaves.
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_left:
                    // On the card-number step the left button reads Cancel, and pressing it leaves
                    // through the host's back handling.
                    if (cardNumberIndicator.getVisibility() == View.VISIBLE) {
                        fragmentHelperActivity.onBackPressed();
                    } else {
                        // Backward mapping: zip goes to CVV, CVV to expiry year, year to month,
                        // and month to card number. Each branch restores the normal background of
                        // the field it leaves.
                        if (zipCodeIndicator.getVisibility() == View.VISIBLE) {
                            moveFocusTo(REQUEST_FOCUS_TO_CVV);
                            zipCodeField.setBackgroundResource(R.drawable.text_field_background_normal);
                            zipCodeIndicator.setVisibility(View.INVISIBLE);
                            action_right.setText(getString(R.string.action_next));
                        } else if (cvvIndicator.getVisibility() == View.VISIBLE) {
                            moveFocusTo(REQUEST_FOCUS_TO_EXPIRATION_YEAR);
                            cvvIndicator.setVisibility(View.INVISIBLE);
                            cvvField.setBackgroundResource(R.drawable.text_field_background_normal);
                            action_right.setText(getString(R.string.action_next));
                        } else if (expirationDateIndicator.getVisibility() == View.VISIBLE && !cardExpirationMonthFieldFocused) {
                            moveFocusTo(REQUEST_FOCUS_TO_EXPIRATION_MONTH);
                            expirationYearField.setBackgroundResource(R.drawable.text_field_background_normal);

                        } else if (expirationDateIndicator.getVisibility() == View.VISIBLE && cardExpirationMonthFieldFocused) {
                            moveFocusTo(REQUEST_FOCUS_TO_CARD_NUMBER);
                            expirationDateIndicator.setVisibility(View.INVISIBLE);
                            expirationMonthField.setBackgroundResource(R.drawable.text_field_background_normal);
                        } else {
                            moveFocusTo(REQUEST_FOCUS_TO_NAME_ON_CARD);
                        }
                        // Any backward move clears all five error labels, so a stale error from a
                        // later step never shows on an earlier one.
                        nameOnCardErrorField.setVisibility(View.GONE);
                        cardNumberErrorField.setVisibility(View.GONE);
                        cardExpirationDateErrorField.setVisibility(View.GONE);
                        cardCVVErrorField.setVisibility(View.GONE);
                        zipCodErrorField.setVisibility(View.GONE);
                    }
                    break;

                case R.id.action_right:
                    // Validation covers only the current step's field, so each forward move checks
                    // one field.
                    if (!isValidated()) {
                        return;
                    }

                    // Because && binds tighter than ||, this reads as (CVV step and no zip) or
                    // (zip exists and zip step). Without a zip row, Confirm on CVV submits; with
                    // one, only Confirm on the zip step submits.
                    if (cvvIndicator.getVisibility() == View.VISIBLE && !zipCodeFieldVisible || zipCodeFieldVisible && zipCodeIndicator.getVisibility() == View.VISIBLE) {
                        // The submit call is chosen by launch screen type, and any type not listed
                        // here buys a movie.
                        if (navigationFrom.equals(ScreenType.UPDATE_CARD_DETAILS)) {
                            cardUpdate();
                        } else if (navigationFrom.equals(ScreenType.SUBSCRIBE_YUPPFLIX_WITH_CARD)) {
                            submitCardDetailsToBuyYuppFlix();
                        } else if (navigationFrom.equals(ScreenType.BUY_WITH_PAYLOAD_CARD)) {
                            buyItemWithPayload();
                        }else{
                            buyMovieWithCard();
                        }
                    } else if (nameOnCardIndicator.getVisibility() == View.VISIBLE) {
                        moveFocusTo(REQUEST_FOCUS_TO_CARD_NUMBER);
                        nameOnCardIndicator.setVisibility(View.INVISIBLE);
                        action_left.setText(getString(R.string.action_previous));
                        nameOnCardField.setBackgroundResource(R.drawable.text_field_background_normal);
                    } else if (cardNumberIndicator.getVisibility() == View.VISIBLE) {
                        action_left.setText(getString(R.string.action_previous));
                        moveFocusTo(REQUEST_FOCUS_TO_EXPIRATION_MONTH);
                        cardNumberIndicator.setVisibility(View.INVISIBLE);
                        cardNumberField.setBackgroundResource(R.drawable.text_field_background_normal);
                    } else if (expirationDateIndicator.getVisibility() == View.VISIBLE && cardExpirationMonthFieldFocused) {
                        moveFocusTo(REQUEST_FOCUS_TO_EXPIRATION_YEAR);
                        expirationMonthField.setBackgroundResource(R.drawable.text_field_background_normal);
                    } else if (cvvIndicator.getVisibility() == View.VISIBLE && zipCodeFieldVisible) {
                        moveFocusTo(REQUEST_FOCUS_TO_ZIPCODE);
                    } else {
                        moveFocusTo(REQUEST_FOCUS_TO_CVV);
                        expirationDateIndicator.setVisibility(View.INVISIBLE);
                        expirationYearField.setBackgroundResource(R.drawable.text_field_background_normal);
                    }
                    break;
            }
        }
    };


    private boolean isValidated() {

        // Checks only the field of the first visible indicator, in the same order the key handler
        // uses. An empty field gets the "enter" message and a failed pattern gets the "valid"
        // message, each with the error background and a false result.
        if (nameOnCardIndicator.getVisibility() == View.VISIBLE) {
            if(nameOnCardField.getText().length() < 1){
                nameOnCardField.setBackgroundResource(R.drawable.text_field_background_error);
                nameOnCardErrorField.setText(R.string.please_enter_your_name_on_card);
                nameOnCardErrorField.setVisibility(View.VISIBLE);
                return false;
            }
            else if (!validateFieldsWithRegx(nameOnCardField.getText().toString(), nameRegx)) {
                nameOnCardField.setBackgroundResource(R.drawable.text_field_background_error);
                nameOnCardErrorField.setText(R.string.please_enter_valid_name);
                nameOnCardErrorField.setVisibility(View.VISIBLE);
                return false;
            }
        } else if (cardNumberIndicator.getVisibility() == View.VISIBLE) {
            if(cardNumberField.getText().length() < 1){
                cardNumberField.setBackgroundResource(R.drawable.text_field_background_error);
                cardNumberErrorField.setText(R.string.please_enter_your_card_number);
                cardNumberErrorField.setVisibility(View.VISIBLE);
                return false;
            }
            else if (!validateFieldsWithRegx(cardNumberField.getText().toString(), cardRegx)) {
                cardNumberField.setBackgroundResource(R.drawable.text_field_background_error);
                cardNumberErrorField.setText(R.string.please_enter_valid_card_number);
                cardNumberErrorField.setVisibility(View.VISIBLE);
                return false;
            }
        } else if (expirationDateIndicator.getVisibility() == View.VISIBLE) {
            // Expiry fields are checked only for emptiness; the flag picks which of month or year
            // is tested, and no pattern is applied to either.
            if(cardExpirationMonthFieldFocused && expirationMonthField.getText().length() < 1){
                expirationMonthField.setBackgroundResource(R.drawable.text_field_background_error);
                cardExpirationDateErrorField.setText("Please enter your card expiration month");
                cardExpirationDateErrorField.setVisibility(View.VISIBLE);
                return false;
            }
            else if(!cardExpirationMonthFieldFocused && expirationYearField.getText().length() < 1){
                expirationYearField.setBackgroundResource(R.drawable.text_field_background_error);
                cardExpirationDateErrorField.setText("Please enter your card expiration year");
                cardExpirationDateErrorField.setVisibility(View.VISIBLE);
                return false;
            }
        }  else if (cvvIndicator.getVisibility() == View.VISIBLE) {
            if(cvvField.getText().length() < 1){
                cvvField.setBackgroundResource(R.drawable.text_field_background_error);
                cardCVVErrorField.setText("Please enter your CVV");
                cardCVVErrorField.setVisibility(View.VISIBLE);
                return false;
            }
            else if(!validateFieldsWithRegx(cvvField.getText().toString(), cvvRegx)) {
                cvvField.setBackgroundResource(R.drawable.text_field_background_error);
                cardCVVErrorField.setText("Please enter a valid CVV");
                cardCVVErrorField.setVisibility(View.VISIBLE);
                return false;
            }
        } else if (zipCodeFieldVisible && zipCodeIndicator.getVisibility() == View.VISIBLE) {
            if(zipCodeField.getText().length() < 1){
                zipCodeField.setBackgroundResource(R.drawable.text_field_background_error);
                zipCodErrorField.setText("Please enter your zip code");
                zipCodErrorField.setVisibility(View.VISIBLE);
                return false;
            }
            else if (!validateFieldsWithRegx(zipCodeField.getText().toString(), zipRegx)) {
                zipCodeField.setBackgroundResource(R.drawable.text_field_background_error);
                zipCodErrorField.setText("Please enter a valid zip code");
                zipCodErrorField.setVisibility(View.VISIBLE);
                return false;
            }
        }


        // A pass hides all five error labels, including any left over from another step.
        nameOnCardErrorField.setVisibility(View.GONE);
        cardNumberErrorField.setVisibility(View.GONE);
        cardExpirationDateErrorField.setVisibility(View.GONE);
        cardCVVErrorField.setVisibility(View.GONE);
        zipCodErrorField.setVisibility(View.GONE);

        return true;
    }


    /**
     * Compiles the pattern on every call, and matches() requires the entire value to match. For
     * example, "AB CD" passes the default name pattern, while "AB-CD" fails because the hyphen is
     * neither a word character nor a space.
     */
    private boolean validateFieldsWithRegx(String value, String regx) {
        Pattern nameRegxPattern = Pattern.compile(regx);
        Matcher nameRegxMatcher = nameRegxPattern.matcher(value);
        return nameRegxMatcher.matches();
    }


    /**
     * Shows progress and disables Confirm so a second press cannot resubmit; only the failure
     * callback re-enables it. It then records a proceed event from package content or movie
     * details, and either redirects to the packages screen or charges the card.
     */
    private void buyMovieWithCard() {
        showProgress(mActivity.getResources().getString(R.string.card_inline_status), true);
        action_right.setClickable(false);
        if (yuppFlixPackageContent != null) {
            CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(source,movieId,packType,yuppFlixPackageContent.getCurrency(),yuppFlixPackageContent.getProRatedPrice()+"",Constants.MOVIE_PACK_PURCHASE,Constants.CARD_TRANSACTION);
        } else if (requestedMovieDetailResponse != null) {
            CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(source,movieId,requestedMovieDetailResponse.getMovieDetails().getName(),requestedMovieDetailResponse.getPurchaseInfo().getCurrency(),requestedMovieDetailResponse.getPurchaseInfo().getPrice()+"",Constants.PREMIER_PURCHASE,Constants.CARD_TRANSACTION);
        }
        // When the package's target page contains "packages", the user is sent to the packages
        // screen and no card call is made.
        if (yuppFlixPackageContent != null && yuppFlixPackageContent.getTargetPage() != null && yuppFlixPackageContent.getTargetPage().contains("packages")){
            NavigationUtils.navigateToPackages(getActivity(),source);
        }
        else {
            // The expiry value is the month tag followed by the year tag, both set by onKeyClick
            // when a key is chosen on that field.
            YuppTVSDK.getInstance().getPaymentManager().buyPremierMovieWithCard(
                        nameOnCardField.getText().toString(),
                        cardNumberField.getText().toString(),
                        ((String) expirationMonthField.getTag()) + ((String) expirationYearField.getTag()),
                        cvvField.getText().toString(),
                        zipCodeFieldVisible ? zipCodeField.getText().toString() : "500089",
                        movieId,
                        new PaymentManager.PaymentCallback<PaymentResponse>() {
                            @Override
                            public void onSuccess(PaymentResponse paymentResponse) {
                                // Stored before polling starts because the polling runnable reads
                                // the transaction id from this field.
                                transactionId = paymentResponse.getTranscationId();
                                getTransactionStatus();
                            }

                            @Override
                            public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                // Hides progress and re-enables Confirm so the user can retry,
                                // then shows the error through onAPIFailure.
                                showProgress(false);
                                action_right.setClickable(true);
                                onAPIFailure(error);
                            }
                        });
        }
    }

    /**
     * Trigger the service to buy the plan
     */
    private void submitCardDetailsToBuyYuppFlix() {
        showProgress(mActivity.getResources().getString(R.string.card_inline_status), true);
        action_right.setClickable(false);
        // Follows the same flow as buyMovieWithCard, except that the proceed event carries the
        // package name instead of packType.
        if (yuppFlixPackageContent != null) {
            CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(source,movieId,yuppFlixPackageContent.getName(),yuppFlixPackageContent.getCurrency(),yuppFlixPackageContent.getProRatedPrice()+"",Constants.MOVIE_PACK_PURCHASE,Constants.CARD_TRANSACTION);
        } else if (requestedMovieDetailResponse != null) {
            CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(source,movieId,requestedMovieDetailResponse.getMovieDetails().getName(),requestedMovieDetailResponse.getPurchaseInfo().getCurrency(),requestedMovieDetailResponse.getPurchaseInfo().getPrice()+"",Constants.PREMIER_PURCHASE,Constants.CARD_TRANSACTION);
        }
        if (yuppFlixPackageContent != null && yuppFlixPackageContent.getTargetPage() != null && yuppFlixPackageContent.getTargetPage().contains("packages")){
            NavigationUtils.navigateToPackages(getActivity(),source);
        }
        else {
            YuppTVSDK.getInstance().getPaymentManager().buyYuppFlixPackageWithCard(
                    nameOnCardField.getText().toString(),
                    cardNumberField.getText().toString(),
                    ((String) expirationMonthField.getTag()) + ((String) expirationYearField.getTag()),
                    cvvField.getText().toString(),
                    zipCodeFieldVisible ? zipCodeField.getText().toString() : "",
                    movieId,
                    new PaymentManager.PaymentCallback<PaymentResponse>() {
                        @Override
                        public void onSuccess(PaymentResponse paymentResponse) {
                            transactionId = paymentResponse.getTranscationId();
                            getTransactionStatus();

                        }

                        @Override
                        public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                            showProgress(false);
                            action_right.setClickable(true);
                            onAPIFailure(error);
                        }
                    });
        }
    }

    /**
     * Trigger the service to update card details
     */
    private void cardUpdate() {
        // Sends no analytics and no cardholder name. The card number goes to the SDK as a long,
        // and the update's transaction id is polled through the same status flow as a purchase.
        showProgress(mActivity.getResources().getString(R.string.card_inline_status), true);
        action_right.setClickable(false);
        YuppTVSDK.getInstance().getUserManager().updateCardDetails(
                Long.parseLong(cardNumberField.getText().toString()),
                cvvField.getText().toString(),
                ((String) expirationMonthField.getTag()) + ((String) expirationYearField.getTag()),
                zipCodeFieldVisible ? zipCodeField.getText().toString() : null,
                new UserManager.UserCallback<UpdateCardResponse>() {
                    @Override
                    public void onSuccess(UpdateCardResponse updateCardResponse) {
                        transactionId = updateCardResponse.getTranscationId();
                        getTransactionStatus();
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        showProgress(false);
                        action_right.setClickable(true);
                        onAPIFailure(error);
                    }
                });
    }

    /**
     * Copies pack id, name, currency and price from mObject for the proceed event. Only
     * RoadBlockResponse and Package are read, but the event is sent whenever mObject is non-null.
     */
    private void updateData(){
        YuppLog.e(TAG,"Update Data :: "+mObject);
        if(mObject!=null)
        {
            if( mObject instanceof RoadBlockResponse) {
                RoadBlockResponse roadBlockResponse = (RoadBlockResponse) mObject;
                packID=roadBlockResponse.getId()+"";
                packName=roadBlockResponse.getTitle();
                currency=roadBlockResponse.getPurchaseInfo().getDetails().getCurrency();
                packPrice=roadBlockResponse.getPurchaseInfo().getDetails().getPackgePrice()+"";
            }else if( mObject instanceof com.evberen.yupptvsdk.model.packages.Package){
                com.evberen.yupptvsdk.model.packages.Package pack = (com.evberen.yupptvsdk.model.packages.Package) mObject;
                packID=pack.getId()+"";
                packName=pack.getTitle();
                currency=pack.getCurrency();
                packPrice=pack.getPrice()+"";
            }
            CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(source,packID,packName,currency,packPrice+"",Constants.CHANNEL_PACK_PURCHASE,Constants.CARD_TRANSACTION);
        }
    }

    /**
     * Records the payment analytics event for the source screen, then a proceed event whose values
     * come from package content, then movie details, then mObject via updateData. Unlike the other
     * purchase paths it has no packages redirect and always calls the card payload purchase.
     */
    private void buyItemWithPayload(){
        if(sourceScreen!=null) {
            AnalyticsUtils.getInstance().trackLocalyticsEvent(sourceScreen, AnalyticsUtils.EVENT_PAYMENT, 0, null, null, null, sourceScreen.getValue());
        }
        showProgress(mActivity.getResources().getString(R.string.card_inline_status), true);
        action_right.setClickable(false);
        if (yuppFlixPackageContent != null) {
            CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(source,movieId,yuppFlixPackageContent.getName(),yuppFlixPackageContent.getCurrency(),yuppFlixPackageContent.getProRatedPrice()+"",Constants.CHANNEL_PACK_PURCHASE,Constants.CARD_TRANSACTION);
        } else if (requestedMovieDetailResponse != null) {
            CTAnalyticsUtils.getInstance().trackPaymentProceedClickEvent(source,movieId,requestedMovieDetailResponse.getMovieDetails().getName(),requestedMovieDetailResponse.getPurchaseInfo().getCurrency(),requestedMovieDetailResponse.getPurchaseInfo().getPrice()+"",Constants.PREMIER_PURCHASE,Constants.CARD_TRANSACTION);
        }else {
            updateData();
        }
        YuppTVSDK.getInstance().getPaymentManager().buyItemWithCardPayload(
                nameOnCardField.getText().toString(),
                cardNumberField.getText().toString(),
                ((String) expirationMonthField.getTag()) + ((String) expirationYearField.getTag()),
                cvvField.getText().toString(),
                payload,
                new PaymentManager.PaymentCallback<PaymentResponse>() {
                    @Override
                    public void onSuccess(PaymentResponse paymentResponse) {
                        // The status poll starts before the log line; both run on this callback.
                        transactionId = paymentResponse.getTranscationId();
                        getTransactionStatus();
                        YuppLog.e(TAG,"CardPurchage");

                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        showProgress(false);
                        action_right.setClickable(true);
                        onAPIFailure(error);
                    }
                });
    }

    /**
     * An empty or null message counts as success and any other text as failure. Its only caller
     * passes null after a confirmed transaction, and values are taken from package content, then
     * movie details, then mObject.
     */
    private void paymentSuccessEvent(String errorMessage) {
        if (errorMessage != null && !errorMessage.isEmpty()) {
            errorMessage = Constants.PAYMENT_FAILED;
        } else {
            errorMessage = Constants.PAYMENT_SUCCESS;
        }
        if (yuppFlixPackageContent != null) {
            CTAnalyticsUtils.getInstance().trackPaymentEvent(source,movieId+"",yuppFlixPackageContent.getName(),yuppFlixPackageContent.getCurrency(),yuppFlixPackageContent.getProRatedPrice()+"",Constants.MOVIE_PACK_PURCHASE,Constants.CARD_TRANSACTION,errorMessage, null);
        } else if (requestedMovieDetailResponse != null) {
            CTAnalyticsUtils.getInstance().trackPaymentEvent(source,movieId+"",requestedMovieDetailResponse.getMovieDetails().getName(),requestedMovieDetailResponse.getPurchaseInfo().getCurrency(),requestedMovieDetailResponse.getPurchaseInfo().getPrice()+"",Constants.PREMIER_PURCHASE,Constants.CARD_TRANSACTION,errorMessage, null);
        }else {
            YuppLog.e(TAG,"OBJECT :: "+mObject);
            if(mObject!=null)
            {
                if( mObject instanceof RoadBlockResponse) {
                    RoadBlockResponse roadBlockResponse = (RoadBlockResponse) mObject;
                    packID=roadBlockResponse.getId()+"";
                    packName=roadBlockResponse.getTitle();
                    currency=roadBlockResponse.getPurchaseInfo().getDetails().getCurrency();
                    packPrice=roadBlockResponse.getPurchaseInfo().getDetails().getPackgePrice()+"";
                }else if( mObject instanceof com.evberen.yupptvsdk.model.packages.Package){
                    com.evberen.yupptvsdk.model.packages.Package pack = (com.evberen.yupptvsdk.model.packages.Package) mObject;
                    packID=pack.getId()+"";
                    packName=pack.getTitle();
                    currency=pack.getCurrency();
                    packPrice=pack.getPrice()+"";
                }
                // Pack purchases from mObject are tagged CHANNEL_PACK_PURCHASE with
                // REFERNCE_TRANSACTION, unlike the CARD_TRANSACTION tag used by the branches
                // above.
                CTAnalyticsUtils.getInstance().trackPaymentEvent(source,packID+"",packName,currency,packPrice+"",Constants.CHANNEL_PACK_PURCHASE,Constants.REFERNCE_TRANSACTION,errorMessage, null);
            }
        }
    }

    private void PaymentCleverTapEventDialog(HashMap<String, String> messageStrings, DialogListener listener) {
        // Shows the failure popup first, then records a payment event, which counts as failed
        // whenever the dialog message is non-empty.
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, messageStrings, listener);
        String errorMessage ="";
        if (messageStrings != null && (messageStrings.get("dialog_key_message") != null && !messageStrings.get("dialog_key_message").isEmpty())) {
            errorMessage= Constants.PAYMENT_FAILED;
        } else {
            errorMessage=Constants.PAYMENT_SUCCESS;
        }
        if (yuppFlixPackageContent != null) {
            CTAnalyticsUtils.getInstance().trackPaymentEvent(source,movieId+"",yuppFlixPackageContent.getName(),yuppFlixPackageContent.getCurrency(),yuppFlixPackageContent.getProRatedPrice()+"",Constants.MOVIE_PACK_PURCHASE,Constants.CARD_TRANSACTION,errorMessage,messageStrings.get("dialog_key_message"));
        } else if (requestedMovieDetailResponse != null) {
            CTAnalyticsUtils.getInstance().trackPaymentEvent(source,movieId+"",requestedMovieDetailResponse.getMovieDetails().getName(),requestedMovieDetailResponse.getPurchaseInfo().getCurrency(),requestedMovieDetailResponse.getPurchaseInfo().getPrice()+"",Constants.PREMIER_PURCHASE,Constants.CARD_TRANSACTION,errorMessage,messageStrings.get("dialog_key_message"));
        }else {
            YuppLog.e(TAG,"OBJECT :: "+mObject);
            if(mObject!=null)
            {
                if( mObject instanceof RoadBlockResponse) {
                    RoadBlockResponse roadBlockResponse = (RoadBlockResponse) mObject;
                    packID=roadBlockResponse.getId()+"";
                    packName=roadBlockResponse.getTitle();
                    currency=roadBlockResponse.getPurchaseInfo().getDetails().getCurrency();
                    packPrice=roadBlockResponse.getPurchaseInfo().getDetails().getPackgePrice()+"";
                }else if( mObject instanceof com.evberen.yupptvsdk.model.packages.Package){
                    com.evberen.yupptvsdk.model.packages.Package pack = (com.evberen.yupptvsdk.model.packages.Package) mObject;
                    packID=pack.getId()+"";
                    packName=pack.getTitle();
                    currency=pack.getCurrency();
                    packPrice=pack.getPrice()+"";
                }
                // The raw message is forwarded only when non-empty; otherwise null is sent.
                String message = null;
                if(messageStrings!=null && messageStrings.get("dialog_key_message")!=null  &&  !messageStrings.get("dialog_key_message").isEmpty()) {
                     message = messageStrings.get("dialog_key_message");
                }
                CTAnalyticsUtils.getInstance().trackPaymentEvent(source, packID + "", packName, currency, packPrice + "", Constants.CHANNEL_PACK_PURCHASE, Constants.REFERNCE_TRANSACTION, errorMessage, message);
            }
        }
    }

    private void getTransactionStatus() {
        // Sets a 60 000 ms overall limit with a 1000 ms tick; the ticks only log the remaining
        // time.
        final CountDownTimer transactionTimer = new CountDownTimer(1 * 60000, 1000) {
            public void onTick(long millisUntilFinished) {

                YuppLog.e(TAG,"#transactionTimer::" + millisUntilFinished);
            }

            // Runs only if no final status arrived within the minute. It cancels any queued poll,
            // refreshes user info, and shows the timeout failure whether or not that refresh
            // succeeds.
            public void onFinish() {
                transactionHandler.removeCallbacks(transactionStatusRunnable);
                YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (PaymentInfoFragment.this.isAdded()) {
                            // Breadcrumbs logged to Firebase Crashlytics show which branch ended
                            // the wait.
                            FirebaseCrashlytics.getInstance().log("PaymentInfoFragment > getTransactionStatus > getUserInfo > onSuccess");
                            showProgress(false);
                            HashMap<String, String> messageStrings = new HashMap<>();
                            messageStrings.put("dialog_key_message", getString(R.string.error_payment_time_out));
                            PaymentCleverTapEventDialog(messageStrings, mDialogListener);
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        if (PaymentInfoFragment.this.isAdded()) {
                            FirebaseCrashlytics.getInstance().log("PaymentInfoFragment > getTransactionStatus > getUserInfo > onFailure");
                            showProgress(false);
                            HashMap<String, String> messageStrings = new HashMap<>();
                            messageStrings.put("dialog_key_message", getString(R.string.error_payment_time_out));
                            PaymentCleverTapEventDialog(messageStrings, mDialogListener);
                        }
                    }
                });
            }
        };
        transactionTimer.start();
        // Each run asks for the status once. Status 2 means pending, 1 means success and 0 means
        // failure; any other value schedules nothing, so the timer's onFinish then ends the wait.
        transactionStatusRunnable = new Runnable() {
            public void run() {
                YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus(transactionId, new PaymentManager.PaymentCallback<TransactionResponse>() {
                    @Override
                    public void onSuccess(TransactionResponse transactionResponse) {
                        mTransactionResponse = transactionResponse;
                        int status = mTransactionResponse.getStatus();
                        if (status == 2) {
                            // Removing before re-posting keeps at most one poll queued. With a 10
                            // 000 ms delay plus response time, about six polls fit within the 60 s
                            // limit.
                            transactionHandler.removeCallbacks(transactionStatusRunnable);
                            transactionHandler.postDelayed(transactionStatusRunnable, 10000);
                        } else if (status == 1) {
                            // Stops both the timer and polling, refreshes user info, then shows
                            // the success popup; the success analytics event is sent only when the
                            // refresh succeeds.
                            transactionTimer.cancel();
                            transactionHandler.removeCallbacks(transactionStatusRunnable);
                            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                                @Override
                                public void onSuccess(User user) {
                                    if (PaymentInfoFragment.this.isAdded()) {
                                        FirebaseCrashlytics.getInstance().log("PaymentInfoFragment > transactionStatusRunnable > getUserInfo > onSuccess");
                                        showProgress(false);
                                        transactionSuccessPopUp(transactionResponse);
                                        paymentSuccessEvent(null);
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                                    if (PaymentInfoFragment.this.isAdded()) {
                                        FirebaseCrashlytics.getInstance().log("PaymentInfoFragment > transactionStatusRunnable > getUserInfo > onFailure");
                                        showProgress(false);
                                        transactionSuccessPopUp(transactionResponse);
                                    }
                                }
                            });
                        } else if (status == 0) {
                            // Re-enables Confirm for a retry and shows the server's message in the
                            // failure dialog, whose button ends the activity with RESULT_CANCELED.
                            transactionTimer.cancel();
                            action_right.setClickable(true);
                            transactionHandler.removeCallbacks(transactionStatusRunnable);
                            HashMap<String, String> messageStrings = new HashMap<>();
                            messageStrings.put("dialog_key_message", transactionResponse.getMessage());
                            PaymentCleverTapEventDialog(messageStrings, mDialogListener);
                            showProgress(false);
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {
                        // A failed status request ends polling for good, with no retry, and
                        // reports the error like a submit failure.
                        YuppLog.e("transaction API ", "error failure : " + error.getMessage());
                        showProgress(false);
                        transactionTimer.cancel();
                        transactionHandler.removeCallbacks(transactionStatusRunnable);
                        action_right.setClickable(true);
                        onAPIFailure(error);
                    }
                });
            }
        };
        // The first poll runs as soon as the handler reaches it; later polls follow only while the
        // status is pending.
        transactionHandler.post(transactionStatusRunnable);
    }

    private void transactionSuccessPopUp(TransactionResponse transactionResponse) {
        // Both branches build the heading and validity text from the first package in the response
        // and finish the host with RESULT_OK however the dialog ends.
        showProgress(false);
        HashMap<String, String> messageStrings = new HashMap<>();
        if (navigationFrom.equals(ScreenType.BUY_WITH_PAYLOAD_CARD)) {
            // Any exception, for example an empty package list or missing details, is caught, so
            // the dialog still appears with only the keys set before it.
            try {
                messageStrings.put("dialog_key_payment_heading", transactionResponse.getPackages().get(0).getPackageDetails().getPackageName());
                messageStrings.put("dialog_key_message", "Validity from "+ DateUtils.getFullDate(transactionResponse.getPackages().get(0).getFromDate())+" to "+DateUtils.getFullDate(transactionResponse.getPackages().get(0).getToDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PACKAGE_ACTIVATION_SUCCESS, messageStrings, new DialogListener() {
                @Override
                public void onButtonClicked(Button button) {
                    if(sourceScreen!=null) {
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(sourceScreen, AnalyticsUtils.EVENT_PAYMENT, 0, null, null, null, sourceScreen.getValue());
                    }
                    // The payload flow also sets the "pref_key_reload_data" boolean preference
                    // before returning RESULT_OK.
                    PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", true);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }

                @Override
                public void onDismiss() {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            });
        } else {
            try {
                messageStrings.put("dialog_key_payment_heading",transactionResponse.getPackages().get(0).getPackageDetails().getPackageName());
                messageStrings.put("dialog_key_message", "Validity from "+ DateUtils.getFullDate(transactionResponse.getPackages().get(0).getFromDate())+" to "+DateUtils.getFullDate(transactionResponse.getPackages().get(0).getToDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Movie purchases by card add a sub-heading string to the success dialog.
            if (navigationFrom.equals(ScreenType.BUY_MOVIE_WITH_CARD)) {
                messageStrings.put("dialog_key_payment_sub_heading", getString(R.string.once_you_start_watching_complete_in_06_hours_in_the_same_device));
            }
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PACKAGE_ACTIVATION_SUCCESS, messageStrings, new DialogListener() {
                @Override
                public void onButtonClicked(Button button) {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }

                @Override
                public void onDismiss() {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            });
        }
    }


    /**
     * Listener for failure dialogs shown after a transaction: the button ends the host with
     * RESULT_CANCELED, while a plain dismissal leaves the screen open.
     */
    private DialogListener mDialogListener = new DialogListener() {
        @Override
        public void onButtonClicked(Button button) {
            mActivity.setResult(Activity.RESULT_CANCELED);
            mActivity.finish();
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Switches the keyboard, field highlight, prompt and label colours for the target step, and
     * sets the month/year flag. It hides the previous step's indicator only for the name step
     * (card number) and the zip step (CVV), so other callers must hide it themselves.
     */
    private void moveFocusTo(int fieldToFocus) {
        switch (fieldToFocus) {
            case REQUEST_FOCUS_TO_NAME_ON_CARD:
                cardNumberIndicator.setVisibility(View.INVISIBLE);
                cardNumberField.setBackgroundResource(R.drawable.text_field_background_normal);
                nameOnCardIndicator.setVisibility(View.VISIBLE);
                nameOnCardField.setBackgroundResource(R.drawable.text_field_background_focused);
                // A view can have only one parent, so the current keyboard is removed before the
                // next is added; re-adding one still attached would throw IllegalStateException.
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                action_left.setText(getString(R.string.action_cancel));
                // On the name step, focus moves to the right button and the left button is made
                // unfocusable; the card-number step makes it focusable again.
                action_right.requestFocus();
                action_left.setFocusable(false);
                inputFieldHint.setText(getString(R.string.enter_your_name_as_on_your_card));
                nameOnCardFieldLabel.setTextColor(COLOR_WHITE);
                cardNumberFieldLabel.setTextColor(COLOR_MANATEE);
                expirationMonthFieldLabel.setTextColor(COLOR_MANATEE);
                cvvFieldLabel.setTextColor(COLOR_MANATEE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                break;

            case REQUEST_FOCUS_TO_CARD_NUMBER:
                cardNumberIndicator.setVisibility(View.VISIBLE);
                cardNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
                inputFieldHint.setText(getString(R.string.enter_your_card_number));
                keyboardView.removeAllViews();
                keyboardView.addView(numericKeyboard);
                action_left.setText(getString(R.string.action_cancel));
                action_left.setFocusable(true);
                nameOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                cardNumberFieldLabel.setTextColor(COLOR_WHITE);
                expirationMonthFieldLabel.setTextColor(COLOR_MANATEE);
                cvvFieldLabel.setTextColor(COLOR_MANATEE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                break;

            case REQUEST_FOCUS_TO_EXPIRATION_MONTH:
                expirationDateIndicator.setVisibility(View.VISIBLE);
                expirationMonthField.setBackgroundResource(R.drawable.text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(monthKeyboard);
                inputFieldHint.setText(getString(R.string.enter_your_card_expiration_month));
                // The flag is set here rather than by callers, so every entry to the month field
                // sets it the same way.
                cardExpirationMonthFieldFocused = true;
                nameOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                cardNumberFieldLabel.setTextColor(COLOR_MANATEE);
                expirationMonthFieldLabel.setTextColor(COLOR_WHITE);
                cvvFieldLabel.setTextColor(COLOR_MANATEE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                break;

            case REQUEST_FOCUS_TO_EXPIRATION_YEAR:
                expirationDateIndicator.setVisibility(View.VISIBLE);
                expirationYearField.setBackgroundResource(R.drawable.text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(yearKeyboard);
                inputFieldHint.setText(getString(R.string.enter_your_card_expiration_year));
                cardExpirationMonthFieldFocused = false;
                nameOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                cardNumberFieldLabel.setTextColor(COLOR_MANATEE);
                // The expiry label stays white on the year step because month and year share a
                // single label.
                expirationMonthFieldLabel.setTextColor(COLOR_WHITE);
                cvvFieldLabel.setTextColor(COLOR_MANATEE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                break;

            case REQUEST_FOCUS_TO_CVV:
                cvvIndicator.setVisibility(View.VISIBLE);
                cvvField.setBackgroundResource(R.drawable.text_field_background_focused);
                keyboardView.removeAllViews();
                keyboardView.addView(numericKeyboard);
                inputFieldHint.setText(getString(R.string.enter_your_card_cvv));
                // Without a zip row, CVV is the last step, so the right button reads Confirm here;
                // otherwise the zip step sets it.
                if (!zipCodeFieldVisible) {
                    action_right.setText(getString(R.string.confirm));
                }
                nameOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                cardNumberFieldLabel.setTextColor(COLOR_MANATEE);
                expirationMonthFieldLabel.setTextColor(COLOR_MANATEE);
                cvvFieldLabel.setTextColor(COLOR_WHITE);
                zipCodeFieldLabel.setTextColor(COLOR_MANATEE);
                break;

            case REQUEST_FOCUS_TO_ZIPCODE:
                // Hides the CVV indicator itself, which is why the right-button branch for this
                // move does not.
                cvvIndicator.setVisibility(View.INVISIBLE);
                cvvField.setBackgroundResource(R.drawable.text_field_background_normal);
                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);
                zipCodeField.setBackgroundResource(R.drawable.text_field_background_focused);
                zipCodeIndicator.setVisibility(View.VISIBLE);
                action_right.setText(getString(R.string.confirm));
                inputFieldHint.setText(getString(R.string.enter_your_zip_code));
                nameOnCardFieldLabel.setTextColor(COLOR_MANATEE);
                cardNumberFieldLabel.setTextColor(COLOR_MANATEE);
                expirationMonthFieldLabel.setTextColor(COLOR_MANATEE);
                cvvFieldLabel.setTextColor(COLOR_MANATEE);
                zipCodeFieldLabel.setTextColor(COLOR_WHITE);
                break;

        }
    }


    /**
     * Routes each key to the active field using the same indicator order as isValidated; on the
     * expiry step the month/year flag picks the field.
     */
    @Override


    public void onKeyClick(Keyboard.Key key) {
        // Shift and the special-character key are ignored. Every other key appends its label to
        // the field of the active step.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_SHIFT:
                break;

            case Keyboard.KEYCODE_DELETE:
                // Deletes the last character of the active field; an empty field is left as it is.
                if (nameOnCardIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(nameOnCardField);
                } else if (cardNumberIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(cardNumberField);
                } else if (expirationDateIndicator.getVisibility() == View.VISIBLE) {
                    if (cardExpirationMonthFieldFocused) {
                        deleteCharacter(expirationMonthField);
                    } else {
                        deleteCharacter(expirationYearField);
                    }

                } else if (cvvIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(cvvField);
                } else if (zipCodeIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(zipCodeField);
                }
                break;

            // A space is accepted only on the name or zip step and is always appended to the name
            // field.
            case KeyboardHelper.KEY_CODE_SPACE:
                if (nameOnCardIndicator.getVisibility() == View.VISIBLE || zipCodeIndicator.getVisibility() == View.VISIBLE) {
                    setText(nameOnCardField, " ");
                }
                break;

            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                break;

            default:
                if (nameOnCardIndicator.getVisibility() == View.VISIBLE) {
                    setText(nameOnCardField, key.label);
                } else if (cardNumberIndicator.getVisibility() == View.VISIBLE) {

                    setText(cardNumberField, key.label);
                } else if (expirationDateIndicator.getVisibility() == View.VISIBLE) {
                    if (cardExpirationMonthFieldFocused) {
                        // Month and year are cleared before each key, so each holds one selection.
                        // The tag, not the displayed label, is what the submit methods send.
                        expirationMonthField.setText("");
                        setText(expirationMonthField, key.label);
                        expirationMonthField.setTag(key.text);
                    } else {
                        expirationYearField.setText("");
                        setText(expirationYearField, key.label);
                        // The year tag is the last two characters of the key label; for example, a
                        // key labelled "1234" sends "34".
                        expirationYearField.setTag(key.label.subSequence(key.label.length() - 2, key.label.length()));
                    }
                } else if (cvvIndicator.getVisibility() == View.VISIBLE) {
                    setText(cvvField, key.label);
                } else if (zipCodeIndicator.getVisibility() == View.VISIBLE) {
                    setText(zipCodeField, key.label);
                }
                break;
        }
    }

    private void setText(TextView textView, CharSequence txt) {
        // Appends to the current text; the field's length filter, if set, trims the result back to
        // its cap.
        textView.setText(textView.getText().toString() + txt);
    }

    private void deleteCharacter(TextView textView) {
        // Drops only the final character; an empty field stays empty.
        String s = textView.getText().toString();
        if (s.length() > 0) {
            textView.setText(s.substring(0, s.length() - 1));
        }

    }

    /**
     * A session-expired code opens the session popup; any other error shows the failure dialog
     * with no listener and records a failed payment event.
     */
    private void onAPIFailure(com.evberen.yupptvsdk.model.Error error) {
        HashMap<String, String> messageStrings = new HashMap<String, String>();
        messageStrings.put("dialog_key_message", error.getMessage());
        messageStrings.put("dialog_key_action_label", getString(R.string.action_okay));
        if (error.getCode() == Constants.SESSION_EXPIRED) {
            NavigationUtils.showSessionExpiredPopup(getActivity(), messageStrings, false);
        } else {
            PaymentCleverTapEventDialog(messageStrings,null);
        }
    }
}
