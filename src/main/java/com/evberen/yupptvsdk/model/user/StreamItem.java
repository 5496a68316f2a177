/*
 * Read-only Gson target for a chid and chsurl pair; with no setters, only deserialization fills
 * them.
 */
package com.evberen.yupptvsdk.model.user;

import com.google.gson.annotations.SerializedName;

public class StreamItem {

    @SerializedName("chid")
    private String chid;
    @SerializedName("chsurl")
    private String chsurl;

    public String getChid() {
        return chid;
    }

    public String getChsurl() {
        return chsurl;
    }



}
