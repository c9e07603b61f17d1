/*
 * Deprecated LegacyServiceContract implementation with no members of its own.
 */
package legacy.services

import legacyapi.LegacyServiceContract

@Deprecated("")
class LegacyService: LegacyServiceContract
