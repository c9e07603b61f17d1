/*
 * Holder for two message flags, user and system SMS, each false until its setter runs and read
 * back through the isHas getters.
 */
package com.solvilix.biz.common.model;

public class MessageNotify {

    private boolean hasUserSms;
    private boolean hasSysSms;

    public void setHasUserSms(boolean hasUserSms) {
        this.hasUserSms = hasUserSms;
    }

    public void setHasSysSms(boolean hasSysSms) {
        this.hasSysSms = hasSysSms;
    }

    public boolean isHasUserSms() {
        return hasUserSms;
    }

    public boolean isHasSysSms() {
        return hasSysSms;
    }
}
