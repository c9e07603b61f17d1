/*
 * Queries the provider's root URI with no selection and "oaid" as the only selection argument;
 * ProviderOaidImpl reads the value column of the first row.
 */
package com.solvilix.core.oaid.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Meizu's open ID provider, asked for "oaid".
 */
class MeizuImpl extends ProviderOaidImpl {

    MeizuImpl(Context context) {
        super(context, "com.meizu.flyme.openidsdk");
    }

    @Override
    Cursor query(Uri root) {
        return context.getContentResolver().query(root, null, null, new String[]{"oaid"}, null);
    }
}
