/*
 * Reports an email address and whether it is bound and verified.
 */
package com.solvilix.api.account.model;

import com.solvilix.base.http.Model;

public class EmailProfile extends Model {

    public String email;

    public boolean isBound;

    public boolean isVerified;
}
