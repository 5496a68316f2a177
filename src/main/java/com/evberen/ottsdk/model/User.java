/*
 * Holds the user record Gson builds from the sign-in and user-info JSON, with nested types for the
 * user's packages, per-profile parental details, a partner image and two analytics strings. Each
 * field is bound to its JSON key by @SerializedName and marked @Expose, so it is kept even when
 * Gson is set to skip unexposed fields. There are no setters, so values come only from
 * deserialization. Callers read them through the getters, which return the stored references,
 * lists included.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user (sign-in answer and user info), stored as JSON by the PreferenceManager.
 */
public class User {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("externalUserId")
    @Expose
    private String externalUserId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A primitive, so an absent "status" key leaves 0, which cannot be told apart from a sent 0.
     * The boxed Integer fields instead stay null when their key is missing.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("authToken")
    @Expose
    private String authToken;
    @SerializedName("languages")
    @Expose
    private String languages;
    @SerializedName("allNetworks")
    @Expose
    private String allNetworks;
    @SerializedName("subscribedNetworks")
    @Expose
    private String subscribedNetworks;
    @SerializedName("userCategory")
    @Expose
    private Integer userCategory;
    /**
     * Also primitive: a missing key reads as false, the same as an explicit false.
     */
    @SerializedName("freetrialAvailed")
    @Expose
    private boolean freetrialAvailed;
    @SerializedName("profileId")
    @Expose
    private Integer profileId;
    /**
     * Null when the key is absent, not an empty list, so check before iterating.
     */
    @SerializedName("packages")
    @Expose
    private List<UserPackage> packages;
    @SerializedName("profileParentalDetails")
    @Expose
    private List<ProfileParentalDetails> profileParentalDetails;
    @SerializedName("partnerDetails")
    @Expose
    private PartnerDetails partnerDetails;
    @SerializedName("clevertap")
    @Expose
    private Clevertap clevertap;

    public Integer getUserId() {
        return userId;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getLanguages() {
        return languages;
    }

    public String getAllNetworks() {
        return allNetworks;
    }

    public String getSubscribedNetworks() {
        return subscribedNetworks;
    }

    public Integer getUserCategory() {
        return userCategory;
    }

    public boolean getFreetrialAvailed() {
        return freetrialAvailed;
    }

    public Integer getProfileId() {
        return profileId;
    }

    /**
     * Returns the live list held by this object, so adding or removing entries changes what later
     * callers see.
     */
    public List<UserPackage> getPackages() {
        return packages;
    }

    public List<ProfileParentalDetails> getProfileParentalDetails() {
        return profileParentalDetails;
    }

    public PartnerDetails getPartnerDetails() {
        return partnerDetails;
    }

    public Clevertap getClevertap() {
        return clevertap;
    }

    /**
     * A package as listed inside the user record. It is a distinct type from the payment models'
     * package classes, so values cannot be passed between them.
     */
    public static class UserPackage {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * A boxed Long, so the JSON number is kept as sent, and it is null when the key is
         * missing.
         */
        @SerializedName("effectiveFrom")
        @Expose
        private Long effectiveFrom;
        @SerializedName("expiryDate")
        @Expose
        private Long expiryDate;
        @SerializedName("recurrenceStatus")
        @Expose
        private String recurrenceStatus;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Long getEffectiveFrom() {
            return effectiveFrom;
        }

        public Long getExpiryDate() {
            return expiryDate;
        }

        public String getRecurrenceStatus() {
            return recurrenceStatus;
        }
    }

    public static class ProfileParentalDetails {

        @SerializedName("profileId")
        @Expose
        private Integer profileId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("langs")
        @Expose
        private String langs;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        /**
         * A boxed Boolean, so it has three states: true, false, or null when the key is absent.
         */
        @SerializedName("masterProfile")
        @Expose
        private Boolean masterProfile;

        public Integer getProfileId() {
            return profileId;
        }

        public String getName() {
            return name;
        }

        public String getLangs() {
            return langs;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Boolean getMasterProfile() {
            return masterProfile;
        }
    }

    public static class PartnerDetails {

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Gson fills both strings from the "clevertap" object. Either is null when its key is missing,
     * and the whole object is null when the user record has no such key.
     */
    public static class Clevertap {

        @SerializedName("customerType")
        @Expose
        private String customerType;
        @SerializedName("operatorName")
        @Expose
        private String operatorName;

        public String getCustomerType() {
            return customerType;
        }

        public String getOperatorName() {
            return operatorName;
        }
    }
}
