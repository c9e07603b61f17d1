/*
 * Maps day status codes to calendar marks; only status 2 (STATUS_CHECKED) gets a star, and every
 * other code gets none.
 */
package com.solvilix.biz.common.utils;

/** Check-in day status codes as the calendars use them. */
public class CheckinUtils {
    /** A day checked in within the plan. */
    public static final int STATUS_CHECKED = 2;

    /** Checked-in days carry the little star on the calendar. */
    public static boolean isStarred(int status) {
        return status == STATUS_CHECKED;
    }
}
