/*
 * Holds the device name and platform reported with a forum post.
 */
package com.solvilix.api.forum.model;

import com.solvilix.base.http.Model;

public class Agent extends Model {

    /**
     * name : iPhone 6
     * platform : ios
     */
    public String name;
    public String platform;
}
