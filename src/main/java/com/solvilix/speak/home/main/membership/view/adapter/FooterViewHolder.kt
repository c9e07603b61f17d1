package com.solvilix.speak.home.main.membership.view.adapter

import adapter.ListItem

/**
 * The bottom row that closes the membership list.
 */
class FooterViewHolder {

    class FooterItem : ListItem(4)
}
