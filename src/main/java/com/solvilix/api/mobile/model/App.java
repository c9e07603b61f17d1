/*
 * Five public strings that Gson fills from the server's JSON; any field the answer omits stays
 * null.
 */
package com.solvilix.api.mobile.model;

import com.solvilix.base.http.Model;

/**
 * One of the promoted apps: its code name (the Android package name) and the page to rate it.
 */
public class App extends Model {
    public String codeName;
    public String rateUrl;
    public String name;
    public String slogan;
    public String iconUrl;
}
