/*
 * Passes GestureDetector double taps and confirmed single taps to optional callbacks. If a
 * callback is absent, the event is reported as unhandled (false).
 */
package gesture

import android.view.GestureDetector
import android.view.MotionEvent
import functions.Function1

class TapGestureListener(
    private val singleTapListener: Function1<MotionEvent, Boolean>?,
    private val doubleTapListener: Function1<MotionEvent, Boolean>?
    ) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(event: MotionEvent): Boolean {
        return doubleTapListener?.invoke(event) ?: false
    }

    /**
     * GestureDetector calls this only after ruling out a second tap, so one double tap does not
     * also trigger the single-tap callback.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        return singleTapListener?.invoke(event) ?: false
    }
}
