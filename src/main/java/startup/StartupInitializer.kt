/*
 * Starts a StartupTask when the Initializer's init is called.
 */
package startup

import android.content.Context
import init.api.Initializer

class StartupInitializer : Initializer {
    override fun init(context: Context) {
        StartupTask().start()
    }
}
