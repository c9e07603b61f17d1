/*
 * Starts DownloadService with an explicit intent from the given context. Starting it again while
 * it runs reaches the same instance's onStartCommand and does not create a second one.
 */
package service

import android.content.Context
import android.content.Intent
import com.solvilix.speak.learning.extensive.download.service.DownloadService

/**
 * Starts the app's lesson download service when the home screen sets up its services, so rows
 * left downloading by an earlier process are marked paused before the user sees them.
 */
object ServiceInitializer {
    fun init(context: Context) {
        context.startService(Intent(context, DownloadService::class.java))
    }
}
