/*
 * User record with avatar URL, nickname, user id, record id and check-in day count.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class LuckyUserInfo {

    public String avatarUrl;
    public String nickname;
    public String userId;
    public String id;
    public int checkinDays;

}
