/*
 * Wraps a native AAC encoder behind a handle made in the constructor. enc passes each PCM block to
 * native code and returns the encoded bytes, and uninit frees the encoder. Both methods are
 * synchronized on the instance, so an encode and a release never overlap.
 */
package com.solvilix.speechengine.library;

/**
 * AAC encoder on a native handle: 16000 Hz mono 16-bit PCM in, AAC frames out.
 */
public class VoAACEncoder {

    static {
        System.loadLibrary("VoAACEncoder");
    }

    private long handle;

    public VoAACEncoder() {
        handle = native_init();
        // A zero handle means native setup failed, so no encoder object is left half-made.
        if (handle == 0) throw new IllegalStateException("handle == 0");
    }

    public synchronized byte[] enc(short[] pcm) {
        return native_enc(handle, pcm, pcm.length);
    }

    public synchronized void uninit() {
        native_uninit(handle);
        handle = 0;
    }

    private static native long native_init();

    private static native byte[] native_enc(long handle, short[] pcm, int len);

    private static native void native_uninit(long handle);
}
