/*
 * Clears UserInitializer's user detail holder when onUserChanged is called; JvmStatic lets Java
 * call it as a static method.
 */
package account

import android.content.Context
import com.solvilix.biz.account.user.UserInitializer

/**
 * The user detail fetched at start belongs to the user signed in then; on a change of user it is
 * dropped, so nobody takes the previous user's detail.
 */
object AccountCache {
    @JvmStatic
    fun onUserChanged(context: Context) {
        UserInitializer.userDetailHolder.clear()
    }
}
