/*
 * Deprecated helper that binds ServiceInterface to a new DeprecatedServiceProvider in the supplied
 * Registry.
 */
package service.registry

import api.ServiceInterface
import app.registry.Registry

@Deprecated("")
class ServiceRegistrar {

    fun registerServices(service: Registry) {
        service.register(ServiceInterface::class.java, DeprecatedServiceProvider())
    }

}
