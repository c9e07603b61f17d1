/*
 * Sends each message of a batch as an analytics event, copying its data map into the event's
 * properties, then flushes the tracker. Afterwards it always posts a LogReportResultEvent on the
 * event bus with the outcome and the same message list.
 */
package com.solvilix.biz.log;

import android.content.Context;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.tools.logger.common.model.LogMessage;
import com.solvilix.tools.logger.event.LogReportResultEvent;

import java.util.List;
import java.util.Map;

import tracking.EventBuilder;
import tracking.EventTracker;

/**
 * Sends one batch of trace logs as analytics events (the tag is the event name, the content its
 * properties) and reports the result to LogService.
 */
public class LogJob {
    private final Context context;
    private final List<LogMessage> messages;

    public LogJob(Context context, List<LogMessage> messages) {
        // Holds the application context, so a pending job doesn't keep an activity alive.
        this.context = context.getApplicationContext();
        this.messages = messages;
    }

    public void execute() {
        boolean success = true;
        try {
            for (LogMessage message : messages) {
                EventBuilder event = EventTracker.getInstance().event(message.getTag());
                for (Map.Entry<String, Object> entry : message.getData().entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
                event.track();
            }
            EventTracker.flush();
        } catch (Exception e) {
            // Any exception marks the whole batch failed, even if earlier messages were already
            // tracked.
            success = false;
        }
        EventBusHelper.post(new LogReportResultEvent(success, messages));
    }
}
