/*
 * Wraps a native speech decoder whose handle, returned by native_init, is the first argument of
 * every later native call. The package-level natives start a decode, feed samples, finish with
 * text and two scores, and set a grammar. getDictionary separately reads the same dictionary asset
 * in Java to build a lowercase-insensitive word set.
 */
package com.solvilix.speechengine.library.recognizer;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;

public class PSDecoder {
    public PSDecoder(Context context) throws Exception {
        this.assetManager = context.getAssets();
        // Both asset paths get a prefix supplied by the native library. A zero handle means init
        // failed, so the constructor throws and no object with that handle is returned.
        this.nativePointer = native_init(this.assetManager,
                asset_path_prefix() + ASSET_PATH_HMM,
                asset_path_prefix() + ASSET_PATH_DICT);
        if (this.nativePointer == 0) throw new IllegalStateException("NativePointer == 0");
    }

    public void release() {
        native_free(nativePointer);
    }

    static {
        //noinspection UnsafeDynamicallyLoadedCode
        System.loadLibrary("SpeechEngine");
    }

    private final static String ASSET_PATH_HMM = "dkb/en-us-ptm";
    private final static String ASSET_PATH_DICT = "dkb/cmudict-en-us.dict";

    private static native String asset_path_prefix();

    private final AssetManager assetManager;
    final long nativePointer;

    private native long native_init(AssetManager assets, String hmm, String dict);

    private native void native_free(long nativePointer);

    native void native_start(long nativePointer);

    native void native_processing(long nativePointer, short[] data, int len);

    /**
     * Writes two scores into the passed array; the caller allocates two ints and reads indexes 0
     * and 1.
     */
    native String native_done(long nativePointer, int[] phase_score_p);

    native boolean native_setJSGF(long nativePointer, String jsgf, String name);

    Dictionary getDictionary() {
        final HashSet<String> words = new HashSet<>();
        try {
            final BufferedReader cmdu_r = new BufferedReader(
                    new InputStreamReader(this.assetManager.open(ASSET_PATH_DICT)));
            try {
                for (String line = cmdu_r.readLine(); line != null; line = cmdu_r.readLine()) {
                    for (int i = 0; i < line.length(); ++i) {
                        char r = line.charAt(i);
                        // The word is the text before the first '(' or space, so a line "read(2) r
                        // eh d" adds "read"; a line with neither adds nothing.
                        if (r == '(' || r == ' ') {
                            words.add(line.substring(0, i));
                            break;
                        }
                    }
                }
            } finally {
                cmdu_r.close();
            }
        } catch (Throwable ignored) {
        }

        // Any read failure is swallowed, leaving whatever words were collected, so lookups of
        // missing words return null.
        return new Dictionary() {
            @Override
            public Entry[] query(String text) {
                text = text.toLowerCase(Locale.ENGLISH);
                // Matching is on the lowercased text, so "Hello" finds "hello" and yields one
                // entry named "hello".
                return words.contains(text) ? new Entry[]{new Entry(text)} : null;
            }
        };
    }
}
