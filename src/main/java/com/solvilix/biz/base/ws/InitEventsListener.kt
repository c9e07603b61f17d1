/*
 * Connects a WordPanelListener to the dialog, holding no state of its own: audio taps play through
 * the dialog's animated audio player, and toggles call createCollection or cancelCollection
 * depending on the flag.
 */
package com.solvilix.biz.base.ws

import com.solvilix.biz.base.ws.holder.WordPanelListener

class InitEventsListener(private val dialog: PgWsDialog) :
    (WordPanelListener) -> Unit {
    override fun invoke(setListener: WordPanelListener) {
        // 音频点击播放
        setListener.setAudioAction { iv, data ->
            dialog.mAnimAudioPlayer.play(iv, data)
        }

        // 切换收藏状态
        setListener.setToggleAction {
            if (!it) {
                dialog.createCollection()
            } else {
                dialog.cancelCollection()
            }
        }
    }
}
