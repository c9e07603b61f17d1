/*
 * Deferred action for a bind request whose page open failed: once TimeoutManager finds the request
 * still pending, it reports failure code 1 with a fixed message to the BindCallback.
 */
package com.solvilix.biz.shanyan;

import com.solvilix.lib.anr.mt.MethodTrace;

class LoginUnavailableTask implements ShanYanService.TimeoutTask {

    LoginUnavailableTask(LoginOpenPageCallback callback) {
        this.outer = callback;
        MethodTrace.enter(29015);
        MethodTrace.exit(29015);
    }

    final LoginOpenPageCallback outer;

    @Override
    public void execute() {
        MethodTrace.enter(29016);
        outer.callback.onFailure(outer.request, 1, "服务不可用");
        MethodTrace.exit(29016);
    }
}
