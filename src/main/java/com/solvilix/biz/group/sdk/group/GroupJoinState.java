/*
 * Result of fetchUserGroupJoinState: the inTeam and joined flags for the current user.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

/**
 * 获取我小组中的状态
 */

@Keep
public class GroupJoinState{

    public boolean inTeam;
    public boolean joined;//是否加入了小组
}
