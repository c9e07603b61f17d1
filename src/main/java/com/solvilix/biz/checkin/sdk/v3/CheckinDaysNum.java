/*
 * Server model that carries a single day count in num.
 */
package com.solvilix.biz.checkin.sdk.v3;

import com.solvilix.base.http.Model;

/** How many days the user has checked in (of one check-in type). */
public class CheckinDaysNum extends Model {
    public int num;
}
