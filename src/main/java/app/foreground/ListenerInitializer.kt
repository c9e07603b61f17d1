/*
 * Initializer that registers the foreground observer singleton with the application, then adds
 * each supplied listener to it.
 */
package app.foreground

import android.app.Application
import android.content.Context
import init.api.Initializer

class ListenerInitializer constructor(
    private val listeners: List<ForegroundObserver.ForegroundListener>
) : Initializer {

    constructor(listener: ForegroundObserver.ForegroundListener) : this(listOf(listener))

    override fun init(context: Context) {
        // Registers before adding listeners; a context whose applicationContext isn't an
        // Application makes the cast throw ClassCastException.
        ForegroundObserver.getInstance().register(context.applicationContext as Application)
        for (listener in listeners) {
            ForegroundObserver.getInstance().addListener(listener)
        }
    }
}
