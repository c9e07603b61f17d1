/*
 * Highlights a long-pressed word or phrase by redrawing the text with rounded green background
 * spans. Every touch goes to a lazily built GestureDetector. On a long press, the point is turned
 * into a character offset. A word cell from a tagged phrase that covers the offset wins; otherwise
 * a single word cell is looked up. The text is then reset to originalText and every chosen cell
 * gets a span. selectedWord and selectedPhrase hold the current choice, so pressing the same
 * target again does nothing.
 */
package com.solvilix.speak.misc.cview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solvilix.speak.R
import com.solvilix.speak.learning.grammy.model.WordCell

class ColorfulWordsSelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LineForegroundTextView(context, attrs, defStyleAttr) {

    private val mGestureDetector: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down keeps the detector receiving the rest of the gesture, which
            // it needs to report long presses and confirmed taps.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                findPhraseAt(e.x, e.y)?.apply {
                    val (phrase, wordCellList) = this
                    if (phrase.isNotEmpty() && wordCellList.isNotEmpty()) {
                        selectPhrase(phrase, wordCellList)
                        return
                    }
                }
                // With no phrase hit, the offset (possibly -1) goes to the word lookup; selectWord
                // ignores a null result.
                selectWord(findWordAt(computeOffset(e.x, e.y)))
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                lookupListener()
                // Returning false reports the tap as not consumed.
                return false
            }

        })
    }

    private var originalText: CharSequence = ""
    private var mWords: List<WordCell> = emptyList()
    private var mPhraseTagMap: Map<String, List<WordCell>> = emptyMap()

    fun getOnWordSelectedListener(): OnWordSelectedListener? {
        return null
    }

    // The listener is not retained.
    fun setOnWordSelectedListener(listener: OnWordSelectedListener) {
    }

    private fun lookupListener(): OnWordSelectedListener? {
        return null
    }

    /**
     * Returns -1 when there is no layout or the point lies outside 0..width by 0..height of the
     * layout; for example, x=310 on a 300-wide layout gives -1. Otherwise it picks the line at y,
     * then the nearest character offset on that line.
     */
    private fun computeOffset(x: Float, y: Float): Int {
        if (layout != null && x >= 0 && x <= layout.width
            && y >= 0 && y <= layout.height
        ) {
            val line = layout.getLineForVertical(y.toInt())
            return layout.getOffsetForHorizontal(line, x)
        }
        return -1
    }

    /**
     * Scans the phrase lists in map order, and the first cell covering the offset wins. The pair
     * holds that cell's own text, not the map key, together with the phrase's whole cell list.
     */
    private fun findPhraseAt(x: Float, y: Float): Pair<String, List<WordCell>>? {
        val offset = computeOffset(x, y)
        mPhraseTagMap.values.forEach {
            it.forEach { word ->
                if (word.contains(offset)) return word.text to it
            }
        }
        return null
    }

    /**
     * Linear scan of mWords; the first cell covering the offset is returned.
     */
    private fun findWordAt(offset: Int): WordCell? {
        mWords.forEach {
            if (it.contains(offset)) return it
        }
        return null
    }

    private var selectedWord: WordCell? = null
    private var selectedPhrase: String? = null


    private fun selectPhrase(phrase: String, wordCellList: List<WordCell>) {
        // A repeat press whose matched cell text equals the stored phrase returns early without
        // redrawing; selectedWord is left as it was.
        if (selectedPhrase != phrase) {
            selectedPhrase = phrase
        } else {
            return
        }
        setSelectedEffect(wordCellList)
    }

    private fun selectWord(word: WordCell?) {
        if (word == null) return
        if (selectedWord != word) {
            selectedWord = word
            // Clearing selectedPhrase lets a later long press on a phrase highlight it again.
            selectedPhrase = null
        } else {
            return
        }
        setSelectedEffect(listOf(word))
    }

    private fun setSelectedEffect(wordCellList: List<WordCell>) {
        // Resetting to originalText first drops any earlier highlight spans, so only the new
        // selection shows; empty text or an empty cell list leaves the plain text.
        setText(originalText)
        if (originalText.isEmpty() || wordCellList.isEmpty()) return
        val builder = SpannableString(originalText)
        wordCellList.forEach {
            // Each cell is spanned from start (inclusive) to end (exclusive) on a fresh
            // SpannableString copy.
            builder.setSpan(
                RoundBackgroundSpan(),
                it.start, it.end, SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        setText(builder, TextView.BufferType.SPANNABLE)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // super.onTouchEvent is never called, so the base TextView touch handling does not run
        // here.
        return mGestureDetector.onTouchEvent(event)
    }

    interface OnWordSelectedListener {

    }

    /**
     * Draws a rounded rectangle with 5px corner radius from ascent minus 2 to descent plus 2, and
     * 2px past each side of the text width; the text is then drawn in white on top. For example,
     * with y=40, ascent -30 and descent 8, the box spans 8 to 50.
     */
    inner class RoundBackgroundSpan : ReplacementSpan() {
        private val padding: Float = 2f
        private val color = ContextCompat.getColor(context, R.color.color_2ba_green_186_green)
        private val basePaint = Paint()
        private var backgroundPaint = Paint()

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            // Copying basePaint each draw clears anything left from the previous draw before the
            // color is applied.
            backgroundPaint.set(basePaint)
            backgroundPaint.color = color
            val top: Int = (y + paint.ascent() - padding).toInt()
            val bottom: Int = (y + paint.descent() + padding).toInt()
            canvas.drawRoundRect(
                x - padding, top.toFloat(),
                x + padding + paint.measureText(text, start, end),
                bottom.toFloat(), 5f, 5f, backgroundPaint
            )
            // The passed-in paint's color is changed to white before drawing the span's text.
            paint.color = Color.WHITE
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // Only the text width is returned and fm is left untouched, so the 2px padding draws
            // outside the span's advance width.
            return paint.measureText(text, start, end).toInt()
        }
    }
}
