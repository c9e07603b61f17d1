/*
 * Search response for searchGroup, which echoes the target and holds the matching teams in
 * objects.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class GroupSearchResult extends Model {
    public int ipp;
    public List<Group> objects;
    public String target;
    public int total;
}
