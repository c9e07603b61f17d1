/*
 * Inflates the announcement layout into root hidden; setFilter fills the text, shows it only when
 * the model says so, and makes close persist the model's key.
 */
package com.solvilix.biz.broadcast.detail.components.announcement

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvilix.biz.broadcast.R
import prefs.PrefStore

/** A live course's announcement; once closed it stays closed for that course. */
class AnnouncementView(private val activity: Activity, root: ViewGroup) {

    /**
     * Inflated without attaching and added in init, so it stays hidden until setFilter decides.
     */
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.biz_broadcast_layout_announcement, root, false)
    private val textView: TextView = view.findViewById(R.id.broadcast_announcement_text)!!

    init {
        root.addView(view)
        view.visibility = View.GONE
    }

    internal fun setFilter(model: VModelAnnouncement) {
        textView.text = model.desc
        view.visibility = if (model.isVisible) View.VISIBLE else View.GONE
        // Writes the model's spKey, the same key AnnouncementFilter reads, so the closed state
        // survives restarts.
        view.findViewById<View>(R.id.broadcast_announcement_close)!!.setOnClickListener {
            PrefStore.putBoolean(activity, model.spKey, true)
            view.visibility = View.GONE
        }
    }
}
