/*
 * Basic user data that many study-room models embed: avatar, id, nickname and username.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomUserData extends Model {

    public String avatar;

    public String id;

    public String nickname;

    public String username;
}
