/*
 * A callable action that, when invoked, makes the word activity's book cover shadow layout
 * visible.
 */
package com.solvilix.biz.exam.plan.words

import android.view.View
import com.solvilix.biz.base.cview.ShadowLayout
import com.solvilix.biz.exam.plan.R2

internal class ShowBookCoverAction(private val activity: WelriZaWordActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ShadowLayout>(R2.WelriZaIds.word_layout_book_cover)
            .visibility = View.VISIBLE
    }
}
