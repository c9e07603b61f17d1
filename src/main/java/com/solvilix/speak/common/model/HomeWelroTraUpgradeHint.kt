package com.solvilix.speak.common.model

import androidx.annotation.Keep

/**
 * The user's membership change hint (/welrotra/user/vip/upgrade_hint); an empty buttonSubscript
 * means no hint is shown.
 */
@Keep
data class HomeWelroTraUpgradeHint(
    val buttonSubscript: String?
)
