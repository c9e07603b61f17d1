/*
 * Keeps the tab titles and one selected index, starting at 0, and bind marks only the tab at that
 * index. A tap does not change the selection; it is only reported through the listener. The
 * selection moves only when setSelectedPosition is called, which redraws the tabs and then tells
 * the scroll listener.
 */
package com.solvilix.speak.home.main.membership.view.adapter

import adapter.AdapterEvents
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvilix.speak.R

/**
 * The album group tabs over the membership list. A tapped tab goes to the listener's
 * onSectionChanged; when the selection moves, the scroll listener hears which way (true: back
 * towards the first tab) and to which tab.
 */
class CategoryTabAdapter(context: Context) :
    AdapterEvents<CategoryTabAdapter.TabHolder, AdapterEvents.AdapterListener, CategoryTabData>(context) {

    interface TabScrollListener {
        fun onTabScroll(direction: Boolean, selected: Int)
    }

    private var selectedPosition = 0
    private var tabScrollListener: TabScrollListener? = null

    fun setTabScrollListener(listener: TabScrollListener?) {
        tabScrollListener = listener
    }

    /**
     * Replaces the items without notifying, so tabs that are already bound keep their old titles
     * until the adapter is next notified.
     */
    fun setData(tabs: List<CategoryTabData>) {
        items = tabs
    }

    fun setSelectedPosition(position: Int) {
        // Picking the current tab again does nothing: there is no redraw and no scroll callback.
        if (position == selectedPosition) {
            return
        }
        // Compared before the field is overwritten; e.g. moving from 3 to 1 reports (true, 1), and
        // moving from 1 to 5 reports (false, 5).
        val back = position < selectedPosition
        selectedPosition = position
        notifyDataSetChanged()
        tabScrollListener?.onTabScroll(back, position)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): TabHolder {
        return TabHolder(inflater.inflate(R.layout.item_membership_tag, parent, false))
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        holder.title.text = getItem(position).title
        holder.title.isSelected = position == selectedPosition
    }

    class TabHolder(view: View) : AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener>(view) {
        val title: TextView = view.findViewById(R.id.tag)!!

        init {
            // adapterPosition is read at tap time, so the tab's current index is sent.
            view.setOnClickListener { listener?.onSectionChanged(adapterPosition) }
        }
    }
}
