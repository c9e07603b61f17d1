/*
 * Renders a two-step post-graduate word task card (reciting, then a quiz) from a VModelWordsTask
 * and routes taps and completion events to caller-supplied callbacks. bind compares the finished
 * and total word counts and the quiz flag, then calls one part 1 and one part 2 routine. Each
 * routine rewrites icon, colors, background, visibility and click listener of its part, so the
 * card never keeps the look of the previous state. Callbacks live in an ActionListeners object set
 * through setListeners, which should run before bind so the finished events are delivered.
 */
package postgraduate.words.task

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.inSpans
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.base.cview.ShadowLayout
import com.solvilix.biz.base.ktx.applyBoldFont
import com.solvilix.biz.base.ktx.applyMediumFont
import com.solvilix.biz.base.ktx.applyRegularFont
import com.solvilix.biz.base.ktx.getColor as getResColor
import com.solvilix.biz.base.ktx.getDrawable as getResDrawable
import com.solvilix.biz.base.ktx.inflateView
import com.solvilix.biz.tp.words.pg.main.task.VModelWordsTask
import com.solvilix.tools.lottie.BayLottie
import org.jetbrains.anko.textColor
import resources.R
import ui.view.BaseViewHolder

/**
 * The root view is inflated once here, and every bind looks views up by id under it, so all bind
 * routines share and overwrite the same widgets.
 */
class PostGraduateWordsTaskViewHolder(
    context: Context,
    parent: ViewGroup
) : BaseViewHolder<VModelWordsTask>(
    context, parent,
    rootView = parent.inflateView(R.layout.biz_tp_words_pg_view_words_task)
) {
    /**
     * Stays null until setListeners runs; every callback is invoked with a safe call, so a missing
     * listener simply does nothing.
     */
    private var listeners: ActionListeners? = null

    /**
     * Fonts do not depend on the model, so they are applied once per attach instead of on each
     * bind.
     */
    override fun onAttached() {
        rootView.findViewById<TextView>(R.id.tv_post_graduate_recite).applyRegularFont()
        rootView.findViewById<TextView>(R.id.tv_post_graduate_quiz).applyRegularFont()
        rootView.findViewById<TextView>(R.id.tv_post_graduate_today_task).applyRegularFont()
        rootView.findViewById<TextView>(R.id.tv_post_graduate_part_1).applyMediumFont()
        rootView.findViewById<TextView>(R.id.tv_post_graduate_part_2).applyMediumFont()
        rootView.findViewById<TextView>(R.id.tv_post_graduate_progress).applyBoldFont()
        rootView.findViewById<TextView>(R.id.pg_words_task_tv_go_quiz).applyBoldFont()
    }

    override fun bind(viewModel: VModelWordsTask) {
        // Example with finished=3, total=10 selects the in-progress branch; 10/10 with
        // quizFinished=false selects the quiz branch; 10/10 with the quiz done, or finished above
        // total (say 12/10), falls to the last branch. With 0/0 the counts are equal, so part 1
        // already shows as finished.
        if (viewModel.finishedWordsCount < viewModel.totalWordsCount) {
            // part 1 没做完
            bindPart1Progress(viewModel.finishedWordsCount, viewModel.totalWordsCount)
            // Part 2 stays idle while part 1 is incomplete, and the quiz cannot be tapped.
            bindPart2Idle()
        } else if (viewModel.finishedWordsCount == viewModel.totalWordsCount && !viewModel.quizFinished) {
            // part 1 做完了，part2 测试没做完
            bindPart1Finished(viewModel.finishedWordsCount, viewModel.totalWordsCount)
            bindPart2Quiz()
        } else {
            // part 1 做完了，part2 测试也做完了
            bindPart1Finished(viewModel.finishedWordsCount, viewModel.totalWordsCount)
            bindPart2Finished()
        }
    }

    // part 1: 正在学习中
    private fun bindPart1Progress(finishedCount: Int, totalCount: Int) {
        // part 1: 播放 lottie 动画
        rootView.findViewById<ImageView>(R.id.iv_post_graduate_part_1_icon).playProgressIcon()

        // part 1: 背诵进度
        val progressSpannable = SpannableStringBuilder().apply {
            // Example 3/10 gives "3" at 15dp in the teal resource color followed by "/10" at 12dp
            // in grey; the true flag makes the sizes density-independent.
            inSpans(
                AbsoluteSizeSpan(15, true),
                ForegroundColorSpan(context.getResColor(R.color.biz_tp_words_color_00aeb3))
            ) {
                append(finishedCount.toString())
            }
            inSpans(
                AbsoluteSizeSpan(12, true),
                ForegroundColorSpan(context.getResColor(R.color.color_999999))
            ) {
                append("/$totalCount")
            }
        }

        // Set as an immutable SpannedString built from the builder.
        rootView.findViewById<TextView>(R.id.tv_post_graduate_progress)
            .apply {
                text = SpannedString(progressSpannable)
            }

        // part 1: 标题、进度颜色
        rootView.findViewById<TextView>(R.id.tv_post_graduate_part_1)
            .textColor = context.getResColor(R.color.biz_tp_words_color_00aeb3)
        // Colors are set explicitly here because a previous bind in the finished state may have
        // turned these texts white.
        rootView.findViewById<TextView>(R.id.tv_post_graduate_recite)
            .textColor = context.getResColor(R.color.color_333333)

        // part 1: 背景
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_1)
            .setBackground(context.getResDrawable(R.drawable.biz_tp_words_bg_card))

        // part 1: 点击回调
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_1)
            .setOnClickListener(::onPart1Click)
    }

    /**
     * Reports the click to Sensors Data after the caller's callback runs.
     */
    @SensorsDataInstrumented
    private fun onPart1Click(v: View) {
        listeners?.onPart1Click?.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Runs on every bind that reaches the finished state, so onPart1Finished fires once per such
     * bind, not just once per task.
     */
    private fun bindPart1Finished(finishedCount: Int, totalCount: Int) {
        // part 1 完成回调
        listeners?.onPart1Finished?.invoke()

        // part 1: icon
        rootView.findViewById<ImageView>(R.id.iv_post_graduate_part_1_icon)
            .setImageDrawable(context.getResDrawable(R.drawable.biz_tp_words_icon_words_finished))
        // Undoes the 0.32 scale left by playProgressIcon, so the static finished icon is drawn at
        // full size.
        rootView.findViewById<ImageView>(R.id.iv_post_graduate_part_1_icon).resetIconScale()

        // part 1: 背诵进度
        val progressSpannable = SpannableStringBuilder().apply {
            // Both spans use the same white color so the text stays readable on the green gradient
            // background set below.
            inSpans(
                AbsoluteSizeSpan(15, true),
                ForegroundColorSpan(context.getResColor(R.color.biz_tp_words_color_ffffff))
            ) {
                append(finishedCount.toString())
            }
            inSpans(
                AbsoluteSizeSpan(12, true),
                ForegroundColorSpan(context.getResColor(R.color.biz_tp_words_color_ffffff))
            ) {
                append("/$totalCount")
            }
        }

        // Both number segments share the same sizes as in the progress state; only the colors
        // differ.
        rootView.findViewById<TextView>(R.id.tv_post_graduate_progress)
            .apply {
                text = SpannedString(progressSpannable)
            }

        // part 1: 标题、进度颜色
        rootView.findViewById<TextView>(R.id.tv_post_graduate_part_1)
            .textColor = context.getResColor(R.color.biz_tp_words_color_ffffff)
        rootView.findViewById<TextView>(R.id.tv_post_graduate_recite)
            .textColor = context.getResColor(R.color.biz_tp_words_color_ffffff)

        // part 1: 背景
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_1)
            .setBackground(context.getResDrawable(R.drawable.biz_tp_words_bg_gradient_green_1))

        // part 1: 取消点击事件
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_1)
            .setOnClickListener(null)
    }

    /**
     * Quiz state: part 2 is active and tappable, with the go-to-quiz button shown.
     */
    private fun bindPart2Quiz() {
        // part 2: 播放 lottie 动画
        rootView.findViewById<ImageView>(R.id.iv_post_graduate_part_2_icon).playProgressIcon()

        // part 2: alpha
        rootView.findViewById<ShadowLayout>(R.id.shadow_container_post_graduate_part_2).setAlpha(1f)

        // part 2: 标题、进度颜色
        rootView.findViewById<TextView>(R.id.tv_post_graduate_part_2)
            .textColor = context.getResColor(R.color.biz_tp_words_color_00aeb3)
        // Dark text on the card background, the same styling as part 1 uses while in progress.
        rootView.findViewById<TextView>(R.id.tv_post_graduate_quiz)
            .textColor = context.getResColor(R.color.color_333333)

        // part 2: 背景
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_2)
            .setBackground(context.getResDrawable(R.drawable.biz_tp_words_bg_card))

        // part 2: 显示 去测试 按钮；隐藏 已完成 label
        rootView.findViewById<TextView>(R.id.pg_words_task_tv_go_quiz)
            .setVisibility(View.VISIBLE)
        // Only one of the go-quiz button and the finished label is visible in each active state;
        // the idle state hides both.
        rootView.findViewById<TextView>(R.id.pg_words_task_tv_finished_label)
            .setVisibility(View.GONE)

        // part 2: 点击回调
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_2)
            .setOnClickListener(::onPart2QuizClick)
    }

    /**
     * Handler for a tap on part 2 while the quiz is still open.
     */
    @SensorsDataInstrumented
    private fun onPart2QuizClick(v: View) {
        // Fires the same onPart2Click callback as the finished-state handler, so the caller cannot
        // tell the two states apart from the callback alone.
        listeners?.onPart2Click?.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Like bindPart1Finished, this notifies onPart2Finished on every bind that lands in this
     * state.
     */
    private fun bindPart2Finished() {
        // part 2 完成回调
        listeners?.onPart2Finished?.invoke()

        // part 2: icon
        rootView.findViewById<ImageView>(R.id.iv_post_graduate_part_2_icon)
            .setImageDrawable(context.getResDrawable(R.drawable.biz_tp_words_icon_words_finished))
        // Restores the full scale that playProgressIcon may have reduced during the quiz state.
        rootView.findViewById<ImageView>(R.id.iv_post_graduate_part_2_icon).resetIconScale()

        // part 2: alpha
        rootView.findViewById<ShadowLayout>(R.id.shadow_container_post_graduate_part_2).setAlpha(1f)

        // part 2: 标题、进度颜色
        rootView.findViewById<TextView>(R.id.tv_post_graduate_part_2)
            .textColor = context.getResColor(R.color.biz_tp_words_color_ffffff)
        // White text matches the green gradient background of the finished state.
        rootView.findViewById<TextView>(R.id.tv_post_graduate_quiz)
            .textColor = context.getResColor(R.color.biz_tp_words_color_ffffff)

        // part 2: 背景
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_2)
            .setBackground(context.getResDrawable(R.drawable.biz_tp_words_bg_gradient_green_1))

        // part 2: 隐藏 去测试 按钮；显示 已完成 label
        rootView.findViewById<TextView>(R.id.pg_words_task_tv_go_quiz).setVisibility(View.GONE)
        // Part 2 stays tappable when finished, unlike part 1, which drops its listener.
        rootView.findViewById<TextView>(R.id.pg_words_task_tv_finished_label).setVisibility(View.VISIBLE)

        // part 2: 点击回调
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_2)
            .setOnClickListener(::onPart2Click)
    }

    /**
     * Tap handler for part 2 after the quiz is done; it also reports the click to Sensors Data.
     */
    @SensorsDataInstrumented
    private fun onPart2Click(v: View) {
        // Same callback as the quiz state; see onPart2QuizClick.
        listeners?.onPart2Click?.invoke()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Idle state: dimmed, static dot icon, no buttons and no click handling.
     */
    private fun bindPart2Idle() {
        // part 2: icon
        rootView.findViewById<ImageView>(R.id.iv_post_graduate_part_2_icon)
            .setImageDrawable(context.getResDrawable(R.drawable.biz_tp_words_icon_words_progress_dot))
        // A static drawable replaces any animation state, so the scale goes back to 1.
        rootView.findViewById<ImageView>(R.id.iv_post_graduate_part_2_icon).resetIconScale()

        // part 2: alpha
        rootView.findViewById<ShadowLayout>(R.id.shadow_container_post_graduate_part_2).setAlpha(0.5f)

        // part 2: 标题、进度颜色
        rootView.findViewById<TextView>(R.id.tv_post_graduate_part_2)
            .textColor = context.getResColor(R.color.biz_tp_words_color_00aeb3)
        rootView.findViewById<TextView>(R.id.tv_post_graduate_quiz)
            .textColor = context.getResColor(R.color.color_333333)

        // part 2: 背景
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_2)
            .setBackground(context.getResDrawable(R.drawable.biz_tp_words_bg_card))

        // part 2: 隐藏 去测试 按钮；隐藏 已完成 label
        rootView.findViewById<TextView>(R.id.pg_words_task_tv_go_quiz)
            .setVisibility(View.GONE)
        // Hides the finished label too, because this part may have been finished in an earlier
        // bind.
        rootView.findViewById<TextView>(R.id.pg_words_task_tv_finished_label)
            .setVisibility(View.GONE)

        // part 2: 点击无响应
        rootView.findViewById<LinearLayout>(R.id.container_post_graduate_part_2)
            .setOnClickListener(null)
    }

    /**
     * Runs the DSL block on a fresh ActionListeners and replaces the old one, so any callback not
     * set again in this block becomes null.
     */
    fun setListeners(listeners: ActionListeners.() -> Unit) {
        this.listeners = ActionListeners().apply(listeners)
    }

    private fun ImageView.playProgressIcon() {
        // The shrunken scale fits the Lottie animation into the same ImageView that shows static
        // icons; resetIconScale undoes it.
        setScaleX(0.32f)
        setScaleY(0.32f)

        // Loops the asset animation at 1.5x speed on this ImageView.
        BayLottie.Builder(this)
            .setAssetsPath("biz_tp_words/lottie/words/progress_icon.json")
            .setLoop(true)
            .setSpeed(1.5f)
            .build()
            .start()
    }

    /**
     * Every branch that sets a static drawable calls this, so it is not left at the animation's
     * scale.
     */
    private fun ImageView.resetIconScale() {
        setScaleX(1f)
        setScaleY(1f)
    }

    // 动作事件回调
    inner class ActionListeners {
        /**
         * Private setters mean callbacks can only be assigned through the DSL functions below, so
         * callers outside this class can read them but cannot reassign them.
         */
        var onPart1Click: (() -> Unit)? = null
            private set
        var onPart2Click: (() -> Unit)? = null
            private set
        var onPart1Finished: (() -> Unit)? = null
            private set
        var onPart2Finished: (() -> Unit)? = null
            private set

        /**
         * Each DSL call replaces the earlier value; calling it twice keeps only the last action.
         */
        fun onPart1Click(action: () -> Unit) {
            onPart1Click = action
        }

        fun onPart2Click(action: () -> Unit) {
            onPart2Click = action
        }

        /**
         * Called from bindPart2Finished on each bind in that state.
         */
        fun onPart2Finished(action: () -> Unit) {
            onPart2Finished = action
        }

        /**
         * Called from bindPart1Finished on each bind in that state, which covers both the quiz and
         * the finished branches of bind.
         */
        fun onPart1Finished(action: () -> Unit) {
            onPart1Finished = action
        }
    }
}
