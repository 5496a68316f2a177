/*
 * Shows an info panel for the item being played, with a channel icon, a title, a subtitle and a
 * close button. The host activity is cast to FragmentHost in onCreate, and the close button calls
 * its exitPlayer. updateInfo posts its work to the UI thread and runs it only while the fragment
 * is added. It uses PlayerUtils to pull the image, name and subtitle from an untyped item.
 */
package com.evberen.tvapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.util.PlayerUtils;

public class InfoFragment extends Fragment implements View.OnClickListener {

    private AppCompatImageView icon_close;
    private ImageView channelIcon;
    private TextView title;
    private TextView subtitle;
    private FragmentHost fragmentHost;

    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so getValidActivity can return it; it is never cleared on detach, so isAdded is
        // what guards its use.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement FragmentHost, or this cast throws ClassCastException
        // when the fragment is created.
        this.fragmentHost = ((FragmentHost) this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no container's layout params are applied to the root view.
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.us_fragment_info, null);
        this.icon_close = view.findViewById(R.id.icon_close);
        this.channelIcon = view.findViewById(R.id.channel_icon);
        this.title = view.findViewById(R.id.program_title);
        this.subtitle = view.findViewById(R.id.program_subtitle);
        this.icon_close.setOnClickListener(this);
        // Swaps the close icon to its hover drawable while it holds focus, and back when focus
        // leaves.
        this.icon_close.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    icon_close.setImageResource(R.drawable.us_ic_close_hover);
                } else {
                    icon_close.setImageResource(R.drawable.us_ic_close);
                }
            }
        });
        return view;
    }

    public void onClick(View view) {
        if (view == this.icon_close) {
            this.fragmentHost.exitPlayer();
        }
    }

    public void updateInfo(final Object item) {
        if (getValidActivity() != null) {
            getValidActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the Runnable because the fragment can be removed
                    // between posting and running.
                    if (!isAdded()) {
                        return;
                    }
                    Glide.with(getActivity())
                            .load(PlayerUtils.getChannelImage(item))
                            .into(channelIcon);
                    title.setText(PlayerUtils.getPlayerShowName(item));
                    subtitle.setText(PlayerUtils.getPlayerSubtitle(item));
                }
            });

        }
    }

    /**
     * Returns the attached activity only while the fragment is added, and null otherwise, so
     * callers skip the update.
     */
    private Activity getValidActivity() {
        if (mActivity != null && this.isAdded()) {
            return mActivity;
        } else {
            return null;
        }
    }
}
