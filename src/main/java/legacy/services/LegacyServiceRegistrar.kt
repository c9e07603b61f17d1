/*
 * Each call registers a new LegacyService under the LegacyServiceContract class key.
 */
package legacy.services

import app.registry.Registry
import legacyapi.LegacyServiceContract

@Deprecated("")
class LegacyServiceRegistrar {
    fun registerServices(service: Registry) {
        service.register(LegacyServiceContract::class.java, LegacyService())
    }
}
