package com.solvilix.router.askanswer;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 跳到问答模块的页面, 如问答入口页
 */
public interface AskAnswerLauncher extends IProvider {

    /**
     * 问答模块
     * 提供问答入口页面
     */
    String ASK_ANSWER_LAUNCHER = "/ask_answer/launcher";

    /**
     * 问答模块: 问答入口页面
     *
     * @param activity 从哪个Activity中跳转的
     */
    void startAskAnswerEntranceActivity(Activity activity);

}
