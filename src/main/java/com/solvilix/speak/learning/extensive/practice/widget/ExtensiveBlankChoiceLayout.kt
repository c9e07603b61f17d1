/*
 * Builds a fill-in-the-blank exercise from a sentence that contains placeholder tokens.
 * setQuestion splits the text on whitespace and adds one GrammyBlankView per token to
 * blankFlowLayout, plus one GrammyChoiceView per placeholder to choicesFlowLayout. The two click
 * listeners share choiceIndexes, which holds the token positions of unanswered blanks from left to
 * right. A choice therefore counts as correct only when it matches the leftmost open blank.
 * Calling setQuestion again resets all of this state.
 */
package com.solvilix.speak.learning.extensive.practice.widget

import android.content.Context
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.solvilix.biz.misc.cview.SimpleFlowLayout
import com.solvilix.speak.R
import com.solvilix.speak.learning.grammy.view.GrammyBlankView
import com.solvilix.speak.learning.grammy.view.GrammyChoiceView

import java.util.regex.Pattern

class ExtensiveBlankChoiceLayout(
        private val context: Context,
        private val textSize: Float,
        private val blankFlowLayout: SimpleFlowLayout,
        private val choicesFlowLayout: SimpleFlowLayout
) {
    companion object {
        /**
         * Any token that contains this text becomes a blank, even with punctuation attached (for
         * example "${}."). The blank then shows the supplied word in place of the whole token.
         */
        private val BLANK_PLACEHOLDER = "\${}"
        private val WHITESPACE_PATTERN = Pattern.compile("\\s+")
    }

    interface PracticeListener {
        fun onSuccess()
        fun onBlankFilled(word: String)
    }

    var listener: PracticeListener? = null

    /**
     * Length of the longest supplied word in the current question, passed to every blank through
     * setBlankText. clearViews resets it to 0 so it does not carry over from the previous
     * question.
     */
    private var maxWordLength = 0

    /**
     * Token indexes of the blanks not yet answered, in ascending order. The head is the only blank
     * a choice can fill right now.
     */
    private val choiceIndexes = mutableListOf<Int>()

    private var currentBlank: GrammyBlankView? = null

    private val normalTextColor = ContextCompat.getColorStateList(context, R.color.selector_extensive_choice_parctice_normal_text_color)
    private var answerTextColor = ContextCompat.getColorStateList(context, R.color.selector_extensive_choice_parctice_answer_text_color)
    private var textColor = ContextCompat.getColor(context, R.color.color_4d4d4d)

    private fun clearViews() {
        maxWordLength = 0
        choiceIndexes.clear()
        blankFlowLayout.removeAllViews()
        choicesFlowLayout.removeAllViews()
    }

    /**
     * Blank tokens get the word to reveal and the answer colour; plain tokens get the normal
     * colour. Both kinds share blankClickListener, which ignores views that are not selectable.
     */
    private fun createBlankView(isBlank: Boolean, maxWordLength: Int, text: String, isReview: Boolean): GrammyBlankView {
        val textView = GrammyBlankView(context)
        if (isBlank) {
            textView.setBlankText(text, maxWordLength, isReview)
            textView.setTextColor(answerTextColor)
        } else {
            textView.setCommonText(text)
            textView.setTextColor(normalTextColor)
        }
        textView.updateTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.setLineColorResource(normalTextColor)
        textView.setOnClickListener(blankClickListener)
        textView.setBackgroundResource(R.drawable.bg_extensive_listen_ws)
        return textView
    }

    private fun createChoiceView(index: Int, word: String, isReview: Boolean): GrammyChoiceView {
        val choiceLabel = GrammyChoiceView(context)
        choiceLabel.setBackground(R.drawable.bg_extensive_practice_choice_normal)
        choiceLabel.setTextColor(textColor)
        choiceLabel.updateTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        choiceLabel.setOnClickListener(choiceClickListener)
        choiceLabel.setChoice(index, word, isReview)
        return choiceLabel
    }

    /**
     * Folds each word into the current maxWordLength, so clearViews must run first.
     */
    private fun computeMaxWordLength(deductedWords: List<String>) {
        for (deductedWord in deductedWords) {
            maxWordLength = maxOf(maxWordLength, deductedWord.length)
        }
    }

    fun clearCurrentBlank() {
        currentBlank?.clearSelection()
        currentBlank = null
    }

    /**
     * Example: the text "I ${} to ${}." with the words ["go","school"] gives the tokens [I, ${},
     * to, ${}.] and choiceIndexes [1, 3]. Words are used in order. If there are more placeholders
     * than words, the extra blanks get a fallback string resource; surplus words are ignored.
     */
    fun setQuestion(deductedWords: List<String>, deductedText: String, isReview: Boolean) {
        this.clearViews()
        this.computeMaxWordLength(deductedWords)
        val words = deductedWords.toMutableList()
        // HashSet gives the choices an order that differs from the blanks
        val choices = HashSet<GrammyChoiceView>()
        val words1 = deductedText.split(WHITESPACE_PATTERN)
        for ((index, item) in words1.withIndex()) {
            val isBlank = item.contains(BLANK_PLACEHOLDER)
            if (isBlank) {
                choiceIndexes.add(index)
                val word = if (words.size > 0) words.removeAt(0) else context.getString(R.string.grammy_article_practice_no_word)
                choices.add(createChoiceView(index, word, isReview))
                val blankTextView = createBlankView(isBlank, maxWordLength, word, isReview)
                blankFlowLayout.addView(blankTextView)
            } else {
                val blankTextView = createBlankView(isBlank, maxWordLength, item, isReview)
                blankFlowLayout.addView(blankTextView)
            }
        }
        for (label in choices) {
            choicesFlowLayout.addView(label)
        }
    }

    /**
     * Casts every child, which relies on choicesFlowLayout holding only the choice views added by
     * setQuestion.
     */
    fun setChoicesEnabled(enabled: Boolean) {
        if (enabled) {
            for (index in 0 until choicesFlowLayout.childCount) {
                val choiceLabel = choicesFlowLayout.getChildAt(index) as GrammyChoiceView
                choiceLabel.enableChoice()
            }
        } else {
            for (index in 0 until choicesFlowLayout.childCount) {
                val choiceLabel = choicesFlowLayout.getChildAt(index) as GrammyChoiceView
                choiceLabel.disableChoice()
            }
        }
    }

    /**
     * Clears the previously selected blank before selecting the tapped one, so at most one blank
     * is selected at a time. It then passes that view's text to the listener.
     */
    private val blankClickListener = View.OnClickListener {
        it ?: return@OnClickListener
        if (it is GrammyBlankView) {
            if (it.isSelectable()) {
                clearCurrentBlank()
                currentBlank = it
                it.select()
                listener?.onBlankFilled(it.text)
            }
        }
    }

    private val choiceClickListener = View.OnClickListener {
        it ?: return@OnClickListener
        if (it is GrammyChoiceView) {
            val index = it.index
            // Once no blanks are open, any further tap just reports success again.
            if (choiceIndexes.isEmpty()) {
                listener?.onSuccess()
            } else {
                val correctIndex = choiceIndexes[0]
                // In the example, tapping school (index 3) first is marked wrong because the head
                // is 1. Tapping go leaves [3], and tapping school then empties the list and fires
                // onSuccess.
                if (correctIndex == index) {
                    it.markCorrect()
                    // Every token adds exactly one child to blankFlowLayout, so a token index is
                    // also the child index of its blank.
                    val blank = blankFlowLayout.getChildAt(index) as GrammyBlankView
                    blank.showAnswer()
                    choiceIndexes.removeAt(0)
                    if (choiceIndexes.isEmpty()) {
                        listener?.onSuccess()
                    }
                } else {
                    it.markWrong()
                }
            }
        }
    }
}
