/*
 * Gson target holding three menu lists read from the "headerMenus", "bodyMenus" and "searchMenus"
 * keys, with plain getters and setters.
 */
package com.evberen.yupptvsdk.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuResponse {

    /**
     * Each list stays null when its key is absent, while an empty JSON array gives an empty list,
     * so callers must handle both cases.
     */
    @SerializedName("headerMenus")
    @Expose
    private List<Menu> headerMenus = null;
    @SerializedName("bodyMenus")
    @Expose
    private List<Menu> bodyMenus = null;
    @SerializedName("searchMenus")
    @Expose
    private List<Menu> searchMenus = null;

    public List<Menu> getHeaderMenus() {
        return headerMenus;
    }

    public void setHeaderMenus(List<Menu> headerMenus) {
        this.headerMenus = headerMenus;
    }

    public List<Menu> getBodyMenus() {
        return bodyMenus;
    }

    public void setBodyMenus(List<Menu> bodyMenus) {
        this.bodyMenus = bodyMenus;
    }

    public List<Menu> getSearchMenus() {
        return searchMenus;
    }

    public void setSearchMenus(List<Menu> searchMenus) {
        this.searchMenus = searchMenus;
    }

}
