/*
 * One study direction item: a string id, a name and a numeric type.
 */
package com.solvilix.api.people.model;

import com.solvilix.base.http.Model;

public class Discipline extends Model {

    public String id;
    public String name;
    public int type;
}
