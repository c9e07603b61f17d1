/*
 * Plain data holder for a profile's name, identity, birth, city, intro and school details, with no
 * behaviour of its own.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

@Keep
public class StudyRoomCertProfile {
    public String name;
    public String nickname;
    public String id_num;
    /**
     * The boxed Integer and Boolean fields can be null, so an unset value stays distinct from zero
     * or false.
     */
    public Integer gender;
    public String birthday;
    public Integer city_id;
    public String intro;
    public Integer degree;
    public String school_name;
    public String major;
    public Boolean graduated;
    public String admission_year;
    public Integer grade;
}
