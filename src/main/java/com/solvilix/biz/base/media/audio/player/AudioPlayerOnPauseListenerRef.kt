/*
 * A bound, writable property reference to an AudioPlayer's mAudioPlayerListener field, which reads
 * and writes that field on the player passed to the constructor and names it, its owner class and
 * its getter for Kotlin reflection.
 */
package com.solvilix.biz.base.media.audio.player

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AudioPlayerOnPauseListenerRef(receiver: AudioPlayer) : MutablePropertyReference0(receiver) {
    override fun get(): Any? = (receiver as AudioPlayer).mAudioPlayerListener

    /**
     * The nullable cast lets null through but throws ClassCastException for any value that is not
     * an AudioPlayerListenerBuilder.
     */
    override fun set(value: Any?) {
        (receiver as AudioPlayer).mAudioPlayerListener = value as AudioPlayerListenerBuilder?
    }

    override fun getName(): String = "mAudioPlayerListener"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AudioPlayer::class.java)

    override fun getSignature(): String = "getMAudioPlayerListener()Lcom/solvilix/biz/base/media/audio/player/AudioPlayerListenerBuilder;"
}
