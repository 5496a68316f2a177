/*
 * Stand-in for androidx.tvprovider's PreviewProgram (no registry serves androidx.tvprovider): a
 * preview program row built as ContentValues under the framework's TvContract.PreviewPrograms columns.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.media.tv.TvContract.PreviewPrograms;
import android.net.Uri;

/**
 * Collects a preview program's column values through the Builder, which copies them on build(),
 * and toContentValues() hands out a further copy, so neither later builder calls nor a caller's
 * edits change a built program.
 */
public final class PreviewProgram {

    private final ContentValues mValues;

    private PreviewProgram(ContentValues values) {
        mValues = values;
    }

    public ContentValues toContentValues() {
        return new ContentValues(mValues);
    }

    public static final class Builder {
        private final ContentValues mValues = new ContentValues();

        public Builder setChannelId(long channelId) {
            mValues.put(PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        public Builder setType(int type) {
            mValues.put(PreviewPrograms.COLUMN_TYPE, type);
            return this;
        }

        public Builder setTitle(String title) {
            mValues.put(PreviewPrograms.COLUMN_TITLE, title);
            return this;
        }

        public Builder setDescription(String description) {
            mValues.put(PreviewPrograms.COLUMN_SHORT_DESCRIPTION, description);
            return this;
        }

        public Builder setPosterArtUri(Uri posterArtUri) {
            mValues.put(PreviewPrograms.COLUMN_POSTER_ART_URI, posterArtUri == null ? null : posterArtUri.toString());
            return this;
        }

        public Builder setPosterArtAspectRatio(int ratio) {
            mValues.put(PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio);
            return this;
        }

        public Builder setReviewRating(String reviewRating) {
            mValues.put(PreviewPrograms.COLUMN_REVIEW_RATING, reviewRating);
            return this;
        }

        public Builder setIntentUri(Uri intentUri) {
            mValues.put(PreviewPrograms.COLUMN_INTENT_URI, intentUri == null ? null : intentUri.toString());
            return this;
        }

        public Builder setLive(boolean live) {
            mValues.put(PreviewPrograms.COLUMN_LIVE, live ? 1 : 0);
            return this;
        }

        public PreviewProgram build() {
            return new PreviewProgram(new ContentValues(mValues));
        }
    }
}
