/*
 * Profile data model in which the numeric and boolean fields are boxed types. Each of these fields
 * can therefore be null when unset, instead of defaulting to zero or false.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

public class StudyRoomCertProfile extends Model {
    public Boolean graduated;

    public String name;

    public String id_num;

    public String nickname;

    public String birthday;

    public Integer grade;

    public Integer gender;

    public Integer degree;

    public String major;

    public Integer city_id;

    public String school_name;

    public String admission_year;

    public String intro;
}
