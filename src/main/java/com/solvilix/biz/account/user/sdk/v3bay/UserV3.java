/*
 * Holds a user's basic profile fields, and isTodayRegister tells whether the createdAt timestamp
 * falls on the current calendar day.
 */
package com.solvilix.biz.account.user.sdk.v3bay;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 用户基本信息，不包括用户的详细信息如 邮箱、手机号等
 */
@Keep
public class UserV3 {

    /**
     * 用户id，同下面的idInt，都是用户id
     */
    public String id;

    /**
     * 用户id
     */
    public long idInt;

    /**
     * 用户名，昵称
     */
    public String nickname;

    /**
     * 用户头像url地址
     */
    public String avatarUrl;

    /**
     * 注册时间
     */
    public String createdAt;

    /**
     * 用户名
     */
    public String username;

    /**
     * 是否为员工
     */
    public int isStaff;

    /**
     * 判断用户是否是当天注册的
     */
    public boolean isTodayRegister() throws ParseException {
        if (TextUtils.isEmpty(createdAt)) {
            return false;
        }
        // Matches a fractional-seconds part of 1 to 9 digits only when it is followed directly by
        // a ±hh:mm offset or Z. For example, T10:20:30.123+08:00 becomes T10:20:30+08:00.
        String pattern = "\\.\\d{1,9}(?=(?:[+-]\\d{2}:\\d{2}|Z))";
        String endStr = createdAt.replaceFirst(pattern, "");

        // Text that does not fit this pattern makes parse throw ParseException, which propagates
        // to the caller.
        Date createTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).parse(endStr);
        if(createTime == null) return false;
        // Both calendars use the device's default time zone, so "today" means the local calendar
        // day.
        Calendar todayC = Calendar.getInstance();
        Calendar registerC = Calendar.getInstance();
        registerC.setTime(createTime);
        // All three fields must match; comparing only the day of month would count the same date
        // in another month or year.
        return todayC.get(Calendar.YEAR) == registerC.get(Calendar.YEAR) &&
                todayC.get(Calendar.MONTH) == registerC.get(Calendar.MONTH) &&
                (todayC.get(Calendar.DAY_OF_MONTH) == registerC.get(Calendar.DAY_OF_MONTH));
    }
}
