/*
 * Passes the app name, slogan and icon URL given at construction to AboutConfigStore each time
 * init runs.
 */
package about

import android.content.Context
import com.solvilix.biz.app.sdk.about.AboutConfigStore
import init.api.Initializer

class AboutAppInitializer(private val appName: String, private val appSlogan: String, private val appIconUrl: String) : Initializer {
    override fun init(context: Context) {
        AboutConfigStore.setConfig(appName = appName, appSlogan = appSlogan, appIconUrl = appIconUrl)
    }
}
