/*
 * Groups the banner entries together with their `displayInterval` value.
 */
package com.solvilix.speak.common.model

import androidx.annotation.Keep

@Keep
data class BannerTotalBean(val displayInterval: Int, val objects: MutableList<BannerItemBean>)
