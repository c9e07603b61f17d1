package app.service

import app.registry.ObjectRegistry
import service.Service

class ServiceDecorator(private val impl: Service) : Service {

    companion object {
        /**
         * 用装饰器替换已注册的实现
         * */
        fun register() {
            // Throws if no Service was registered first, so this must run after the real
            // implementation is registered.
            val impl = ObjectRegistry.instance.get(Service::class.java)!!
            // Calling this twice wraps the decorator in another decorator.
            ObjectRegistry.instance.register(Service::class.java, ServiceDecorator(impl))
        }
    }
}
