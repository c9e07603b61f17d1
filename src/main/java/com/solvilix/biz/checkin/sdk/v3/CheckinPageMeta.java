/*
 * Response model that gives a page number and the server's total for the lookup.
 */
package com.solvilix.biz.checkin.sdk.v3;

import com.solvilix.base.http.Model;

/** Which page of the check-in list holds a period (type, duration). */
public class CheckinPageMeta extends Model {
    public int page;
    public int total;
}
