/*
 * Actions the membership view reports back to its presenter: tab and refresh changes, link opening
 * with a request code, retry and item clicks.
 */
package com.solvilix.speak.home.main.membership.view

import com.solvilix.tools.mvp.MvpEventListener
import adapter.ListItem

interface MembershipPresenter : MvpEventListener {

    fun onTabSelected(position: Int)

    fun setRefreshing(refreshing: Boolean)

    fun openUrl(url: String, requestCode: Int)

    fun openWebPage(url: String, requestCode: Int)

    fun onRefresh()

    fun onRetry()

    fun onItemClicked(item: ListItem?, parentPosition: Int, position: Int)
}
