/*
 * Deferred action run by TimeoutManager.completeRequest while a verify request is still pending:
 * it calls onPageOpened on the wrapped callback's VerifyCallback with that callback's request.
 */
package com.solvilix.biz.shanyan;

import com.solvilix.lib.anr.mt.MethodTrace;

class VerifyResumeTask implements ShanYanService.TimeoutTask {

    VerifyResumeTask(VerifyOpenPageCallback callback) {
        this.outer = callback;
        MethodTrace.enter(29006);
        MethodTrace.exit(29006);
    }

    final VerifyOpenPageCallback outer;

    @Override
    public void execute() {
        MethodTrace.enter(29007);
        outer.callback.onPageOpened(outer.request);
        MethodTrace.exit(29007);
    }
}
