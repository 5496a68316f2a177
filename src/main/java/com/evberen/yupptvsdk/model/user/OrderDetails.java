/*
 * Gson-bound order record with one primitive long; a missing key leaves 0, and no unit is stated
 * here.
 */
package com.evberen.yupptvsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetails {

    @SerializedName("orderEffectiveTo")
    @Expose
    private long orderEffectiveTo;

    public long getOrderEffectiveTo() {
        return orderEffectiveTo;
    }

    public void setOrderEffectiveTo(long orderEffectiveTo) {
        this.orderEffectiveTo = orderEffectiveTo;
    }
}
