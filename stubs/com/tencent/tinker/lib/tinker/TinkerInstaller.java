// Stand-in for Tinker's TinkerInstaller (com.tencent.tinker:tinker-android-lib, not served by any registry).
// There is no patch engine: a received patch is never applied, and the result service is told so.
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

import android.content.Context;

public class TinkerInstaller {
    /**
     * The load reporter, patch reporter, listener and upgrade patch are ignored here, while
     * Tinker's own install builds its Tinker instance with them.
     */
    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
            DefaultPatchReporter patchReporter, DefaultPatchListener listener,
            Class<? extends DefaultTinkerResultService> resultServiceClass, UpgradePatch upgradePatch) {
        Tinker tinker = new Tinker(applicationLike.getApplication());
        tinker.resultServiceClass = resultServiceClass;
        Tinker.install(tinker);
        return tinker;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker tinker = Tinker.with(context);
        PatchResult result = new PatchResult();
        result.isSuccess = false;
        result.rawPatchFilePath = patchLocation;
        DefaultTinkerResultService.runResultService(context, result, tinker.resultServiceClass);
    }
}
