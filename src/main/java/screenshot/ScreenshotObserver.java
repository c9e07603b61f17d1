/*
 * Receives the media store content URI of each detected screenshot, called on the main thread.
 */
package screenshot;

import android.net.Uri;

/**
 * Told of each screenshot the system saves while it is added to ScreenshotManager.
 */
public interface ScreenshotObserver {

    void onScreenshotDetected(Uri uri);
}
