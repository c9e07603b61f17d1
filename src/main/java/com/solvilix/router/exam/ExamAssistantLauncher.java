/*
 * ARouter provider contract, found through its route path, for opening an exam's detail page from
 * any Context.
 */
package com.solvilix.router.exam;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ExamAssistantLauncher extends IProvider {
    String EXAM_ASSISTANT_LAUNCHER = "/exam_assistant/launcher";


    /**
     * 跳转到考试详情页面
     *
     * @param context 上下文
     * @param examId  考试的id
     */
    void startExamDetailActivity(Context context, String examId);
}
