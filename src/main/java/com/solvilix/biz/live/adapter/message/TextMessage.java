/*
 * Plain text live message that keeps the msg content alongside the fields BaseMessage copies.
 */
package com.solvilix.biz.live.adapter.message;

import com.solvilix.api.live.model.LiveMessage;

public class TextMessage extends BaseMessage {

    public String content;

    public TextMessage(LiveMessage.Msg msg) {
        super(msg);
        content = msg.content;
    }
}
