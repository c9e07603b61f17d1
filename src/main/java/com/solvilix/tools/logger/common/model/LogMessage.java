package com.solvilix.tools.logger.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One trace log: its tag and key-value content; LogService gives it a unique id when queued, by
 * which a report result finds it again.
 */
public class LogMessage {
    private String tag;
    private Map<String, Object> content;
    private String uniqueId;
    private boolean urgency;

    public LogMessage(String tag, Map<String, Object> content) {
        this.tag = tag;
        this.content = content != null ? content : new HashMap<String, Object>();
    }

    public String getTag() {
        return tag;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /** An urgent message is sent at once instead of with the next scheduled batch. */
    public boolean isUrgency() {
        return urgency;
    }

    public void setUrgency(boolean urgency) {
        this.urgency = urgency;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LogMessage && uniqueId != null && uniqueId.equals(((LogMessage) o).uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId != null ? uniqueId.hashCode() : 0;
    }
}
