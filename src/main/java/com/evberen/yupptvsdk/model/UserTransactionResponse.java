/*
 * Models a user's order history, read from JSON by Gson as a list of Order records. Each record
 * has an id, a package name, an order date, a currency, a price and a payment mode. The fields are
 * only stored and returned, never checked or converted.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserTransactionResponse {

    @SerializedName("orders")
    @Expose
    private List<Order> orders = null;

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public static class Order {

        /**
         * A boxed Long, so it is null when the JSON has no orderId.
         */
        @SerializedName("orderId")
        @Expose
        private Long orderId;

        @SerializedName("packageName")
        @Expose
        private String packageName;

        /**
         * A primitive long, unlike orderId, so a missing value reads as 0 and not null.
         */
        @SerializedName("orderDate")
        @Expose
        private long orderDate;

        /**
         * Currency and price are kept apart; nothing here formats or converts the price.
         */
        @SerializedName("currency")
        @Expose
        private String currency;

        @SerializedName("price")
        @Expose
        private Double price;

        @SerializedName("payMode")
        @Expose
        private String payMode;

        public Long getOrderId() {
            return orderId;
        }

        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public long getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(long orderDate) {
            this.orderDate = orderDate;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }
    }
}
