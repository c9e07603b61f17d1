/*
 * On init, only registers the DailyQuotePrivilegeHelper callback.
 */
package startup.advert

import android.content.Context
import init.api.Initializer

class AppInitializer : Initializer {

    override fun init(context: Context) {
        DailyQuotePrivilegeHelper.registerCallback()
    }
}
