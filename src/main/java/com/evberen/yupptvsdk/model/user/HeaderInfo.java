/*
 * Holds four strings that Gson maps from the upper-case JSON keys MSISDN, OPERATOR, TIMESTAMP and
 * TOKEN. @SerializedName fixes those keys, so the lower-cased Java field names only shape the
 * getter and setter names.
 */
package com.evberen.yupptvsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HeaderInfo {
    @SerializedName("MSISDN")
    @Expose
    private String mSISDN;
    @SerializedName("OPERATOR")
    @Expose
    private String oPERATOR;
    @SerializedName("TIMESTAMP")
    @Expose
    private String tIMESTAMP;
    @SerializedName("TOKEN")
    @Expose
    private String tOKEN;

    public String getMSISDN() {
        return mSISDN;
    }

    public void setMSISDN(String mSISDN) {
        this.mSISDN = mSISDN;
    }

    public String getOPERATOR() {
        return oPERATOR;
    }

    public void setOPERATOR(String oPERATOR) {
        this.oPERATOR = oPERATOR;
    }

    public String getTIMESTAMP() {
        return tIMESTAMP;
    }

    public void setTIMESTAMP(String tIMESTAMP) {
        this.tIMESTAMP = tIMESTAMP;
    }

    public String getTOKEN() {
        return tOKEN;
    }

    public void setTOKEN(String tOKEN) {
        this.tOKEN = tOKEN;
    }
}
