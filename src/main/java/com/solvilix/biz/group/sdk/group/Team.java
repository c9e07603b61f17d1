/*
 * A short team reference inside Member: its id, name, emblem and forum.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

/**
 * 团队信息
 */

@Keep
public class Team{
    public long id;
    public String name;
    public String emblemUrl;
    public TeamForum forum;
}
