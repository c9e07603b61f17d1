/*
 * Insurance record holding a status code, with constants for the not-started and in-progress
 * values.
 */
package com.solvilix.api.insurance.model;

import com.solvilix.base.http.Model;

public class UserInsurance extends Model {

    public static final int STATUS_NOT_START = 20;
    public static final int STATUS_INPROGRESS = 21;

    public int status;
}
