/*
 * One ranking entry in RankPage: user, star count, last review date, vote count and whether it is
 * voted up.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
public class RankDetail {
    public RankDetail() {
        MethodTrace.enter(15672);
        MethodTrace.exit(15672);
    }

    public String id;

    public String userId;

    public UserInfo user;

    public int cosplayStars;

    public String lastReviewDate;

    public int numVoteUp;

    public boolean isVotedUp;
}
