/*
 * Short team reference inside Member: its emblem, forum, id and name.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

public class Team extends Model {
    public String emblemUrl;
    public TeamForum forum;
    public long id;
    public String name;
}
