/*
 * Shows a static contact-us layout inside the profile settings screen and, on each resume, tells
 * the parent FastSettingProfileFragment to hide its progress bar.
 */
package com.evberen.fastinterface

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.evberen.androidtv.R

class FastSettingsProfileContactUsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.us_fragment_contact_us, container, false)
    }

    override fun onResume() {
        super.onResume()
        // A missing or differently typed parent makes the cast throw, and the exception is
        // swallowed.
        try {
            (parentFragment as FastSettingProfileFragment).hideProgressBar()
        }catch (ex: Exception){}
    }


}
