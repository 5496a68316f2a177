/*
 * Keeps the TV guide in a SQLite database of three tables, category, chanel and program, and
 * serves it through the ContentProvider calls. MATCHER maps each URI to one table, and table()
 * throws for any other URI. Channel queries read the chanel table joined with category. Every
 * write calls notifyChange on its URI, and query registers its cursor on the same URI, so open
 * cursors learn of changes. bulkInsert writes all of its rows in one transaction.
 */
package com.evberen.tvapp.epg.local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The TV guide provider behind {@link TvContract}: categories, channels and programmes in SQLite.
 * TvGuideSyncAdapter fills it from the server, MockDataService reads it for the guide.
 */
public class TvGuideProvider extends ContentProvider {

    private static final String DATABASE_NAME = "tvguide.db";
    private static final int DATABASE_VERSION = 1;

    private static final int CATEGORY = 1;
    private static final int CHANNEL = 2;
    private static final int PROGRAM = 3;
    /**
     * No pattern takes an id, so a URI with an id appended, such as the one insert returns, has no
     * match.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(TvContract.CONTENT_AUTHORITY, TvContract.CategoryEntry.TABLE_NAME, CATEGORY);
        MATCHER.addURI(TvContract.CONTENT_AUTHORITY, TvContract.ChannelEntry.TABLE_NAME, CHANNEL);
        MATCHER.addURI(TvContract.CONTENT_AUTHORITY, TvContract.ProgramEntry.TABLE_NAME, PROGRAM);
    }

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the database. It is created or opened on the first
        // getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    /** The table a URI names; channels are read joined with their category. */
    private static String table(Uri uri, boolean forQuery) {
        switch (MATCHER.match(uri)) {
            case CATEGORY:
                return TvContract.CategoryEntry.TABLE_NAME;
            case CHANNEL:
                // The LEFT JOIN keeps channels that have no matching category, with null category
                // columns. Columns present in both tables, such as _id, category_id and picture,
                // must be named with their table, as in "category.title".
                return forQuery ? "chanel LEFT JOIN category ON chanel.category_id = category.category_id"
                        : TvContract.ChannelEntry.TABLE_NAME;
            case PROGRAM:
                return TvContract.ProgramEntry.TABLE_NAME;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mOpenHelper.getReadableDatabase()
                .query(table(uri, true), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For a program URI this gives "vnd.android.cursor.dir/com.evberen.androidtv.epg.program".
        return "vnd.android.cursor.dir/" + TvContract.CONTENT_AUTHORITY + "." + table(uri, false);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow throws SQLException on a constraint failure, for example a channel_id that
        // is already stored. bulkInsert replaces the clashing row instead.
        long id = mOpenHelper.getWritableDatabase().insertOrThrow(table(uri, false), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /** All rows in one transaction; a row with an existing key replaces it. */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String table = table(uri, false);
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                // CONFLICT_REPLACE deletes the row that clashes on a unique column (channel_id,
                // category_id or program _id) and inserts the new one. For example, two rows with
                // the same channel_id count 2 but leave one row. A row that fails with -1 is not
                // counted.
                if (db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    count++;
                }
            }
            // If an exception leaves the loop, this line is skipped and endTransaction rolls back
            // every row. notifyChange is then never reached.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table.
        int count = mOpenHelper.getWritableDatabase().delete(table(uri, false), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(table(uri, false), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER UNIQUE,"
                    + " title TEXT, picture TEXT)");
            db.execSQL("CREATE TABLE chanel (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER UNIQUE,"
                    + " name TEXT, picture TEXT, category_id INTEGER, favorite INTEGER NOT NULL DEFAULT 0, url TEXT)");
            // Program _id has no AUTOINCREMENT, because it holds the server's programme id
            // supplied in the values.
            db.execSQL("CREATE TABLE program (_id INTEGER PRIMARY KEY, channel_id INTEGER, date TEXT, time TEXT,"
                    + " starttime INTEGER, endtime INTEGER, title TEXT, description TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only one.
        }
    }
}
