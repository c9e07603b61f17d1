/*
 * Binds one sentence card in a list of speaking practice items. It switches between a dimmed idle
 * layout and a selected layout with recording, scoring, playback and pronunciation hints. bindItem
 * picks the full path from the selected flag, while bindWithPayloads applies targeted partial
 * updates for translation, live recognition, scoring progress, final results and countdown ticks.
 * SpeakItemData carries mutable per-sentence state such as recordState, playingState, the
 * recognizer result and cached paragraph sources, and the renderer reads it on each bind. Every
 * click handler here forwards the action to SpeakItemListener rather than changing the data
 * itself.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.renderer

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.solvilix.biz.common.utils.TypefaceCache
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler
import com.solvilix.lib.texas.renderer.TouchEvent
import com.solvilix.lib.texas.renderer.selection.Selection
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.SentenceTrain
import com.solvilix.speak.common.model.SpeakScoreDetailV2
import com.solvilix.speak.common.model.SpeakSentenceRecord
import com.solvilix.speak.databinding.ItemSpeakCardV3Binding
import com.solvilix.speak.learning.extensive.practice.speak.SpeakMode
import com.solvilix.speak.learning.extensive.practice.speak.SpeakScoreFormatter
import com.solvilix.speak.learning.extensive.review.fragment.speak.ExtensiveSpeakFragmentV3
import com.solvilix.speak.learning.extensive.review.fragment.speak.buildRecognizedSentence
import com.solvilix.speak.learning.extensive.review.fragment.speak.playScoreAnimation
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

import app.abtest.experiments.LowNsVariant
import app.abtest.experiments.TwoVariantTest
import app.listening.ListenPrefs
import evaluation.EvaluationConfig

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import com.talvobex.speaking.utils.SpanBuilder as SpanTextBuilder

import ui.speakscore.HighlightDecor
import ui.speakscore.ScoreParagraphView
import ui.speakscore.SpeechResultView
import ui.speakscore.StyledWord

import tracking.EventTracker

/**
 * 口语练习句子卡片
 *  1.未选中态
 *  2.选中态：录音、评分、回放
 */
class SpeakItemRendererV2(
    binding: ItemSpeakCardV3Binding,
) : ItemRenderer<ItemSpeakCardV3Binding, SpeakItemRendererV2.SpeakItemData>(binding) {
    /**
     * Two parallel five-step size tables in sp; the stored subtitle size position picks the same
     * index in both, so position 2 gives 15sp translation text and 18sp sentence text.
     */
    companion object {
        private val sizesSmall = floatArrayOf(13f, 14f, 15f, 16f, 17f)
        private val sizesLarge = floatArrayOf(16f, 17f, 18f, 19f, 20f)
    }

    /**
     * Used by bindPhonemeHint to parse the stored score detail of a record lazily.
     */
    private val scoreHelper = SpeakScoreFormatter(getContext())
    /**
     * Holds the score animation started in applyRecognizedUpdate so a later payload bind or
     * onDetached can cancel it.
     */
    private var animator: Animator? = null
    /**
     * Assigned in init below; Kotlin runs property initializers and init blocks in textual order,
     * so the size fields above must stay declared before init reads them.
     */
    private val tintColors: ColorStateList
    private val typeface = TypefaceCache.getTypeface(getContext(), "Roboto-Regular.otf")

    /**
     * Must be 0 to 4, because any other stored position makes the two array lookups below throw
     * ArrayIndexOutOfBoundsException.
     */
    private val fontSizeIndex = ListenPrefs.getExtensiveReviewSubtitleSizePos(getContext())
    private val translationTextSize = sizesSmall[fontSizeIndex]
    private val contentTextSize = sizesLarge[fontSizeIndex]

    /**
     * Applies the size and typeface chosen above to both text views once, when the renderer is
     * created.
     */
    init {
        binding.translationContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, translationTextSize)
        val renderOption = binding.content.createRendererOption()
        renderOption.setTextSize(getContext(), TypedValue.COMPLEX_UNIT_SP, contentTextSize)
        renderOption.setTypeface(typeface)
        renderOption.setSelectionEnabled(true)
        binding.content.applyRendererOption(renderOption)
        tintColors = ColorStateList.valueOf(
            binding.containerRoot.context.resources.getColor(
                R.color.color_f4f4f6_131313
            )
        )
    }

    /**
     * True when span taps on the sentence must be ignored: the card is not selected, a recording
     * step is running (any recordState other than 0), or the sentence text is currently hidden.
     */
    private fun shouldBlockInteraction(data: SpeakItemData): Boolean {
        return !data.selected || data.recordState != 0
                || data.isHideContent()
    }

    /**
     * Dims the card for the unselected state with a grey tint and 60% alpha, hides the details,
     * and shows either the last score badge or, in repeat mode without a record, the highlight
     * decor.
     */
    private fun bindIdleState(data: SpeakItemData) {
        val renderOption = binding.content.createRendererOption()
        binding.containerRoot.background.setTintList(tintColors)
        renderOption.setSelectionEnabled(false)
        binding.space.visibility = View.GONE
        binding.content.setSource(data.getContentSource())
        data.renderOption.setHighlightEnabled(false)
        binding.content.setMinLines(1)
        renderOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cccccc))
        binding.containerDetail.visibility = View.GONE

        // Scores below 70 mark the badge selected, so 69 and 70 render differently; having a
        // record always turns highlighting off.
        val sentenceRecord = data.sentenceRecord
        if (sentenceRecord != null) {
            data.renderOption.setHighlightEnabled(false)
            binding.score.visibility = View.VISIBLE
            binding.score.text = sentenceRecord.score.toString()
            binding.score.isSelected = sentenceRecord.score < 70
        } else {
            data.renderOption.setHighlightEnabled(
                data.global.setting.speakMode == SpeakMode.REPEAT
            )
            binding.score.visibility = View.GONE
        }

        binding.containerDetail.visibility = View.GONE
        // Stops any recording or scoring animation still running when a card that was
        // mid-recording is deselected.
        binding.containerSpeakRecording.waveLine.cancelAnimation()
        stopRecognizingAnim()
        bindExpTag(data)
        binding.triedBalance.visibility = View.GONE
        binding.containerRoot.alpha = 0.6f

        binding.content.applyRendererOption(renderOption)
    }

    /**
     * Full rebind for the selected card: clears the idle tint and alpha, then delegates each
     * region of the card to its own binder.
     */
    private fun bindSelectedState(data: SpeakItemData) {
        binding.containerRoot.background.setTintList(null)
        binding.containerRoot.alpha = 1f
        binding.score.visibility = View.GONE
        binding.containerDetail.visibility = View.VISIBLE
        binding.space.visibility = View.VISIBLE

        bindContent(data)
        bindActionButtons(data)
        bindRecordingState(data)
        bindPlaybackControls(data)
        bindPhonemeHint(data)
        bindExpTag(data)
    }

    /**
     * Shows the score badge on the playback panel and the remaining trial count; sentenceRecord
     * must be non-null, since both reads use !!, which throws otherwise.
     */
    private fun bindPlaybackScore(data: SpeakItemData) {
        binding.containerSpeakPlayback.score.visibility = View.VISIBLE
        // Below 70 uses one tint and 70 or above the other, the same threshold as the idle badge.
        binding.containerSpeakPlayback.score.background
            .setTint(if (data.sentenceRecord!!.score < 70) 0xEBFD903D.toInt() else 0xFF17D4A1.toInt())
        binding.containerSpeakPlayback.score.text = data.sentenceRecord!!.score.toString()

        // The trial text appears only while the trial tag still applies and a balance is known;
        // the overall count line is appended only when it is 9 or less, so 9 gives two lines and
        // 10 gives one.
        if (data.sentenceRecord != null && !data.isTrialExhausted
            && data.global.trialBalance != null
        ) {
            val textPart1 = "本篇试用剩余 ${data.global.trialBalance!!.currentLessonRemainTimes} 句"
            val spanBuilder = SpanTextBuilder(textPart1)
            if (data.global.trialBalance!!.remainTimes <= 9) {
                val textPart2 =
                    "\n总试用剩余 ${data.global.trialBalance!!.remainTimes} 句"
                spanBuilder
                    .append(textPart2)
                    .setForegroundColor(binding.triedBalance.resources.getColor(R.color.color_7A755422_99CCAE80))
            }
            binding.triedBalance.visibility = View.VISIBLE
            binding.triedBalance.text = spanBuilder.build()
        }
    }

    /**
     * Handles the finish-recognize payload by switching the recording panel from the waveform to
     * the scoring indicator. It returns false unless both the panel and its waveform container are
     * visible, which is the layout bindRecordingState sets for recordState 1.
     */
    private fun bindFinishRecognize(data: SpeakItemData): Boolean {
        if (binding.containerSpeakRecording.root.visibility != View.VISIBLE) {
            return false
        }

        if (binding.containerSpeakRecording.containerRecording.visibility != View.VISIBLE) {
            return false
        }

        // Same text as the recordState 3 branch of bindRecordingState, so a later full bind shows
        // no visible change.
        binding.containerSpeakRecording.indicator.text = "正在评分"
        binding.containerSpeakRecording.containerRecording.visibility = View.GONE
        binding.containerSpeakRecording.containerIndicator.visibility = View.VISIBLE
        return true
    }

    /**
     * Binds translation, like, hide-content and the playback score badge; the hide-content toggle
     * is dropped in speak mode because isHideContent is always false there.
     */
    private fun bindActionButtons(data: SpeakItemData) {
        binding.score.visibility = View.INVISIBLE
        bindTranslation(data)
        binding.cbTranslation.setOnClickListener {
            data.listener.onTranslate(data)
        }

        binding.cbLike.setImageResource(
            if (data.sentence.like) R.drawable.icon_listen_practice_sentence_like else R.drawable.icon_listen_practice_sentence_unlike
        )
        binding.cbLike.setOnClickListener { data.listener.onLikeClick(data) }

        if (data.global.setting.speakMode == SpeakMode.SPEAK) {
            binding.cbHideContent.visibility = View.GONE
        } else {
            binding.cbHideContent.visibility = View.VISIBLE
            binding.cbHideContent.setImageResource(
                if (data.isHideContent()) R.drawable.icon_speak_hide_content_enable else R.drawable.icon_speak_hide_content_disable
            )
            binding.cbHideContent.setOnClickListener { data.listener.onHideContentClick(data) }
        }

        // The badge stays invisible, keeping its space, without a record or during any recording
        // step; only recordState 0 with a record shows it.
        if (data.sentenceRecord == null) {
            binding.containerSpeakPlayback.score.visibility = View.INVISIBLE
        } else if (data.recordState != 0) {
            binding.containerSpeakPlayback.score.visibility = View.INVISIBLE
        } else {
            bindPlaybackScore(data)
        }
    }

    /**
     * Shows a tappable hint for a weak phoneme of the lowest-scoring word. It is hidden under the
     * old-plan experiment, or when the user is not a VIP, the lesson is not free for speaking and
     * speaking is not allowed.
     */
    private fun bindPhonemeHint(data: SpeakItemData) {
        // 会员、口语免费课程或允许练习时才展示不标准发音提示
        if (TwoVariantTest.isOldPlan()
            || !(data.global.userProfile.isVip
                    || data.global.lesson.isSpokenFree
                    || data.allowedToSpeak)
        ) {
            binding.containerSpeakPhoneme.root.visibility = View.GONE
            return
        }

        // The parsed detail is cached on the data item so later binds reuse it; a null result is
        // parsed again on the next bind.
        if (data.scoreDetail == null) {
            data.scoreDetail = scoreHelper.parseScoreDetail(data.sentenceRecord?.scoreDetail)
        }

        val scoreDetail = data.scoreDetail
        // 已经重录，或者无数据，则默认隐藏
        if (data.recordState != 0
            || scoreDetail == null || scoreDetail.lowScoreWords.isNullOrEmpty()
        ) {
            binding.containerSpeakPhoneme.root.visibility = View.GONE
        } else {
            binding.containerSpeakPhoneme.root.visibility = View.VISIBLE

            // 第一次展现时，渲染一次
            if (scoreDetail.span == null) {
                // The span is cached on the detail, so this search and the impression event run
                // once per detail, but if no phoneme qualifies both run again on the next bind.
                // Sorting ascending before distinctBy keeps each word's lowest score: a:40, b:30,
                // a:20 becomes a:20, b:30, and a is chosen.
                val topLowScoreWord =
                    scoreDetail.lowScoreWords!!.sortedBy { it.score }
                        .distinctBy { it.word }
                        .first()

                // Picks the first phoneme, in stored order, whose score is at or below the current
                // evaluation threshold.
                loop@ for (phoneme in topLowScoreWord.phonemes) {
                    if (phoneme.score <= EvaluationConfig.current()) {
                        scoreDetail.span = buildRecognizedSentence(
                            topLowScoreWord.word, phoneme.bayPhoneme
                        )
                        break@loop
                    }
                }

                EventTracker.getInstance().event("Listen_OralTraining_PronCorrectionAd").send()
            }

            binding.containerSpeakPhoneme.tvPhoneme.text = scoreDetail.span
            // Each bind replaces the listener, so the click always reports the data item bound
            // last.
            binding.containerSpeakPhoneme.root.setOnClickListener {
                EventTracker.getInstance().event("Listen_OralTraining_PronCorrectionClick").send()
                data.listener.onPhonemeClick(data)
            }
        }
    }

    /**
     * The playback panel shows only in recordState 0; otherwise it is INVISIBLE, so it keeps its
     * space in the layout.
     */
    private fun bindPlaybackControls(data: SpeakItemData) {
        if (data.recordState != 0) {
            binding.containerSpeakPlayback.root.visibility = View.INVISIBLE
            return
        } else {
            binding.containerSpeakPlayback.root.visibility = View.VISIBLE
        }

        // playingState 1 means audio is playing, so the button shows stop; any other value shows
        // play.
        if (data.playingState == 1) {
            binding.containerSpeakPlayback.playbackText.text = "播放中"
            binding.containerSpeakPlayback.audio.setImageResource(R.drawable.icon_extensive_speak_stop_btn_v3)
        } else {
            binding.containerSpeakPlayback.playbackText.text = "播放"
            binding.containerSpeakPlayback.audio.setImageResource(R.drawable.icon_extensive_speak_play_btn_v3)
        }

        binding.containerSpeakPlayback.audio.setOnClickListener {
            data.listener.onPlayClick(data)
        }

        binding.containerSpeakPlayback.record.setOnClickListener {
            data.listener.onRecordClick(data)
        }

        // Without a record the own-recording button has no click listener and shows the inactive
        // icon; with one it replays the user audio by key and path.
        if (data.sentenceRecord == null) {
            binding.containerSpeakPlayback.recordText.text = "点击录音"
            binding.containerSpeakPlayback.user.setOnClickListener(null)
            binding.containerSpeakPlayback.user.setImageResource(R.drawable.icon_extensive_speak_my_record_btn_inactive_v2)
            binding.containerSpeakPlayback.myRecordTip.visibility = View.INVISIBLE
        } else {
            binding.containerSpeakPlayback.myRecordTip.visibility = View.VISIBLE

            binding.containerSpeakPlayback.recordText.text = "重新录音"
            bindMyRecordIcon(
                data.replayMode,
                binding.containerSpeakPlayback.user
            )
            // The record is read at click time, not bind time, so a record replaced after binding
            // is still the one passed.
            binding.containerSpeakPlayback.user.setOnClickListener {
                val record = data.sentenceRecord
                data.listener.onUserRecordClick(data, record?.userAudioKey, record?.userAudio)
            }
        }
    }

    /**
     * Handles the recognized payload after scoring: rebinds content and playback, swaps the
     * recording panel for the playback panel, shows the new score and hint, then starts the score
     * animation. Returns false when the card is deselected or the recording panel is already gone.
     */
    private fun applyRecognizedUpdate(data: SpeakItemData): Boolean {
        // 未选中或录音区域已不可见时不处理
        if (!data.selected || binding.containerSpeakRecording.root.visibility != View.VISIBLE) {
            return false
        }

        bindContent(data)
        bindPlaybackControls(data)
        // Forced visible after bindPlaybackControls because that method makes the panel invisible
        // while recordState is still nonzero.
        binding.containerSpeakPlayback.root.visibility = View.VISIBLE
        binding.containerSpeakRecording.root.visibility = View.GONE
        // sentenceRecord must be set before this payload is sent, since bindPlaybackScore
        // dereferences it with !!.
        bindPlaybackScore(data)
        bindPhonemeHint(data)

        // 回调执行一次后清空
        data.audioCallback?.invoke(binding.containerSpeakPlayback.user)
        // The callback receives the own-recording button and is cleared after its single call, so
        // a repeated recognized payload does not invoke it twice.
        data.audioCallback = null

        // Stored so bindWithPayloads and onDetached can cancel it.
        animator = playScoreAnimation(binding.containerSpeakPlayback)

        binding.cbHideContent.setImageResource(
            if (data.isHideContent()) R.drawable.icon_speak_hide_content_enable else R.drawable.icon_speak_hide_content_disable
        )
        // 更新体验标签
        if (data.global.trialBalance != null) {
            bindExpTag(data)
        }

        return true
    }

    /**
     * Maps recordState to the recording panel: 2 shows the preparing indicator, 1 the waveform
     * with a prompt, 3 the scoring indicator, while 0 hides the panel and returns early.
     */
    private fun bindRecordingState(data: SpeakItemData) {
        if (data.recordState == 0) {
            binding.containerSpeakRecording.root.visibility = View.INVISIBLE
            return
        }

        binding.containerSpeakRecording.root.visibility = View.VISIBLE
        if (data.recordState == 2) {
            binding.containerSpeakRecording.waveLine.cancelAnimation()
            startRecognizingAnim()
            binding.containerSpeakRecording.indicator.text = "录音准备中"

            binding.containerSpeakRecording.containerIndicator.visibility = View.VISIBLE
            binding.containerSpeakRecording.containerRecording.visibility = View.INVISIBLE
        } else if (data.recordState == 1) {
            // The waveform animation is loaded from its JSON asset path each time state 1 is
            // bound.
            binding.containerSpeakRecording.waveLine.setAnimation("ai_speak/record.json")
            binding.containerSpeakRecording.waveLine.playAnimation()
            stopRecognizingAnim()

            binding.containerSpeakRecording.containerIndicator.visibility = View.INVISIBLE
            binding.containerSpeakRecording.containerRecording.visibility = View.VISIBLE
            binding.containerSpeakRecording.tvRecordingHint.text = "现在请说..."

            // The prompt under the waveform is visible only when LowNsVariant.isNewLowNs returns
            // true.
            if (LowNsVariant.isNewLowNs()) {
                binding.containerSpeakRecording.tvRecordingHint.visibility = View.VISIBLE
            } else {
                binding.containerSpeakRecording.tvRecordingHint.visibility = View.GONE
            }
        } else if (data.recordState == 0) {
            binding.containerSpeakRecording.waveLine.cancelAnimation()
            stopRecognizingAnim()

            binding.containerSpeakRecording.containerIndicator.visibility = View.INVISIBLE
            binding.containerSpeakRecording.containerRecording.visibility = View.INVISIBLE
        } else if (data.recordState == 3) {
            binding.containerSpeakRecording.waveLine.cancelAnimation()
            startRecognizingAnim()
            binding.containerSpeakRecording.indicator.text = "正在评分"

            binding.containerSpeakRecording.containerIndicator.visibility = View.VISIBLE
            binding.containerSpeakRecording.containerRecording.visibility = View.INVISIBLE
        }
        binding.containerSpeakRecording.ivStop.setImageResource(R.drawable.icon_extensive_speak_record_stop_v3)
        // One listener shared by the stop icon and the waveform area, so tapping either stops
        // recording.
        val onStopClick = View.OnClickListener {
            data.listener.onStopRecordClick(data)
        }
        binding.containerSpeakRecording.ivStop.setOnClickListener(onStopClick)
        binding.containerSpeakRecording.llWave.setOnClickListener(onStopClick)
    }

    /**
     * Driven by on-tick payloads: retryCount 1 to 5 shows the seconds left, for example 3 shows
     * three seconds, while 0 or any value of 6 or above shows the default prompt.
     */
    private fun updateRecordingHint(data: SpeakItemData) {
        // 仅剩余1-5秒时显示倒计时
        if (data.retryCount in 1 until 6) {
            binding.containerSpeakRecording.tvRecordingHint.text =
                "离结束录音还有${data.retryCount}秒"
        } else {
            binding.containerSpeakRecording.tvRecordingHint.text = "现在请说..."
        }
    }

    /**
     * Switches the sentence text to live recognition spans when they exist, otherwise to the
     * content source; highlighting is on only while the text is hidden.
     */
    private fun applyRealtimeUpdate(data: SpeakItemData): Boolean {
        // 选中才有实时测评
        if (!data.selected) {
            return false
        }
        data.renderOption.setHighlightEnabled(data.isHideContent())
        // With recognizer now null, getSpokenSpans still returns the spans cached from an earlier
        // result, if any.
        val source = data.getSpokenSpans() ?: data.getContentSource()
        binding.content.setSource(source)
        return true
    }

    /**
     * Sets up the selected sentence text with full color, a two-line minimum, selection enabled,
     * and span touches gated by shouldBlockInteraction.
     */
    private fun bindContent(data: SpeakItemData) {
        val renderOption = binding.content.createRendererOption()
        renderOption.setSelectionEnabled(true)
        binding.content.setMinLines(2)
        renderOption.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333))
        // Highlight starts off here, and applyRealtimeUpdate turns it back on when the content is
        // hidden.
        data.renderOption.setHighlightEnabled(false)

        // 处理实时数据显示
        applyRealtimeUpdate(data)
        binding.content.setOnClickedListener(ParagraphTouchListener(data))
        binding.content.setSpanTouchEventHandler(object : SpanTouchEventHandler {
            // A span tap is accepted only when it hits an object and interaction is not blocked,
            // judged from data at event time.
            override fun onClick(obj: Any?): Boolean {
                return obj != null && !shouldBlockInteraction(data)
            }

            // Long click and move are accepted only while both reported objects are the same span
            // object.
            override fun onLongClick(obj1: Any?, obj2: Any?): Boolean {
                return obj1 == obj2
            }

            override fun onEvent(eventType: SpanTouchEventHandler.EventType, obj: Any?): Boolean {
                return super.onEvent(eventType, obj)
            }

            override fun onTouchMove(obj1: Any?, obj2: Any?): Boolean {
                return obj1 == obj2
            }
        })
        binding.content.applyRendererOption(renderOption)
    }

    /**
     * The trial tag is hidden once isTrialExhausted holds; otherwise the tried icon appears only
     * when a balance is known and a record exists.
     */
    private fun bindExpTag(data: SpeakItemData) {
        if (data.isTrialExhausted) {
            binding.tagExp.visibility = View.GONE
        } else {
            binding.tagExp.visibility = View.VISIBLE
            if (data.global.trialBalance != null) {
                binding.tagExp.setImageResource(
                    if (data.sentenceRecord != null) R.drawable.icon_extensive_speak_card_exp_tried
                    else R.drawable.icon_extensive_speak_card_exp
                )
            } else {
                binding.tagExp.setImageResource(R.drawable.icon_extensive_speak_card_exp)
            }
        }
    }

    /**
     * Shows or hides the translation per translationShown and sets the toggle icon to match.
     */
    private fun bindTranslation(data: SpeakItemData): Boolean {
        if (data.translationShown) {
            binding.translationContent.visibility = View.VISIBLE
            binding.cbTranslation.setImageResource(R.drawable.icon_speak_translate_enable)
            binding.translationContent.text = data.sentence.translation
        } else {
            binding.translationContent.visibility = View.GONE
            binding.cbTranslation.setImageResource(R.drawable.icon_speak_translate_disable)
        }
        return true
    }

    /**
     * Starts the frames only when ivRecognizing holds an AnimationDrawable; any other drawable is
     * left alone, and stopRecognizingAnim below works the same way.
     */
    private fun startRecognizingAnim() {
        val imgDrawable = binding.containerSpeakRecording.ivRecognizing.drawable
        if (imgDrawable is AnimationDrawable) {
            imgDrawable.start()
        }
    }

    private fun stopRecognizingAnim() {
        val imgDrawable = binding.containerSpeakRecording.ivRecognizing.drawable
        if (imgDrawable is AnimationDrawable) {
            imgDrawable.stop()
        }
    }

    /**
     * replayMode 1 shows an animated icon; the cast assumes that resource inflates to an
     * AnimationDrawable and throws ClassCastException otherwise.
     */
    private fun bindMyRecordIcon(replayMode: Int, view: ImageView) {
        if (replayMode == 1) {
            view.setImageResource(R.drawable.anim_extensive_speak_play_my_record_v2)
            (view.drawable as AnimationDrawable).start()
        } else {
            view.setImageResource(R.drawable.icon_extensive_speak_my_record_btn_active_v2)
        }
    }

    /**
     * Full bind entry; the selected flag alone decides which layout is built.
     */
    override fun bindItem(data: SpeakItemData) {
        if (data.selected) {
            bindSelectedState(data)
        } else {
            bindIdleState(data)
        }
    }

    /**
     * Partial updates apply only to a selected card; unselected cards go straight to the base
     * class handling.
     */
    override fun bindWithPayloads(data: SpeakItemData, payloads: MutableList<Any>?) {
        // Any running score animation is cancelled first, whichever payload arrives.
        animator?.cancel()
        // 仅选中态支持局部更新
        if (!data.selected) {
            super.bindWithPayloads(data, payloads)
            return
        }

        // Every payload must be a PartialUpdate, or IllegalArgumentException is thrown. The first
        // one whose handler succeeds returns at once, so later payloads in the same list are not
        // applied, and if none succeeds the base class handles the bind.
        if (payloads != null) {
            loop@ for (payload in payloads) {
                if (payload !is PartialUpdate) {
                    throw IllegalArgumentException("Payload must be PartialUpdate")
                }
                // An unknown reason string throws; on-tick always succeeds, and a failing handler
                // logs and moves on to the next payload.
                when (payload.reason) {
                    "translation" -> {
                        if (bindTranslation(data)) return else {
                            Log.d("SpeakItemRendererV2", "partial update failed")
                            continue@loop
                        }
                    }

                    "real-time-recognize" -> {
                        if (applyRealtimeUpdate(data)) return else {
                            Log.d("SpeakItemRendererV2", "partial update failed")
                            continue@loop
                        }
                    }

                    "finish-recognize" -> {
                        if (bindFinishRecognize(data)) return else {
                            Log.d("SpeakItemRendererV2", "partial update failed")
                            continue@loop
                        }
                    }

                    "recognized" -> {
                        if (applyRecognizedUpdate(data)) {
                            return
                        } else {
                            Log.d("SpeakItemRendererV2", "partial update failed")
                        }
                    }

                    "on-tick" -> {
                        updateRecordingHint(data)
                        return
                    }

                    else -> throw IllegalArgumentException("Unknown reason: ${payload.reason}")
                }
            }
        }
        super.bindWithPayloads(data, payloads)
    }

    /**
     * Stops the waveform, the scoring drawable and the score animation so none keeps running after
     * the view is detached.
     */
    override fun onDetached() {
        binding.containerSpeakRecording.waveLine.cancelAnimation()
        stopRecognizingAnim()
        animator?.cancel()
        super.onDetached()
    }

    /**
     * Per-sentence state read on every bind; the renderer writes some var fields itself, such as
     * scoreDetail and audioCallback.
     */
    @BindRenderer(SpeakItemRendererV2::class)
    data class SpeakItemData(
        val context: Context,
        val sentence: SentenceTrain,
        var sentenceRecord: SpeakSentenceRecord?,
        var selected: Boolean = false,
        var translationShown: Boolean = false,

        // 录音状态：0未录音 1录音中 2准备录音 3评分中
        var recordState: Int = 0,

        var recognizer: ISpeechEngine.PhraseResult? = null,
        var scoreDetail: SpeakScoreDetailV2? = null,
        var listener: SpeakItemListener,
        val allowedToSpeak: Boolean,
        var global: ExtensiveSpeakFragmentV3.UserData,
        // 播放状态：0未播放 1播放中
        var playingState: Int = 0,
        var replayMode: Int = 0,
        var audioCallback: ((View) -> Unit)? = null,

        // 录音倒计时（秒）
        var retryCount: Int = 0,
    ) : AdapterItem() {
        /**
         * Parses time-of-day strings against a fixed epoch date in GMT, so the result is
         * milliseconds from midnight; one formatter is shared by all instances.
         */
        companion object {
            private val timeFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("GMT")
                }
        }

        /**
         * Null yields 0, and "00:01:02,500" becomes 62500; a string not matching HH:mm:ss,SSS
         * makes parse throw ParseException.
         */
        private fun parseTime(s: String?): Long {
            if (s == null) {
                return 0L
            }
            return timeFormat.parse("1970-01-01 $s").time
        }

        val startTime = parseTime(sentence.start)
        val endTime = parseTime(sentence.end)

        /**
         * One decor is shared by the content source and the spoken spans, so setHighlightEnabled
         * on it affects both.
         */
        val renderOption =
            HighlightDecor(ContextCompat.getColor(context, R.color.color_dcf8f0_384f48))
        /**
         * Rebuilt by getContentSource whenever the sentence record changes.
         */
        private var contentSource =
            ScoreParagraphView(context, sentence.spokenReferenceContent, renderOption, null)
        private var spokenSpans: SpeechResultView? = null

        /**
         * A sentence without a record starts with its text hidden; the backup holds the value to
         * restore after recording.
         */
        private var hideContent = sentenceRecord == null
        var hideContentBackup = hideContent

        /**
         * Entering state 1 saves the hidden flag and forces the text hidden, and any other state
         * restores it, so visible text is hidden at 1 and shown again at 3.
         */
        fun updateRecordState(recordState: Int) {
            this.recordState = recordState
            if (recordState == 1) {
                hideContentBackup = hideContent
                hideContent = true
            } else {
                hideContent = hideContentBackup
            }
        }

        // 仅跟读模式下才根据设置隐藏文本
        fun isHideContent(): Boolean {
            return global.setting.speakMode == SpeakMode.REPEAT && hideContent
        }

        /**
         * Writes both flags so the user's choice survives the restore in updateRecordState.
         */
        fun toggleHideContent() {
            hideContent = !hideContent
            hideContentBackup = hideContent
        }

        /**
         * Builds spoken spans from the recognizer result and caches them, rebuilding only when the
         * result is not equal to the cached one; with no recognizer it returns the last cached
         * spans or null.
         */
        fun getSpokenSpans(): ParagraphView.ParagraphSource? {
            recognizer?.let { result ->
                spokenSpans.let {
                    // 缓存spokenSpans
                    if (it == null || it.result != result) {
                        spokenSpans = SpeechResultView(
                            sentence.spokenReferenceContent,
                            result,
                            renderOption
                        )
                    }
                }
            }
            return spokenSpans
        }

        /**
         * Before any record exists, the source built without a record is returned; once one is
         * set, a new source is built whenever it differs from the record the cached source holds.
         */
        fun getContentSource(): ParagraphView.ParagraphSource {
            sentenceRecord?.let { record ->
                if (record != contentSource.record) {
                    contentSource = ScoreParagraphView(
                        context, sentence.spokenReferenceContent, renderOption, record
                    )
                }
            }
            return contentSource
        }

        // 为 true 时不展示体验标签
        val isTrialExhausted
            get() = global.isAdvEnabled
                    || global.userProfile.isVip
                    || global.lesson.isSpokenFree
                    || !allowedToSpeak

        /**
         * Shows at most the first 10 characters of the sentence, so a 25-character sentence is cut
         * and a 4-character one is shown whole.
         */
        override fun toString(): String {
            return "Data(sentence=${
                sentence.content.substring(
                    0,
                    10.coerceAtMost(sentence.content.length)
                )
            }, isSelected=${selected}"
        }

        /**
         * Also sets the backup, so a later non-recording state in updateRecordState does not
         * restore a hidden flag.
         */
        fun reset() {
            // 重置为不隐藏
            hideContent = false
            hideContentBackup = hideContent
        }
    }


    /**
     * Receives every user action from the card; each click handler in the renderer only forwards
     * here.
     */
    interface SpeakItemListener {
        fun onSelect(data: SpeakItemData)
        fun onTranslate(data: SpeakItemData)
        fun onPhonemeClick(data: SpeakItemData)
        fun onRecordClick(data: SpeakItemData)
        fun onPlayClick(data: SpeakItemData)
        fun onStopRecordClick(data: SpeakItemData)
        fun onTextSelected(originText: String, data: SpeakItemData, selection: Selection?)
        fun onUserRecordClick(data: SpeakItemData, key: String?, path: String?)
        fun onHideContentClick(data: SpeakItemData)
        fun onLikeClick(data: SpeakItemData)
    }

    /**
     * Payload for bindWithPayloads; reason must be translation, real-time-recognize,
     * finish-recognize, recognized or on-tick.
     */
    data class PartialUpdate(
        val data: SpeakItemData, val reason: String
    )

    /**
     * Routes paragraph touches: a tap outside spans selects the card, and a tap or long press on a
     * word reports the word and the current selection.
     */
    private class ParagraphTouchListener(private val data: SpeakItemData) : ParagraphView.OnClickedListener {
        override fun onSpanLongClicked(paragraphView: ParagraphView, event: TouchEvent, payload: Any?) {
            // A long press on a span is handled exactly like a tap.
            onSpanClicked(paragraphView, event, payload)
        }

        override fun onClicked(paragraphView: ParagraphView, event: TouchEvent) {
            // Selection is skipped while recording is running, so a tap does not switch cards
            // mid-recording, and cards already selected ignore plain taps.
            if (!data.selected && data.recordState != 1) {
                data.listener.onSelect(data)
            }
        }

        override fun onSpanClicked(paragraphView: ParagraphView, event: TouchEvent, payload: Any?) {
            // 仅单词片段才能被查词
            if (payload is StyledWord) {
                data.listener.onTextSelected(payload.text, data, paragraphView.selection)
            } else {
                return
            }
        }

        override fun onLongClicked(paragraphView: ParagraphView, event: TouchEvent) {}
    }
}
