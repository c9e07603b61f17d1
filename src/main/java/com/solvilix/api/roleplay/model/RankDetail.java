/*
 * One entry in a lesson's ranking, with star count, vote count, a vote flag, review date and user.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

public class RankDetail extends Model {

    public String id;
    public String userId;
    public int cosplayStars;
    public String lastReviewDate;
    public int numVoteUp;
    public boolean isVotedUp;
    public UserInfo user;

}
