package com.solvilix.tools.media.exception;

import androidx.media3.common.util.UnstableApi;

@UnstableApi
public class PlaybackException extends Exception {

    /**
     * The type of source that produced the error. One of
     * {@link #TYPE_SOURCE}, {@link #TYPE_RENDERER} or
    {@link #TYPE_UNEXPECTED}.*/
    public static final int TYPE_SOURCE = 0;

    public static final int TYPE_RENDERER = 1;

    public static final int TYPE_UNEXPECTED = 2;

    /**
     * Stores whichever code the caller passed; values are not checked against the constants.
     */
    private final int mCode;

    public PlaybackException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
