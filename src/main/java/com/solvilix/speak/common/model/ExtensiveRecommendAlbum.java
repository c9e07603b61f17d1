/*
 * A recommended album with title, description, public flag and its album items.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExtensiveRecommendAlbum {
    public String title;// 专辑标题
    public String description;// 描述
    public boolean isPublic;
    public List<ExtensiveAlbumItem> items;
}
