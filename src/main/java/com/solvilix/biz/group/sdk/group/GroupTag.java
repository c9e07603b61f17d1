/*
 * A tag entry listed by fetchGroupTags, holding an id and a name.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

/**
 * 小组标签：用于给小组打标
 */
@Keep
public class GroupTag{
    public  long id;
    public  String name;
}
