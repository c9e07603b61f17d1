/*
 * One page of teams, with its page number, page size ipp and overall total.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class GroupPage extends Model {
    public int ipp;
    public int page;
    public List<Group> teams;
    public long total;
}
