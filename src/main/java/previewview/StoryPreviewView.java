/*
 * What the preview presenter drives: the frame animation's start and stop, the text info, whether
 * the content shows, and playback of an audio playlist with a listener.
 */
package previewview;

import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;

/** The story's preview page: its title and description (led by an animated frame) and the introduction's audio. */
public interface StoryPreviewView {

    void startAnimation();

    void stopAnimation();

    void setInfo(Info info);

    void showContentView(boolean show);

    void playPlaylist(List<AudioItem> playlist, int playMode, AudioPlayListener callback);

    boolean isPlaying();

    void stop();

    class Info {
        public String title;
        public String description;
    }
}
