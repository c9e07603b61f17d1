/*
 * One page of Member entries for a team from fetchGroupUserList, with its paging fields.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class GroupUserPage extends Model {
    public int ipp;
    public List<Member> members;
    public int page;
    public int total;
}
