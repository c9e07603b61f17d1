/*
 * Sends analytics events for the update dialog being shown, skip being clicked and install being
 * clicked, building a fresh tracker for each single named event.
 */
package com.solvilix.core.appupdate

import tracking.AnalyticsEvent
import tracking.EventTracker

object UpdateTracker {
    fun trackDialogShown() {
        EventTracker.create(AnalyticsEvent::class.java)
            .event("arch-app_update_dialog_show")
            .send()
    }

    fun trackSkipClicked() {
        EventTracker.create(AnalyticsEvent::class.java)
            .event("arch-app_update_dialog_skip_clicked")
            .send()
    }

    fun trackInstallClicked() {
        EventTracker.create(AnalyticsEvent::class.java)
            .event("arch-app_update_dialog_install_clicked")
            .send()
    }
}
