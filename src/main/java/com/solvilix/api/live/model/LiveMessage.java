/*
 * A live-room chat entry: the message plus a replyMsg. Each Msg has its sender, creation time,
 * type, role, text content and a free-form meta map, and type and role are read through the helper
 * checks.
 */
package com.solvilix.api.live.model;

import com.solvilix.base.http.Model;

import java.util.Map;

public class LiveMessage extends Model {

    /**
     * msgType values tested by isText, isAudio and isImage; any other value makes all three false.
     */
    public static final int TEXT = 1;
    public static final int AUDIO = 2;
    public static final int IMAGE = 3;

    public Msg msg;
    public Msg replyMsg;

    public static class Msg extends Model {

        public String id;
        public String createdAt;

        public String userId;
        public User user;

        public int msgType;
        public int msgRole;
        public String content;
        public Map<String, Object> meta;

        public boolean isText() {
            return msgType == TEXT;
        }

        public boolean isAudio() {
            return msgType == AUDIO;
        }

        public boolean isImage() {
            return msgType == IMAGE;
        }

        /**
         * Only msgRole 2 counts as a teacher message, and no constant names that value.
         */
        public boolean isTeacherMsg() {
            return msgRole == 2;
        }
    }


    public static class User extends Model {

        public String id;
        public String avatar;
        public String username;
        public String nickname;
    }
}
