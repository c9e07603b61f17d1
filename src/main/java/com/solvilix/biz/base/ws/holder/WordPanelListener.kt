/*
 * Stores a word panel's callbacks: onToggleAction sets toggleAction, which holders read but cannot
 * assign, while onAudioAction keeps its callback private.
 */
package com.solvilix.biz.base.ws.holder

import android.widget.ImageView
import com.solvilix.biz.base.media.audio.player.AudioData

class WordPanelListener {
  var toggleAction: ((Boolean) -> Unit)? = null
    private set
  private var audioAction: ((ImageView, AudioData) -> Unit)? = null

  fun onAudioAction(action: (ImageView, AudioData) -> Unit) {
    audioAction = action
  }

  fun onToggleAction(action: (Boolean) -> Unit) {
    toggleAction = action
  }
}
