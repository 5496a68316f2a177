package com.evberen.testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test helper (not a test): the system's TV provider (authority android.media.tv), which
 * Robolectric doesn't have, as far as apps reach it: channel and preview_program rows by table,
 * by id, and preview programs by ?channel=. A new channel is browsable, as the launcher shows the
 * app's first channel; logos are not kept (openFile refuses them).
 * Register it with Robolectric.setupContentProvider(TvProviderStandIn.class, TvContract.AUTHORITY).
 */
public class TvProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY, type TEXT, display_name TEXT, description TEXT,"
                + " app_link_intent_uri TEXT, browsable INTEGER NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE preview_program (_id INTEGER PRIMARY KEY, channel_id INTEGER, type INTEGER, title TEXT,"
                + " short_description TEXT, poster_art_uri TEXT, poster_art_aspect_ratio INTEGER, review_rating TEXT,"
                + " intent_uri TEXT, live INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** The selection narrowed to the row id or channel the URI names; its values are appended to args. */
    private static String where(Uri uri, String selection, String[][] args) {
        String column = uri.getPathSegments().size() > 1 ? "_id" : uri.getQueryParameter("channel") != null ? "channel_id" : null;
        if (column == null) {
            return selection;
        }
        String value = "_id".equals(column) ? uri.getLastPathSegment() : uri.getQueryParameter("channel");
        args[0] = DatabaseUtils.appendSelectionArgs(args[0], new String[]{value});
        return DatabaseUtils.concatenateWhere(selection, column + " = ?");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[][] args = {selectionArgs};
        String where = where(uri, selection, args);
        return db.query(table(uri), projection, where, args[0], null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[][] args = {selectionArgs};
        String where = where(uri, selection, args);
        return db.update(table(uri), values, where, args[0]);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[][] args = {selectionArgs};
        String where = where(uri, selection, args);
        return db.delete(table(uri), where, args[0]);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
