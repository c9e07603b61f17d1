/*
 * Turns the auth page's open result for a verify request into a call on its VerifyCallback, always
 * through the shared TimeoutManager, so a request that already timed out gets no second answer.
 */
package com.solvilix.biz.shanyan;

import android.content.Context;

import com.solvilix.lib.anr.mt.MethodTrace;

import verify.VerifyCallback;
import verify.VerifyRequest;

class VerifyOpenPageCallback extends ShanYanService.OpenPageCallback {

    final VerifyRequest request;
    final VerifyCallback callback;

    @Override
    protected void onUserCancel() {
        MethodTrace.enter(29010);
        // SDK open status 1000 ends here, and VerifyResumeTask then reports onPageOpened rather
        // than a cancel.
        ShanYanService.timeoutManager.completeRequest(request, new VerifyResumeTask(this));
        MethodTrace.exit(29010);
    }

    @Override
    protected void onFailure() {
        MethodTrace.enter(29009);
        ShanYanService.timeoutManager.completeRequest(request, new VerifyUnavailableTask(this));
        MethodTrace.exit(29009);
    }

    VerifyOpenPageCallback(Context context, VerifyRequest request, VerifyCallback callback) {
        super(context);
        this.request = request;
        this.callback = callback;
        MethodTrace.enter(29008);
        MethodTrace.exit(29008);
    }
}
