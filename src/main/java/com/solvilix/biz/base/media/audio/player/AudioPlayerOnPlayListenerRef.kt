/*
 * Gives read and write access to the mAudioPlayerListener field of the AudioPlayer it was built
 * with, exposing the field's name, owning class and getter signature to Kotlin reflection.
 */
package com.solvilix.biz.base.media.audio.player

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioPlayerOnPlayListenerRef(receiver: AudioPlayer) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as AudioPlayer).mAudioPlayerListener

    /**
     * The cast admits null but throws ClassCastException when the value is some type other than
     * AudioPlayerListenerBuilder.
     */
    override fun set(value: Any?) {
        (receiver as AudioPlayer).mAudioPlayerListener = value as AudioPlayerListenerBuilder?
    }

    override fun getName(): String = "mAudioPlayerListener"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioPlayer::class.java)

    override fun getSignature(): String = "getMAudioPlayerListener()Lcom/solvilix/biz/base/media/audio/player/AudioPlayerListenerBuilder;"
}
