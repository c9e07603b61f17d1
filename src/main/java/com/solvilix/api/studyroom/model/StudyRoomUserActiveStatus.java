/*
 * Reply of both fetchUserActiveStatus overloads: one created flag that stays false when absent.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomUserActiveStatus extends Model {
    public boolean created;
}
