/*
 * Describes who wrote a reply; toAuthor overwrites all four fields from a User, taking id from
 * userId, and returns this same object for chaining.
 */
package com.solvilix.api.message.model;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.model.User;

public class MessageAuthor extends Model {

    public String username;
    public String nickname;
    public long id;
    public String avatar;

    public MessageAuthor toAuthor(User user) {
        username = user.username;
        nickname = user.nickname;
        id = user.userId;
        avatar = user.avatar;
        return this;
    }

}
