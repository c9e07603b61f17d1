/*
 * Subscriber that shares a produced file as an image. When it receives a file, it calls onFinish
 * on the review view, puts a Uri from FileUriUtils into a send intent and opens a chooser. On an
 * error, it calls onFinish and shows a failure toast instead.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.content.Intent
import com.talvobex.speaking.utils.FileUriUtils
import java.io.File
import rx.Subscriber

internal class ShareFileObserver(
    private val impl: ReviewMessageBoardImpl
) : Subscriber<File>() {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
        ReviewMessageBoardImpl.reviewView(this.impl).onFinish()
        ReviewMessageBoardImpl.runtime(this.impl).view.showToast("分享失败")
    }

    override fun onNext(file: File) {
        ReviewMessageBoardImpl.reviewView(this.impl).onFinish()
        val shareIntent = Intent("android.intent.action.SEND").apply {
            putExtra("android.intent.extra.STREAM", FileUriUtils.getUriForFile(ReviewMessageBoardImpl.reviewView(this@ShareFileObserver.impl).context, file))
            setType("image/*")
        }
        // Any Throwable raised while starting the chooser is caught and ignored, with no message
        // shown.
        try {
            ReviewMessageBoardImpl.reviewView(this.impl).context.startActivity(
                Intent.createChooser(shareIntent, "分享一下")
            )
        } catch (th: Throwable) {
        }
    }
}
