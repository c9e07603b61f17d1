/*
 * Reports the HarmonyOS name as a single pair. The name is read on the first call and cached, and
 * an empty name yields an empty list.
 */
package deviceinfo

import android.text.TextUtils
import osinfo.HarmonyUtil

class HarmonyOsInfoProvider : InfoProvider {

  private lateinit var mHarmonyName: String

  override fun getInfoPairs(): List<Pair<String, String>> {
    val pairs: MutableList<Pair<String, String>> = ArrayList()
    if (!::mHarmonyName.isInitialized) {
      mHarmonyName = HarmonyUtil.getHarmonyOSName()
    }
    if (!TextUtils.isEmpty(mHarmonyName)) {
      pairs.add(Pair("harmony", mHarmonyName))
    }
    return pairs
  }
}
