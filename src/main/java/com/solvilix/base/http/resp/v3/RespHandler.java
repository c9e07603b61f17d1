/*
 * Base for response handlers, giving each one the context supplied at registration.
 */
package com.solvilix.base.http.resp.v3;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

public abstract class RespHandler {

    @Deprecated
    @Nullable
    protected Context mContext;

    /**
     * Subclasses overriding this must call super or mContext stays null.
     */
    @CallSuper
    public void init(Context context) {
        this.mContext = context;
    }

}
