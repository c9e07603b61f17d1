/*
 * Response of searchGroup, holding a target string, the total, the page size and the matching
 * groups.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 团队搜索结果
 */

@Keep
public class GroupSearchResult{
    public String target;
    public int total;
    public int ipp; //每一页的条目数
    public List<Group> objects;
}
