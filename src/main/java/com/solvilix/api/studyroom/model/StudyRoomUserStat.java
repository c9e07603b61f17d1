/*
 * Reply of fetchUserStat: a followStatus plus the following, follower and post counts as ints.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomUserStat extends Model {
    public int followStatus;

    public int numFollowing;

    public int numFollower;

    public int numPost;
}
