/*
 * A property reference tied to one AudioPlayer that gets and sets its mAudioPlayerListener field,
 * and reports the field's name, owner class and getter signature to Kotlin reflection.
 */
package com.solvilix.biz.base.media.audio.player

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioPlayerOnSeekListenerRef(receiver: AudioPlayer) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as AudioPlayer).mAudioPlayerListener

    /**
     * Null passes the nullable cast; a value of any other type than AudioPlayerListenerBuilder
     * throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as AudioPlayer).mAudioPlayerListener = value as AudioPlayerListenerBuilder?
    }

    override fun getName(): String = "mAudioPlayerListener"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioPlayer::class.java)

    override fun getSignature(): String = "getMAudioPlayerListener()Lcom/solvilix/biz/base/media/audio/player/AudioPlayerListenerBuilder;"
}
