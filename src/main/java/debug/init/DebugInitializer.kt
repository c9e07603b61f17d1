package debug.init

import android.content.Context
import com.solvilix.biz.misc.activity.DebugActivity
import init.api.Initializer
import debugconfig.DebugConfig

class DebugInitializer(private val debugConfig: DebugConfig): Initializer {
    /**
     * Only the debug screen's configuration is set here; the context is unused.
     */
    override fun init(context: Context) {
        DebugActivity.configure(debugConfig)
    }
}
