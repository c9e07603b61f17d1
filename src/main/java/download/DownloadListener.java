/*
 * Reports download progress as the number done out of the total, for example 3 of 10.
 */
package download;

/** Hears how far a download of several audios has got. */
public interface DownloadListener {
    void onProgress(int done, int total);
}
