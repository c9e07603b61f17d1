/*
 * A user's profile as read or updated; gender is a boxed Integer, so it can be null, and user
 * holds the account data.
 */
package com.solvilix.api.people.model;

import com.solvilix.api.studyroom.model.StudyRoomUserData;
import com.solvilix.base.http.Model;

public class PeopleProfile extends Model {
    public String birthday;
    public String cityName;//市名称
    public String createdAt;
    public Integer gender;
    public String intro;
    public String schoolName;
    public StudyRoomUserData user;
    public String updatedAt;
}
