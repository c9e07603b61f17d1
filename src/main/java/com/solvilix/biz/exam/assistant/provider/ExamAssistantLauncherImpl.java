/*
 * ARouter provider whose one launch method opens the exam entrance screen for the given exam id,
 * built through that activity's createIntent and started on the caller's context.
 */
package com.solvilix.biz.exam.assistant.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamEntranceActivity;
import com.solvilix.router.exam.ExamAssistantLauncher;

@Route(path = "/exam_assistant/launcher")
public class ExamAssistantLauncherImpl implements ExamAssistantLauncher {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startExamDetailActivity(Context context, String examId) {
        context.startActivity(ExamEntranceActivity.createIntent(context, examId));
    }
}
