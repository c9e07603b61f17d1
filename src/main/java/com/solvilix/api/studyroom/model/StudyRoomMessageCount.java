/*
 * Reply of fetchNewMessageCount: a single int count that stays 0 when the field is absent.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomMessageCount extends Model {
    public int count;
}
