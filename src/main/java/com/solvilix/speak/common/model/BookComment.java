/*
 * A page of book comments: a total count, the ipp value and the comment list, each comment
 * carrying its vote state and an embedded user record.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class BookComment extends Model {
    public int total;
    public int ipp;
    public List<Comment> comments;

    /**
     * Non-static inner class, so each instance is tied to an enclosing BookComment instance.
     */
    public class Comment extends Model {
        public long bookId;
        public long id;
        public int numVote;
        public boolean voted;
        public String title;
        public String content;
        public User user;
        public String createTime;
    }


    public class User extends Model {
        public long id;
        public String username;
        public String nickname;
        public String avatar;
    }
}
