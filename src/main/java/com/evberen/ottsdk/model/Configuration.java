/*
 * Holds the configuration that Gson builds from a JSON response: menus, resource profiles, two
 * config objects, display and content languages, and networks. It has no logic of its own; each
 * getter hands back the stored object or list as it is, and each setter replaces it.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evberen.ottsdk.model.user.ClientConfigs;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.model.user.DisplayLanguage;

import java.util.List;

public class Configuration {


    @SerializedName("menus")
    @Expose
    private List<Menu> menus = null;

    @SerializedName("resourceProfiles")
    @Expose
    private List<ResourceProfile> resourceProfiles = null;

    @SerializedName("clientConfigs")
    @Expose
    private ClientConfigs clientConfigs;

    @SerializedName("configs")
    @Expose
    private Configs configs;

    @SerializedName("displayLanguages")
    @Expose
    private List<DisplayLanguage> displayLanguages = null;

    @SerializedName("contentLanguages")
    @Expose
    private List<ContentLanguage> contentLanguages = null;

    @SerializedName("networks")
    @Expose
    private List<Networks> networks = null;

    public List<Networks> getNetworks() {
        return networks;
    }

    public void setNetworks(List<Networks> networks) {
        this.networks = networks;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    /**
     * getResourceProfile and getResourceProfiles, and their two setters, read and write the same
     * resourceProfiles field, so a value set through one pair is seen through the other.
     */
    public List<ResourceProfile> getResourceProfile() {
        return resourceProfiles;
    }

    public void setResourceProfile(List<ResourceProfile> resourceProfiles) {
        this.resourceProfiles = resourceProfiles;
    }

    public ClientConfigs getClientConfigs() {
        return clientConfigs;
    }

    public void setClientConfigs(ClientConfigs clientConfigs) {
        this.clientConfigs = clientConfigs;
    }

    public List<DisplayLanguage> getDisplayLanguages() {
        return displayLanguages;
    }

    public void setDisplayLanguages(List<DisplayLanguage> displayLanguages) {
        this.displayLanguages = displayLanguages;
    }

    public Configs getConfigs() {
        return configs;
    }

    public void setConfigs(Configs configs) {
        this.configs = configs;
    }

    public List<ContentLanguage> getContentLanguages() {
        return contentLanguages;
    }

    public void setContentLanguages(List<ContentLanguage> contentLanguages) {
        this.contentLanguages = contentLanguages;
    }



    public List<ResourceProfile> getResourceProfiles() {
        return resourceProfiles;
    }

    public void setResourceProfiles(List<ResourceProfile> resourceProfiles) {
        this.resourceProfiles = resourceProfiles;
    }


}
