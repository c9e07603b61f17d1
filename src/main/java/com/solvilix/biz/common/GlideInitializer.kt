/*
 * Startup hook that only initializes the Glide image loader; the given context is unused.
 */
package com.solvilix.biz.common

import android.content.Context
import com.solvilix.biz.common.glide.GlideImageLoader
import init.api.Initializer

class GlideInitializer : Initializer {

    override fun init(context: Context) {
        GlideImageLoader.init()
    }
}
