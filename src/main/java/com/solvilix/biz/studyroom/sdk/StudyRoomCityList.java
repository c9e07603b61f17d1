/*
 * One page of cities: page, total and ipp counters plus City entries, each holding a name and a
 * string id.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class StudyRoomCityList {
    public int ipp;
    public int page;
    public int total;
    public List<City> objects;

    @Keep
    public static class City {
        public String name;
        public String id;
    }
}
