/*
 * A city within a province, with a string id and a name.
 */
package com.solvilix.api.people.model;

import com.solvilix.base.http.Model;

public class PeopleCity extends Model {
    public String id;
    public String name;
}
