/*
 * Builds a settings row from a layout holding a label, an info text and a divider. Row taps go to
 * an optional callback and are then reported as an analytics click event.
 */
package settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.res.ViewIds
import app.res.LayoutIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

open class ClickableSettingItem internal constructor(
  context: Context,
  label: String,
  info: String,
  showDivider: Boolean,
  private val onClickListener: (() -> Unit)?
) : SettingItem {

  private val labelView: TextView
  /**
   * Left public so callers can change the info text after construction.
   */
  val infoView: TextView
  private val dividerView: View
  override val view: View

  init {
    view = LayoutInflater.from(context).inflate(
        LayoutIds.biz_core_layout_settings_item_clickable, null)
    labelView = view.findViewById<TextView>(ViewIds.id_setting_tv_label)!!
    infoView = view.findViewById<TextView>(ViewIds.id_setting_tv_info)!!
    dividerView = view.findViewById<View>(ViewIds.id_setting_divider)!!
    labelView.setText(label)
    infoView.setText(info)
    dividerView.setVisibility(if (showDivider) View.VISIBLE else View.GONE)
    // The row is clickable even without a callback, so taps are still tracked.
    view.setOnClickListener { view -> onItemClick(view) }
    if (this.onClickListener == null) {
      // Without a callback, the info text's compound drawables are removed.
      infoView.setCompoundDrawables(null, null, null, null)
    }
  }

  @SensorsDataInstrumented
  private fun onItemClick(view: View) {
    // The callback runs before tracking, so an exception from it skips the event.
    this.onClickListener?.invoke()
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }
}
