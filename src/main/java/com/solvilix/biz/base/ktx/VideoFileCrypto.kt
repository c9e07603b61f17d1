/*
 * Scrambles the head of a file in place, reversibly: encryptFile and decryptFile run the same XOR
 * pass, and a failed pass deletes the file.
 */
package com.solvilix.biz.base.ktx

import android.util.Log
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

// XORs the first (at most) 30 bytes with their offsets; running it twice restores the file
private fun File.xorFile():Boolean {
    return try {
        val raf = RandomAccessFile(this, "rw")
        val len = raf.length()
        // Caps the pass at the file length: a 12-byte file has offsets 0 to 11 changed, while a
        // longer file has offsets 0 to 29 changed.
        val encryptionLength = if (len < 30L) len else 30L
        raf.channel.xorBytes(0, encryptionLength, 30L)
        raf.channel.close()
        raf.close()
        true
    } catch (e: Exception) {
        Log.d("ExtensionEncrypt", "encrypt or decrypt is failed")
        // Any exception while opening, mapping or writing deletes the file and returns false.
        deleteFile(this)
        e.printStackTrace()
        false
    }
}

private fun FileChannel.xorBytes(start: Long, end: Long, mapLength: Long) {
    this.map(FileChannel.MapMode.READ_WRITE, start, mapLength).apply {
        for (pos in start until end) {
            val position = (pos - start).toInt()
            // The byte at offset p becomes byte xor p, so offset 0 never changes, and a value of
            // 0x0A at offset 5 becomes 0x0F.
            this.put(position, (this.get(position).toInt() xor position).toByte())
        }
        this.force()
        this.clear()
    }
}

fun deleteFile(file: File) {
    if (file.exists()) {
        file.delete()
    }
}

fun File.encryptFile(): Boolean {
    return xorFile()
}

fun File.decryptFile(): Boolean {
    return xorFile()
}
