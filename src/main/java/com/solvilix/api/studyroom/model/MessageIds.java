/*
 * Request body for updateMessage that carries a list of message ids under message_ids.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.List;

// 状态有变化的消息集合
public class MessageIds extends Model {

    /**
     * The constructor stores the caller's list reference as is.
     */
    public MessageIds(List<String> messably) {
        message_ids = messably;
    }

    public List<String> message_ids;
}
