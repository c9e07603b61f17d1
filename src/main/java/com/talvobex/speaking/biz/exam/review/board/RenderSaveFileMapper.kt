/*
 * Maps a file to a Boolean by saving the image at its absolute path through the board, using the
 * review view's context.
 */
package com.talvobex.speaking.biz.exam.review.board

import java.io.File

internal class RenderSaveFileMapper(
    private val impl: ReviewMessageBoardImpl
) : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        val context = ReviewMessageBoardImpl.reviewView(this.impl).context
        return ReviewMessageBoardImpl.saveImage(this.impl, context, file.absolutePath)
    }
}
