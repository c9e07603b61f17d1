/*
 * Each call registers a new DefaultService under the ServiceContract class key.
 */
package services.registry

import app.registry.Registry
import serviceapi.ServiceContract

class ServiceRegistrar {
    fun registerServices(service: Registry) {
        service.register(ServiceContract::class.java, DefaultService())
    }
}
