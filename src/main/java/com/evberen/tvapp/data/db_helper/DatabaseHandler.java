/*
 * Keeps a short history of recently watched channels in a local SQLite table and returns it
 * filtered by the user's preferred languages. addRecentChannel removes an earlier row for the same
 * channel, trims the table when it already holds twelve or more rows, then inserts, so the newest
 * entry gets the highest id_auto. getAllRecentChannels reads matching rows back in reverse cursor
 * order as a comma-separated id string. Each public method opens the database and closes it before
 * returning.
 */
package com.evberen.tvapp.data.db_helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evberen.yupptvsdk.YuppTVSDK;

public class DatabaseHandler extends SQLiteOpenHelper {

    //Database version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "evberen_tvapp";
    private static final String TAG = DatabaseHandler.class.getSimpleName();

    // Table Names
    private static final String TABLE_RECENT_CHANNEL = "recent_channel";

    // Common column names
    private static final String KEY_ID_AUTO = "id_auto";

    // Recent Channel Table - column name
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_LANG_CODE = "lang_code";

    // Table Create Statements
    private static final String CREATE_TABLE_RECENT_CHANNEL = "CREATE TABLE "
            + TABLE_RECENT_CHANNEL + "(" + KEY_ID_AUTO
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_CHANNEL_ID + " INTEGER, "
            + KEY_LANG_CODE + " TEXT )";
    private Context mContext;
    private YuppTVSDK mYuppTVSDK;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext=context;
        mYuppTVSDK=YuppTVSDK.getInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_RECENT_CHANNEL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL(DROP_TABLE + TABLE_RECENT_CHANNEL);
        onCreate(db);
    }

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    // Add new recent channel
    public void addRecentChannel(int recent_channel, String lang_code) {
        // Removing the first earlier row for this channel moves a replayed channel to the newest
        // position instead of listing it twice.
        deleteExistingRecentChannel(recent_channel);
        // The check runs before the insert: with 12 rows one is removed and the insert restores
        // 12; with 11 nothing is removed and the insert makes 12, so the table stays at 12 rows or
        // fewer.
        if (getRecentChannelCount() > 11) {
            deleteLastRecentChannel();
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CHANNEL_ID, recent_channel);
        values.put(KEY_LANG_CODE, lang_code);
        // insert row
        db.insert(TABLE_RECENT_CHANNEL, null, values);
        db.close();
    }

    private void deleteLastRecentChannel(){
        SQLiteDatabase db =getReadableDatabase();
        // With no ORDER BY, the row removed is whichever one SQLite returns first, not one picked
        // by id.
        Cursor cursor=db.rawQuery("SELECT id_auto FROM recent_channel LIMIT 1",null);
        if (cursor.getCount() == 0){
            return;
        }
        cursor.moveToFirst();
        deleteRecentChannel(Integer.parseInt(cursor.getString(0)));
        cursor.close();
        db.close();
    }

    private void deleteExistingRecentChannel(int recent_channel){
        SQLiteDatabase db =getReadableDatabase();
        // A null column list selects every column, so column 0 is id_auto; only the first matching
        // row is deleted.
        Cursor cursor = db.query(TABLE_RECENT_CHANNEL, null, KEY_CHANNEL_ID+"=?",
                new String[]{String.valueOf(recent_channel)}, null, null,
                null, null);
        if (cursor.getCount() == 0){
            cursor.close();
            return;
        }
        cursor.moveToFirst();
        deleteRecentChannel(Integer.parseInt(cursor.getString(0)));
        cursor.close();
        db.close();
    }

    /*
    * Get all recent channels
    * */
    public String getAllRecentChannels() {
        // The result ends with a trailing comma, for example "42,17,"; an empty string means no
        // matching rows or a failure.
        String channelIds= "";
        try{
            String selectQuery = "SELECT  * FROM " + TABLE_RECENT_CHANNEL;
            String lang_list = mYuppTVSDK.getPreferenceManager().getPreferredLanguages();
            String[] lang_array = lang_list.split(",");

            // one bound placeholder per preferred language
            String lang_str = "";
            // One placeholder per split element: a preference of "te,hi" gives "?,?" with
            // arguments {"te","hi"}, keeping language values out of the SQL text.
            for (String aLang_array : lang_array) {
                lang_str = lang_str.length() > 0 ? lang_str + ",?" : "?";
            }

            String[] selectionArgs = null;
            if (lang_str.length() > 0) {
                selectQuery = "SELECT  * FROM " + TABLE_RECENT_CHANNEL + " WHERE " + KEY_LANG_CODE + " IN (" + lang_str + ")";
                selectionArgs = lang_array;
            }

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
            int size = cursor.getCount();
            if (size > 0) {
                // Walking from the last cursor position back to 0 reverses the cursor order, so
                // later-inserted rows come first when the cursor follows insertion order.
                int i = size-1;
                do {
                    cursor.moveToPosition(i);
                    channelIds += cursor.getString(1) + ",";
                } while (--i >= 0);
            }
            cursor.close();
            db.close();
        }
        catch(Exception e){
            // On any exception, the ids appended before it are still returned.
            e.printStackTrace();
        }
        return channelIds;
    }

    // Get recent channels count
    public int getRecentChannelCount() {
        String selectQuery = "SELECT * FROM " + TABLE_RECENT_CHANNEL;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    // Deleting a recent channel by id
    public void deleteRecentChannel(int channel_auto_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_RECENT_CHANNEL, KEY_ID_AUTO + " = ?",
                new String[]{String.valueOf(channel_auto_id)});
        db.close();
    }
}
