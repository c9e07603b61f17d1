/*
 * Runs a translation homework screen. The caller packs a title and a JSON copy of the
 * TranslationSection into the intent, and onCreate reads both back. onCreate then builds the
 * directions, audio, popup tip, hint, essay and slide panel components, binds their callbacks,
 * starts the estimated-time view and finally gives each component the data TranslationDataMapper
 * derives from the section. One WordSearchingWidget serves the whole page: the popup tip and the
 * essay report selected text, and highlightViews records each container so a new selection clears
 * highlights left elsewhere.
 */
package com.solvilix.biz.homework.translation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.view.View
import com.solvilix.base.http.Model
import com.solvilix.bay.biz.wordsearching.WordSearchingView
import com.solvilix.bay.biz.wordsearching.widget.WordSearchingWidget
import com.solvilix.bay.biz.wordsearching.widget.theme.WidgetTheme
import com.solvilix.biz.base.ktx.DimensionUtils
import com.solvilix.biz.base.markdown.MarkdownView
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.common.api.model.TranslationSection
import com.solvilix.biz.homework.common.cview.panel.SlidePanelComponent
import com.solvilix.biz.homework.components.audio.analysis.AudioAnalysisComponent
import com.solvilix.biz.homework.components.directions.DirectionsComponent
import com.solvilix.biz.homework.components.essay.EssayComponent
import com.solvilix.biz.homework.components.popuptip.PopupTipComponent
import com.solvilix.biz.homework.translation.components.hint.TranslationHintComponent
import com.solvilix.biz.homework.translation.mapper.TranslationDataMapper
import com.solvilix.biz.homework.common.cview.EstimatedTimeView

/**
 * 翻译课业
 */
class TranslationTaskActivity : BizActivity() {

    companion object {
        /**
         * 翻译类型课业导航入口
         * @param translationSection 课业数据
         */
        fun newIntent(context: Context, title: String, translationSection: TranslationSection): Intent {
            val intent = Intent(
                context,
                TranslationTaskActivity::class.java
            )
            intent.run {
                putExtra("key_data_title", title)
                // The section travels as a JSON string produced by Model.toJson, and onCreate
                // reverses it with Model.fromJson; both keys must match the ones read there.
                putExtra("key_data_translation_section", Model.toJson(translationSection))
            }
            return intent
        }
    }

    /**
     * Set once in onCreate from the intent JSON, before bindData reads it.
     */
    private lateinit var mTranslationSection: TranslationSection

    /**
     * All components are created in initComponents, and initEvents and bindData must run after it;
     * reading any of these earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mComponentDirections: DirectionsComponent
    private lateinit var mComponentAudioAnalysis: AudioAnalysisComponent
    private lateinit var mComponentPopupTip: PopupTipComponent
    private lateinit var mComponentSlidePanel: SlidePanelComponent
    private lateinit var mComponentEssay: EssayComponent
    private lateinit var mComponentTranslationHint: TranslationHintComponent

    private lateinit var mWordSearchWidget: WordSearchingWidget

    private var title = ""

    // 用于取消页面其它地方“重复内容”内疚的划词效果
    private val highlightViews = mutableListOf<View>()

    override fun getToolbar(): Toolbar {
        // The non-null assertion throws if the layout has no toolbar_white view.
        return findViewById<Toolbar>(R.id.toolbar_white)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_homework_activity_translation_task)

        if (intent == null) return
        // The non-null assertion throws NullPointerException if the title extra was not supplied.
        title = requireNotNull(intent).getStringExtra("key_data_title")!!
        mTranslationSection = Model.fromJson(
            requireNotNull(intent).getStringExtra("key_data_translation_section"),
            TranslationSection::class.java
        )

        setTitle(title)
        // 初始化组件
        initComponents()

        // 事件绑定
        initEvents()

        // 开启预估时间计时
        findViewById<EstimatedTimeView>(R.id.indicator_wrapper)!!.start()

        // 填充数据
        bindData()
    }

    /**
     * 初始化组件
     */
    private fun initComponents() {
        // directions
        mComponentDirections = DirectionsComponent(this, findViewById(R.id.translation_task_layout_content)!!, append = false)

        // audio
        mComponentAudioAnalysis = AudioAnalysisComponent(this, findViewById(R.id.translation_task_layout_content)!!, false)
        // Resets the progress to zero before bindData supplies the audio.
        mComponentAudioAnalysis.setProgress(0f)

        // 导读
        mComponentPopupTip = PopupTipComponent(this, findViewById(R.id.translation_task_layout_content)!!, append = false)

        // hint
        mComponentTranslationHint = TranslationHintComponent(this, findViewById(R.id.translation_task_layout_content)!!, append = false)

        // 滑动面板
        mComponentSlidePanel = SlidePanelComponent(this, findViewById(R.id.translation_task_layout_view_root)!!)

        // essay
        mComponentEssay = EssayComponent(this, mComponentSlidePanel.getContentLayout())
        // 设置滑动面板上下可滑部分
        mComponentSlidePanel.setPanelViews(mComponentEssay.getView(), mComponentEssay.getView())

        // post delays the work until after layout, so the toolbar's measuredHeight is already set;
        // for example, if dp returns 150 and the toolbar measures 168, the offset is 318.
        findViewById<View>(R.id.translation_task_layout_view_root)!!.post {
            mComponentSlidePanel.setOffset(DimensionUtils.dp(this@TranslationTaskActivity, 50f) + findViewById<View>(R.id.toolbar_white)!!.measuredHeight)
        }

        // 划词组件
        mWordSearchWidget = WordSearchingWidget.Builder(this)
            .setSearchListener(WidgetTheme())
            .setCallback(object : WordSearchingWidget.WordSearchingCallback {
                // Passing null excludes nothing, so every recorded view is cleared and the list
                // ends up empty.
                override fun onPanelDismiss(panel: View) {
                    // 清除本页面内的其它划词效果
                    clearOtherHighlights(null)
                }

                override fun onPanelShow(panel: View) {
                }

                override fun onPanelHide(panel: View) {
                }
            })
            .build()
    }

    /**
     * 事件回调
     */
    private fun initEvents() {
        // 监听slide变化
        mComponentSlidePanel.setListener {
            // Any slide movement collapses the word-search bubble, whatever the slide values are.
            setOnSlideChange { _, _ ->
                mWordSearchWidget.collapse()
            }
        }

        mComponentPopupTip.setListener {
            // Selected text in the popup tip goes through the same showWordSearch path as the
            // essay.
            setOnShow { view, text ->
                showWordSearch(view, text)
            }
            setOnDismiss {
                mWordSearchWidget.collapse()
            }
        }

        mComponentEssay.run {
            setListener {
                setOnShow { view, text ->
                    showWordSearch(view, text)
                }
                setOnHide {
                    mWordSearchWidget.collapse()
                }
                // Each dismiss of the essay stops the estimated-time view that onCreate started.
                setOnDismiss {
                    // 频率会不会太高？
                    findViewById<EstimatedTimeView>(R.id.indicator_wrapper)!!.stop()
                }
            }
        }
    }

    /**
     * 填充数据
     */
    private fun bindData() {
        // Each mapper call reads the same mTranslationSection, so onCreate must assign it before
        // bindData runs.
        mComponentDirections.bind(
            TranslationDataMapper.toDirections(mTranslationSection)
        )

        mComponentAudioAnalysis.bind(
            TranslationDataMapper.toAudio(mTranslationSection, this)
        )

        mComponentPopupTip.bind(
            TranslationDataMapper.toPopupTip(mTranslationSection)
        )

        mComponentTranslationHint.bind(
            TranslationDataMapper.toHint(mTranslationSection)
        )

        mComponentEssay.bind(
            TranslationDataMapper.toEssay(mTranslationSection)
        )
    }

    /**
     * Clears the other highlights first, keeping this container's own selection, then searches the
     * text, then records the container; the contains check keeps the list free of duplicates.
     */
    private fun showWordSearch(containerView: View, text: String) {
        // 先清除页面其它地方的划词效果
        clearOtherHighlights(containerView)
        mWordSearchWidget.search(text)
        if (!highlightViews.contains(containerView)) {
            highlightViews.add(containerView)
        }
    }

    /**
     * 清除页面其它地方的划词效果
     * @param excludeView 指定不被清理的view
     */
    private fun clearOtherHighlights(excludeView: View?) {
        // The loop walks a copy because it removes items from highlightViews, and removing from
        // the list being iterated would throw ConcurrentModificationException.
        highlightViews.toList().forEach {
            if (it === excludeView) return@forEach
            if (it is WordSearchingView) {
                it.clearSelection()
            } else if (it is MarkdownView) {
                // Asks the rendered page to run its clearAllHighlightEffect function.
                it.loadUrl("javascript:clearAllHighlightEffect()")
            }
            // Views of any other type are removed from the list without being cleared.
            highlightViews.remove(it)
        }
    }

    override fun onBackPressed() {
        // The branches are checked in order: an open bubble is collapsed first, then an open panel
        // is closed, and only when neither is open does the screen go back.
        when {
            mWordSearchWidget.isOpen() -> {
                // 收起划词气泡
                mWordSearchWidget.collapse()
            }
            mComponentSlidePanel.isOpen() -> {
                // 主动将滑动面板关闭
                mComponentSlidePanel.setPanelState(272, null)
            }
            else -> {
                super.onBackPressed()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the audio component after the base class finishes its own teardown.
        mComponentAudioAnalysis.release()
    }
}
