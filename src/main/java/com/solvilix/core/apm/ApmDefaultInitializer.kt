package com.solvilix.core.apm

import android.content.Context
import init.api.Initializer

class ApmDefaultInitializer : Initializer {
    override fun init(context: Context) {
        // Only applies the cached Sentry sample rates with the given context; nothing else runs here.
        SentryConfigManager.getInstance().initFromCache(context)
    }
}
