/*
 * Holds one chat's shared state for the classes that run it. Constructor values are plain fields
 * readable from Java. The player, recognizer and synthesis engine are built with the object, and a
 * Glide request manager is made on first use. The signature is volatile; reportError replaces it
 * and getNamespace returns its current value. release frees the three engines.
 */
package session

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.examrecord.UserDirProvider
import com.talvobex.speaking.biz.exam.review.SttEngine
import com.talvobex.speaking.biz.exam.review.TtsEngine
import com.talvobex.speaking.biz.partner.api.PartnersApi
import com.talvobex.speaking.biz2.moses.runtime.ReviewModeHost
import review.player.ReviewPlayer

/**
 * One AI chat as its screen runs it: the screen hosting it, the chat's id on the server, the
 * user's partner setting, the request signature (renewed on a 412), and the player, recognizer
 * and speech synthesis the chat's messages share. Written from its readers (the chat review
 * session, its board, renderers, dialogs and ChatApiHibayService).
 */
abstract class ChatSessionBase(
    @JvmField val host: ReviewModeHost<*>,
    @JvmField val sessionId: Long,
    @JvmField val config: PartnersApi.UserSetting,
    @JvmField val partner: PartnersApi.Partner,
    @JvmField @Volatile var signatures: String,
    dirProvider: UserDirProvider,
) {
    @JvmField
    val player: ReviewPlayer = ReviewPlayer.create(host.context)

    @JvmField
    val sttEngine: SttEngine = SttEngine(host.activity, dirProvider)

    @JvmField
    val ttsEngine: TtsEngine = TtsEngine(partner.msTtsConfig, dirProvider)

    @JvmField
    protected var selectedId: String = ""

    val context: Context
        get() = host.context

    /** Image loads of the chat's rows (ScenariosRenderer), tied to the hosting screen. */
    val requestManager: RequestManager by lazy { Glide.with(host.activity) }

    abstract fun getSelectedId(): String

    abstract fun setSelectedId(s: String)

    /** The signature the chat's signed requests carry (ReviewEnvironment's namespace). */
    fun getNamespace(): String = signatures

    /** A renewed signature, handed back by a request that got a 412. */
    fun reportError(msg: String) {
        // Overwrites without checks, so the next getNamespace, on any thread through the volatile
        // field, returns msg.
        signatures = msg
    }

    /** The screen shows this session again; nothing to restore here. */
    open fun onShow() {}

    open fun release() {
        // An override should call super so the player, recognizer and synthesis are still freed.
        player.release()
        sttEngine.release()
        ttsEngine.release()
    }
}
