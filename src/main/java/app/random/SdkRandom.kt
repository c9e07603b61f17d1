package app.random

import kotlin.random.Random
import platformimpl.RandomBase
import platformrandom.PlatformRandom

/**
 * 构建基于平台 [Random] 类的随机数生成器.
 */
open class SdkRandom : RandomBase() {

    /**
     * read Android's SDK property to filter sdk property
     */
    private object SdkVersion {
        /**
         * sdk int or null when not found
         */
        @JvmField
        val sdkInt: Int? =
            kotlin.runCatching {
                // Looked up by reflection, so this works off Android, where the class is missing
                // and the value is null. A non-positive value also counts as unknown.
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT").get(null) as? Int
            }.getOrNull()?.takeIf { currentSdkInt -> currentSdkInt > 0 }
    }

    // an unknown SDK version counts as new enough
    private fun isSdkAtLeast(targetSdkInt: Int): Boolean {
        val currentSdkInt = SdkVersion.sdkInt ?: return true
        return currentSdkInt >= targetSdkInt
    }

    override fun random(): Random =
        if (isSdkAtLeast(android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            PlatformRandom()

        } else {
            super.random()
        }
}
