/*
 * Java front for a native AAC encoder loaded from the VOAACEncoder library. The constructor
 * creates the native object from bitrate, bit, sbr and path, write feeds it short samples, and
 * release frees it.
 */
package com.solvilix.audio;

public final class VOAACEncoder {

    static {
        System.loadLibrary("VOAACEncoder");
    }

    /**
     * Zero means the encoder was never created or has already been released.
     */
    private long handle;

    public VOAACEncoder(int bitrate, int bit, boolean sbr, String path) {
        handle = jni_new(bitrate, bit, sbr, path);
    }

    public synchronized void release() {
        jni_delete(handle);
        handle = 0;
    }

    public synchronized boolean isInitialized() {
        return handle != 0;
    }

    /**
     * count must be from 0 to audio.length, or the call throws before reaching native code. It
     * locks like release, so a write never overlaps the freeing of the handle.
     */
    public synchronized boolean write(short[] audio, int count) {
        if((count < 0) || (count > audio.length)) {
            throw new IllegalArgumentException();
        }
        return jni_write(handle, audio, count);
    }

    private static native long jni_new(
            int bitrate, int bit, boolean sbr, String path
    );

    private static native void jni_delete(final long handle);

    private static native boolean jni_write(
            final long handle, short[] audio, int count
    );

}
