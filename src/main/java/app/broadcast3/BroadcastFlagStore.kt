/*
 * Stores a per-user boolean flag in preferences, read by isBroadcastShown and written by
 * setBroadcastShown.
 */
package app.broadcast3

import android.content.Context
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.base.ktx.getBooleanPref
import com.solvilix.biz.base.ktx.putBooleanPref as setBooleanPref

object BroadcastFlagStore {

    /**
     * Appending the current user id gives each user a separate key, so one user's flag never
     * affects another's.
     */
    private fun buildKey(context: Context): String {
        return "BIZ_BROADCAST_" + UserUtils.getUserId(context)
    }

    fun isBroadcastShown(context: Context): Boolean {
        return context.getBooleanPref(buildKey(context))
    }

    fun setBroadcastShown(context: Context, shown: Boolean) {
        return context.setBooleanPref(buildKey(context), shown)
    }

}
