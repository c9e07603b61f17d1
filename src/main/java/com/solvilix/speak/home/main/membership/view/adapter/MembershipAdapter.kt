/*
 * Maps each item's view type to its holder and layout; any other type falls through to
 * BaseAdapter's own createViewHolder.
 */
package com.solvilix.speak.home.main.membership.view.adapter

import adapter.AdapterEvents
import adapter.BaseAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvilix.speak.R
import com.solvilix.speak.common.model.MemberAlbum

/**
 * The native membership page's list: album groups (type 1), the study plan card (2), the Grammy
 * plans (3) and the footer (4), as the items' types say.
 */
class MembershipAdapter(context: Context) : BaseAdapter<AdapterEvents.AdapterListener>(context) {

    /**
     * Callbacks from the membership holders: onCategoryAlbumsChanged comes from a Grammy level
     * tab, onCategoryTabChanged from a study plan goal tab, onMoreClick and onAlbumClick from a
     * group row, and onCategoryTitleClick from a plan in either plan row.
     */
    interface MembershipClickListener : AdapterEvents.AdapterListener {
        fun onCategoryAlbumsChanged(more: String?, level: Int)

        fun onMoreClick(more: Int)

        fun onAlbumClick(more: String?, album: MemberAlbum)

        fun onCategoryTitleClick(link: String?)

        fun onCategoryTabChanged(link: String?, tab: Int)
    }

    override fun createViewHolder(
        inflater: LayoutInflater, parent: ViewGroup, viewType: Int
    ): AdapterEvents.BaseViewHolder<out AdapterEvents.AdapterListener> = when (viewType) {
        // Each number here must equal the type its item passes to ListItem, e.g. CategoryItem's 1.
        1 -> CategoryViewHolder(inflater.inflate(R.layout.item_membership_category, parent, false))
        2 -> MembershipPlanHolder(inflater.inflate(R.layout.item_membership_plan, parent, false))
        3 -> GrammyPlanHolder(inflater.inflate(R.layout.item_membership_grammy_plan, parent, false))
        4 -> FooterViewHolder(inflater.inflate(R.layout.item_membership_footer, parent, false))
        else -> super.createViewHolder(inflater, parent, viewType)
    }
}
