/*
 * Collects optional settings for ClickableSettingItem and hands them to its internal constructor
 * in build; setters return the builder for chaining.
 */
package settings

import android.content.Context

class ClickableSettingItemBuilder(private val context: Context) {

  private var label: String? = null
  private var info: String? = null
  private var showDivider = true
  private var onClickListener: (() -> Unit)? = null

  fun build(): ClickableSettingItem {
    // An unset label becomes ""; with no setters for info or showDivider, build passes "" and true
    // for them.
    return ClickableSettingItem(context, label ?: "", info ?: "", showDivider, onClickListener)
  }

  fun setOnClickListener(onClickListener: (() -> Unit)?): ClickableSettingItemBuilder {
    this.onClickListener = onClickListener
    return this
  }

  fun setLabel(label: String): ClickableSettingItemBuilder {
    this.label = label
    return this
  }

}
