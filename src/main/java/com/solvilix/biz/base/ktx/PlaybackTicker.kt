package com.solvilix.biz.base.ktx

import android.content.Context
import java.io.File

/** Where a business keeps its cached audio (audio.preload.AudioCacheHelper reads it by key). */
object PlaybackTicker {

    /** Assumed: the app's cache folder "audio_cache/<bizName>" (no file names the place). */
    @JvmStatic
    fun audioCacheDir(context: Context, bizName: String): File = File(context.cacheDir, "audio_cache/$bizName")
}
