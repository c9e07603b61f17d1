/*
 * Gson sets the private key field by reflection. There is no setter, so getKey returns null when
 * the answer omits the field.
 */
package com.solvilix.api.account.model;

import com.solvilix.base.http.Model;

/**
 * The key the server hands back once a phone (or email) verification passes; the next step, such as
 * setting a password, sends it along.
 */
public class TelephoneVerificationKey extends Model {

    private String key;

    public String getKey() {
        return key;
    }
}
