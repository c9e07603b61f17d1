/*
 * A user's membership in a team, with points, rank, check-in figures and a leader flag.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

/**
 * 团队成员信息
 */

@Keep
public class Member{
    public long id;
    public TeamUser user;
    public int points;
    public int rank;
    public int checkinDays;
    public Team team;
    public boolean isLeader;
    public String checkinRate;
}
