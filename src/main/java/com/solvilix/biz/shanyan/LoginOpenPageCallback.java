/*
 * Turns the auth page's open result for a bind request into a call on its BindCallback, always
 * through the shared TimeoutManager, so a request that already timed out gets no second answer.
 */
package com.solvilix.biz.shanyan;

import android.content.Context;

import com.solvilix.lib.anr.mt.MethodTrace;

import bind.BindCallback;
import bind.BindRequest;

class LoginOpenPageCallback extends ShanYanService.OpenPageCallback {

    final BindRequest request;
    final BindCallback callback;

    @Override
    protected void onUserCancel() {
        MethodTrace.enter(29021);
        // SDK open status 1000 ends here, and LoginResumeTask then reports onPageOpened rather
        // than a cancel.
        ShanYanService.timeoutManager.completeRequest(request, new LoginResumeTask(this));
        MethodTrace.exit(29021);
    }

    @Override
    protected void onFailure() {
        MethodTrace.enter(29020);
        ShanYanService.timeoutManager.completeRequest(request, new LoginUnavailableTask(this));
        MethodTrace.exit(29020);
    }

    LoginOpenPageCallback(Context context, BindRequest request, BindCallback callback) {
        super(context);
        this.request = request;
        this.callback = callback;
        MethodTrace.enter(29019);
        MethodTrace.exit(29019);
    }
}
