/*
 * Builds and sends analytics events through the EventTracker singleton. Each public method opens a
 * named event with newEvent, adds properties inside apply and ends with send, so one call produces
 * at most one event. Most scene and task events share addSceneParams, which writes the same four
 * scene and task keys. The object holds no state, so its methods can be called in any order.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz.home.api.HomeApi
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import session.ChatSessionBase as RenderRuntime
import tracking.EventBuilder
import tracking.EventTracker

/**
 * 聊天复盘页的埋点
 */
object ChatReviewTracker {

    // 公共 scene/task 参数
    private fun addSceneParams(
        event: EventBuilder,
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?
    ): EventBuilder {
        // Writes into the passed builder and returns it, though callers inside apply ignore the
        // return value. A null task, or a task whose sceneTask is null, yields empty strings, so
        // the task_id and task_name keys are present either way.
        event.put("scene_id", scene.id)
        event.put("scene_name", scene.name)
        event.put("task_id", task?.id ?: "")
        event.put("task_name", task?.sceneTask?.name ?: "")
        return event
    }

    // UserSceneTask Status → 文案映射
    // 10 → "in_progress"
    // 20 → "done"
    // 其他 → "locked"
    private fun statusLabel(status: Int): String = when (status) {
        // Used only by trackTaskItemClick for its task_status value.
        10 -> "in_progress"
        20 -> "done"
        else -> "locked"
    }

    // 业务事件
    fun trackChallengeQuit(detail: ChatHibayApi.ChallengeDetail?, isCompleted: Boolean) {
        // Course keys are added only when both detail and that field are non-null, so with a null
        // detail the event carries just learning_stages and is_completed.
        EventTracker.getInstance().newEvent("Speak_Challenge_stage_quit").apply {
            detail?.courseId?.let { put("course_id", it) }
            detail?.courseName?.let { put("course_name", it) }
            detail?.lessonName?.let { put("lesson_name", it) }
            // Shares its fixed learning_stages value with trackChallengeStart.
            put("learning_stages", "实战对话")
            put("is_completed", isCompleted)
            send()
        }
    }

    fun trackChallengeStart(detail: ChatHibayApi.ChallengeDetail?) {
        EventTracker.getInstance().newEvent("Speak_Challenge_stage_start").apply {
            detail?.courseId?.let { put("course_id", it) }
            detail?.courseName?.let { put("course_name", it) }
            detail?.lessonName?.let { put("lesson_name", it) }
            // levelIndex is shifted up by one before sending: levelIndex 0 goes out as level_index
            // 1, and 2 as 3.
            detail?.levelIndex?.let { put("level_index", it + 1) }
            // is_trial is left out, not sent as false, when detail or isTrial is null.
            detail?.isTrial?.let { put("is_trial", it) }
            put("learning_stages", "实战对话")
            send()
        }
    }

    // 仅在 runtime 为复盘会话时发送
    fun trackChatMessageClick(runtime: RenderRuntime?, location: String) {
        // The safe cast means a null runtime and any other session type both exit here without
        // creating an event.
        val session = runtime as? ChatReviewSession ?: return
        EventTracker.getInstance().newEvent("Speak_Dialogue_ChatMessageClick").apply {
            // Scene comes from the session's init response and task from its current task, so a
            // null current task gives empty task keys.
            addSceneParams(this, session.chatInitResp.scene, session.userSceneTasks.currentTask)
            put("is_vip", session.userProfile.isVip)
            put("location", location)
            send()
        }
    }

    // 录音相关
    fun trackRecordStart(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        messageType: String
    ) {
        // The record start, stop and cancel events carry identical properties and differ only in
        // event name.
        EventTracker.getInstance().newEvent("Speak_Dialogue_record_start").apply {
            addSceneParams(this, scene, task)
            put("message_type", messageType)
            send()
        }
    }

    fun trackRecordStop(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        messageType: String
    ) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_record_stop").apply {
            addSceneParams(this, scene, task)
            put("message_type", messageType)
            send()
        }
    }

    fun trackRecordCancel(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        messageType: String
    ) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_record_cancel").apply {
            addSceneParams(this, scene, task)
            put("message_type", messageType)
            send()
        }
    }

    fun trackRecordSubmit(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        isVip: Boolean,
        roundNo: Int,
        messageType: String
    ) {
        // round_no and message_type pass through unchanged, and is_vip comes from the caller
        // rather than from a session.
        EventTracker.getInstance().newEvent("Speak_Dialogue_record_submit").apply {
            addSceneParams(this, scene, task)
            put("is_vip", isVip)
            put("round_no", roundNo)
            put("message_type", messageType)
            send()
        }
    }

    // 报告相关
    fun trackReportView(isVip: Boolean, scene: HomeApi.Scene) {
        // Report events write scene_id and scene_name directly and skip addSceneParams, so they
        // have no task_id or task_name keys.
        EventTracker.getInstance().newEvent("Speak_Dialogue_report_view").apply {
            put("is_vip", isVip)
            put("scene_id", scene.id)
            put("scene_name", scene.name)
            send()
        }
    }

    fun trackReportMessageView(isVip: Boolean, scene: HomeApi.Scene) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_ReportMessage_view").apply {
            put("is_vip", isVip)
            put("scene_id", scene.id)
            put("scene_name", scene.name)
            send()
        }
    }

    // 任务进度相关
    fun trackTaskItemClick(scene: HomeApi.Scene, task: ChatHibayApi.UserSceneTask) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_task_item_click").apply {
            addSceneParams(this, scene, task)
            // Unlike most methods, task is non-null here, and a status such as 0 or 30 is reported
            // as locked.
            put("task_status", statusLabel(task.status))
            send()
        }
    }

    // chat_view
    // (is_vip, scene_id, scene_name, task_id, task_name, task_level, total_tasks)
    fun trackChatView(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        isVip: Boolean,
        totalTasks: Int
    ) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_chat_view").apply {
            addSceneParams(this, scene, task)
            put("is_vip", isVip)
            // task_level falls back to 0 when task or its sceneTask is null, so the key is always
            // written.
            put("task_level", task?.sceneTask?.level ?: 0)
            // total_tasks is the caller's count and is not derived from task.
            put("total_tasks", totalTasks)
            send()
        }
    }

    // task_card_click
    // (is_vip, scene_id, scene_name, task_id, task_name)
    fun trackTaskCardClick(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        isVip: Boolean
    ) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_task_card_click").apply {
            addSceneParams(this, scene, task)
            put("is_vip", isVip)
            send()
        }
    }

    // SpeakChinese_click
    // (is_vip, scene_id, scene_name, task_id, task_name)
    fun trackSpeakChineseClick(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        isVip: Boolean
    ) {
        // The SpeakChinese, HowToSay and task card clicks add only is_vip to the shared keys.
        EventTracker.getInstance().newEvent("Speak_Dialogue_SpeakChinese_click").apply {
            addSceneParams(this, scene, task)
            put("is_vip", isVip)
            send()
        }
    }


    // HowToSay_click
    // (is_vip, scene_id, scene_name, task_id, task_name)
    fun trackHowToSayClick(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        isVip: Boolean
    ) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_HowToSay_click").apply {
            addSceneParams(this, scene, task)
            put("is_vip", isVip)
            send()
        }
    }

    // HowToSay_view
    // (scene_id, scene_name, task_id, task_name)
    fun trackHowToSayView(scene: HomeApi.Scene, task: ChatHibayApi.UserSceneTask?) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_HowToSay_view").apply {
            addSceneParams(this, scene, task)
            send()
        }
    }

    // SpeakChinese_translateclick
    // (zh_text, scene_id, scene_name, task_id, task_name)
    fun trackSpeakChineseTranslateClick(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        zhText: String
    ) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_SpeakChinese_translateclick").apply {
            addSceneParams(this, scene, task)
            // zh_text is sent exactly as given, and the finish event below writes the same keys.
            put("zh_text", zhText)
            send()
        }
    }

    // SpeakChinese_translatefinish
    // (zh_text, scene_id, scene_name, task_id, task_name)
    fun trackSpeakChineseTranslateFinish(
        scene: HomeApi.Scene,
        task: ChatHibayApi.UserSceneTask?,
        zhText: String
    ) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_SpeakChinese_translatefinish").apply {
            addSceneParams(this, scene, task)
            put("zh_text", zhText)
            send()
        }
    }

    // ReviseCard_view
    // (scene_id, scene_name, task_id, task_name)
    fun trackReviseCardView(scene: HomeApi.Scene, task: ChatHibayApi.UserSceneTask?) {
        // This view event, like the adopt and knowledge card events below, sends only the four
        // shared scene and task keys.
        EventTracker.getInstance().newEvent("Speak_Dialogue_ReviseCard_view").apply {
            addSceneParams(this, scene, task)
            send()
        }
    }

    // HowToSay_adopt
    // (scene_id, scene_name, task_id, task_name)
    fun trackHowToSayAdopt(scene: HomeApi.Scene, task: ChatHibayApi.UserSceneTask?) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_HowToSay_adopt").apply {
            addSceneParams(this, scene, task)
            send()
        }
    }

    // KnowledgeCard_view
    // (scene_id, scene_name, task_id, task_name)
    fun trackKnowledgeCardView(scene: HomeApi.Scene, task: ChatHibayApi.UserSceneTask?) {
        EventTracker.getInstance().newEvent("Speak_Dialogue_KnowledgeCard_view").apply {
            addSceneParams(this, scene, task)
            send()
        }
    }

    // TaskPanel_view  (scene_id, scene_name, task_id, task_name)
    fun trackTaskPanelView(scene: HomeApi.Scene, task: ChatHibayApi.UserSceneTask?) {
        // Same shape as the card view events above, with the shared keys only.
        EventTracker.getInstance().newEvent("Speak_Dialogue_TaskPanel_view").apply {
            addSceneParams(this, scene, task)
            send()
        }
    }
}
