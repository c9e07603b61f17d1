/*
 * Collects the link text, colour and click handler through chained setters. build then copies the
 * text and appends the link with its spans.
 */
package privacy.dialog

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * Builds a text that ends in a coloured, clickable link.
 */
class SubtitleFactory(private val text: CharSequence) {

    private var linkText: CharSequence = ""
    private var linkColor = 0
    private var clickSpan: ClickableSpan? = null

    fun setLinkText(linkText: CharSequence) = apply { this.linkText = linkText }

    fun setLinkColor(linkColor: Int) = apply { this.linkColor = linkColor }

    fun setClickSpan(clickSpan: ClickableSpan) = apply { this.clickSpan = clickSpan }

    fun build(): SpannableStringBuilder {
        val spb = SpannableStringBuilder(text)
        // The link spans start at the end of the original text and cover only the appended link
        // text.
        val start = spb.length
        spb.append(linkText)
        // Without a click span, the link is only coloured.
        clickSpan?.let { spb.setSpan(it, start, spb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        // Colour 0 is fully transparent, so a link built without setLinkColor is invisible.
        spb.setSpan(ForegroundColorSpan(linkColor), start, spb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spb
    }
}
