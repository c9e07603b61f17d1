/*
 * Threads of one forum listing with the total thread count. Here total is a long, while
 * HotThreadPage declares its total as an int.
 */
package com.solvilix.api.forum.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class TopicPage extends Model {

    /**
     * total : 9
     * threads : [{"title":"跳一跳出错","posts":5,"dead":false,"num-authors":2,"forum":{"title":"General Chatter","icon":"","slug":"chat","description":"想说啥都行","posts":20629,"id":1},"uid":"1482800189.989441","latestPostTime":"Dec 27, 2016 12:23 PM","activity":false,"sticky":false,"closed":false,"is-new":false,"starred":false}]
     */
    public long total;
    public List<TopicThread> threads;
}
