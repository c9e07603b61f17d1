/*
 * Renders one sentence row. It builds a ParagraphSource from the Sentence, applies the
 * Roboto-Medium typeface and shows the translation. Tapping a WordsTag span calls showWord, which
 * reuses one WordSearchDialog held in the companion across all rows. When that dialog is
 * dismissed, the tapped view's selection is cleared. When the panel state changes, the dialog mode
 * is reset from the current screen mode.
 */
package com.solvilix.speak.learning.paragraph.renderer

import android.app.Activity
import android.content.Context
import com.solvilix.biz.common.utils.TypefaceCache
import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler
import com.solvilix.lib.texas.renderer.TouchEvent
import com.solvilix.lib.texas.renderer.selection.Selection
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.speak.databinding.ItemParagraphExamineBinding
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.speak.learning.paragraph.sentence.ParagraphSource
import com.solvilix.speak.misc.ws.dialog.WordSearchDialog
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import app.wordselect.ui.FloatPanel
import screen.ScreenUtils

class ParagraphExamineRender(binding: ItemParagraphExamineBinding) : ItemRenderer<ItemParagraphExamineBinding, ParagraphApi.Sentence>(binding) {
    override fun bindItem(data: ParagraphApi.Sentence) {
        // A new source, renderer and click listener are made on every bind, so nothing from a
        // reused row's previous sentence carries over.
        val paragraphSource = ParagraphSource(data, ParagraphRenderer())
        // The option is given the typeface and applied to the view before the source is assigned.
        binding.pvSentence.createRendererOption().also {
            it.setTypeface(TypefaceCache.getTypeface(context, "Roboto-Medium.otf"))
            binding.pvSentence.setRendererOption(it)
        }
        binding.pvSentence.source = paragraphSource
        binding.pvSentence.setSpanTouchEventHandler(SpanTouchHandler())
        binding.pvSentence.setOnClickedListener(object : ParagraphView.OnClickedListener {
            override fun onSpanLongClicked(paragraphView: ParagraphView?, touchEvent: TouchEvent?, span: Any?) {}

            override fun onLongClicked(paragraphView: ParagraphView?, touchEvent: TouchEvent?) {}

            override fun onSpanClicked(paragraphView: ParagraphView?, touchEvent: TouchEvent?, span: Any?) {
                // A click that hits no span gives null and does nothing. Spans of any type other
                // than WordsTag are ignored too.
                span ?: return
                if (span is ParagraphSource.WordsTag) {
                    // Uses rawWord and falls back to the displayed text only when rawWord is null.
                    val word = span.word.rawWord ?: span.word.text
                    showWord(
                        context,
                        word,
                        binding.pvSentence
                    )
                }
            }

            override fun onClicked(paragraphView: ParagraphView?, touchEvent: TouchEvent?) {}
        })
        binding.tvTranslate.text = data.translation

    }

    /**
     * onClick returns true for every span and onLongClick always returns false.
     */
    class SpanTouchHandler : SpanTouchEventHandler {
        override fun onClick(span: Any?): Boolean {
            return true
        }

        override fun onLongClick(span: Any?, selectionManager: Any?): Boolean {
            return false
        }

        override fun onTouchMove(fromSpan: Any?, toSpan: Any?): Boolean {
            // Compared with equals, so two null spans also count as the same and return true.
            return fromSpan == toSpan
        }

    }


    companion object {
        /**
         * Shared across all renderer instances, so one dialog serves every row; it is rebuilt
         * whenever a call passes a different context than the one it was built with.
         */
        private var wordDialog: WordSearchDialog? = null
        /**
         * Kept to detect a change of context, and compared by identity rather than equality.
         */
        private var wordDialogContext: Context? = null

        private fun showWord(context: Context, word: String, paragraphView: ParagraphView) {
            // Rows bound in the same Activity share one dialog. Binding in another Activity gives
            // a different context, so a new dialog is built. The context must be an Activity or
            // the cast throws.
            if (wordDialog == null || wordDialogContext !== context) {
                wordDialog = WordSearchDialog(context as Activity, 32)
                wordDialogContext = context
            }
            // Dismisses an open dialog first, so the newly tapped word replaces it instead of
            // stacking.
            if (wordDialog?.isShowing == true) {
                wordDialog?.dismissDialog()
            }
            // The selection is captured now, so dismissing clears the selection of the view that
            // was tapped.
            val selection = paragraphView.selection
            // Replaced on every call, so only the most recent view's selection is cleared on
            // dismiss.
            wordDialog?.dismissListener =
                WordDialogListener(context, selection)
            wordDialog?.showTrimmed(word)
        }

        class WordDialogListener(
            private val context: Context,
            private val selection: Selection?
        ) : FloatPanel.StateListener {
            override fun onPanelDismissed(panel: FloatPanel<*>?) {
                selection?.clear()
            }

            override fun onPanelStateChanged(panel: FloatPanel<*>?, attribute: WindowAttribute?) {
                // Sets the mode on the shared dialog field rather than on the panel argument,
                // using the screen mode for this listener's context.
                wordDialog?.mode = ScreenUtils.getScreenMode(context)
            }
        }

    }
}
