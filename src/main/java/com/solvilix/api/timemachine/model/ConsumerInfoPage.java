/*
 * One page of consumer entries, plus a lookup that picks out the time machine entry by its name.
 */
package com.solvilix.api.timemachine.model;

import android.text.TextUtils;

import com.solvilix.base.http.Model;

import java.util.List;

public class ConsumerInfoPage extends Model {

    private static final String NAME_TIME_MACHINE = "checkin_makeup";

    public int ipp;
    public int page;
    public int total;
    public List<ConsumerInfo> objects;

    /**
     * Returns the first entry whose name equals checkin_makeup. It returns null when objects is
     * null or empty, or when no entry matches, so callers must handle null.
     */
    public ConsumerInfo getTimeMachineConsumerInfo() {
        if(objects == null || objects.isEmpty()) {
            return null;
        }
        for(ConsumerInfo consumerInfo : objects) {
            if(TextUtils.equals(NAME_TIME_MACHINE, consumerInfo.name)) {
                return consumerInfo;
            }
        }
        return null;
    }

    public static class ConsumerInfo extends Model {
        public String consumerApi;
        public String name;
    }
}
