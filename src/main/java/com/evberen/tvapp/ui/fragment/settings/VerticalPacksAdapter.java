/*
 * Binds a list of a user's active packages into focusable TV rows, one row per package, each
 * showing name, purchase date, type, status, next renew date and amount as text. The adapter
 * inflates each row and fills it from the list position. The view holder looks up the six text
 * views once and attaches a focus listener that switches every field between a focused and an
 * unfocused colour. Status colouring by value runs at bind time and again when focus leaves, and
 * only when Constants.isIndia() is true, so those two places must be kept in step.
 */
package com.evberen.tvapp.ui.fragment.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.androidtv.R;
import com.evberen.tvapp.util.Constants;
import com.evberen.yupptvsdk.model.UserAccountResponse;

import java.util.List;
import java.util.Objects;

public class VerticalPacksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference and read on every bind and by getItemCount; no notify call is made here,
     * so rows show the list as it stands when RecyclerView next binds.
     */
    private List<UserAccountResponse.ActivePackage> activePackages;

    public VerticalPacksAdapter(Context context,List<UserAccountResponse.ActivePackage> activePackages) {
        mContext = context;
        this.activePackages =activePackages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.us_pack_item, parent, false);
        return new VerticalPacksAdapter.VerticalPacksViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder creates only this holder type, whatever
        // viewType is.
        VerticalPacksAdapter.VerticalPacksViewHolder holder = (VerticalPacksAdapter.VerticalPacksViewHolder) viewHolder;
        holder.packName.setText(activePackages.get(position).getName());
        holder.purchaseDate.setText(activePackages.get(position).getPurchaseDate());
        holder.packType.setText(activePackages.get(position).getPackageType());

        // Status colouring by value applies only in India builds. "Active" gets the success colour
        // and "Expired" the expired colour. Any other status, including null (Objects.equals
        // accepts null), gets the colour of the row's other fields.
        String status = activePackages.get(position).getStatus();
        if (Constants.isIndia()) {
            if (Objects.equals(status, "Active")) {
                holder.status.setTextColor(ContextCompat.getColor(mContext, R.color.success));
            } else if (Objects.equals(status, "Expired")) {
                holder.status.setTextColor(ContextCompat.getColor(mContext, R.color.expired));
            } else {
                holder.status.setTextColor(holder.packName.getTextColors());
            }
        }
        // Text is set after colouring. Outside India builds the status colour is left as the row
        // already has it, from the layout or from the last focus change.
        holder.status.setText(status);

        holder.renewDate.setText(activePackages.get(position).getNextRenewDate());
        // Joining with an empty string passes the amount as text whatever its type; a bare int
        // would instead select the setText overload that takes a resource id.
        holder.amount.setText(""+activePackages.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw NullPointerException; an empty list shows no rows.
        return activePackages.size();
    }

    class VerticalPacksViewHolder extends RecyclerView.ViewHolder {
        private TextView packName, purchaseDate, packType, status, renewDate, amount;

        VerticalPacksViewHolder(View itemView) {
            super(itemView);
            packName = itemView.findViewById(R.id.pack_name);
            purchaseDate = itemView.findViewById(R.id.purchase_date);
            // These two ids come from the com.evberen.ott R class, not the androidtv one.
            // us_pack_item must contain views with those ids for the lookups to find them.
            packType = itemView.findViewById(com.evberen.ott.R.id.pack_type);
            status = itemView.findViewById(com.evberen.ott.R.id.status);
            renewDate = itemView.findViewById(R.id.renew_date);
            amount = itemView.findViewById(R.id.amount);
            // Only India builds centre the pack name; elsewhere its gravity comes from the layout.
            if (Constants.isIndia()){
                packName.setGravity(Gravity.CENTER);
            }


            // The row itself takes focus, so D-pad navigation lands on whole rows.
            // focusChangeListener is already assigned here because field initializers run after
            // super() and before the rest of the constructor body.
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(focusChangeListener);

        }

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On focus every field turns white. On focus loss every field turns dim gray, then
                // India builds recolour the status from its current text. Example: an India row
                // reading Active shows the success colour after bind, white while focused, and
                // success again when focus leaves. A row reading Pending stays dim gray after
                // focus leaves, unlike at bind time, where it took the pack name's colours.
                if (hasFocus){
                    packName.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    purchaseDate.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    packType.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    status.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    renewDate.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));
                    amount.setTextColor(ContextCompat.getColor(mContext,R.color.us_white));

                }else{
                    packName.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    purchaseDate.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    packType.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    renewDate.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    amount.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    status.setTextColor(ContextCompat.getColor(mContext,R.color.us_dim_gray4));
                    if (Constants.isIndia()){
                        if (Objects.equals(status.getText().toString(), "Active")){
                            status.setTextColor(ContextCompat.getColor(mContext, R.color.success));
                        } else if (Objects.equals(status.getText().toString(), "Expired")) {
                            status.setTextColor(ContextCompat.getColor(mContext, R.color.expired));
                        }

                    }
                }
            }
        };
    }
}
