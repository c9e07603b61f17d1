/*
 * Gson fills isBound by field name, and an absent field leaves it false.
 */
package com.solvilix.api.account.model;

import com.solvilix.base.http.Model;

/**
 * Binding state of a social account (weibo, wechat) on the user profile.
 */
public class SnsProfile extends Model {

    public boolean isBound;
}
