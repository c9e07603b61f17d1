/*
 * Full record of one check-in: the user, date and time strings, a note and info, the streak count,
 * per-app study stats, and share material.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

public class CheckinDetail extends Model {

    public long id;
    public CheckinUser user;
    public String checkinDate; // 格式为YYYY-MM-DD
    public String checkinTime; // 格式为YYYY-MM-DD hh:mm:ss
    public String note;
    public String info;
    public int numCheckinDays;
    public CheckinStats stats;
    public String shareImage;
    /**
     * A detail built without setting this flag counts as a regular check-in.
     */
    public boolean isCheckinMakeup = false; // 是否补卡
    public ShareUrls shareUrls;
    public ShareMsg msgs;

    /**
     * Groups one AppStats block for each of read, listen, sentence and bdc.
     */
    public class CheckinStats extends Model {
        public AppStats read;
        public AppStats listen;
        public AppStats sentence;
        public AppStats bdc;
    }

    /**
     * Holds a time figure and a count for one app, both as ints.
     */
    public class AppStats extends Model {
        public int used_time;
        public int num_today;
    }
}
