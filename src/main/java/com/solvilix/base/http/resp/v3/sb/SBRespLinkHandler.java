/*
 * Dispatches one outcome to a controller's handlers and then to the global handlers from HostEnv,
 * each list walked from its last element to its first.
 */
package com.solvilix.base.http.resp.v3.sb;

import com.solvilix.base.http.resp.v3.HostEnv;
import com.solvilix.base.http.resp.v3.RespException;

import java.util.List;

public class SBRespLinkHandler {

    public <T>void handleSuccess(T t, List<? extends SBRespHandler> handlerList) {
        // Backward walk: create(ctx, a, b) calls b then a, then the global handlers, newest first.
        for (int i = handlerList.size() - 1; i >= 0; i --) {
            handlerList.get(i).onSuccess(t);
        }
        // The list size is read once at loop start, while each element is fetched from the global
        // list again.
        for (int i = HostEnv.getSBRespHandlerList().size() - 1; i >= 0; i --) {
            HostEnv.getSBRespHandlerList().get(i).onSuccess(t);
        }
    }

    public void handleFailure(Throwable throwable, List<? extends SBRespHandler> handlerList) {
        for (int i = handlerList.size() - 1; i >= 0; i --) {
            handlerList.get(i).onFailure(throwable);
        }
        for (int i = HostEnv.getSBRespHandlerList().size() - 1; i >= 0; i --) {
            HostEnv.getSBRespHandlerList().get(i).onFailure(throwable);
        }
    }

    /**
     * Stops at the first handler returning true; if none does, the error is dropped with no
     * further action.
     */
    public void handle401(RespException respException, List<? extends SBRespHandler> handlerList) {
        for (int i = handlerList.size() - 1; i >= 0; i --) {
            if (handlerList.get(i).on401(respException)) {
                return;
            }
        }
        // Global handlers are consulted only when no controller handler claimed the error.
        for (int i = HostEnv.getSBRespHandlerList().size() - 1; i >= 0; i --) {
            if (HostEnv.getSBRespHandlerList().get(i).on401(respException)) {
                return;
            }
        }
    }

    /**
     * Same first-claim-wins rule as handle401, applied to 427 errors.
     */
    public void handle427(RespException respException, List<? extends SBRespHandler> handlerList) {
        for (int i = handlerList.size() - 1; i >= 0; i --) {
            if (handlerList.get(i).on427(respException)) {
                return;
            }
        }
        for (int i = HostEnv.getSBRespHandlerList().size() - 1; i >= 0; i --) {
            if (HostEnv.getSBRespHandlerList().get(i).on427(respException)) {
                return;
            }
        }
    }

}
