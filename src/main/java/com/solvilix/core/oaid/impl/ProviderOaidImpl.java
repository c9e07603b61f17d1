/*
 * Base for OAID providers served by a content provider: getRomOAID calls the subclass's query with
 * a content URI built from the authority and returns the first row's value column. A null cursor,
 * an empty cursor or a missing column all give null.
 */
package com.solvilix.core.oaid.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.oaid.OaidProvider;
import logging.Logger;

/**
 * A maker's OAID served by a content provider: the "value" column of one query.
 */
abstract class ProviderOaidImpl implements OaidProvider {
    protected final Context context;
    private final String authority;

    ProviderOaidImpl(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    abstract Cursor query(Uri root);

    @Override
    public String getRomOAID() {
        // try-with-resources closes the cursor on every path and skips a null one.
        try (Cursor cursor = query(Uri.parse("content://" + authority))) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("value"));
            }
        } catch (Throwable e) {
            Logger.error(getClass().getSimpleName(), "getRomOAID error", e);
        }
        return null;
    }

    @Override
    public boolean isSupported() {
        return context.getPackageManager().resolveContentProvider(authority, 0) != null;
    }
}
