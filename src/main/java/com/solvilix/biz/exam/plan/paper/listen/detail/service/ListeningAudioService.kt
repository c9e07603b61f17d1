/*
 * Subclasses BackAudioService without adding any behaviour, and its companion builds an explicit
 * Intent that targets this service class.
 */
package com.solvilix.biz.exam.plan.paper.listen.detail.service

import android.content.Context
import android.content.Intent
import com.solvilix.biz.base.media.audio.proxy.BackAudioService

class ListeningAudioService : BackAudioService() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ListeningAudioService::class.java)
        }
    }
}
