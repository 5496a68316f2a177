/*
 * Shows a heading and a URL as plain text, both read from the fragment's arguments under
 * Constants.TITLE and Constants.KEY_URL.
 */
package com.evberen.tvapp.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.androidtv.R;
import com.evberen.tvapp.util.Constants;

public class StaticURLFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.us_fragment_static_url, container, false);
        TextView label = view.findViewById(R.id.fragment_heading);
        TextView staticURL = view.findViewById(R.id.url_link);

        Bundle arguments = getArguments();

        // Each key is optional; when one is absent, its TextView keeps whatever text the
        // us_fragment_static_url layout gives it.
        if(arguments.containsKey(Constants.TITLE)){
            label.setText(arguments.getString(Constants.TITLE));
        }
        
        if(arguments.containsKey(Constants.KEY_URL)){
            // The URL is set as ordinary text; nothing here makes it clickable.
            staticURL.setText(arguments.getString(Constants.KEY_URL));
        }

        return view;
    }
}
