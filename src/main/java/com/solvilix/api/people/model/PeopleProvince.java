/*
 * A province or municipality; its id goes into the path of the cities lookup.
 */
package com.solvilix.api.people.model;

import com.solvilix.base.http.Model;

public class PeopleProvince extends Model{
    public String id;
    public String name;
}
