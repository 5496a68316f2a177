/*
 * A Gson and Serializable model for one cast or crew entry: name, description and image URL. Each
 * field reads and writes the JSON key of the same name. @Expose matters only when Gson is set to
 * skip fields without it. Serializable lets an instance go into an Intent or Bundle.
 */
package com.evberen.tvapp.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CastCrewDetails implements Serializable {

    @SerializedName("castName")
    @Expose
    private String castName;
    @SerializedName("castDescription")
    @Expose
    private String castDescription;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getCastName() {
        return castName;
    }

    public void setCastName(String castName) {
        this.castName = castName;
    }

    public String getCastDescription() {
        return castDescription;
    }

    public void setCastDescription(String castDescription) {
        this.castDescription = castDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
