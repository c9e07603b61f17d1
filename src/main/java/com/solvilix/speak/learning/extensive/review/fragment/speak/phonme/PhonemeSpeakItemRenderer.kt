/*
 * Renders one phoneme-review list item: a word with its UK IPA and, when the item is selected, an
 * expanded panel with definition, score, recording state and playback controls. bindItem picks
 * collapsed or expanded binding from Data.isSelected. Expanded binding drives the score, recording
 * and playback sections from Data's mutable record, recordState, playbackState and
 * myRecordPlaybackState fields. Every click is forwarded to Data.listener and then passed to the
 * tap-tracking helper. bindWithPayloads applies partial refreshes for selected items (countdown
 * tick, switch to scoring, show the recognized result) and falls back to the base binding when a
 * partial update cannot apply.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.phonme

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import app.abtest.experiments.LowNsVariant
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.speak.R
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.databinding.ItemPhonemeReviewBinding
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class PhonemeSpeakItemRenderer(binding: ItemPhonemeReviewBinding) :
  ItemRenderer<ItemPhonemeReviewBinding, PhonemeSpeakItemRenderer.Data>(binding) {

  /**
   * The score label is hidden once, at construction, and no bind path shows it again; myRecordTip
   * starts hidden but bindPlayback toggles it afterwards.
   */
  init {
    binding.containerSpeakPlayback.score.visibility = View.GONE
    binding.containerSpeakPlayback.myRecordTip.visibility = View.GONE
  }

  /**
   * Collapsed state hides the note, detail container and spacer, and cancels both the wave and
   * recognizing animations, so a recycled view that was recording stops animating.
   */
  private fun bindIdle(data: Data) {
    binding.space.visibility = View.GONE
    binding.word.text = data.vocab.vocabWithSenses.word
    // The IPA is wrapped in slashes, e.g. ipaUk "kæt" is shown as "/kæt/".
    binding.ipa.text = "/${data.vocab.vocabWithSenses.sound.ipaUk}/"
    binding.note.visibility = View.GONE
    binding.containerDetail.visibility = View.GONE

    binding.containerSpeakRecording.waveLine.cancelAnimation()

    stopRecognizingAnimation()

    binding.tagExp.visibility = if (data.exp) View.VISIBLE else View.GONE
  }

  private fun bindExpanded(data: Data) {
    binding.space.visibility = View.VISIBLE
    binding.containerDetail.visibility = View.VISIBLE
    binding.word.text = data.vocab.vocabWithSenses.word
    binding.ipa.text = "/${data.vocab.vocabWithSenses.sound.ipaUk}/"
    // Only the first sense's definition is shown; a null or empty senses list hides the note.
    if (data.vocab.vocabWithSenses.senses.isNullOrEmpty()) {
      binding.note.visibility = View.GONE
    } else {
      binding.note.visibility = View.VISIBLE
      binding.note.text = data.vocab.vocabWithSenses.senses[0].definitionCn
    }

    // bindRecording and bindPlayback both test recordState, so only one of their roots ends up
    // visible: recording for a nonzero state, playback for 0.
    bindScore(data)
    bindRecording(data)
    bindPlayback(data)

    binding.tagExp.visibility = if (data.exp) View.VISIBLE else View.GONE
  }

  /**
   * The score panel is visible exactly when a record exists, showing the record's word and phoneme
   * texts.
   */
  private fun bindScore(data: Data) {
    if (data.record == null) {
      binding.containerScore.root.visibility = View.GONE
    } else {
      binding.containerScore.root.visibility = View.VISIBLE
      binding.containerScore.wordScore.text = data.record!!.word
      binding.containerScore.ipaScore.text = data.record!!.phoneme
    }
  }

  // recordState: 0 idle, 1 recording, 2 preparing, 3 scoring
  private fun bindRecording(data: Data) {
    // State 0 makes the panel INVISIBLE, so it keeps its layout space, and returns before the stop
    // listeners are attached.
    if (data.recordState == 0) {
      binding.containerSpeakRecording.root.visibility = View.INVISIBLE
      return
    }
    binding.containerSpeakRecording.root.visibility = View.VISIBLE

    // States 2 and 3 show the text indicator with the recognizing animation and hide the wave;
    // state 1 plays the wave JSON animation and shows the recording view.
    if (data.recordState == 2) {
      binding.containerSpeakRecording.waveLine.cancelAnimation()
      startRecognizingAnimation()
      binding.containerSpeakRecording.indicator.text = "录音准备中"
      binding.containerSpeakRecording.containerIndicator.visibility = View.VISIBLE
      binding.containerSpeakRecording.containerRecording.visibility = View.INVISIBLE
    } else if (data.recordState == 1) {
      binding.containerSpeakRecording.waveLine.setAnimation("ai_speak/record.json")
      binding.containerSpeakRecording.waveLine.playAnimation()
      stopRecognizingAnimation()
      binding.containerSpeakRecording.containerIndicator.visibility = View.INVISIBLE
      binding.containerSpeakRecording.containerRecording.visibility = View.VISIBLE
      binding.containerSpeakRecording.tvRecordingHint.text = "现在请说..."
      // Whether the hint is shown at all while recording depends on the LowNsVariant experiment.
      if(LowNsVariant.isNewLowNs()) {
        binding.containerSpeakRecording.tvRecordingHint.visibility = View.VISIBLE
      } else {
        binding.containerSpeakRecording.tvRecordingHint.visibility = View.GONE
      }
    } else if (data.recordState == 0) {
      binding.containerSpeakRecording.waveLine.cancelAnimation()
      stopRecognizingAnimation()
      binding.containerSpeakRecording.containerIndicator.visibility = View.INVISIBLE
      binding.containerSpeakRecording.containerRecording.visibility = View.INVISIBLE
    } else if (data.recordState == 3) {
      binding.containerSpeakRecording.waveLine.cancelAnimation()
      startRecognizingAnimation()

      binding.containerSpeakRecording.indicator.text = "正在评分"
      binding.containerSpeakRecording.containerIndicator.visibility = View.VISIBLE
      binding.containerSpeakRecording.containerRecording.visibility = View.INVISIBLE
    }

    // One listener is shared by the stop icon and the wave area, so a tap on either reports
    // onStopClick; it is attached for every nonzero state, including 2 and 3.
    binding.containerSpeakRecording.ivStop.setImageResource(R.drawable.icon_extensive_speak_record_stop_v3)
    val listener = View.OnClickListener {
      data.listener.onStopClick(data)
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    binding.containerSpeakRecording.ivStop.setOnClickListener(listener)
    binding.containerSpeakRecording.llWave.setOnClickListener(listener)
  }

  /**
   * The countdown text appears only with 1 to 5 seconds left: secondsUntilFinished 3 puts 3 into
   * the message, while 0 or 6 restores the default prompt. Only the text changes; visibility stays
   * as bindRecording set it.
   */
  private fun updateCountdown(data: Data) {
    if (data.secondsUntilFinished in 1..5) {
      binding.containerSpeakRecording.tvRecordingHint.text =
        "离结束录音还有" + data.secondsUntilFinished + "秒"
    } else {
      binding.containerSpeakRecording.tvRecordingHint.text = "现在请说..."
    }
  }

  private fun bindPlayback(data: Data) {
    if (data.recordState != 0) {
      binding.containerSpeakPlayback.root.visibility = View.INVISIBLE
      return
    }
    binding.containerSpeakPlayback.root.visibility = View.VISIBLE

    // playbackState 1 means playing and shows the stop icon; any other value shows the play icon.
    if (data.playbackState == 1) {
      binding.containerSpeakPlayback.playbackText.text = "播放中"
      binding.containerSpeakPlayback.audio.setImageResource(R.drawable.icon_extensive_speak_stop_btn_v3)
    } else {
      binding.containerSpeakPlayback.playbackText.text = "播放"
      binding.containerSpeakPlayback.audio.setImageResource(R.drawable.icon_extensive_speak_play_btn_v3)
    }
    binding.containerSpeakPlayback.audio.setOnClickListener {
      data.listener.onPlayClick(data)
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
    binding.containerSpeakPlayback.record.setOnClickListener {
      data.listener.onRecordClick(data)
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    // With no record, the user button's listener is cleared so taps do nothing, and its icon is
    // the inactive one; with a record, the label asks to re-record and a tap reports
    // onMyRecordClick.
    if (data.record == null) {
      binding.containerSpeakPlayback.recordText.text = "点击录音"
      binding.containerSpeakPlayback.user.setOnClickListener(null)
      binding.containerSpeakPlayback.user.setImageResource(R.drawable.icon_extensive_speak_my_record_btn_inactive_v2)
      binding.containerSpeakPlayback.myRecordTip.visibility = View.INVISIBLE
    } else {
      binding.containerSpeakPlayback.myRecordTip.visibility = View.VISIBLE
      binding.containerSpeakPlayback.recordText.text = "重新录音"
      bindMyRecordIcon(data.myRecordPlaybackState, binding.containerSpeakPlayback.user)
      binding.containerSpeakPlayback.user.setOnClickListener {
        data.listener.onMyRecordClick(data)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    }
  }

  /**
   * State 1 loads an animated resource and starts it; the cast requires that resource to inflate
   * to an AnimationDrawable, otherwise it throws ClassCastException.
   */
  private fun bindMyRecordIcon(myRecordPlaybackState: Int, user: ImageView) {
    if (myRecordPlaybackState == 1) {
      user.setImageResource(R.drawable.anim_extensive_speak_play_my_record_v2)
      (user.drawable as AnimationDrawable).start()
    } else {
      user.setImageResource(R.drawable.icon_extensive_speak_my_record_btn_active_v2)
    }
  }

  /**
   * The type check lets a static drawable pass silently instead of failing a cast.
   */
  private fun startRecognizingAnimation() {
    if (binding.containerSpeakRecording.ivRecognizing.drawable is AnimationDrawable) {
      val drawable = binding.containerSpeakRecording.ivRecognizing.drawable as AnimationDrawable
      drawable.start()
    }
  }

  private fun stopRecognizingAnimation() {
    if (binding.containerSpeakRecording.ivRecognizing.drawable is AnimationDrawable) {
      val drawable = binding.containerSpeakRecording.ivRecognizing.drawable as AnimationDrawable
      drawable.stop()
    }
  }

  override fun bindItem(data: Data) {
    if (data.isSelected) {
      bindExpanded(data)
    } else {
      bindIdle(data)
    }
  }

  /**
   * The reason string selects the partial-update path taken in bindWithPayloads.
   */
  data class PartialUpdate(private val data: Data, val reason: String)

  /**
   * Unselected items ignore payloads and take the base binding.
   */
  override fun bindWithPayloads(data: Data, payloads: MutableList<Any>?) {
    if (!data.isSelected) {
      return super.bindWithPayloads(data, payloads)
    }
    /**
     * forEach is inline, so each return inside it exits bindWithPayloads. The first payload
     * applied successfully therefore ends processing and skips super. A failed partial update only
     * logs and moves on to the next payload. A null or empty payload list, or one where every
     * update fails, reaches super.
     */
    payloads?.forEach { payload ->
      if (payload !is PartialUpdate) {
        // Any payload that is not a PartialUpdate throws, rather than being ignored.
        throw IllegalArgumentException("Payload must be PartialUpdate")
      }
      when (payload.reason) {
        "finish-recognize" -> {
          if (!showScoring(data)) {
            Log.d("SpeakItemRendererV2", "partial update failed")
          } else {
            return
          }
        }
        "on-tick" -> {
          // A tick always succeeds because it only rewrites the hint text.
          updateCountdown(data)
          return
        }
        "recognized" -> {
          if (!updateRecognized(data)) {
            Log.d("SpeakItemRendererV2", "partial update failed")
          } else {
            return
          }
        }
        else -> {
          throw IllegalArgumentException("Unknown reason: ${payload.reason}")
        }
      }
    }
    super.bindWithPayloads(data, payloads)
  }

  /**
   * This succeeds only while the recording panel is visible, i.e. the view was last bound in a
   * nonzero recordState; it then shows the score and swaps the recording panel for the playback
   * panel.
   */
  private fun updateRecognized(data: Data): Boolean {
    if (!data.isSelected) {
      return false
    }
    if (binding.containerSpeakRecording.root.visibility != View.VISIBLE) {
      return false
    }
    bindScore(data)
    bindPlayback(data)
    binding.containerSpeakPlayback.root.visibility = View.VISIBLE
    binding.containerSpeakRecording.root.visibility = View.GONE
    return true
  }

  /**
   * Both checks pass only for a view bound in state 1, where the recording view is visible; the
   * indicator text is then swapped in.
   */
  private fun showScoring(data: Data): Boolean {
    if (binding.containerSpeakRecording.root.visibility != View.VISIBLE) {
      return false
    }
    if (binding.containerSpeakRecording.containerRecording.visibility != View.VISIBLE) {
      return false
    }
    binding.containerSpeakRecording.indicator.text = "正在评分"
    binding.containerSpeakRecording.containerRecording.visibility = View.GONE
    binding.containerSpeakRecording.containerIndicator.visibility = View.VISIBLE
    return true
  }

  /**
   * Holds the speech-engine result together with the texts shown in the score panel.
   */
  data class PhonemeReviewRecord(
    val result: ISpeechEngine.SpeechResult,
    val word: CharSequence,
    val phoneme: CharSequence
  )

  /**
   * The owner mutates these fields and rebinds; recordState follows the values noted above
   * bindRecording, and a value of 1 in playbackState or myRecordPlaybackState means playing.
   */
  @BindRenderer(PhonemeSpeakItemRenderer::class)
  data class Data(
    private val phoneme: ExtensiveApi.PhonemeReview,
    private val context: Context,
    val vocab: ExtensiveApi.PhonemeVocab,
    var record: PhonemeReviewRecord?,
    var isSelected: Boolean = false,
    var exp: Boolean,
    var recordState: Int = 0,
    val listener: Listener,
    var playbackState: Int = 0,
    var myRecordPlaybackState: Int = 0,
    var secondsUntilFinished: Int = 0,
    val index: Int
  ) : AdapterItem()

  interface Listener {
    fun onPlayClick(data: Data)
    fun onRecordClick(data: Data)
    fun onMyRecordClick(data: Data)
    fun onStopClick(data: Data)
    fun onTipClick(data: Data)
  }

  companion object {
  }

  /**
   * Both looping animations are stopped before the base detach so they do not keep running on a
   * detached view.
   */
  override fun onDetached() {
    binding.containerSpeakRecording.waveLine.cancelAnimation()
    stopRecognizingAnimation()
    super.onDetached()
  }
}
