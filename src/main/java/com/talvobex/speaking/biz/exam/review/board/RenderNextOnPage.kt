package com.talvobex.speaking.biz.exam.review.board

import android.widget.Toast
import com.talvobex.speaking.base.model.Page
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.exam.review.ReviewRuntime

internal class RenderNextOnPage(
    private val pageSize: Int,
    private val impl: ReviewMessageBoardImpl,
    private val runtime: ReviewRuntime
) : (Page<ExamApi.Question>) -> Unit {
    override fun invoke(page: Page<ExamApi.Question>) {
        // An empty page shows "no more" and is not added. Any page with items, including a
        // short last page, is appended.
        if (page.objects.isEmpty()) {
            Toast.makeText(ReviewMessageBoardImpl.reviewView(this.impl).context, "没有更多了", 0).show()
            return
        }
        this.runtime.addPage(page)
        // Only a non-empty page reaches here, so objects[0] exists.
        this.runtime.question.copy(page.objects[0])
        ReviewMessageBoardImpl.reviewView(this.impl).setupRuntime(this.runtime)
    }
}
