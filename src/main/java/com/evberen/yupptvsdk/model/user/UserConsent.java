/*
 * Pairs a consent flag with the policy texts that go with it, both filled by Gson.
 */
package com.evberen.yupptvsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserConsent {
    /**
     * Primitive int, so a missing consented key leaves 0, which cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("consented")
    @Expose
    private int consented;
    @SerializedName("policiesInfo")
    @Expose
    private PoliciesInfo policiesInfo;

    public int getConsented() {
        return consented;
    }

    public void setConsented(int consented) {
        this.consented = consented;
    }

    public PoliciesInfo getPoliciesInfo() {
        return policiesInfo;
    }

    public void setPoliciesInfo(PoliciesInfo policiesInfo) {
        this.policiesInfo = policiesInfo;
    }
}
