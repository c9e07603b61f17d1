/*
 * Callback for tab selection and pull-to-refresh state changes.
 */
package com.solvilix.speak.home.main.membership.presenter

interface MembershipCallback {
    fun onTabSelected(position: Int)
    fun setRefreshing(refreshing: Boolean)
}
