/*
 * Builds a TinkerPatch from a patch's details and a success flag, and sends it through
 * TinkerPatchApiService's log call on the io scheduler; report returns without waiting.
 */
package com.solvilix.biz.hotfix;

import android.content.Context;

import com.google.gson.JsonElement;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/** Tells the patch server how applying a patch went. */
final class PatchReporter {
    private PatchReporter() {
    }

    static void report(Context context, String app, String version, String flavor, String id, boolean success) {
        TinkerPatchApi.TinkerPatch patch = new TinkerPatchApi.TinkerPatch();
        patch.app = app;
        patch.version = version;
        patch.flavor = flavor;
        patch.id = id;
        patch.success = success;
        // The subscriber does nothing with the response, the error or completion, so a report is
        // sent once and its outcome isn't seen here.
        TinkerPatchApiService.getInstance(context).log(patch)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonElement element) {
                    }
                });
    }
}
