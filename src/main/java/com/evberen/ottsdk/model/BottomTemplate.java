/*
 * Maps a bottom template's JSON: a code plus a list of rows. Each row has a data type and template
 * elements, and each element's code, subtype, data and target are plain strings. All classes are
 * read-only with getters only, and a list is null when its key is absent.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A bottom template (e.g. the TV guide's program actions): rows of elements.
 */
public class BottomTemplate {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("rows")
    @Expose
    private List<Row> rows;

    public String getCode() {
        return code;
    }

    public List<Row> getRows() {
        return rows;
    }

    /**
     * One entry of "rows"; its elements are listed under "templateElements".
     */
    public static class Row {

        @SerializedName("rowDataType")
        @Expose
        private String rowDataType;
        @SerializedName("templateElements")
        @Expose
        private List<TemplateElement> templateElements;

        public String getRowDataType() {
            return rowDataType;
        }

        public List<TemplateElement> getTemplateElements() {
            return templateElements;
        }
    }

    /**
     * Here target is a plain string, unlike the Target object on Banner.
     */
    public static class TemplateElement {

        @SerializedName("elementCode")
        @Expose
        private String elementCode;
        @SerializedName("elementSubtype")
        @Expose
        private String elementSubtype;
        @SerializedName("data")
        @Expose
        private String data;
        @SerializedName("target")
        @Expose
        private String target;

        public String getElementCode() {
            return elementCode;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }

        public String getData() {
            return data;
        }

        public String getTarget() {
            return target;
        }
    }
}
