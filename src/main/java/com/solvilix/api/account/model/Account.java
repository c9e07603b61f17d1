/*
 * Holds an account's id and display fields, and copies them onto a User object through updateUser.
 */
package com.solvilix.api.account.model;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.model.User;

public class Account extends Model {

    public long id;

    public String nickname;

    public String avatar;

    public String username;

    public boolean isStaff = false; // 当前用户是否是系统员工

    /**
     * Writes id, nickname, avatar and username onto the given user and returns that same object.
     * isStaff is copied only when a null user forces a new User, so an existing user keeps its own
     * staff flag.
     */
    public User updateUser(User user) {
        if (user == null) {
            user = new User();
            user.isStaff = isStaff;
        }
        user.userId = id;
        user.nickname = nickname;
        user.avatar = avatar;
        user.username = username;
        return user;
    }

}
