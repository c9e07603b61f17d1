/*
 * Builds the announcement model from the course's description and a per-plan, per-course key in
 * PrefStore.
 */
package com.solvilix.biz.broadcast.detail.filters

import android.content.Context
import com.solvilix.biz.broadcast.common.api.model.BroadcastIMWrapper
import com.solvilix.biz.broadcast.detail.components.announcement.VModelAnnouncement
import prefs.PrefStore

/** The announcement of a course: its description, shown until the user closed it for this plan and course. */
object AnnouncementFilter {
    internal fun create(wrapper: BroadcastIMWrapper, context: Context, planId: String): VModelAnnouncement {
        // For plan "p1" and course id 7 this gives "biz_broadcast_announcement_closed_p1_7", the
        // key AnnouncementView writes on close.
        val key = "biz_broadcast_announcement_closed_${planId}_${wrapper.broadcastItem.id}"
        val desc = wrapper.broadcastItem.description
        // Visible only when the description is not blank and that key has not been stored as true.
        return VModelAnnouncement(key, desc, desc.isNotBlank() && !PrefStore.getBoolean(context, key, false))
    }
}
