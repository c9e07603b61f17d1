/*
 * ShareImageLoader implements this, and the share Host hands one out through
 * getImageLoaderHandler. readBitmap alone returns its result directly; every other operation
 * answers through one of the callback types below.
 */
package share;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Bitmap read, upload, download and compression; results arrive through callbacks, each with a
 * success and a failure path.
 */
public interface ImageLoaderHandler {

    /**
     * Returns at once with no callback, unlike the other reads, which may be remote and answer
     * later.
     */
    Bitmap readBitmap(String bmpPath);

    void uploadBitmap(Bitmap bitmap, UrlCallback callback);

    void uploadBitmapWithFormat(Bitmap bitmap, Bitmap.CompressFormat format, UrlCallback callback);

    void downloadBitmap(String url, BitmapCallback callback);

    void loadBitmapFromUrl(String url, LocalBitmapCallback callback);

    /**
     * Quality is passed straight to compression; the annotation on a primitive int has no effect.
     */
    void compressToBytes(@NonNull Bitmap bitmap, @NonNull int quality, @NonNull ByteArrayCallback callback);

    void release();

    /**
     * Each result type has its own callback pair; BitmapCallback and LocalBitmapCallback have the
     * same shape but are distinct types.
     */
    interface UrlCallback {
        void onSuccess(String url);

        void onFailure(Throwable e);
    }

    interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable e);
    }

    interface LocalBitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Throwable e);
    }

    interface ByteArrayCallback {
        void onSuccess(byte[] bytes);

        void onFailure(Throwable e);
    }
}
