/*
 * Binds one favorited chat message to a list row: its text, an optional translation and source,
 * and a voice icon shown either as a static image or as a Lottie animation. The renderer listens
 * on the item's ReviewPlayer and keeps playback progress in the item's playState, which is set to
 * 1 on tap, 2 on completion and 0 on loading or idle, and refreshVoiceView redraws from it. A long
 * press hands deletion to onDelete.
 */
package com.talvobex.speaking.biz2.favorites

import android.text.TextUtils
import android.view.View
import com.talvobex.speaking.biz.partner.api.PartnersApi
import com.talvobex.speaking.biz2.favorites.api.FavoritesApi
import com.talvobex.speaking.databinding.ItemFavoritesMsgBinding
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import app.res2.ResourceIds
import review.player.ReviewPlayer
import audio.AudioRequest

class FavoritesRenderer(binding: ItemFavoritesMsgBinding) :
    ItemRenderer<ItemFavoritesMsgBinding, FavoritesRenderer.FavoritesData>(binding), ReviewPlayer.PlayerListener, View.OnClickListener, View.OnLongClickListener {

    companion object {
    }

    @BindRenderer(FavoritesRenderer::class)
    class FavoritesData(
        val player: ReviewPlayer,
        val message: FavoritesApi.FavoritesMessage,
        val userSetting: PartnersApi.UserSetting,
        /** data, view */
        val onDelete: (FavoritesData, View) -> Unit,
        val item: AudioRequest?,
        val contentCn: CharSequence?,
        val from: CharSequence,
    ) : AdapterItem() {

        /**
         * Equality and hash cover only player, message, userSetting and onDelete, so two items
         * that differ only in item, contentCn, from or playState compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FavoritesData) return false

            if (player != other.player) return false
            if (message != other.message) return false
            if (userSetting != other.userSetting) return false
            if (onDelete != other.onDelete) return false

            return true
        }

        override fun hashCode(): Int {
            var result = player.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + userSetting.hashCode()
            result = 31 * result + onDelete.hashCode()
            return result
        }

        override fun toString(): String {
            return "FavoritesData(player=$player, msg=$message, userSetting=$userSetting, onDelete=$onDelete)"
        }

        var playState: Int = 0
    }

    private var data: FavoritesData? = null


    override fun bindItem(data: FavoritesData) {
        this.data = data
        data.player.addListener(this)

        binding.tvVoiceContent.text = data.message.chatMessage.content
        if (TextUtils.isEmpty(data.contentCn)) {
            binding.tvVoiceContentCn.visibility = View.GONE
        } else {
            binding.tvVoiceContentCn.visibility = View.VISIBLE
            binding.tvVoiceContentCn.text = data.contentCn
        }

        if (TextUtils.isEmpty(data.from)) {
            binding.from.visibility = View.GONE
        } else {
            binding.from.visibility = View.VISIBLE
            binding.from.text = data.from
        }

        binding.root.setOnClickListener(this)
        binding.root.setOnLongClickListener(this)

        refreshVoiceView()
    }

    override fun onLoading(item: AudioRequest) {
        // The identity check skips events for any other AudioRequest, because one player can serve
        // several rows.
        if (item !== data!!.item) {
            return
        }
        data!!.playState = 0
        refreshVoiceView()
    }

    override fun onCompleted(item: AudioRequest) {
        if (item !== data!!.item) {
            return
        }
        data!!.playState = 2
        refreshVoiceView()
    }

    /**
     * Unlike onLoading and onCompleted, idle resets this row whatever the item is, including null.
     */
    override fun onIdle(item: AudioRequest?) {
        data!!.playState = 0
        refreshVoiceView()
    }

    override fun onClick(v: View) {
        if (v == binding.root) {
            playVoice()
        }
    }

    override fun onLongClick(v: View): Boolean {
        // Passes containerMsg as the anchor view along with the bound data; returning true
        // consumes the press, so no click follows.
        data?.onDelete?.invoke(data!!, binding.containerMsg)
        return true
    }

    private fun playVoice() {
        // Rows without audio do nothing; otherwise state 1 starts the animation at once, and
        // clearQueue drops pending requests before this one plays at the user's audioSpeed.
        val item = data!!.item ?: return
        data!!.playState = 1
        refreshVoiceView()
        data!!.player.clearQueue()
        data!!.player.play("favorites", item, data!!.userSetting.audioSpeed)
    }

    private fun refreshVoiceView() {
        // With no audio the voice container is hidden and any running animation is stopped, so a
        // recycled row carries nothing over.
        if (data!!.item == null) {
            binding.containerVoice.visibility = View.GONE
            binding.ivVoice.cancelAnimation()
            return
        }
        binding.containerVoice.visibility = View.VISIBLE
        // State 0 shows the static icon; states 1 and 2 both run the Lottie animation.
        if (data!!.playState == 0) {
            binding.ivVoice.cancelAnimation()
            binding.ivVoice.setImageResource(ResourceIds.icon_speak_yellow_wave)
        } else {
            binding.ivVoice.setImageAssetsFolder("assets/lottie/")
            binding.ivVoice.setAnimation("lottie/chat_audio_yellow.json")
            binding.ivVoice.playAnimation()
        }
    }

    /**
     * Rebinds the current data, which also registers the listener again; before the first bind it
     * does nothing.
     */
    fun refresh() {
        if (data != null) {
            bindItem(data!!)
        }
    }

    override fun onAttached() {
        // Requires a prior bind: if data is null, data?.player is null and !! throws.
        data?.player!!.addListener(this)
    }

}
