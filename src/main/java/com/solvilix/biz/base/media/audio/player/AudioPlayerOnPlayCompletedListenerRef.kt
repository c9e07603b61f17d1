/*
 * Wraps one AudioPlayer's mAudioPlayerListener as a mutable property reference: get and set go
 * straight to that field on the given player, and the name, owner and getter signature describe it
 * for Kotlin reflection.
 */
package com.solvilix.biz.base.media.audio.player

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioPlayerOnPlayCompletedListenerRef(receiver: AudioPlayer) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as AudioPlayer).mAudioPlayerListener

    /**
     * Null is stored as is, while a value of any other type than AudioPlayerListenerBuilder fails
     * the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as AudioPlayer).mAudioPlayerListener = value as AudioPlayerListenerBuilder?
    }

    override fun getName(): String = "mAudioPlayerListener"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioPlayer::class.java)

    override fun getSignature(): String = "getMAudioPlayerListener()Lcom/solvilix/biz/base/media/audio/player/AudioPlayerListenerBuilder;"
}
