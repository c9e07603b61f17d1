/*
 * Looks up a cached audio file by key in the bizName cache directory. It returns the file only if
 * it exists on disk and logs the hit. A miss returns null and logs nothing.
 */
package audio.preload

import android.content.Context
import android.util.Log
import com.solvilix.biz.base.ktx.PlaybackTicker
import java.io.File

object AudioCacheHelper {

    /**
     * 如果audioCache存在，且存在磁盘，返回文件，否则返回空
     */
    fun getCachedFile(context: Context, audioCacheKey: String, bizName: String): File? {
        val file = File(PlaybackTicker.audioCacheDir(context, bizName), audioCacheKey)
        if (file.exists()) {
            Log.d("PreloadAudioHelper", "get sound cache key is: $audioCacheKey")
            Log.d(
                "PreloadAudioHelper",
                "模块: $bizName --- 已从缓存中加载该题音频  ${file.absolutePath}"
            )
            return file
        }
        return null
    }
}
