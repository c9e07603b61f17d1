/*
 * Check-in calendar data: a day count, per-date entries, two image links and social share links.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

import java.util.Map;

public class CheckinCalendar extends Model {

    public int days;
    /**
     * Keys are strings, and each maps to that day's entry.
     */
    public Map<String, CheckinDaysInfo> dates;
    public String imageUrl; // 打卡日历的图片
    public String shareImg; // 打卡日历的图片
    public ShareUrls shareUrls; // 社交分享链接

    /**
     * Per-day entry holding an id and a streak count.
     */
    public class CheckinDaysInfo extends Model {
        public long id;
        public int numCheckinDays;
    }
}
