/*
 * Audio listener contract adding a whole-queue completion event and seek data with a third field
 * for the position in the current item, which AudioPlayer fills from the underlying player.
 */
package com.solvilix.tools.media.audio;

import com.solvilix.tools.media.IPlayCallback;

public interface IAudioPlayCallback extends IPlayCallback<LocalAudioItem, IAudioPlayCallback.AudioSeekData> {
    void onPlayListCompleted();

    class AudioSeekData extends SeekData {
        public int positionInCurrentItem;

        public AudioSeekData(int position, int duration, int positionInCurrentItem) {
            super(position, duration);
            this.positionInCurrentItem = positionInCurrentItem;
        }
    }
}
