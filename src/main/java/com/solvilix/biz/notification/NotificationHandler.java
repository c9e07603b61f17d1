/*
 * Called from onPostCreate on the main thread, always with a non-null notification whose inner
 * notification part is set.
 */
package com.solvilix.biz.notification;

import com.solvilix.api.notification.model.Notification;

/** Handles one event type of the notifications a {@link NotificationBaseActivity} is opened with. */
public interface NotificationHandler {

    void handle(Notification notification);
}
