/*
 * Its single call passes the context from AppContext to SessionState.onUserChanged and keeps
 * nothing itself.
 */
package analytics

import com.solvilix.base.android.AppContext
import session.SessionState

/**
 * The analytics start of the SDK boot module: the tracker gets the signed-in user from the start, as it
 * does on each later account change (SessionState), so events sent before a cookie sync carry the user.
 */
object AnalyticsInit {
    /**
     * Makes init a static method for Java callers, who would otherwise go through
     * AnalyticsInit.INSTANCE.init().
     */
    @JvmStatic
    fun init() {
        SessionState.onUserChanged(AppContext.getContext())
    }
}
