/*
 * A singleton object whose init is static to Java callers through JvmStatic; it starts JPush with
 * the app-wide context taken from AppContext.
 */
package push

import cn.jpush.android.api.JPushInterface
import com.solvilix.base.android.AppContext

/**
 * The push start of the SDK boot module: starts the JPush SDK, whose callbacks reach
 * com.solvilix.lib.jiguang.push.JPushMessageProxyService.
 */
object PushInit {
    @JvmStatic
    fun init() {
        JPushInterface.init(AppContext.getContext())
    }
}
