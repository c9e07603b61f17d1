/*
 * Process-wide registry of response handlers that run after every controller's own handlers.
 * Handlers are initialized once when registered.
 */
package com.solvilix.base.http.resp.v3;

import android.content.Context;

import com.solvilix.base.http.resp.v3.sb.SBRespHandler;

import java.util.ArrayList;
import java.util.List;

public class HostEnv {

    private static List<SBRespHandler> sSBRespHandlerList = new ArrayList<>();

    public static void addSBRespHandler(Context context, SBRespHandler sbRespHandler) {
        // Null context or handler is ignored, and init runs before the handler becomes visible in
        // the list.
        if (context == null || sbRespHandler == null) {
            return;
        }
        sbRespHandler.init(context);
        sSBRespHandlerList.add(sbRespHandler);
    }

    /**
     * Returns the live list, so changes made through it affect every later dispatch.
     */
    public static List<SBRespHandler> getSBRespHandlerList() {
        return sSBRespHandlerList;
    }

}
