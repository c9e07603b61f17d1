/*
 * Per-request response handler whose hooks default to doing nothing and not claiming 401 or 427
 * errors.
 */
package com.solvilix.base.http.resp.v3.sb;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.RespHandler;

public abstract class SBRespHandler<T> extends RespHandler {

    public void onSuccess(T t) {}

    public void onFailure(Throwable throwable) {}

    /**
     * Return true to stop the 401 from reaching any later handler, global ones included.
     */
    public boolean on401(RespException respException) {
        return false;
    }

    public boolean on427(RespException repException) {
        return false;
    }

}
