/*
 * Stand-in for androidx.tvprovider's TvContractCompat (no registry serves androidx.tvprovider):
 * only the constants and URI builders the app uses, taken from the framework's TvContract.
 */
package androidx.tvprovider.media.tv;

import android.media.tv.TvContract;
import android.net.Uri;

/**
 * Every value here is read from the framework's TvContract, whose preview-program members exist
 * only from API 26; the androidx class declares its own copies.
 */
public final class TvContractCompat {

    public static final String EXTRA_CHANNEL_ID = TvContract.EXTRA_CHANNEL_ID;

    private TvContractCompat() {
    }

    public static Uri buildChannelUri(long channelId) {
        return TvContract.buildChannelUri(channelId);
    }

    public static Uri buildPreviewProgramUri(long previewProgramId) {
        return TvContract.buildPreviewProgramUri(previewProgramId);
    }

    public static Uri buildPreviewProgramsUriForChannel(long channelId) {
        return TvContract.buildPreviewProgramsUriForChannel(channelId);
    }

    public static final class Channels {
        public static final Uri CONTENT_URI = TvContract.Channels.CONTENT_URI;
        public static final String TYPE_PREVIEW = TvContract.Channels.TYPE_PREVIEW;

        private Channels() {
        }
    }

    public static final class PreviewPrograms {
        public static final Uri CONTENT_URI = TvContract.PreviewPrograms.CONTENT_URI;

        private PreviewPrograms() {
        }
    }

    public interface PreviewProgramColumns {
        int TYPE_MOVIE = TvContract.PreviewPrograms.TYPE_MOVIE;
        int TYPE_TV_SEASON = TvContract.PreviewPrograms.TYPE_TV_SEASON;
        int TYPE_TV_EPISODE = TvContract.PreviewPrograms.TYPE_TV_EPISODE;
        int TYPE_CLIP = TvContract.PreviewPrograms.TYPE_CLIP;
        int TYPE_CHANNEL = TvContract.PreviewPrograms.TYPE_CHANNEL;
        int ASPECT_RATIO_16_9 = TvContract.PreviewPrograms.ASPECT_RATIO_16_9;
    }
}
