package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Detail of one entity. DataHelper sets details to the model that entityType names (EPG, Channel,
 * Movie, TVShow, TVShowEpisodes, NetworkEntity or NetworkChannel).
 */
public class WrapperDetailResponse {

    @SerializedName("entityType")
    @Expose
    private String entityType;

    @SerializedName("isFavourite")
    @Expose
    private boolean isFavourite;

    @SerializedName("details")
    @Expose
    private Object details;

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public Object getDetails() {
        return details;
    }

    public void setDetails(Object details) {
        this.details = details;
    }
}
