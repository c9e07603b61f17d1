/*
 * Startup initializer that only forwards the context to Bays4Handler.init.
 */
package app.startup2

import android.content.Context
import com.solvilix.bays4.Bays4Handler
import init.api.Initializer

class BaysInitializer : Initializer {
    override fun init(context: Context) {
        Bays4Handler.init(context)
    }
}
