/*
 * @Keep protects the field names from shrinking. socials starts as an empty list, so an answer
 * without it leaves no null.
 */
package com.solvilix.biz.account.user.sdk.v3bay;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详细信息：基本信息之外还有邮箱、手机号
 */
@Keep
public class UserDetail extends UserV3 {

    public String email;

    public String phone;

    public List<UserSocial> socials = new ArrayList<>();
}
