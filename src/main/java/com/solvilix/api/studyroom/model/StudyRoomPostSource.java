/*
 * Source of a post, given as a display name and a codeName.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomPostSource extends Model {
    public String name;

    public String codeName;
}
