/*
 * User profile record with public fields and no methods; it is passed whole to storage, and the
 * staff flag starts false.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

/**
 * 用户信息
 */

public class User extends Model {

    public String nickname;             // 昵称
    public String avatar;               // 用户头像
    public String backend;
    public long userId;                 // 用户id
    public boolean isStaff = false;     // 员工
    public boolean changeNeeded;
    public String username;
    public String userIdStr;            // 用户字符类型id
}
