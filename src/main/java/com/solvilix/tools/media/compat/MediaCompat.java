/*
 * Answers whether hardware decoding is allowed, using flags in CompatStorage. Every call made
 * before a result is stored starts CompatCheckService again and answers false. Later calls return
 * the stored verdict.
 */
package com.solvilix.tools.media.compat;

import android.content.Context;

import playback.CompatStorage;

/**
 * Whether the hardware decoder may be used: only once CompatCheckService has configured it
 * without failing. Until the check has run, it is started and the answer is no.
 */
public final class MediaCompat {
    private MediaCompat() {
    }

    public static boolean isSupported(Context context) {
        if (!CompatStorage.isChecked(context)) {
            context.startService(CompatCheckService.createIntent(context));
            return false;
        }
        return CompatStorage.isAccepted(context);
    }
}
