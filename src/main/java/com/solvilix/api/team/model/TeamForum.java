/*
 * The forum attached to a team, with its slug, title and post count.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

public class TeamForum extends Model {
    public String description;
    public String icon;
    public long id;
    public long posts;
    public String slug;
    public String title;
}
