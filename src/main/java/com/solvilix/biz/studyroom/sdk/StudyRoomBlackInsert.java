/*
 * Carries one blocked_id string, set by the constructor, as a single-field object.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomBlackInsert {
    public String blocked_id;

    public StudyRoomBlackInsert(String blocked_id) {
        this.blocked_id = blocked_id;
    }
}
