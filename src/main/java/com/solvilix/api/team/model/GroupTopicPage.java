/*
 * One page of a team's forum threads from fetchGroupTopics or fetchGroupStarredTopics, plus the
 * total count.
 */
package com.solvilix.api.team.model;

import com.solvilix.api.forum.model.TopicThread;
import com.solvilix.base.http.Model;

import java.util.List;

public class GroupTopicPage extends Model {
    public List<TopicThread> objects;
    public long total;
}
