/*
 * User list entry that pairs a user's data with a last post and an int followStatus.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomUser extends Model {
    public StudyRoomPost lastPost;

    public int followStatus;

    public StudyRoomUserData user;
}
