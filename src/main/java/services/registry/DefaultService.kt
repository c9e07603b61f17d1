/*
 * ServiceContract implementation with no members of its own.
 */
package services.registry

import serviceapi.ServiceContract

class DefaultService: ServiceContract
