package com.evberen.tvapp.epg.local;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The contract of the app's own TV guide provider ({@link TvGuideProvider}): its authority (the
 * value of R.string.content_authority, which the sync adapter syncs) and the URIs of its tables.
 * Column names are the ones TvGuideSyncAdapter writes and MockDataService reads.
 */
public class TvContract {

    /** Equal to R.string.content_authority; the manifest declares the provider under it. */
    public static final String CONTENT_AUTHORITY = "com.evberen.androidtv.epg";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final class CategoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "category";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
    }

    /** Rows are read joined with their category (column "category.title"). */
    public static final class ChannelEntry implements BaseColumns {
        public static final String TABLE_NAME = "chanel";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
    }

    /** The _id of a row is the server's programme id. */
    public static final class ProgramEntry implements BaseColumns {
        public static final String TABLE_NAME = "program";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
    }
}
