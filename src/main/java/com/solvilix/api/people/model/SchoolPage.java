/*
 * One page of school search results with ipp and total; each School has a string id, a name and a
 * level.
 */
package com.solvilix.api.people.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class SchoolPage extends Model {
    public int ipp;
    public List<School> objects;
    public int total;

    public static class School extends Model {
        public String id;
        public String name;
        public String level;
    }
}
