/*
 * A mutable property reference bound to one AudioPlayer, whose get and set read and replace that
 * player's mAudioPlayerListener, and whose name, owner and getter signature let Kotlin reflection
 * identify the field.
 */
package com.solvilix.biz.base.media.audio.player

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioPlayerOnPlayErrorListenerRef(receiver: AudioPlayer) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as AudioPlayer).mAudioPlayerListener

    /**
     * A null value is accepted; anything that is not an AudioPlayerListenerBuilder makes the cast
     * throw ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as AudioPlayer).mAudioPlayerListener = value as AudioPlayerListenerBuilder?
    }

    override fun getName(): String = "mAudioPlayerListener"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioPlayer::class.java)

    override fun getSignature(): String = "getMAudioPlayerListener()Lcom/solvilix/biz/base/media/audio/player/AudioPlayerListenerBuilder;"
}
