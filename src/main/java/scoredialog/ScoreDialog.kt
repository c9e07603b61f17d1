/*
 * Builds the score detail dialog in code, with no layout file: a padded vertical list of text rows
 * inside a scroll view. It has one row for the overall band and one for each criterion present.
 */
package scoredialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.talvobex.speaking.biz.exam.api.ExamApi

/**
 * The score's detail, opened from an answer's score row on the exam review board
 * (ReviewMessageBoardImpl): the overall band and, for each criterion, its band and the reason
 * the service gives in Chinese and English.
 */
class ScoreDialog(context: Context, private val score: ExamApi.Score?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16dp in pixels; at density 2.0 this gives 32px around the list, and each row gets half
        // of it, 16px, above.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        fun row(text: String) = list.addView(TextView(context).apply { this.text = text; setPadding(0, pad / 2, 0, 0) })
        val s = score
        // With no score the dialog opens empty. A criterion missing from details is left out, and
        // a missing reason shows as an empty line.
        if (s != null) {
            // Bands show one decimal, so 6.5 stays 6.5 and 7 shows as 7.0.
            row("Overall ${"%.1f".format(s.overallBand)}")
            val d = s.details
            if (d != null) {
                d.fluencyAndCoherence?.let { row("Fluency and Coherence ${"%.1f".format(it.band)}\n${it.reasonInShortInChinese ?: ""}\n${it.reasonInShortInEnglish ?: ""}") }
                d.lexicalResource?.let { row("Lexical Resource ${"%.1f".format(it.band)}\n${it.reasonInShortInChinese ?: ""}\n${it.reasonInShortInEnglish ?: ""}") }
                d.grammaticalRangeAndAccuracy?.let { row("Grammatical Range and Accuracy ${"%.1f".format(it.band)}\n${it.reasonInShortInChinese ?: ""}\n${it.reasonInShortInEnglish ?: ""}") }
            }
        }
        // The scroll view lets long reasons scroll inside the dialog; it fills the width and is as
        // tall as its content.
        setContentView(ScrollView(context).apply { addView(list) },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
