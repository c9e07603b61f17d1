/*
 * Live message carrying only the fields BaseMessage copies, with no payload of its own.
 */
package com.solvilix.biz.live.adapter.message;

import com.solvilix.api.live.model.LiveMessage;

public class UnSupportMessage extends BaseMessage {

    public UnSupportMessage(LiveMessage.Msg msg) {
        super(msg);
    }

}
