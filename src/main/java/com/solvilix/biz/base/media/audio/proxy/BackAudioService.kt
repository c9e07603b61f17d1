/*
 * A service that can be both bound and started. Its binder hands the service instance itself to
 * clients in the same process. Destroying the service stops the shared AudioManager player.
 */
package com.solvilix.biz.base.media.audio.proxy

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.solvilix.biz.base.media.audio.manager.AudioManager

/**
 * Keeps the background audio ([AudioManager]) going while the app is away from its screen; stopping
 * the service stops the audio. Each audio feature declares its own subclass.
 */
open class BackAudioService : Service() {

    inner class AudioBinder : Binder() {
        val service: BackAudioService get() = this@BackAudioService
    }

    private val binder = AudioBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * START_NOT_STICKY: if the system kills the service, it is not recreated.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onDestroy() {
        AudioManager.stop()
        super.onDestroy()
    }
}
