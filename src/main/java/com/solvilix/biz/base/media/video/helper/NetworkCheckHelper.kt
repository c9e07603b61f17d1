/*
 * Keeps an in-memory flag for allowing playback on mobile data and answers connectivity questions
 * from the system ConnectivityManager's active network.
 */
package com.solvilix.biz.base.media.video.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkCheckHelper {

    /**
     * Starts false and lives only in this object, so it is reset whenever the process starts
     * again.
     */
    private var allowPlayOnMobile = false

    @JvmStatic
    fun setAllowPlayOnMobile(allow: Boolean) {
        allowPlayOnMobile = allow
    }

    private fun getNetworkInfo(context: Context): NetworkInfo? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo
    }

    fun isNetworkConnected(context: Context): Boolean {
        // No ConnectivityManager, or no active network, gives false.
        return getNetworkInfo(context) != null
    }

    fun isWifiConnected(context: Context): Boolean {
        // A null service or network yields null, which never equals TYPE_WIFI, so the result is
        // false.
        return getNetworkInfo(context)?.type == ConnectivityManager.TYPE_WIFI
    }

}
