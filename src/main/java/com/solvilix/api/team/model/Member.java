/*
 * One user's membership in a team, with check-in days and rate, points and rank, as returned by
 * the member endpoints.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

public class Member extends Model {
    public int checkinDays;
    public String checkinRate;
    public long id;
    public int points;
    public int rank;
    public Team team;
    public TeamUser user;
}
