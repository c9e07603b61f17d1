/*
 * ARouter provider contract at "/message/launcher" for opening message screens from an Activity:
 * plainly, for a MessageNotify, or for a type string.
 */
package com.solvilix.router.message;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.solvilix.biz.common.model.MessageNotify;

public interface MessageLauncher extends IProvider {
    String MESSAGE_LAUNCHER = "/message/launcher";

    void startMessageActivity(Activity activity);

    void startMessageActivity(Activity activity, MessageNotify notify);

    void startMessageNewActivity(Activity activity, String type);
}
