/*
 * Pairs a user with their latest post and an int follow status.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomUser {
    public StudyRoomUserData user;
    public StudyRoomPost lastPost;
    public int followStatus;
}
