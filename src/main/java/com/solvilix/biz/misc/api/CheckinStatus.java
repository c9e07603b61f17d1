/*
 * One string field on top of Model, holding the day's check-in state.
 */
package com.solvilix.biz.misc.api;

import com.solvilix.base.http.Model;

/**
 * Today's check-in state; status is "HAVE_CHECKIN" once the user has checked in.
 */
public class CheckinStatus extends Model {
    public String status;
}
