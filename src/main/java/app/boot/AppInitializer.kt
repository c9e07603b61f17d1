/*
 * Sets up app-level wiring. On init it adds a RenderableUrlHandler to WebLinkHandler so that
 * UrlRouter can claim links. It then passes the shared ObjectRegistry to seven service registrars
 * in a fixed sequence. The OAID-ready and privacy-accepted hooks only forward to the Initializer
 * defaults.
 */
package app.boot

import android.content.Context
import com.solvilix.biz.common.utils.WebLinkHandler
import legacy.services.LegacyServiceRegistrar
import app.registry.ObjectRegistry
import init.api.Initializer

class AppInitializer : Initializer {
    override fun init(context: Context) {
        super.init(context)

        WebLinkHandler.addHandler(RenderableUrlHandler())

        val registry = ObjectRegistry.getInstance()

        val moduleRegistrar = moduleservices.ServiceRegistrar()
        // The !! throws if getInstance returns null, which aborts the rest of init; after it,
        // registry is smart-cast to non-null for the calls below.
        moduleRegistrar.registerServices(registry!!)

        LegacyServiceRegistrar().registerServices(registry)
        legacy.ServiceRegistrar().register(registry)
        services.ServiceRegistrar().registerServices(registry)
        serviceregistry.ServiceRegistrar().registerServices(registry)
        otherservices.ServiceRegistrar().registerServices(registry)
        servicesregistry.ServiceRegistrar().registerServices(registry)
    }

    override fun initWhenOAIDReady(context: Context, oaid: String?) {
        super.initWhenOAIDReady(context, oaid)
    }

    override fun initWhenPrivacyAccepted(context: Context) {
        super.initWhenPrivacyAccepted(context)
    }
}
