/*
 * Common contract for settings rows: anything exposing a View to place in a SettingGroup.
 */
package settings

import android.view.View

interface SettingItem {
  val view: View
}
