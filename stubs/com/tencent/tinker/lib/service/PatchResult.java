// Stand-in for Tinker's PatchResult (com.tencent.tinker:tinker-android-lib, not served by any registry):
// the outcome of one patch attempt, handed to the result service.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public long costTime;
    public Throwable e;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath
                + ", costTime=" + costTime + ", e=" + e + "}";
    }
}
