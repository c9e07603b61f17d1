/*
 * Holds a timezone name with its UTC offset, both as strings.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

public class TimeZone extends Model {
    public String timezone;
    public String utcOffset;
}
