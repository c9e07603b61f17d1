package com.talvobex.speaking.biz2.moses.chat.review.board

import app.res2.StringIds
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewTracker
import com.talvobex.speaking.databinding.ItemChatTaskFinish2Binding
import com.talvobex.speaking.utils.SpanBuilder
import com.talvobex.speaking.utils.StringResUtils
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import event.bus.BusUtils
import events.GoToReportEvent as ReportClickEvent

/**
 * Renders the list item shown when a scene task is finished, with buttons that open the report or
 * restart.
 */
internal class TaskFinishedRenderer(
    binding: ItemChatTaskFinish2Binding,
) : ItemRenderer<ItemChatTaskFinish2Binding, TaskFinishedRenderer.TaskFinishedData>(binding) {

    @BindRenderer(TaskFinishedRenderer::class)
    class TaskFinishedData(
        val runtime: ChatReviewSession,
        task: ChatHibayApi.UserSceneTask,
        val restart: () -> Unit,
    ) : AdapterItem() {
        // Fills the scene task's name into the localized congratulation template
        val text: CharSequence = SpanBuilder(
            StringResUtils.getString(StringIds.congratulations_complete_this_task_2)
                .replace("{data.task.sceneTask.name}", task.sceneTask.name)
        ).build()
    }

    /**
     * Listeners are set again on every bind, so a recycled view always calls the callbacks of the
     * item it now shows.
     */
    override fun bindItem(data: TaskFinishedData) {
        binding.tvContent.text = data.text
        binding.tvGoToReport.setOnClickListener {
            ChatReviewTracker.trackChatMessageClick(data.runtime, "查看报告")
            // Navigation happens wherever the event is handled, not in this renderer.
            BusUtils.post(ReportClickEvent())
        }
        binding.restart.setOnClickListener {
            // What restarting means is left to the lambda given when the item was created.
            data.restart.invoke()
        }
    }
}
