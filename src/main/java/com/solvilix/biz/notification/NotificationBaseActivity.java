/*
 * createIntent packs the notification as a JSON string extra. onPostCreate parses it back and
 * looks up the handler registered for its event. The lookup runs after the subclass's onCreate has
 * returned, so registrations made there are already in the map.
 */
package com.solvilix.biz.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.api.notification.model.Notification;
import com.solvilix.base.http.Model;
import com.solvilix.biz.common.BizActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification's landing page. Subclasses register a handler per event (the notification's
 * {@code notification.event}) in onCreate; once created, the page hands the notification it was
 * opened with to its event's handler. With no notification, or one of an event no handler takes,
 * there is nothing to show and the page closes.
 */
public class NotificationBaseActivity extends BizActivity {

    public static final String EXTRA_NOTIFICATION = "notification";

    /**
     * One handler per event; registering the same event again replaces the earlier handler.
     */
    private final Map<String, NotificationHandler> handlers = new HashMap<>();

    public static Intent createIntent(Context context, Class<? extends NotificationBaseActivity> page,
                                      Notification notification) {
        return new Intent(context, page).putExtra(EXTRA_NOTIFICATION, Model.toJson(notification));
    }

    protected void registerHandler(String event, NotificationHandler handler) {
        handlers.put(event, handler);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On recreation from saved state the handler is not run again, so a notification is
        // handled only on first creation.
        if (savedInstanceState != null) {
            return;
        }
        String json = getIntent().getStringExtra(EXTRA_NOTIFICATION);
        Notification notification = json == null ? null : Model.fromJson(json, Notification.class);
        // A missing extra, a null parse result or a null inner notification all lead to no
        // handler, and the page closes.
        NotificationHandler handler = notification == null || notification.notification == null
                ? null : handlers.get(notification.notification.event);
        if (handler == null) {
            finish();
            return;
        }
        handler.handle(notification);
    }
}
