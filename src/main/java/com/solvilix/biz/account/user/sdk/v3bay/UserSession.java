/*
 * Holds the session string from the JSON field "session"; it is null when the answer lacks that
 * field.
 */
package com.solvilix.biz.account.user.sdk.v3bay;

import com.google.gson.annotations.SerializedName;

/**
 * The session of the signed-in user.
 */
public class UserSession {
    @SerializedName("session")
    public String session;
}
