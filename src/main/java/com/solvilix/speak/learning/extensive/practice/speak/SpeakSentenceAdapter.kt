/*
 * Drives a RecyclerView list for spoken-sentence practice, where each sentence card can be
 * focused, recorded, scored and replayed, and a finish card can show the lesson average. The
 * adapter keeps shared state for the whole list: the focused position, the record state, a
 * per-focus override for hiding the sentence text, the translation flag, the free-item limit and
 * the VIP flag. The host screen changes this state through the public setters, and each setter
 * rebinds the affected rows. Each bind then rebuilds a card from that state together with the
 * item's SentenceTrain and optional SpeakSentenceRecord. User actions on a card go back to the
 * host through Listener, and the host replies by calling setRecordState, updateRecordState or
 * updateAverageScore.
 */
package com.solvilix.speak.learning.extensive.practice.speak

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.listening.ListenPrefs

import com.airbnb.lottie.LottieAnimationView
import com.solvilix.biz.common.utils.TypefaceCache
import com.solvilix.speak.R
import com.solvilix.speak.common.model.SentenceTrain
import com.solvilix.speak.common.model.SpeakSentenceRecord
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.practice.widget.SpeakCountDownTextView
import com.solvilix.speak.misc.cview.WordSelectionView

import toast.ToastUtil

import adapter.AdapterEvents

import logging.Logger

/**
 * The mode picks the labels and the hide-text behaviour (SPEAK or REPEAT), and vip lifts the
 * free-item limit; both can be changed later through resetMode and setVip.
 */
internal class SpeakSentenceAdapter(context: Context, mode: SpeakMode, vip: Boolean) :
    AdapterEvents<AdapterEvents.BaseViewHolder<SpeakSentenceAdapter.Listener>, SpeakSentenceAdapter.Listener, SpeakSentenceAdapter.ItemData>(
        context
    ) {
    /**
     * Callbacks through which a card hands user actions to the host; each one receives the
     * SpeakData of the card involved.
     */
    interface Listener : AdapterEvents.AdapterListener {
        fun onWordClick(word: String, speakData: SpeakData)
        fun onLike(speakData: SpeakData)
        fun onPlay(speakData: SpeakData)
        fun onRecord(speakData: SpeakData)
        /**
         * userAudioKey and userAudio come from the item's stored score record and are null when
         * the sentence has no record yet.
         */
        fun onMyRecord(speakData: SpeakData, userAudioKey: String?, userAudio: String?)
        fun onTranslationToggle(speakData: SpeakData)
        fun onStop(speakData: SpeakData)
        /**
         * Has an empty default body, so hosts only override it when they care; setFocusedPosition
         * calls it only on a real focus change that is not silent.
         */
        fun onFocusChanged(data: SpeakData) {

        }
    }

    /**
     * The type value returned here is what getItemViewType hands to onCreateViewHolder to pick a
     * layout.
     */
    open class ItemData(val type: Int)
    /**
     * score is var so the host can attach a new recognition result to the same item and rebind it;
     * while it is null the card shows the unrecorded state.
     */
    data class SpeakData constructor(val data: SentenceTrain, var score: SpeakSentenceRecord?) :

        ItemData(0)

    /**
     * Holds the lesson average shown on the closing card, which uses view type 1.
     */
    data class FinishData(val score: Int) : ItemData(1)
    class HeaderData protected constructor() : ItemData(0) {
        /**
         * lateinit, so reading lesson before it has been assigned throws
         * UninitializedPropertyAccessException; equals, hashCode and toString all read it.
         */
        lateinit var lesson: Lesson
            private set

        /**
         * Equality and hashing go only by lesson, so two headers for the same lesson compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HeaderData) return false
            return lesson == other.lesson
        }

        override fun hashCode(): Int = lesson.hashCode()

        override fun toString(): String = "HeaderData(lesson=$lesson)"
    }

    // 1 while recording, 4 while the recording is being scored
    private var recordState = 0

    /**
     * When non-null, this replaces the computed hide-text decision in bindData; focus changes,
     * record taps, resetMode and updateRecordState clear it back to null.
     */
    private var hideContentOverride: Boolean? = null
    private var speakMode = mode
    /**
     * -1 means no card is focused yet.
     */
    private var focusedPosition = -1
    /**
     * Items at positions below this value can be focused without VIP; for example, with a limit of
     * 3, positions 0 to 2 are free.
     */
    private var freeLimit = 0
    /**
     * Becomes true once a finish card has been appended and is never set back to false here.
     */
    private var inserted = false
    /**
     * A single flag for the whole list, so only the focused card's translation state is kept, and
     * it is reset whenever the focus moves.
     */
    private var translationShown = false

    /**
     * Appends to the backing list without notifying RecyclerView; callers other than
     * updateAverageScore must call a notify method themselves.
     */
    fun addFinishItem(score: Int) {
        getItems().add(FinishData(score))
        inserted = true
    }

    private val highlighter = SpeakScoreFormatter(context)
    private val typeface = TypefaceCache.getTypeface(context, "Roboto-Regular.otf")
    /**
     * The stored preference is used as an index into the five-entry size tables in the companion,
     * so it must lie between 0 and 4.
     */
    private val sizeIndex = ListenPrefs.getExtensiveReviewSubtitleSizePos(context)
    private val translationTextSize = translationTextSizes[sizeIndex]
    private val sentenceTextSize = sentenceTextSizes[sizeIndex]

    /**
     * Scores below 70 use this colour and scores of 70 or more use highScoreColor, both in the
     * focused score line and, through the badge drawables, on unfocused cards.
     */
    private val lowScoreColor =
        ContextCompat.getColor(context, R.color.color_ff6056_dc5d5d)
    private val highScoreColor =
        ContextCompat.getColor(context, R.color.color_14cca7_14b191)
    private var vip: Boolean = vip

    /**
     * Rebinds only the focused card, for example after the host has changed that item's like flag
     * or score.
     */
    fun refreshFocusedItem() {
        notifyItemChanged(focusedPosition)
    }

    fun isInserted(): Boolean = inserted

    /** Shows the lesson's average on the finish card: appended once, then its score replaced. */
    fun updateAverageScore(score: Int) {
        // Example: with 10 items and no finish card, last is 9, so the card is appended and
        // notifyItemInserted(10) is called; a second call then finds FinishData at index 9 and
        // replaces it in place.
        val last = getItems().size - 1
        if (getItems().lastOrNull() is FinishData) {
            getItems()[last] = FinishData(score)
            notifyItemChanged(last)
        } else {
            addFinishItem(score)
            notifyItemInserted(last + 1)
        }
    }

    /**
     * Clears the recording state and the hide override before the full rebind, so every card is
     * drawn fresh under the new mode.
     */
    fun resetMode(mode: SpeakMode) {
        recordState = 0
        hideContentOverride = null
        speakMode = mode
        notifyDataSetChanged()
    }

    /**
     * Skips the full rebind when the flag is unchanged.
     */
    fun setVip(vip: Boolean) {
        if (this.vip != vip) {
            this.vip = vip
            notifyDataSetChanged()
        }
    }

    /**
     * Dispatches on the holder class, and each branch casts the item to the data type its holder
     * expects.
     */
    override fun onBindViewHolder(holder: AdapterEvents.BaseViewHolder<Listener>, position: Int) {
        when (holder) {
            is SpeakViewHolder -> holder.bindData(
                position,
                getItem(position) as SpeakData
            )
            is FinishViewHolder ->
                holder.showScore((getItem(position) as FinishData).score)
            is HeaderViewHolder -> holder.bindHeader(getItem(position) as HeaderData)
        }
    }

    /**
     * Rebinds every row, because both the focus gate in selectItem and the free-item tag depend on
     * this limit.
     */
    fun setFreeLimit(limit: Int) {
        freeLimit = limit
        notifyDataSetChanged()
    }

    /**
     * Only the focused card is rebound, because bindData reads recordState only for the focused
     * card.
     */
    fun setRecordState(state: Int) {
        Logger.log("SpeechEngine", "setRecognizeStatus: recordState:$state")
        recordState = state
        notifyItemChanged(focusedPosition)
    }

    /**
     * Unlike setRecordState, this also drops the manual hide override, so the focused card goes
     * back to the computed hide-text rule.
     */
    fun updateRecordState(state: Int) {
        recordState = state
        hideContentOverride = null
        notifyItemChanged(focusedPosition)
    }


    /**
     * Always clears the record state and hide override and rebinds the new position, even when it
     * equals the old one.
     */
    fun setFocusedPosition(position: Int, silent: Boolean = false) {
        recordState = 0
        hideContentOverride = null
        val old = focusedPosition
        focusedPosition = position
        // The old card and the listener are touched only on a real change, so refocusing the same
        // card does not fire onFocusChanged or reset the translation flag.
        if (old != position) {
            translationShown = false
            if (!silent) getListener()?.onFocusChanged(getItem(focusedPosition) as SpeakData)
            notifyItemChanged(old)
        }
        notifyItemChanged(position)
    }

    /**
     * A position whose item is null falls back to type 0, the sentence card layout.
     */
    override fun getItemViewType(position: Int) = getItem(position)?.type ?: 0

    override fun onCreateViewHolder(
        inflater: LayoutInflater?,
        viewGroup: ViewGroup,
        viewType: Int
    ): AdapterEvents.BaseViewHolder<Listener> {
        // Type 0 inflates a sentence card, 1 a finish card and 2 a header; any other value throws.
        return when (viewType) {
            0 -> SpeakViewHolder(
                inflater!!.inflate(R.layout.item_speak_card, viewGroup, false)
            )
            2 -> HeaderViewHolder(
                inflater!!.inflate(R.layout.item_speak_header, viewGroup, false)
            )
            1 -> FinishViewHolder(
                inflater!!.inflate(R.layout.item_speak_finish_card, viewGroup, false)
            )
            else -> throw IllegalArgumentException("unknown type:$viewType")
        }
    }

    /**
     * Shows the lesson average number passed in through updateAverageScore.
     */
    inner class FinishViewHolder(itemView: View) : AdapterEvents.BaseViewHolder<Listener>(itemView) {
        private val scoreView = findView<TextView>(R.id.score)
        fun showScore(score: Int) {
            scoreView.text = score.toString()
        }
    }

    /**
     * Fills the lesson summary with the sentence and word counts, the speaking speed, an estimated
     * time and the title.
     */
    inner class HeaderViewHolder(itemView: View) : AdapterEvents.BaseViewHolder<Listener>(itemView) {
        private val titleView = findView<TextView>(R.id.title)
        private val timeView = findView<TextView>(R.id.time)
        private val speedView = findView<TextView>(R.id.speed)
        private val sentenceCountView =
            findView<TextView>(R.id.sentence_count)
        private val wordCountView = findView<TextView>(R.id.word_count)

        fun bindHeader(headerData: HeaderData) {
            val lesson = headerData.lesson
            sentenceCountView.text = lesson.sentencesCount.toString()
            wordCountView.text = lesson.wordsCount.toString()
            val wordsDensity = lesson.wordsDensity
            // When wordsDensity is 0, the speed is worked out as words per minute; for example,
            // 300 words over lengthSec 120 gives 300 / 2 = 150.
            if (wordsDensity == 0) {
                speedView.text =
                    Math.round(lesson.wordsCount / (lesson.lengthSec / 60f)).toString()
            } else {
                speedView.text = wordsDensity.toString()
            }
            // Counts 20 seconds per sentence and converts to minutes; for example, 10 sentences
            // give 200 / 60 = 3.33, which rounds to 3.
            timeView.text = Math.round(lesson.sentencesCount * 20f / 60).toString()
            titleView.text = lesson.cnTitle
        }
    }

    /**
     * Binds one sentence card, whose layout switches between a compact unfocused row with a score
     * badge and an expanded focused card with actions, recording animation and the live score.
     */
    inner class SpeakViewHolder(itemView: View) : AdapterEvents.BaseViewHolder<Listener>(itemView) {
        private val tagExp: ImageView = findView(R.id.tag_exp)
        private val container: LinearLayout = findView(R.id.container)
        private val scoreContainer: FrameLayout =
            findView(R.id.container_score)
        private val scoreView: TextView = findView(R.id.score)
        private val contentView: WordSelectionView =
            findView(R.id.content)
        private val translationContent: TextView =
            findView(R.id.translation_content)

        private val animContainer: ConstraintLayout =
            findView(R.id.anim_container)
        private val waveLine: LottieAnimationView = findView(R.id.wave_line)//录音中动画
        private val countDownView: SpeakCountDownTextView = findView(R.id.count_down) //倒计时
        private val stopButton: ImageView = findView(R.id.iv_stop) //停止录音按钮

        private val recordButton: TextView = findView(R.id.record)
        private val myRecordButton: TextView = findView(R.id.my_record)
        private val playButton: TextView = findView(R.id.play)
        private val translationButton: ImageView =
            findView(R.id.cb_translation)
        private val likeButton = findView<ImageView>(R.id.cb_like)
        private val hideContentButton: ImageView =
            findView(R.id.cb_hide_content)
        /**
         * Read on every access, so a listener set after the holder was created is still used.
         */
        private val callback: Listener?
            get() = getListener()
        private val actionContainer = findView<LinearLayout>(R.id.action_container)
        private val scoreNow = findView<TextView>(R.id.score_now)
        private val scoreNowUnit = findView<TextView>(R.id.score_now_unit)
        private val scoreNowContainer = findView<LinearLayout>(R.id.container_score_now)
        private val recognizingContainer = findView<LinearLayout>(R.id.container_recognizing)
        private val recognizingIcon = findView<ImageView>(R.id.iv_recognizing)

        /**
         * Stored as lambdas so that bindData can switch the record button icon between the normal
         * and the gray (busy) drawable.
         */
        private val showRecordIcon: () -> Unit = {
            recordButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(context, R.drawable.icon_extensive_speak_record_btn),
                null,
                null
            )
        }

        private val showGrayRecordIcon: () -> Unit = {
            recordButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(context, R.drawable.icon_extensive_speak_record_btn_gray),
                null,
                null
            )
        }

        /**
         * A tap on the translation button (fromRecord false) always stores the requested state,
         * and if the translation is blank it also shows a toast; a call coming from recording only
         * acts when translation text exists.
         */
        private fun setTranslationVisible(visible: Boolean, fromRecord: Boolean) {
            if (!fromRecord || !translationContent.text.isNullOrBlank()) {
                translationShown = visible
                if (translationContent.text.isNullOrBlank()) {
                    ToastUtil.show(
                        context,
                        R.string.learning_extensive_practice_no_explain,
                        Gravity.CENTER
                    )
                } else {
                    translationShown = visible
                }

                translationButton.setImageResource(
                    if (translationShown) R.drawable.icon_speak_translate_enable
                    else R.drawable.icon_speak_translate_disable
                )
                // The rebind is what actually shows or hides translationContent, because bindData
                // sets its visibility from the shared translationShown flag.
                notifyItemChanged(focusedPosition)
            }
        }

        /**
         * Only starts the icon when its drawable is a frame animation, so other drawables are left
         * alone.
         */
        private val startAnimation = {
            val drawable = recognizingIcon.drawable
            if (drawable is AnimationDrawable) {
                drawable.start()
            }
        }
        private val stopAnimation = {
            val drawable = recognizingIcon.drawable
            if (drawable is AnimationDrawable) {
                drawable.stop()
            }
        }

        /**
         * Text sizes are applied once per holder from the preference read when the adapter was
         * built, so a changed preference shows only in a new adapter.
         */
        init {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sentenceTextSize)
            translationContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, translationTextSize)
            contentView.setEnableClickedSelection(true)
            contentView.setOnWordSelectedListener(object :
                WordSelectionView.OnWordSelectedListener {
                override fun onWordLongPressed(view: WordSelectionView, word: String?) {
                    // Word taps are ignored, and the selection is undone, while the text is hidden
                    // under its shadow, while the card is not focused, or while recording is in
                    // progress.
                    if (contentView.mShowShadow || layoutPosition != focusedPosition || recordState == 1) {
                        contentView.restoreText()
                        return
                    }
                    if (word != null) {
                        callback?.onWordClick(
                            word,
                            getItem(layoutPosition) as SpeakData
                        )
                    }
                }

                override fun onBlankTapped(view: WordSelectionView) {
                    selectItem()
                }

                // A plain tap takes the same path as a long press, so either gesture sends a word
                // lookup.
                override fun onWordTapped(view: WordSelectionView, word: String) {
                    onWordLongPressed(view, word)
                }

                override fun onGroupSelected(view: WordSelectionView, group: String?) {
                    if (contentView.mShowShadow || layoutPosition != focusedPosition || recordState == 1) {
                        contentView.restoreText()
                        return
                    }
                    if (group != null) {
                        callback?.onWordClick(
                            group,
                            getItem(layoutPosition) as SpeakData
                        )
                    }
                }

            })
            // The local flag is flipped first so the card redraws at once, then the host is told.
            translationButton.setOnClickListener {
                setTranslationVisible(visible = !translationShown, fromRecord = false)
                callback?.onTranslationToggle(getItem(layoutPosition) as SpeakData)
            }
            likeButton.setOnClickListener {
                callback?.onLike(getItem(layoutPosition) as SpeakData)
            }
            hideContentButton.setOnClickListener {
                // Stores the opposite of what the view shows now, which takes priority over the
                // computed rule until the next reset.
                hideContentOverride = !contentView.mShowShadow
                notifyItemChanged(focusedPosition)
            }
            itemView.setOnClickListener {
                selectItem()
            }
            playButton.setOnClickListener {
                callback?.onPlay(getItem(layoutPosition) as SpeakData)
            }
            // Taps are ignored while a recording is being scored (state 4).
            recordButton.setOnClickListener {
                if (recordState == 4) {
                    return@setOnClickListener
                }
                hideContentOverride = null
                // In REPEAT mode, with the translate setting on, the translation is shown together
                // with the start of recording when it has any text.
                if (speakMode == SpeakMode.REPEAT && SpeakPracticeSettingDialog.isTranslateEnabled(
                        context
                    )
                ) {
                    setTranslationVisible(true, true)
                }
                callback?.onRecord(getItem(layoutPosition) as SpeakData)
            }
            // The item's stored record supplies the audio key and path, and both are null when the
            // sentence has not been recorded.
            myRecordButton.setOnClickListener {
                val data = getItem(layoutPosition)
                if (data is SpeakData) {
                    val record = data.score
                    callback?.onMyRecord(
                        getItem(layoutPosition) as SpeakData,
                        record?.userAudioKey,
                        record?.userAudio
                    )
                }
            }
            // 停止录音
            stopButton.setOnClickListener {
                // Stops the current recording for this card; the host is expected to move
                // recordState on from 1.
                callback?.onStop(getItem(position) as SpeakData)
            }
        }

        /**
         * Moves focus to this card only when it is not already focused and no recording is
         * running; a locked card shows a buy-VIP toast instead.
         */
        private fun selectItem() {
            if (layoutPosition != focusedPosition && recordState != 1) {
                // For example, with freeLimit 3 and no VIP, a tap on position 3 or any later
                // position is refused.
                if (vip || layoutPosition < freeLimit) {
                    setFocusedPosition(layoutPosition)
                    callback?.onItemClick(layoutPosition)
                } else {
                    ToastUtil.show(
                        context,
                        R.string.learning_extensive_speak_practice_buy_vip_tip,
                        Gravity.CENTER
                    )
                }

            }
        }

        /**
         * Switches between the action buttons and the recording animation; the animation is shown
         * only for the focused card while recordState is 1.
         */
        private fun updateAnimation(isFocused: Boolean) {

            // Any other case cancels the wave animation and the countdown, so a card that loses
            // focus or stops recording does not keep a timer running.
            if (!isFocused || recordState != 1) {
                actionContainer.visibility = View.VISIBLE
                if (waveLine.isAnimating) {
                    waveLine.cancelAnimation()
                }
                animContainer.visibility = View.INVISIBLE
                countDownView.visibility = View.INVISIBLE
                countDownView.cancel()
            } else {
                actionContainer.visibility = View.INVISIBLE
                animContainer.visibility = View.VISIBLE
                waveLine.setAnimation("ai_speak/record.json")
                waveLine.playAnimation()
                countDownView.visibility = View.INVISIBLE
                countDownView.setIsNeedHideView(true)
                // Gives the recording a limit of 120000 ms, two minutes; when it runs out, onStop
                // is sent for the focused item as if the stop button had been tapped.
                countDownView.start(120000)
                countDownView.setOnFinishListener(object :
                    SpeakCountDownTextView.OnFinishListener {
                    override fun onFinish() {
                        callback?.onStop(getItem(focusedPosition) as SpeakData)
                    }
                })
            }
        }

        /**
         * Rebuilds the whole card from the item, the focused position, recordState, the mode, the
         * VIP flag and freeLimit, so any of these changing requires a rebind.
         */
        fun bindData(position: Int, speak: SpeakData) {
            val data = speak.data
            val score = speak.score
            // Word selection and the recording waveform are enabled only on the focused card.
            val isFocused = position == focusedPosition
            contentView.setWordSelectable(isFocused)
            if (isFocused) {
                waveLine.setAnimation("ai_speak/record.json")
            }
            likeButton?.setImageResource(
                if (speak.data.like) R.drawable.icon_listen_practice_sentence_like
                else R.drawable.icon_listen_practice_sentence_unlike
            )
            contentView.setTypeface(typeface)
            translationContent.text = data.translation
            // A record with non-empty userAudio enables playback of the user's audio and changes
            // the record label to re-record; otherwise the label depends on the mode.
            if (score != null && !TextUtils.isEmpty(score.userAudio)) {
                myRecordButton.isClickable = true
                recordButton.setText(R.string.learning_extensive_speak_practice_re_record)
                myRecordButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.icon_extensive_speak_my_record_btn_active
                    ),
                    null,
                    null
                )
            } else {
                myRecordButton.isClickable = false
                recordButton.setText(
                    if (speakMode == SpeakMode.SPEAK) R.string.learning_extensive_speak_practice_speak_record else R.string.learning_extensive_speak_practice_repeat_record
                )
                myRecordButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.icon_extensive_speak_my_record_btn_inactive
                    ),
                    null,
                    null
                )
            }
            // Example in REPEAT mode with no override: recordState 1 hides the text; recordState 0
            // with no score hides it; recordState 0 with a score shows it; recordState 2 with no
            // score shows it. SPEAK mode never hides it unless the override says so.
            val hideContent = hideContentOverride
                ?: (speakMode == SpeakMode.REPEAT && (recordState == 1
                        || recordState != 2 && score == null))

            // SPEAK mode has no hide-text button; REPEAT mode shows it with an icon that follows
            // the current hide state.
            if (speakMode == SpeakMode.SPEAK) {
                this.hideContentButton.visibility = View.GONE
            } else {
                this.hideContentButton.visibility = View.VISIBLE
                this.hideContentButton.setImageResource(
                    if (hideContent) R.drawable.icon_speak_hide_content_enable
                    else R.drawable.icon_speak_hide_content_disable
                )
            }
            updateAnimation(isFocused)
            // Uses the shared flag on every card; an unfocused card gets translationShown reset to
            // false when the focus moves away from it.
            translationContent.visibility = if (translationShown) View.VISIBLE else View.GONE
            // The focused card shows the sentence on at least two lines, with the action bar and
            // the live score, and the side score badge hidden.
            if (isFocused) {
                contentView.setForegroundEnable(false)
                contentView.setContentWithShadow(data.content, hideContent)
                contentView.minLines = 2
                container.visibility = View.VISIBLE
                scoreContainer.visibility = View.GONE
                // With a score present, recordState 4 hides the number and shows the recognizing
                // animation with a gray record icon; in any other state the number is hidden only
                // while recording (1).
                if (score != null) {

                    if (recordState == 4) {
                        scoreNowContainer.visibility = View.INVISIBLE
                        recognizingContainer.visibility = View.VISIBLE
                        showGrayRecordIcon()
                        startAnimation()
                    } else {
                        scoreNowContainer.visibility =
                            if (recordState != 1) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                        recognizingContainer.visibility = View.GONE
                        showRecordIcon()
                        stopAnimation()
                    }

                    // For example, a score of 69 is coloured red and 70 or more green.
                    if (score.score < 70) {
                        scoreNow.setTextColor(lowScoreColor)
                        scoreNowUnit.setTextColor(lowScoreColor)
                    } else {
                        scoreNow.setTextColor(highScoreColor)
                        scoreNowUnit.setTextColor(highScoreColor)
                    }
                    scoreNow.text = score.score.toString()
                    // Called after the text has been set above, so the error highlighting is
                    // applied on top of the current content.
                    highlighter.highlightErrors(data.content, score, contentView)

                } else {
                    contentView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_222222
                        )
                    )
                    scoreNowContainer.visibility = View.GONE
                    if (recordState == 4) {
                        recognizingContainer.visibility = View.VISIBLE
                        showGrayRecordIcon()
                        startAnimation()
                    } else {
                        recognizingContainer.visibility = View.GONE
                        showRecordIcon()
                        stopAnimation()
                    }
                }
                // The tag marks items that are free to try: it is shown only for non-VIP users at
                // positions below freeLimit.
                tagExp.visibility =
                    if (vip || position >= freeLimit) View.GONE else View.VISIBLE
            } else {
                // Unfocused cards never hide their text; they show it on one line in light gray.
                contentView.setContentWithShadow(data.content, false)
                contentView.minLines = 1
                contentView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_cccccc
                    )
                )
                container.visibility = View.GONE
                // A scored unfocused card shows its number in a red badge below 70 and a green
                // badge otherwise, and hides the free tag.
                if (score != null) {
                    contentView.setForegroundEnable(false)
                    scoreContainer.visibility = View.VISIBLE
                    scoreView.text = score.score.toString()
                    if (score.score < 70) {
                        scoreContainer.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_extensive_speak_card_rectangle_red
                        )
                    } else {
                        scoreContainer.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_extensive_speak_card_rectangle_green
                        )
                    }
                    tagExp.visibility = View.GONE
                } else {
                    // An unscored unfocused card gets the content foreground only in REPEAT mode.
                    contentView.setForegroundEnable(speakMode == SpeakMode.REPEAT)
                    scoreContainer.visibility = View.GONE
                    tagExp.visibility =
                        if (vip || position >= freeLimit) View.GONE else View.VISIBLE
                }

            }
        }

    }

    /**
     * The two tables line up by index, so one size preference picks a matching sentence size (16
     * to 20 sp) and translation size (13 to 17 sp).
     */
    companion object {
        private val sentenceTextSizes = floatArrayOf(16f, 17f, 18f, 19f, 20f)
        private val translationTextSizes = floatArrayOf(13f, 14f, 15f, 16f, 17f)
    }
}
