/*
 * Event carrying one LogMessage to be sent; the message is kept exactly as passed in and only
 * exposed through a getter.
 */
package com.solvilix.tools.logger.event;

import com.solvilix.tools.logger.common.model.LogMessage;

/**
 * 发送LogMessage消息事件
 */
public class LogMessageEvent extends Event {
    private LogMessage message;

    public LogMessageEvent(LogMessage message) {
        this.message = message;
    }

    public LogMessage getMessage() {
        return message;
    }
}
