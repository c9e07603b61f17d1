// Stand-in for Tinker's DefaultLoadReporter (com.tencent.tinker:tinker-android-lib, not served by any registry).
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
