/*
 * Deferred action for a verify request whose page open failed: once TimeoutManager finds the
 * request still pending, it reports failure code 1 with a fixed message to the VerifyCallback.
 */
package com.solvilix.biz.shanyan;

import com.solvilix.lib.anr.mt.MethodTrace;

class VerifyUnavailableTask implements ShanYanService.TimeoutTask {

    VerifyUnavailableTask(VerifyOpenPageCallback callback) {
        this.outer = callback;
        MethodTrace.enter(29004);
        MethodTrace.exit(29004);
    }

    final VerifyOpenPageCallback outer;

    @Override
    public void execute() {
        MethodTrace.enter(29005);
        outer.callback.onFailure(outer.request, 1, "服务不可用");
        MethodTrace.exit(29005);
    }
}
