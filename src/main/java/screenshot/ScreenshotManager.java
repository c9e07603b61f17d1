/*
 * Keeps one process-wide watcher of the external images table. The first added observer registers
 * a media store ContentObserver on a main-thread handler, and removing the last one unregisters
 * it. On each change it queries the newest image by date added. If that image's display name
 * contains "screenshot" and it differs from the last one reported, every observer gets its content
 * URI.
 */
package screenshot;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the media store for new images named like screenshots while any observer is added.
 */
public final class ScreenshotManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ScreenshotManager sInstance;

    private final Context mContext;
    /**
     * Copy-on-write so onChange can iterate while another thread adds or removes observers.
     */
    private final List<ScreenshotObserver> mObservers = new CopyOnWriteArrayList<>();
    /**
     * Blocks a second report of the same newest image when further changes arrive before another
     * image is added; it is written and read only on the main thread.
     */
    private Uri mLastReported;
    private final ContentObserver mMediaObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Uri shot = latestScreenshot();
            if (shot != null && !shot.equals(mLastReported)) {
                mLastReported = shot;
                for (ScreenshotObserver observer : mObservers) {
                    observer.onScreenshotDetected(shot);
                }
            }
        }
    };

    private ScreenshotManager(Context context) {
        // Holds the application context so the singleton does not keep the caller's activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public static ScreenshotManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ScreenshotManager.class) {
                if (sInstance == null) {
                    sInstance = new ScreenshotManager(context);
                }
            }
        }
        return sInstance;
    }

    public synchronized void addObserver(ScreenshotObserver observer) {
        // A duplicate add returns early, so one observer is told once per screenshot and one
        // remove takes it out.
        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
        // Registers only on the change from zero to one observer; notifyForDescendants true also
        // catches changes to single image URIs under the table.
        if (mObservers.size() == 1) {
            mContext.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mMediaObserver);
        }
    }

    public synchronized void removeObserver(ScreenshotObserver observer) {
        // Unregisters only when the removed observer was present and none remain; removing an
        // unknown observer changes nothing.
        if (mObservers.remove(observer) && mObservers.isEmpty()) {
            mContext.getContentResolver().unregisterContentObserver(mMediaObserver);
        }
    }

    private Uri latestScreenshot() {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = mContext.getContentResolver().query(images,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(1);
                // The match ignores case, so "Screenshot_1.png" counts; a newest image whose name
                // lacks the word yields null and nothing is reported.
                if (name != null && name.toLowerCase().contains("screenshot")) {
                    return ContentUris.withAppendedId(images, cursor.getLong(0));
                }
            }
        } catch (SecurityException e) {
            // No permission to read the media store: no screenshot is reported.
        }
        return null;
    }
}
