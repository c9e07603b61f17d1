// Stand-in for Tinker's UpgradePatch (com.tencent.tinker:tinker-android-lib, not served by any registry):
// the engine's patch applier, which is not here.
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
