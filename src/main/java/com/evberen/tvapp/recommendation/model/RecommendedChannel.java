package com.evberen.tvapp.recommendation.model;

/**
 * The app's preview channel on the TV home screen (a "subscription"). channelId is the id the TV
 * provider gave the channel, 0 until it is created there.
 */
public class RecommendedChannel {

    private String name;
    private String description;
    private String appLinkIntentUri;
    private int channelLogo;
    private long channelId;

    public static RecommendedChannel createRecommendedChannel(String name, String description,
                                                              String appLinkIntentUri, int channelLogo) {
        RecommendedChannel channel = new RecommendedChannel();
        channel.name = name;
        channel.description = description;
        channel.appLinkIntentUri = appLinkIntentUri;
        channel.channelLogo = channelLogo;
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAppLinkIntentUri() {
        return appLinkIntentUri;
    }

    /** A drawable resource id. */
    public int getChannelLogo() {
        return channelLogo;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
}
