/*
 * Startup hook that initializes NightMode first and then has NightModeUtils apply the night mode;
 * the context is unused.
 */
package com.solvilix.biz.common

import android.content.Context
import com.solvilix.biz.common.utils.NightModeUtils
import init.api.Initializer
import night.mode.NightMode

class CommonInitializer : Initializer {

    override fun init(context: Context) {
        NightMode.init()
        NightModeUtils.applyNightMode()
    }
}
