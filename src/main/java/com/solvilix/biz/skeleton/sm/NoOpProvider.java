/*
 * A content provider that reports a successful start and otherwise does nothing. Queries and type
 * lookups return null, inserts return no URI, and deletes and updates report 0 rows changed.
 */
package com.solvilix.biz.skeleton.sm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stands where a blocked provider was asked for: holds no data.
 */
public class NoOpProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider started successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
