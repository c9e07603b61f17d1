/*
 * One page of PeopleCity entries, with the same page, ipp and total counters as the other list
 * models.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.api.people.model.PeopleCity;
import com.solvilix.base.http.Model;

import java.util.List;

public class StudyRoomCityList extends Model {
    public List<PeopleCity> objects;

    public int page;

    public int ipp;

    public int total;
}
