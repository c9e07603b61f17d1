/*
 * Reports a mobile number and whether it is bound.
 */
package com.solvilix.api.account.model;

import com.solvilix.base.http.Model;

public class TelephoneProfile extends Model {

    public String mobile;

    public boolean isBound;
}
