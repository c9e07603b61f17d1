package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

/**
 * 小组加入的状态
 */
public class GroupJoinState extends Model {

    /**
     * 是否在学习小组中
     */
    public boolean inTeam;

    /**
     * 是否有加入小组的权限
     */
    public boolean joined;
}
