/*
 * Activity that only shows its search layout, with no logic of its own beyond creating the view.
 */
package com.evberen.ott.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ott.R;

public class SearchableActivity  extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_activity_searchable);
    }
}
