/*
 * Wraps the ShortcutInfo.Builder constructor so that callers get a builder for the given context
 * and shortcut id through one static call.
 */
package com.solvilix.biz.web.handler.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutBuilderFactory {

    public static ShortcutInfo.Builder createBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
