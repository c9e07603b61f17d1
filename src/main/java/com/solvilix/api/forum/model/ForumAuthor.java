/*
 * User shown on forum posts: avatar, display names and numeric id.
 */
package com.solvilix.api.forum.model;

import com.solvilix.base.http.Model;

public class ForumAuthor extends Model {

    public String avatar;
    public String nickname;
    public String username;
    public long id;
}
