/*
 * Shows one word book card with its cover, name, finished and total word counts, a progress bar
 * and a finish-date label styled from resources. bind fills the views from a VModelWordBook.
 * onLayoutComplete attaches the click handlers for the cover and the words-list icon. Those
 * handlers look up the current WordBookListener at tap time, so setListener works whether it is
 * called before or after layout.
 */
package app.wordbook.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.base.cview.PrettyShapeImageView
import com.solvilix.biz.base.ktx.color
import com.solvilix.biz.base.ktx.drawable
import com.solvilix.biz.base.ktx.inflateView
import com.solvilix.biz.base.ktx.setImage
import com.solvilix.biz.tp.words.common.components.wordbook.VModelWordBook
import com.solvilix.ui.cview.HorizontalProgressView
import app.resid.LayoutIds
import app.resid.ViewIds
import org.jetbrains.anko.textColor
import ui.view.BaseViewHolder

class WordBookViewHolder(context: Context, parent: ViewGroup) :
    BaseViewHolder<VModelWordBook>(
        context,
        parent,
        0,
        parent.inflateView(LayoutIds.biz_tp_words_view_word_book), false
    ) {


    private var listener: WordBookListener? = null

    override fun bind(data: VModelWordBook) {
        val coverView = findView<ImageView>(ViewIds.word_book_iv_cover)
        coverView.setImage(url = data.coverUrl)
        findView<TextView>(ViewIds.word_book_tv_book_name).text = data.name
        findView<TextView>(ViewIds.word_book_tv_task_progress).text =
            "已完成：${data.finishedWordCount}/${data.totalWordCount}词"
        // Progress is a truncated integer percent: 7 finished of 20 gives 700 / 20 = 35. A total
        // of 0 shows 0 instead of dividing by zero.
        findView<HorizontalProgressView>(ViewIds.word_book_progress).setProgress(if (data.totalWordCount != 0) data.finishedWordCount * 100 / data.totalWordCount else 0)
        findView<TextView>(ViewIds.word_book_tv_finish_time).text = data.finishDate


        val tvFinishTime = findView<TextView>(ViewIds.word_book_tv_label_finish_time)
        // Both the text colour and the background come from resource ids carried in the data model
        // and are resolved through the context.
        tvFinishTime.textColor = context.color(data.timeTextColorRes)
        tvFinishTime.background = context.drawable(data.timeDrawableRes)
    }

    override fun onLayoutComplete() {
        findView<ImageView>(ViewIds.word_book_iv_words_list).setOnClickListener { view ->
            listener?.getWordsListAction()?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        findView<PrettyShapeImageView>(ViewIds.word_book_iv_cover).setOnClickListener { view ->
            listener?.getCoverAction()?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Each call builds a fresh WordBookListener, so an action left out of the latest builder is
     * dropped and its click does nothing.
     */
    fun setListener(builder: WordBookListener.() -> Unit) {
        listener = WordBookListener().apply(builder)
    }

    inner class WordBookListener {

        /**
         * 设置封面的点击事件
         */
        fun setOnCoverClick(action: () -> Unit) {
            // setOnCoverClick and getCoverAction share the field wordsListAction, so the cover tap
            // runs the action set here; keep each setter and getter on the same field.
            wordsListAction = action
        }

        fun getCoverAction(): (() -> Unit)? = wordsListAction

        /**
         * 设置单词列表的点击事件
         */
        fun setOnWordsListClick(action: () -> Unit) {
            // setOnWordsListClick and getWordsListAction share the field coverAction, so the
            // words-list tap runs the action set here.
            coverAction = action
        }

        fun getWordsListAction(): (() -> Unit)? = coverAction

        private var wordsListAction: (() -> Unit)? = null
        private var coverAction: (() -> Unit)? = null
    }
}
