/*
 * Request body for the time zone PUT, carrying only the zone string.
 */
package com.solvilix.api.timezone.model;

import androidx.annotation.Keep;

@Keep
public class UserTimeZoneEditBody {
    public String timezone;
}
