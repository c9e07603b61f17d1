/*
 * Holds the footer row; bind does nothing, so the row's look comes only from its layout.
 */
package com.solvilix.speak.home.main.membership.view.adapter

import adapter.AdapterEvents
import adapter.DelegateManager
import adapter.ListItem
import android.view.View

/**
 * The bottom row that closes the membership list; it shows nothing of its own.
 */
class FooterViewHolder(view: View) : DelegateManager<ListItem, AdapterEvents.AdapterListener>(view) {

    override fun bind(item: ListItem) {
    }

    /**
     * Type 4 matches MembershipAdapter's footer viewType.
     */
    class FooterItem : ListItem(4)
}
