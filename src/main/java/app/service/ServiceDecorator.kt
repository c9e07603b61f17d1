/*
 * Wraps the registered Service implementation. register() must run after one is registered,
 * because the lookup is force-unwrapped and throws if nothing is registered.
 */
package app.service

import app.registry.ObjectRegistry
import api.ServiceInterface as Service

class ServiceDecorator(private val impl: Service) : Service {

    companion object {
        /**
         * 用装饰器替换已注册的实现
         * */
        fun register() {
            val impl = ObjectRegistry.getInstance().get(Service::class.java)!!
            ObjectRegistry.getInstance().register(Service::class.java, ServiceDecorator(impl))
        }
    }
}
