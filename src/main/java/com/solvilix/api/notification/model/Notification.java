/*
 * Public-field data holder for a notification entry, with its event details held in the nested
 * Meta object under the notification field.
 */
package com.solvilix.api.notification.model;

import com.solvilix.base.http.Model;

public class Notification extends Model {

    public String id;
    public String content;
    public boolean subscribed;
    public int amount;
    public Meta notification;

    public static class Meta extends Model {
        public String id;
        public String event;
        public String eventName;
        public String redirectUrl;
    }
}
