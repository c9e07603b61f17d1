/*
 * Holder for three group notification flags, all false until set. Each setter writes under a
 * setHas name while its getter reads it back under an is...Notify name, so setHasNewTopic(true)
 * makes isNewTopicNotify() return true.
 */
package com.solvilix.biz.common.model;

public class GroupNotify {
    private boolean isNewTopicNotify;
    private boolean isBroadcastNotify;
    private boolean isGroupBadgeNotify;

    public boolean isNewTopicNotify() {
        return isNewTopicNotify;
    }

    public void setHasNewTopic(boolean hasNewTopic) {

        isNewTopicNotify = hasNewTopic;
    }

    public boolean isBroadcastNotify() {
        return isBroadcastNotify;
    }

    public void setHasBroadcast(boolean hasBroadcast) {
        isBroadcastNotify = hasBroadcast;
    }

    public boolean isGroupBadgeNotify() {
        return isGroupBadgeNotify;
    }

    public void setHasGroupBadgeNotify(boolean hasBadgeNotify) {
        isGroupBadgeNotify = hasBadgeNotify;
    }
}
