/*
 * Paged response model that holds the logs of one page in objects, plus the server's total.
 */
package com.solvilix.biz.checkin.sdk.v3;

import com.solvilix.base.http.Model;

import java.util.List;

/** One page (ten logs) of the user's check-in list. */
public class CheckinLogPage extends Model {
    public List<CheckinLog> objects;
    public int total;
}
