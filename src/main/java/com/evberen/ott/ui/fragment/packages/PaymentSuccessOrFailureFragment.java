/*
 * Shows the outcome of an order by asking the SDK payment manager for its status. onCreateView
 * inflates the layout and wires the views. Each onResume reads an order ID from the
 * bundle_payment_status argument and calls checkOrderStatus. Its callback fills the title and
 * subtitle from the response and switches to a success layout (partner logos, start-watching
 * button) or a failure layout (message, retry button). The shared paymentSuccess flag decides
 * which views hideShowFragment reveals and which button requestFocusItems focuses. A failed status
 * request shows the base error layout, whose retry runs the check again.
 */
package com.evberen.ott.ui.fragment.packages;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.R;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;

import java.util.ArrayList;

public class PaymentSuccessOrFailureFragment extends BaseFragment implements View.OnClickListener,
        ErrorCallback {

    private FragmentActivity mActivity;
    private ImageView paymentStatusImage;
    private TextView title;
    private TextView subtitle;
    private RecyclerView partnerRecyclerView;
    private Button retryPaymentButton;
    private Button startWatchingButton;
    private TextView failureMessage;
    /**
     * Backing list read directly by the partner adapter; it is cleared and refilled in place on
     * success, and notifyDataSetChanged then makes the adapter show the new URLs.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private RequestManager mGlide;

    /**
     * Set from the order status response and applied to the image when the response arrives and
     * whenever initBasicPaymentSuccess runs, which happens in onCreateView and onRetryClicked.
     */
    private int statusImage;
    private MediaCatalogManager mMediaCatalogManager;
    private View view;
    /**
     * Empty until onResume reads it from the arguments; checkOrderStatus treats null or empty as
     * no order and only shows a toast.
     */
    private String orderID = "";
    /**
     * Set by the last status response: true for status S, false for a failure that carries msg3,
     * and left unchanged by any other response.
     */
    private boolean paymentSuccess = false;
    private boolean isRetryClicked = false;
    private OrderStatusResponse orderStatusResponse;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fl_payment_success, container, false);
        initBasicViews(view);
        // Progress shows while the views are wired and is turned off at the end of
        // initBasicPaymentSuccess, then shown again while the status request is in flight.
        showProgress(true);
        initBasicPaymentSuccess(view);
        return view;
    }

    /**
     * Called again on retry, so the Glide manager, view lookups and a new adapter are rebuilt each
     * time; every adapter reads the same imageUrls list, so logos already loaded survive the
     * rebuild.
     */
    private void initBasicPaymentSuccess(View view) {

        mGlide = Glide.with(getContext());
        mMediaCatalogManager = APIUtils.getOTTSdkInstance(mActivity).getMediaManager();
        paymentStatusImage = (ImageView) view.findViewById(R.id.success_failure_image);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.sub_title);
        failureMessage = (TextView) view.findViewById(R.id.failure_message);
        partnerRecyclerView = (RecyclerView) view.findViewById(R.id.partner_images_layout);
        // Partner logos scroll horizontally in a single row.
        partnerRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        retryPaymentButton = (Button) view.findViewById(R.id.retry_payment);
        startWatchingButton = (Button) view.findViewById(R.id.action_start_watching);

        //Adding the success or failure image to the ImageView
        mGlide.load(statusImage).into(paymentStatusImage);


        //Creating a simple class for recyclerView.Adapter
        PartnerImageAdapter partnerImageAdapter = new PartnerImageAdapter();
        partnerRecyclerView.setAdapter(partnerImageAdapter);
        // The list itself takes no focus, so D-pad focus stays on the action buttons.
        partnerRecyclerView.setFocusable(false);
        showProgress(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Retry just goes back through the host, which is cast to FragmentHelperActivity; start
        // watching returns RESULT_OK to whatever launched the host and closes it.
        if (id == R.id.retry_payment) {
            ((FragmentHelperActivity) mActivity).onBackPressed();
        } else if (id == R.id.action_start_watching) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * With isShow false every view is hidden. With true the shared views reappear plus only the
     * success or the failure set, chosen by paymentSuccess. Example: after a failed check,
     * hideShowFragment(true) shows the failure message and retry button and does not touch the
     * partner logos or the start-watching button.
     */
    public void hideShowFragment(boolean isShow) {
        if (isShow) {
            title.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
            paymentStatusImage.setVisibility(View.VISIBLE);
            if (paymentSuccess) {
                partnerRecyclerView.setVisibility(View.VISIBLE);
                startWatchingButton.setVisibility(View.VISIBLE);
            } else {
                failureMessage.setVisibility(View.VISIBLE);
                retryPaymentButton.setVisibility(View.VISIBLE);

            }
        } else {
            title.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            paymentStatusImage.setVisibility(View.GONE);
            partnerRecyclerView.setVisibility(View.GONE);
            startWatchingButton.setVisibility(View.GONE);
            failureMessage.setVisibility(View.GONE);
            retryPaymentButton.setVisibility(View.GONE);
        }

    }


    public void checkOrderStatus() {
        // An order ID is required; without one no request is made, and only a toast with the
        // subscribe-package message appears.
        if (orderID != null && orderID.length() != 0) {
            showProgress(true);
            APIUtils.getOTTSdkInstance(mActivity).getPaymentManager().getOrderStatus(orderID, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
                @Override
                public void onSuccess(OrderStatusResponse result) {
                    // The callback can arrive after the fragment is detached, so all UI work is
                    // skipped unless it is still added.
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("PaymentSuccessOrFailureFragment > checkOrderStatus > onSuccess");
                        showProgress(false);
                        if (result != null) {
                            // msg1 and msg2 replace the title and subtitle only when present, so a
                            // missing message keeps the text already shown.
                            if (result.getTargetParams() != null && result.getTargetParams().getMsg1() != null) {
                                title.setText(result.getTargetParams().getMsg1());
                            }
                            if (result.getTargetParams() != null && result.getTargetParams().getMsg2() != null) {
                                subtitle.setText(result.getTargetParams().getMsg2());
                            }
                            // Status S, compared case-insensitively so "s" also counts, marks
                            // success. Any other status is a failure, but the failure layout is
                            // only shown when msg3 is present.
                            if (result.getStatus() != null && result.getStatus().equalsIgnoreCase("S")) {
                                paymentSuccess = true;
                                statusImage = R.drawable.fl_ic_subscription_payment_succes_icon;
                                mGlide.load(statusImage).into(paymentStatusImage);
                                // Logos are refreshed only when the response carries an image
                                // list; a null list leaves any earlier logos in place.
                                if (result.getImages() != null) {
                                    imageUrls.clear();
                                    imageUrls.addAll(result.getImages());
                                    partnerRecyclerView.getAdapter().notifyDataSetChanged();
                                    partnerRecyclerView.setVisibility(View.VISIBLE);
                                }
                                startWatchingButton.setVisibility(View.VISIBLE);
                                startWatchingButton.requestFocus();
                                // Click listeners are attached only in these branches, so each
                                // button does nothing until a matching response has arrived.
                                startWatchingButton.setOnClickListener(PaymentSuccessOrFailureFragment.this);
                            } else {
                                if (result.getTargetParams() != null && result.getTargetParams().getMsg3() != null) {
                                    paymentSuccess = false;
                                    statusImage = R.drawable.fl_payment_fail_caution;
                                    mGlide.load(statusImage).into(paymentStatusImage);
                                    failureMessage.setText(result.getTargetParams().getMsg3());
                                    failureMessage.setVisibility(View.VISIBLE);
                                    retryPaymentButton.setVisibility(View.VISIBLE);
                                    retryPaymentButton.requestFocus();
                                    retryPaymentButton.setOnClickListener(PaymentSuccessOrFailureFragment.this);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (isAdded()) {
                        FirebaseCrashlytics.getInstance().log("PaymentSuccessOrFailureFragment > checkOrderStatus > onFailure");
                        showProgress(false);
                        // The toast appears only while the activity is still running; the error
                        // layout is shown either way, and passing this fragment as the
                        // ErrorCallback sends its retry to onRetryClicked.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            Toast.makeText(mActivity, "ERROR" + error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        showBaseErrorLayout(true, error.getMessage(), null, PaymentSuccessOrFailureFragment.this);
                    }
                }
            });
        } else {
            FirebaseCrashlytics.getInstance().log("PaymentSuccessOrFailureFragment > checkOrderStatus > orderID null");
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.fl_subscribe_package_watch_content), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Retry re-shows the views, rebuilds the adapter and requests the order status again.
     */
    @Override
    public void onRetryClicked() {
        hideShowFragment(true);
        initBasicPaymentSuccess(view);
        checkOrderStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen queries the order status again with
        // the same ID.
        Bundle lBundle = getArguments();
        if (lBundle != null && lBundle.containsKey("bundle_payment_status")) {
            if (lBundle.getString("bundle_payment_status") != null) {
                orderID = lBundle.getString("bundle_payment_status");
                checkOrderStatus();
            }
        }
    }

    @Override
    public void requestFocusItems() {
        // Until a success response arrives paymentSuccess is false, so focus goes to the retry
        // button.
        if (paymentSuccess) {
            startWatchingButton.requestFocus();
        } else {
            retryPaymentButton.requestFocus();
        }
    }

    //A simple adapter class for recyclerview
    private class PartnerImageAdapter extends RecyclerView.Adapter<PartnerImageAdapter.PartnerImageViewHolder> {

        @NonNull
        @Override
        public PartnerImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).
                    inflate(R.layout.fl_partner_image_view, parent, false);
            return new PartnerImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PartnerImageViewHolder imageViewHolder, int position) {
            // Binds each row to one URL loaded through Glide; positions come from getItemCount, so
            // they index within imageUrls.
            if (imageUrls != null) {
                mGlide.load(imageUrls.get(position)).into(imageViewHolder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        private final class PartnerImageViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            private PartnerImageViewHolder(View itemView) {
                super(itemView);
                // The row layout's root view is cast straight to ImageView, so
                // fl_partner_image_view must have an ImageView at its root.
                imageView = (ImageView) itemView;
            }
        }
    }
}
