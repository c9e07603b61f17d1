/*
 * Binds one group row: the group title and one tag row per course, rebuilt on every bind. Clicks
 * reach the adapter's listener only when that listener implements MembershipClickListener.
 */
package com.solvilix.speak.home.main.membership.view.adapter

import adapter.AdapterEvents
import adapter.DelegateManager
import adapter.ListItem
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.MemberAlbumPages

/**
 * Rows of one member album group (its title and courses) in the membership list. A course goes to
 * the listener's onAlbumClick with the group's title; "more" to onMoreClick with the row's index,
 * which is the group's tab.
 */
class CategoryViewHolder(view: View) : DelegateManager<ListItem, AdapterEvents.AdapterListener>(view) {

    private val title: TextView = view.findViewById(R.id.title)!!
    private val courses: LinearLayout = view.findViewById(R.id.course_container)!!

    init {
        view.findViewById<View>(R.id.more)!!.setOnClickListener {
            // adapterPosition is read at tap time, so the row's current index is reported.
            clickListener()?.onMoreClick(adapterPosition)
        }
    }

    /**
     * as? gives null for any other listener type, and clicks are then dropped.
     */
    private fun clickListener() = listener as? MembershipAdapter.MembershipClickListener

    override fun bind(item: ListItem) {
        // The cast holds because MembershipAdapter creates this holder for type 1 and CategoryItem
        // carries type 1; a null detail leaves the title empty and adds no rows.
        val detail = (item as CategoryItem).courseDetail
        title.text = detail?.title
        // Old rows are removed first, so a recycled holder does not keep the previous group's
        // courses.
        courses.removeAllViews()
        detail?.courseList.orEmpty().forEach { album ->
            val row = LayoutInflater.from(itemView.context).inflate(R.layout.item_membership_tag, courses, false)
            row.findViewById<TextView>(R.id.tag)!!.text = album.courseTitle
            // The lambda captures this bind's detail and album, so the click reports the course
            // that the row shows.
            row.setOnClickListener { clickListener()?.onAlbumClick(detail?.title, album) }
            courses.addView(row)
        }
    }

    /**
     * The type 1 passed here must match the viewType that MembershipAdapter maps to this holder.
     */
    class CategoryItem : ListItem(1) {
        var courseDetail: MemberAlbumPages.CourseDetail? = null
            private set

        fun setCourseDetail(detail: MemberAlbumPages.CourseDetail?) {
            courseDetail = detail
        }
    }
}
