/*
 * Deprecated: binds a new LegacyFeature to the LopModule class key in a Registry.
 */
package legacy

import modules.LopModule
import app.registry.Registry

/**
 * 运行时代码服务注册
 */

@Deprecated("")
class ServiceRegistrar {
    fun register(service: Registry) {
        service.register(LopModule::class.java, LegacyFeature())
    }
}
