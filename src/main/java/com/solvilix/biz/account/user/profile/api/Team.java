/*
 * Plain holder for a team's id and name, returned by TeamApi.fetchGroupUserInfo.
 */
package com.solvilix.biz.account.user.profile.api;

public class Team {
    public String id;
    public String name;
}
