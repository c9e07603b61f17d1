/*
 * Paged group list used by the rank, active, newest, tag and type queries.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 团队列表
 */

@Keep
public class GroupPage{
    public int page;
    public long total;
    public int ipp;
    public List<Group> teams;
}
