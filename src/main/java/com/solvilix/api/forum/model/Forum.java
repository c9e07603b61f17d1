package com.solvilix.api.forum.model;

import com.solvilix.base.http.Model;

/**
 * Forum section; posts holds the section's total post count.
 */
public class Forum extends Model {

    /**
     * posts : 20629
     * id : 1
     * slug : chat
     * description : 想说啥都行
     * icon :
     */
    public String title;
    public long posts;
    public long id;
    public String slug;
    public String description;
    public String icon;
}
