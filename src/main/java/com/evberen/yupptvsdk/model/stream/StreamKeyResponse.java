/*
 * Gson-bound reply with a status, a data string and an optional terms block. Every field is boxed
 * or an object, so each reads null when its key is absent, and showTerms can be true, false or
 * null.
 */
package com.evberen.yupptvsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamKeyResponse {

    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("data")
    @Expose
    private String data;

    /**
     * A null here is distinct from false; unboxing it directly, as in if (getShowTerms()), throws
     * NullPointerException when the key was absent.
     */
    @SerializedName("showTerms")
    @Expose
    private Boolean showTerms;

    @SerializedName("terms")
    @Expose
    private Terms terms;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Boolean getShowTerms() {
        return showTerms;
    }

    public void setShowTerms(Boolean showTerms) {
        this.showTerms = showTerms;
    }

    public Terms getTerms() {
        return terms;
    }

    public void setTerms(Terms terms) {
        this.terms = terms;
    }

    /**
     * Terms block read from the "terms" key; description keeps each string in the order the JSON
     * array lists them, or is null if the key is absent.
     */
    public static class Terms {

        @SerializedName("header")
        @Expose
        private String header;

        @SerializedName("confirmText")
        @Expose
        private String confirmText;

        @SerializedName("buttonText")
        @Expose
        private String buttonText;

        @SerializedName("description")
        @Expose
        private List<String> description = null;

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getConfirmText() {
            return confirmText;
        }

        public void setConfirmText(String confirmText) {
            this.confirmText = confirmText;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this object.
         */
        public List<String> getDescription() {
            return description;
        }

        public void setDescription(List<String> description) {
            this.description = description;
        }
    }
}
