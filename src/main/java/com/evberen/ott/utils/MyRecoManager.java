/*
 * Holds recommendation context shared across the app: an origin source plus carousel and content
 * positions and titles, set and read through plain accessors. getInstance lazily creates one
 * shared instance, though the public constructor also allows separate ones. Values are stored
 * without checks; positions start at -1 and titles and origin at an empty string until set.
 */
package com.evberen.ott.utils;

import com.evberen.ottsdk.OttSDK;

public class MyRecoManager {
    private static MyRecoManager __instance;
    private String ORIGIN_SOURCE="";
    private String ORIGIN_SOURCE_DEFAULT = "App Open";
    private int CAROUSEL_POSITION = -1;
    private String CAROUSEL_TITLE = "";
    private int CONTENT_POSITION = -1;
    private String CONTENT_TITLE = "";

    private OttSDK ottSDK;

    /**
     * Fetches the OttSDK singleton for this instance.
     */
    public MyRecoManager() {
        if (ottSDK == null)
            ottSDK = OttSDK.getInstance();
    }

    public static MyRecoManager getInstance() {
        if (__instance == null) {
            __instance = new MyRecoManager();
        }
        return  __instance;
    }
    public void setOriginSource(String origin_source){
        this.ORIGIN_SOURCE=origin_source;
    }

    public String getOriginSource(){
          return this.ORIGIN_SOURCE;
    }

    public int getCarouselPosition() {
        return CAROUSEL_POSITION;
    }

    public void setCarouselPosition(int carousel_position) {
        CAROUSEL_POSITION = carousel_position;
    }

    public int getContentPosition() {
        return CONTENT_POSITION;
    }

    public void setContentPosition(int content_position) {
        CONTENT_POSITION = content_position;
    }

    public String getCarouselTitle() {
        return CAROUSEL_TITLE;
    }

    public void setCarouselTitle(String carousel_title) {
        CAROUSEL_TITLE = carousel_title;
    }

    public String getContentTitle() {
        return CONTENT_TITLE;
    }

    public void setContentTitle(String content_title) {
        CONTENT_TITLE = content_title;
    }

}
