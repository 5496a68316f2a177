/*
 * Gson-mapped holder of four static page models. None of the nested types maps any field, so a
 * present key yields an empty object and an absent key yields null; only the key's presence can be
 * observed.
 */
package com.evberen.ottsdk.model.StaticContent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Static pages of the app.
 */
public class StaticContent {

    @SerializedName("waysToWatch")
    @Expose
    private WaysToWatch waysToWatch;
    @SerializedName("faq")
    @Expose
    private Faq faq;
    @SerializedName("termsAndConditions")
    @Expose
    private TermsAndConditions termsAndConditions;
    @SerializedName("contactUs")
    @Expose
    private ContactUs contactUs;

    public WaysToWatch getWaysToWatch() {
        return waysToWatch;
    }

    public Faq getFaq() {
        return faq;
    }

    public TermsAndConditions getTermsAndConditions() {
        return termsAndConditions;
    }

    public ContactUs getContactUs() {
        return contactUs;
    }
}
