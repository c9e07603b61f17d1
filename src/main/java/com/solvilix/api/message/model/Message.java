/*
 * Holds one message thread entry from a page: its id, update time, new flag and subject, plus a
 * participant with name, nickname, id and avatar.
 */
package com.solvilix.api.message.model;

import com.solvilix.base.http.Model;

public class Message extends Model{

    public long id;
    public String updateAt;
    public boolean isNew;
    public Participant participant;
    public String subject;


    public class Participant extends Model {
        public String username;
        public String nickname;
        public long id;
        public String avatar;
    }
}
