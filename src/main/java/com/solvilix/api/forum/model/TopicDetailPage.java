/*
 * Posts of one thread, returned with the total post count.
 */
package com.solvilix.api.forum.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class TopicDetailPage extends Model {
    /**
     * total:18
     */
    public int total;
    public List<TopicDetail> posts;
}
