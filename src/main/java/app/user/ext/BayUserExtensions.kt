/*
 * True when any non-null social entry's provider is exactly "phone".
 */
package app.user.ext

import com.solvilix.tp.broadcast.common.api.model.BayUser

fun BayUser.hasPhoneBinding(): Boolean =
    socials.filterNotNull().firstOrNull { it.providerName == "phone" } != null
