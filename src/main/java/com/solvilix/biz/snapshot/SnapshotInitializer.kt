package com.solvilix.biz.snapshot

import android.content.Context
import init.api.Initializer

/**
 * Snapshot initializer: enables sharing and sets the callback in [init].
 */
class SnapshotInitializer(
    private val snapshotCallback: FeedbackPreferences.FeedbackCallback,
) : Initializer {
    override fun init(context: Context) {
        // Sharing is turned on before the callback is set; both go to the same preferences
        // instance.
        FeedbackPreferences.getInstance(context).setSharingEnabled(true)
        FeedbackPreferences.getInstance(context).setCallback(snapshotCallback)
    }
}
