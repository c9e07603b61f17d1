// Stand-in for the bays4 native library, the maker's encoding of server payloads (its .so is in no registry and not
// on this host). The local server serves plain text, so this stand-in encodes and decodes nothing: a payload's
// characters are read as they are and text is handed on unchanged. It makes no key.
package com.solvilix.bays4;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Bays4Handler {
    /** On a device this loads the library for the app; there is none to load on this host. */
    public static void init(Context context) {
    }

    /** A server payload's text, as the local server serves it (plain). */
    public static String convert(String data) {
        return data;
    }

    /** A served payload's characters as a stream, read as they are. */
    public static InputStream decodeStream(char[] data, int offset, int length) {
        return new ByteArrayInputStream(new String(data, offset, length).getBytes(StandardCharsets.UTF_8));
    }

    /** The library's key for the given package (it signs the check-in token); none without the library. */
    public static String getKey(String packageName) {
        throw new IllegalStateException("bays4 native library is not loaded");
    }

    /** Text for the server, sent as it is to the local server. */
    public static String handle(String data) {
        return data;
    }
}
