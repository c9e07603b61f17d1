/*
 * Holds the parsed one-click experiment flag. Gson fills mobEnabled from mob_enabled, and it stays
 * false when that key is absent.
 */
package com.solvilix.biz.account.user.http.v3bay.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OneClickGrayScale {
    @SerializedName("mob_enabled")
    public boolean mobEnabled;
}
