/*
 * When init runs, installs a BasePracticeFragment into the shared ObjectRegistry and then sets the
 * app type on the CheckinService fetched from that registry. It also adds a CheckinTaskProvider as
 * a web link handler and registers CheckinListener as a global web view listener.
 */
package checkin

import android.content.Context
import app.registry.ObjectRegistry
import com.solvilix.biz.checkin.sdk.CheckinService
import com.solvilix.biz.common.utils.WebLinkHandler
import com.solvilix.biz.web.handler.CheckinListener
import com.solvilix.biz.web.handler.DefaultWebViewListener
import init.api.Initializer
import tasks.CheckinTaskProvider

class CheckinAppInitializer(private val appType: String) : Initializer {
    override fun init(context: Context) {
        with(ObjectRegistry.instance) {
            BasePracticeFragment().install(this)
        }
        with(ObjectRegistry.instance.get(CheckinService::class.java)) {
            setAppType(appType)
        }
        WebLinkHandler.addHandler(CheckinTaskProvider())
        DefaultWebViewListener.addGlobalWebViewListener(CheckinListener::class.java)
    }
}
