/*
 * Serves only as a namespace, since its private constructor allows no instances. The nested
 * BubbleView keeps one mutable highlight flag that starts false, which the setter changes and the
 * getter reads.
 */
package com.talvobex.speaking.biz.selvodex.msg

import com.solvilix.ui.cview.rv.ext.AdapterItem

/**
 * The SelvoDex chat's the user's (right-hand) message rows. ItemSelectListener (app.speak.scene) highlights the
 * bubble whose audio is playing and redraws it.
 */
class RhsMsgRenderer private constructor() {

    /** One bubble row; the highlight follows the playing audio. */
    open class BubbleView : AdapterItem() {
        private var highlighted = false

        fun isHighlighted(): Boolean = highlighted

        fun setHighlighted(highlighted: Boolean) {
            this.highlighted = highlighted
        }
    }
}
