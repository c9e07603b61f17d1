/*
 * Shows a paged list of CET review words made of three row kinds (a head row, word item rows and
 * label rows), loaded from ReviewWordsApiService and drawn by a ListComponentView with one view
 * binder per row kind. onCreate reads the plan id, starts the study timer and fetches page 1. A
 * load-more label fetches the next page and inserts its rows in front of itself, and the head row
 * toggles definition visibility for every row. reviewWords and page are shared by all callbacks,
 * which index reviewWords by the adapter position they receive, so the list must stay in step with
 * what the view shows. Study time is reported on back press, or when the end label is tapped
 * before switching to CetWordsActivity.
 */
package com.solvilix.biz.tp.words.cet.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.resid.AnimDrawableRes
import app.resid.LayoutIds
import app.resid.ViewIds
import audio.player.AudioPlayerManager
import binder.ViewBinderWordHead
import binder.ViewBinderWordItem
import binder.ViewBinderWordLabel
import com.solvilix.biz.base.ktx.bindToLifecycle
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.base.media.audio.proxy.AnimatorAudioPlayer
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.tp.words.cet.main.CetWordsActivity
import com.solvilix.biz.tp.words.cet.review.components.model.IReviewWord
import com.solvilix.biz.tp.words.cet.review.components.model.LabelType
import com.solvilix.biz.tp.words.cet.review.components.model.ReviewWordHead
import com.solvilix.biz.tp.words.cet.review.components.model.ReviewWordItem
import com.solvilix.biz.tp.words.cet.review.components.model.ReviewWordLabel
import com.solvilix.biz.tp.words.cet.review.transformers.toReviewWordItems
import com.solvilix.biz.tp.words.cet.review.transformers.transformToReviewWords
import com.solvilix.biz.tp.words.common.api.cet.ReviewWordsApiService
import com.solvilix.biz.tp.words.common.api.cet.model.ReviewWordWrapper
import mvp.ErrorToaster
import statusbar.StatusBarHelper
import task.ext.hasNextPage
import ui.multitype.ListComponentView
import brinevia.BrineViaTracker

/**
 * 四六级复习页面
 */
class CetWordsReviewActivity : BizActivity() {

    // 学习计时
    private var startTime: Long = 0

    // 当前学习计划id
    private var planId: String = ""

    // 当前拉取的分页数
    private var page: Int = 1

    /**
     * Holds the flag last reported by the head row. It is passed on as the hidden value to
     * updateDefinitionVisibility, and its negation goes to toReviewWordItems for later pages, so
     * appended rows match the current toggle.
     */
    private var definitionVisible = true

    // bind data
    private val reviewWords = ArrayList<IReviewWord>()

    // view binders
    private val viewBinderWordHead: ViewBinderWordHead by lazy { ViewBinderWordHead() }
    private val viewBinderWordItem: ViewBinderWordItem by lazy { ViewBinderWordItem() }
    private val viewBinderWordLabel: ViewBinderWordLabel by lazy { ViewBinderWordLabel() }

    // 音频播放管理
    private val animatorAudioPlayer: AnimatorAudioPlayer by lazy {
        // Built on first access, so if nothing was ever played, the pause and stop calls in the
        // lifecycle callbacks create it there.
        AnimatorAudioPlayer(this, AudioPlayerManager(this)).apply {
            setAnimIcons(
                AnimDrawableRes.biz_tp_words_anim_audio_play,
                AnimDrawableRes.biz_tp_words_icon_review_word_audio_third
            )
            registerListener {
                this.onError {
                    // Falls back to "unknown error" when the throwable carries no message.
                    Toast.makeText(this@CetWordsReviewActivity, "播放失败: ${it.message ?: "unknown error"}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // dsl view
    private val componentRecyclerView: ListComponentView<IReviewWord> by lazy {
        // The root view is looked up on first access, which happens in resetAdapter after
        // setContentView. Rows are matched to binders by their class, so only the three registered
        // row classes can be shown.
        ListComponentView<IReviewWord>(this, findViewById<ViewGroup>(ViewIds.cet_words_review_view_root), true).apply {
            registerBinder(ReviewWordHead::class.java, viewBinderWordHead)
            registerBinder(ReviewWordItem::class.java, viewBinderWordItem)
            registerBinder(ReviewWordLabel::class.java, viewBinderWordLabel)
            configureLayoutManager(LinearLayoutManager(this@CetWordsReviewActivity))
        }
    }

    override fun findToolbarById(): Toolbar {
        return findViewById(ViewIds.toolbar_white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.biz_tp_words_activity_cet_words_review)
        // With no launching intent, the screen stops after setting the layout. No listeners are
        // set and nothing is fetched.
        if (intent == null) {
            return
        }

        title = "生词复习"
        // A missing extra leaves an empty plan id, which is later used both for study-time
        // reporting and for the intent to CetWordsActivity.
        planId = requireNotNull(intent).getStringExtra("key_data_plan_id") ?: ""

        // 设置状态栏
        softBar.enable()
        StatusBarHelper.setupStatusBar(this, findViewById<View>(ViewIds.toolbar_white))

        // 初始化
        startTime = System.currentTimeMillis()
        // resetAdapter forces the lazy list view to be built and cleared before listeners are set
        // and data arrives.
        resetAdapter()
        initEvents()

        fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onPause and onStop only pause playback, while onDestroy stops it for good.
        animatorAudioPlayer.stop()
    }

    override fun onPause() {
        super.onPause()
        animatorAudioPlayer.pause()
    }

    override fun onStop() {
        super.onStop()
        animatorAudioPlayer.pause()
    }

    override fun onBackPressed() {
        // Reported before super, because super closes the screen.
        reportStudyDuration()
        super.onBackPressed()
    }

    /**
     * 拉取数据
     */
    private fun fetchData() {
        // Always requests page 1 and replaces the whole list. It is also the retry action for the
        // failure indicator.
        findViewById<IndicatorWrapper>(ViewIds.indicator_wrapper).showLoading()
        ReviewWordsApiService.getInstance(this)
            .fetchReviewWords(1)
            .onErrorResumeNext {
                throw it
            }
            .bindToLifecycle(this)
            .subscribeSafely(
                {
                    findViewById<IndicatorWrapper>(ViewIds.indicator_wrapper).showContent()
                    // The page counter is taken from the response, and loadMore later asks for
                    // page + 1.
                    page = it.page
                    replaceData(it)
                },
                {
                    findViewById<IndicatorWrapper>(ViewIds.indicator_wrapper).showFailure()
                    ErrorToaster.showError(it)
                }
            )
    }

    private fun initEvents() {

        viewBinderWordHead.setListener {
            onUpdateHiddenListener {
                definitionVisible = it
                updateDefinitionVisibility(definitionVisible)
            }
        }

        viewBinderWordItem.setListener {
            onMakeDefinitionVisible {
                makeDefinitionVisible(it)
            }

            // Positions from the binders are adapter positions and are used directly as indexes
            // into reviewWords.
            onAudioClickListener { imageView, position ->
                playAudio(imageView, position)
            }
        }

        viewBinderWordLabel.setListener {
            onClickLoadMore {
                loadMore(it)
            }

            onEndPage {
                reportStudyDuration()
                startActivity(CetWordsActivity.newIntent(this@CetWordsReviewActivity, planId))
                finish()
            }
        }

        findViewById<IndicatorWrapper>(ViewIds.indicator_wrapper).setOnHandleFailureListener {
            fetchData()
        }
    }

    /**
     * 加载更多数据
     *
     * @param position index in [ArrayList]
     */
    private fun appendWords(wordWrapper: ReviewWordWrapper, position: Int) {
        // The rows are inserted at the label's own index, which pushes the label down by
        // items.size. For example, with the label at 12 and 20 new rows, the rows take 12..31 and
        // the label moves to 32, which equals end.
        val items = wordWrapper.toReviewWordItems(this, definitionVisible.not())
        reviewWords.addAll(position, items)
        // reviewWords changes right away, but the adapter insert is posted to the root view and so
        // runs on a later main-thread pass.
        findViewById<FrameLayout>(ViewIds.cet_words_review_view_root).post {
            componentRecyclerView.insertItems(position, items)
        }

        val itemSize = items.size
        val end = position + itemSize

        // If end falls outside the list, no row follows the inserted ones, so there is no label to
        // update.
        if (end >= reviewWords.size || end < 0) {
            // ignore
        } else {
            reviewWords[end].let {
                if (it is ReviewWordLabel && it.type == LabelType.LABEL_LOAD_MORE) {
                    // The button stays visible only if the response reports another page.
                    updateLabel(end, it, wordWrapper.hasNextPage(), false)
                }
            }
        }
    }

    /**
     * 加载更多
     */
    private fun loadMore(position: Int) {
        if (position < 0 || position >= reviewWords.size) {
            return
        }

        val current = reviewWords[position]
        if (current !is ReviewWordLabel || current.type != LabelType.LABEL_LOAD_MORE) {
            // invalid data
            return
        }

        // Ignores taps while a request for this label is already running, so one page is not
        // fetched twice.
        if (current.isLoading) {
            return
        }

        // mark loading status
        showLoadingMore(position, current)

        ReviewWordsApiService.getInstance(this)
            .fetchReviewWords(page + 1)
            .onErrorResumeNext {
                throw it
            }
            .bindToLifecycle(this).subscribeSafely(
                {
                    // Posted actions run in order. The label is redrawn at its old index first,
                    // then the new rows are inserted in front of it, and then appendWords redraws
                    // it at its new index.
                    resetLabel(position, current)
                    page = it.page
                    appendWords(it, position)
                },
                {
                    // On failure the button comes back with loading off, so the user can tap
                    // again.
                    showLoadMoreButton(position, current)
                    ErrorToaster.showError(it)
                }
            )
    }

    /**
     * 点击试听
     *
     * @param position index of the [ReviewWordItem]
     */
    private fun playAudio(imageView: ImageView, position: Int) {
        if (position < 0 || position >= reviewWords.size) {
            return
        }

        val current = reviewWords[position]
        if (current !is ReviewWordItem) {
            return
        }

        // 先停止当前的播放
        if (animatorAudioPlayer.isStopped().not()) {
            animatorAudioPlayer.stop()
        }
        animatorAudioPlayer.play(imageView, current.audioData)
    }

    /**
     * 更新** 试听和释义 ** 是否可见
     */
    private fun updateDefinitionVisibility(hidden: Boolean) {
        // 更新数据源
        reviewWords.forEach {
            // The head row stores the hidden flag, and each word item stores its opposite. The
            // whole list is then sent to the view again.
            if (it is ReviewWordHead) it.isHiddenDefinition = hidden

            if (it is ReviewWordItem) it.isDefinitionVisible = hidden.not()
        }
        findViewById<FrameLayout>(ViewIds.cet_words_review_view_root).post {
            componentRecyclerView.updateItems(reviewWords)
        }
    }

    /**
     * 让** 试听和释义 ** 在 [position] 处可见
     */
    private fun makeDefinitionVisible(position: Int) {
        if (position < 0 || position >= reviewWords.size) {
            return
        }

        val wordItem = reviewWords[position]
        if (wordItem !is ReviewWordItem) {
            return
        }

        // Changes only this row's definitionVisible and redraws just that row.
        wordItem.definitionVisible = true
        findViewById<FrameLayout>(ViewIds.cet_words_review_view_root).post {
            componentRecyclerView.replaceItem(position, wordItem)
        }
    }

    /**
     * 更新状态
     */
    private fun updateLabel(position: Int, label: ReviewWordLabel, showLoadMore: Boolean, loading: Boolean) {
        // Both the field changes and the redraw run inside the posted action on the main thread.
        findViewById<FrameLayout>(ViewIds.cet_words_review_view_root).post {
            label.loadMoreVisible = showLoadMore
            label.isLoading = loading
            componentRecyclerView.replaceItem(position, label)
        }
    }

    /**
     * 重置 label 状态
     */
    private fun resetLabel(position: Int, label: ReviewWordLabel) {
        // The three helpers map to (button, loading) states: reset is (false, false),
        // showLoadMoreButton is (true, false) and showLoadingMore is (true, true).
        updateLabel(position, label, false, false)
    }

    /**
     * 更新LABEL显示
     */
    private fun showLoadMoreButton(position: Int, label: ReviewWordLabel) {
        updateLabel(position, label, true, false)
    }

    /**
     * show loading more views
     */
    private fun showLoadingMore(position: Int, label: ReviewWordLabel) {
        updateLabel(position, label, true, true)
    }

    /**
     * 绑定新数据
     */
    private fun replaceData(wordWrapper: ReviewWordWrapper) {
        // Unlike the other updates, the view is updated directly here rather than through a post.
        reviewWords.clear()
        reviewWords.addAll(wordWrapper.transformToReviewWords(this))
        componentRecyclerView.updateItems(reviewWords)
    }

    private fun resetAdapter() {
        componentRecyclerView.reset()
    }

    /**
     * 上报学习时长
     */
    private fun reportStudyDuration() {
        // Seconds as a fraction, counted from onCreate. For example, 90500 ms gives 90.5.
        val delta = (System.currentTimeMillis() - startTime) / 1000.0
        BrineViaTracker.trackReviewTime(
                planId,
                delta
        )
    }

    companion object {

        /**
         * 创建 [CetWordsReviewActivity] Intent
         */
        fun newIntent(context: Context, planId: String): Intent {
            // The extra key must match the one read in onCreate.
            return Intent(context, CetWordsReviewActivity::class.java)
                .apply {
                    putExtra("key_data_plan_id", planId)
                }
        }
    }
}
