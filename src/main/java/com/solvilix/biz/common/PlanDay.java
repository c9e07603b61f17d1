/*
 * Plain holder for one calendar day; its public fields stay at their defaults, calendar being
 * null, until a caller sets them.
 */
package com.solvilix.biz.common;

import java.util.Calendar;

/** One day shown on a plan or check-in calendar: its date and its status code (2, 3 or 4). */
public class PlanDay {
    public long index;
    public int status;
    public Calendar calendar;
}
