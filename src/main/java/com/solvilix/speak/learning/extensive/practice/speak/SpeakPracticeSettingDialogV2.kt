/*
 * Offers a playback speed choice and, under the conditions in the class comment, switches for
 * auto-recording, debug and prefect. The four overrides give the sheet its style, bottom gravity,
 * layout and full width, and initViews binds the given view and wires every control. Speed picks
 * and the debug and prefect switches go out only through the one PracticeSettingListener. The
 * auto-record switch instead writes straight to PrefStore through the companion functions, which
 * other code can call without an instance.
 */
package com.solvilix.speak.learning.extensive.practice.speak

import app.abtest.experiments.LowNsVariant
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.common.UserUtils
import com.solvilix.speak.R
import com.solvilix.speak.databinding.DialogSpeakPracticeSettingV2Binding
import com.solvilix.speak.misc.cview.BaseBottomDialog
import prefs.PrefStore
import tracking.EventTracker

/**
 * Bottom sheet of practice settings. The auto-record row shows only when the caller passes true
 * and the new low-ns variant is on; debug and prefect rows show only for staff users.
 */
class SpeakPracticeSettingDialogV2(private val autoRecordingEnabled: Boolean = false) :
    BaseBottomDialog(), RadioGroup.OnCheckedChangeListener {
    /**
     * Assigned first thing in initViews; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding : DialogSpeakPracticeSettingV2Binding
    /**
     * Callbacks to the host: the chosen speed as a play-rate multiplier from 0.5 to 1.5, and the
     * new state of the staff-only debug and prefect switches.
     */
    interface PracticeSettingListener {
        fun onSpeedChanged(rate: Float)
        fun onDebugChanged(open:Boolean)
        fun onPrefectChanged(prefect: Boolean)
    }

    override fun getStyleRes(): Int {
        return R.style.Animation_Design_BottomSheetDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_speak_practice_setting_v2
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Null until setListener, and every callback goes through ?., so events before then are
     * dropped, not queued.
     */
    private var listener: PracticeSettingListener? = null
    override fun initViews(view: View) {
        binding = DialogSpeakPracticeSettingV2Binding.bind(view)
        binding.playSpeedRate.setOnCheckedChangeListener(this)
        // Runs after the listener is attached, so onCheckedChanged reports 1.0 at once if a
        // PracticeSettingListener is already set; setListener called later misses this first
        // report.
        binding.playSpeedRate.check(R.id.speed_100)
        if (autoRecordingEnabled && LowNsVariant.isNewLowNs()) {
            binding.autoRecording.visibility = View.VISIBLE
            // Detached before setting the stored value so the programmatic isChecked does not
            // write the preference back or send a tracking event.
            binding.switchAutoRecording.setOnCheckedChangeListener(null)
            // With nothing stored yet this shows on, per the default in isAutoRecordEnabled.
            binding.switchAutoRecording.isChecked = isAutoRecordEnabled(view.context)
            // Each user toggle is saved at once, then tracked with the stored translation-hint
            // setting and the new auto-record state.
            binding.switchAutoRecording.setOnCheckedChangeListener { buttonView, isChecked ->
                setAutoRecordEnabled(view.context, isChecked)
                EventTracker.getInstance()
                    .event("Listen_ListenTraining_Setting")
                    .put("translation_hints", isTranslateEnabled(view.context))
                    .put("auto_record", isChecked)
                    .send()
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
        } else {
            binding.autoRecording.visibility = View.GONE
        }
        // This literal comparison is always false, so the debug rows depend only on the staff
        // flag.
        if ("stable64".equals("qa", ignoreCase = true) || UserUtils.getUser(view.context).isStaff) {
            binding.debug.visibility = View.VISIBLE
            // The debug and prefect switches start in whatever state the layout gives them, and
            // only later changes reach the listener. Non-staff users never see or trigger them.
            binding.switchDebug.setOnCheckedChangeListener { buttonView, isChecked ->
                listener?.onDebugChanged(isChecked)
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
            binding.prefect.visibility = View.VISIBLE
            binding.switchPrefect.setOnCheckedChangeListener { buttonView, isChecked ->
                listener?.onPrefectChanged(isChecked)
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
        }
    }

    /**
     * Also runs for the initial speed_100 check made in initViews.
     */
    @SensorsDataInstrumented
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Only the speed group is handled; an unknown checkedId sends no speed change but is still
        // tracked below.
        if (group == binding.playSpeedRate) {
            // Each radio id maps to one rate, so speed_80 sends 0.8f. Adding a speed needs both a
            // layout button and a branch here.
            when (checkedId) {
                R.id.speed_50 -> {
                    listener?.onSpeedChanged(0.5f)
                }
                R.id.speed_80 -> {
                    listener?.onSpeedChanged(0.8f)
                }

                R.id.speed_100 -> {
                    listener?.onSpeedChanged(1.0f)
                }
                R.id.speed_120 -> {
                    listener?.onSpeedChanged(1.2f)
                }
                R.id.speed_150 -> {
                    listener?.onSpeedChanged(1.5f)
                }
            }
        }
        // Tracking runs for every group and id, including unmatched ones.
        SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId)
    }

    /**
     * Replaces any earlier listener, so only one host gets callbacks.
     */
    fun setListener(listener: PracticeSettingListener) {
        this.listener = listener
    }

    companion object {
        /**
         * Defaults to true, so auto-record is on until the user turns it off.
         */
        fun isAutoRecordEnabled(context: Context): Boolean {
            // setAutoRecordEnabled writes this same key; both must change together or the stored
            // choice is lost.
            return PrefStore.getBoolean(context, "com.solvilix.speak.speak.v2.auto_record", true)
        }
        fun setAutoRecordEnabled(context: Context, enable:Boolean) {
            PrefStore.putBoolean(context, "com.solvilix.speak.speak.v2.auto_record", enable)
        }

        fun isTranslateEnabled(context: Context): Boolean {
            // Translation hints default to on when never set.
            return PrefStore.getBoolean(context, "sp_translate", true)
        }
        /**
         * Stores the value that isTranslateEnabled reads and that the auto-record tracking event
         * reports as translation_hints.
         */
        fun setTranslateEnabled(context: Context, enable:Boolean) {
            PrefStore.putBoolean(context, "sp_translate", enable)
        }
    }
}
