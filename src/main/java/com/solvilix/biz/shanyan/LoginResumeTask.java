/*
 * Deferred action run by TimeoutManager.completeRequest while a bind request is still pending: it
 * calls onPageOpened on the wrapped callback's BindCallback with that callback's request.
 */
package com.solvilix.biz.shanyan;

import com.solvilix.lib.anr.mt.MethodTrace;

class LoginResumeTask implements ShanYanService.TimeoutTask {

    LoginResumeTask(LoginOpenPageCallback callback) {
        this.outer = callback;
        MethodTrace.enter(29017);
        MethodTrace.exit(29017);
    }

    final LoginOpenPageCallback outer;

    @Override
    public void execute() {
        MethodTrace.enter(29018);
        outer.callback.onPageOpened(outer.request);
        MethodTrace.exit(29018);
    }
}
