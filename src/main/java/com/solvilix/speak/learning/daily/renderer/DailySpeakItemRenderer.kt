/*
 * Binds one sentence card of the daily speak list from a DailySpeakItemData and sends every tap on
 * it to that item's DailySpeakItemListener. The data object holds all of the card's state:
 * selection, record state, playing state, and the translation and hide toggles. bindItem redraws
 * the whole card from that state, so listeners change the data and rebind rather than touching
 * views. The scored paragraph source is cached in the data and rebuilt only when the record
 * changes. A one-shot audioCallback lets the page act on the playback user button after the next
 * bind.
 */
package com.solvilix.speak.learning.daily.renderer

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.solvilix.lib.texas.renderer.TouchEvent
import com.solvilix.lib.texas.renderer.selection.Selection
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.speak.R
import com.solvilix.speak.common.api.ExtensiveApi.DailySpeakSentence
import com.solvilix.speak.common.model.SpeakSentenceRecord
import com.solvilix.speak.databinding.ItemDailySpeakCardBinding
import com.solvilix.speak.learning.daily.DailySpeakFragment
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import ui.speakscore.HighlightDecor
import ui.speakscore.ScoreParagraphView
import ui.speakscore.StyledWord

/**
 * A sentence card of the daily speak page (item_daily_speak_card): the sentence, its translation
 * and score; the selected card shows its play/record/playback buttons, a recording card its
 * recording panel. Written from what the page's helpers call (DailySpeakItemData.isSelected, the
 * listener RendererQueueProxy forwards), on the lesson screen's SpeakItemRendererV2.
 */
class DailySpeakItemRenderer(binding: ItemDailySpeakCardBinding) :
    ItemRenderer<ItemDailySpeakCardBinding, DailySpeakItemRenderer.DailySpeakItemData>(binding) {

    /**
     * Every view property is set on each call, with both branches of each condition covered, so a
     * view bound earlier to another item carries nothing over.
     */
    override fun bindItem(data: DailySpeakItemData) {
        val listener = data.listener
        // getContentSource returns the cached ScoreParagraphView unless the record has changed
        // since it was built, so rebinding the same item does not rebuild the scored text.
        binding.content.setSource(data.getContentSource())
        binding.content.setOnClickedListener(ParagraphTouchListener(data))
        binding.translationContent.text = data.sentence.translation
        binding.translationContent.visibility = if (data.translationShown) View.VISIBLE else View.GONE
        // The sentence is hidden only while hideContent is on and recordState is 1. In any other
        // state it stays visible even with hideContent on, for example 3 while scoring.
        binding.content.visibility = if (data.hideContent && data.recordState == 1) View.INVISIBLE else View.VISIBLE
        val record = data.record
        // An item with no record shows an empty score rather than a zero.
        binding.score.text = record?.score?.toString() ?: ""
        binding.cbTranslation.isSelected = data.translationShown
        binding.cbHideContent.isSelected = data.hideContent
        binding.root.isSelected = data.isSelected

        val playback = binding.containerSpeakPlayback
        // The playback row and the recording panel never show together. On a selected card,
        // recordState 0 shows playback and 1, 2 or 3 shows the recording panel; an unselected card
        // shows neither.
        playback.root.visibility = if (data.isSelected && data.recordState == 0) View.VISIBLE else View.GONE
        playback.score.text = record?.score?.toString() ?: ""
        // The user-audio button is enabled only once a record exists. Its click handler below
        // reads data.record again at click time and ignores the tap if it is null by then.
        playback.user.isEnabled = record != null
        playback.audio.isSelected = data.playingState == 1
        binding.containerSpeakRecording.root.visibility =
            if (data.isSelected && data.recordState != 0) View.VISIBLE else View.GONE
        // The phoneme entry depends only on a record existing, not on selection.
        binding.containerSpeakPhoneme.root.visibility = if (record != null) View.VISIBLE else View.GONE

        // Tapping a card that is already selected does nothing, so a tap only ever moves the
        // selection to another card.
        binding.root.setOnClickListener { if (!data.isSelected) listener.onItemClick(data) }
        binding.cbTranslation.setOnClickListener { listener.onTranslationClick(data) }
        binding.cbHideContent.setOnClickListener { listener.onHideContentClick(data) }
        binding.containerSpeakPhoneme.root.setOnClickListener { listener.onPhonemeClick(data) }
        playback.audio.setOnClickListener { listener.onPlayClick(data) }
        playback.record.setOnClickListener { listener.onRecordClick(data) }
        playback.user.setOnClickListener {
            // The record's userAudioKey and userAudio fill the listener's recordEngine and
            // recordUrl parameters, in that order.
            data.record?.let { listener.onUserRecordClick(data, it.userAudioKey, it.userAudio) }
        }
        binding.containerSpeakRecording.ivStop.setOnClickListener { listener.onStopClick(data) }

        // A first result's animation flies from the playback button once the card shows it.
        data.audioCallback?.let { callback ->
            data.audioCallback = null
            // audioCallback was cleared on the line above before this call, so it runs on one bind
            // only, even if the callback itself causes a rebind.
            callback(playback.user)
        }
    }

    /**
     * Mutable per-card state owned by the list and read afresh on every bind. The page changes
     * these fields and rebinds to redraw the card.
     */
    @BindRenderer(DailySpeakItemRenderer::class)
    class DailySpeakItemData(
        val context: Context,
        val sentence: DailySpeakSentence,
        var record: SpeakSentenceRecord?,
        var listener: DailySpeakItemListener,
        val global: DailySpeakFragment.UserData,
        var isSelected: Boolean = false,
        var translationShown: Boolean = false,
        /** 0 not recording, 1 recording, 2 about to record, 3 scoring. */
        var recordState: Int = 0,
        /** 0 not playing, 1 playing. */
        var playingState: Int = 0,
        var audioCallback: ((View) -> Unit)? = null
    ) : AdapterItem() {
        /**
         * Declared outside the constructor, so it always starts false and can only be set after
         * the item is created.
         */
        var hideContent = false

        /**
         * One decor per item, shared by every ScoreParagraphView later built for it; its colour is
         * resolved once from the item's context.
         */
        private val decor = HighlightDecor(ContextCompat.getColor(context, R.color.color_dcf8f0_384f48))
        /**
         * Built eagerly from the initial record, so the first getContentSource call returns it
         * unless the record was replaced in between.
         */
        private var contentSource = ScoreParagraphView(context, text(), decor, record)

        /**
         * Uses spokenReferenceContent when present, otherwise content, and an empty string when
         * both are null.
         */
        fun text(): String = sentence.spokenReferenceContent ?: sentence.content ?: ""

        /** The scored text is rebuilt when the record changes. */
        fun getContentSource(): ParagraphView.ParagraphSource {
            // Kotlin != calls equals, so a record replaced by an equal one keeps the cached view.
            // Going from null to a record, or to a different record, rebuilds the view with the
            // current text().
            if (record != contentSource.record) {
                contentSource = ScoreParagraphView(context, text(), decor, record)
            }
            return contentSource
        }
    }

    /**
     * Each callback receives the card's data, so a single listener can serve every card in the
     * list.
     */
    interface DailySpeakItemListener {
        fun onItemClick(data: DailySpeakItemData)
        fun onWordSelected(word: String, data: DailySpeakItemData, selection: Selection?)
        fun onPhonemeClick(data: DailySpeakItemData)
        fun onRecordClick(data: DailySpeakItemData)
        fun onUserRecordClick(data: DailySpeakItemData, recordEngine: String?, recordUrl: String?)
        fun onHideContentClick(data: DailySpeakItemData)
        fun onStopClick(data: DailySpeakItemData)
        fun onPlayClick(data: DailySpeakItemData)
        fun onTranslationClick(data: DailySpeakItemData)
    }

    /**
     * Handles touches on the scored paragraph. A long press on a word acts like a tap on it, and a
     * tap away from any word selects the card.
     */
    private class ParagraphTouchListener(private val data: DailySpeakItemData) : ParagraphView.OnClickedListener {
        override fun onSpanLongClicked(paragraphView: ParagraphView, event: TouchEvent, payload: Any?) {
            onSpanClicked(paragraphView, event, payload)
        }

        override fun onClicked(paragraphView: ParagraphView, event: TouchEvent) {
            // A tap selects the card only when it is unselected and not recording (recordState 1),
            // so tapping during a recording leaves the selection where it is.
            if (!data.isSelected && data.recordState != 1) {
                data.listener.onItemClick(data)
            }
        }

        override fun onSpanClicked(paragraphView: ParagraphView, event: TouchEvent, payload: Any?) {
            // Only spans whose payload is a StyledWord count as words; any other payload, null
            // included, is ignored. The paragraph's current selection, which may be null, is
            // passed along with the word.
            if (payload is StyledWord) {
                data.listener.onWordSelected(payload.text, data, paragraphView.selection)
            }
        }

        override fun onLongClicked(paragraphView: ParagraphView, event: TouchEvent) {}
    }
}
