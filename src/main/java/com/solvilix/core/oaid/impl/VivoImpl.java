/*
 * Queries the provider's URI with the IdentifierId/OAID path appended and no selection;
 * ProviderOaidImpl reads the first row's value column.
 */
package com.solvilix.core.oaid.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * vivo's ID provider: IdentifierId/OAID.
 */
class VivoImpl extends ProviderOaidImpl {

    VivoImpl(Context context) {
        super(context, "com.vivo.vms.IdProvider");
    }

    @Override
    Cursor query(Uri root) {
        return context.getContentResolver().query(Uri.withAppendedPath(root, "IdentifierId/OAID"), null, null, null, null);
    }
}
