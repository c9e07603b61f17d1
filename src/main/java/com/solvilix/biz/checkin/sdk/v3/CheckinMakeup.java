/*
 * Response model that holds only the date of a made-up day.
 */
package com.solvilix.biz.checkin.sdk.v3;

import com.solvilix.base.http.Model;

/** The answer to a make-up check-in of a missed day. */
public class CheckinMakeup extends Model {
    public String date;
}
