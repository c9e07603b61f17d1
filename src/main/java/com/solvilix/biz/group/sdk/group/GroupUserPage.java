/*
 * One page of a group's members from fetchGroupUserList, with the page number, total and page
 * size.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 团队成员
 */

@Keep
public class GroupUserPage{
    public int page;
    public int total;
    public int ipp;
    public List<Member> members;
}
