/*
 * Response model returned after a diary note is saved, echoing the date and the note.
 */
package com.solvilix.biz.checkin.sdk.v3;

import com.solvilix.base.http.Model;

/** The diary note of a day as the server stored it. */
public class CheckinLogUpdateResult extends Model {
    public String date;
    public String note;
}
