/*
 * Gson maps only the "packages" list and, for each entry, only its id; other keys in the JSON are
 * ignored.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Packages that unlock a content.
 */
public class PackageInfo {

    @SerializedName("packages")
    @Expose
    private List<Package> packages;

    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Distinct from packagefeature.Package; only the id is bound.
     */
    public static class Package {

        @SerializedName("id")
        @Expose
        private Integer id;

        public Integer getId() {
            return id;
        }
    }
}
