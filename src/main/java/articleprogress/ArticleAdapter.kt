/*
 * Maps each item class to its row binder, and the adapter draws every list element with the binder
 * registered for that element's class.
 */
package articleprogress

import android.content.Context
import com.drakeet.multitype.MultiTypeAdapter

/**
 * The article progress list: a header row before the current sentence and one row per sentence.
 */
class ArticleAdapter(context: Context) : MultiTypeAdapter() {
    init {
        register(ProgressHeader.Item::class.java, ProgressHeader(context))
        register(SentenceDelegate.PlaybackTicker::class.java, SentenceDelegate())
    }
}
