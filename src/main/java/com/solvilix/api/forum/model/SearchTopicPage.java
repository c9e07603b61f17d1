/*
 * Result of a topic search: the matching threads in objects plus the overall match total.
 */
package com.solvilix.api.forum.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class SearchTopicPage extends Model {

    /**
     * total : 2
     * objects : [{"title":"bella","uid":"1481967564.994844","is-new":false,"closed":false,"sticky":false},{"title":"bella","uid":"1481883551.7077","is-new":false,"closed":false,"sticky":false}]
     */
    public long total;
    /**
     * Uses the same TopicThread type as the topic and hot-thread pages.
     */
    public List<TopicThread> objects;
}
