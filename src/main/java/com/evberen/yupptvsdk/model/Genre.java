/*
 * Holds one genre as Gson binds it from JSON: a name and code, several image URLs and a card
 * background colour stored as an int. Fields and accessors are declared in mixed order, but Gson
 * binds each field by its @SerializedName key, not by where it sits.
 */
package com.evberen.yupptvsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Genre {

@SerializedName("name")
@Expose
private String name;
@SerializedName("selectedHdImage")
@Expose
private String selectedHdImage;
@SerializedName("code")
@Expose
private String code;
@SerializedName("backGroundImageUrl")
@Expose
private String backGroundImageUrl;
@SerializedName("hdImage")
@Expose
private String hdImage;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Declared after its accessors; Java lets a method body use a field declared later in the
     * class, so this order has no effect.
     */
    @SerializedName("imageUrl")
@Expose
private String imageUrl;

    public int getCardBackgroundColor() {
        return cardBackgroundColor;
    }

    public void setCardBackgroundColor(int cardBackgroundColor) {
        this.cardBackgroundColor = cardBackgroundColor;
    }

    /**
     * Needs a JSON number under this key. Gson leaves the field at 0 when the key is absent.
     */
    @SerializedName("cardBackgroundColor")
@Expose
private int cardBackgroundColor;

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public String getSelectedHdImage() {
return selectedHdImage;
}

public void setSelectedHdImage(String selectedHdImage) {
this.selectedHdImage = selectedHdImage;
}

public String getCode() {
return code;
}

public void setCode(String code) {
this.code = code;
}

public String getBackGroundImageUrl() {
return backGroundImageUrl;
}

public void setBackGroundImageUrl(String backGroundImageUrl) {
this.backGroundImageUrl = backGroundImageUrl;
}

public String getHdImage() {
return hdImage;
}

public void setHdImage(String hdImage) {
this.hdImage = hdImage;
}

}
