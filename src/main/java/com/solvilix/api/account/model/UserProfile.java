/*
 * Gathers a user's id, names, avatar, email and mobile profiles and two SNS profiles into one
 * object.
 */
package com.solvilix.api.account.model;

import com.solvilix.base.http.Model;

/**
 * User profile object.
 *
 */
public class UserProfile extends Model {

    public String id;

    public String username;

    public String nickname;

    public String avatar;

    public EmailProfile email;

    public TelephoneProfile mobile;

    public SnsProfile weibo;

    public SnsProfile wechat;

    /**
     * Tells whether the username may still be modified.
     */
    public boolean usernameCanModified;
}
