/*
 * Receives the outcome of a Tinker patch attempt and reports it. A null result is reported as a
 * failure with no id. Otherwise the pending patch info is fetched from RalreVioManager and the
 * patch service process is killed. On success the raw patch file is deleted. An analytics event is
 * sent when patch info exists, and the load result is passed back to the manager.
 */
package com.solvilix.biz.ralrevio.service;

import androidx.annotation.RestrictTo;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

import tracking.AnalyticsEvent;
import tracking.EventTracker;

import ralrevio.RalreVioManager;

/**
 * Tinker 结果回调接口.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RalreVioResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            RalreVioManager.logInfo("on patch result, result is null");
            RalreVioManager.reportLoadResult(this, false, null);
            return;
        }
        RalreVioManager.PatchInfo patchInfo = RalreVioManager.getPendingPatchInfo();
        reportInstallResult(result, patchInfo);
        RalreVioManager.logInfo("on patch result, success: " + result.isSuccess);
    }

    private void reportInstallResult(PatchResult result, RalreVioManager.PatchInfo info) {
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        if (result.isSuccess) {
            File f = new File(result.rawPatchFilePath);
            deleteRawPatchFile(f);
        }

        // Stays null when there is no pending patch info. In that case the manager gets the result
        // without an id and no analytics event is sent.
        String tinkerId = null;
        if (info != null) {
            tinkerId = info.tinkerId;
            EventTracker
                    .create(AnalyticsEvent.class)
                    .setName("arch-tinker_install_result")
                    .put("tinker_id", info.tinkerId)
                    .put("is_success", result.isSuccess)
                    .send();
        }

        RalreVioManager.reportLoadResult(this, result.isSuccess, tinkerId);
    }
}
