/*
 * Binds a list of a user's orders into focusable rows showing date, currency with price, order id,
 * package name, payment mode and a status. Each bind formats the order date and fills the text
 * fields from the list position. The view holder's focus listener switches the fields between
 * white when focused and dim gray when not. The status is always the fixed word Success in the
 * success colour, whatever the order holds, and only focus turns it white.
 */
package com.evberen.tvapp.ui.fragment.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.androidtv.R;
import com.evberen.yupptvsdk.model.UserTransactionResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VerticalTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Kept by reference and read on each bind; no notify calls are made here.
     */
    private List<UserTransactionResponse.Order> orders;

    public VerticalTransactionsAdapter(Context context,List<UserTransactionResponse.Order> orders) {
        mContext = context;
        this.orders =orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fast_transaction_item, parent, false);
        return new VerticalTransactionsAdapter.VerticalPacksViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        VerticalTransactionsAdapter.VerticalPacksViewHolder holder = (VerticalTransactionsAdapter.VerticalPacksViewHolder) viewHolder;
        // Date(long) reads the order date as milliseconds since the epoch. The pattern below gives
        // a short month name, a two-digit day and a four-digit year, in the default locale and
        // time zone, since neither is passed.
        Date date=new Date(orders.get(position).getOrderDate());
        SimpleDateFormat df2 = new SimpleDateFormat("MMM dd, yyyy");
        String dateText = df2.format(date);
        holder.orderDate.setText(dateText);
        // Currency and price are joined by a single space; a null price or order id would make
        // toString throw NullPointerException.
        holder.price.setText(orders.get(position).getCurrency()+" "+orders.get(position).getPrice().toString());
        holder.orderId.setText(orders.get(position).getOrderId().toString());
        holder.packageName.setText(orders.get(position).getPackageName());

        holder.payMode.setText(orders.get(position).getPayMode());
        holder.status.setText("Success");

        // The status colour is reset on every bind because the focus listener may have left it
        // white.
        holder.status.setTextColor(ContextCompat.getColor(mContext, R.color.success));


    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    class VerticalPacksViewHolder extends RecyclerView.ViewHolder {
        private TextView orderDate, price, orderId, packageName, payMode, status;

        VerticalPacksViewHolder(View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.orderId);
            packageName = itemView.findViewById(R.id.packageName);
            orderDate = itemView.findViewById(R.id.paymentDate);
            payMode = itemView.findViewById(R.id.paymentMode);
            price = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(com.evberen.ott.R.id.status);
            // The row itself takes focus. The listener field is already assigned here because
            // field initializers run before the rest of the constructor body.
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(focusChangeListener);

        }

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus){
                    orderDate.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    packageName.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    orderId.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    price.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    payMode.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    status.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));

                }else{
                    orderDate.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    packageName.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    orderId.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    price.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    payMode.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    // Unlike the other fields, the status goes back to the success colour rather
                    // than gray, matching what bind gives it.
                    status.setTextColor(ContextCompat.getColor(mContext,R.color.success));
                }
            }
        };
    }
}
