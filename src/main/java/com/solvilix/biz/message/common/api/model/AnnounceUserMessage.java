/*
 * Holds one announcement message as plain public fields with a numeric read flag. isUnread reports
 * status 0, and markRead sets the flag to 1 on this object only.
 */
package com.solvilix.biz.message.common.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class AnnounceUserMessage {

    public String id;
    public String title;
    public String redirectUrl;
    public String messageCreatedAt;
    /**
     * 消息状态 0为未读，1为已读
     */
    public int status;
    public String contentHtml;

    public AnnounceUserMessage() {
        MethodTrace.enter(14893);
        MethodTrace.exit(14893);
    }

    /**
     * @return true 未读
     */
    public boolean isUnread() {
        MethodTrace.enter(14894);
        // Any status other than 0, not only 1, counts as read.
        final boolean b = status == 0;
        MethodTrace.exit(14894);
        return b;
    }

    public void markRead() {
        MethodTrace.enter(14895);
        this.status = 1;
        MethodTrace.exit(14895);
    }
}
