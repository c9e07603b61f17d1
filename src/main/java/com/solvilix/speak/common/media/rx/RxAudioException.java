/*
 * Checked exception that wraps an audio failure with the AudioItem it concerns, so a handler can
 * read the item through getItem and the cause through getCause.
 */
package com.solvilix.speak.common.media.rx;

import com.solvilix.lib.anr.mt.MethodTrace;

import audio.AudioItem;

public class RxAudioException extends Exception {
    private AudioItem mItem;

    public RxAudioException(Throwable throwable, AudioItem item) {
        super(throwable);
        MethodTrace.enter(520);
        mItem = item;
        MethodTrace.exit(520);
    }

    public AudioItem getItem() {
        MethodTrace.enter(521);
        AudioItem audioItem = mItem;
        MethodTrace.exit(521);
        return audioItem;
    }
}
