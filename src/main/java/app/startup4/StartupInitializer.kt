/*
 * On init, runs StartupHelper's setup, then stores the level passed to the constructor.
 */
package app.startup4

import android.content.Context
import init.api.Initializer

class StartupInitializer(private val level: Int) : Initializer {

    override fun init(context: Context) {
        StartupHelper.initialize(context)
        StartupLevels.saveLevel(context, level)
    }
}
