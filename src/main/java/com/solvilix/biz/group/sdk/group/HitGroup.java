/*
 * One section of the main group page: a tag name, a type, and the groups listed under it.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面Hit单元
 */
@Keep
public class HitGroup{
    /**
     * Values compared against type: 0 marks a normal tag section and 1 marks the newest-groups
     * section.
     */
    public static int GROUP_TYPE_NORMAL = 0;
    public static int GROUP_TYPE_NEWEST = 1;

    public String tagName = "";
    public int type; // 1、表示最新小组
    public List<GroupInfo> tagTeams = new ArrayList<>();

    @Keep
    public static class GroupInfo{
        public String emblemUrl;
        public String name;
        public long id;
    }
}
