/*
 * On init, passes the given ExtraViewProvider to DebugActivity's static setter. The context is not
 * used.
 */
package debug.init

import android.content.Context
import com.solvilix.biz.misc.activity.DebugActivity
import init.api.Initializer
import debug.ExtraViewProvider

class DebugInitializer(private val debugConfig: ExtraViewProvider): Initializer {
    override fun init(context: Context) {
        DebugActivity.setExtraViewProvider(debugConfig)
    }
}
