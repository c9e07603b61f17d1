/*
 * Basic user record of id, nickname, username and avatar strings, embedded in posts, comments and
 * messages.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomUserData {
    public String id;
    public String nickname;
    public String username;
    public String avatar;
}
