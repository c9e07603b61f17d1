/*
 * Inflates the check-in card and adds it to the given parent as soon as the component is created;
 * bind copies the title and date into it, and release takes it out again.
 */
package com.solvilix.biz.exam.plan.checkin.checkin.components.checkin

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.solvilix.biz.exam.plan.R

/** What the check-in card shows: today's state for the plan. */
data class VModelCheckin(val planId: String, val checkedIn: Boolean, val title: String, val date: String)

/** The check-in card in the page's root: today's date and whether the plan is checked in. */
class CheckInComponent(private val context: Context, private val parent: ViewGroup) {

    /**
     * Inflated against the parent for its layout parameters but not attached, because init adds it
     * once.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.biz_exam_plan_layout_checkin, parent, false)

    init {
        parent.addView(view)
    }

    fun bind(data: VModelCheckin) {
        view.findViewById<TextView>(R.id.checkin_title)!!.text = data.title
        view.findViewById<TextView>(R.id.checkin_date)!!.text = data.date
    }

    fun release() {
        parent.removeView(view)
    }
}
