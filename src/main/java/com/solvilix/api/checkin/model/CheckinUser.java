/*
 * Public profile of the user attached to a CheckinDetail: an id, username, nickname and avatar
 * address.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

public class CheckinUser extends Model {

    /** 用户 id **/
    public long id;
    /** 用户名 **/
    public String username;
    /** 用户显示的昵称 **/
    public String nickname;
    /** 显示头像地址 **/
    public String avatar;
}
