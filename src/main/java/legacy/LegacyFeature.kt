/*
 * Deprecated LopModule with an empty body. ServiceRegistrar registers it under the LopModule key.
 */
package legacy

import modules.LopModule

@Deprecated("")
class LegacyFeature : LopModule {
}
