/*
 * Pairs a user, by id and by User object, with the count of hints left.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.model.User;

public class UserHint extends Model {

    public long id;
    public int hints_left;
    public long user_id;
    public User user;

}
