/*
 * Holds a list of message id strings in one message_ids field, set by the constructor.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MessageIds {
    public List<String> message_ids;

    public MessageIds(List<String> ids) {
        message_ids = ids;
    }
}
