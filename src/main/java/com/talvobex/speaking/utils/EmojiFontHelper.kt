/*
 * Sets an asset emoji font on a TextView, loading the typeface on first use and caching it in the
 * companion for later calls.
 */
package com.talvobex.speaking.utils

import android.graphics.Typeface
import android.widget.TextView

class EmojiFontHelper {
    companion object EmojiTextStyler {
        private var emojiTypeface: Typeface? = null

        fun apply(view: TextView) {
            emojiTypeface ?: Typeface
                .createFromAsset(view.context.assets, "fonts/AppleColorEmoji.ttf")
                .also { emojiTypeface = it }

            view.typeface = emojiTypeface
        }
    }
}
