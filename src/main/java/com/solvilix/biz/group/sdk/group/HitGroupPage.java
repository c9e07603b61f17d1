/*
 * Response of fetchMainGroups: the page size, a total and the HitGroup sections.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 单页信息
 */
@Keep
public class HitGroupPage{
    public int ipp;
    public int total;
    public List<HitGroup> objects;
}
