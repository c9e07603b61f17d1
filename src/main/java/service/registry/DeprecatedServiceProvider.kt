/*
 * Deprecated ServiceInterface implementation with no members, registered by ServiceRegistrar.
 */
package service.registry

import api.ServiceInterface

@Deprecated("")
class DeprecatedServiceProvider : ServiceInterface
