/*
 * Receives the outcome of a Tinker patch attempt. For a non-null result it parses the raw patch
 * file into a TinkerPatch. On success it stores and reports that patch's app, version, flavor and
 * id, and tells the user to restart. Every non-null result then goes through cleanUp, which stops
 * the patch service process.
 */
package com.solvilix.biz.hotfix;

import android.util.Log;

import com.solvilix.lib.log.helper.LogHelper;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class SBTinkerResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        Log.e("O_O", "onPatchResult " + result);
        if (result != null) {
            // Parsing runs for failed results too, though its output is only used on success.
            TinkerPatchApi.TinkerPatch tinkerPatch = TinkerPatchParser.parse(result.rawPatchFilePath);
            if (result.isSuccess) {
                PatchInfoStore.save(this, tinkerPatch.app, tinkerPatch.version, tinkerPatch.flavor, tinkerPatch.id);
                PatchReporter.report(this, tinkerPatch.app, tinkerPatch.version, tinkerPatch.flavor, tinkerPatch.id, result.isSuccess);
                ToastHelper.show(this, "修复补丁加载成功，请重启你的App");
                Log.e("O_O", "after save data : " + LogHelper.getSavedData(this));
            }
        }
        cleanUp(result);
    }

    //clean up
    private void cleanUp(PatchResult result) {
        if (result == null) {
            return;
        }

        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // only a successfully applied patch file is removed
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
    }
}
