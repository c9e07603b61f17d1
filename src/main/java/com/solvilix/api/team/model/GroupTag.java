/*
 * One team tag, as listed by fetchGroupTags.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

public class GroupTag extends Model {
    public long id;
    public String name;
}
