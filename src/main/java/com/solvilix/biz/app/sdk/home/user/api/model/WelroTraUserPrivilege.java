/*
 * Gson model for the user's privilege record, with expireAt kept as a string.
 */
package com.solvilix.biz.app.sdk.home.user.api.model;

import androidx.annotation.Keep;

@Keep
public class WelroTraUserPrivilege {

    public String id;

    public String userId;
    public String expireAt;
}
