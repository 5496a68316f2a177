/*
 * Models a group of conditions with a title and an icon, read from JSON by Gson; each Condition
 * has its own title and a list of description lines. The getters and setters read and replace
 * fields without checks.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Term {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("icon")
    @Expose
    private String icon;

    /**
     * Null when the JSON has no conditions key, so callers must check before iterating.
     */
    @SerializedName("conditions")
    @Expose
    private List<Condition> conditions = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public static class Condition {

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * Holds one string per entry, in the order the JSON array gives them.
         */
        @SerializedName("description")
        @Expose
        private List<String> description = null;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getDescription() {
            return description;
        }

        public void setDescription(List<String> description) {
            this.description = description;
        }
    }
}
