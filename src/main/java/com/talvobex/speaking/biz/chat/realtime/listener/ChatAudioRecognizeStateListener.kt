/*
 * Buffers each recording's samples from onStartRecord to onStopRecord. At stop it writes a 44-byte
 * RIFF header plus the samples to a file under the user folder, named by the current time in
 * milliseconds, and hands the file's path to onFileSaved.
 */
package com.talvobex.speaking.biz.chat.realtime.listener

import app.examrecord.UserDirProvider
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeRequest
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Keeps the audio the recognizer reads (16 kHz mono 16-bit PCM) and, when recording stops, saves it
 * as a wav file in the user's folder and reports its path and type.
 */
class ChatAudioRecognizeStateListener(private val dirProvider: UserDirProvider) : AudioRecognizeStateListener {
    /**
     * Every access locks on this stream, so appending samples and copying them at stop never
     * interleave.
     */
    private val pcm = ByteArrayOutputStream()
    private var onFileSaved: ((AudioRecognizeRequest?, String, String) -> Unit)? = null

    fun setOnFileSaved(callback: (AudioRecognizeRequest?, String, String) -> Unit) {
        onFileSaved = callback
    }

    override fun onStartRecord(request: AudioRecognizeRequest?) {
        // Cleared per recording so a file holds only that recording.
        synchronized(pcm) { pcm.reset() }
    }

    override fun onNextAudioData(audioData: ShortArray?, readBufferLength: Int) {
        audioData ?: return
        // Two little-endian bytes per sample, e.g. 1600 samples give 3200 bytes; readBufferLength
        // must not exceed audioData's size.
        val buffer = ByteBuffer.allocate(readBufferLength * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until readBufferLength) {
            buffer.putShort(audioData[i])
        }
        synchronized(pcm) { pcm.write(buffer.array()) }
    }

    override fun onStopRecord(request: AudioRecognizeRequest?) {
        val data = synchronized(pcm) { pcm.toByteArray() }
        val dir = File(dirProvider.getUserDir2())
        dir.mkdirs()
        val file = File(dir, "${System.currentTimeMillis()}.wav")
        // use closes the stream even if a write throws; the exception then leaves onStopRecord and
        // onFileSaved is not called.
        FileOutputStream(file).use {
            it.write(wavHeader(data.size))
            it.write(data)
        }
        onFileSaved?.invoke(request, file.absolutePath, "wav")
    }

    override fun onVoiceVolume(request: AudioRecognizeRequest?, volume: Int) {
    }

    override fun onVoiceDb(db: Float) {
    }

    override fun onSilentDetectTimeOut() {
    }

    private fun wavHeader(dataSize: Int): ByteArray {
        val rate = 16000
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // data, e.g. 3236 for 3200 data bytes.
            put("RIFF".toByteArray()); putInt(36 + dataSize); put("WAVE".toByteArray())
            // fmt chunk: size 16, format 1 (PCM), 1 channel, 16000 Hz, and 32000 bytes per second
            // at 2 bytes per sample.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate * 2)
            putShort(2); putShort(16)
            put("data".toByteArray()); putInt(dataSize)
        }.array()
    }
}
