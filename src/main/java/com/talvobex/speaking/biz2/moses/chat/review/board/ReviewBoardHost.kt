/*
 * Callbacks the review board makes on the screen that hosts it: showing the welcome and
 * task-finished states, asking for a teach-me hint, reporting that all tasks are done and closing
 * the loading indicator.
 */
package com.talvobex.speaking.biz2.moses.chat.review.board

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession
import com.talvobex.speaking.biz2.moses.runtime.ReviewModeHost

interface ReviewBoardHost : ReviewModeHost<ChatReviewSession> {
    fun showWelcome()
    fun showTaskFinished()
    fun requestTeachMe(teachMeBody: ChatHibayApi.TeachMeBody, text: String)
    fun onAllTasksFinished()
    fun dismissLoading()
}
