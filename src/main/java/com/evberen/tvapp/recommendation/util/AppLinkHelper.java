package com.evberen.tvapp.recommendation.util;

import android.net.Uri;

import java.util.List;

/**
 * Builds and reads the app links of the home screen: a preview channel opens
 * evberenapplink://com.evberen.androidtv/browse/NAME, a preview program
 * evberenapplink://com.evberen.androidtv/playback/CHANNEL_ID/CONTENT_ID[/POSITION].
 * AppLinkActivity is the activity that these links open.
 */
public class AppLinkHelper {

    private static final String SCHEME = "evberenapplink";
    private static final String HOST = "com.evberen.androidtv";
    private static final String BROWSE = "browse";
    private static final String PLAYBACK = "playback";
    /** The position of a link that carries none: play from the start. */
    private static final long DEFAULT_POSITION = -1;

    public static Uri buildBrowseUri(String subscriptionName) {
        return new Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(BROWSE)
                .appendPath(subscriptionName).build();
    }

    public static Uri buildPlaybackUri(long channelId, long movieId) {
        return new Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(PLAYBACK)
                .appendPath(String.valueOf(channelId)).appendPath(String.valueOf(movieId)).build();
    }

    /**
     * The action named by the first path segment. A link of any other action gives an action of
     * that name, which AppLinkActivity rejects; a playback link without its ids throws.
     */
    public static AppLinkAction extractAction(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String action = segments.get(0);
        if (PLAYBACK.equals(action)) {
            long position = segments.size() > 3 ? Long.parseLong(segments.get(3)) : DEFAULT_POSITION;
            return new PlaybackAction(Long.parseLong(segments.get(1)), Long.parseLong(segments.get(2)), position);
        }
        if (BROWSE.equals(action)) {
            return new BrowseAction(segments.get(1));
        }
        return () -> action;
    }

    public interface AppLinkAction {
        String getAction();
    }

    public static class BrowseAction implements AppLinkAction {
        private final String subscriptionName;

        private BrowseAction(String subscriptionName) {
            this.subscriptionName = subscriptionName;
        }

        @Override
        public String getAction() {
            return BROWSE;
        }

        public String getSubscriptionName() {
            return subscriptionName;
        }
    }

    public static class PlaybackAction implements AppLinkAction {
        private final long channelId;
        private final long movieId;
        private final long position;

        private PlaybackAction(long channelId, long movieId, long position) {
            this.channelId = channelId;
            this.movieId = movieId;
            this.position = position;
        }

        @Override
        public String getAction() {
            return PLAYBACK;
        }

        public long getChannelId() {
            return channelId;
        }

        public long getMovieId() {
            return movieId;
        }

        public long getPosition() {
            return position;
        }
    }
}
