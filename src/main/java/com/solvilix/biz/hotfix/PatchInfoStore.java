/*
 * Writes a patch's app, version, flavor and id under fixed keys into the preferences file named by
 * LogHelper.SAVED_DATA, replacing whatever the previous call stored.
 */
package com.solvilix.biz.hotfix;

import android.content.Context;

import com.solvilix.lib.log.helper.LogHelper;

/** Keeps the last applied patch's details with the data saved for logs. */
final class PatchInfoStore {
    private PatchInfoStore() {
    }

    static void save(Context context, String app, String version, String flavor, String id) {
        // apply returns at once; the values are visible in memory right away and reach disk later
        // in the background.
        context.getSharedPreferences(LogHelper.SAVED_DATA, Context.MODE_PRIVATE).edit()
                .putString("patch_app", app)
                .putString("patch_version", version)
                .putString("patch_flavor", flavor)
                .putString("patch_id", id)
                .apply();
    }
}
