/*
 * Sets up the message feature in this order: attach a PlaybackTicker to the shared registry, pass
 * the debug flag to the service as its show-all setting, register the service as the
 * IntentProvider, then add the message link handler.
 */
package message.service

import android.content.Context
import app.registry.ObjectRegistry
import com.solvilix.biz.common.utils.WebLinkHandler
import init.api.Initializer
import intents.IntentProvider
import link.MessageLinkHandler

class MessageModule(
        private val messageService: IntentProvider,
        private val enableDebug: Boolean,
): Initializer {
    override fun init(context: Context) {
        ObjectRegistry.getInstance().let {
            PlaybackTicker().attach(it)
        }

        // Other IntentProvider implementations never receive the flag.
        if (messageService is MessageServiceImpl) {
            messageService.updateShowAll(enableDebug)
        }

        ObjectRegistry.getInstance().register(IntentProvider::class.java, messageService)
        WebLinkHandler.addHandler(MessageLinkHandler())
    }
}
