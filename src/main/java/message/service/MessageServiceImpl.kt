/*
 * Builds intents for the message category and settings screens. The show-all flag starts as true
 * and is read each time createIntent runs, so updateShowAll affects only intents created after the
 * call.
 */
package message.service

import android.content.Context
import android.content.Intent
import com.solvilix.biz.message.center.MessageCategoryActivity
import com.solvilix.biz.message.settings.MessageSettingsActivity
import intents.IntentProvider

class MessageServiceImpl : IntentProvider {

    private var showAll: Boolean = true

    override fun createIntent(context: Context, from: String): Intent {
        return MessageCategoryActivity.createIntent(context, from, showAll)
    }

    override fun createDefaultIntent(context: Context): Intent {
        return MessageSettingsActivity.createIntent(context)
    }

    fun updateShowAll(showAll: Boolean) {
        this.showAll = showAll
    }

}
