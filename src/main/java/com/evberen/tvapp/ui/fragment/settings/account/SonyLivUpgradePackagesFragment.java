/*
 * Shows an account-settings screen on a TV device where the user reviews a package upgrade and
 * pays for it. Creating the view binds every widget and wires the focus, key and click listeners.
 * It then asks the SDK payment manager for the upgrade details, and the success callback fills in
 * the price breakdown, gives each row a letter, and only then attaches the click listener to the
 * payment button. Pressing that button requires both consent boxes, re-checks the user's mobile
 * number, shows a confirmation dialog and, on confirm, submits the purchase. The returned
 * transaction id is then polled every ten seconds under a sixty-second countdown until a success,
 * failure or timeout dialog is shown.
 */
package com.evberen.tvapp.ui.fragment.settings.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.fragment.BaseFragment;
import com.evberen.tvapp.ui.fragment.common.CustomDialogFragment;
import com.evberen.tvapp.ui.fragment.settings.ParentLeftMenuFragment;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DateUtils;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.managers.User.UserManager;
import com.evberen.yupptvsdk.managers.payment.PaymentManager;
import com.evberen.yupptvsdk.model.Error;
import com.evberen.yupptvsdk.model.payment.SonylivUpgradePackTransaction;
import com.evberen.yupptvsdk.model.payment.sonylivUpgardePaymentStatus;
import com.evberen.yupptvsdk.model.payment.sonylivUpgradePackDetails;
import com.evberen.yupptvsdk.model.user.User;

import java.util.HashMap;
import java.util.Objects;

/**
 * Fragment shown inside the settings container. It looks up the ParentLeftMenuFragment in the
 * activity's fragment manager and uses it to show and hide the shared progress bar around every
 * network step.
 */
public class SonyLivUpgradePackagesFragment extends BaseFragment {


    private static final String TAG = "SonyLivUpgradePackagesFragment";
    /**
     * Row layouts for the prorated refund and the special discount. Each is set to GONE when its
     * value is missing, and the letter given to the customer-balance row is chosen by reading
     * these visibilities.
     */
    private LinearLayout proratedrefund_layout,specialdiscount_layout;
    /**
     * Progress dialog created when the purchase call succeeds. The polling and timeout paths
     * dismiss it, so it must be assigned before getTransactionStatus starts.
     */
    private CustomDialogFragment dialogFragment;
    /**
     * Details from the last successful load, or null until packUpgradeApiCall succeeds. The
     * confirm and purchase paths read it without a null check. This works because the payment
     * button only gets its click listener inside that success callback.
     */
    private sonylivUpgradePackDetails mSonylivUpgradePackDetails;
    /**
     * Mobile status taken from the most recent user lookup in confirmPaymentButtonClick. A value
     * of 0 sends the user to the verification screen, and a failed lookup resets it to 0.
     */
    private int mobileVerifiedStatus = 0;
    private ParentLeftMenuFragment parentFragment;
    private TextView cardno_view_txt, mobile_num_txt;
    private Button phnochange_btn, paymentButton;
    private String vatString = "0";
    /**
     * partnerCode is read from preferences in intFragment and passed to both the details call and
     * the purchase call. packageTitle holds the new package name, which transactionSuccessPopUp
     * matches against the packages in the transaction response.
     */
    private String partnerCode = "", packageTitle = "";
    /**
     * Set from the purchase response before polling starts. Every status poll sends this id.
     */
    private String transactionId;
    private TextView upgardepack_desc, upgardepack_tittle,sonyliv_upgarde, sonlivpack_name,
            sonylivepack_price,error_txt;
    private CheckBox mobileconsent_chk, termsandcondtition_chk;
    private TextView upgardetxt, upgardepricetxt, trans_amount_txt, trans_displayprice_txt;
    private LinearLayout currentlbal_Layout, trasactionamount_layout,sonyupgradepack_desc_layout, taxdetails_layout;
    /**
     * Text views for the breakdown rows (tax, discount, prorated refund, customer balance, current
     * package). They are filled only for the rows the loaded details contain.
     */
    private TextView taxdetails_txt_b, discountamount_txt, specialdiscount_txt_d, tax_txt, tax_gst_txt,
            specialdiscount_txt, currentbaldestxt, currentbaltxt, discountamount_price,
            currentbalprice, tax_price_txt, currentactive_package, currentactive_packname,
            currentactivepack_price,proratedamount_txt, proratedamount_price, refundamount_txt;
    /**
     * Letter views A to E used next to the total. They start blank and receive a letter only when
     * the matching row is present.
     */
    private TextView newPackageMarker,taxMarker, refundMarker, discountMarker, balanceMarker;
    /**
     * Focusable order row whose text color and background follow focus through
     * layoutFocusChangeListener.
     */
    private TableRow orderLinear_layout;
    /**
     * Container for all upgrade content. It stays GONE until the details load succeeds, so a
     * failed load shows only the error text.
     */
    private RelativeLayout mNonOverlappingRelativeLayout;
    /**
     * Mirrors the terms checkbox through its change listener. confirmPaymentButtonClick proceeds
     * only when this and isMobileConsent are both true.
     */
    private boolean isTermsCheck = false;
    private TextView terms_condition_hyper_link;
    /**
     * Mirrors the mobile-consent checkbox. It starts false, so the user must tick the box before
     * paying.
     */
    private boolean isMobileConsent = false;


    /**
     * Public no-argument constructor that the framework uses when it recreates the fragment.
     */
    public SonyLivUpgradePackagesFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.us_sonyupgrade_packages, container, false);
        // Binds every view and starts the details request before the view is returned, so the load
        // begins during view creation.
        intFragment(view);
        return view;
    }

    /**
     * Rebuilds the terms link text whenever its focus changes. Both branches apply the same white
     * foreground color, so focus only switches which clickable span is attached, and with it
     * whether the text is underlined.
     */
    private void termsConditionURLFocused(boolean hasFocus) {
        String text = getResources().getString(R.string.terms_and_conditions);
        SpannableString spannableString= new SpannableString(text);

        // Span used while unfocused. It overrides updateDrawState to turn off the underline. Its
        // onClick is empty because the click is handled by the view's OnClickListener
        // (actionOnClickListener).
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        };

        // Span used while focused. It keeps the default ClickableSpan drawing, which underlines
        // the text.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        };
        ForegroundColorSpan foregroundColorSpan;
        if (hasFocus){
            spannableString.setSpan(clickableSpan2,0, text.length(),0);
            foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.us_white));
            spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else{
            spannableString.setSpan(clickableSpan,0, text.length(),0);
            foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.us_white));
            spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // SPANNABLE buffer type keeps the spans on the text the TextView holds.
        terms_condition_hyper_link.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
    /**
     * Submits the upgrade purchase using values from mSonylivUpgradePackDetails plus partnerCode.
     * Reached only from the confirmation dialog's confirm button.
     */
    private void proceedToPackPurchase() {
        // The parent progress bar is shown here. It is hidden on failure, and later by the success
        // or failure popup.
        parentFragment.showProgressBar();

        // Every argument except partnerCode comes from the loaded details, so the details and
        // their current-package object must be non-null. The amount charged is the transaction
        // amount the server sent, not anything computed on this screen.
        YuppTVSDK.getInstance().getPaymentManager().buySonyLivUpgardePackage(mSonylivUpgradePackDetails.getDiscount(),
                partnerCode, mSonylivUpgradePackDetails.getCardId(), mSonylivUpgradePackDetails.getCountry(),
                mSonylivUpgradePackDetails.getTransactionAmount(),mSonylivUpgradePackDetails.getDuration(),
                mSonylivUpgradePackDetails.getMobileConsentRequired(),mSonylivUpgradePackDetails.getCurrency(),
                mSonylivUpgradePackDetails.getCurrentPackageDetails().getCurrentPackageId(),mSonylivUpgradePackDetails.getPackageIds(),
                mSonylivUpgradePackDetails.getRefundAmount(),
                new PaymentManager.PaymentCallback<sonylivUpgardePaymentStatus>() {
                    @Override
                    public void onSuccess(sonylivUpgardePaymentStatus paymentResponse) {
                        YuppLog.e(TAG, "paymentResponse :success " + paymentResponse.getStatusMessage());
                        // The id is stored before polling starts, because the poll runnable reads
                        // this field on every run.
                        transactionId = paymentResponse.getTranscationId();
                        showProgress(true);
                        HashMap<String, String> messageBundle = new HashMap<>();
                        messageBundle.put("dialog_key_message", getString(R.string.your_transaction_is_being_processed));
                        // The progress dialog is kept in a field so the poll and timeout branches
                        // can dismiss it later.
                        dialogFragment = NavigationUtils.createDialog(getActivity(), DialogType.DIALOG_PROGRESS_MESSAGE, messageBundle, null);
                        // Polling starts only after dialogFragment is assigned, because its result
                        // branches call dismiss on it.
                        getTransactionStatus();
                    }

                    @Override
                    public void onFailure(Error error) {
                        YuppLog.e(TAG, "paymentResponse :error " + error.toString());
                        parentFragment.hideProgressBar();
                        HashMap<String, String> messageBundle = new HashMap<>();
                        messageBundle.put("dialog_key_message", error.getMessage());
                        // The server's error message is shown in a failure popup, and no
                        // transaction polling starts.
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, messageBundle, null);
                    }
                });

    }

    /**
     * Gate for the payment button. Both checkboxes must be ticked. The user is then fetched again
     * and routed by mobile state: no number goes to the update screen, an unverified number goes
     * to verification, and otherwise the confirmation dialog opens.
     */
    private void confirmPaymentButtonClick() {
        if (isMobileConsent && isTermsCheck) {

            // The user is fetched from the SDK on each press, so the check uses the current mobile
            // number and status.
            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    // Callbacks can arrive after the fragment is detached. The isAdded guard skips
                    // navigation and UI work in that case.
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > confirmPaymentButtonClick > getUserInfo > onSuccess");
                        mobileVerifiedStatus = user.getMobileStatus();
                        YuppLog.e(TAG, "mobileVerifiedStatus :: " + mobileVerifiedStatus);
                        YuppLog.e(TAG, "user.getMobile() :: " + user.getMobile());
                        // A null or empty number counts as missing and is checked before the
                        // verified status.
                        if (user.getMobile() == null || user.getMobile().isEmpty()) {
                            NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.UPDATE_MOBILE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                        } else if (mobileVerifiedStatus == 0) {
                            // A status of exactly 0 is treated as unverified. Any other value
                            // falls through to the charge confirmation.
                            NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.MOBILE_VERIFY, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
                        } else {
                            // The message joins currency and amount with a space. For example,
                            // currency "USD" and amount "25" give "You will be charged USD 25".
                            getPackageTransactionDetails("You will be charged " + mSonylivUpgradePackDetails.getCurrency() + " " + mSonylivUpgradePackDetails.getTransactionAmount());
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > confirmPaymentButtonClick > getUserInfo > onFailure");
                        // A failed lookup only resets the status. No dialog or navigation follows,
                        // so the press has no visible effect.
                        mobileVerifiedStatus = 0;
                    }
                }
            });


        } else
        {
            // Hides the parent progress bar before prompting for the missing consent.
            parentFragment.hideProgressBar();
            // Focus moves to the first unticked box, checking mobile consent before terms, so the
            // D-pad user lands on what still needs selecting.
            if (!isMobileConsent) {
                mobileconsent_chk.requestFocus();
            } else if (!isTermsCheck) {
                termsandcondtition_chk.requestFocus();
            }
            Toast.makeText(getActivity(), "please select the option to proceed", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Refreshes the displayed mobile number every time the fragment resumes, including after
     * returning from the update-mobile screen. The request is asynchronous, so calling super
     * afterwards does not change the result.
     */
    @Override
    public void onResume() {
        YuppLog.e(TAG, "OnRESUME:: ");
        YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (isAdded()) {
                    FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > onResume > getUserInfo > onSuccess");
                    YuppLog.e(TAG, "OnRESUME:: " + user.getMobile());
                    // Only a non-null number replaces the text. Otherwise the previously shown
                    // number stays.
                    if (null != user && null != user.getMobile()) {
                        mobile_num_txt.setText(user.getMobile());
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > onResume > getUserInfo > onFailure");
                }
            }
        });

        super.onResume();
    }

    /**
     * When the update-mobile flow returns with REQUEST_CODE_UPDATE_MOBILE, the number is fetched
     * again and shown. Other request codes only reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YuppLog.e(TAG, "#onActivityResult" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_UPDATE_MOBILE) {
            YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > onActivityResult > getUserInfo > onSuccess");
                        if (null != user && null != user.getMobile()) {
                            mobile_num_txt.setText(user.getMobile());
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > onActivityResult > getUserInfo > onFailure");
                    }
                }
            });

        }
    }

    /**
     * Binds all views, reads the partner code, finds the parent fragment, attaches listeners and
     * finally starts the details load. The load must be last, because its callback writes into the
     * views bound here.
     */
    public void intFragment(View view) {
        // Any exception from initBasicViews is printed and ignored, so the rest of the binding
        // still runs.
        try {
            initBasicViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        partnerCode = PreferenceUtils.instance(getActivity()).getStringPreference("partnercode");
        // The fragment in settings_child_fragment_container is cast to ParentLeftMenuFragment. A
        // different fragment there throws ClassCastException, and a missing one leaves
        // parentFragment null for the progress-bar calls.
        parentFragment = (ParentLeftMenuFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.settings_child_fragment_container);

        mNonOverlappingRelativeLayout = view.findViewById(R.id.upgardepack_layout);
        // Hidden until the details load succeeds, so no partly filled breakdown is visible.
        mNonOverlappingRelativeLayout.setVisibility(View.GONE);
        orderLinear_layout = view.findViewById(R.id.orderdetails_layout);
        // Makes the row focusable so D-pad navigation can land on it and trigger the focus
        // listener that highlights it.
        orderLinear_layout.setFocusable(true);
        orderLinear_layout.setOnFocusChangeListener(layoutFocusChangeListener);
        sonyupgradepack_desc_layout = view.findViewById(R.id.sonyupgradepack_desc);
        sonyupgradepack_desc_layout.setFocusable(true);
        sonyupgradepack_desc_layout.setOnFocusChangeListener(sonyupgradepack_desc_layout_focuschangelistner);
        upgardetxt = view.findViewById(R.id.upgardetxt);
        upgardepricetxt = view.findViewById(R.id.upgarde_pricetxt);
        paymentButton = view.findViewById(R.id.confirm_payment_btn);
        sonyliv_upgarde = view.findViewById(R.id.sonylivpackupgarde_txt);
        sonlivpack_name =  view.findViewById(R.id.sonylivupgardepackagename_txt);
        sonylivepack_price = view.findViewById(R.id.sonylivpackupgardeprice_txt);
        currentactive_package = view.findViewById(R.id.currentactivepackage_txt);
        currentactive_packname = view.findViewById(R.id.currentactivepackagename_txt);
        currentactivepack_price = view.findViewById(R.id.currentactivepackageprice_txt);
        proratedamount_txt = view.findViewById(R.id.proratedrefund_txt);
        refundamount_txt = view.findViewById(R.id.refundamount_txt);
        proratedamount_price = view.findViewById(R.id.refendamountprice_txt);
        specialdiscount_txt = view.findViewById(R.id.specialdiscount_txt);
        discountamount_txt = view.findViewById(R.id.discountamount_txt);
        discountamount_price = view.findViewById(R.id.discountamountprice_txt);
        upgardepack_desc = view.findViewById(R.id.upgardepack_decsription);
        upgardepack_tittle = view.findViewById(R.id.upgardepack_tittle);
        trans_amount_txt = view.findViewById(R.id.transactionamount_txt);
        trans_displayprice_txt = view.findViewById(R.id.transactionamountprice_txt);
        error_txt = view.findViewById(R.id.error_tittle);
        proratedrefund_layout = view.findViewById(R.id.proratedrefund_layout);
        specialdiscount_layout = view.findViewById(R.id.specialdiscount_layout);

        trasactionamount_layout = view.findViewById(R.id.total_transaction_layout);
        trasactionamount_layout.setFocusable(true);
        trasactionamount_layout.setOnFocusChangeListener(transctionfocuschangelistner);

        // Letter views for the total: new package, tax, refund, discount and balance, in that
        // order.
        newPackageMarker = view.findViewById(R.id.a);
        taxMarker = view.findViewById(R.id.b);
        refundMarker = view.findViewById(R.id.c);
        discountMarker = view.findViewById(R.id.d);
        balanceMarker = view.findViewById(R.id.e);
        totaltransaction_txt = view.findViewById(R.id.total_txt);
        // Sign views placed between the letters. Only the new-package one is set to "+", and the
        // others are set to "-" when their row exists.
        newPackageOperator = view.findViewById(R.id.atxt);
        refundOperator = view.findViewById(R.id.btxt);
        discountOperator =view.findViewById(R.id.ctxt);
        balanceOperator =view.findViewById(R.id.dtxt);

        // All letters start empty. The load callback fills only the rows the server returns.
        newPackageMarker.setText("");
        taxMarker.setText("");
        refundMarker.setText("");
        discountMarker.setText("");
        balanceMarker.setText("");

        phnochange_btn = view.findViewById(R.id.phonenumberbtn);
        mobile_num_txt = view.findViewById(R.id.mobile_num_txt);
        cardno_view_txt = view.findViewById(R.id.cardno_txt);

        phnochange_btn.setOnFocusChangeListener(mobilenochangefocusChangelistner);

        taxdetails_layout = view.findViewById(R.id.taxdetails_layout);
        tax_txt = view.findViewById(R.id.taxdetails_txt);
        tax_gst_txt = view.findViewById(R.id.taxdetails_gst_txt);
        tax_price_txt = view.findViewById(R.id.taxdetails_price_txt);

        currentlbal_Layout = view.findViewById(R.id.specialbalance_layout);
        currentbaltxt = view.findViewById(R.id.specialbal_txt);
        currentbaldestxt = view.findViewById(R.id.specialamountpack_txt);
        currentbalprice = view.findViewById(R.id.specialamountprice_txt);

        // Per-row letter labels. The load callback compares their padded text, such as " B ", to
        // decide the next row's letter.
        newpackage_txt_a = view.findViewById(R.id.newpackage_a_txt);
        taxdetails_txt_b = view.findViewById(R.id.taxdetails_b_txt);
        prorated_txt_c = view.findViewById(R.id.prorated_c_txt);
        specialdiscount_txt_d = view.findViewById(R.id.discount_d_txt);
        currentbal_txt_e=view.findViewById(R.id.special_e_txt);


        // Starts dim gray to match the unfocused state set by mobilenochangefocusChangelistner.
        phnochange_btn.setTextColor(ContextCompat.getColor(requireActivity(), R.color.us_dim_gray4));

        phnochange_btn.setOnClickListener(actionOnClickListener);

        // Shows the cached logged-in user's number right away. If there is no cached user, the
        // exception is printed and the text stays empty until the onResume refresh.
        try {
            mobile_num_txt.setText(YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser().getMobile());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mobileconsent_chk = view.findViewById(R.id.mobileconsent_chk_img);
        termsandcondtition_chk = view.findViewById(R.id.termsandcondtition_chk_img);

        terms_condition_hyper_link = view.findViewById(R.id.terms_condition_hyper_link);
        // Consumes D-pad right on the terms link by returning true, so focus cannot move right
        // from it. Both key-down and key-up of that key are consumed, and other keys return false
        // and keep their default handling.
        terms_condition_hyper_link.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                YuppLog.e(TAG, "keyCode :: " + keyCode);
                YuppLog.e(TAG, "event :: " + event);
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                return false;
            }
        });
        // Swaps the link's spans on each focus change so the underline follows focus.
        terms_condition_hyper_link.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                termsConditionURLFocused(hasFocus);
            }
        });
        // The click on the link goes to the shared listener, which opens the terms popup.
        terms_condition_hyper_link.setOnClickListener(actionOnClickListener);
        // Keeps isMobileConsent equal to the checkbox state. The payment gate reads the flag, not
        // the view.
        mobileconsent_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                YuppLog.e(TAG, "onCheckedChanged : mobile consent" + b);
                isMobileConsent = b;
            }
        });

        termsandcondtition_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                YuppLog.e(TAG, "onCheckedChanged : terms" + b);
                isTermsCheck = b;
            }
        });

        // Started last, after all views and listeners are bound.
        packUpgradeApiCall();


    }

    /**
     * Loads the upgrade details and renders the breakdown. Rows are lettered in order: new package
     * A, tax, refund, discount, customer balance. Each letter follows the rows before it that
     * exist. For example, with tax, refund, discount and balance all present, they get B, C, D and
     * E. Without tax, the refund, discount and balance rows get B, C and D. A second pass then
     * sets the unpadded total letters from the visibilities the first pass left.
     */
    private void packUpgradeApiCall() {
        YuppTVSDK.getInstance().getPaymentManager().sonyLiveUpgardePackageDetails(partnerCode,
                new PaymentManager.PaymentCallback<sonylivUpgradePackDetails>() {
                    @Override
                    public void onSuccess(sonylivUpgradePackDetails sonylivUpgradePackDetails) {
                        // Results that arrive after the fragment is detached are ignored, and no
                        // view is touched.
                        if (isAdded()) {
                            YuppLog.e(TAG, "sonylivUpgradePackDetails :success " + sonylivUpgradePackDetails.toString());
                            parentFragment.hideProgressBar();
                            // Stored before any view is filled, because the purchase and confirm
                            // paths later read it.
                            mSonylivUpgradePackDetails = sonylivUpgradePackDetails;
                            mNonOverlappingRelativeLayout.setVisibility(View.VISIBLE);
                            upgardepack_tittle.setText(sonylivUpgradePackDetails.getTitle());
                            upgardepack_desc.setText(sonylivUpgradePackDetails.getDescription());
                            // The new-package row is filled only when its price is non-null.
                            // Otherwise the A letter and the plus sign after it are hidden.
                            if (sonylivUpgradePackDetails.getNewPackageNameDetails().getNewPackagePrice() != null) {
                                packageTitle = sonylivUpgradePackDetails.getNewPackageNameDetails().getNewPackageName();
                                sonyliv_upgarde.setText("Scope Upgrade");
                                newpackage_txt_a.setText(" A ");
                                sonlivpack_name.setText(sonylivUpgradePackDetails.getNewPackageNameDetails().getNewPackageName());
                                sonylivepack_price.setText(sonylivUpgradePackDetails.getCurrency() + " "
                                        + sonylivUpgradePackDetails.getNewPackageNameDetails().getNewPackagePrice());
                                newPackageMarker.setText("A");
                                newPackageMarker.setVisibility(View.VISIBLE);
                            } else {
                                newPackageMarker.setVisibility(View.GONE);
                                newPackageOperator.setVisibility(View.GONE);

                            }

                            // Tax is shown only when tax details exist and the VAT text does not
                            // contain "0.00". The plus sign between A and B is turned on here.
                            if (sonylivUpgradePackDetails.getTaxDetails() != null &&
                                    !(sonylivUpgradePackDetails.getVat()).contains("0.00")) {
                                tax_txt.setText("Tax Details");
                                tax_gst_txt.setText(sonylivUpgradePackDetails.getTaxDetails().getTaxType() + " " +
                                        sonylivUpgradePackDetails.getTaxDetails().getTaxPercentage());
                                tax_price_txt.setText(sonylivUpgradePackDetails.getCurrency() + " " +
                                        sonylivUpgradePackDetails.getTaxDetails().getTaxAmount());
                                taxdetails_txt_b.setText(" B ");
                                taxMarker.setText(" B ");
                                newPackageOperator.setText("+");
                                newPackageOperator.setVisibility(View.VISIBLE);
                                taxMarker.setVisibility(View.VISIBLE);

                            } else {
                                // The B label is cleared when there is no tax. The refund branch
                                // compares this exact text to " B " to choose its own letter.
                                taxdetails_txt_b.setText("");
                                taxMarker.setVisibility(View.GONE);
                                newPackageOperator.setVisibility(View.GONE);
                                taxdetails_layout.setVisibility(View.GONE);

                            }
                            currentactive_package.setText("Current Active Package");
                            currentactive_packname.setText(sonylivUpgradePackDetails.getCurrentPackageDetails().getCurrentPackageName());
                            currentactivepack_price.setText(sonylivUpgradePackDetails.getCurrency() + " "
                                    + sonylivUpgradePackDetails.getCurrentPackageDetails().getCurrentPackagePrice());
                            // Refund is shown when the amount string is non-null and non-empty.
                            // Its letter is " C " after a tax row, otherwise " B ".
                            if (sonylivUpgradePackDetails.getRefundAmount() != null && sonylivUpgradePackDetails.getRefundAmount().length() != 0) {
                                proratedamount_txt.setText("Prorated Refund");
                                refundamount_txt.setText("Refund Amount");
                                proratedamount_price.setText(sonylivUpgradePackDetails.getCurrency() + " "
                                        + sonylivUpgradePackDetails.getRefundAmount());

                                if (taxdetails_txt_b.getText().equals(" B ")) {
                                    prorated_txt_c.setText(" C ");
                                    refundMarker.setText(" C ");
                                    refundOperator.setText("-");
                                    refundMarker.setVisibility(View.VISIBLE);
                                    refundOperator.setVisibility(View.VISIBLE);
                                } else {
                                    prorated_txt_c.setText(" B ");
                                    refundMarker.setText(" B ");
                                    refundOperator.setText("-");
                                    refundMarker.setVisibility(View.VISIBLE);
                                    refundOperator.setVisibility(View.VISIBLE);
                                }
                            } else {
                                proratedrefund_layout.setVisibility(View.GONE);
                                refundMarker.setVisibility(View.GONE);
                                refundOperator.setVisibility(View.GONE);
                            }


                            YuppLog.e(TAG, "taxdetails_txt_b  :: " + taxdetails_txt_b.getText().toString());
                            // Discount is lettered from the refund label: " C " when the refund
                            // label reads " B ", otherwise " D ". With tax and refund the refund
                            // is C, so the discount becomes D.
                            if (sonylivUpgradePackDetails.getDiscount() != null
                                    && sonylivUpgradePackDetails.getDiscount().length() != 0) {
                                specialdiscount_txt.setText("Special Discount");
                                discountamount_txt.setText("Discount Amount");
                                discountamount_price.setText(sonylivUpgradePackDetails.getCurrency() + " "
                                        + sonylivUpgradePackDetails.getDiscount());
                                YuppLog.e(TAG, "prorated_txt_c  :: " + prorated_txt_c.getText());
                                // Compares the refund row's label text. That label is set only in
                                // the refund branch above.
                                if (prorated_txt_c.getText().equals(" B ")) {
                                    specialdiscount_txt_d.setText(" C ");
                                    discountMarker.setText(" C ");
                                    discountOperator.setText("-");
                                    discountMarker.setVisibility(View.VISIBLE);
                                    discountOperator.setVisibility(View.VISIBLE);
                                    YuppLog.e(TAG, "Tetxview D :: "+discountOperator.getText());

                                } else {
                                    specialdiscount_txt_d.setText(" D ");
                                    discountMarker.setText(" D ");
                                    discountOperator.setText("-");
                                    discountMarker.setVisibility(View.VISIBLE);
                                    discountOperator.setVisibility(View.VISIBLE);

                                }
                                YuppLog.e(TAG, "specialdiscount_txt_d  :: " + specialdiscount_txt_d.getText());
                                YuppLog.e(TAG, "specialdiscount_txt_d  :: d" + discountMarker.getText());
                                YuppLog.e(TAG, "specialdiscount_txt_d  :: ct" + discountOperator.getText());

                            } else {
                                discountMarker.setVisibility(View.GONE);
                                discountOperator.setVisibility(View.GONE);
                                specialdiscount_layout.setVisibility(View.GONE);

                            }
                            YuppLog.e(TAG, "Tetxview D :: " + discountMarker.getText().toString());

                            // Balance letter: B when discount, refund and tax layouts are all
                            // GONE, C when only tax is visible, E when the discount label is " D
                            // ", otherwise D. Tracing tax plus refund plus discount: discount is
                            // D, so balance is E.
                            if (sonylivUpgradePackDetails.getCustomerBalance() != null &&
                                    sonylivUpgradePackDetails.getCustomerBalance().length() != 0) {
                                currentbaltxt.setText("Customer Balance");
                                currentbaldestxt.setText("");
                                currentbalprice.setText(sonylivUpgradePackDetails.getCurrency() + " "
                                        + sonylivUpgradePackDetails.getCustomerBalance());
                                if (specialdiscount_layout.getVisibility() == View.GONE &&
                                        proratedrefund_layout.getVisibility() == View.GONE &&
                                        taxdetails_layout.getVisibility() == View.GONE)
                                    currentbal_txt_e.setText(" B ");
                                else if (specialdiscount_layout.getVisibility() == View.GONE &&
                                        proratedrefund_layout.getVisibility() == View.GONE)
                                    currentbal_txt_e.setText(" C ");
                                else if (specialdiscount_txt_d.getText().equals(" D "))

                                    currentbal_txt_e.setText(" E ");
                                else
                                    currentbal_txt_e.setText(" D ");

                            } else {
                                // If the value is null or empty, set view visibility to GONE
                                balanceMarker.setVisibility(View.GONE);
                                discountOperator.setVisibility(View.GONE);
                                currentlbal_Layout.setVisibility(View.GONE);
                            }


// Check if the value is not null
                            if (sonylivUpgradePackDetails.getNewPackageNameDetails() != null &&
                                    sonylivUpgradePackDetails.getNewPackageNameDetails().getNewPackageName() != null) {
                                newPackageMarker.setText("A");

                                newPackageMarker.setVisibility(View.VISIBLE);

                            }

                            // Same tax condition as the first pass. It sets B and the plus sign on
                            // the total line.
                            if (sonylivUpgradePackDetails.getTaxDetails() != null && !(sonylivUpgradePackDetails.getVat()).contains("0.00")) {
                                taxMarker.setText("B");
                                taxMarker.setVisibility(View.VISIBLE);
                                newPackageOperator.setText("+");
                                newPackageOperator.setVisibility(View.VISIBLE);
                            }

                            // Refund takes C when the tax letter is visible, otherwise B.
                            if (sonylivUpgradePackDetails.getRefundAmount() != null && sonylivUpgradePackDetails.getRefundAmount().length() != 0) {
                                if (taxMarker.getVisibility() == View.VISIBLE) {
                                    refundMarker.setText("C");
                                    refundMarker.setVisibility(View.VISIBLE);
                                    refundOperator.setText("-");
                                    refundOperator.setVisibility(View.VISIBLE);
                                } else {
                                    refundMarker.setText("B");
                                    refundMarker.setVisibility(View.VISIBLE);
                                    refundOperator.setText("-");
                                    refundOperator.setVisibility(View.VISIBLE);
                                }
                            }

                            // Discount takes C only when the refund letter is visible and reads
                            // "B". In every other case, including no refund at all, it takes D.
                            if (sonylivUpgradePackDetails.getDiscount() != null && sonylivUpgradePackDetails.getDiscount().length() != 0) {
                                if (refundMarker.getVisibility() == View.VISIBLE && refundMarker.getText().equals("B")) {
                                    discountMarker.setText("C");
                                    discountMarker.setVisibility(View.VISIBLE);
                                    discountOperator.setText("-");
                                    discountOperator.setVisibility(View.VISIBLE);
                                } else {
                                    discountMarker.setText("D");
                                    discountMarker.setVisibility(View.VISIBLE);
                                    discountOperator.setText("-");
                                    discountOperator.setVisibility(View.VISIBLE);
                                }
                            }

                            // Uses the same layout-visibility rules as the first pass. The E case
                            // here reads the discount letter "D" instead of the padded row label.
                            if (sonylivUpgradePackDetails.getCustomerBalance() != null && sonylivUpgradePackDetails.getCustomerBalance().length() != 0) {
                                if(specialdiscount_layout.getVisibility() == View.GONE && proratedrefund_layout.getVisibility() == View.GONE
                                        && taxdetails_layout.getVisibility()== View.GONE)
                                {
                                    balanceMarker.setText("B");
                                    balanceOperator.setText("-");
                                    balanceOperator.setVisibility(View.VISIBLE);
                                    balanceMarker.setVisibility(View.VISIBLE);
                                } else if (specialdiscount_layout.getVisibility() == View.GONE && proratedrefund_layout.getVisibility() == View.GONE) {
                                    balanceMarker.setText("C");
                                    balanceOperator.setText("-");
                                    balanceOperator.setVisibility(View.VISIBLE);
                                    balanceMarker.setVisibility(View.VISIBLE);
                                } else if (discountMarker.getVisibility() == View.VISIBLE && discountMarker.getText().equals("D")) {
                                    balanceMarker.setText("E");
                                    balanceOperator.setText("-");
                                    balanceOperator.setVisibility(View.VISIBLE);
                                    balanceMarker.setVisibility(View.VISIBLE);
                                }else {
                                    balanceMarker.setText("D");
                                    balanceOperator.setText("-");
                                    balanceOperator.setVisibility(View.VISIBLE);
                                    balanceMarker.setVisibility(View.VISIBLE);
                                }
                            }
                            // The total line always shows the server's transaction amount, not a
                            // sum computed from the rows.
                            trans_amount_txt.setText("Your Transaction Amount");
                            totaltransaction_txt.setText("Total = ");
                            trans_displayprice_txt.setText(sonylivUpgradePackDetails.getCurrency() + " "
                                    + sonylivUpgradePackDetails.getTransactionAmount());
                            // The button label shows the amount without the currency.
                            paymentButton.setText("Confirm Payment of " + sonylivUpgradePackDetails.getTransactionAmount());
                            paymentButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.us_dim_gray4));
                            // The focus highlight and, below, the click listener are attached only
                            // on success. The payment button therefore cannot start a purchase
                            // before the details exist.
                            paymentButton.setOnFocusChangeListener(onFocusChangeListener);
                            // The saved-card message ends with the card's last four digits from
                            // the details.
                            cardno_view_txt.setText(getResources().getString(R.string.once_you_confirm_we_will_charge_your_card_ending_with)
                                    + " " + sonylivUpgradePackDetails.getLastFour());
                            paymentButton.setOnClickListener(actionOnClickListener);
                        }

                    }

                    @Override
                    public void onFailure(Error error) {
                        // On failure the content layout stays hidden and only the error text
                        // appears. The payment button never gets its click listener.
                        if (isAdded()) {
                            parentFragment.hideProgressBar();
                            error_txt.setText(error.getMessage());
                            error_txt.setVisibility(View.VISIBLE);
                            YuppLog.e("", "sonylivUpgradePackDetails :error" + error.toString());
                        }

                    }
                });

    }

    /**
     * Polls the status of transactionId on the main-looper handler, once right away and then every
     * 10 seconds while the status stays in a retry branch. A 60-second countdown runs alongside.
     * When it finishes first, it stops polling and shows a timeout failure. With instant
     * responses, roughly six polls fit inside the window.
     */
    private void getTransactionStatus() {
        // 60000 ms total with 1000 ms ticks. The ticks only log, and the timeout work happens in
        // onFinish.
        CountDownTimer transactionTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                YuppLog.e(TAG, "#transactionTimer::" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // On timeout the queued poll is removed and the progress dialog dismissed before
                // the user lookup. Both lookup outcomes show the same timeout popup, so the lookup
                // result does not change what the user sees.
                transactionHandler.removeCallbacks(transactionStatusRunnable);
                dialogFragment.dismiss();
                YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (isAdded()) {
                            FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > getTransactionStatus > getUserInfo > onSuccess");
                            showProgress(false);
                            HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                            stringStringHashMap1.put("dialog_key_message", getString(R.string.error_payment_time_out));
                            transactionFailurPopup(stringStringHashMap1);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (isAdded()) {
                            FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > getTransactionStatus > getUserInfo > onFailure");
                            showProgress(false);
                            HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                            stringStringHashMap1.put("dialog_key_message", getString(R.string.error_payment_time_out));
                            transactionFailurPopup(stringStringHashMap1);
                        }
                    }
                });
            }
        };

        // The countdown starts before the first poll is posted, so the 60 seconds include the
        // first request.
        transactionTimer.start();
        // The runnable re-posts itself from its own callback, which makes the poll loop. Local
        // transactionTimer is captured so each branch can cancel it.
        transactionStatusRunnable = new Runnable() {
            @Override
            public void run() {
                YuppTVSDK.getInstance().getPaymentManager().getTransactionStatus_upgradePack(transactionId, new PaymentManager.PaymentCallback<SonylivUpgradePackTransaction>() {
                    @Override
                    public void onSuccess(SonylivUpgradePackTransaction transactionResponse) {
                        if (isAdded()) {
                            String statusCode = transactionResponse.getStatus();
                            // Statuses are checked in order: contains "B", then "A", then "D". A
                            // status containing several of these letters takes the first match.
                            // "B" and any unmatched status both retry after 10 seconds.
                            if (statusCode.contains("B")) {
                                // Removing before posting keeps at most one poll queued on the
                                // handler.
                                transactionHandler.removeCallbacks(transactionStatusRunnable);
                                transactionHandler.postDelayed(transactionStatusRunnable, 10000L);
                            } else if (statusCode.contains("A")) {
                                showProgress(false);
                                transactionTimer.cancel();
                                transactionHandler.removeCallbacks(transactionStatusRunnable);
                                dialogFragment.dismiss();
                                YuppTVSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                                    @Override
                                    public void onSuccess(User user) {
                                        if (isAdded()) {
                                            FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > transactionStatusRunnable > getUserInfo > onSuccess");
                                            transactionSuccessPopUp(transactionResponse);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        if (isAdded()) {
                                            FirebaseCrashlytics.getInstance().log("SonyLivUpgradePackagesFragment > transactionStatusRunnable > getUserInfo > onFailure");
                                            showProgress(false);
                                            transactionSuccessPopUp(transactionResponse);
                                        }
                                    }
                                });
                            } else if (statusCode.contains("D")) {
                                transactionTimer.cancel();
                                transactionHandler.removeCallbacks(transactionStatusRunnable);
                                dialogFragment.dismiss();
                                HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                                stringStringHashMap1.put("dialog_key_message", transactionResponse.getStatusMessage());
                                showProgress(false);
                                transactionFailurPopup(stringStringHashMap1);
                            } else {
                                transactionHandler.removeCallbacks(transactionStatusRunnable);
                                transactionHandler.postDelayed(transactionStatusRunnable, 10000L);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Error error) {
                        if (isAdded()) {
                            YuppLog.e("transaction API ", "error failure : " + error.getMessage());
                            showProgress(false);
                            transactionTimer.cancel();
                            transactionHandler.removeCallbacks(transactionStatusRunnable);
                            HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                            stringStringHashMap1.put("dialog_key_message", error.getMessage());
                            transactionFailurPopup(stringStringHashMap1);
                        }
                    }
                });
            }
        };
        // The first poll is posted with no delay. Later polls come only from the re-posts inside
        // the callback.
        transactionHandler.post(transactionStatusRunnable);
    }


    /**
     * Shows the purchase confirmation dialog with the given charge message. Only a button whose
     * tag matches the confirm label, ignoring case, starts proceedToPackPurchase.
     */
    private void getPackageTransactionDetails(String messageToDisplay) {

        HashMap<String, String> messageBundle = new HashMap<>();
        messageBundle.put("dialog_key_payment_heading", "Purchase confirmation");
        messageBundle.put("dialog_key_message", messageToDisplay);
        messageBundle.put("dialog_key_action_label", getString(R.string.action_confirm));
        // The cancelable flag is passed as the string "true" inside the message bundle.
        messageBundle.put("dialog_key_set_cancelable", "true");
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_ITEM_PAYMENT_MESSAGE, messageBundle, new DialogListener() {
            @Override
            public void onButtonClicked(Button button) {

                // Other buttons, and dismissing the dialog, do nothing, so no purchase is made.
                if (button.getTag().toString().equalsIgnoreCase(getString(R.string.action_confirm))) {

                    proceedToPackPurchase();
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Hides the parent progress bar and shows a failure popup with the bundle's message. Used by
     * the timeout, declined-status and request-failure paths.
     */
    private void transactionFailurPopup(HashMap<String, String> messageBundle) {
        parentFragment.hideProgressBar();
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, messageBundle, null);
    }

    /**
     * Shows the activation dialog with the new package name as heading and its validity dates.
     * Closing it either way sends the user home and finishes the activity.
     */
    private void transactionSuccessPopUp(SonylivUpgradePackTransaction successResponse) {
        YuppLog.e(TAG, "transactionSuccessPopUp :: " + successResponse.getStatusMessage());
        showProgress(false);
        parentFragment.hideProgressBar();
        HashMap<String, String> messageBundle = new HashMap<>();
        try {
            messageBundle.put("dialog_key_payment_heading", packageTitle);

            // Dates default to "0" and stay so when no package name matches. That string then
            // parses to the value 0.
            String startDate ="0", endDate="0";
            // Scans every returned package. Each one whose name contains packageTitle overwrites
            // the dates, so the last match wins.
            for (int size = 0; size < Objects.requireNonNull(successResponse.getPackages()).size(); size++) {

                if (Objects.requireNonNull(successResponse.getPackages().get(size).getPackageName()).contains(packageTitle))
                {
                    startDate = successResponse.getPackages().get(size).getStartDate();
                    endDate = successResponse.getPackages().get(size).getExpiryDate();
                }
            }
            // Dates are parsed as long values and formatted by DateUtils.getFullDate. A
            // non-numeric date throws NumberFormatException here.
            messageBundle.put("dialog_key_message", "Validity from " + DateUtils.getFullDate(Long.parseLong(startDate))
                    + " to " + DateUtils.getFullDate(Long.parseLong(endDate)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_PACKAGE_ACTIVATION_SUCCESS, messageBundle, new DialogListener() {
            @Override
            public void onButtonClicked(Button button) {
                // Only the button path sets the reload preference before going home. The dismiss
                // path goes home without it.
                PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_key_reload_data", true);
                NavigationUtils.navigateToHome(getActivity());
                requireActivity().finish();
            }

            @Override
            public void onDismiss() {
                NavigationUtils.navigateToHome(getActivity());
                requireActivity().finish();
            }
        });

    }


    /**
     * Removes any queued status poll so the runnable does not run after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        transactionHandler.removeCallbacks(transactionStatusRunnable);
        super.onDestroy();
    }


    /**
     * Highlights the description block on focus by switching title and description text between
     * white and dim gray.
     */
    View.OnFocusChangeListener sonyupgradepack_desc_layout_focuschangelistner = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                upgardepack_tittle.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.us_white));
                upgardepack_desc.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.us_white));
            } else {
                upgardepack_tittle.setTextColor(ContextCompat.getColor(getActivity(), R.color.us_dim_gray4));
                upgardepack_desc.setTextColor(ContextCompat.getColor(getActivity(), R.color.us_dim_gray4));
            }
        }
    };

    /**
     * Swaps the total row's background drawable between the focused grid-item style and the normal
     * row style.
     */
    View.OnFocusChangeListener transctionfocuschangelistner = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {

                trasactionamount_layout.setBackground(getResources().getDrawable(R.drawable.us_settings_vertical_grid_item_bg));

            } else {
                trasactionamount_layout.setBackground(getResources().getDrawable(R.drawable.updatepack_bg_layout));
            }
        }
    };
    /**
     * Highlights the order row on focus, switching its two texts to white and its background to
     * the focused drawable, and reverts them when focus leaves.
     */
    View.OnFocusChangeListener layoutFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                upgardetxt.setTextColor(ContextCompat.getColor(requireActivity(), R.color.us_white));
                upgardepricetxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.us_white));
                orderLinear_layout.setBackground(getResources().getDrawable(R.drawable.us_settings_vertical_grid_item_bg));

            } else {
                upgardetxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.us_dim_gray4));
                upgardepricetxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.us_dim_gray4));
                orderLinear_layout.setBackground(getResources().getDrawable(R.drawable.updatepack_bg_layout));

            }
        }
    };
    /**
     * Switches the payment button text between white on focus and dim gray otherwise. It is
     * attached only after the details load succeeds.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                paymentButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.us_white));

            } else {
                paymentButton.setTextColor(ContextCompat.getColor(requireActivity(), R.color.us_dim_gray4));

            }
        }
    };
    /**
     * Switches the change-number button text between white on focus and dim gray otherwise,
     * matching the initial gray set in intFragment.
     */
    View.OnFocusChangeListener mobilenochangefocusChangelistner = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                phnochange_btn.setTextColor(ContextCompat.getColor(requireActivity(), R.color.us_white));

            } else {
                phnochange_btn.setTextColor(ContextCompat.getColor(requireActivity(), R.color.us_dim_gray4));

            }
        }
    };

    /**
     * Row letter labels for the new package and the refund. The refund label's text decides the
     * discount letter in the first pass.
     */
    private TextView newpackage_txt_a;
    private TextView prorated_txt_c;

    /**
     * Row letter label for the customer balance. It receives B, C, D or E depending on which
     * earlier rows exist.
     */
    private TextView currentbal_txt_e;

    /**
     * Handler created with the looper of the thread that builds the fragment. Polls posted to it
     * run on that thread, so their UI updates happen there.
     */
    private Handler transactionHandler = new Handler();
    /**
     * Assigned in getTransactionStatus. It stays null until a purchase succeeds, and onDestroy
     * passes it to removeCallbacks either way.
     */
    private Runnable transactionStatusRunnable;
    /**
     * Sign views for the total: "+" after the new package and "-" before refund, discount and
     * balance.
     */
    private TextView newPackageOperator;
    private TextView refundOperator;
    private TextView discountOperator;
    private TextView balanceOperator;
    /**
     * Shows the "Total = " prefix once the details load succeeds.
     */
    private TextView totaltransaction_txt;
    /**
     * One click listener shared by the payment button, the change-number button and the terms
     * link, dispatched by view id. Other ids do nothing.
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.confirm_payment_btn) {
                confirmPaymentButtonClick();
            } else if (id == R.id.phonenumberbtn) {
                // Opens the update-mobile screen. When it returns, onActivityResult and onResume
                // refresh the displayed number.
                NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.UPDATE_MOBILE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT);
            } else if (id == R.id.terms_condition_hyper_link) {
                HashMap<String, String> messageBundle = new HashMap<>();
                // The terms popup's message is the terms URL string from resources, shown as text
                // with a close action.
                messageBundle.put("dialog_key_message", getString(R.string.term_condition_url));
                messageBundle.put("dialog_key_action_label", getString(R.string.action_close));
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, messageBundle, null);
            }
        }
    };

}
