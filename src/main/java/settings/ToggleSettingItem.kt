/*
 * Builds a settings row with a label, a SwitchCompat and an optional divider. Switch changes go to
 * an optional callback with the new state and are then reported as analytics click events.
 */
package settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.res.ViewIds
import app.res.LayoutIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ToggleSettingItem internal constructor(
  context: Context,
  label: String,
  checked: Boolean,
  showDivider: Boolean,
  private var onCheckedChange: ((Boolean) -> Unit)?
) : SettingItem {

  private val labelView: TextView
  private val switchView: SwitchCompat
  private val dividerView: View
  override val view: View

  init {
    view = LayoutInflater.from(context).inflate(
        LayoutIds.biz_core_layout_settings_item_toggle, null)
    labelView = view.findViewById<TextView>(ViewIds.id_setting_tv_label)!!
    switchView = view.findViewById<SwitchCompat>(ViewIds.id_setting_switch)!!
    dividerView = view.findViewById<View>(ViewIds.id_setting_divider)!!
    labelView.setText(label)
    dividerView.setVisibility(if (showDivider) View.VISIBLE else View.GONE)
    // Clearing the listener before setChecked keeps the initial state from triggering the callback
    // or tracking; the real listener is attached only afterwards, so only later changes report.
    switchView.setOnCheckedChangeListener(null)
    switchView.setChecked(checked)
    switchView.setOnCheckedChangeListener { button, isChecked ->
      handleCheckedChange(button, isChecked)
    }
  }

  @SensorsDataInstrumented
  private fun handleCheckedChange(button: CompoundButton, isChecked: Boolean) {
    // Any later setChecked on the switch, not just user taps, lands here.
    this.onCheckedChange?.invoke(isChecked)
    SensorsDataAutoTrackHelper.trackViewOnClick(button)
  }
}
