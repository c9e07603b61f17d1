/*
 * Player listener contract, generic over the item type and the progress payload, through which a
 * player reports play, pause, completion, errors, buffering and seek progress for its items.
 */
package com.solvilix.tools.media;

public interface IPlayCallback<I extends MediaItem, D extends IPlayCallback.SeekData> {
    void onPlay(I item);

    void onPlayCompleted(I item);

    void onPlayError(Throwable e);

    void onPause(I item);

    void onBuffering(boolean showLoading);

    void onSeek(D seekData);

    class SeekData {
        public int position;
        public int duration;

        public SeekData(int position, int duration) {
            this.position = position;
            this.duration = duration;
        }
    }
}
