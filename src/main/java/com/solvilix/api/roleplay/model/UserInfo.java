/*
 * User attached to a RankDetail entry: id, username, nickname and avatar.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

public class UserInfo extends Model {

    public String id;
    public String username;
    public String nickname;
    public String avatar;
}
