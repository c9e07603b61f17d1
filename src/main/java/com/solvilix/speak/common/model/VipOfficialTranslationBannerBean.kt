/*
 * Banner data that Keep protects from code shrinking, with optional picture fields and a required
 * proportion.
 */
package com.solvilix.speak.common.model

import androidx.annotation.Keep

@Keep
data class VipOfficialTranslationBannerBean(
    val picture: String? = null,
    val pictureUrl: String? = null,
    val proportion: Int,
)
