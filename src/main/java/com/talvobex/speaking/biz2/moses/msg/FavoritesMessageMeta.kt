/*
 * Holds what is needed to favorite one chat message: its audio source, an optional storage key, an
 * optional grammar-check holder, and the liked flag with the id the favorites service returns. The
 * renderer changes liked and messageId in place as the user toggles the like and the service
 * replies. Equality, hashing and the string form cover all seven properties.
 */
package com.talvobex.speaking.biz2.moses.msg

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.utils.ValueHolder

class FavoritesMessageMeta(
    val audio: String,
    val audioType: String? = null,
    var chatMessageId: String,
    var grammarCheck: ValueHolder<ChatHibayApi.GrammarCheckResp>? = null,
    /**
     * oss key
     */
    val ossKey: String? = null,
    /**
     * whether the msg has been liked
     */
    var liked: Boolean = false,
    /**
     * 点赞后，接口返回的结果id: favoritesMessageId
     */
    var messageId: String? = null,
) {

    /**
     * Compares all seven properties, so a meta whose liked or messageId has since changed no
     * longer equals a copy taken earlier.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoritesMessageMeta) return false
        if (audio != other.audio) return false
        if (audioType != other.audioType) return false
        if (chatMessageId != other.chatMessageId) return false
        if (grammarCheck != other.grammarCheck) return false
        if (ossKey != other.ossKey) return false
        if (liked != other.liked) return false
        if (messageId != other.messageId) return false

        return true
    }

    /**
     * The nullable properties use Kotlin's null-safe hashCode, which gives 0 for null, and liked
     * adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = audio.hashCode()
        result = 31 * result + audioType.hashCode()
        result = 31 * result + chatMessageId.hashCode()
        result = 31 * result + grammarCheck.hashCode()
        result = 31 * result + ossKey.hashCode()
        result = 31 * result + (if (liked) 1 else 0)
        result = 31 * result + messageId.hashCode()
        return result
    }

    override fun toString(): String {
        return "FavoritesMessageMeta(audio=$audio, audioType=$audioType, chatMessageId=$chatMessageId, grammarAsyncValue=$grammarCheck, oss=$ossKey, like=$liked, id=$messageId)"
    }
}
