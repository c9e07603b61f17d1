/*
 * Renders a right-hand chat row with text, a playable voice clip, and a like button that favorites
 * the message through the favorites service. bindItem stores the item, wires the click listeners
 * and registers the renderer as a player listener. Player callbacks then update the item's
 * playState and the voice icon, but only for the request that is this row's own audio, compared by
 * reference. Tapping like flips meta.liked, redraws the icon, and then either adds a favorite,
 * uploading the audio first when needed, or deletes the saved one. The subscribers write the
 * returned id back into meta.messageId or clear it.
 */
package com.talvobex.speaking.biz2.moses.msg

import android.text.TextUtils
import android.view.View
import com.google.gson.JsonElement
import com.talvobex.speaking.biz.selvodex.api.OssUploader
import com.talvobex.speaking.biz2.favorites.api.FavoritesApi
import com.talvobex.speaking.biz2.favorites.api.FavoritesService
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewTracker
import com.talvobex.speaking.databinding.ItemExamReviewRhsMessage2Binding
import com.solvilix.lib.runtime.ui.Renderable
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import logging.Logger
import audio.AudioRequest
import review.player.ReviewPlayer
import app.res2.ResourceIds
import rx.Subscriber
import rx.schedulers.Schedulers
import schedulers.UiSchedulers
import session.ChatSessionBase
import media.MediaTokenApi as MediaTokenService

class RhsMessageRenderer(binding: ItemExamReviewRhsMessage2Binding) :
    ItemRenderer<ItemExamReviewRhsMessage2Binding, RhsMessageRenderer.MessageContent>(binding),
    View.OnClickListener, ReviewPlayer.PlayerListener {

    companion object

    /**
     * Holds the last item passed to bindItem, which the click and player callbacks read; it stays
     * null until the first bind.
     */
    private var data: MessageContent? = null

    private fun updateVoiceAnimation() {
        val item = data!!
        // 0: not playing, show the static icon; otherwise run the lottie animation
        if (item.playState == 0) {
            binding!!.ivVoice.cancelAnimation()
            binding!!.ivVoice.setImageResource(ResourceIds.icon_chat_audio_play_white)
        } else {
            binding!!.ivVoice.setImageAssetsFolder("assets/lottie/")
            binding!!.ivVoice.setAnimation("lottie/chat_audio_white.json")
            binding!!.ivVoice.playAnimation()
        }
    }

    /**
     * Hides the like button but keeps its space when there is no meta, so such messages cannot be
     * liked; otherwise the icon follows liked.
     */
    private fun updateLikeIcon(item: MessageContent) {
        if (item.meta == null) {
            binding!!.ivVoiceLike.visibility = View.INVISIBLE
        } else {
            binding!!.ivVoiceLike.visibility = View.VISIBLE
            binding!!.ivVoiceLike.setImageResource(
                if (item.meta!!.liked) ResourceIds.iv_voice_like else ResourceIds.iv_voice_unlike
            )
        }
    }

    /**
     * Builds the add request from chatMessageId plus either the storage key or the raw audio path.
     * The grammar-check content is attached only when the holder already has a value that reports
     * an error. The request runs on the IO scheduler, is observed on the main thread, and its
     * subscription is handed to the host for the DESTROY state.
     */
    private fun sendFavoriteRequest(item: MessageContent, oss: String?, audio: String?) {
        val context = item.runtime.host.context
        val meta = item.meta!!
        val body = FavoritesApi.FavoritesMessageRequest(meta.chatMessageId, oss, null, null, audio)
        val gSv = meta.grammarCheck?.value
        if (gSv != null && gSv.hasGrammarError) {
            body.grammarCheckResult = gSv.content
        }
        item.runtime.host.bindState(
            Renderable.State.DESTROY,
            Renderable.SubscriptionAction(
                FavoritesService.getInstance(context)
                    .addFavoritesMessage(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(FavoriteSubscriber(item))
            )
        )
    }

    private fun removeFavorite(item: MessageContent) {
        val meta = item.meta!!
        // Without a messageId there is nothing to delete, for example when the add call has not
        // answered yet or ended in an error, so no request is sent.
        val mid = meta.messageId ?: return
        val context = item.runtime.host.context
        item.runtime.host.bindState(
            Renderable.State.DESTROY,
            Renderable.SubscriptionAction(
                FavoritesService.getInstance(context).deleteFavoritesMessage(mid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(FavoriteClearSubscriber(item))
            )
        )
    }

    /**
     * Picks the audio reference for the add request. An existing storage key is sent as is, and
     * with an empty audio type the local audio path is sent. Otherwise a token is fetched for the
     * type, and the token and audio path go to OssUploader.getUrlSuffix, whose result is sent as
     * the key. Errors in that chain are only logged, so no favorite request follows them.
     */
    private fun uploadAndFavorite(item: MessageContent) {
        val meta = item.meta!!
        val oss = meta.ossKey
        if (oss != null) {
            sendFavoriteRequest(item, oss, null)
            return
        }
        val type = meta.audioType
        if (TextUtils.isEmpty(type)) {
            sendFavoriteRequest(item, null, item.meta!!.audio)
            return
        }
        val context = context
        MediaTokenService.getInstance(context)
            .fetchToken("soup_pub_audio", type)
            .map { token ->
                OssUploader.getInstance(context).getUrlSuffix(
                    context, token!!, item.meta!!.audio, "soup_pub_audio"
                )
            }
            .subscribe(object : Subscriber<String>() {
                override fun onCompleted() {
                }

                override fun onError(ex: Throwable) {
                    Logger.error("LhsMessage", ex)
                }

                override fun onNext(oss: String) {
                    sendFavoriteRequest(item, oss, null)
                }
            })
    }

    /**
     * Flips liked before any request so that the icon changes at once; the new value then decides
     * between adding and removing.
     */
    private fun toggleLike(item: MessageContent) {
        item.meta!!.liked = !item.meta!!.liked
        updateLikeIcon(item)
        if (item.meta!!.liked) uploadAndFavorite(item) else removeFavorite(item)
    }

    /**
     * The clip container stays in the layout but is invisible without audio; the misc container is
     * removed only when both meta and audio are missing.
     */
    override fun bindItem(item: MessageContent) {
        this.data = item
        binding!!.ivVoice.setOnClickListener(this)
        binding!!.tvVoiceDuration.text = item.durationText
        item.runtime.player.addListener(this)
        binding!!.tvContent.text = item.text
        binding!!.ivVoiceLike.setOnClickListener(this)
        updateLikeIcon(item)
        binding!!.messageContainer.visibility = if (item.audio != null) View.VISIBLE else View.INVISIBLE
        val noMeta = item.meta == null && item.audio == null
        binding!!.containerMisc.visibility = if (noMeta) View.GONE else View.VISIBLE
    }

    /**
     * Hands the stored item back to bind on reattach, so the row is bound again after onDetached
     * removed its player listener.
     */
    override fun onAttached() {
        if (data != null) {
            bind(data!!)
        }
    }

    override fun onDetached() {
        if (data != null) {
            data!!.runtime.player.removeListener(this)
        }
    }

    override fun onClick(v: View) {
        val clicked = data ?: return
        if (v === binding!!.ivVoice) {
            ChatReviewTracker.trackChatMessageClick(clicked.runtime, "播放音频")
            clicked.runtime.player.play("rhs_msg", clicked.audio, 1f)
        } else if (v === binding!!.ivVoiceLike) {
            toggleLike(clicked)
        }
    }

    /**
     * Each callback compares the request by reference with this row's audio, so playback in other
     * rows leaves this one unchanged. Here that request gets the static icon.
     */
    override fun onLoading(item: AudioRequest) {
        if (data == null || item !== data!!.audio) return
        data!!.playState = 0
        updateVoiceAnimation()
    }

    /**
     * Unlike the other callbacks, this one resets the state for any request, including null.
     */
    override fun onIdle(item: AudioRequest?) {
        if (data != null) {
            data!!.playState = 0
        }
        updateVoiceAnimation()
    }

    /**
     * Setting playState to 1 makes updateVoiceAnimation start the lottie animation.
     */
    override fun onCompleted(item: AudioRequest) {
        if (data == null || item !== data!!.audio) return
        data!!.playState = 1
        updateVoiceAnimation()
    }

    /**
     * Adapter item for one row. equals and hashCode use only runtime, text, audio and durationSec,
     * so a change to meta or playState does not make two items unequal.
     */
    @BindRenderer(RhsMessageRenderer::class)
    class MessageContent : AdapterItem {
        val runtime: ChatSessionBase
        var text: CharSequence
        var audio: AudioRequest?
        val durationText: String
        var playState: Int
        var meta: FavoritesMessageMeta? = null
        val durationSec: Long

        constructor(
            runtime: ChatSessionBase,
            text: CharSequence,
            audio: AudioRequest?,
            durationSec: Long
        ) {
            this.runtime = runtime
            this.text = text
            this.audio = audio
            this.durationSec = durationSec
            this.playState = 0
            // Appends a double quote as the seconds mark, so a durationSec of 12 gives 12".
            this.durationText = durationSec.toString() + "\""
        }

        fun withMeta(meta: FavoritesMessageMeta?): MessageContent {
            this.meta = meta
            return this
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this.javaClass != other.javaClass) return false
            val that = other as MessageContent
            if (runtime != that.runtime) return false
            if (text != that.text) return false
            if (audio != that.audio) return false
            return durationSec == that.durationSec
        }

        override fun hashCode(): Int {
            var result = runtime.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + (audio?.hashCode() ?: 0)
            result = 31 * result + durationSec.hashCode()
            return result
        }

        override fun toString(): String {
            return "RhsMessageData(runtime=$runtime, text=$text, audio=$audio, durationSec=$durationSec)"
        }
    }

    /**
     * Stores the id returned by the add call in meta.messageId, which removeFavorite later needs.
     * Errors are ignored.
     */
    private class FavoriteSubscriber(private val item: MessageContent) :
        Subscriber<FavoritesApi.FavoritesMessage>() {
        override fun onCompleted() {
        }

        override fun onError(ex: Throwable?) {
        }

        override fun onNext(m: FavoritesApi.FavoritesMessage?) {
            item.meta!!.messageId = m!!.id
        }
    }

    /**
     * Clears messageId after the delete response, so a later unlike sends no request until a new
     * add succeeds.
     */
    private class FavoriteClearSubscriber(private val item: MessageContent) :
        Subscriber<JsonElement>() {
        override fun onCompleted() {
        }

        override fun onError(ex: Throwable?) {
        }

        override fun onNext(jsonElement: JsonElement?) {
            item.meta!!.messageId = null
        }
    }
}
