/*
 * Shows one package's details next to a two-step payment flow driven by D-pad keys: the user picks
 * an option, an order id is requested, and then a QR image or a pay-via-link panel appears.
 * initBasicViewsPayment reads every package detail from the fragment arguments and fills the
 * package panel and both adapters. setViewVisible switches among the options, link and QR panels.
 * The fields orderID, isQRCodePayment and mSelectedItem carry state between that switch, the click
 * handler, focus restoring and back navigation. A continue on either payment panel opens a status
 * screen keyed by the order id, and the resend button is throttled by a two-minute countdown and a
 * click limit.
 */
package com.evberen.ott.ui.fragment.packages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.model.PackageSubClass;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.packagefeature.DisplayButtons;
import com.evberen.ottsdk.model.payments.packagefeature.Duration;
import com.evberen.ottsdk.model.payments.packagefeature.Feature;
import com.evberen.ottsdk.model.payments.packagefeature.Master;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for its four buttons and ErrorCallback, so the base error layout
 * can hand retry and focus requests back to this fragment.
 */
public class PaymentFragment extends BaseFragment implements View.OnClickListener, ErrorCallback {
    /**
     * Set to the newest fragment in onCreate. getInstance and OnBackPressed read it, so if two
     * instances exist they act on whichever was created last.
     */
    public static PaymentFragment instance;
    Button button_option_continue, button_link_continue, button_qr_continue;
    RecyclerView OptionsRecyclerView;

    LinearLayout package_layout, qr_code_layout, pay_via_link_layout, options_layout;
    FrameLayout right_frame_payments;

    Master master;
    DisplayButtons displayButtons;
    /**
     * initBasicViewsPayment adds two options: first the QR option built from the non-recurring
     * button texts, then the link option built from the recurring texts.
     */
    List<PaymentOption> paymentOptionList = new ArrayList<>();
    /**
     * Screen keys for setViewVisible, which compares them case-insensitively; any other string
     * falls to the branch that only shows the options panel.
     */
    public String isOptions = "isOptions";
    public String isPayViaLick = "isPayViaLick";
    public String isQRCode = "isQRCode";
    /**
     * flag to check which payment method is selected
     */
    public boolean isQRCodePayment = false;
    private View dividerView;
    private FragmentActivity mActivity;
    private View view;
    private RecyclerView packageFeatureRecyclerView;

    private TextView packageItemCurrency;
    private TextView packageItemPrice;
    private TextView packageItemDuration;
    private TextView packageItemSubtitle;
    private TextView packageItemTitle;
    private ImageView packageItemImage;
    private FeatureAdapter featureAdapter;
    private RequestManager mGlide;
    private TextView tv_mobile_number;
    private TextView tv_secure_link;
    Button tv_resend_payment_link;
    private ImageView qrImage;
    private MediaCatalogManager mMediaCatalogManager;
    private ArrayList<Feature> featureList;
    /**
     * Becomes true on the first click of a payment option. Until then, binding checks the radio at
     * mSelectedItem but does not request focus for it.
     */
    private boolean userSelected = false;
    /**
     * Sent as the gateway value in both the order-id request and the resend payload.
     */
    private String gateWay = "razorpay";
    /**
     * Filled by a successful getOrderId and cleared on failure; checkOrderStatus opens the status
     * screen only while it is non-null and non-empty.
     */
    private String orderID = null;
    private String packId = null;
    private String qrImageUrl = "";
    private String razorpay_subscription_id = "";
    private String operatorName = "";
    private String duration = "";
    private String timeUnits = "";
    /**
     * When true at onResume, the flag is cleared and the screen is reset to the options panel.
     */
    private boolean paymentFailed = false;
    /**
     * Counts resend clicks against limitToResend and is reset in onResume and whenever a feature
     * row is created. With a limit of 3, the counter goes 0, 1, 2, 3 over three resends, and the
     * fourth click only shows the limit toast.
     */
    private int resendClickCount = 0;
    private int limitToResend = 3;
    /**
     * Last toast shown by cusToast, kept so the next call can cancel it first.
     */
    private Toast cusToast = null;
    /**
     * Index of the checked payment option, shared by the options adapter, focus restoring and
     * getSelectedItem; the default 0 selects the QR option.
     */
    public int mSelectedItem = 0;

    // Constructor
    public PaymentFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cached host activity is used for Glide, resources, preferences, toasts and SDK
        // calls, including inside the async order callback.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * Returns the fragment stored in onCreate, or null before any has been created.
     */
    public static PaymentFragment getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Progress is shown while initBasicViewsPayment fills the views and hidden at its end; the
        // options panel is then made the visible one.
        view = inflater.inflate(R.layout.fl_payment_page, container, false);
        initBasicViews(view);
        showProgress(true);
        initBasicViewsPayment(view);
        setViewVisible(isOptions);
        return view;

    }

    /**
     * onResume of payment page need to make the focus of particular view
     * which view looks to be active according to some conditions
     */
    @Override
    public void onResume() {
        super.onResume();
        // The resend limit starts over each time the page resumes.
        resendClickCount = 0;
        if (paymentFailed) {
            paymentFailed = false;
            setViewVisible(isOptions);
        }
        // Makes the package and payment panels visible and restores focus; showHideViews picks the
        // QR or link button, or the selected option row.
        showHideViews(true);
    }

    /**
     * init base view here
     *
     * @param view main view contains all other views inside payment page
     */
    private void initBasicViewsPayment(View view) {
        packageItemImage = view.findViewById(R.id.package_item_image);
        packageItemTitle = view.findViewById(R.id.package_item_title);
        packageItemCurrency = view.findViewById(R.id.package_item_currency);
        packageItemPrice = view.findViewById(R.id.package_item_price);
        packageItemDuration = view.findViewById(R.id.package_item_duration);
        packageItemSubtitle = view.findViewById(R.id.package_item_subtitle);
        packageFeatureRecyclerView = view.findViewById(R.id.package_item_features_recyclerView);
        options_layout = view.findViewById(R.id.options_layout);
        pay_via_link_layout = view.findViewById(R.id.pay_via_link_layout);
        qr_code_layout = view.findViewById(R.id.qr_code_layout);
        mGlide = Glide.with(mActivity);
        dividerView = view.findViewById(R.id.group_divider);
        right_frame_payments = view.findViewById(R.id.right_frame_payments);
        package_layout = view.findViewById(R.id.package_layout);
        button_option_continue = view.findViewById(R.id.button_option_continue);
        button_option_continue.setOnClickListener(this);
        OptionsRecyclerView = view.findViewById(R.id.OptionsRecyclerView);
        button_link_continue = view.findViewById(R.id.button_link_continue);
        button_link_continue.setOnClickListener(this);
        tv_secure_link = view.findViewById(R.id.tv_secure_link);
        tv_mobile_number = view.findViewById(R.id.tv_mobile_number);
        tv_resend_payment_link = view.findViewById(R.id.tv_resend_payment_link);
        tv_resend_payment_link.setOnClickListener(this);
        button_qr_continue = view.findViewById(R.id.button_qr_continue);
        button_qr_continue.setOnClickListener(this);
        qrImage = view.findViewById(R.id.qr_image);
        // Every package detail comes from the fragment arguments, so the caller must supply a
        // Bundle with the master, feature list, display buttons, duration array and the price,
        // currency and id strings read below.
        Bundle bundle = getArguments();
        //get the arguments required to show the details of package
        master = bundle.getParcelable(Constants.PackageMaster);
        String currency = bundle.getString("packageItemCurrency");
        bundle.getString("packageListItemPrice");
        String price = bundle.getString("packageSaleItemPrice");
        String durationCode = bundle.getString("packageDuration");
        String featuresJson = bundle.getString("featuresJson");
        String packageId = bundle.getString("packageId");
        operatorName = bundle.getString("operatorName");
        Gson gson = new Gson();
        // featuresJson is parsed into a JsonObject keyed by feature code; the feature loop below
        // looks up each code in it to get this package's value.
        JsonObject obj = gson.fromJson(featuresJson, JsonObject.class);
        featureList = bundle.getParcelableArrayList(Constants.PackageFeatureList);
        displayButtons = bundle.getParcelable(Constants.PackageDisplayButtons);
        // packId stays null when no id is passed; JSONObject.put with a null value removes the
        // key, so the order request then has no packages entry.
        if (packageId != null) {
            packId = packageId;
        }
        List<Duration> durationList = bundle.getParcelableArrayList(Constants.PackageDurationArray);
        mMediaCatalogManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        // The red premium drawable serves as both placeholder and error image, so the icon slot
        // shows it while loading and after a failed load.
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.fl_premium_red);
        // The icon path from the master's attributes is resolved to an absolute path by the media
        // catalog manager before Glide loads it.
        mGlide.load(mMediaCatalogManager.getImageAbsolutePath(master.getAttributes().getIconPath())).error(defaultDrawable).placeholder(defaultDrawable).into(packageItemImage);
        packageItemTitle.setText(master.getName());
        packageItemCurrency.setText(currency);
        packageItemPrice.setText(price);
        // Finds the duration whose code equals packageDuration and shows its time field name after
        // " /". If several match, the last one wins; if none match, the label keeps its layout
        // text and duration stays empty.
        for (int i = 0; i < durationList.size(); i++) {
            if (durationList.get(i).getCode().equals(durationCode)) {
                packageItemDuration.setText(" /" + durationList.get(i).getTimeFieldName());
                duration = durationList.get(i).getTimeFieldName();
                // timeUnits is set only when the duration has units. It is later joined with
                // duration for the analytics event.
                if (durationList.get(i).getTimeUnits() != null)
                    timeUnits = durationList.get(i).getTimeUnits().toString();
            }
        }
        // The subtitle appears only for header text that is not blank after trimming; otherwise it
        // is removed from layout.
        if (master.getAttributes().getHeaderText() != null && master.getAttributes().getHeaderText().trim().length() > 0) {
            packageItemSubtitle.setText(master.getAttributes().getHeaderText());
            packageItemSubtitle.setVisibility(View.VISIBLE);
        } else {
            packageItemSubtitle.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        packageFeatureRecyclerView.setLayoutManager(linearLayoutManager);
        // Feature rows are display-only, so the list, and each row in the adapter, are kept out of
        // D-pad focus.
        packageFeatureRecyclerView.setFocusable(false);
        List<PackageSubClass> listSubPack = new ArrayList<PackageSubClass>();
        int size = featureList.size();
        // Builds one row per feature that has a non-empty code and a value for that code in
        // featuresJson. Null features, blank codes and missing values are skipped, so the adapter
        // can get fewer rows than featureList holds.
        for (int i = 0; i < size; i++) {
            PackageSubClass packageSubClass = new PackageSubClass();
            Feature feature = featureList.get(i);
            if (feature == null)
                continue;
            String code = feature.getCode();
            if (code == null || code.equalsIgnoreCase(""))
                continue;
            JsonElement obj1 = obj.get(code);
            if (obj1 == null)
                continue;
            packageSubClass.setFeatureValue(obj1.getAsString());
            // price must be a numeric string, because Double.parseDouble throws on anything else.
            // Every row gets the same sale price and duration code.
            packageSubClass.setSalePrice(Double.parseDouble(price));
            packageSubClass.setDurationCode(durationCode);
            packageSubClass.setDataType(feature.getDataType());
            packageSubClass.setName(feature.getName());
            packageSubClass.setDescription(feature.getDescription());
            listSubPack.add(packageSubClass);
        }

        featureAdapter = new FeatureAdapter(listSubPack);
        packageFeatureRecyclerView.setAdapter(featureAdapter);

        // OPTIONS
        OptionsRecyclerView.setHasFixedSize(true);
        //Buttons
        button_option_continue = view.findViewById(R.id.button_option_continue);
        button_option_continue.setOnClickListener(this);

        OptionsRecyclerView = view.findViewById(R.id.OptionsRecyclerView);
        LinearLayoutManager linearL = new LinearLayoutManager(mActivity);
        OptionsRecyclerView.setLayoutManager(linearL);

        // The option flagged as QR takes the non-recurring texts, and the other takes the
        // recurring texts; onClick maps them to the "nonrecur" and "recur" order types.
        PaymentOption nonRecurOption = new PaymentOption(
                true,
                displayButtons.getBtnNonRecurText(),
                displayButtons.getBtnNonRecurSubtitle()
        );
        paymentOptionList.add(nonRecurOption);

        PaymentOption recurOption = new PaymentOption(
                false,
                displayButtons.getBtnRecurText(),
                displayButtons.getBtnRecurSubtitle()
        );
        paymentOptionList.add(recurOption);

        paymentOptionsAdapter = new PaymentOptionsAdapter(paymentOptionList);
        if (paymentOptionList.size() > 0 && OptionsRecyclerView != null)
            OptionsRecyclerView.setAdapter(paymentOptionsAdapter);

        // PAY VIA LINK AUTO FILL NUMBER

        String mobile = PreferenceUtils.instance(mActivity).getStringPreference("user_mobile_number");
        // The number line is filled only when a stored mobile number exists, and the text puts a
        // fixed +91 prefix before it.
        if (mobile != null && mobile.length() > 0) {
            String prepareString = "Sent to your mobile number\n +91" + mobile;
            tv_mobile_number.setText(prepareString);
        }

        showProgress(false);

        // On the options continue button, left and right presses are consumed so focus cannot
        // leave sideways; up and down are passed on.
        button_option_continue.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
            }
            return false;
        });

        // The link continue button consumes left, right and down. Up passes only when the resend
        // button shows exactly the plain resend string; during a countdown that text carries the
        // remaining time, so focus stays here.
        button_link_continue.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    String resend_payment_link = tv_resend_payment_link.getText().toString();
                    if (resend_payment_link.equalsIgnoreCase(PaymentFragment.this.mActivity.getResources().getString(R.string.fl_resend_payment_link))) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            return false;
        });

        // The resend button consumes left, right and up, leaving only down to move focus away.
        tv_resend_payment_link.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
            }
            return false;
        });

    }

    /**
     * Handles clicks on the continue buttons of the options, QR code and link screens
     * and on the resend payment link button
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The selected option decides the order type. The QR option requests a non-recurring order
        // and keeps the QR continue button visible, while the link option requests a recurring one
        // and hides it; showHideViews later checks that visibility when placing focus.
        if (id == R.id.button_option_continue) {
            boolean isQRCodeSelected = paymentOptionsAdapter.getSelectedItem().isQRCode;
            if (isQRCodeSelected) {
                //QR
                button_qr_continue.setVisibility(View.VISIBLE);
                getOrderId("nonrecur", true);
            } else {
                //LINK
                button_qr_continue.setVisibility(View.GONE);
                getOrderId("recur", false);
            }
            // The analytics duration is timeUnits and duration joined with no separator. The event
            // fires right after the request starts, before its result is known.
            AnalyticsUtils.getInstance().trackOrderSummaryEvent(master.getName(), timeUnits + duration, "live tv", operatorName);
        } else if (id == R.id.button_qr_continue) {
            // A Crashlytics log line records which button led to the status check.
            FirebaseCrashlytics.getInstance().log("PaymentFragment > button_qr_continue > onClick");
            checkOrderStatus();
        } else if (id == R.id.button_link_continue) {
            FirebaseCrashlytics.getInstance().log("PaymentFragment > button_link_continue > onClick");
            // Stops any running countdown and gives the resend button back its plain text, white
            // color and focusability before the status screen opens.
            otpCountDownTimer.cancel();
            tv_resend_payment_link.setFocusable(true);
            tv_resend_payment_link.setText(this.mActivity.getResources().getString(R.string.fl_resend_payment_link));
            tv_resend_payment_link.setTextColor(this.mActivity.getResources().getColor(R.color.fl_white));

            checkOrderStatus();

        } else if (id == R.id.tv_resend_payment_link) {
            FirebaseCrashlytics.getInstance().log("PaymentFragment > tv_resend_payment_link > onClick");
            // Once three resends have been counted, a click only shows the limit message;
            // otherwise the counter rises and resendOTP restarts the countdown.
            if (resendClickCount == limitToResend) {
                OttCLog.d("resendClickCount", resendClickCount + "  if");
                cusToast((Context) mActivity, mActivity.getResources().getString(R.string.fl_request_limit_exceeded));
            } else {
                OttCLog.d("resendClickCount", resendClickCount + "  else");
                resendClickCount++;
                resendOTP();
            }
        }
    }

    /**
     * hide all views for payment page
     *
     * @param isHide boolean flag used for identifying the state of payment page
     */
    public void hideShowFragment(boolean isHide) {
        // true shows the page and restores focus, and false hides the package panel, payment frame
        // and divider.
        showHideViews(isHide);
    }

    /**
     *1. set option visiblity for payment options screen
     * 2. set link payment screen as visible
     * 3. set qr pay as payment mode as visible
     *
     * @param isOptionToSet used ehre to set view visible which we passed as param here
     */
    public void setViewVisible(String isOptionToSet) {
        // Going back to options cancels the resend countdown and clears isQRCodePayment, so back
        // navigation and showHideViews treat the page as being on its first step.
        if (isOptionToSet.equalsIgnoreCase(isOptions)) {
            if (otpCountDownTimer != null)
                otpCountDownTimer.cancel();
            options_layout.setVisibility(View.VISIBLE);
            qr_code_layout.setVisibility(View.GONE);
            pay_via_link_layout.setVisibility(View.GONE);
            // Focus goes to the option row at index mSelectedItem 150 ms later through a Handler,
            // after the visibility changes above have been applied.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OptionsRecyclerView.getChildAt(mSelectedItem).requestFocus();
                }
            }, 150);

            isQRCodePayment = false;
        } else if (isOptionToSet.equalsIgnoreCase(isPayViaLick)) {
            options_layout.setVisibility(View.GONE);
            qr_code_layout.setVisibility(View.GONE);
            pay_via_link_layout.setVisibility(View.VISIBLE);
            button_link_continue.requestFocus();
            isQRCodePayment = true;
        } else if (isOptionToSet.equalsIgnoreCase(isQRCode)) {

            // The QR image is fetched as a Bitmap from qrImageUrl, and the progress indicator is
            // hidden when the load completes or is cleared.
            Glide.with(this).asBitmap()
                    .load(qrImageUrl)
                    .into(new CustomTarget<Bitmap>() {
                        // On load, a 228 by 240 px rectangle at x 30, y 216 is cut from the
                        // bitmap. The bitmap must therefore be at least 258 px wide and 456 px
                        // tall, or Bitmap.createBitmap throws IllegalArgumentException.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // crop the QR code out of the loaded image
                            Bitmap bitmap = Bitmap.createBitmap(resource, 30, 216, 228, 240);
                            qrImage.setImageBitmap(bitmap);
                            showProgress(false);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            showProgress(false);
                        }
                    });

            // The panels switch at once, while the image may still be loading behind the progress
            // indicator.
            options_layout.setVisibility(View.GONE);
            qr_code_layout.setVisibility(View.VISIBLE);
            pay_via_link_layout.setVisibility(View.GONE);
            button_qr_continue.requestFocus();
            isQRCodePayment = true;
        } else {

            // An unknown key only shows the options panel, without touching focus, the countdown
            // or isQRCodePayment.
            options_layout.setVisibility(View.VISIBLE);
            qr_code_layout.setVisibility(View.GONE);
            pay_via_link_layout.setVisibility(View.GONE);
        }
    }

    /**
     * method used here to get order id for payment options according to payment gateways
     *
     * @param rzpayType payment type sent to the gateway, "recur" or "nonrecur"
     * @param isQrCode  whether the QR code option was selected
     */
    public void getOrderId(String rzpayType, boolean isQrCode) {
        // The request body carries the order type, package id and gateway. A JSONException here is
        // only printed, and the request is still sent.
        JSONObject orderJsObj = new JSONObject();
        try {
            orderJsObj.put("rzpaytype", rzpayType);
            orderJsObj.put("packages", packId);
            orderJsObj.put("gateway", gateWay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress(true);
        // Progress stays up until the SDK callback. Both callbacks do nothing once the fragment is
        // no longer added, so a late reply cannot touch detached views.
        APIUtils.getOTTSdkInstance(mActivity).getPaymentManager().getOrderId(orderJsObj, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse orderIdResponse) {
                if (isAdded()) {
                    showProgress(false);
                    orderID = orderIdResponse.getOrderId();
                    // The stored orderID is what checkOrderStatus later passes on; isQrCode picks
                    // the QR panel or the link panel.
                    setViewVisible(isQrCode ? isQRCode : isPayViaLick);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    showProgress(false);
                    // Clearing orderID makes a later continue show the subscribe message instead
                    // of opening the status screen.
                    orderID = null;
                    if (mActivity == null)
                        return;
                    //error
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                    // The payment views are hidden and the base error layout is shown with this
                    // fragment as callback, so its retry comes back through onRetryClicked.
                    showHideViews(false);
                    showBaseErrorLayout(true, error.getMessage(), null, PaymentFragment.this);
                }
            }
        });
    }

    /**
     * method used to check if payment page is visible or hidden according to some selection
     *
     * @param isToShow true to show the payment views, false to hide them
     */
    private void showHideViews(boolean isToShow) {
        if (isToShow) {
            package_layout.setVisibility(View.VISIBLE);
            right_frame_payments.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

            // On a payment panel, focus goes to the QR continue button if it is visible, which
            // onClick arranges for the QR option, or else to the link continue button. On the
            // options panel, it goes to the selected option row after 150 ms.
            if (isQRCodePayment) {
                if (button_qr_continue.getVisibility() == View.VISIBLE)
                    button_qr_continue.requestFocus();
                else
                    button_link_continue.requestFocus();
            } else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OptionsRecyclerView.getChildAt(mSelectedItem).requestFocus();
                    }
                }, 150);
            }
        } else {
            // Hiding keeps the current panel choice and isQRCodePayment, so a later show returns
            // to the same step.
            package_layout.setVisibility(View.GONE);
            right_frame_payments.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the payment status screen for the current order, or shows a message if there is no order
     */
    public void checkOrderStatus() {

        // The status screen opens only for a non-empty order id, passed under
        // bundle_payment_status. The host must be a FragmentHelperActivity for the cast to
        // succeed.
        if (orderID != null && orderID.length() != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_payment_status", orderID);
            ((FragmentHelperActivity) mActivity).addFragment(ScreenType.PAYMENT_SUCCESS_FAILURE, ScreenType.PAYMENTS, bundle);
        } else {
            // Without an order id, only the subscribe message is shown and the user stays on the
            // current panel.
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.fl_subscribe_package_watch_content), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * method used for timer which current set for 2 mins of time
     */
    private CountDownTimer otpCountDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
        // Counts down 120000 ms (2 × 60 × 1000) in 1000 ms ticks. One field instance is reused, so
        // start restarts it and cancel stops it from any handler.
        @Override
        public void onTick(long millisUntilFinished) {
            int seconds = (int) (millisUntilFinished / 1000);
            // Minutes and seconds are shown as two digits each. For example, 95000 ms left gives 1
            // minute and 95 % 60 = 35 seconds, shown as "01 : 35 " in brackets after the resend
            // text while the button is dimmed and unfocusable.
            String time = String.format(Locale.getDefault(), "%02d : %02d ",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
            if (tv_resend_payment_link != null) {
                tv_resend_payment_link.setFocusable(false);
                if (mActivity != null) {
                    tv_resend_payment_link.setTextColor(mActivity.getResources().getColor(R.color.fl_resend_payment_text_color));
                    tv_resend_payment_link.setText(mActivity.getResources().getString(R.string.fl_resend_payment_link) + " ( " + time + " ) ");
                }
            }
        }

        @Override
        public void onFinish() {
            // At the end, the resend button gets back its plain text and white color and can take
            // focus again, which also lets the link continue button pass focus up to it.
            if (tv_resend_payment_link != null) {
                tv_resend_payment_link.setText(getString(R.string.fl_resend_payment_link));
                tv_resend_payment_link.setTextColor(mActivity.getResources().getColor(R.color.fl_white));
                tv_resend_payment_link.setFocusable(true);
            }
        }
    };

    /**
     * Starts the 2 min resend timer and disables the resend button; shows a message
     * if there is no subscription id
     */
    private void resendOTP() {
        // The countdown starts and the button dims before anything else, so the no-subscription
        // case below is also held back for two minutes.
        otpCountDownTimer.start();
        tv_resend_payment_link.setFocusable(false);
        tv_resend_payment_link.setTextColor(this.mActivity.getResources().getColor(R.color.fl_resend_payment_text_color));
        // The payload holds the subscription id, order id and gateway; a JSONException while
        // filling it is only printed.
        JSONObject orderJsObj = new JSONObject();
        try {
            orderJsObj.put("subscription_id", razorpay_subscription_id);
            orderJsObj.put("orderid", orderID);
            orderJsObj.put("gateway", gateWay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or empty subscription id shows the subscribe message; otherwise the progress
        // indicator is turned on.
        if (razorpay_subscription_id == null || razorpay_subscription_id.length() == 0) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.fl_subscribe_package_watch_content), Toast.LENGTH_LONG).show();
        } else {
            showProgress(true);
        }
    }


    // Implement Error Callback Interface methods

    /**
     * Any retry button click handled here
     */
    @Override
    public void onRetryClicked() {
        // Retry hides progress, shows the page again and returns to the options panel, so the user
        // chooses again and a new order is requested on continue.
        showProgress(false);
        showHideViews(true);
        setViewVisible(isOptions);
    }

    /**
     * Handle any focus item to be moved in error screen
     */
    @Override
    public void requestFocusItems() {
        // Focus moves to the retry button only while the error layout is showing.
        if (isErrorLayoutVisible())
            giveFocusToErrorRetryButton();
    }

    // Class
    private class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureItemViewHolder> {

        /**
         * Holds the rows built in initBasicViewsPayment, kept as the list that was passed in.
         */
        private List<PackageSubClass> mPackageList;

        private FeatureAdapter(List<PackageSubClass> packList) {
            mPackageList = packList;
        }

        @NonNull
        @Override
        public FeatureItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fl_packages_feature_item, viewGroup, false);
            view.setFocusable(false);
            // Creating a row also resets the resend counter, so the limit starts over whenever the
            // feature list creates new rows.
            resendClickCount = 0;
            return new FeatureItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FeatureAdapter.FeatureItemViewHolder holder, int position) {
            PackageSubClass packs = mPackageList.get(position);
            String dataType = packs.getDataType();
            String featureValue = packs.getFeatureValue();
            // Only boolean features with the value "true" show a name, description and check mark.
            // Other boolean values and every other data type keep the row but hide all three
            // views. dataType must be non-null here.
            if (dataType.equalsIgnoreCase("boolean")) {
                if (featureValue.equalsIgnoreCase("true")) {
                    holder.featureName.setText(mPackageList.get(position).getName());
                    holder.featureDescription.setText(mPackageList.get(position).getDescription());
                    holder.featureName.setVisibility(View.VISIBLE);
                    holder.featureDescription.setVisibility(View.VISIBLE);
                    holder.featureimageView.setVisibility(View.VISIBLE);
                } else {
                    holder.featureName.setVisibility(View.GONE);
                    holder.featureDescription.setVisibility(View.GONE);
                    holder.featureimageView.setVisibility(View.GONE);
                }
            } else {
                holder.featureName.setVisibility(View.GONE);
                holder.featureDescription.setVisibility(View.GONE);
                holder.featureimageView.setVisibility(View.GONE);
            }
            // Child views stay unfocusable so D-pad focus skips the feature list.
            holder.featureDescription.setFocusable(false);
            holder.featureimageView.setFocusable(false);
            holder.featureName.setFocusable(false);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mPackageList != null ? mPackageList.size() : 0;
        }

        // Class
        private final class FeatureItemViewHolder extends RecyclerView.ViewHolder {
            private TextView featureName, featureDescription;
            private ImageView featureimageView;

            FeatureItemViewHolder(View itemView) {
                super(itemView);
                itemView.setFocusable(false);
                featureName = (TextView) itemView.findViewById(R.id.feature_name);
                featureimageView = (ImageView) itemView.findViewById(R.id.feature_checked);
                featureDescription = (TextView) itemView.findViewById(R.id.feature_description);
            }
        }
    }

    // Inner Class
    private class PaymentOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<PaymentOption> paymentOptionList;

        /**
         * @param list Constructor with list as param
         */
        PaymentOptionsAdapter(List<PaymentOption> list) {
            this.paymentOptionList = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fl_card_payment_option, viewGroup, false);
            return new PaymentOptionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            PaymentOptionViewHolder vHolder = (PaymentOptionViewHolder) viewHolder;
            // The radio button only marks the selection: it cannot take focus, and it is checked
            // for the row whose position equals mSelectedItem.
            vHolder.payment_option_selection.setFocusable(false);
            vHolder.payment_option_selection.setChecked(position == mSelectedItem);
            vHolder.itemView.setFocusable(true);

            // After a user click, rebinding pulls focus back onto the selected row; before any
            // click, binding leaves focus alone.
            if (position == mSelectedItem && userSelected) {
                vHolder.itemView.requestFocus();
            }
            // A null or empty title or subtitle leaves whatever text the view already holds.
            if (paymentOptionList.get(position).title != null && !paymentOptionList.get(position).title.isEmpty())
                vHolder.payment_options_title.setText(paymentOptionList.get(position).title);
            if (paymentOptionList.get(position).subtitle != null && !paymentOptionList.get(position).subtitle.isEmpty())
                vHolder.payment_option_description.setText(paymentOptionList.get(position).subtitle);


            // The QR option gets the scan image and its gradient background; the link option gets
            // the secure-link image and its own gradient.
            if (paymentOptionList.get(position).isQRCode) {
                Glide.with(mActivity)
                        .load(R.drawable.fl_payment_scan_option)
                        .into(vHolder.payment_image);
                vHolder.rl_main_layout.setBackgroundResource(R.drawable.fl_paymnet_mode_1_gradient);
            } else {
                Glide.with(mActivity)
                        .load(R.drawable.fl_pay_secure_link)
                        .into(vHolder.payment_image);
                vHolder.rl_main_layout.setBackgroundResource(R.drawable.fl_paymnet_mode_link_gradient);
            }

            // Rows consume left and right, and the first row also consumes up, so from the top row
            // focus can only move down.
            vHolder.itemView.setOnKeyListener((view, i, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    } else if (position == 0 && i == KeyEvent.KEYCODE_DPAD_UP) {
                        //first element
                        return true;
                    }
                }
                return false;
            });


        }

        @Override
        public int getItemCount() {
            return (paymentOptionList.size());
        }

        /**
         * Returns the option at mSelectedItem; onClick reads its isQRCode to choose the order
         * type.
         */
        public PaymentOption getSelectedItem() {
            return paymentOptionList.get(mSelectedItem);
        }

        //Inner Class
        class PaymentOptionViewHolder extends RecyclerView.ViewHolder {

            private TextView payment_options_title;
            private TextView payment_option_description;
            private ImageView payment_image;
            private RelativeLayout rl_main_layout;
            private RadioButton payment_option_selection;
            private FrameLayout focus_overlay;

            /**
             * @param itemView Current view for further use
             */
            PaymentOptionViewHolder(View itemView) {
                super(itemView);
                payment_options_title = itemView.findViewById(R.id.payment_options_title);
                payment_option_description = itemView.findViewById(R.id.payment_option_description);
                payment_image = itemView.findViewById(R.id.payment_image);
                rl_main_layout = itemView.findViewById(R.id.rl_main_layout);
                payment_option_selection = itemView.findViewById(R.id.payment_option_selection);
                focus_overlay = itemView.findViewById(R.id.focus_overlay);
                // A click stores the adapter position as mSelectedItem, sets userSelected and
                // rebinds every row, which moves the checked radio and focus to the clicked row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSelectedItem = getAdapterPosition();
                        userSelected = true;
                        notifyDataSetChanged();
                    }
                });
                // The overlay is visible only while the row holds focus.
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            focus_overlay.setVisibility(View.VISIBLE);
                        } else {
                            focus_overlay.setVisibility(View.GONE);
                        }
                    }
                });

            }

        }

    }

    /**
     * Created in initBasicViewsPayment; onClick reads its selected item, so it must exist before
     * any continue click.
     */
    PaymentOptionsAdapter paymentOptionsAdapter;

    /**
     * Back from either payment panel returns to options, and on the options panel this does
     * nothing. State is read through getInstance, so it applies to the most recently created
     * fragment.
     */
    public void OnBackPressed() {
        if (getInstance().isQRCodePayment) {
            OttCLog.d("OnBackPressed", "OnBackPressed");
            getInstance().setViewVisible(getInstance().isOptions);
        }
    }

    /**
     * Cancels the previous toast before showing the new one, so repeated limit clicks replace the
     * message instead of queueing. Any exception is printed and dropped.
     */
    public void cusToast(Context context, String msg) {
        try {
            if (cusToast != null) {
                cusToast.cancel();
            }
            cusToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            cusToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
