/*
 * Registers the app's modules into the shared ObjectRegistry. After that, it gives WebLinkHandler
 * a new DeepLinkHandler.
 */
package init

import android.content.Context
import com.solvilix.biz.common.utils.WebLinkHandler
import deeplink.DeepLinkHandler
import init.api.Initializer
import app.registry.ObjectRegistry

/**
 * 业务初始化相关
 */
class AppModuleInitializer : Initializer {
    override fun init(context: Context) {
        val registry = ObjectRegistry.getInstance()
        ModuleRegistrar().registerModules(registry)

        WebLinkHandler.addHandler(DeepLinkHandler())
    }
}
