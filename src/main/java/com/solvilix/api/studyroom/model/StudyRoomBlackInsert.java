/*
 * Request body that carries one id in blocked_id; the constructor stores that id unchanged.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomBlackInsert extends Model {
    public StudyRoomBlackInsert(String id) {
        blocked_id = id;
    }
    public String blocked_id;
}
