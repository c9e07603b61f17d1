/*
 * Wraps a titled section around other SettingItem rows, and is itself a SettingItem, so groups can
 * be nested inside groups.
 */
package settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.res.ViewIds
import app.res.LayoutIds

class SettingGroup(context: Context,
                   title: String,
                   vararg settingItems: SettingItem) : SettingItem {

  private val titleView: TextView
  private val containerView: LinearLayout
  private val rootView: View

  override val view: View
    get() = rootView

  init {
    this.rootView = LayoutInflater.from(context).inflate(
        LayoutIds.biz_core_layout_settings_area, null)
    titleView = rootView.findViewById<TextView>(ViewIds.tv_title)!!
    containerView = rootView.findViewById<LinearLayout>(ViewIds.container)!!
    titleView.setText(title)

    // Rows are appended in argument order; a view that already has a parent makes addView throw,
    // so each item can sit in one group only.
    for (settingItem in settingItems) {
      containerView.addView(settingItem.view)
    }
  }
}
