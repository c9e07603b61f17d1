// Stand-in for Tinker's DefaultPatchListener (com.tencent.tinker:tinker-android-lib, not served by any registry).
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {
    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }
}
