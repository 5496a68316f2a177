/*
 * Stores remote channel rows in one SQLite table managed through SQLiteOpenHelper, which creates
 * the table on first open and rebuilds it on a version change. Writers call insertRemoteChannel
 * once per row, and viewRemoteChannel reads every row back into RemoteChannel objects.
 * deleteAllRecords empties the table but keeps it, while dropTable removes it entirely, after
 * which reads return an empty list and inserts return -1 until onUpgrade recreates it.
 */
package com.evberen.ott.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.evberen.ottsdk.model.RemoteChannel

class DatabaseHandler(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    override fun onCreate(db: SQLiteDatabase?) {
        // key_Id is an INTEGER PRIMARY KEY, so SQLite assigns it because insertRemoteChannel never
        // supplies it; remoteChannelId is stored as TEXT although viewRemoteChannel reads it back
        // with getInt.
        val CREATE_SHOW_TABLE = ("CREATE TABLE "
                + TABLE_REMOTE_CHANNEL + "("
                + REMOTE_CHANNEL_KEY_ID + " INTEGER PRIMARY KEY,"
                + REMOTE_CHANNEL_NUMEBR_KEY_ID + " TEXT," +
                REMOTE_CHANNEL_KEY_TARGET_PATH + " TEXT,"
                + REMOTE_CHANNEL_KEY_CHANNEL_NAME + " TEXT)")

        db?.execSQL(CREATE_SHOW_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table with all its rows before recreating it, so raising
        // DATABASE_VERSION wipes stored channels.
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_REMOTE_CHANNEL")
        onCreate(db)
    }

    /**
     * onCreate does not run again for an existing database, so after this the table stays absent
     * until the next onUpgrade.
     */
    fun dropTable() {
        val db = this.writableDatabase
        val selectall = "DROP TABLE IF EXISTS $TABLE_REMOTE_CHANNEL"
        db.execSQL(selectall)
    }

    // Inserts a remote channel row into SQLite
    fun insertRemoteChannel(remoteChannel: RemoteChannel): Long {
        val db = this.writableDatabase
        val contentValues = ContentValues()
        contentValues.put(REMOTE_CHANNEL_NUMEBR_KEY_ID, remoteChannel.remoteChannelId)
        contentValues.put(REMOTE_CHANNEL_KEY_TARGET_PATH, remoteChannel.targetPath)
        contentValues.put(REMOTE_CHANNEL_KEY_CHANNEL_NAME, remoteChannel.channelName)

        // Inserting Row
        val success = db.insert(TABLE_REMOTE_CHANNEL, null, contentValues)
        db.close() // Closing database connection
        return success
    }

    // Deleting records
    fun deleteAllRecords() {
        val selectall = "delete from $TABLE_REMOTE_CHANNEL"
        val db = this.writableDatabase
        db.execSQL(selectall)

    }

    /**
     * An empty table yields an empty list because moveToFirst returns false and the loop never
     * runs.
     */
    fun viewRemoteChannel(): List<RemoteChannel> {
        val list: MutableList<RemoteChannel> = ArrayList()
        // Select All Query
        val selectQuery = "SELECT  * FROM $TABLE_REMOTE_CHANNEL"
        val db = this.readableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            // rawQuery throws when the table does not exist, for example after dropTable, and that
            // case becomes an empty list.
            return ArrayList()
        }
        // looping through all rows and adding to list
        if (cursor?.moveToFirst() == true) {
            do {
                // SQLite converts the stored TEXT to an integer here, so a non-numeric value such
                // as "abc" comes back as 0.
                val remoteChannelId: Int =
                    cursor.getInt(cursor.getColumnIndex(REMOTE_CHANNEL_NUMEBR_KEY_ID))
                val targetPath: String =
                    cursor.getString(cursor.getColumnIndex(REMOTE_CHANNEL_KEY_TARGET_PATH))
                val channelName: String =
                    cursor.getString(cursor.getColumnIndex(REMOTE_CHANNEL_KEY_CHANNEL_NAME))

                val coverage = RemoteChannel()
                coverage.setRemoteChannelId(remoteChannelId)
                coverage.setTargetPath(targetPath)
                coverage.setChannelName(channelName)
                list.add(coverage)
            } while (cursor.moveToNext())
        }
        cursor?.close()

        return list
    }

    companion object {
        private const val DATABASE_VERSION = 1 // Database Version
        private const val DATABASE_NAME = "ScopeDatabase" // Database Name
        private const val TABLE_REMOTE_CHANNEL = "RemoteChannelTable"
        private const val REMOTE_CHANNEL_KEY_ID = "key_Id"
        /**
         * Holds RemoteChannel.remoteChannelId and is separate from the auto-assigned key_Id
         * primary key.
         */
        private const val REMOTE_CHANNEL_NUMEBR_KEY_ID = "remoteChannelId"
        private const val REMOTE_CHANNEL_KEY_TARGET_PATH = "targetPath"
        private const val REMOTE_CHANNEL_KEY_CHANNEL_NAME = "channelName"
    }
}
