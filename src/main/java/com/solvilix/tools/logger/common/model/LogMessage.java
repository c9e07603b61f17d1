package com.solvilix.tools.logger.common.model;

import java.util.Map;

/**
 * One log record: the tag it is filed under and its fields.
 */
public class LogMessage {
    private String tag;
    private Map<String, Object> data;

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
}
