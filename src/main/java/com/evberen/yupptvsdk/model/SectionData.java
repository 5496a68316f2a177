/*
 * Gson-mapped section with string descriptors, two int counters and an untyped data list. The
 * element type of data is not fixed here, so whoever reads getData casts each element to the model
 * that matches dataType.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One section of a section-data response. DataHelper fills it field by field and picks the model
 * of the items in data from dataType.
 */
public class SectionData {

    @SerializedName("dataType")
    @Expose
    private String dataType;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("lang")
    @Expose
    private String lang;

    /**
     * Primitive int, so a missing key leaves 0, which cannot be told apart from a real zero; count
     * behaves the same way.
     */
    @SerializedName("lastIndex")
    @Expose
    private int lastIndex;

    @SerializedName("count")
    @Expose
    private int count;

    /**
     * Raw List: if Gson fills this field directly, it has no element type to go by, so JSON
     * objects arrive as Gson's own map type and numbers as Double, not as model objects.
     */
    @SerializedName("data")
    @Expose
    private List data = null;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
