/*
 * Two public doubles that stay 0.0 when unset or missing from the JSON.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

/**
 * The device position sent to find the user's time zone.
 */
public class Gps extends Model {
    public double latitude;
    public double longitude;
}
