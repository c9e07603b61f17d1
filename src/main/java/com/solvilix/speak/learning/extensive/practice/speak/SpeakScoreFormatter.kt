/*
 * Colors and decodes per-word speaking scores kept as JSON on sentence records. highlightErrors
 * and findWrongWordIndices both parse a list of SpeakScoreDetail entries with the shared Gson
 * instance and type token, reading each entry's character offset into the sentence. The first
 * paints those ranges in the error color on a WordSelectionView, the second turns the offsets into
 * word positions. The remaining methods move single score details or engine error phrases to and
 * from JSON, pairing the text with the caller's action code.
 */
package com.solvilix.speak.learning.extensive.practice.speak

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.solvilix.speak.R
import com.solvilix.speak.common.model.SpeakScoreDetail
import com.solvilix.speak.common.model.SpeakScoreDetailV2
import com.solvilix.speak.common.model.SpeakSentenceRecord
import com.solvilix.speak.misc.cview.WordSelectionView
import java.lang.reflect.Type

class SpeakScoreFormatter(context: Context) {
    private val colorError = ContextCompat.getColor(context, R.color.color_f17e7e)
    private val colorText = ContextCompat.getColor(context, R.color.color_333333_ccffffff)
    private val colorCorrect = ContextCompat.getColor(context, R.color.color_28bea0)
    private val gson = Gson()
    /**
     * One token for a list of SpeakScoreDetail, reused by both list parsers.
     */
    private val type: Type = object : TypeToken<List<SpeakScoreDetail?>?>() {}.getType()

    fun highlightErrors(
        content: String,
        scoreRecord: SpeakSentenceRecord,
        textView: WordSelectionView
    ) {
        // A zero score paints the whole text in the error color and skips per-word spans; any
        // other score starts from the correct color.
        if (scoreRecord.score == 0) {
            // error
            textView.setTextColor(colorError)
            return
        } else {
            // Compare correct with incorrect words and show highlighted errors
            textView.setTextColor(colorCorrect)
            if (scoreRecord.scoreDetail.isNullOrBlank()) return

            // Malformed JSON is swallowed and leaves this null, so the method returns with only
            // the correct color applied.
            var scoreDetails: List<SpeakScoreDetail>? = null
            try {
                scoreDetails = gson.fromJson<List<SpeakScoreDetail>>(scoreRecord.scoreDetail, type)
            } catch (ignored: Exception) {
            }

            if (scoreDetails.isNullOrEmpty()) return

            val spannableString = SpannableStringBuilder(content)
            // The catch wraps the whole loop, so a failing setSpan stops the remaining entries but
            // keeps spans already set and still shows the text.
            try {
                for (detail in scoreDetails) {
                    val start = detail.offset
                    val end = start + detail.content.length

                    if (detail.content.isNullOrEmpty() || end > content.length) continue

                    spannableString.setSpan(
                        ForegroundColorSpan(colorError),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            textView.setContent(spannableString)
        }
    }

    /**
     * Returns null for null or empty input and for JSON that Gson fails to parse.
     */
    fun parseScoreDetail(scoreDetail: String?): SpeakScoreDetailV2? {
        if (scoreDetail.isNullOrEmpty()) {
            return null
        }

        try {
            return gson.fromJson<SpeakScoreDetailV2?>(scoreDetail, SpeakScoreDetailV2::class.java)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Returns null only for a blank wrongWord; unparseable JSON yields an empty list unless
     * scoreAccuracy is 0.
     */
    fun findWrongWordIndices(
        scoreAccuracy: Int,
        wrongWord: String,
        sentence: String
    ): List<Int>? {
        if (wrongWord.isBlank()) {
            return null
        }
        var scoreDetails: List<SpeakScoreDetail>? = null
        try {
            scoreDetails = gson.fromJson<List<SpeakScoreDetail>>(wrongWord, type)
        } catch (ignored: Exception) {
        }

        // Words are split on single spaces, so start advances by each word's length plus one;
        // repeated spaces yield empty words that still count one character.
        val sentenceSplit = sentence.split(" ")
        val wrongWordIndexList = mutableListOf<Int>()
        var index = 0
        // character offset of the current word within the sentence
        var start = 0
        sentenceSplit.forEach { item ->
            if (scoreAccuracy == 0) {
                wrongWordIndexList.add(index++)
            } else {
                scoreDetails?.forEach {
                    if (it.offset == start) {
                        wrongWordIndexList.add(index)
                    }
                }
                index++
                start += item.length + 1
            }
        }
        return wrongWordIndexList
    }

    /**
     * Pairs the caller's action with the detail as JSON, the form parseScoreDetail reads back.
     */
    fun encodeScoreDetail(action: Int, speakScoreDetail: SpeakScoreDetailV2): Pair<Int, String> {
        return Pair<Int, String>(action, gson.toJson(speakScoreDetail))
    }

    fun encodeErrorPhrases(
        action: Int,
        results: List<ISpeechEngine.ErrorPhrase>
    ): Pair<Int, String> {
        return Pair<Int, String>(action, gson.toJson(results))
    }
}
