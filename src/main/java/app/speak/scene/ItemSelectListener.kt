/*
 * Keeps at most one chat bubble highlighted while audio plays. highlight clears the previously
 * remembered item when it differs, then marks the new one; onError and onDismiss clear
 * highlighting. Only payloads that are the right-side or left-side BubbleView change; other
 * payloads are ignored.
 */
package app.speak.scene

import audio.AudioRequest
import audio.MediaSourceListener
import com.talvobex.speaking.biz.selvodex.msg.LhsMsgRenderer
import com.talvobex.speaking.biz.selvodex.msg.RhsMsgRenderer

open class ItemSelectListener : MediaSourceListener() {
    /**
     * The last item passed to highlight; it is not reset by unhighlight or onError.
     */
    private var current: AudioRequest? = null

    override fun highlight(item: AudioRequest) {
        // Highlighting the same item again skips the clear and just re-marks it.
        if (current != item) {
            // 还原老的 item 高亮状态
            unhighlight(current)
        }
        // Payloads of other types still become current.
        when (val renderer = item.payload) {
            is RhsMsgRenderer.BubbleView -> {
                renderer.setHighlighted(true)
                renderer.invalidate()
            }

            is LhsMsgRenderer.BubbleView -> {
                renderer.setHighlighted(true)
                renderer.invalidate()
            }
        }
        current = item
    }

    /**
     * Final, so subclasses cannot change error handling.
     */
    final override fun onError(e: Throwable?) {
        unhighlight(current)
    }

    override fun unhighlight(item: AudioRequest?) {
        when (val renderer = item?.payload) {
            is RhsMsgRenderer.BubbleView -> {
                renderer.setHighlighted(false)
                renderer.invalidate()
            }

            is LhsMsgRenderer.BubbleView -> {
                renderer.setHighlighted(false)
                renderer.invalidate()
            }
        }
    }

    final override fun onDismiss(item: AudioRequest) {
        unhighlight(item)
    }
}
