package com.solvilix.speak.common.model

import androidx.annotation.Keep

/**
 * Notice that the user's membership changed; buttonSubscript is the short text shown beside the
 * home screen's membership button, absent when there is nothing to tell.
 */
@Keep
data class HomeWelroTraUpgradeHint(
    val buttonSubscript: String?
)
