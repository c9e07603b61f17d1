package playback;

/**
 * A {@link PlaybackSource} backed by a file.
 */
public interface FileSource extends PlaybackSource {
}
