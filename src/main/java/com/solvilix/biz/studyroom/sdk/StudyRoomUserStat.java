/*
 * Holds a user's post, following and follower counts plus an int follow status, as emitted by
 * fetchUserStat.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomUserStat {
    public int numPost;
    public int numFollowing;
    public int numFollower;
    public int followStatus;
}
