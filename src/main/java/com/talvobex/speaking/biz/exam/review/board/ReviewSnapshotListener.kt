/*
 * Finishes a snapshot: when the bitmap arrives, it hides the lock view, removes the logo row from
 * the list, then hands the bitmap, which may be null, to the caller's callback.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.graphics.Bitmap
import android.view.View

internal class ReviewSnapshotListener(private val impl: ReviewMessageBoardImpl,
                                      private val logo: LogoRenderer.LogoData,
                                      private val callback:(Bitmap?)->Unit):(Bitmap?)->Unit{
    override fun invoke(bmp: Bitmap?) {
        ReviewMessageBoardImpl.binding(impl).lock.visibility = View.GONE
        ReviewMessageBoardImpl.messageList(impl).removeItem(logo)
        callback(bmp)
    }
}
