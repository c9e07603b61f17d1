/*
 * Builds the styled pronunciation hint and runs the title-bar, star and score animations for the
 * speaking practice screen. playStripPrefectAnimation and playScoreAnimation start the animators
 * they build and return them so the caller can cancel them. The two scene animators are returned
 * unstarted. The strip animation runs in order: progress fill alongside the flying strip points,
 * then the progress bar's own animator, then the star scale together with the progress text. The
 * togglePad functions keep expanded and collapsed ConstraintSets cached in the root view's tags,
 * and isPadCollapsed reads the selected flag they flip.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.speak.R
import com.solvilix.speak.databinding.ItemSpeakCardPlaybackV2Binding
import com.solvilix.speak.databinding.LayoutExtensiveDailySpeakPracticeTitleBarBinding
import com.solvilix.speak.databinding.LayoutExtensiveSpeakPracticeTitleBarV3Binding
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.SpeakProgressBar
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.SpeakProgressText
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.StripPrefectView

fun buildRecognizedSentence(word: String, phoneme: String?): SpannableStringBuilder {
    val sentence = "发现你有 $word 的 $phoneme 等发音可以说得更好"
    return SpannableStringBuilder(sentence).also {
        // Gray spans cover every stretch outside the two highlights, and the night-mode gray is
        // lighter. Example with word "cat" and phoneme "æ": gray 0..5, bold gray 5..8, gray 8..11,
        // bold orange 11..12, then gray 12..end.
        val textColor = if (NightModeUtils.isNightModeActive()) 0xFFAAAAAA.toInt() else 0xCC666666.toInt()

        val wordStart = sentence.indexOf(word)
        val wordEnd = wordStart + word.length
        // phoneme.toString() turns null into "null", which the string template also inserted, so
        // phonemeStart still finds it. The null check below only skips the bold and orange spans.
        val phonemeStart = sentence.indexOf(phoneme.toString())
        val phonemeEnd = phonemeStart + phoneme.toString().length
        if (wordStart >= 0) {
            // 单词加粗
            it.setSpan(StyleSpan(Typeface.BOLD), wordStart, wordEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
            it.setSpan(ForegroundColorSpan(textColor), wordStart, wordEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (phonemeStart >= 0 && phoneme != null) {
            // 音素加粗
            it.setSpan(StyleSpan(Typeface.BOLD), phonemeStart, phonemeEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
            it.setSpan(ForegroundColorSpan(0xFFFD903D.toInt()), phonemeStart, phonemeEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (wordStart > 0) {
            it.setSpan(ForegroundColorSpan(textColor), 0, wordStart, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (wordEnd < phonemeStart) {
            it.setSpan(ForegroundColorSpan(textColor), wordEnd, phonemeStart, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (phonemeEnd < sentence.length) {
            it.setSpan(ForegroundColorSpan(textColor), phonemeEnd, sentence.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * True once togglePadV2 has hidden the pad, because that call sets the toggle to selected.
 */
fun isPadCollapsed(binding: LayoutExtensiveDailySpeakPracticeTitleBarBinding): Boolean =
    binding.togglePad.isSelected

/**
 * Same check for the V3 title bar, whose selected flag is flipped by togglePadV3.
 */
fun isPadCollapsed(binding: LayoutExtensiveSpeakPracticeTitleBarV3Binding): Boolean =
    binding.togglePad.isSelected

/**
 * 五星动画: 五星图标放大后缩小并隐藏, 同时调整背景的位置
 */
private fun createPrefectScaleAnimator(background: View, prefect5x: ImageView): Animator {
    // The resting bottom margin, restored when the animation ends or is cancelled.
    val marginBottom = background.resources.getDimension(R.dimen.title_bg_bottom_margin)
    fun updatePrefectScale(it: ValueAnimator) {
        val value = it.animatedValue as Float
        prefect5x.scaleX = value
        prefect5x.scaleY = value

        // 调整背景的位置, 以容纳放大后的五星图标
        if (background.bottom > prefect5x.bottom - marginBottom) {
            return
        }
        val lp = background.layoutParams as ConstraintLayout.LayoutParams
        // Example: a margin of 16, an icon height of 40 and a value of 1 give a bottom margin of
        // 16 - 40 = -24.
        lp.bottomMargin = marginBottom.toInt() - (prefect5x.height * value).toInt()
        background.layoutParams = lp
    }
    // The keyframes are 0→3→0, but the evaluator caps results at 1. The scale therefore reaches 1
    // a third of the way into the rising half, holds at 1, and drops below 1 only in the last
    // third of the falling half.
    val animator = ValueAnimator.ofFloat(0f, 3f, 0f).apply {
        addUpdateListener(::updatePrefectScale)
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                prefect5x.visibility = View.INVISIBLE
                prefect5x.scaleX = 1f
                prefect5x.scaleY = 1f

                val lp = background.layoutParams as ConstraintLayout.LayoutParams
                lp.bottomMargin = marginBottom.toInt()
                background.layoutParams = lp
            }

            override fun onAnimationStart(animation: Animator) {
                // The pivot sits at the top-left corner, so the icon grows right and down from its
                // origin. It starts at scale 0 before it becomes visible.
                prefect5x.pivotY = 0F
                prefect5x.pivotX = 0F
                prefect5x.scaleX = 0F
                prefect5x.scaleY = 0F
                prefect5x.visibility = View.VISIBLE
            }

            // Cancel reuses the end cleanup, so the icon is hidden, its scale is reset to 1 and
            // the margin is restored either way.
            override fun onAnimationCancel(animation: Animator) {
                onAnimationEnd(animation)
            }
        })
    }
    animator.setEvaluator(object : TypeEvaluator<Float> { // 差值器
        fun interpolate(fraction: Float, startValue: Float, endValue: Float): Float {
            //从前一个值过渡到后一个值，可以自己设计算法
            val value = startValue + fraction * (endValue - startValue)
            // Values above 1 are clamped, which caps the icon's visible scale at 1.
            return if (value > 1f) 1F else value
        }

        override fun evaluate(fraction: Float, startValue: Float, endValue: Float) = interpolate(
            fraction = fraction,
            startValue = startValue,
            endValue = endValue
        )
    })
    animator.duration = 2000

    return animator
}

fun playStripPrefectAnimation(
    progressBar: SpeakProgressBar,
    progressText: SpeakProgressText,
    stripView: StripPrefectView,
    anchorView: View,
    prefect5x: ImageView,
    background: View,
    abs: Int
): Animator? {
    val pointProgress = progressBar.animateProgress(abs, false)

    // Example: with abs 12 and a group step of 3, relAbs is 9 and the points target steps 10, 11
    // and 12. If abs is smaller than the step, no animation is built and null is returned.
    val relAbs = abs - ExtensiveSpeakFragmentV3.PROGRESS_GROUP_STEP
    if (relAbs < 0) {
        return null
    }
    // All coordinates are made relative to the strip view's screen position, so the path is drawn
    // in its own space.
    val loc = IntArray(2).apply {
        stripView.getLocationOnScreen(this)
    }
    val originX = loc[0]
    val originY = loc[1]
    anchorView.getLocationOnScreen(loc)
    val startX = loc[0] - originX
    val startY = loc[1] - originY
    progressBar.getLocationOnScreen(loc)
    val headX = loc[0] - originX
    val headY = loc[1] - originY
    val path = mutableListOf<StripPrefectView.StnPrefectPoint>()
    var realProgress = relAbs
    // 每一格生成一条从锚点飞向进度条对应位置的路径
    repeat(ExtensiveSpeakFragmentV3.PROGRESS_GROUP_STEP) { absIdx ->
        progressBar.locateStep(++realProgress, loc)
        // Each point flies from the anchor to the step's position. locateStep's output is added to
        // the bar's offset, so it is treated as relative to the bar. Steps that are multiples of 5
        // are marked perfect, and the score counts down 5, 4, … by index.
        val pointP = StripPrefectView.StnPrefectPoint(
            startX = startX,
            startY = startY,
            endX = headX.toFloat() + loc[0],
            endY = headY.toFloat() + loc[1],
            isPrefect = realProgress % 5 == 0,
            score = 5 - absIdx
        )
        path.add(pointP)
    }
    stripView.setPath(path)


    // Drives the strip's path position from 0 to 1 over one second, accelerating. The strip is
    // visible only while this runs.
    val star = ValueAnimator.ofFloat(0f,1F).apply {
        addUpdateListener {
            stripView.setAbs((it.animatedValue as Float))
        }
        addListener(object : AnimatorListenerAdapter() {
            // Cancel routes to end, so the strip is reset and hidden even when the set is
            // cancelled.
            override fun onAnimationCancel(animation: Animator) {
                onAnimationEnd(animation)
            }

            override fun onAnimationStart(animation: Animator) {
                stripView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                stripView.reset()
                stripView.visibility = View.INVISIBLE
            }
        })
        interpolator = AccelerateInterpolator()
        duration = 1000
    }
    val lottieAnim = progressBar.createAnimator()
    // The fill runs with the strip, then the bar's own animator follows, then the star scale and
    // progress text play together.
    val starAnimSet = AnimatorSet().apply {
        play(pointProgress).with(star)
        play(star).before(lottieAnim)
        play(createPrefectScaleAnimator(background, prefect5x))
            .with(progressText.createTextAnimator(progressBar.progress))
            .after(lottieAnim)
    }.apply { start() }
    return starAnimSet
}

/**
 * 1. Progress Bar 进度动画
 * 2. Lottie 动画
 */
fun createRecognizedSceneAnimator(binding: LayoutExtensiveDailySpeakPracticeTitleBarBinding, abs: Int): Animator {
    val progressBar = binding.progressBar
    // The callback's argument is used as the lottie's horizontal centre. Half the width is
    // subtracted so the animation is centred there. The progress text is updated to abs in the
    // same callback.
    val progressAnim = progressBar.animateProgress(abs) {
        binding.lottie.run {
            translationX = it - width / 2f
            visibility = View.VISIBLE
            speed = 16F
            playAnimation()
        }

        binding.progress.updateProgress(abs)
    }
    // The animator is returned unstarted, so the caller decides when it plays.
    return progressAnim
}

/**
 * Same steps as createRecognizedSceneAnimator, applied to the V3 title-bar binding.
 */
fun createRecognizedSceneAnimatorV3(binding: LayoutExtensiveSpeakPracticeTitleBarV3Binding, abs: Int): Animator {
    val progressBar = binding.progressBar
    val progressAnim = progressBar.animateProgress(abs) {
        binding.lottie.run {
            translationX = it - width / 2f
            visibility = View.VISIBLE
            speed = 16F
            playAnimation()
        }

        binding.progress.updateProgress(abs)
    }
    return progressAnim
}

/**
 * Starts the bounce immediately and returns the set so the caller can cancel it.
 */
fun playScoreAnimation(binding: ItemSpeakCardPlaybackV2Binding): Animator {
    val set = AnimatorSet()
    val score = binding.score

    set.playTogether(
        createScoreBounceAnimator(score),
    )
    set.start()
    return set
}

private fun createScoreBounceAnimator(view: View): Animator {
    // The pivot is at the bottom-right corner, read from the current size. If the view has not
    // been laid out yet, both values are 0.
    view.pivotX = view.width.toFloat()
    view.pivotY = view.height.toFloat()
    // The scale overshoots to 1.2, dips to 0.8 and settles at 1. Rotation follows -90·(1 - value):
    // -90° at 0, +18° at 1.2, -18° at 0.8 and 0° at 1.
    return ValueAnimator
        .ofFloat(0F, 1.2F, 0.8F, 1F)
        .apply {
            addUpdateListener {
                val value = (it.animatedValue as Float)
                view.scaleX = value
                view.scaleY = value
                // Alpha is capped at 1, so the overshoot frames stay fully opaque.
                view.alpha = if (value > 1f) 1f else value
                view.rotation = -90 * (1 - value)

            }
            duration = 600
            addListener(object : AnimatorListenerAdapter() {
                // End delegates to the cancel handler, so both paths restore scale 1, alpha 1 and
                // rotation 0.
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationCancel(animation)
                }

                override fun onAnimationCancel(animation: Animator) {
                    view.scaleX = 1f
                    view.scaleY = 1f
                    view.alpha = 1f
                    view.rotation = 0f
                }
            })
        }
}

/**
 * 切换面板的展开/收起状态
 */
fun togglePadV2(binding: LayoutExtensiveDailySpeakPracticeTitleBarBinding) {
    // Both ConstraintSets are created once and stored on the root's tags. Only the expand tag is
    // checked because both tags are always set together.
    if (binding.root.getTag(R.id.speak_expand_pad_anim) == null) {
        // The expanded state is whatever layout the root has at the first call.
        val tagExpand = ConstraintSet().apply { clone(binding.root) }
        val tagCollapse = ConstraintSet().apply {
            clone(binding.root)
            // Collapsing pins the card's bottom to the progress bar's bottom.
            connect(R.id.card, ConstraintSet.BOTTOM, R.id.progress_bar, ConstraintSet.BOTTOM)
        }
        binding.root.setTag(R.id.speak_expand_pad_anim, tagExpand)
        binding.root.setTag(R.id.speak_collapse_pad_anim, tagCollapse)
    }
    // A selected toggle means the pad is currently collapsed, so this call shows it again.
    val doCollapsePad = binding.togglePad.isSelected
    binding.togglePad.isSelected = !doCollapsePad
    if (doCollapsePad) {
        // show pad
        val tagShowPadV2 = binding.root.getTag(R.id.speak_expand_pad_anim) as ConstraintSet
        // The delayed transition must start before applyTo so the constraint change is animated
        // rather than snapped.
        TransitionManager.beginDelayedTransition(binding.root)
        tagShowPadV2.applyTo(binding.root)
        binding.containerStatistics.root.animate()
            .alpha(1f).setDuration(300).start()
        binding.togglePad.animate().rotation(0f).setDuration(300).start()
    } else {
        // hide pad
        val tagHidePadV2 = binding.root.getTag(R.id.speak_collapse_pad_anim) as ConstraintSet
        TransitionManager.beginDelayedTransition(binding.root)
        tagHidePadV2.applyTo(binding.root)
        binding.containerStatistics.root.animate()
            .alpha(0f).setDuration(300).start()
        binding.togglePad.animate().rotation(180f).setDuration(300).start()
    }
}

/**
 * Same expand and collapse logic as togglePadV2, applied to the V3 binding. The ConstraintSets are
 * cached on this binding's own root.
 */
fun togglePadV3(binding: LayoutExtensiveSpeakPracticeTitleBarV3Binding) {
    // 创建动画
    if (binding.root.getTag(R.id.speak_expand_pad_anim) == null) {
        val tagExpand = ConstraintSet().apply { clone(binding.root) }
        val tagCollapse = ConstraintSet().apply {
            clone(binding.root)
            connect(R.id.card, ConstraintSet.BOTTOM, R.id.progress_bar, ConstraintSet.BOTTOM)
        }
        binding.root.setTag(R.id.speak_expand_pad_anim, tagExpand)
        binding.root.setTag(R.id.speak_collapse_pad_anim, tagCollapse)
    }
    val doCollapsePad = binding.togglePad.isSelected
    binding.togglePad.isSelected = !doCollapsePad
    if (doCollapsePad) {
        // show pad
        val tagShowPadV2 = binding.root.getTag(R.id.speak_expand_pad_anim) as ConstraintSet
        TransitionManager.beginDelayedTransition(binding.root)
        tagShowPadV2.applyTo(binding.root)
        binding.containerStatistics.root.animate()
            .alpha(1f).setDuration(300).start()
        binding.togglePad.animate().rotation(0f).setDuration(300).start()
    } else {
        // hide pad
        val tagHidePadV2 = binding.root.getTag(R.id.speak_collapse_pad_anim) as ConstraintSet
        TransitionManager.beginDelayedTransition(binding.root)
        tagHidePadV2.applyTo(binding.root)
        binding.containerStatistics.root.animate()
            .alpha(0f).setDuration(300).start()
        binding.togglePad.animate().rotation(180f).setDuration(300).start()
    }
}
