/*
 * Wraps SQLiteOpenHelper so a database can live either at the platform default location or in a
 * file under CacheFileUtils.getDatabaseDir(). The constructor flag picks the location, and both
 * getters then open the chosen database and run onCreate on it, which is empty here.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

class DatabaseHelper extends SQLiteOpenHelper {
    // When set, the database is opened from this file instead of the default location.
    private File databaseFile;

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    DatabaseHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i, boolean z) {
        super(context, str, cursorFactory, i);
        // With z false, the name becomes a file in that directory, e.g. "x.db" under
        // cl_jm_file/database; createFile leaves an empty file there, which SQLite opens as a new
        // database.
        this.databaseFile = z ? null : CacheFileUtils.createFile(CacheFileUtils.getDatabaseDir(), str);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase openOrCreateDatabase;
        if (this.databaseFile == null) {
            openOrCreateDatabase = super.getReadableDatabase();
        } else {
            // This path skips SQLiteOpenHelper's version check, so the version passed to the
            // constructor and onUpgrade never apply, and each call opens a new connection.
            openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(this.databaseFile, (SQLiteDatabase.CursorFactory) null);
        }
        onCreate(openOrCreateDatabase);
        return openOrCreateDatabase;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase openOrCreateDatabase;
        if (this.databaseFile == null) {
            openOrCreateDatabase = super.getWritableDatabase();
        } else {
            openOrCreateDatabase = SQLiteDatabase.openOrCreateDatabase(this.databaseFile, (SQLiteDatabase.CursorFactory) null);
        }
        onCreate(openOrCreateDatabase);
        return openOrCreateDatabase;
    }
}
