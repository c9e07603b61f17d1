/*
 * Identifies a post's source by a name and a codeName string.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomPostSource {
    public String name;
    public String codeName;
}
