/*
 * Maps an app configuration JSON payload onto Kotlin objects for Gson to fill. The root holds one
 * ClientConfigs object of client settings and a list of ContentPartner records. Each
 * @SerializedName binds a property to its exact JSON key, so a Kotlin property name can differ
 * from its key in casing or prefix without affecting parsing. Gson sets these fields by reflection
 * rather than through the constructor, so a key absent from the JSON leaves its field null even
 * though the Kotlin type is declared non-null.
 */
package com.evberen.yupptvsdk.model

import com.google.gson.annotations.SerializedName

/**
 * Root of the parsed response: the JSON object must hold the keys "clientConfigs" and
 * "contentPartners", and the Kotlin property names match those keys exactly.
 */
data class AppConfig(
    @SerializedName("clientConfigs")
    val clientConfigs: ClientConfigs,
    @SerializedName("contentPartners")
    val contentPartners: List<ContentPartner>
) {
    data class ClientConfigs(
        @SerializedName("DisplayPartnerLogoForChannel")
        val displayPartnerLogoForChannel: String,
        @SerializedName("DisplayPartnerLogoForEPG")
        val displayPartnerLogoForEPG: String,
        @SerializedName("DisplayPartnerLogoForEpisode")
        val displayPartnerLogoForEpisode: String,
        @SerializedName("DisplayPartnerLogoForMovie")
        val displayPartnerLogoForMovie: String,
        @SerializedName("DisplayPartnerLogoForTVShow")
        val displayPartnerLogoForTVShow: String,
        @SerializedName("IsChatEnabled")
        val isChatEnabled: String,
        @SerializedName("FireTVAPIDelayInMillis")
        val FireTVAPIDelayInMillis: Int,
        @SerializedName("FireTVLiveTVIntegrationCountries")
        val FireTVLiveTVIntegrationCountries: String,
        @SerializedName("UserFavouritesSections")
        val UserFavouritesSections: String,
        @SerializedName("WatchlistDisabledPartners")
        val WatchlistDisabledPartners: String,
        @SerializedName("FreeTVEnabledDevices")
        val FreeTVEnabledDevices: String,
        @SerializedName("GoToPremiumText")
        val GoToPremiumText: String,
        @SerializedName("ShowGoToPremiumInMenus")
        val ShowGoToPremiumInMenus: String,
        @SerializedName("ShowGoToPremiumInPlayer")
        val ShowGoToPremiumInPlayer: String,
        @SerializedName("DefaultPlayerChannelId")
        val DefaultPlayerChannelId: String,
        @SerializedName("LandingPage_Free_Text")
        val LandingPage_Free_Text: String,
        @SerializedName("LandingPage_Premium_Text")
        val LandingPage_Premium_Text: String,
        @SerializedName("LandingPage_Free_Button")
        val LandingPage_Free_Button: String,
        @SerializedName("LandingPage_Premium_Button")
        val LandingPage_Premium_Button: String,
        @SerializedName("launch_mode_india_firsttime")
        val launch_mode_india_firsttime: String,

        @SerializedName("launch_mode_international_firsttime")
        val launch_mode_international_firsttime: String,
        @SerializedName("launch_mode_india_subsequent")
        val launch_mode_india_subsequent: String,
        @SerializedName("launch_mode_international_subsequent")
        val launch_mode_international_subsequent: String,

        @SerializedName("fasttv_version_international")
        val fasttv_version_international: String,
        @SerializedName("fasttv_version_india")
        val fasttv_version_india: String,

        @SerializedName("LandingPage_ImageUrl")
        val landingPage_ImageUrl: String,

        @SerializedName("fasttv_yvs_sdk_enabled_devices_international")
        val fasttv_yvs_sdk_enabled_devices_international: String,
        @SerializedName("fasttv_yvs_sdk_enabled_devices_india")
        val fasttv_yvs_sdk_enabled_devices_india: String,

		@SerializedName("IsHPlayerEnabled")
		val IsHPlayerEnabled: String,
		@SerializedName("HStreamJsonURL")
		val HStreamJsonURL: String,
		@SerializedName("DevicesHStreamJsonURL")
		val DevicesHStreamJsonURL: String
    )

    /**
     * The flag-like fields (displayPlayerLogo, isActive, isDeeplinkPartner, isExternal,
     * isHLSSupported) are Int rather than Boolean, so the JSON must carry numbers for them, for
     * example 1 rather than true. excludedDeviceIds and packageIds stay as single Strings.
     */
    data class ContentPartner(
        @SerializedName("code")
        val code: String,
        @SerializedName("promoStreamUrl")
        val promoStreamUrl: String,
        @SerializedName("displayPlayerLogo")
        val displayPlayerLogo: Int,
        @SerializedName("excludedDeviceIds")
        val excludedDeviceIds: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("imageUrl")
        val imageUrl: String,
        @SerializedName("transparentImageUrl")
        val transparentImageUrl: String,
        @SerializedName("isActive")
        val isActive: Int,
        @SerializedName("isDeeplinkPartner")
        val isDeeplinkPartner: Int,
        @SerializedName(value = "isExternal")
        val isExternal: Int,
        @SerializedName(value = "isHLSSupported")
        val isHLSSupported: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("packageIds")
        val packageIds: String,
        @SerializedName("subscriptionMessage")
        val subscriptionMessage: String,
        @SerializedName("targetPage")
        val targetPage: String,
        @SerializedName("targetUrl")
        val targetUrl: String
    )
}
