/*
 * Binds a list of labels to reused rows. onCreateViewHolder inflates one row layout and
 * onBindViewHolder puts the label at that position into it. Each holder routes its own click back
 * through the adapter's listener, which may be set or replaced after rows exist.
 */
package com.evberen.fastinterface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.androidtv.R;

import java.util.List;

/**
 * The profile screen's menu (FastSettingProfileFragment): one focusable text row a menu item; a click reports the row's
 * position to the ItemClickListener.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so later changes to the caller's list appear only once the
     * adapter is notified of them.
     */
    private final List<String> mData;
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public MyRecyclerViewAdapter(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.fast_setting_profile_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Looked up once per holder and reused on every bind, so the row layout must contain a
         * view with id textview.
         */
        final AppCompatTextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
            // The whole row is clickable, not just its text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so setClickListener takes effect for rows
            // already shown. The position is read at click time too, so it follows moved rows.
            // With no listener set, a click does nothing.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
