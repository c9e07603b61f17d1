/*
 * Draws a three-step progress header: three labels, one styled as active, above a bar whose filled
 * share is the weight of a left spacer against a right spacer. setCurrentStep sets the total
 * weight and fills the first third. showSentenceProgress moves through the second third one unit
 * per sentence and puts a counter on the middle label. showCheckStep fills the whole bar.
 * setCurrentStep must run first, since the other two read totalWeight, which starts at 0.
 */
package com.solvilix.speak.learning.paragraph.renderer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solvilix.speak.R
import com.solvilix.speak.databinding.LayoutParagrahFakeProgressBinding

class ParagraphFakeProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutParagrahFakeProgressBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val tabViews = listOf(binding.tvFirstListen, binding.tvSentenceListen, binding.tvCheck)
    private val highlightColor = ContextCompat.getColor(context, R.color.color_333333_ffffff)
    private var currentStep = 0
    private var totalWeight = 0

    /**
     * The spacers' params are changed in place and then assigned back, so the view requests a new
     * layout.
     */
    private val spaceLeftParams = binding.spaceLeft.layoutParams as LinearLayout.LayoutParams
    private val spaceRightParams = binding.spaceRight.layoutParams as LinearLayout.LayoutParams


    // The bar is split into three equal parts, one per step; the first part starts out filled.
    private fun applyProgressWeights(totalCount: Int) {
        updateTabStyles(0)
        // With step 10: totalWeight 30, left 10, right 20, so one third is filled.
        totalWeight = totalCount * 3
        val left = totalWeight / 3
        spaceLeftParams.weight = left.toFloat()
        spaceRightParams.weight = (totalWeight - left).toFloat()
        binding.spaceLeft.layoutParams = spaceLeftParams
        binding.spaceRight.layoutParams = spaceRightParams
    }


    /**
     * The tab at activeIndex is bold and uses the theme color, and the rest are grey. Any index
     * other than 1 also resets the middle label, which drops its counter.
     */
    private fun updateTabStyles(activeIndex: Int) {
        if (activeIndex != 1) binding.tvSentenceListen.text = "逐句精听"
        tabViews.forEachIndexed { index, textView ->
            if (index == activeIndex) {
                textView.setTextColor(highlightColor)
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                textView.setTextColor(Color.parseColor("#999999"))
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }
    }

    fun showCheckStep() {
        updateTabStyles(2) // 第三段
        spaceLeftParams.weight = totalWeight.toFloat()
        spaceRightParams.weight = 0f
        binding.spaceLeft.layoutParams = spaceLeftParams
        binding.spaceRight.layoutParams = spaceRightParams
    }

    fun setCurrentStep(step: Int) {
        currentStep = step
        applyProgressWeights(step)
    }

    fun showSentenceProgress(currentIndex: Int, totalCount: Int) {
        updateTabStyles(1)
        binding.tvSentenceListen.text = "逐句精听 $currentIndex/$totalCount"
        val segmentWeight = totalWeight / 3
        // With totalWeight 30 and currentIndex 4, left is 14 and right is 16: one weight unit per
        // sentence past the first third. totalCount only feeds the label.
        val progressWeight = segmentWeight + currentIndex
        spaceLeftParams.weight = progressWeight.toFloat()
        spaceRightParams.weight = (totalWeight - progressWeight).toFloat()
        binding.spaceLeft.layoutParams = spaceLeftParams
        binding.spaceRight.layoutParams = spaceRightParams
    }

}
