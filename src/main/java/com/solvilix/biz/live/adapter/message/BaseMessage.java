/*
 * Base class for live chat message models. The msg constructor copies the sender's nickname,
 * avatar and role and formats createdAt through LiveTimeUtils, and subclasses add their own
 * payload.
 */
package com.solvilix.biz.live.adapter.message;

import com.solvilix.api.live.model.LiveMessage;
import com.solvilix.base.http.Model;
import com.solvilix.biz.live.util.LiveTimeUtils;

public abstract class BaseMessage extends Model {
    public String nickname;
    public String time;
    public String avatar;
    public int role;

    public BaseMessage() {}

    public BaseMessage(LiveMessage.Msg msg) {
        nickname = msg.user.nickname;
        time = LiveTimeUtils.formatTime(msg.createdAt);
        avatar = msg.user.avatar;
        role = msg.msgRole;
    }

    /**
     * Only role 2 counts as a teacher message.
     */
    public boolean isTeacherMsg() {
        return role == 2;
    }

}
