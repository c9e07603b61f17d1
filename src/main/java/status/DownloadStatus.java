/*
 * Holds only a static check over the status codes listed above.
 */
package status;

/**
 * Download states of a cached lesson row: 99 queued, 21 downloading, 101 completed, 201 paused
 * (also after a failure); 301 asks for the row and its file to be removed.
 */
public class DownloadStatus {

    /** A queued or running download. */
    public static boolean isDownloading(int status) {
        // Completed (101), paused (201), removal (301) and any other number return false.
        return status == 99 || status == 21;
    }
}
