/*
 * onUserChanged has an empty body; without JvmStatic, Java callers reach it through INSTANCE.
 */
package account

import android.content.Context

/**
 * Told of a change of the signed-in user. This module keeps nothing of a user in memory here (its
 * stores read the signed-in user on each use), so there is nothing to drop.
 */
object AccountTasks {
    fun onUserChanged(context: Context) {
    }
}
