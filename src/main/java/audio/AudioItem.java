/*
 * Immutable holder of one audio file, built by the loaders and played by AudioPlayerManager.
 */
package audio;

import java.io.File;

/** A piece of audio ready to play: its file on the device. */
public class AudioItem {

    private final File file;

    public AudioItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
