// Stand-in for Tinker's DefaultTinkerResultService (com.tencent.tinker:tinker-android-lib, not served by any
// registry): the service the patch engine starts with a PatchResult in RESULT_EXTRA.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class DefaultTinkerResultService extends IntentService {
    public static final String RESULT_EXTRA = "result_extra";

    public DefaultTinkerResultService() {
        super("DefaultTinkerResultService");
    }

    public static void runResultService(Context context, PatchResult result, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass).putExtra(RESULT_EXTRA, result));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onPatchResult(intent == null ? null : (PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
    }

    public void onPatchResult(PatchResult result) {
        // On success this only deletes the raw patch. Tinker's default also ends the patch process
        // and may kill the app's process.
        if (result != null && result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
    }

    public void deleteRawPatchFile(File rawFile) {
        rawFile.delete();
    }
}
