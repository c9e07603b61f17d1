/*
 * Renders one list item that explains a vocabulary entry: the word with its first sense, the
 * lesson sentence it came from, a free-text explanation, and extra example sentences, with a cover
 * laid over them when the item is not visible. bindItem runs the section binders in order and
 * passes each one the player's current item, so every audio icon can decide whether to animate.
 * Playback goes through playAudio, which records the playing request on Data so that later rebinds
 * keep showing the animated icon. Inflated example views and the expanded flag live on Data rather
 * than on the renderer, so they survive recycling and are re-attached to whichever holder binds
 * the item. Companion helpers pick UK or US audio from the user setting, and turn vocab-tagged
 * text into plain or highlighted text.
 */
package com.solvilix.speak.learning.extensive.review.fragment.media

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solvilix.api.vocabularybook.model.Vocabulary
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.constant.AudioType
import com.solvilix.biz.common.utils.BdcSettingUtils
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.common.utils.StorageUtils
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.biz.ws.WordSelectionView
import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.speak.R
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.databinding.ItemExtensiveVocabExplanationBinding
import com.solvilix.speak.databinding.ItemExtensiveVocabExplanationExtExampleDetailBinding
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveVocabExplanationsFragment
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import tracking.EventTracker
import audio.AudioRequest
import app.wordselect.ui.FloatPanel
import text.segment.HighlightSpan
import java.io.File
import java.util.regex.Pattern

class VocabExplanationsRenderer(binding: ItemExtensiveVocabExplanationBinding) :
    ItemRenderer<ItemExtensiveVocabExplanationBinding, VocabExplanationsRenderer.Data>(binding) {

    private var currentData: Data? = null
    /**
     * Shared by every selectable text view this renderer binds, so selecting a word in one view
     * clears the selection left in another.
     */
    private var selectedWordView: WordSelectionView? = null

    /**
     * Item model; the mutable members below hold per-item state that must outlive the view holder
     * between binds.
     */
    @BindRenderer(VocabExplanationsRenderer::class)
    data class Data(
        val explanation: ExtensiveApi.VocabExplanation,
        val player: PlayerController,
        val dialog: WordDialogHelper,
        val visible: Boolean, // 是否可见
        val styles: ExtensiveVocabExplanationsFragment.Dimens,
        val lesson: Lesson?,
        val onAdjustScroll: (Int) -> Unit
    ) : AdapterItem() {
        /**
         * Set by playAudio's start callback and cleared on finish; updateAudioIcon animates an
         * icon only when its request equals this value.
         */
        var audioSource: AudioRequest? = null
        /**
         * Tag of the last icon put into the animated state: the sentence audio, an example object
         * or the vocab sound.
         */
        var audioTag: Any? = null
        /**
         * Filled once on the first bind of this item and reused afterwards; index 0 is the first
         * example.
         */
        val extExampleBindings = arrayListOf<ItemExtensiveVocabExplanationExtExampleDetailBinding>()
        /**
         * When false, only the first example row is shown.
         */
        var expanded: Boolean = false
    }

    /**
     * Pauses whatever is playing first, so tapping one clip stops the video or any other clip. The
     * icon changes only from the listener callbacks, so if playback never starts it stays static.
     */
    private fun playAudio(data: Data, view: ImageView, audioRequest: AudioRequest, tag: Any?) {
        EventTracker.create().event("Listen_WordDetail_Click").property("icon_name", "音频播放").track()
        data.player.pause()
        data.player.playAudio(audioRequest, object : PlayerController.PlayerListener {
            override fun onStart() {
                data.audioSource = audioRequest
                updateAudioIcon(data, view, audioRequest, tag)
            }

            override fun onFinish() {
                data.audioSource = null
                updateAudioIcon(data, view, null, tag)
            }
        })
    }

    /**
     * Without an explanation sentence, both the sentence block and its translation are hidden.
     * Otherwise the sentence gets the stroked highlight (vocab = true).
     */
    private fun bindExplanation(data: Data, currentAudio: AudioRequest?) {
        if (data.explanation.explanationSentence == null) {
            binding.containerOriginalText.containerExplanation.visibility = View.GONE
            binding.containerOriginalText.transition.visibility = View.GONE
            return
        }
        binding.containerOriginalText.containerExplanation.visibility = View.VISIBLE
        binding.containerOriginalText.transition.visibility = View.VISIBLE
        bindSelectableText(
            data,
            binding.containerOriginalText.explanation,
            highlightVocabTags(data.explanation.explanationSentence.taggedSentence, true)
        )

        updateAudioIcon(data, binding.containerOriginalText.explanationAudio,
            currentAudio, data.explanation.explanationSentence.audio)
        // Each tap builds a fresh request from the sentence audio URL.
        binding.containerOriginalText.explanationAudio.setOnClickListener {
            val audio = AudioRequest.AudioRequestBuilder()
                .url(data.explanation.explanationSentence.audio)
                .build()
            playAudio(data, binding.containerOriginalText.explanationAudio,
                audio, data.explanation.explanationSentence.audio)
        }
        binding.containerOriginalText.transition.text = data.explanation.explanationSentence.translation
        binding.containerOriginalText.transition.textSize = (data.styles.cardRadius)

        // A lesson whose audio flag is false is treated as video: the video card replaces the
        // audio button and is prepared at the sentence start time. A null lesson falls to the else
        // branch, because null == false is false.
        if (data.lesson?.audio == false) {
            binding.containerOriginalText.cvVideo.visibility = View.VISIBLE
            binding.containerOriginalText.explanationAudio.visibility = View.GONE
            data.lesson?.let {
                data.player.prepareVideo(buildLessonSource(context, it),
                    binding.containerOriginalText.videoView, data.explanation.explanationSentence.startTime)
            }
            binding.containerOriginalText.videoView.setOnClickListener {
                data.player.pause()
            }
            // Plays only the clip from startTime to endTime, hiding the controller overlay while
            // it runs and restoring it when it finishes.
            binding.containerOriginalText.ivPlay.setOnClickListener {
                data.lesson?.let {
                    data.player.playVideo(buildLessonSource(context, it),
                        binding.containerOriginalText.videoView,
                        data.explanation.explanationSentence.startTime,
                        data.explanation.explanationSentence.endTime, object :
                            PlayerController.PlayerListener {
                            override fun onStart() {
                                binding.containerOriginalText.flControllerRoot.visibility = View.GONE
                            }

                            override fun onFinish() {
                                binding.containerOriginalText.flControllerRoot.visibility = View.VISIBLE
                            }
                        })
                }
            }
        } else {
            binding.containerOriginalText.cvVideo.visibility = View.GONE
            binding.containerOriginalText.explanationAudio.visibility = View.VISIBLE
        }
    }

    private fun bindExtExamples(data: Data, currentAudio: AudioRequest?) {
        if (data.explanation.extExamples.isNullOrEmpty()) {
            binding.containerExtExample.root.visibility = View.GONE
            return
        }

        binding.containerExtExample.root.visibility = View.VISIBLE
        // Clears whatever a recycled holder left behind; this item's own rows are added back
        // below.
        binding.containerExtExample.container.removeAllViews()

        // Inflation happens only once per Data; inflate attaches each row to the container
        // directly.
        if (data.extExampleBindings.isEmpty()) {
            val inflater = LayoutInflater.from(binding.containerExtExample.root.context)
            data.explanation.extExamples.forEachIndexed { index, example ->
                val itemBinding =
                    ItemExtensiveVocabExplanationExtExampleDetailBinding.inflate(inflater,
                        binding.containerExtExample.container, true)
                itemBinding.pos.text = example.pos
                itemBinding.definition.text = example.senseCn
                itemBinding.rating.rating = example.star
                itemBinding.cn.text = example.contentCn
                bindSelectableText(data, itemBinding.en, highlightVocabTags(example.contentEn))
                itemBinding.source.text = "来源 | ${example.sourceName}"
                // The divider shows on every row except the last, e.g. with 3 examples on indices
                // 0 and 1.
                itemBinding.line.visibility =
                    if (index != data.explanation.extExamples.size - 1) View.VISIBLE else View.GONE
                itemBinding.extExampleAudio.setOnClickListener {
                    val audio = AudioRequest.AudioRequestBuilder()
                        .url(getExampleAudioUrl(itemBinding.root.context, example)).build()
                    playAudio(data, itemBinding.extExampleAudio, audio, example)
                }
                // The example is kept in the tag so later rebinds can find the row's audio without
                // tracking indices.
                itemBinding.root.tag = example
                data.extExampleBindings += itemBinding
                itemBinding.source.textSize = (data.styles.innerPadding)
            }
        }

        // A reused row may still sit in another holder's container and must be detached first,
        // because a view can have only one parent. Rows cleared from this container above have a
        // null parent and are simply added.
        data.extExampleBindings.forEach {
            (it.root.parent as ViewGroup?).let { parent ->
                if (parent != binding.containerExtExample.container) {
                    parent?.removeView(it.root)
                    binding.containerExtExample.container.addView(it.root)
                }
            }

            updateAudioIcon(data, it.extExampleAudio, currentAudio, it.root.tag as ExtensiveApi.ExtExample)
            it.cn.textSize = (data.styles.cardRadius)
            it.en.textSize = (data.styles.endMargin)
            it.source.textSize = (data.styles.innerPadding)
        }

        binding.containerExtExample.expandSwitch.setOnClickListener {
            toggleExpand(data)
        }
        updateExpandState(data)
    }

    /**
     * Collapsed, only child 0 is visible; expanded, every row is. The first row's divider shows
     * only when expanded, since collapsed it is the only visible row. It is reached only after
     * bindExtExamples found a non-empty list.
     */
    private fun updateExpandState(data: Data) {
        if (data.explanation.extExamples.size < 1) {
            binding.containerExtExample.expandSwitch.visibility = View.GONE
        } else {
            binding.containerExtExample.expandSwitch.visibility = View.VISIBLE
            binding.containerExtExample.expandSwitch.isSelected = data.expanded
        }
        binding.containerExtExample.expandSwitch.isSelected = data.expanded
        for (i in 0 until binding.containerExtExample.container.childCount) {
            binding.containerExtExample.container.getChildAt(i).visibility =
                if (data.expanded || i == 0) View.VISIBLE else View.GONE
        }
        data.extExampleBindings[0].line.visibility = if (data.expanded) View.VISIBLE else View.GONE
    }

    /**
     * The word is always set. The definition, audio icon and click handler are bound only when
     * senses exist, and only the first sense is used.
     */
    private fun bindVocab(data: Data, currentAudio: AudioRequest?) {
        binding.containerVocab.word.text = data.explanation.vocabWithSenses.word
        binding.containerVocab.word.textSize = (data.styles.bottomMargin)
        if (data.explanation.vocabWithSenses.senses.isNullOrEmpty()) {
            binding.containerVocab.containerDefinition.visibility = View.GONE
            return
        }
        binding.containerVocab.containerDefinition.visibility = View.VISIBLE
        val sense = data.explanation.vocabWithSenses.senses[0]
        binding.containerVocab.pos.text = sense.pos
        binding.containerVocab.definition.text = sense.definitionCn
        binding.containerVocab.definition.textSize = (data.styles.startMargin)

        updateAudioIcon(data, binding.containerVocab.wordAudio,
            currentAudio, data.explanation.vocabWithSenses.sound)
        binding.containerVocab.wordAudio.setOnClickListener {
            // Builds the request from the whole URL list for the chosen accent.
            val audio = AudioRequest.AudioRequestBuilder().setUrls(getVocabAudioUrls(
                it.context, data.explanation.vocabWithSenses.sound)
            ).build()
            playAudio(data, binding.containerVocab.wordAudio,
                audio, data.explanation.vocabWithSenses.sound)
        }
    }

    /**
     * A tapped word opens the word dialog. Each selection replaces the dialog's dismiss listener,
     * so dismissal clears the selection of the view tapped last.
     */
    private fun bindSelectableText(data: Data, view: WordSelectionView, sequence: CharSequence) {
        view.setContent(sequence)
        view.setWordSelectable(true)
        view.setOnWordSelectedListener { v, s ->
            if (v != selectedWordView) {
                selectedWordView?.clearSelection()
            }
            data.dialog.showWord(s)
            // 监听取词框消失
            data.dialog.setDismissListener(object : FloatPanel.StateListener {
                override fun onPanelDismissed(panel: FloatPanel<*>?) {
                    v.clearSelection()
                }

                override fun onPanelStateChanged(panel: FloatPanel<*>?, attribute: WindowAttribute?) {
                }
            })
            selectedWordView = v
        }
        view.textSize = (data.styles.endMargin)
    }

    /**
     * Animates only when the given request equals the recorded audioSource and is not null.
     * bindItem passes player.currentItem, so an item rebound during playback keeps its animation;
     * onFinish passes null, which always gives the static icon.
     */
    private fun updateAudioIcon(data: Data, view: ImageView, audioRequest: AudioRequest?, tag: Any?) {
        if (data.audioSource == audioRequest && data.audioSource != null) {
            view.setImageResource(R.drawable.anim_extensive_vocab_explanation_audio)
            (view.drawable as AnimationDrawable).start()
            data.audioSource = audioRequest
            data.audioTag = tag
        } else {
            view.setImageResource(R.drawable.icon_vocab_explanation_audio_3)
        }
    }

    /**
     * On collapse, sums the top offsets of the container and each ancestor, stopping before the
     * ancestor directly under the item root, and hands the negative sum to onAdjustScroll.
     * Example: container top 40 inside a block whose parent is the root gives -40.
     */
    private fun toggleExpand(data: Data) {
        data.expanded = !data.expanded
        updateExpandState(data)
        if (!data.expanded) {
            var view: View = binding.containerExtExample.container
            var parent = view.parent
            var scroll = 0
            while (parent != binding.root) {
                scroll += view.top
                view = parent as View
                parent = view.parent
            }
            data.onAdjustScroll(-scroll)
        }
    }

    /**
     * Sections bind top to bottom, all compared against the same snapshot of the player's current
     * item.
     */
    override fun bindItem(data: Data) {
        currentData = data
        val currentAudio: AudioRequest? = data.player.currentItem
        bindVocab(data, currentAudio)
        bindExplanation(data, currentAudio)
        binding.containerDetail.detail.text = data.explanation.explanation
        binding.containerDetail.detail.textSize = (data.styles.startMargin)
        bindExtExamples(data, currentAudio)
        // The cover shows when the item is not visible; its button opens a web page and sends a
        // tracking event.
        binding.containerCover.root.visibility = if (!data.visible) View.VISIBLE else View.GONE
        binding.containerCover.goToPurchase.setOnClickListener {
            context.startActivity(
                WebPageIntentBuilder(context)
                    .setUrl("https://links.example/t/Uyo")
                    .setHandler(DefaultWebViewListener::class.java)
                    .build()
            )
            EventTracker.create().event("Listen_WordDetail_Click").property("icon_name", "付款点击").track()
        }
    }

    companion object {
        /**
         * The reluctant group makes adjacent tags match separately: "<vocab>a</vocab>
         * <vocab>b</vocab>" gives two matches, not one spanning both.
         */
        private val vocabPattern =
            Pattern.compile("<vocab>(.*?)</vocab>")

        /**
         * UK picks the UK clip; any other audio type picks US.
         */
        fun getExampleAudioUrl(context: Context, example: ExtensiveApi.ExtExample): String {
            return if (BdcSettingUtils.getAudioTypeForUser(context) == AudioType.UK) {
                example.audioUk
            } else {
                example.audioUs
            }
        }

        fun getVocabAudioUrls(context: Context, audio: Vocabulary.Audio): List<String> {
            return if (BdcSettingUtils.getAudioTypeForUser(context) == AudioType.UK) {
                audio.audioUkUrls
            } else {
                audio.audioUsUrls
            }
        }

        /**
         * With no local file, the lesson streams from its res URL and is cached in a per-user
         * directory under a name built from the lesson id; otherwise the local file is played.
         */
        private fun buildLessonSource(context: Context, lesson: Lesson): AudioRequest {
            return if (TextUtils.isEmpty(lesson.localFilePath)) {
                val cacheDir = File(
                    StorageUtils.getSuDir(UserUtils.getUserId(context), 1),
                    "extensive-cache-v1"
                )
                AudioRequest.AudioRequestBuilder()
                    .cacheFile(cacheDir.path, String.format("extensive-lesson-%s-v1", lesson.id))
                    .url(lesson.res).build()
            } else {
                AudioRequest.AudioRequestBuilder().filePath(lesson.localFilePath).build()
            }
        }

        fun stripVocabTags(sentence: String): String {
            if (sentence.isEmpty()) {
                return sentence
            }
            val matcher = vocabPattern.matcher(sentence)
            val sb = StringBuffer()
            while (matcher.find()) {
                matcher.group(1)?.let {
                    matcher.appendReplacement(sb, it)
                }
            }
            matcher.appendTail(sb)
            return sb.toString()
        }

        /**
         * Copies the text between matches, then appends each tag's inner text with a highlight
         * span over exactly that range. Example: "a <vocab>b</vocab> c" becomes "a b c" with the
         * span over index 2 to 3. Colors follow night mode, and vocab = true adds the stroke
         * color.
         */
        fun highlightVocabTags(annotation: CharSequence, vocab: Boolean = false): CharSequence {
            if (TextUtils.isEmpty(annotation)) {
                return annotation
            }
            val sb = SpannableStringBuilder()
            val matcher = vocabPattern.matcher(annotation)
            val strokeColor = if (NightModeUtils.isNightModeActive()) {
                Color.parseColor("#FF4C3002")
            } else {
                Color.parseColor("#66FBC15F")
            }
            val bgColor = if (NightModeUtils.isNightModeActive()) {
                Color.parseColor("#259C84")
            } else {
                Color.parseColor("#28BEA0")
            }
            var start = 0
            while (matcher.find()) {
                val s = matcher.start()
                val e = matcher.end()
                val group = matcher.group(1)
                sb.append(annotation.subSequence(start, s))
                val sStart = sb.length
                sb.append(group)
                val sEnd = sb.length
                sb.setSpan(
                    if (vocab) {
                        HighlightSpan(bgColor, strokeColor)
                    } else {
                        HighlightSpan(bgColor)
                    }, sStart, sEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Moves past the closing tag so the next copy starts after it.
                start = e
            }
            // Appends the tail; with no matches the whole text is copied unstyled.
            sb.append(annotation.subSequence(start, annotation.length))
            return sb
        }
    }
}
