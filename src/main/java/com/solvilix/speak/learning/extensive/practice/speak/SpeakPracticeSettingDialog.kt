/*
 * Shows a full-width bottom sheet of speak practice settings: a playback speed radio group, a
 * translation hint switch, an optional auto-record switch and, under the build or staff check,
 * debug and prefect switches. Speed, debug and prefect changes go only to the SpeakSettingListener
 * given through setListener. The translate and auto-record switches write straight to preferences
 * through the companion functions and send one analytics event carrying both values. initViews
 * must run before any callback, since it binds mBinding and attaches every listener.
 */
package com.solvilix.speak.learning.extensive.practice.speak

import app.abtest.experiments.LowNsVariant
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.RadioGroup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.common.UserUtils
import com.solvilix.speak.R
import com.solvilix.speak.databinding.DialogSpeakPracticeSettingBinding
import com.solvilix.speak.misc.cview.BaseBottomDialog
import prefs.PrefStore
import tracking.EventTracker

/**
 * autoRecordEnabled only allows the auto-record row, which also needs LowNsVariant.isNewLowNs() to
 * return true; the switch's state comes from preferences, not from this flag.
 */
class SpeakPracticeSettingDialog @JvmOverloads constructor(private val autoRecordEnabled: Boolean = false) : BaseBottomDialog(), RadioGroup.OnCheckedChangeListener {
    /**
     * Set in initViews; reading it earlier throws because it is lateinit, so onCheckedChanged
     * relies on initViews having run.
     */
    private lateinit var mBinding: DialogSpeakPracticeSettingBinding
    /**
     * Null until setListener is called; each callback uses a safe call, so changes made before
     * then reach no one.
     */
    private var listener: SpeakSettingListener? = null

    override fun getWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getStyleRes(): Int {
        return R.style.Animation_Design_BottomSheetDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_speak_practice_setting
    }

    override fun initViews(rootView: View) {
        mBinding = DialogSpeakPracticeSettingBinding.bind(rootView)
        mBinding.playSpeedRate.setOnCheckedChangeListener(this)
        // The change listener is attached first, so this check fires onCheckedChanged and reports
        // a 1.0 speed to a listener already set; with no listener yet, nothing is reported.
        mBinding.playSpeedRate.check(R.id.speed_100)
        // The state is set before the change listener is attached, so opening the dialog neither
        // rewrites the preference nor sends an event.
        mBinding.switchOpenTranslate.isChecked = isTranslateEnabled(rootView.context)
        mBinding.switchOpenTranslate.setOnCheckedChangeListener { compoundButton, isChecked: Boolean ->
            setTranslateEnabled(rootView.context, isChecked)
            // The event carries both settings: the new translate value and the auto-record value
            // read back from preferences.
            EventTracker.getInstance().event("Listen_ListenTraining_Setting")
                .put("translation_hints", isChecked)
                .put("auto_record", isAutoRecordEnabled(rootView.context))
                .send()
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton)
        }

        if (autoRecordEnabled && LowNsVariant.isNewLowNs()) {
            mBinding.autoRecording.visibility = View.VISIBLE
            // Clearing the listener before setting isChecked keeps the restored state from writing
            // preferences or sending an event.
            mBinding.switchAutoRecording.setOnCheckedChangeListener(null)
            mBinding.switchAutoRecording.isChecked = isAutoRecordEnabled(rootView.context)
            mBinding.switchAutoRecording.setOnCheckedChangeListener { compoundButton, isChecked: Boolean ->
                setAutoRecordEnabled(rootView.context, isChecked)
                // Mirrors the translate event, here with translate read from preferences and
                // auto-record taken from the new state.
                EventTracker.getInstance().event("Listen_ListenTraining_Setting")
                    .put("translation_hints", isTranslateEnabled(rootView.context))
                    .put("auto_record", isChecked)
                    .send()
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton)
            }
        } else {
            mBinding.autoRecording.visibility = View.GONE
        }

        // Debug switches are only shown for the QA build or staff users
        if ("stable64".equals("qa", ignoreCase = true) || UserUtils.getUser(rootView.context).isStaff) {
            mBinding.debug.visibility = View.VISIBLE
            // Debug and prefect changes are not stored anywhere; they only reach the listener,
            // whose default methods ignore them.
            mBinding.switchDebug.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                listener?.onDebugChanged(isChecked)
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
            mBinding.prefect.visibility = View.VISIBLE
            mBinding.switchPrefect.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                listener?.onPrefectChanged(isChecked)
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Only the speed group maps ids to rates, e.g. speed_80 gives 0.8f; an id outside the five
        // calls nothing, while the tracking call below runs for every group.
        if (group == mBinding.playSpeedRate) {
            when (checkedId) {
                R.id.speed_50 -> listener?.onSpeedChanged(0.5f)
                R.id.speed_80 -> listener?.onSpeedChanged(0.8f)
                R.id.speed_100 -> listener?.onSpeedChanged(1f)
                R.id.speed_120 -> listener?.onSpeedChanged(1.2f)
                R.id.speed_150 -> listener?.onSpeedChanged(1.5f)
            }
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
    }

    /**
     * Implementers must supply onSpeedChanged; the debug and prefect callbacks default to doing
     * nothing.
     */
    interface SpeakSettingListener {
        fun onSpeedChanged(speed: Float)

        fun onDebugChanged(debug: Boolean) {}

        fun onPrefectChanged(prefect: Boolean) {}
    }

    fun setListener(listener: SpeakSettingListener) {
        this.listener = listener
    }

    /**
     * Both preferences default to true when never written, so a first run starts with translation
     * hints and auto-record on.
     */
    companion object {
        fun isTranslateEnabled(context: Context): Boolean {
            return PrefStore.getBoolean(context, "sp_translate", true)
        }

        fun setTranslateEnabled(context: Context, enable: Boolean) {
            PrefStore.putBoolean(context, "sp_translate", enable)
        }

        fun isAutoRecordEnabled(context: Context): Boolean {
            return PrefStore.getBoolean(context, "com.solvilix.speak.speak.v2.auto_record", true)
        }

        fun setAutoRecordEnabled(context: Context, enable: Boolean) {
            PrefStore.putBoolean(context, "com.solvilix.speak.speak.v2.auto_record", enable)
        }
    }
}
