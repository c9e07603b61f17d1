/*
 * Holds a log record's tag, field map, queue id and urgency flag. Equality and hash depend only on
 * the unique id, so two messages match only when both carry the same non-null id. A message whose
 * id is still null equals no other message.
 */
package com.solvilix.tools.logger.common.model;

import java.util.Map;

/**
 * One log record: the tag it is filed under and its fields. LogService gives it a unique id when
 * queued, by which a report result finds it again.
 */
public class LogMessage {
    private String tag;
    /**
     * Held as passed in; the constructor does not copy it.
     */
    private Map<String, Object> data;
    private String uniqueId;
    private boolean urgency;

    public LogMessage(String tag, Map<String, Object> data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Changing the id changes equals and hashCode, so set it before the message goes into a hashed
     * collection.
     */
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
