package com.solvilix.core.apm

import android.content.Context
import init.api.Initializer

class ApmDefaultInitializer : Initializer {
    override fun init(context: Context) {
        // Only sets up the playback ticker with the given context; nothing else runs here.
        PlaybackTicker.getInstance().init(context)
    }
}
