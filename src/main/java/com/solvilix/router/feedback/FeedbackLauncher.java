/*
 * ARouter provider contract for opening feedback pages: the feedback form, the reply page for a
 * given feedback id, and a new-feedback screen that can carry an image and a module name.
 */
package com.solvilix.router.feedback;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FeedbackLauncher extends IProvider {

    String FEEDBACK_LAUNCHER = "/feedback/launcher";

    /**
     * 意见反馈页面的跳转
     *
     * @param activity 哪个页面过来的
     */
    void startFeedbackActivity(Activity activity);

    /**
     * Overload that adds a fromTicket flag; the implementing provider decides how the flag changes
     * the page.
     */
    void startFeedbackActivity(Activity activity, boolean fromTicket);

    // 这边传feedback的id进来, 可以带这个id跳转到feedbackReplyActivity页面
    void startFeedbackReplyActivity(Activity activity, String feedbackId);

    /**
     * 跳到反馈页面, 发一条反馈到后台
     */
    void startNewFeedbackActivity(Activity activity);

    /**
     * 跳到反馈页面, 发一条反馈到后台
     */
    void startNewFeedbackActivity(Activity activity, Uri imageUrl, String moduleName);
}
