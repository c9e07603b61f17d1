package com.solvilix.speak.common.model

import androidx.annotation.Keep

/**
 * Whether a learning module is open, as "meteor/availability" answers for it.
 */
@Keep
data class ExtensiveModule(val isAvailable: Boolean = false)
