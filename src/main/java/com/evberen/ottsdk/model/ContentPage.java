/*
 * Holds one page response: page info, several typed lists such as banners, page data, events and
 * filters, a few single nested objects, an ad URL response and an error object. Gson fills it by
 * the JSON keys in @SerializedName. It is Parcelable, writing each member in a fixed order that
 * the parcel constructor reads back. Typed lists use writeTypedList with the element CREATOR,
 * while the untyped promoBanners list uses writeList.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.ads.AdUrlResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ContentPage implements Parcelable {

    /**
     * The JSON key is "info", but the getter is getPageInfo and the setter is setInfo.
     */
    @SerializedName("info")
    @Expose
    private PageInfo pageinfo;
    @SerializedName("banners")
    @Expose
    private List<Banner> banners = null;
    /**
     * The elements are untyped, so Gson fills them with plain maps, lists, strings, numbers or
     * booleans rather than model classes.
     */
    @SerializedName("promoBanners")
    @Expose
    private List<Object> promoBanners = null;
    @SerializedName("data")
    @Expose
    private List<PageData> pageData = null;
    @SerializedName("pageEventInfo")
    @Expose
    private List<PageEventInfo> pageEventInfo = null;
    @SerializedName("shareInfo")
    @Expose
    private ShareInfo shareInfo;

    @SerializedName("filters")
    @Expose
    private List<Filter> filters = null;

    @SerializedName("streamStatus")
    @Expose
    private StreamStatus streamStatus;

    @SerializedName("tabsInfo")
    @Expose
    private TabsInfo tabsInfo;

    @SerializedName("pageButtons")
    @Expose
    private PageButtons pageButtons;

    @SerializedName("adUrlResponse")
    @Expose
    private AdUrlResponse adUrlResponse;

    /**
     * The JSON key is "errorResponse". It maps to this Error field.
     */
    @SerializedName("errorResponse")
    @Expose
    private Error error;


    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public PageInfo getPageInfo() {
        return pageinfo;
    }

    public void setInfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Object> getPromoBanners() {
        return promoBanners;
    }

    public void setPromoBanners(List<Object> promoBanners) {
        this.promoBanners = promoBanners;
    }

    public List<PageData> getPageData() {
        return pageData;
    }

    public void setPageData(List<PageData> pageData) {
        this.pageData = pageData;
    }

    public List<PageEventInfo> getPageEventInfo() {
        return pageEventInfo;
    }

    public void setPageEventInfo(List<PageEventInfo> pageEventInfo) {
        this.pageEventInfo = pageEventInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public StreamStatus getStreamStatus() {
        return streamStatus;
    }

    public void setStreamStatus(StreamStatus streamStatus) {
        this.streamStatus = streamStatus;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public TabsInfo getTabsInfo() {
        return tabsInfo;
    }

    public void setTabsInfo(TabsInfo tabsInfo) {
        this.tabsInfo = tabsInfo;
    }

    public PageButtons getPageButtons() {
        return pageButtons;
    }

    public void setPageButtons(PageButtons pageButtons) {
        this.pageButtons = pageButtons;
    }

    public AdUrlResponse getAdUrlResponse() {
        return adUrlResponse;
    }

    public void setAdUrlResponse(AdUrlResponse adUrlResponse) {
        this.adUrlResponse = adUrlResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of the writes is the parcel format, and the parcel constructor mirrors it line by
     * line. writeTypedList stores elements without class names, so the reader must use the
     * matching element CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pageinfo, flags);
        // A null typed list is written as a count of -1, and createTypedArrayList then returns
        // null. So banners, pageData, pageEventInfo and filters keep null across a round trip.
        dest.writeTypedList(this.banners);
        // writeList passes each element to writeValue, so each element must be a type Parcel can
        // write, such as a string, a number or a map.
        dest.writeList(this.promoBanners);
        dest.writeTypedList(this.pageData);
        dest.writeTypedList(this.pageEventInfo);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeParcelable(this.streamStatus, flags);
        dest.writeTypedList(this.filters);
        dest.writeParcelable(this.tabsInfo, flags);
        dest.writeParcelable(this.pageButtons, flags);
        dest.writeParcelable(this.adUrlResponse, flags);
        dest.writeParcelable(this.error, flags);
    }

    public ContentPage() {
    }

    /**
     * Reads members in exactly the order writeToParcel wrote them. Nested objects are rebuilt
     * through their own CREATORs.
     */
    protected ContentPage(Parcel in) {
        this.pageinfo = in.readParcelable(PageInfo.class.getClassLoader());
        this.banners = in.createTypedArrayList(Banner.CREATOR);
        // promoBanners is created before readList, so it is never null after unparcelling, unlike
        // the typed lists above.
        this.promoBanners = new ArrayList<Object>();
        in.readList(this.promoBanners, Object.class.getClassLoader());
        this.pageData = in.createTypedArrayList(PageData.CREATOR);
        this.pageEventInfo = in.createTypedArrayList(PageEventInfo.CREATOR);
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.streamStatus = in.readParcelable(StreamStatus.class.getClassLoader());
        this.filters = in.createTypedArrayList(Filter.CREATOR);
        this.tabsInfo = in.readParcelable(TabsInfo.class.getClassLoader());
        this.pageButtons = in.readParcelable(PageButtons.class.getClassLoader());
        this.adUrlResponse = in.readParcelable(AdUrlResponse.class.getClassLoader());
        this.error = in.readParcelable(Error.class.getClassLoader());
    }

    /**
     * Parcel finds this static field by name to rebuild a ContentPage.
     */
    public static final Parcelable.Creator<ContentPage> CREATOR = new Parcelable.Creator<ContentPage>() {
        @Override
        public ContentPage createFromParcel(Parcel source) {
            return new ContentPage(source);
        }

        @Override
        public ContentPage[] newArray(int size) {
            return new ContentPage[size];
        }
    };
}
