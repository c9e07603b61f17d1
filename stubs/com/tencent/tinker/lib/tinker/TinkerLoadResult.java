// Stand-in for Tinker's TinkerLoadResult (com.tencent.tinker:tinker-android-lib, not served by any registry):
// the package config of the loaded patch.
package com.tencent.tinker.lib.tinker;

import java.util.HashMap;
import java.util.Map;

public class TinkerLoadResult {
    public final Map<String, String> packageConfig = new HashMap<>();

    public String getPackageConfigByName(String name) {
        return packageConfig.get(name);
    }
}
