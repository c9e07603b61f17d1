/*
 * Event reporting whether an upload of LogMessages succeeded, together with the messages that
 * upload covered.
 */
package com.solvilix.tools.logger.event;

import com.solvilix.tools.logger.common.model.LogMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * LogMessage上报结果事件
 */
public class LogReportResultEvent extends Event {
    private boolean success = false;
    private List<LogMessage> messages = new ArrayList<>();

    public LogReportResultEvent(boolean success, List<LogMessage> messages) {
        this.success = success;
        // A null list leaves the event with an empty list; otherwise the messages are copied into
        // the event's own list, so later changes to the caller's list are not seen here.
        if (messages != null) {
            this.messages.addAll(messages);
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public List<LogMessage> getMessages() {
        return messages;
    }
}
