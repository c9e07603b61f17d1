// Stand-in for the bays4 native decoding library (its .so is in no registry and not on this host): it
// decodes nothing, and a decode fails as it would where the library cannot be loaded.
package com.solvilix.bays4;

import android.content.Context;

import java.io.InputStream;

public class Bays4Handler {
    /** On a device this loads the library for the app; there is none to load on this host. */
    public static void init(Context context) {
    }

    /** The library's decoding of a server payload; none without the library. */
    public static String convert(String data) {
        throw new IllegalStateException("bays4 native library is not loaded");
    }

    public static InputStream decodeStream(char[] data, int offset, int length) {
        throw new UnsatisfiedLinkError("bays4 native library is not loaded");
    }

    /** The library's key for the given package (it signs the check-in token); none without the library. */
    public static String getKey(String packageName) {
        throw new IllegalStateException("bays4 native library is not loaded");
    }

    /** The library's encoding of a ciphertext for the server; none without the library. */
    public static String handle(String data) {
        throw new IllegalStateException("bays4 native library is not loaded");
    }
}
