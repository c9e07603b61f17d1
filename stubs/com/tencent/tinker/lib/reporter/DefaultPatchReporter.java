// Stand-in for Tinker's DefaultPatchReporter (com.tencent.tinker:tinker-android-lib, not served by any registry).
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter {
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }
}
