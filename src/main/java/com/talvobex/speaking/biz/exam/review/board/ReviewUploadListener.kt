/*
 * Completes a pending message once its upload reports back. The message row is shared through a
 * Ref, so it gets its audio, duration and paste and speak handlers and is cleared of busy. The
 * loading row is then removed. The first result for an unfinished question raises the progress
 * counter and marks the question finished. Later results leave the counter as it is. The list then
 * scrolls, a progress event is posted and the board is told the index.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.graphics.Typeface
import com.talvobex.speaking.biz.exam.event.QuestionProgressUpdateEvent
import com.solvilix.biz.common.utils.SpanBuilder
import event.bus.BusUtils
import kotlin.jvm.internal.Ref
import audio.AudioRequest

internal class ReviewUploadListener(
    private val impl: ReviewMessageBoardImpl,
    private val loading: LhsLoadingRenderer.LhsLoadingData,
    private val msg: Ref.ObjectRef<LhsMessageRenderer.MessageData>
) : (String, String, Long, String) -> Unit {
    override fun invoke(content: String, audio: String, duration: Long, extra: String) {
        val x = ReviewMessageBoardImpl.messageList(impl).indexOfItem(loading)
        // If the loading row is already gone from the list, the result is dropped and the message
        // is left untouched.
        if (x < 0) {
            return
        }
        // msg.element must be set before this runs; every !! here throws otherwise.
        msg.element!!.audioItem =
            AudioRequest.AudioRequestBuilder()
                .url(audio).build()
        msg.element!!.duration = duration.toInt()
        msg.element!!.onPasteListener = ReviewPasteListener(impl)
        msg.element!!.onSpeakListener = ReviewSpeakListener(impl, audio)
        msg.element!!.busy = false
        ReviewMessageBoardImpl.messageList(impl).refreshItem(msg.element!!)
        ReviewMessageBoardImpl.messageList(impl).removeItem(loading)
        if (!ReviewMessageBoardImpl.runtime(impl).question.progress!!.isFinished) {
            ReviewMessageBoardImpl.binding(impl).progress.text =
                SpanBuilder("${++ReviewMessageBoardImpl.runtime(impl).progress.finishedCount}")
                    .relativeSize(1.2f).style(Typeface.BOLD)
                    .append("/")
                    .append("${ReviewMessageBoardImpl.runtime(impl).progress.total}")
                    .build()
            ReviewMessageBoardImpl.runtime(impl).question.progress!!.isFinished = true
        }
        ReviewMessageBoardImpl.scrollToBottom(impl)

        // 递送此条提问的进度更新事件
        BusUtils.post(QuestionProgressUpdateEvent(ReviewMessageBoardImpl.runtime(impl).question))
        // 通知 UI 更新
        ReviewMessageBoardImpl.notifyRevised(impl, x)
    }
}
