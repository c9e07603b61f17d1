/*
 * A single post in a thread. It carries the body text, posting time, ip, device agent, author, the
 * user it is addressed to, team and parent thread.
 */
package com.solvilix.api.forum.model;

import com.solvilix.base.http.Model;

public class TopicDetail extends Model {

    /**
     * agent : {"name":"iPhone 6","platform":"ios"}
     * id : 3868018740
     * body : thanks
     * time : Dec 20, 2016 07:59 PM
     */
    public Agent agent;
    public ForumAuthor author;
    /**
     * Reuses ForumAuthor, so the addressed user has the same fields as author.
     */
    public ForumAuthor post_to;
    public long id;
    public String body;
    public String ip;
    public String time;
    public Team team;
    public TopicThread thread;

    public class Team extends Model {
        public long id;
        public String title;
    }

}
