/*
 * Gson model for a list of card input fields. Each field pairs a code with a FieldTypeInfo that
 * holds a maximum length and a regex. Values are stored as received, and nothing here applies the
 * regex or the length.
 */
package com.evberen.yupptvsdk.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardFieldsResponse {

    @SerializedName("fields")
    @Expose
    private List<Field> fields = null;

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    /**
     * One entry of "fields"; fieldTypeInfo is null when the nested object is missing.
     */
    public static class Field {

        @SerializedName("code")
        @Expose
        private String code;

        @SerializedName("fieldTypeInfo")
        @Expose
        private FieldTypeInfo fieldTypeInfo;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public FieldTypeInfo getFieldTypeInfo() {
            return fieldTypeInfo;
        }

        public void setFieldTypeInfo(FieldTypeInfo fieldTypeInfo) {
            this.fieldTypeInfo = fieldTypeInfo;
        }
    }

    public static class FieldTypeInfo {

        /**
         * Primitive int, so an absent key reads as 0.
         */
        @SerializedName("maxLength")
        @Expose
        private int maxLength;

        /**
         * Kept as raw text and not compiled here, so an invalid pattern only fails where a caller
         * compiles it.
         */
        @SerializedName("regex")
        @Expose
        private String regex;

        public int getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }

        public String getRegex() {
            return regex;
        }

        public void setRegex(String regex) {
            this.regex = regex;
        }
    }
}
