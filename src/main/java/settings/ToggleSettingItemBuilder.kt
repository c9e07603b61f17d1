/*
 * Gathers the label, initial state and change callback for ToggleSettingItem and passes them to
 * its internal constructor in build; setters return the builder for chaining.
 */
package settings

import android.content.Context

class ToggleSettingItemBuilder(private val context: Context) {

  private var label: String? = null
  private var checked = false
  private var showDivider = true
  private var onCheckedChangeListener: ((Boolean) -> Unit)? = null

  fun build(): ToggleSettingItem {
    // An unset label becomes "" and checked defaults to false; showDivider has no setter, so it
    // stays true.
    return ToggleSettingItem(context, label ?: "", checked, showDivider, onCheckedChangeListener)
  }

  fun setOnCheckedChangeListener(onCheckedChange: ((Boolean) -> Unit)?): ToggleSettingItemBuilder {
    this.onCheckedChangeListener = onCheckedChange
    return this
  }

  fun setChecked(checked: Boolean): ToggleSettingItemBuilder {
    this.checked = checked
    return this
  }

  fun setLabel(label: String): ToggleSettingItemBuilder {
    this.label = label
    return this
  }
}
