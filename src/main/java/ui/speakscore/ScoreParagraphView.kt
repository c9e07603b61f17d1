/*
 * Builds, once per instance, a paragraph of the sentence text in which each Latin-letter word is
 * colored by the speaking score stored on the record. createParagraph tokenizes the text, tags
 * English words with a StyledWord, and lets matching score details override that word's color.
 * scoreSpan reads the tag back when the element is painted. Score details arrive either as a JSON
 * array or as a V2 JSON object whose error words are converted to the same list type.
 */
package ui.speakscore

import android.content.Context
import androidx.core.content.ContextCompat
import app.texas.view.ParagraphDecor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.lib.texas.text.Paragraph
import com.solvilix.speak.R
import com.solvilix.speak.common.model.SpeakScoreDetail
import com.solvilix.speak.common.model.SpeakScoreDetailV2
import com.solvilix.speak.common.model.SpeakSentenceRecord
import draw.BasePracticeFragment as RenderPaint
import com.solvilix.lib.texas.renderer.RenderOption
import com.solvilix.lib.texas.text.tokenizer.Token
import textrender.ElementStyle

// The built tokenizer's word type (a run of letters, or one ideograph); the English words are
// the Latin-letter ones.
private const val ALPHA = Token.TYPE_WORD

class ScoreParagraphView(
    context: Context,
    _raw: CharSequence,
    _decor: ParagraphDecor,
    val record: SpeakSentenceRecord?,
) : ParagraphView.ParagraphSource() {

    private val rawText: CharSequence = _raw
    private val decor: ParagraphDecor = _decor
    /**
     * Holds the first built paragraph; later calls return it and ignore the option they pass.
     */
    private var cachedParagraph: Paragraph? = null
    private val goodColor =
        ContextCompat.getColor(context, R.color.color_f17e7e)
    private val defaultColor =
        ContextCompat.getColor(context, R.color.color_333333_ccffffff)
    private val accentColor =
        ContextCompat.getColor(context, com.arialyy.aria.R.color.color_28bea0)
    private val badColor = ContextCompat.getColor(context, R.color.color_EBFD903D)

    override fun createParagraph(option: RenderOption): Paragraph {
        cachedParagraph?.let { return it }
        val speakScoreDetails = run {
            val detail = record?.scoreDetail
            // A null record or a blank scoreDetail leaves speakScoreDetails null, so English words
            // keep accentColor.
            if (detail.isNullOrBlank()) {
                return@run null
            }
            return@run parseScoreDetails(detail)
        }
        return Paragraph.Builder.create(option)
            // Build mark
            .appendTokens(rawText, 0, rawText.length) { t ->
                val block = Paragraph.Element.of(t.text, t.start, t.end).style(scoreSpan)
                if (t.type == ALPHA && isEnglish(t)) {
                    val styledWord =
                        StyledWord(t.text, t.start, t.end, color = accentColor)
                    block.tag(styledWord)
                    // Every detail whose span from offset to offset plus content length fully
                    // contains the token sets its color. return@forEach only moves on to the next
                    // detail, so the last match wins. Example: offset 4 with a five-letter content
                    // covers 4..9, so a token at 4..9 matches and one at 3..9 does not.
                    speakScoreDetails?.forEach {
                        val offset = it.offset
                        if (it.content.isNullOrEmpty()) {
                            return@forEach
                        }
                        val end = offset + it.content.length
                        if (t.start < offset || t.end > end) {
                            return@forEach
                        }
                        // A score of 15 or less picks goodColor, and anything higher picks
                        // badColor.
                        styledWord.color = if (it.score <= 15) goodColor else badColor
                        return@forEach
                    }
                }
                block
            }
            .addRenderer(decor)
            .build()
            .also { cachedParagraph = it }
    }

    private val scoreSpan = object : ElementStyle() {
        override fun apply(textPaint: RenderPaint, s: Any?) {
            // The default color is set first, so untagged elements and any element without a
            // record keep it.
            textPaint.setColor(defaultColor)
            if (s !is StyledWord) return
            if (record == null) return
            textPaint.setColor(s.color)
        }
    }

    private val gson = Gson()

    private fun parseScoreDetails(str: String): List<SpeakScoreDetail>? {
        var scoreDetail: List<SpeakScoreDetail>? = null
        if (str.isNullOrBlank()) {
            return scoreDetail
        }
        // A leading [ selects the list format; a parse failure leaves the result null, so no word
        // gets a score color.
        if (str.startsWith("[")) {
            try {
                scoreDetail = gson.fromJson<List<SpeakScoreDetail>>(
                    str, detailListType
                )
            } catch (ex: Exception) {

            }
        } else {
            // Any other text is read as SpeakScoreDetailV2, and each errorWords entry is copied
            // field by field into a SpeakScoreDetail.
            scoreDetail = parseScoreDetailV2(str)?.errorWords?.map {
                SpeakScoreDetail().also { s ->
                    s.offset = it.offset
                    s.content = it.content
                    s.score = it.score
                }
            }
        }
        return scoreDetail
    }

    private val detailListType = object :
        TypeToken<List<SpeakScoreDetail>>() {}.type

    private fun parseScoreDetailV2(str: String?): SpeakScoreDetailV2? {
        if (str.isNullOrEmpty()) return null
        try {
            return gson.fromJson(
                str, SpeakScoreDetailV2::class.java
            )
        } catch (e: Exception) {
            return null
        }
    }

}

/**
 * Only the token's first character is tested, so a letter run counts as English and a single
 * ideograph does not.
 */
private fun isEnglish(t: Token): Boolean = !Character.isIdeographic(t.text[t.start].code)
