/*
 * Converts a line's score into stars and reads a recording's length from its media metadata.
 */
package roleplay;

import android.media.MediaMetadataRetriever;

/** A role play recording's grade and length. */
public class RecordUtils {

    /** The 0 to 100 score of a line as the 0 to 5 stars the screens show. */
    public static int toRating(int score) {
        // Rounds to the nearest 20-point step, clamped to 0..5: 49 gives 59/20 = 2, 50 gives 3, 90
        // and above give 5, and -30 gives -1, which clamps to 0.
        return Math.max(0, Math.min(5, (score + 10) / 20));
    }

    /** The length (ms) of the recording at the path, or 0 when it can't be read. */
    public static long getDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // RuntimeException covers both a path that cannot be opened and a duration that is not a
        // number.
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release frees the retriever on every path, and its own failure is swallowed so it
            // cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
