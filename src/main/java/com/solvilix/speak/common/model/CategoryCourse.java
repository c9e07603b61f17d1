/*
 * One course entry in a category list, with cover, member flag, oral and listen flags and
 * subscriber count.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class CategoryCourse {
    public String id;
    public String title;
    public String coverUrl;
    public boolean memberOnly;
    public boolean isOral;
    public boolean isListen;
    public int subscriberCount;
}
