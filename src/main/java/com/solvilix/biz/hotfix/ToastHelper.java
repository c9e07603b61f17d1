/*
 * Shows a message as a long toast; call it from a thread with a Looper, usually the main thread.
 */
package com.solvilix.biz.hotfix;

import android.content.Context;
import android.widget.Toast;

final class ToastHelper {
    private ToastHelper() {
    }

    static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
