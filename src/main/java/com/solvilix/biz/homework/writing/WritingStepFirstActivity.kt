/*
 * Shows the first step of a writing section that arrives as JSON in the launching intent, then
 * passes the same section on to the second step. onCreate reads the title and section, then runs
 * initViews, initEvent and bindData in that order, because listeners and data go to components
 * that initViews creates. Words picked in the directions component are searched in a word-search
 * widget, and the activity tracks which views hold a selection so that only the latest stays
 * highlighted. A question click reveals the audio analysis and the next button and scrolls to
 * them.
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
import com.solvilix.biz.base.ktx.setVisible
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.common.api.model.WritingSection
import com.solvilix.biz.homework.common.api.model.WritingStep.FIRST
import com.solvilix.biz.homework.components.audio.analysis.AudioAnalysisComponent
import com.solvilix.biz.homework.components.directions.DirectionsComponent
import com.solvilix.biz.homework.components.questions.QuestionListComponent
import com.solvilix.biz.homework.writing.components.step.StepComponent
import com.solvilix.biz.homework.writing.mapper.toAudioAnalysis
import com.solvilix.biz.homework.writing.mapper.toDirections
import com.solvilix.biz.homework.writing.mapper.toQuestions
import com.solvilix.biz.homework.writing.mapper.toStep
import android.widget.ScrollView

class WritingStepFirstActivity : BizActivity() {

    private lateinit var mWritingSection: WritingSection

    private lateinit var mComponentDirections: DirectionsComponent
    private lateinit var mComponentStep: StepComponent
    private lateinit var mComponentQuestionList: QuestionListComponent
    private lateinit var mComponentAudioAnalysis: AudioAnalysisComponent

    private lateinit var mWordSearchWidget: WordSearchingWidget

    private lateinit var mImagePreviewer: ImagePreviewer

    /**
     * Views that currently hold a word selection. clearOtherHighlights trims this to at most the
     * latest view, and a dismissed search panel empties it.
     */
    private val highlightedViews = mutableListOf<WordSearchingView>()
    private var titleText: String = ""

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar_white)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_homework_activity_writing_step_first)

        intent?.let {
            titleText = requireNotNull(intent).getStringExtra(KEY_DATA_TITLE)!!
            // createIntent wrote the section with Model.toJson under this key, so both sides must
            // use the same key and model class.
            mWritingSection = Model.fromJson(requireNotNull(intent).getStringExtra(KEY_DATA_WRITING_SECTION), WritingSection::class.java)

            title = titleText

            initViews()
            initEvent()
            bindData()
        }
    }

    private fun initViews() {
        // Directions, step and question list all attach to the same root view. The audio analysis
        // uses its own root, which stays hidden until showAndScroll makes it visible.
        mComponentDirections = DirectionsComponent(this, findViewById(R.id.step_first_layout_view_root)!!, false)

        mComponentStep = StepComponent(this, findViewById(R.id.step_first_layout_view_root)!!, false)
        mComponentQuestionList = QuestionListComponent(this, findViewById(R.id.step_first_layout_view_root)!!, false)

        mComponentAudioAnalysis = AudioAnalysisComponent(this, findViewById(R.id.step_first_audio_analysis_view_root)!!, true).apply {
            setWaveHeight(20f)
        }

        mWordSearchWidget = WordSearchingWidget.Builder(this)
                .setSearchListener(WidgetTheme())
                .setCallback(object : WordSearchingWidget.WordSearchingCallback {
                    override fun onPanelShow(panel: View) {

                    }

                    override fun onPanelDismiss(panel: View) {
                        // Passing null keeps no view, so every tracked selection is cleared when
                        // the search panel is dismissed.
                        clearOtherHighlights(null)
                    }

                    override fun onPanelHide(panel: View) {

                    }
                })
                .build()

        mImagePreviewer = ImagePreviewer(this)
    }

    private fun initEvent() {
        mComponentDirections.setListener {
            setOnPlayClick { view, word ->
                searchAndHighlight(view, word)
            }
            setOnStopClick { urls, index ->
                mImagePreviewer.show(urls, index)
            }
        }

        mComponentQuestionList.setListener {
            setOnQuestionClick {
                //显示并滚动至底部
                showAndScroll()
            }
        }

        // This button sits inside step_first_layout_next_btn, which only becomes visible after a
        // question click.
        findViewById<View>(R.id.step_first_btn_next)!!.setOnClickListener {
            startActivity(WritingStepSecondActivity.createIntent(this, titleText, mWritingSection))
        }
    }

    private fun searchAndHighlight(view: WordSearchingView, s: String) {
        // Other views are cleared before the new search, so an earlier view's selection never
        // stays next to the new one.
        clearOtherHighlights(view)
        mWordSearchWidget.search(s)

        // The check stops the same view from being added twice when it searches again.
        if (!highlightedViews.contains(view)) {
            highlightedViews.add(view)
        }
    }

    private fun clearOtherHighlights(view: WordSearchingView?) {
        // An explicit iterator lets entries be removed during the walk. Removing through the list
        // inside a for loop would throw ConcurrentModificationException.
        val iterator = highlightedViews.iterator()
        while (iterator.hasNext()) {
            val highlightedView = iterator.next()
            if (highlightedView != view) {
                highlightedView.clearSelection()
                iterator.remove()
            }
        }
    }

    private fun showAndScroll() {
        setVisible(findViewById(R.id.step_first_view_divider)!!, true)
        setVisible(findViewById(R.id.step_first_audio_analysis_view_root)!!, true)
        setVisible(findViewById(R.id.step_first_layout_next_btn)!!, true)

        // The scroll is posted so it runs after the newly visible views are laid out. Scrolling at
        // once would use the old content height and stop short of the bottom.
        findViewById<ScrollView>(R.id.step_first_scrollview)!!.post {
            findViewById<ScrollView>(R.id.step_first_scrollview)!!.fullScroll(View.FOCUS_DOWN)
        }
    }

    private fun bindData() {
        mComponentDirections.setData(toDirections(mWritingSection))

        // FIRST tells each mapper to build the content for this step of the section.
        mComponentStep.setData(toStep(mWritingSection, this, FIRST))

        mComponentQuestionList.setData(toQuestions(mWritingSection, this, FIRST))

        mComponentAudioAnalysis.setData(toAudioAnalysis(mWritingSection, this, FIRST))
    }

    override fun onStop() {
        super.onStop()
        // Playback pauses whenever the screen leaves view. release in onDestroy then frees the
        // component for good.
        mComponentAudioAnalysis.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mComponentAudioAnalysis.release()
    }

    override fun onBackPressed() {
        when {
            // The empty branch means the previewer handled the press itself. The widget collapses
            // next, and the activity only closes when neither of them takes the press.
            mImagePreviewer.handleBackPressed() -> {
            }
            mWordSearchWidget.isOpen() -> mWordSearchWidget.collapse()
            else -> super.onBackPressed()
        }
    }

    companion object {
        private const val KEY_DATA_TITLE = "key_data_title"
        private const val KEY_DATA_WRITING_SECTION = "key_data_writing_section"

        /**
         * These extras are the ones onCreate reads. onCreate asserts that the title extra is
         * present.
         */
        fun createIntent(context: Context, title: String, writingSection: WritingSection): Intent =
                Intent(context, WritingStepFirstActivity::class.java).apply {
                    putExtra(KEY_DATA_TITLE, title)
                    putExtra(KEY_DATA_WRITING_SECTION, Model.toJson(writingSection))
                }
    }
}
