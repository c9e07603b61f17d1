/*
 * Public-field data holder for one broadcast item returned by the broadcast endpoints.
 */
package com.solvilix.api.notification.model;

import com.solvilix.base.http.Model;

public class Broadcast extends Model {

    public String id;
    public String content;
    public boolean isExpired;
    public String redirectUrl;
}
