/*
 * Drives a play checkbox, a play-again image and a timeline text through the PlaybackController
 * interface, forwarding play state to one callback from setCheckedListener. Two checkbox listeners
 * exist: the one set in init only forwards the state, while checkedChangeListener, installed by
 * reset and showCompleted, also swaps visibility. Under it a checked box hides itself and makes a
 * tap on the root view uncheck it, and unchecking shows the box and clears that tap. reset and
 * showCompleted detach the listener while they change the box, so those changes never reach the
 * callback. setChecked fires whichever listener is installed.
 */
package playback.controls

import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.speak.R
import com.solvilix.speak.learning.paragraph.video.ParagraphTimelineIndicator
import player.PlaybackController

class ControllerView(private val rootView: View) : PlaybackController {
    private val timelineIndicator: ParagraphTimelineIndicator =
        rootView.findViewById(R.id.tools_media_exo_timeline)!!

    private val playCheckBox: CheckBox = rootView.findViewById<CheckBox>(R.id.play)!!
    private val playAgainView: ImageView = rootView.findViewById<ImageView>(R.id.play_again)!!

    /**
     * Single callback; while null, every state change and play-again tap is dropped.
     */
    private var checkedListener: ((Boolean) -> Unit)? = null

    init {
        // This first listener leaves visibility and root clicks untouched until reset or
        // showCompleted replace it.
        playCheckBox.setOnCheckedChangeListener { v, isChecked ->
            onPlayCheckedChanged(v, isChecked)
        }
    }

    @SensorsDataInstrumented
    private fun onPlayCheckedChanged(v: CompoundButton, isChecked: Boolean) {
        checkedListener?.invoke(isChecked)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Initialised after the init block, since Kotlin runs initialisers in declaration order, so it
     * is only installed later by reset and showCompleted.
     */
    private val checkedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChanged(buttonView, isChecked)
        }

    @SensorsDataInstrumented
    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // INVISIBLE keeps the box's layout space, so the surrounding layout does not shift
            // during playback.
            playCheckBox.visibility = View.INVISIBLE
            rootView.setOnClickListener(clickListener)
        } else {
            playCheckBox.visibility = View.VISIBLE
            rootView.setOnClickListener(null)
        }
        checkedListener?.invoke(isChecked)
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    // While playing, a tap anywhere on the root view unchecks the play button.
    private val clickListener = View.OnClickListener {
        onStopClick(it)
    }

    @SensorsDataInstrumented
    private fun onStopClick(it: View?) {
        // Goes through the installed checkbox listener; under checkedChangeListener this shows the
        // box again and clears the root tap.
        playCheckBox.isChecked = false
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    @SensorsDataInstrumented
    private fun onPlayAgainClick(v: View) {
        // Reports true without changing the checkbox, and the play-again view stays visible.
        checkedListener?.invoke(true)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onRenderEnd() {
        Log.d("ControllerView", "renderEnd: ")
    }


    override fun reset() {
        // Detached so that changing the state here does not fire the listener.
        playCheckBox.setOnCheckedChangeListener(null)

        playCheckBox.isChecked = false
        playCheckBox.visibility = View.VISIBLE
        rootView.setOnClickListener(null)

        // Reinstalled here, so after any reset the visibility-swapping listener is active.
        playCheckBox.setOnCheckedChangeListener(checkedChangeListener)
    }

    fun showPlayAgain() {
        playAgainView.visibility = View.VISIBLE
        playCheckBox.visibility = View.INVISIBLE
        // Without the root tap, only the play-again view responds until reset or showCompleted.
        rootView.setOnClickListener(null)

        playAgainView.setOnClickListener {
            onPlayAgainClick(it)
        }
    }

    override fun showCompleted() {
        playAgainView.visibility = View.INVISIBLE
        playCheckBox.visibility = View.VISIBLE
        playCheckBox.setOnCheckedChangeListener(null)

        // Checked silently with the box hidden, so the UI shows a playing state without notifying
        // the callback.
        playCheckBox.isChecked = true
        playCheckBox.visibility = View.INVISIBLE
        rootView.setOnClickListener(clickListener)

        playCheckBox.setOnCheckedChangeListener(checkedChangeListener)
    }

    fun setChecked(boolean: Boolean) {
        // Unlike reset and showCompleted, this fires the installed listener and so the callback.
        playCheckBox.isChecked = boolean
    }

    override fun updateProgress(cur: Long, duration: Long) {
        // Both values are passed through unchanged; formatting is left to the indicator.
        timelineIndicator.updateText(cur, duration)
    }

    fun setCheckedListener(listener: (Boolean) -> Unit) {
        this.checkedListener = listener
    }

}
