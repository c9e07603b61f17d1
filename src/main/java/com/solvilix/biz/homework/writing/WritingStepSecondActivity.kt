/*
 * Shows the second step of a writing section. The section arrives as JSON in the launch intent and
 * is decoded in onCreate. Each screen component is then built, wired to listeners and rendered
 * from it through WritingStepMapper with WritingStep.SECOND. Word selections from the directions
 * and popup-tip components all go to one shared word-search widget, and the activity tracks which
 * views hold highlights so that only the latest one keeps its selection. Back presses close the
 * image preview first, then the word-search panel, and only then leave the screen.
 */
package com.solvilix.biz.homework.writing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.view.View

import com.solvilix.base.http.Model
import com.solvilix.bay.biz.wordsearching.WordSearchingView
import com.solvilix.bay.biz.wordsearching.widget.WordSearchingWidget
import com.solvilix.bay.biz.wordsearching.widget.theme.WidgetTheme
import com.solvilix.biz.base.preview.ImagePreviewer
import com.solvilix.biz.base.markdown.MarkdownView
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.common.api.model.WritingSection
import com.solvilix.biz.homework.common.api.model.WritingStep
import com.solvilix.biz.homework.components.audio.analysis.AudioAnalysisComponent
import com.solvilix.biz.homework.components.directions.DirectionsComponent
import com.solvilix.biz.homework.components.popuptip.PopupTipComponent
import com.solvilix.biz.homework.writing.mapper.WritingStepMapper
import com.solvilix.biz.homework.writing.components.knowledge.KnowledgeComponent
import com.solvilix.biz.homework.writing.components.step.StepComponent
import android.widget.ScrollView

class WritingStepSecondActivity : BizActivity() {

    companion object {
        private const val KEY_DATA_TITLE = "key_data_title"
        private const val KEY_DATA_SECTION_ID = "key_data_section_id"

        /**
         * The section is stored as a JSON string under KEY_DATA_SECTION_ID. onCreate reads it back
         * with Model.fromJson, so the two sides must use the same serializer.
         */
        fun createIntent(context: Context, title: String, writingSection: WritingSection): Intent {
            return Intent(context, WritingStepSecondActivity::class.java).apply {
                putExtra(KEY_DATA_TITLE, title)
                putExtra(KEY_DATA_SECTION_ID, Model.toJson(writingSection))
            }
        }
    }

    private var title = ""
    private lateinit var writingSection: WritingSection

    private lateinit var directionsComponent: DirectionsComponent
    private lateinit var stepComponent: StepComponent
    private lateinit var knowledgeComponent: KnowledgeComponent
    private lateinit var audioAnalysisComponent: AudioAnalysisComponent

    private lateinit var popupTipComponent: PopupTipComponent

    /**
     * Holds the views that currently show a search highlight. searchAndHighlight adds to this
     * list, and clearOtherHighlights removes every entry except the active view.
     */
    private val highlightedViews = mutableListOf<View>()
    private lateinit var wordSearchWidget: WordSearchingWidget

    private lateinit var imagePreviewer :ImagePreviewer

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar_white)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_homework_activity_writing_step_second)

        // If intent is null, onCreate returns here and the lateinit fields stay unset. A missing
        // title extra throws at the !! instead.
        intent?.apply {
            title = getStringExtra(KEY_DATA_TITLE)!!
            writingSection = Model.fromJson(getStringExtra(KEY_DATA_SECTION_ID), WritingSection::class.java)
        } ?: return

        setTitle(title)


        // This order is required. initEvent and bindData use the components that initViews
        // assigns, so calling either one first would throw UninitializedPropertyAccessException.
        initViews()
        initEvent()
        bindData()
    }


    private fun initViews() {
        directionsComponent = DirectionsComponent(this, findViewById(R.id.step_second_layout_view_root)!!, false)
        stepComponent = StepComponent(this, findViewById(R.id.step_second_layout_view_root)!!, false)
        knowledgeComponent = KnowledgeComponent(this, findViewById(R.id.step_second_layout_view_root)!!, false)

        audioAnalysisComponent = AudioAnalysisComponent(this, findViewById(R.id.step_second_layout_view_root)!!, false).apply {
            setTextSize(20f)
        }
        popupTipComponent = PopupTipComponent(this, findViewById(R.id.step_second_layout_view_root)!!, false)

        // 初始化划词控件
        wordSearchWidget = WordSearchingWidget.Builder(this)
                .setSearchListener(WidgetTheme())
                .setCallback(object : WordSearchingWidget.WordSearchingCallback {
                    override fun onPanelShow(panel: View) {
                    }

                    // Passing null matches no view, so closing the panel clears and forgets every
                    // tracked highlight.
                    override fun onPanelDismiss(panel: View) {
                        clearOtherHighlights(null)
                    }

                    override fun onPanelHide(panel: View) {
                    }
                }).build()

        imagePreviewer = ImagePreviewer(this)

        // post runs the scroll after the layout pass, so fullScroll sees the full content height
        // and ends at the bottom.
        findViewById<View>(R.id.step_second_layout_view_root)!!.post {
            findViewById<ScrollView>(R.id.step_second_layout_scrollview)!!.fullScroll(View.FOCUS_DOWN)
        }
    }


    private fun initEvent() {
        directionsComponent.setEventListener {
            onWordSelected { view, word -> searchAndHighlight(view, word) }
            onImageClick { _, url -> imagePreviewer.preview(url) }
        }

        popupTipComponent.setEventListener {
            onWordSelected { view, word -> searchAndHighlight(view, word) }
            onDismiss { wordSearchWidget.collapse() }
        }

        findViewById<View>(R.id.step_second_btn_next)!!.setOnClickListener {
            // Forwards the same title and section, so the third step starts from the data this
            // screen received.
            startActivity(WritingStepThirdActivity.createIntent(this, title, writingSection))
        }

    }


    /**
     * Other views are cleared before the search, so at most the selecting view keeps a highlight.
     * The contains check keeps repeated selections in one view from adding duplicate entries.
     */
    private fun searchAndHighlight(view: View, words: String) {
        clearOtherHighlights(view)
        wordSearchWidget.search(words)
        if (!highlightedViews.contains(view)) highlightedViews.add(view)
    }

    private fun clearOtherHighlights(view: View?) {
        val iterator = highlightedViews.iterator()
        while (iterator.hasNext()) {
            val v = iterator.next()
            // This is an identity check. For example, with the list [A, B] and view B, A is
            // cleared and removed while B stays.
            if (v !== view) {
                when (v) {
                    is WordSearchingView -> v.clearSelection()
                    is MarkdownView -> v.loadUrl("javascript:clearAllHighlightEffect()")
                }
                // Removing through the iterator avoids ConcurrentModificationException during the
                // loop. Views that are neither type are dropped from the list without any clearing
                // call.
                iterator.remove()
            }
        }
    }

    private fun bindData() {
        directionsComponent.render(WritingStepMapper.toDirectionsViewModel(writingSection))
        stepComponent.render(WritingStepMapper.toStepViewModel(writingSection, this, WritingStep.SECOND))

        knowledgeComponent.render(WritingStepMapper.toKnowledgeViewModel(writingSection, this, WritingStep.SECOND))
        audioAnalysisComponent.render(WritingStepMapper.toAudioAnalysisViewModel(writingSection, this, WritingStep.SECOND))

        popupTipComponent.render(WritingStepMapper.toPopupTipViewModel(writingSection, WritingStep.SECOND))
    }


    override fun onStop() {
        super.onStop()
        // Stops the audio once the screen is no longer visible. The component itself is kept until
        // onDestroy releases it.
        audioAnalysisComponent.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioAnalysisComponent.release()
    }

    override fun onBackPressed() {

        // Each check consumes the press and returns, so one back press closes only the topmost
        // overlay.
        if (imagePreviewer.handleBackPressed()) {
            return
        }


        if (wordSearchWidget.isOpen()) {
            wordSearchWidget.collapse()
            return
        }

        super.onBackPressed()
    }
}
